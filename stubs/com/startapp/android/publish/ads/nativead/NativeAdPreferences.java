// Stand-in for the StartApp SDK native ad request settings (values are only kept).
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    public int adsNumber;
    public boolean autoBitmapDownload;
    public int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
