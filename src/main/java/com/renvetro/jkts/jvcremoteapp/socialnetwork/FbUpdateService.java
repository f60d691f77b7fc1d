/*
 * Posts status updates and place check-ins to the Graph API for each start command, then stops
 * itself when the request chain ends. onStartCommand reads the saved access token and the
 * "FBUpdate" byte, and a status post goes through updateStatus and updateStatusListener, which can
 * chain into the check-in flow. That flow runs getLocation, MyLocationListener, fetchPlaces,
 * placesRequestListener, updateCheckin and placesCheckInListener in that order, passing data
 * through the shared location object and the static jsonArray. Toasts go through mHandler, and
 * each end of the chain calls stopService with the latest start id.
 */
package com.renvetro.jkts.jvcremoteapp.socialnetwork;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbUpdateService extends Service {

	private static final String TAG = "Facebook";
	protected static final boolean DEBUG = false;
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; //Application ID generated from fb app
	/**
	 * These codes are the msg.what values mHandler switches on, so 0 to 6 line up with its cases
	 * in the same order.
	 */
	private static final int TOAST_UPDATE_SUCCESS = 0;
	private static final int TOAST_UPDATE_FAIL = 1;
	private static final int TOAST_CHECKIN_SUCCESS = 2;
	private static final int TOAST_CHECKIN_FAIL1 = 3;
	private static final int TOAST_CHECKIN_FAIL2 = 4;
	private static final int TOAST_CHECKIN_FAIL3 = 5;
	private static final int TOAST_ENABLE_GPS = 6;

	private final Facebook mFacebook = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRun;
	private SharedPreferences mPrefs;
	/**
	 * Read from the "facebook-session" preferences on each start and sent as "access_token" with
	 * every request.
	 */
	private String mAccessToken;

    //Update status constants:
    public static final byte OL_Disconnected = 0;
    /**
     * Values of the "FBUpdate" extra that choose the action in onStartCommand; OL_Disconnected has
     * no case there, so it starts no request.
     */
    public static final byte FB_OLConnected = 1;
    public static final byte FB_CheckIn = 2;
    public static final byte FB_ThumbUp = 3;
    public static final byte FB_Moods = 4;

    private final String status = "is connected to JVC car receiver using JVC Smart Music Control app.";
    private final String thumbup = "I'm listening '";
    private final String mood = "I'm listening to '";
    /**
     * Holds the id of the latest start command, overwritten on each start, and is what every
     * stopService call passes to stopSelfResult.
     */
    private int serviceId = 0;
    private byte fbUpdate = 0;
    protected LocationManager locMng;
	protected MyLocationListener locationListener;
	/**
	 * MyLocationListener fills in "latitude" and "longitude"; fetchPlaces reads them for the
	 * search centre and updateCheckin sends the whole object as coordinates.
	 */
	private JSONObject location;
	/**
	 * Static list of places from the last search response; updateCheckin uses only its first
	 * entry.
	 */
	protected static JSONArray jsonArray;


    // Defines a Handler object that's attached to the UI thread
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getBaseContext(), "Facebook status updated", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getBaseContext(), "Facebook update status error!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getBaseContext(), "Facebook check-in successful", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getBaseContext(), "Facebook check-in error! No places fetched!", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getBaseContext(), "Facebook check-in error! Nearby places could not be fetched!", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getBaseContext(), "Facebook check-in error!", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(getBaseContext(), "Please enable GPS", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
    /**
     * Creates the empty location object before any listener can write to it, and builds the async
     * runner all requests go through.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        location = new JSONObject();
		mAsyncRun = new AsyncFacebookRunner(mFacebook);
        JK_Log.GeneralLog_v(TAG, "FbUpdateService onCreate()", DEBUG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		JK_Log.GeneralLog_v(TAG, "FbUpdateService onStart() startId->"+startId+"<- "+intent, DEBUG);
		serviceId = startId;
		// getExtras must hold "FBUpdate"; the start intent comes from FBConnectReceiver, which
		// copies the broadcast's extras.
		Bundle data = intent.getExtras();
		fbUpdate = data.getByte("FBUpdate");
		mPrefs = getSharedPreferences("facebook-session", MODE_PRIVATE);
		mAccessToken = mPrefs.getString("access_token", null);

		// Without a saved token no request can be signed, so the service stops at once.
		if (mAccessToken == null) {
			JK_Log.GeneralLog_v(TAG, "access token is null!!!", DEBUG);
			stopService(this, serviceId);
			return START_NOT_STICKY;
		}

		switch(fbUpdate){
		case FB_OLConnected:
			updateStatus(status);
			break;
		case FB_CheckIn:
			getLocation();
			break;
		case FB_ThumbUp:
			updateStatus(thumbup+data.getString("Title")+"' of '"+data.getString("Artist")+"' now");
			break;
		case FB_Moods:
			updateStatus(mood+data.getString("Mood")+"' kind of music.");
			break;
		}
		// START_NOT_STICKY means the system does not restart the service with this command if it
		// is killed mid-request.
		return START_NOT_STICKY;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}



    @Override
    public void onDestroy() {
        // Location updates may still be pending if the service stops before a fix arrives, so they
        // are removed here.
        if (locMng != null && locationListener != null)
            locMng.removeUpdates(locationListener);
        super.onDestroy();
    }
    
	/*
	 * Update status method
	 */
	private void updateStatus(String statusMsg) {
		Bundle params = new Bundle();
		params.putString("message", statusMsg);
		params.putString("link", "https://play.google.com/store/apps/details?id=com.renvetro.jkts.jvcremoteapp.openlink&hl=en");
		params.putString("picture", "http://sphotos-b.ak.fbcdn.net/hphotos-ak-ash4/481682_103598793142506_2117683091_n.jpg");
		
		// The token travels as a parameter alongside the message, link and picture of the feed
		// post.
		params.putString("access_token", mAccessToken);
		/*
		 *  Watch for response after request (AsyncRequestListener)
		 */
		mAsyncRun.request("me/feed", params, "POST", new updateStatusListener(), null);
	}

	private void updateCheckin() {
		JK_Log.GeneralLog_v(TAG, "updateCheckin() start", DEBUG);
		try {
			// The first place in the search results becomes the check-in place; an empty array
			// makes getJSONObject throw, and the catch then stops without a toast.
			String place = jsonArray.getJSONObject(0).getString("id");
			Bundle params = new Bundle();
			params.putString("access_token", mAccessToken);
			params.putString("place", place);
			params.putString("message", "Check-in from JVC Smart Music Control");
			// Sent as the JSON text of the location object, with its latitude and longitude keys.
			params.putString("coordinates", location.toString());
			mAsyncRun.request("me/checkins", params, "POST", new placesCheckInListener(), null);
		} catch (JSONException e) {
			JK_Log.GeneralLog_e(TAG, "JSONException"+e.getMessage());
			stopService(this, serviceId);
		}
	}

	private void getLocation(){
		// The provider lookup runs on a new thread with its own prepared looper, while the updates
		// it requests go to the main looper.
		Thread thread = new Thread(){
			@Override
			public void run(){
				Looper.prepare();
				if (locMng == null)
					locMng = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if (locationListener == null) {
					locationListener = new MyLocationListener();
				}
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
				// With enabledOnly set to true, getBestProvider returns only an enabled provider,
				// or null when there is none.
				String provider = locMng.getBestProvider(criteria, true);
				if (provider != null && locMng.isProviderEnabled(provider)) {
					// Minimum time 1 ms and distance 0 ask for the first fix as soon as possible;
					// passing the main looper makes MyLocationListener run on the main thread.
					locMng.requestLocationUpdates(provider, 1, 0, locationListener, Looper.getMainLooper());
					JK_Log.GeneralLog_v(TAG, "getLocation provider != null"+provider, DEBUG);
					Looper.myLooper().quit();
				} else {
					// With no usable provider the user is asked to enable GPS and the check-in
					// chain ends here.
					mHandler.sendEmptyMessage(TOAST_ENABLE_GPS);
					stopService(FbUpdateService.this, serviceId);
				}
			}
		};

		thread.start();
	}

	private void fetchPlaces(){
		JK_Log.GeneralLog_v(TAG, "fetchPlaces() start", DEBUG);
		Bundle params = new Bundle();
		params.putString("access_token", mAccessToken);
		params.putString("type", "place");
		try {
			// For a fix at 35.1, 139.2 the centre is "35.1,139.2"; a missing key throws
			// JSONException, which ends the chain with the "No places fetched" toast.
			params.putString("center", location.getString("latitude")+","+location.getString("longitude"));
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(TOAST_CHECKIN_FAIL1);
			JK_Log.GeneralLog_e(TAG, "JSONException"+e.getMessage());
			stopService(this, serviceId);
			return;
		}
		// Limits the place search to 1000 around the centre, as a string parameter.
		params.putString("distance", "1000");
		// This request gives no method, unlike the feed and check-in posts.
		mAsyncRun.request("search", params, new placesRequestListener());
		JK_Log.GeneralLog_v(TAG, "fetchPlaces() end", DEBUG);
	}
	
    public class placesRequestListener extends FbBaseReqListener {

        @Override
        public void onComplete(final String response, final Object state) {
            JK_Log.GeneralLog_v(TAG, "Got response: " + response, DEBUG);

            try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
            	// getJSONArray throws when "data" is missing, so that case reaches the catch
            	// rather than the null check.
            	jsonArray = jsonObject.getJSONArray("data");
				if(jsonArray == null){
					mHandler.sendEmptyMessage(TOAST_CHECKIN_FAIL2);
					stopService(FbUpdateService.this, serviceId);
					return;
				}
			} catch (JSONException e) {
				JK_Log.GeneralLog_e(TAG, "JSONException"+e.getMessage());
				stopService(FbUpdateService.this, serviceId);
				return;
			}
            // Reached only when parsing succeeded, so updateCheckin always sees the array just
            // stored.
            updateCheckin();
        }
        
        /**
         * Also receives I/O errors, which FbBaseReqListener forwards here; this failure shows no
         * toast.
         */
        public void onFacebookError(FacebookError e, Object state) {
        	JK_Log.GeneralLog_e(TAG, "Fetch places error: " +e.getMessage());
    		stopService(FbUpdateService.this, serviceId);
        }
    }

    public class placesCheckInListener extends FbBaseReqListener {

        @Override
        public void onComplete(final String response, final Object state) {
            JK_Log.GeneralLog_v(TAG, "Check-in response: " + response, DEBUG);
            // The raw response is only logged; any completed request counts as a successful
            // check-in.
            mHandler.sendEmptyMessage(TOAST_CHECKIN_SUCCESS);
    		stopService(FbUpdateService.this, serviceId);
        }
        
        public void onFacebookError(FacebookError e, Object state) {
        	JK_Log.GeneralLog_e(TAG, "Check-in error: " +e.getMessage());
        	mHandler.sendEmptyMessage(TOAST_CHECKIN_FAIL3);
    		stopService(FbUpdateService.this, serviceId);
        }
    }

    public class updateStatusListener extends FbBaseReqListener {
		/**
		 * Read when the listener is constructed, which happens in updateStatus before the post is
		 * sent.
		 */
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        @Override
        public void onComplete(final String response, final Object state) {
            JK_Log.GeneralLog_v(TAG, "Update response: " + response, DEBUG);
            mHandler.sendEmptyMessage(TOAST_UPDATE_SUCCESS);
            //With auto check-in enabled, also check in at a nearby place
    	    if (settings.getBoolean("Preference_SNSAutoCheckin", false)) {
    			// The service stays running through the check-in chain, whose listeners stop it
    			// later.
    			getLocation();
    		} else {
				stopService(FbUpdateService.this, serviceId);
    		}
        }
        
        public void onFacebookError(FacebookError e, Object state) {
        	JK_Log.GeneralLog_e(TAG, "Update status error: " +e.getMessage());
        	mHandler.sendEmptyMessage(TOAST_UPDATE_FAIL);
    		stopService(FbUpdateService.this, serviceId);
        }
    }

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			JK_Log.GeneralLog_v(TAG, "onLocationChanged()", DEBUG);
			// A null fix ends the chain without a toast, after removing the updates.
			if (loc != null) {
				try {
					location.put("latitude", new Double(loc.getLatitude()));
					location.put("longitude", new Double(loc.getLongitude()));
				} catch (JSONException e) {
					JK_Log.GeneralLog_e(TAG, "JSONException"+e.getMessage());
					locMng.removeUpdates(this);
					stopService(FbUpdateService.this, serviceId);
					return;
				}

				JK_Log.GeneralLog_v(TAG, "Location acquired: " + loc.getLatitude()+" "+loc.getLongitude(), DEBUG);
				// Updates are removed after the first fix so each getLocation call leads to one
				// place search.
				locMng.removeUpdates(this);
				fetchPlaces();
			} else {
				JK_Log.GeneralLog_e(TAG, "Location == null!!");
				locMng.removeUpdates(this);
				stopService(FbUpdateService.this, serviceId);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	/**
	 * Starts this service for each "FBConnect" broadcast the players send; its extras ("FBUpdate",
	 * "Title", "Artist", "Mood") are this service's start extras.
	 */
	public static class FBConnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Copies the broadcast intent with all its extras and retargets it to this service.
			context.startService(new Intent(intent).setClass(context, FbUpdateService.class));
		}
	}

	private void stopService(Service s, int serviceId) {
		// stopSelfResult stops only when serviceId matches the newest start id, so a later start
		// keeps the service running until its own chain ends.
		if (s.stopSelfResult(serviceId)){
			JK_Log.GeneralLog_v(TAG, "stopService() - stop", DEBUG);
		} else {
			JK_Log.GeneralLog_v(TAG, "stopService() - still running", DEBUG);
		}
	}

}
