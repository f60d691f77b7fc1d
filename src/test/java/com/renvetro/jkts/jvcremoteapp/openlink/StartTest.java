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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stop() {
        AppHost.shutdown();
    }

    @Test
    public void withoutACarTheLauncherOpensTheLocalPlayer() throws Exception {
        AppHost.createServices(true);
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(LocalMusicPlayerActivity.class, AppHost.next(splash).getClass());
    }

    @Test
    public void withACarConnectedTheRemoteScreenOpens() throws Exception {
        CarReceiverStandIn car = CarReceiverStandIn.pair();
        AppHost.createServices(true);
        AppHost.next(AppHost.launch());
        Activity remote = AppHost.connectCar(car);
        assertTrue(JK_BKService.getOPconnectionStatus());
        assertEquals(RemoteMusicPlayerActivity.class, remote.getClass());
    }
}
