package com.renvetro.jkts.jvcremoteapp.openlink.musicplayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons audio focus and forwards focus changes
 * to a MusicFocusable.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    MusicFocusable mFocusable;

    public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** Requests audio focus. Returns whether request was successful or not.
     * @param isTransient true to request transient focus, false for permanent focus
     * @return boolean Request was successful or not */
    public boolean requestFocus(boolean isTransient) {
        // Transient focus tells the system the focus will be given back soon. Only
        // AUDIOFOCUS_REQUEST_GRANTED counts as success.
        if (isTransient) {
           return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        else {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);
        }
    }
	
	/** Abandons audio focus. Returns whether the request was successful or not. */
	public boolean abandonFocus() {
		// The listener passed must be the same instance used in requestFocus, which is always
		// this.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(
		  this);
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
        // With no focusable, focus changes are dropped.
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            // canDuck is true only here, and isTransient only for LOSS_TRANSIENT. Change codes not
            // listed, such as transient gains, are ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            	mFocusable.onLostAudioFocus(true, false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false, true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mFocusable.onLostAudioFocus(false, false);
                break;
        }
    }
}
