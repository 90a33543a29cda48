package truename.sketch.pencilsketch.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

import truename.sketch.pencilsketch.SketchArt.adapters.SelectableListAdapter;

/**
 * Filter list for the HListView: every item shows the preview bitmap, and the selected one has a
 * coloured background.
 */
public class FilterAdapter extends SelectableListAdapter {
    private List<FilterItem> filterItems;
    private Bitmap preview;

    public FilterAdapter(Context context, List<FilterItem> filterItems, Bitmap preview) {
        super(context);
        this.filterItems = filterItems;
        this.preview = preview;
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    protected void showItem(ImageView icon, int position) {
        icon.setImageBitmap(preview);
    }
}
