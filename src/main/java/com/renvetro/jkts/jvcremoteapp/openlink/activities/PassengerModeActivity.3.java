package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import androidx.fragment.app.FragmentActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Passenger-mode screen. Its state comes either from a saved instance bundle or from the launching
 * intent's extras, never both.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {
	
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
	Context _context;
	private AudioManager mAudioManager;
	
	Intent srv_intent;
	
	private String str_SongTitle, str_Artist, str_Albumn, str_FrequencyNum, str_Station, src_title, str_title_sxm, str_artist_sxm, str_album_sxm, _str_media_title, _str_media_artist, _str_media_album;
	private Mute mute_status;
	private boolean front_exist;
	public static Playing playing_status = Playing.PAUSE;
	private BroadcastReceiver mReceiver;
	private final ServiceConnection FBIFConnection;
	private BroadcastReceiver mBroadcastRcv;
	private BroadcastReceiver mRecvMP;
    private enum Mute{
    	MUTEON,
  	  MUTEOFF
    }
    private enum Playing{
    	PLAY,
    	PAUSE,
    	STOP,
    	UNKNOWN
    }
    
/* Method to get the extras from the Main Screen Activity*/  
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
	        
	        if(savedInstanceState != null)
	        { 
	          // Saved ints are enum ordinals: a value outside 0..1 throws
	          // ArrayIndexOutOfBoundsException. On recreation only mute and playing state come
	          // back; the text fields and front_exist keep their defaults.
	          mute_status = Mute.values()[savedInstanceState.getInt("Mute Volume", Mute.MUTEOFF.ordinal())];
	          // playing_status is static, so this also overwrites the value seen by any other
	          // instance.
	          playing_status = Playing.values()[savedInstanceState.getInt("Playing Song", Playing.STOP.ordinal())];
	        }
	        else  
	         if(extras != null)
	           {
	            front_exist = extras.getBoolean("Front exists", false);
	        	str_SongTitle = extras.getString("Song Title");
	        	str_Artist = extras.getString("Artist");
	        	str_Albumn = extras.getString("Albumn");
	        	str_FrequencyNum = extras.getString("Frequency");
	        	str_Station = extras.getString("Station Name");
	        	src_title = extras.getString("Src_Title");
	        	_str_media_title = extras.getString("BT_title_info");
				_str_media_artist = extras.getString("BT_artist_info");
				_str_media_album = extras.getString("BT_album_info");
				str_title_sxm = extras.getString("sxm_title_info");
				str_artist_sxm = extras.getString("sxm_artist_info");
				str_album_sxm = extras.getString("sxm_album_info");
	        	// A missing "Current Source" extra reads as 0 before conversion.
	        	CurrentSource = Constants.SRC_TYPE.IntToEnum(extras.getInt("Current Source"));
	        	// Reordering the Mute or Playing constants changes what stored ordinals mean.
	        	mute_status = Mute.values()[extras.getInt("Mute Volume", Mute.MUTEOFF.ordinal())];
		        playing_status = Playing.values()[extras.getInt("Playing Song", Playing.STOP.ordinal())];
	            }
	        
	   	 /** Bind our service and start it */
	         Intent intent = new Intent(PassengerModeActivity.this, FBIFBoundService.class);
	         // Bound through the application context, so unbinding must use that same context and
	         // the binding is not tied to this activity.
	         getApplicationContext().bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
		
		 srv_intent = new Intent("android.jvc.bkservice");
		        
		 IntentFilter mIntentFilter = new IntentFilter("android.jvc.UI");
		 registerReceiver(mReceiver, mIntentFilter);
		 IntentFilter mIntentDisconnect = new IntentFilter("OpenLink Disconnected");
		 registerReceiver(mBroadcastRcv, mIntentDisconnect);
		 
		 // One receiver handles all five media-player actions.
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.MediaInfos"));
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.PlayStatus"));
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.ShuffleArray"));
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.ResetMarquee"));
		 registerReceiver(mRecvMP,new IntentFilter("Status A2DP"));
			
			 DisplayUIContent();
		     SetsavedValues();
		    
		  mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		  
		  // keep the screen on while the display preference is set
   		 if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Display", true)) {
   			 getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);      		  
		  } else {
			  getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
  		  }
		 
		}
	    
}
