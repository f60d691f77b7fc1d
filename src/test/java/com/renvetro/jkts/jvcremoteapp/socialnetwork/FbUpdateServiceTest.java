/*
 * Checks FbUpdateService under Robolectric. A broadcast like the local player's starts the
 * service, the test runs its start command, and then it checks whether the service stopped itself
 * and which toast it showed. Without a stored access token the service stops with no toast. With a
 * token, AsyncFacebookRunner here answers every request with a FacebookError.
 */
package com.renvetro.jkts.jvcremoteapp.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FbUpdateServiceTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** "FBConnect" as the local player sends it for a track, then the service it starts. */
    private static FbUpdateService post(Application app) {
        // setPackage keeps the broadcast inside the app, and idle lets the receiver run so it can
        // start the service.
        app.sendBroadcast(new Intent("FBConnect").setPackage(app.getPackageName())
                .putExtra("FBUpdate", FbUpdateService.FB_ThumbUp).putExtra("Title", "Song").putExtra("Artist", "Band"));
        AppHost.idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FbUpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startService, so the test builds the service from that intent
        // and runs create and startCommand (flags 0, start id 1) itself.
        FbUpdateService service = Robolectric.buildService(FbUpdateService.class, start).create().startCommand(0, 1).get();
        AppHost.idle();
        return service;
    }

    @Test
    public void aPostWithoutATokenStopsAndOneWithATokenReportsFacebooksError() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(post(app)).isStoppedBySelf());
        assertNull(ShadowToast.getLatestToast());

        app.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit().putString("access_token", "token").commit();
        FbUpdateService service = post(app);
        assertEquals("Facebook update status error!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
