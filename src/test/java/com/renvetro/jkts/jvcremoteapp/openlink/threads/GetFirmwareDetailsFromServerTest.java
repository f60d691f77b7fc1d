/*
 * Runs the firmware check task against a local HTTP server that publishes firmware versions for
 * each model, and reads the latest toast to see whether an update was offered. Each check stores
 * the list URL in the default preferences, runs the task to completion and then drains the main
 * looper so the toast gets posted.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.renvetro.jkts.jvcremoteapp.firmwareserver.FirmwareListServer;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GetFirmwareDetailsFromServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FirmwareListServer server;

    @Before
    public void setUp() throws Exception {
        // MODEL1 has two versions and MODEL2 one. The task is given the model as model1 and must
        // still report 3.12, so its lookup matches model names regardless of case and picks the
        // newest entry.
        server = new FirmwareListServer();
        server.publish("MODEL1", "3.07");
        server.publish("MODEL1", "3.12");
        server.publish("MODEL2", "9.99");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the check for a car of MODEL1 against the list at url; returns the toast shown. */
    private String check(int carVersion, String url) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(GetFirmwareDetailsFromServer.PREF_FIRMWARE_LIST_URL, url).commit();
        // get with a timeout blocks until the background work ends, or fails the test after ten
        // seconds. The looper idle that follows runs the result step posted to the main thread.
        new GetFirmwareDetailsFromServer(carVersion, "model1", context).execute(new Integer[0]).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tellsOfTheNewestFirmwareForTheCarsModel() throws Exception {
        // Car version 307 is checked against a list whose newest MODEL1 entry is 3.12, so the
        // update toast names 3.12.
        assertEquals(context.getString(R.string.firmware_update_available, "3.12"), check(307, server.url()));
    }

    @Test
    public void tellsNothingWhenTheCarIsUpToDate() throws Exception {
        // Version 312 is checked against the same newest entry, 3.12, and no toast is shown at
        // all.
        assertNull(check(312, server.url()));
    }

    @Test
    public void tellsNothingWhenTheServerAnswersAnError() throws Exception {
        // Changing the path makes the server answer with an error, and the task then shows no
        // toast instead of failing the test.
        assertNull(check(307, server.url().replace("fw_list", "missing")));
    }
}
