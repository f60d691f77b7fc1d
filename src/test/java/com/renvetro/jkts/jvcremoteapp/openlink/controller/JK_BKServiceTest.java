/*
 * Drives JK_BKService through startup, connection, commands, car notices and disconnection against
 * CarReceiverStandIn, and checks what it broadcasts to the screens. A receiver registered before
 * each test logs every intent on the two UI actions in received. toScreens filters that log by
 * action and by the SNDID, CATID and CMDID byte extras, and states reads the first byte of the
 * service's own A1/A1/A1 reports. command sends broadcasts as the screens would, so the service is
 * reached only through intents, preferences and its static status.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.RemoteMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The OpenLink jobs, from the program's start, against the car receiver stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JK_BKServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Nothing clears this list within a test, so readers see every message since listen ran,
     * including those from before a shutdown.
     */
    private final List<Intent> received = new ArrayList<>();

    /** Records what the service tells the screens, as a screen's receiver gets it. */
    @Before
    public void listen() {
        // One receiver serves both actions, so received keeps their messages in one arrival order.
        BroadcastReceiver screen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        app.registerReceiver(screen, new IntentFilter("android.jvc.UI"));
        app.registerReceiver(screen, new IntentFilter("jsmc.rcvsettings.UI"));
    }

    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** The payloads of the service's messages on the action from addr/cat/cmd, in order. */
    private List<Object> toScreens(String action, int snd, int cat, int cmd) {
        List<Object> sent = new ArrayList<>();
        for (Intent ui : received) {
            // A missing id reads as 0, and each id is compared as a byte, so 0xA1 given as an int
            // matches an extra of -95.
            if (action.equals(ui.getAction()) && ui.getByteExtra("SNDID", (byte) 0) == (byte) snd
                    && ui.getByteExtra("CATID", (byte) 0) == (byte) cat && ui.getByteExtra("CMDID", (byte) 0) == (byte) cmd) {
                // The payload is taken as whatever the service put under OBJCONTENT: an int array,
                // a byte array or an object.
                sent.add(ui.getExtras().get("OBJCONTENT"));
            }
        }
        return sent;
    }

    private List<Object> toScreens(int snd, int cat, int cmd) {
        return toScreens("android.jvc.UI", snd, cat, cmd);
    }

    /** The service's own state codes (A1/A1/A1 {code}) told to the screens, in order. */
    private List<Byte> states() {
        List<Byte> codes = new ArrayList<>();
        for (Object state : toScreens(0xA1, 0xA1, 0xA1)) {
            // Only the first byte of each payload is the code, for example -71 once the source
            // list is loaded.
            codes.add(((byte[]) state)[0]);
        }
        return codes;
    }

    private void command(int cmdKey, Object content) {
        Intent intent = new Intent("android.jvc.bkservice").putExtra("CMDKEY", cmdKey);
        // int[] payloads go out as int arrays; anything else, null included, goes out as a byte
        // array.
        if (content instanceof int[]) {
            intent.putExtra("OBJCONTENT", (int[]) content);
        } else {
            intent.putExtra("OBJCONTENT", (byte[]) content);
        }
        app.sendBroadcast(intent);
    }

    private Activity connected(CarReceiverStandIn car) throws Exception {
        AppHost.createServices(true);
        Activity remote = AppHost.connectCar(car);
        // AppHost.await returns whether the condition came true rather than asserting, so its
        // result is checked here.
        assertTrue(AppHost.await(() -> states().contains((byte) -71))); // the source list is loaded
        return remote;
    }

    @Test
    public void onStartTheServiceTellsTheScreensWhetherBluetoothIsOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, -62 is the only code. After shutdown and a restart with Bluetooth
        // on, -61 follows, and the first -62 is still listed because received survives the
        // shutdown.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        AppHost.createServices(true);
        assertEquals(Arrays.asList((byte) -62), states());
        AppHost.shutdown();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        AppHost.createServices(true);
        assertEquals(Arrays.asList((byte) -62, (byte) -61), states());
    }

    @Test
    public void aCarChosenInTheDeviceListIsConnectedAndTheRemoteScreenOpens() throws Exception {
        CarReceiverStandIn.pair();
        AppHost.createServices(true);
        Activity local = AppHost.next(AppHost.launch());
        shadowOf(local).clickMenuItem(R.id.menu_connect);
        // The connect menu starts the device list for a result. The test starts that list itself,
        // clicks the first paired device and hands the list's result back to the screen that
        // asked, as the system would.
        ShadowActivity.IntentForResult pick = shadowOf(local).getNextStartedActivityForResult();
        Activity list = AppHost.start(pick.intent);
        shadowOf((ListView) list.findViewById(R.id.paired_devices)).populateItems();
        shadowOf((ListView) list.findViewById(R.id.paired_devices)).performItemClick(0);
        shadowOf(local).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals(RemoteMusicPlayerActivity.class, AppHost.remoteScreen().getClass());
        assertTrue(JK_BKService.getOPconnectionStatus());
        assertTrue(AppHost.await(() -> states().contains((byte) -71)));
        // connected, then the current source after the date, then the source list
        List<Byte> states = states();
        // Only the relative order is checked, using the first index of each code.
        assertTrue(states.indexOf((byte) -76) < states.indexOf((byte) -72) && states.indexOf((byte) -72) < states.indexOf((byte) -71));
        // The connection is recorded in the "Preference" file: the car's address and two feature
        // flags.
        SharedPreferences features = app.getSharedPreferences("Preference", 0);
        assertEquals(CarReceiverStandIn.ADDRESS, features.getString(JK_BKService.OPENLINK_MAC, ""));
        assertTrue(features.getBoolean("Tuner List", false));
        assertTrue(features.getBoolean("Audio Settings Support", false));
        assertEquals(4, Status.Remo_Version);
    }

    @Test
    public void twoCommandsSentBackToBackBothReachTheCarInOrderWithTheirOwnPayloads() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        connected(car);
        // The two broadcasts go out with no wait between them; the car's notices, 7 then 9, show
        // each one reached it in order with its own payload.
        command(0x501102, new int[]{7}); // volume
        command(0x501102, new int[]{9});
        assertTrue(AppHost.await(() -> toScreens(0x50, 0x12, 0x04).size() == 2));
        List<Object> levels = toScreens(0x50, 0x12, 0x04); // the car's volume notices
        assertEquals(7, ((int[]) levels.get(0))[0]);
        assertEquals(9, ((int[]) levels.get(1))[0]);
        assertEquals(9, car.volume);
    }

    @Test
    public void theCarsNotificationsReachTheScreensDecodedAndTheBoundServiceFollowsThem() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        connected(car);
        car.sendNowPlaying();
        command(0x503D06, null); // a receiver setting: the car answers with its LPF and its HPF
        // Waits for one notice on 50/12/07 and for two replies, LPF and HPF, on the settings
        // action.
        assertTrue(AppHost.await(() -> toScreens(0x50, 0x12, 0x07).size() == 1
                && toScreens("jsmc.rcvsettings.UI", 0x50, 0x5D, 0x06).size() == 2));
        // (Robolectric hands every receiver the same payload, which the remote screen clears after use)
        assertTrue(toScreens(0x50, 0x12, 0x05).get(0) instanceof UIControlParameter.MusicTypeFile);
        // fbif's title, album and link flag match the car's, so it followed the same notices.
        assertEquals(car.title, AppHost.fbif.getStr_SongTitle());
        assertEquals(car.album, AppHost.fbif.getStr_Albumn());
        assertTrue(AppHost.fbif.isOpenLinkConnectStatus());
    }

    @Test
    public void theLinkStateQueryAndTheRestartRequestsAnswerAsTheServiceStands() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        AppHost.createServices(true);
        // Before any car is connected, the link-state query is answered with -63.
        command(0xA1A1A1, new byte[]{(byte) 0xC0, 0}); // not connected yet
        AppHost.idle();
        assertEquals(Byte.valueOf((byte) -63), last(states()));
        // Saving the car's address as A2DP_MAC is what makes the query below report that the car
        // also plays the phone's audio.
        app.getSharedPreferences("Preference", 0).edit().putString("A2DP_MAC", CarReceiverStandIn.ADDRESS).commit();
        AppHost.connectCar(car);
        assertTrue(AppHost.await(() -> states().contains((byte) -71)));
        // Codes up to this index came from connecting, so only the answers to the four commands
        // below are compared.
        int before = states().size();
        command(0xA1A1A1, new byte[]{(byte) 0xC0, 0}); // connected, and the car also plays the phone's audio
        command(0xA1A1A1, new byte[]{-53, 0}); // echoed
        command(0xA1A1A1, new byte[]{-48, 0}); // Bluetooth turning off
        command(21, new byte[]{-37, 0}); // restart, as the remote screen asks on -63
        AppHost.idle();
        // Four commands give five codes: the query while connected answers twice, -76 then -54,
        // -53 comes back unchanged, and -62 then -61 end the sequence.
        assertEquals(Arrays.asList((byte) -76, (byte) -54, (byte) -53, (byte) -62, (byte) -61),
                states().subList(before, states().size()));
    }

    @Test
    public void disconnectingOrALinkTheCarDropsResetsTheServiceAndClosesTheRemoteScreen() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        Activity remote = connected(car);
        app.sendBroadcast(new Intent("OpenLinkDisconnect"));
        assertTrue(AppHost.await(() -> !JK_BKService.getOPconnectionStatus() && remote.isFinishing()));
        assertEquals(Byte.valueOf((byte) -60), last(states()));
        // The defaults (null, true) differ from the expected values, so these checks pass only if
        // the keys were written as empty and false, not removed.
        assertEquals("", app.getSharedPreferences("Preference", 0).getString(JK_BKService.OPENLINK_MAC, null));
        assertFalse(app.getSharedPreferences("Preference", 0).getBoolean("Tuner List", true));

        Activity again = AppHost.carConnectsToPhone(car); // the service listens again
        assertTrue(AppHost.await(JK_BKService::getOPconnectionStatus));
        // A link dropped from the car side resets the service just as the disconnect broadcast
        // did.
        car.dropLink();
        assertTrue(AppHost.await(() -> !JK_BKService.getOPconnectionStatus() && again.isFinishing()));
        assertEquals(Byte.valueOf((byte) -60), last(states()));
    }

    @Test
    public void thePandoraRequestLaunchesItOrReportsItNotInstalled() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        connected(car);
        // The car asks for Pandora with a one-byte payload of 2; with the package not installed,
        // the car ends up with pandora == 4.
        car.send(0x50, 0x3B, 0x03, new byte[]{2});
        assertTrue(AppHost.await(() -> car.pandora == 4));
        PackageInfo pandora = new PackageInfo();
        pandora.packageName = "com.pandora.android";
        // Installing the package in the shadow package manager lets the second request launch the
        // app.
        shadowOf(app.getPackageManager()).installPackage(pandora);
        car.send(0x50, 0x3B, 0x03, new byte[]{2});
        assertTrue(AppHost.await(() -> car.pandora == 2));
        assertTrue(AppHost.await(() -> car.pandora == 3)); // not running half a second later
        // The launch goes through the application context, so its intent is read from the
        // application's shadow.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pandora.android.Main", launched.getComponent().getClassName());
    }

    private static <T> T last(List<T> list) {
        // An empty list makes get(-1) throw IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }
}
