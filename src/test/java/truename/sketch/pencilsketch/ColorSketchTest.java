/*
 * Opens the color editor from its menu tile and taps two blend buttons. After each tap, the
 * GPUImageView's filter must be a two-filter group: a sketch filter first, then a blend filter
 * whose second input is the very ImageHolder.displayBitmap object. Multiply gives the multiply
 * blend and Linear Dodge gives the lighten blend. The test then saves a screen image and a JPEG
 * through LegacyMediaStore.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import truename.sketch.pencilsketch.ColorSketch.BlendSketchActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class ColorSketchTest {
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LegacyMediaStore.install();
    }

    @Test
    public void colorTileBlendsThePhotoAndSavesAJpeg() throws Exception {
        BlendSketchActivity editor = AppFlow.openEditor(R.id.ic_color);
        GPUImageView gpu = editor.findViewById(R.id.MainGPUImageView);
        editor.findViewById(R.id.FL_Multiply).performClick();
        // The group's order counts: the sketch filter runs first, and its output is blended with
        // the photo.
        List<GPUImageFilter> group = ((GPUImageFilterGroup) gpu.filter).filters;
        assertEquals(2, group.size());
        assertTrue(group.get(0) instanceof GPUImageSketchFilter);
        // assertSame proves the blend takes the shared display bitmap itself, not a copy.
        assertSame(ImageHolder.displayBitmap, ((GPUImageMultiplyBlendFilter) group.get(1)).bitmap);
        editor.findViewById(R.id.FL_Linear_Dodge).performClick();
        group = ((GPUImageFilterGroup) gpu.filter).filters;
        assertTrue(group.get(0) instanceof GPUImageSketchFilter);
        assertSame(ImageHolder.displayBitmap, ((GPUImageLightenBlendFilter) group.get(1)).bitmap);
        AppFlow.saveScreen(editor, "color");

        AppFlow.saveJpeg(editor, "PencilSketch");
    }
}
