/*
 * Runs in the background and links the app's screens to a unit reached over a Bluetooth link
 * driven by btolc. Screens send broadcasts with action "android.jvc.bkservice", and mBKReceiver
 * splits each CMDKEY into address, category and command bytes; it either answers the screen
 * directly or queues the message in msgsendQueue. SenderMSGQueueAnalyzerThd turns queued messages
 * into data through cmdctl, and BTDataSenderQueueProcessThread writes that data through btolc once
 * the previous write is acknowledged. ReceiverMSGQueueAnalyzerThd reads what btolc receives, has
 * cmdctl analyze it, and acts on the result code: it broadcasts to the screens' intents, updates
 * preferences and sets the static OPconnection flag. The three threads pass work to each other
 * through queues paired with semaphores, and each permit stands for one waiting item.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import androidx.core.content.ContextCompat;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.DataQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.MSGQueue;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.bugsense.trace.BugSenseHandler;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.RemoteMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AppVersion;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.AudioFocusHelper;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.MusicFocusable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A started service whose one live instance is published in mJK_BKService from onCreate until
 * onDestroy, so static helpers such as BroadcastMSGToMe and uiHandler can reach it; several fields
 * are static and therefore keep their values across instances.
 */
public class JK_BKService extends Service implements MusicFocusable{

	private static final String TAG = "BKService";
	private static final boolean DEBUG = false;
	/**
	 * One-shot timer that clears mRemoteControlUILoaded 500 ms after a UI exit; a UI start cancels
	 * it first, so a quick exit-then-start never marks the UI unloaded.
	 */
	private static Timer mUIStatusUpdateTimer;
	/**
	 * The inverse of DEBUG, so crash reporting is started in onCreate only when DEBUG is false.
	 */
	private static final boolean BUGSENSE = ((DEBUG == true) ? false : true);
	/**
	 * Actions handled by onStartCommand; screens send them through sendIntentUIState.
	 */
	public static final String ACTION_UI_STARTED = "JK_BKService.action.UI_STARTED";
	public static final String ACTION_UI_EXITED = "JK_BKService.action.UI_EXITED";
	public static final String APIKEY = "YOUR_BUGSENSE_API_KEY";
	/**
	 * True from ACTION_UI_STARTED until the delayed task after ACTION_UI_EXITED runs;
	 * AutoStartRemoteControlUI uses it to choose between broadcasting to a loaded UI and launching
	 * the activity.
	 */
	private static boolean mRemoteControlUILoaded;
	/**
	 * Preference key that holds the link MAC: written when the link initializes (result -76) and
	 * reset to an empty string on disconnect (result -60).
	 */
	public static final String OPENLINK_MAC = "OpenLink_MAC";
	/**
	 * Message codes handled by uiHandler.
	 */
	private final static int MSG_SET_FLOAT_BTN_VISIBLE = 0;
	private final static int MSG_SET_FLOAT_BTN_INVISIBLE = 1;
	private final static int MSG_AUDIO_SWITCH = 10;
	/**
	 * Counts the audio switch commands sent by sendAudioSwitchCmd; StartAudioSwitchTimer and
	 * CancelAudioSwitchTimer reset it to 0.
	 */
	static int mTimeoutCountdown; 
	public Context BKcontext;
	/**
	 * Counts messages waiting in msgsendQueue. mBKReceiver releases a permit per successful add,
	 * the receiver thread releases extra permits for some results, and SenderMSGQueueAnalyzerThd
	 * takes one permit per element it removes.
	 */
	public Semaphore sph_msgsendQ;

	public MSGQueue msgsendQueue = new MSGQueue();	
	public int cur_source = -127;

	JK_CMDControl cmdctl = new JK_CMDControl();

	private Intent BK_t;
	/**
	 * Each of these intents is built once in onCreate with its own action and refilled by
	 * SendUI_info_settings or SendUI_response; OBJCONTENT is written only for a non-null byte[]
	 * payload (type 4).
	 */
	private Intent settings_intent;
	private Intent fadbal_intent;
	private Intent hpflpf_intent;
	private Intent customeq_intent;
	private Intent preseteq_intent;
	private Intent color_intent;

	private Intent sound_effect;
	private Intent subwoofer_effect;
	private Intent time_allignment;
	private Intent car_settings;
	private Intent speaker_settings;
	private Intent x_over;

	private final char cThreadException=(char)0;

	/**
	 * Loaded from "Preference_JVC_AppLink" (default true) in onCreate and switched by the UI
	 * settings message that mBKReceiver handles.
	 */
	private boolean Setting_AppLink = false;

	private final int mTrackNum=0;
	private final int mTotalTrackNum=0;
	private final boolean isMoodAnalyzerStarted=false;
	/**
	 * Profile proxies filled in by mProfileListener and closed in onDestroy when they are
	 * non-null.
	 */
	private BluetoothA2dp mBluetoothA2dp = null;
	private BluetoothHeadset mBluetoothHeadset = null;
	private BluetoothProfile.ServiceListener mProfileListener = null ;

	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	private static JK_BKService mJK_BKService;

	/**
	 * Counts elements waiting in datasendQueue for BTDataSenderQueueProcessThread; the sender
	 * thread, ServiceCheckCount and result -70 release it after adding data.
	 */
	private Semaphore sph_senddataQ;	
	private ComponentName mRemoteControlResponder;
	private AudioManager mAudioManager;
	private AudioFocusHelper mAudioFocusHelper;

	private static final ImageView mButtonHome = null;
	private static final ImageView mButtonMusic = null;
	private static final FloatButtonLinearLayout mSystemUI = null;

	private BroadcastReceiver mBattMonitorReceiver;
	
	private Timer mRestartTimer;
	/**
	 * Static link flag. It is cleared in onCreate, in onDestroy and on results -63 and -60, and
	 * set on result -76. While it is false, the sender thread forwards only address-80 messages
	 * and the audio focus callbacks do nothing.
	 */
	static private boolean OPconnection = false;

    public static boolean getOPconnectionStatus() {
        return OPconnection;
    }

	private final DataQueue datasendQueue = new DataQueue();
	private JK_BTOpenLinkCom btolc;
	private SenderMSGQueueAnalyzerThd thd_msg_snd_qalz = null;
	private ReceiverMSGQueueAnalyzerThd thd_msg_rcv_qalz = null;
	private BTDataSenderQueueProcessThread bt_data_qalz = null;

