/*
 * Presses back in each editor and answers the reset dialog. Cancel must close the dialog and keep
 * the editor. For editors flagged true, the test then moves to the second fragment first. Confirm
 * must finish the editor and start MainActivity. The sketch editor is also checked to close an
 * open panel on back without raising any dialog. open and leaves are shared with EditorRulesTest.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import truename.sketch.pencilsketch.BlendSketch.Main2Activity;
import truename.sketch.pencilsketch.ColorSketch.BlendSketchActivity;
import truename.sketch.pencilsketch.PhotoFrame.PhotoFrameActivity;
import truename.sketch.pencilsketch.ShapeSketch.ShapeFrameActivity;
import truename.sketch.pencilsketch.SketchArt.activities.CropResultActivity;
import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;

/** Back in an editor asks "Reset All Changes"; Yes returns to the menu, No stays. */
@RunWith(RobolectricTestRunner.class)
public class LeaveEditorTest {
    @Before
    public void photo() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every editor needs a photo in ImageHolder before it is created.
        ImageHolder.loadedBitmap = ImageHolder.displayBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void blendEditorAsksOnBothSteps() {
        leaves(open(Main2Activity.class), true);
    }

    @Test
    public void colorEditorAsks() {
        leaves(open(BlendSketchActivity.class), false);
    }

    @Test
    public void photoFrameEditorAsksOnBothSteps() {
        leaves(open(PhotoFrameActivity.class), true);
    }

    @Test
    public void shapeEditorAsksOnBothSteps() {
        leaves(open(ShapeFrameActivity.class), true);
    }

    @Test
    public void sketchEditorClosesAnOpenPanelFirst() {
        AppCompatActivity editor = open(CropResultActivity.class);
        // Opens the Blend panel; the following back press must only close it.
        editor.findViewById(R.id.LL_Blend).performClick();
        // Idles the looper two seconds ahead, so the panel's delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int dialogs = ShadowDialog.getShownDialogs().size();
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An unchanged dialog count proves that this back press opened no dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_MainMenu).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.toolbar_area).getVisibility());
        // With the panel closed, the next back press asks to reset like the other editors.
        leaves(editor, false);
    }

    /**
     * Creates, starts and resumes the activity, then idles so its first fragment and background
     * work are done.
     */
    static AppCompatActivity open(Class<? extends AppCompatActivity> type) {
        AppCompatActivity editor = Robolectric.buildActivity(type).setup().get();
        AppFlow.idle();
        return editor;
    }

    /** No keeps the editor; then (after Next when asked) Yes finishes it and opens the menu. */
    static void leaves(AppCompatActivity editor, boolean nextStep) {
        editor.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You want to Reset All Changes ...!", dialog.getContentText());
        // Cancel comes from the SweetAlert library's own layout, so its R class is used.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Gives the dialog's dismissal one second to finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        if (nextStep) {
            Fragment first = editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
            editor.findViewById(R.id.imgButtonImage).performClick();
            AppFlow.idle();
            // Next must put a new fragment in MainContainer, so back is tested on the second step.
            assertNotSame(first, editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer));
        }
        editor.onBackPressed();
        // A new dialog is shown, so getLatestDialog returns it, not the one that was cancelled.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
