/*
 * Tests the home launcher opened by the local player's Home button. Its pages follow media
 * broadcasts, messages from the car, the battery, location speed and album art, and the screen
 * restores the last page shown. The Navi and Apps buttons and the options menu start the apps or
 * send the broadcasts they name. The screen closes when the car disconnects, and a voice result
 * travels up through the apps screen to it. openHome, car, carConnected and button are static so
 * the phone page test reuses them. Car messages reach the OpenLink service that AppHost created.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.BluetoothDeviceListActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.MSGQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.JK_Voice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JK_HomeLauncherTest {

    /**
     * Destroys the created services after each test, which also clears AppHost.openLink.
     */
    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** The program's start without a car, then the local player's Home button. */
    public static JK_HomeLauncher openHome() throws Exception {
        // Creates the services before launch, so the bindService calls the screens make get
        // binders and the OpenLink service exists for car messages.
        AppHost.createServices(true);
        Activity player = AppHost.next(AppHost.launch());
        player.findViewById(R.id.rl_home_menu_btns).performClick();
        JK_HomeLauncher home = (JK_HomeLauncher) AppHost.next(player);
        // Gives the home screen window focus directly.
        home.onWindowFocusChanged(true);
        // Advances the paused main looper by 100 ms, so messages posted with a delay of up to 100
        // ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /** A message from the car as the OpenLink service hands it on, on "android.jvc.UI". */
    public static void car(int snd, int cat, int cmd, int type, Object obj) {
        MSGQueue.JK_MSGQueueElement message = new MSGQueue.JK_MSGQueueElement();
        // Each int is cast to a byte, so 0xA1 is sent as -95 and 0x50 as 80.
        message.SetValue((byte) snd, (byte) cat, (byte) cmd, (byte) type, obj);
        AppHost.openLink.SendUI_info(message);
        // Runs the main looper, so the handlers the service reaches have updated the views before
        // the caller asserts.
        AppHost.idle();
    }

    public static void carConnected(boolean connected) {
        // The connected and disconnected messages differ only in their single data byte.
        car(0xA1, 0xA1, 0xA1, 4, new byte[]{(byte) (connected ? -76 : -60)});
    }

    /**
     * Reads a view of the page fragment at that index, and throws if the fragment's view hasn't
     * been built.
     */
    private static String text(JK_HomeLauncher home, int page, int id) {
        return ((TextView) home.getFragmentOfHomeLauncher(page).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowTheCarsSongClockBatteryArtAndSpeedAndTheLastPageIsKept() throws Exception {
        JK_HomeLauncher home = openHome();
        ViewPager pager = home.findViewById(R.id.homeViewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("MEDIA", text(home, 0, R.id.btn_source_media));
        // Only the title is set for the path, so artist and album show as "No Name" in the line
        // checked below.
        ShadowMediaMetadataRetriever.addMetadata("/music/tune.mp3", MediaMetadataRetriever.METADATA_KEY_TITLE, "Tune");
        home.sendBroadcast(new Intent(Constants.ACTION_MPUPDATEUI_MEDIAINFOS)
                .putExtra(Constants.FLAG_MPUPDATEUI_MEDIAINFOS_PATH, "/music/tune.mp3"));
        AppHost.idle();
        assertEquals("Tune / No Name / No Name", text(home, 0, R.id.tv_src_scrolling_info));

        carConnected(true);
        UIControlParameter.TOCInfo source = new UIControlParameter.TOCInfo();
        source.track = new int[]{0, 4, 17, 0};
        // A source message followed by a title message. Together they turn the button label into
        // SOURCE and put the "(USB)" prefix on the line.
        car(0x50, 0x12, 0x01, 7, source);
        UIControlParameter.MusicTypeFile title = new UIControlParameter.MusicTypeFile();
        title.MusicS = "Song";
        car(0x50, 0x12, 0x05, 6, title);
        assertEquals("SOURCE", text(home, 0, R.id.btn_source_media));
        assertEquals("(USB) Song / No Name / No Name", text(home, 0, R.id.tv_src_scrolling_info));

        // The level is 45 on a scale of 50, so 45 * 100 / 50 gives the 90% checked below.
        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        AppHost.idle();
        assertEquals("Battery 90% Charging", text(home, 1, R.id.tv_home_battery));
        // The clock shows the current time, so only its presence is checked.
        assertTrue(text(home, 1, R.id.tv_home_clock).length() > 0);

        // Makes page 2 current so its fragment and views exist before they are read; page 3 below
        // is handled the same way.
        pager.setCurrentItem(2);
        AppHost.idle();
        assertNotNull(((ImageView) home.getFragmentOfHomeLauncher(2).getView().findViewById(R.id.iv_home_art)).getDrawable());

        pager.setCurrentItem(3);
        AppHost.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Location speed is in metres per second, so 10 m/s * 3.6 = 36 km/h.
        fix.setSpeed(10);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppHost.idle();
        assertEquals("36 km/h", text(home, 3, R.id.tv_home_speed));

        home.finish();
        // A new instance opens on page 3, so the last page is kept beyond the finished activity.
        JK_HomeLauncher again = (JK_HomeLauncher) AppHost.start(new Intent(home, JK_HomeLauncher.class));
        assertEquals(3, ((ViewPager) again.findViewById(R.id.homeViewPager)).getCurrentItem());
    }

    /**
     * Registers a MAIN/LAUNCHER activity for the package, so package-manager queries for
     * launchable apps find it.
     */
    private static void installApp(String pkg) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, launcher);
    }

    static View button(JK_HomeLauncher home, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case. Only the
        // first match is used, and get(0) throws when nothing matches.
        home.getFragmentOfHomeLauncher(0).getView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static String started(Activity from) {
        // Takes the intent off the activity's queue of started intents, so each call returns the
        // next one.
        return shadowOf(from).getNextStartedActivity().getComponent().getPackageName();
    }

    private static boolean broadcast(String action) {
        // Scans every broadcast the application has sent so far, not only those sent since the
        // last check.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void naviAppsAndTheMenuStartWhatTheyName() throws Exception {
        installApp("com.google.android.apps.maps");
        installApp("org.example.navi");
        JK_HomeLauncher home = openHome();
        button(home, "Navi").performClick();
        // No navigation preference is set yet, so Navi starts the maps package.
        assertEquals("com.google.android.apps.maps", started(home));
        // The preference key is spelled exactly as the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("Preference_Luanch_Navi", "org.example.navi").commit();
        button(home, "Navi").performClick();
        assertEquals("org.example.navi", started(home));

        button(home, "Apps").performClick();
        Activity apps = AppHost.next(home);
        GridView grid = apps.findViewById(R.id.gv_apps);
        int navi = 0;
        // Walks the grid until it reaches the installed package's entry, and throws if that
        // package isn't listed.
        while (!((ResolveInfo) grid.getItemAtPosition(navi)).activityInfo.packageName.equals("org.example.navi")) {
            navi++;
        }
        grid.performItemClick(null, navi, navi);
        assertEquals("org.example.navi", started(apps));

        Menu menu = new RoboMenu(home);
        // The menu's items come from the activity's own prepare step. With no car connected, the
        // connect item is present.
        home.onPrepareOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.menu_connect));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(BluetoothDeviceListActivity.class.getName(), pick.getComponent().getClassName());
        // The device list's answer carries a valid-address flag and an address, and the screen
        // turns it into a ConnectBTDevice broadcast.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(BluetoothDeviceListActivity.VALID_MAC_ADDRESS, true)
                .putExtra(BluetoothDeviceListActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
        assertTrue(broadcast("ConnectBTDevice"));

        carConnected(true);
        // A fresh menu is prepared after the car connects, so it holds the disconnect item.
        menu = new RoboMenu(home);
        home.onPrepareOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.menu_disconnect));
        assertTrue(broadcast("OpenLinkDisconnect"));
    }

    @Test
    public void closesWhenTheCarDisconnectsAndHandsAVoiceResultUp() throws Exception {
        JK_HomeLauncher home = openHome();
        carConnected(true);
        carConnected(false);
        assertTrue(home.isFinishing());

        home = (JK_HomeLauncher) AppHost.start(new Intent(home, JK_HomeLauncher.class));
        button(home, "Apps").performClick();
        // Peeks without taking the intent, so AppHost.next still starts it and the same intent can
        // serve as the request key when the result is handed back.
        Intent toApps = shadowOf(home).peekNextStartedActivity();
        Activity apps = AppHost.next(home);
        apps.findViewById(R.id.ib_header_voice).performClick();
        Intent toVoice = shadowOf(apps).getNextStartedActivity();
        assertEquals(JK_Voice.class.getName(), toVoice.getComponent().getClassName());
        // The voice screen's result closes the apps screen, which passes voice_cmd on as its own
        // result.
        shadowOf(apps).receiveResult(toVoice, Activity.RESULT_OK, new Intent().putExtra("voice_cmd", 96));
        assertTrue(apps.isFinishing());
        // Gives the apps screen's result to home with its request intent. Home finishes with
        // voice_cmd and VoiceCtrlReturnReq set.
        shadowOf(home).receiveResult(toApps, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
        assertTrue(home.isFinishing());
        assertEquals(96, shadowOf(home).getResultIntent().getIntExtra("voice_cmd", 0));
        assertTrue(shadowOf(home).getResultIntent().getBooleanExtra("VoiceCtrlReturnReq", false));
    }

    @Test
    public void takesFocusBeforeItsServiceIsBound() throws Exception {
        AppHost.createServices(true);
        // Builds the launcher by hand so that focus comes after resume but before visible, which
        // openHome's start path does not allow.
        ActivityController<JK_HomeLauncher> launcher = Robolectric.buildActivity(JK_HomeLauncher.class).create().start().resume();
        JK_HomeLauncher home = launcher.get();
        home.onWindowFocusChanged(true);
        launcher.visible();
        AppHost.idle();
        assertEquals("MEDIA", text(home, 0, R.id.btn_source_media));
    }
}
