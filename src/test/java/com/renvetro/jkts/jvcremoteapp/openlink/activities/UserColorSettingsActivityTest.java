package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.await;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.carWithSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.click;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.open;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.openSettings;
import static com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivityTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.ColorPresetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import afzkl.development.colorpickerview.view.ColorPickerView;

@RunWith(RobolectricTestRunner.class)
public class UserColorSettingsActivityTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void pickedPreviousAndPresetColoursAreSent() throws Exception {
        CarReceiverStandIn car = carWithSettings();
        Activity user = open(openSettings(car), "User colour");
        ((ColorPickerView) user.findViewById(R.id.color_picker_view)).setColor(0xFF00FF00, true);
        await(() -> car.settings.rgb[1] == 31);
        assertArrayEquals(new byte[]{0, 31, 0}, car.settings.rgb);
        assertEquals(0x00FF00, stored().previouscolorsettings.get(0).rgb);
        assertEquals(0xFF5200, stored().previouscolorsettings.get(1).rgb); // the colour before, 31,10,0

        click(user, R.id.tv_previous);
        Activity previous = AppHost.next(user);
        click(previous, R.id.rl_previouscolorbutton2);
        await(() -> car.settings.rgb[1] == 10);
        assertArrayEquals(new byte[]{31, 10, 0}, car.settings.rgb);

        click(user, R.id.tv_preset);
        await(() -> shadowOf(user).peekNextStartedActivity() != null);
        FragmentActivity presets = (FragmentActivity) AppHost.next(user);
        ((ViewPager) presets.findViewById(R.id.vp_receiversettings_colorpreset)).setCurrentItem(6, false);
        AppHost.idle();
        for (Fragment page : presets.getSupportFragmentManager().getFragments()) {
            if (((ColorPresetFragment) page).getPosition() == 6) {
                page.getView().findViewById(R.id.rl_presetcolorbutton6).performClick(); // the first flow, 53
            }
        }
        await(() -> car.settings.colorType == 2);
        assertEquals(0, car.settings.colorIndex);
    }
}
