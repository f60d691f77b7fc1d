/*
 * Exercises the moods provider through the application ContentResolver, so every request goes
 * through URI matching. The collection URI serves inserts and full queries, while an item URI with
 * an id appended serves single-row update, query, delete and getType. Each insert returns the new
 * row's item URI, which the test reuses.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoodsProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insertSong(String title, int songId) {
        ContentValues values = new ContentValues();
        values.put(MoodsColumns.TITLE, title);
        values.put(MoodsColumns.SONG_ID, songId);
        return resolver.insert(MoodsColumns.CONTENT_URI, values);
    }

    @Test
    public void rowsInsertedThroughTheResolverAreQueriedUpdatedAndDeletedById() {
        Uri first = insertSong("First", 1);
        insertSong("Second", 2);

        // The rows are sorted by SONG_ID, and try-with-resources closes the cursor.
        try (Cursor all = resolver.query(MoodsColumns.CONTENT_URI, null, null, null, MoodsColumns.SONG_ID)) {
            assertEquals(2, all.getCount());
        }
        ContentValues renamed = new ContentValues();
        renamed.put(MoodsColumns.TITLE, "Renamed");
        // An update on the item URI changes only that row, so the count is 1 even though two rows
        // exist.
        assertEquals(1, resolver.update(first, renamed, null, null));
        try (Cursor one = resolver.query(first, new String[] {MoodsColumns.TITLE}, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("Renamed", one.getString(0));
            assertEquals(1, one.getCount());
        }
        // The caller's where is ANDed with the id: a where that misses deletes nothing.
        assertEquals(0, resolver.delete(first, MoodsColumns.SONG_ID + "=?", new String[] {"2"}));
        // With a where clause that matches, the one row under this id is deleted.
        assertEquals(1, resolver.delete(first, MoodsColumns.SONG_ID + "=?", new String[] {"1"}));
        // No row 9 exists, so the type is decided by the shape of the URI alone.
        assertEquals(MoodsColumns.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(MoodsColumns.CONTENT_URI, 9)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void insertOnAnItemUriIsRefused() {
        insertSong("Item", 1);
        // The collection insert on the line before succeeds, so the exception can come only from
        // inserting on an item URI.
        resolver.insert(ContentUris.withAppendedId(MoodsColumns.CONTENT_URI, 1), new ContentValues());
    }
}
