/*
 * Defines the music service's calls and the Binder plumbing that carries them between processes;
 * Stub.asInterface gives a caller either the in-process Stub or a Proxy over the binder. Each
 * Proxy method writes the interface token and its arguments into a pooled Parcel, makes one
 * blocking transaction, then checks the exception header and reads the results. Stub.onTransact
 * reads and writes in the same order and calls the real implementation. If the remote does not
 * handle a transaction and a default is set through Stub.setDefaultImpl, the Proxy passes the call
 * to that single process-wide default.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.musicplayer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface to the local music service (MusicService.ServiceStub). The transaction codes,
 * 1 to 28 in declaration order, and the order of values in each parcel are a contract that the
 * Stub and the Proxy must share. The array parameters are out-parameters: the caller's arrays,
 * of length 1, are filled on return.
 */
public interface IMusicService extends IInterface {
    /**
     * The flag crosses as one int, 1 for true and 0 for false.
     */
    void loadDefPlayQueue(boolean startPlay) throws RemoteException;
    void loadDefLPlayQueue(boolean startPlay) throws RemoteException;
    /**
     * Takes int ids; loadLPlayQueue below carries the four ids as longs, while playIndex stays an
     * int.
     */
    void loadPlayQueue(int playIndex, int artistID, int albumID, int playlistID, int moodID, boolean startPlay) throws RemoteException;
    void loadLPlayQueue(int playIndex, long artistID, long albumID, long playlistID, long moodID, boolean startPlay) throws RemoteException;
    /**
     * Each array must be non-null, because the Proxy reads its length; arrays of length 1 come
     * back holding one value each.
     */
    boolean getPlayQueueInfo(int[] playIndex, int[] artistID, int[] albumID, int[] playlistID, int[] moodID) throws RemoteException;
    boolean getLPlayQueueInfo(int[] playIndex, long[] artistID, long[] albumID, long[] playlistID, long[] moodID) throws RemoteException;
    String getMusicPath() throws RemoteException;
    /**
     * Returned as a long, unlike the int position, duration and session id.
     */
    long getTrackID() throws RemoteException;
    String getTrackName() throws RemoteException;
    String getAlbumName() throws RemoteException;
    String getArtistName() throws RemoteException;
    /**
     * May be null; across processes an int flag says whether a Bitmap follows.
     */
    Bitmap getArtwork() throws RemoteException;
    int getPosition() throws RemoteException;
    int getDuration() throws RemoteException;
    String getLoopFlag() throws RemoteException;
    String getShuffleFlag() throws RemoteException;
    boolean isInitial() throws RemoteException;
    boolean isReady() throws RemoteException;
    boolean isMusicPlaying() throws RemoteException;
    /**
     * Through a Proxy, even these void commands wait for the reply, so an exception written by the
     * remote is thrown here.
     */
    void stop() throws RemoteException;
    void pause() throws RemoteException;
    void play() throws RemoteException;
    void prev() throws RemoteException;
    void next() throws RemoteException;
    int getSessionID() throws RemoteException;
    boolean isAudioEffectAvailable() throws RemoteException;
    void suspend() throws RemoteException;
    void resume() throws RemoteException;

    /**
     * No-op fallback that returns false, 0 or null. asBinder returns null because no binder backs
     * it.
     */
    class Default implements IMusicService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * The void calls ignore their arguments and do nothing.
         */
        @Override
        public void loadDefPlayQueue(boolean startPlay) throws RemoteException {
        }

        @Override
        public void loadDefLPlayQueue(boolean startPlay) throws RemoteException {
        }

        @Override
        public void loadPlayQueue(int playIndex, int artistID, int albumID, int playlistID, int moodID, boolean startPlay) throws RemoteException {
        }

        @Override
        public void loadLPlayQueue(int playIndex, long artistID, long albumID, long playlistID, long moodID, boolean startPlay) throws RemoteException {
        }

        /**
         * Leaves the caller's arrays untouched and returns false, so they keep whatever they held
         * before the call.
         */
        @Override
        public boolean getPlayQueueInfo(int[] playIndex, int[] artistID, int[] albumID, int[] playlistID, int[] moodID) throws RemoteException {
            return false;
        }

