package truename.sketch.pencilsketch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import catalogserver.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.activities.Splash;
import truename.sketch.pencilsketch.services.DownloadService;

/**
 * Starts the app as its host would: the Application, the launcher Splash, the MainActivity it opens
 * after three seconds, and the DownloadService the app starts, against the catalog server stand-in.
 * Saves a PNG of each screen under target/screens/. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpServer server = CatalogServer.start(8765, new File("stubs/catalog-data.tsv"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            System.out.println("screen: " + AppFlow.saveScreen(splash, "splash"));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            MainActivity main = AppFlow.next(splash);
            System.out.println("screen: " + AppFlow.saveScreen(main, "menu"));

            Intent started = shadowOf(app).getNextStartedService();
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
            AppFlow.waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 15000);
            System.out.println("catalog download stopped by itself: " + shadowOf(service.get()).isStoppedBySelf());
        } finally {
            server.stop(0);
        }
    }
}
