/*
 * Receives gains and losses of audio focus.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.interfaces;

public interface MusicFocusableCallback {
    void onGainedAudioFocus();
    /**
     * Gives whether to show a popup and whether playback may only be lowered.
     */
    void onLostAudioFocus(boolean showPopup, boolean canDuck);
}
