// Stand-in for the phone's contacts store (a device that Robolectric lacks): a ContentProvider for
// the authority com.android.contacts over an in-memory SQLite database holding just what the
// contact module reads and writes.
package host;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactsStore extends ContentProvider {
    private static final String[] TABLES = {"raw_contacts", "data", "groups", "raw_contacts_entity"};
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", 0);
        URIS.addURI(ContactsContract.AUTHORITY, "data", 1);
        URIS.addURI(ContactsContract.AUTHORITY, "groups", 2);
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contact_entities", 3);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder data = new StringBuilder();
                for (int i = 1; i <= 14; i++) {
                    data.append(", data").append(i).append(" TEXT");
                }
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT"
                        + data + ", data15 BLOB)");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, deleted INTEGER DEFAULT 0)");
                db.execSQL("CREATE VIEW raw_contacts_entity AS SELECT r._id AS _id, r.contact_id AS contact_id,"
                        + " d._id AS data_id, d.* FROM raw_contacts r JOIN data d ON d.raw_contact_id = r._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        int match = URIS.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A raw contact inserted without a contact_id makes a contact of its own, with its id. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long id = db.insertOrThrow(table(uri), "_id", values);
        if (table(uri).equals("raw_contacts") && !values.containsKey("contact_id")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] {id});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are deleted outright here, raw contacts included. The Android contacts provider
        // instead only flags a raw contact deleted unless the caller is a sync adapter.
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    /** A batch runs in one transaction, as on the phone: an operation that fails undoes it all. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the Android contacts provider returns a MIME type for each of
        // these URIs.
        return null;
    }
}
