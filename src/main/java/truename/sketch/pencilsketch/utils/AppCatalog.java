/*
 * Builds static catalogs that adapters read without holding an instance: three frames, and three
 * shapes as matching icon and mask lists.
 */
package truename.sketch.pencilsketch.utils;

import android.content.Context;

import java.util.ArrayList;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.model.FilterThumbnail;
import truename.sketch.pencilsketch.model.FrameItem;

/**
 * Each construction rebuilds the frame and shape lists. Position i of shapeIcons selects
 * shapeMasks entry i.
 */
public class AppCatalog {
    /**
     * Static fields, replaced rather than appended to on each construction; lists handed out
     * earlier keep their old contents, and the fields stay null until the first construction.
     */
    public static ArrayList<FrameItem> frames;
    public static ArrayList<FilterThumbnail> shapeIcons, shapeMasks;

    public AppCatalog(Context context) {
        frames = new ArrayList<>();
        frames.add(new FrameItem(R.drawable.frame_icon1, R.drawable.frame1, R.drawable.frame_mask1));
        frames.add(new FrameItem(R.drawable.frame_icon2, R.drawable.frame2, R.drawable.frame_mask2));
        frames.add(new FrameItem(R.drawable.frame_icon3, R.drawable.frame3, R.drawable.frame_mask3));
        shapeIcons = new ArrayList<>();
        shapeMasks = new ArrayList<>();
        // Each pair is icon then mask, so one loop adds to both lists in step and keeps index i
        // aligned; pair 1 puts shape_icon2 and shape_mask2 at index 1.
        int[][] shapes = {{R.drawable.shape_icon1, R.drawable.shape_mask1},
                {R.drawable.shape_icon2, R.drawable.shape_mask2},
                {R.drawable.shape_icon3, R.drawable.shape_mask3}};
        for (int[] shape : shapes) {
            shapeIcons.add(new FilterThumbnail(shape[0]));
            shapeMasks.add(new FilterThumbnail(shape[1]));
        }
    }
}
