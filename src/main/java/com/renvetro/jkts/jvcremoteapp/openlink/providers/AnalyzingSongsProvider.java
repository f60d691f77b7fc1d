package com.renvetro.jkts.jvcremoteapp.openlink.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Analyzing Mood Musicの情報を提供するProvider
 *
 */
public class AnalyzingSongsProvider extends ContentProvider {

    /** TABLE NAME */
    private static final String TABLE_NAME = "analyzing";

    /** UriMatcher */
    private static final UriMatcher sUriMatcher = new UriMatcher(-1);

    /** RECORDS */
    private static final int RECORDS = 0;

    /** RECORD_ID */
    private static final int RECORD_ID = 1;

    /** DBHelper */
    private DatabaseHelper _openHelper = null;

    /**
     * 
     * DatabaseHelperクラス
     *
     */
    private static class DatabaseHelper extends SQLiteOpenHelper{

        /** DATABASE_NAME */
        private static final String DATABASE_NAME = "jsmc_analyzing.db";

        /** DATABASE_VERSION */
        private static final int DATABASE_VERSION = 1;


        /**
         * コンストラクタ
         * @param context Context
         */
        public DatabaseHelper(Context context) {
            // Raising DATABASE_VERSION makes an existing database go through onUpgrade on its next
            // open.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Called when the database is created for the first time.
         * This is where the creation of tables and the initial population of the tables should happen.
         * @param db The database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // _ID is INTEGER PRIMARY KEY, so it is the SQLite rowid and equals the id returned by
            // insert.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + AnalyzingSongsColumns._ID + " INTEGER PRIMARY KEY,"
                    + AnalyzingSongsColumns.SONG_ID + " INTEGER,"
                    + AnalyzingSongsColumns.STATUS + " INTEGER,"
                    + AnalyzingSongsColumns.TITLE + " TEXT,"
                    + AnalyzingSongsColumns.ARTIST + " TEXT,"
                    + AnalyzingSongsColumns.ALBUM + " TEXT,"
                    + AnalyzingSongsColumns.ALBUM_ID + " INTEGER,"
                    + AnalyzingSongsColumns.TRACK + " INTEGER,"
                    + AnalyzingSongsColumns.DURATION + " INTEGER,"
                    + AnalyzingSongsColumns.PATH + " TEXT,"
                    + AnalyzingSongsColumns.GENRE + " TEXT"
                    + ");");
        }

        /**
         * Drops the table and creates it again.
         * @param db The database.
         * @param oldVersion The old database version.
         * @param newVersion The new database version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and every analyzing-song row in it. Nothing is migrated.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
        
    }

    static {
        sUriMatcher.addURI(AnalyzingSongsColumns.AUTHRITY, "songs", RECORDS);
        sUriMatcher.addURI(AnalyzingSongsColumns.AUTHRITY, "songs/#", RECORD_ID);
    }
    
    /**
     * Return a new instance of the subclass of ContentProvider.
     * @return boolean
     * <p/>If the provider was successfully loaded, 
     * false if it fails (causes the original caller to get a null return from acquireContentProvider(Uri)).
     */
    @Override
    public boolean onCreate() {
        // Only the helper is built here. The database file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        _openHelper = new DatabaseHelper(getContext());
       
        return true;
    }

    /**
     * Implement this to handle requests for the MIME type of the data at the given URI.
     * @param uri The URI to query.
     * @return String
     */
    @Override
    public String getType(Uri uri) {
        // Unknown URIs throw IllegalArgumentException instead of returning null.
        int match = sUriMatcher.match(uri);
        switch(match){
        case RECORDS:
            return AnalyzingSongsColumns.CONTENT_TYPE;
        case RECORD_ID:
            return AnalyzingSongsColumns.CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Implement this to handle query requests from clients.
     * @param uri The URI to query.
     * @return db.query
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        
        int match = sUriMatcher.match(uri);
        switch(match){
        case RECORD_ID:
            // restrict to the id given as the last path segment
            qb.appendWhere(AnalyzingSongsColumns._ID + "=" + uri.getPathSegments().get(1));
        // RECORD_ID falls through into this break. Its id restriction is ANDed with the caller's
        // selection by the query builder.
        case RECORDS:
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, 
                                    selectionArgs, null, null, sortOrder);
        return cursor;
    }

    /**
     * Implement this to handle requests to insert a new row.
     * @param uri The content:// URI of the insertion request.
     * @param values A set of column_name/value pairs to add to the database.
     * @return Uri of  newly inserted row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows can be inserted only through the table URI. An item URI such as songs/5 throws.
        if (sUriMatcher.match(uri) != RECORDS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        SQLiteDatabase db = _openHelper.getWritableDatabase(); // open the database
        // insert the initialValues into a new database row
        long rowId = db.insert(TABLE_NAME, null, values);
        if (rowId > 0) {
          Uri insertUri = ContentUris.withAppendedId(AnalyzingSongsColumns.CONTENT_URI, rowId);
          // Observers are notified on the new row's URI, not on the table URI.
          getContext().getContentResolver().notifyChange(insertUri, null);
          return insertUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Implement this to handle requests to delete one or more rows.
     * @param uri The full URI to query, including a row ID (if a specific record is requested).
     * @param where An optional restriction to apply to rows when deleting.
     * @param whereArgs null or selected args String[]
     * @return int 
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        int retCount = 0;
        
        int match = sUriMatcher.match(uri);
        switch(match){
            case RECORD_ID:
                // Segment 0 is "songs" and segment 1 is the id. The "#" pattern matched only
                // digits there.
                String id = uri.getPathSegments().get(1);
                // The caller's clause is bracketed before being ANDed, so an OR inside it cannot
                // reach other ids. For id 5 and "STATUS=1" this gives "_id=5 AND (STATUS=1)".
                retCount = db.delete(TABLE_NAME, AnalyzingSongsColumns._ID + "=" + id
                        + (!TextUtils.isEmpty(where) ? 
                                " AND (" + where + ')' : ""), whereArgs);
                break;
            case RECORDS:
                // A null or empty where deletes every row in the table.
                retCount = db.delete(TABLE_NAME, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return retCount;
    }
    
    /**
     * Implement this to handle requests to update one or more rows.
     * @param uri The URI to query.
     * @param values A Bundle mapping from column names to new column values (NULL is a valid value).
     * @param where An optional restriction to apply to rows when updating.
     * @param whereArgs null or selected args String[]
     * @return int
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        int count = 0;
        
        int match = sUriMatcher.match(uri);
        switch(match){
        case RECORD_ID: {
            String id = uri.getPathSegments().get(1);
            count = db.update(TABLE_NAME, values, AnalyzingSongsColumns._ID + "=" + id
                    + (!TextUtils.isEmpty(where) ? 
                            " AND (" + where + ')' : ""), whereArgs);
            break;
        }
        case RECORDS:
            // A null where updates every row.
            count = db.update(TABLE_NAME, values, where, whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The change is announced on the request URI even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
