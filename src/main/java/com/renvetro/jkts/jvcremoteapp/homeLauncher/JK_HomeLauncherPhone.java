package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * The phone favourites of the home launcher: pages of four contact slots. A long press switches
 * edit mode (delete buttons) for every page.
 */
public class JK_HomeLauncherPhone extends FragmentActivity {

	private JK_HomeLauncherPhoneViewPagerAdapter _adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelauncherphone);
		_adapter = new JK_HomeLauncherPhoneViewPagerAdapter(this, getSupportFragmentManager());
		((ViewPager) findViewById(R.id.vp_phone)).setAdapter(_adapter);
	}

	/**
	 * Flips "PhoneEditMode" and rebuilds the pages, which read it again.
	 */
	public void LongClickEvent() {
		SharedPreferences prefs = getSharedPreferences("JK_HomeLauncher", MODE_PRIVATE);
		prefs.edit().putBoolean("PhoneEditMode", !prefs.getBoolean("PhoneEditMode", false)).commit();
		_adapter.notifyDataSetChanged();
	}
}
