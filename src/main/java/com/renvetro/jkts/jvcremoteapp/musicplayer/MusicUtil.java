package com.renvetro.jkts.jvcremoteapp.musicplayer;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.util.HashMap;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

/**
 * A utility class to retrieve the music list on the device.
 */
public class MusicUtil {

    /**
     * The enum for database type
     */
    public enum DB_TYPE {
        /**
         * Android DataBase Type
         */
        Android_DB_Type,
        /**
         * DAP DataBase Type
         */
        DAP_DB_Type,
        /**
         * JSMC DataBase Type
         */
        JSMC_DB_Type,
        /**
         * Unknown DataBase Type
         */
        Unknown_DB_Type
    }

    static final String Tag = "MusicUtil";
    /**
     * The constant sService of the interface "IMusicService".
     */
    public static IMusicService sService = null;


    public static final String BIND_CLASSNAME = "Service_Bind_Classname";

    /**
     * Keyed by the ContextWrapper created in each bind call, so each token maps to exactly one
     * binder.
     */
    private static final HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

    /**
     * The method to get the music URI by cursor.
     *
     * @param c the Cursor which to acquire the music URI.
     * @return The music URI obtained from the cursor.
     */
    public static String getMusicURI(Cursor c) {
        // Returns "" for a null cursor. ID 42 gives EXTERNAL_CONTENT_URI + "/42". A cursor without
        // an _id column throws IllegalArgumentException, and it must sit on a row.
        if (c == null) {
            return "";
        }
        int aid;
        try {
            // AndroidDB
            aid = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        } catch (IllegalArgumentException ex) {
            aid = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        if (aid >= 0) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + c.getLong(aid);
        } else {
            return "";
        }
    }

    /**
     * The method to get the music path from the cursor.
     *
     * @param c the Cursor which to acquire the music path.
     * @return The music path obtained from the cursor.
     */
    public static String getMusicPath(Cursor c) {
        Log.d(Tag, "MusicUtil --> getMusicPath() called");
        // Columns are tried in order: DATA, then "musicPath", then "PATH", and the first present
        // wins. Returns "" for a null or closed cursor or when none match.
        if (c != null && !c.isClosed()) {
            // AndroidDB
            int pids = c.getColumnIndex(MediaStore.Audio.Media.DATA);
            if (pids != -1) {
                return c.getString(pids);
            }

            // JSMC DB
            pids = c.getColumnIndex("musicPath");
            if (pids != -1) {
                return c.getString(pids);
            }

            // DAP DB
            pids = c.getColumnIndex("PATH");
            if (pids != -1) {
                return c.getString(pids);
            }
        }

        return "";
    }

