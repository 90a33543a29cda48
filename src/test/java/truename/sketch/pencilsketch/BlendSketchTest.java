/*
 * Drives the blend editor through its two steps and checks the image and filter state after each
 * tap. The first step shows ImageHolder.resultBitmap and fades it; after Next, the GPUImageView
 * holds a two-input blend filter whose second bitmap the test follows. A mode switch must restore
 * the shared source bitmap, while the alpha seek bar must fade only a copy of it. The test ends by
 * saving a JPEG and reading the row that the app wrote into LegacyMediaStore.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import truename.sketch.pencilsketch.BlendSketch.BlendFragment2;
import truename.sketch.pencilsketch.BlendSketch.Main2Activity;
import truename.sketch.pencilsketch.utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class BlendSketchTest {
    @Before
    public void runTasksInline() {
        // AsyncTasks run on the calling thread, so each tap's background work has finished by the
        // time performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the recorded rows as well, so rows.get(0) at the end is the row written by this
        // test's save.
        LegacyMediaStore.install();
        // The static blend choice is set before the editor opens, so the second step always starts
        // in the same mode.
        BlendFragment2.currentBlend = "ColorBlend";
    }

    @Test
    public void blendTileFadesBlendsAndSavesAJpeg() throws Exception {
        Main2Activity editor = AppFlow.openEditor(R.id.ic_blenmd);
        ImageView shown = editor.findViewById(R.id.MainImageView);
        assertSame(ImageHolder.resultBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        editor.findViewById(R.id.imgOpacity2).performClick();
        // Half of 255, rounded up to 128.
        assertEquals(128, shown.getImageAlpha());
        AppFlow.saveScreen(editor, "blend");

        editor.findViewById(R.id.imgButtonImage).performClick();
        AppFlow.idle();
        GPUImageView gpu = editor.findViewById(R.id.MainGPUImageView);
        RecyclerView thumbs = editor.findViewById(R.id.recyclerView);
        // Picking a thumbnail must hand the filter the same object as BlendFragment2.sourceBitmap,
        // not a copy of it.
        thumbs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.AddIcon).performClick();
        assertSame(BlendFragment2.sourceBitmap, ((GPUImageTwoInputFilter) gpu.filter).bitmap);
        editor.findViewById(R.id.FL_Linear_Dodge).performClick();
        assertTrue(gpu.filter instanceof GPUImageLightenBlendFilter);
        assertSame(BlendFragment2.sourceBitmap, ((GPUImageTwoInputFilter) gpu.filter).bitmap);
        editor.findViewById(R.id.FL_Multiply).performClick();
        assertTrue(gpu.filter instanceof GPUImageMultiplyBlendFilter);
        SeekBar alpha = editor.findViewById(R.id.seekbar);
        alpha.setProgress(100);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to
        // apply the new alpha.
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        AppFlow.idle();
        // Progress 100 becomes the pixel alpha of the filter's second bitmap, while the next line
        // shows the source still at 255, so the fade works on a copy.
        assertEquals(100, Color.alpha(((GPUImageTwoInputFilter) gpu.filter).bitmap.getPixel(5, 5)));
        assertEquals(255, Color.alpha(BlendFragment2.sourceBitmap.getPixel(5, 5)));
        editor.findViewById(R.id.FL_Lighten_Color).performClick();
        assertTrue(gpu.filter instanceof GPUImageLightenBlendFilter);
        // After a fade, changing the mode puts the unfaded source back as the second input.
        assertSame(BlendFragment2.sourceBitmap, ((GPUImageTwoInputFilter) gpu.filter).bitmap);
        AppFlow.saveScreen(editor, "blend2");

        AppFlow.saveJpeg(editor, "PencilSketch");
        ContentValues row = LegacyMediaStore.rows.get(0);
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        // date_added is in seconds, and 60 seconds of slack allows for a slow run.
        assertEquals(System.currentTimeMillis() / 1000, row.getAsLong("date_added"), 60);
    }
}
