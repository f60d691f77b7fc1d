/*
 * Exercises the cursor builders that turn an artist, album, playlist and list-type selection into
 * a query over the media provider, and the lookup of one song's details by file path. A content
 * provider registered under the MediaStore authority holds five audio rows, one of them marked as
 * not music. The tests check which ids each cursor returns and in what order. Playlist rows come
 * from the app's own music database, which MusicDbService fills before the query runs.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicJobsTest;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts one row through the media provider. Every row gets a duration of 205000 ms and the
     * path /music/<title>.mp3, which mediaInfosAreReadByPath then looks up.
     */
    private void insert(long id, long album, long artist, int track, String title, int isMusic) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("album_id", album);
        values.put("artist_id", artist);
        values.put("track", track);
        values.put("duration", 205000);
        values.put("title", title);
        values.put("_data", "/music/" + title + ".mp3");
        values.put("is_music", isMusic);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads each row's id by position through getMusicID, then closes the cursor, so a cursor
     * passed in here cannot be used again.
     */
    private static List<Integer> ids(Cursor cursor) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            ids.add(AudioPlayerUtils.getMusicID(cursor, i));
        }
        cursor.close();
        return ids;
    }

    @Before
    public void setUp() {
        // Registers the library provider under MediaStore.AUTHORITY, so the external audio URI
        // used by insert and by the code under test resolves to it.
        Robolectric.setupContentProvider(LocalMusicJobsTest.Library.class, MediaStore.AUTHORITY);
        insert(1, 10, 100, 2, "Delta", 1);
        insert(2, 10, 200, 1, "Bravo", 1);
        insert(3, 20, 100, 1, "Alpha", 1);
        insert(4, 10, 100, 3, "Charlie", 1);
        insert(5, 10, 100, 4, "Ringtone", 0);
    }

    @Test
    public void queueCursorsFollowTheIdsSetAndTheListOrder() {
        // Ids of 0 or less are unset: all music by title, without the non-music row.
        assertEquals(List.of(3, 2, 4, 1), ids(AudioPlayerUtils.getCursor(context, -1, 0, -1, -1)));
        // A list type of -1 with all ids unset must give the same ids, in the same order, as the
        // default music cursor.
        assertEquals(ids(AudioPlayerUtils.getDefaultCursor_Music(context)), ids(AudioPlayerUtils.getLCursor(context, -1, -1, -1, -1)));
        // An album in track order; with an artist only that artist's tracks on it.
        assertEquals(List.of(2, 1, 4), ids(AudioPlayerUtils.getLCursor(context, -1, 10, -1, -1)));
        assertEquals(List.of(1, 4), ids(AudioPlayerUtils.getCursor(context, 100, 10, -1, -1)));
        // The default music cursor has no row at position 4, so getMusicID answers -1 there
        // instead of returning the Ringtone row's id 5.
        assertEquals(-1, AudioPlayerUtils.getMusicID(AudioPlayerUtils.getDefaultCursor_Music(context), 4));

        // The mood-blender pick is the selection MoodSelection stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("MoodSelection", "( _data == ? ) OR ( _data == ? )").putInt("MoodSelectioncount", 2)
                .putString("MoodSelectionArgs0", "/music/Charlie.mp3").putString("MoodSelectionArgs1", "/music/Delta.mp3")
                .putString("MoodSortOrder", "title DESC").commit();
        // The stored selection matches Charlie and Delta by path. The count of 2 goes with the two
        // MoodSelectionArgs keys, and the sort order title DESC puts Delta (id 1) before Charlie
        // (id 4).
        assertEquals(List.of(1, 4), ids(AudioPlayerUtils.getCursor(context, -1, -1, -1, AudioPlayerUtils.MOOD_BLENDER)));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("MoodSelectioncount", 0).commit();
        // With the count set to 0, the mood-blender request gives null, not an empty cursor.
        assertNull(AudioPlayerUtils.getCursor(context, -1, -1, -1, AudioPlayerUtils.MOOD_BLENDER));

        // A playlist is its listmusic rows, in the order they were added; ids come from musicId.
        MusicDbService db = new MusicDbService(context);
        // The second argument groups the rows: Charlie and then Alpha go under 7 and Bravo under
        // 8, and the query for 7 must leave Bravo out.
        db.saveMusic(new MusicInfoModel(4, 10, 0, 205000, "Charlie", null, null, "/music/Charlie.mp3"), 7);
        db.saveMusic(new MusicInfoModel(3, 20, 0, 205000, "Alpha", null, null, "/music/Alpha.mp3"), 7);
        db.saveMusic(new MusicInfoModel(2, 10, 0, 205000, "Bravo", null, null, "/music/Bravo.mp3"), 8);
        db.close();
        // With a playlist id set, artist 100 and album 10 do not filter the rows: Alpha is on
        // album 20 and is still returned, in the order it was saved.
        assertEquals(List.of(4, 3), ids(AudioPlayerUtils.getCursor(context, 100, 10, 7, -1)));
    }

    @Test
    public void mediaInfosAreReadByPath() {
        assertEquals(3, AudioPlayerUtils.getMediaInfos(context, "/music/Alpha.mp3", false).getTrackID());
        // Alpha was inserted with id 3. Its 205000 ms duration is 205 s, which is 3 min 25 s and
        // formats as 03:25.
        assertEquals("03:25", AudioPlayerUtils.toTime(AudioPlayerUtils.getMediaInfos(context, "/music/Alpha.mp3", false).getDuration()));
        // A path with no matching row still gives an info object, with track id -1, when the flag
        // is true.
        assertEquals(-1, AudioPlayerUtils.getMediaInfos(context, "/music/none.mp3", true).getTrackID());
    }
}