	/**
	 * "ConnectBTDevice" connects btolc to the BluetoothDevice in the "BTDevice" extra, and
	 * "OpenLinkDisconnect", matched ignoring case, disconnects it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()  {
		public void onReceive(Context context, Intent intent) 
		{	
			if(intent.getAction().equals("ConnectBTDevice")){
				BluetoothDevice MyBTDevice = (BluetoothDevice) intent.getExtras().getParcelable("BTDevice");			
				btolc.connect(MyBTDevice);	
			}else if(intent.getAction().equalsIgnoreCase("OpenLinkDisconnect")){
				btolc.disconnect();
			}
		}
	};

	/**
	 * Handles commands from screens and from BroadcastMSGToMe. CMDKEY packs address, category and
	 * command into its three low bytes, and OBJCONTENT carries the payload.
	 */
	private BroadcastReceiver mBKReceiver = new BroadcastReceiver()  {
		public void onReceive(Context context, Intent intent) 
		{
			Bundle UIbIntent = intent.getExtras();

			int combo = UIbIntent.getInt("CMDKEY");

			Object obj = UIbIntent.get("OBJCONTENT");

			byte addr,cat,cmd;
			// Each cast keeps the low 8 bits of the shifted value, so combo 0x010203 gives addr 1,
			// cat 2, cmd 3; a byte with bit 7 set turns negative, so 0xA1 becomes -95.
			addr = (byte) (combo >> 16);
			cat = (byte) (combo >> 8);
			cmd = (byte) combo;
			addr = (byte) (addr & 0xff);
			cat = (byte) (cat & 0xff);
			cmd = (byte) (cmd & 0xff);

			// Address, category and command all -95 (combo 0xA1A1A1) mark a request the service
			// answers itself, chosen by the first payload byte, without queueing it.
			if(addr == -95 && cat == -95 && cmd == -95){	//UI control request
				byte[] msgsnd = (byte[]) obj;
				switch(msgsnd[0]){
				// Reports the link state to the screen: -76 when connected, then -54 and/or -52
				// when the connected MAC equals the stored A2DP_MAC or HandsFree_MAC; -63 when not
				// connected.
				case -64:
					{
						byte[] msg = new byte[2];
						if(OPconnection){
							msg[0]=-76;
							SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
							JK_Log.displaySVData("JK_Serivce","REQ_UI_OP_INIT",DEBUG);
							String connectedmac=btolc.getConnectedOLMac();
							SharedPreferences mSetting = getSharedPreferences("Preference",0);
							if(connectedmac.equals(mSetting.getString("A2DP_MAC", "1"))){	//audio
								msg[0]=-54;
								SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
							}
							if(connectedmac.equals(mSetting.getString("HandsFree_MAC", "1"))){	//handsfree
								msg[0]=-52;
								SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
							}
						}else{
							msg[0]=-63;
							SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
						}
					}
					break;

				// Makes sure the threads and Bluetooth are running, then echoes the request back
				// only when the link is up and its MAC is the stored A2DP device.
				case -54:
					startOpenLink();
					if(OPconnection && btolc.getConnectedOLMac().equals(getSharedPreferences("Preference",0).getString("A2DP_MAC", "1"))){	//audio
						SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msgsnd);
					}
					break;

				// These two requests are echoed back to the screen unchanged.
				case -53:
				case -51:
					SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msgsnd);
					break;

				// Same as -54, checked against the stored hands-free MAC.
				case -52:
					startOpenLink();
					if(OPconnection && btolc.getConnectedOLMac().equals(getSharedPreferences("Preference",0).getString("HandsFree_MAC", "1"))){	//handsfree
						SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msgsnd);
					}
					break;

				case -50:
				case -49:
					startOpenLink();
					break;

				// Answers with -62 regardless of the link state.
				case -48:
					{
						byte[] msg = new byte[2];
						msg[0]=-62;
						MSGQueue.JK_MSGQueueElement MSGE =msgsendQueue.createMSGQueueElement((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
						SendUI_info(MSGE);
					}
					break;

				default:
					break;
				}

			}else if(addr == -95 && cat == -95 && cmd == -94){	//UI settings

				byte[] msgsnd = (byte[]) obj;
				if(msgsnd[2]==0){	//OFF
					Setting_AppLink=false;
				}else{		//ON
					Setting_AppLink=true;
				}

			}else if(cat > 1 && msgsendQueue.addMSGQueueList((byte)addr, (byte)cat, (byte)cmd, (byte)0, obj)){
				sph_msgsendQ.release();
			}
		
			// This check runs after the branches above. Combo 21 is address 0, category 0, command
			// 21, so it is never queued; a first payload byte of -37 re-runs the Bluetooth status
			// check.
			if(combo == 21){
				byte[] msgsnd = (byte[]) obj;
				if(msgsnd[0] == -37){
					ServiceBTStart();
				}
			}
		}

	};

	/**
	 * BK_t is one Intent reused for every send, so any extra not written here keeps its value from
	 * the previous send. An all-zero addr/cat/cmd counts as empty and is dropped. The main and the
	 * decoder threads both send, so one send finishes before the next fills BK_t.
	 */
	public synchronized void SendUI_info(MSGQueue.JK_MSGQueueElement MSGEQ){
		if (MSGEQ.Qaddr == 0 && MSGEQ.Qcat == 0 && MSGEQ.Qcmd == 0) {
			return;
		}
		BK_t.putExtra("SNDID", MSGEQ.Qaddr);
		BK_t.putExtra("CATID", MSGEQ.Qcat);
		BK_t.putExtra("CMDID", MSGEQ.Qcmd);
		BK_t.putExtra("OBJTYPE", MSGEQ.Qobjtype);
		// Payload types 4, 2, 5, 6 and 7 are written as byte[], int[], String, MusicTypeFile and
		// TOCInfo.
		if(MSGEQ.Qobj != null){
			if(MSGEQ.Qobjtype == 4){
				BK_t.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
			}
			if(MSGEQ.Qobjtype == 2){
				BK_t.putExtra("OBJCONTENT", (int[])MSGEQ.Qobj);
			}
			if(MSGEQ.Qobjtype == 5){
				BK_t.putExtra("OBJCONTENT", (String)MSGEQ.Qobj);
			}
			if(MSGEQ.Qobjtype == 6){
				BK_t.putExtra("OBJCONTENT", (UIControlParameter.MusicTypeFile)MSGEQ.Qobj);
			}
			if(MSGEQ.Qobjtype == 7){
				BK_t.putExtra("OBJCONTENT", (UIControlParameter.TOCInfo)MSGEQ.Qobj);
			}
		}
		sendBroadcast(BK_t);
	}

	/**
	 * This overload always writes OBJCONTENT, even when Qobject is null. It locks the same monitor
	 * as the element overload, so the two never interleave on BK_t.
	 */
	public synchronized void SendUI_info(byte snd, byte cat, byte cmd, byte ot, byte[] Qobject) {
		if (snd == 0 && cat == 0 && cmd == 0) {
			return;
		}
		BK_t.putExtra("SNDID", snd);
		BK_t.putExtra("CATID", cat);
		BK_t.putExtra("CMDID", cmd);
		BK_t.putExtra("OBJTYPE", ot);
		BK_t.putExtra("OBJCONTENT", Qobject);
		sendBroadcast(BK_t);
	}

	/**
	 * The receiver thread passes its result code as cmdid: -31 equals (byte)0xE1 and goes to
	 * settings_intent, -30 equals (byte)0xE2 and goes to preseteq_intent; any other value
	 * broadcasts nothing.
	 */
	public void SendUI_info_settings(MSGQueue.JK_MSGQueueElement MSGEQ,byte cmdid){	//cmdid : 0xE1 or 0xE2
		if (MSGEQ.Qaddr == 0 && MSGEQ.Qcat == 0 && MSGEQ.Qcmd == 0) {
			return;
		}
		if(cmdid==(byte)0xE1){
			settings_intent.putExtra("SNDID", MSGEQ.Qaddr);
			settings_intent.putExtra("CATID", MSGEQ.Qcat);
			settings_intent.putExtra("CMDID", MSGEQ.Qcmd);
			settings_intent.putExtra("OBJTYPE", MSGEQ.Qobjtype);
			if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
				settings_intent.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
			}
			sendBroadcast(settings_intent);
		}else if(cmdid==(byte)0xE2){
			preseteq_intent.putExtra("SNDID", MSGEQ.Qaddr);
			preseteq_intent.putExtra("CATID", MSGEQ.Qcat);
			preseteq_intent.putExtra("CMDID", MSGEQ.Qcmd);
			preseteq_intent.putExtra("OBJTYPE", MSGEQ.Qobjtype);
			if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
				preseteq_intent.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
			}
			sendBroadcast(preseteq_intent);
		}
		return;
	}
	
	/**
	 * Picks the target intent from the result code. For example, result -27 equals (byte)0xE5 (229
	 * - 256), so it goes to customeq_intent. 0xE3 to 0xEC are -29 to -20; any other cmdid matches
	 * no case and nothing is sent.
	 */
	public void SendUI_response(MSGQueue.JK_MSGQueueElement MSGEQ,byte cmdid){	//cmdid : 0xE3 ~ 0xEC
		if (MSGEQ.Qaddr == 0 && MSGEQ.Qcat == 0 && MSGEQ.Qcmd == 0) {
			return;
		}
			switch(cmdid){
			case (byte)0xE3:
				fadbal_intent.putExtra("SNDID", MSGEQ.Qaddr);
				fadbal_intent.putExtra("CATID", MSGEQ.Qcat);
				fadbal_intent.putExtra("CMDID", MSGEQ.Qcmd);
				fadbal_intent.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					fadbal_intent.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(fadbal_intent);
				break;
			case (byte)0xE4:
				hpflpf_intent.putExtra("SNDID", MSGEQ.Qaddr);
				hpflpf_intent.putExtra("CATID", MSGEQ.Qcat);
				hpflpf_intent.putExtra("CMDID", MSGEQ.Qcmd);
				hpflpf_intent.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					hpflpf_intent.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(hpflpf_intent);
				break;
			case (byte)0xE5:
				customeq_intent.putExtra("SNDID", MSGEQ.Qaddr);
				customeq_intent.putExtra("CATID", MSGEQ.Qcat);
				customeq_intent.putExtra("CMDID", MSGEQ.Qcmd);
				customeq_intent.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					customeq_intent.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(customeq_intent);
				break;
			case (byte)0xE6:
				color_intent.putExtra("SNDID", MSGEQ.Qaddr);
				color_intent.putExtra("CATID", MSGEQ.Qcat);
				color_intent.putExtra("CMDID", MSGEQ.Qcmd);
				color_intent.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					color_intent.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(color_intent);
				break;
			case (byte)0xE7:
				sound_effect.putExtra("SNDID", MSGEQ.Qaddr);
				sound_effect.putExtra("CATID", MSGEQ.Qcat);
				sound_effect.putExtra("CMDID", MSGEQ.Qcmd);
				sound_effect.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					sound_effect.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(sound_effect);
				break;
			case (byte)0xE8:
				subwoofer_effect.putExtra("SNDID", MSGEQ.Qaddr);
				subwoofer_effect.putExtra("CATID", MSGEQ.Qcat);
				subwoofer_effect.putExtra("CMDID", MSGEQ.Qcmd);
				subwoofer_effect.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					subwoofer_effect.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(subwoofer_effect);
				break;
			case (byte)0xEA:
				car_settings.putExtra("SNDID", MSGEQ.Qaddr);
				car_settings.putExtra("CATID", MSGEQ.Qcat);
				car_settings.putExtra("CMDID", MSGEQ.Qcmd);
				car_settings.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					car_settings.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(car_settings);
				break;
			case (byte)0xE9:
				time_allignment.putExtra("SNDID", MSGEQ.Qaddr);
				time_allignment.putExtra("CATID", MSGEQ.Qcat);
				time_allignment.putExtra("CMDID", MSGEQ.Qcmd);
				time_allignment.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					time_allignment.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(time_allignment);
				break;
			case (byte)0xEB:
				speaker_settings.putExtra("SNDID", MSGEQ.Qaddr);
				speaker_settings.putExtra("CATID", MSGEQ.Qcat);
				speaker_settings.putExtra("CMDID", MSGEQ.Qcmd);
				speaker_settings.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					speaker_settings.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(speaker_settings);
				break;
			case (byte)0xEC:
				x_over.putExtra("SNDID", MSGEQ.Qaddr);
				x_over.putExtra("CATID", MSGEQ.Qcat);
				x_over.putExtra("CMDID", MSGEQ.Qcmd);
				x_over.putExtra("OBJTYPE", MSGEQ.Qobjtype);
				if(MSGEQ.Qobj != null && (MSGEQ.Qobjtype == 4)){
					x_over.putExtra("OBJCONTENT", (byte[])MSGEQ.Qobj);
				}
				sendBroadcast(x_over);
				break;
			}
			return;
	}


	/**
	 * Called on result -76 after OPconnection is set. With "Preference_AutoLaunch" off (default
	 * on), it proceeds only if the UI is already loaded. When connected, it broadcasts
	 * startRemoteUI to a loaded UI; otherwise it starts RemoteMusicPlayerActivity. NEW_TASK is
	 * needed because the call comes from a service context.
	 */
	public void AutoStartRemoteControlUI(){
		SharedPreferences pref;
		pref = android.preference.PreferenceManager.getDefaultSharedPreferences(BKcontext);
		if(!pref.getBoolean("Preference_AutoLaunch", true)){
			if(!mRemoteControlUILoaded)
				return;

		}

		if(OPconnection){
			if(mRemoteControlUILoaded){
				sendBroadcast(new Intent("com.renvetro.jkts.jvcremoteapp.openlink.ACTION.startRemoteUI"));
			}else{
				Intent notificationIntent = new Intent(BKcontext,RemoteMusicPlayerActivity.class);     
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(notificationIntent);
			}
		}

	}

	/**
	 * Scans at most 100 running services and compares each full class name exactly.
	 */
	public boolean isRunning(String serviceClassName) { 
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100); 
		for (int i = 0; i < services.size(); i++) { 
			if (services.get(i).service.getClassName().equals(serviceClassName)) { 
				return true; 
			} 
		} 
		return false; 
	}

	/**
	 * Clears the field after unregistering, so a second call does nothing.
	 */
	private void UnRegisterBattReceiver() {
		if(mBattMonitorReceiver != null){
			BKcontext.unregisterReceiver(mBattMonitorReceiver);
			mBattMonitorReceiver = null;
		}
	}
	
	/**
	 * Cancels, purges and drops the restart timer; a later call with no timer does nothing.
	 */
	private void CancelTimerThread() {
		if(mRestartTimer!=null){
			mRestartTimer.cancel();
			mRestartTimer.purge();
			mRestartTimer  = null;
		}
	}
	
	/**
	 * Sends the command to this service's own mBKReceiver, where it is decoded and queued like a
	 * screen command. A null payload or a missing service instance means nothing is sent.
	 */
	private static void BroadcastMSGToMe(int combo,byte[] obj){
		Intent BK_R;
		BK_R = new Intent("android.jvc.bkservice");
		if (obj != null) {
			BK_R.putExtra("CMDKEY", combo);
			BK_R.putExtra("OBJCONTENT",obj);
			JK_BKService service = mJK_BKService;
			if(service != null){
				service.sendBroadcast(BK_R);
			}
		}
	}

	/**
	 * Sends an empty byte array as the payload, so receivers that cast OBJCONTENT to byte[] still
	 * get an array.
	 */
	private static void BroadcastMSGToMe(int combo){
		Intent BK_R = new Intent("android.jvc.bkservice");
		BK_R.putExtra("CMDKEY", combo);
		BK_R.putExtra("OBJCONTENT", new byte[0]);
		JK_BKService service = mJK_BKService;
		if(service != null){
			service.sendBroadcast(BK_R);
		}
	}
	
		/**
		 * Sends one audio switch command and counts it. After StartAudioSwitchTimer sets the count
		 * to 0, sends 1 to 9 return true and send 10 returns false, so at most ten commands go out
		 * about one second apart.
		 */
		private static boolean sendAudioSwitchCmd(){
			BroadcastMSGToMe(5258035, new byte[]{1});
			JK_Log.GeneralLog_v("BKService","AudioSwitchTimer Sending AUDIOSW_SHORT",DEBUG);
			mTimeoutCountdown++;
			if(mTimeoutCountdown < 10){
				return true;
			}else{
				return false;
			}
		}

		/**
		 * A static Handler built without a Looper, so it runs on the looper of the thread that
		 * initializes this class; BTStatusCheckCount is also posted to it.
		 */
		private static final Handler uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_AUDIO_SWITCH:
					// repeat every second until the retry limit is reached
					if(sendAudioSwitchCmd()){
						uiHandler.sendEmptyMessageDelayed(MSG_AUDIO_SWITCH,1000);
					}
					break;
				case MSG_SET_FLOAT_BTN_VISIBLE:
					if(mSystemUI!= null){
						SharedPreferences pref;
						pref = PreferenceManager.getDefaultSharedPreferences(mJK_BKService);

						Boolean showHomeButton = pref.getBoolean("Preference_FloatHome", true);
			    		Boolean showMusicButton = pref.getBoolean("Preference_FloatMusic", true);
					}
					break;
				case MSG_SET_FLOAT_BTN_INVISIBLE:
					if(mSystemUI != null){
						mSystemUI.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
				}
			}

		};


	/**
	 * True when any task's base activity belongs to this package, compared ignoring case.
	 */
	public static boolean isUIRunning(Context context) {
		ActivityManager taskList = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);   
		List<ActivityManager.RunningTaskInfo> tasks = taskList.getRunningTasks(Integer.MAX_VALUE);   
		for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {   
			if (context.getPackageName().equalsIgnoreCase(runningTaskInfo.baseActivity.getPackageName())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks at the top activity of the first, most recent task; showHomeButton uses the answer.
	 */
	public static boolean isUIRunningAndActive(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
		// The first entry is the most recent task; with none listed the UI is not active.
		try {
			ComponentName componentInfo = activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;
			return componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean getUIState(){
		return mRemoteControlUILoaded;
	}

	/**
	 * Screens call this to report that they started or exited; it returns whether startService
	 * resolved to a running component.
	 */
	public static boolean sendIntentUIState(Context context,boolean isUIStart){
		Intent intent = new Intent(context,JK_BKService.class);
		if (isUIStart){
			intent.setAction(ACTION_UI_STARTED);
		}else{
			intent.setAction(ACTION_UI_EXITED);
		}
		return context.startService(intent) != null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null){
			return START_STICKY;
		}else{
			String action = intent.getAction();
			if (action != null){
				if (action.equals(ACTION_UI_STARTED)){
					cancelUIStatusUpdateTimer();
					hideHomeButton();
					mRemoteControlUILoaded = true;
				} else if (action.equals(ACTION_UI_EXITED)){
					cancelUIStatusUpdateTimer();
					mUIStatusUpdateTimer = new Timer();
					mUIStatusUpdateTimer.schedule(new setRemoteControlUIStarted(), 500);
				}
			}
		}
		return START_STICKY;
	}

	/**
	 * Runs on the Timer's own thread; it marks the UI unloaded, may request the floating button,
	 * and then disposes of its timer.
	 */
	private class setRemoteControlUIStarted extends TimerTask{
		@Override
		public void run() {
			mRemoteControlUILoaded = false;
			showHomeButton();
			cancelUIStatusUpdateTimer();
		}
	}

	void cancelUIStatusUpdateTimer(){
		if (mUIStatusUpdateTimer != null){
			mUIStatusUpdateTimer.cancel();
			mUIStatusUpdateTimer.purge();
			mUIStatusUpdateTimer = null;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mJK_BKService = this;
		JK_Log.GeneralLog_v(TAG,"JK_BKService onCreate",DEBUG);
		if(BUGSENSE){
			BugSenseHandler.initAndStartSession(getBaseContext(),APIKEY);
			BugSenseHandler.setLogging(100,"*:W");
		}
		if (Build.VERSION.SDK_INT >= 11) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// getProfileProxy needs API level 11
			setupProfileListener();
			try {
				// The proxies arrive later through mProfileListener.onServiceConnected.
				mBluetoothAdapter.getProfileProxy(this, mProfileListener,
						BluetoothProfile.HEADSET);
				mBluetoothAdapter.getProfileProxy(this, mProfileListener,
						BluetoothProfile.A2DP);
			} catch (Exception e) {
				// no adapter, or no A2DP or hands-free on this device
			}
		}

		prefs = android.preference.PreferenceManager .getDefaultSharedPreferences(this);
		editor = prefs.edit();

		OPconnection = false;
		
		mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
			LinearLayout.LayoutParams flayout = new LinearLayout.LayoutParams(-2, -2);
			flayout.gravity = 51;
			flayout.bottomMargin = 0;
			flayout.topMargin = 0;
		
			btolc = new JK_BTOpenLinkCom();

		// Renames every live thread called "mListenConnectThread" to "mStopThread" before
		// btolc.init runs.
		Map<Thread,StackTraceElement[]> mTmap = Thread.getAllStackTraces();
		Set<Thread> keys = mTmap.keySet();

			for(Thread t:keys){
				if(t.getName().equals("mListenConnectThread")){
					t.setName("mStopThread");
				}
			}
		
		// Fair semaphores that start empty, so a permit exists only after an item has been queued.
		sph_msgsendQ= new Semaphore(0,true);
		sph_senddataQ= new Semaphore(0,true);

		IntentFilter filter = new IntentFilter(
				"android.jvc.bkservice");
		// RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent by this app.
		ContextCompat.registerReceiver(this, mBKReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
		IntentFilter btservice = new IntentFilter();
		btservice.addAction("ConnectBTDevice");
		btservice.addAction("OpenLinkDisconnect");
		ContextCompat.registerReceiver(this, mReceiver, btservice, ContextCompat.RECEIVER_NOT_EXPORTED);

		BK_t = new Intent("android.jvc.UI");
		settings_intent = new Intent("jsmc.rcvsettings.UI");
		fadbal_intent = new Intent("jsmc.rcvsettings.fadbal");
		hpflpf_intent = new Intent("jsmc.rcvsettings.hpflpf");
		customeq_intent = new Intent("jsmc.rcvsettings.customeq");
		preseteq_intent = new Intent("jsmc.rcvsettings.preseteq");
		color_intent = new Intent("jsmc.rcvsettings.color");
		sound_effect = new Intent("jsmc.rcvsettings.sound_effect");
		subwoofer_effect = new Intent("jsmc.rcvsettings.subwoofereffect");
		time_allignment = new Intent("jsmc.rcvsettings.time_allign");
		car_settings = new Intent("jsmc.rcvsettings.car_settings");
		speaker_settings = new Intent("jsmc.rcvsettings.speaker_settings");
		x_over = new Intent("jsmc.rcvsettings.xover");
		BKcontext= this;
		
		Setting_AppLink = prefs.getBoolean("Preference_JVC_AppLink", true);
		
		JK_Log.displaySVData("JK_BKService","Setting_AppLink:"+Setting_AppLink,DEBUG);
		
		JK_Log.displaySVData("JK_Serivce", "On Create - start service",DEBUG);

		// Only the sender thread starts here; the data and receiver threads start when
		// ServiceBTStart sees -50 or when startOpenLink runs.
		thd_msg_snd_qalz = new SenderMSGQueueAnalyzerThd();
		thd_msg_snd_qalz.start();

		btolc.init();	
		ServiceBTStart();
		AppVersion.init(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mJK_BKService = null;
		JK_Log.GeneralLog_v(TAG,"JK_BKService onDestroy",DEBUG);
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothHeadset != null && Build.VERSION.SDK_INT >= 11) {
			mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET,
					mBluetoothHeadset);
		}

		if (mBluetoothA2dp != null && Build.VERSION.SDK_INT >= 11) {
			mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP,
					mBluetoothA2dp);
		}

		if(mSystemUI != null){
			mSystemUI.RemoveHomeButton();
		}
		
		OPconnection = false;
		// Nulling each receiver after unregistering stops a repeated call from unregistering it
		// twice.
		if(mBKReceiver != null){
			this.unregisterReceiver(mBKReceiver);
			mBKReceiver = null;
		}
		if(mReceiver != null){
			this.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		UnRegisterBattReceiver();
		if(mAudioManager!=null){
			mAudioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder);
			mAudioManager = null;
		}
		btolc.stopBT();
		sph_msgsendQ.drainPermits();
		sph_senddataQ.drainPermits();
		
		if(thd_msg_snd_qalz!=null){
			thd_msg_snd_qalz.interrupt();
			try {
				thd_msg_snd_qalz.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thd_msg_snd_qalz = null;
		}
		if(thd_msg_rcv_qalz!=null){
			thd_msg_rcv_qalz.interrupt();
			try {
				thd_msg_rcv_qalz.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thd_msg_rcv_qalz = null;
		}
		
		if(bt_data_qalz!=null){
			bt_data_qalz.interrupt();
			try {
				bt_data_qalz.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			bt_data_qalz = null;
		}
		
		JK_Log.GeneralLog_v(TAG,"JK_BKService onDestroy END",DEBUG);
	}

	
	
	/**
	 * Takes one data element per permit and writes it only after taking a permit from
	 * btolc.sph_b_ACK, so each write needs one acknowledgement permit. An interrupt during either
	 * wait throws InterruptedException and ends the thread.
	 */
	private class BTDataSenderQueueProcessThread extends Thread{

		public void run()
		{
			setName("BTDataSenderQueueProcessThread");
			JK_Log.displayThreadName(Thread.currentThread().getName(),"BTDataSenderQueueProcessThread - Processing btdata thread");
			while(!Thread.currentThread().isInterrupted())
			{
				try 
				{
					if(sph_senddataQ.tryAcquire(1, 50, TimeUnit.MILLISECONDS)) // released by the sender thread when data is queued
					{
						DataQueue.JK_DataQueueElement tempdqe = datasendQueue.removeAvaiableDataQueueList();							
						// A permit with no element behind it is used up and skipped.
						if(tempdqe==null){
							JK_Log.displaySVData("Data Q msg"," null",DEBUG);
							continue;
						}
						JK_Log.displaySVData("Data Q msg",Byte.toString(tempdqe.Dcmd),DEBUG);
						JK_Log.displaySVData("BTDataSenderQueueProcessThread","- get data from bt queue",DEBUG);
						JK_Log.displaySVData("BTDataSenderQueueProcessThread","-btolc.sph_b_ACK-"+btolc.sph_b_ACK.availablePermits(),DEBUG);
						// wait until the previous message has been acknowledged
						while(!btolc.sph_b_ACK.tryAcquire(1, 50, TimeUnit.MILLISECONDS)){
						}
						btolc.BT_sendMSG(tempdqe);
					}
				}
				catch (InterruptedException e) 
				{
					e.printStackTrace();
					return;
				}
			}
		}
	}
	
	
	class ThreadRestart extends TimerTask {
		public void run() {
		}

	}
	/**
	 * Scheduled 500 ms after result -70 launches the other app. It replies {2, 0} if the checked
	 * service is running and {2, 3} otherwise, as a type-2 data element for address 80, then wakes
	 * the data thread.
	 */
	class ServiceCheckCount extends TimerTask {
		byte lv[] = new byte[2];
		public void run() {
			lv[0] = 2;
			if(isRunning("com.pandora.android.PandoraService"))
			{
				lv[1] = 0;
			}
			else
			{
				lv[1] = 3;
			}

			//sending back result
			datasendQueue.addDataQueueList((byte)80,(byte)91,(byte)3,2,lv);
			sph_senddataQ.release();

		}
	}

	/**
	 * A Runnable posted to uiHandler, so this status check runs on the handler's thread.
	 */
	class BTStatusCheckCount extends TimerTask {

		public void run() {
			JK_Log.displaySVData("JK_Serivce", "Running checking",DEBUG);
			ServiceBTStart();

		}
	}
	/**
	 * For statuses -49 and -48, BTStatusCheckCount calls this method again 2 s later, each time
	 * through uiHandler. Retries continue until another status comes back.
	 */
	private void ServiceBTStart() {
		byte p;
		byte[] msg;
		p = btolc.CheckBTStatus();

		// The status codes -63, -50, -49/-48 and -47 each lead to one action; any other value does
		// nothing.
		if(p == -63){
			msg = new byte[2];
			msg[0]=-46;

			MSGQueue.JK_MSGQueueElement MSG=msgsendQueue.createMSGQueueElement((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);				
			SendUI_info(MSG);
			Toast.makeText(getApplicationContext(), "Bluetooth Not Working!\n Quit!", Toast.LENGTH_SHORT).show();
		} 
		else if(p == -50){
			// Starts Bluetooth only when btolc's state is 0. The two workers are created only if
			// they have never existed; unlike startOpenLink, a dead thread is not replaced here.
			if(btolc.getOPState()==0){
				btolc.startBT();
			}
			if(bt_data_qalz==null){
				bt_data_qalz = new BTDataSenderQueueProcessThread();
				bt_data_qalz.start();
			}
			if(thd_msg_rcv_qalz==null){
				thd_msg_rcv_qalz = new ReceiverMSGQueueAnalyzerThd();
				thd_msg_rcv_qalz.start();
			}
			msg = new byte[2];
			msg[0]=-61;
			MSGQueue.JK_MSGQueueElement MSG=msgsendQueue.createMSGQueueElement((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);				
			SendUI_info(MSG);

		} else if (p == -49 || p == -48) {
			// check the bluetooth state again later
			uiHandler.postDelayed(new BTStatusCheckCount(), 2000);
		} else if (p == -47) {
			msg = new byte[2];
			msg[0]=-62;

			MSGQueue.JK_MSGQueueElement MSG=msgsendQueue.createMSGQueueElement((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);				
			SendUI_info(MSG);
		}
	}




	/**
	 * The floating button is requested only when the app is not in front and the link is up.
	 */
	private void showHomeButton() {
		if (!isUIRunningAndActive(this) && OPconnection == true){
						uiHandler.sendEmptyMessage(MSG_SET_FLOAT_BTN_VISIBLE);
					}
	}

	private void hideHomeButton() {
			uiHandler.sendEmptyMessage(MSG_SET_FLOAT_BTN_INVISIBLE);
	}

	/**
	 * Stops the audio switch retries before abandoning focus; returns false when there is no
	 * helper.
	 */
	boolean giveUpAudioFocus() {
		CancelAudioSwitchTimer();
		return mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus();
	}

	/**
	 * Clears the short-loss flag and stops any retries before requesting focus; returns false when
	 * there is no helper.
	 */
	boolean tryToGetAudioFocus() {
		mShortLostFocus = false;
		CancelAudioSwitchTimer();
		return mAudioFocusHelper != null && mAudioFocusHelper.requestFocus(false);
	}

	/**
	 * Set on the first transient focus loss. A second transient loss while it is set is treated as
	 * long and does not restart the retries; regaining focus or a new request clears it.
	 */
	boolean mShortLostFocus = false;
	/**
	 * The first message is sent at once, and each later one is scheduled by uiHandler one second
	 * after the previous one.
	 */
	private void StartAudioSwitchTimer() {
		mTimeoutCountdown = 0;
		uiHandler.sendEmptyMessage(MSG_AUDIO_SWITCH);
	}
	private void CancelAudioSwitchTimer() {
		mTimeoutCountdown = 0;
		uiHandler.removeMessages(MSG_AUDIO_SWITCH);
	}
	@Override
	public void onGainedAudioFocus() {
		if(OPconnection == true){
			if(mShortLostFocus){
				JK_Log.GeneralLog_v(TAG,"onGainedAudioFocus()",DEBUG);
				mShortLostFocus = false;
					CancelAudioSwitchTimer();
			}else{
				JK_Log.GeneralLog_v(TAG,"onGainedAudioFocus()",DEBUG);
			}
		}
	}

	@Override
	public void onLostAudioFocus(boolean canDuck, boolean canPause) {
		if(OPconnection == true){
			if(Utils.isCallActive(this)){
				//focus lost because of a call
				return;
			}

			if(canDuck|| canPause){
				if(mShortLostFocus){
					JK_Log.GeneralLog_v(TAG,"onLostAudioFocus() Long",DEBUG);
				}else{
					mShortLostFocus = true;
					JK_Log.GeneralLog_v(TAG,"onLostAudioFocus() Short",DEBUG);
					StartAudioSwitchTimer();
				}
			}else{
				JK_Log.GeneralLog_v(TAG,"onLostAudioFocus() Long",DEBUG);
			}
		}
		return;
	}
	
	// (re)starts the worker threads and bluetooth if needed
	private void startOpenLink(){
		// Each worker is replaced when its field is null or its thread has ended, so a thread that
		// returned after an interrupt is started again.
		if(thd_msg_snd_qalz==null){
			thd_msg_snd_qalz = new SenderMSGQueueAnalyzerThd();
			thd_msg_snd_qalz.start();
		}else if(thd_msg_snd_qalz!=null){
			if(!thd_msg_snd_qalz.isAlive()){
				thd_msg_snd_qalz = new SenderMSGQueueAnalyzerThd();
				thd_msg_snd_qalz.start();
			}
		}
		
		if(bt_data_qalz==null){
			bt_data_qalz = new BTDataSenderQueueProcessThread();
			bt_data_qalz.start();
		}else if(bt_data_qalz!=null){
			if(!bt_data_qalz.isAlive()){
				bt_data_qalz = new BTDataSenderQueueProcessThread();
				bt_data_qalz.start();
			}
		}
		
		if(thd_msg_rcv_qalz==null){
			thd_msg_rcv_qalz = new ReceiverMSGQueueAnalyzerThd();
			thd_msg_rcv_qalz.start();
		}else if(thd_msg_rcv_qalz!=null){			
			if(!thd_msg_rcv_qalz.isAlive()){
				thd_msg_rcv_qalz = new ReceiverMSGQueueAnalyzerThd();
				thd_msg_rcv_qalz.start();
			}

		}
		// Bluetooth is started only when btolc's state is 0, and the screen is then told -61.
		if(btolc.getOPState()==0){
			btolc.startBT();
			byte[] msg = new byte[2];
			msg[0]=-61;
			MSGQueue.JK_MSGQueueElement MSG=msgsendQueue.createMSGQueueElement((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);				
			SendUI_info(MSG);
		}
		
	}
	/**
	 * For each permit it removes the head of msgsendQueue. With the link up, every element is
	 * converted by cmdctl; with it down, only address-80 elements are. Any other element is
	 * dropped. On -47 one permit goes to the data thread.
	 */
	public class SenderMSGQueueAnalyzerThd extends Thread{
		MSGQueue.JK_MSGQueueElement tempEQ = null;
		DataQueue.JK_DataQueueElement tempDQ = null;
		byte SND_result;
		boolean sph_tag=false;
		

		public void run(){
			setName("SenderMSGQueueAnalyzerThd");
			JK_Log.displayThreadName(Thread.currentThread().getName(),"SenderMSGQueueAnalyzerThd - Processing sender Msg q");
			while(!Thread.currentThread().isInterrupted()){
				try 
				{

					sph_tag = sph_msgsendQ.tryAcquire(1, 50, TimeUnit.MILLISECONDS);

				} catch (InterruptedException e) 
				{
					e.printStackTrace();
					return;
				}
				
				if(!sph_tag){
					continue;
				}else{
					tempEQ= msgsendQueue.removeMSGQueueList(0);
					if(tempEQ == null){
						JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd temp Q = null",DEBUG);

						// Putting the permit back keeps the count matched, so the item it stands
						// for is tried again on the next pass.
						sph_msgsendQ.release();
					}else if(OPconnection){
						SND_result=cmdctl.getCMDsendfunction( datasendQueue, tempEQ.Qaddr, tempEQ);
						if( SND_result==-47 ){
							sph_senddataQ.release();
							JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd sph_senddataQ released",DEBUG);
						}
						else if(SND_result==-46){
							JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd CMD send NULL data",DEBUG);
						}
					}else if(tempEQ.Qaddr == 80){
						SND_result=cmdctl.getCMDsendfunction( datasendQueue, tempEQ.Qaddr, tempEQ);
						if( SND_result==-47 ){
							sph_senddataQ.release();
							JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd sph_senddataQ released",DEBUG);
						}
						else if(SND_result==-46){
							JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd CMD send NULL data",DEBUG);
						}
					}
					tempEQ = null;
				}
			}
		}
	}


	/**
	 * For each permit on btolc.sph_recvdataQ it analyzes one received element into the reused
	 * tempmsgEQ and switches on the result code. A missing element gives result 0, which does
	 * nothing.
	 */
	public class ReceiverMSGQueueAnalyzerThd extends Thread{
		byte result=0;
		MSGQueue.JK_MSGQueueElement tempmsgEQ = new MSGQueue.JK_MSGQueueElement();		//holds the analyzed message received over bluetooth
		byte[] msg = new byte[2];
		byte[] msgsnd = new byte[2];
		DataQueue.JK_DataQueueElement tempDQ;
		String x;
		public void run(){			
			setName("ReceiverMSGQueueAnalyzerThd");
			JK_Log.displayThreadName(Thread.currentThread().getName(),"ReceiverMSGQueueAnalyzerThd- Processing receiver msg q thread");
			while(!Thread.currentThread().isInterrupted()){
				boolean tag=false;
				try 
				{
					tag = btolc.sph_recvdataQ.tryAcquire(1, 50, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					return;
				}
				if(tag==false){
					continue;
				}else{
					tempDQ = btolc.datarecvQueue.removeAvaiableDataQueueList();			
					if(tempDQ == null){
						JK_Log.displaySVData("*****tempDQ init", " tempDQ = null!!!**********",DEBUG);
						result=0;
					}
					else {
						result=cmdctl.AnalyzeCMDrecvfunction(tempmsgEQ, tempDQ,msgsendQueue);
					}
					switch(result){
					case -63:
						OPconnection=false;
						break;
					// On disconnect it gives up focus, clears the flag and empties both queues and
					// their permits, so no stale message is sent on the next link. It resets the
					// stored link MAC and device features, tells the screen -60 and hides the
					// button.
					case -60:
						{
						Status.ext_bt_chg = 0;
						giveUpAudioFocus();
						OPconnection=false;
						JK_Log.displaySVData("receive-itnl_OpenLink_BT_disconnected", "",DEBUG);

						msgsendQueue.clear();									
						datasendQueue.clear();									
						sph_msgsendQ.drainPermits();
						sph_senddataQ.drainPermits();
						
						// These keys are the ones result -80 sets; resetting them means the next
						// connection starts from no features.
						SharedPreferences mSetting_s = getSharedPreferences("Preference", 0);
		        		SharedPreferences.Editor msettingsEditor_s = mSetting_s.edit();
		        		msettingsEditor_s.putString(OPENLINK_MAC, "");	
		        		msettingsEditor_s.putBoolean("Mood Colour", false);	
		        		msettingsEditor_s.putBoolean("BT Audio Switch", false);	
		        		msettingsEditor_s.putBoolean("Tuner List", false);	
		        		msettingsEditor_s.putBoolean("DAB Support", false);	
		        		msettingsEditor_s.putInt("E-Volume", 0);	
		        		msettingsEditor_s.putInt("RGB Colour", 0);	
		        		msettingsEditor_s.putBoolean("Color Preset Support", false);	
		        		msettingsEditor_s.putBoolean("HPF Preset Support", false);	
		        		msettingsEditor_s.putBoolean("LPF Preset Support", false);	
		        		msettingsEditor_s.putBoolean("Clock Sync Support", false);	
		        		msettingsEditor_s.putInt("AOA Support Version", 0);	
		        		msettingsEditor_s.putInt("Passenger Mode Only", 0);	
		        		msettingsEditor_s.putInt("Passenger Mode Source Info Hide", 0);	
		        		msettingsEditor_s.putBoolean("Subwoofer Set Support", false);	
		        		msettingsEditor_s.putBoolean("Subwoofer Speaker Out Support", false);	
		        		msettingsEditor_s.putBoolean("Two/Three Way Support", false);	
		        		msettingsEditor_s.putBoolean("Receiver Model", false);
		        		msettingsEditor_s.putBoolean("Bass Boost Support", false);	
		        		msettingsEditor_s.putBoolean("Loundess Support", false);	
		        		msettingsEditor_s.putBoolean("EQ Bass Ext support", false);	
		        		msettingsEditor_s.putBoolean("Subwoofer PreOut Support", false);	
		        		msettingsEditor_s.putBoolean("SPEAKER SIZE support", false);	
		        		msettingsEditor_s.putBoolean("Cross Over Support", false);	
		        		msettingsEditor_s.putBoolean("DTA Support", false);	
		        		msettingsEditor_s.putBoolean("Car Settings Support", false);	
		        		msettingsEditor_s.putBoolean("Audio Settings Support", false);	
		        		
		        		msettingsEditor_s.apply();
						if(btolc.CheckBTStatus()==-50)
							JK_Log.displaySVData("receive-","bt ON but OP disconnected",DEBUG); 	
						
						msg[0]=-60;
						tempmsgEQ.Qaddr= -95;									//addr is for UI
						tempmsgEQ.Qcat= -95;
						tempmsgEQ.Qcmd= -95;
						tempmsgEQ.Qobjtype= 4;
						tempmsgEQ.Qobj = msg;
						SendUI_info(tempmsgEQ);
						
						hideHomeButton();
						}
						break;
					case -46:
						{
						JK_Log.displaySVData("Service ", "received itnl_BT_state_null",DEBUG);
						byte[] bs = new byte[2];
						bs[0]=-46;
						MSGQueue.JK_MSGQueueElement MSGE=msgsendQueue.createMSGQueueElement((byte)-95,(byte)-95,(byte)-95,(byte)4,bs);
						SendUI_info(MSGE);
						}
						break;
					case -38:
						JK_Log.displaySVData("itnl_OpenLink_BT_accept_disconnected", "received",DEBUG);
						// Listening restarts only when Bluetooth reports -50.
						if(btolc.CheckBTStatus()==-50){
							btolc.start_listen();
						}
						break;
					case -35:
						{
						JK_Log.displaySVData("Service ", "received itnl_OpenLink_connect_failed",DEBUG);
						// Screens learn of connect and socket failures through these two broadcast
						// actions.
						Intent failIntent = new Intent();
						failIntent.setAction("ConnectTCCFailed");
						sendBroadcast(failIntent);
						}
						break;
					case -34:
						{
						JK_Log.displaySVData("Service ", "received itnl_OpenLink_socket_failed",DEBUG);
						Intent failIntent = new Intent();
						failIntent.setAction("ConnectSocketFailed");
						sendBroadcast(failIntent);
						}
						break;
					// Device features, read big-endian from payload bytes 0 to 3 and 4 to 7, so
					// the payload needs at least 8 bytes. Only features that are present are
					// written as true, which is why the disconnect case resets them all. The new
					// values are saved with apply() and a command is then looped back through
					// mBKReceiver.
					case -80:
						{
						// device feature bits
						msg = (byte[]) tempmsgEQ.Qobj;
						SharedPreferences.Editor featureEditor = getSharedPreferences("Preference", 0).edit();
						// Masking with 0xff stops negative bytes from sign-extending, and the
						// shifted parts do not overlap, so + acts as OR. For example, bytes {0, 0,
						// 0x01, 0x76} give 0x176.
						int features = ((msg[0] & 0xff) << 24) + ((msg[1] & 0xff) << 16)
								+ ((msg[2] & 0xff) << 8) + (msg[3] & 0xff);
						int features2 = ((msg[4] & 0xff) << 24) + ((msg[5] & 0xff) << 16)
								+ ((msg[6] & 0xff) << 8) + (msg[7] & 0xff);
						if((features & 2) == 2){
							JK_Log.displaySVData("dev feature-", "bt audio switch is on",DEBUG);
							featureEditor.putBoolean("BT Audio Switch", true);
						}
						if((features & 4) == 4){
							JK_Log.displaySVData("dev feature-", "tuner list is on",DEBUG);
							featureEditor.putBoolean("Tuner List", true);
						}
						if((features & 8) == 8){
							JK_Log.displaySVData("dev feature-", "dab support is on",DEBUG);
							featureEditor.putBoolean("DAB Support", true);
						}
						// Worked with features 0x176: bits 2 and 4 set BT Audio Switch and Tuner
						// List, bit 8 is clear, E-Volume is (0x176 & 0x70) >> 4 = 7 and RGB Colour
						// is (0x176 & 0x380) >> 7 = 2.
						int eVolume = (features & 0x70) >> 4;
						JK_Log.displaySVData("dev feature-", "e vol version " + eVolume,DEBUG);
						Status.ext_bt_chg = eVolume;
						featureEditor.putInt("E-Volume", eVolume);
						if((features2 & 1) == 1){
							JK_Log.displaySVData("dev feature-", "Audio setting version is on",DEBUG);
							featureEditor.putBoolean("Audio Settings Support", true);
						}
						int passModeOnly = (features2 & 0x10) >> 4;
						JK_Log.displaySVData("dev feature-", "Passenger mode only" + passModeOnly,DEBUG);
						Status.pass_mode_only = passModeOnly;
						featureEditor.putInt("Passenger Mode Only", passModeOnly);
						int passSrcInfoHide = (features2 & 0x20) >> 5;
						JK_Log.displaySVData("dev feature-", "Passenger mode source info hide" + passSrcInfoHide,DEBUG);
						Status.pass_src_info_hide = passSrcInfoHide;
						featureEditor.putInt("Passenger Mode Source Info Hide", passSrcInfoHide);
						int rgbColour = (features & 0x380) >> 7;
						JK_Log.displaySVData("dev feature-", "rgb colour version " + rgbColour,DEBUG);
						featureEditor.putInt("RGB Colour", rgbColour);
						int ipodVersion = (features & 0x1c00) >> 10;
						JK_Log.displaySVData("dev feature-", "ipod version " + ipodVersion,DEBUG);
						featureEditor.putInt("iPod Version", ipodVersion);
						if((features & 0x2000) == 0x2000){
							JK_Log.displaySVData("dev feature-", "color preset support is on",DEBUG);
							featureEditor.putBoolean("Color Preset Support", true);
						}
						if((features & 0x4000) == 0x4000){
							JK_Log.displaySVData("dev feature-", "HPF preset support is on",DEBUG);
							featureEditor.putBoolean("HPF Preset Support", true);
						}
						if((features & 0x8000) == 0x8000){
							JK_Log.displaySVData("dev feature-", "LPF preset support is on",DEBUG);
							featureEditor.putBoolean("LPF Preset Support", true);
						}
						if((features & 0x10000) == 0x10000){
							JK_Log.displaySVData("dev feature-", "Clock Sync support is on",DEBUG);
							featureEditor.putBoolean("Clock Sync Support", true);
						}
						int aoaVersion = (features & 0xe0000) >> 17;
						JK_Log.displaySVData("dev feature-", "AOA support version is " + aoaVersion,DEBUG);
						featureEditor.putInt("AOA Support Version", aoaVersion);
						if((features & 0x100000) == 0x100000){
							featureEditor.putBoolean("Subwoofer Set Support", true);
						}
						if((features & 0x200000) == 0x200000){
							featureEditor.putBoolean("Subwoofer Speaker Out Support", true);
						}
						if((features & 0x400000) == 0x400000){
							featureEditor.putBoolean("Two/Three Way Support", true);
						}
						if((features & 0x800000) == 0x800000){
							featureEditor.putBoolean("Receiver Model", true);
						}
						if((features & 0x1000000) == 0x1000000){
							featureEditor.putBoolean("Bass Boost Support", true);
						}
						if((features & 0x2000000) == 0x2000000){
							featureEditor.putBoolean("Loundess Support", true);
						}
						if((features & 0x4000000) == 0x4000000){
							featureEditor.putBoolean("EQ Bass Ext support", true);
						}
						if((features & 0x8000000) == 0x8000000){
							featureEditor.putBoolean("Subwoofer PreOut Support", true);
						}
						if((features & 0x10000000) == 0x10000000){
							featureEditor.putBoolean("SPEAKER SIZE support", true);
						}
						if((features & 0x20000000) == 0x20000000){
							featureEditor.putBoolean("Cross Over Support", true);
						}
						if((features & 0x40000000) == 0x40000000){
							featureEditor.putBoolean("DTA Support", true);
						}
						// 0x80000000 is an int literal equal to Integer.MIN_VALUE, so this tests
						// bit 31.
						if((features & 0x80000000) == Integer.MIN_VALUE){
							featureEditor.putBoolean("Car Settings Support", true);
						}
						featureEditor.apply();
						BroadcastMSGToMe(5258038, new byte[]{0});
						}
						break;
					case -79:
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						break;
					// Hands one permit back to the sender thread.
					case -78:
						sph_msgsendQ.release();
						break;
					case -77:
						break;
					// The link is up. OPconnection is set before AutoStartRemoteControlUI, which
					// checks it. Then focus is requested, the screen is told -76, the connected
					// MAC is stored, and -54 and/or -52 follow when it matches the A2DP or
					// hands-free MAC.
					case -76:
						{
						sph_msgsendQ.release();
						OPconnection=true;
						AutoStartRemoteControlUI();
						tryToGetAudioFocus();

						JK_Log.displaySVData("OPlink init"," UI_exist send UI info",DEBUG);

						msg[0]=-76;
						tempmsgEQ.Qaddr = -95;									//addr is for UI
						tempmsgEQ.Qcat = -95;
						tempmsgEQ.Qcmd = -95;
						tempmsgEQ.Qobjtype = 4;
						tempmsgEQ.Qobj = msg;
						SendUI_info(tempmsgEQ);
						
							String connectedmac=btolc.getConnectedOLMac();
							SharedPreferences mSetting = getSharedPreferences("Preference", 0);
							SharedPreferences.Editor msettingsEditor = mSetting.edit();
							msettingsEditor.putString(OPENLINK_MAC, connectedmac);
							msettingsEditor.apply();
							if(connectedmac.equals(mSetting.getString("A2DP_MAC", "1")))	{	//audio
								msg[0]=-54;
								SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
							}
							if(connectedmac.equals(mSetting.getString("HandsFree_MAC", "1")))	{	//handsfree
								msg[0]=-52;
								SendUI_info((byte)-95,(byte)-95,(byte)-95,(byte)4,msg);
							}
						}
						break;
					case -75:
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						sph_msgsendQ.release();
						break;
					// Releases two permits to the sender thread.
					case -73:
						sph_msgsendQ.release();
						sph_msgsendQ.release();
						JK_Log.displaySVData("Error", "Release Msg for Init - 2",DEBUG);
						break;			
					// Forwards the analyzed element, then reuses it to tell the screen the result
					// code itself.
					case -72:
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						msg[0] = -72;
						tempmsgEQ.Qaddr= -95;									//addr is for UI
						tempmsgEQ.Qcat= -95;
						tempmsgEQ.Qcmd= -95;
						tempmsgEQ.Qobjtype= 4;
						tempmsgEQ.Qobj = msg;
						SendUI_info(tempmsgEQ);
						break;
					case -71:
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						msg[0] = -71;
						tempmsgEQ.Qaddr= -95;									//addr is for UI
						tempmsgEQ.Qcat= -95;
						tempmsgEQ.Qcmd= -95;
						tempmsgEQ.Qobjtype= 4;
						tempmsgEQ.Qobj = msg;
						SendUI_info(tempmsgEQ);
						JK_Log.displaySVData("Notice-", "UI Load",DEBUG);
						break;
					// Acts only when payload byte 0 is 2, and replies in the same array. Byte 1
					// becomes 4 if the package below is not installed, 0 if its service already
					// runs, and 2 after launching it; in the last case ServiceCheckCount checks
					// again 500 ms later.
					case -70:
						// request to launch Pandora
						msg = (byte[]) tempmsgEQ.Qobj;
						if(msg[0] == 2){
							msg[0] = 2;
							PackageInfo packageInfo;
							try {
								packageInfo = getPackageManager().getPackageInfo("com.pandora.android", 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
								packageInfo = null;
							}
							if(packageInfo == null){
								System.out.println("Not installed");
								msg[1] = 4;
							}else{
								System.out.println("installed");
								if(isRunning("com.pandora.android.PandoraService")){
									msg[1] = 0;
								}else{
									Intent launchIntent = new Intent();
									launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									launchIntent.setClassName("com.pandora.android", "com.pandora.android.Main");
									startActivity(launchIntent);
									msg[1] = 2;
									new Timer().schedule(new ServiceCheckCount(), 500);
								}
							}
							datasendQueue.addDataQueueList((byte)80,(byte)91,(byte)3,2,msg);
							sph_senddataQ.release();
						}
						break;
					case -69:
						// Clock sync is off unless "Preference_ClockAutoSync" is set. Time.weekDay
						// counts 0 to 6, so Wednesday 14:05:09 is sent as {3, 14, 5, 9}. When sync
						// is off, a different command is looped back instead.
						if(android.preference.PreferenceManager.getDefaultSharedPreferences(mJK_BKService).getBoolean("Preference_ClockAutoSync", false)){
							Time time = new Time();
							time.setToNow();
							byte[] clock = new byte[4];
							// Sunday is sent as 7
							byte weekDay = 7;
							if(time.weekDay != 0){
								weekDay = (byte) time.weekDay;
							}
							clock[0] = weekDay;
							clock[1] = (byte) time.hour;
							clock[2] = (byte) time.minute;
							clock[3] = (byte) time.second;
							BroadcastMSGToMe(5258037, clock);
						}else{
							BroadcastMSGToMe(5258039);
						}
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						break;
					case -68:
						// Focus is requested before the element is forwarded.
						if(tempmsgEQ != null){
							tryToGetAudioFocus();
							SendUI_info(tempmsgEQ);
						}
						break;
					case -67:
						// Loops a command back through mBKReceiver, then forwards the analyzed
						// element.
						BroadcastMSGToMe(5258039);
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						break;
					case -66:
						BroadcastMSGToMe(5258002);
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						break;
					case -65:
						if(tempmsgEQ != null){
							SendUI_info(tempmsgEQ);
						}
						break;
					// These equal (byte)0xE1 and (byte)0xE2, the cmdid values SendUI_info_settings
					// expects.
					case -31:
					case -30:
						if(tempmsgEQ != null){
							SendUI_info_settings(tempmsgEQ, result);
						}
						break;
					// These equal (byte)0xE3 to (byte)0xEC, the range SendUI_response handles.
					case -29:
					case -28:
					case -27:
					case -26:
					case -25:
					case -24:
					case -23:
					case -22:
					case -21:
					case -20:
						if(tempmsgEQ != null){
							SendUI_response(tempmsgEQ, result);
						}
						break;
					default:
						break;
					}
				}
				// Clears the reused element after each pass, so a later result that forwards it
				// unchanged sends nothing, because SendUI_info drops all-zero elements.
				tempmsgEQ.SetValue((byte)0, (byte)0, (byte)0, (byte)0, null);
			}
		}
	}

	/**
	 * Profile 1 is BluetoothProfile.HEADSET and 2 is BluetoothProfile.A2DP. The A2DP_MAC stored
	 * here is what mBKReceiver and result -76 compare the link MAC against.
	 */
	private void setupProfileListener() {
		if (Build.VERSION.SDK_INT >= 11) {
			mProfileListener = new BluetoothProfile.ServiceListener() {
				public void onServiceConnected(int profile,
						BluetoothProfile proxy) {
					if(profile == 1){	//headset (hands-free)
						mBluetoothHeadset = (BluetoothHeadset) proxy;
						Intent it = new Intent("Status HandsFree");
						it.putExtra("Status_HandsFree", false);
						
						// The broadcast carries true when at least one hands-free device is
						// connected. "HandsFree" is set true in that case and is not set false
						// here.
						List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();
						for(BluetoothDevice device: deviceList){
							editor.putBoolean("HandsFree", true);
							editor.apply();
							it.putExtra("Status_HandsFree", true);
						}

						sendBroadcast(it);
					}

					if(profile == 2){	//A2DP (audio)
						mBluetoothA2dp = (BluetoothA2dp) proxy;
						SharedPreferences mSetting = getSharedPreferences("Preference", 0);
		        		SharedPreferences.Editor msettingsEditor = mSetting.edit();
						List<BluetoothDevice> deviceList = mBluetoothA2dp.getConnectedDevices();
						// With several A2DP devices connected, the last one listed is the address
						// kept.
						for(BluetoothDevice device: deviceList){
							msettingsEditor.putString("A2DP_MAC", device.getAddress());
							msettingsEditor.apply();
						}

					}
				}

				public void onServiceDisconnected(int profile) {
					if(profile == 1){
						mBluetoothHeadset = null;
					}
					// Losing the A2DP proxy empties A2DP_MAC, so no link MAC matches it until the
					// proxy reconnects.
					if(profile == 2){
						mBluetoothA2dp = null;
						SharedPreferences mSetting = getSharedPreferences("Preference", 0);
						SharedPreferences.Editor msettingsEditor = mSetting.edit();
						msettingsEditor.putString("A2DP_MAC", "");
		        		msettingsEditor.apply();
					}
				}
			};
		}
	}
	/**
	 * Returns null, so the service can be started but not bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	
}
