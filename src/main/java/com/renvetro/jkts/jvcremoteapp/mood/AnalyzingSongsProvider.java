/*
 * Exposes one SQLite table of songs through a content provider, addressed by a collection URI
 * ending in songs and a single-row URI ending in songs/ plus a numeric row id. Every CRUD method
 * first classifies the URI with the shared static matcher and throws IllegalArgumentException for
 * anything else. It then works on the one table through the helper created in onCreate. Insert,
 * delete and update post a change notification on the content resolver so observers of the
 * affected URI can requery.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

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

public class AnalyzingSongsProvider extends ContentProvider {

	private static final String TABLE_NAME            = "analyzing";
	private static final int    RECORDS               = 0;
	private static final int    RECORD_ID             = 1;
	/**
	 * Maps the authority plus path to a code: songs gives RECORDS, songs/# gives RECORD_ID where #
	 * matches only a run of digits, and any other URI yields NO_MATCH, which each method turns
	 * into IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
    	sUriMatcher.addURI("com.renvetro.jkts.jvcremoteapp.mood.analyzingsongsprovider", "songs",    RECORDS);
    	sUriMatcher.addURI("com.renvetro.jkts.jvcremoteapp.mood.analyzingsongsprovider", "songs/#",  RECORD_ID);
    }
	
    /**
     * Set in onCreate; the helper opens or creates the database file only on the first
     * getWritableDatabase or getReadableDatabase call made by a CRUD method.
     */
    private DatabaseHelper _openHelper = null;

    /**
     * SQLite Open Helper.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME    = "jsmc_analyzing.db";
        private static final int    DATABASE_VERSION = 1;
        
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder(512);
            sql.append("CREATE TABLE " + TABLE_NAME + " (");
            // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so rows inserted
            // without an _id get the next rowid automatically and insert can build its result URI
            // from it.
            sql.append("_id INTEGER PRIMARY KEY");
            sql.append(",SONG_ID INTEGER");
            sql.append(",STATUS INTEGER");
            sql.append(",TITLE TEXT");
            sql.append(",ARTIST TEXT");
            sql.append(",ALBUM TEXT");
            sql.append(",ALBUM_ID INTEGER");
            sql.append(",TRACK INTEGER");
            sql.append(",DURATION INTEGER");
            sql.append(",PATH TEXT");
            sql.append(",GENRE TEXT");
            sql.append(");");
            db.execSQL(sql.toString());
        }
        
        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops and recreates the table rather than migrating, so stored rows do not survive a
            // change of DATABASE_VERSION.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        _openHelper = new DatabaseHelper(getContext());
        // Returning true reports a successful start; no database work happens here.
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri ret = null;
        // Only the collection URI accepts inserts; inserting at songs/5 throws, because the row id
        // comes from the database, not from the caller.
        if (sUriMatcher.match(uri) != RECORDS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        long id = db.insert(TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure; any id not above zero is raised as
        // SQLException instead of returning null.
        if (id > 0) {
            // For id 7 this yields AnalyzingSongsColumns.CONTENT_URI with /7 appended, a URI
            // callers can pass back to query, update or delete.
            ret = ContentUris.withAppendedId(AnalyzingSongsColumns.CONTENT_URI, id);
            getContext().getContentResolver().notifyChange(ret, null);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
        return ret;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        case RECORDS:
            // The caller's where and whereArgs pass through unchanged, so a null where deletes
            // every row; the count is the number of rows removed.
            count = db.delete(TABLE_NAME, where, whereArgs);
            break;
        case RECORD_ID:
            // Segment 0 is songs and segment 1 is the digits the # wildcard matched, so the id is
            // numeric here.
            String id = uri.getPathSegments().get(1);
            // The row test is combined with the caller's condition in parentheses, e.g. id 5 with
            // where STATUS=? gives _id=5 AND (STATUS=?); whereArgs bind only the caller's
            // placeholders.
            count = db.delete(TABLE_NAME, "_id=" + id
                                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                                whereArgs);
            break;
        default:
            throw new IllegalArgumentException( "Unknown URI " + uri);
        }
        // Observers of the given URI are notified even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String ret = null;
        switch (sUriMatcher.match(uri)) {
        case RECORDS:
            // Directory MIME type for the collection; the item type below is for a single row,
            // matching what ContentResolver.getType callers expect.
            ret = "vnd.android.cursor.dir/vnd.jvcremoteapp.mood.songs";
            break;
        case RECORD_ID:
            ret = "vnd.android.cursor.item/vnd.jvcremoteapp.mood.songs";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
	                        String[] selectionArgs, String sortOrder) {
        // The builder lets a single-row URI add its _id restriction via appendWhere while the
        // caller's selection is still applied and ANDed with it.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables(TABLE_NAME);
        switch(sUriMatcher.match(uri)) {
	        case RECORDS:
	            break;
	        case RECORD_ID:
	        	qBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
	            break;
	        default:
        		throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        // No grouping or having is applied; the caller owns the returned cursor and must close it.
        Cursor ret = qBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
	        case RECORDS:
	            // Mirrors delete: the collection URI updates every row matching where, a row URI
	            // prefixes the _id test to the caller's condition, and the count is the number of
	            // rows changed.
	            count = db.update(TABLE_NAME, values, where, whereArgs);
	            break;
	        case RECORD_ID:
	            String id = uri.getPathSegments().get(1);
	            count = db.update( TABLE_NAME, values, "_id=" + id
	                                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
	                                    whereArgs);
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
}
