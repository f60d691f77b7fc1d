package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;

import java.util.Locale;

/**
 * The start: remembers the display language (the settings screens restart here when it changes),
 * starts the OpenLink service, and opens the remote screen when a receiver is connected, else the
 * local player.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(TimeAllignmentActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(TimeAllignmentActivity.Name, Locale.getDefault().getDisplayLanguage()).apply();
        startService(new Intent(this, JK_BKService.class));
        startActivity(new Intent(this, JK_BKService.getOPconnectionStatus()
                ? RemoteMusicPlayerActivity.class : LocalMusicPlayerActivity.class));
        finish();
    }
}
