/*
 * Fills a RecyclerView with frame icons. A tap writes the frame's list position to AppPreferences,
 * sets two static fields on MainActivity and then calls MainActivity.pickImage, so both fields
 * hold their new values before the picker opens. IconHolder is public and static so that
 * ShapeGridAdapter can use it too.
 */
package truename.sketch.pencilsketch.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.model.FrameItem;
import truename.sketch.pencilsketch.utils.AppPreferences;

/**
 * Frame grid. A tap stores the frame's position and opens the picker for the photo frame screen.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.IconHolder> {
    Context context;
    ArrayList<FrameItem> frames;

    public AppGridAdapter(Context context, ArrayList<FrameItem> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.preview_list_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, final int position) {
        holder.icon.setImageResource(frames.get(position).getIconResId());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored as a decimal string, so position 2 becomes "2"; the position is the row's
                // index when it was bound.
                new AppPreferences(context).setSelectedFrame(position + "");
                // Set before pickImage; ShapeGridAdapter sets 5 here instead, with the same crop
                // mode of 1.
                MainActivity.pendingTarget = 2;
                MainActivity.cropMode = 1;
                MainActivity.pickImage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Public and static so ShapeGridAdapter can build and bind the same holder.
     */
    public static class IconHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public IconHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.AddIcon);
        }
    }
}
