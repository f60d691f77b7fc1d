/*
 * Runs SongProducer on a CancelableThread against a fake media store that holds one song. It
 * records the event bits the producer raises through an EventFlags subclass and the results it
 * reports to its callback, then counts the rows queued in the analyzing-songs provider. One test
 * cancels the thread before it starts and checks that nothing is queued or raised. Another runs
 * MoodVacuumer over the moods provider and checks which rows survive.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renvetro.jkts.jvcremoteapp.openlink.providers.AnalyzingSongsColumns;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;
import com.renvetro.jkts.jvcremoteapp.tools.CancelableThread;
import com.renvetro.jkts.jvcremoteapp.tools.EventFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongProducerTest {

    /** The media store holding one song, id 42 (genres: none). */
    public static class OneSongMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only media-table uris get a row. Any other uri, the genre lookups among them, gets
            // null.
            if (!uri.getPath().startsWith("/external/audio/media")) {
                return null;
            }
            MatrixCursor c = new MatrixCursor(projection);
            // The values match the caller's projection by position, and addRow throws unless it
            // has exactly eight columns.
            c.addRow(new Object[] {42L, "/music/song.mp3", "Song", "Artist", "Album", 7L, 1, 180000L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /** The bits the producer raised, in order. */
    private final List<Integer> raised = new ArrayList<>();
    /**
     * Records each bit before calling super, so the order of the raised bits is kept and waiters
     * are still woken.
     */
    private final EventFlags flags = new EventFlags() {
        @Override
        public synchronized void setFlag(int bit) {
            raised.add(bit);
            super.setFlag(bit);
        }
    };
    private final List<SongProducer.Callback.RESULT> results = new ArrayList<>();
    private final SongProducer.Callback callback = new SongProducer.Callback() {
        @Override public void onStart(int count) { }
        @Override public void onFinish(RESULT result) { results.add(result); }
    };

    @Before
    public void mountMedia() {
        // Marks external storage as mounted and registers the fake under the MediaStore authority
        // before each test, so the producer finds the song.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(OneSongMediaStore.class, MediaStore.AUTHORITY);
    }

    private int queuedSongs() {
        // try-with-resources closes the cursor. Only the first row's STATUS and GENRE are checked,
        // and the count covers every queued row.
        try (Cursor c = resolver.query(AnalyzingSongsColumns.CONTENT_URI, new String[] {"STATUS", "GENRE"}, null, null, null)) {
            if (c.moveToFirst()) {
                assertEquals(1, c.getInt(0));
                assertEquals("", c.getString(1));
            }
            return c.getCount();
        }
    }

    @Test
    public void aSongToAnalyzeIsQueuedAndTheWaitingConsumerIsWokenWithDataAndEnd() throws Exception {
        CancelableThread thread = new CancelableThread(new SongProducer(context, flags, -1, callback));
        thread.start();
        // join waits for the producer to finish, so the raised bits, results and queued rows are
        // final when checked.
        thread.join();
        assertEquals(Arrays.asList(SongProducer.EVENT_SET_DATA, SongProducer.EVENT_END), raised);
        assertEquals(SongProducer.Callback.RESULT.RESULT_OK, results.get(0));
        assertEquals(1, queuedSongs());
    }

    @Test
    public void aCancelledThreadStopsBeforeQueuingAndRaisesNoEvent() throws Exception {
        CancelableThread thread = new CancelableThread(new SongProducer(context, flags, -1, callback));
        // The volatile flag is set before start, so the producer sees it on its first canceled()
        // check.
        thread.cancel();
        thread.start();
        thread.join();
        assertEquals(SongProducer.Callback.RESULT.RESULT_CANCEL, results.get(0));
        assertTrue(raised.isEmpty());
        assertEquals(0, queuedSongs());
        // canceled() reads the calling thread, which here is the test thread, not a
        // CancelableThread, so it is false.
        assertFalse(CancelableThread.canceled());
    }

    @Test
    public void theVacuumerDropsMoodRowsWhoseFileIsGone() {
        ContentValues gone = new ContentValues();
        gone.put(MoodsColumns.PATH, "/nowhere/gone.mp3");
        resolver.insert(MoodsColumns.CONTENT_URI, gone);
        ContentValues noPath = new ContentValues();
        noPath.put(MoodsColumns.TITLE, "No path");
        resolver.insert(MoodsColumns.CONTENT_URI, noPath);
        // run() is called on the test thread, so the cleanup is finished before the query below.
        new MoodVacuumer(context, null).run();
        try (Cursor c = resolver.query(MoodsColumns.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount()); // the row without a path is kept
        }
    }
}
