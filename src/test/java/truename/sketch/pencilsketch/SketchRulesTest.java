/*
 * Opens the sketch editor on a tiny handmade photo and checks the editor's rules. It covers where
 * the threshold cuts and that alpha is kept, that each texture list keeps its own selection mark,
 * and that the margin slider fades the chosen texture but not the vignette. The helpers reach into
 * the HListView rows and the GPU view's filter group to read what the editor actually applied.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import truename.sketch.pencilsketch.SketchArt.SketchEditorFragment;
import truename.sketch.pencilsketch.SketchArt.activities.CropResultActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class SketchRulesTest {
    private CropResultActivity editor;

    @Before
    public void openEditor() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first two greys are one step apart, so they pin where the threshold cuts; the third
        // pixel is near white with alpha 200.
        Bitmap photo = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.rgb(101, 101, 101));
        photo.setPixel(1, 0, Color.rgb(102, 102, 102));
        photo.setPixel(2, 0, Color.argb(200, 250, 250, 250));
        // The photo is placed in ImageHolder before the activity is built, so it is already there
        // when setup runs.
        ImageHolder.loadedBitmap = photo;
        editor = Robolectric.buildActivity(CropResultActivity.class).setup().get();
    }

    @Test
    public void thresholdCutsAtLuma100AndKeepsAlpha() {
        Bitmap sketch = ImageHolder.resultBitmap;
        assertEquals(Color.BLACK, sketch.getPixel(0, 0));
        assertEquals(Color.WHITE, sketch.getPixel(1, 0));
        // The colour goes to full white while alpha 200 passes through unchanged.
        assertEquals(Color.argb(200, 255, 255, 255), sketch.getPixel(2, 0));
    }

    @Test
    public void naturalAndTextureListsKeepTheirOwnPicks() {
        tap(R.id.natural_list, 3);
        assertTrue(texture().sameAs(decode(R.drawable.n3)));
        tap(R.id.texture_list, 3);
        assertTrue(texture().sameAs(decode(R.drawable.sm3)));
        // Picking in the texture list must not clear the natural list's mark, and the blend list
        // keeps its first entry, position 0, marked.
        assertTrue(marked(R.id.natural_list, 3) && marked(R.id.texture_list, 3));
        assertTrue(marked(R.id.blend_List, 0) && !marked(R.id.blend_List, 3));
    }

    @Test
    public void marginSliderFadesTheChosenTexture() {
        tap(R.id.blend_List, 2);
        SeekBar margin = editor.findViewById(R.id.seekBarMargin);
        // setProgress on its own does not end a touch, so release calls the stop-tracking callback
        // that applies the fade.
        margin.setProgress(128);
        release(margin);
        assertEquals(128, Color.alpha(texture().getPixel(0, 0)));
        tap(R.id.natural_list, 3);
        release(margin);
        Bitmap natural = decode(R.drawable.n3).copy(Bitmap.Config.ARGB_8888, true);
        // DST_IN with alpha 0x80 (128) scales n3's alpha the way the slider's 128 does, so the new
        // pick must carry the same fade once the slider is released.
        new Canvas(natural).drawColor(0x80000000, PorterDuff.Mode.DST_IN);
        assertEquals(natural.getPixel(0, 0), texture().getPixel(0, 0));
    }

    @Test
    public void marginSliderLeavesTheVignetteAlone() {
        editor.findViewById(R.id.LL_Vignette).performClick();
        GPUImageVignetteFilter vignette = (GPUImageVignetteFilter) ((GPUImageFilterGroup) ((GPUImageView) editor.findViewById(R.id.MainGPUImageView)).filter).filters.get(2);
        float start = vignette.start;
        ((SeekBar) editor.findViewById(R.id.seekBarMargin)).setProgress(200);
        // With the vignette panel open, a slider move of 200 must leave the vignette's start value
        // exactly as it was.
        assertEquals(start, vignette.start, 0f);
        // Back is passed on to SketchEditorFragment.goBack; the test passes only if that call does
        // not throw.
        editor.onBackPressed();
    }

    private void release(SeekBar seekBar) {
        ((SketchEditorFragment) editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer)).onStopTrackingTouch(seekBar);
        AppFlow.idle();
    }

    private View item(int list, int position) {
        // The list's first child holds the item views in order, so position indexes straight into
        // it.
        return ((ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(0)).getChildAt(position);
    }

    private void tap(int list, int position) {
        item(list, position).performClick();
        AppFlow.idle();
    }

    private boolean marked(int list, int position) {
        // A selected item gets a coloured background; any colour other than transparent counts as
        // marked.
        return ((ColorDrawable) item(list, position).getBackground()).getColor() != Color.TRANSPARENT;
    }

    private Bitmap texture() {
        GPUImageView view = editor.findViewById(R.id.MainGPUImageView);
        // The two-input filter at index 1 of the group carries the texture picture that the lists
        // and the slider change.
        return ((GPUImageTwoInputFilter) ((GPUImageFilterGroup) view.filter).filters.get(1)).bitmap;
    }

    private Bitmap decode(int drawable) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable);
    }
}