    /**
     * The method to get the music ID
     *
     * @param c the Cursor which to acquire the music ID.
     * @return The music ID obtained from Cursor.
     */
    public static long getMusicID(Cursor c) {
        // c must be non-null, positioned on a row and carry _id; otherwise this throws.
        int aid;
        try {
            // AndroidDB
            aid = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        } catch (IllegalArgumentException ex) {
            aid = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        if (aid >= 0) {
            return c.getLong(aid);
        } else {
            return -1;
        }
    }

    /**
     * The method to get the title of the music.
     *
     * @param c the Cursor which to acquire the title of the music.
     * @return The title of the music obtained from Cursor.
     */
    public static String getMusicTitle(Cursor c) {
        // The cursor must carry TITLE and sit on a row. getColumnIndex gives -1 for a missing
        // column.
        return c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
    }

    /**
     * The method to acquire the album name from Cursor.
     *
     * @param c the Cursor which to acquire the album name.
     * @return The album name obtained from Cursor.
     */
    public static String getAlbumName(Cursor c) {
        return c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
    }

    /**
     * The method to acquire the artist name from Cursor.
     *
     * @param c the Cursor which to acquire the artist name.
     * @return The artist name obtained from Cursor.
     */
    public static String getArtistName(Cursor c) {
        return c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
    }

    /**
     * The method to acquire the music duration from Cursor.
     *
     * @param c the Cursor which to acquire the music duration.
     * @return The music duration obtained from Cursor.
     */
    public static long getMusicDurationMSec(Cursor c) {
        // Value in milliseconds. The cursor must carry DURATION and sit on a row.
        int cidx = c.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
        Log.d(Tag, "MusicUtil --> getMusicDurationMSec()");
        return c.getLong(cidx);
    }

    /**
     * The method to acquire the database type from the Cursor.
     *
     * @param c the Cursor which to acquire the database type.
     * @return The database type obtained from the Cursor.
     */
    public static DB_TYPE getDBType(Cursor c) {
        // Order matters: a cursor with both _id and SONG_ID counts as the Android type.
        try {
            // AndroidDB
            c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            return DB_TYPE.Android_DB_Type;
        } catch (IllegalArgumentException ex) {
        }

        try {
            // JSMC DB
            c.getColumnIndexOrThrow("id");
            return DB_TYPE.JSMC_DB_Type;
        } catch (IllegalArgumentException ex) {
        }

        try {
            // DAP DB
            c.getColumnIndexOrThrow("SONG_ID");
            return DB_TYPE.DAP_DB_Type;
        } catch (IllegalArgumentException ex) {
        }

        return DB_TYPE.Unknown_DB_Type;
    }

    /**
     * One shared zero-length array serves every empty result, so callers test its length, not its
     * identity.
     */
    private static final long[] sEmptyList = new long[0];

    /**
     * The method to acquire the song IDs from the Cursor.
     *
     * @param c the Cursor which to acquire the song IDs.
     * @return The song IDs obtained from Cursor.
     */
    public static long[] getSongListForCursor(Cursor c) {
        // Moves the cursor: it ends past the last row, and any earlier position is lost.
        if (c == null) {
            return sEmptyList;
        }

        // One ID per row, in cursor order, sized from getCount before reading.
        int len = c.getCount();
        long[] list = new long[len];
        c.moveToFirst();
        DB_TYPE type = getDBType(c);

        if (type == DB_TYPE.Android_DB_Type) {
            int colidx;
            try {
                // AndroidDB
                colidx = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            } catch (IllegalArgumentException ex) {
                colidx = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }

            for (int i = 0; i < len; i++) {
                long id = c.getLong(colidx);
                list[i] = id;
                c.moveToNext();
            }
            return list;
        } else if (type == DB_TYPE.JSMC_DB_Type) {
            // Detected by "id", but the IDs are read from "musicId". A cursor lacking musicId
            // yields an empty list.
            return getSongIDFromJSMCDB(c);
        } else if (type == DB_TYPE.DAP_DB_Type) {
            return getSongIDFromMoodDB(c);
        } else {
            return sEmptyList;
        }
    }

    /**
     * The method to acquire the song IDs from the JSMC database by the Cursor.
     *
     * @param c the Cursor which to acquire the song IDs.
     * @return The song IDs obtained from Cursor.
     */
    public static long[] getSongIDFromJSMCDB(Cursor c) {
        int colidx;
        try {
            colidx = c.getColumnIndexOrThrow("musicId");
        } catch (IllegalArgumentException ex) {
            return sEmptyList;
        }

        long[] list = new long[c.getCount()];
        c.moveToFirst();

        for (int i = 0; i < c.getCount(); i++) {
            long id = c.getLong(colidx);
            list[i] = id;
            c.moveToNext();
        }

        return list;
    }

    /**
     * The method to acquire the song IDs from the Mood database by the Cursor.
     *
     * @param c the Cursor which to acquire the song IDs.
     * @return The song IDs obtained from Cursor.
     */
    public static long[] getSongIDFromMoodDB(Cursor c) {
        int colidx;
        try {
            colidx = c.getColumnIndexOrThrow("SONG_ID");
        } catch (IllegalArgumentException ex) {
            return sEmptyList;
        }

        long[] list = new long[c.getCount()];
        c.moveToFirst();

        for (int i = 0; i < c.getCount(); i++) {
            long id = c.getLong(colidx);
            list[i] = id;
            c.moveToNext();
        }

        return list;
    }

    /**
     * The Method to get the repeat flag based on the string.
     *
     * @param strRepeat The string according to which to decide the repeat flag.
     * @return The repeat flag.
     */
    public static MusicPlayQueue.LoopFlag getRepeatStr(String strRepeat) {
        // Exact, case-sensitive match. Any other text gives OFF, and null throws
        // NullPointerException.
        if (strRepeat.equals("OFF")) {
            return MusicPlayQueue.LoopFlag.OFF;
        } else if (strRepeat.equals("ONE")) {
            return MusicPlayQueue.LoopFlag.ONE;
        } else if (strRepeat.equals("ALL")) {
            return MusicPlayQueue.LoopFlag.ALL;
        }
        return MusicPlayQueue.LoopFlag.OFF;
    }

    /**
     * The method to get the shuffle flag based on the string.
     *
     * @param strShuffle The string according to which to decide the shuffle flag.
     * @return The shuffle flag.
     */
    public static MusicPlayQueue.ShuffleFlag getShuffleStr(String strShuffle) {
        // Exact, case-sensitive match. Any other text gives OFF, and null throws
        // NullPointerException.
        if (strShuffle.equals("OFF")) {
            return MusicPlayQueue.ShuffleFlag.OFF;
        } else if (strShuffle.equals("ON")) {
            return MusicPlayQueue.ShuffleFlag.ON;
        }
        return MusicPlayQueue.ShuffleFlag.OFF;
    }

    public static ServiceToken bindToService(String className, Activity activity) {
        // Goes through the Activity overload, so an embedded child activity binds through its
        // parent.
        return bindToService(className, activity, null);
    }

    /**
     * The method to connect to the service.
     *
     * @param className The name of class to bind.
     * @param context   The context to bind.
     * @param callback  The ServiceConnection to bind after connect.
     * @return The service token for unbound to service.
     */
    public static ServiceToken bindToService(String className, Context context,
                                             ServiceConnection callback) {

        ContextWrapper cw = new ContextWrapper(context);
        // Started before binding because the bind flags are 0 (no BIND_AUTO_CREATE). The bind
        // alone would not create the service, and a started service outlives the unbind.
        cw.startService(new Intent(cw, MusicService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        Intent intent = new Intent();
        intent.setClass(cw, MusicService.class);
        intent.putExtra(BIND_CLASSNAME, className);
        if (cw.bindService(new Intent().setClass(cw, MusicService.class), binder, 0)) {
            // Recorded only on success. A null return means there is nothing to unbind.
            sConnectionMap.put(cw, binder);
            return new ServiceToken(cw);
        }
        return null;
    }

    /**
     * The method to connect to the service.
     *
     * @param className The name of class to bind.
     * @param context   The context to bind.
     * @param callback  The ServiceConnection to bind after connect.
     * @return The service token for unbound to service.
     */
    public static ServiceToken bindToService(String className, Activity context,
                                             ServiceConnection callback) {
        Log.d(Tag, "bindToService() binder Name=" + className);
        // An embedded child activity binds through its parent, so the binding follows the parent's
        // lifetime.
        Activity realActivity = context.getParent();
        if (realActivity == null) {
            realActivity = context;
        }
        ContextWrapper cw = new ContextWrapper(realActivity);
        cw.startService(new Intent(cw, MusicService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        Intent intent = new Intent();
        intent.setClass(cw, MusicService.class);
        intent.putExtra(BIND_CLASSNAME, className);
        if (cw.bindService(new Intent().setClass(cw, MusicService.class), binder, 0)) {
            sConnectionMap.put(cw, binder);
            Log.e("Music", "binded successfully");
            return new ServiceToken(cw);
        }

        Log.e("Music", "Failed to bind to service");

        return null;
    }

    /**
     * The method to unbind from service.
     *
     * @param token The token to unbind from the service.
     */
    public static void unbindFromService(ServiceToken token) {
        // A null token, or one already unbound, is ignored, so a second call does nothing.
        // sService is cleared only when no binding remains.
        if (token == null) {
            return;
        }
        ContextWrapper cw =
                token.mWrappedContext;
        ServiceBinder binder =
                sConnectionMap.remove(cw);
        if (binder == null) {
            return;
        }
        cw.unbindService(binder);
        if (sConnectionMap.isEmpty()) {
            sService = null;
        }
    }

    /**
     * ServiceBinder to bind to service.
     */
    private static class ServiceBinder implements ServiceConnection {
        /**
         * The ServiceConnection callback after service connection.
         */
        ServiceConnection mCallback;

        /**
         * Constructor
         *
         * @param callback The callback to bind.
         */
        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
            Log.d(Tag, "MusicUtil --> calls service connection");
        }

        /**
         * To connect to service.
         *
         * @param className The name of the class.
         * @param service   The service to connect.
         */
        public void onServiceConnected(ComponentName className, IBinder service) {
            // sService is shared by all binders, so the latest connection wins. It is set before
            // the callback so the callback can use it.
            sService = IMusicService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
                Log.d(Tag, "MusicUtil --> service connection with IMusicService interface");
            }
        }

        /**
         * to disconnect from service.
         *
         * @param className The name of the class.
         */
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
                Log.d(Tag, "MusicUtil --> service disconnection with IMusicService interface");
            }
            // Cleared after the callback, so the callback still sees the old interface.
            sService = null;
        }
    }

    /**
     * ServiceToken.
     */
    public static class ServiceToken {
        /**
         * The constant representation of ContextWrapper for ServiceToken.
         */
        ContextWrapper mWrappedContext;

        /**
         * The constructor.
         *
         * @param context The context to the constant ContextWrapper
         */
        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }
}
