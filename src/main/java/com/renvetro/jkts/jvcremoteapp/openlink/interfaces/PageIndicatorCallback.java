package com.renvetro.jkts.jvcremoteapp.openlink.interfaces;

import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator bound to a ViewPager that also receives the pager's page change events itself.
 */
public interface PageIndicatorCallback extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager viewPager);
	public void setViewPager(ViewPager viewPager, int initialPosition);

	public void setCurrentItem(int item);
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	/**This method must be called by the developer after every change in ViewPager Adapter*/
	public void notifyDataSetChanged();
}
