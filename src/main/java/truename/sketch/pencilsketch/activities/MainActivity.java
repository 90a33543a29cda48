/*
 * Hosts the menu screen and runs the shared pick, crop and dispatch flow for the app's editors.
 * The static pickImage opens the system picker through the static instance, and onActivityResult
 * then starts a uCrop session shaped by the static cropMode while also loading the picked image
 * into ImageHolder. When the crop returns, handleCropResult loads the cropped file, fits it to the
 * screen and starts the editor chosen by the static pendingTarget, then finishes itself. cropMode
 * and pendingTarget are only read when those results arrive, so they must hold the wanted values
 * by then. Ads go through the AdManager kept in Splash.adManager.
 */
package truename.sketch.pencilsketch.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.IOException;

import truename.sketch.pencilsketch.AdManager;
import truename.sketch.pencilsketch.BlendSketch.Main2Activity;
import truename.sketch.pencilsketch.ColorSketch.BlendSketchActivity;
import truename.sketch.pencilsketch.PhotoFrame.PhotoFrameActivity;
import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.ShapeSketch.ShapeFrameActivity;
import truename.sketch.pencilsketch.SketchArt.activities.CropResultActivity;
import truename.sketch.pencilsketch.fragments.MenuFragment;
import truename.sketch.pencilsketch.utils.ImageHolder;
import truename.sketch.pencilsketch.utils.SketchHelper;

