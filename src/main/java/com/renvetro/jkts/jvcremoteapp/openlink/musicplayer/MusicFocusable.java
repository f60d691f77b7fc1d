/*
 * Receives audio focus gains and losses, with ducking and transient-loss flags.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.musicplayer;

public interface MusicFocusable {
    public void onGainedAudioFocus();
    public void onLostAudioFocus(boolean canDuck, boolean isTransient);
}
