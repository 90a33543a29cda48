/*
 * Runs the frame grid's flow for shapes: icons come from the given list, and a tap saves the
 * position through ShapePreferences, sets MainActivity's static target and crop mode, then calls
 * pickImage. It borrows AppGridAdapter.IconHolder instead of declaring its own holder.
 */
package truename.sketch.pencilsketch.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.common.ShapePreferences;
import truename.sketch.pencilsketch.model.FilterThumbnail;

/**
 * Shape grid. A tap stores the shape's position and opens the picker for the shape screen.
 */
public class ShapeGridAdapter extends RecyclerView.Adapter<AppGridAdapter.IconHolder> {
    Context context;
    /**
     * The saved position is an index into AppCatalog.shapeMasks, so this list must be in the same
     * order as the masks, as AppCatalog.shapeIcons is.
     */
    ArrayList<FilterThumbnail> shapes;

    public ShapeGridAdapter(Context context, ArrayList<FilterThumbnail> shapes) {
        this.context = context;
        this.shapes = shapes;
    }

    @Override
    public AppGridAdapter.IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppGridAdapter.IconHolder(LayoutInflater.from(context).inflate(R.layout.preview_list_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(AppGridAdapter.IconHolder holder, final int position) {
        holder.icon.setImageResource(shapes.get(position).getResourceId());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShapePreferences(context).setSelectedShape(position + "");
                // 5 selects the shape screen, where the frame grid sets 2; cropMode 1 is the same
                // for both grids.
                MainActivity.pendingTarget = 5;
                MainActivity.cropMode = 1;
                MainActivity.pickImage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }
}
