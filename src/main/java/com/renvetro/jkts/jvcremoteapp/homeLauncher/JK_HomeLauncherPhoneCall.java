/*
 * Looks up the favourite's stored number, starts a call to it as a tel: URI, and finishes at once
 * so that this screen shows nothing of its own.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renvetro.jkts.jvcremoteapp.openlink.localdb.HomeLauncherPhoneDBHelper;

/**
 * Calls the favourite stored under the extra "contactID"; without the call permission the
 * dialer opens with the number.
 */
public class JK_HomeLauncherPhoneCall extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomeLauncherPhoneDBHelper db = new HomeLauncherPhoneDBHelper(this);
		// A missing contactID extra reads as 0.
		Uri tel = Uri.parse("tel:" + db.getContact(getIntent().getIntExtra("contactID", 0)).getPhoneNumber());
		db.close();
		try {
			startActivity(new Intent(Intent.ACTION_CALL, tel));
		} catch (SecurityException e) {
			startActivity(new Intent(Intent.ACTION_DIAL, tel));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
