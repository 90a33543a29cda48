package truename.sketch.pencilsketch;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as an app targeting SDK 28 meets it: it takes the legacy columns (_data, a
 * wildcard MIME type) that Robolectric's scoped-storage media provider refuses. Keeps each row.
 */
public class LegacyMediaStore extends ContentProvider {
    public static final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        rows.clear();
        Robolectric.buildContentProvider(LegacyMediaStore.class).create("media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
