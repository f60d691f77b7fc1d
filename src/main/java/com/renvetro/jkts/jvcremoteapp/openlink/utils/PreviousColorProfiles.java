package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.text.format.Time;

/**
 * Objects of this class should map a time -> RGB color profile.
 */
public class PreviousColorProfiles {
	/**
	 * Packed RGB value of the profile recorded at datetime.
	 */
	public int  rgb;
	public Time datetime;
	
	public PreviousColorProfiles(int rgb, Time datetime) {
		this.rgb = rgb;
		this.datetime = datetime;
	}
}
