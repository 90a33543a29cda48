package truename.sketch.pencilsketch.SketchArt.adapters;

import android.content.Context;
import android.widget.ImageView;

/**
 * HListView adapter over a fixed list of drawables; position 0 (the blank entry) starts selected.
 */
public abstract class DrawableListAdapter extends SelectableListAdapter {
    private int[] resIds;

    public DrawableListAdapter(Context context, int[] resIds) {
        super(context);
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return resIds.length;
    }

    @Override
    protected void showItem(ImageView icon, int position) {
        icon.setImageResource(resIds[position]);
    }
}
