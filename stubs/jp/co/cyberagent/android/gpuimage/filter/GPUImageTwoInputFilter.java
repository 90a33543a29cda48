// Stand-in for GPUImage's GPUImageTwoInputFilter: keeps the second input.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    public Bitmap bitmap;

    // Sets the second input picture.
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
