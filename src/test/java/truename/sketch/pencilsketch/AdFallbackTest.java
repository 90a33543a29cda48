/*
 * Robolectric tests of AdManager: each test makes an ad call, drains the main looper with
 * AppFlow.idle so posted callbacks finish, then checks the slot's children or the stored
 * interstitial field.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and
     * AdManager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdManager ads = new AdManager(activity);

    @Test
    public void failedNativeBannerAddsAStartAppBanner() {
        LinearLayout slot = new LinearLayout(activity);
        ads.loadNativeBanner(activity, slot);
        AppFlow.idle();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof Banner);
    }

    @Test
    public void failedNativeAdFallsBackToStartAppWhichLeavesTheSlotEmpty() {
        LinearLayout slot = new LinearLayout(activity);
        ads.loadFacebookNative(activity, slot, 200);
        AppFlow.idle();
        // Zero children: this test expects the fallback to leave the slot empty.
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void interstitialNotLoadedShowsStartAppAndLoadsAgain() throws Exception {
        // Reflection reads the private interstitialAd field so the test can compare the object
        // before and after showInterstitial.
        Field field = AdManager.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        ads.loadInterstitial();
        AppFlow.idle();
        Object first = field.get(ads);
        ads.showInterstitial();
        assertNotNull(field.get(ads));
        // A different, non-null object shows that showInterstitial stored a new ad rather than
        // keeping the first one.
        assertNotSame(first, field.get(ads));
    }
}
