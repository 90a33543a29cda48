// Stand-in for the StartApp SDK native ad: every load fails (no fill), no ads.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
        }
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
