/*
 * Lists the texture pictures for the editor's horizontal picker; drawing, reuse and the selected
 * highlight all come from DrawableListAdapter and SelectableListAdapter.
 */
package truename.sketch.pencilsketch.SketchArt.adapters;

import android.content.Context;

import truename.sketch.pencilsketch.R;

/**
 * The blank entry and sm1..sm23, in the order of SketchEditorFragment.textureResIds.
 */
public class TextureAdapter extends DrawableListAdapter {
    public TextureAdapter(Context context) {
        // Twenty-four entries, so positions run from 0 to 23, and position 0, the default
        // selection, is the blank transparent picture.
        super(context, new int[]{R.drawable.ic_full_transperent,
                R.drawable.sm1, R.drawable.sm2, R.drawable.sm3, R.drawable.sm4, R.drawable.sm5,
                R.drawable.sm6, R.drawable.sm7, R.drawable.sm8, R.drawable.sm9, R.drawable.sm10,
                R.drawable.sm11, R.drawable.sm12, R.drawable.sm13, R.drawable.sm14, R.drawable.sm15,
                R.drawable.sm16, R.drawable.sm17, R.drawable.sm18, R.drawable.sm19, R.drawable.sm20,
                R.drawable.sm21, R.drawable.sm22, R.drawable.sm23});
    }
}
