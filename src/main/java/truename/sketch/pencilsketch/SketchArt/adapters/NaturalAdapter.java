/*
 * Lists the natural pictures for the editor's horizontal picker; drawing, reuse and the selected
 * highlight all come from DrawableListAdapter and SelectableListAdapter.
 */
package truename.sketch.pencilsketch.SketchArt.adapters;

import android.content.Context;

import truename.sketch.pencilsketch.R;

/**
 * The blank entry and n1..n20, in the order of SketchEditorFragment.naturalResIds.
 */
public class NaturalAdapter extends DrawableListAdapter {
    public NaturalAdapter(Context context) {
        // Twenty-one entries, so positions run from 0 to 20, and position 0, the default
        // selection, is the blank transparent picture.
        super(context, new int[]{R.drawable.ic_full_transperent,
                R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
                R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10,
                R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14, R.drawable.n15,
                R.drawable.n16, R.drawable.n17, R.drawable.n18, R.drawable.n19, R.drawable.n20});
    }
}
