/*
 * Runs the sketch tile from the menu through the picker, crop screen and editor, then checks the
 * thresholded picture and the file that Save writes and registers.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import truename.sketch.pencilsketch.SketchArt.activities.CropResultActivity;
import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class PencilSketchTest {
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LegacyMediaStore.install();
    }

    @Test
    public void sketchTileThresholdsThePhotoAndSavesAJpeg() throws Exception {
        CropResultActivity editor = AppFlow.openEditor(R.id.ic_sketch);
        Bitmap sketch = ImageHolder.resultBitmap;
        // The photo's left half is dark and its right half light, so one point from each half must
        // fall on opposite sides of the threshold.
        assertEquals(Color.BLACK, sketch.getPixel(10, 100));
        assertEquals(Color.WHITE, sketch.getPixel(190, 100));
        AppFlow.saveScreen(editor, "pencil");
        FinalImageActivity done = AppFlow.saveJpeg(editor, "PencilSketch");
        String path = done.getIntent().getStringExtra("FinalURI");
        // install emptied the rows before this test, so row 0 comes from this save and must name
        // the same file that FinalImageActivity received.
        assertEquals(path, LegacyMediaStore.rows.get(0).getAsString("_data"));
        AppFlow.saveScreen(done, "final");
    }
}
