// Stand-in for the StartApp SDK native ad details.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    float getRating();

    void registerViewForInteraction(View view);
}
