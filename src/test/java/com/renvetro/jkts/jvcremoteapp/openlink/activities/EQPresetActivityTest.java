/*
 * Walks the receiver's preset EQ screen, reached from settings on a car built by
 * SettingsMainActivityTest's helpers. Choosing POP sends preset 2 to the car and shows it on the
 * remote screen. Choosing the fifth row shows the edit button, which opens
 * ReceiverSettings_EditEQ. There the test steps to the second band, raises its level, checks that
 * the car got it and that pausing stores it, then turns bass extend on. Each wait uses the shared
 * await because the car's answers come later.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.await;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.carWithSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.click;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.open;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.openSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.stored;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.CustomBandView;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_EditEQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EQPresetActivityTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void aChosenPresetIsSentAndTheUserPresetIsEdited() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        Activity presets = open(openSettings(car), "Preset EQ");
        ListView list = presets.findViewById(R.id.lv_rcveq);
        // Rows are maps, so the name is read by its "name" key; row 2 is POP, and the car's eq is
        // expected to end at that same index 2.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("POP", ((Map<?, ?>) list.getAdapter().getItem(2)).get("name"));

        list.performItemClick(null, 2, 2);
        await(() -> text(SettingsMainActivityTest.remote, R.id.TV_ProEQ).equals("POP"));
        assertEquals(2, car.eq);

        // Once row 4, the last of the five, is chosen, the edit button is expected to be visible.
        list.performItemClick(null, 4, 4);
        assertEquals(View.VISIBLE, presets.findViewById(R.id.rl_btn_eqedit).getVisibility());
        click(presets, R.id.rl_btn_eqedit);
        await(() -> shadowOf(presets).peekNextStartedActivity() != null);
        Activity edit = AppHost.next(presets);
        assertEquals(ReceiverSettings_EditEQ.class, edit.getClass());
        assertEquals("62Hz", text(edit, R.id.tv_eq_freq));
        // The edit screen opens on its first band, 62Hz, with a factor shown as 0.70.
        assertEquals("0.70", text(edit, R.id.tv_eq_fac));

        // the screen draws its bars, then sets them to the stored levels
        CustomBandView bands = edit.findViewById(R.id.customEQView1);
        // The draw comes first, and the main looper then runs for a second before any button is
        // pressed, so the bars are in place when the buttons act on them.
        bands.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Right moves to the second band and up changes its level. Only eqLevels[1] is expected to
        // change, from the 9 the other bands hold to 8.
        click(edit, R.id.rl_btn_eqfreq_right);
        click(edit, R.id.rl_btn_level_up);
        await(() -> car.settings.eqLevels[1] == 8);
        assertArrayEquals(new byte[]{9, 8, 9, 9, 9}, car.settings.eqLevels);
        // leaving the screen stores the sent level, so it is there when the screen comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(edit);
        // stored() reads the saved settings; eq_band_values[1][1] is expected to hold the 8 that
        // was just sent.
        assertEquals(8, stored().eq_band_values[1][1]);

        // Bass extend is checked both on the screen ("On") and at the car (1).
        click(edit, R.id.rl_btn_bass_right);
        await(() -> text(edit, R.id.tv_bass).equals("On"));
        assertEquals(1, car.settings.bassExtend);
    }
}
