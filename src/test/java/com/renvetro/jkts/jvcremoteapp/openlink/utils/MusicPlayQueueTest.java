/*
 * Tests how the play queue moves through a cursor of songs under the repeat and shuffle settings.
 * The media provider holds twelve music rows with ids 1 to 12 and titles 01 to 12, so title order
 * matches id order. open hands the queue a cursor of the first n ids and a start position. Each
 * move returns a cursor for the chosen song, which id reads and closes. The flags are set before
 * open, and they stay in force across later open calls.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayQueueTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One queue serves all steps of a test: each open replaces the cursor and position but keeps
     * the flags set earlier.
     */
    private final MusicPlayQueue queue = new MusicPlayQueue(context);

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(LocalMusicJobsTest.Library.class, MediaStore.AUTHORITY);
        for (int id = 1; id <= 12; id++) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            // Two-digit titles keep text sort order equal to numeric order, for example 02 before
            // 10.
            values.put("title", String.format("%02d", id));
            values.put("is_music", 1);
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** Opens the queue on the given number of songs (ids 1..n by title) at a position. */
    private void open(int songs, int position) {
        queue.setCursor(context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, "_id <= ?", new String[] {String.valueOf(songs)}, "title"), position);
        assertTrue(queue.openCursor());
    }

    /**
     * Reads the id and closes the cursor the queue returned. It is only called on results the test
     * expects to be non-null.
     */
    private static long id(Cursor song) {
        long id = MusicUtil.getMusicID(song);
        song.close();
        return id;
    }

    @Test
    public void repeatDecidesWhereNextAndPreviousGo() {
        // Before any cursor is opened, the position reads -2.
        assertEquals(-2, queue.getPlayPosition());
        queue.setShuffleFlag(MusicPlayQueue.ShuffleFlag.OFF);
        queue.setLoopFlag(MusicPlayQueue.LoopFlag.OFF);
        open(3, 2);
        // Opened at position 2 of three songs, the queue starts on id 3, the last one.
        assertEquals(3, queue.getAudioID());
        // With repeat off, next without force still wraps from id 3 to id 1. previous without
        // force from the first song gives null and leaves the position at 0, while a forced
        // previous wraps back to id 3.
        assertEquals(1, id(queue.nextSong(false)));
        assertNull(queue.previousSong(false));
        assertEquals(0, queue.getPlayPosition());
        assertEquals(3, id(queue.previousSong(true)));

        queue.setLoopFlag(MusicPlayQueue.LoopFlag.ALL);
        // Repeat all wraps both ways: next from id 3 gives id 1, and previous from id 1 gives id
        // 3.
        assertEquals(1, id(queue.nextSong(false)));
        assertEquals(3, id(queue.previousSong(false)));

        // Repeat one keeps the song unless the user forces a skip.
        queue.setLoopFlag(MusicPlayQueue.LoopFlag.ONE);
        assertEquals(3, id(queue.nextSong(false)));
        assertEquals(3, id(queue.previousSong(false)));
        assertEquals(1, id(queue.nextSong(true)));

        // Gapless chaining with repeat off stops at the end of the list.
        queue.setLoopFlag(MusicPlayQueue.LoopFlag.OFF);
        open(3, 1);
        // Opened at position 1, successive nextNextSong calls give ids 2 and then 3, then null at
        // the end of the list, with the position left on index 2.
        assertEquals(2, id(queue.nextNextSong()));
        assertEquals(3, id(queue.nextNextSong()));
        assertNull(queue.nextNextSong());
        assertEquals(2, queue.getPlayPosition());
    }

    @Test
    public void shuffleRepeatsNoneOfTheLastFiveSongs() {
        queue.setLoopFlag(MusicPlayQueue.LoopFlag.OFF);
        queue.setShuffleFlag(MusicPlayQueue.ShuffleFlag.ON);
        open(12, 0);
        // Forty moves alternate between previous and next, starting from the first song.
        long[] played = new long[40];
        played[0] = queue.getAudioID();
        for (int i = 1; i < played.length; i++) {
            played[i] = id(i % 2 == 0 ? queue.nextSong(false) : queue.previousSong(false));
        }
        // Slides a six-wide window over the forty ids: a set of size 6 means no id repeats inside
        // it, so no song comes back within five moves of its last play, even when stepping back.
        for (int i = 0; i + 6 <= played.length; i++) {
            Set<Long> window = new HashSet<>();
            for (int j = i; j < i + 6; j++) {
                window.add(played[j]);
            }
            assertEquals(6, window.size());
        }
    }
}
