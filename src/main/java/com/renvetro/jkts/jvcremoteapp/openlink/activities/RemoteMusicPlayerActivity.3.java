package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.JKLog;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.TypeFacedView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

	Context 		_context;
	public static Constants.SRC_TYPE     CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
	public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];
	
	Constants.A2DPStatus CurrentA2DP;
	Constants.HFStatus CurrentHF;
	Constants.BTStatus CurrentBT;
	Constants.OPStatus CurrentOP;
	Constants.Repeat CurrentRepeat;
	Constants.Shuffle CurrentShuffle;
	Boolean CurrentOrientation;
	Constants.StereoMono CurrentStereoMono;
	Constants.RadioTimer CurrentRadioTimer;
	Constants.TP CurrentTP;
	String CurrentPreEq;

	public static boolean _exist = false;	//set once this activity has been created

	private ImageView    ImgView_A2DP;
	private TextView    ImgView_TP;
	
	private AudioManager mAudioManager;

	private PowerManager mPowerManager;

	private HashMap<String, Object> savedValues;
	boolean isFBIFBound;
	private ServiceConnection FBIFConnection;

	private PowerManager.WakeLock wl_Dim;

	private TelephonyManager  Tel;
	private MyPhoneStateListener MyListener;

	//layout
	private LinearLayout 	lyt;
	private View 			childView;
	LinearLayout ll_rec_settings;
	TypeFacedView typeFacedView;

	private boolean bNoMedia = false;

	public static boolean _onStop = false;
	
	private RelativeLayout 	_rl_main;
	
	private MoodLayout _ml_mood;
	private TextView   tv_soucename;
	private String _str_media_title;
	private String _str_media_artist;
	private String _str_media_album;
	
	private String str_SongTitle,str_Artist,str_Albumn,str_FrequencyNum,str_Station,str_GeneralStatus;
	private boolean UILoading_status;
	private boolean front_exist;
	private boolean bluetooth_request;
	private boolean bReconnectionShow;
	
	private boolean bRotation;
	private boolean bMediaReading;
	private boolean bHDRadioMusicView;
	
	private int[][]  TunerList;
	
	private Handler _handler;
	
	private Constants.Playing playing_status;
	private Constants.Mute mute_status;
	
	private boolean SafetyAgreementAccepted;
	private boolean Status_Dialog_Open;

	private int CurrentViewFlipperIndex;
	
	private boolean bVibrationOn = false;
	private boolean _bBatteryCharging;

	private boolean _b_sourcelist_dialog_shown;
	
	private MusicUtil.ServiceToken mToken;
	
	private final Runnable change_mode_pass;
	private BroadcastReceiver mUIReceiver;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mRecvMP;
	private final ServiceConnection osc;
	private boolean scanFlag;
	Intent srv_intent;
	private IncomingHandler uiHandler;
	byte[] msg_ar_byte;
	
	/**
	 * Holds the activity only through a WeakReference, so a message still queued on the looper
	 * does not keep a finished activity in memory.
	 */
	static class IncomingHandler extends Handler {
		private final WeakReference<RemoteMusicPlayerActivity> mJK_DriverMode; 

		IncomingHandler(RemoteMusicPlayerActivity mainActivity) {
			mJK_DriverMode = new WeakReference<RemoteMusicPlayerActivity>(mainActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// This is null once the activity has been collected, and the message is then dropped.
			RemoteMusicPlayerActivity activity = mJK_DriverMode.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("RemoteMusicPlayerActivity","12345");
		JKLog.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onCreate");

		super.onCreate(savedInstanceState);
		
		uiHandler = new IncomingHandler(this);
		typeFacedView = new TypeFacedView(_context);
		
		_exist = true;
		
		if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Display", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mToken = MusicUtil.bindToService(this.getLocalClassName(),this, osc);

		// Fills all 50 slots so that index lookups find an object before any list arrives. The
		// bound must stay equal to the array size.
		for(int i = 0; i < 50; i++){
			AvailableSourceList[i] = new AvailableSourceListClass();
		}

		// This is the map handed over by the previous instance across a configuration change such
		// as rotation, and null on a fresh launch. Each key cast to Boolean or Integer below must
		// have been stored, because unboxing a missing entry throws.
		savedValues = (HashMap<String, Object>) getLastNonConfigurationInstance();
		if (savedValues != null) {
			SafetyAgreementAccepted = (Boolean) savedValues.get("Safety Agreement");
			UILoading_status = (Boolean) savedValues.get("Loading UI Display");
			CurrentOP = (Constants.OPStatus) savedValues.get("OpenLink");
			CurrentA2DP = (Constants.A2DPStatus) savedValues.get("STATUS_A2DP");
			CurrentHF = (Constants.HFStatus) savedValues.get("Hansfree");
			CurrentBT = (Constants.BTStatus) savedValues.get("Bluetooth");
			CurrentRepeat = (Constants.Repeat)savedValues.get("Repeat");
			CurrentShuffle = (Constants.Shuffle)savedValues.get("Shuffle");
			CurrentViewFlipperIndex = (Integer) savedValues.get("Current ScollView Index");
			CurrentOrientation = (Boolean) savedValues.get("Current Orientation");

			if (str_SongTitle.trim().equals(""))
				str_SongTitle = "No Name";

			str_Artist =(String)savedValues.get("Artist");
			if (str_Artist.trim().equals(""))
				str_Artist = "No Name";

			str_Albumn = (String)savedValues.get("Albumn");
			if (str_Albumn.trim().equals(""))
				str_Albumn = "No Name";

			str_FrequencyNum = (String)savedValues.get("Frequency");

			scanFlag = str_FrequencyNum.equalsIgnoreCase("Scan");

			str_Station = (String)savedValues.get("Station Name");
			str_GeneralStatus = (String)savedValues.get("General Status");
			CurrentRadioTimer = (Constants.RadioTimer)savedValues.get("Timer");
			CurrentTP = (Constants.TP)savedValues.get("TP");
			CurrentStereoMono = (Constants.StereoMono)savedValues.get("Stereo Mono");
			CurrentPreEq  = (String)savedValues.get("Pre EQ");
			// The source is stored as an int array, and only element 0 holds the id.
			CurrentSource = Constants.SRC_TYPE.IntToEnum(((int[])savedValues.get("Current Source"))[0]);
			// Replaces the 50-slot array built above with the list restored from JSON. Status is
			// then pointed at the same array, so both read one instance.
			AvailableSourceList = new Gson().fromJson((String)savedValues.get("Source List"), AvailableSourceListClass[].class);
			Status.AvailableSourceList = AvailableSourceList;

			Status_Dialog_Open = (Boolean) savedValues.get("Open Dialog");
			playing_status = (Constants.Playing) savedValues.get("Playing Song");
			mute_status = (Constants.Mute) savedValues.get("Mute Volume");
			TunerList = (int [][])savedValues.get("Tuner List");
			front_exist = (Boolean) savedValues.get("Front exists");
			bluetooth_request = (Boolean) savedValues.get("BT Request Status");
			bReconnectionShow = (Boolean) savedValues.get("Reconnection Show");
			bNoMedia = (Boolean)savedValues.get("No Media");
			bHDRadioMusicView = (Boolean)savedValues.get("HD Radio Music View");
			bRotation = (Boolean) savedValues.get("Screen Rotation");
			bMediaReading = (Boolean) savedValues.get("Media Reading");
			
			_ml_mood = (MoodLayout) savedValues.get("MOODLAYOUT");
			
			if(_ml_mood == null){
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 0, 0, 0);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				_ml_mood = new MoodLayout(getApplicationContext());
			}

			_b_sourcelist_dialog_shown = (Boolean)savedValues.get("SOURCELIST DIALOG");
			// Reuses the previous instance's connection and bound service instead of binding
			// again. This works because the binding is made on the application context.
			FBIFConnection = (ServiceConnection) savedValues.get("FBIFConnection");
			FBIFboundservice  = (FBIFBoundService) savedValues.get("FBIFBoundService");
			isFBIFBound =  (Boolean) savedValues.get("FBIF Service");
		} else {
			UILoading_status = true;
			
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			_ml_mood = new MoodLayout(getApplicationContext());
			_ml_mood.setLayoutParams(params);

			isFBIFBound = false;
		}
		// A binding carried over from the previous instance goes straight to the connected path.
		// Otherwise a new binding is started, and the connected path runs from its callback.
		if (isFBIFBound && FBIFConnection != null)
			onFBIFServiceConnected();
		else
			initFBIFConnection();

		DisplayUIContent();

		mAudioManager =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		srv_intent = new Intent("android.jvc.bkservice");

		IntentFilter i = new IntentFilter();
		i.addAction("android.jvc.UI");
		this.registerReceiver(mUIReceiver, i);
		
		IntentFilter user_i = new IntentFilter();
		user_i.addAction(Intent.ACTION_USER_PRESENT);
		this.registerReceiver(mReceiver,user_i);

		// The same receiver is registered under one filter per action, so mRecvMP handles all of
		// the actions below.
		IntentFilter i3 = new IntentFilter();		
		i3.addAction("action.MPUpdateUI.MediaInfos");
		this.registerReceiver(mRecvMP, i3);

		IntentFilter i4 = new IntentFilter();		
		i4.addAction("action.MPUpdateUI.MediaBitmap");
		this.registerReceiver(mRecvMP, i4);

		IntentFilter i5 = new IntentFilter();		
		i5.addAction("action.MPUpdateUI.PlayStatus");
		this.registerReceiver(mRecvMP, i5);
		
		IntentFilter i6 = new IntentFilter();		
		i6.addAction("action.MPUpdateUI.ShuffleArray");
		this.registerReceiver(mRecvMP, i6);
		
		IntentFilter i7 = new IntentFilter();		
		i7.addAction("action.MPUpdateUI.ResetMarquee");
		this.registerReceiver(mRecvMP, i7);
		
		IntentFilter i8 = new IntentFilter();		
		i8.addAction("action.MPUpdateUI.Visualizer");
		this.registerReceiver(mRecvMP, i8);
		
		IntentFilter i9 = new IntentFilter();		
		i9.addAction("STATUS_A2DP");
		this.registerReceiver(mRecvMP, i9);
		
		IntentFilter i10 = new IntentFilter();		
		i10.addAction("Status HandsFree");
		this.registerReceiver(mRecvMP, i10);
		
		if(!CurrentOrientation)
		{
			CurrentOP = Constants.OPStatus.OFF;
			msg_ar_byte[0] = (byte)0xC0;				
			BroadcastMSG(10592673,msg_ar_byte,100);
		}
		if(bRotation){
			BroadcastMSG(5258002, msg_ar_byte);
		}
		
		ProximitySensor_init();
	}
		
	@Override
	public void onClick(View v) {
		Log.i("RemoteMusicPlayerActivity","123456");
		SharedPreferences _sp = getSharedPreferences("Preference",0);

		boolean defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true);
		switch (v.getId()) {	
		
		case R.id.iv_settings_btn_passenger:
			Log.i("RemoteMusicPlayerActivity","123457");
			if(lyt.getVisibility() == View.GONE){
				Log.i("RemoteMusicPlayerActivity","1234575");

				if (_sp.getBoolean("Audio Settings Support", false)){
					Log.i("RemoteMusicPlayerActivity","1234576");
					ll_rec_settings.setVisibility(View.VISIBLE);
				}else{
					Log.i("RemoteMusicPlayerActivity","1234577");
					ll_rec_settings.setVisibility(View.GONE);
				}

				lyt.setVisibility(View.VISIBLE);
				// childView is added only when the panel opens, and every branch that closes the
				// panel removes it first. Adding a view that already has a parent throws
				// IllegalStateException.
				lyt.addView(childView);
			}else{				
				Log.i("RemoteMusicPlayerActivity","1234578");
				lyt.setVisibility(View.GONE);
				lyt.removeView(childView);
			}
			break;
		case R.id.settings:
			Log.i("RemoteMusicPlayerActivity","123458");
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			startActivityForResult(new Intent(this, PreferenceMainActivity.class),123);
			break;
		case R.id.change_mode:
			Log.i("RemoteMusicPlayerActivity","123459");
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);

			Intent _intent = new Intent(getBaseContext(),PassengerModeActivity.class);
			_intent.putExtra("Src_Title", tv_soucename.getText().toString());
			_intent.putExtra("Front exists",front_exist);
			_intent.putExtra("Current Source", RemoteMusicPlayerActivity.CurrentSource.getSrcId());
			_intent.putExtra("Song Title",str_SongTitle);

			_intent.putExtra("Artist", str_Artist);
			_intent.putExtra("Albumn", str_Albumn);

			// PlayStatus is 0 only for PLAY, and 1 for every other state.
			if (playing_status == Constants.Playing.PLAY)
				Status.PlayStatus = 0;
			else
				Status.PlayStatus = 1;

			// With the default-headset preference on and ext_bt_chg equal to 0, the BT extras
			// carry the media title, artist and album. Otherwise they repeat the song fields.
			if (defaultSharedPreferences && Status.ext_bt_chg == 0) {
				_intent.putExtra("BT_title_info", _str_media_title);
				_intent.putExtra("BT_artist_info", _str_media_artist);
				_intent.putExtra("BT_album_info", _str_media_album);				
			} else {
				_intent.putExtra("BT_title_info", str_SongTitle);
				_intent.putExtra("BT_artist_info", str_Artist);
				_intent.putExtra("BT_album_info", str_Albumn);				
			}
			_intent.putExtra("sxm_title_info", str_SongTitle);
			_intent.putExtra("sxm_artist_info", str_Artist);
			
			_intent.putExtra("Frequency",str_FrequencyNum);
			_intent.putExtra("Station Name", str_Station);
			// Enums are passed as ordinals, so the receiving screen must decode them with the same
			// constant order. Reordering Mute or Playing changes their meaning.
			_intent.putExtra("Mute Volume",mute_status.ordinal());
			_intent.putExtra("Playing Song",playing_status.ordinal());
			startActivity(_intent);			
			break;
		case R.id.preset_list:
			Log.i("RemoteMusicPlayerActivity","1234513");
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			BroadcastMSG(1457216);
			break;

		case R.id.rcv_settings:
			Log.i("RemoteMusicPlayerActivity","1234512");
			if (_sp.getBoolean("Audio Settings Support", false)){
				lyt.setVisibility(View.GONE);
				lyt.removeView(childView);
				startActivity(new Intent(this, SettingsMainActivity.class));

			} else
				Toast.makeText(this, "Not support for this Model", Toast.LENGTH_SHORT).show();

			break;

		case R.id.menu_disconnect:
			Log.i("RemoteMusicPlayerActivity","1234510");
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			sendOpenLinkDisconnectMSG();
			break;
		case R.id.menu_contentlist:
			Log.i("RemoteMusicPlayerActivity","1234511");
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			startActivityForResult(new Intent(this, AllMusicListActivity.class),221);
			break;
		default:
			SetClickListener();			
		}
	}	

	private void initFBIFConnection() {
		FBIFConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
				FBIFboundservice = binder.getService();
				// The flag is set before onFBIFServiceConnected so that code already sees the
				// service as bound.
				isFBIFBound = true;
				onFBIFServiceConnected();
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				isFBIFBound = false;
				
				onFBIFServiceDisconnected();
			}
		};

		Intent intent = new Intent(this, FBIFBoundService.class);
		// Binding on the application context ties the binding to the process rather than this
		// activity, which lets it be handed to the next instance. BIND_AUTO_CREATE creates the
		// service if it is not running.
		getApplicationContext().bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
	}

	private FBIFBoundService FBIFboundservice;

	@Override
	public void onStart() {
		super.onStart();
		_onStop = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without an OpenLink connection the splash screen is started and this activity finishes.
		// The rest of onResume still runs, because there is no return.
		if (!JK_BKService.getOPconnectionStatus()) {
			startActivity(new Intent(_context, SplashActivity.class));
			finish();
		}
		// Reports the UI as in the foreground. onPause sends false, so the two calls must stay
		// paired.
		JK_BKService.sendIntentUIState(this, true);
		
		JKLog.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onResume");
		
		SharedPreferences _sp = getSharedPreferences("Preference",0);

		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);

		mPowerManager = (PowerManager) _context.getSystemService(POWER_SERVICE); 
		boolean inKeyguardRestrictedInputMode = ((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
		
		if (inKeyguardRestrictedInputMode) {
			// A new dim wake lock is created only when none exists. It is released after 5000 ms
			// and the field is nulled, so a later resume under the keyguard can acquire it again.
			if (wl_Dim == null) {
				// briefly keep the screen on while the keyguard is shown
				wl_Dim = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "JVC_Remote:SCREEN_DIM_WAKE_LOCK");
				if (wl_Dim != null && !wl_Dim.isHeld()) {
					wl_Dim.acquire();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (wl_Dim != null && wl_Dim.isHeld()) {
								wl_Dim.release();
								wl_Dim = null;
							}
						}
					}, 5000);
				}
			}
		} else {
			if (defaultSharedPreferences.getBoolean("Preference_Display", true)) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
		
		if(Status.mode_flag)
			call_UI_BTON();
		
		//A2DP Check
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
			// The A2DP state is written to the "Preference" file as well as shown. apply() writes
			// asynchronously.
			SharedPreferences.Editor editor = getSharedPreferences("Preference",0).edit();
			if(am.isBluetoothA2dpOn()){
				CurrentA2DP = Constants.A2DPStatus.ON;
				ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
				editor.putBoolean("A2DP", true);
			}else{
				CurrentA2DP = Constants.A2DPStatus.OFF;
				ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
				editor.putBoolean("A2DP", false);
			}
			
			editor.apply();
		
		bVibrationOn = defaultSharedPreferences.getBoolean("Preference_Vibration", false);
		
		_sp.getBoolean("Shortcut Launcher", false);

		if(!UILoading_status)
			UpdateIndicator_A2DP_HF();

		if(CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP){
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.source_view_other);
			// The BT view is used unless the default-headset preference is on and ext_bt_chg is 0.
			// In that case the screen switches back to the media player only if the BT view is
			// currently visible.
			if(!(defaultSharedPreferences.getBoolean("Preference_DefaultHeadset",true) && Status.ext_bt_chg == 0)){				
				switchMP_to_BT();
				EnableSeekBar();
			}else if(rl.getVisibility() == View.VISIBLE){
				switchBT_To_MP();
			}
		}
						
		// The visualizer is resumed here because onPause stops it while playing.
		if(playing_status == Constants.Playing.PLAY){
			VisualizerUpdate(true);
			playAudio();
		}
		
		if(CurrentTP == Constants.TP.FLASH)
			ImgView_TP.setText("TI");
		
		if(_b_sourcelist_dialog_shown){			
			showSourceListDlg();
		}
		
		Utils.initBackground(this, _rl_main);
		
		SharedPreferences sp = getSharedPreferences("Preference", MODE_PRIVATE);
		int passMode = sp.getInt("Passenger Mode Only", 0);
		// A nonzero "Passenger Mode Only" value schedules the mode change 2000 ms after resume.
		if (passMode != 0){
			_handler.postDelayed(change_mode_pass, 2000);
		}
		System.gc();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The battery animation starts only once the window has focus, and only while charging.
		if (hasFocus && _bBatteryCharging) {
			startBatteryAnim();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JK_BKService.sendIntentUIState(this, false);
		
		JKLog.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onPause");

		ProximitySensor_release();
		
		// The visualizer is stopped only when the mood layout is visible and a song is playing,
		// which mirrors the restart in onResume.
		if (_ml_mood != null && _ml_mood.getVisibility() == View.VISIBLE && playing_status == Constants.Playing.PLAY) {			
			VisualizerUpdate(false);			
		}
		System.gc();
	}


	@Override
	protected void onStop() {
		super.onStop();
		JKLog.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onStop");
		// This static flag stays true from onStop until the next onStart, and other classes can
		// read it.
		_onStop = true;

		ProximitySensor_release();
		// LISTEN_NONE stops all phone-state callbacks to MyListener.
		if (Tel != null)
			Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
	}

}
