// Stand-in for uCrop's UCrop builder: the settings travel as intent extras to UCropActivity (request 69).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";
    public static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
    public static final String EXTRA_RATIO_OPTIONS_X = "com.yalantis.ucrop.AspectRatioOptionsX";
    public static final String EXTRA_RATIO_OPTIONS_Y = "com.yalantis.ucrop.AspectRatioOptionsY";
    public static final String EXTRA_RATIO_SELECTED = "com.yalantis.ucrop.AspectRatioSelectedByDefault";
    public static final String EXTRA_HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls";
    public static final String EXTRA_FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.extras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle extras = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        // Compression quality, 0 to 100.
        public void setCompressionQuality(int quality) {
            extras.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        // Kept only.
        public void setHideBottomControls(boolean hide) {
            extras.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        // Kept only.
        public void setFreeStyleCropEnabled(boolean enabled) {
            extras.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }

        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            float[] xs = new float[ratios.length];
            float[] ys = new float[ratios.length];
            for (int i = 0; i < ratios.length; i++) {
                xs[i] = ratios[i].x;
                ys[i] = ratios[i].y;
            }
            extras.putInt(EXTRA_RATIO_SELECTED, selectedByDefault);
            extras.putFloatArray(EXTRA_RATIO_OPTIONS_X, xs);
            extras.putFloatArray(EXTRA_RATIO_OPTIONS_Y, ys);
        }
    }
}
