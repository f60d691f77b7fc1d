/*
 * Shows the speaker sizes of a connected receiver and lets the user change them, with all traffic
 * going through broadcasts. onCreate binds FBIFBoundService and registers two receivers, then
 * posts SEND_COMMAND_SPK_SIZE to the handler, which broadcasts the first query. mReceiver takes
 * replies from sender 80, category 93: command 83 fills the per-speaker size lists and posts
 * SEND_COMMAND_SPK_OPTION, and command 84 names the selected speaker and size index, which
 * launchSpkUI shows. Clicks in onClick step spkselect, spkindex or Tw_spkindex and broadcast the
 * new choice on the shared srv_intent. Status.spk_type 0 or 1 decides how the speaker numbers map
 * to lists, labels and highlighted rows.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class ReceiverSettings_Speaker_Settings extends Activity implements View.OnClickListener
{
	private static final String TAG = "ReceSettSoundEffect";

	/**
	 * Message codes for IncomingHandler; handleMessage turns each one into an outgoing broadcast.
	 */
	private static final int SEND_COMMAND_SPK_SIZE = 100;
	private static final int SEND_COMMAND_SPK_OPTION = 101;

	/**
	 * Speaker-select numbers as used when Status.spk_type is 0; with type 1 the numbers 0 to 2
	 * mean other speakers, so the constants are only exact for type 0.
	 */
	private final int FRONT_SPEAKER = 0;
	private final int TWEETER_SPEAKER = 1;
	private final int REAR_SPEAKER = 2;
	private final int SUBWOOFER_SPEAKER = 3;

	FBIFBoundService FBIFboundservice;
	Intent srv_intent;
	/**
	 * Key in the default shared preferences under which a ReceiverSettings object is stored as
	 * JSON; both initResources and onResume read it.
	 */
	String objKey = "JSMC_RCV_SETTINGS";

	Context _context = this;

	/**
	 * Size labels for each speaker, replaced whenever a command 83 reply arrives; a size index is
	 * a position in one of these lists.
	 */
	ArrayList<String> spkTweeterList = new ArrayList<String>();
	ArrayList<String> spkFrontList = new ArrayList<String>();
	ArrayList<String> spkRearList = new ArrayList<String>();
	ArrayList<String> spkSubwooferList = new ArrayList<String>();
	/**
	 * Filled by command 81 replies, then reassigned by the size buttons to whichever list
	 * getSpeakerList returns, so it can be the same object as one of the lists above.
	 */
	ArrayList<String> spkValueList = new ArrayList<String>();

	/**
	 * True once bindService reports the request was accepted, and set again on connection;
	 * onDestroy unbinds only while it is true.
	 */
	boolean isFBIFBound = false;

	private IncomingHandler mHandler = null;
	private boolean button_pressed = false;
	private final boolean settings_changed = false;

	private ReceiverSettings rcv_settings = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private Gson gson = null;
	
	/**
	 * Speaker currently selected, as a select number from the device or from onClick.
	 */
	private int spkselect;
	/**
	 * Size index of spkselect within its list.
	 */
	private int spkindex;
	/**
	 * Tweeter size index, kept apart from spkindex so the tweeter buttons can step it while
	 * another speaker is selected.
	 */
	private int Tw_spkindex;

	private IMusicService mMusicService = null;
	private MusicUtil.ServiceToken mToken;

	private ImageView iv_return;
	private RelativeLayout rl_front_left, rl_front_right, rl_front_lr;
	private RelativeLayout rl_rear_left, rl_rear_right, rl_rear_lr;
	private RelativeLayout rl_speaker_size_btn_left, rl_speaker_size_btn_right, rl_xover;
	private RelativeLayout rl_subwoofer_lr, rl_tweeter_size_master, rl_speaker_size_master;
	private RelativeLayout rl_tw_btn_left, rl_tw_btn_right;
	private TextView tv_front_lr_size, tv_rear_lr_size, tv_speaker_size, tv_tw_size;
	private TextView tv_spk_subwoofer;

	/**
	 * Closes this screen when the "OpenLink Disconnected" broadcast arrives; it is registered with
	 * a filter for that action only.
	 */
	private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("OpenLink Disconnected"))
			{
				ReceiverSettings_Speaker_Settings.this.finish();
			}
		}
	};

	// オーディオ設定、音声[スピーカー設定]の情報を受信する処理
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			Bundle bundle = intent.getExtras();
			// A reply without extras carries no payload to parse.
			if (bundle == null)
			{
				return;
			}

			//////////////////////////////////////////////////////////////////////
			// Get data
			byte SNDID = bundle.getByte("SNDID");
			byte CATID = bundle.getByte("CATID");
			byte CMDID = bundle.getByte("CMDID");
			// The object type is read but not used; the check below relies on instanceof instead.
			bundle.getByte("OBJTYPE");
			Object OBJCONTENT = bundle.get("OBJCONTENT");

			// Only replies from sender 80 in category 93 with a byte-array payload are handled;
			// every other broadcast on this action is ignored.
			if ((SNDID == 80) && (CATID == 93) && (OBJCONTENT instanceof byte[]))
			{
				// Command IDのチェック
				switch (CMDID)
				{
				// Byte 0 is passed to getPayLoadArrayList as its count argument together with 9.
				// The result replaces spkValueList without any screen update.
				case 81:
					byte[] spklevel = (byte[]) OBJCONTENT;
					if (spklevel.length < 1)
					{
						break;
					}
					spkValueList = SettingsMainActivity.getPayLoadArrayList(spklevel, spklevel[0], 9);

					break;
				// Byte 0 names the speaker and byte 1 is passed as the count. The mapping depends
				// on the layout: with spk_type 0 the bytes 0 to 3 fill front, tweeter, rear and
				// subwoofer; with spk_type 1 the bytes 0 to 2 fill tweeter, rear and subwoofer.
				// For example, type 1 with byte 0 = 0 fills spkTweeterList.
				case 83:
					byte[] sndcmdid83spk = (byte[]) OBJCONTENT;
					if (sndcmdid83spk.length < 2)
					{
						break;
					}
					if(Status.spk_type==0)
					{
						if(sndcmdid83spk[0]==0)
						{
							spkFrontList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
						else if(sndcmdid83spk[0]==1)
						{
							spkTweeterList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
						else if(sndcmdid83spk[0]==2)
						{
							spkRearList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
						else if(sndcmdid83spk[0]==3)
						{
							spkSubwooferList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
					}
					else if(Status.spk_type==1)
					{
						if(sndcmdid83spk[0]==0)
						{
							spkTweeterList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
						else if(sndcmdid83spk[0]==1)
						{
							spkRearList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
						else if(sndcmdid83spk[0]==2)
						{
							spkSubwooferList = SettingsMainActivity.getPayLoadArrayListwithsubitem(sndcmdid83spk, (byte)sndcmdid83spk[1],6);
						}
					}
					// Posted after every well-sized 83 reply, even one whose speaker byte matched
					// no list; handleMessage then broadcasts 5258580 with a zero byte.
					mHandler.sendEmptyMessage(SEND_COMMAND_SPK_OPTION);

					break;
				// Byte 0 is the selected speaker and byte 1 its size index. The old pair is saved
				// first so it can be restored.
				case 84:
					byte[] payload = (byte[]) OBJCONTENT;
					if (payload.length < 2)
					{
						break;
					}
					int oldselect =spkselect;
					int oldindex = spkindex;
					spkselect = payload[0];
					spkindex = payload[1];
				
					try{
						// If the lookup or any view update throws, the catch puts the previous
						// speaker and index back, so a bad reply leaves the earlier selection in
						// place.
						launchSpkUI(spkselect, spkindex);
						// the tweeter answers after the front: keep the chosen speaker and size
						if(Status.spk_type==0 && spkselect==TWEETER_SPEAKER){
							spkindex=oldindex;
							spkselect=oldselect;
						}
					}catch(Exception e)
					{
						spkindex=oldindex;
						spkselect=oldselect;
					}
					
					break;
				}
			}
		}
	};

	/**
	 * Keeps the music-service proxy while connected and clears it on disconnect. The binding is
	 * started by bindMusicUtil.
	 */
	private final ServiceConnection musicServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			mMusicService = IMusicService.Stub.asInterface(obj);
		}
		@Override
		public void onServiceDisconnected(ComponentName classname) {
			mMusicService = null;
		}
	};

	/**
	 * On connection this takes the service object from the local binder and only then binds the
	 * music service, so the music binding always follows this one.
	 */
	private final ServiceConnection FBIFConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			FBIFBoundService.MyLocalBinder mlb = (FBIFBoundService.MyLocalBinder)binder;
			FBIFboundservice = mlb.getService();
			isFBIFBound = true;
			bindMusicUtil();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// the binding stays registered until unbindService is called
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The return value is stored so onDestroy can unbind even if onServiceConnected was never
		// called.
		isFBIFBound = bindService(new Intent(this, FBIFBoundService.class), FBIFConnection,BIND_AUTO_CREATE );
		// One intent is reused for every outgoing command; each send overwrites its CMDKEY and
		// OBJCONTENT extras.
		srv_intent = new Intent("android.jvc.bkservice");
		IntentFilter intentfil = new IntentFilter("jsmc.rcvsettings.speaker_settings");
		// Receivers registered this way run on the main thread after onCreate returns, so mHandler
		// is already set when a command 83 reply uses it.
		registerReceiver(mReceiver, intentfil);
		IntentFilter broadcastfil = new IntentFilter("OpenLink Disconnected");
		registerReceiver(mBroadcastRcv, broadcastfil);
		mHandler = new IncomingHandler(this);

		initResources();
		// Posted after the views exist, so any reply to this query finds the labels ready.
		mHandler.sendEmptyMessage(SEND_COMMAND_SPK_SIZE);
	}


	private void initResources()
	{
		setContentView(R.layout.receiversettings_speaker_setting);
		Utils.initBackground(ReceiverSettings_Speaker_Settings.this, findViewById(R.id.receiversettings_speaker_setting));
		iv_return = (ImageView)findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		rl_front_lr = (RelativeLayout)findViewById(R.id.rl_front_lr);
		rl_front_lr.setOnClickListener(this);
		rl_front_left = (RelativeLayout)findViewById(R.id.rl_front_lr_left);
		rl_front_left.setOnClickListener(this);
		rl_front_right = (RelativeLayout)findViewById(R.id.rl_front_lr_right);
		rl_front_right.setOnClickListener(this);
		rl_rear_lr = (RelativeLayout)findViewById(R.id.rl_rear_lr);
		rl_rear_lr.setOnClickListener(this);
		rl_rear_left = (RelativeLayout)findViewById(R.id.rl_rear_lr_left);
		rl_rear_left.setOnClickListener(this);
		rl_rear_right = (RelativeLayout)findViewById(R.id.rl_rear_lr_right);
		rl_rear_right.setOnClickListener(this);

		rl_speaker_size_btn_right = (RelativeLayout)findViewById(R.id.rl_speaker_size_btn_right);
		rl_speaker_size_btn_right.setOnClickListener(this);
		rl_speaker_size_btn_left = (RelativeLayout)findViewById(R.id.rl_speaker_size_btn_left);
		rl_speaker_size_btn_left.setOnClickListener(this);
		rl_tw_btn_left = (RelativeLayout)findViewById(R.id.rl_tw_btn_left);
		rl_tw_btn_left.setOnClickListener(this);
		rl_tw_btn_right = (RelativeLayout)findViewById(R.id.rl_tw_btn_right);
		rl_tw_btn_right.setOnClickListener(this);
		rl_xover = (RelativeLayout)findViewById(R.id.rl_xover);
		rl_xover.setOnClickListener(this);
		rl_subwoofer_lr = (RelativeLayout)findViewById(R.id.rl_spk_subwoofer);
		rl_tweeter_size_master = (RelativeLayout)findViewById(R.id.rl_tweeter_size_master);
		rl_speaker_size_master = (RelativeLayout)findViewById(R.id.rl_speaker_size_master);
		rl_subwoofer_lr.setOnClickListener(this);
		tv_speaker_size = (TextView)findViewById(R.id.tv_speaker_size);
		tv_tw_size = (TextView)findViewById(R.id.tv_tw_size);
		tv_spk_subwoofer=(TextView)findViewById(R.id.tv_spk_subwoofer);
		tv_rear_lr_size = (TextView) findViewById(R.id.tv_rear_lr_size);
		tv_front_lr_size = (TextView)findViewById(R.id.tv_front_lr_size);
		ReceiverSettings rcv_settings=new ReceiverSettings();
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(_context);
		Gson gson = new Gson();
		String json = pref.getString(objKey,"");
		rcv_settings=gson.fromJson(json, ReceiverSettings.class);
		// The row labels must match the layout before any reply is shown.
		Check2Way3Way();
	}

	/**
	 * Labels the three speaker rows for the layout: type 1 uses tweeter, mid range and woofer; any
	 * other value uses front, rear and subwoofer.
	 */
	private void Check2Way3Way() {

		if(Status.spk_type==1)
		{
			tv_front_lr_size.setText("L-Tweeter-R");
			tv_rear_lr_size.setText("L-Mid Range-R");
			tv_spk_subwoofer.setText("Woofer");

		}
		else
		{
			tv_front_lr_size.setText("L-Front-R");
			tv_rear_lr_size.setText("L-Rear-R");
			tv_spk_subwoofer.setText("Subwoofer");
		}
	}

	/**
	 * Looks up the size label in the list that matches the speaker for the current layout, writes
	 * it to tv_speaker_size (or tv_tw_size for the tweeter), and highlights the row through
	 * spkBackground. Example with spk_type 0, select 1 and index 2: spkTweeterList.get(2) goes
	 * into tv_tw_size and Tw_spkindex becomes 2. Exceptions from the list lookup pass to the
	 * caller.
	 */
	private void launchSpkUI(int spkselect,int spkindex)
	{
		if(Status.spk_type==0){
			switch(spkselect)
			{

			case FRONT_SPEAKER:
				if(spkFrontList.size()>= spkindex){
					String speaker = String.valueOf(spkFrontList.get(spkindex));
					tv_speaker_size.setText(speaker.trim());
					spkBackground(spkselect);
					// After the front size is shown, this sends 5258580 with select byte 1, which
					// is the tweeter in this layout. The tweeter's 84 reply is then undone in
					// mReceiver, so front stays the selected speaker.
					byte sndcmda0=0x01;
					byte[] spkobjcontenta0 = new byte[1];
					spkobjcontenta0[0]=sndcmda0;
					sendCommand(5258580,  spkobjcontenta0);

				}
				break;
			case TWEETER_SPEAKER:
				if(spkTweeterList.size()>= spkindex){
					String speaker = String.valueOf(spkTweeterList.get(spkindex));
					tv_tw_size.setText(speaker.trim());
					spkBackground(spkselect);
					Tw_spkindex=spkindex;
				}
				break;
			case REAR_SPEAKER:
				if(spkRearList.size()>= spkindex){
					String speaker = String.valueOf(spkRearList.get(spkindex));
					tv_speaker_size.setText(speaker.trim());
					spkBackground(spkselect);
				}
				break;
			case SUBWOOFER_SPEAKER:
				if(spkSubwooferList.size()>= spkindex){
					String speaker = String.valueOf(spkSubwooferList.get(spkindex));
					tv_speaker_size.setText(speaker.trim());
					spkBackground(spkselect);
				}
				break;
			}
		}
		// two-way layout: 0 is the tweeter, 1 the mid range, 2 the woofer
		else if(Status.spk_type==1)
		{
			switch(spkselect)
			{
			case FRONT_SPEAKER:
				if(spkTweeterList.size()>= spkindex){
					String speaker = String.valueOf(spkTweeterList.get(spkindex));
					tv_tw_size.setText(speaker.trim());
					spkBackground(spkselect);
					Tw_spkindex=spkindex;
				}
				break;
			case 1:
				if(spkRearList.size()>= spkindex){
					String speaker = String.valueOf(spkRearList.get(spkindex));
					tv_speaker_size.setText(speaker.trim());
					spkBackground(spkselect);
				}
				break;
			case 2:
				if(spkSubwooferList.size()>= spkindex){
					String speaker = String.valueOf(spkSubwooferList.get(spkindex));
					tv_speaker_size.setText(speaker.trim());
					spkBackground(spkselect);
				}
				break;
			}
		}
	}

	/**
	 * Sets row highlights and shows or hides the size panels. With type 0 the tweeter panel is
	 * visible only for front and tweeter. With type 1 the tweeter panel is visible for select 0
	 * and the speaker-size panel for 1 and 2. Each visibility change is made only when the state
	 * differs.
	 */
	private void spkBackground(int selectspk)
	{
		if(Status.spk_type!=1)
		{
			switch(selectspk)
			{
			case FRONT_SPEAKER:
				rl_front_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_front_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_rear_left.setBackgroundResource(R.color.transparent);
				rl_rear_right.setBackgroundResource(R.color.transparent);
				tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
				if(rl_tweeter_size_master.getVisibility()==View.INVISIBLE)
					rl_tweeter_size_master.setVisibility(View.VISIBLE);

				break;
			case TWEETER_SPEAKER:
				rl_front_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_front_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_rear_left.setBackgroundResource(R.color.transparent);
				rl_rear_right.setBackgroundResource(R.color.transparent);
				tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
				if(rl_tweeter_size_master.getVisibility()==View.INVISIBLE)
					rl_tweeter_size_master.setVisibility(View.VISIBLE);

				break;
			case REAR_SPEAKER:
				rl_front_right.setBackgroundResource(R.color.transparent);
				rl_front_left.setBackgroundResource(R.color.transparent);
				rl_rear_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_rear_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
				if(rl_tweeter_size_master.getVisibility()==View.VISIBLE)
					rl_tweeter_size_master.setVisibility(View.INVISIBLE);

				break;
			case SUBWOOFER_SPEAKER:
				rl_front_right.setBackgroundResource(R.color.transparent);
				rl_front_left.setBackgroundResource(R.color.transparent);
				rl_rear_left.setBackgroundResource(R.color.transparent);
				rl_rear_right.setBackgroundResource(R.color.transparent);
				tv_spk_subwoofer.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				if(rl_tweeter_size_master.getVisibility()==View.VISIBLE)
					rl_tweeter_size_master.setVisibility(View.INVISIBLE);

				break;
			}
		}
		else if(Status.spk_type!=0)
		{
			switch(selectspk)
			{
			case FRONT_SPEAKER:
				rl_front_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_front_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_rear_left.setBackgroundResource(R.color.transparent);
				rl_rear_right.setBackgroundResource(R.color.transparent);
				tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
				if(rl_speaker_size_master.getVisibility()==View.VISIBLE)
					rl_speaker_size_master.setVisibility(View.INVISIBLE);
				if(rl_tweeter_size_master.getVisibility()==View.INVISIBLE)
					rl_tweeter_size_master.setVisibility(View.VISIBLE);

				break;


			case 1:
				rl_front_right.setBackgroundResource(R.color.transparent);
				rl_front_left.setBackgroundResource(R.color.transparent);
				rl_rear_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				rl_rear_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
				if(rl_tweeter_size_master.getVisibility()==View.VISIBLE)
					rl_tweeter_size_master.setVisibility(View.INVISIBLE);
				if(rl_speaker_size_master.getVisibility()==View.INVISIBLE)
					rl_speaker_size_master.setVisibility(View.VISIBLE);

				break;
			case 2:
				rl_front_right.setBackgroundResource(R.color.transparent);
				rl_front_left.setBackgroundResource(R.color.transparent);
				rl_rear_left.setBackgroundResource(R.color.transparent);
				rl_rear_right.setBackgroundResource(R.color.transparent);
				tv_spk_subwoofer.setBackgroundResource(R.drawable.bg_control_highlighted_64);
				if(rl_tweeter_size_master.getVisibility()==View.VISIBLE)
					rl_tweeter_size_master.setVisibility(View.INVISIBLE);
				if(rl_speaker_size_master.getVisibility()==View.INVISIBLE)
					rl_speaker_size_master.setVisibility(View.VISIBLE);

				break;
			}
		}
	

	}

	/**
	 * The token is kept so that onDestroy can unbind the music service with it.
	 */
	public void bindMusicUtil() {
		mToken = MusicUtil.bindToService(getLocalClassName(),
				ReceiverSettings_Speaker_Settings.this, musicServiceConnection);
	}


	/**
	 * Puts the command key and payload on the shared srv_intent and broadcasts it.
	 */
	private void sendCommand(int cmdkey, byte[] objContent)
	{
		// Send broadcast
		srv_intent.putExtra("CMDKEY", cmdkey);
		srv_intent.putExtra("OBJCONTENT", objContent);
		if (null != srv_intent)
		{
			sendBroadcast(srv_intent);
		}
	}
	@Override
	public void onClick(View v)
	{
		// Both buffers are new for each click: datacmda5 carries one select byte, and datacmda4
		// carries a select and an index.
		byte[] datacmda5 = new byte[1];
		byte[] datacmda4 = new byte[2];

		switch(v.getId()){
		case R.id.rl_xover:

			// With type 0, a tweeter selection is sent as front before the crossover screen opens,
			// and spkselect itself becomes 0.
			if((Status.spk_type==0) && (spkselect==1)){
				spkselect=0;
			}
			datacmda5[0] = (byte) spkselect;
			sendCommand(5258582, datacmda5);
			startActivity(new Intent(ReceiverSettings_Speaker_Settings.this ,ReceiverSettings_Xover.class));

			break;

		// The subwoofer number is 3 with type 0 and 2 with type 1. For any other type, spkselect
		// is unchanged and the byte sent stays 0.
		case R.id.rl_spk_subwoofer:
			if(Status.spk_type==0){
				spkselect=3;
				datacmda5[0]=(byte)spkselect;
			}
			else if(Status.spk_type==1){
				spkselect=2;
				datacmda5[0]=(byte)spkselect;
			}
			sendCommand(5258580, datacmda5);

			break;

		case R.id.rl_rear_lr:
		case R.id.rl_rear_lr_left:
		case R.id.rl_rear_lr_right:
			if(Status.spk_type==0){
				spkselect=2;
				datacmda5[0]=(byte)spkselect;	
			}
			else if(Status.spk_type==1){
				spkselect=1;
				datacmda5[0]=(byte)spkselect;	
			}
			sendCommand(5258580, datacmda5);

			break;

		case R.id.rl_front_lr:
		case R.id.rl_front_lr_left:
		case R.id.rl_front_lr_right:

			if(Status.spk_type==0){
				spkselect=0;
				datacmda5[0]=(byte)spkselect;	
			}
			else if(Status.spk_type==1){
				spkselect=0;
				datacmda5[0]=(byte)spkselect;	
			}
			sendCommand(5258580, datacmda5);

			break;

		case R.id.iv_return:
			this.finish();
			break;

		// Steps to the next size. With type 0 a tweeter selection is first mapped to front, so
		// these buttons never step the tweeter list. Example: spkindex 2 in a list of 4 becomes 3;
		// at 3 it stays 3. The pair {spkselect, spkindex} is sent with 5258581.
		case R.id.rl_speaker_size_btn_right:
			if(Status.spk_type==0){
				if(spkselect==1)
					spkselect=0;
				spkValueList= getSpeakerList(spkselect);
				if(spkValueList.size() >0)
				{
					spkindex  = (byte)getCorrectIndex((byte)spkindex,0,spkValueList.size());
					String speaker = spkValueList.get(spkindex);
					tv_speaker_size.setText(speaker);
					datacmda4[0]=(byte)spkselect;
					datacmda4[1]=(byte)spkindex;
					sendCommand(5258581, datacmda4);

				}

			}
			else if(Status.spk_type==1){
				// With type 1, getSpeakerList returns an empty list for select 0, so these buttons
				// do nothing while the tweeter is selected.
				spkValueList= getSpeakerList(spkselect);
				if(spkValueList.size() >0)
				{
					spkindex  = (byte)getCorrectIndex((byte)spkindex,0,spkValueList.size());
					String speaker = spkValueList.get(spkindex);
					tv_speaker_size.setText(speaker);
					datacmda4[0]=(byte)spkselect;
					datacmda4[1]=(byte)spkindex;
					sendCommand(5258581, datacmda4);	
				}


			}
			break;

		// Steps to the previous size; getCorrectIndex with command 1 stops at 0.
		case R.id.rl_speaker_size_btn_left:
			if(Status.spk_type==0){
				if(spkselect==1)
					spkselect=0;
				spkValueList= getSpeakerList(spkselect);
				if(spkValueList.size() >0)
				{
					spkindex  = (byte)getCorrectIndex((byte)spkindex,1,spkValueList.size());
					String speaker = spkValueList.get(spkindex);
					tv_speaker_size.setText(speaker);
					datacmda4[0]=(byte)spkselect;
					datacmda4[1]=(byte)spkindex;
					sendCommand(5258581, datacmda4);

				}
			}
			else if(Status.spk_type==1){
				spkValueList= getSpeakerList(spkselect);
				if(spkValueList.size() >0)
				{
					spkindex  = (byte)getCorrectIndex((byte)spkindex,1,spkValueList.size());
					String speaker = spkValueList.get(spkindex);
					tv_speaker_size.setText(speaker);
					datacmda4[0]=(byte)spkselect;
					datacmda4[1]=(byte)spkindex;
					sendCommand(5258581, datacmda4);

				}
			}

			break;
		// The tweeter buttons step Tw_spkindex within spkTweeterList. The select byte sent is 0
		// with type 1 and TWEETER_SPEAKER otherwise, matching how each layout numbers the tweeter.
		case R.id.rl_tw_btn_left:
			if(spkTweeterList.size() >0)
			{
				Tw_spkindex  =(byte)getCorrectIndex((byte)Tw_spkindex,1,spkTweeterList.size());
				String speaker = spkTweeterList.get(Tw_spkindex);
				tv_tw_size.setText(speaker);
				if(Status.spk_type==1)
					datacmda4[0]=(byte)0;
				else
					datacmda4[0]=(byte)TWEETER_SPEAKER;
				datacmda4[1]=(byte) Tw_spkindex;
				sendCommand(5258581, datacmda4);
			}
			break;

		case R.id.rl_tw_btn_right:
			if(spkTweeterList.size() >0)
			{
				Tw_spkindex  = (byte) getCorrectIndex((byte)Tw_spkindex,0,spkTweeterList.size());
				String speaker = spkTweeterList.get(Tw_spkindex);
				tv_tw_size.setText(speaker);
				if(Status.spk_type==1)
					datacmda4[0]=(byte)0;
				else
					datacmda4[0]=(byte)TWEETER_SPEAKER;
				datacmda4[1]=(byte) Tw_spkindex;
				sendCommand(5258581, datacmda4);
			}

			break;

		}
	}
	/**
	 * Returns the field list itself, not a copy, for the speaker and layout. With type 0, front
	 * and tweeter both map to spkFrontList. With type 1, select 1 maps to spkRearList and select 2
	 * to spkSubwooferList. Any unmatched select gets a new empty list.
	 */
	private ArrayList<String> getSpeakerList(int speaker_selection)
	{
		ArrayList<String> speakerList = new ArrayList<String>();
		if(Status.spk_type==0){
			switch(speaker_selection){
			case FRONT_SPEAKER:
			case TWEETER_SPEAKER:
				speakerList=spkFrontList;
				break;
			case REAR_SPEAKER:
				speakerList=spkRearList;

				break;
			case SUBWOOFER_SPEAKER:
				speakerList=spkSubwooferList;

				break;
			}
		}
		else 	if(Status.spk_type==1)
		{
			switch(speaker_selection){
			case TWEETER_SPEAKER:
				speakerList=spkRearList;
				break;
			case REAR_SPEAKER:
				speakerList=spkSubwooferList;
				break;
			}

		}
		return speakerList;
	}

	/**
	 * Reloads the saved settings each time the screen comes to the front. The editor is opened
	 * here but nothing is written.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		button_pressed = false;

		rcv_settings = new ReceiverSettings();
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		edit = pref.edit();
		gson = new Gson();
		String json = pref.getString(objKey, "");

		if (json != "")
		{
			rcv_settings = gson.fromJson(json, ReceiverSettings.class);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores a false flag under "Setting change" with the saved state.
		outState.putBoolean("Setting change", false);
	}

	/**
	 * Each resource is released once and its field cleared. Removing queued messages stops a
	 * pending handler message from broadcasting after the screen is gone.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		button_pressed = false;
		if (mReceiver != null)
		{
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mBroadcastRcv != null)
		{
			unregisterReceiver(mBroadcastRcv);
			mBroadcastRcv = null;
		}
		if (isFBIFBound) {
			unbindService(FBIFConnection);
			isFBIFBound = false;
		}
		if (mToken != null) {
			MusicUtil.unbindFromService(mToken);
			mMusicService = null;
			mToken = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
	}

	/**
	 * Sends the command with a one-byte zero payload, so the receiver of the broadcast always gets
	 * OBJCONTENT.
	 */
	private void sendCommand(int cmdkey) {
		// Send broadcast
		byte[] dataisblank = new byte[1];
		dataisblank[0] = 0;
		srv_intent.putExtra("CMDKEY", cmdkey);
		srv_intent.putExtra("OBJCONTENT", dataisblank);
		if (null != srv_intent) {
			sendBroadcast(srv_intent);
		}
	}

	/**
	 * Holds the activity through a weak reference so queued messages do not keep it alive; once it
	 * is collected, messages are dropped.
	 */
	static class IncomingHandler extends Handler{
		private final WeakReference<ReceiverSettings_Speaker_Settings> mJK_ReceiverSettings_Speaker_Settings;

		IncomingHandler(ReceiverSettings_Speaker_Settings service) {
			mJK_ReceiverSettings_Speaker_Settings = new WeakReference<ReceiverSettings_Speaker_Settings>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			ReceiverSettings_Speaker_Settings service = mJK_ReceiverSettings_Speaker_Settings.get();
			if (service != null) {
				service.handleMessage(msg);
			}
		}
	}


	/**
	 * Maps SEND_COMMAND_SPK_SIZE to the 5258577 query and SEND_COMMAND_SPK_OPTION to 5258580 with
	 * select byte 0.
	 */
	private void handleMessage(Message msg)
	{
		switch (msg.what) {
		case SEND_COMMAND_SPK_SIZE:
			sendCommand(5258577);
			break;
		case SEND_COMMAND_SPK_OPTION:
			byte datacmda4[] = new byte[1];
			datacmda4[0]=0;
			sendCommand(5258580,datacmda4);
			break;
		}
	}

	/**
	 * Command 0 moves one step forward and any other value one step back, clamped to 0 through
	 * length-1 without wrapping. Examples: start 3, length 4, next gives 3; start 0, previous
	 * gives 0; start 1, next gives 2. Callers cast the result back to byte.
	 */
	public int getCorrectIndex(byte startIndex, int command, int length)
	{
		//next
		if (command == 0)
		{
			if(startIndex<length-1)
				startIndex++;
			else 
				return startIndex;
		}
		//previous
		else
		{
			if(startIndex>0)
				startIndex--;
			else
				return startIndex;
		}
		return startIndex;
	}

}
