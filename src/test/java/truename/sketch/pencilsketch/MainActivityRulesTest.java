/*
 * Checks the pick-and-crop flow that MainActivity runs through UCrop on a screen 320 dp wide. Each
 * test starts with static pendingTarget and cropMode at 0. It checks the sizes fitted to the
 * screen and stored in ImageHolder, the crop ratio each mode asks for, and the toasts shown when
 * the pick returns no data or the crop fails. pickAndCrop feeds the picked file through the
 * activity results and the crop.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class MainActivityRulesTest {
    private MainActivity main;

    @Before
    public void startWithoutTarget() {
        // Granted before MainActivity starts, so the pick flow runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        main = AppFlow.startMain();
        // These fields are static, so they are reset after the activity starts to undo any earlier
        // test.
        MainActivity.pendingTarget = 0;
        MainActivity.cropMode = 0;
    }

    @Test
    public void cropFitsPortraitAndLandscapePhotosToTheScreen() throws Exception {
        // Loaded keeps the aspect ratio at width 320: 900x1000 gives 1000*320/900 = 355.5, kept as
        // 355, and 1000x600 gives 192. The scaled size is one tenth of the source in both cases.
        int[][] cases = {{900, 1000, 320, 355, 90, 100}, {1000, 600, 320, 192, 100, 60}};
        for (int[] c : cases) {
            MainActivity.pickImage();
            AppFlow.pickAndCrop(main, photo(c[0], c[1]));
            assertEquals(c[2] + "x" + c[3], size(ImageHolder.loadedBitmap));
            assertEquals(c[4] + "x" + c[5], size(ImageHolder.scaledBitmap));
        }
    }

    @Test
    public void cropModesAskForTheirRatios() throws Exception {
        // For a 600x400 photo: mode 0 keeps 3:2, mode 1 is 1:1, mode 2 is 1:2, mode 3 is 2:1, and
        // modes 4 and 5 keep 3:2 again.
        String[] expected = {"600x400", "400x400", "200x400", "600x300", "600x400", "600x400"};
        File out = new File(main.getCacheDir(), "SampleCropImage.jpg");
        for (int mode = 0; mode < expected.length; mode++) {
            MainActivity.cropMode = mode;
            MainActivity.pickImage();
            AppFlow.pickAndCrop(main, photo(600, 400));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the size of the cropped file, without decoding any
            // pixels.
            BitmapFactory.decodeFile(out.getPath(), bounds);
            assertEquals("mode " + mode, expected[mode], bounds.outWidth + "x" + bounds.outHeight);
        }
    }

    @Test
    public void pickWithoutDataStartsNoCrop() {
        MainActivity.pickImage();
        ShadowActivity shadow = shadowOf(main);
        // A result with no data URI must toast and start no crop.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Cannot Retrieve Selected Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cropErrorsAreToasted() throws Exception {
        MainActivity.pickImage();
        ShadowActivity shadow = shadowOf(main);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(60, 40))));
        Intent crop = shadow.getNextStartedActivity();
        // The throwable's message is toasted for long; the next result carries no throwable and
        // falls back to "Unexpected error".
        shadow.receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        shadow.receiveResult(crop, UCrop.RESULT_ERROR, new Intent());
        assertEquals("Unexpected error", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    private File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid opaque colour gives the compressed file real pixel data.
        bitmap.eraseColor(0xff3366cc);
        File file = new File(main.getCacheDir(), "photo" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
