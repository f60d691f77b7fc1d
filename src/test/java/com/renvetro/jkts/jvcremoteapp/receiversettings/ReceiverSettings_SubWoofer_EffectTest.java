/*
 * Checks the subwoofer and sound effect screens against a CarReceiverStandIn. The shown values
 * come from the car's replies. Each arrow click is checked by polling the car's settings with
 * await until the new value arrives.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.await;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.carWithSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.click;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.open;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.openSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverSettings_SubWoofer_EffectTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void subwooferAndSoundEffectControlsSendTheirValues() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        Activity main = openSettings(car);
        Activity subwoofer = open(main, "Subwoofer");
        // The screen fills in from the car's replies, so the test waits for speaker out 2 before
        // reading the switch as ON and the pre-out level as -3.
        await(() -> text(subwoofer, R.id.tv_subwoofer_out_set).equals("2"));
        assertEquals("ON", text(subwoofer, R.id.tv_subwoofer_set));
        assertEquals("-3", text(subwoofer, R.id.tv_subwoofer_lev_set));
        assertEquals(View.VISIBLE, subwoofer.findViewById(R.id.rl_sw_pre).getVisibility());
        assertEquals(View.VISIBLE, subwoofer.findViewById(R.id.rl_SW_OUT).getVisibility());
        // One right step raises the pre-out level from -3 to -2, and the car reads the sent byte
        // as sign and magnitude.
        click(subwoofer, R.id.rl_btn_SW_lev_right);
        await(() -> car.settings.preOut == -2);
        // A left step on the switch turns the subwoofer off, and the pre-out row is then hidden as
        // INVISIBLE, not GONE.
        click(subwoofer, R.id.rl_btn_SW_set_left);
        await(() -> !car.settings.subwoofer);
        assertEquals(View.INVISIBLE, subwoofer.findViewById(R.id.rl_sw_pre).getVisibility());

        Activity sound = open(main, "Sound effect");
        // Bass boost index 1 shows as LEVEL1, and loudness 0 shows as OFF; one right step sends 1,
        // which shows as LOW.
        await(() -> text(sound, R.id.tv_bassBoost).equals("LEVEL1"));
        assertEquals("OFF", text(sound, R.id.tv_loudLevel));
        click(sound, R.id.rl_btn_loud_right);
        await(() -> car.settings.loudness == 1);
        assertEquals("LOW", text(sound, R.id.tv_loudLevel));
    }
}
