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
 * 音楽情報を提供するMoods Provider
 *
 */
public class MoodsProvider extends ContentProvider {

    /** TABLE NAME */
    private static final String TABLE_NAME = "moods";

    /** UriMatcher */
    private static final UriMatcher sUriMatcher = new UriMatcher(-1);
    
    /** RECORDS */
    private static final int RECORDS = 0;
    
    /** RECORD_ID */
    private static final int RECORD_ID = 1;

    /** DBHelper */
    private DatabaseHelper _OpenHelper = null;

    /**
     * 
     * DatabaseHelperクラス
     *
     */
    private static class DatabaseHelper extends SQLiteOpenHelper{

        /** DATABASE_NAME */
        private static final String DATABASE_NAME = "jsmc_moods.db";

        /** DATABASE_VERSION */
        private static final int DATABASE_VERSION = 2;

        /**
         * コンストラクタ
         * @param context Context
         */
        public DatabaseHelper(Context context) {
            // Version 2. A database created at version 1 is upgraded on first open, which empties
            // it.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Called when the database is created for the first time.
         * This is where the creation of tables and the initial population of the tables should happen.
         * @param db The database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // _ID is INTEGER PRIMARY KEY, which makes it the rowid returned by insert and used in
            // item URIs.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + MoodsColumns._ID + " INTEGER PRIMARY KEY,"
                    + MoodsColumns.SONG_ID + " INTEGER,"
                    + MoodsColumns.SUMMARY_MOOD_ID + " INTEGER,"
                    + MoodsColumns.DAP_SUMMARY_MOOD_ID + " INTEGER,"
                    + MoodsColumns.DETAIL_MOOD_ID + " INTEGER,"
                    + MoodsColumns.SABI_START + " INTEGER,"
                    + MoodsColumns.SABI_DURATION + " INTEGER,"
                    + MoodsColumns.PATH + " TEXT,"
                    + MoodsColumns.DATE_UPDATED + " INTEGER,"
                    + MoodsColumns.FILE_SIZE + " INTEGER,"
                    + MoodsColumns.TITLE + " TEXT,"
                    + MoodsColumns.ARTIST + " TEXT,"
                    + MoodsColumns.ALBUM + " TEXT,"
                    + MoodsColumns.ALBUM_ID + " INTEGER,"
                    + MoodsColumns.TRACK + " INTEGER,"
                    + MoodsColumns.DURATION + " INTEGER"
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
           
            // The upgrade drops all stored mood data and recreates an empty table, so rows must be
            // rebuilt afterwards.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    
    static {
      sUriMatcher.addURI(MoodsColumns.AUTHRITY, "moods", RECORDS);
      sUriMatcher.addURI(MoodsColumns.AUTHRITY, "moods/#", RECORD_ID);
    }
    
    /**
     * Return a new instance of the subclass of ContentProvider.
     * @return boolean
     * <p/>If the provider was successfully loaded, 
     * false if it fails (causes the original caller to get a null return from acquireContentProvider(Uri)).
     */
    @Override
    public boolean onCreate() {
        // The database is opened lazily by the helper on first access, not during provider
        // creation.
        _OpenHelper = new DatabaseHelper(getContext());
       
        return true;
    }
    
    /**
     * Implement this to handle requests to insert a new row.
     * @param uri The content:// URI of the insertion request.
     * @param values A set of column_name/value pairs to add to the database.
     * @return Uri of  newly inserted row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert accepts only the table URI. An item URI throws.
        if (sUriMatcher.match(uri) != RECORDS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        SQLiteDatabase db = _OpenHelper.getWritableDatabase(); // open the database
        // insert the initialValues into a new database row
        long rowId = db.insert(TABLE_NAME, null, values);
        if (rowId > 0) {
          Uri insertUri = ContentUris.withAppendedId(MoodsColumns.CONTENT_URI, rowId);
          // Observers of the table URI hear of the new row only if they registered for
          // descendants.
          getContext().getContentResolver().notifyChange(insertUri, null);
          return insertUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }
    
    /**
     * Implement this to handle query requests from clients.
     * @param uri The URI to query.
     * @param projection The list of columns to put into the cursor.
     * @param selection A selection criteria to apply when filtering rows.
     * @param selectionArgs null or selected args String[]
     * @param sortOrder How the rows in the cursor should be sorted.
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
            // The id is path segment 1 and digits only, because of "#". It is ANDed with any
            // caller selection.
            qb.appendWhere(MoodsColumns._ID + "=" + uri.getPathSegments().get(1));
        // Falls through on purpose, so both matches share the same query.
        case RECORDS:
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = _OpenHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, 
                                    selectionArgs, null, null, sortOrder);
        return cursor;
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
        SQLiteDatabase db = _OpenHelper.getWritableDatabase();
        int retCount = 0;
        
        int match = sUriMatcher.match(uri);
        switch(match){
            case RECORD_ID:
                String id = uri.getPathSegments().get(1);
                // The caller's where is wrapped in parentheses so its ORs stay inside the id
                // restriction, e.g. "_id=3 AND (SONG_ID=9 OR PATH=?)".
                retCount = db.delete(TABLE_NAME, MoodsColumns._ID + "=" + id
                        + (!TextUtils.isEmpty(where) ? 
                                " AND (" + where + ')' : ""), whereArgs);
                break;
            case RECORDS:
                // A null where removes every row.
                retCount = db.delete(TABLE_NAME, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return retCount;
    }
    
    /**
     * Implement this to handle requests to return the MIME type of the data at the given URI.
     * @param uri The URI to query.
     * @return String
     */
    @Override
    public String getType(Uri uri) {
        // Types follow the dir/item convention: the table URI gives CONTENT_TYPE and an item URI
        // gives CONTENT_ITEM_TYPE.
        int match = sUriMatcher.match(uri);
        switch(match){
        case RECORDS:
            return MoodsColumns.CONTENT_TYPE;
        case RECORD_ID:
            return MoodsColumns.CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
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
        SQLiteDatabase db = _OpenHelper.getWritableDatabase();

        int count = 0;
        
        int match = sUriMatcher.match(uri);
        switch(match){
        case RECORD_ID: {
            String id = uri.getPathSegments().get(1);
            // The id restriction is combined with the caller's clause in the same way as in
            // delete.
            count = db.update(TABLE_NAME, values, MoodsColumns._ID + "=" + id
                    + (!TextUtils.isEmpty(where) ? 
                            " AND (" + where + ')' : ""), whereArgs);
            break;
        }
        case RECORDS:
            // A null where updates every row in the table.
            count = db.update(TABLE_NAME, values, where, whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the request URI are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