        /**
         * Same as getPlayQueueInfo: the int and long arrays are not written.
         */
        @Override
        public boolean getLPlayQueueInfo(int[] playIndex, long[] artistID, long[] albumID, long[] playlistID, long[] moodID) throws RemoteException {
            return false;
        }

        @Override
        public String getMusicPath() throws RemoteException {
            return null;
        }

        @Override
        public long getTrackID() throws RemoteException {
            return 0L;
        }

        @Override
        public String getTrackName() throws RemoteException {
            return null;
        }

        @Override
        public String getAlbumName() throws RemoteException {
            return null;
        }

        @Override
        public String getArtistName() throws RemoteException {
            return null;
        }

        /**
         * No artwork; callers get the same null as when the service has none.
         */
        @Override
        public Bitmap getArtwork() throws RemoteException {
            return null;
        }

        @Override
        public int getPosition() throws RemoteException {
            return 0;
        }

        @Override
        public int getDuration() throws RemoteException {
            return 0;
        }

        @Override
        public String getLoopFlag() throws RemoteException {
            return null;
        }

        @Override
        public String getShuffleFlag() throws RemoteException {
            return null;
        }

        @Override
        public boolean isInitial() throws RemoteException {
            return false;
        }

        @Override
        public boolean isReady() throws RemoteException {
            return false;
        }

        @Override
        public boolean isMusicPlaying() throws RemoteException {
            return false;
        }

        /**
         * The commands have no effect in this fallback.
         */
        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public void play() throws RemoteException {
        }

        @Override
        public void prev() throws RemoteException {
        }

        @Override
        public void next() throws RemoteException {
        }

        @Override
        public int getSessionID() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isAudioEffectAvailable() throws RemoteException {
            return false;
        }

        @Override
        public void suspend() throws RemoteException {
        }

