/*
 * Shows each blend picture resource as a thumbnail in a RecyclerView. A tap decodes the full
 * resource into the static BlendFragment2.sourceBitmap and only then calls
 * BlendFragment2.applyBlendFilter with BlendFragment2.currentBlend, so the chosen mode stays while
 * the picture changes.
 */
package truename.sketch.pencilsketch.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import truename.sketch.pencilsketch.BlendSketch.BlendFragment2;
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.model.FilterThumbnail;

/**
 * Blend image thumbnails. A tap makes that image the blend source and reapplies the current blend.
 */
public class FilterThumbnailAdapter extends RecyclerView.Adapter<FilterThumbnailAdapter.ThumbnailHolder> {
    ArrayList<FilterThumbnail> thumbnails;
    Context context;

    public FilterThumbnailAdapter(ArrayList<FilterThumbnail> thumbnails, Context context) {
        this.thumbnails = thumbnails;
        this.context = context;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.preview_list_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // Final so the listener keeps this row's resource id.
        final int resourceId = thumbnails.get(position).getResourceId();
        holder.thumbnail.setImageResource(resourceId);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes the full-size resource on the main thread at every tap; the result goes
                // into a static field owned by BlendFragment2, not into this adapter.
                BlendFragment2.sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                BlendFragment2.applyBlendFilter(BlendFragment2.currentBlend);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the icon is the AddIcon view of the
     * shared item layout.
     */
    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ThumbnailHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.AddIcon);
        }
    }
}
