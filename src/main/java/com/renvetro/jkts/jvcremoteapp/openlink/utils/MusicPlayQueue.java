/*
 * Holds a list of MediaStore audio ids and the current and next positions in it, and decides which
 * track follows under the shuffle and loop modes. The list is loaded by openAllSongs, which
 * queries every music row, or by setCursor followed by openCursor, which read ids from a cursor
 * the caller supplies. nextSong, nextNextSong, nextNextSong2 and previousSong move mPlayPos and
 * mPlayNextPos. Each returns an open cursor on the chosen row from getCursorForId, and the caller
 * is left to close it. In shuffle mode, a list of ten or more songs skips the last five ids
 * recorded in the history ring. The loop mode is static, so every queue shares it.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;

public class MusicPlayQueue {
    
    static final String TAG = MusicPlayQueue.class.getSimpleName();

    /**
     * Static copy of the position nextNextSong last worked with, so it can be read without holding
     * this queue.
     */
    public static int nextNextPos;
    public static int nextprivousfromheadunit;

    public static int loopoff = 0;
    
    public enum ShuffleFlag {
        OFF, ON
    }
    
    public enum LoopFlag {
        ONE, ALL,OFF
    }
    
    /**
     * Static, so calling setLoopFlag on any queue changes the mode that all queues use, while the
     * shuffle flag belongs to each instance.
     */
    public static LoopFlag mLoopFlag = LoopFlag.OFF;
    
    public static int countRepeatonce = 0;
    
    private final Shuffler mRand = new Shuffler();
    /**
     * Ring of the last five ids written by rememberIt. setCursor and openCursor reset every slot
     * to -1.
     */
    public long[] mPlayHistory = new long[5];
    /**
     * Projection for getCursorForId, so the returned cursor carries the _id and track details of
     * one song.
     */
    String[] mCursorCols = new String[] { "_id",
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION };
    /**
     * Running count of rememberIt calls. Taken modulo the ring length, it gives the slot to write
     * next.
     */
    int mIndexPlayHistory = 0;
    Cursor mCursor = null;
    /**
     * Start position for the pending mCursor. It is set to -1 once that cursor is closed.
     */
    int mCursorPosition = 0;
    
    public MusicPlayQueue(Context context) {
        mContext = context;
    }
    
    /**
     * After this, getPlayPosition returns -2 and navigation returns null until a list is opened
     * again.
     */
    public synchronized void release() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
            mCursorPosition = -1;
        }
        mPlayList = null;
    }
    
    private boolean isPlayedInShuffleHistory(long mAudioID) {
        for (int i = 0; i < mPlayHistory.length; i++) {
            if (mPlayHistory[i] == mAudioID) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Writes the id at pos into the ring slot mIndexPlayHistory mod 5. For example, the seventh
     * call (count 6) writes slot 1. An out-of-range pos throws on reading mPlayList and the
     * exception is swallowed. The counter has already advanced, because Java evaluates the index
     * before the right-hand side.
     */
    public void rememberIt(int pos) {
        if (mPlayList == null || mPlayList.length == 0) {
            return;
        }
        
        try {
            mPlayHistory[mIndexPlayHistory++ % mPlayHistory.length] = mPlayList[pos];
        } catch (Exception e) {
        }
    }
    
    /**
     * Lists shorter than ten ignore the history, so recent songs can come back. From ten songs
     * upward, draws repeat until the id is outside the last five, which leaves at least five
     * candidates. Shuffler also never returns the index it drew just before.
     */
    private int getNextShufflePosition() {
        int nextShufflePos = mRand.nextInt(mPlayList.length);
        
        if (mPlayList.length >= 10) {
            while (isPlayedInShuffleHistory(mPlayList[nextShufflePos])) {
                nextShufflePos = mRand.nextInt(mPlayList.length);
            }
        }
        return nextShufflePos;
    }
    
    private long[] mPlayList = null; // Audio id array total songs list
    private int mPlayPos = -1; // Current position in mPlayList
    private int mPlayNextPos = -1; // Next position in mPlayList
    private ShuffleFlag mShuffleFlag = ShuffleFlag.OFF;
    
    private Context mContext = null;
    
    /**
     * Only ids of rows with IS_MUSIC=1 are requested. The ids are read into mPlayList before the
     * finally block closes the cursor. A null or empty result returns false and leaves the queue
     * unchanged.
     */
    public synchronized boolean openAllSongs(int pos) {
        Cursor cursor = query(mContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media._ID },
                MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                openCursor(cursor, pos);
                return true;
            }
            return false;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Only stores the cursor and start position. The list is cleared, so getPlayPosition returns
     * -2 until openCursor() reads the cursor.
     */
    public synchronized void setCursor(Cursor cursor, int pos) {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
            mCursorPosition = -1;
        }
        mPlayList = null;
        mIndexPlayHistory = 0;
        Arrays.fill(mPlayHistory, -1);
        mCursor = cursor;
        mCursorPosition = pos;
    }
    
    /**
     * The pending cursor is closed only when loading succeeds. On failure it stays held until
     * setCursor or release.
     */
    public synchronized boolean openCursor() {
        if (mCursor != null) {
            if (openCursor(mCursor, mCursorPosition)) {
                mCursor.close();
                mCursor = null;
                mCursorPosition = -1;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * mPlayNextPos is set one below pos so that nextNextSong2, which adds one, picks pos. For
     * example, pos 3 gives mPlayNextPos 2, and the next song is index 3.
     */
    private boolean openCursor(Cursor cursor, int pos) {
        mPlayPos = pos;
        mPlayNextPos = pos - 1;
        mIndexPlayHistory = 0;
        Arrays.fill(mPlayHistory, -1);
        long[] tempAudioList = MusicUtil.getSongListForCursor(cursor);
        mPlayList = tempAudioList;
        // An empty result still replaces mPlayList, so getPlayPosition then reports -1.
        if (tempAudioList == null || tempAudioList.length == 0) {
            return false;
        }
        int position = pos;
        // Only the history uses the clamped value. For example, pos 12 in a five-song list records
        // index 0, while mPlayPos stays 12, so getAudioID returns -1.
        if (position < 0 || position >= tempAudioList.length) {
            position = 0;
        }
        rememberIt(position);
        return true;
    }
    
    public LoopFlag getLoopFlag() {
        return MusicPlayQueue.mLoopFlag;
    }
    
    public synchronized void setLoopFlag(LoopFlag flag) {
        MusicPlayQueue.mLoopFlag = flag;
    }
    
    public ShuffleFlag getShuffleFlag() {
        return mShuffleFlag;
    }
    
    public synchronized void setShuffleFlag(ShuffleFlag flag) {
        mShuffleFlag = flag;
    }
    
    public synchronized int getPlayPosition() {// -2: no play list, -1: empty play list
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
    
    public synchronized long getAudioID() {
        // Also returns -1 when mPlayPos is out of range, which can happen after openCursor with an
        // out-of-range pos.
        if (null == mPlayList || mPlayList.length == 0 || (mPlayPos < 0) || (mPlayPos >= mPlayList.length)) {
            return -1;
        }
        return mPlayList[mPlayPos];
    }
    
    public synchronized Cursor currentSong() {
        if (null == mPlayList || mPlayList.length == 0 || (mPlayPos < 0) || (mPlayPos >= mPlayList.length)) {
            return null;
        }
        return getCursorForId(mPlayList[mPlayPos]);
    }
    
    /**
     * Shuffle is checked first and ignores both the loop mode and forceNext. ALL, forceNext and
     * OFF all wrap at the end: in a four-song list, index 3 goes to 0. ONE keeps the position,
     * resetting it to 0 only when it is out of range.
     */
    public synchronized Cursor nextSong(boolean forceNext) {

        Log.i("loop123", "12345675");
        
        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }
        
        if (mShuffleFlag == ShuffleFlag.ON) { // LoopAll && random
            mPlayPos = getNextShufflePosition();
            mPlayNextPos = mPlayPos;
            rememberIt(mPlayPos);
            return getCursorForId(mPlayList[mPlayPos]);
        }
        
        if ((mLoopFlag == LoopFlag.ALL) || (forceNext)) {
            // LoopAll no ramdon
            // USER want to select next song
            if ((mPlayPos + 1) >= (mPlayList.length))
                mPlayPos = 0;
            else
                mPlayPos++;

        } else if (mLoopFlag == LoopFlag.OFF) { //LoopFlag.OFF

            if ((mPlayPos + 1) >= (mPlayList.length))
                mPlayPos = 0;
            else
                mPlayPos++;

        } else if (mLoopFlag == LoopFlag.ONE){
            Log.i("loop123", "1234567");
            if (mPlayPos < 0 || mPlayPos >= mPlayList.length)
                mPlayPos = 0;
        }
        
        // Keeps the next pointer on the current song, so a later nextNextSong2 continues from
        // here.
        mPlayNextPos = mPlayPos;
        rememberIt(mPlayPos);
        return getCursorForId(mPlayList[mPlayPos]);
    }
    
    public synchronized Cursor nextNextSong() {
        
        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }

        Log.i("qqqqq123", "nextNextSong1");

        Log.i("qqqqq123", "123456778");

        Log.i("qqqqq12333", String.valueOf(mPlayNextPos));

        // Works from mPlayNextPos rather than mPlayPos. The old next song becomes current and a
        // new next is chosen. For example, with ALL, four songs and mPlayNextPos 3: nextNextPos
        // becomes 0, mPlayPos 3 and mPlayNextPos 0.
        nextNextPos = mPlayNextPos;


        if (mShuffleFlag == ShuffleFlag.ON) {
            Log.i("qqqqq123", "12345");
            nextNextPos = getNextShufflePosition();
            mPlayPos = mPlayNextPos;
            mPlayNextPos = nextNextPos;
            rememberIt(nextNextPos);
            return getCursorForId(mPlayList[nextNextPos]);
        }

        Log.i("qqqqq123", "123456");

        if (mLoopFlag == LoopFlag.ALL){
            Log.i("qqqqq123", "123457");
            if ((nextNextPos + 1) >= (mPlayList.length))
                nextNextPos = 0;
            else
                nextNextPos++;

            mPlayPos = mPlayNextPos;
            mPlayNextPos = nextNextPos;

        } else if (mLoopFlag == LoopFlag.OFF) {
            Log.i("qqqqq123", "123458");
            // With OFF at the last index, the old next song becomes current, the next pointer
            // resets to 0, null is returned and nothing is recorded.
            if ( (nextNextPos+ 1 ) >= (mPlayList.length)) {
                Log.i("qqqqq123", "123459");
                mPlayPos = mPlayNextPos ;
                mPlayNextPos = 0;
                return null;
            } else {
                nextNextPos ++;
                Log.i("qqqqq123", "99999-"+String.valueOf(mPlayNextPos));
                mPlayPos = mPlayNextPos;
                mPlayNextPos = nextNextPos;
            }
        } else if (mLoopFlag == LoopFlag.ONE) {
            Log.i("Loop one", "Do nothing");
        }

        rememberIt(nextNextPos);
        Log.i("qqqqq123", "9999901-"+String.valueOf(nextNextPos));

        // If nextNextPos is out of range, index 0 is returned instead. For example, a queue opened
        // at pos 0 has mPlayNextPos -1, and with ONE that -1 is kept, so the catch supplies song
        // 0.
        try{
        return getCursorForId(mPlayList[nextNextPos]);
        }catch (Exception e){
            return getCursorForId(mPlayList[0]);
        }


    }

    /**
     * Advances the queue using the position after mPlayNextPos as the next song.
     */
    public synchronized Cursor nextNextSong2() {

        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }

        Log.i("qqqqq123", "nextNextSong2");

        int nextNextPosition = mPlayNextPos+1;

        Log.i("qqqqq123", String.valueOf(mPlayNextPos));

        Log.i("qqqqq123", "00" + String.valueOf(nextNextPosition));


        if (mShuffleFlag == ShuffleFlag.ON) {
            Log.i("qqqqq123", "12345");
            nextNextPosition = getNextShufflePosition();
            mPlayPos = mPlayNextPos;
            mPlayNextPos = nextNextPosition;
            rememberIt(nextNextPosition);
            return getCursorForId(mPlayList[nextNextPosition]);
        }

        Log.i("qqqqq123", "123456");

        // Unlike nextNextSong, the increment has already been applied, so ALL only needs to wrap
        // the length back to 0.
        if (mLoopFlag == LoopFlag.ALL){
            Log.i("qqqqq123", "123457");
            if (nextNextPosition >= (mPlayList.length))
                nextNextPosition= 0;

            mPlayPos = mPlayNextPos;
            mPlayNextPos = nextNextPosition;


        } else if (mLoopFlag == LoopFlag.OFF) {
            Log.i("qqqqq123", "123458");
            if (nextNextPosition >= (mPlayList.length)) {
                Log.i("qqqqq123", "123459");
                mPlayPos = mPlayNextPos ;
                mPlayNextPos = 0;
                return null;
            } else {
                Log.i("qqqqq123", "rrr9-" + String.valueOf(nextNextPosition));
                mPlayPos = mPlayNextPos;
                mPlayNextPos = nextNextPosition;
            }
        } else if (mLoopFlag == LoopFlag.ONE) {
            Log.i("qqqqq123", "1234510");
            // ONE returns the song after mPlayNextPos, wrapped to 0, but leaves both positions
            // unchanged.
            if (nextNextPosition >= mPlayList.length)
                nextNextPosition = 0;
        }
        rememberIt(nextNextPosition);
        return getCursorForId(mPlayList[nextNextPosition]);
    }




    /**
     * Shuffle picks a random song and moves mPlayNextPos with it. ALL or forcePrevious wraps 0
     * to length-1. With loop off at 0, null is returned and the position is kept.
     */
    public synchronized Cursor previousSong(boolean forcePrevious) {
        
        if (mPlayList == null || mPlayList.length == 0) {
            return null;
        }
        
        if (mShuffleFlag == ShuffleFlag.ON) {
            mPlayPos = getNextShufflePosition();
            mPlayNextPos = mPlayPos;
            rememberIt(mPlayPos);
            return getCursorForId(mPlayList[mPlayPos]);
        }
        
        // LoopAll is same with force previous
        if ((mLoopFlag == LoopFlag.ALL) || (forcePrevious)) {
            if ((mPlayPos - 1) < 0) {
                mPlayPos = mPlayList.length - 1;
            } else {
                mPlayPos--;
            }
        } else if (mLoopFlag == LoopFlag.OFF) { //LoopFlag.OFF
            // With OFF at index 0, null is returned and both positions and the history stay
            // untouched.
            if ((mPlayPos - 1) < 0) {
                return null;
            } else {
                mPlayPos--;
            }
            
        } else if (mLoopFlag == LoopFlag.ONE) {
            // repeat one keeps the current position
        }
        
        // The next pointer follows the song just chosen. For example, stepping back to 2 sets
        // mPlayNextPos 2, so nextNextSong2 then picks 3.
        mPlayNextPos = mPlayPos;
        rememberIt(mPlayPos);
        return getCursorForId(mPlayList[mPlayPos]);
    }
    
    /**
     * Returns null when there is no resolver or the provider throws UnsupportedOperationException.
     * A positive limit is sent as a "limit" query parameter, and the shown overload always passes
     * 0, so the parameter is never added.
     */
    private Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, int limit) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            if (limit > 0) {
                uri = uri.buildUpon().appendQueryParameter("limit", "" + limit).build();
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
            return null;
        }
        
    }
    
    private Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query(context, uri, projection, selection, selectionArgs, sortOrder, 0);
    }
    
    /**
     * The selection is built from a long, so it holds only digits and an optional minus sign. A
     * match is returned moved to its first row, with no match the cursor is closed and null
     * returned, and exceptions here are not caught, unlike in query.
     */
    public Cursor getCursorForId(long lid) {

        Log.i("curserid1234", String.valueOf(lid));
        String id = String.valueOf(lid);
        
        Cursor c = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols,
                "_id=" + id, null, null);
        if (c != null) {
            if (c.getCount() >= 1) {
                c.moveToFirst();
            } else {
                c.close();
                c = null;
            }
        }
        return c;
    }
    
    static private class Shuffler {
        private int mPrevious;
        private final Random mRandom = new Random();
        
        /**
         * Redraws while the result equals the last one, unless interval is 1. mPrevious starts at
         * 0, so with more than one choice the first draw is never 0. With interval 1, 0 is
         * returned at once.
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
}
