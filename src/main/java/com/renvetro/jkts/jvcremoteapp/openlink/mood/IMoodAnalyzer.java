/*
 * Defines a Binder IPC contract to pause and resume a remote analyzer, ask whether it is active,
 * and read the current song id and a per-song progress value. Stub.asInterface gives callers the
 * local object in the same process, or wraps a remote IBinder in Proxy. Proxy writes the interface
 * token, a transaction code and any arguments into a Parcel. Stub.onTransact checks the token,
 * dispatches by the same code to the subclass and writes the result back. Default and the static
 * default implementation serve as fallbacks when a transaction goes unhandled.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.mood;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMoodAnalyzer extends IInterface {
    void resume() throws RemoteException;

    boolean isActive() throws RemoteException;

    long getCurrentSongId() throws RemoteException;

    int getProgress(final long songId) throws RemoteException;

    void pause() throws RemoteException;

    /**
     * No-op implementation: every call returns false, 0 or nothing, and asBinder returns null. It
     * can be installed through Stub.setDefaultImpl as a fallback.
     */
    class Default implements IMoodAnalyzer {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public void resume() throws RemoteException {
        }

        @Override
        public boolean isActive() throws RemoteException {
            return false;
        }

        @Override
        public long getCurrentSongId() throws RemoteException {
            return 0L;
        }

        @Override
        public int getProgress(final long songId) throws RemoteException {
            return 0;
        }
    }

    /**
     * Subclasses supply the five methods, and Stub routes incoming transactions to them.
     */
    abstract class Stub extends Binder implements IMoodAnalyzer {
        private static final String DESCRIPTOR = "com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer";
        /**
         * Transaction codes are shared by onTransact and Proxy, and both ends of a connection must
         * use the same numbers.
         */
        static final int TRANSACTION_getCurrentSongId = 2;
        static final int TRANSACTION_getProgress = 1;
        static final int TRANSACTION_isActive = 3;
        static final int TRANSACTION_pause = 4;
        static final int TRANSACTION_resume = 5;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on this Binder
            // returns it and asInterface can skip the Proxy in-process.
            this.attachInterface(this, "com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
        }

        public static IMoodAnalyzer asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            // In the same process this yields the Stub itself, so calls run directly with no
            // parceling. A remote Binder returns null here and is wrapped in a Proxy.
            IInterface queryLocalInterface = ibinder.queryLocalInterface("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
            if (queryLocalInterface != null && queryLocalInterface instanceof IMoodAnalyzer) {
                return (IMoodAnalyzer) queryLocalInterface;
            }
            return new Proxy(ibinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                // 1598968902 is IBinder.INTERFACE_TRANSACTION, and answering it
                                // with the descriptor tells a client which interface this Binder
                                // speaks. Other unknown codes go to Binder's own handling.
                                if (code != 1598968902) {
                                    return super.onTransact(code, data, reply, flags);
                                }
                                reply.writeString("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                                return true;
                            }
                            data.enforceInterface("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                            this.resume();
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                        this.pause();
                        reply.writeNoException();
                        return true;
                    } else {
                        data.enforceInterface("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                        // A boolean crosses as an int, with true as 1 and false as 0.
                        // Proxy.isActive reads any nonzero value as true.
                        int active = (this.isActive() ? 1 : 0);
                        reply.writeNoException();
                        reply.writeInt(active);
                        return true;
                    }
                } else {
                    data.enforceInterface("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                    long currentSongId = this.getCurrentSongId();
                    reply.writeNoException();
                    reply.writeLong(currentSongId);
                    return true;
                }
            } else {
                data.enforceInterface("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                int progress = this.getProgress(data.readLong());
                reply.writeNoException();
                reply.writeInt(progress);
                return true;
            }
        }

        /**
         * Installs the process-wide fallback that Proxy uses when transact returns false. Once one
         * is set, any later call throws, even with null. Passing null while none is set returns
         * false and leaves it unset.
         */
        public static boolean setDefaultImpl(IMoodAnalyzer impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMoodAnalyzer getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client-side wrapper that obtains a data and a reply Parcel per call and makes a blocking
         * transact (flags 0). It reads the reply in the order onTransact wrote it. Both Parcels
         * are recycled in finally, also when transact or readException throws.
         */
        private static class Proxy implements IMoodAnalyzer {
            /**
             * The field is static, so one fallback serves every Proxy in the process.
             */
            public static IMoodAnalyzer sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer";
            }

            @Override
            public int getProgress(final long songId) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                    data.writeLong(songId);
                    // transact returns false when the remote side did not handle the code. If a
                    // default implementation is set, it answers the call locally. Otherwise the
                    // reply is read as usual.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProgress(songId);
                    }
                    // Rethrows any exception the remote side reported, and it must come before
                    // reading the value because onTransact writes the header first.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCurrentSongId() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCurrentSongId();
                    }
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isActive() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isActive();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                    // pause returns nothing but still waits for the reply, so a remote exception
                    // reaches the caller through readException.
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvetro.jkts.jvcremoteapp.openlink.mood.IMoodAnalyzer");
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().resume();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
