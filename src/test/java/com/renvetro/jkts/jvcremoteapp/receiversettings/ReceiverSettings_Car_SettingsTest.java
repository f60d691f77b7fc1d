package com.renvetro.jkts.jvcremoteapp.receiversettings;

import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.await;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.carWithSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.click;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.open;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.openSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverSettings_Car_SettingsTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void anotherCarTypeIsSavedWithTheRearLocationShown() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        car.settings.rearLocation = 1;
        Activity settings = open(openSettings(car), "Car settings");
        await(() -> text(settings, R.id.tv_rear_spkr_loc).equals("REAR DECK"));
        assertEquals("COMPACT", text(settings, R.id.tv_car_setting));

        ((ListView) settings.findViewById(R.id.lv_car_setting)).performItemClick(null, 5, 5);
        assertEquals("SUV", text(settings, R.id.tv_car_setting));
        assertEquals("DOOR", text(settings, R.id.tv_rear_spkr_loc));
        click(settings, R.id.tv_car_save);
        await(() -> car.settings.carType == 5);
        assertEquals(0, car.settings.rearLocation);
    }
}
