/*
 * Stand-in for the phone's SMS store, the content provider behind content://sms/<box>, which
 * Robolectric lacks. Tests register it for authority "sms". Rows live in an in-memory SQLite
 * table: the box comes from the URI's last segment, read defaults to 0.
 */
package telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmsStore extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, box TEXT,"
                + " address TEXT, body TEXT, read INTEGER NOT NULL DEFAULT 0)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("box", uri.getLastPathSegment());
        return ContentUris.withAppendedId(uri, db.insert("sms", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> args = new ArrayList<String>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        String where = selection == null ? "box = ?" : "box = ? AND (" + selection + ")";
        return db.query("sms", projection, where, args.toArray(new String[0]), null, null,
                sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, unlike the phone's SMS provider, which removes
        // matching messages.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, whereas the real provider updates matching messages.
        return 0;
    }
}
