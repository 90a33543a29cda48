/*
 * Shows the splash layout, creates the shared AdManager, starts an interstitial loading, and opens
 * MainActivity three seconds later.
 */
package truename.sketch.pencilsketch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.AdManager;

public class Splash extends Activity {
    /**
     * MainActivity reads this to show the interstitial started here, and builds its own manager
     * when it is null.
     */
    public static AdManager adManager;
    public static String message = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        adManager = new AdManager(this);
        adManager.loadInterstitial();
        this.scheduleMainActivity();
    }

    public void scheduleMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                // Finishing here means Back from MainActivity does not return to the splash.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 3000L);
    }
}
