/*
 * Tests the time-alignment screen. Each speaker's distance is shown in centimetres and an arrow
 * step sends the new distance. The gain view, toggled by ll_gain, shows attenuation in decibels
 * and sends it the same way.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.await;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.carWithSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.click;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.open;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.openSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAllignmentActivityTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void distancesAndGainsPerSpeakerAreShownAndSent() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        Activity alignment = open(openSettings(car), "Time alignment");
        // two-byte counts: 0x0205 and 0x0105 steps of 1 cm, of at most 0x0208
        await(() -> text(alignment, R.id.tv_front_l).equals("517cm"));
        assertEquals("261cm", text(alignment, R.id.tv_front_r));
        assertEquals("ALL", text(alignment, R.id.tv_listen_pos));
        // 517 plus one step gives 518, still under the 0x0208 (520) ceiling.
        click(alignment, R.id.rl_front_l_right);
        await(() -> car.settings.distances[0] == 518);
        assertEquals("518cm", text(alignment, R.id.tv_front_l));

        // ll_gain switches the same rows from distances to gains, so tv_front_r then shows a gain.
        click(alignment, R.id.ll_gain);
        await(() -> text(alignment, R.id.tv_rear_l).equals("-2dB"));
        // The left step on the front right speaker stores 2 in gains[1], and the screen shows it
        // as -2dB, so the car holds the amount as a positive count.
        click(alignment, R.id.rl_front_r_left);
        await(() -> car.settings.gains[1] == 2);
        assertEquals("-2dB", text(alignment, R.id.tv_front_r));
    }
}
