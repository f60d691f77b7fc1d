package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.FBIFService.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_Music_ContentList;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_Opening_Movie;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.musicplayer.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import com.renvetro.jkts.jvcremoteapp.tools.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Driver-mode remote control screen. Its display state survives configuration changes through the
 * retained map read in onCreate.
 */
public class JK_RemoteControl extends Activity implements View.OnClickListener {

    /**
     * Set true in onCreate and visible to other classes.
     */
    public static boolean _exist = false;

    /**
     * True from onStop until the next onStart.
     */
    public static boolean _onStop = false;

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed activity alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<JK_RemoteControl> mJK_DriverMode;

        IncomingHandler(final JK_RemoteControl mode) {
            this.mJK_DriverMode = new WeakReference<JK_RemoteControl>(mode);
        }

        @Override
        public void handleMessage(final Message msg) {
            final JK_RemoteControl jk_RemoteControl = this.mJK_DriverMode.get();

            if (jk_RemoteControl != null) {
                jk_RemoteControl.handleMessage(msg);
            }
        }
    }// End of static class IncomingHandler extends Handler

    Context _context = this;
    // Display current source Index
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    // Display current A2DP status
    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;
    // Display current Handfree status
    Constants.HFStatus CurrentHF = Constants.HFStatus.OFF;
    // Display current Bluetooth status
    Constants.BTStatus CurrentBT = Constants.BTStatus.OFF;
    // Display current OpenLink connetion status
    Constants.OPStatus CurrentOP = Constants.OPStatus.OFF;
    // Display current Repeat status
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    // Display current Shuffle status
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
    Boolean CurrentOrientation = false;
    // Display current Tuner Stereo Mono status
    Constants.StereoMono CurrentStereoMono = Constants.StereoMono.Mono;
    // Used to show the Timer icon if the timer is active
    Constants.RadioTimer CurrentRadioTimer = Constants.RadioTimer.OFF;
    // Traffic program status
    Constants.TP CurrentTP = Constants.TP.OFF;
    // Used for EQ control
    String CurrentPreEq = "FLAT";

    byte[] msg_ar_byte = new byte[2];
    private MyPhoneStateListener MyListener;
    private TelephonyManager Tel;
    private PowerManager.WakeLock wl_Dim;
    private PowerManager mPowerManager;
    // Service Binding handle
    private FBIFBoundService FBIFboundservice;
    private ServiceConnection FBIFConnection;
    Intent srv_intent;
    boolean isFBIFBound = false;

    private AudioManager mAudioManager;
    private RelativeLayout _rl_main;
    private boolean bNoMedia = false;
    private boolean _b_sourcelist_dialog_shown;
    private MoodLayout _ml_mood = null;

    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;
    private String str_FrequencyNum;
    private String str_Station;
    private String str_GeneralStatus;
    private boolean UILoading_status;
    private boolean front_exist;
    private boolean bluetooth_request;
    private boolean bReconnectionShow;
    private boolean bRotation;
    private boolean bMediaReading;
    private boolean bHDRadioMusicView;
    private int[][] TunerList;
    private boolean scanFlag;
    private HashMap<String, Object> savedValues;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mRecvMP;
    private BroadcastReceiver mUIReceiver;
    /**
     * playback status
     */
    private Constants.Playing playing_status;
    /**
     * status of volume
     */
    private Constants.Mute mute_status;

    private IncomingHandler uiHandler;

    /**
     * Shared statically across instances and replaced wholesale when a retained list is restored.
     */
    public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];
    TypeFacedView typeFacedView;
    private boolean SafetyAgreementAccepted;
    private boolean Status_Dialog_Open;
    private int CurrentViewFlipperIndex;
    private boolean bVibrationOn;
    private TextView tv_soucename;
    private View childView;
    private LinearLayout lyt;
    LinearLayout ll_rec_settings;
    private TextView ImgView_TP;
    private ImageView ImgView_A2DP;
    // Used for battery charging
    private boolean _bBatteryCharging;
    private Handler _handler;
    /**
     * Track Info
     */
    private String _str_media_title;
    private String _str_media_artist;
    private String _str_media_album;

    private MusicUtil.ServiceToken mToken;
    private final ServiceConnection osc;
    private final Runnable change_mode_pass;

    @Override
    public void onCreate(Bundle SavedInstanceState) {
        JK_Log.displayUIData("JK_RemoteControl", "UI -> onCreate");
        super.onCreate(SavedInstanceState);

        uiHandler = new IncomingHandler(JK_RemoteControl.this);

        //initialize the textview
        typeFacedView = new TypeFacedView(_context);

        _exist=true;
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, osc);
        // Fills all 50 slots so that no entry is null before any later use.
        for (int i = 0; i < 50; i++) {
            AvailableSourceList[i] = new AvailableSourceListClass();
        }

        // A map is only returned here after a configuration change kept it. Every boolean and int
        // key read below must be present, because unboxing a null into a primitive throws
        // NullPointerException.
        savedValues = (HashMap<String, Object>) getLastNonConfigurationInstance();
        if (savedValues != null) {
            //get the savedValues Hashmap Object and retrieve the individual values
            SafetyAgreementAccepted = (boolean) savedValues.get("Safety Agreement");
            UILoading_status = (boolean) savedValues.get("Loading UI Display");
            CurrentOP = (Constants.OPStatus) savedValues.get("OpenLink");
            CurrentA2DP = (Constants.A2DPStatus) savedValues.get("STATUS_A2DP");
            CurrentHF = (Constants.HFStatus) savedValues.get("Hansfree");
            CurrentBT = (Constants.BTStatus) savedValues.get("Bluetooth");
            CurrentRepeat = (Constants.Repeat) savedValues.get("Repeat");
            CurrentShuffle = (Constants.Shuffle) savedValues.get("Shuffle");
            CurrentViewFlipperIndex = (int) savedValues.get("Current ScollView Index");
            CurrentOrientation = (boolean) savedValues.get("Current Orientation");
            if (str_SongTitle.trim().equals("")) {
                str_SongTitle = "No Name";
            }
            str_Artist = (String) savedValues.get("Artist");
            // Blank or whitespace-only values are shown as "No Name".
            if (str_Artist.trim().equals("")) {
                str_Artist = "No Name";
            }
            str_Albumn = (String) savedValues.get("Albumn");
            if (str_Albumn.trim().equals("")) {
                str_Albumn = "No Name";
            }
            str_FrequencyNum = (String) savedValues.get("Frequency");

            // A frequency text of "Scan", in any letter case, means the tuner is scanning.
            scanFlag = str_FrequencyNum.equalsIgnoreCase("Scan");
            str_Station = (String) savedValues.get("Station Name");
            str_GeneralStatus = (String) savedValues.get("General Status");
            CurrentRadioTimer = (Constants.RadioTimer) savedValues.get("Timer");
            CurrentTP = (Constants.TP) savedValues.get("TP");
            CurrentStereoMono = (Constants.StereoMono) savedValues.get("Stereo Mono");
            CurrentPreEq = (String) savedValues.get("Pre EQ");
            // The source is stored as an int array, and only its first element, the source id, is
            // used.
            int[] temp = (int[]) savedValues.get("Current Source");
            CurrentSource = Constants.SRC_TYPE.IntToEnum(temp[0]);
            final Gson gson = new Gson();
            final String FinalArray = (String) savedValues.get("Source List");
            // The source list travels as a JSON string. The array deserialized from it replaces
            // the 50 fresh entries above. JK_Status is given the same array reference, so both see
            // the same entries.
            AvailableSourceList = gson.fromJson(FinalArray, AvailableSourceListClass[].class);
            JK_Status.AvailableSourceList = AvailableSourceList;
            Status_Dialog_Open = (boolean) savedValues.get("Open Dialog");
            playing_status = (Constants.Playing) savedValues.get("Playing Song");
            mute_status = (Constants.Mute) savedValues.get("Mute Volume");
            TunerList = (int[][]) savedValues
                    .get("Tuner List");
            front_exist = (boolean) savedValues.get("Front exists");
            bluetooth_request = (boolean) savedValues.get("BT Request Status");
            bReconnectionShow = (boolean) savedValues
                    .get("Reconnection Show");
            bNoMedia = (boolean) savedValues.get("No Media");
            bHDRadioMusicView = (boolean) savedValues.get("HD Radio Music View");
            bRotation = (boolean) savedValues.get("Screen Rotation");
            bMediaReading = (boolean) savedValues.get("Media Reading");
            _ml_mood = (MoodLayout) savedValues.get("MOODLAYOUT");
            // The retained map may hold no mood layout. In that case a new one is built.
            if (_ml_mood == null) {
                RelativeLayout.LayoutParams previous = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                previous.setMargins(0, 0, 0, 0);
                previous.addRule(RelativeLayout.CENTER_IN_PARENT);
                _ml_mood = new MoodLayout(getApplicationContext());

            }

            _b_sourcelist_dialog_shown = (boolean) savedValues.get("SOURCELIST DIALOG");

            FBIFConnection = (ServiceConnection) savedValues.get("FBIFConnection");
            FBIFboundservice = (FBIFBoundService) savedValues.get("FBIFBoundService");
            isFBIFBound = (boolean) savedValues.get("FBIF Service");
        } else {
            // On a fresh start the loading UI is shown, and no service is bound yet.
            UILoading_status = true;
            RelativeLayout.LayoutParams previous = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            previous.setMargins(0, 0, 0, 0);
            previous.addRule(RelativeLayout.CENTER_IN_PARENT);
            _ml_mood = new MoodLayout(getApplicationContext());
            _ml_mood.setLayoutParams(previous);
            isFBIFBound = false;

        }
        // Reuse the carried-over binding only when both the flag and the connection survived.
        // Otherwise bind from scratch.
        if (isFBIFBound && FBIFConnection != null) {
            onFBIFServiceConnected();
        } else {
            initFBIFConnection();
        }

        // Diaplay the Content for the Main Fragment
        DisplayUIContent();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Intent for the background service
        srv_intent = new Intent("android.jvc.bkservice");

        IntentFilter uiFilter = new IntentFilter("android.jvc.UI");
        registerReceiver(mUIReceiver, uiFilter);
        // ACTION_USER_PRESENT is broadcast when the user dismisses the keyguard.
        uiFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver, uiFilter);
        registerReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.MediaInfos"));
        registerReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.MediaBitmap"));
        registerReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.PlayStatus"));
        registerReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.ShuffleArray"));
        registerReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.ResetMarquee"));
        registerReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.Visualizer"));

        IntentFilter intentFilter = new IntentFilter("Status A2DP");
        registerReceiver(mRecvMP, intentFilter);

        intentFilter = new IntentFilter("Status HandsFree");
        registerReceiver(mRecvMP, intentFilter);

        // Send the reset mode message with a delay value
        if (CurrentOrientation == false) {
            CurrentOP = Constants.OPStatus.OFF;
            msg_ar_byte[0] = (byte) 0xC0;
            BroadcastMSG(10592673, msg_ar_byte, 100);
        }

        // bRotation is only set from the retained map, so this never runs on a fresh start.
        if (bRotation) {
            BroadcastMSG(5258002, msg_ar_byte);
        }
        ProximitySensor_init();

    }

    @Override
    public void onClick(View v) {

        // Mode 0 is MODE_PRIVATE.
        final SharedPreferences _SP = getSharedPreferences("Preference", 0);
        final SharedPreferences shareStart = PreferenceManager.getDefaultSharedPreferences(_context);
        // When the preference is unset, the default headset is treated as on.
        boolean engine = shareStart.getBoolean("Preference_DefaultHeadset", true);
        switch (v.getId()) {
            case R.id.settings:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                startActivityForResult(new Intent(this, PreferenceMainActivity.class), 123);
                break;

            case R.id.rcv_settings:
                if (_SP.getBoolean("Audio Settings Support", false)) {
                    lyt.setVisibility(View.GONE);
                    lyt.removeView(childView);
                    startActivity(new Intent(this, SettingsMainActivity.class));
                } else {
                    Toast.makeText(this, "Not support for this Model", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.change_mode:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                Intent i = new Intent(getBaseContext(), JK_Passenger_Mode.class);
                i.putExtra("Src_Title", tv_soucename.getText().toString());
                i.putExtra("Front exists", front_exist);
                i.putExtra("Current Source", CurrentSource.getSrcId());
                i.putExtra("Song Title", str_SongTitle);
                i.putExtra("Artist", str_Artist);
                i.putExtra("Albumn", str_Albumn);
                // PlayStatus is inverted relative to the enum: 0 means playing and 1 means
                // anything else.
                if (playing_status == Constants.Playing.PLAY) {
                    JK_Status.PlayStatus = 0;

                } else {
                    JK_Status.PlayStatus = 1;
                }
                // With the default headset preference off, or external Bluetooth changed, the
                // passenger screen gets the receiver's track info. Otherwise it gets the local
                // player's metadata.
                if (!engine || JK_Status.ext_bt_chg != 0) {
                    i.putExtra("BT_title_info", str_SongTitle);
                    i.putExtra("BT_artist_info", str_Artist);
                    i.putExtra("BT_album_info", str_Albumn);
                } else {
                    i.putExtra("BT_title_info", _str_media_title);
                    i.putExtra("BT_artist_info", _str_media_artist);
                    i.putExtra("BT_album_info", _str_media_album);
                }
                i.putExtra("sxm_title_info", str_SongTitle);
                i.putExtra("sxm_artist_info", str_Artist);
                i.putExtra("Frequency", str_FrequencyNum);
                i.putExtra("Station Name", str_Station);
                // Mute and play states are passed as ordinals, so the receiver must decode them
                // with the same enum order. Both fields must be non-null at this point.
                i.putExtra("Mute Volume", mute_status.ordinal());
                i.putExtra("Playing Song", playing_status.ordinal());
                startActivity(i);
                break;

            case R.id.iv_settings_btn_passenger:
                // Toggles the settings panel. childView is attached only when the panel is shown
                // and detached when it is hidden. Adding it again while it still has a parent
                // would throw IllegalStateException, so every other menu action also detaches it
                // before leaving.
                if (lyt.getVisibility() == View.GONE) {
                    if (_SP.getBoolean("Audio Settings Support", false)) {
                        ll_rec_settings.setVisibility(View.VISIBLE);
                    } else {
                        ll_rec_settings.setVisibility(View.GONE);
                    }
                    lyt.setVisibility(View.VISIBLE);
                    lyt.addView(childView);
                } else {
                    lyt.setVisibility(View.GONE);
                    lyt.removeView(childView);
                }
                break;

            case R.id.menu_contentlist:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                startActivityForResult(new Intent(this, JK_Music_ContentList.class), 221);
                break;

            case R.id.preset_list:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                BroadcastMSG(1457216);        //Preset List Open
                break;

            case R.id.menu_disconnect:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                sendOpenLinkDisconnectMSG();
                break;
            default:
                SetClickListener();
                break;
        }
    }

    /**
     * The binding is made on the application context, so it outlives this activity instance. That
     * is why a retained connection and service can be reused after a rotation instead of binding
     * again.
     */
    private void initFBIFConnection() {
        FBIFConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
                FBIFBoundService.MyLocalBinder myBinder = (FBIFBoundService.MyLocalBinder) serviceBinder;
                FBIFboundservice = myBinder.getService();
                isFBIFBound = true;
                onFBIFServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                isFBIFBound = false;
                onFBIFServiceDisconnected();
            }
        };

        Intent service = new Intent(JK_RemoteControl.this, FBIFBoundService.class);
        getApplicationContext().bindService(service, FBIFConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        _onStop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without an OpenLink connection, go back to the opening movie. finish() does not return
        // from this method, so the rest of onResume still runs afterwards.
        if (!JK_BKService.getOPconnectionStatus()) {
            Intent nextScreen = new Intent(_context, JK_Opening_Movie.class);
            startActivity(nextScreen);
            finish();
        }
        // Report the UI activity state to the background service
        JK_BKService.sendIntentUIState(this, true);

        JK_Log.displayUIData("JK_RemoteControl", "UI -> onResume");

        final SharedPreferences _SP = getSharedPreferences("Preference", 0);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);

        mPowerManager = (PowerManager) _context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // On the lock screen, a dim wake lock is held for 5000 ms and then released. A new lock is
        // only created when none exists, so repeated resumes do not stack locks. When the screen
        // is unlocked, keep-screen-on follows the preference, which defaults to on.
        if (km.inKeyguardRestrictedInputMode()) {
            if (wl_Dim == null) {
                wl_Dim = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SCREEN_DIM_WAKE_LOCK");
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
            if (pref.getBoolean("Preference_Display", true)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        if (JK_Status.mode_flag) {
            call_UI_BTON();
        }
        final AudioManager at = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences preference = getSharedPreferences("Preference", 0);
        final SharedPreferences.Editor editor1 = preference.edit();
        if (at.isBluetoothA2dpOn()) {
            CurrentA2DP = Constants.A2DPStatus.ON;
            ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
            editor1.putBoolean("A2DP",true);
        } else {
            CurrentA2DP = Constants.A2DPStatus.OFF;
            ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
            editor1.putBoolean("A2DP",false);
        }editor1.apply();
        bVibrationOn = pref.getBoolean("Preference_Vibration", false);
        _SP.getBoolean("Shortcut Launcher", false);

        if (!UILoading_status) {
            UpdateIndicator_A2DP_HF();
        }
        // Switch to the Music player only if the default headset setting is on and external Bluetooth is off
        if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
                CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
            final RelativeLayout MusicLayout = (RelativeLayout) findViewById(R.id.source_view_other);

            // For Bluetooth sources, the Bluetooth view is used when the default headset is off or
            // external Bluetooth changed. Otherwise the view switches to the music player, but
            // only if the music layout is currently visible.
            if (!pref.getBoolean("Preference_DefaultHeadset", true) || JK_Status.ext_bt_chg != 0) {
                switchMP_to_BT();
                EnableSeekBar();
            } else {
                if (MusicLayout.getVisibility() == View.VISIBLE) {
                    switchBT_To_MP();
                }
            }
        }
        // check and update visualizer status
        if (playing_status == Constants.Playing.PLAY) {
            VisualizerUpdate(true);

        }
        if (CurrentTP == Constants.TP.FLASH) {
            ImgView_TP.setText("TI");
        }
        // check the source list dialog
        if (_b_sourcelist_dialog_shown) {
            showSourceListDlg();
        }
        // Update the Theme In the Display for the Driver Mode
        Utils.initBackground(this, _rl_main);

        // check if Passenger Mode Only is set in the preferences
        boolean SharedPrefTimerValue = (_SP.getInt("Passenger Mode Only", 0) == 0) ? false : true;
        // if Passenger mode auto start is selected from preferences
        if (SharedPrefTimerValue) {
            // Show the Passenger in a delay time
            _handler.postDelayed(change_mode_pass, 2000L);
        }
        System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The battery animation starts only once the window has focus and charging is flagged.
        if (hasFocus && _bBatteryCharging) {
            // Start the Battery Animation
            startBatteryAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Report the UI activity state to the background service
        JK_BKService.sendIntentUIState(this, false);
        JK_Log.displayUIData("JK_RemoteControl", "UI -> onPause");
        // The proximity sensor is released here and again in onStop, so the release runs twice
        // when the activity stops.
        ProximitySensor_release();

        // The visualizer is paused only when the mood layout is visible and music is playing.
        // onResume restarts it whenever playing.
        if (_ml_mood != null && _ml_mood.getVisibility() == View.VISIBLE) {
            if (playing_status == Constants.Playing.PLAY) {
                VisualizerUpdate(false);
            }
        }
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JK_Log.displayUIData("JK_RemoteControl", "UI -> onStop");

        _onStop = true;

        ProximitySensor_release();
        // Tel may be null if no listener was set up. LISTEN_NONE stops all phone state callbacks.
        if (Tel != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
