/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each view is attached when the pager
 * needs it and detached when the page is dropped, and the view itself is the page key. Titles come
 * from one fixed table through both getPageTitle and getTitle.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.renvetro.jkts.jvcremoteapp.openlink.interfaces.TitleProviderCallback;

import java.util.List;

/**
 * The library pages (songs, albums, artists, playlists), one given view each, with the titles
 * the page indicator shows.
 */
public class AllMusicPageAdapter extends PagerAdapter implements TitleProviderCallback {
	private static final String[] TITLES = {"Songs", "Albums", "Artists", "Playlists"};
	private final List<View> _views;

	public AllMusicPageAdapter(List<View> views) {
		_views = views;
	}

	@Override
	public int getCount() {
		return _views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(_views.get(position));
		return _views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getTitle(position);
	}

	@Override
	public String getTitle(int position) {
		// A position past the table, for example 4 with five views, gets an empty title instead of
		// an index error.
		return position < TITLES.length ? TITLES[position] : "";
	}
}
