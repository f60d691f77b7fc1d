/*
 * Checks which rows the voice search queries return from the media and contacts providers for a
 * heard phrase. The Tables provider answers every query from one in-memory SQLite database and
 * turns the URI path into a table name. The tests therefore run exactly the selection, arguments
 * and sort order that the search code builds.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchUtilsTest {

    /** Media and contacts stand-in: each URI path is an SQLite table, queried as asked. */
    public static class Tables extends ContentProvider {
        /**
         * Static so that the provider instances Robolectric creates and the tests share one
         * database. setUp here and in JK_VoiceTest reassign it.
         */
        static SQLiteDatabase db;
        /**
         * Drops the leading slash and joins path segments with underscores. For example,
         * /external/audio/media becomes external_audio_media and /data/phones becomes data_phones.
         */
        static String table(Uri uri) { return uri.getPath().substring(1).replace('/', '_'); }
        @Override public boolean onCreate() { return true; }
        /**
         * Passes projection, selection, arguments and sort order straight to SQLite, with no
         * grouping or having clause. The write methods below do nothing, because the searches only
         * read.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return db.query(table(uri), p, s, a, null, null, o); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // create(null) opens a new in-memory database, so each test starts from only these rows.
        SQLiteDatabase db = Tables.db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE external_audio_media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, is_music INTEGER)");
        // Jude memo also contains jude but is marked as not music, so the title search must skip
        // it.
        db.execSQL("INSERT INTO external_audio_media (title, artist, album, is_music) VALUES ('Hey Jude', 'The Beatles', 'Past Masters', 1),"
                + " ('Jude memo', 'Me', 'Voice notes', 0), ('Yesterday', 'The Beatles', 'Help', 1)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, has_phone_number INTEGER)");
        // Anna Nophone starts with anna but has no phone number, and Joanna has anna only inside
        // the name, so a plain anna search finds Anna Bell alone.
        db.execSQL("INSERT INTO contacts (display_name, lookup, has_phone_number) VALUES ('Anna Bell', 'k1', 1), ('Joanna', 'k2', 1), ('Anna Nophone', 'k3', 0)");
        db.execSQL("CREATE TABLE data_phones (_id INTEGER PRIMARY KEY, data1 TEXT, data2 INTEGER, data3 TEXT, lookup TEXT)");
        // Anna Bell (k1) has two numbers and Joanna (k2) has one.
        db.execSQL("INSERT INTO data_phones (data1, data2, lookup) VALUES ('111', 1, 'k1'), ('222', 2, 'k1'), ('333', 2, 'k2')");
        Robolectric.buildContentProvider(Tables.class).create("media");
        Robolectric.buildContentProvider(Tables.class).create("com.android.contacts");
    }

    @Test
    public void musicSearchesMatchTheHeardPhraseInsideTheFieldAndSkipNonMusic() {
        try (Cursor c = VoiceSearchUtils.Search_Title_Cursor(context, "jude")) {
            // Two rows contain jude, and only one is returned because the memo is excluded by
            // is_music.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Hey Jude", c.getString(c.getColumnIndexOrThrow("title")));
        }
        try (Cursor c = VoiceSearchUtils.Search_Artist_Music_Cursor(context, "beatles")) {
            // beatles matches as part of the artist The Beatles on both music rows, while no album
            // name contains it.
            assertEquals(2, c.getCount());
        }
        try (Cursor c = VoiceSearchUtils.Search_Album_Music_Cursor(context, "beatles")) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void contactNamesMatchFromTheStartUnlessTheCallerAsksAnywhereAndNumbersFollowTheLookupKey() {
        try (Cursor c = VoiceSearchUtils.Search_Phone_Name_Cursor(context, "anna")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("k1", c.getString(c.getColumnIndexOrThrow("lookup")));
        }
        // A leading % lets the match start anywhere in the name, which adds Joanna, while Anna
        // Nophone stays out because she has no phone number. SQLite LIKE ignores ASCII case, so
        // anna matches Anna.
        try (Cursor c = VoiceSearchUtils.Search_Phone_Name_Cursor(context, "%anna")) {
            assertEquals(2, c.getCount());
        }
        // The number search takes a lookup key, not a name, and returns every phone row carrying
        // that key: two for k1.
        try (Cursor c = VoiceSearchUtils.Search_Phone_Num_Cursor(context, "k1")) {
            assertEquals(2, c.getCount());
        }
    }
}
