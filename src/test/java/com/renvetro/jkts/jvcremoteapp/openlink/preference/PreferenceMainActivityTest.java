/*
 * Drives PreferenceMainActivity from the home launcher through AppHost. The settings menu item
 * starts the screen, and taps on its list rows change a boolean key, pick a wallpaper and open the
 * About dialog. The launcher's background is checked only after the preference screen's result has
 * been delivered back to it by hand with receiveResult. AppHost.shutdown runs after each test.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncher;
import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncherTest;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreferenceMainActivityTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** Taps the row of the preference with this key or title. */
    private static void tap(PreferenceMainActivity screen, String name) {
        // Clicks the first row whose key or title matches and then lets AppHost.idle run the
        // queued work; a name that matches no row does nothing, so only a later assertion would
        // fail.
        ListView list = screen.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Preference p = (Preference) list.getItemAtPosition(i);
            // String.valueOf turns a null title into "null", so rows without a title are compared
            // instead of throwing.
            if (name.equals(p.getKey()) || name.equals(String.valueOf(p.getTitle()))) {
                list.performItemClick(null, i, i);
                AppHost.idle();
                return;
            }
        }
    }

    @Test
    public void theScreenEditsTheKeysTheWallpaperIsAppliedOnReturnAndTheAboutShows() throws Exception {
        JK_HomeLauncher home = JK_HomeLauncherTest.openHome();
        Menu menu = new RoboMenu(home);
        // The menu is prepared first so that findItem can find the settings item.
        home.onPrepareOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.settings));
        // The started intent is kept so it can be handed back with the result later.
        Intent toPrefs = shadowOf(home).peekNextStartedActivity();
        PreferenceMainActivity screen = (PreferenceMainActivity) AppHost.next(home);

        tap(screen, "Preference_Display");
        // The default of true passed to getBoolean means a key that was never written would also
        // fail this check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("Preference_Display", true));

        tap(screen, ImageListPreference.PREFERENCE_KEY_BACKGROUNDCHANGE);
        // Picks the entry at index 1 in the wallpaper dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        AppHost.idle();
        // Even with RESULT_CANCELED and no data, the launcher's background must change to bg_01
        // once the result comes back.
        shadowOf(home).receiveResult(toPrefs, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.bg_01,
                shadowOf(home.findViewById(R.id.homelaunchermain).getBackground()).getCreatedFromResId());

        tap(screen, "About");
        ArrayList<View> text = new ArrayList<>();
        // Searches the dialog's views for the app name, and the first match must be a plain
        // TextView.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
                .findViewsWithText(text, screen.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(TextView.class, text.get(0).getClass());
    }
}
