/*
 * Hosts the user colour screens: a back button and two tab labels, with either the palette
 * fragment or the previous-colours fragment in one container. The screen closes on the back button
 * and on an OpenLink Disconnected broadcast, which it listens for from onCreate until onDestroy.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_ColorUserPaletteFrag;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_ColorUserPreviousFrag;

/**
 * User colour screen, also started under its old name ReceiverSettings_ColorUser. Two tabs show the
 * palette and the previous colours; only the shown fragment runs, so only it handles the replies.
 * Each fragment sends its own commands and closes this screen when the receiver accepts the colour.
 */
public class ColorUserActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_user);
        Utils.initBackground(this, findViewById(R.id.receiversettings_coloruser));
        // One click handler serves all three views; onClick treats any id other than the two tabs
        // as the back button.
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.tv_palette).setOnClickListener(this);
        findViewById(R.id.tv_previous).setOnClickListener(this);
        registerReceiver(mBroadcastRcv, new IntentFilter("OpenLink Disconnected"));
        // After recreation the fragment manager restores the tab that was shown; replacing it here
        // would always drop back to the palette.
        if (savedInstanceState == null) {
            showTab(new ReceiverSettings_ColorUserPaletteFrag());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_palette) {
            showTab(new ReceiverSettings_ColorUserPaletteFrag());
        } else if (id == R.id.tv_previous) {
            showTab(new ReceiverSettings_ColorUserPreviousFrag());
        } else {
            finish();
        }
    }

    private void showTab(Fragment fragment) {
        // replace removes whatever fragment is in fl_coloruser before adding the new one, so only
        // one tab runs; tapping the tab already shown makes a fresh copy of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_coloruser, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register in onCreate, so the disconnect receiver stays active while the
        // screen is stopped, not only while it is shown.
        unregisterReceiver(mBroadcastRcv);
    }

    private final BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("OpenLink Disconnected".equals(intent.getAction())) {
                finish();
            }
        }
    };
}
