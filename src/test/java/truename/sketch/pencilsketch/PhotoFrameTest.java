/*
 * Picks a frame from the menu grid, runs a photo through picking and cropping, and checks the
 * frame editor. It checks the mask clipping, the frame switch, the image handed to the GPU view
 * and the tone curves before and after a reset. The helpers are shared with ShapeSketchTest.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import truename.sketch.pencilsketch.PhotoFrame.PhotoFrameActivity;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {
    @Before
    public void runTasksInline() {
        // AsyncTasks run on the calling thread as soon as they are started, and the legacy media
        // store takes the insert that Save makes.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LegacyMediaStore.install();
    }

    @Test
    public void chosenFrameMasksThePhotoAndTheCurveIsSaved() throws Exception {
        MainActivity main = AppFlow.startMain();
        main.findViewById(R.id.ic_photo).performClick();
        AppFlow.idle();
        // Grid position 1 is stored as the text "1" in AppPreferences, which is what makes the
        // editor open with frame2.
        tap(main, R.id.AppAddRecyclerView, 1);
        assertEquals("1", new AppPreferences(main).getSelectedFrame());
        assertEquals(2, MainActivity.pendingTarget);
        AppFlow.pickAndCrop(main, AppFlow.photo(main, 200, 200));
        PhotoFrameActivity editor = AppFlow.next(main);
        AppFlow.idle();
        assertEquals(R.drawable.frame2, frameOf(editor));
        View mask = editor.findViewById(R.id.imgMaskableFrameLayout);
        Bitmap drawn = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(drawn));
        // MaskableFrameLayout draws its children only where the mask is opaque, so the corner must
        // come out fully transparent and a point inside the frame fully opaque.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertEquals(255, Color.alpha(drawn.getPixel(160, 160)));
        tap(editor, R.id.AppAddRecyclerView, 2);
        assertEquals(R.drawable.frame3, frameOf(editor));
        AppFlow.saveScreen(editor, "frame");

        editor.findViewById(R.id.imgButtonImage).performClick();
        AppFlow.idle();
        GPUImageView gpu = editor.findViewById(R.id.MainGPUImageView);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame3);
        // The frame is composited over the photo before the image reaches the GPU view, so the
        // top-left of the image carries frame3's own top-left pixel.
        assertEquals(frame.getPixel(0, 0), gpu.image.getPixel(1, 1));
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.curve_List)).getChildAt(0);
        row.getChildAt(2).performClick();
        // The curve filter holds the raw .acv bytes it was given, so a byte-for-byte match shows
        // which curve file was applied.
        assertArrayEquals(raw(editor, R.raw.curve3), curve(gpu));
        editor.findViewById(R.id.imgReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // After the reset is confirmed, the curve must go back to curve1, the first filter in
        // FilterRepository.
        assertArrayEquals(raw(editor, R.raw.curve1), curve(gpu));
        row.getChildAt(2).performClick();
        // Picking the same curve again after the reset must apply it again.
        assertArrayEquals(raw(editor, R.raw.curve3), curve(gpu));
        AppFlow.saveScreen(editor, "frame_filter");

        AppFlow.saveJpeg(editor, "MPhotoArtist");
    }

    static void tap(Activity activity, int list, int position) {
        RecyclerView grid = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // idle before tapping.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.AddIcon).performClick();
        AppFlow.idle();
    }

    static int frameOf(Activity activity) {
        // The Robolectric shadow remembers which resource id the drawable was built from, so the
        // shown frame can be compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgFrame)).getDrawable()).getCreatedFromResId();
    }

    static byte[] curve(GPUImageView gpu) {
        // The tone curve filter is expected first in the GPU view's filter group.
        return ((GPUImageToneCurveFilter) ((GPUImageFilterGroup) gpu.filter).filters.get(0)).curve;
    }

    static byte[] raw(Activity activity, int id) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }
}
