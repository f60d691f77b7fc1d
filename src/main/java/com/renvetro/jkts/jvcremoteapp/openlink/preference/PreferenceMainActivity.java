package com.renvetro.jkts.jvcremoteapp.openlink.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * The app's preferences (default shared preferences, keys "Preference_*" and the voice and mood
 * options). Screens open it for result 123 and apply the changes when it returns. The live
 * instance is kept so a lost connection can close it.
 */
public class PreferenceMainActivity extends PreferenceActivity {

	public static PreferenceMainActivity Preference_Instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Preference_Instance = this;
		addPreferencesFromResource(R.xml.preference_main);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Preference_Instance = null;
	}
}
