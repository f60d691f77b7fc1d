/*
 * Drives a JK_CMDControl codec and a JK_BTOpenLinkCom link against a paired CarReceiverStandIn,
 * doing the same work the service's threads do. To send, it encodes each queued message and writes
 * it once the link grants an ACK permit; to receive, it waits for a receive permit and then
 * decodes one frame. The codec, the message queue and the decode target are shared by the helpers
 * within a test. Each test gets a fresh link that setup has already connected and that stopBT ends
 * afterwards. Setup consumes the car's first frame, so every test starts with that frame's
 * follow-up requests already in msgQueue.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.DataQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.MSGQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The codec and the transport against the car receiver stand-in, driven as the service's threads drive them. */
@RunWith(RobolectricTestRunner.class)
public class JK_BTOpenLinkComTest {

    private final JK_CMDControl codec = new JK_CMDControl();
    /**
     * The decoder pushes its follow-up requests into this queue and sendQueued drains it, which is
     * how the handshake moves from one reply to the next request.
     */
    private final MSGQueue msgQueue = new MSGQueue();
    /**
     * Each receive overwrites this element, so the assertions on Qobj or Qcmd must come right
     * after the receive that filled it.
     */
    private final MSGQueue.JK_MSGQueueElement out = new MSGQueue.JK_MSGQueueElement();
    private JK_BTOpenLinkCom link;
    private CarReceiverStandIn car;

    @Before
    public void connectToTheCar() throws Exception {
        car = CarReceiverStandIn.pair();
        link = new JK_BTOpenLinkCom();
        link.init();
        link.connect(car.device);
        assertEquals(-73, receive()); // the car's init request; 5B/02 and 3B/01 are queued
    }

    @After
    public void stop() {
        link.stopBT();
    }

    private byte receive() throws Exception {
        // Waits at most five seconds for the link to signal a received frame, so a silent car
        // fails the test instead of hanging it; exactly one frame is then taken from datarecvQueue
        // and decoded, and the codec's result code is returned.
        assertTrue(link.sph_recvdataQ.tryAcquire(5, TimeUnit.SECONDS));
        return codec.AnalyzeCMDrecvfunction(out, link.datarecvQueue.removeAvaiableDataQueueList(), msgQueue);
    }

    private void send(int addr, int cat, int cmd, Object obj) throws Exception {
        // The fourth byte is always zero here; because sendQueued drains the whole queue, one send
        // also writes any requests the decoder queued earlier.
        msgQueue.addMSGQueueList((byte) addr, (byte) cat, (byte) cmd, (byte) 0, obj);
        sendQueued();
    }

    private void sendQueued() throws Exception {
        DataQueue data = new DataQueue();
        MSGQueue.JK_MSGQueueElement e;
        // Takes from index 0 until the queue returns null, encoding each element into this call's
        // DataQueue and removing it again before the write.
        while ((e = msgQueue.removeMSGQueueList(0)) != null) {
            assertEquals(-47, codec.getCMDsendfunction(data, e.Qaddr, e));
            // Each write first takes one sph_b_ACK permit, so frames go out one at a time, paced
            // by the link.
            assertTrue(link.sph_b_ACK.tryAcquire(5, TimeUnit.SECONDS));
            link.BT_sendMSG(data.removeAvaiableDataQueueList());
        }
    }

    @Test
    public void handshakeReachesConnectedAndLoadsTheCurrentSource() throws Exception {
        // Sends the two requests that setup's decode queued.
        sendQueued();
        assertEquals(-76, receive()); // connected; 3B/34 is queued
        assertEquals(CarReceiverStandIn.ADDRESS, link.getConnectedOLMac());
        sendQueued();
        assertEquals(-80, receive());
        // The reply to the queued 3B/34 decodes to an 8-byte array.
        assertEquals(8, ((byte[]) out.Qobj).length);
        // After this exchange Status.Remo_Version holds 4, taken from the car's reply.
        send(0x50, 0x3B, 0x36, null);
        assertEquals(-69, receive());
        assertEquals(4, Status.Remo_Version);
        // 3B/37 gets an empty array rather than null; JK_CMDControlTest shows that a null payload
        // encodes to -46, which would fail the -47 check in sendQueued.
        send(0x50, 0x3B, 0x37, new byte[0]);
        assertEquals(-66, receive());
        send(0x50, 0x3B, 0x12, null);
        assertEquals(-79, receive()); // the current source; the tuner's frequency and station follow
        UIControlParameter.TOCInfo source = (UIControlParameter.TOCInfo) out.Qobj;
        assertEquals(12, source.track[1]);
        assertEquals("FLAT", source.time.trim());
        // This second -79 frame is not inspected; the station text is decoded in the frame after
        // it.
        assertEquals(-79, receive());
        assertEquals(-72, receive());
        assertEquals("ROAD FM", out.Qobj);
    }

    @Test
    public void anEncodedCommandReachesTheCarAndItsReplyComesBackDecoded() throws Exception {
        // Setup left the handshake requests in msgQueue, so clearing it makes the next send write
        // only the volume command.
        msgQueue.clear();
        send(0x50, 0x11, 0x02, new int[]{7}); // volume
        assertEquals(-79, receive());
        // The decoded reply carries command 0x04, not the 0x02 that was sent, and its int array
        // holds the value 7.
        assertEquals(0x04, out.Qcmd);
        assertEquals(7, ((int[]) out.Qobj)[0]);
        // The car's own field shows that the encoded value reached it, not only that a reply came
        // back.
        assertEquals(7, car.volume);
    }

    @Test
    public void aLinkLostByTheCarQueuesTheInternalEventAndListensAgain() throws Exception {
        // A drop on the car's side makes the link clear the connected MAC to an empty string and
        // go back to STATE_LISTEN.
        car.dropLink();
        assertEquals(-60, receive());
        assertEquals("", link.getConnectedOLMac());
        assertEquals(JK_BTOpenLinkCom.STATE_LISTEN, link.getOPState());
    }

    @Test
    public void disconnectEndsTheLinkWithTheSameEvent() throws Exception {
        link.disconnect();
        assertEquals(-60, receive());
    }
}
