// Stand-in for uCrop's UCropActivity: no UI; crops the picture centred to the chosen ratio at once and returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
            Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            float x = 0, y = 0;
            float[] xs = intent.getFloatArrayExtra(UCrop.EXTRA_RATIO_OPTIONS_X);
            float[] ys = intent.getFloatArrayExtra(UCrop.EXTRA_RATIO_OPTIONS_Y);
            int selected = intent.getIntExtra(UCrop.EXTRA_RATIO_SELECTED, 0);
            if (intent.hasExtra(UCrop.EXTRA_ASPECT_RATIO_X)) {
                x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
                y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            } else if (xs != null && selected >= 0 && selected < xs.length) {
                x = xs[selected];
                y = ys[selected];
            }
            // Unlike uCrop, which shows a screen where the user adjusts the crop, this stub crops
            // at once to the largest centred area of the chosen ratio: a 400x300 picture at 1:1
            // gives a 300x300 crop starting at x=100.
            if (x > 0 && y > 0) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cw = w, ch = h;
                if (w * y > h * x) {
                    cw = Math.max(1, Math.round(h * x / y));
                } else {
                    ch = Math.max(1, Math.round(w * y / x));
                }
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            }
            String format = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), quality, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
