package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import truename.sketch.pencilsketch.activities.FinalImageActivity;
import truename.sketch.pencilsketch.activities.MainActivity;

/** Drives the app the way a person does: the picker, the crop screen and the screen it leads to. */
public final class AppFlow {
    private AppFlow() {
    }

    /** A photo whose left half is dark and right half light, written to the app's cache. */
    public static File photo(Activity activity, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.rgb(40, 60, 90) : Color.rgb(230, 220, 200));
            }
        }
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the picker with the photo and runs the crop screen it opens; returns the crop request. */
    public static Intent pickAndCrop(MainActivity main, File photo) {
        ShadowActivity shadow = shadowOf(main);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(classOf(crop), crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return crop;
    }

    /** From a fresh menu: taps the tile, answers the picker with a photo, crops it and opens the editor. */
    public static <T extends Activity> T openEditor(int tile) throws IOException {
        MainActivity main = startMain();
        main.findViewById(tile).performClick();
        pickAndCrop(main, photo(main, 200, 200));
        T editor = next(main);
        idle();
        return editor;
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    /** Taps Save; checks that a JPEG was written under the folder and that FinalImageActivity shows it. */
    public static FinalImageActivity saveJpeg(Activity editor, String folder) {
        editor.findViewById(R.id.imgButtonImage).performClick();
        idle();
        FinalImageActivity done = next(editor);
        String path = done.getIntent().getStringExtra("FinalURI");
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), folder).getPath()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        return done;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until the condition holds, for work that crosses threads (the network). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Draws the activity's window and saves it as target/screens/NAME.png. */
    public static File saveScreen(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
