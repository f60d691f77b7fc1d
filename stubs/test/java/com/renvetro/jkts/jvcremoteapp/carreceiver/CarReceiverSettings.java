/*
 * The car receiver stand-in's sound and colour settings: its state and its answers (50/5D/xx) to
 * the settings requests (50/3D/xx), with the layouts the settings screens read. A set command
 * changes the state and is answered {1}; some requests are followed by the replies the receiver
 * pushes on its own (0x02/0x03 after 0x01, 0x53 after 0x51, 0x57 after 0x56, 0x5B/0x5C after
 * 0x5A, 0x60 after 0x5F).
 */
package com.renvetro.jkts.jvcremoteapp.carreceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CarReceiverSettings {

    static final String[] EQ_BANDS = {"62Hz", "250Hz", "1kHz", "4kHz", "16kHz"};
    /** Frequency codes: three BCD digits, then bits 1-3 the power of ten and bit 0 for kHz. */
    static final byte[][] EQ_FREQS = {{0x06, 0x20}, {0x25, 0x00}, {0x10, 0x03}, {0x40, 0x03}, {0x16, 0x05}};
    static final byte[] LPF_FREQS = {(byte) 0xFF, (byte) 0xFF, 0x08, 0x00, 0x10, 0x00, 0x12, 0x00};
    static final byte[] HPF_FREQS = {(byte) 0xFF, (byte) 0xFF, 0x04, 0x00, 0x06, 0x00, 0x08, 0x00};
    static final String[] LOUDNESS = {"OFF", "LOW", "HIGH"};
    static final String[] BASS_BOOST = {"OFF", "LEVEL1", "LEVEL2", "LEVEL3"};
    static final String[] SPEAKERS = {"FRONT", "TWEETER", "REAR", "SUBWOOFER"};
    static final String[][] SPEAKER_SIZES = {{"10cm", "13cm", "16cm", "17cm"}, {"SMALL", "MIDDLE", "LARGE"},
            {"10cm", "13cm", "16cm"}, {"16cm", "20cm", "25cm", "30cm"}};
    static final String[] XOVER_ITEMS = {"HPF", "LPF", "SLOPE", "GAIN"};
    static final String[][] XOVER_VALUES = {{"THROUGH", "80Hz", "100Hz"}, {"THROUGH", "80Hz", "120Hz"},
            {"-6dB", "-12dB", "-18dB"}, {"-2dB", "-1dB", "0dB"}};
    static final String[] LISTEN_POSITIONS = {"ALL", "FRONT L", "FRONT R", "FRONT"};
    static final String[] CHANNELS = {"FRONT L", "FRONT R", "REAR L", "REAR R", "SUBWOOFER"};
    static final String[] CARS = {"OFF", "COMPACT", "FULL SIZE", "WAGON", "MINIVAN", "SUV", "MINIVAN(L)"};
    static final String[] REAR_LOCATIONS = {"DOOR", "REAR DECK"};

    private final CarReceiverStandIn car;

    public final byte[] eqLevels = {9, 9, 9, 9, 9}; // 0..18, 9 is flat
    public int qFactor;
    public int bassExtend;
    public int lpf = 1;
    public int hpf;
    public int loudness;
    public int bassBoost = 1;
    public boolean subwoofer = true;
    public int preOut = -3;
    public int speakerOut = 2;
    /** Rows the subwoofer switch shows and hides: 0x4000 pre-out, 0x0004 speaker out. */
    public int settingsChange = 0x4004;
    public final int[] speakerSizes = {1, 0, 2, 1};
    public final int[][] xover = new int[SPEAKERS.length][XOVER_ITEMS.length];
    private int xoverSpeaker;
    public int listenPosition;
    public final int[] distances = {0x0205, 0x0105, 80, 80, 40}; // steps of 1 cm
    public final int[] gains = {0, 1, 2, 2, 0}; // steps of -1 dB
    public int carType = 1;
    public int rearLocation;
    public int colorType = 3; // 1 colour, 2 flow, 3 RGB
    public int colorIndex = 1;
    public final byte[] rgb = {31, 10, 0}; // 0..31

    CarReceiverSettings(CarReceiverStandIn car) {
        this.car = car;
    }

    void answer(int cmd, byte[] p) throws IOException {
        switch (cmd) {
            case 0x01: { // custom EQ: bands and level range, then their frequencies and the Q factors
                ByteArrayOutputStream bands = bytes(EQ_BANDS.length, 18);
                ByteArrayOutputStream freqs = new ByteArrayOutputStream();
                for (int i = 0; i < EQ_BANDS.length; i++) {
                    bands.write(CarReceiverStandIn.text(EQ_BANDS[i], 6));
                    freqs.write(new byte[]{(byte) i, 1});
                    freqs.write(EQ_FREQS[i]);
                }
                reply(0x01, bands.toByteArray());
                reply(0x02, freqs.toByteArray());
                reply(0x03, new byte[]{3, 0, 0x70, 1, 0x40, 2, 0});
                break;
            }
            case 0x04:
            case 0x05: {
                if (cmd == 0x05) {
                    qFactor = p[0];
                    for (int i = 1; i + 1 < p.length; i += 2) {
                        eqLevels[p[i]] = p[i + 1];
                    }
                    reply(0x05, new byte[]{1});
                    break;
                }
                ByteArrayOutputStream values = bytes(qFactor);
                for (int i = 0; i < eqLevels.length; i++) {
                    values.write(new byte[]{(byte) i, eqLevels[i]});
                }
                reply(0x04, values.toByteArray());
                break;
            }
            case 0x06:
                reply(0x06, join(new byte[]{0, 4}, LPF_FREQS));
                reply(0x06, join(new byte[]{1, 4}, HPF_FREQS));
                break;
            case 0x07:
                reply(0x07, join(new byte[]{0}, CarReceiverStandIn.text("OFF", 8)));
                reply(0x07, join(new byte[]{1}, CarReceiverStandIn.text("OFF", 8)));
                break;
            case 0x08:
                reply(0x08, new byte[]{0, (byte) lpf, 1, (byte) hpf});
                break;
            case 0x09:
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (p[i] == 0) {
                        lpf = p[i + 1];
                    } else {
                        hpf = p[i + 1];
                    }
                }
                reply(0x09, new byte[]{1});
                break;
            case 0x0A:
            case 0x0B:
                reply(cmd, new byte[]{7, 7}); // ranges, and the centre of each
                break;
            case 0x0D:
                reply(0x0D, names(10, CarReceiverStandIn.EQ_NAMES));
                break;
            case 0x0E:
                reply(0x0E, new byte[]{(byte) car.eq});
                break;
            case 0x0F:
                car.eq = p[0];
                reply(0x0F, new byte[]{1});
                car.send(0x50, 0x12, 0x02, CarReceiverStandIn.text(CarReceiverStandIn.EQ_NAMES[car.eq], 10));
                break;
            case 0x10: // colour zone, preset colour, flow colour and RGB versions, then the settings-change bits
                reply(0x10, new byte[]{2, 2, 2, 1, (byte) (settingsChange >> 8), (byte) settingsChange});
                break;
            case 0x11:
                colorType = p[1];
                colorIndex = p[3];
                if (colorType == 3) {
                    System.arraycopy(p, 4, rgb, 0, 3);
                }
                reply(0x11, new byte[]{1});
                break;
            case 0x12: { // each zone: id, type, day/night, index, and r, g, b for an RGB colour
                ByteArrayOutputStream zones = new ByteArrayOutputStream();
                for (int zone = 1; zone <= (p[0] == 2 ? 3 : 2); zone++) {
                    zones.write(new byte[]{(byte) zone, (byte) colorType, 0, (byte) colorIndex});
                    if (colorType == 3) {
                        zones.write(rgb);
                    }
                }
                reply(0x12, zones.toByteArray());
                break;
            }
            case 0x14:
                reply(0x14, rgb.clone());
                break;
            case 0x40:
                reply(0x40, new byte[]{(byte) bassExtend});
                break;
            case 0x41:
                bassExtend = p[0];
                reply(0x41, new byte[]{1});
                break;
            case 0x42:
            case 0x45:
                reply(cmd, new byte[]{signed(-8), signed(8)});
                break;
            case 0x43:
                reply(0x43, new byte[]{signed(preOut)});
                break;
            case 0x46:
                reply(0x46, new byte[]{signed(speakerOut)});
                break;
            case 0x44:
            case 0x47:
            case 0x4F:
                int value = (p[0] & 0x80) != 0 ? -(p[0] & 0x7F) : p[0];
                if (cmd == 0x44) {
                    preOut = value;
                } else if (cmd == 0x47) {
                    speakerOut = value;
                } else {
                    subwoofer = value != 0;
                }
                reply(cmd, new byte[]{1});
                break;
            case 0x4E:
                reply(0x4E, new byte[]{(byte) (subwoofer ? 1 : 0)});
                break;
            case 0x48:
                reply(0x48, names(7, BASS_BOOST));
                break;
            case 0x49:
                reply(0x49, new byte[]{(byte) bassBoost});
                break;
            case 0x4B:
                reply(0x4B, names(7, LOUDNESS));
                break;
            case 0x4C:
                reply(0x4C, new byte[]{(byte) loudness});
                break;
            case 0x4A:
            case 0x4D:
                if (cmd == 0x4A) {
                    bassBoost = p[0];
                } else {
                    loudness = p[0];
                }
                reply(cmd, new byte[]{1});
                break;
            case 0x50: // speaker layout: 2 front/rear/subwoofer, 3 tweeter/mid-range/woofer
                reply(0x50, new byte[]{2});
                break;
            case 0x51:
                reply(0x51, names(9, SPEAKERS));
                for (int s = 0; s < SPEAKERS.length; s++) {
                    reply(0x53, join(new byte[]{(byte) s}, names(6, SPEAKER_SIZES[s])));
                }
                break;
            case 0x54:
                reply(0x54, new byte[]{p[0], (byte) speakerSizes[p[0]]});
                break;
            case 0x55:
                speakerSizes[p[0]] = p[1];
                reply(0x55, new byte[]{1});
                break;
            case 0x56:
                xoverSpeaker = p[0];
                reply(0x56, join(new byte[]{p[0]}, names(9, XOVER_ITEMS)));
                for (int i = 0; i < XOVER_ITEMS.length; i++) {
                    reply(0x57, join(new byte[]{(byte) i}, names(9, XOVER_VALUES[i])));
                }
                break;
            case 0x58:
                reply(0x58, new byte[]{p[0], (byte) xover[xoverSpeaker][p[0]]});
                break;
            case 0x59:
                xover[xoverSpeaker][p[0]] = p[1];
                reply(0x59, new byte[]{1});
                break;
            case 0x5A: // per parameter: step, maximum steps (2 bytes), unit, name
                reply(0x5A, join(new byte[]{2, 1, 0x02, 0x08}, CarReceiverStandIn.text("cm", 2), CarReceiverStandIn.text("DISTANCE", 8),
                        new byte[]{1, 0, 8}, CarReceiverStandIn.text("dB", 2), CarReceiverStandIn.text("GAIN", 8)));
                reply(0x5B, names(9, LISTEN_POSITIONS));
                reply(0x5C, names(9, CHANNELS));
                break;
            case 0x5D:
            case 0x5E: {
                if (cmd == 0x5E) {
                    listenPosition = p[1];
                    for (int i = 2; i + 2 < p.length; i += 3) {
                        (p[0] == 0 ? distances : gains)[p[i]] = ((p[i + 1] & 0xFF) << 8) | (p[i + 2] & 0xFF);
                    }
                    reply(0x5E, new byte[]{1});
                    break;
                }
                ByteArrayOutputStream values = bytes(p[0], listenPosition);
                for (int i = 0; i < CHANNELS.length; i++) {
                    int v = (p[0] == 0 ? distances : gains)[i];
                    values.write(new byte[]{(byte) i, (byte) (v >> 8), (byte) v});
                }
                reply(0x5D, values.toByteArray());
                break;
            }
            case 0x5F: { // car types, then per car type its rear speaker locations in 20-byte blocks
                reply(0x5F, names(13, CARS));
                ByteArrayOutputStream blocks = new ByteArrayOutputStream();
                for (int i = 0; i < CARS.length; i++) {
                    blocks.write(join(new byte[]{(byte) i}, names(9, REAR_LOCATIONS)));
                }
                reply(0x60, blocks.toByteArray());
                break;
            }
            case 0x61:
                reply(0x61, new byte[]{(byte) carType, (byte) rearLocation});
                break;
            case 0x62:
                carType = p[0];
                rearLocation = p[1];
                reply(0x62, new byte[]{1});
                break;
            default:
                break;
        }
    }

    private void reply(int cmd, byte[] payload) throws IOException {
        car.send(0x50, 0x5D, cmd, payload);
    }

    /** [count, count names of size bytes each, padded with spaces]. */
    private static byte[] names(int size, String... names) throws IOException {
        ByteArrayOutputStream out = bytes(names.length);
        for (String name : names) {
            out.write(CarReceiverStandIn.text(name, size));
        }
        return out.toByteArray();
    }

    private static byte[] join(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    private static ByteArrayOutputStream bytes(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : values) {
            out.write(v);
        }
        return out;
    }

    /** Sign and magnitude, bit 7 for negative. */
    private static byte signed(int v) {
        return (byte) (v < 0 ? 0x80 | -v : v);
    }
}
