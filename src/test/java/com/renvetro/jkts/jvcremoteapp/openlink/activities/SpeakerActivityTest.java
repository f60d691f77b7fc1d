/*
 * Tests the speaker screen reached through the settings menu. Sizes read from the car are shown,
 * an arrow press sends a new size that the car records, and the cross-over screen opened from it
 * shows and sends its own value. Each step waits, on either the screen text or the car's stored
 * value, before it asserts.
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
public class SpeakerActivityTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void speakerSizesAndTheCrossOverAreShownAndSent() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        Activity speaker = open(openSettings(car), "Speaker");
        await(() -> text(speaker, R.id.tv_tw_size).equals("SMALL"));
        assertEquals("L-Front-R", text(speaker, R.id.tv_front_lr_size));
        assertEquals("13cm", text(speaker, R.id.tv_speaker_size));
        // One step right takes the front pair from 13cm to 16cm, which reaches the car as size
        // value 2.
        click(speaker, R.id.rl_speaker_size_btn_right);
        await(() -> car.settings.speakerSizes[0] == 2);
        assertEquals("16cm", text(speaker, R.id.tv_speaker_size));

        // Selecting the rear pair shows the rear size, and the next left step lands in
        // speakerSizes[2].
        click(speaker, R.id.rl_rear_lr);
        await(() -> text(speaker, R.id.tv_speaker_size).equals("16cm"));
        click(speaker, R.id.rl_speaker_size_btn_left);
        await(() -> car.settings.speakerSizes[2] == 1);
        assertEquals("13cm", text(speaker, R.id.tv_speaker_size));

        // the cross-over screen starts before the speaker screen's request reaches the service
        speaker.findViewById(R.id.rl_xover).performClick();
        // performClick is called directly rather than through click, so no idle runs before next
        // starts the cross-over screen.
        Activity xover = AppHost.next(speaker);
        await(() -> text(xover, R.id.tv_xover_value).equals("THROUGH"));
        assertEquals("HPF", text(xover, R.id.tv_xover_item));
        // One step right from THROUGH gives 80Hz, recorded as 1 in xover[2][0].
        click(xover, R.id.rl_xover_value_right);
        await(() -> car.settings.xover[2][0] == 1);
        assertEquals("80Hz", text(xover, R.id.tv_xover_value));
    }
}
