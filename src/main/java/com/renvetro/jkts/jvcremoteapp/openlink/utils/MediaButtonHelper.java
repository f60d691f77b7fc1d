package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Makes the receiver the one that gets the media button events.
 */
public class MediaButtonHelper {

    public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager,
                                                              ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }
}
