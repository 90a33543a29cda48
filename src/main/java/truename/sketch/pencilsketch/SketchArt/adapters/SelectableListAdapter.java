/*
 * Base adapter for the one-picture lists. Subclasses give the count and fill each icon through
 * showItem, while this class inflates or reuses the row and paints the background of the single
 * selected position.
 */
package truename.sketch.pencilsketch.SketchArt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import truename.sketch.pencilsketch.R;

/**
 * HListView adapter whose items are one picture each. The selected item has a coloured background;
 * position 0 starts selected.
 */
public abstract class SelectableListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only one position is highlighted at a time; there is no range check, so a value outside the
     * list highlights nothing.
     */
    private int selectedPosition = 0;

    public SelectableListAdapter(Context context) {
        this.context = context;
    }

    protected abstract void showItem(ImageView icon, int position);

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.preview_list_item1, parent, false);
        showItem((ImageView) convertView.findViewById(R.id.AddIcon), position);
        // Set on every bind because a recycled row may still carry the orange of another position;
        // with selection 3, row 3 turns orange and every other row transparent.
        convertView.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Asks the list to rebind its visible rows, so the old highlight clears and the new one
        // appears.
        notifyDataSetChanged();
    }
}
