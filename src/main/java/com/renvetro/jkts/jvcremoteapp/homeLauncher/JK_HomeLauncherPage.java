package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

import java.util.Date;

/**
 * What the four pages of JK_HomeLauncher share: the page layout with the Navi, Source/Media, Phone
 * and Apps buttons (wired to the activity in the layout), the scrolling now-playing text, and the
 * clock and battery block that pages 2 and 4 show. Each page starts from the activity's current
 * data and is then kept up to date by it; updates that come before the page has its views (a
 * page restored after recreation) are read again when the views are made.
 */
public abstract class JK_HomeLauncherPage extends Fragment {

	protected FrameLayout _fl_content;
	private Button _btn_source_media;
	private TextView _tv_scrolling;
	private TextView _tv_clock;
	private TextView _tv_battery;
	private int _battLevel;
	private boolean _battCharging;
	private boolean _battUnknown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.homelauncherpage, container, false);
		_fl_content = (FrameLayout) v.findViewById(R.id.fl_page_content);
		_btn_source_media = (Button) v.findViewById(R.id.btn_source_media);
		_tv_scrolling = (TextView) v.findViewById(R.id.tv_src_scrolling_info);
		_tv_scrolling.setSelected(true);
		_tv_clock = (TextView) v.findViewById(R.id.tv_home_clock);
		_tv_battery = (TextView) v.findViewById(R.id.tv_home_battery);

		JK_HomeLauncher home = (JK_HomeLauncher) getActivity();
		changeSourceMediaText(home.FBIFBoundServiceIsBind()
				&& home.returnFBIFBoundService().isOpenLinkConnectStatus() ? "SOURCE" : "MEDIA");
		updateSrcScrollingInfo(home.GetSrcScrollingInfo());
		_battLevel = home.getBatteryLevel();
		_battCharging = home.chkBatteryCharging();
		_battUnknown = home.chkBatteryUnknown();
		updateClockInfo();
		showBattery();
		return v;
	}

	/** Shows the clock and battery block (pages 2 and 4). */
	protected void showClock() {
		((View) _tv_clock.getParent()).setVisibility(View.VISIBLE);
	}

	public void changeSourceMediaText(String value) {
		if (_btn_source_media != null) _btn_source_media.setText(value);
	}

	public void updateSrcScrollingInfo(String value) {
		if (_tv_scrolling != null) _tv_scrolling.setText(value);
	}

	public void updateClockInfo() {
		if (_tv_clock == null) return;
		Date now = new Date();
		_tv_clock.setText(DateFormat.getTimeFormat(getActivity()).format(now) + "\n"
				+ DateFormat.getDateFormat(getActivity()).format(now));
	}

	public void setBattCharging(boolean charging) {
		_battCharging = charging;
		showBattery();
	}

	public void setBattLevel(int level) {
		_battLevel = level;
		showBattery();
	}

	public void setBatteryUnknown(boolean unknown) {
		_battUnknown = unknown;
		showBattery();
	}

	private void showBattery() {
		if (_tv_battery == null) return;
		_tv_battery.setText(_battUnknown ? "Battery --"
				: "Battery " + _battLevel + "%" + (_battCharging ? " Charging" : ""));
	}
}
