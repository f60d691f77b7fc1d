/*
 * Keeps an ordered array of MediaStore audio IDs and moves a current position and a prepared next
 * position through it, following the loop and shuffle flags. The array is filled either at once by
 * openAllSongs or in two steps: setCursor stores a cursor and openCursor() later consumes it. Each
 * move returns a fresh cursor for the chosen track from getCursorForId, and the caller must close
 * it. Shuffle avoids the last five remembered IDs by reading a small ring buffer that every move
 * writes to. Public state-changing methods are synchronized on the queue.
 */
package com.renvetro.jkts.jvcremoteapp.musicplayer;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.Random;

/**
 * A play queue over the music list on the device.
 */
public class MusicPlayQueue {

    /**
     * The constant outputs message to debug log.
     */
    static final String TAG = "MusicPlayQueue";

    /**
     * The enumeration for loop flag.
     */
    public enum LoopFlag {
        /**
         * Repeat the current track.
         */
        ONE,
        /**
         * Play all music repeatedly.
         */
        ALL,
        /**
         * No repeat.
         */
        OFF
    }

    /**
     * The enumeration for shuffle flag.
     */
    public enum ShuffleFlag {
        /**
         * Play the current playlist in order.
         */
        OFF,

        /**
         * Allows a current play track is to be played in random order by the current playlist.
         */
        ON
    }

    /**
     * Random source that never returns the same index twice in a row; it is shared by every
     * shuffle move.
     */
    private final Shuffler mRand = new Shuffler();
    /**
     * Projection for the per-track cursors that getCursorForId returns.
     */
    String[] mCursorCols = new String[]{
            "audio._id AS _id",
            MediaStore.Audio.ArtistColumns.ARTIST,
            MediaStore.Audio.AlbumColumns.ALBUM,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.MIME_TYPE,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.DURATION,

    };

    /**
     * Running write counter into mPlayHistory; it is taken modulo the buffer length, so it only
     * ever grows until reset.
     */
    int mIndexPlayHistory = 0;

    /**
     * Cursor handed over by setCursor and held until openCursor() turns it into mPlayList.
     */
    Cursor mCursor = null;
    int mCursorPosition = -1;

    private Context mContext = null;

    /**
     * Index of the current track, or -1 before a list is opened.
     */
    private int mPlayPos = -1;
    /**
     * Index of the track prepared after the current one; nextNextSong promotes it to current.
     */
    private int mPlayNextPos = -1;
    private LoopFlag mLoopFlag = LoopFlag.OFF;
    private ShuffleFlag mShuffleFlag = ShuffleFlag.OFF;

    private long[] mPlayList = null;
    /**
     * Ring buffer of the five most recently played IDs; -1 marks an empty slot after a reset.
     */
    private final long[] mPlayHistory = new long[5];

    MusicPlayQueue(Context context) {
        mContext = context;
    }

