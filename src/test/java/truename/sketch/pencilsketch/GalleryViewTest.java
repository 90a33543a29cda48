/*
 * Writes JPEGs into both save folders, plus a PNG, then opens My Work from the menu. The gallery
 * must list only the two photox JPEGs, newest first by last-modified time. Tapping one must open
 * FinalImageActivity with that file's path in FinalURI. Back from either screen finishes it and
 * starts MainActivity.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.activities.GalleryView;
import truename.sketch.pencilsketch.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {
    @Test
    public void myWorkListsSavedPicturesNewestFirstAndOpensOne() throws Exception {
        File older = jpeg("PencilSketch/photox_1000001.jpg", 40, 1000L);
        File newer = jpeg("MPhotoArtist/photox_1000002.jpg", 60, 2000L);
        // The PNG is the newest file, but it must not be listed: the grid count below is 2.
        jpeg("PencilSketch/notes.png", 10, 3000L);
        MainActivity main = AppFlow.startMain();
        main.findViewById(R.id.mywork).performClick();
        // The menu finishes itself when it opens the gallery.
        assertTrue(main.isFinishing());
        GalleryView gallery = AppFlow.next(main);
        AppFlow.idle();
        RecyclerView grid = gallery.findViewById(R.id.GalleryRecycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        AppFlow.saveScreen(gallery, "gallery");
        // Newest first puts the older file at position 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.AddIcon).performClick();
        FinalImageActivity shown = AppFlow.next(gallery);
        assertEquals(older.getPath(), shown.getIntent().getStringExtra("FinalURI"));
        Bitmap picture = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.FinalImage)).getDrawable()).getBitmap();
        // Width 40 shows that the older file was decoded, not the newer 60-pixel one.
        assertEquals(40, picture.getWidth());

        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertMenuStarted(shown);
        gallery.onBackPressed();
        assertMenuStarted(gallery);
    }

    /**
     * Saves a blank JPEG of the given size under external storage, creating folders as needed; the
     * modified time sets its place in the gallery.
     */
    static File jpeg(String name, int size, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is in milliseconds, so 1000 and 2000 differ by one second.
        file.setLastModified(modified);
        return file;
    }

    static void assertMenuStarted(Activity from) {
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
