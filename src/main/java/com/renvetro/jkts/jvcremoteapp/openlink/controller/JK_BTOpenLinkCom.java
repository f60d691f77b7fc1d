/*
 * Keeps one Bluetooth link to the receiver and turns its byte stream into queue elements for
 * another thread to consume. init must run first. startBT or start_listen runs an accept thread
 * and connect runs a client thread; whichever succeeds calls connected, which cancels the rival,
 * resets the acknowledgement permits and starts the reader thread. Failure callbacks take the
 * instance lock, clear the shared fields only if the reporting thread is still the current one,
 * and then queue an event. A quiet cancel suppresses the reader's link-lost report, while a
 * non-quiet end reports it and restarts listening.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.DataQueue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * The OpenLink Bluetooth transport: one RFCOMM link to the car receiver on TCC_UUID, with the
 * phone listening as server (startBT, start_listen) or connecting as client (connect).
 *
 * Frames on the socket: kind (FRAME_DATA or FRAME_ACK), addr, cat, cmd, payload length (2 bytes,
 * big-endian), payload. Each data frame received is queued in datarecvQueue with one permit on
 * sph_recvdataQ, and answered with an acknowledgement; each acknowledgement received gives one
 * permit on sph_b_ACK. Link events are queued as A1/A1/A1 elements whose payload[0] says what
 * happened (EVT_*).
 */
public class JK_BTOpenLinkCom {

    private static final String TAG = "BTOpenLinkCom";
    private static final boolean DEBUG = false;

    public static final UUID TCC_UUID = UUID.fromString("0347acc0-2eeb-11e6-b4aa-0002a5d5c51b");
    private static final String SERVICE_NAME = "OpenLink";

    public static final byte FRAME_DATA = 0x02;
    public static final byte FRAME_ACK = 0x06;
    public static final int HEADER_SIZE = 6;

    /**
     * Each is queued by queueEvent as the single payload byte of an element whose addr, cat and
     * cmd are all A1.
     */
    public static final byte EVT_LINK_LOST = (byte) 0xC4;
    public static final byte EVT_BT_STATE_NULL = (byte) 0xD2;
    public static final byte EVT_ACCEPT_LOST = (byte) 0xDA;
    public static final byte EVT_CONNECT_FAILED = (byte) 0xDD;
    public static final byte EVT_SOCKET_FAILED = (byte) 0xDE;

    // getOPState values; 0 means not started
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /** One permit per acknowledged frame; the first is given when the link comes up. */
    public final Semaphore sph_b_ACK = new Semaphore(0, true);
    /** One permit per element put in datarecvQueue. */
    public final Semaphore sph_recvdataQ = new Semaphore(0, true);
    /**
     * Shared with the consuming thread: the reader thread and queueEvent both add to it, and each
     * add is paired with one release on sph_recvdataQ, so a consumer takes a permit before taking
     * an element.
     */
    public final DataQueue datarecvQueue = new DataQueue();

