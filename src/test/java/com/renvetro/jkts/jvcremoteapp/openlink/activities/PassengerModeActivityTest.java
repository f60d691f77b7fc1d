package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModeNumericFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The passenger screen's jobs, opened from the remote screen with the car receiver stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class PassengerModeActivityTest {

    private CarReceiverStandIn car;
    /**
     * The remote screen returned by connectCar; open and the mode-change test go back to it
     * through AppHost.next.
     */
    private Activity remote;

    @After
    public void stop() {
        // @After runs whether the test passed or failed, so the host is always shut down before
        // the next test creates its services.
        AppHost.shutdown();
    }

    /** Connects a car of the given version; returns the remote screen once it lists the car's sources. */
    private Activity connect(int version, int features2, int source) throws Exception {
        // The list is static, so a list left over from an earlier test could already hold three
        // sources and let the size check below pass before this car has reported.
        Status.sourceList_passenger = new ArrayList<>();
        car = CarReceiverStandIn.pair();
        car.remoVersion = version;
        car.features2 = features2;
        car.source = source;
        AppHost.createServices(true);
        AppHost.next(AppHost.launch());
        remote = AppHost.connectCar(car);
        waitFor(() -> Status.sourceList_passenger.size() == 3);
        return remote;
    }

    /** The passenger screen opened from the remote screen's menu. */
    private PassengerModeActivity open(int version) throws Exception {
        // With feature flags 0x01 the mode menu item opens the passenger screen, and AppHost.next
        // returns that screen as started from the remote screen.
        shadowOf(connect(version, 0x01, 0)).clickMenuItem(R.id.change_mode);
        return (PassengerModeActivity) AppHost.next(remote);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is five seconds of real time; the condition is checked first, so one that
        // is already true returns without idling.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // The check sits inside the loop, so the test fails with "timed out" as soon as the
            // deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling after the sleep lets whatever the car side posted in the meantime run before
            // the next check.
            AppHost.idle();
        }
    }

    private void waitForCommands(String... commands) throws Exception {
        // containsAll ignores order and duplicates, so this passes once every listed command has
        // arrived at least once; where a repeat matters, keysSendTheirCodesForTheCarsVersion
        // counts instead.
        waitFor(() -> car.received.containsAll(List.of(commands)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks each view in turn; each broadcast is delivered before the next click reuses its intent. */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            AppHost.idle();
        }
    }

    /**
     * Reads only the children the strip has laid out, so an entry scrolled out of view would be
     * missing from the result.
     */
    private static List<String> strip(Activity activity) {
        HorizontalListView list = activity.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_source_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void mirrorsTheCarsNotifications() throws Exception {
        PassengerModeActivity screen = open(3);
        assertEquals("FM", text(screen, R.id.TV_SourceName));
        // The tuner notice is followed by a station-name notice made of a length byte and the
        // letters (7, then "ROAD FM"); the frequency text is checked only once the name has shown.
        car.send(0x16, 0x8C, 0x01, new byte[]{2, 0, 0x26, 0x52});
        car.send(0x16, 0x5C, 0x20, new byte[]{7, 'R', 'O', 'A', 'D', ' ', 'F', 'M'});
        waitFor(() -> text(screen, R.id.ViewerStationName_Text1).equals("ROAD FM"));
        assertEquals("98.10 MHz", text(screen, R.id.ViewerRadioFrequency_Text1));
        // A USB source notice, the song name, the play time and the play state follow; waiting for
        // the play time means the earlier notices have been handled before source, song and icon
        // are checked.
        car.send(0x50, 0x12, 0x01, new byte[]{0, 4, 17, 0, 'U', 'S', 'B', ' ', ' ', ' ', ' ', ' ', ' ', ' '});
        car.send(0x57, 0x5B, 0x80, CarReceiverStandIn.nameReply("Road Song"));
        car.send(0x57, 0x5B, 0x02, new byte[]{0x07, 0x05, 0, 0x25, 0x03, 0});
        car.send(0x57, 0x5B, 0x07, new byte[]{0, 1, 0, 0, 0x05});
        waitFor(() -> text(screen, R.id.tv_playtime_others).equals("05:07"));
        assertEquals("USB", text(screen, R.id.TV_SourceName));
        assertEquals("Road Song", text(screen, R.id.tv_songname));
        assertEquals(R.drawable.st_play, shadowOf(((ImageView) screen.findViewById(R.id.iv_playbtn)).getDrawable()).getCreatedFromResId());
        car.send(0x57, 0x5B, 0x03, new byte[]{6, 0, 0, 0, 0, 0, 0, 0});
        waitFor(() -> text(screen, R.id.TV_SourceName).equals("NO USB"));
        // Switching the source to the phone brings up a progress dialog with the call message, and
        // the source name reads "BT Phone".
        car.send(0x50, 0x12, 0x01, new byte[]{0, 6, 48, 0, 'B', 'T', ' ', 'P', 'H', 'O', 'N', 'E', ' ', ' '});
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("CAR RECEIVER GOT PHONE CALL", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("BT Phone", text(screen, R.id.TV_SourceName));
    }

    @Test
    public void sourcePickedFromTheStripGoesToTheCar() throws Exception {
        PassengerModeActivity screen = open(1);
        // A version 1 car lists FM, USB and AUX in that order, so row 1 is USB.
        assertEquals(List.of("FM", "USB", "AUX"), strip(screen));
        HorizontalListView list = screen.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitForCommands("50 11 01 04 10");
        waitFor(() -> text(screen, R.id.TV_SourceName).equals("USB"));
        assertEquals(1, car.source);
    }

    @Test
    public void menuOpensThePassengerScreenOnAUsbSource() throws Exception {
        // Starting source 1 on the car makes the passenger screen open on USB with no pick from
        // the strip.
        shadowOf(connect(1, 0x01, 1)).clickMenuItem(R.id.change_mode);
        assertEquals("USB", text(AppHost.next(remote), R.id.TV_SourceName));
    }

    @Test
    public void rearUsbSourceTheCarListsAppearsInTheStripAndIsPicked() throws Exception {
        PassengerModeActivity screen = open(1);
        car.send(0x50, 0x5B, 0x30, new byte[]{5, 4, 5, 24, 1}); // rear USB1 iPod app mode
        waitFor(() -> strip(screen).contains("iPod App Rear"));
        HorizontalListView list = screen.findViewById(R.id.listview);
        // The index is looked up because the screen decides where the new entry lands in the
        // strip.
        int rear = strip(screen).indexOf("iPod App Rear");
        list.performItemClick(list.getChildAt(rear), rear, 0);
        // The rear entry sends a different select command from the front USB pick in the strip
        // test.
        waitForCommands("50 11 01 05 13");
    }

    @Test
    public void keysSendTheirCodesForTheCarsVersion() throws Exception {
        PassengerModeActivity screen = open(3);
        click(screen, R.id.iv_up, R.id.iv_down, R.id.iv_playpause, R.id.tv_att, R.id.iv_next);
        View volumeUp = screen.findViewById(R.id.iv_vol_up);
        Status.cur_volume_level = 5; // below 14, where a held key repeats (an earlier test may leave it higher)
        // Both events carry one timestamp; the 200 ms of looper time between down and up lets the
        // repeat timer fire while the key is held.
        long now = SystemClock.uptimeMillis();
        volumeUp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        volumeUp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Another 400 ms runs what was posted around the release before the commands are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitForCommands("50 11 05 05", "50 11 05 09", "50 11 05 07", "50 11 05 04", "16 12 15");
        // Exactly two copies of this command must arrive, which containsAll cannot tell, so the
        // copies are counted.
        waitFor(() -> car.received.stream().filter("50 11 05 01"::equals).count() == 2);
        // The frequency change shows that a key's command reached the car and the car's answer
        // reached the screen.
        waitFor(() -> text(screen, R.id.ViewerRadioFrequency_Text1).equals("101.50 MHz"));
    }

    @Test
    public void playPauseOnVersion1PlaysTheLocalPlayerAndShowsThePauseIcon() throws Exception {
        PassengerModeActivity screen = open(1);
        // PlayStatus is static, so it is set just before the click to make the key take its play
        // branch whatever an earlier test left.
        Status.PlayStatus = 1; // not playing
        click(screen, R.id.iv_playpause);
        waitForCommands("50 11 05 01");
        // Robolectric records every broadcast the application sends; the local player's play
        // action must be among them.
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY".equals(i.getAction())));
        assertEquals(R.drawable.ic_control_pause,
                shadowOf(((ImageView) screen.findViewById(R.id.iv_playpause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void numericPadSendsKeysAndAPresetIsPickedFromTheList() throws Exception {
        PassengerModeActivity screen = open(3);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Two pages; instantiateItem on page 1 also creates the numeric fragment whose keys are
        // clicked next.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof PassengerModeNumericFragment);
        click(screen, R.id.tv_dir, R.id.tv_one, R.id.tv_zero, R.id.tv_clear, R.id.tv_enter);
        waitForCommands("50 11 05 0A", "50 11 05 0B", "50 11 05 15", "50 11 05 14", "50 11 05 16");
        click(screen, R.id.iv_settings_btn_passenger, R.id.preset_list);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog presets = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row index 1 reads preset 02, so rows are numbered from one, and clicking it sends "16 12
        // 20 02"; the car then answers with that preset's station.
        assertEquals("Preset 02 - 92.10MHz", presets.getListView().getAdapter().getItem(1));
        shadowOf(presets).clickOnItem(1);
        waitForCommands("16 12 20 02");
        waitFor(() -> text(screen, R.id.ViewerStationName_Text1).equals("CITY FM"));
    }

    @Test
    public void menuOpensSettingsAndReceiverSettingsReturnsToDriverModeAndDisconnects() throws Exception {
        PassengerModeActivity screen = open(3);
        // Settings is started for a result and receiver settings with a plain start, so each is
        // read from its own queue.
        click(screen, R.id.iv_settings_btn_passenger, R.id.settings);
        assertEquals(PreferenceMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(screen, R.id.iv_settings_btn_passenger, R.id.rcv_settings);
        assertEquals(SettingsMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The mode item finishes the passenger screen with RESULT_OK, back to the remote screen.
        click(screen, R.id.iv_settings_btn_passenger, R.id.change_mode);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The first passenger screen has finished, so a new one is opened from the remote menu to
        // try disconnect.
        shadowOf(remote).clickMenuItem(R.id.change_mode);
        PassengerModeActivity again = (PassengerModeActivity) AppHost.next(remote);
        click(again, R.id.iv_settings_btn_passenger, R.id.menu_disconnect);
        waitFor(again::isFinishing);
        assertFalse(JK_BKService.getOPconnectionStatus());
    }

    @Test
    public void volumePopupShowsTheLevelTheCarReports() throws Exception {
        PassengerModeActivity screen = open(3);
        // A volume notice with level 16 opens the popup, which shows the level exactly as sent.
        car.send(0x50, 0x12, 0x04, new byte[]{16});
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("16", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_volume_level)).getText().toString());
        // One second of looper time is enough for the popup to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passengerModeOnlyOpensThePassengerScreenWithoutChangeMode() throws Exception {
        connect(3, 0x11, 0);
        // With feature flags 0x11 the app opens the passenger screen itself within two seconds of
        // looper time, with no menu click, so AppHost.next finds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PassengerModeActivity screen = (PassengerModeActivity) AppHost.next(remote);
        click(screen, R.id.iv_settings_btn_passenger);
        // The panel hides the mode-change row for this car, yet the keys still send their codes.
        assertEquals(View.GONE, screen.findViewById(R.id.change_mode_lyt).getVisibility());
        click(screen, R.id.iv_up);
        waitForCommands("50 11 05 05");
    }
}
