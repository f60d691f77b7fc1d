/*
 * Maps one media-button broadcast to at most one MusicService start. onReceive drops anything that
 * is not a key-down media-button event, picks an action string by key code, and starts the service
 * with that string as the intent's action. When the broadcast is ordered, it then stops delivery,
 * so lower-priority receivers do not handle the same press.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Turns a pressed media button (headset, Bluetooth, lock screen) into the matching MusicService
 * action, sent with startService. Only the key-down event acts; other keys are left to other
 * receivers.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A press sends both a down and an up event, so dropping the up event starts the service
        // once per press.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null
                || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            // The headset button and the play/pause key share the toggle action, while the
            // separate play and pause keys below each get their own action.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = Constants.ACTION_TOGGLE_PLAYBACK;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = Constants.ACTION_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = Constants.ACTION_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = Constants.ACTION_SKIP;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = Constants.ACTION_REWIND;
                break;
            // Any other key returns before startService and before abortBroadcast, so the
            // broadcast still reaches other receivers.
            default:
                return;
        }
        context.startService(new Intent(action).setClass(context, MusicService.class));
        // abortBroadcast applies only to ordered broadcasts, so the check keeps it from being
        // called on a normal one.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
