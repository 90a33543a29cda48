/*
 * Takes the shape path from the menu and checks how the chosen mask clips the photo, how switching
 * shapes changes it and how the curve list behaves around a reset. It also checks that the result
 * is saved under the PencilSketch folder. It reuses PhotoFrameTest's tap, curve and raw helpers.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import truename.sketch.pencilsketch.ShapeSketch.ShapeFrameActivity;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.common.ShapePreferences;

@RunWith(RobolectricTestRunner.class)
public class ShapeSketchTest {
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LegacyMediaStore.install();
    }

    @Test
    public void chosenShapeClipsThePhotoAndTheFilteredPictureIsSaved() throws Exception {
        MainActivity main = AppFlow.startMain();
        main.findViewById(R.id.ic_shape).performClick();
        AppFlow.idle();
        PhotoFrameTest.tap(main, R.id.AppAddRecyclerView, 1);
        // ShapePreferences stores the grid position as text, so tapping item 1 must leave "1".
        assertEquals("1", new ShapePreferences(main).getSelectedShape());
        assertEquals(5, MainActivity.pendingTarget);
        AppFlow.pickAndCrop(main, AppFlow.photo(main, 200, 200));
        ShapeFrameActivity editor = AppFlow.next(main);
        AppFlow.idle();
        // shape 1 is a triangle standing on its base, shape 0 a circle
        Bitmap clipped = drawn(editor.findViewById(R.id.imgMaskableFrameLayout));
        // A point high on the left lies outside the triangle but inside the circle, and a point
        // low on the left lies the other way, so the two shapes give opposite alpha at these
        // points.
        assertEquals(0, Color.alpha(clipped.getPixel(80, 80)));
        assertEquals(255, Color.alpha(clipped.getPixel(40, 280)));
        PhotoFrameTest.tap(editor, R.id.AppAddRecyclerView, 0);
        clipped = drawn(editor.findViewById(R.id.imgMaskableFrameLayout));
        assertEquals(255, Color.alpha(clipped.getPixel(80, 80)));
        assertEquals(0, Color.alpha(clipped.getPixel(40, 280)));
        AppFlow.saveScreen(editor, "shape");

        editor.findViewById(R.id.imgButtonImage).performClick();
        AppFlow.idle();
        GPUImageView gpu = editor.findViewById(R.id.MainGPUImageView);
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.curve_List)).getChildAt(0);
        row.getChildAt(3).performClick();
        // Item 3 in the curve row must apply curve4 byte for byte.
        assertArrayEquals(PhotoFrameTest.raw(editor, R.raw.curve4), PhotoFrameTest.curve(gpu));
        editor.findViewById(R.id.imgReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        row.getChildAt(3).performClick();
        // After the reset, tapping the same item again must apply curve4 again rather than leaving
        // the reset curve in place.
        assertArrayEquals(PhotoFrameTest.raw(editor, R.raw.curve4), PhotoFrameTest.curve(gpu));
        AppFlow.saveScreen(editor, "shape_filter");

        AppFlow.saveJpeg(editor, "PencilSketch");
    }

    static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size; createBitmap throws if the view has not been
        // measured to at least one pixel each way.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
