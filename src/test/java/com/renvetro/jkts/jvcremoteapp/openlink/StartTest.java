package com.renvetro.jkts.jvcremoteapp.openlink;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutACarTheLauncherOpensTheLocalPlayer() throws Exception {
        AppHost.createServices(true);
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        Activity next = AppHost.next(splash);
        assertEquals(LocalMusicPlayerActivity.class, next.getClass());
    }
}
