// Stand-in for the Facebook Audience Network NativeAdBase: every load fails with no fill, nothing to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final NativeAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, AdError.NO_FILL));
        }
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
