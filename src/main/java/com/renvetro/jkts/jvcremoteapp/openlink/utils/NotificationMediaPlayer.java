package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import com.renvetro.jkts.jvcremoteapp.openlink.interfaces.MusicFocusableCallback;

/**
 * MediaPlayer whose volume follows its audio focus state. Focus events arrive from
 * AudioFocusHelper through MusicFocusableCallback.
 */
public class NotificationMediaPlayer extends MediaPlayer implements MusicFocusableCallback
{
	/**
	 * Volume for both channels while another app holds focus but allows ducking; full volume is
	 * 1.0.
	 */
	public static final float DUCK_VOLUME = 0.1f;
	
	Context mContext = null;
	AudioFocusHelper mAudioFocusHelper = null;
	
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume
        Focused
    }

	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

	public NotificationMediaPlayer(Context context) {
		mContext = context;
		
		// if we are running on Android 2.2 or above, create the AudioFocusHelper object
		if (Build.VERSION.SDK_INT >= 8) {
			mAudioFocusHelper = new AudioFocusHelper(mContext, this);	
		} 
		else {
			// With no helper below API 8, the focus request and abandon calls leave this state
			// unchanged.
			mAudioFocus = AudioFocus.Focused;	// no focus feature, so we always "have" audio focus
		}
	}

    public void giveUpAudioFocus() {
        // The state changes only when the helper reports that abandoning succeeded.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }



    public void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus(true))
            mAudioFocus = AudioFocus.Focused;
    }

    /**
     * Pauses without focus, plays quietly when ducking, and plays loud when focused. An
     * IllegalStateException from the player ends the call without starting playback.
     */
    public void configAndStartMediaPlayer() {
    	try{
                if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
                        // If we don't have audio focus and can't duck, we have to pause.
                        if (isPlaying()) pause();
                        return;
                }
                else if (mAudioFocus == AudioFocus.NoFocusCanDuck)
                        setVolume(DUCK_VOLUME, DUCK_VOLUME);  // we'll be relatively quiet
                else
                        setVolume(1.0f, 1.0f); // we can be loud
    	}catch (IllegalStateException e) {
    		return;
    	}

        if (!isPlaying()) start();
    }

    // *** These are callbacks due to AudioFocus changes ***
    @Override
    public void onGainedAudioFocus() {
            mAudioFocus = AudioFocus.Focused;

            // restart media player with new focus settings
            configAndStartMediaPlayer();
    }

    @Override
    public void onLostAudioFocus(boolean canDuck, boolean shortDuration) {
            // Only records the new state. Pausing or ducking takes effect on the next
            // configAndStartMediaPlayer.
            mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
    }

}
