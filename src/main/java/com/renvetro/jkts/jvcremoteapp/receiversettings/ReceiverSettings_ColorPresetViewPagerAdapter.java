/*
 * Supplies the preset-color ViewPager with pages, each a fresh ColorPresetFragment built from the
 * stored context and its page position.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvetro.jkts.jvcremoteapp.openlink.fragments.ColorPresetFragment;

public class ReceiverSettings_ColorPresetViewPagerAdapter extends FragmentPagerAdapter {
	private final Context _context;
	/**
	 * getCount returns this public static value, so changing it affects every adapter, and it must
	 * stay equal to the activity's 8 indicator dots.
	 */
	public static int totalPage = 8;
	
	public ReceiverSettings_ColorPresetViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this._context = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new Fragment();
		fragment = ColorPresetFragment.newInstance(this._context,position);
		return fragment;
	}

	@Override
	public int getCount() {
		return totalPage;
	}
}
