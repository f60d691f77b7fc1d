package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.Context;
import android.media.AudioManager;

import com.renvetro.jkts.jvcremoteapp.openlink.interfaces.MusicFocusableCallback;

/**
 * Requests and abandons audio focus and forwards focus changes to a MusicFocusableCallback, the
 * same way openlink.musicplayer.AudioFocusHelper does for a MusicFocusable.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    MusicFocusableCallback mFocusable;

    public AudioFocusHelper(Context ctx, MusicFocusableCallback focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** Requests transient or permanent focus on the music stream; true when granted. */
    public boolean requestFocus(boolean isTransient) {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                isTransient ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT : AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus; true when the request succeeded. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    /**
     * The callback gets (canDuck, isTransient): a duckable loss is (true, false), a transient loss
     * (false, true) and a full loss (false, false). Other changes are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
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
