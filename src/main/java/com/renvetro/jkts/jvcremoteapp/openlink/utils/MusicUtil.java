/*
 * Static helpers that read song data from a Cursor over one of three library schemas, map stored
 * repeat and shuffle strings to MusicPlayQueue flags, and connect callers to MusicService. The
 * schema is recognised by which ID column the cursor exposes, and getSongListForCursor uses that
 * to pick the column it reads for each row. Binding starts the service, binds a ServiceBinder, and
 * files that binder in sConnectionMap under the wrapper held by the returned ServiceToken.
 * ServiceBinder fills the shared sService once connected, so callers must bind first and later
 * hand the same token to unbindFromService, which clears sService after the last connection is
 * gone.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;

import java.util.HashMap;

public class MusicUtil {
    static final String Tag = "MusicUtil";

    // Bundle Key used for starting a service
    public static final String BIND_CLASSNAME = "Service_Bind_Classname";
    /**
     * Shared zero-length result for a null cursor or an unrecognised schema, so callers get an
     * empty array instead of null.
     */
    private static final long[] sEmptyList = new long[0];

    /**
     * Set by ServiceBinder when the service connects, and cleared on disconnect or when the last
     * token is unbound; null until the first connection.
     */
    public static IMusicService sService = null;
    /**
     * Keys are the ContextWrapper instances created per bind call, so each entry pairs one
     * ServiceToken with the binder that unbindFromService must pass to unbindService.
     */
    private static final HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();
    public enum DB_TYPE {
        Android_DB_Type, DAP_DB_Type, JSMC_DB_Type, Unknown_DB_Type
    }


    /**
     * Handle returned by a successful bind; its wrapped context is the key unbindFromService looks
     * up.
     */
    public static class ServiceToken {
        ContextWrapper mWrappedContext;
        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    /**
     * Builds a content URI string from the current row's _ID; for example, an ID of 42 gives
     * EXTERNAL_CONTENT_URI followed by "/42". A null cursor gives "".
     */
    public static String getMusicURI(Cursor MusicInfo) {
        String uri = "";
        if (MusicInfo == null) {
            return uri;
        }
        int resultIdx = -1;
        try {
            resultIdx = MusicInfo.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        } catch (IllegalArgumentException e) {
            resultIdx = MusicInfo.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        if (resultIdx >= 0) {
            long mediaId = MusicInfo.getLong(resultIdx);
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + mediaId;
        }
        return uri;
    }

    /**
     * Tries the Android DATA column, then "musicPath", then "PATH", and returns the first present
     * column's value for the current row; a null or closed cursor, or one with none of these
     * columns, yields "".
     */
    public static String getMusicPath(Cursor musiccursor) {
        Log.d(Tag, "MusicUtil --> getMusicPath() called");
        int column;
        String musicPath = "";

        if (musiccursor != null && !musiccursor.isClosed()) {

            // Android Database
            if ((column = musiccursor.getColumnIndex(MediaStore.Audio.Media.DATA)) != -1) {
                return musiccursor.getString(column);
            }

            // JSMC Database
            if ((column = musiccursor.getColumnIndex("musicPath")) != -1) {
                return musiccursor.getString(column);
            }

            // DAP Database
            if ((column = musiccursor.getColumnIndex("PATH")) != -1) {
                return musiccursor.getString(column);
            }
        }

        return musicPath;
    }

    /**
     * Reads _ID from the current row as a long, so the cursor must already sit on a row.
     */
    public static long getMusicID(Cursor MusicInfo) {
        int resultIdx = -1;
        try {
            resultIdx = MusicInfo.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        } catch (IllegalArgumentException e) {
            resultIdx = MusicInfo.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        if (resultIdx >= 0) {
            long musicId = MusicInfo.getLong(resultIdx);
            return musicId;
        }
        return -1;
    }

    /**
     * Reads the title of the current row; the album and artist readers below use the same pattern
     * and need the same positioning.
     */
    public static String getMusicTitle(Cursor MusicInfo) {
        return MusicInfo.getString(MusicInfo.getColumnIndex(MediaStore.Audio.Media.TITLE));
    }

    public static String getAlbumName(Cursor MusicInfo) {
        return MusicInfo.getString(MusicInfo.getColumnIndex(MediaStore.Audio.Media.ALBUM));
    }

    public static String getArtistName(Cursor MusicInfo) {
        return MusicInfo.getString(MusicInfo.getColumnIndex(MediaStore.Audio.Media.ARTIST));
    }

    /**
     * Duration in milliseconds, read from the current row's DURATION column.
     */
    public static long getMusicDurationMSec(Cursor MusicInfo) {
        int idx;

        idx = MusicInfo.getColumnIndex(MediaStore.Audio.Media.DURATION);
        Log.d(Tag, "MusicUtil --> getMusicDurationMSec()");
        return MusicInfo.getLong(idx);
    }

    /**
     * Probes for _ID, then "id", then "SONG_ID", and reports the first one found, so a cursor with
     * both _ID and SONG_ID counts as the Android type.
     */
    public static DB_TYPE getDBType(Cursor MusicInfo) {
        try {
            MusicInfo.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            return DB_TYPE.Android_DB_Type;
        } catch (IllegalArgumentException e) {

        }

        try {
            MusicInfo.getColumnIndexOrThrow("id");
            return DB_TYPE.JSMC_DB_Type;
        } catch (IllegalArgumentException e) {

        }

        try {
            MusicInfo.getColumnIndexOrThrow("SONG_ID");
            return DB_TYPE.DAP_DB_Type;
        } catch (IllegalArgumentException e) {

        }
        return DB_TYPE.Unknown_DB_Type;
    }

    /**
     * Collects one ID per row, starting from the first row, and chooses the column by schema: _ID
     * for Android, "musicId" for JSMC and "SONG_ID" for DAP. For a three-row Android cursor with
     * IDs 7, 9 and 12 the result is {7, 9, 12}; an unknown schema returns the shared empty array.
     * The cursor is left past its last row.
     */
    public static long[] getSongListForCursor(Cursor cursor) {
        if (cursor == null) {
            return sEmptyList;
        }
        int len = cursor.getCount();
        long[] list = new long[len];
        // Positions the cursor on the first row before the loop; getDBType only inspects column
        // names, so this order does not affect type detection.
        cursor.moveToFirst();
        MusicUtil.DB_TYPE dbType = MusicUtil.getDBType(cursor);

        if (dbType == DB_TYPE.Android_DB_Type) {
            int colidx;
            try {
                colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            } catch (IllegalArgumentException notfound) {
                colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }
            for (int i = 0; i < len; i++) {
                list[i] = cursor.getLong(colidx);
                cursor.moveToNext();
            }
        } else if (dbType == DB_TYPE.JSMC_DB_Type) {
            list = getSongIDFromJSMCDB(cursor);
        } else if (dbType == DB_TYPE.DAP_DB_Type) {
            list = getSongIDFromMoodDB(cursor);
        } else {
            list = sEmptyList;
        }
        return list;
    }

    /**
     * Reads "musicId" from every row; a cursor without that column gives the shared empty array.
     */
    public static long[] getSongIDFromJSMCDB(Cursor cursor) {
        long[] list = null;
        int colidx;

        try {
            colidx = cursor.getColumnIndexOrThrow("musicId");
        } catch (IllegalArgumentException notfound) {
            return sEmptyList;
        }
        list = new long[cursor.getCount()];
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            list[i] = cursor.getLong(colidx);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Same loop as the JSMC reader, but over "SONG_ID", the column getDBType uses to recognise the
     * DAP schema.
     */
    public static long[] getSongIDFromMoodDB(Cursor cursor) {
        long[] list = null;
        int colidx;

        try {
            colidx = cursor.getColumnIndexOrThrow("SONG_ID");
        } catch (IllegalArgumentException notfound) {
            return sEmptyList;
        }
        list = new long[cursor.getCount()];
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            list[i] = cursor.getLong(colidx);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Matches "OFF", "ONE" or "ALL" exactly and case-sensitively; any other text falls back to
     * OFF, and a null argument throws NullPointerException from the equals call.
     */
    public static MusicPlayQueue.LoopFlag getRepeatStr(String nativeRepeatStr) {
        if (nativeRepeatStr.equals("OFF")) {
            return MusicPlayQueue.LoopFlag.OFF;
        } else if (nativeRepeatStr.equals("ONE")) {
            return MusicPlayQueue.LoopFlag.ONE;
        } else if (nativeRepeatStr.equals("ALL")) {
            return MusicPlayQueue.LoopFlag.ALL;
        } else {
            return MusicPlayQueue.LoopFlag.OFF;
        }
    }

    /**
     * Matches "ON" case-sensitively; every other string maps to OFF, and null throws
     * NullPointerException.
     */
    public static MusicPlayQueue.ShuffleFlag getShuffleStr(String nativeShuffleStr) {
        if (nativeShuffleStr.equals("OFF")) {
            return MusicPlayQueue.ShuffleFlag.OFF;
        } else if (nativeShuffleStr.equals("ON")) {
            return MusicPlayQueue.ShuffleFlag.ON;
        } else {
            return MusicPlayQueue.ShuffleFlag.OFF;
        }
    }




    /**
     * With an Activity argument and a null callback, Java picks the more specific Activity
     * overload, so this call lands there rather than in the Context version.
     */
    public static ServiceToken bindToService(String bindersname, final Activity context) {
        return bindToService(bindersname, context, null);
    }

    /**
     * Starts MusicService before binding with flags 0, which leave out BIND_AUTO_CREATE, so the
     * bind connects to the instance started just above. On success the binder is recorded and a
     * token is returned; on failure null is returned and nothing is recorded. Both SDK branches
     * perform the same steps.
     */
    public static ServiceToken bindToService(String bindersname, Context context, ServiceConnection callback) {
        if (Build.VERSION.SDK_INT >= 26) { // Android O
            Log.i("MusicSerce","onstartcommand2");
            ContextWrapper cw = new ContextWrapper(context);
            cw.startService(new Intent(cw, MusicService.class));
            ServiceBinder binder = new ServiceBinder(callback);
            Intent intent = new Intent();
            intent.setClass(cw, MusicService.class);
            intent.putExtra(MusicUtil.BIND_CLASSNAME, bindersname);
            if (cw.bindService(new Intent().setClass(cw, MusicService.class), binder, 0x0)) {
                Log.i("MusicSerce","onstartcommand3");
                sConnectionMap.put(cw, binder);
                return new ServiceToken(cw);
            }
            return null;
        } else {
            ContextWrapper cw = new ContextWrapper(context);
            cw.startService(new Intent(cw, MusicService.class));
            ServiceBinder binder = new ServiceBinder(callback);
            Intent intent = new Intent();
            intent.setClass(cw, MusicService.class);
            intent.putExtra(MusicUtil.BIND_CLASSNAME, bindersname);
            if (cw.bindService(new Intent().setClass(cw, MusicService.class), binder, 0)) {
                sConnectionMap.put(cw, binder);
                return new ServiceToken(cw);
            }
            return null;
        }
    }

    /**
     * Binds through the parent activity when this one is embedded in another, so the connection
     * belongs to the outer activity; otherwise the steps match the Context overload.
     */
    public static ServiceToken bindToService(String bindersname, final Activity context,
            ServiceConnection callback) {
        Log.d(Tag, "bindToService() binder Name="+ bindersname);
        Activity realActivity = context.getParent();
        if (realActivity == null) {
            realActivity = context;
        }
        ContextWrapper cw = new ContextWrapper(realActivity);
        cw.startService(new Intent(cw, MusicService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        Intent intent = new Intent();
        intent.setClass(cw, MusicService.class);
        intent.putExtra(MusicUtil.BIND_CLASSNAME, bindersname);
        if (cw.bindService(new Intent().setClass(cw, MusicService.class), binder, 0)) {
            sConnectionMap.put(cw, binder);
            Log.e("Music",  "binded successfully" );
            return new ServiceToken(cw);
        }
        Log.e("Music",  "Failed to bind to service" );

        return null;
    }

    /**
     * Does nothing for a null token or one already unbound, because the map removal then finds no
     * binder.
     */
    public static void unbindFromService(final ServiceToken token) {
        if (token == null) {
            return;
        }
        ContextWrapper cw = token.mWrappedContext;
        ServiceBinder binder = sConnectionMap.remove(cw);
        if (binder == null) {
            return;
        }
        cw.unbindService(binder);
        // sService is shared, so it is cleared only when no other binding remains; other tokens
        // keep using it until then.
        if (sConnectionMap.isEmpty()) {
            sService = null;
        }
    }


    /*
     * Connection used by bindToService() and unbindFromService(); keeps sService
     * in sync with the bound music service and forwards events to the callback.
     */
    private static class ServiceBinder implements ServiceConnection {
        /**
         * Optional listener; when it is null, only sService is updated.
         */
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
            Log.d(Tag, "MusicUtil --> calls service connection");
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            // sService is set before the callback runs, so the callback can already use
            // MusicUtil.sService.
            sService = IMusicService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
                Log.d(Tag, "MusicUtil --> service connection with IMusicService interface");
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
                Log.d(Tag, "MusicUtil --> service disconnection with IMusicService interface");
            }
            // Cleared after the callback, so the callback still sees the old proxy while it runs.
            sService = null;
        }
    }
}
