/*
 * Writes playlists and tracks through MusicDbService and reads them back. Playlists are saved with
 * id 0, and the test takes their stored ids from getPlaylists, which returns them here in
 * insertion order. Tracks are saved against a list id, so lookups and deletions by track apply to
 * one list only.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicDbServiceTest {

    @Test
    public void playlistRowsAreWrittenAndReadBack() {
        MusicDbService db = new MusicDbService(RuntimeEnvironment.getApplication());
        db.savePlaylist(new PlayListInfoModel(0, "Road", 0));
        db.savePlaylist(new PlayListInfoModel(0, "Night", 0));
        List<PlayListInfoModel> lists = db.getPlaylists();
        assertEquals(2, lists.size());
        // road holds the id the database assigned, and that id is later used as the list id for
        // tracks.
        int road = lists.get(0).getListId();
        assertEquals("Road", lists.get(0).getListName());

        PlayListInfoModel renamed = lists.get(1);
        renamed.setListName("Late");
        // The rename goes through the model read back from the database, so it carries the stored
        // id that updateMusicList needs.
        db.updateMusicList(renamed);
        assertEquals("Late", db.getPlaylists().get(1).getListName());

        db.saveMusic(new MusicInfoModel(42, 7, 3000, 205000, "Title", "Artist", "Album", "/music/a.mp3"), road);
        // This track, with null strings and zero sizes, belongs to the other list and must not
        // appear in road's list.
        db.saveMusic(new MusicInfoModel(43, 7, 0, 0, "Other", null, null, null), renamed.getListId());
        List<MusicInfoModel> tracks = db.getAllMusicByListId(road);
        assertEquals(1, tracks.size());
        MusicInfoModel track = tracks.get(0);
        assertEquals(42, track.getMusicId());
        assertEquals(7, track.getAlbumID());
        assertEquals(3000, track.getMusicSize());
        assertEquals(205000, track.getMusicDuration());
        assertEquals("Title|Artist|Album|/music/a.mp3",
                track.getMusicTitle() + "|" + track.getMusicArtist() + "|" + track.getMusicAlbum() + "|" + track.getMusicPath());

        // getMusicById matches both the track id and the list id: track 42 is found in road but
        // not in the renamed list.
        assertTrue(db.getMusicById(42, road));
        assertFalse(db.getMusicById(42, renamed.getListId()));
        db.deleteTrackFromPlaylist(road, 42);
        assertFalse(db.getMusicById(42, road));
        db.deletePlaylist(road);
        // After road is deleted only the renamed list remains.
        assertEquals(1, db.getPlaylists().size());
        db.close();
    }
}
