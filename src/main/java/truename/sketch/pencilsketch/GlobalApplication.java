/*
 * Process-wide setup run at application start: stores the application context and instance in
 * static fields, initialises AdSetup, installs MultiDex and starts the StartApp SDK.
 */
package truename.sketch.pencilsketch;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import truename.sketch.pencilsketch.ads.AdSetup;

public class GlobalApplication extends Application {

    private static GlobalApplication instance;
    private static Context appContext;
    AdSetup adSetup;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            appContext = getApplicationContext();
            instance = this;
            adSetup = new AdSetup(getApplicationContext());
            adSetup.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If setup above threw before appContext was set, the application itself serves as the
        // context, so the StartApp initialisation below can still read its resources.
        if (appContext == null) {
            appContext = this;
        }
        instance = this;
        MultiDex.install(this);
        StartAppSDK.init(this, appContext.getResources().getString(R.string.StartApp), false);
    }
}
