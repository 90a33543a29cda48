/*
 * Runs five editors through recreation and a save that fails, and runs the frame and shape editors
 * with a stored choice that matches nothing. In each case no ProgressDialog may be left showing.
 * Editors flagged true must first be moved to their second fragment with imgButtonImage. The
 * failing save blocks the output folder with a plain file and expects a toast, no new activity, no
 * media row and an editor that stays open.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import truename.sketch.pencilsketch.BlendSketch.Main2Activity;
import truename.sketch.pencilsketch.ColorSketch.BlendSketchActivity;
import truename.sketch.pencilsketch.PhotoFrame.PhotoFrameActivity;
import truename.sketch.pencilsketch.ShapeSketch.ShapeFrameActivity;
import truename.sketch.pencilsketch.SketchArt.activities.CropResultActivity;
import truename.sketch.pencilsketch.common.ShapePreferences;
import truename.sketch.pencilsketch.utils.AppPreferences;
import truename.sketch.pencilsketch.utils.ImageHolder;

/** What every editor screen rests on: recreation, a save that cannot write, a stored choice that is gone. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {
    @Before
    public void photo() {
        // Inline AsyncTasks mean a loading dialog is opened and dismissed before idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LegacyMediaStore.install();
        // Every editor here needs a photo in both slots of ImageHolder, so they share one 100x100
        // bitmap.
        ImageHolder.loadedBitmap = ImageHolder.displayBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void recreatedEditorsKeepTheirStepAndLeaveNoLoadingDialog() {
        // true marks editors that must move past their first fragment before the check.
        keepsStep(Main2Activity.class, true);
        keepsStep(BlendSketchActivity.class, false);
        keepsStep(PhotoFrameActivity.class, true);
        keepsStep(ShapeFrameActivity.class, true);
        keepsStep(CropResultActivity.class, false);
    }

    @Test
    public void aSaveThatCannotWriteIsReportedAndOpensNothing() throws Exception {
        failsToSave(CropResultActivity.class, false, "PencilSketch");
        failsToSave(Main2Activity.class, true, "PencilSketch");
        failsToSave(BlendSketchActivity.class, false, "PencilSketch");
        // Only the photo frame editor saves under MPhotoArtist, so the blocker must sit there.
        failsToSave(PhotoFrameActivity.class, true, "MPhotoArtist");
        failsToSave(ShapeFrameActivity.class, true, "PencilSketch");
    }

    @Test
    public void aStoredChoiceThatIsGoneStillClearsTheLoadingDialog() {
        // 99 is stored as the frame and as the shape before either editor opens.
        new AppPreferences(RuntimeEnvironment.getApplication()).setSelectedFrame("99");
        new ShapePreferences(RuntimeEnvironment.getApplication()).setSelectedShape("99");
        LeaveEditorTest.open(PhotoFrameActivity.class);
        assertNoLoadingDialog();
        LeaveEditorTest.open(ShapeFrameActivity.class);
        assertNoLoadingDialog();
    }

    private static void keepsStep(Class<? extends AppCompatActivity> type, boolean nextStep) {
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(type).setup();
        AppFlow.idle();
        if (nextStep) {
            controller.get().findViewById(R.id.imgButtonImage).performClick();
            AppFlow.idle();
        }
        // The fragment class in MainContainer shows which step the editor is on.
        Class<?> step = controller.get().getSupportFragmentManager().findFragmentById(R.id.MainContainer).getClass();
        // recreate() destroys the activity and builds a new one, so controller.get() now returns a
        // different instance.
        controller.recreate();
        AppFlow.idle();
        assertEquals(step, controller.get().getSupportFragmentManager().findFragmentById(R.id.MainContainer).getClass());
        assertNoLoadingDialog();
    }

    /** A file stands where the folder should be, so nothing can be written under it. */
    private static void failsToSave(Class<? extends AppCompatActivity> type, boolean nextStep, String folder) throws Exception {
        File blocker = new File(Environment.getExternalStorageDirectory(), folder);
        blocker.getParentFile().mkdirs();
        // Asserting true also proves no folder or file was left in that place by an earlier call.
        assertTrue(blocker.createNewFile());
        AppCompatActivity editor = LeaveEditorTest.open(type);
        if (nextStep) {
            editor.findViewById(R.id.imgButtonImage).performClick();
            AppFlow.idle();
        }
        // With the editor on its last step, this tap starts the save.
        editor.findViewById(R.id.imgButtonImage).performClick();
        AppFlow.idle();
        assertEquals("Cannot Save Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertTrue(LegacyMediaStore.rows.isEmpty());
        assertNoLoadingDialog();
        // The toast is cleared so the next editor's message is not mistaken for this one.
        ShadowToast.reset();
        // The blocker is removed so the next editor's folder can be set up fresh.
        assertTrue(blocker.delete());
    }

    private static void assertNoLoadingDialog() {
        // getShownDialogs also lists dialogs that were later dismissed, so each one is checked
        // with isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
