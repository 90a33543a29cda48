package truename.sketch.pencilsketch.utils;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from one screen to the next, and the catalog server's address.
 */
public class ImageHolder {
    public static Bitmap loadedBitmap, scaledBitmap, displayBitmap, sourceBitmap, resultBitmap;
    /**
     * The catalog server on this machine. DownloadService appends "amid=N", so it ends with "?".
     */
    public static String baseUrl = "http://127.0.0.1:8765/catalog?";
}
