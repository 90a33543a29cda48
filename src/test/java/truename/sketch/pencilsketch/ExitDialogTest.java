/*
 * Starts MainActivity, presses back and checks the exit dialog: it is shown with an ad area, it
 * has an exit button with a listener, and its cancel button closes it while the activity stays
 * open.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import truename.sketch.pencilsketch.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    @Test
    public void backShowsTheExitDialogAndCancelClosesIt() {
        MainActivity main = AppFlow.startMain();
        main.onBackPressed();
        AppFlow.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ads_layout));
        // Only the listener is checked; a click would finish the app.
        assertTrue(((Button) dialog.findViewById(R.id.btnexitapp)).hasOnClickListeners());
        dialog.findViewById(R.id.btncancelexit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
