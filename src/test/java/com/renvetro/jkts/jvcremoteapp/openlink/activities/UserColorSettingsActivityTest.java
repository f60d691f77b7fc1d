/*
 * Tests the user-colour screen and the two screens it opens. A colour set on the picker is sent to
 * the car and saved, and each new colour pushes the one before it into a saved history. A preset
 * page sends a preset instead of RGB bytes, and a history entry sends its colour back. The steps
 * depend on their order, since the history built by the first two colours is what the
 * previous-colour screen shows later.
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
import android.text.format.DateFormat;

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
import org.robolectric.shadows.ShadowSystem;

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
        // The same three bytes are saved as the first entry of colorsettings.
        assertArrayEquals(new byte[]{0, 31, 0}, stored().colorsettings.get(0).rgb);
        ((ColorPickerView) user.findViewById(R.id.color_picker_view)).setColor(0xFF0000FF, true);
        await(() -> car.settings.rgb[2] == 31);
        // the newest first, then the ones before it: 31,10,0 is the car's colour at the start
        assertEquals("[ff, ff00, ff5200]", stored().previouscolorsettings.stream().map(c -> Integer.toHexString(c.rgb)).toList().toString());

        click(user, R.id.tv_preset);
        // Waits until the click has queued an intent, then checks that opening the presets leaves
        // the history at three colours.
        await(() -> shadowOf(user).peekNextStartedActivity() != null);
        assertEquals(3, stored().previouscolorsettings.size());
        FragmentActivity presets = (FragmentActivity) AppHost.next(user);
        ((ViewPager) presets.findViewById(R.id.vp_receiversettings_colorpreset)).setCurrentItem(6, false);
        AppHost.idle();
        // The pager keeps neighbouring pages alive as well, so only the fragment at position 6 is
        // clicked; every fragment is cast to ColorPresetFragment.
        for (Fragment page : presets.getSupportFragmentManager().getFragments()) {
            if (((ColorPresetFragment) page).getPosition() == 6) {
                page.getView().findViewById(R.id.rl_presetcolorbutton6).performClick(); // the first flow, 53
            }
        }
        // A preset reaches the car as type 2 with index 0 rather than as RGB bytes.
        await(() -> car.settings.colorType == 2);
        assertEquals(0, car.settings.colorIndex);

        click(user, R.id.tv_previous);
        Activity previous = AppHost.next(user);
        // Slot 3 holds the oldest saved colour, and its date and time are checked against
        // ShadowSystem's clock, not the real time.
        assertEquals(DateFormat.format("yyyy-M-d", ShadowSystem.currentTimeMillis()), text(previous, R.id.tv_previouscolorbuttondate3));
        assertEquals(DateFormat.format("HHmm", ShadowSystem.currentTimeMillis()) + "hr", text(previous, R.id.tv_previouscolorbuttontime3));
        // Picking slot 3 sends back 31,10,0, the car's colour at the start.
        click(previous, R.id.rl_previouscolorbutton3);
        await(() -> car.settings.rgb[1] == 10);
        assertArrayEquals(new byte[]{31, 10, 0}, car.settings.rgb);
    }
}
