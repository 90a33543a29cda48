/*
 * Builds a three-column grid of saved JPEG pictures. onCreate scans the two folders under external
 * storage once, sorts the collected files by modification time and attaches an inner adapter that
 * reads that list by position. Each cell decodes a downsampled thumbnail when bound and, on a tap,
 * passes the full file path to FinalImageActivity. Back starts MainActivity again and closes this
 * screen.
 */
package truename.sketch.pencilsketch.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import truename.sketch.pencilsketch.R;

/**
 * "My Work": the JPEGs saved under PencilSketch/ and MPhotoArtist/, newest first. A tap opens one
 * in FinalImageActivity.
 */
public class GalleryView extends AppCompatActivity {
    /**
     * Filled only in onCreate, before the adapter is attached; the adapter reads this same list by
     * position.
     */
    ArrayList<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        File root = Environment.getExternalStorageDirectory();
        for (String folder : new String[]{"PencilSketch", "MPhotoArtist"}) {
            // A missing folder lists as null and adds nothing.
            File[] files = new File(root, folder).listFiles();
            // The name check is exact and case-sensitive, so only names ending in lower-case .jpg
            // are kept; a .JPG or .jpeg file is skipped.
            if (files != null)
                for (File file : files)
                    if (file.getName().endsWith(".jpg"))
                        pictures.add(file);
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b comes before a so larger, newer timestamps sort first; Long.compare avoids the
                // overflow that subtracting two longs and casting the result to int could give.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        RecyclerView recyclerView = findViewById(R.id.GalleryRecycler);
        // Three cells per row, each using the same item layout as the picker lists.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryAdapter());
    }

    @Override
    public void onBackPressed() {
        // The menu finished MainActivity before opening this screen, so it is started again.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PictureHolder> {
        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(GalleryView.this).inflate(R.layout.preview_list_item1, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            // Final so the click listener below keeps the path of this position.
            final String path = pictures.get(position).getAbsolutePath();
            // Decodes at about 256 pixels on the longer side, e.g. a 1080x1080 picture with
            // inSampleSize 4.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Integer division never goes below 1: a 200-pixel picture gives 200/256 = 0, which is
            // raised to 1 (full size), and a size that is not positive also ends at 1.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
            options.inJustDecodeBounds = false;
            // The second decode runs on each bind, on the main thread, and returns the reduced
            // bitmap.
            holder.picture.setImageBitmap(BitmapFactory.decodeFile(path, options));
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GalleryView.this, FinalImageActivity.class);
                    // The absolute file path is what FinalImageActivity decodes directly.
                    intent.putExtra("FinalURI", path);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        class PictureHolder extends RecyclerView.ViewHolder {
            ImageView picture;

            PictureHolder(View view) {
                super(view);
                picture = view.findViewById(R.id.AddIcon);
            }
        }
    }
}
