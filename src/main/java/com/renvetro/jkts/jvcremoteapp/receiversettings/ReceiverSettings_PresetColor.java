/*
 * Shows the preset-color screen and saves a chosen preset once the car receiver confirms it.
 * onCreate binds FBIFBoundService, and once that connects it binds the music service; it also
 * registers two receivers. One closes the screen on "OpenLink Disconnected". The other handles
 * "jsmc.rcvsettings.color" replies: on success it rewrites the Gson JSON of ReceiverSettings kept
 * under objKey, using a ColorSettings built from id. onDestroy undoes every registration and
 * binding that was made.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class ReceiverSettings_PresetColor extends Activity implements View.OnClickListener {
	private ImageView iv_return = null;
	private TextView tv_previous;
	Intent srv_intent;
	/**
	 * Key in the default SharedPreferences under which the whole ReceiverSettings object is kept
	 * as JSON; the reply receiver, initResources and onResume all read it.
	 */
	String objKey = "JSMC_RCV_SETTINGS";
	FBIFBoundService FBIFboundservice;
	Context _context = this;
	boolean isFBIFBound = false;
	/**
	 * Holds the result of bindService so that onDestroy unbinds only when the bind request was
	 * accepted; unbinding a connection that was never bound throws IllegalArgumentException.
	 */
	private boolean fbifBindRequested = false;
	private boolean button_pressed = false;
	private final boolean settings_changed = false;
	private int id;
	private static final String TAG = "RecSetPresetColor";

	private ReceiverSettings rcv_settings = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private Gson gson = null;
	private IMusicService mMusicService = null;
	  private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver()
		{
		    @Override
		        public void onReceive(Context context, Intent intent)
		        {
		            String action = intent.getAction();
		            
		            // This receiver is registered for this one action only, so the check just
		            // guards against other intents reaching it.
		            if (action.equals("OpenLink Disconnected"))
		            {
		            	finish();
		            }
		        }
		};
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			byte sndID = bundle.getByte("SNDID");
			byte catID = bundle.getByte("CATID");
			byte cmdID = bundle.getByte("CMDID");
			byte objType = bundle.getByte("OBJTYPE");
			Object objContent = bundle.get("OBJCONTENT");
			// Only replies with sender byte 80 and category byte 93 are handled; any other reply
			// is ignored before the command switch.
			if (sndID != 80)
				return;
			if (catID != 93)
				return;
			switch (cmdID) {
			case 17:
				// Command 17 is acted on only when the payload is type 4, a byte array and at
				// least one byte long; a first byte of 0x01 leads to saving, and any other value
				// shows the failure toast.
				if (objType == 4 && objContent instanceof byte[]
						&& ((byte[]) objContent).length > 0) {
					byte[] data = (byte[]) objContent;
					if(data[0]==0x01){

						ReceiverSettings r = new ReceiverSettings();
						SharedPreferences sharedPrefs = PreferenceManager
								.getDefaultSharedPreferences(_context);
						SharedPreferences.Editor edit = sharedPrefs.edit();
						Gson gson = new Gson();
						// Gson returns null for an empty string, so when nothing is stored yet the
						// fresh default ReceiverSettings is used instead.
						ReceiverSettings receiver_settings = gson.fromJson(
								sharedPrefs.getString(objKey, ""),
								ReceiverSettings.class);
						if (receiver_settings == null) {
							receiver_settings = r;
						}
						// replace the stored color settings with the selected preset
						receiver_settings.colorsettings.clear();
						ColorSettings c;
						// Maps id to a preset: up to 31 gives a COLOR preset with index id; 32 to
						// 34 gives a FLOW preset with index id-32, so 33 gives 1; above 34 gives
						// FLOW with index id-34, so 35 also gives 1.
						if(id <= 31){
							c = new ColorSettings(Constants.PRESETCOLORTYPE.COLOR,
									Constants.DAYNIGHT.CURRENT, (byte)id, new byte[]{0x00,0x00,0x00});
						}else if(id > 31 && id <=34){
							c = new ColorSettings(Constants.PRESETCOLORTYPE.FLOW,
									Constants.DAYNIGHT.CURRENT, (byte)(id-32), new byte[]{0x00,0x00,0x00});
						}else {
							c = new ColorSettings(Constants.PRESETCOLORTYPE.FLOW,
									Constants.DAYNIGHT.CURRENT, (byte)(id-34), new byte[]{0x00,0x00,0x00});
						}	
						
						// The entry count follows the zone version: version 2 adds three entries,
						// 3 or higher adds two, and below 2 leaves the list empty after the clear.
						// Every entry refers to the same ColorSettings object.
						if(receiver_settings.getColor_zone_ver()>=2){

							receiver_settings.colorsettings.add(c);
							receiver_settings.colorsettings.add(c);
							if(receiver_settings.getColor_zone_ver()==2){
								receiver_settings.colorsettings.add(c);
							}
						}

						String json = gson.toJson(receiver_settings);
						edit.putString(objKey, json);
						// commit writes synchronously, so the new JSON is stored before the flag
						// is reset.
						edit.commit();
						button_pressed = false;
					}else{

						Toast.makeText(_context, "Failed to save the settings to car receiver!", Toast.LENGTH_LONG).show();
						button_pressed = false;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, FBIFBoundService.class);
		boolean b = bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
		fbifBindRequested = b;
		// Shared intent that both sendCommand methods fill and broadcast.
		srv_intent = new Intent("android.jvc.bkservice");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jsmc.rcvsettings.color");
		registerLocalReceiver(mReceiver, intentFilter);

		// Register for the disconnect intent
		IntentFilter intentFilter_1 = new IntentFilter();
		intentFilter_1.addAction("OpenLink Disconnected");
		registerLocalReceiver(mBroadcastRcv,intentFilter_1);
		
		initResources();
	}

	/**
	 * Android 13 and later take an export flag here; RECEIVER_NOT_EXPORTED stops other apps'
	 * broadcasts from reaching these receivers.
	 */
	private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void initResources() {

		setContentView(R.layout.receiversettings_colorpresetmain);
		Utils.initBackground(this, findViewById(R.id.receiversettings_colorpresetmain));
		
		iv_return = (ImageView)findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		//assign OnClick event and functionality here 
		tv_previous = (TextView)findViewById(R.id.tv_previous);
		tv_previous.setOnClickListener(this);
		ReceiverSettings r = new ReceiverSettings();
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(_context);
		Gson gson = new Gson();
		ReceiverSettings receiver_settings = gson.fromJson(
				sharedPrefs.getString(objKey, ""),
				ReceiverSettings.class);
	}

	@Override
	public void onClick(View v) {
		// The return icon closes this screen, and the "previous" label opens
		// ReceiverSettings_Previous on top of it.
		switch (v.getId()) {
		case R.id.iv_return: {
			finish();
		}
		break;

		case R.id.tv_previous: {
			Intent intent = new Intent(this, ReceiverSettings_Previous.class);
			startActivity(intent);
			
		}
		break;

		default:
			break;
		}
	}

	// -----------------------------------------------
	// bind with MusicUtils service here
	// -----------------------------------------------
	private MusicUtil.ServiceToken mToken;

	public void bindMusicUtil() {
		// Called only from FBIFConnection once that service connects; the token is kept so
		// onDestroy can unbind.
		mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);
	}
	
	private final ServiceConnection osc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			// Wraps the binder in the IMusicService proxy; it is cleared again on disconnect.
			mMusicService = IMusicService.Stub.asInterface(obj);
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			mMusicService = null;
		}
	};
	//versions below to send a command
		private void sendCommand(int cmdID, byte[] object) {
			// The extras go on the one shared srv_intent, so each call overwrites the CMDKEY and
			// OBJCONTENT of the previous one.
			srv_intent.putExtra("CMDKEY", cmdID);
			srv_intent.putExtra("OBJCONTENT", object);
			if (srv_intent != null) {
				sendBroadcast(srv_intent);
			}
		}
	
		private void sendCommand(int cmdID){
			// The single-argument form sends a one-byte payload of zero.
			byte[] ack = { 0x00 };
			srv_intent.putExtra("CMDKEY", cmdID);
			srv_intent.putExtra("OBJCONTENT", ack);
			if (srv_intent != null) {
				sendBroadcast(srv_intent);
			}
		}
	
	//----------------------------
	//Code for saving the settings
	//----------------------------
	@Override
	protected void onResume() {
		super.onResume();
		button_pressed = false;
		// Starts from a default object and replaces it with the stored settings when the
		// preference string is present.
		rcv_settings = new ReceiverSettings();
		pref = PreferenceManager.getDefaultSharedPreferences(_context);
		edit = pref.edit();
		gson = new Gson();
		String json = pref.getString(objKey, "");
		if (json != "") {
			rcv_settings = gson.fromJson(json, ReceiverSettings.class);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass to save the
		// View hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		// Save user changes on the save flag
		savedInstanceState.putBoolean("Setting change", settings_changed);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		button_pressed = false;
		// Each receiver field is nulled after unregistering, so it is not unregistered twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if(mBroadcastRcv !=null)
   		{
   			unregisterReceiver(mBroadcastRcv);
   			mBroadcastRcv = null;
   		}

		if(fbifBindRequested){
			unbindService(FBIFConnection);
			fbifBindRequested = false;
			isFBIFBound = false;
		}
		// A token exists only if the FBIF connection went through and called bindMusicUtil.
		if (mToken != null) {
			MusicUtil.unbindFromService(mToken);
			mMusicService = null;
			mToken = null;
		}
	}
	
	
	private final ServiceConnection FBIFConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// We've bound to LocalService, cast the IBinder and get LocalService
			// instance
			FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
			// The cast holds only because FBIFBoundService hands back its MyLocalBinder, which
			// means a binding within the same process.
			FBIFboundservice = binder.getService();
			isFBIFBound = true;
			// The music service is bound only after this service connects, which chains the two
			// bindings in order.
			bindMusicUtil();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Only the flag is cleared; fbifBindRequested stays set, so onDestroy still unbinds.
			isFBIFBound = false;
		}
	};
}
