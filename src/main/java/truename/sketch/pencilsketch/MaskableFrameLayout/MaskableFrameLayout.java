package truename.sketch.pencilsketch.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where the mask drawable is opaque. The mask is stretched
 * to the layout's bounds. Without a mask the children are drawn as usual.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Bitmap mask;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskableFrameLayout(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableResId) {
        mask = BitmapFactory.decodeResource(getResources(), drawableResId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The children go into a separate layer so that DST_IN cuts only them, not what lies below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}
