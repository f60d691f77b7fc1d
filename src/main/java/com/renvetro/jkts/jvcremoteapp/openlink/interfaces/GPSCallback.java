/*
 * Callbacks for location provider changes, provider status events and new location fixes, each
 * handed to the implementer.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.interfaces;

import android.location.Location;

import java.util.List;

public interface GPSCallback {
	/**
	 * Called with the provider that went off and a list of provider names to choose from.
	 */
	public abstract void on_Provider_Disabled(String provider, List<String> arrProvider);
	public abstract void on_Provider_Enabled(String providerId, List<String> arrProvider);
	public abstract void on_GPS_Status_Changed(int event);
	public abstract void on_Location_Changed(Location location);
}
