package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

public class Utils {

	/**
	 * Sets the wallpaper chosen in the options as the view's background. ImageListPreference keeps
	 * the choice under "Preference_Background_Change1" in the default preferences: the name of a
	 * drawable (as its image list names them, e.g. "bg_01"), or "Default", which, like a name no
	 * drawable has, gives the plain black background.
	 */
	public static void initBackground(Context context, View view) {
		String name = PreferenceManager.getDefaultSharedPreferences(context).getString("Preference_Background_Change1", "Default");
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		view.setBackgroundResource(resId != 0 ? resId : R.color.black);
	}

	/** True while a phone or VoIP call holds the audio. */
	public static boolean isCallActive(Context context) {
		int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
		return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
