// Stand-in for the StartApp SDK interstitial: every load fails (no fill), nothing is shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
        }
    }

    public boolean showAd() {
        return false;
    }
}
