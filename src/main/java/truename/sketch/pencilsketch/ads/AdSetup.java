/*
 * Prepares the local SQLite catalog and then starts DownloadService. The two tables are created
 * only when absent and the connection is closed before the service is started, so the tables exist
 * by the time the service is launched.
 */
package truename.sketch.pencilsketch.ads;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import truename.sketch.pencilsketch.services.DownloadService;

/**
 * Creates the catalog tables that DownloadService fills, then starts the service.
 */
public class AdSetup {
    public static String databaseName = "PencilSketch.db";
    Context context;

    public AdSetup(Context context) {
        this.context = context;
    }

    public void init() {
        SQLiteDatabase database = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets init run again without error; a table that already exists keeps its
        // rows and its old columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS AppMaster(AMID INTEGER, DAID INTEGER, PackageName TEXT, AppName TEXT, IconPath TEXT, FullScreenPath TEXT, Category TEXT, Status TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID INTEGER, AMID INTEGER)");
        database.close();
        // Started only after the tables exist and the connection is closed.
        context.startService(new Intent(context, DownloadService.class));
    }
}
