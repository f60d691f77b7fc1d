package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.media.AudioManager;

/**
 * Registers the remote control client with the audio manager, so lock screen and Bluetooth
 * controls reach the player.
 */
public class RemoteControlHelper {

    public static void registerRemoteControlClient(AudioManager audioManager,
                                                   RemoteControlClientCompat remoteControlClient) {
        audioManager.registerRemoteControlClient(remoteControlClient);
    }

    public static void unregisterRemoteControlClient(AudioManager audioManager,
                                                     RemoteControlClientCompat remoteControlClient) {
        audioManager.unregisterRemoteControlClient(remoteControlClient);
    }
}
