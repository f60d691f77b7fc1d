/*
 * Stand-in for com.facebook.android.Facebook of the old Facebook Android SDK (an outside sign-in
 * service's library that no registry here serves in a usable form). Only the constructor is called.
 */
package com.facebook.android;

public class Facebook {

	public Facebook(String appId) {
	}
}