        @Override
        public void resume() throws RemoteException {
        }

    }

    /**
     * Base for the service implementation: a subclass supplies the methods, and the Binder
     * framework calls onTransact with each incoming parcel.
     */
    abstract class Stub extends Binder implements IMusicService {
        /**
         * Token that each Proxy writes first and enforceInterface checks; both sides must use the
         * same string or the check fails on every call.
         */
        private static final String DESCRIPTOR = "com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService";

        public Stub() {
            // Registers this object so that queryLocalInterface finds it, letting same-process
            // callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the object itself when it lives in this process.
         * Otherwise it wraps the binder in a Proxy.
         */
        public static IMusicService asInterface(IBinder ibinder) {
            // A null binder gives null, so callers must check before use.
            if (ibinder == null) {
                return null;
            }
            // Finds the Stub registered through attachInterface when the binder is in this
            // process; for a remote binder this finds nothing and the instanceof test fails.
            IInterface queryLocalInterface = ibinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface instanceof IMusicService) {
                return (IMusicService) queryLocalInterface;
            }
            // Each call makes a new Proxy; a Proxy holds only the binder, so several can wrap the
            // same one.
            return new Proxy(ibinder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, whereas a Proxy returns the remote binder it wraps.
            return this;
        }

        /**
         * Each case reads its arguments in the order the Proxy writes them, and writes
         * writeNoException before the results, because the Proxy reads them in that order. An out
         * array arrives as its length and goes back after the return value.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before enforceInterface, because a descriptor query carries no interface
            // token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only the 28 codes from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 27 belong
            // to this interface; any other code, such as + 28, goes to Binder's own handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 27) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws if the caller's token does not match this descriptor.
            data.enforceInterface(DESCRIPTOR);
            // The offset picks the method: FIRST_CALL_TRANSACTION + 12 gives case 12, getPosition.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    // The boolean arrived as an int; any non-zero value counts as true.
                    this.loadDefPlayQueue(data.readInt() != 0);
                    // A void method's reply holds only the no-exception header.
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    this.loadDefLPlayQueue(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    // Java evaluates arguments left to right, so the six reads take playIndex, the
                    // four ids and the flag in the order the Proxy wrote them.
                    this.loadPlayQueue(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    // One int, four longs, then one int; reading a long here as an int would shift
                    // every later value.
                    this.loadLPlayQueue(data.readInt(), data.readLong(), data.readLong(), data.readLong(), data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    // The caller's arrays live in the other process, so the stub builds fresh
                    // arrays of the sent sizes for the implementation to write into.
                    int[] playIndex = new int[data.readInt()];
                    int[] artistID = new int[data.readInt()];
                    int[] albumID = new int[data.readInt()];
                    int[] playlistID = new int[data.readInt()];
                    int[] moodID = new int[data.readInt()];
                    boolean result = this.getPlayQueueInfo(playIndex, artistID, albumID, playlistID, moodID);
                    reply.writeNoException();
                    // With length-1 arrays, the reply after the header is 1 or 0, then five pairs
                    // of the length 1 and one value.
                    reply.writeInt(result ? 1 : 0);
                    reply.writeIntArray(playIndex);
                    reply.writeIntArray(artistID);
                    reply.writeIntArray(albumID);
                    reply.writeIntArray(playlistID);
                    reply.writeIntArray(moodID);
                    return true;
                }
                case 5: {
                    // As case 4, except that only playIndex is an int array and the four id arrays
                    // are long.
                    int[] playIndex = new int[data.readInt()];
                    long[] artistID = new long[data.readInt()];
                    long[] albumID = new long[data.readInt()];
                    long[] playlistID = new long[data.readInt()];
                    long[] moodID = new long[data.readInt()];
                    boolean result = this.getLPlayQueueInfo(playIndex, artistID, albumID, playlistID, moodID);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    reply.writeIntArray(playIndex);
                    // writeLongArray pairs with readLongArray on the Proxy side; writing these as
                    // ints would put the reply out of step.
                    reply.writeLongArray(artistID);
                    reply.writeLongArray(albumID);
                    reply.writeLongArray(playlistID);
                    reply.writeLongArray(moodID);
                    return true;
                }
                case 6: {
                    String result = this.getMusicPath();
                    reply.writeNoException();
                    // writeString accepts null, and readString on the Proxy gives null back.
                    reply.writeString(result);
                    return true;
                }
                case 7: {
                    long result = this.getTrackID();
                    reply.writeNoException();
                    // Eight bytes, read back with readLong.
                    reply.writeLong(result);
                    return true;
                }
                case 8: {
                    String result = this.getTrackName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 9: {
                    String result = this.getAlbumName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 10: {
                    String result = this.getArtistName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 11: {
                    Bitmap result = this.getArtwork();
                    reply.writeNoException();
                    // A flag says whether a Bitmap follows.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bitmap as being written as a
                        // return value.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 12: {
                    int result = this.getPosition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 13: {
                    int result = this.getDuration();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 14: {
                    String result = this.getLoopFlag();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 15: {
                    String result = this.getShuffleFlag();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 16: {
                    boolean result = this.isInitial();
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 17: {
                    boolean result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 18: {
                    boolean result = this.isMusicPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 19: {
                    // The commands carry nothing after the token.
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    this.prev();
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    this.next();
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    int result = this.getSessionID();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 25: {
                    boolean result = this.isAudioEffectAvailable();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 26: {
                    this.suspend();
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
            }
            return false;
        }

        /**
         * Can be set only once: a second non-null call throws. A null argument returns false and
         * leaves the slot empty.
         */
        public static boolean setDefaultImpl(IMusicService impl) {
            // The check runs before the null test, so once a default is set, even a null argument
            // throws.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                // Stored in a static field that every Proxy in the process shares.
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMusicService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client-side half: each method sends its call as FIRST_CALL_TRANSACTION plus the method's
         * offset and reads the reply.
         */
        private static class Proxy implements IMusicService {
            /**
             * Used only when transact returns false, meaning the remote did not handle the code.
             */
            public static IMusicService sDefaultImpl;
            /**
             * Every call goes through this binder.
             */
            private final IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not the Proxy itself.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            private static Parcel obtainData() {
                Parcel data = Parcel.obtain();
                // The token must come first, because the Stub's enforceInterface reads it before
                // any argument.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Blocking call. Returns false when the remote did not handle the code and a default
             * implementation is to take the call; otherwise rethrows any exception the remote
             * wrote, so the results can be read next.
             */
            private boolean transact(int code, Parcel data, Parcel reply) throws RemoteException {
                // Flag 0 makes this a blocking two-way call. If the remote did not handle the code
                // and no default is set, execution goes on to readException as in the normal case.
                if (!this.mRemote.transact(code, data, reply, 0) && Stub.getDefaultImpl() != null) {
                    return false;
                }
                reply.readException();
                // True means the next reads on the reply are the results.
                return true;
            }

            @Override
            public void loadDefPlayQueue(boolean startPlay) throws RemoteException {
                // Parcels come from a pool; the finally block recycles both on every path.
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // The boolean goes as 1 or 0, matching the Stub's readInt() != 0.
                    data.writeInt(startPlay ? 1 : 0);
                    // Offset 0 must match case 0 in onTransact; each method below uses its own
                    // offset, in declaration order.
                    if (!transact(FIRST_CALL_TRANSACTION + 0, data, reply)) {
                        // The fallback runs on this thread with the same arguments, and the
                        // finally block still recycles both parcels after the return.
                        Stub.getDefaultImpl().loadDefPlayQueue(startPlay);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadDefLPlayQueue(boolean startPlay) throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInt(startPlay ? 1 : 0);
                    // Offset 1, matching case 1.
                    if (!transact(FIRST_CALL_TRANSACTION + 1, data, reply)) {
                        Stub.getDefaultImpl().loadDefLPlayQueue(startPlay);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadPlayQueue(int playIndex, int artistID, int albumID, int playlistID, int moodID, boolean startPlay) throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // The Stub's case 2 reads back this order: playIndex, artistID, albumID,
                    // playlistID, moodID, then the flag.
                    data.writeInt(playIndex);
                    data.writeInt(artistID);
                    data.writeInt(albumID);
                    data.writeInt(playlistID);
                    data.writeInt(moodID);
                    data.writeInt(startPlay ? 1 : 0);
                    if (!transact(FIRST_CALL_TRANSACTION + 2, data, reply)) {
                        Stub.getDefaultImpl().loadPlayQueue(playIndex, artistID, albumID, playlistID, moodID, startPlay);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadLPlayQueue(int playIndex, long artistID, long albumID, long playlistID, long moodID, boolean startPlay) throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInt(playIndex);
                    // The four ids go as longs of 8 bytes each, and case 3 reads them with
                    // readLong.
                    data.writeLong(artistID);
                    data.writeLong(albumID);
                    data.writeLong(playlistID);
                    data.writeLong(moodID);
                    data.writeInt(startPlay ? 1 : 0);
                    if (!transact(FIRST_CALL_TRANSACTION + 3, data, reply)) {
                        Stub.getDefaultImpl().loadLPlayQueue(playIndex, artistID, albumID, playlistID, moodID, startPlay);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getPlayQueueInfo(int[] playIndex, int[] artistID, int[] albumID, int[] playlistID, int[] moodID) throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // Only the lengths go out; the arrays' contents are not sent, so any values in
                    // them beforehand never reach the service.
                    data.writeInt(playIndex.length);
                    data.writeInt(artistID.length);
                    data.writeInt(albumID.length);
                    data.writeInt(playlistID.length);
                    data.writeInt(moodID.length);
                    if (!transact(FIRST_CALL_TRANSACTION + 4, data, reply)) {
                        // The default gets the caller's own arrays and can write into them
                        // directly.
                        return Stub.getDefaultImpl().getPlayQueueInfo(playIndex, artistID, albumID, playlistID, moodID);
                    }
                    // The result flag comes first, then the arrays, in the order case 4 wrote
                    // them.
                    boolean result = reply.readInt() != 0;
                    // readIntArray copies into the existing array and throws if the sent length
                    // differs; the stub built its arrays from these lengths, so they match, and a
                    // length-1 array receives its single value here.
                    reply.readIntArray(playIndex);
                    reply.readIntArray(artistID);
                    reply.readIntArray(albumID);
                    reply.readIntArray(playlistID);
                    reply.readIntArray(moodID);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getLPlayQueueInfo(int[] playIndex, long[] artistID, long[] albumID, long[] playlistID, long[] moodID) throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInt(playIndex.length);
                    data.writeInt(artistID.length);
                    data.writeInt(albumID.length);
                    data.writeInt(playlistID.length);
                    data.writeInt(moodID.length);
                    if (!transact(FIRST_CALL_TRANSACTION + 5, data, reply)) {
                        return Stub.getDefaultImpl().getLPlayQueueInfo(playIndex, artistID, albumID, playlistID, moodID);
                    }
                    boolean result = reply.readInt() != 0;
                    // playIndex stays an int array; the other four are long arrays, as case 5
                    // wrote them.
                    reply.readIntArray(playIndex);
                    reply.readLongArray(artistID);
                    reply.readLongArray(albumID);
                    reply.readLongArray(playlistID);
                    reply.readLongArray(moodID);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getMusicPath() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 6, data, reply)) {
                        return Stub.getDefaultImpl().getMusicPath();
                    }
                    // Null when the service returned null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getTrackID() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 7, data, reply)) {
                        return Stub.getDefaultImpl().getTrackID();
                    }
                    // Read as a long, matching case 7's writeLong.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTrackName() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 8, data, reply)) {
                        return Stub.getDefaultImpl().getTrackName();
                    }
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAlbumName() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 9, data, reply)) {
                        return Stub.getDefaultImpl().getAlbumName();
                    }
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getArtistName() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 10, data, reply)) {
                        return Stub.getDefaultImpl().getArtistName();
                    }
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bitmap getArtwork() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 11, data, reply)) {
                        return Stub.getDefaultImpl().getArtwork();
                    }
                    // 0 means the service had no artwork; otherwise a new Bitmap is built from the
                    // parcel.
                    return reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPosition() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 12, data, reply)) {
                        return Stub.getDefaultImpl().getPosition();
                    }
                    // A plain int, as case 12 wrote it.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDuration() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 13, data, reply)) {
                        return Stub.getDefaultImpl().getDuration();
                    }
                    // Offset 13, case 13, also a plain int.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLoopFlag() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 14, data, reply)) {
                        return Stub.getDefaultImpl().getLoopFlag();
                    }
                    // May be null, like every String result carried by writeString.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getShuffleFlag() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 15, data, reply)) {
                        return Stub.getDefaultImpl().getShuffleFlag();
                    }
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isInitial() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 16, data, reply)) {
                        return Stub.getDefaultImpl().isInitial();
                    }
                    // Any non-zero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 17, data, reply)) {
                        return Stub.getDefaultImpl().isReady();
                    }
                    // Same 1-or-0 encoding as isInitial.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMusicPlaying() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 18, data, reply)) {
                        return Stub.getDefaultImpl().isMusicPlaying();
                    }
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // There are no results to read: a successful reply holds only the header
                    // already checked in transact.
                    if (!transact(FIRST_CALL_TRANSACTION + 19, data, reply)) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // Offset 20, matching case 20 in onTransact.
                    if (!transact(FIRST_CALL_TRANSACTION + 20, data, reply)) {
                        Stub.getDefaultImpl().pause();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 21, data, reply)) {
                        Stub.getDefaultImpl().play();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prev() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 22, data, reply)) {
                        Stub.getDefaultImpl().prev();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void next() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // Offset 23; prev uses 22, so swapping them would swap the two commands.
                    if (!transact(FIRST_CALL_TRANSACTION + 23, data, reply)) {
                        Stub.getDefaultImpl().next();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSessionID() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 24, data, reply)) {
                        return Stub.getDefaultImpl().getSessionID();
                    }
                    // Read as an int, as case 24 wrote it.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAudioEffectAvailable() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    if (!transact(FIRST_CALL_TRANSACTION + 25, data, reply)) {
                        return Stub.getDefaultImpl().isAudioEffectAvailable();
                    }
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void suspend() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // Offset 26, matching case 26.
                    if (!transact(FIRST_CALL_TRANSACTION + 26, data, reply)) {
                        Stub.getDefaultImpl().suspend();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                final Parcel data = obtainData();
                final Parcel reply = Parcel.obtain();
                try {
                    // Offset 27 is the last code, FIRST_CALL_TRANSACTION + 27, the upper bound
                    // that onTransact checks.
                    if (!transact(FIRST_CALL_TRANSACTION + 27, data, reply)) {
                        Stub.getDefaultImpl().resume();
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
