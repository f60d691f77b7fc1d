/*
 * Sets up the shared steps for the settings-screen tests and tests the settings menu itself.
 * carWithSettings pairs a car that announces the setting features. openSettings takes the app from
 * launch through connection to the menu, then waits until the car's settings are saved in
 * preferences. The other settings tests import open, entries, text, click, stored and await
 * statically. AppHost.shutdown runs after each test.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_FadBal;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_LPFHPF;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_Sound_Effect;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_SubWoofer_Effect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

    /** Feature bits of every receiver setting: RGB colour 1 and bits 20-22 and 24-31. */
    public static final int SETTINGS_FEATURES = 0xFF700080;

    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** The car stand-in, paired and announcing every setting. */
    public static CarReceiverStandIn carWithSettings() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        // OR keeps the feature bits pair() already set and adds the setting bits, so a test can
        // still clear single bits afterwards.
        car.features |= SETTINGS_FEATURES;
        return car;
    }

    /** The remote screen openSettings opened the menu from. */
    public static Activity remote;

    /** Starts the app, connects the car and opens the settings menu from the remote screen's menu. */
    public static Activity openSettings(CarReceiverStandIn car) throws Exception {
        AppHost.createServices(true);
        // launch returns the first screen and next starts the one it opened; connectCar then
        // returns the remote screen, which is kept in the static remote field.
        AppHost.next(AppHost.launch());
        remote = AppHost.connectCar(car);
        shadowOf(remote).clickMenuItem(R.id.rcv_settings);
        Activity main = AppHost.next(remote);
        // The menu counts as ready only when all three hold: EQ preset names are saved, the first
        // saved colour component is non-zero and Status.settings_change is set. stored() is called
        // anew on each check, so every check sees the latest preferences.
        await(() -> stored().pre_eq_name.length > 0 && stored().rgb_cur_rgb[0] != 0 && Status.settings_change != 0);
        return main;
    }

    /** Taps the settings menu entry of that name and starts the screen it opens. */
    public static Activity open(Activity main, String entry) throws Exception {
        ListView list = main.findViewById(R.id.lv_settings);
        // indexOf gives -1 for a name that is not listed, so entry must match an adapter item
        // exactly.
        list.performItemClick(null, entries(main).indexOf(entry), 0);
        return AppHost.next(main);
    }

    public static List<String> entries(Activity main) {
        ListView list = main.findViewById(R.id.lv_settings);
        List<String> names = new ArrayList<>();
        // Names are read from the adapter rather than from child views, so entries that are off
        // screen are counted too; each item must be a String.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    public static ReceiverSettings stored() {
        // Each call parses a new object from the JSON saved under JSMC_RCV_SETTINGS, so callers
        // always see what was last saved.
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("JSMC_RCV_SETTINGS", ""), ReceiverSettings.class);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * Lets the link and the main thread run, the main thread's clock keeping pace, until the
     * condition holds (at most five seconds) and then a little longer, for the replies in flight.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // after counts the extra rounds: it starts at 10 and, once the condition first holds,
        // drops by one every round, whatever the condition says then.
        int after = 10;
        while (after > 0 && System.currentTimeMillis() < end) {
            // Moving the looper clock on by 20 ms runs the main-thread tasks due in that span,
            // while the sleep gives other threads real time to work.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (after < 10 || condition.getAsBoolean()) {
                after--;
            }
            Thread.sleep(20);
        }
        // The condition is checked once more at the end, so one that held and then stopped holding
        // still fails, as does one never met before the five-second deadline.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theMenuStoresTheReceiversSettingsAndListsTheAnnouncedOnes() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        car.features &= ~0x80000000; // no car settings
        // Status.settings_change is static, so it is cleared first; the wait in openSettings can
        // then only pass once the menu sets it again.
        Status.settings_change = 0;
        Activity main = openSettings(car);

        ReceiverSettings s = stored();
        assertArrayEquals(new String[]{"FLAT", "HARD ROCK", "POP", "JAZZ", "USER"}, s.pre_eq_name);
        assertEquals(4, s.get_lpf_total_freq());
        assertEquals(1, s.get_lpf_index());
        assertEquals("OFF", s.hpf_text_item);
        assertEquals(7, s.get_fad_range());
        assertArrayEquals(new byte[]{31, 10, 0}, s.rgb_cur_rgb);
        assertEquals(2, SettingsMainActivity.preset_col_ver);
        assertEquals(0x4004, Status.settings_change);

        // With bit 31 cleared the menu lists nine entries, and the screens array below must follow
        // the same order.
        assertEquals(Arrays.asList("Preset EQ", "LPF/HPF", "Fader/Balance", "Sound effect", "Subwoofer", "Speaker",
                "Time alignment", "User colour", "Preset colour"), entries(main));
        Class<?>[] screens = {EQPresetActivity.class, ReceiverSettings_LPFHPF.class, ReceiverSettings_FadBal.class,
                ReceiverSettings_Sound_Effect.class, ReceiverSettings_SubWoofer_Effect.class, SpeakerActivity.class,
                TimeAllignmentActivity.class, UserColorSettingsActivity.class, ColorPresetActivity1.class};
        ListView list = main.findViewById(R.id.lv_settings);
        // Each click's intent is taken with getNextStartedActivity, which removes it from the
        // queue, so intent i pairs with screens[i].
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
