/*
 * Runs as a sticky background service that connects the app's screens to a Bluetooth link driven
 * by btolc. Commands arrive as broadcasts to mBKReceiver, which puts them in msgsendQueue.
 * SenderMSGQueueAnalyzerThd encodes each one into datasendQueue through cmdctl, and
 * BTDataSenderQueueProcessThread sends those frames once btolc grants an ACK permit.
 * ReceiverMSGQueueAnalyzerThd takes incoming frames from btolc, decodes them with cmdctl and
 * broadcasts the results to the UI and the settings screens; it also keeps the OPconnection flag,
 * the device feature preferences and audio focus up to date. Counting semaphores hand work from
 * one stage to the next, and onCreate must run before the static helpers can broadcast anything.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.services;

import android.annotation.TargetApi;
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
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bugsense.trace.BugSenseHandler;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.RemoteMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.TimeAllignmentActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.interfaces.MusicFocusableCallback;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_CMDControl;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.DataQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BTOpenLinkCom;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.MSGQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AppVersion;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioFocusHelper;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.FloatButtonLinearLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Implements MusicFocusableCallback so that the AudioFocusHelper created in onCreate can report
 * focus changes back through onGainedAudioFocus and onLostAudioFocus.
 */
public class JK_BKService extends Service implements
        MusicFocusableCallback {

    /**
     * Compile-time switch; when true, onCreate starts a BugSense session with APIKEY before doing
     * anything else.
     */
    private static final boolean BUGSENSE = true;
    /**
     * Passed as the flag argument of the JK_Log calls throughout the class.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "JK_BKService";
    /**
     * Holds encoded frames waiting for the Bluetooth link. It is filled by cmdctl in the sender
     * thread and directly by ServiceCheckCount and the -70 case, and drained by
     * BTDataSenderQueueProcessThread. An entry is only picked up when a matching sph_senddataQ
     * permit is released; otherwise it waits for a later permit.
     */
    private final DataQueue datasendQueue = new DataQueue();
    /**
     * Commands queued by mBKReceiver for the sender thread, which always takes index 0 first. It
     * also builds the UI notice elements through createMSGQueueElement, and it is cleared when the
     * link drops.
     */
    public MSGQueue msgsendQueue = new MSGQueue();
    /**
     * Fair semaphore that starts with zero permits; the sender thread takes one permit per
     * command. mBKReceiver releases a permit only while a thread is waiting on it. The receiver
     * thread releases one after the results -76, -75 and -78, and two after -73, so the pace of
     * outgoing commands follows the replies from the device.
     */
    public Semaphore sph_msgsendQ;
    public Context BKcontext;
    /**
     * Encodes queued commands into datasendQueue and decodes received frames into tempmsgEQ; its
     * byte return codes drive the switch statements in the worker threads.
     */
    JK_CMDControl cmdctl = new JK_CMDControl();
    private JK_BTOpenLinkCom btolc;
    /**
     * A single intent reused for every UI broadcast. Its extras persist between sends, so any key
     * that a later call does not set keeps the value from the earlier call.
     */
    private Intent BK_t;// sendbroadcast Intent
    private SharedPreferences prefs;
    private AudioManager mAudioManager;
    /**
     * Set when focus is lost briefly, or with ducking allowed, while the link is up. It keeps a
     * second short loss from restarting the audio switch loop. It is cleared when focus comes back
     * or is requested again.
     */
    boolean mShortLostFocus = false;
    private ComponentName mRemoteControlResponder;
    private BroadcastReceiver mBattMonitorReceiver;
    private AudioFocusHelper mAudioFocusHelper;
    private SharedPreferences.Editor editor;
    /**
     * Loaded from the default preferences in onCreate, defaulting to true, and overwritten later
     * by the third byte of a -95/-95/-94 broadcast.
     */
    private boolean Setting_AppLink = false;
    /**
     * Static handle to the running instance. It is set at the start of onCreate and cleared in
     * onDestroy. The static helpers and the handler use it as their Context, and broadcastMSGToMe
     * drops its message while it is null.
     */
    private static JK_BKService mJK_BKService;
    /**
     * One reusable broadcast intent per settings screen, built once in onCreate.
     * sendUIInfoSettings and sendUIResponse choose among them by the result code from cmdctl, and
     * like BK_t they keep their old extras between sends.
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
    /**
     * Static link state. It is set true only by result -76 and set false by -63, by -60, in
     * onCreate and in onDestroy. It gates command encoding, the UI auto start, the focus callbacks
     * and the replies to UI queries.
     */
    private static boolean OPconnection; //flag open link status
    /**
     * Key in the private Preference file under which the -76 case stores the connected link MAC;
     * the -60 case clears it to an empty string.
     */
    public final static String OPENLINK_MAC = "OpenLink_MAC";
    public static final String APIKEY = "YOUR_BUGSENSE_API_KEY";
    /**
     * One permit per datasendQueue entry that is ready for the Bluetooth sender. It is drained on
     * disconnect and in onDestroy, so no permit left over from earlier frees an old entry.
     */
    private Semaphore sph_senddataQ;

    /**
     * Worker threads for the three pipeline stages. startOpenLink recreates any of them that is
     * null or has finished, and onDestroy interrupts and joins each one.
     */
    private SenderMSGQueueAnalyzerThd thd_msg_snd_qalz = null;
    private ReceiverMSGQueueAnalyzerThd thd_msg_rcv_qalz = null;
    private BTDataSenderQueueProcessThread bt_data_qalz = null;

    /**
     * Profile proxies are assigned only by the mProfileListener callbacks, reset to null when a
     * profile disconnects, and closed in onDestroy.
     */
    private BluetoothHeadset mBluetoothHeadset = null;
    private BluetoothA2dp mBluetoothA2dp = null;
    private BluetoothProfile.ServiceListener mProfileListener = null;

    /**
     * Message codes for uiHandler; the float button codes change the button's visibility and
     * MSG_AUDIO_SWITCH drives the repeating audio switch command.
     */
    private static final int MSG_SET_FLOAT_BTN_VISIBLE = 0;//Shows Float Home Button, if ui is not running
    private static final int MSG_SET_FLOAT_BTN_INVISIBLE = 1;

    private static final int MSG_AUDIO_SWITCH = 10;

    private static final FloatButtonLinearLayout mSystemUI = null;

    /**
     * Counts the audio switch sends. It is reset to 0 by StartAudioSwitchTimer and
     * CancelAudioSwitchTimer and raised by sendAudioSwitchCmd, which ends the loop once the count
     * reaches 10.
     */
    static int mTimeoutCountdown;

    /**
     * Created with the no-argument constructor while the service is being constructed, so it runs
     * on the main thread's looper. It keeps float button changes, the repeating audio switch
     * message and the delayed BTStatusCheckCount retries on that one thread.
     */
    private final Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_FLOAT_BTN_VISIBLE:
                    if (mSystemUI != null) {
                        // Reads both float button preferences through the static instance; each
                        // one defaults to true when absent.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mJK_BKService);
                        Boolean mFloatHomePref = prefs.getBoolean("Preference_FloatHome", true);
                        Boolean mFloatMusicPref = prefs.getBoolean("Preference_FloatMusic", true);
                    }
                    break;
                case MSG_SET_FLOAT_BTN_INVISIBLE:
                    //Check if Floating Button is visible, then hide
                    if (mSystemUI != null) {
                        mSystemUI.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_AUDIO_SWITCH:
                    // Repeat the audio switch command every second until the countdown runs out
                    if (sendAudioSwitchCmd()) {
                        // Re-posting only while sendAudioSwitchCmd returns true gives ten sends in
                        // all: one right away from StartAudioSwitchTimer, then one per second,
                        // with the last about nine seconds in. CancelAudioSwitchTimer removes a
                        // pending repeat.
                        uiHandler.sendEmptyMessageDelayed(MSG_AUDIO_SWITCH, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Becomes true on ACTION_UI_STARTED. It goes back to false only when setRemoteControlUIStarted
     * runs 500 ms after ACTION_UI_EXITED, and a new start before then cancels that change.
     */
    private static boolean mRemoteControlUILoaded;


    /**
     * At most one pending exit timer; cancelUIStatusUpdateTimer discards it before a new one is
     * created.
     */
    private static Timer mUIStatusUpdateTimer;

    /**
     * Actions that sendIntentUIState delivers through startService; onStartCommand handles them.
     */
    private static final String ACTION_UI_STARTED = "JK_BKService.action.UI_STARTED";
    private static final String ACTION_UI_EXITED = "JK_BKService.action.UI_EXITED";


    public static boolean getOPconnectionStatus() {
        return OPconnection;
    }

    /**
     * Compares the package of the top activity in the first task returned by getRunningTasks with
     * this app's package, ignoring case. Any exception, such as one from an empty task list, gives
     * false.
     */
    public static boolean isUIRunningAndActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        try {
            ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
            return componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName());

        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getUIState() {
        return mRemoteControlUILoaded;
    }

    /**
     * Lets activities report their lifecycle to onStartCommand; this also creates the service if
     * it is not yet running. startService returns null when the service cannot be found, and that
     * maps to false.
     */
    public static boolean sendIntentUIState(Context context, boolean started) {
        Intent intent = new Intent(context, JK_BKService.class);
        if (started) {
            intent.setAction(ACTION_UI_STARTED);
        } else {
            intent.setAction(ACTION_UI_EXITED);
        }
        return context.startService(intent) == null ? false : true;
    }

    /**
     * Sends cmdKey 5258035 (0x503B33) to mBKReceiver, which splits it into address 80, category 59
     * and command 51 and queues it because 59 is above 1. Returns whether fewer than ten sends
     * have been made; after the tenth call the count is 10, the result is false and the loop
     * stops.
     */
    private static boolean sendAudioSwitchCmd() {
        broadcastMSGToMe(5258035, new byte[]{1});
        JK_Log.GeneralLog_v(TAG, "AudioSwitchTimer Sending AUDIOSW_SHORT", DEBUG);
        mTimeoutCountdown++;
        return (mTimeoutCountdown < 10);
    }

    /**
     * Sends a command back into this service's own mBKReceiver, so it goes through the same
     * queueing path as commands from other components. A null content array sends nothing, and
     * nothing is sent while the service instance is null.
     */
    private static void broadcastMSGToMe(int cmdID, byte[] content) {
        Intent intent = new Intent("android.jvc.bkservice");
        if (content != null) {
            intent.putExtra("CMDKEY", cmdID);
            intent.putExtra("OBJCONTENT", content);
            if (mJK_BKService != null) {
                mJK_BKService.sendBroadcast(intent);
            }
        }
    }

    /**
     * Same route with an empty byte array as payload, for commands that carry no data. Only a
     * missing service instance stops it.
     */
    private static void broadcastMSGToMe(int cmdID) {

        Intent intent = new Intent("android.jvc.bkservice");
        //Make this empty.
        byte[] content = {};
        intent.putExtra("CMDKEY", cmdID);
        intent.putExtra("OBJCONTENT", content);
        if (mJK_BKService != null) {
            mJK_BKService.sendBroadcast(intent);
        }
    }

    /**
     * Cancels and purges the pending exit timer and drops the reference. A cancelled Timer cannot
     * schedule again, so onStartCommand creates a new one each time.
     */
    private void cancelUIStatusUpdateTimer() {
        if (mUIStatusUpdateTimer != null) {
            mUIStatusUpdateTimer.cancel();
            mUIStatusUpdateTimer.purge();
            mUIStatusUpdateTimer = null;
        }
    }

    /**
     * Handles the UI started / exited actions sent through startService
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; there is no action to
        // handle then.
        if (intent == null) return START_STICKY;

        final String action = intent.getAction();
        if (action != null) {

            if (action.equals(ACTION_UI_STARTED)) {
                // A start that arrives within 500 ms of an exit cancels the pending timer, so a
                // quick hand-over between activities never marks the UI as unloaded or shows the
                // home button.
                cancelUIStatusUpdateTimer();
                hideHomeButton();
                mRemoteControlUILoaded = true;

            } else if (action.equals(ACTION_UI_EXITED)) {

                //Cancel any old timer and start new timer
                cancelUIStatusUpdateTimer();
                // setRemoteControlUIStarted runs once, 500 ms later, on the Timer's own thread; it
                // touches the UI only through uiHandler.
                mUIStatusUpdateTimer = new Timer();
                mUIStatusUpdateTimer.schedule(new setRemoteControlUIStarted(), 500);
            }
        }
        return START_STICKY;
    }


    /**
     * Overriding the Standard Service ONCREATE method
     * Initiate service intents, managers, preferences, initiate threads
     */
    @Override
    public void onCreate() {
        // Sets up in order: the static instance, crash reporting, the profile proxies, preferences
        // and audio focus, btolc, the semaphores, the receivers, the broadcast intents and the
        // sender thread, and finally Bluetooth start-up. The semaphores and intents must exist
        // before the receivers and threads that use them are started.
        super.onCreate();

        //Make this service globally available
        mJK_BKService = JK_BKService.this;

        JK_Log.GeneralLog_v(TAG, "JK_BKService onCreate", DEBUG);

        if (BUGSENSE) {
            BugSenseHandler.initAndStartSession(getBaseContext(), APIKEY);
            BugSenseHandler.setLogging(100, "*:W");
        }

        // getDefaultAdapter returns null on devices without Bluetooth. The exception that follows
        // is caught below, as is a missing profile, and the affected proxy fields stay null.
        BluetoothAdapter bkbot = BluetoothAdapter.getDefaultAdapter();
        // Must run before getProfileProxy so that a non-null listener is passed in.
        setupProfileListener();
        try {
            bkbot.getProfileProxy(this, mProfileListener, BluetoothProfile.HEADSET);
            bkbot.getProfileProxy(this, mProfileListener, BluetoothProfile.A2DP);
        } catch (Exception e) {
            //This device does not support A2DP or Hands Free
        }

        // editor writes to the default preferences, while the link and feature keys elsewhere in
        // the class go to the private file named Preference.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // Set no open link connecting
        OPconnection = false;

        //Initialize Change Audio Focus
        mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.bottomMargin = 0;
        params.topMargin = 0;
        btolc = new JK_BTOpenLinkCom();
        // Renames every live thread named mListenConnectThread to mStopThread before btolc.init.
        // Only the names change; nothing here stops those threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("mListenConnectThread")) {
                t.setName("mStopThread");
            }
        }
        // Both start with zero permits, so nothing moves until a command is queued or a reply
        // releases one.
        sph_msgsendQ = new Semaphore(0, true);
        sph_senddataQ = new Semaphore(0, true);

        //Register the BroadCast for Intent Filters
        IntentFilter filter = new IntentFilter("android.jvc.bkservice");
        // Gets commands sent with the service's own action, both from other components and from
        // broadcastMSGToMe. It is registered as not exported, so broadcasts from other apps are
        // not delivered. It runs on the main thread.
        ContextCompat.registerReceiver(this, mBKReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("ConnectBTDevice");
        filter1.addAction("OpenLinkDisconnect");
        // Separate receiver for the connect and disconnect requests, which go straight to btolc
        // instead of through the command queue.
        ContextCompat.registerReceiver(this, mReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);

        // BK_t carries every UI notice; the intents below serve the settings screens through
        // sendUIInfoSettings and sendUIResponse.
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
        BKcontext = JK_BKService.this;
        Setting_AppLink = prefs.getBoolean(
                "Preference_JVC_AppLink", true);
        JK_Log.displaySVData(TAG, "Setting_AppLink:" + Setting_AppLink, DEBUG);

        JK_Log.displaySVData("JK_Serivce", "On Create - start service", DEBUG);
        //Starting the thread to process preparing commands
        thd_msg_snd_qalz = new SenderMSGQueueAnalyzerThd();
        thd_msg_snd_qalz.start();

        // btolc.init has to run before ServiceBTStart, which asks btolc for its status.
        btolc.init();
        ServiceBTStart();
        AppVersion.init(this);
    }

    /**
     * Overriding the Standard Service ONDESTROY method
     * Release profile proxies and receivers, stop threads
     */
    @Override
    public void onDestroy() {
        // Tears down in roughly the reverse order of onCreate. The static instance goes first so
        // the static helpers stop broadcasting, and the threads go last, after Bluetooth is
        // stopped.
        super.onDestroy();
        mJK_BKService = null;
        JK_Log.GeneralLog_v(TAG, "JK_BKService onDestroy", DEBUG);
        BluetoothAdapter bkbot = BluetoothAdapter.getDefaultAdapter();
        // A proxy is non-null only if its profile connected through the listener; closing it
        // releases that profile binding.
        if (mBluetoothHeadset != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bkbot.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        }
        if (mBluetoothA2dp != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bkbot.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
        }
        FloatButtonLinearLayout fb = new FloatButtonLinearLayout(this);
        // The floating home button is removed through a new FloatButtonLinearLayout built here.
        fb.RemoveHomeButton();
        OPconnection = false;

        // Each receiver is set to null after it is unregistered, and the null check keeps a second
        // pass from unregistering it again.
        if (mBKReceiver != null) {
            unregisterReceiver(mBKReceiver);
            mBKReceiver = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        unRegisterBattReceiver();

        if (mAudioManager != null) {
            mAudioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder);
            mAudioManager = null;
        }

        // Bluetooth stops before the queues are drained. Draining the permits keeps the worker
        // threads from picking up one more item while they are being stopped.
        btolc.stopBT();

        sph_msgsendQ.drainPermits();
        sph_senddataQ.drainPermits();

        /*Thread Stopping*/
        if (thd_msg_snd_qalz != null) {
            thd_msg_snd_qalz.interrupt();
            try {
                thd_msg_snd_qalz.join(2000);//Wait 2 second to die.
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thd_msg_snd_qalz = null;
        }
        if (thd_msg_rcv_qalz != null) {
            thd_msg_rcv_qalz.interrupt();
            try {
                thd_msg_rcv_qalz.join(2000); //Wait 2 second to die.
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thd_msg_rcv_qalz = null;
        }
        if (bt_data_qalz != null) {
            bt_data_qalz.interrupt();
            try {
                bt_data_qalz.join(2000);//Wait 2 second to die.
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bt_data_qalz = null;
        }
        JK_Log.GeneralLog_v(TAG, "JK_BKService onDestroy END", DEBUG);
    }

    /**
     * Returns null, so binding is refused; components reach the service only through startService
     * and broadcasts.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Methods helping to show or hide the Floating home Button
     */
    private void showHomeButton() {
        //Have to check if JK remote UI is running?
        if (isUIRunningAndActive(JK_BKService.this) == false && getOPconnectionStatus() == true) {
            // Asks the handler to show the button only when this app's task is not in front and
            // the link is up; it is called from the exit timer 500 ms after the UI leaves.
            uiHandler.sendEmptyMessage(MSG_SET_FLOAT_BTN_VISIBLE);
        }
    }

    private void hideHomeButton() {

        // Goes through uiHandler so that the view change runs on the main thread even when the
        // receiver thread calls it after a disconnect.
        uiHandler.sendEmptyMessage(MSG_SET_FLOAT_BTN_INVISIBLE);
    }

    /**
     * Start BT after verifying the BT status
     */
    private void ServiceBTStart() {

        // Acts on btolc.CheckBTStatus. -63 tells the UI -46 and shows a toast. -50 starts
        // Bluetooth if the OP state is 0, starts the data sender and receiver threads if they are
        // missing, and tells the UI -61. -49 or -48 retries after 2 seconds, and -47 tells the UI
        // -62. Any other status does nothing. Each notice is a two-byte array with the code in
        // byte 0, sent with address, category and command -95 and object type 4.
        byte status = btolc.CheckBTStatus();

        if (status == -63) {
            // Bluetooth cannot be used
            byte[] content = new byte[2];
            content[0] = -46;
            MSGQueue.JK_MSGQueueElement msgEQ_tmp = msgsendQueue.createMSGQueueElement((byte) -95, (byte) -95, (byte) -95, (byte) 4, content);
            sendUIInfo(msgEQ_tmp);
            // Toast needs a looper thread. ServiceBTStart runs from onCreate, from the handler
            // retry and from mBKReceiver, and all of these are on the main thread.
            Toast.makeText(getApplicationContext(), "Bluetooth Not Working!\n Quit!", Toast.LENGTH_SHORT).show();
        } else if (status == -50) {

            if (btolc.getOPState() == 0) {
                btolc.startBT();
            }

            if (bt_data_qalz == null) {
                bt_data_qalz = new BTDataSenderQueueProcessThread();
                bt_data_qalz.start();
            }
            if (thd_msg_rcv_qalz == null) {
                thd_msg_rcv_qalz = new ReceiverMSGQueueAnalyzerThd();
                thd_msg_rcv_qalz.start();
            }
            byte[] content = new byte[2];
            content[0] = -61;
            MSGQueue.JK_MSGQueueElement msgEQ_tmp = msgsendQueue.createMSGQueueElement((byte) -95, (byte) -95, (byte) -95, (byte) 4, content);
            sendUIInfo(msgEQ_tmp);

        } else if (status == -49 || status == -48) {
            // Check the status again after two seconds
            uiHandler.postDelayed(new BTStatusCheckCount(), 2000);
        } else if (status == -47) {
            byte[] content = new byte[2];
            content[0] = -62;
            MSGQueue.JK_MSGQueueElement msgEQ_tmp = msgsendQueue.createMSGQueueElement((byte) -95, (byte) -95, (byte) -95, (byte) 4, content);
            sendUIInfo(msgEQ_tmp);
        }
    }

    /**
     * Message Broad caster to send message to UI /JVCREciever
     *
     * @param x- MES QUEUE ELEMENT
     */
    private void sendUIInfo(MSGQueue.JK_MSGQueueElement x) {

        // An element whose address, category and command are all zero is never broadcast. The
        // object is attached by object type: 4 as a byte array, 2 as an int array, 5 as a string,
        // and 6 and 7 as the two UIControlParameter types. Any other type, or a null object,
        // leaves the previous OBJCONTENT in BK_t.
        if (x.Qaddr == 0 && x.Qcat == 0 && x.Qcmd == 0) {
            return;
        }

        BK_t.putExtra("SNDID", x.Qaddr);
        BK_t.putExtra("CATID", x.Qcat);
        BK_t.putExtra("CMDID", x.Qcmd);
        BK_t.putExtra("OBJTYPE", x.Qobjtype);
        if (x.Qobj != null) {
            if (x.Qobjtype == 4)
                BK_t.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            if (x.Qobjtype == 2)
                BK_t.putExtra("OBJCONTENT", (int[]) x.Qobj);
            if (x.Qobjtype == 5)
                BK_t.putExtra("OBJCONTENT", (String) x.Qobj);
            if (x.Qobjtype == 6)
                BK_t.putExtra("OBJCONTENT", (UIControlParameter.MusicTypeFile) x.Qobj);
            if (x.Qobjtype == 7)
                BK_t.putExtra("OBJCONTENT", (UIControlParameter.TOCInfo) x.Qobj);
        }
        sendBroadcast(BK_t);
    }

    /**
     * Second method which is overloaded for sending message to UI
     */
    private void sendUIInfo(byte sndid, byte catid, byte cmdid, byte objtype,
                            byte[] objcontent) {

        // Same broadcast for callers that hold the raw fields; the byte array is attached every
        // time, even when it is null.
        if (sndid == 0 && catid == 0 && cmdid == 0) {
            return;
        }

        BK_t.putExtra("SNDID", sndid);
        BK_t.putExtra("CATID", catid);
        BK_t.putExtra("CMDID", cmdid);
        BK_t.putExtra("OBJTYPE", objtype);
        BK_t.putExtra("OBJCONTENT", objcontent);
        sendBroadcast(BK_t);
    }

    /**
     * Shared data to Recivers across application
     */
    private void sendUIInfoSettings(MSGQueue.JK_MSGQueueElement x, byte result) {

        // Routes settings results: -31 goes out on settings_intent, -30 on preseteq_intent, and
        // any other code is dropped. Only object type 4 attaches a payload; otherwise the intent's
        // earlier OBJCONTENT stays.
        if (x.Qaddr == 0 && x.Qcat == 0 && x.Qcmd == 0) {
            return;
        }
        if (result == -31) {
            settings_intent.putExtra("SNDID", x.Qaddr);
            settings_intent.putExtra("CATID", x.Qcat);
            settings_intent.putExtra("CMDID", x.Qcmd);
            settings_intent.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    settings_intent.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }

            sendBroadcast(settings_intent);
        } else if (result == -30) {
            preseteq_intent.putExtra("SNDID", x.Qaddr);
            preseteq_intent.putExtra("CATID", x.Qcat);
            preseteq_intent.putExtra("CMDID", x.Qcmd);
            preseteq_intent.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    preseteq_intent.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(preseteq_intent);
        }

    }

    /**
     * Maps each result code to one intent: -29 fadbal_intent, -28 hpflpf_intent, -27
     * customeq_intent, -26 color_intent, -25 sound_effect, -24 subwoofer_effect, -23
     * time_allignment, -22 car_settings, -21 speaker_settings and -20 x_over. The tests run top to
     * bottom, so the first -22 branch is the one that handles that code. Codes outside this set
     * send nothing.
     */
    private void sendUIResponse(MSGQueue.JK_MSGQueueElement x, byte result) {

        if (x.Qaddr == 0 && x.Qcat == 0 && x.Qcmd == 0) {
            return;
        }
        if (result == -29) {
            fadbal_intent.putExtra("SNDID", x.Qaddr);
            fadbal_intent.putExtra("CATID", x.Qcat);
            fadbal_intent.putExtra("CMDID", x.Qcmd);
            fadbal_intent.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    fadbal_intent.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(fadbal_intent);


        } else if (result == -28) {
            hpflpf_intent.putExtra("SNDID", x.Qaddr);
            hpflpf_intent.putExtra("CATID", x.Qcat);
            hpflpf_intent.putExtra("CMDID", x.Qcmd);
            hpflpf_intent.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    hpflpf_intent.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(hpflpf_intent);

        } else if (result == -27) {
            customeq_intent.putExtra("SNDID", x.Qaddr);
            customeq_intent.putExtra("CATID", x.Qcat);
            customeq_intent.putExtra("CMDID", x.Qcmd);
            customeq_intent.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    customeq_intent.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(customeq_intent);

        } else if (result == -26) {
            color_intent.putExtra("SNDID", x.Qaddr);
            color_intent.putExtra("CATID", x.Qcat);
            color_intent.putExtra("CMDID", x.Qcmd);
            color_intent.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    color_intent.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(color_intent);

        } else if (result == -25) {
            sound_effect.putExtra("SNDID", x.Qaddr);
            sound_effect.putExtra("CATID", x.Qcat);
            sound_effect.putExtra("CMDID", x.Qcmd);
            sound_effect.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    sound_effect.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(sound_effect);

        } else if (result == -24) {
            subwoofer_effect.putExtra("SNDID", x.Qaddr);
            subwoofer_effect.putExtra("CATID", x.Qcat);
            subwoofer_effect.putExtra("CMDID", x.Qcmd);
            subwoofer_effect.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    subwoofer_effect.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(subwoofer_effect);

        } else if (result == -22) {
            car_settings.putExtra("SNDID", x.Qaddr);
            car_settings.putExtra("CATID", x.Qcat);
            car_settings.putExtra("CMDID", x.Qcmd);
            car_settings.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    car_settings.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(car_settings);

        } else if (result == -23) {
            time_allignment.putExtra("SNDID", x.Qaddr);
            time_allignment.putExtra("CATID", x.Qcat);
            time_allignment.putExtra("CMDID", x.Qcmd);
            time_allignment.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                // Object type 4 normally holds a byte array. If it holds an int array instead, the
                // cast throws ClassCastException and the catch attaches it as an int array. Other
                // object types attach nothing.
                try {
                    if (x.Qobjtype == 4)
                        time_allignment.putExtra("OBJCONTENT", (byte[]) x.Qobj);
                } catch (Exception e) {
                    time_allignment.putExtra("OBJCONTENT", (int[]) x.Qobj);
                }
            }
            sendBroadcast(time_allignment);


        } else if (result == -21) {
            speaker_settings.putExtra("SNDID", x.Qaddr);
            speaker_settings.putExtra("CATID", x.Qcat);
            speaker_settings.putExtra("CMDID", x.Qcmd);
            speaker_settings.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    speaker_settings.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(speaker_settings);

        } else if (result == -22) {
            car_settings.putExtra("SNDID", x.Qaddr);
            car_settings.putExtra("CATID", x.Qcat);
            car_settings.putExtra("CMDID", x.Qcmd);
            car_settings.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    car_settings.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(car_settings);

        } else if (result == -20) {
            x_over.putExtra("SNDID", x.Qaddr);
            x_over.putExtra("CATID", x.Qcat);
            x_over.putExtra("CMDID", x.Qcmd);
            x_over.putExtra("OBJTYPE", x.Qobjtype);
            if (x.Qobj != null) {
                if (x.Qobjtype == 4)
                    x_over.putExtra("OBJCONTENT", (byte[]) x.Qobj);
            }
            sendBroadcast(x_over);
        }
    }


    /**
     * Called on the receiver thread when the link comes up. It acts only when auto launch is on
     * (the default) or the UI is already loaded, and only while the link is up. A loaded UI gets a
     * broadcast; otherwise RemoteMusicPlayerActivity is started, and FLAG_ACTIVITY_NEW_TASK is
     * required to start an activity from a service context.
     */
    private void autoStartRemoteControlUI() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BKcontext);
        Boolean autolaunch = prefs.getBoolean("Preference_AutoLaunch", true);
        if (autolaunch || mRemoteControlUILoaded) {
            if (getOPconnectionStatus()) {
                if (mRemoteControlUILoaded) {
                    //Auto start the User Interface when all conditions are true.
                    sendBroadcast(new Intent("com.renvetro.jkts.jvcremoteapp.openlink.ACTION.startRemoteUI"));
                } else {
                    Intent intent = new Intent(BKcontext, RemoteMusicPlayerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Scans at most 100 running services and matches the full class name exactly. The -70 case and
     * ServiceCheckCount use it to find out whether the external app's service is already up.
     */
    private boolean isRunning(String servicename) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList =
                (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(100);
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo si = (ActivityManager.RunningServiceInfo) serviceList.get(i);
            if (si.service.getClassName().equals(servicename)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Unregisters only if a battery receiver was registered, then drops the reference so that a
     * repeat call does nothing.
     */
    private void unRegisterBattReceiver() {
        if (mBattMonitorReceiver != null) {
            BKcontext.unregisterReceiver(mBattMonitorReceiver);
            mBattMonitorReceiver = null;
        }
    }

    /**
     * When the OPEN LINK is disconnected we have to give up the audio focus
     */
    private boolean giveUpAudioFocus() {
        // Stops any pending audio switch loop before letting go of focus, so a stale repeat cannot
        // fire after the link has dropped. Returns false when there is no helper.
        CancelAudioSwitchTimer();
        return mAudioFocusHelper != null ? mAudioFocusHelper.abandonFocus() : false;
    }

    /**
     * When the OPEN LINK is connected we must request the audio focus
     */
    private boolean tryToGetAudioFocus() {
        // Clears mShortLostFocus so that a later short loss starts a new switch loop, and cancels
        // any running loop before asking the helper for focus.
        mShortLostFocus = false;
        CancelAudioSwitchTimer();
        return mAudioFocusHelper != null ? mAudioFocusHelper.requestFocus(false) : false;
    }

    private void StartAudioSwitchTimer() {
        // The count must be reset before the first message, because sendAudioSwitchCmd stops the
        // loop once the count reaches 10.
        mTimeoutCountdown = 0;
        uiHandler.sendEmptyMessage(MSG_AUDIO_SWITCH);
    }

    private void CancelAudioSwitchTimer() {
        mTimeoutCountdown = 0;
        // Removes only the pending MSG_AUDIO_SWITCH messages; a message that is already being
        // handled still finishes and may post one more repeat.
        uiHandler.removeMessages(MSG_AUDIO_SWITCH);
    }

    @Override
    public void onGainedAudioFocus() {
        // Reacts only while the link is up. Getting focus back after a short loss ends the audio
        // switch loop early, before all ten sends; any other regain is only logged.
        if (getOPconnectionStatus()) {
            if (mShortLostFocus) {
                JK_Log.GeneralLog_v(TAG, "onGainedAudioFocus()", DEBUG);

                mShortLostFocus = false;

                CancelAudioSwitchTimer();
            } else {
                JK_Log.GeneralLog_v(TAG, "onGainedAudioFocus()", DEBUG);
            }
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck, boolean shortDuration) {
        // During an active call nothing changes. A long loss (not short and no ducking) is only
        // logged, and so is any loss while an earlier short loss is still flagged. Any other loss,
        // for example shortDuration true, sets the flag and starts the audio switch loop once.
        if (getOPconnectionStatus()) {
            if (Utils.isCallActive(this)) {
                //Dont stop audio
                return;
            } else if ((!shortDuration && !canDuck) || mShortLostFocus) {
                JK_Log.GeneralLog_v(TAG, "onLostAudioFocus() Long", DEBUG);
            } else {
                //We have lost Focus
                mShortLostFocus = true;

                JK_Log.GeneralLog_v(TAG, "onLostAudioFocus() Short", DEBUG);

                StartAudioSwitchTimer();
            }
        }
    }

    /**
     * Called from mBKReceiver for UI codes -54, -52, -50 and -49. It recreates each worker thread
     * that is missing or has finished, since a finished Thread cannot be started again. Then it
     * starts Bluetooth and tells the UI -61, but only when btolc reports OP state 0.
     */
    private void startOpenLink() {

        if (thd_msg_snd_qalz == null) {
            thd_msg_snd_qalz = new SenderMSGQueueAnalyzerThd();
            thd_msg_snd_qalz.start();
        } else if (thd_msg_snd_qalz.isAlive() == false) {
            thd_msg_snd_qalz = new SenderMSGQueueAnalyzerThd();
            thd_msg_snd_qalz.start();
        }
        if (bt_data_qalz == null) {
            bt_data_qalz = new BTDataSenderQueueProcessThread();
            bt_data_qalz.start();
        } else if (bt_data_qalz.isAlive() == false) {
            bt_data_qalz = new BTDataSenderQueueProcessThread();
            bt_data_qalz.start();
        }
        if (thd_msg_rcv_qalz == null) {
            thd_msg_rcv_qalz = new ReceiverMSGQueueAnalyzerThd();
            thd_msg_rcv_qalz.start();
        } else if (thd_msg_rcv_qalz.isAlive() == false) {
            thd_msg_rcv_qalz = new ReceiverMSGQueueAnalyzerThd();
            thd_msg_rcv_qalz.start();
        }
        if (btolc.getOPState() == 0) {
            btolc.startBT();
            byte[] content = new byte[2];
            content[0] = -61;
            MSGQueue.JK_MSGQueueElement msgEQ_tmp = msgsendQueue.createMSGQueueElement((byte) -95, (byte) -95, (byte) -95, (byte) 4, content);
            sendUIInfo(msgEQ_tmp);
        }
    }

    /**
     * Builds the listener before onCreate passes it to getProfileProxy. Each callback runs when a
     * proxy binds and records which devices are connected at that moment.
     */
    private void setupProfileListener() {
        mProfileListener = new BluetoothProfile.ServiceListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    // The extra starts as false and becomes true if the headset proxy lists at
                    // least one connected device; in that case the HandsFree flag is also written
                    // to the default preferences.
                    Intent intent = new Intent("Status HandsFree");
                    intent.putExtra("Status_HandsFree", false);
                    for (BluetoothDevice device : mBluetoothHeadset.getConnectedDevices()) {
                        editor.putBoolean("HandsFree", true);
                        editor.apply();
                        intent.putExtra("Status_HandsFree", true);
                    }
                    sendBroadcast(intent);
                }
                if (profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                    SharedPreferences.Editor editor =
                            getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
                    // Each connected A2DP device overwrites A2DP_MAC in the Preference file, so
                    // when several are listed, the last one wins. The -76 case and mBKReceiver
                    // compare the link MAC with this value.
                    for (BluetoothDevice device : mBluetoothA2dp.getConnectedDevices()) {

                        editor.putString("A2DP_MAC", device.getAddress());
                        editor.apply();
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = null;
                }
                if (profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = null;
                    SharedPreferences.Editor sharedpreferences =
                            getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();

                    // Clearing the key when the A2DP proxy disconnects keeps an older address from
                    // matching a later link.
                    sharedpreferences.putString("A2DP_MAC", "");
                    sharedpreferences.apply();
                }
            }
        };
    }

    /**
     * Inner class for process MSG QUEUE
     * This collects the message from Queue and pass to CMD Control
     */

    private class SenderMSGQueueAnalyzerThd extends Thread {
        /**
         * First sending stage. It runs until interrupted, takes one sph_msgsendQ permit per
         * command and hands each command to cmdctl. The fields keep the current element and result
         * between steps of the loop.
         */
        byte SND_result;
        MSGQueue.JK_MSGQueueElement tempEQ = null;
        DataQueue.JK_DataQueueElement tempDQ = null;
        boolean sph_tag = false;

        public void run() {
            setName("SenderMSGQueueAnalyzerThd");
            JK_Log.displayThreadName(Thread.currentThread().getName(), "SenderMSGQueueAnalyzerThd - Processing sender Msg q");
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // The 50 ms timeout makes the loop re-check its interrupt flag regularly; an
                    // InterruptedException ends the thread.
                    sph_tag = sph_msgsendQ.tryAcquire(1, 50, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (sph_tag) {
                    tempEQ = msgsendQueue.removeMSGQueueList(0);
                    // A permit that finds no element is given back so it is not lost, and the loop
                    // then tries again at once.
                    if (tempEQ == null) {
                        JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd temp Q = null", DEBUG);
                        sph_msgsendQ.release();
                        continue;
                    }

                    if (getOPconnectionStatus()) {

                        // Only a -47 result releases a sph_senddataQ permit, which lets the
                        // Bluetooth sender pick up the new data. -46 is only logged, and any other
                        // result releases nothing.
                        SND_result = cmdctl.getCMDsendfunction(datasendQueue, tempEQ.Qaddr, tempEQ);
                        if (SND_result == -47) {
                            sph_senddataQ.release();
                            JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd sph_senddataQ released", DEBUG);
                        } else if (SND_result == -46) {
                            JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd CMD send NULL data", DEBUG);
                        }
                    } else if (tempEQ.Qaddr == 80) {
                        // Without an OpenLink connection only address 80 commands are sent

                        SND_result = cmdctl.getCMDsendfunction(datasendQueue, tempEQ.Qaddr, tempEQ);
                        if (SND_result == -47) {
                            sph_senddataQ.release();
                            JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd sph_senddataQ released", DEBUG);
                        } else if (SND_result == -46) {
                            JK_Log.displaySVData("JK_Serivce", "SenderMSGQueueAnalyzerThd CMD send NULL data", DEBUG);
                        }
                    }
                    // Dropping the reference after each command means a later permit that finds an
                    // empty queue cannot reuse this element.
                    tempEQ = null;
                }
            }
        }
    }

    /**
     * on check the Bluetooth Status
     */
    private class BTStatusCheckCount extends TimerTask {
        /**
         * Used as a Runnable through uiHandler.postDelayed for the ServiceBTStart retries; it is
         * never put on a Timer here.
         */
        @Override
        public void run() {
            JK_Log.displaySVData("JK_Serivce", "Running checking", DEBUG);
            ServiceBTStart();
        }
    }

    /**
     * Reports whether the Pandora service is running
     */
    private class ServiceCheckCount extends TimerTask {
        /**
         * Scheduled on its own Timer 500 ms after the -70 case launches the external app. It
         * reports the state [2, 0] if that app's service is running by then, or [2, 3] if it is
         * not. The state is queued with address 80, category 91 and command 3, with its own
         * permit, so it bypasses msgsendQueue and the sender thread.
         */
        byte[] msg = new byte[2];

        public void run() {
            msg[0] = 2;

            if (isRunning("com.pandora.android.PandoraService")) {
                msg[1] = 0;
            } else {
                msg[1] = 3;
            }
            datasendQueue.addDataQueueList((byte) 80, (byte) 91, (byte) 3, 2, msg);
            sph_senddataQ.release();
        }
    }

    /**
     * check the device response,/ recieved commands
     */
    private class ReceiverMSGQueueAnalyzerThd extends Thread {

        // From msq Queue
        byte result = 0;
        /**
         * Scratch array for UI notices, with the code in byte 0. The -80 and -70 cases point it at
         * the received payload, and later notices then write into that array.
         */
        byte[] msg = new byte[2];
        DataQueue.JK_DataQueueElement tempDQ;
        /**
         * One element reused for every frame: cmdctl fills it in, the switch reads it, and it is
         * reset at the end of each frame.
         */
        MSGQueue.JK_MSGQueueElement tempmsgEQ = new MSGQueue.JK_MSGQueueElement();

        /**
         * Receiving stage. For each frame that btolc reports, it decodes the frame with cmdctl and
         * acts on the byte result: it updates the link state, sends commands onward, writes
         * preferences and broadcasts to the UI and settings screens. It runs until interrupted.
         */
        public void run() {
            setName("ReceiverMSGQueueAnalyzerThd");
            JK_Log.displayThreadName(Thread.currentThread().getName(), "ReceiverMSGQueueAnalyzerThd- Processing receiver msg q thread");
            while (!Thread.currentThread().isInterrupted()) {
                boolean acquire = false;
                try {
                    // btolc releases sph_recvdataQ for each received frame; polling every 50 ms
                    // keeps the interrupt check responsive.
                    acquire = btolc.sph_recvdataQ.tryAcquire(1, 50, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (acquire) {
                    tempDQ = btolc.datarecvQueue.removeAvaiableDataQueueList();
                    if (tempDQ == null) {
                        JK_Log.displaySVData("*****tempDQ init", " tempDQ = null!!!**********", DEBUG);
                        // A permit without data gives result 0, which falls to the default branch
                        // and does nothing.
                        result = 0;
                    } else {
                        result = cmdctl.AnalyzeCMDrecvfunction(tempmsgEQ, tempDQ, msgsendQueue);
                    }
                    //check the receiver msg q result
                    switch (result) {
                        case -76: {
                            // OpenLink connection initialised
                            sph_msgsendQ.release();
                            OPconnection = true;

                            autoStartRemoteControlUI();
                            tryToGetAudioFocus();

                            JK_Log.displaySVData("OPlink init", " UI_exist send UI info", DEBUG);

                            //when have open link, we need check A2DP or Hands Free connect status
                            msg[0] = -76;
                            tempmsgEQ.Qaddr = -95;
                            tempmsgEQ.Qcat = -95;
                            tempmsgEQ.Qcmd = -95;
                            tempmsgEQ.Qobjtype = 4;
                            tempmsgEQ.Qobj = msg;
                            sendUIInfo(tempmsgEQ);

                            String connectedOLMac = btolc.getConnectedOLMac();

                            SharedPreferences OPMacPref =
                                    getSharedPreferences("Preference", Context.MODE_PRIVATE);

                            SharedPreferences.Editor OPMacEditor = OPMacPref.edit();
                            OPMacEditor.putString(OPENLINK_MAC, connectedOLMac);
                            OPMacEditor.apply();

                            // getConnectedOLMac must return a non-null value here, because equals
                            // is called on it. A match with the stored A2DP or HandsFree_MAC
                            // address also sends -54 or -52. The default "1" keeps a missing key
                            // from matching any real address.
                            if (connectedOLMac.equals(OPMacPref.getString("A2DP_MAC", "1"))) {

                                msg[0] = -54;
                                sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            }
                            if (connectedOLMac.equals(OPMacPref.getString("HandsFree_MAC", "1"))) {
                                msg[0] = -52;
                                sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            }

                            break;
                        }
                        case -75:
                            // Forwards the decoded element to the UI, then lets the next queued
                            // command through.
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            sph_msgsendQ.release();
                            break;
                        case -63:
                            // Only marks the link as down; unlike -60, it leaves the queues,
                            // permits and preferences as they are.
                            OPconnection = false;
                            break;
                        case -60: {
                            // OpenLink disconnected
                            Status.ext_bt_chg = 0;
                            giveUpAudioFocus();
                            OPconnection = false;
                            JK_Log.displaySVData("receive-itnl_OpenLink_BT_disconnected", "", DEBUG);

                            msgsendQueue.clear();
                            datasendQueue.clear();
                            sph_msgsendQ.drainPermits();
                            sph_senddataQ.drainPermits();
                            SharedPreferences.Editor editor1 =
                                    getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();

                            editor1.putString(OPENLINK_MAC, "");
                            editor1.putBoolean("Mood Colour", false);
                            editor1.putBoolean("BT Audio Switch", false);
                            editor1.putBoolean("Tuner List", false);
                            editor1.putBoolean("DAB Support", false);
                            editor1.putInt("E-Volume", 0);
                            editor1.putInt("RGB Colour", 0);
                            editor1.putBoolean("Color Preset Support", false);
                            editor1.putBoolean("HPF Preset Support", false);
                            editor1.putBoolean("LPF Preset Support", false);
                            editor1.putBoolean("Clock Sync Support", false);
                            editor1.putInt("AOA Support Version", 0);
                            editor1.putInt("Passenger Mode Only", 0);
                            editor1.putInt("Passenger Mode Source Info Hide", 0);
                            editor1.putBoolean("Subwoofer Set Support", false);
                            editor1.putBoolean("Subwoofer Speaker Out Support", false);
                            editor1.putBoolean("Two/Three Way Support", false);
                            editor1.putBoolean("Receiver Model", false);
                            editor1.putBoolean("Bass Boost Support", false);
                            editor1.putBoolean("Loundess Support", false);
                            editor1.putBoolean("EQ Bass Ext support", false);
                            editor1.putBoolean("Subwoofer PreOut Support", false);
                            editor1.putBoolean("SPEAKER SIZE support", false);
                            editor1.putBoolean("Cross Over Support", false);
                            editor1.putBoolean("DTA Support", false);
                            editor1.putBoolean("Car Settings Support", false);
                            editor1.putBoolean("Audio Settings Support", false);
                            editor1.apply();
                            // Only logs when Bluetooth itself is still on; reconnecting is left to
                            // the -38 case and to the UI requests.
                            if (btolc.CheckBTStatus() == -50) {
                                JK_Log.displaySVData("receive-", "bt ON but OP disconnected", DEBUG);
                            }
                            msg[0] = -60;
                            tempmsgEQ.Qaddr = -95;
                            tempmsgEQ.Qcat = -95;
                            tempmsgEQ.Qcmd = -95;
                            tempmsgEQ.Qobjtype = 4;
                            tempmsgEQ.Qobj = msg;
                            sendUIInfo(tempmsgEQ);
                            // The floating home button is hidden once the link is down;
                            // showHomeButton checks the link flag before it shows the button
                            // again.
                            hideHomeButton();
                            break;
                        }
                        case -46: {
                            //if BT handshake have NULL reponse:
                            JK_Log.displaySVData("Service ", "received itnl_BT_state_null", DEBUG);
                            byte[] content = new byte[2];
                            content[0] = -46;
                            // The UI gets a -46 notice built the same way as in ServiceBTStart.
                            MSGQueue.JK_MSGQueueElement msgEQ_tmp = msgsendQueue.createMSGQueueElement((byte) -95, (byte) -95, (byte) -95, (byte) 4, content);
                            sendUIInfo(msgEQ_tmp);
                            break;
                        }
                        case -38:
                            JK_Log.displaySVData("itnl_OpenLink_BT_accept_disconnected", "received", DEBUG);
                            // Starts listening again only when the status is -50; otherwise
                            // nothing happens.
                            if (btolc.CheckBTStatus() == -50) {
                                btolc.start_listen();
                            }
                            break;
                        case -35: {
                            JK_Log.displaySVData("Service ", "received itnl_OpenLink_connect_failed", DEBUG);
                            // The failure actions carry no extras; the receiver thread only
                            // announces them to whichever receivers listen for those actions.
                            Intent failedIntent = new Intent();
                            failedIntent.setAction("ConnectTCCFailed");
                            sendBroadcast(failedIntent);
                            break;
                        }
                        case -34: {
                            JK_Log.displaySVData("Service ", "received itnl_OpenLink_socket_failed", DEBUG);
                            Intent socketFailedIntent = new Intent();
                            socketFailedIntent.setAction("ConnectSocketFailed");
                            sendBroadcast(socketFailedIntent);
                            break;
                        }

                        /**
                         * Get the Device Version Number Function Flag
                         */
                        case -80: {
                            // Reads two big-endian 32-bit words from the payload, which must hold
                            // at least eight bytes: bytes 0-3 make up mood_colour and bytes 4-7
                            // make up part. For example, bytes 0,0,0,0x76 give mood_colour 0x76.
                            // Bits 0x2 and 0x4 then set BT Audio Switch and Tuner List, bit 0x8 is
                            // clear, and (0x76 & 0x70) >> 4 stores E-Volume 7.
                            msg = (byte[]) tempmsgEQ.Qobj;
                            SharedPreferences.Editor OPeditor =
                                    getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();

                            // Masking each byte with 0xFF removes sign extension, so a byte of -1
                            // adds 255 in its position instead of setting every higher bit.
                            int mood_colour = (((msg[0] & 0xFF) << 24) | (((msg[1] & 0xFF) << 16) | ((msg[2] & 0XFF) << 8) | (msg[3] & 0xFF)));
                            int part = (((msg[4] & 0xFF) << 24) | (((msg[5] & 0xFF) << 16) | ((msg[6] & 0XFF) << 8) | (msg[7] & 0xFF)));

                            if ((mood_colour & 0x2) == 0x2) {
                                JK_Log.displaySVData("dev feature-", "bt audio switch is on", DEBUG);
                                OPeditor.putBoolean("BT Audio Switch", true);
                            }
                            if ((mood_colour & 0x4) == 0x4) {
                                JK_Log.displaySVData("dev feature-", "tuner list is on", DEBUG);
                                OPeditor.putBoolean("Tuner List", true);
                            }
                            if ((mood_colour & 0x8) == 0x8) {
                                JK_Log.displaySVData("dev feature-", "dab support is on", DEBUG);
                                OPeditor.putBoolean("DAB Support", true);
                            }
                            int temp_value;
                            // Multi-bit fields are masked and then shifted down. E-Volume uses
                            // bits 4-6, RGB Colour bits 7-9, iPod Version bits 10-12 and AOA
                            // Support Version bits 17-19, so each one ranges from 0 to 7.
                            temp_value = (mood_colour & 0x70) >> 4;
                            JK_Log.displaySVData("dev feature-", "e vol version " + temp_value, DEBUG);
                            Status.ext_bt_chg = temp_value;
                            OPeditor.putInt("E-Volume", temp_value);

                            if ((part & 0x1) == 0x1) {
                                JK_Log.displaySVData("dev feature-", "Audio setting version is on", DEBUG);
                                OPeditor.putBoolean("Audio Settings Support", true);
                            }

                            // The passenger fields come from bits 4 and 5 of part, so each is 0 or
                            // 1; for example, part 0x31 gives Audio Settings Support, Passenger
                            // Mode Only 1 and Source Info Hide 1.
                            temp_value = (part & 0x10) >> 4;
                            JK_Log.displaySVData("dev feature-", "Passenger mode only" + temp_value, DEBUG);
                            Status.pass_mode_only = temp_value;
                            OPeditor.putInt("Passenger Mode Only", temp_value);

                            temp_value = (part & 0x20) >> 5;
                            JK_Log.displaySVData("dev feature-", "Passenger mode source info hide" + temp_value, DEBUG);
                            Status.pass_src_info_hide = temp_value;
                            OPeditor.putInt("Passenger Mode Source Info Hide", temp_value);


                            temp_value = (mood_colour & 0x380) >> 7;
                            JK_Log.displaySVData("dev feature-", "rgb colour version " + temp_value, DEBUG);
                            OPeditor.putInt("RGB Colour", temp_value);

                            temp_value = (mood_colour & 0x1C00) >> 10;
                            JK_Log.displaySVData("dev feature-", "ipod version " + temp_value, DEBUG);
                            OPeditor.putInt("iPod Version", temp_value);


                            if ((mood_colour & 0x2000) == 0x2000) {
                                JK_Log.displaySVData("dev feature-", "color preset support is on", DEBUG);
                                OPeditor.putBoolean("Color Preset Support", true);
                            }

                            if ((mood_colour & 0x4000) == 0x4000) {
                                JK_Log.displaySVData("dev feature-", "HPF preset support is on", DEBUG);
                                OPeditor.putBoolean("HPF Preset Support", true);
                            }

                            if ((mood_colour & 0x8000) == 0x8000) {
                                JK_Log.displaySVData("dev feature-", "LPF preset support is on", DEBUG);
                                OPeditor.putBoolean("LPF Preset Support", true);
                            }

                            if ((mood_colour & 0x10000) == 0x10000) {
                                JK_Log.displaySVData("dev feature-", "Clock Sync support is on", DEBUG);
                                OPeditor.putBoolean("Clock Sync Support", true);
                            }

                            temp_value = (mood_colour & 0xE0000) >> 17;
                            JK_Log.displaySVData("dev feature-", "AOA support version is " + temp_value, DEBUG);
                            OPeditor.putInt("AOA Support Version", temp_value);

                            if ((mood_colour & 0x100000) == 0x100000) {
                                OPeditor.putBoolean("Subwoofer Set Support", true);
                            }

                            if ((mood_colour & 0x200000) == 0x200000) {
                                OPeditor.putBoolean("Subwoofer Speaker Out Support", true);
                            }

                            if ((mood_colour & 0x400000) == 0x400000) {
                                OPeditor.putBoolean("Two/Three Way Support", true);
                            }

                            if ((mood_colour & 0x800000) == 0x800000) {
                                OPeditor.putBoolean("Receiver Model", true);
                            }

                            if ((mood_colour & 0x1000000) == 0x1000000) {
                                OPeditor.putBoolean("Bass Boost Support", true);
                            }

                            if ((mood_colour & 0x2000000) == 0x2000000) {
                                OPeditor.putBoolean("Loundess Support", true);
                            }

                            if ((mood_colour & 0x4000000) == 0x4000000) {
                                OPeditor.putBoolean("EQ Bass Ext support", true);
                            }

                            if ((mood_colour & 0x8000000) == 0x8000000) {
                                OPeditor.putBoolean("Subwoofer PreOut Support", true);
                            }

                            if ((mood_colour & 0x10000000) == 0x10000000) {
                                OPeditor.putBoolean("SPEAKER SIZE support", true);
                            }

                            if ((mood_colour & 0x20000000) == 0x20000000) {
                                OPeditor.putBoolean("Cross Over Support", true);
                            }

                            if ((mood_colour & 0x40000000) == 0x40000000) {
                                OPeditor.putBoolean("DTA Support", true);
                            }

                            // 0x80000000 is a negative int literal, so this tests the sign bit of
                            // mood_colour; it is set exactly when payload byte 0 is 0x80 or above.
                            if ((mood_colour & 0x80000000) == 0x80000000) {
                                OPeditor.putBoolean("Car Settings Support", true);
                            }

                            // apply writes the preferences in the background, and they are read by
                            // other components after this.
                            OPeditor.apply();
                            // Queues cmdKey 5258038 (address 80, category 59, command 54) through
                            // mBKReceiver. The keys 5258002 to 5258039 used in this class all
                            // share address 80 and category 59 and differ only in the command
                            // byte.
                            broadcastMSGToMe(5258038, new byte[]{0});
                            break;
                        }
                        case -79:
                            // Only forwards the decoded element to the UI.
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            break;
                        case -78:
                            // Only lets the next queued command through.
                            sph_msgsendQ.release();
                            break;
                        case -73:
                            // Releases two permits, so two queued commands can be encoded.
                            sph_msgsendQ.release();
                            sph_msgsendQ.release();
                            JK_Log.displaySVData("Error", "Release Msg for Init - 2", DEBUG);
                            break;
                        case -72:
                            // Forwards the decoded element, then reuses tempmsgEQ to send a -95
                            // notice whose byte 0 is the result code; -71 below does the same.
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            msg[0] = -72;
                            tempmsgEQ.Qaddr = -95;
                            tempmsgEQ.Qcat = -95;
                            tempmsgEQ.Qcmd = -95;
                            tempmsgEQ.Qobjtype = 4;
                            tempmsgEQ.Qobj = msg;
                            sendUIInfo(tempmsgEQ);
                            break;
                        case -71:
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            msg[0] = -71;
                            tempmsgEQ.Qaddr = -95;
                            tempmsgEQ.Qcat = -95;
                            tempmsgEQ.Qcmd = -95;
                            tempmsgEQ.Qobjtype = 4;
                            tempmsgEQ.Qobj = msg;
                            sendUIInfo(tempmsgEQ);
                            JK_Log.displaySVData("Notice-", "UI Load", DEBUG);
                            break;
                        case -70: {
                            // Pandora start request
                            PackageInfo pInfo = null;
                            msg = (byte[]) tempmsgEQ.Qobj;

                            // Only a first byte of 2 is handled. The reply is [2, 4] if the
                            // external package is not installed and [2, 0] if its service is
                            // already running. Otherwise the app's main activity is launched, the
                            // reply is [2, 2], and ServiceCheckCount reports again 500 ms later.
                            // The reply goes straight to datasendQueue with its own permit.
                            if (msg[0] == 2) {
                                msg[0] = 2;
                                try {
                                    pInfo = getPackageManager().getPackageInfo(
                                            "com.pandora.android", 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (pInfo == null) {
                                    System.out.println("Not installed");
                                    msg[1] = 4;//not install
                                } else {
                                    System.out.println("installed");
                                    if (isRunning("com.pandora.android.PandoraService")) {
                                        msg[1] = 0;
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClassName("com.pandora.android", "com.pandora.android.Main");
                                        startActivity(intent);
                                        msg[1] = 2;//start
                                        Timer t = new Timer();
                                        t.schedule(new ServiceCheckCount(), 500);
                                    }
                                }
                                datasendQueue.addDataQueueList((byte) 80, (byte) 91, (byte) 3, 2, msg);
                                sph_senddataQ.release();
                            }
                            break;
                        }
                        case -69:
                            // Device requests the date and time
                            if (PreferenceManager.getDefaultSharedPreferences(mJK_BKService).getBoolean("Preference_ClockAutoSync", false)) {
                                Time now = new Time();
                                now.setToNow();
                                byte[] date = new byte[4];
                                if (now.weekDay == 0)// Sunday is sent as 7
                                    date[0] = 7;
                                else
                                    date[0] = (byte) now.weekDay;
                                date[1] = (byte) now.hour;
                                date[2] = (byte) now.minute;
                                date[3] = (byte) now.second;
                                broadcastMSGToMe(5258037, date);
                            } else {
                                broadcastMSGToMe(5258039);
                            }

                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            break;
                        case -68:
                            if (tempmsgEQ != null) {
                                // Focus is requested before the element is forwarded, so the UI is
                                // told only after the focus request has been made.
                                tryToGetAudioFocus();
                                sendUIInfo(tempmsgEQ);
                            }
                            break;
                        case -67:
                            // Both of these codes queue a follow-up command to the device through
                            // mBKReceiver before forwarding the element to the UI.
                            broadcastMSGToMe(5258039);
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            break;
                        case -66:
                            broadcastMSGToMe(5258002);
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            break;
                        case -65:
                            if (tempmsgEQ != null)
                                sendUIInfo(tempmsgEQ);
                            break;

                        //setting rb_settings
                        case -31:
                        case -30:
                            // Results -31 and -30 go to the settings routing, which picks the
                            // intent from the code.
                            if (tempmsgEQ != null)
                                sendUIInfoSettings(tempmsgEQ, result);
                            break;
                        //rb_settings finished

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
                            // Each code from -29 to -20 is routed by sendUIResponse to the intent
                            // of one settings screen.
                            if (tempmsgEQ != null)
                                sendUIResponse(tempmsgEQ, result);
                            break;

                        default:
                            //Nothing to do
                            break;
                    }
                    //Clear temporary MSG receive object
                    tempmsgEQ.SetValue((byte) 0, (byte) 0, (byte) 0, (byte) 0, null);
                }
            }
        }
    }

    /**
     * Sends the queued data to the Bluetooth device
     */
    private class BTDataSenderQueueProcessThread extends Thread {

        /**
         * Final sending stage. Each sph_senddataQ permit removes one element from each of
         * datasendQueue's two lists; TimeAllignmentActivity.submit decides which one is sent, and
         * the other removed element is not sent. Before every send, the thread polls every 50 ms
         * for a permit on btolc.sph_b_ACK, so a frame goes out only after btolc grants one.
         */
        public void run() {
            setName("BTDataSenderQueueProcessThread");
            JK_Log.displayThreadName(Thread.currentThread().getName(), "BTDataSenderQueueProcessThread - Processing btdata thread");
            while (!Thread.currentThread().isInterrupted()) {
                boolean acquire = false;
                try {
                    acquire = sph_senddataQ.tryAcquire(1, 50, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (acquire) {
                    DataQueue.JK_DataQueueElement tempDQ = datasendQueue.removeAvaiableDataQueueList();
                    DataQueue.JK_DataQueueElement2 tempDQ2 = datasendQueue.removeAvaiableDataQueueList2();

                    // submit is a static flag set outside this class. The second branch resets it
                    // to 0, so it selects the second list for a single frame.
                    if (TimeAllignmentActivity.submit == 0) {
                        if (tempDQ == null) {
                            JK_Log.displaySVData("Data Q msg", " null", DEBUG);
                            // continue skips the ACK wait, so no ACK permit is used up when there
                            // is no element.
                            continue;
                        } else {
                            JK_Log.displaySVData("Data Q msg", Byte.toString(tempDQ.Dcmd), DEBUG);//check data q cmd
                        }
                        JK_Log.displaySVData("BTDataSenderQueueProcessThread", "- get data from bt queue", DEBUG);

                        JK_Log.displaySVData("BTDataSenderQueueProcessThread", "-btolc.sph_b_ACK-" + btolc.sph_b_ACK.availablePermits(), DEBUG);

                        acquire = false;
                        try {
                            while (acquire == false) {
                                acquire = btolc.sph_b_ACK.tryAcquire(1, 50, TimeUnit.MILLISECONDS);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // This break leaves the outer loop, so an interrupt ends the thread
                            // even while it is waiting for an ACK.
                            break;
                        }
                        btolc.BT_sendMSG(tempDQ);
                    } else {
                        TimeAllignmentActivity.submit = 0;

                        try {
                            if (tempDQ2 == null) {
                                JK_Log.displaySVData("Data Q msg", " null", DEBUG);
                                continue;
                            } else {
                                JK_Log.displaySVData("Data Q msg", Byte.toString(tempDQ2.Dcmd), DEBUG);
                            }

                            JK_Log.displaySVData("BTDataSenderQueueProcessThread", "- get data from bt queue", DEBUG);

                            JK_Log.displaySVData("BTDataSenderQueueProcessThread", "-btolc.sph_b_ACK-" + btolc.sph_b_ACK.availablePermits(), DEBUG);

                            acquire = false;
                            try {
                                while (acquire == false) {
                                    acquire = btolc.sph_b_ACK.tryAcquire(1, 50, TimeUnit.MILLISECONDS);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                            // Any exception in the second branch is caught and ignored, so the
                            // thread keeps running after it.
                            btolc.BT_sendMSG2(tempDQ2);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs 500 ms after ACTION_UI_EXITED unless a new start cancels it. It marks the UI as not
     * loaded, asks for the home button to be shown, and then clears its own timer reference.
     */
    private class setRemoteControlUIStarted extends TimerTask {
        @Override
        public void run() {
            mRemoteControlUILoaded = false;
            showHomeButton();
            cancelUIStatusUpdateTimer();
        }
    }


    /**
     * ConnectBTDevice must carry a BluetoothDevice parcelable under BTDevice, which is passed to
     * btolc.connect. The disconnect action is compared ignoring case and calls btolc.disconnect.
     * Both run on the main thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ConnectBTDevice")) {
                BluetoothDevice device = (BluetoothDevice)
                        intent.getExtras().getParcelable("BTDevice");
                btolc.connect(device);
            } else if (intent.getAction().equalsIgnoreCase("OpenLinkDisconnect")) {
                btolc.disconnect();
            }
        }
    };


    /**
     * Splits CMDKEY into three bytes: bits 16-23 are the address, 8-15 the category and 0-7 the
     * command. -95/-95/-95 (0xA1A1A1) carries UI control codes in payload byte 0, and -95/-95/-94
     * updates Setting_AppLink. Any other key whose category is above 1 is queued for the sender
     * thread with object type 0.
     */
    private BroadcastReceiver mBKReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle ibundle = intent.getExtras();
            int cmdKey;
            Object object;
            // A missing CMDKEY reads as 0, which splits to 0/0/0 and is not queued.
            cmdKey = ibundle.getInt("CMDKEY");
            object = ibundle.get("OBJCONTENT");
            byte Qaddr = (byte) (cmdKey >> 16 & 0xFF);
            byte Qcat = (byte) (cmdKey >> 8 & 0xFF);
            byte Qcmd = (byte) (cmdKey & 0xFF);
            if (Qaddr == -95 && Qcat == -95 && Qcmd == -95) {
                // Messages from the UI
                byte[] msg = (byte[]) object;
                // The payload must be a byte array with at least one byte; anything else throws on
                // the main thread.
                switch (msg[0]) {
                    case -64:
                        // The replies use a new two-byte array, so the sender's array is left
                        // untouched. The UI gets -76 plus any MAC match notices when connected, or
                        // -63 otherwise.
                        msg = new byte[2];
                        if (OPconnection) {
                            msg[0] = -76;
                            sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            JK_Log.displaySVData("JK_Serivce", "REQ_UI_OP_INIT", DEBUG);
                        /*
                         *when open activity, we need send one by one to UI
                         */

                            String connectedOLMac = btolc.getConnectedOLMac();

                            SharedPreferences prefs =
                                    getSharedPreferences("Preference", Context.MODE_PRIVATE);
                        /*
                         * check the OPlink mac is A2DP mac
                         */
                            if (connectedOLMac.equals(prefs.getString("A2DP_MAC", "1"))) {

                                msg[0] = -54;
                                sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            }
                        /*
                         * check the OPlink mac is hands free mac
                         */
                            if (connectedOLMac.equals(prefs.getString("HandsFree_MAC", "1"))) {
                                msg[0] = -52;
                                sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            }
                        } else {
                            msg[0] = -63;
                            sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                        }
                        break;
                    case -54:
                        // Makes sure the threads and Bluetooth are running, then echoes the
                        // request back only when the link is up and its MAC equals the stored A2DP
                        // address; -52 below does the same with HandsFree_MAC.
                        startOpenLink();
                        if (OPconnection) {
                            String connectedOLMac = btolc.getConnectedOLMac();
                            // check the connected open link mac is connected a2dp mac
                            if (connectedOLMac.equals(getSharedPreferences("Preference",
                                    MODE_PRIVATE).getString("A2DP_MAC", "1"))) {
                                sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            }
                        }
                        break;

                    case -53:
                    case -51:
                        // These codes are echoed back to the UI unchanged.
                        sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                        break;

                    case -52:
                        startOpenLink();
                        if (OPconnection) {
                            String connectedOLMac = btolc.getConnectedOLMac();
                            // check the connected open link mac is connected hands mac
                            if (connectedOLMac.equals(getSharedPreferences("Preference",
                                    MODE_PRIVATE).getString("HandsFree_MAC", "1"))) {
                                sendUIInfo((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg);
                            }
                        }
                        break;

                    case -50:
                    case -49:
                        // Only makes sure the threads and Bluetooth are running; the UI learns the
                        // outcome through the -61 notice from startOpenLink.
                        startOpenLink();
                        break;

                    case -48: {
                        byte[] msg2 = new byte[2];
                        // The reply is always -62, whatever the link state.
                        msg2[0] = -62;
                        MSGQueue.JK_MSGQueueElement msgEQ_tmp = msgsendQueue.createMSGQueueElement((byte) -95, (byte) -95, (byte) -95, (byte) 4, msg2);
                        sendUIInfo(msgEQ_tmp);
                        break;
                    }

                    default:
                        break;
                }
            } else if (Qaddr == -95 && Qcat == -95 && Qcmd == -94) {

                byte[] Cvalue = (byte[]) object;
                // Any nonzero third byte means true; the payload needs at least three bytes.
                Setting_AppLink = (Cvalue[2] != (byte) 0x00);
            } else {

                //query for all Operations except UI
                if (Qcat > 0x01) //except
                {
                    // Qcat is a signed byte, so categories 0x80 to 0xFF are negative and, like 0
                    // and 1, are not queued.
                    if (msgsendQueue.addMSGQueueList(Qaddr, Qcat, Qcmd, (byte) 0, object)) {
                        // A permit is released only while a thread is waiting on sph_msgsendQ,
                        // which is normally the sender inside its 50 ms tryAcquire. Otherwise the
                        // element stays queued until a later release lets it through.
                        if (sph_msgsendQ.hasQueuedThreads())
                            sph_msgsendQ.release();
                    }
                }
            }

            // Checked after the dispatch above. Key 21 splits to 0/0/21, reaches the last branch
            // and is not queued because its category is 0; here a payload byte 0 of -37 runs
            // ServiceBTStart again.
            if (cmdKey == 21) {
                // Bluetooth start request
                byte[] msg = (byte[]) object;
                if (msg[0] == -37) {
                    ServiceBTStart();
                }
            }
        }
    };
}
