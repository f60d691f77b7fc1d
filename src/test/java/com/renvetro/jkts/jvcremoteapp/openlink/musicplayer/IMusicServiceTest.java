/*
 * Checks the IMusicService binder in both of its forms. asInterface returns the Stub itself when
 * the object is local, and wraps any other binder in a proxy whose calls are written to a Parcel,
 * handled by the Stub's onTransact and read back. FakeService records the arguments of the load
 * calls as a string, fills out-arrays and returns fixed values, so every assertion compares what
 * crossed the parcel with what the fake set. Values beyond int range, negative values and null
 * strings check that longs, signs and nulls survive the trip, and the bitmap checks a Parcelable
 * return value.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMusicServiceTest {

    /** A service answering the calls under test; the other calls do nothing. */
    static class FakeService extends IMusicService.Stub {
        /**
         * Holds the last load call's arguments joined with commas, so a single string comparison
         * checks both their order and their values.
         */
        String loaded;
        /**
         * null until the test sets it, so the first getArtwork call returns null.
         */
        Bitmap artwork;
        public void loadDefPlayQueue(boolean startPlay) {}
        public void loadDefLPlayQueue(boolean startPlay) {}
        public void loadPlayQueue(int i, int ar, int al, int pl, int mo, boolean s) { loaded = i + "," + ar + "," + al + "," + pl + "," + mo + "," + s; }
        public void loadLPlayQueue(int i, long ar, long al, long pl, long mo, boolean s) { loaded = i + "," + ar + "," + al + "," + pl + "," + mo + "," + s; }
        /**
         * Writes only index 0 of each array; the test sees these values only if the proxy copies
         * the arrays back out of the reply.
         */
        public boolean getPlayQueueInfo(int[] i, int[] ar, int[] al, int[] pl, int[] mo) { i[0] = 7; ar[0] = 1; al[0] = 2; pl[0] = 3; mo[0] = 4; return true; }
        /**
         * -1 checks that the sign survives, and 1L << 40 does not fit in an int.
         */
        public boolean getLPlayQueueInfo(int[] i, long[] ar, long[] al, long[] pl, long[] mo) { i[0] = 9; ar[0] = -1L; al[0] = 1L << 40; pl[0] = 5L; mo[0] = 14L; return true; }
        public String getMusicPath() { return null; }
        /**
         * 1L << 33 = 8589934592, which lies outside int range, so any narrowing on the way back
         * would show.
         */
        public long getTrackID() { return 1L << 33; }
        public String getTrackName() { return "Song"; }
        public String getAlbumName() { return null; }
        public String getArtistName() { return null; }
        public Bitmap getArtwork() { return artwork; }
        public int getPosition() { return 0; }
        public int getDuration() { return 0; }
        public String getLoopFlag() { return "ALL"; }
        public String getShuffleFlag() { return null; }
        public boolean isInitial() { return false; }
        public boolean isReady() { return false; }
        public boolean isMusicPlaying() { return true; }
        public void stop() {}
        public void pause() {}
        public void play() {}
        public void prev() {}
        public void next() {}
        public int getSessionID() { return 0; }
        public boolean isAudioEffectAvailable() { return false; }
        public void suspend() {}
        public void resume() {}
    }

    /** A binder in front of the service that is not found locally, so calls go through a Proxy. */
    private static IBinder remote(final IMusicService.Stub service) {
        // No interface is attached to this Binder, so queryLocalInterface finds nothing and
        // asInterface builds a proxy. Each transaction is handed to service.transact, which runs
        // the Stub's onTransact on the same parcels.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyCarriesArgumentsOutArraysAndBitmapBack() throws RemoteException {
        FakeService service = new FakeService();
        assertSame(service, IMusicService.Stub.asInterface(service));
        IMusicService proxy = IMusicService.Stub.asInterface(remote(service));
        assertFalse(proxy instanceof IMusicService.Stub);

        // 1L << 35 is 34359738368, as the expected string spells out.
        proxy.loadLPlayQueue(3, 11L, 1L << 35, -1L, 14L, true);
        assertEquals("3,11,34359738368,-1,14,true", service.loaded);
        proxy.loadPlayQueue(0, -1, 2, -1, -1, false);
        assertEquals("0,-1,2,-1,-1,false", service.loaded);

        int[] index = new int[1], artist = new int[1], album = new int[1], playlist = new int[1], mood = new int[1];
        assertTrue(proxy.getPlayQueueInfo(index, artist, album, playlist, mood));
        assertArrayEquals(new int[] {7, 1, 2, 3, 4}, new int[] {index[0], artist[0], album[0], playlist[0], mood[0]});
        long[] lArtist = new long[1], lAlbum = new long[1], lPlaylist = new long[1], lMood = new long[1];
        // index is reused and overwritten with 9 by this call.
        assertTrue(proxy.getLPlayQueueInfo(index, lArtist, lAlbum, lPlaylist, lMood));
        assertArrayEquals(new long[] {9, -1L, 1L << 40, 5L, 14L}, new long[] {index[0], lArtist[0], lAlbum[0], lPlaylist[0], lMood[0]});

        assertEquals(1L << 33, proxy.getTrackID());
        assertEquals("Song", proxy.getTrackName());
        assertNull(proxy.getMusicPath());
        assertEquals("ALL", proxy.getLoopFlag());
        assertTrue(proxy.isMusicPlaying());

        assertNull(proxy.getArtwork());
        service.artwork = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Filling with red and reading the pixel at (2, 1) checks the bitmap's contents, not only
        // its size.
        service.artwork.eraseColor(Color.RED);
        Bitmap artwork = proxy.getArtwork();
        assertEquals(4, artwork.getWidth());
        assertEquals(3, artwork.getHeight());
        assertEquals(Color.RED, artwork.getPixel(2, 1));
    }
}
