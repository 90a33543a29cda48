package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import truename.sketch.pencilsketch.activities.MainActivity;
import truename.sketch.pencilsketch.activities.Splash;
import truename.sketch.pencilsketch.ads.AdSetup;
import truename.sketch.pencilsketch.fragments.MenuFragment;
import truename.sketch.pencilsketch.services.DownloadService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheMenuAfterThreeSecondsAndTheAppStartsTheCatalog() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GlobalApplication);
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SQLiteDatabase db = app.openOrCreateDatabase(AdSetup.databaseName, 0, null);
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN (?, ?)",
                new String[]{"AppMaster", "TodayTrandingMaster"})) {
            assertEquals(2, tables.getCount());
        }
        db.close();

        Splash.adManager = null;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        MainActivity main = AppFlow.next(splash);
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        assertTrue(menu instanceof MenuFragment);
        for (int id : new int[]{R.id.ic_sketch, R.id.ic_blenmd, R.id.ic_shape, R.id.ic_color, R.id.ic_photo, R.id.mywork}) {
            View tile = menu.getView().findViewById(id);
            assertTrue(tile.isShown() && tile.hasOnClickListeners());
        }
    }
}
