package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RemoteMusicPlayerActivityTest {

    /**
     * JUnit builds a new instance for each test, so this is null unless the test paired a car
     * itself before calling connect.
     */
    private CarReceiverStandIn car;
    private Activity remote;

    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** Starts the program, connects the car and waits for its first state (FM, EQ FLAT). */
    private void connect() throws Exception {
        // A test that must set the car up first, as the rear USB test does with version 2, pairs
        // it before connect, and this check keeps that car.
        if (car == null) {
            car = CarReceiverStandIn.pair();
        }
        AppHost.createServices(true);
        AppHost.next(AppHost.launch());
        remote = AppHost.connectCar(car);
        waitFor(() -> text(R.id.TV_SourceName).equals("FM") && text(R.id.TV_ProEQ).equals("FLAT"));
    }

    /**
     * Unlike the passenger test's helper, this one idles before it sleeps and checks once more
     * after the loop, so a condition that turns true right at the deadline still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) remote.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        android.graphics.drawable.Drawable drawable = ((ImageView) remote.findViewById(id)).getDrawable();
        // 0 means no drawable, and it never equals the resource ids it is compared with.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** One finger through the points, as fast as a swipe. */
    private void stroke(float[]... points) {
        View pad = remote.findViewById(R.id.gestures);
        // Every event carries the same time t, so the whole stroke takes no time, as fast as a
        // swipe can be.
        long t = SystemClock.uptimeMillis();
        float[] last = points[points.length - 1];
        // DOWN at the first point, a MOVE for every point including the first, then UP at the last
        // point; a single point makes a tap.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (float[] p : points) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    /** Points of a straight line, start and end included. */
    private static float[][] line(float x0, float y0, float x1, float y1) {
        // Eleven points make ten equal steps: line(50, 150, 300, 150) gives x = 50, 75, 100 up to
        // 300, all at y = 150.
        float[][] points = new float[11][];
        for (int i = 0; i <= 10; i++) {
            points[i] = new float[]{x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10};
        }
        return points;
    }

    /** A source notice as the car sends it: cat at [1], type at [2], the EQ name from [4]. */
    private static byte[] sourceNotice(int cat, int type, String eq) {
        // The other bytes stay zero; the name is copied as ASCII into the ten bytes from index 4,
        // so a longer name makes arraycopy throw.
        byte[] notice = new byte[14];
        notice[1] = (byte) cat;
        notice[2] = (byte) type;
        System.arraycopy(eq.getBytes(StandardCharsets.US_ASCII), 0, notice, 4, eq.length());
        return notice;
    }

    @Test
    public void showsTheStateTheCarSends() throws Exception {
        connect();
        byte[] station = "ROAD FM".getBytes(StandardCharsets.US_ASCII);
        byte[] rds = new byte[1 + station.length];
        // The station notice is a length byte followed by the letters: 7, then "ROAD FM".
        rds[0] = (byte) station.length;
        System.arraycopy(station, 0, rds, 1, station.length);
        car.send(0x16, 0x8C, 0x01, new byte[]{2, 0, 0x26, 0x52}); // FM 98.10
        car.send(0x16, 0x5C, 0x20, rds);
        car.send(0x16, 0x8C, 0x04, new byte[]{1});
        car.send(0x50, 0x12, 0x0C, new byte[]{1});
        // The wait covers both the name and the TI text, so the earlier notices have been handled
        // before the frequency is checked.
        waitFor(() -> text(R.id.ViewerStationName_Text).equals("ROAD FM") && text(R.id.iv_mp_tp).equals("TI"));
        assertEquals("98.10", text(R.id.ViewerRadioFrequency_Text));
        waitFor(() -> icon(R.id.IV_Volume) == R.drawable.st_att);

        // The car turns to USB and plays track 1 at 1:02:03 of 1:30:00, repeating it, shuffled.
        car.send(0x50, 0x12, 0x01, sourceNotice(4, 17, "FLAT"));
        waitFor(() -> text(R.id.TV_SourceName).equals("USB"));
        // Switching to USB swaps the artwork for the USB picture.
        assertEquals(R.drawable.sr_usb, icon(R.id.imageView_Artwork));
        car.send(0x57, 0x5B, 0x07, new byte[]{0, 1, 0, 0, 5});
        car.send(0x57, 0x5B, 0x02, new byte[]{0x03, 0x02, 0x01, 0x00, 0x30, 0x01});
        car.send(0x57, 0x5B, 0x04, new byte[]{(byte) 0x90});
        car.send(0x57, 0x5B, 0x80, CarReceiverStandIn.nameReply("Road Song"));
        car.send(0x57, 0x5B, 0x81, CarReceiverStandIn.nameReply("The Drivers"));
        car.send(0x57, 0x5B, 0x91, CarReceiverStandIn.nameReply("Highway"));
        waitFor(() -> text(R.id.tv_album_other).equals("Highway") && !text(R.id.textView_EndTime).isEmpty());
        assertEquals("Road Song", text(R.id.tv_song_other));
        assertEquals("The Drivers", text(R.id.tv_artist_other));
        assertEquals("Road Song", text(R.id.tv_songname));
        assertEquals("The Drivers", text(R.id.tv_artistname));
        assertEquals("Highway", text(R.id.tv_albumname));
        assertEquals(R.drawable.st_play, icon(R.id.IV_PlayPause));
        assertEquals(R.drawable.ic_driver_repeat_once, icon(R.id.IV_Repeat));
        assertEquals(R.drawable.ic_driver_shuffle_on, icon(R.id.IV_Shuffle));
        // Hours join the minutes without a separator, as the screen writes them.
        assertEquals("102:03", text(R.id.textView_StartTime));
        assertEquals("130:00", text(R.id.textView_EndTime));
        SeekBar seek = remote.findViewById(R.id.seekBar);
        // 1:02:03 is 3600 + 120 + 3 = 3723 seconds and 1:30:00 is 90 × 60 = 5400, so the seek bar
        // counts seconds.
        assertEquals(3723, seek.getProgress());
        assertEquals(5400, seek.getMax());

        // An older car's 23-byte status has no volume or mute: the screen says so and keeps mute.
        byte[] older = new byte[23];
        // Category 4 and type 17 as in the USB notice, with every other byte zero.
        older[0] = 4;
        older[1] = 17;
        car.send(0x50, 0x5B, 0x12, older);
        waitFor(() -> "Volume change not support!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.st_att, icon(R.id.IV_Volume));
    }

    @Test
    public void gesturesSendTheSourcesCommandsAndShowTheAnswer() throws Exception {
        connect();
        waitFor(() -> text(R.id.ViewerStationName_Text).equals("ROAD FM"));
        assertEquals("98.10", text(R.id.ViewerRadioFrequency_Text));
        // A one-point stroke is a tap; on FM it mutes the car and starts PopWindowActivity with 9
        // as the first action value.
        stroke(new float[]{200, 200});
        waitFor(() -> car.mute);
        waitFor(() -> icon(R.id.IV_Volume) == R.drawable.st_att);
        Intent notice = shadowOf(remote).getNextStartedActivity();
        assertEquals(PopWindowActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(9, notice.getIntArrayExtra("action")[0]);

        Thread.sleep(600); // one gesture per 500 ms
        stroke(line(50, 150, 300, 150)); // to the right: next preset
        waitFor(() -> text(R.id.ViewerStationName_Text).equals("JAZZ 101"));
        assertEquals(3, car.preset);
        assertEquals("101.50", text(R.id.ViewerRadioFrequency_Text));

        Thread.sleep(600);
        stroke(line(300, 150, 50, 150)); // to the left: previous preset
        waitFor(() -> text(R.id.ViewerStationName_Text).equals("ROAD FM"));
        assertEquals(2, car.preset);
        assertEquals("98.10", text(R.id.ViewerRadioFrequency_Text));

        // The panel's preset list shows the car's presets; a row tunes the preset of its number.
        remote.findViewById(R.id.iv_settings_btn_passenger).performClick();
        remote.findViewById(R.id.preset_list).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("FM Preset List", shadowOf(presets).getTitle());
        assertEquals("Preset 02 - 92.10MHz", presets.getListView().getAdapter().getItem(1));
        // Row index 1 is preset 02; clicking it makes the car tune that preset and answer with
        // CITY FM.
        shadowOf(presets).clickOnItem(1);
        waitFor(() -> text(R.id.ViewerStationName_Text).equals("CITY FM"));
    }

    @Test
    public void aSourceChosenFromTheListIsSentAndShown() throws Exception {
        connect();
        Dialog dialog = openSourceList();
        HorizontalListView list = dialog.findViewById(R.id.listview_bottom);
        // The row index comes from its name rather than a fixed position, and the click passes no
        // view.
        list.performItemClick(null, sourceNames(dialog).indexOf("USB Music"), 0);
        waitFor(() -> text(R.id.TV_SourceName).equals("USB"));
        assertEquals(1, car.source);
        assertEquals("FLAT", text(R.id.TV_ProEQ));
        assertFalse(dialog.isShowing());

        // USB's keys: a tap (away from the mood cursor) pauses or plays, curves step repeat and
        // shuffle; the icons follow the car's answers (the pause answer ends with the track time).
        Thread.sleep(600);
        stroke(new float[]{300, 260});
        waitFor(() -> !car.playing && !text(R.id.textView_EndTime).isEmpty());
        assertEquals(R.drawable.st_pause, icon(R.id.IV_PlayPause));
        Thread.sleep(600);
        stroke(new float[]{300, 260});
        waitFor(() -> car.playing && icon(R.id.IV_PlayPause) == R.drawable.st_play);
        Thread.sleep(600);
        // curve(250, 100) bulges to the left and steps repeat; curve(100, 250) bulges to the right
        // and steps shuffle.
        stroke(curve(250, 100));
        waitFor(() -> car.repeat == 1 && icon(R.id.IV_Repeat) == R.drawable.ic_driver_repeat_once);
        Thread.sleep(600);
        stroke(curve(100, 250));
        waitFor(() -> car.shuffle == 1 && icon(R.id.IV_Shuffle) == R.drawable.ic_driver_folder_shuffle);
    }

    /** An arch, up, across and down, opens the source list. */
    private Dialog openSourceList() {
        // The legs go up at x = 100, across at y = 100 and down at x = 250.
        float[][] up = line(100, 250, 100, 100);
        float[][] across = line(100, 100, 250, 100);
        float[][] down = line(250, 100, 250, 250);
        // 33 points from three eleven-point legs, so each joint point appears twice in a row.
        float[][] arch = new float[33][];
        System.arraycopy(up, 0, arch, 0, 11);
        System.arraycopy(across, 0, arch, 11, 11);
        System.arraycopy(down, 0, arch, 22, 11);
        stroke(arch);
        // The host is idled once so the gesture's result has run before the latest dialog is read.
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> sourceNames(Dialog dialog) {
        HorizontalListView list = dialog.findViewById(R.id.listview_bottom);
        ListAdapter sources = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sources.getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so every source is listed
            // and not only the rows on screen, as the passenger test's strip helper reads them.
            names.add(((TextView) sources.getView(i, null, list).findViewById(R.id.tv_source_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aRearUsbIsListedUnderTheNameItsSourceGets() throws Exception {
        // Paired before connect, which keeps this car, so remoVersion 2 holds from the first
        // exchange.
        car = CarReceiverStandIn.pair();
        car.remoVersion = 2;
        connect();
        // Beside the front USB, a rear USB is named "USB Rear".
        car.send(0x50, 0x5B, 0x30, new byte[]{5, 4, 5, 21, 1});
        // The source list is static Status; the rear entry must be in it before the list dialog is
        // opened.
        waitFor(() -> Status.sourceList_passenger.toString().contains("USB Rear"));
        assertTrue(sourceNames(openSourceList()).contains("USB Rear"));
    }

    /** Across from x0 to x1, down, and back: a curve bulging to the side of x1. */
    private static float[][] curve(float x0, float x1) {
        float[][] points = new float[33][];
        // Across at y = 100, down at x1, then back at y = 250; curve(250, 100) runs left from 250
        // to 100, so it bulges left.
        System.arraycopy(line(x0, 100, x1, 100), 0, points, 0, 11);
        System.arraycopy(line(x1, 100, x1, 250), 0, points, 11, 11);
        System.arraycopy(line(x1, 250, x0, 250), 0, points, 22, 11);
        return points;
    }

    @Test
    public void keypadKeysSendWhatTheGesturesAndTheNumberPadSend() throws Exception {
        connect();
        // This view switches the screen to the keypad whose keys are clicked next.
        remote.findViewById(R.id.tv_modechange).performClick();
        for (int key : new int[]{R.id.iv_next, R.id.tv_dir, R.id.tv_one, R.id.tv_zero, R.id.tv_att, R.id.tv_ent}) {
            remote.findViewById(key).performClick();
            AppHost.idle();
        }
        waitFor(() -> car.received.containsAll(List.of("16 12 15", "50 11 05 0A", "50 11 05 0B", "50 11 05 15", "50 11 05 04", "50 11 05 16")));
        // None of these keys may send this command.
        assertFalse(car.received.contains("50 11 04 00"));
        remote.findViewById(R.id.IV_VolumeUp).performClick();
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes one intent per call and returns null once none are left,
        // so this collects every start in order.
        for (Intent i; (i = shadowOf(remote).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // The volume key starts the volume popup first, then the notice window.
        assertEquals(List.of(VolumeControlActivity.class.getName(), PopWindowActivity.class.getName()), started);
        remote.findViewById(R.id.tv_src).performClick();
        // The source key opens the same source list dialog as the arch gesture.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.listview_bottom).isShown());
    }

    @Test
    public void voiceCommandsHandedBackByTheHomeScreensGoToTheCar() throws Exception {
        connect();
        ((RemoteMusicPlayerActivity) remote).onButtonHomeClick(null);
        Intent home = shadowOf(remote).getNextStartedActivityForResult().intent;
        // Two results come back through the same request, each carrying one voice command number,
        // and each must reach the car as its own command.
        for (int command : new int[]{66, 256}) {
            shadowOf(remote).receiveResult(home, Activity.RESULT_OK,
                    new Intent().putExtra("VoiceCtrlReturnReq", true).putExtra("voice_cmd", command));
        }
        waitFor(() -> car.received.containsAll(List.of("16 12 20 03", "16 12 15")));
    }

    @Test
    public void btAudioWithNoSongOnThePhoneIsShown() throws Exception {
        connect();
        // Category 8, type 39: the media player area must become visible even though no song is
        // reported.
        car.send(0x50, 0x12, 0x01, sourceNotice(8, 39, "FLAT"));
        waitFor(() -> remote.findViewById(R.id.source_view_mediaplayer).getVisibility() == View.VISIBLE);
    }

    /** Two fingers side by side moving up the pad: the volume gesture. */
    private void twoFingersUp() {
        View pad = remote.findViewById(R.id.gestures);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids 0 and 1; the first PointerProperties keeps its default id of 0.
        ids[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 100;
            at[1].x = 220;
            // The fingers stay 120 px apart and move up 15 px per step, from y = 250 at step 0 to
            // y = 100 at step 10.
            at[0].y = at[1].y = 250 - step * 15;
            int action = MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // Step 0 first sends a one-pointer DOWN, and the event that follows in the same
                // step becomes a POINTER_DOWN for pointer index 1, with two pointers.
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
                action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            } else if (step == 10) {
                // At the last step pointer index 1 lifts; steps 1 to 9 are plain MOVEs.
                action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** Holds the popup's button for the given time, letting the car answer meanwhile. */
    private static void hold(View button, int millis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int elapsed = 0; elapsed < millis; elapsed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idle();
    }

    @Test
    public void theVolumePopupStepsTheCarsVolumeWhileHeld() throws Exception {
        connect();
        twoFingersUp();
        Activity popup = AppHost.next(remote);
        assertEquals(VolumeControlActivity.class, popup.getClass());
        TextView level = popup.findViewById(R.id.tvwVal);
        // The popup opens showing the volume the car had at connect, 15.
        assertEquals("Volume 15", level.getText().toString());

        hold(popup.findViewById(R.id.imgBtnVolDown), 1500);
        // Copied into an effectively final local so the lambda can use it; how far the volume
        // drops depends on how often the repeat fired.
        int lowered = car.volume;
        assertTrue(lowered < 15);
        waitFor(() -> level.getText().toString().equals("Volume " + lowered));

        // At 14 and above holding + sends one step only.
        car.volume = 20;
        car.send(0x50, 0x12, 0x04, new byte[]{20});
        waitFor(() -> level.getText().toString().equals("Volume 20"));
        hold(popup.findViewById(R.id.imgBtnVolUp), 1000);
        // A full second held at 20 takes only one step, ending at 21 on both sides.
        waitFor(() -> level.getText().toString().equals("Volume 21"));
        assertEquals(21, car.volume);
    }

    /** Opens the settings panel and taps one of its items; returns the screen that item starts. */
    private String fromPanel(int item) {
        remote.findViewById(R.id.iv_settings_btn_passenger).performClick();
        View panel = remote.findViewById(R.id.flip_view);
        // The panel must be open before the item is tapped and closed afterwards.
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(item).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        return shadowOf(remote).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void thePanelAndMenuOpenTheirScreensAndDisconnect() throws Exception {
        connect();
        assertEquals(PreferenceMainActivity.class.getName(), fromPanel(R.id.settings));
        assertEquals(PassengerModeActivity.class.getName(), fromPanel(R.id.change_mode));
        assertEquals(SettingsMainActivity.class.getName(), fromPanel(R.id.rcv_settings));

        shadowOf(remote).clickMenuItem(R.id.menu_disconnect);
        waitFor(() -> !JK_BKService.getOPconnectionStatus() && remote.isFinishing());
        // After disconnecting, the remote screen starts the local music player.
        Intent local = shadowOf(remote).getNextStartedActivity();
        assertEquals(LocalMusicPlayerActivity.class.getName(), local.getComponent().getClassName());
    }
}