    /**
     * Releases the pending cursor and the play list.
     */
    public synchronized void release() {
        // Closes the pending cursor only; cursors already returned to callers are theirs to close.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
            mCursorPosition = -1;
        }
        mPlayList = null;
    }

    private static class Shuffler {

        private int mPrevious;
        private final Random mRandom = new Random();

        /**
         * Redraws while the result equals the previous one, unless interval is 1, where 0 is the
         * only value. Because mPrevious starts at 0, the first call with interval > 1 never
         * returns 0.
         */
        public int nextInt(int interval) {
            int ret;
            do {
                ret = mRandom.nextInt(interval);
            } while (ret == mPrevious && interval > 1);
            mPrevious = ret;
            return ret;
        }
    }

    /**
     * Linear scan of all five slots, matching by song ID rather than by position.
     */
    private boolean isPlayedInShuffleHistory(long songId) {
        for (int i = 0; i < mPlayHistory.length; i++) {
            if (mPlayHistory[i] == songId) {
                return true;
            }
        }
        return false;
    }

    private void rememberIt(int pos) {
        if (mPlayList == null || mPlayList.length == 0) {
            return;
        }
        // Writes circularly, e.g. the 7th remembered track lands in slot 6 % 5 = 1, overwriting
        // the 2nd.
        mPlayHistory[mIndexPlayHistory++ % mPlayHistory.length] = mPlayList[pos];
    }

    private int getNextShufflePosition() {
        int pos = mRand.nextInt(mPlayList.length);
        // History is only enforced for lists of 10 or more. With fewer tracks, five excluded IDs
        // could leave too few candidates, and the loop could spin for a long time or forever.
        if (mPlayList.length >= 10) {
            while (isPlayedInShuffleHistory(mPlayList[pos])) {
                pos = mRand.nextInt(mPlayList.length);
            }
        }
        return pos;
    }

    /**
     * Builds the play list from all music on the external storage.
     */
    public synchronized boolean openAllSongs(int playPos) {
        // Selects every row flagged as music and fetches only the _id column, which is all that
        // building the ID list needs.
        Cursor cursor = query(
                mContext,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID
                },
                MediaStore.Audio.Media.IS_MUSIC + "=1",
                null,
                null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }
            // Copies the IDs into mPlayList, so the cursor can be closed right after in the
            // finally block.
            openCursor(cursor, playPos);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Only stages the cursor and clears the list and history; nothing is read until openCursor()
     * runs, so the queue reports no list in between.
     */
    public synchronized void setCursor(Cursor cursor, int position) {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
            mCursorPosition = -1;
        }
        mPlayList = null;
        mIndexPlayHistory = 0;
        Arrays.fill(mPlayHistory, -1);
        mCursor = cursor;
        mCursorPosition = position;
    }

    /**
     * Closes and drops the staged cursor only on success; on failure it stays staged, and a later
     * call can retry it.
     */
    public synchronized boolean openCursor() {
        if (mCursor != null) {
            if (openCursor(mCursor, mCursorPosition)) {
                mCursor.close();
                mCursor = null;
                mCursorPosition = -1;
                return true;
            }
        }
        return false;
    }

    /**
     * Resets positions and history and replaces the list; used both for staged cursors and by
     * openAllSongs.
     */
    private boolean openCursor(Cursor cursor, int position) {
        mPlayPos = position;
        // Sets the prepared-next index one behind the start, so the first nextNextSong returns the
        // start track. E.g. position 3 gives next 2, and nextNextSong with ALL then yields track
        // 3.
        mPlayNextPos = mPlayPos - 1;
        mIndexPlayHistory = 0;
        Arrays.fill(mPlayHistory, -1);
        mPlayList = MusicUtil.getSongListForCursor(cursor);
        if (mPlayList == null || mPlayList.length == 0) {
            return false;
        }
        int pos = position;
        // The out-of-range fallback to 0 only picks which ID goes into history; mPlayPos keeps the
        // raw value, and getAudioID and currentSong check its range.
        if (position < 0 || position >= mPlayList.length) {
            pos = 0;
        }
        rememberIt(pos);
        return true;
    }

    public LoopFlag getLoopFlag() {
        return mLoopFlag;
    }

    public synchronized void setLoopFlag(LoopFlag loop) {
        mLoopFlag = loop;
    }

    public ShuffleFlag getShuffleFlag() {
        return mShuffleFlag;
    }

    public synchronized void setShuffleFlag(ShuffleFlag shuffle) {
        mShuffleFlag = shuffle;
    }

    /**
     * Returns -2 when no list is opened and -1 when the list is empty, to tell these apart from a
     * real index.
     */
    public synchronized int getPlayPosition() {
        if (mPlayList == null) {
            return -2;
        }
        if (mPlayList.length == 0) {
            return -1;
        }
        return mPlayPos;
    }

    public synchronized int getPlayListNo() {
        if (mPlayList == null) {
            return 0;
        }
        if (mPlayList.length == 0) {
            return 0;
        }
        return mPlayList.length;
    }

    /**
     * Returns -1 when there is no list or the current index falls outside it.
     */
    public synchronized long getAudioID() {
        if (mPlayList == null) {
            return -1;
        }
        if (mPlayList.length == 0 || mPlayPos < 0 || mPlayPos >= mPlayList.length) {
            return -1;
        }
        return mPlayList[mPlayPos];
    }

    public synchronized Cursor currentSong() {
        if (mPlayList == null) {
            return null;
        }
        if (mPlayList.length == 0 || mPlayPos < 0 || mPlayPos >= mPlayList.length) {
            return null;
        }
        return getCursorForId(mPlayList[mPlayPos]);
    }

    /**
     * Moves to the next track and returns its cursor.
     */
    public synchronized Cursor nextSong(boolean isUserTrigger) {
        // With shuffle on, the loop flag is ignored and a random index other than the last one
        // drawn becomes current.
        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }
        if (mShuffleFlag == ShuffleFlag.ON) {
            mPlayPos = getNextShufflePosition();
            mPlayNextPos = mPlayPos;
            rememberIt(mPlayPos);
            return getCursorForId(mPlayList[mPlayPos]);
        }

        // A user-triggered skip advances even in ONE mode. The OFF branch also wraps to 0, e.g.
        // length 3 at index 2 goes to 0. ONE without a trigger keeps the index and returns the
        // same track again.
        if (mLoopFlag == LoopFlag.ALL || isUserTrigger) {
            if (mPlayPos + 1 >= mPlayList.length) {
                mPlayPos = 0;
            } else {
                mPlayPos++;
            }
        } else if (mLoopFlag == LoopFlag.OFF) {
            if (mPlayPos + 1 >= mPlayList.length) {
                mPlayPos = 0;
            } else {
                mPlayPos++;
            }
        } else if (mLoopFlag == LoopFlag.ONE) {
        }
        mPlayNextPos = mPlayPos;
        rememberIt(mPlayPos);
        return getCursorForId(mPlayList[mPlayPos]);
    }

    /**
     * Promotes the prepared track to current and prepares the one after it; the returned cursor is
     * for the new prepared track.
     */
    public synchronized Cursor nextNextSong() {
        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }
        int pos = mPlayNextPos;
        if (mShuffleFlag == ShuffleFlag.ON) {
            pos = getNextShufflePosition();
            mPlayPos = mPlayNextPos;
            mPlayNextPos = pos;
            rememberIt(mPlayNextPos);
            return getCursorForId(mPlayList[mPlayNextPos]);
        }
        // E.g. length 4 with next at 3: current becomes 3 and next wraps to 0.
        if (mLoopFlag == LoopFlag.ALL) {
            if (mPlayNextPos + 1 >= mPlayList.length) {
                pos = 0;
            } else {
                pos = mPlayNextPos + 1;
            }
            mPlayPos = mPlayNextPos;
            mPlayNextPos = pos;
        } else if (mLoopFlag == LoopFlag.OFF) {
            // At the end in OFF mode the last track becomes current and the next index resets to
            // 0, but null is returned, so no further track is prepared.
            if (mPlayNextPos + 1 >= mPlayList.length) {
                mPlayPos = mPlayNextPos;
                mPlayNextPos = 0;
                return null;
            } else {
                pos = mPlayNextPos + 1;
            }
            mPlayPos = mPlayNextPos;
            mPlayNextPos = pos;
        } else if (mLoopFlag == LoopFlag.ONE) {
        }
        // In ONE mode both indexes stay unchanged, so the same prepared track is returned again.
        rememberIt(pos);
        return getCursorForId(mPlayList[pos]);
    }

    /**
     * Returns the previous track
     */
    public synchronized Cursor previousSong(boolean isUserTrigger) {
        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }
        if (mShuffleFlag == ShuffleFlag.ON) {
            mPlayPos = getNextShufflePosition();
            mPlayNextPos = mPlayPos;
            rememberIt(mPlayPos);
            return getCursorForId(mPlayList[mPlayPos]);
        }
        // Mirror of nextSong: it wraps from 0 to the last index. In OFF mode without a user
        // trigger it returns null at index 0 and leaves the position unchanged.
        if (mLoopFlag == LoopFlag.ALL || isUserTrigger) {
            if (mPlayPos - 1 < 0) {
                mPlayPos = mPlayList.length - 1;
            } else {
                mPlayPos--;
            }
        } else if (mLoopFlag == LoopFlag.OFF) {
            if (mPlayPos - 1 < 0) {
                return null;
            } else {
                mPlayPos--;
            }
        } else if (mLoopFlag == LoopFlag.ONE) {
        }
        mPlayNextPos = mPlayPos;
        rememberIt(mPlayPos);
        return getCursorForId(mPlayList[mPlayPos]);
    }

    /**
     * A positive limit is sent as a "limit" query parameter on the URI. Providers that reject the
     * query with UnsupportedOperationException yield null instead of an exception.
     */
    private Cursor query(Context context, Uri mediaUri, String[] sProjection,
                         String aSelection, String[] aSelectionArgs, String aSortOrder, int limit) {
        try {
            ContentResolver aResolver = context.getContentResolver();
            if (aResolver == null) {
                return null;
            }
            Uri aUri;
            if (limit > 0) {
                aUri = mediaUri.buildUpon()
                        .appendQueryParameter("limit", "" + limit).build();
            } else {
                aUri = mediaUri;
            }
            return aResolver.query(aUri, sProjection, aSelection, aSelectionArgs, aSortOrder);
        } catch (UnsupportedOperationException ex) {
            return null;
        }
    }

    private Cursor query(Context context, Uri mediaUri, String[] sProjection,
                         String aSelection, String[] aSelectionArgs, String aSortOrder) {
        return query(
                context,
                mediaUri,
                sProjection,
                aSelection,
                aSelectionArgs,
                aSortOrder,
                0);
    }

    /**
     * Returns a cursor already moved to its first row, or null when the ID no longer exists or the
     * query fails.
     */
    private Cursor getCursorForId(long lid) {
        String id = String.valueOf(lid);

        Cursor c = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                mCursorCols,
                "_id=" + id,
                null,
                null
        );

        if (c != null) {
            if (c.getCount() >= 1) {
                // We found the song, but the cursor is positioned before the first entry
                c.moveToFirst();
            } else {
                // We didn't find the song -- don't return a bogus cursor.
                c.close();
                c = null;
            }
        }

        return c;
    }
}
