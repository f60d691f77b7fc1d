/*
 * Stand-in for com.facebook.android.FacebookError of the old Facebook Android SDK: the error the
 * Graph API answers with, carrying its message.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
