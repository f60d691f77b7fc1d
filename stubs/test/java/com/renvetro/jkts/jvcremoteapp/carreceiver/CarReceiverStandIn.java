/*
 * Stand-in for the car receiver, a Bluetooth device these machines lack. Under Robolectric it is
 * offered as a paired device on the default adapter; when the app connects to it over RFCOMM
 * (JK_BTOpenLinkCom.connect), or it connects to the listening app (connectToPhone), it speaks the
 * transport's framing on the other end of Robolectric's socket, runs the OpenLink handshake and
 * answers each command from its own state (volume, mute, source, EQ, tuner, play mode, repeat,
 * shuffle, titles, the Pandora status the phone reports; its sound and colour settings in
 * CarReceiverSettings), keeping each command it gets in received. dropLink() ends the link from
 * the car's side.
 */
package com.renvetro.jkts.jvcremoteapp.carreceiver;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BTOpenLinkCom;

import org.robolectric.shadow.api.Shadow;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarReceiverStandIn {

    public static final String ADDRESS = "00:1A:7D:DA:71:13";
    public static final String NAME = "Car Receiver";

    /** cat and type of each source the receiver offers, and the type on versions 3-4 where it differs. */
    static final int[][] SOURCES = {{3, 12}, {4, 17, 77}, {8, 39}, {2, 47}};
    static final String[] EQ_NAMES = {"FLAT", "HARD ROCK", "POP", "JAZZ", "USER"};
    /** The tuner's FM presets in 10 kHz; its frequency notices number the band FM 2, its preset list 0. */
    static final int[] PRESETS = {8810, 9210, 9810, 10150, 10470};
    static final String[] STATIONS = {"RADIO ONE", "CITY FM", "ROAD FM", "JAZZ 101", "NEWS"};

    public final BluetoothDevice device;
    private volatile OutputStream toApp;
    private volatile boolean dropped;
    /**
     * While set, the car holds its answer to the app's source status request (50/3B/12) and sets
     * heldForScreen. The app opens its remote screen once the link is up, reads the car's features
     * (asked before) when the screen resumes, and shows the source status it gets afterwards, so on a
     * phone the screen comes up in between; Robolectric builds it only when a test starts it, so the
     * test sets this until then.
     */
    public volatile boolean holdForScreen;
    public volatile boolean heldForScreen;

    // the receiver's own state
    public int volume = 15;
    public boolean mute;
    public int source;
    public int eq;
    public int preset = 2;
    public int frequency = PRESETS[2];
    public boolean playing = true;
    /** Media repeat (0 off, 1 one, 3 folder) and shuffle (0 off, 1 folder, 2 all), as 5B/04 reports them. */
    public int repeat;
    public int shuffle;
    public int track = 1;
    public int features = 0x0001E006;
    public int features2 = 0x01;
    public int remoVersion = 4;
    public String title = "Road Song";
    public String artist = "The Drivers";
    public String album = "Highway";
    /** The Pandora status the phone last reported (50/5B/03): 0 running, 2 started, 3 not running, 4 not installed. */
    public volatile int pandora = -1;
    public final CarReceiverSettings settings = new CarReceiverSettings(this);
    /** Each command the app sent, in hex: "addr cat cmd" and the payload bytes, e.g. "50 11 05 07". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    /** Switches the adapter on, pairs the stand-in with it and waits for the app to connect. */
    public static CarReceiverStandIn pair() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return new CarReceiverStandIn(device);
    }

    private CarReceiverStandIn(BluetoothDevice device) throws IOException {
        this.device = device;
        // Robolectric hands out one RFCOMM socket; when the app connects with it, its far ends
        // are the car's side of the link.
        serve(device.createRfcommSocketToServiceRecord(JK_BTOpenLinkCom.TCC_UUID));
    }

    /**
     * Connects to the phone, as a car does when it finds the app listening for it: waits up to
     * five seconds for the app's RFCOMM server socket, then links to it.
     */
    public void connectToPhone() throws IOException, InterruptedException {
        ShadowListeningBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        long end = System.currentTimeMillis() + 5000;
        BluetoothServerSocket server;
        while ((server = adapter.listening(JK_BTOpenLinkCom.TCC_UUID)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IOException("the phone is not listening");
            }
            Thread.sleep(5);
        }
        serve(shadowOf(server).deviceConnected(device));
    }

    private void serve(BluetoothSocket socket) {
        Thread thread = new Thread(() -> run(socket), "CarReceiverStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the link from the car's side. */
    public void dropLink() throws IOException {
        dropped = true;
        toApp.close();
    }

    /** Sends one frame to the app, e.g. now-playing text at any time. */
    public synchronized void send(int addr, int cat, int cmd, byte[] payload) throws IOException {
        toApp.write(JK_BTOpenLinkCom.encodeFrame(JK_BTOpenLinkCom.FRAME_DATA, (byte) addr, (byte) cat,
                (byte) cmd, payload, payload.length));
        toApp.flush();
    }

    /** Now-playing title, artist and album: 50/12/05, 06, 07. */
    public void sendNowPlaying() throws IOException {
        String[] texts = {title, artist, album};
        for (int i = 0; i < 3; i++) {
            byte[] text = texts[i].getBytes(StandardCharsets.UTF_8);
            byte[] p = new byte[8 + text.length];
            p[2] = 0x6A; // UTF-8
            p[5] = (byte) (track >> 8);
            p[6] = (byte) track;
            p[7] = (byte) text.length;
            System.arraycopy(text, 0, p, 8, text.length);
            send(0x50, 0x12, 0x05 + i, p);
        }
    }

    private void run(BluetoothSocket socket) {
        try {
            while (!socket.isConnected()) {
                Thread.sleep(5);
            }
            InputStream fromApp = shadowOf(socket).getOutputStreamSink();
            toApp = shadowOf(socket).getInputStreamFeeder();
            dropped = false;
            send(0x50, 0x3B, 0x02, new byte[]{1}); // link up: ask the app to initialise
            DataInputStream in = new DataInputStream(fromApp);
            byte[] header = new byte[JK_BTOpenLinkCom.HEADER_SIZE];
            while (!dropped && socket.isConnected()) {
                if (fromApp.available() == 0) {
                    Thread.sleep(5);
                    continue;
                }
                in.readFully(header);
                byte[] payload = new byte[((header[4] & 0xFF) << 8) | (header[5] & 0xFF)];
                in.readFully(payload);
                if (header[0] != JK_BTOpenLinkCom.FRAME_DATA) {
                    continue;
                }
                StringBuilder hex = new StringBuilder(String.format("%02X %02X %02X", header[1], header[2], header[3]));
                for (byte b : payload) {
                    hex.append(String.format(" %02X", b));
                }
                received.add(hex.toString());
                while (holdForScreen && header[1] == 0x50 && header[2] == 0x3B && header[3] == 0x12 && !dropped) {
                    heldForScreen = true;
                    Thread.sleep(5);
                }
                synchronized (this) {
                    toApp.write(JK_BTOpenLinkCom.encodeFrame(JK_BTOpenLinkCom.FRAME_ACK,
                            header[1], header[2], header[3], null, 0));
                    answer(header[1] & 0xFF, header[2] & 0xFF, header[3] & 0xFF, payload);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the link is gone
        }
    }

    private void answer(int addr, int cat, int cmd, byte[] p) throws IOException {
        if (addr == 0x50) {
            answerMain(cat, cmd, p);
        } else if (addr == 0x16) {
            answerTuner(cat, cmd, p);
        } else if (addr == 0x4C) {
            if (cat == 0x4A && cmd == 0x50) {
                playing = !playing;
                send(0x4C, 0x4A, 0x59, new byte[]{(byte) (playing ? 0 : 1)});
                send(0x4C, 0x4A, 0x55, new byte[]{0, 0, 0x75, 0x30, 0, 3, (byte) 0x93, (byte) 0xE0});
            } else if (cat == 0x4A && cmd == 0x5E) {
                send(0x4C, 0x4A, 0x38, new byte[]{p[0], p[1], 0});
            } else if (cat == 0x3B) {
                send(0x4C, 0x5B, cmd, mediaName(cmd, p, true));
            }
        } else if (addr == 0x57 || addr == 0x81 || addr == 0x9C || addr == 0x9D || addr == 0xBB) {
            answerMedia(addr, cat, cmd, p);
        }
    }

    private void answerMain(int cat, int cmd, byte[] p) throws IOException {
        if (cat == 0x3B) {
            switch (cmd) {
                case 0x01:
                    send(0x50, 0x5B, 0x01, new byte[0]);
                    break;
                case 0x34:
                    send(0x50, 0x5B, 0x34, new byte[]{(byte) (features >> 24), (byte) (features >> 16),
                            (byte) (features >> 8), (byte) features, (byte) (features2 >> 24),
                            (byte) (features2 >> 16), (byte) (features2 >> 8), (byte) features2});
                    break;
                case 0x36:
                    send(0x50, 0x5B, 0x36, new byte[]{(byte) remoVersion});
                    break;
                case 0x35:
                case 0x37:
                    send(0x50, 0x5B, cmd, new byte[]{0});
                    break;
                case 0x12: {
                    byte[] block = new byte[24];
                    block[0] = (byte) SOURCES[source][0];
                    block[1] = (byte) type(source);
                    block[5] = (byte) (playing ? 1 : 0);
                    block[10] = (byte) volume;
                    block[11] = (byte) (source == 0 ? 0x03 : 0); // the tuner's frequency and station follow
                    System.arraycopy(text(EQ_NAMES[eq], 10), 0, block, 12, 10);
                    send(0x50, 0x5B, 0x12, block);
                    if (source == 0) {
                        send(0x50, 0x12, 0x0A, new byte[]{2, 0, (byte) (frequency >> 8), (byte) frequency});
                        send(0x50, 0x12, 0x0B, station());
                    }
                    break;
                }
                case 0x30:
                    for (int i = 0; i < SOURCES.length; i++) {
                        send(0x50, 0x5B, 0x30, new byte[]{(byte) SOURCES.length, (byte) i,
                                (byte) SOURCES[i][0], (byte) type(i), 1});
                    }
                    break;
                default:
                    break;
            }
        } else if (cat == 0x11) {
            switch (cmd) {
                case 0x01:
                    for (int i = 0; i < SOURCES.length; i++) {
                        if (SOURCES[i][0] == p[0]) {
                            source = i;
                        }
                    }
                    byte[] notice = new byte[14];
                    notice[1] = (byte) SOURCES[source][0];
                    notice[2] = (byte) type(source);
                    System.arraycopy(text(EQ_NAMES[eq], 10), 0, notice, 4, 10);
                    send(0x50, 0x12, 0x01, notice);
                    break;
                case 0x02:
                    volume = p[0] & 0xFF;
                    send(0x50, 0x12, 0x04, new byte[]{(byte) volume});
                    break;
                case 0x03:
                    mute = p[0] != 0;
                    send(0x50, 0x12, 0x0C, new byte[]{(byte) (mute ? 1 : 0)});
                    break;
                case 0x04:
                    eq = (p[0] == 0) ? (eq + 1) % EQ_NAMES.length : (p[0] & 0xFF) % EQ_NAMES.length;
                    send(0x50, 0x12, 0x02, text(EQ_NAMES[eq], 10));
                    break;
                default:
                    break;
            }
        } else if (cat == 0x5B && cmd == 0x03) {
            pandora = p[1];
        } else if (cat == 0x3D) {
            settings.answer(cmd, p);
        }
    }

    private void answerTuner(int cat, int cmd, byte[] p) throws IOException {
        if (cat == 0x12) {
            // Seeking (15 up, 16 down) and preset steps (21 next, 22 previous) both move along the
            // presets, the only stations the car receives; 20 tunes the preset numbered from 1.
            if (cmd == 0x15 || cmd == 0x21) {
                preset = (preset + 1) % PRESETS.length;
            } else if (cmd == 0x16 || cmd == 0x22) {
                preset = (preset + PRESETS.length - 1) % PRESETS.length;
            } else if (cmd == 0x20) {
                preset = ((p[0] & 0xFF) + PRESETS.length - 1) % PRESETS.length;
            } else {
                return;
            }
            frequency = PRESETS[preset];
            send(0x16, 0x8C, 0x01, new byte[]{2, 0, (byte) (frequency >> 8), (byte) frequency});
            send(0x16, 0x5C, 0x20, station());
        } else if (cat == 0x3C && cmd == 0x40) {
            byte[] list = new byte[2 + 2 * PRESETS.length];
            list[1] = (byte) PRESETS.length;
            for (int i = 0; i < PRESETS.length; i++) {
                list[2 + 2 * i] = (byte) (PRESETS[i] >> 8);
                list[3 + 2 * i] = (byte) PRESETS[i];
            }
            send(0x16, 0x5C, 0x40, list);
        }
    }

    /** The station name as the car sends it: its length, then the characters. */
    private byte[] station() {
        byte[] name = STATIONS[preset].getBytes(StandardCharsets.US_ASCII);
        byte[] rds = new byte[1 + name.length];
        rds[0] = (byte) name.length;
        System.arraycopy(name, 0, rds, 1, name.length);
        return rds;
    }

    /** The type of source i, as the version the car reports numbers it. */
    private int type(int i) {
        return remoVersion > 2 && SOURCES[i].length > 2 ? SOURCES[i][2] : SOURCES[i][1];
    }

    private void answerMedia(int addr, int cat, int cmd, byte[] p) throws IOException {
        if (cat == 0x11) {
            if (cmd >= 0x80 && cmd <= 0x82) { // play, stop, pause
                playing = cmd == 0x80;
            } else if (cmd == 0x90 || cmd == 0x94) {
                track++;
            } else if ((cmd == 0x91 || cmd == 0x95) && track > 1) {
                track--;
            } else if (cmd == 0xB7) { // the app asks 0 off, 1 one, 2 folder
                repeat = p[1] == 2 ? 3 : p[1];
            } else if (cmd == 0xB8) {
                shuffle = p[1];
            }
            send(addr, 0x5B, 0x03, new byte[]{(byte) (playing ? 1 : 0), 0, 0, 0, 0, 0, 0, 0});
            send(addr, 0x5B, 0x07, new byte[]{(byte) (track >> 8), (byte) track, 0, 0, (byte) (playing ? 0x05 : 0x25)});
            send(addr, 0x5B, 0x02, new byte[]{0, 0, 0, 0x30, 0x03, 0});
            send(addr, 0x5B, 0x04, new byte[]{(byte) (shuffle << 6 | repeat << 4)});
            return;
        }
        if (cat == 0x2D && cmd == 0x10) {
            send(addr, 0x2D, 0x20, new byte[]{0x20, (byte) addr, 0x50, 0, 0});
            return;
        }
        if (cat != 0x3B) {
            return;
        }
        switch (cmd) {
            case 0x80:
            case 0x81:
            case 0x91:
            case 0x92:
            case 0x98:
            case 0x99:
                send(addr, 0x5B, cmd, mediaName(cmd, p, addr == 0x9C || addr == 0x9D));
                break;
            case 0x15:
            case 0x19: {
                byte[] item = new byte[58];
                System.arraycopy(p, 0, item, 3, 4);
                byte[] name = ("Item " + (((p[2] & 0xFF) << 8) | (p[3] & 0xFF))).getBytes(StandardCharsets.ISO_8859_1);
                item[11] = (byte) name.length;
                System.arraycopy(name, 0, item, 12, name.length);
                send(addr, 0x5B, cmd, item);
                break;
            }
            case 0x20:
                send(addr, 0x5B, 0x20, new byte[]{0, 1, 0, 10, 0, 1, 0, 10, 0, 1});
                break;
            case 0x18:
                send(addr, 0x5B, 0x18, new byte[]{0, 0, 0, 10});
                break;
            case 0x9A:
                send(addr, 0x5B, 0x9B, new byte[]{0, 1, p[0], 0, 0, 0, 0, 0});
                break;
            case 0x9E:
                send(addr, 0x5B, 0x9F, new byte[]{p[0], 0, 0, 0, 1, 0, 0, 0, 10});
                break;
            default:
                break;
        }
    }

    /** A title, artist or album reply for the track the request names. */
    private byte[] mediaName(int cmd, byte[] request, boolean fourByteTrack) {
        byte[] p = nameReply(cmd == 0x80 ? title : cmd == 0x81 ? artist : album);
        if (fourByteTrack) {
            System.arraycopy(request, 0, p, 3, 4);
        } else {
            p[3] = request[0];
            p[4] = request[1];
        }
        return p;
    }

    /** A title, artist or album reply: at least 18 bytes, a name (0x25 at [8]), play mode [12], length [15], text from [18]. */
    public static byte[] nameReply(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[18 + text.length];
        p[2] = 0x6A; // UTF-8
        p[8] = 0x25;
        p[12] = 0x05;
        p[15] = (byte) text.length;
        p[17] = 0x01;
        System.arraycopy(text, 0, p, 18, text.length);
        return p;
    }

    /** The text in ASCII, cut or padded with spaces to size bytes. */
    static byte[] text(String s, int size) {
        byte[] b = new byte[size];
        java.util.Arrays.fill(b, (byte) ' ');
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, b, 0, Math.min(size, t.length));
        return b;
    }
}
