/*
 * Starts the program under Robolectric through AppHost and checks where the launcher leads. With
 * no car, SplashActivity hands over to LocalMusicPlayerActivity. With CarReceiverStandIn paired, a
 * car that then connects opens RemoteMusicPlayerActivity, which comes to show its FM source. Each
 * test creates the services before launching, and AppHost.shutdown runs after every test.
 */
package com.renvetro.jkts.jvcremoteapp.openlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.RemoteMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SplashActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, both ways, as the README runs it: the host's part (the services, the paired
 * car receiver stand-in), then the manifest's launcher activity, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    /**
     * Prints the screen's text as AppHost renders it and returns the same activity, so a check can
     * wrap the call inline.
     */
    private static Activity show(Activity screen) {
        System.out.println(AppHost.screen(screen));
        return screen;
    }

    @Test
    public void withoutACarTheLauncherOpensTheLocalPlayer() throws Exception {
        AppHost.createServices(true);
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(LocalMusicPlayerActivity.class, show(AppHost.next(splash)).getClass());
    }

    @Test
    public void aCarThatConnectsToTheListeningPhoneOpensTheRemoteScreenOnItsSource() throws Exception {
        // Pairing comes first, before the services exist and before the launcher runs.
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        AppHost.createServices(true);
        AppHost.next(AppHost.launch());
        Activity remote = AppHost.carConnectsToPhone(car);
        assertTrue(JK_BKService.getOPconnectionStatus());
        assertEquals(RemoteMusicPlayerActivity.class, remote.getClass());
        // The source label can arrive after the screen opens, so await polls for "[FM]" rather
        // than checking once.
        assertTrue(AppHost.await(() -> AppHost.screen(remote).contains("[FM]")));
        show(remote);
    }
}
