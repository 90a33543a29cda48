// Stand-in for GPUImage's two-input filter base (obfuscated name bw): keeps the second input.
package jp.co.cyberagent.android.gpuimage.a;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class bw extends GPUImageFilter {
    public Bitmap bitmap;

    // Sets the second input picture.
    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
