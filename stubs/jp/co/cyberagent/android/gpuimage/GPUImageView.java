// Stand-in for GPUImage's GPUImageView: shows the picture it was given (no rendering); b() returns a copy of it.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends ImageView {
    public Bitmap image;
    public GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        invalidate();
    }

    // Request render.
    public void a() {
        invalidate();
    }

    // Capture of the shown picture.
    public Bitmap b() throws InterruptedException {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
