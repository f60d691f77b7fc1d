package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * The four home pages. Only the page shown is resumed, so the seconds ring and GPS run only while
 * their page is on screen. Each page object is handed to the JazzyViewPager for its transition.
 */
public class JK_HomeLauncherViewPagerAdapter extends FragmentPagerAdapter {

	private final JazzyViewPager _pager;

	public JK_HomeLauncherViewPagerAdapter(Context context, FragmentManager fm, JazzyViewPager pager) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		_pager = pager;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 1:
			return new JK_HomeLauncher2();
		case 2:
			return new JK_HomeLauncher3();
		case 3:
			return new JK_HomeLauncher4();
		default:
			return new JK_HomeLauncher1();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		_pager.setObjectForPosition(obj, position);
		return obj;
	}
}
