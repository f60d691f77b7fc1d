/*
 * Drives JK_Media_EQ directly. Choosing spinner row 6 stores "User 2" as the selected preset and
 * broadcasts UPDATE_User2 with the band levels, taking a saved custom level where one exists.
 * Switching bass boost on and off broadcasts UPDATE_SYS_BassBoost and stores it as disabled.
 * lastBroadcast reads what Robolectric recorded from the application.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JK_Media_EQTest {

    private static final String ACTION = "com.renvetro.jkts.jvcremoteapp.MusicService.action.";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric keeps the application's broadcasts in the order they were sent, so the last
     * entry is the newest; with none sent, get(-1) throws.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aUserPresetAndBassBoostOffAreStoredAndSentToMusicService() {
        // Only band 3 of User 2 gets a saved value, 2400. Band 1 has none, so the 1500 expected
        // for it does not come from this preference.
        app.getSharedPreferences("Customized EQ", 0).edit().putInt("Customized EQ Band 3 User 2", 2400).commit();
        JK_Media_EQ eq = Robolectric.setupActivity(JK_Media_EQ.class);

        Spinner presets = eq.findViewById(R.id.sp_media_eq_preset);
        // The listener is called by hand with row 6 as both position and id, as a user's pick
        // would.
        presets.getOnItemSelectedListener().onItemSelected(presets, null, 6, 6);
        assertEquals("User 2", app.getSharedPreferences("Media_EQ", 0).getString("Media_EQ_Selected_Preset", null));
        assertEquals(ACTION + "UPDATE_User2", lastBroadcast().getAction());
        assertEquals(2400, lastBroadcast().getIntExtra("band_3_val", 0));
        assertEquals(1500, lastBroadcast().getIntExtra("band_1_val", 0));

        CheckBox bass = eq.findViewById(R.id.cb_media_eq_bass);
        // Checking and then unchecking makes sure a change event fires even if the box starts
        // unchecked; the last broadcast comes from the uncheck and carries BassBoost -1.
        bass.setChecked(true);
        bass.setChecked(false);
        assertEquals(ACTION + "UPDATE_SYS_BassBoost", lastBroadcast().getAction());
        assertEquals(-1, lastBroadcast().getIntExtra("BassBoost", 0));
        assertFalse(app.getSharedPreferences("Media_EQ", 0).getBoolean("BASS_BOOST_ENABLE", true));
    }
}
