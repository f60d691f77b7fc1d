package com.renvetro.jkts.jvcremoteapp.openlink.threads;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.widget.Toast;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

import org.xmlpull.v1.XmlPullParser;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the firmware list XML from the URL under the setting PREF_FIRMWARE_LIST_URL (default
 * preferences; Constants.BASE_URL when unset) and tells the user, with a toast, of the newest
 * firmware for the car's model that is newer than the car's own.
 * <p>
 * The list holds one {@code <firmware model="..." version="major.minor"/>} element per firmware,
 * with two minor digits. A version counts as its digits, the form the remote screen gives the
 * car's version in: "3.07" is 307. An unreadable list or an error answer tells nothing.
 */
public class GetFirmwareDetailsFromServer extends AsyncTask<Integer, Void, String> {

	public static final String PREF_FIRMWARE_LIST_URL = "Firmware List URL";

	private final int curFwVer;
	private final String modelId;
	private final Context context;

	public GetFirmwareDetailsFromServer(int curFwVer, String modelId, Context context) {
		this.curFwVer = curFwVer;
		this.modelId = modelId;
		this.context = context.getApplicationContext();
	}

	/** Returns the newest newer version for the model, or null. */
	@Override
	protected String doInBackground(Integer... params) {
		String url = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PREF_FIRMWARE_LIST_URL, Constants.BASE_URL);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				JK_Log.GeneralLog_e("GetFirmwareDetailsFromServer", "firmware list answered " + connection.getResponseCode());
				return null;
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connection.getInputStream(), null);
			String newest = null;
			int newestVer = curFwVer;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "firmware".equals(parser.getName())
						&& modelId.equalsIgnoreCase(parser.getAttributeValue(null, "model"))) {
					String version = parser.getAttributeValue(null, "version");
					int ver = Integer.parseInt(version.replace(".", ""));
					if (ver > newestVer) {
						newestVer = ver;
						newest = version;
					}
				}
			}
			return newest;
		} catch (Exception e) {
			JK_Log.GeneralLog_e("GetFirmwareDetailsFromServer", "firmware list not read from " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String newVersion) {
		if (newVersion != null) {
			Toast.makeText(context, context.getString(R.string.firmware_update_available, newVersion),
					Toast.LENGTH_LONG).show();
		}
	}
}
