/*
 * Exercises the JK_CMDControl codec with no transport. encode builds one element and runs
 * getCMDsendfunction into the shared DataQueue; decode wraps a payload as a single received frame
 * and runs AnalyzeCMDrecvfunction into out. The same codec instance keeps state between calls, and
 * the first test relies on it: a request it has already encoded is not queued again until a
 * decoded play-mode reply clears it. Result codes are compared exactly as the codec returns them.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.DataQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.MSGQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class JK_CMDControlTest {

    private final JK_CMDControl codec = new JK_CMDControl();
    /**
     * Each successful encode adds a frame here, and removeAvaiableDataQueueList returns null when
     * an encode added nothing.
     */
    private final DataQueue data = new DataQueue();
    private final MSGQueue msgQueue = new MSGQueue();
    private final MSGQueue.JK_MSGQueueElement out = new MSGQueue.JK_MSGQueueElement();

    private byte encode(int addr, int cat, int cmd, Object obj) {
        MSGQueue.JK_MSGQueueElement e = new MSGQueue.JK_MSGQueueElement();
        e.SetValue((byte) addr, (byte) cat, (byte) cmd, (byte) 0, obj);
        return codec.getCMDsendfunction(data, e.Qaddr, e);
    }

    private byte decode(int addr, int cat, int cmd, byte... payload) {
        DataQueue in = new DataQueue();
        // The payload length becomes the frame's size field, so each test sets the size through
        // the length of its array.
        in.addDataQueueList((byte) addr, (byte) cat, (byte) cmd, payload.length, payload);
        return codec.AnalyzeCMDrecvfunction(out, in.removeAvaiableDataQueueList(), msgQueue);
    }

    @Test
    public void encoderSendsTheDateAndDropsARepeatedTitleRequestUntilThePlayModeClearsIt() {
        // A null payload returns -46; the empty array returns -47, and the codec fills in four
        // date bytes itself.
        assertEquals(-46, encode(0x50, 0x3B, 0x37, null));
        assertEquals(-47, encode(0x50, 0x3B, 0x37, new byte[0]));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The year is split into year / 100 and year % 100, Calendar's zero-based month is shifted
        // to 1-12, and the day of the month comes last.
        assertArrayEquals(new byte[]{(byte) (year / 100), (byte) (year % 100), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH)}, data.removeAvaiableDataQueueList().payload);

        // Encoding {3, 1} for 57/3B/80 produces a 7-byte payload.
        assertEquals(-47, encode(0x57, 0x3B, 0x80, new int[]{3, 1}));
        assertEquals(7, data.removeAvaiableDataQueueList().payload_size);
        // The identical request still returns -47 but queues no frame, so the next remove returns
        // null.
        assertEquals(-47, encode(0x57, 0x3B, 0x80, new int[]{3, 1}));
        assertNull(data.removeAvaiableDataQueueList());
        byte[] reply = new byte[18];
        reply[12] = 0x05; // play mode that clears the stored requests
        // An 18-byte 57/5B/80 reply with 0x05 at index 12 decodes to -79 and clears the stored
        // request.
        assertEquals(-79, decode(0x57, 0x5B, 0x80, reply));
        assertEquals(-47, encode(0x57, 0x3B, 0x80, new int[]{3, 1}));
        assertEquals(7, data.removeAvaiableDataQueueList().payload_size);
    }

    @Test
    public void handshakeRepliesNeedTheirExactSizesAndTheSourceListEndsAtTheNthEntry() {
        // 5B/34 with 7 bytes returns -77, while 8 bytes returns -80.
        assertEquals(-77, decode(0x50, 0x5B, 0x34, new byte[7]));
        assertEquals(-80, decode(0x50, 0x5B, 0x34, new byte[8]));
        assertEquals(-77, decode(0x50, 0x5B, 0x36, new byte[2]));
        // The first byte is 2 in both frames; the frame whose second byte is 0 gives -79, and the
        // one whose second byte is 1 gives -71.
        assertEquals(-79, decode(0x50, 0x5B, 0x30, (byte) 2, (byte) 0, (byte) 3, (byte) 12, (byte) 1));
        assertEquals(-71, decode(0x50, 0x5B, 0x30, (byte) 2, (byte) 1, (byte) 4, (byte) 17, (byte) 1));
    }

    @Test
    public void decodesRadioTextsTheExternalBtSwitchAndTheFirmware() {
        byte[] cyrillic = "Песня".getBytes(Charset.forName("windows-1251"));
        byte[] title = new byte[4 + cyrillic.length];
        // Byte 3 holds the text length and the text starts at byte 4; the decoder returns a String
        // with Qobjtype 5.
        title[1] = 0x60; // windows-1251
        title[3] = (byte) cyrillic.length;
        System.arraycopy(cyrillic, 0, title, 4, cyrillic.length);
        assertEquals(-79, decode(0x50, 0x12, 0x0D, title));
        assertEquals(5, out.Qobjtype);
        assertEquals("Песня", out.Qobj);

        // A single 12/12 byte decodes to a one-element int array.
        assertEquals(-79, decode(0x50, 0x12, 0x12, (byte) 1));
        assertArrayEquals(new int[]{1}, (int[]) out.Qobj);

        // A 16-byte 12/13 payload is refused with -77, while 17 bytes decode to a byte array of
        // Qobjtype 4.
        assertEquals(-77, decode(0x50, 0x12, 0x13, new byte[16]));
        assertEquals(-79, decode(0x50, 0x12, 0x13, new byte[17]));
        assertEquals(4, out.Qobjtype);
        assertEquals(17, ((byte[]) out.Qobj).length);
    }

    @Test
    public void thePlayTimeReplyReadsItsMiddleBytesUnsigned() {
        // Bytes 1-2 and 4-5 are combined big-endian and unsigned: 0x80, 0x01 gives 0x8001 = 32769
        // rather than a negative number, and 0xC0, 0x00 gives 0xC000.
        assertEquals(-79, decode(0x4C, 0x4A, 0x57, (byte) 0, (byte) 0x80, (byte) 0x01, (byte) 0, (byte) 0xC0, (byte) 0));
        assertArrayEquals(new int[]{0x8001, 0xC000}, (int[]) out.Qobj);
    }
}
