package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.os.Bundle;
import android.view.View;

/**
 * Home page 2: clock and battery, around the seconds ring, which is redrawn every second while the
 * page is shown.
 */
public class JK_HomeLauncher2 extends JK_HomeLauncherPage {

	private SecondArcView _secondArc;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			_secondArc.invalidate();
			_secondArc.postDelayed(this, 1000);
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		_secondArc = new SecondArcView(getActivity());
		_fl_content.addView(_secondArc, 0);
		showClock();
	}

	@Override
	public void onResume() {
		super.onResume();
		tick.run();
	}

	@Override
	public void onPause() {
		super.onPause();
		_secondArc.removeCallbacks(tick);
	}
}
