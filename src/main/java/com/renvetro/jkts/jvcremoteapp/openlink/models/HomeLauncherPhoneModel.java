/*
 * Holds one contact slot's values in a plain mutable object that does no checks, so any string may
 * be null or empty, and each channel's value is kept apart from its enabled flag.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.models;

import android.net.Uri;

/**
 * One speed-dial contact of the home launcher's phone pages: its slot (the phone ID), its name,
 * number and photo, and the Skype, Viber and LINE channels, each with a flag saying whether it is
 * used.
 */
public class HomeLauncherPhoneModel {
	/**
	 * Slot number; the no-arg constructor leaves it 0.
	 */
	private int _phoneID;
	private String _name;
	private String _phoneLabelType;
	private String _phoneNumber;
	/**
	 * Each flag is independent of its value, so a channel can be set but disabled, or enabled with
	 * a null value.
	 */
	private boolean _phoneNumberEnabled;
	private String _skypeID;
	private boolean _skypeIDEnabled;
	private String _viberNumber;
	private boolean _viberNumberEnabled;
	private String _lineNumber;
	private boolean _lineNumberEnabled;
	private Uri _uri;

	/**
	 * Leaves every string and the Uri null and every flag false; afterwards only the phone ID,
	 * name, label type, number, its flag and the Uri can be filled in.
	 */
	public HomeLauncherPhoneModel() {
	}

	public HomeLauncherPhoneModel(int phoneID, String name, String phoneLabelType, String phoneNumber,
			boolean phoneNumberEnabled, String skypeID, boolean skypeIDEnabled, String viberNumber,
			boolean viberNumberEnabled, String lineNumber, boolean lineNumberEnabled, Uri uri) {
		_phoneID = phoneID;
		_name = name;
		_phoneLabelType = phoneLabelType;
		_phoneNumber = phoneNumber;
		_phoneNumberEnabled = phoneNumberEnabled;
		_skypeID = skypeID;
		_skypeIDEnabled = skypeIDEnabled;
		_viberNumber = viberNumber;
		_viberNumberEnabled = viberNumberEnabled;
		_lineNumber = lineNumber;
		_lineNumberEnabled = lineNumberEnabled;
		_uri = uri;
	}

	public int getPhoneID() { return _phoneID; }
	public void setPhoneID(int phoneID) { _phoneID = phoneID; }
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getPhoneLabelType() { return _phoneLabelType; }
	public void setPhoneLabelType(String phoneLabelType) { _phoneLabelType = phoneLabelType; }
	public String getPhoneNumber() { return _phoneNumber; }
	public void setPhoneNumber(String phoneNumber) { _phoneNumber = phoneNumber; }
	public boolean isPhoneNumberEnabled() { return _phoneNumberEnabled; }
	public void setPhoneNumberEnabled(boolean enabled) { _phoneNumberEnabled = enabled; }
	/**
	 * Skype, Viber and LINE values and flags have getters only, so they can be set only through
	 * the full constructor.
	 */
	public String getSkypeID() { return _skypeID; }
	public boolean isSkypeIDEnabled() { return _skypeIDEnabled; }
	public String getViberNumber() { return _viberNumber; }
	public boolean isViberNumberEnabled() { return _viberNumberEnabled; }
	public String getLineNumber() { return _lineNumber; }
	public boolean isLineNumberEnabled() { return _lineNumberEnabled; }
	public Uri getUri() { return _uri; }
	public void setUri(Uri uri) { _uri = uri; }
}