    /**
     * Set only by init. While it is null, start_listen and connect queue EVT_BT_STATE_NULL instead
     * of starting threads, and CheckBTStatus returns -63.
     */
    private BluetoothAdapter mAdapter;
    private int mState = STATE_NONE;
    private String mConnectedMac = "";
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    /**
     * Must run before any other call, because it fetches the default adapter, which is null on a
     * device without Bluetooth; calling it again resets the state but leaves running threads
     * alone.
     */
    public synchronized void init() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
    }

    /**
     * -63 no adapter, -50 on, -49 turning on, -48 turning off, -47 off.
     */
    public byte CheckBTStatus() {
        if (mAdapter == null) {
            return -63;
        }
        switch (mAdapter.getState()) {
            case BluetoothAdapter.STATE_ON:
                return -50;
            case BluetoothAdapter.STATE_TURNING_ON:
                return -49;
            case BluetoothAdapter.STATE_TURNING_OFF:
                return -48;
            case BluetoothAdapter.STATE_OFF:
                return -47;
            default:
                return -63;
        }
    }

    public synchronized int getOPState() {
        return mState;
    }

    /** The connected receiver's address, or "" while not connected. */
    public synchronized String getConnectedOLMac() {
        return mConnectedMac;
    }

    /** Drops any link or attempt and listens for the receiver. */
    public synchronized void startBT() {
        cancelLink();
        start_listen();
    }

    public synchronized void start_listen() {
        if (mAdapter == null) {
            queueEvent(EVT_BT_STATE_NULL);
            return;
        }
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        if (mState == STATE_NONE) {
            mState = STATE_LISTEN;
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        if (mAdapter == null) {
            queueEvent(EVT_BT_STATE_NULL);
            return;
        }
        // A running attempt and link are dropped quietly, but the accept thread keeps waiting, so
        // either side may reach connected first, and connected cancels the other.
        cancelLink();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // Assigned after start, but under the lock; the new thread's callbacks also need the lock,
        // so they cannot run before this state is set.
        mState = STATE_CONNECTING;
    }

    /** Closes the link; the link-lost event follows as for any lost link. */
    public synchronized void disconnect() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
        }
    }

    /** Stops listening and drops the link without queuing events. */
    public synchronized void stopBT() {
        cancelLink();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedMac = "";
        mState = STATE_NONE;
    }

    /** Drops the connect attempt and the link, quietly. */
    private void cancelLink() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel(true);
            mConnectedThread = null;
        }
    }

    /** Sends one element as a data frame of payload_size bytes; nothing goes out while unlinked. */
    public void BT_sendMSG(DataQueue.JK_DataQueueElement element) {
        // Only the reference is read under the lock. The write runs outside it, so a slow socket
        // write does not hold up connect, stopBT or the thread callbacks.
        ConnectedThread link;
        synchronized (this) {
            link = mConnectedThread;
        }
        if (link == null) {
            JK_Log.displaySVData(TAG, "send without link", DEBUG);
            return;
        }
        link.write(encodeFrame(FRAME_DATA, element.Daddr, element.Dcat, element.Dcmd,
                element.payload, element.payload_size));
    }

    /**
     * The size is written high byte first into bytes 4 and 5: a 300-byte payload gives 0x01 and
     * 0x2C and a 306-byte frame. The header can express sizes only up to 65535.
     */
    public static byte[] encodeFrame(byte kind, byte addr, byte cat, byte cmd, byte[] payload, int size) {
        byte[] frame = new byte[HEADER_SIZE + size];
        frame[0] = kind;
        frame[1] = addr;
        frame[2] = cat;
        frame[3] = cmd;
        frame[4] = (byte) (size >> 8);
        frame[5] = (byte) size;
        if (size > 0) {
            System.arraycopy(payload, 0, frame, HEADER_SIZE, size);
        }
        return frame;
    }

    private void queueEvent(byte event) {
        // The element is added before the permit is released, so a consumer woken by the permit
        // finds it already in the queue.
        datarecvQueue.addDataQueueList((byte) 0xA1, (byte) 0xA1, (byte) 0xA1, 1, new byte[]{event});
        sph_recvdataQ.release();
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // When the connect thread itself succeeded, it must not close the socket it is handing
        // over, so only a rival attempt is cancelled.
        if (mConnectThread != null && mConnectThread != Thread.currentThread()) {
            mConnectThread.cancel();
        }
        mConnectThread = null;
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        if (mConnectedThread != null) {
            // The old link is closed quietly, so its reader queues no link-lost event after the
            // new link is up.
            mConnectedThread.cancel(true);
        }
        mConnectedMac = device.getAddress();
        // Resets the permits to exactly one, whatever an old link left: for example, 3 leftover
        // permits become 0 and then 1.
        sph_b_ACK.drainPermits();
        sph_b_ACK.release();
        mState = STATE_CONNECTED;
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
    }

    private synchronized void linkLost(ConnectedThread link) {
        if (mConnectedThread == link) {
            mConnectedThread = null;
            mConnectedMac = "";
            mState = STATE_NONE;
        }
        queueEvent(EVT_LINK_LOST);
        // Listening restarts after every non-quiet link end, so the receiver can connect again
        // without a call from outside.
        start_listen();
    }

    private synchronized void acceptLost(AcceptThread accept) {
        if (mAcceptThread == accept) {
            mAcceptThread = null;
            if (mState == STATE_LISTEN) {
                mState = STATE_NONE;
            }
        }
        queueEvent(EVT_ACCEPT_LOST);
    }

    private synchronized void connectFailed(ConnectThread attempt, byte event) {
        if (mConnectThread == attempt) {
            mConnectThread = null;
            mState = (mAcceptThread != null) ? STATE_LISTEN : STATE_NONE;
        }
        queueEvent(event);
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            JK_Log.GeneralLog_e(TAG, "close failed", e);
        }
    }

    /** Waits for the receiver to connect; closing the server socket ends it quietly. */
    private class AcceptThread extends Thread {
        private BluetoothServerSocket mServerSocket;
        private volatile boolean mCanceled;

        AcceptThread() {
            setName("mListenConnectThread");
        }

        public void run() {
            BluetoothSocket socket;
            try {
                // Creating the server socket under the thread's lock pairs with cancel, which
                // closes it under the same lock. A cancel before creation makes run return, and a
                // cancel after creation closes the new socket.
                synchronized (this) {
                    if (mCanceled) {
                        return;
                    }
                    mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, TCC_UUID);
                }
                // Blocks outside the lock, so cancel can close the socket, which makes accept
                // throw.
                socket = mServerSocket.accept();
            } catch (IOException | SecurityException e) {
                if (!mCanceled) {
                    JK_Log.GeneralLog_e(TAG, "accept lost", e);
                    acceptLost(this);
                }
                return;
            }
            connected(socket, socket.getRemoteDevice());
        }

        void cancel() {
            mCanceled = true;
            synchronized (this) {
                close(mServerSocket);
            }
            if (Thread.currentThread() != this) {
                interrupt();
            }
        }
    }

    /** Opens the client socket to a chosen device. */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        private BluetoothSocket mSocket;
        private volatile boolean mCanceled;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
            setName("ConnectThread");
        }

        public void run() {
            try {
                mSocket = mDevice.createRfcommSocketToServiceRecord(TCC_UUID);
            } catch (IOException | SecurityException e) {
                JK_Log.GeneralLog_e(TAG, "socket failed", e);
                connectFailed(this, EVT_SOCKET_FAILED);
                return;
            }
            try {
                mAdapter.cancelDiscovery();
                mSocket.connect();
            } catch (IOException | SecurityException e) {
                close(mSocket);
                if (!mCanceled) {
                    JK_Log.GeneralLog_e(TAG, "connect failed", e);
                    connectFailed(this, EVT_CONNECT_FAILED);
                }
                return;
            }
            // If a cancel raced with a successful connect, the socket is closed instead of taking
            // over the link.
            if (mCanceled) {
                close(mSocket);
                return;
            }
            connected(mSocket, mDevice);
        }

        void cancel() {
            mCanceled = true;
            // Closing the socket aborts a blocking connect; mSocket is still null if cancel comes
            // before creation, and close skips null.
            close(mSocket);
        }
    }

    /** Reads frames from the linked receiver until the link ends. */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private OutputStream mOut;
        private volatile boolean mStopped;

        ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
            setName("ConnectedThread");
        }

        public void run() {
            byte[] header = new byte[HEADER_SIZE];
            try {
                DataInputStream in = new DataInputStream(mSocket.getInputStream());
                synchronized (this) {
                    // Set under the thread lock because write, which is synchronized on this
                    // thread, may be called at the same time by a sender.
                    mOut = mSocket.getOutputStream();
                }
                while (true) {
                    in.readFully(header);
                    // Both length bytes are masked to unsigned before they are combined, so 0x01
                    // and 0x2C give 300; without the mask, a byte with its high bit set would
                    // sign-extend.
                    int size = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
                    byte[] payload = new byte[size];
                    in.readFully(payload);
                    // Frames of any other kind are read in full and dropped, which keeps the
                    // stream aligned on the next header.
                    if (header[0] == FRAME_ACK) {
                        sph_b_ACK.release();
                    } else if (header[0] == FRAME_DATA) {
                        write(encodeFrame(FRAME_ACK, header[1], header[2], header[3], null, 0));
                        if (DEBUG) {
                            JK_Log.receivedData3(payload, size);
                        }
                        datarecvQueue.addDataQueueList(header[1], header[2], header[3], size, payload);
                        sph_recvdataQ.release();
                    }
                }
            } catch (IOException e) {
                // The loop ends only here: readFully throws an IOException, such as EOFException,
                // when the peer hangs up or the socket is closed.
                JK_Log.displaySVData(TAG, "link ended: " + e, DEBUG);
            }
            close(mSocket);
            if (!mStopped) {
                linkLost(this);
            }
        }

        /**
         * Synchronized on the thread, so frames from senders and acknowledgements from the reader
         * never interleave on the stream.
         */
        synchronized void write(byte[] frame) {
            try {
                if (mOut == null) {
                    mOut = mSocket.getOutputStream();
                }
                mOut.write(frame);
                mOut.flush();
            } catch (IOException e) {
                JK_Log.GeneralLog_e(TAG, "write failed", e);
            }
        }

        /** quiet: the link is dropped on purpose, so no link-lost event is queued. */
        void cancel(boolean quiet) {
            // The flag is set before the socket is closed, so when the reader's read then fails,
            // it already knows whether to report the loss.
            mStopped = quiet;
            close(mSocket);
            interrupt();
        }
    }
}
