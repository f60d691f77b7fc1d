/*
 * Drives the settings screens under Robolectric against a CarReceiverStandIn. Each test opens the
 * main settings activity for the car, opens a sub-screen by its list title, clicks arrow and save
 * views by id and reads the shown text. It then checks the values the car received. The first test
 * walks the LPF/HPF screen and then the car settings screen from one main activity.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.await;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.carWithSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.click;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.open;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.openSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.stored;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverSettings_LPFHPFTest {

    /**
     * JUnit runs this after every test, even after a failed assertion, so AppHost.shutdown is
     * never skipped.
     */
    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void filtersAndCarSettingsAreSavedToTheReceiver() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        Activity main = openSettings(car);
        Activity filters = open(main, "LPF/HPF");
        assertEquals("80Hz", text(filters, R.id.tv_lpf));
        assertEquals("OFF", text(filters, R.id.tv_hpf));
        // Each right arrow steps its index up by one, so lpf goes from 1 (80Hz) to 2 (100Hz) and
        // hpf goes from 0 (OFF) to 1.
        click(filters, R.id.rl_lpffreq_right);
        click(filters, R.id.rl_hpffreq_right);
        assertEquals("100Hz", text(filters, R.id.tv_lpf));
        click(filters, R.id.b_save);
        // Saving finishes the activity, so the test waits for that before reading what the car and
        // the app's stored copy hold.
        await(filters::isFinishing);
        assertEquals(2, car.settings.lpf);
        assertEquals(1, car.settings.hpf);
        assertEquals(1, stored().get_hpf_index());

        Activity carSettings = open(main, "Car settings");
        // The car list is filled from the car's replies, so the test waits until the current car
        // type, index 1 or COMPACT, is shown.
        await(() -> text(carSettings, R.id.tv_car_setting).equals("COMPACT"));
        assertEquals("DOOR", text(carSettings, R.id.tv_rear_spkr_loc));
        click(carSettings, R.id.rl_btn_rear_spkr_right);
        assertEquals("REAR DECK", text(carSettings, R.id.tv_rear_spkr_loc));
        // Another car type shows its first rear location, and that one is saved.
        ((ListView) carSettings.findViewById(R.id.lv_car_setting)).performItemClick(null, 5, 5);
        assertEquals("SUV", text(carSettings, R.id.tv_car_setting));
        assertEquals("DOOR", text(carSettings, R.id.tv_rear_spkr_loc));
        click(carSettings, R.id.tv_car_save);
        await(carSettings::isFinishing);
        // Saving sends car type 5 with rear location 0, the first entry, not the REAR DECK picked
        // before the car type changed.
        assertEquals(5, car.settings.carType);
        assertEquals(0, car.settings.rearLocation);
    }

    @Test
    public void aRearLocationPastTheCarsListStepsBackToItsLastEntry() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        // The car lists only DOOR and REAR DECK for each car type, so index 5 lies past the end.
        car.settings.rearLocation = 5;
        Activity carSettings = open(openSettings(car), "Car settings");
        await(() -> text(carSettings, R.id.tv_car_setting).equals("COMPACT"));
        click(carSettings, R.id.rl_btn_rear_spkr_left);
        assertEquals("REAR DECK", text(carSettings, R.id.tv_rear_spkr_loc));
    }
}
