/*
 * Shows the receiver color preset screen and saves color choices that the receiver confirms.
 * onCreate binds FBIFBoundService, and only once that connection arrives does it bind the music
 * service through MusicUtil. It also registers two app-private receivers: one for color-settings
 * replies and one that closes the screen when OpenLink disconnects. A successful color reply
 * rewrites the ReceiverSettings JSON stored under objKey in the default SharedPreferences.
 * onDestroy unregisters both receivers and undoes whichever bindings were actually made.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ColorSettings;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_Previous;

public class ColorPresetActivity extends AppCompatActivity implements View.OnClickListener {
	
	private static final String TAG = "RecSetPresetColor";
	private TextView tv_previous;
	private ImageView iv_return;
	Intent srv_intent;
    private MusicUtil.ServiceToken mToken;
	private int id;

	FBIFBoundService FBIFboundservice;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent boundService;
		boundService = new Intent(ColorPresetActivity.this, FBIFBoundService.class);
		// The bindService result is kept so onDestroy unbinds only when a bind was really
		// requested.
		isFBIFBindRequested = bindService(boundService, FBIFConnection, Context.BIND_AUTO_CREATE);
		// setPackage limits the command broadcast to receivers inside this app's own package.
		srv_intent = new Intent("android.jvc.bkservice");
		srv_intent.setPackage(getPackageName());
		IntentFilter intentFilter = new IntentFilter("jsmc.rcvsettings.color");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter removeFilter = new IntentFilter("OpenLink Disconnected");
        ContextCompat.registerReceiver(this, mBroadcastRcv, removeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initResources();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ColorPresetActivity.this);
        // The keep-screen-on flag is set unless the preference is explicitly false, so it is on by
        // default when the preference was never saved.
        if(pref.getBoolean("Preference_Display", true))
        {
          	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            	       	             android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
        	getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }    
        
    }
    
    private void initResources()
    {
    	setContentView(R.layout.activity_color_preset);
		//Set the screen background
		View rootView = findViewById(R.id.receiversettings_colorpresetmain);
		Utils.initBackground(ColorPresetActivity.this,rootView);
        
        iv_return=(ImageView)findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_previous=(TextView)findViewById(R.id.tv_previous);
        tv_previous.setOnClickListener(this);
        
        ReceiverSettings rcv_settings_model = new ReceiverSettings();
		SharedPreferences  pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Gson gson = new Gson();
		String savedjsonobjectStr = pref.getString(objKey, "");
		rcv_settings_model = gson.fromJson(savedjsonobjectStr, ReceiverSettings.class);
    }
    
    @Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		// The return icon closes this screen, while the previous label starts
		// ReceiverSettings_Previous on top of it and leaves this activity on the back stack.
		case R.id.iv_return:
			finish();
			break;		
		case R.id.tv_previous:

				Intent intent = new Intent(this,ReceiverSettings_Previous.class);
				startActivity(intent);
				break;

		default:break;
		
		}
						
	}

	/**
	 * Wraps the raw binder in the IMusicService AIDL proxy and drops it on disconnect, so
	 * mMusicService is null whenever the music service is not connected.
	 */
	private final ServiceConnection musicServiceConnection =new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName classname,IBinder obj) {
			mMusicService=IMusicService.Stub.asInterface(obj);
		}
		@Override
		public void onServiceDisconnected(ComponentName classname) {
			mMusicService=null;
		}
	};
	
	public void bindMusicUtil(){
		// The token returned here is the handle onDestroy later passes to
		// MusicUtil.unbindFromService.
		mToken = MusicUtil.bindToService(getLocalClassName(),ColorPresetActivity.this, musicServiceConnection);
	}
	private IMusicService mMusicService = null;
	Context _context=this;
	boolean isFBIFBound = false;
	private boolean isFBIFBindRequested;
	private final ServiceConnection FBIFConnection = new ServiceConnection() 
	{

		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// Bound to the local service, cast the IBinder and get the service instance
			FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
			FBIFboundservice = binder.getService();
			isFBIFBound = true;
			// Music binding is chained after the FBIF connection, so mToken stays null if
			// FBIFBoundService never connects.
			bindMusicUtil();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			isFBIFBound = false;
			
		}

	};
	
	/**
	 * Both sendCommand overloads reuse the single srv_intent and overwrite its CMDKEY and
	 * OBJCONTENT extras on every call.
	 */
	private void sendCommand(int key, byte[] command)
	{
		srv_intent.putExtra("CMDKEY", key);
		srv_intent.putExtra("OBJCONTENT", command);
		if (srv_intent != null)
		{
			sendBroadcast(srv_intent);
		}
		
	}
	
	// Create a BroadcastReceiver 
    private BroadcastReceiver mReceiver = new BroadcastReceiver() 
    {
	   @Override
	   public void onReceive(Context context, Intent intent) 
	   {
		   
		   Bundle bundle = intent.getExtras(); 
			byte SNDID = bundle.getByte("SNDID");
			byte CATID = bundle.getByte("CATID");
			byte CMDID = bundle.getByte("CMDID");
			byte OBJTYPE = bundle.getByte("OBJTYPE");
			Object OBJCONTENT = bundle.get("OBJCONTENT");
			
			
			// Only a reply whose sender, category, command and object-type bytes all match is
			// handled; any other broadcast with this action is ignored.
			if ((SNDID == (byte)0x50) && (CATID == (byte)0x5d) && (CMDID == (byte)0x11) && (OBJTYPE == (byte)0x4))//Color
			{
				byte[] ret = (byte[]) OBJCONTENT;
				// A first payload byte of 0x01 marks success and leads to the local save; any
				// other value only shows the failure toast.
				if(ret[0] == 0x01)
				{
					ReceiverSettings rcv_settings_model = new ReceiverSettings();
					SharedPreferences  pref_value = PreferenceManager.getDefaultSharedPreferences(_context);
					SharedPreferences.Editor editor = pref_value.edit();
					Gson gson = new Gson();
					String savedjsonobjectStr = pref_value.getString(objKey, "");
					rcv_settings_model = gson.fromJson(savedjsonobjectStr, ReceiverSettings.class);
					// Old color entries are dropped so the list holds only the entries added
					// below.
					rcv_settings_model.colorsettings.clear();
					ColorSettings colorsettings = null;
					// Maps id to a preset type and index, for example: id 5 gives COLOR index 5,
					// id 33 gives FLOW index 1 (33-32), and id 36 gives FLOW index 2 (36-34).
					if(id <= 31)
					{
						colorsettings = new ColorSettings(Constants.PRESETCOLORTYPE.COLOR, Constants.DAYNIGHT.CURRENT,(byte)id,new byte[]{0x00,0x00,0x00});
					}
					else if(id > 31 && id <= 34)
					{
						colorsettings = new ColorSettings(Constants.PRESETCOLORTYPE.FLOW, Constants.DAYNIGHT.CURRENT,(byte)(id-32),new byte[]{0x00,0x00,0x00});
					}
					else
					{
						colorsettings = new ColorSettings(Constants.PRESETCOLORTYPE.FLOW, Constants.DAYNIGHT.CURRENT,(byte)(id-34),new byte[]{0x00,0x00,0x00});
					}
					// The entry count depends on the zone version: version 2 gets three copies of
					// the same entry, version 3 or higher gets two, and a version below 2 leaves
					// the list empty.
					if(rcv_settings_model.getColor_zone_ver()>=2)
					{
						rcv_settings_model.colorsettings.add(colorsettings);
						rcv_settings_model.colorsettings.add(colorsettings);							
					}
					if(rcv_settings_model.getColor_zone_ver() == 2)
					{
						rcv_settings_model.colorsettings.add(colorsettings);
					}
					String rcv_settings_json_str =  gson.toJson(rcv_settings_model);
					editor.putString(objKey, rcv_settings_json_str);
            		// commit writes synchronously, so the updated JSON is on disk before
            		// button_pressed is reset.
            		editor.commit();
            		button_pressed = false;
				}
				else
				{
					Toast.makeText(_context, "Failed to save the settings to car receiver!", Toast.LENGTH_LONG).show();
					button_pressed = false;
				}
			}
			
					
	   }
    };
	
	private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() 
	{
		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			 // Any broadcast with the disconnect action closes this screen.
			 if(intent.getAction().equals("OpenLink Disconnected"))
	   		 	{
	   		 		finish();
	   		 	}
		 }
	};
	
	private final boolean settings_changed = false;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Since settings_changed is final and false, this key always holds false.
		outState.putBoolean("Setting change", settings_changed);
	}
	/** Name of the object key in the shared preferences */
	String objKey="JSMC_RCV_SETTINGS";
	private boolean button_pressed = false;
	private ReceiverSettings rcv_settings = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private Gson gson = null;
	@Override
	protected void onResume() {
		super.onResume();
		button_pressed = false;
		// rcv_settings stays a default ReceiverSettings when nothing was stored under objKey;
		// otherwise it is replaced by the parsed JSON, and the preference, editor and Gson fields
		// are refreshed on each resume.
		rcv_settings = new ReceiverSettings();
		pref = PreferenceManager.getDefaultSharedPreferences(_context);
		edit = pref.edit();
		gson = new Gson();
		String savedjsonobjectStr = pref.getString(objKey, "");
		if(savedjsonobjectStr != "")
    	{
    		rcv_settings = gson.fromJson(savedjsonobjectStr, ReceiverSettings.class);
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		button_pressed = false;
		// Setting each receiver field to null after unregistering keeps a later pass from
		// unregistering it a second time.
		if (mReceiver != null)
		{
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if(mBroadcastRcv!=null)
		{
			unregisterReceiver(mBroadcastRcv);
			mBroadcastRcv=null;
		}
		// Both flags are cleared after unbinding so the FBIF connection is released only once.
		if(isFBIFBindRequested)
		{
			this.unbindService(FBIFConnection);
			isFBIFBound=false;
			isFBIFBindRequested=false;
		}
		// The music unbind runs only if bindMusicUtil produced a token, which happens only after
		// the FBIF connection succeeded.
		if (mToken!=null) {
			MusicUtil.unbindFromService(mToken);
			mMusicService=null;
			mToken=null;
		}
	}

	private void sendCommand(int key)
	{
		// This overload sends a one-byte zero payload as OBJCONTENT along with the key.
		byte[] command = {0x0};
		srv_intent.putExtra("CMDKEY", key);
		srv_intent.putExtra("OBJCONTENT", command);
		if (srv_intent != null)
		{
			sendBroadcast(srv_intent);
		}
		
	}

}
