package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * Home page 4: the speedometer, fed by GPS while the page is shown, with clock and battery. The
 * speed in km/h is also the gauge's angle, up to its 240 degrees.
 */
public class JK_HomeLauncher4 extends JK_HomeLauncherPage implements LocationListener {

	private static final int MAX_SPEED = 240;

	private double _speed = 0;
	private SpeedArcView _speedArc;
	private TextView _tv_speed;
	private LocationManager _locationManager;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		_speedArc = new SpeedArcView(getActivity(), this);
		_fl_content.addView(_speedArc, 0);
		_tv_speed = (TextView) view.findViewById(R.id.tv_home_speed);
		_tv_speed.setVisibility(View.VISIBLE);
		_tv_speed.setText("0 km/h");
		showClock();
		_locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		} catch (SecurityException | IllegalArgumentException e) {
			// no location permission or no GPS: the gauge stays at 0
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		_locationManager.removeUpdates(this);
	}

	public double getSpeed() {
		return _speed;
	}

	@Override
	public void onLocationChanged(Location location) {
		double kmh = location.getSpeed() * 3.6;
		_speed = Math.min(kmh, MAX_SPEED);
		_tv_speed.setText((int) kmh + " km/h");
		_speedArc.invalidate();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