public class MainActivity extends AppCompatActivity {
    /**
     * Read by startCrop: 1 is square, 2 is a list of portrait ratios, 3 is a list of landscape
     * ratios, 4 is free-style and 5 is a single 3:4 ratio. 0 and any other value apply no options.
     */
    public static int cropMode = 0;
    /**
     * Read by handleCropResult to pick the editor to open, from 1 to 5. With any other value no
     * editor starts, yet this activity still finishes after the delay.
     */
    public static int pendingTarget;
    /**
     * Set in onCreate so that the static pickImage can start the picker. It stays null until the
     * first onCreate, and is cleared when that activity is destroyed.
     */
    public static AppCompatActivity instance;
    /**
     * Sent as one request to ActivityCompat.requestPermissions. Its request code 1 matches
     * pickImage's code, but permission results and activity results come back through different
     * callbacks.
     */
    private static String[] storagePermissions= { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String logTag = "MainActivity";
    SketchHelper sketchHelper;
    /**
     * Holds the latest URI from the picker, and is only used within the same onActivityResult
     * call.
     */
    Uri selectedImageUri;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // When Splash.adManager is set, the interstitial it started loading is shown here. When it
        // is null, a new manager is made and only starts loading, so nothing is shown on this
        // pass.
        if (Splash.adManager != null) {
            Splash.adManager.showInterstitial();
        }
        else {
            Splash.adManager = new AdManager(this);
            Splash.adManager.loadInterstitial();
        }
        // Asked on every onCreate, before any image can be picked.
        checkStoragePermission(this);
        // pickImage always uses whichever MainActivity was created last.
        MainActivity.instance = this;
        sketchHelper = new SketchHelper(this);
        this.getSupportFragmentManager().beginTransaction().add(R.id.MainContainer, new MenuFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only while it still points here, so a newer MainActivity created
        // before this one is destroyed keeps its place.
        if (MainActivity.instance == this) {
            MainActivity.instance = null;
        }
        super.onDestroy();
    }
    public static void checkStoragePermission(final Activity activity) {
        // Only the write permission is checked, and both are requested together when it is
        // missing.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, MainActivity.storagePermissions, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The exit dialog is shown every time.
        showExitDialog();
    }
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);
        final LinearLayout adsLayout = dialog.findViewById(R.id.ads_layout);
        // With a manager present, a native ad is loaded into the dialog's ads_layout. Otherwise a
        // new manager is created and only an interstitial load starts, so no native ad is asked
        // for in this dialog.
        if (Splash.adManager != null) {
            Splash.adManager.loadFacebookNative(this, adsLayout, 200);
        }
        else {
            Splash.adManager = new AdManager(this);
            Splash.adManager.loadInterstitial();
        }
        dialog.findViewById(R.id.btnexitapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // finishAffinity exists from Jelly Bean. Older devices rely on System.exit alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // finishAffinity closes this activity and those below it in the task before
                    // System.exit ends the process.
                    MainActivity.this.finishAffinity();
                }
                System.exit(0);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btncancelexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request 1 comes from pickImage.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // startCrop opens uCrop on the picked URI, and loadSelectedImage fills
                // ImageHolder.displayBitmap from the same URI meanwhile. handleCropResult later
                // overwrites displayBitmap with the cropped image when pendingTarget is 1 to 5.
                this.selectedImageUri = intent.getData();
                if (this.selectedImageUri != null) {
                    this.startCrop(intent.getData());
                    this.loadSelectedImage(this.selectedImageUri);
                }
                else {
                    Toast.makeText(this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == UCrop.REQUEST_CROP) {
                this.handleCropResult(intent);
            }
        }
        // Checked apart from RESULT_OK, because a failed crop does not return it.
        if (resultCode == UCrop.RESULT_ERROR) {
            this.handleCropError(intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    public static void pickImage() {
        // The chooser offers openable images through GET_CONTENT. Result code 1 is what
        // onActivityResult routes to startCrop.
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        MainActivity.instance.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }
    // Configures the crop screen's aspect ratios according to cropMode
    private void startCrop(final Uri uri) {
        // Every crop writes to the same cache file, so each new crop replaces the previous output.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), "SampleCropImage.jpg")));
        final UCrop.Options options = new UCrop.Options();
        switch (MainActivity.cropMode) {
            case 1: {
                // A fixed 1:1 ratio with free-style off keeps the frame square.
                final UCrop squareCrop = uCrop.withAspectRatio(1.0f, 1.0f);
                // Each configured mode saves the crop as JPEG at quality 100.
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                uCrop = squareCrop.withOptions(options);
                break;
            }
            case 2: {
                final UCrop.Options cropOptions = new UCrop.Options();
                cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                cropOptions.setCompressionQuality(100);
                cropOptions.setHideBottomControls(false);
                cropOptions.setFreeStyleCropEnabled(false);
                // The first argument is the index of the ratio chosen at start. Here that is 2, so
                // the crop opens at 1:2 and the other portrait ratios stay selectable.
                cropOptions.setAspectRatioOptions(2, new AspectRatio("3:4", 3.0f, 4.0f), new AspectRatio("9:16", 9.0f, 16.0f), new AspectRatio("1:2", 1.0f, 2.0f), new AspectRatio("3:7", 3.0f, 7.0f), new AspectRatio("9:24", 9.0f, 24.0f));
                uCrop = uCrop.withOptions(cropOptions);
                break;
            }
            case 3: {
                final UCrop.Options cropOptions = new UCrop.Options();
                cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                cropOptions.setCompressionQuality(100);
                cropOptions.setHideBottomControls(false);
                cropOptions.setFreeStyleCropEnabled(false);
                // The same list turned to landscape. Index 2 starts it at 2:1.
                cropOptions.setAspectRatioOptions(2, new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("2:1", 2.0f, 1.0f), new AspectRatio("7:3", 7.0f, 3.0f), new AspectRatio("24:9", 24.0f, 9.0f));
                uCrop = uCrop.withOptions(cropOptions);
                break;
            }
            case 4: {
                final UCrop.Options cropOptions = new UCrop.Options();
                cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                cropOptions.setCompressionQuality(100);
                cropOptions.setHideBottomControls(false);
                // Free-style lets the frame be dragged to any proportion, with no ratio list
                // given.
                cropOptions.setFreeStyleCropEnabled(true);
                uCrop = uCrop.withOptions(cropOptions);
                break;
            }
            case 5: {
                final UCrop.Options cropOptions = new UCrop.Options();
                cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                cropOptions.setCompressionQuality(100);
                cropOptions.setHideBottomControls(false);
                cropOptions.setFreeStyleCropEnabled(false);
                cropOptions.setAspectRatioOptions(2, new AspectRatio("3:4", 3.0f, 4.0f));
                uCrop = uCrop.withOptions(cropOptions);
                break;
            }
            // Mode 0, or any value outside 1 to 5, adds no options, so uCrop uses its own
            // defaults.
            default:
                break;
        }
        uCrop.start(this);
    }
    private void handleCropResult(final Intent intent) {
        // getOutput returns the destination URI, which is the cache file named in startCrop.
        final Uri croppedUri = UCrop.getOutput(intent);
        if (croppedUri != null) {
            try {
                ImageHolder.loadedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), croppedUri);
                // Makes a copy at a tenth of each side before the screen fit. Integer division
                // truncates, so 3000x4000 gives 300x400 and 1005x1999 gives 100x199.
                ImageHolder.scaledBitmap = Bitmap.createScaledBitmap(ImageHolder.loadedBitmap, ImageHolder.loadedBitmap.getWidth() * 10 / 100, ImageHolder.loadedBitmap.getHeight() * 10 / 100, false);
                // The default display's width and height are in pixels.
                final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
                final int width = defaultDisplay.getWidth();
                final int height = defaultDisplay.getHeight();
                // Shrink the bitmap to fit the screen, keeping its proportions
                if (ImageHolder.loadedBitmap.getHeight() > ImageHolder.loadedBitmap.getWidth()) {
                    if (ImageHolder.loadedBitmap.getHeight() > height) {
                        ImageHolder.loadedBitmap = Bitmap.createScaledBitmap(ImageHolder.loadedBitmap, ImageHolder.loadedBitmap.getWidth() * height / ImageHolder.loadedBitmap.getHeight(), height, false);
                    }
                    if (ImageHolder.loadedBitmap.getWidth() > width) {
                        ImageHolder.loadedBitmap = Bitmap.createScaledBitmap(ImageHolder.loadedBitmap, width, ImageHolder.loadedBitmap.getHeight() * width / ImageHolder.loadedBitmap.getWidth(), false);
                    }
                }
                else {
                    // Square and wide images are fitted to the width first. On that same screen,
                    // 4000x3000 becomes 1080x810, which already fits the height.
                    if (ImageHolder.loadedBitmap.getWidth() > width) {
                        ImageHolder.loadedBitmap = Bitmap.createScaledBitmap(ImageHolder.loadedBitmap, width, ImageHolder.loadedBitmap.getHeight() * width / ImageHolder.loadedBitmap.getWidth(), false);
                    }
                    if (ImageHolder.loadedBitmap.getHeight() > height) {
                        ImageHolder.loadedBitmap = Bitmap.createScaledBitmap(ImageHolder.loadedBitmap, ImageHolder.loadedBitmap.getWidth() * height / ImageHolder.loadedBitmap.getHeight(), height, false);
                    }
                }
            }
            catch (IOException ex) {
                // A failed load only prints the trace. The dispatch below still runs with whatever
                // ImageHolder.loadedBitmap held before.
                ex.printStackTrace();
            }
            // Each editor gets the cropped URI, plus the fitted bitmap through
            // ImageHolder.displayBitmap. The checks are separate ifs, but at most one can match.
            if (MainActivity.pendingTarget == 1) {
                ImageHolder.displayBitmap = ImageHolder.loadedBitmap;
                CropResultActivity.start(this, croppedUri);
                // right_in and left_out replace the default transition into the started editor.
                this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            if (MainActivity.pendingTarget == 2) {
                ImageHolder.displayBitmap = ImageHolder.loadedBitmap;
                PhotoFrameActivity.start(this, croppedUri);
                this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            if (MainActivity.pendingTarget == 3) {
                ImageHolder.displayBitmap = ImageHolder.loadedBitmap;
                Main2Activity.start(this, croppedUri);
                this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            if (MainActivity.pendingTarget == 4) {
                ImageHolder.displayBitmap = ImageHolder.loadedBitmap;
                BlendSketchActivity.start(this, croppedUri);
                this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            if (MainActivity.pendingTarget == 5) {
                ImageHolder.displayBitmap = ImageHolder.loadedBitmap;
                ShapeFrameActivity.start(this, croppedUri);
                this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            // This activity finishes one second after the dispatch, so Back from the editor does
            // not return here. It finishes even when no editor was started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.finish();
                }
            }, 1000L);
            return;
        }
        // Reached when uCrop returned no output URI.
        Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
    }
    /**
     * Uses the same screen fit as handleCropResult, applied to the uncropped pick and stored only
     * in displayBitmap. No tenth-size copy is made and no activity is started.
     */
    private void loadSelectedImage(final Uri uri) {
        if (uri != null) {
            try {
                ImageHolder.displayBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
                final int width = defaultDisplay.getWidth();
                final int height = defaultDisplay.getHeight();
                if (ImageHolder.displayBitmap.getHeight() > ImageHolder.displayBitmap.getWidth()) {
                    if (ImageHolder.displayBitmap.getHeight() > height) {
                        ImageHolder.displayBitmap = Bitmap.createScaledBitmap(ImageHolder.displayBitmap, ImageHolder.displayBitmap.getWidth() * height / ImageHolder.displayBitmap.getHeight(), height, false);
                    }
                    if (ImageHolder.displayBitmap.getWidth() > width) {
                        ImageHolder.displayBitmap = Bitmap.createScaledBitmap(ImageHolder.displayBitmap, width, ImageHolder.displayBitmap.getHeight() * width / ImageHolder.displayBitmap.getWidth(), false);
                    }
                }
                else {
                    if (ImageHolder.displayBitmap.getWidth() > width) {
                        ImageHolder.displayBitmap = Bitmap.createScaledBitmap(ImageHolder.displayBitmap, width, ImageHolder.displayBitmap.getHeight() * width / ImageHolder.displayBitmap.getWidth(), false);
                    }
                    if (ImageHolder.displayBitmap.getHeight() > height) {
                        ImageHolder.displayBitmap = Bitmap.createScaledBitmap(ImageHolder.displayBitmap, ImageHolder.displayBitmap.getWidth() * height / ImageHolder.displayBitmap.getHeight(), height, false);
                    }
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }
    private void handleCropError(final Intent intent) {
        // getError reads the Throwable that uCrop put in the result intent. Null means none was
        // sent.
        final Throwable error = UCrop.getError(intent);
        if (error != null) {
            Log.e(this.logTag, "handleCropError: ", error);
            // The uCrop message stays up longer than the other toasts.
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }
}
