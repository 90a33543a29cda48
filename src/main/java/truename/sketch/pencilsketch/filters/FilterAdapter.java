package truename.sketch.pencilsketch.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import truename.sketch.pencilsketch.R;

/**
 * Filter list for the HListView: every item shows the preview bitmap, and the selected one has a
 * coloured background.
 */
public class FilterAdapter extends BaseAdapter {
    private Context context;
    private List<FilterItem> filterItems;
    private Bitmap preview;
    private int selectedPosition = 0;

    public FilterAdapter(Context context, List<FilterItem> filterItems, Bitmap preview) {
        this.context = context;
        this.filterItems = filterItems;
        this.preview = preview;
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.preview_list_item1, parent, false);
        ((ImageView) convertView.findViewById(R.id.AddIcon)).setImageBitmap(preview);
        convertView.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
