/*
 * Wraps the system phone-number picker: it opens the picker once when created, reads the picked
 * row's name, type label, number and photo URI, returns them as its result and finishes.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Lets the user pick a contact's phone number and returns it with "ContactName",
 * "ContactPhoneLabelType", "ContactPhoneNumber" and "ContactUriString" (the photo, "" when there
 * is none).
 */
public class JK_HomeLauncherPhone_AddContact extends Activity {

	private static final int REQ_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the picker is already open, so it is not started a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), REQ_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, missing data or a missing URI leaves the cursor null, and the screen
		// ends with RESULT_CANCELED.
		Cursor c = resultCode == RESULT_OK && data != null && data.getData() != null
				? getContentResolver().query(data.getData(), new String[] { Phone.DISPLAY_NAME, Phone.TYPE,
						Phone.LABEL, Phone.NUMBER, Phone.PHOTO_URI }, null, null, null)
				: null;
		if (c != null && c.moveToFirst()) {
			String photo = c.getString(4);
			// Column indexes follow the projection order; getTypeLabel returns the custom LABEL
			// only when TYPE is the custom type.
			setResult(RESULT_OK, new Intent()
					.putExtra("ContactName", c.getString(0))
					.putExtra("ContactPhoneLabelType",
							Phone.getTypeLabel(getResources(), c.getInt(1), c.getString(2)).toString())
					.putExtra("ContactPhoneNumber", c.getString(3))
					.putExtra("ContactUriString", photo == null ? "" : photo));
		} else {
			setResult(RESULT_CANCELED);
		}
		if (c != null) {
			c.close();
		}
		finish();
	}
}
