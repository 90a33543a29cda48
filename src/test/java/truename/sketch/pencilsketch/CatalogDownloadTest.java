/*
 * Runs DownloadService twice against a local catalog server. The second run serves the first rows
 * plus newer ones. It checks that the AppMaster and TodayTrandingMaster tables gain only the new
 * rows and that the last AMID stored in AmidPreferences goes forward each time. The request URL is
 * read from the log, so the test can see which amid the service asked for.
 */
package truename.sketch.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import catalogserver.CatalogServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import truename.sketch.pencilsketch.ads.AdSetup;
import truename.sketch.pencilsketch.services.DownloadService;
import truename.sketch.pencilsketch.state.AmidPreferences;

@RunWith(RobolectricTestRunner.class)
public class CatalogDownloadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void storesTheRowsThenAsksOnlyForNewerOnes() throws Exception {
        // The list stays mutable so the second download serves the first rows again, plus the ones
        // added later.
        List<String> data = new ArrayList<>(Arrays.asList(app("1"), app("2"), "trend\t1\t2"));
        assertEquals("", new AmidPreferences(app).getAmid());
        // With no stored AMID, the request carries amid=0.
        download(data, "amid=0");
        assertEquals("[1, 2]", rows("SELECT AMID FROM AppMaster ORDER BY rowid"));
        assertEquals("[1:2]", rows("SELECT TTID || ':' || AMID FROM TodayTrandingMaster"));
        // The highest AMID stored becomes the value sent on the next request.
        assertEquals("2", new AmidPreferences(app).getAmid());

        data.add(app("3"));
        data.add("trend\t2\t3");
        // The server returns rows 1 and 2 again, yet the tables end with a single copy of each.
        download(data, "amid=2");
        assertEquals("[1, 2, 3]", rows("SELECT AMID FROM AppMaster ORDER BY rowid"));
        assertEquals("[1:2, 2:3]", rows("SELECT TTID || ':' || AMID FROM TodayTrandingMaster"));
        assertEquals("3", new AmidPreferences(app).getAmid());
    }

    private static String app(String amid) {
        // Builds one tab-separated app row; its second field is the AMID that the checks read back
        // from AppMaster.
        return String.join("\t", "app", amid, "1" + amid, "com.example.a" + amid, "App " + amid, "i.png", "f.png", "Tools", "1");
    }

    private void download(List<String> rows, String query) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), rows);
        // A fixed port, so the service's request must go to 8765.
        HttpServer server = CatalogServer.start(8765, file);
        try {
            // create() alone starts the download, with no onStartCommand call.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            // Polls for up to 15000 ms until the service has called stopSelf.
            AppFlow.waitFor(() -> shadowOf(service).isStoppedBySelf(), 15000);
            assertTrue(shadowOf(service).isStoppedBySelf());
            // The log keeps entries from both downloads in this test, so only the last one belongs
            // to the current run.
            List<ShadowLog.LogItem> urls = ShadowLog.getLogsForTag("URl ");
            assertTrue(urls.get(urls.size() - 1).msg.endsWith("?" + query));
        } finally {
            server.stop(0);
        }
    }

    private String rows(String sql) {
        List<String> out = new ArrayList<>();
        // Opens the same database file as the app, under AdSetup.databaseName; mode 0 is private.
        SQLiteDatabase db = app.openOrCreateDatabase(AdSetup.databaseName, 0, null);
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        db.close();
        return out.toString();
    }
}
