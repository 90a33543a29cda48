/*
 * Shows ads from two networks, Facebook Audience Network and StartApp. When a Facebook request
 * fails, it falls back to StartApp. The constructor preloads a StartApp interstitial, and
 * loadInterstitial must run before showInterstitial, since only it creates the Facebook
 * interstitial. Native ads and native banners are requested into a caller's LinearLayout. On
 * success, the matching render method inflates a layout, fills it and registers it for clicks; on
 * error, a StartApp native ad or banner is added to the same layout instead. The activity field is
 * shared by the loaders and renderers, and loadFacebookNative replaces it.
 */
package truename.sketch.pencilsketch;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each ad object and each layout inflation here uses a passed-in Activity as its Context, never
 * this instance.
 */
public class AdManager extends AppCompatActivity {
    StartAppAd startAppAd;
    private NativeAd nativeAd;
    NativeBannerAd bannerAd;
    NativeAdDetails adDetails = null;
    private InterstitialAd interstitialAd;
    /**
     * Set by the constructor and replaced by loadFacebookNative; renderFacebookNative,
     * renderNativeBanner and addStartAppBanner read it, so they use whichever activity was stored
     * last.
     */
    private Activity activity;


    public AdManager(Activity ctx) {
        activity = ctx;
        startAppAd = new StartAppAd(activity);
        // Preloading here means showStartAppAd has an ad ready even if the first Facebook
        // interstitial never loads.
        loadStartAppAd();
    }

    /**
     * Creates a new Facebook interstitial on each call, replacing the field, so only the latest
     * request can be shown.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_fullscreen));
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests the next interstitial as soon as one closes, so a later
                // showInterstitial normally finds one already loaded.
                loadInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed Facebook load only refills the StartApp interstitial; no new Facebook
                // request is made here, so the next one comes from showInterstitial or a
                // dismissal.
                loadStartAppAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Relies on loadInterstitial having run, because interstitialAd is only assigned there.
     */
    public void showInterstitial() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // When the Facebook ad isn't ready, StartApp covers this showing and a fresh Facebook
            // request starts for the next one.
            showStartAppAd();
            loadInterstitial();
        }
    }

    public void showStartAppAd() {
        startAppAd.showAd();
    }

    private void loadStartAppAd() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("AdsClass", "onReceiveAd: adloaded");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("AdsClass", "onReceiveAd: adfailed");
            }
        });
    }

    private void loadStartAppNative(final Activity activity, final LinearLayout container) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
        // Asks StartApp for up to two native ads with their bitmaps downloaded, but only the first
        // one received is displayed.
        startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(2).setAutoBitmapDownload(true).setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                NativeAdDetails details;
                if (nativeAds.size() > 0) {
                    details = nativeAds.get(0);
                } else {
                    details = null;
                }

                LinearLayout layoutTop = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.sp_native_ad_layout, container, false);
                // The layout is added before the null check, so with an empty ad list the
                // container still gets an unfilled copy of the layout.
                container.addView(layoutTop);

                if (details == null)
                    return;

                ImageView img = layoutTop.findViewById(R.id.imgApp);
                TextView txtFreeApp = layoutTop.findViewById(R.id.txtFreeApp);
                TextView txtDesc = layoutTop.findViewById(R.id.txtDesc);
                RatingBar ratingBar = layoutTop.findViewById(R.id.ratingBar);

                img.setImageBitmap(details.getImageBitmap());
                txtFreeApp.setText(details.getTitle());
                txtDesc.setText(details.getDescription());
                ratingBar.setRating(details.getRating());
                // Clearing and re-adding leaves the filled layout as the container's only child,
                // dropping anything added earlier, including the copy added above.
                container.removeAllViews();
                container.addView(layoutTop);

                // The whole container, not only the inflated layout, is registered, so a tap
                // anywhere in it counts as an ad click.
                details.registerViewForInteraction(container);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        });
    }

    public void loadFacebookNative(final Activity activity, final LinearLayout layout, final int height) {
        // Overwrites the shared activity field, which renderFacebookNative then uses for inflation
        // and the AdChoices view.
        this.activity = activity;
        nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_ads_id));
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdsClass", "onError: " + adError.getErrorMessage());
                // On failure, a StartApp native ad is requested into the same layout, using the
                // activity passed here.
                loadStartAppNative(activity, layout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("AdsClass", "facebook Native loaded ");
                // Ignores callbacks from any NativeAd other than the current field. For example,
                // if this method is called twice quickly, the first request's onAdLoaded is
                // dropped and only the second is rendered.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderFacebookNative(nativeAd, layout, height);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("AdsClass", "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("AdsClass", "onLoggingImpression: ");
            }
        });
        nativeAd.loadAd();
    }


    /**
     * Fills the Facebook native layout and appends it to the container. Existing children are
     * kept, so each call adds one more ad view.
     */
    private void renderFacebookNative(NativeAd ad, LinearLayout container, int height) {
        // Detaches the ad from any view it was registered with before, so it is tied only to the
        // new layout registered at the end.
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false so the container's layout params are applied; the view
        // is then added explicitly on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_main, container, false);
        container.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
        // Index 0 puts the AdChoices icon before any children the layout already declares in that
        // container.
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        // A height of 0 keeps the media view's size from the layout. Any other value is a pixel
        // height; for example, 400 gives a full-width media view 400 pixels tall.
        if (height != 0) {
            ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
            params.height = height;
            // The media view fills the width and takes the given height in pixels.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdMedia.setLayoutParams(params);
        }

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space, so the layout doesn't shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button are clickable; the body, social context and
        // sponsored label are not passed and so don't open the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
        );
    }

    /**
     * Unlike loadFacebookNative, this does not update the activity field: the ad uses the
     * parameter, while rendering and the StartApp fallback use the stored activity.
     */
    public void loadNativeBanner(final Activity activity, final LinearLayout layout) {
        bannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_banner_ad_id));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                addStartAppBanner(layout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same guard as the native ad: only the most recently created banner request is
                // rendered.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                renderNativeBanner(bannerAd, layout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();
    }

    private void addStartAppBanner(LinearLayout layout) {
        // The banner is built with the stored activity field, not the activity given to
        // loadNativeBanner.
        Banner banner = new Banner(activity);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
// Align it horizontally
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
// Align it to bottom
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
// Add the banner
        layout.addView(banner, bannerParameters);
    }

    /**
     * Same steps as renderFacebookNative, for the smaller banner layout: it has an icon view but
     * no media view or body text, and it is appended to the container without removing earlier
     * children.
     */
    private void renderNativeBanner(NativeBannerAd ad, LinearLayout container) {
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, container, false);
        container.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        // This overload registers only an icon view, matching the banner layout, which has no
        // media view.
        ad.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }
}
