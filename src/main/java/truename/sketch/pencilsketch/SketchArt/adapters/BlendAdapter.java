/*
 * Lists the blend pictures for the editor's horizontal picker; drawing, reuse and the selected
 * highlight all come from DrawableListAdapter and SelectableListAdapter.
 */
package truename.sketch.pencilsketch.SketchArt.adapters;

import android.content.Context;

import truename.sketch.pencilsketch.R;

/**
 * The blank entry and img1..img15, in the order of SketchEditorFragment.blendResIds.
 */
public class BlendAdapter extends DrawableListAdapter {
    public BlendAdapter(Context context) {
        // Sixteen entries, so positions run from 0 to 15, and position 0, the default selection,
        // is the blank transparent picture.
        super(context, new int[]{R.drawable.ic_full_transperent,
                R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
                R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9,
                R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13,
                R.drawable.img14, R.drawable.img15});
    }
}
