/*
 * Drives the phone-side music player screen: it binds to the music service through the AIDL
 * interface IMusicService and shows track text, artwork, the seek bar, repeat and shuffle icons,
 * and a status bar for Bluetooth, A2DP, hands-free, battery, signal and air-plane state. Playback
 * commands go out as package-scoped broadcasts or direct service calls, and state comes back
 * through the mRecvMP receiver and the service connection osc. Touches on the gesture view feed
 * two JVCGesture recognizers in TouchScreen, which turns them into GR_ACTION commands, and a mood
 * layout can replace the player view, with MoodSelection answering through the shared uiHandler. A
 * proximity sensor can start voice control, whose result returns through onActivityResult. A
 * Bluetooth connect flow sends the chosen device to a service and, on failure broadcasts, checks
 * the device's service UUIDs and retries once; when the link is up or ACTION_START_REMOTEUI
 * arrives, the screen hands over to RemoteMusicPlayerActivity.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncher;
import com.renvetro.jkts.jvcremoteapp.mood.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.mood.CursorView;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.mood.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.JVCGesture;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.JK_Voice;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AlbumArtUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DepreciationFixUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.RateAppHelper;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.splunk.mint.Mint;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class LocalMusicPlayerActivity extends Activity implements
        View.OnClickListener {

    /**
     * Set true in onCreate and false in do_before_finish and onDestroy. Being public and static,
     * it can be read without a reference to the activity, to tell whether an instance is currently
     * alive.
     */
    public static boolean _exist;
    /**
     * Compared as text against the UUIDs a device reports in the Parcelable overload of
     * isServiceAvailable. A match there makes queryDeviceService send the device to the connection
     * service again.
     */
    private static final String TCC_UUID = "0347acc0-2eeb-11e6-b4aa-0002a5d5c51b";
    /**
     * Message codes handled by handleMessage. uiHandler is also handed to MoodSelection, which
     * answers with MSG_MOOD_FINISH, so every code here must stay distinct. MSG_NEXTAUDIO and
     * MSG_PREVAUDIO are also passed to clearBitmapInfo to pick the skip icon.
     */
    private static final int MSG_NEXTAUDIO = 0;
    private static final int MSG_PREVAUDIO = 1;
    private static final int MSG_REPEATOFF = 2;
    private static final int MSG_REPEATONE = 3;
    private static final int MSG_REPEATALL = 4;
    private static final int MSG_SHUFFLEOFF = 5;
    private static final int MSG_SHUFFLEALL = 6;
    private static final int MSG_MOOD_FINISH = 7;
    private static final int MSG_MOOD_VIEW = 8;
    private static final int MSG_MOOD_NO_SONG = 9;
    /**
     * Request codes for startActivityForResult. onActivityResult also switches on the literals
     * 123, 142 and 992, so a new code must differ from all of these.
     */
    private static final int REQ_MUSIC_CONTENTLIST_CURRENT = 126;
    private static final int REQ_MUSIC_CONTENTLIST = 127;

    /**
     * Further message codes for handleMessage. MSG_MEDIA_BITMAP is coalesced by mRecvMP, so at
     * most one is pending at a time.
     */
    private static final int MSG_MEDIA_BITMAP = 11;
    private static final int MSG_LOAD_INIT_FROM_SERVICE = 13;
    private static final int MSG_AUTO_CONNECT_OPENLINK = 14;

    /**
     * Gesture actions handed to GR_ACTION. TouchScreen maps the direction numbers returned by
     * JVCGesture.get_matching_direction onto these values, and a short tap maps to GR_CLICK.
     */
    static final int GR_UP = 1;
    static final int GR_DOWN = 2;
    static final int GR_LEFT = 3;
    static final int GR_RIGHT = 4;
    static final int GR_L_UP = 5;
    static final int GR_L_DOWN = 6;
    static final int GR_L_LEFT = 7;
    static final int GR_L_RIGHT = 8;
    static final int GR_CLICK = 9;
    private static final int REQ_VOICECTRL = 129;

    ImageView _iv_homebutton, _iv_menubutton;
    private static final int REQ_CONNECT_DEVICE = 130;
    private ImageView _iv_mp_artwork, _iv_mp_playpause, _iv_mp_shuffle, _iv_mp_repeat,
            _iv_mp_bt, _iv_mp_handsfree, _iv_mp_A2DP, _iv_mp_battery, _iv_mp_signal, _iv_mp_airplane, _iv_mp_nosim;
    /**
     * Opens and closes the popup menu held in childView.
     */
    private ImageView iv_settings_btn_passenger;
    private RelativeLayout _rl_main, _rl_mp, _rl_mood, _rl_mp_sb;
    RelativeLayout _rl_home_menu_btns;
    LinearLayout layoutContainerConnect;
    LinearLayout layoutContainerConnecting;
    ImageView action_ic_popup_preference;
    ImageView action_ic_popup_connect;
    ImageView action_ic_menu_contentlist;
    ImageView action_ic_popup_connecting;
    LinearLayout ll_preference;
    /**
     * Popup menu inflated once in initResources. It is attached to lyt only while lyt is VISIBLE:
     * every branch that hides lyt also removes childView, so the toggle in onClick never adds it
     * twice.
     */
    private View childView;
    private LinearLayout lyt;
    public TextView _tv_start, _tv_end, _tv_system_time, _tv_source, tv_playtime;
    private TextView marqueeltext1, marqueeltext2, marqueeltext3;
    private MarqueeTextView marqueeltextMood;
    public SeekBar _sbar;
    /**
     * _preferences is the private file named after the activity and holds A2DP_PLAYING,
     * key_repeat, key_shuffle and key_isMood. _default_prefs are the app's default preferences and
     * are read for the voice sensor, the phone number, auto-enabling Bluetooth and the mood
     * positions.
     */
    private SharedPreferences _preferences, _default_prefs;
    private Editor _editor;
    /**
     * Written by initStatus and by the Status A2DP broadcast, and read by onPause to decide
     * whether playback should resume on the next start.
     */
    private boolean a2dp_connected;
    /**
     * Local copies of the service's repeat and shuffle modes. Gestures, voice commands and
     * loadInfoFromMusicService change them, and sendBC2MPSERV pushes both to the service together.
     */
    private MusicService.Repeat _repeat = MusicService.Repeat.OFF;
    private MusicService.Shuffle _shuffle = MusicService.Shuffle.OFF;
    /**
     * Holds -1 whenever the service reports it is not ready, or when reading the track info from
     * the service throws a RemoteException.
     */
    private long _track_id;
    private String _title, _album, _artist, _str_list_page;
    private int _scrolling;
    private Cursor _cursor;
    /**
     * Two recognizers: index 0 follows the first finger and index 1 the second, so TouchScreen can
     * match two-finger gestures.
     */
    private JVCGesture[] _gesturectl;
    private View.OnTouchListener _otl;
    private GestureView _gestures;
    /**
     * Shown only when isMediaReady finds no media cursor. Its key listener consumes every key, so
     * Back cannot dismiss it; the BCRCV_SCAN_FINISHED broadcast dismisses it instead.
     */
    private ProgressDialog _pro_dialog;
    private AnimationDrawable _anim;
    private Animation animDown, animUp;
    /**
     * Tags of the current file from AudioPlayerUtils.getMediaInfos. It supplies the extras for the
     * list screens and caches the artwork set in update_MediaBitmap.
     */
    private MediaInfosModel _jk_Media_Infos;
    /**
     * Set just before Bluetooth is enabled or the device list opens, so that a successful enable
     * result (992) continues on to the device list. The REQ_CONNECT_DEVICE result clears it.
     */
    private boolean bConnectBTDevice = false;
    /**
     * True while a connection attempt is under way, and it blocks starting another one. It is
     * cleared by the OpenLink connected broadcast, a socket failure, a UUID mismatch or a second
     * failed attempt.
     */
    private boolean bConnectOpenLink = false;
    boolean isFBIFBound = false;
    /**
     * Persisted under bBTSocketFailed in the Preference file, so the warning survives a restart.
     * BT_OFF clears only the in-memory copy.
     */
    private boolean bBTSocketFailed = false;
    /**
     * Marks that queryDeviceService has already resent the device once. A second failure gives up
     * and resets the flag.
     */
    private boolean bBTConnectFailed = false;

    /**
     * Bound to the main looper in onCreate. do_before_finish and onDestroy null it after removing
     * its messages, so every sender checks for null first.
     */
    private IncomingHandler uiHandler;
    private BluetoothDevice btDevice = null;
    private BroadcastReceiver mReceiver = null;

    public static final boolean enable = false;
    static final String TAG = "LocalMusicPlayerActivity";
    /**
     * Token from MusicUtil.bindToService that onDestroy hands back to unbind.
     */
    private MusicUtil.ServiceToken mToken;

    private final int _musicId = -1;

    // flag for Pause/Play
    private enum Playing {
        PLAY, PAUSE, STOP
    }

    // store previous play/pause state
    private Playing voice_previous_playstate = Playing.PAUSE;

    private final Context _context = this;

    // for Voice Ctrl
    private int Voice_action = 0;
    private boolean Voice_activated = false;
    /**
     * Used by onKeyDown to move the music stream volume.
     */
    private AudioManager mAudioManager;

    /**
     * Both are non-null only while the proximity listener is registered; ProximitySensor_init and
     * ProximitySensor_release use that pair as their guard.
     */
    private SensorManager mSensorManager = null;
    private Sensor mProximitySensor = null;
    /**
     * 0 is idle and 1 is armed by a near reading. SensorRegTime is the time of registration or of
     * the last near reading.
     */
    private int SensorPrevState = 0;
    private long SensorRegTime = 0;

    // for Touch
    private boolean TouchEnable = true;
    /**
     * isMultiTouch is set when a second finger lands, and isCursorTouch when the first finger hits
     * the mood cursor. Both are cleared on the final ACTION_UP or ACTION_CANCEL.
     */
    private boolean isMultiTouch = false;
    private boolean isCursorTouch = false;
    private boolean isSDAvailable = false;
    /**
     * x of the first finger at ACTION_DOWN. ACTION_POINTER_DOWN compares the new pointer's x
     * against it.
     */
    private float touchX = 0.0f;

    /**
     * Press start and release times in milliseconds. Their difference separates a tap (under 500
     * ms), a hold (1000 ms or more) and a swipe.
     */
    private long timestart;
    private long timeend;

    /**
     * Screen bounds in pixels, passed to check_curve_orientation1 when a stroke matches direction
     * 14.
     */
    float top, bottom, left, right;

    /**
     * Set by onRetainNonConfigurationInstance so onDestroy keeps the service binding that is
     * handed to the next instance.
     */
    private boolean isConfigurationChanging = false;

    // Mood mode
    private boolean isMood;
    private MoodSelection mSelection = null;
    private MoodLayout _ml_mood = null;
    private CursorView _cv_mood = null;
    private AlbumArtSingleView _aasv_mood = null;

    // A released mood cursor starts the song selection, which answers with MSG_MOOD_FINISH.
    private final MoodLayout.CursorListener _cl_mood = new MoodLayout.CursorListener() {
        @Override
        public void onCursorChanged(int changetype) {
            if (mSelection != null) {
                mSelection.SetSelection(_ml_mood.getMoodDegree(), _ml_mood.getMoodCount());
            }
        }
    };

    private final boolean isPortrait = false;

    private TelephonyManager Tel;
    private MyPhoneStateListener MyListener;

    /**
     * False while the user drags the seek bar, so Update_MP_SeekBar broadcasts do not move the
     * thumb under the finger and VisualizerUpdate(true) does nothing.
     */
    private boolean updateSeekBar = true;

    /**
     * Filled by initStatus and read by getSaveData to choose between the air-plane, no-SIM and
     * signal icons.
     */
    private boolean _bAirModeEnabled = false;
    private int _iSimStatus = 0;
    private int _iBatteryLevel = 0;

    /**
     * True while the last battery broadcast reported charging. onWindowFocusChanged uses it to
     * restart the charging animation.
     */
    private boolean _bBatteryCharging = false;

    /**
     * Set by osc when the binding comes up and nulled on disconnect or in onDestroy. Every caller
     * checks for null, because binding is asynchronous and the field is null during the first
     * lifecycle callbacks.
     */
    private IMusicService mMusicService = null;

    private FBIFBoundService FBIFboundservice;
    private ServiceConnection FBIFConnection;

    /**
     * Lock for isMood in getView and setView.
     */
    private final Object mutexViewState = new Object();

    /**
     * Set when GR_UP opens the equalizer screen. onResume uses it to restore TouchEnable, which
     * GR_ACTION cleared.
     */
    private boolean isEQStarted = false;

    /**
     * Lets clearBitmapInfo put up the placeholder cover once per track change. It is reopened when
     * the MediaBitmap broadcast arrives for the new track.
     */
    private boolean isBitmapClearable = true;

    /**
     * touchVibrateTimer is armed on each press and cancelled on movement or release. moodTimer and
     * moodSNSTimer delay the mood play and the mood post; each is replaced when playMood runs
     * again.
     */
    private Timer touchVibrateTimer = null, moodTimer = null, moodSNSTimer = null;

    /**
     * Returned from onRetainNonConfigurationInstance so the next instance after a configuration
     * change can take over the helper-service binding. getSaveData reads back the three FBIF
     * fields.
     */
    private class SavedState {
        MoodLayout ssMoodLayout;
        ServiceConnection FBIFConnection;
        FBIFBoundService FBIFboundservice;
        boolean isFBIFBound;
    }

    /**
     * Maps the phone's signal strength to one of five antenna icons or an unknown icon. It holds
     * the activity weakly, so registration with TelephonyManager does not by itself keep the
     * screen alive.
     */
    private static class MyPhoneStateListener extends PhoneStateListener {
        private final WeakReference<LocalMusicPlayerActivity> activity;
        // Signal levels
        private static final int SIGNAL_STRENGTH_NONE = 0;
        private static final int SIGNAL_STRENGTH_POOR = 1;
        private static final int SIGNAL_STRENGTH_MODERATE = 2;
        private static final int SIGNAL_STRENGTH_GOOD = 3;
        private static final int SIGNAL_STRENGTH_GREAT = 4;
        private static final int SIGNAL_STRENGTH_UNKNOWN = 99;

        private static final int INVALID_SNR = Integer.MAX_VALUE;

        public MyPhoneStateListener(final LocalMusicPlayerActivity activity) {
            this.activity = new WeakReference<LocalMusicPlayerActivity>(activity);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            LocalMusicPlayerActivity inst = this.activity.get();

            TelephonyManager teleMgr = (TelephonyManager) inst.getSystemService(Context.TELEPHONY_SERVICE);
            int signalLevel = SIGNAL_STRENGTH_NONE;
            if (teleMgr.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                // The text is split on single spaces, so the word positions read below depend on
                // how SignalStrength formats itself.
                String[] parts = signalStrength.toString().split(" ");

                int gsmDbm = INVALID_SNR;
                int gsmSnr = INVALID_SNR;

                // The LTE RSRP and RSSNR are the 10th and 12th words of the strength's text. A
                // text without them leaves both invalid, which shows the unknown icon.
                try {
                    // Both values stay INVALID_SNR unless the SIM is ready. A missing or
                    // non-numeric word throws and is caught, also leaving the value invalid.
                    if (teleMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        gsmDbm = Integer.parseInt(parts[9]);
                        gsmSnr = Integer.parseInt(parts[11]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.getCause();
                    ex.getMessage();
                }

                // RSRP bands in dBm, each step 10 dB wide. For example, -100 dBm is at least -105
                // but below -95, so it maps to GOOD, while -130 falls below every bound and maps
                // to NONE.
                if (gsmDbm == INVALID_SNR) {
                    signalLevel = SIGNAL_STRENGTH_UNKNOWN;
                } else if (gsmDbm >= (-95)) {
                    signalLevel = SIGNAL_STRENGTH_GREAT;
                } else if (gsmDbm >= (-105)) {
                    signalLevel = SIGNAL_STRENGTH_GOOD;
                } else if (gsmDbm >= (-115)) {
                    signalLevel = SIGNAL_STRENGTH_MODERATE;
                } else if (gsmDbm >= (-125)) {
                    signalLevel = SIGNAL_STRENGTH_POOR;
                } else {
                    signalLevel = SIGNAL_STRENGTH_NONE;
                }

                // RSSNR bands use the raw parsed number. For example, 30 is at least 10 but below
                // 45, so it is GOOD, and 5 is MODERATE.
                int snrLevel = SIGNAL_STRENGTH_NONE;
                if (gsmSnr == INVALID_SNR) {
                    snrLevel = SIGNAL_STRENGTH_UNKNOWN;
                } else if (gsmSnr >= 45) {
                    snrLevel = SIGNAL_STRENGTH_GREAT;
                } else if (gsmSnr >= 10) {
                    snrLevel = SIGNAL_STRENGTH_GOOD;
                } else if (gsmSnr >= -25) {
                    snrLevel = SIGNAL_STRENGTH_MODERATE;
                } else if (gsmSnr >= -60) {
                    snrLevel = SIGNAL_STRENGTH_POOR;
                } else {
                    snrLevel = SIGNAL_STRENGTH_NONE;
                }

                // The weaker of the two levels wins. With -100 dBm (GOOD, 3) and an SNR of 5
                // (MODERATE, 2), the level becomes 2. Since UNKNOWN is 99, the check on gsmSnr
                // keeps a missing SNR from being chosen.
                if (gsmDbm == INVALID_SNR) {
                    // Only Snr is present
                    signalLevel = snrLevel;
                } else if (gsmSnr != INVALID_SNR && snrLevel < signalLevel) {
                    // Both Dbm and Snr are present
                    // get the least strength as level
                    signalLevel = snrLevel;
                }
            } else if (signalStrength.isGsm()) {
                // GSM strength is the 0 to 31 scale with 99 as unknown. For example, 16 is at
                // least 15 but below 23, so it maps to GOOD, and a negative value falls through to
                // UNKNOWN.
                int gsmStrength = signalStrength.getGsmSignalStrength();
                if (gsmStrength != SIGNAL_STRENGTH_UNKNOWN) {
                    if (gsmStrength >= 23) {
                        signalLevel = SIGNAL_STRENGTH_GREAT;
                    } else if (gsmStrength >= 15) {
                        signalLevel = SIGNAL_STRENGTH_GOOD;
                    } else if (gsmStrength >= 7) {
                        signalLevel = SIGNAL_STRENGTH_MODERATE;
                    } else if (gsmStrength >= 1) {
                        signalLevel = SIGNAL_STRENGTH_POOR;
                    } else if (gsmStrength == 0) {
                        signalLevel = SIGNAL_STRENGTH_NONE;
                    } else {
                        signalLevel = SIGNAL_STRENGTH_UNKNOWN;
                    }
                } else {
                    signalLevel = SIGNAL_STRENGTH_UNKNOWN;
                }
            } else {
                // An EVDO SNR of -1 selects the plain CDMA reading; any other value takes the EVDO
                // path.
                int cdmaSnr = signalStrength.getEvdoSnr();
                int cdmaDbm = signalStrength.getCdmaDbm();
                int cdmaEcio = signalStrength.getCdmaEcio();
                if (cdmaSnr == -1) {
                    // CDMA mode
                    if (cdmaDbm >= -75) {
                        signalLevel = SIGNAL_STRENGTH_GREAT;
                    } else if (cdmaDbm >= -82) {
                        signalLevel = SIGNAL_STRENGTH_GOOD;
                    } else if (cdmaDbm >= -90) {
                        signalLevel = SIGNAL_STRENGTH_MODERATE;
                    } else if (cdmaDbm >= -95) {
                        signalLevel = SIGNAL_STRENGTH_POOR;
                    } else if (cdmaDbm >= -100) {
                        signalLevel = SIGNAL_STRENGTH_NONE;
                    } else {
                        signalLevel = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    // The RSSI level and the Ec/Io level are combined by taking the smaller
                    // number. For example, -80 dBm gives GOOD (3) and an Ec/Io of -120 gives POOR
                    // (1), so the result is 1. Because UNKNOWN is 99, a level below range on one
                    // side yields the other side's level.
                    int ecioLevel = 0;
                    if (cdmaEcio >= -90) {
                        ecioLevel = SIGNAL_STRENGTH_GREAT;
                    } else if (cdmaEcio >= -100) {
                        ecioLevel = SIGNAL_STRENGTH_GOOD;
                    } else if (cdmaEcio >= -115) {
                        ecioLevel = SIGNAL_STRENGTH_MODERATE;
                    } else if (cdmaEcio >= -130) {
                        ecioLevel = SIGNAL_STRENGTH_POOR;
                    } else if (cdmaEcio >= -150) {
                        ecioLevel = SIGNAL_STRENGTH_NONE;
                    } else {
                        ecioLevel = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    // choose the minimum value for (level)
                    signalLevel = (signalLevel < ecioLevel) ? signalLevel : ecioLevel;

                } else {
                    // EVDO mode
                    int dbLevel = SIGNAL_STRENGTH_NONE;
                    int snLevel = SIGNAL_STRENGTH_NONE;

                    // Same scheme for EVDO: the RSSI bands step by 10 dB and the SNR bands run
                    // from 7 down to 1. For example, -70 dBm gives GOOD and an SNR of 5 gives
                    // MODERATE, so the minimum, MODERATE, is shown.
                    int evdoDbm = signalStrength.getEvdoDbm();
                    int evdoSnr = signalStrength.getEvdoSnr();
                    if (evdoDbm >= -65) {
                        dbLevel = SIGNAL_STRENGTH_GREAT;
                    } else if (evdoDbm >= -75) {
                        dbLevel = SIGNAL_STRENGTH_GOOD;
                    } else if (evdoDbm >= -85) {
                        dbLevel = SIGNAL_STRENGTH_MODERATE;
                    } else if (evdoDbm >= -95) {
                        dbLevel = SIGNAL_STRENGTH_POOR;
                    } else if (evdoDbm >= -105) {
                        dbLevel = SIGNAL_STRENGTH_NONE;
                    } else {
                        dbLevel = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    if (evdoSnr >= 7) {
                        snLevel = SIGNAL_STRENGTH_GREAT;
                    } else if (evdoSnr >= 6) {
                        snLevel = SIGNAL_STRENGTH_GOOD;
                    } else if (evdoSnr >= 5) {
                        snLevel = SIGNAL_STRENGTH_MODERATE;
                    } else if (evdoSnr >= 3) {
                        snLevel = SIGNAL_STRENGTH_POOR;
                    } else if (evdoSnr >= 1) {
                        snLevel = SIGNAL_STRENGTH_NONE;
                    } else {
                        snLevel = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    signalLevel = (dbLevel < snLevel) ? dbLevel : snLevel;
                }
            }

            // UNKNOWN and any unexpected value both show the no-antenna icon.
            switch (signalLevel) {
                case SIGNAL_STRENGTH_NONE:
                    inst._iv_mp_signal.setImageResource(R.drawable.st_ant_0);
                    break;
                case SIGNAL_STRENGTH_POOR:
                    inst._iv_mp_signal.setImageResource(R.drawable.st_ant_1);
                    break;
                case SIGNAL_STRENGTH_MODERATE:
                    inst._iv_mp_signal.setImageResource(R.drawable.st_ant_2);
                    break;
                case SIGNAL_STRENGTH_GOOD:
                    inst._iv_mp_signal.setImageResource(R.drawable.st_ant_3);
                    break;
                case SIGNAL_STRENGTH_GREAT:
                    inst._iv_mp_signal.setImageResource(R.drawable.st_ant_full);
                    break;
                case SIGNAL_STRENGTH_UNKNOWN:
                default:
                    inst._iv_mp_signal.setImageResource(R.drawable.st_ant_none);
                    break;
            }
        }
    }

    /**
     * Binds through the application context, so the binding is not tied to this activity instance
     * and can be passed across a configuration change via SavedState. onDestroy unbinds through
     * the same context, which unbindService requires.
     */
    private void initFBIFConnection() {
        FBIFConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast succeeds only because FBIFBoundService runs in this process and returns
                // its MyLocalBinder. A binder from another process would fail this cast.
                FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
                // Get an Instance of LocalService
                FBIFboundservice = binder.getService();
                isFBIFBound = true;
                onFBIFServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                isFBIFBound = false;
                onFBIFServiceDisconnected();
            }
        };
        Intent intent = new Intent(this, FBIFBoundService.class);
        // Bind to the service Binder class
        getApplicationContext().bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
    }

    private void onFBIFServiceConnected() {
    }

    private void onFBIFServiceDisconnected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // for Splunk reporting
        Mint.setApplicationEnvironment("Staging");
        Mint.initAndStartSession(LocalMusicPlayerActivity.this, "YOUR_MINT_API_KEY");
        RateAppHelper.onStarted(this);

        this.setContentView(R.layout.jk_music_player);
        Status.mode_flag = true;
        uiHandler = new IncomingHandler(this);

        // bind to MediaPlayer Service
        mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);

        _exist = true;
        updateSeekBar = true;

        // isMediaReady opens and closes a trial cursor; when none is available, the blocking scan
        // dialog is shown until the scan-finished broadcast dismisses it.
        if (!this.isMediaReady()) {
            displayLoading();
        }

        // Starts JK_BKService so it keeps running independently of this screen's binding.
        startOPService();
        initResources();
        initStatus();
        initReceivers();
        setClickListener();
        Utils.initBackground(this, this._rl_main);
        getSaveData();

        // Registers the proximity listener only when the Voice Sensor preference is on. onResume
        // calls it again, and the null guard inside prevents a second registration.
        ProximitySensor_init();
        _rl_home_menu_btns.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 142 returns to onActivityResult, which redraws the background and may
            // carry a voice-control result.
            case R.id.rl_home_menu_btns:
                Intent i = new Intent(_context, JK_HomeLauncher.class);
                startActivityForResult(i, 142);
                break;
            case R.id.iv_settings_btn_passenger:
                if (lyt.getVisibility() == View.GONE) {
                    lyt.setVisibility(View.VISIBLE);
                    lyt.addView(childView);
                } else {
                    lyt.setVisibility(View.GONE);
                    lyt.removeView(childView);
                }
                break;

            // On API level 24 the connect entry shows only a warning dialog and starts nothing.
            // Otherwise a recorded socket failure or a running attempt shows a toast, and only a
            // free state goes on to enable Bluetooth (request 992) or pick a device
            // (REQ_CONNECT_DEVICE).
            case R.id.action_ic_popup_connect:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.nougat_warning_title));
                    dialog.setIcon(R.drawable.ic_warning_msg);
                    TextView tv = new TextView(this);
                    tv.setText(R.string.nougat_warning_text);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    dialog.setView(tv);
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (bBTSocketFailed) {
                    // Matches by substring on installed package names through appInstalledOrNot,
                    // which picks one of two warning texts.
                    if (appInstalledOrNot("com.renvetro.jkts.kwdremoteapp.openlink")) {
                        Toast.makeText(_context, "Stereo Companion has detected a conflict with another App that is running on this device." +
                                "For best result,Please uninstall the following application on your device: \n\n Dash Companion", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(_context, "Bluetooth Socket failed. Please perform any of the following actions and try again:\n" +
                                "1.       Restart Bluetooth on the device (Turn it OFF and ON again).\n" +
                                "2.       Disable other apps currently using Bluetooth on the device.\n" +
                                "3.       Reboot the device.", Toast.LENGTH_LONG).show();
                    }
                } else if (bConnectOpenLink) {
                    Toast.makeText(_context, "Connecting to car receiver, please wait.", Toast.LENGTH_LONG).show();
                } else {
                    // Set before either request so the 992 result knows to open the device list
                    // after Bluetooth comes on.
                    bConnectBTDevice = true;
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        Intent enableIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, 992);
                    } else {
                        Intent serverIntent = new Intent(this,
                                BluetoothDeviceListActivity.class);
                        startActivityForResult(serverIntent, REQ_CONNECT_DEVICE);
                    }
                }
                break;
            case R.id.action_ic_popup_connecting:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                Toast.makeText(_context, "Connecting.", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_ic_popup_preference:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                Intent i1 = new Intent(this, PreferenceMainActivity.class);
                startActivityForResult(i1, 123);
                break;
            case R.id.action_ic_menu_contentlist:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                // Without current media info the list opens with no track extras. Artwork is
                // shrunk to 60 by 60 pixels, falling back to the decoded cover drawable when the
                // track has none.
                if (AudioPlayerUtils.SDCardAvailable()) {
                    Intent i2 = new Intent(this, AllMusicListActivity.class);

                    if (_jk_Media_Infos != null) {
                        i2.putExtra("musicId", -1);

                        i2.putExtra("TRACK_ID", _track_id);

                        i2.putExtra("mediaTitle", _jk_Media_Infos.getTitle());

                        i2.putExtra("mediaAritst", _jk_Media_Infos.getArtist());

                        i2.putExtra("mediaAlbum", _jk_Media_Infos.getAlbum());

                        i2.putExtra("listpage", _str_list_page);

                        i2.putExtra("musictime", _jk_Media_Infos.getDuration());

                        BitmapDrawable bd_artwork = _jk_Media_Infos.getArtwork();

                        if (bd_artwork != null) {
                            i2.putExtra(
                                    "mediaArtwork",
                                    AudioPlayerUtils.getResizedBitmap(
                                            bd_artwork.getBitmap(), 60, 60));
                        } else {
                            BitmapDrawable dr_cover = (BitmapDrawable) DecodeDrawable
                                    .getBitmapDrawable(getResources(),
                                            R.drawable.ic_cover, 60,
                                            60);
                            if (dr_cover != null) {
                                i2.putExtra("mediaArtwork",
                                        dr_cover.getBitmap());
                            }
                        }
                    }
                    startActivityForResult(i2, REQ_MUSIC_CONTENTLIST);
                } else {
                    Toast.makeText(_context, "SD Card not available",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        JK_BKService.sendIntentUIState(this, false);
        ProximitySensor_release();

        try {
            if (mMusicService != null) {
                Editor editor = _preferences.edit();
                editor.putBoolean("A2DP_PLAYING", false);
                if (mMusicService.isMusicPlaying()) {
                    // Stops visualizer updates while the screen is not in front; onResume restarts
                    // them through startVisualizer.
                    VisualizerUpdate(false);
                    if (a2dp_connected) {
                        editor.putBoolean("A2DP_PLAYING", true);
                    }
                }
                editor.apply();
            }
            System.gc();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        _onStop = false;
        getA2DP_PlayStatus();

        if (RateAppHelper.needRate(this)) {
            RateAppHelper.showRatingDialog(this);
        }
    }

    @Override
    protected void onResume() {
        // finish() does not return from this method, so the steps below still run for this
        // instance after a handover.
        super.onResume();
        // While the OP connection is up, this screen hands over to RemoteMusicPlayerActivity and finishes.
        // CLEAR_TOP keeps a single remote control instance.
        if (JK_BKService.getOPconnectionStatus()) {
            Intent intent = new Intent(_context, RemoteMusicPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.fade, 0);
            finish();
        }

        // onStop silences the listener and keeps it, so it listens again here.
        if (MyListener == null) {
            MyListener = new MyPhoneStateListener(LocalMusicPlayerActivity.this);
        }
        // Listening is started again here because onStop switches it to LISTEN_NONE; the null
        // check recreates the listener if do_before_finish dropped it.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // re-enable Touch after EQ view
        if (isEQStarted) {
            TouchEnable = true;
            isEQStarted = false;
        }

        // Reports the screen as visible, re-arms the proximity sensor if enabled, and restarts
        // visualizer updates only while music is playing.
        JK_BKService.sendIntentUIState(this, true);
        ProximitySensor_init();
        startVisualizer();
        System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && _bBatteryCharging && hBatteryAnim != null) {
            hBatteryAnim.sendEmptyMessage(0);
        }
    }

    /**
     * Public and static, so its value is readable without a reference to the activity; onStart
     * clears it and onStop sets it.
     */
    public static boolean _onStop = false;

    @Override
    protected void onStop() {
        super.onStop();
        _onStop = true;
        if (Tel != null)
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Releases receivers, the mood view, the phone listener, the handler and the mood selection
     * before the screen is replaced. Each field is nulled after release, so the same guarded steps
     * in onDestroy become no-ops; unregistering a receiver twice would throw
     * IllegalArgumentException.
     */
    private void do_before_finish() {
        _exist = false;

        if (mRecvMP != null) {
            unregisterReceiver(mRecvMP);
            mRecvMP = null;
        }
        // Turns the mood layout's visualizer off before the layout is detached below.
        VisualizerInit(false);

        if (_ml_mood != null) {
            _ml_mood.removeCursorListener(_cl_mood);
            _rl_mood.removeView(_ml_mood);
            _ml_mood = null;
        }

        if (mRecvMB != null) {
            unregisterReceiver(mRecvMB);
            mRecvMB = null;
        }

        if (Tel != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
            Tel = null;
        }
        if (MyListener != null) {
            MyListener = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (_gestures != null) {

            _gestures.setOnTouchListener(null);
        }

        if (mSelection != null) {
            mSelection.release();
            mSelection = null;
        }

        if (_rl_main != null) {
            // Drops every child view of the main layout, so nothing from this screen stays
            // attached after the handover.
            _rl_main.removeAllViews();
        }

        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        _exist = false;

        if (_cursor != null) {
            _cursor.close();
            _cursor = null;
        }

        if (_ml_mood != null) {
            _ml_mood.removeCursorListener(_cl_mood);
            _rl_mood.removeView(_ml_mood);
            _ml_mood = null;
        }

        if (mRecvMP != null) {
            unregisterReceiver(mRecvMP);
            mRecvMP = null;
        }

        if (mRecvMB != null) {
            unregisterReceiver(mRecvMB);
            mRecvMB = null;
        }

        if (Tel != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
            Tel = null;
        }
        if (MyListener != null) {
            MyListener = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        cancelVibrateTimer();

        if (_gestures != null) {

            _gestures.setOnTouchListener(null);
        }

        if (mSelection != null) {
            mSelection.release();
            mSelection = null;
        }

        // Unbinding only when no configuration change is under way keeps the binding alive for the
        // instance that getSaveData restores it into.
        if (!isConfigurationChanging && isFBIFBound == true) {
            // Detach to our running service
            getApplicationContext().unbindService(FBIFConnection);
            FBIFboundservice = null;
            isFBIFBound = false;
        }

        // Releases the music service binding through the token from onCreate. mMusicService is
        // nulled, so late callbacks see no service.
        MusicUtil.unbindFromService(mToken);
        mMusicService = null;
        System.gc();
    }

    /**
     * Returns false only when AudioPlayerUtils returns no cursor at all; an empty cursor still
     * counts as ready. The cursor is closed at once because only its existence matters.
     */
    private boolean isMediaReady() {
        // Check that we can actually play something
        boolean result = true;
        Cursor c = AudioPlayerUtils.getDefaultCursor_Music(_context);
        if (c == null) {
            result = false;
        } else {
            c.close();
        }
        return result;
    }

    /**
     * Modal progress dialog that cannot be cancelled by keys. It is kept in _pro_dialog so the
     * scan-finished broadcast can dismiss it.
     */
    private void displayLoading() {
        _pro_dialog = new ProgressDialog(_context);
        _pro_dialog.setIcon(android.R.drawable.ic_dialog_info);
        _pro_dialog.setTitle("Please wait");
        _pro_dialog.setMessage("Media Scanning...");
        _pro_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        _pro_dialog.show();
    }

    /**
     * startService returns null when the service component cannot be found; that case is only
     * logged.
     */
    private void startOPService() {
        Intent service = new Intent(this, JK_BKService.class);
        ComponentName serviceName = startService(service);
        if (serviceName == null)
            JK_Log.e("service not start");
    }

    /**
     * Finds every view, inflates the popup menu, and creates the mood layout, gesture recognizers
     * and phone listener. The mood layout must be added to _rl_mood before findViewById can find
     * its cursor and album views by MoodLayout.Cursorid and MoodLayout.AlbumArtid.
     */
    private void initResources() {

        iv_settings_btn_passenger = (ImageView) findViewById(R.id.iv_settings_btn_passenger);
        iv_settings_btn_passenger.setOnClickListener(this);
        lyt = (LinearLayout) findViewById(R.id.flip_view);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it stays detached until onClick adds it to lyt.
        childView = inflater.inflate(R.layout.inflated_layout_menu, null);

        layoutContainerConnect = (LinearLayout) childView.findViewById(R.id.action_ic_popup_connect_lyt);
        layoutContainerConnecting = (LinearLayout) childView.findViewById(R.id.action_ic_popup_connecting_lyt);
        action_ic_popup_preference = (ImageView) childView.findViewById(R.id.action_ic_popup_preference);
        action_ic_popup_preference.setImageResource(R.drawable.ic_popup_preference);
        action_ic_menu_contentlist = (ImageView) childView.findViewById(R.id.action_ic_menu_contentlist);
        action_ic_menu_contentlist.setImageResource(R.drawable.ic_content_playlist);
        action_ic_popup_connecting = (ImageView) childView.findViewById(R.id.action_ic_popup_connecting);
        action_ic_popup_connecting.setImageResource(R.drawable.ic_popup_disconnect);
        action_ic_popup_connect = (ImageView) childView.findViewById(R.id.action_ic_popup_connect);
        action_ic_popup_connect.setImageResource(R.drawable.ic_popup_disconnect);
        action_ic_popup_connect.setOnClickListener(LocalMusicPlayerActivity.this);
        action_ic_popup_preference.setOnClickListener(LocalMusicPlayerActivity.this);
        action_ic_menu_contentlist.setOnClickListener(LocalMusicPlayerActivity.this);
        action_ic_popup_connecting.setOnClickListener(LocalMusicPlayerActivity.this);

        ll_preference = (LinearLayout) findViewById(R.id.ll_preference);

        _preferences = _context.getSharedPreferences("LocalMusicPlayerActivity",
                MODE_PRIVATE);
        _editor = _preferences.edit();

        _rl_main = (RelativeLayout) findViewById(R.id.main);
        _rl_mp = (RelativeLayout) findViewById(R.id.rl_mediaplayer);
        _rl_mood = (RelativeLayout) findViewById(R.id.rl_mood);
        _ml_mood = new MoodLayout(getApplicationContext());
        _rl_mood.addView(_ml_mood);
        _cv_mood = (CursorView) findViewById(MoodLayout.Cursorid);
        _aasv_mood = (AlbumArtSingleView) findViewById(MoodLayout.AlbumArtid);
        _ml_mood.addCursorListener(_cl_mood);
        // MoodSelection receives uiHandler, which onCreate must already have created; its results
        // come back as MSG_MOOD_FINISH or MSG_MOOD_NO_SONG.
        mSelection = new MoodSelection(this, uiHandler);
        _rl_mp_sb = (RelativeLayout) findViewById(R.id.rl_music_player_seekbar);
        _sbar = (SeekBar) findViewById(R.id.sb_musicplayer);
        _tv_system_time = (TextView) findViewById(R.id.tv_system_time);
        _tv_start = (TextView) findViewById(R.id.tv_musicplayer_starttime);
        _tv_end = (TextView) findViewById(R.id.tv_musicplayer_endtime);
        _tv_source = (TextView) findViewById(R.id.TV_SourceName);
        tv_playtime = (TextView) findViewById(R.id.tv_playtime);
        initClockInfo();

        marqueeltext1 = (TextView) findViewById(R.id.marqueetext1);
        marqueeltext2 = (TextView) findViewById(R.id.marqueetext2);
        marqueeltext3 = (TextView) findViewById(R.id.marqueetext3);
        marqueeltext1.setSelected(true);
        marqueeltext2.setSelected(true);
        marqueeltext3.setSelected(true);
        marqueeltextMood = (MarqueeTextView) findViewById(R.id.marqueetextMood);

        _iv_mp_bt = (ImageView) findViewById(R.id.iv_mp_bt);
        _iv_mp_handsfree = (ImageView) findViewById(R.id.iv_mp_handsfree);
        _iv_mp_A2DP = (ImageView) findViewById(R.id.iv_mp_A2DP);

        _iv_mp_artwork = (ImageView) findViewById(R.id.iv_mp_artwork);
        _iv_mp_playpause = (ImageView) findViewById(R.id.iv_mp_playpause);

        _iv_mp_shuffle = (ImageView) findViewById(R.id.iv_mp_shuffle);
        _iv_mp_repeat = (ImageView) findViewById(R.id.iv_mp_repeat);
        _iv_mp_battery = (ImageView) findViewById(R.id.iv_mp_battery);

        _iv_mp_signal = (ImageView) findViewById(R.id.iv_mp_signal);
        _iv_mp_airplane = (ImageView) findViewById(R.id.iv_mp_airplane);
        _iv_mp_nosim = (ImageView) findViewById(R.id.iv_mp_nosim);

        _rl_home_menu_btns = (RelativeLayout) findViewById(R.id.rl_home_menu_btns);
        _iv_homebutton = (ImageView) findViewById(R.id.iv_homebutton);

        _gestures = (GestureView) findViewById(R.id.gestures_musicplayer);

        _gesturectl = new JVCGesture[2];
        _gesturectl[0] = new JVCGesture();
        _gesturectl[1] = new JVCGesture();
        top = 0.0f;
        left = 0.0f;
        // The full display size is taken as the gesture bounds, with top and left at 0. For
        // example, a 1080 by 1920 display gives right 1080 and bottom 1920.
        Point mPt = new Point();
        Display Dis1 = getWindowManager().getDefaultDisplay();
        DepreciationFixUtils.overrideGetSize(Dis1,mPt);
        right = mPt.x;
        bottom = mPt.y;

        // Every touch is consumed and passed to TouchScreen, so the gesture view gets no default
        // touch handling.
        _otl = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                TouchScreen(event);
                return true;
            }
        };
        // Signal updates start here, before the first onResume, and getSaveData decides right
        // after whether the signal icon is shown at all.
        MyListener = new MyPhoneStateListener(LocalMusicPlayerActivity.this);
        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        _default_prefs = PreferenceManager.getDefaultSharedPreferences(_context);
    }

    /**
     * Only on devices without a hardware menu key, the home and menu bar acts as two buttons.
     * Releasing in its left half opens the launcher (request 142), the right half opens the
     * options menu, and releasing outside the bar does nothing.
     */
    private void initSoftMenuKey() {
        if (Build.VERSION.SDK_INT >= 14) {
            if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
                _rl_home_menu_btns = (RelativeLayout) findViewById(R.id.rl_home_menu_btns);
                _iv_menubutton = (ImageView) findViewById(R.id.iv_menubutton);
                _iv_homebutton = (ImageView) findViewById(R.id.iv_homebutton);

                _rl_home_menu_btns.setOnTouchListener(new View.OnTouchListener() {
                    int orgwidth, orgheight;

                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                orgwidth = _rl_home_menu_btns.getWidth();
                                orgheight = _rl_home_menu_btns.getHeight();
                                _iv_menubutton.setVisibility(View.GONE);
                                return true;
                            case MotionEvent.ACTION_MOVE:

                                int x_move, y_move;
                                x_move = _rl_home_menu_btns.getWidth();
                                y_move = _rl_home_menu_btns.getHeight();

                                if (event.getX() > x_move || event.getY() > y_move) {

                                    _iv_homebutton
                                            .setImageResource(R.drawable.ic_bar_launcher);
                                } else if (event.getX() < x_move / 2) {

                                    _iv_homebutton
                                            .setImageResource(R.drawable.ic_bar_launcher);
                                } else {

                                    _iv_homebutton
                                            .setImageResource(R.drawable.ic_bar_launcher);
                                }
                                return true;
                            case MotionEvent.ACTION_UP:
                                int x, y;
                                x = _rl_home_menu_btns.getWidth();
                                y = _rl_home_menu_btns.getHeight();

                                if (event.getX() > x || event.getY() > y) {
                                    // released outside the buttons
                                } else if (event.getX() < x / 2) {

                                    Intent i = new Intent(_context,
                                            JK_HomeLauncher.class);
                                    startActivityForResult(i, 142);
                                } else {

                                    openOptionsMenu();
                                }
                                return true;
                        }

                        return false;
                    }
                });
            }
        }
    }

    /**
     * Every filter is registered on mRecvMP except ACTION_START_REMOTEUI, which goes to mRecvMB.
     * Registering one receiver under several filters is allowed, and a single unregisterReceiver
     * removes all of them, which is how do_before_finish and onDestroy release them.
     */
    private void initReceivers() {

        // Register Playing Status Notification Update Receiver
        IntentFilter filter_update_mediainfos = new IntentFilter(
                "action.MPUpdateUI.MediaInfos");
        IntentFilter filter_update_bitmap = new IntentFilter(
                "action.MPUpdateUI.MediaBitmap");
        IntentFilter filter_update_playstatus = new IntentFilter(
                "action.MPUpdateUI.PlayStatus");
        IntentFilter filter_update_visualizer = new IntentFilter(
                "action.MPUpdateUI.Visualizer");
        IntentFilter filter_openlink = new IntentFilter("OpenLink");
        registerLocalReceiver(mRecvMP, filter_update_mediainfos);
        registerLocalReceiver(mRecvMP, filter_update_bitmap);
        registerLocalReceiver(mRecvMP, filter_update_playstatus);
        registerLocalReceiver(mRecvMP, filter_update_visualizer);
        registerLocalReceiver(mRecvMP, filter_openlink);

        // Register Action A2DP & Handsfree State receiver
        registerLocalReceiver(mRecvMP, new IntentFilter("Status A2DP"));
        registerLocalReceiver(mRecvMP, new IntentFilter("Status HandsFree"));

        // Register Action Playbar Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter("Update_MP_SeekBar"));
        registerLocalReceiver(mRecvMP, new IntentFilter("Update_MP_Time"));

        // Register Action Media Unmounted Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter(
                Intent.ACTION_MEDIA_UNMOUNTED));

        // Register Action Battery Status Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Register Action Airplane Mode State change Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter(
                Intent.ACTION_AIRPLANE_MODE_CHANGED));

        // Register Action Time Tick Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Register Media Unmount Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter("Media Unmount"));

        // Register BT Device Scanning Finish Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter("BCRCV_SCAN_FINISHED"));

        // Register Bluetooth on/off Receiver
        registerLocalReceiver(mRecvMP, new IntentFilter("BT_ON"));

        registerLocalReceiver(mRecvMP, new IntentFilter("BT_OFF"));

        registerLocalReceiver(mRecvMP, new IntentFilter("Playlist Updated"));


        registerLocalReceiver(mRecvMB,
                new IntentFilter(ACTION_START_REMOTEUI));

        registerLocalReceiver(mRecvMP, new IntentFilter("action.MPUpdateUI.ResetMarquee"));

        registerLocalReceiver(mRecvMP, new IntentFilter("ConnectTCCFailed"));
        registerLocalReceiver(mRecvMP, new IntentFilter("ConnectSocketFailed"));
    }

    /**
     * On API level 33 and above a dynamic receiver must declare whether it is exported; these are
     * registered as not exported. Older versions use the two-argument form.
     */
    private Intent registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return registerReceiver(receiver, filter);
    }

    /**
     * Reconnects to the saved A2DP_MAC address, where the default 1 and an empty string both mean
     * no saved device. It marks the attempt as running the same way the device list result does.
     */
    private void connectOpenlink() {
        SharedPreferences preferences = getSharedPreferences("Preference", MODE_PRIVATE);
        String macaddr = preferences.getString("A2DP_MAC", "1");
        if (!macaddr.equalsIgnoreCase("1") && !macaddr.equalsIgnoreCase("")) {
            btDevice = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(macaddr);
            sendDevice2Service(btDevice);
            bConnectOpenLink = true;
            layoutContainerConnect.setVisibility(View.VISIBLE);
            layoutContainerConnecting.setVisibility(View.GONE);
        }
    }

    /**
     * Same launch as the home button branch of onClick, with request code 142.
     */
    public void onButtonHomeClick(View v) {
        Intent i = new Intent(_context, JK_HomeLauncher.class);
        startActivityForResult(i, 142);
    }

    /**
     * Holds seek bar updates back while the thumb is dragged. The new position is sent to the
     * service only when the drag ends.
     */
    private class SeekBarControl implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        /**
         * Clearing updateSeekBar stops incoming position broadcasts from fighting the drag, and
         * visualizer updates pause while music plays.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            updateSeekBar = false;
            try {
                if (mMusicService != null && mMusicService.isMusicPlaying()) {
                    VisualizerUpdate(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the position through bcPosition and writes it into both time labels at once, so
         * they do not wait for the next Update_MP_Time broadcast.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            updateSeekBar = true;
            int position;
            position = seekBar.getProgress();
            bcPosition(position);
            _tv_start.setSelected(false);
            _tv_start.setText(AudioPlayerUtils.toTime(position));
            tv_playtime.setSelected(false);
            tv_playtime.setText(AudioPlayerUtils.toTime(position));
            startVisualizer();
        }
    }

    private void setClickListener() {
        // The stroke width is given in dp and converted to pixels: at density 2.0, 14 becomes 28
        // pixels.
        int strokeWidth = 14;
        float pixelDensity = getResources().getDisplayMetrics().density;
        _gestures.setGestureStrokeWidth(strokeWidth * pixelDensity);
        _gestures.setOnTouchListener(_otl);
        _gestures.setEnable(true);
        _sbar.setOnSeekBarChangeListener(new SeekBarControl());
    }

    /**
     * Restores the helper-service binding retained across a configuration change, or binds anew
     * when there is none. It then reloads the persisted socket-failure flag and sets the
     * air-plane, no-SIM or signal icon from the state initStatus stored.
     */
    private void getSaveData() {

        SavedState ss = (SavedState) this
                .getLastNonConfigurationInstance();
        if (ss != null) {
            FBIFConnection = ss.FBIFConnection;
            FBIFboundservice = ss.FBIFboundservice;
            isFBIFBound = ss.isFBIFBound;
        } else {
            isFBIFBound = false;
        }
        // A binding that is already up is reused instead of bound a second time.
        if (isFBIFBound == true && FBIFConnection != null) {
            onFBIFServiceConnected();
        } else {
            initFBIFConnection();
        }
        SharedPreferences sp = getSharedPreferences("Preference", MODE_PRIVATE);
        bBTSocketFailed = sp.getBoolean("bBTSocketFailed", false);

        // update air-plane mode state / signal strength
        if (_bAirModeEnabled) {
            _iv_mp_nosim.setVisibility(View.GONE);
            _iv_mp_signal.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.VISIBLE);
        } else {
            // Only absent, unknown and ready SIM states change the icons; any other state leaves
            // them as they are.
            switch (_iSimStatus) {
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    _iv_mp_signal.setVisibility(View.GONE);
                    _iv_mp_airplane.setVisibility(View.GONE);
                    _iv_mp_nosim.setVisibility(View.VISIBLE);
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    // show strength
                    if (_iv_mp_nosim.getVisibility() == View.VISIBLE)
                        _iv_mp_nosim.setVisibility(View.GONE);
                    if (_iv_mp_airplane.getVisibility() == View.VISIBLE)
                        _iv_mp_airplane.setVisibility(View.GONE);
                    if (_iv_mp_signal.getVisibility() != View.VISIBLE)
                        _iv_mp_signal.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the service's loop and shuffle flags by comparing them to enum names and sets the
     * local modes and icons. A flag matching no name leaves the previous mode. The track info and
     * artwork are loaded only when the service is ready; otherwise the cached track fields are
     * reset.
     */
    private void loadInfoFromMusicService() {
        try {
            if (mMusicService.getLoopFlag().equals(
                    MusicService.Repeat.ONE.name())) {
                _repeat = MusicService.Repeat.ONE;
                _iv_mp_repeat.setVisibility(View.VISIBLE);
                _iv_mp_repeat
                        .setImageResource(R.drawable.ic_driver_repeat_once);
            } else if (mMusicService.getLoopFlag().equals(
                    MusicService.Repeat.ALL.name())) {
                _repeat = MusicService.Repeat.ALL;
                _iv_mp_repeat.setVisibility(View.VISIBLE);
                _iv_mp_repeat
                        .setImageResource(R.drawable.ic_driver_repeat_all_on);
            } else if (mMusicService.getLoopFlag().equals(
                    MusicService.Repeat.OFF.name())) {
                _repeat = MusicService.Repeat.OFF;
                _iv_mp_repeat.setVisibility(View.GONE);
            }

            if (mMusicService.getShuffleFlag().equals(
                    MusicService.Shuffle.ON.name())) {
                _shuffle = MusicService.Shuffle.ON;
                _iv_mp_shuffle.setVisibility(View.VISIBLE);
                _iv_mp_shuffle
                        .setImageResource(R.drawable.ic_driver_shuffle_on);
            } else if (mMusicService.getShuffleFlag().equals(
                    MusicService.Shuffle.OFF.name())) {
                _shuffle = MusicService.Shuffle.OFF;
                _iv_mp_shuffle.setVisibility(View.GONE);
            }

            if (mMusicService.isReady()) {
                update_MediaInfos(mMusicService.getMusicPath());
                update_MediaBitmap(false);
            } else {
                // not ready, initialization
                _track_id = -1;

                _title = null;
                _artist = null;
                _album = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The st_play icon is shown while music plays and st_pause otherwise, matching the PlayStatus
     * handling in mRecvMP.
     */
    private void updatePlayPauseStatus() {
        if (mMusicService != null) {
            try {
                if (mMusicService.isMusicPlaying()) {
                    _iv_mp_playpause
                            .setImageResource(R.drawable.st_play);
                } else {
                    _iv_mp_playpause
                            .setImageResource(R.drawable.st_pause);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the service is bound and music is playing, after turning the mood
     * visualizer on.
     */
    public boolean initVisualizer() {
        boolean success = false;
        if (mMusicService == null) {
            return success;
        }

        try {
            if (mMusicService.isMusicPlaying()) {
                VisualizerInit(true);
                success = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Same condition as initVisualizer, but it only resumes visualizer updates, which
     * VisualizerUpdate still holds back during a seek drag or a cursor touch.
     */
    public boolean startVisualizer() {
        boolean success = false;
        if (mMusicService == null) {
            return success;
        }

        try {
            if (mMusicService.isMusicPlaying()) {
                VisualizerUpdate(true);
                success = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Swaps between the player and mood layouts, sets the source label to match, and hides the
     * seek bar row in mood view.
     */
    private void SelectView(boolean Mood) {
        if (Mood) {
            // switch to MoodLayout
            _rl_mp.setVisibility(View.GONE);
            _rl_mood.setVisibility(View.VISIBLE);
            _tv_source.setText("Mood Blender");
            if (_rl_mp_sb != null)
                _rl_mp_sb.setVisibility(View.GONE);
        } else {
            // switch to Player layout
            _rl_mood.setVisibility(View.GONE);
            _rl_mp.setVisibility(View.VISIBLE);
            _tv_source.setText("Media Player");
            if (_rl_mp_sb != null)
                _rl_mp_sb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabling needs a bound, playing service and also resumes updates; disabling works regardless
     * of service state. Both do nothing when the mood layout is gone.
     */
    private void VisualizerInit(boolean enable) {
        if (_ml_mood != null) {
            if (enable) {

                if (mMusicService == null) {
                    return;
                }
                try {
                    if (mMusicService.isMusicPlaying()) {
                        VisualizerUpdate(true);
                        _ml_mood.EnableVisualizer(enable);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                _ml_mood.EnableVisualizer(enable);
            }
        }
    }

    /**
     * Resuming is skipped while the seek bar is being dragged or the mood cursor is held, so
     * neither interaction is disturbed; pausing always goes through.
     */
    private void VisualizerUpdate(boolean enableUpdate) {
        if (_ml_mood != null) {
            if (enableUpdate) {
                if (!updateSeekBar || isCursorTouch)
                    return;
                _ml_mood.setVisualizerUpdate(true);
            } else {
                _ml_mood.setVisualizerUpdate(false);
            }
        }
    }

    /**
     * Turns raw touch events into gestures. A first press on the mood cursor sends the whole touch
     * to the cursor view. Otherwise the first finger feeds _gesturectl[0] and a second finger
     * _gesturectl[1]; one-finger releases become taps, holds or swipes, and two-finger releases
     * can toggle the mood view.
     */
    public void TouchScreen(MotionEvent event) {
        int action = event.getAction();
        // Any touch disarms the proximity trigger, so a hand on the screen cannot start voice
        // control.
        SensorPrevState = 0;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // The cursor is checked only in mood view. The placeholder cover replaces the
                // artwork while it is held, and handleMessage skips artwork reloads until the
                // cursor is released.
                if (getView()) {
                    // First point is cursor touch
                    if (_ml_mood.isCursorTouched(event.getX(0), event.getY(0))) {
                        isCursorTouch = true;
                        _gestures.setCandraw(false);
                        if (AudioPlayerUtils.SDCardAvailable()) {
                            isSDAvailable = true;
                            VisualizerUpdate(false);
                            update_MediaBitmap(true);
                            _cv_mood.dispatchTouchEvent(event);
                        } else {
                            isSDAvailable = false;
                            Toast.makeText(_context, "SD Card not available",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                // Recording the start time and first point lets ACTION_UP measure the press length
                // and the distance moved.
                timestart = System.currentTimeMillis();
                touchX = event.getX(0);
                _gesturectl[0].Gesture_FingerDown(event.getX(0),
                        event.getY(0));
                _gesturectl[0].FDFunc(event.getX(0), event.getY(0),
                        false); // initial move
                _gesturectl[0].Gesture_MovementDataSwap();
                // A fresh press timer is armed for 1000 ms; its task only cancels the timer.
                // Movement of 40 pixels or more, a second finger or a release cancels it earlier.
                cancelVibrateTimer();
                touchVibrateTimer = new Timer();
                touchVibrateTimer.schedule(new TouchVibrate(), 1000);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // One-finger, non-cursor release: under 500 ms with under 40 pixels of movement
                // inside the start range counts as a tap, and a hold of 1000 ms or more without
                // movement counts as a long press. For example, a 300 ms press moving 10 pixels
                // plays or pauses.
                if (!isMultiTouch && !isCursorTouch) {
                    int gv;
                    cancelVibrateTimer();
                    float UpX = event.getX(0);
                    float UpY = event.getY(0);
                    _gesturectl[0].Gesture_FingerUp(UpX, UpY);
                    timeend = System.currentTimeMillis();

                    if ((timeend - timestart) < 500) {
                        if (_gesturectl[0].GetStartEndDis(UpX, UpY) < 40
                                && _gesturectl[0].checkRangepoints(UpX, UpY,
                                40) == true) {
                            GR_ACTION(GR_CLICK); // Pause/Play
                            return;
                        }
                    } else if ((timeend - timestart) >= 1000
                            && _gesturectl[0].GetStartEndDis(UpX, UpY) < 40
                            && _gesturectl[0].checkRangepoints(UpX, UpY,
                            40) == true) {
                        // long press without movement
                        if (!TouchEnable)
                            return;
                        // A long press clears TouchEnable unless voice control is active, and
                        // later gestures are ignored until something sets it back.
                        if (!Voice_activated) {
                            TouchEnable = false;
                        }
                        return;
                    }

                    // 255 means no gesture was recognized; it stays 255 when the stroke has no
                    // direction samples or matches no listed direction.
                    gv = 255;
                    if (_gesturectl[0].get_ndir_no() != 0) {
                        _gesturectl[0].Gesture_FingerUp(UpX, UpY);
                        _gesturectl[0].FDFunc(UpX, UpY, true);
                        _gesturectl[0].Curve_Analysis();
                        // Direction 14 is refined against the screen bounds before matching.
                        if (_gesturectl[0].get_matching_direction() == 14) {
                            _gesturectl[0].check_curve_orientation1(
                                    top, left, bottom, right);
                        }
                        gv = 0;
                        // Matched direction numbers map to actions: 13 up, 12 down, 11 left, 10
                        // right, 6 GR_L_UP, 0 GR_L_RIGHT, 2 GR_L_DOWN and 4 GR_L_LEFT.
                        if (_gesturectl[0].Gesture_Matching() == 1) {
                            switch (_gesturectl[0].get_matching_direction()) {
                                case 13:
                                    GR_ACTION(GR_UP);
                                    break;
                                case 12:
                                    GR_ACTION(GR_DOWN);
                                    break;
                                case 11:
                                    GR_ACTION(GR_LEFT);
                                    break;
                                case 10:
                                    GR_ACTION(GR_RIGHT);
                                    break;
                                case 6:
                                    GR_ACTION(GR_L_UP);
                                    break;
                                case 0:
                                    GR_ACTION(GR_L_RIGHT);
                                    break;
                                case 2:
                                    GR_ACTION(GR_L_DOWN);
                                    break;
                                case 4:
                                    GR_ACTION(GR_L_LEFT);
                                    break;
                                default:
                                    gv = 255; // change to another action
                                    break;
                            }
                        }
                    }

                    // An unrecognized stroke under 1000 ms still acts as a click; a longer one
                    // takes the long-press path.
                    if (gv == 255) {
                        if ((timeend - timestart) < 1000) {
                            GR_ACTION(GR_CLICK);
                        } else {
                            if (!TouchEnable)
                                return;
                            if (!Voice_activated) {
                                TouchEnable = false;
                            }
                        }
                    }
                } else if (!isMultiTouch && isCursorTouch) {
                    // Releasing a cursor drag hands the release to the cursor view only when the
                    // SD card was available at press time.
                    _gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                }
                // Both touch modes reset and drawing is re-enabled after any final release, so the
                // next press starts clean.
                isMultiTouch = false;
                isCursorTouch = false;
                _gestures.setCandraw(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A held cursor takes all moves, and the gesture view stops drawing the stroke.
                if (isCursorTouch) {
                    _gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                    break;
                }
                // With two pointers both recognizers get the move; otherwise only the first does.
                if (event.getPointerCount() == 2) {
                    float moveX[] = {event.getX(0), event.getX(1)};
                    float moveY[] = {event.getY(0), event.getY(1)};
                    _gesturectl[1].Gesture_FingerMove(moveX[1], moveY[1]);
                    _gesturectl[1].FDFunc(moveX[1], moveY[1], true);
                    _gesturectl[1].Gesture_MovementDataSwap();
                    _gesturectl[0].Gesture_FingerMove(moveX[0], moveY[0]);
                    _gesturectl[0].FDFunc(moveX[0], moveY[0], true);
                    _gesturectl[0].Gesture_MovementDataSwap();
                } else {
                    // to avoid vibrate when drawing
                    if (_gesturectl[0].GetStartEndDis(event.getX(0),
                            event.getY(0)) >= 40) {
                        cancelVibrateTimer();
                    }
                    _gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                    _gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                    _gesturectl[0].Gesture_MovementDataSwap();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isCursorTouch) {
                    cancelVibrateTimer();
                    isMultiTouch = true;
                    // When the new pointer's x equals the first press x, recognizer 0 restarts
                    // from pointer 0's current point, then recognizer 1 starts at the new pointer.
                    if (touchX == event.getX(1)) {
                        _gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                        _gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                        _gesturectl[0].Gesture_MovementDataSwap();
                    }
                    _gesturectl[1].Gesture_FingerDown(event.getX(1), event.getY(1));
                    _gesturectl[1].FDFunc(event.getX(1), event.getY(1), false);
                    _gesturectl[1].Gesture_MovementDataSwap();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only a multi-finger touch that did not start on the cursor is analysed; the
                // first pointer lifted decides the gesture.
                if (!isMultiTouch || isCursorTouch) {
                    break;
                }
                cancelVibrateTimer();
                int GR_Order[] = {0, 0};
                float Dithi[] = {0, 0};
                timeend = System.currentTimeMillis();
                float UpPointerX[] = {event.getX(0), event.getX(1)};
                float UpPointerY[] = {event.getY(0), event.getY(1)};
                boolean RANGE_POINT[] = {false, false};
                // Each finger is classed as a tap (under 500 ms, under 40 pixels, in range), a
                // stationary touch (no direction samples) or a stroke, which is analysed like a
                // one-finger swipe. Taps and stationary touches are marked 255.
                for (int i = 0; i < 2; i++) {
                    _gesturectl[i].Gesture_FingerUp(UpPointerX[i], UpPointerY[i]);
                    Dithi[i] = _gesturectl[i].GetStartEndDis(UpPointerX[i], UpPointerY[i]);
                    if ((timeend - timestart) < 500
                            && Dithi[i] < 40
                            && _gesturectl[i].checkRangepoints(UpPointerX[i], UpPointerY[i], 40)) {
                        // processed as tap
                        RANGE_POINT[i] = true;
                        GR_Order[i] = 255;
                    } else if (_gesturectl[i].get_ndir_no() == 0) {
                        // no movement, processed as tap
                        GR_Order[i] = 255;
                    } else {
                        _gesturectl[i].Gesture_FingerUp(UpPointerX[i], UpPointerY[i]);
                        _gesturectl[i].FDFunc(UpPointerX[i], UpPointerY[i], true);
                        _gesturectl[i].Curve_Analysis();
                        if (_gesturectl[i].get_matching_direction() == 14) {
                            _gesturectl[i].check_curve_orientation1(top, left,
                                    bottom, right);
                        }
                    }
                }
                if (RANGE_POINT[0] && RANGE_POINT[1]) {
                    // both are pressed and keep no movement
                    break;
                }
                // Both fingers must have strokes that match. Equal directions lead to no action in
                // this branch. Differing directions where either finger is 0 or 4 toggle between
                // the player and mood views; for example, 0 with 13 toggles, while 10 with 13 does
                // nothing.
                if (GR_Order[0] != 255 && GR_Order[1] != 255
                        && _gesturectl[0].Gesture_Matching() == 1
                        && _gesturectl[1].Gesture_Matching() == 1) {
                    if (_gesturectl[0].get_matching_direction()
                            == _gesturectl[1].get_matching_direction()) {
                        // both have same direction
                        switch (_gesturectl[0].get_matching_direction()) {
                            case 0:
                            case 2:
                            case 4:
                            case 6:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                                break;
                            default:
                                GR_Order[0] = 255;
                                GR_Order[1] = 255;
                                break;
                        }
                    } else if (_gesturectl[0].get_matching_direction() == 0
                            || _gesturectl[1].get_matching_direction() == 0
                            || _gesturectl[0].get_matching_direction() == 4
                            || _gesturectl[1].get_matching_direction() == 4) {
                        // switch mood-mode
                        ToggleView();
                    }
                }
                break;
        }
    }

    /**
     * TouchEnable acts as a re-entry lock: it is cleared on entry and set again once the action is
     * done. Actions that open another screen leave it cleared until onResume (equalizer) or
     * onActivityResult (list screens) restores it, so a second gesture cannot open a screen twice.
     */
    private void GR_ACTION(int action) {
        if (!TouchEnable)
            return;
        TouchEnable = false;
        int[] ACTINFO = new int[2];
        switch (action) // notify the action
        {
            // A click pauses when the service reports playing and plays otherwise, including when
            // no service is bound yet; both are broadcasts.
            case GR_CLICK:
                try {
                    if (mMusicService != null) {
                        if (mMusicService.isMusicPlaying()) {
                            pauseAudio();
                            ACTINFO[1] = 102;
                        } else {
                            playAudio();
                            ACTINFO[1] = 101;
                        }
                    } else {
                        // no service
                        playAudio();
                        ACTINFO[1] = 101;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                TouchEnable = true;
                break;
            // GR_UP opens the equalizer only when AudioPlayerUtils.checkBuilder allows it;
            // otherwise touch is re-enabled at once and a toast is shown.
            case GR_UP:
                if (AudioPlayerUtils.checkBuilder()) {
                    isEQStarted = true;
                    Intent eqIntent = new Intent(this, JK_Media_EQ.class);
                    startActivity(eqIntent);
                } else {
                    TouchEnable = true;
                    Toast.makeText(_context, "Your device dose not support Equalizer", Toast.LENGTH_SHORT).show();
                }
                break;
            // GR_DOWN sends the FBConnect and TWConnect broadcasts with the current track and
            // artist, and only while music plays.
            case GR_DOWN:
                try {
                    if (mMusicService != null && mMusicService.isMusicPlaying()) {
                        facebookThumbUp((byte) 3,
                                mMusicService.getTrackName(),
                                mMusicService.getArtistName());
                        tweetMusic((byte) 0, mMusicService.getTrackName(),
                                mMusicService.getArtistName());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                TouchEnable = true;
                break;
            // GR_LEFT flips shuffle between ON and OFF, stores key_shuffle with commit and pushes
            // both modes to the service.
            case GR_LEFT: {
                switch (_shuffle) {
                    case ON:
                        _shuffle = MusicService.Shuffle.OFF;
                        _iv_mp_shuffle.setVisibility(View.GONE);
                        ACTINFO[1] = 108;
                        break;
                    case OFF:
                        _shuffle = MusicService.Shuffle.ON;
                        _iv_mp_shuffle.setVisibility(View.VISIBLE);
                        _iv_mp_shuffle
                                .setImageResource(R.drawable.ic_driver_shuffle_on);
                        ACTINFO[1] = 107;
                        break;
                    default:
                        break;
                }
                TouchEnable = true;
                // Save repeat & shuffle settings
                _editor.putString("key_shuffle", _shuffle.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            }
            // GR_RIGHT steps repeat in a cycle: OFF to ONE, ONE to ALL, ALL to OFF. For example,
            // three swipes from OFF end back at OFF, hiding the icon again. The result is stored
            // under key_repeat and sent with shuffle to the service.
            case GR_RIGHT: {
                switch (_repeat) {
                    case OFF:
                        _repeat = MusicService.Repeat.ONE;
                        _iv_mp_repeat.setVisibility(View.VISIBLE);
                        _iv_mp_repeat
                                .setImageResource(R.drawable.ic_driver_repeat_once);
                        ACTINFO[1] = 104;
                        break;
                    case ONE:
                        _repeat = MusicService.Repeat.ALL;
                        _iv_mp_repeat.setVisibility(View.VISIBLE);
                        _iv_mp_repeat
                                .setImageResource(R.drawable.ic_driver_repeat_all_on);
                        ACTINFO[1] = 105;
                        break;
                    case ALL:
                        _repeat = MusicService.Repeat.OFF;
                        _iv_mp_repeat.setVisibility(View.GONE);
                        ACTINFO[1] = 106;
                        break;
                    default:
                        break;
                }
                TouchEnable = true;
                // Save repeat & shuffle settings
                _editor.putString("key_repeat", _repeat.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            }
            // GR_L_UP opens the full list with the same extras as the popup entry, plus a slide
            // animation.
            case GR_L_UP:
                if (AudioPlayerUtils.SDCardAvailable()) {
                    Intent intent = new Intent(this,
                            AllMusicListActivity.class);
                    if (_jk_Media_Infos != null) {
                        intent.putExtra("TRACK_ID", _track_id);

                        intent.putExtra("musicId", -1);

                        intent.putExtra("mediaTitle", _jk_Media_Infos.getTitle());

                        intent.putExtra("mediaAritst",
                                _jk_Media_Infos.getArtist());

                        intent.putExtra("mediaAlbum", _jk_Media_Infos.getAlbum());

                        intent.putExtra("listpage", _str_list_page);

                        intent.putExtra("musictime",
                                _jk_Media_Infos.getDuration());

                        BitmapDrawable bd_artwork = _jk_Media_Infos
                                .getArtwork();
                        if (bd_artwork != null) {
                            intent.putExtra(
                                    "mediaArtwork",
                                    AudioPlayerUtils.getResizedBitmap(
                                            bd_artwork.getBitmap(), 60, 60));
                        } else {
                            BitmapDrawable dr_cover = (BitmapDrawable) DecodeDrawable
                                    .getBitmapDrawable(getResources(),
                                            R.drawable.ic_cover, 60,
                                            60);
                            if (dr_cover != null)
                                intent.putExtra("mediaArtwork",
                                        dr_cover.getBitmap());
                        }
                    }
                    startActivityForResult(intent, REQ_MUSIC_CONTENTLIST);
                    overridePendingTransition(R.anim.musicplayer_bottom_to_up_display, R.anim.musicplayer_bottom_to_up_disappear);
                } else {
                    TouchEnable = true;
                    Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
                }
                break;
            // API level 30 and above use the long-ID queue calls and older versions the int ones.
            // Both read the queue position and the artist, album, playlist and mood IDs into
            // one-element out arrays filled by the service call. Any failure along the way sets
            // TouchEnable again, since no screen was opened.
            case GR_L_DOWN:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (AudioPlayerUtils.SDCardAvailable()) {
                        Intent intent = new Intent(_context,
                                CurrentMusicListActivity.class);
                        if (_jk_Media_Infos != null && mMusicService != null) {
                            // One-element arrays act as out parameters; getLPlayQueueInfo fills
                            // slot 0 of each and returns false when there is no queue to show.
                            int[] position = new int[1];
                            long[] artist_id = new long[1];
                            long[] album_id = new long[1];
                            long[] playlist_id = new long[1];
                            long[] mood_name = new long[1];
                            try {
                                if (mMusicService.getLPlayQueueInfo(position,
                                        artist_id, album_id, playlist_id, mood_name)) {
                                    intent.putExtra("MEDIA_POSITION", position[0]);
                                    intent.putExtra("MEDIA_ARTIST_ID",
                                            artist_id[0]);
                                    intent.putExtra("MEDIA_ALBUM_ID", album_id[0]);
                                    intent.putExtra("MEDIA_PLAYLIST_ID",
                                            playlist_id[0]);
                                    intent.putExtra("MEDIA_MOOD_ID", mood_name[0]);

                                    intent.putExtra("TRACK_ID", _track_id);

                                    intent.putExtra("mediaTitle",
                                            _jk_Media_Infos.getTitle());

                                    intent.putExtra("mediaAritst",
                                            _jk_Media_Infos.getArtist());

                                    intent.putExtra("mediaAlbum",
                                            _jk_Media_Infos.getAlbum());

                                    intent.putExtra("musictime",
                                            _jk_Media_Infos.getDuration());

                                    BitmapDrawable bd_artwork = _jk_Media_Infos
                                            .getArtwork();
                                    if (bd_artwork != null) {
                                        intent.putExtra(
                                                "mediaArtwork",
                                                AudioPlayerUtils
                                                        .getResizedBitmap(
                                                                bd_artwork
                                                                        .getBitmap(),
                                                                60, 60));
                                    } else {
                                        BitmapDrawable dr_cover = (BitmapDrawable) DecodeDrawable
                                                .getBitmapDrawable(getResources(),
                                                        R.drawable.ic_cover,
                                                        60, 60);
                                        if (dr_cover != null)
                                            intent.putExtra("mediaArtwork",
                                                    dr_cover.getBitmap());
                                    }

                                    startActivityForResult(intent, REQ_MUSIC_CONTENTLIST_CURRENT);
                                    overridePendingTransition(R.anim.musicplayer_up_to_bottom_display, R.anim.musicplayer_up_to_bottom_disappear);
                                } else {
                                    TouchEnable = true;
                                }
                            } catch (RemoteException e) {
                                TouchEnable = true;
                            }

                        } else {
                            TouchEnable = true;
                        }
                    } else {
                        TouchEnable = true;
                        Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (AudioPlayerUtils.SDCardAvailable()) {
                        Intent intent = new Intent(_context,
                                CurrentMusicListActivity.class);
                        if (_jk_Media_Infos != null && mMusicService != null) {
                            int[] position = new int[1];
                            int[] artist_id = new int[1];
                            int[] album_id = new int[1];
                            int[] playlist_id = new int[1];
                            int[] mood_name = new int[1];
                            try {
                                if (mMusicService.getPlayQueueInfo(position,
                                        artist_id, album_id, playlist_id, mood_name)) {
                                    intent.putExtra("MEDIA_POSITION", position[0]);
                                    intent.putExtra("MEDIA_ARTIST_ID",
                                            artist_id[0]);
                                    intent.putExtra("MEDIA_ALBUM_ID", album_id[0]);
                                    intent.putExtra("MEDIA_PLAYLIST_ID",
                                            playlist_id[0]);
                                    intent.putExtra("MEDIA_MOOD_ID", mood_name[0]);

                                    intent.putExtra("TRACK_ID", _track_id);

                                    intent.putExtra("mediaTitle",
                                            _jk_Media_Infos.getTitle());

                                    intent.putExtra("mediaAritst",
                                            _jk_Media_Infos.getArtist());

                                    intent.putExtra("mediaAlbum",
                                            _jk_Media_Infos.getAlbum());

                                    intent.putExtra("musictime",
                                            _jk_Media_Infos.getDuration());

                                    BitmapDrawable bd_artwork = _jk_Media_Infos
                                            .getArtwork();
                                    if (bd_artwork != null) {
                                        intent.putExtra(
                                                "mediaArtwork",
                                                AudioPlayerUtils
                                                        .getResizedBitmap(
                                                                bd_artwork
                                                                        .getBitmap(),
                                                                60, 60));
                                    } else {
                                        BitmapDrawable dr_cover = (BitmapDrawable) DecodeDrawable
                                                .getBitmapDrawable(getResources(),
                                                        R.drawable.ic_cover,
                                                        60, 60);
                                        if (dr_cover != null)
                                            intent.putExtra("mediaArtwork",
                                                    dr_cover.getBitmap());
                                    }

                                    startActivityForResult(intent, REQ_MUSIC_CONTENTLIST_CURRENT);
                                    overridePendingTransition(R.anim.musicplayer_up_to_bottom_display, R.anim.musicplayer_up_to_bottom_disappear);
                                } else {
                                    TouchEnable = true;
                                }
                            } catch (RemoteException e) {
                                TouchEnable = true;
                            }

                        } else {
                            TouchEnable = true;
                        }
                    } else {
                        TouchEnable = true;
                        Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Skipping backward or forward re-enables touch at once, since both only broadcast to
            // the service.
            case GR_L_LEFT:
                previousAudio();
                TouchEnable = true;
                break;
            case GR_L_RIGHT:
                nextAudio();
                TouchEnable = true;
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_musicplayer, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ProximitySensor_release();

        menu.clear();
        menu.add(0, R.id.settings, Menu.NONE, R.string.menu_preference)
                .setIcon(R.drawable.ic_popup_preference);
        menu.add(0, R.id.menu_contentlist, Menu.NONE,
                R.string.menu_contentlist).setIcon(R.drawable.ic_content_playlist);
        if (bConnectOpenLink) {
            menu.add(0, R.id.menu_connect, Menu.NONE, R.string.menu_connecting).setIcon(R.drawable.ic_popup_disconnect);
        } else {
            menu.add(0, R.id.menu_connect, Menu.NONE, R.string.menu_connect).setIcon(R.drawable.ic_popup_disconnect);
        }
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        ProximitySensor_init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            Intent i = new Intent(this, PreferenceMainActivity.class);
            startActivityForResult(i, 123);
            return true;
        } else if (item.getItemId() == R.id.menu_contentlist) {
            if (AudioPlayerUtils.SDCardAvailable()) {
                Intent i = new Intent(this, AllMusicListActivity.class);

                if (_jk_Media_Infos != null) {
                    i.putExtra("musicId", -1);

                    i.putExtra("TRACK_ID", _track_id);

                    i.putExtra("mediaTitle", _jk_Media_Infos.getTitle());

                    i.putExtra("mediaAritst", _jk_Media_Infos.getArtist());

                    i.putExtra("mediaAlbum", _jk_Media_Infos.getAlbum());

                    i.putExtra("listpage", _str_list_page);

                    i.putExtra("musictime", _jk_Media_Infos.getDuration());

                    BitmapDrawable bd_artwork = _jk_Media_Infos
                            .getArtwork();
                    if (bd_artwork != null) {
                        i.putExtra(
                                "mediaArtwork",
                                AudioPlayerUtils.getResizedBitmap(
                                        bd_artwork.getBitmap(), 60, 60));
                    } else {
                        BitmapDrawable dr_cover = (BitmapDrawable) DecodeDrawable
                                .getBitmapDrawable(getResources(),
                                        R.drawable.ic_cover, 60, 60);
                        if (dr_cover != null)
                            i.putExtra("mediaArtwork",
                                    dr_cover.getBitmap());
                    }
                }
                startActivityForResult(i, REQ_MUSIC_CONTENTLIST);
            } else {
                Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_connect) {
            if (bBTSocketFailed) {
                if (appInstalledOrNot("com.renvetro.jkts.kwdremoteapp.openlink")) {
                    Toast.makeText(_context, "Stereo Companion has detected a conflict with another App that is running on this device." +
                            "For best result,Please uninstall the following application on your device: \n\n Dash Companion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(_context, "Bluetooth Socket failed. Please perform any of the following actions and try again:\n" +
                            "1.       Restart Bluetooth on the device (Turn it OFF and ON again).\n" +
                            "2.       Disable other apps currently using Bluetooth on the device.\n" +
                            "3.       Reboot the device.", Toast.LENGTH_LONG).show();
                }
            } else if (bConnectOpenLink) {
                Toast.makeText(_context, "Connecting to car receiver, please wait.", Toast.LENGTH_LONG).show();
            } else {
                bConnectBTDevice = true;

                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Intent enableIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, 992);
                } else {
                    Intent serverIntent = new Intent(this,
                            BluetoothDeviceListActivity.class);
                    startActivityForResult(serverIntent, REQ_CONNECT_DEVICE);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent intent) {
        switch (requestCode) {
            // The chosen queue loads with the long-ID call on API level 30 and above and the int
            // call below that. A cancelled pick changes nothing but still re-enables touch.
            case REQ_MUSIC_CONTENTLIST_CURRENT:
                if (resultCode == RESULT_OK) {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            playLAudio(bundle.getInt("Media Position"),
                                    bundle.getLong("Media Artist ID"),
                                    bundle.getLong("Media Album ID"),
                                    bundle.getLong("Media Playlist ID"),
                                    bundle.getLong("Media Mood ID"), true, true);
                        } else {
                            playAudio(bundle.getInt("Media Position"),
                                    bundle.getInt("Media Artist ID"),
                                    bundle.getInt("Media Album ID"),
                                    bundle.getInt("Media Playlist ID"),
                                    bundle.getInt("Media Mood ID"), true, true);
                        }
                    }
                }
                TouchEnable = true;
                break;
            case REQ_MUSIC_CONTENTLIST:
                if (resultCode == RESULT_OK) {
                    // A result with Show Mood set switches to mood view instead of loading a
                    // queue, and does nothing if mood view is already shown.
                    boolean bMood = intent.getExtras().getBoolean("Show Mood");
                    if (!bMood) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                playLAudio(bundle.getInt("Media Position"),
                                        bundle.getLong("Media Artist ID"),
                                        bundle.getLong("Media Album ID"),
                                        bundle.getLong("Media Playlist ID"),
                                        bundle.getLong("Media Mood ID"), true, true);
                            } else {
                                playAudio(bundle.getInt("Media Position"),
                                        bundle.getInt("Media Artist ID"),
                                        bundle.getInt("Media Album ID"),
                                        bundle.getInt("Media Playlist ID"),
                                        bundle.getInt("Media Mood ID"), true, true);
                            }
                        }
                    } else {
                        if (!getView())
                            ToggleView();
                    }
                }
                TouchEnable = true;
                break;
            // Preferences may have changed the background, so it is redrawn on return.
            case 123:
                _rl_main = (RelativeLayout) findViewById(R.id.main);
                Utils.initBackground(this, _rl_main);
                break;
            // The connect entry returns on cancel and on an invalid address. Any other result shows
            // "connecting", also when an attempt already runs and none is started below.
            case REQ_CONNECT_DEVICE:
                if (resultCode == RESULT_CANCELED) {
                    layoutContainerConnect.setVisibility(View.VISIBLE);
                    layoutContainerConnecting.setVisibility(View.GONE);
                } else {
                    layoutContainerConnect.setVisibility(View.GONE);
                    layoutContainerConnecting.setVisibility(View.VISIBLE);
                }
                // Cleared on every return, so a later Bluetooth-enable result does not reopen the
                // list unasked.
                bConnectBTDevice = false;
                // A new attempt starts only when none is already running. The chosen address is
                // checked through the VALID_MAC_ADDRESS extra first; an invalid one puts the
                // connect entry back.
                if (resultCode == RESULT_OK && !bConnectOpenLink) {
                    boolean ok = intent.getExtras().getBoolean(
                            BluetoothDeviceListActivity.VALID_MAC_ADDRESS);
                    if (!ok) {
                        Toast.makeText(_context, "Invalid MAC address!",
                                Toast.LENGTH_LONG).show();
                        layoutContainerConnect.setVisibility(View.VISIBLE);
                        layoutContainerConnecting.setVisibility(View.GONE);
                    } else {
                        String address = intent.getExtras().getString(
                                BluetoothDeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        btDevice = BluetoothAdapter.getDefaultAdapter()
                                .getRemoteDevice(address);
                        sendDevice2Service(btDevice);
                        bConnectOpenLink = true;
                    }
                }
                break;
            // A return from the launcher falls through to the voice handling only when it carries
            // VoiceCtrlReturnReq set to true; any other return just redraws the background.
            case 142:
                if (intent != null
                        && intent
                        .getBooleanExtra("VoiceCtrlReturnReq", false)) {
                    Utils.initBackground(this, _rl_main);
                    if (!intent.getBooleanExtra("VoiceCtrlReturnReq", false)) {
                        break;
                    }
                } else {
                    Utils.initBackground(this, _rl_main);
                    break;
                }
                // fall through to the voice result handling
            case REQ_VOICECTRL:
                // voice_cmd values 96 to 98 and 129 are served by the media library and need
                // voice_music_Avail. 129 places a call to the saved number, and the other three
                // load the queue with mood id 15. Every other command resumes audio first and runs
                // VOICE_ACTION after 500 ms on a worker thread.
                if (resultCode == RESULT_OK) {
                    Voice_action = intent.getExtras().getInt("voice_cmd");

                    if ((Voice_action >= 96 && Voice_action <= 98)
                            || Voice_action == 129) {
                        // control by media lib
                        if (intent.getBooleanExtra("voice_music_Avail", false)) {
                            if (Voice_action != 129) // if not MSG_CALL_NO
                            {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    playLAudio(0, -1, -1, -1, 15, true, true);
                                } else {
                                    playAudio(0, -1, -1, -1, 15, true, true);
                                }
                            } else {
                                // for MSG_CALL_NO
                                String tel = _default_prefs.getString(
                                        "Phone num", " ");

                                // A single space is the default for Phone num and means no number
                                // is saved, so no call is placed.
                                if (!tel.equalsIgnoreCase(" ")) {
                                    try {
                                        Intent callintent = new Intent(
                                                "android.intent.action.CALL");
                                        callintent.setData(Uri
                                                .parse("tel:" + tel));
                                        startActivity(callintent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    VOICE_AudioCtrl(false);
                                } else {
                                    // no phone number set
                                    VOICE_AudioCtrl(false);
                                }
                            }
                        } else {
                            VOICE_AudioCtrl(false);
                        }
                        Voice_activated = false;
                    } else {
                        VOICE_AudioCtrl(false);
                        // VOICE_ACTION touches the UI only by posting to uiHandler, which is why
                        // it can run off the main thread. Voice_activated is cleared on this
                        // thread after the command.
                        Thread thread1 = new Thread() {
                            public void run() {
                                try {
                                    sleep(500);

                                    VOICE_ACTION(Voice_action);

                                    Voice_activated = false;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread1.start();
                    }
                } else {
                    Voice_activated = false; // user cancel
                }
                TouchEnable = true;
                break;
            // A cancelled request shows Bluetooth as off. When enabled, an attempt begun from a
            // connect entry continues straight to the device list.
            case 992:
                if (resultCode == RESULT_CANCELED) {
                    _iv_mp_bt.setImageResource(R.drawable.st_bt_off);
                } else {
                    _iv_mp_bt.setImageResource(R.drawable.st_bt_on);

                    // Auto Connect Device
                    if (bConnectBTDevice) {
                        Toast.makeText(_context,
                                "Scan for paired device", Toast.LENGTH_SHORT)
                                .show();
                        Intent serverIntent = new Intent(this,
                                BluetoothDeviceListActivity.class);
                        startActivityForResult(serverIntent, REQ_CONNECT_DEVICE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Loads a new play queue through the service with int IDs; the final flag passed to
     * loadPlayQueue is always true here. The mood layout is then told whether the queue is the
     * mood queue, which setMoodPlay recognizes by id 14.
     */
    private void playAudio(int position, int artist_id, int album_id,
                           int playlist_id, int mood_name, boolean bloadonly, boolean bfadin) {
        if (AudioPlayerUtils.SDCardAvailable()) {
            try {
                if (mMusicService != null) {
                    mMusicService.loadPlayQueue(position, artist_id, album_id,
                            playlist_id, mood_name, true);
                    setMoodPlay(mood_name);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Long-ID version of playAudio, used on API level 30 and above, with the same mood marking
     * through setLMoodPlay.
     */
    private void playLAudio(int position, long artist_id, long album_id,
                            long playlist_id, long moodId, boolean bloadonly, boolean bfadin) {
        if (AudioPlayerUtils.SDCardAvailable()) {
            try {
                if (mMusicService != null) {
                    mMusicService.loadLPlayQueue(position, artist_id, album_id,
                            playlist_id, moodId, true);
                    setLMoodPlay(moodId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Play, pause, skip, rewind and stop go to the music service as broadcasts limited to this
     * package by setPackage, and are sent only while AudioPlayerUtils reports the SD card
     * available.
     */
    private void pauseAudio() {
        if (AudioPlayerUtils.SDCardAvailable()) {
            Intent i = new Intent();
            i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE");
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } else {
            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void playAudio() {
        if (AudioPlayerUtils.SDCardAvailable()) {
            Intent i = new Intent();
            i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY");
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } else {
            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Visualizer updates stop before the rewind is broadcast, and the artwork falls back to the
     * placeholder until the new track's bitmap arrives.
     */
    private void previousAudio() {
        if (AudioPlayerUtils.SDCardAvailable()) {
            // update visualizer to STOP status
            VisualizerUpdate(false);

            Intent i = new Intent();
            i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND");
            i.setPackage(getPackageName());
            sendBroadcast(i);

            // clear bitmap info when skipping back
            clearBitmapInfo(MSG_PREVAUDIO);
        } else {
            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Shows the skip icon in the play/pause slot, then replaces the artwork with the placeholder
     * only once per track change. For example, two quick skips clear the artwork on the first skip
     * only; the MediaBitmap broadcast sets isBitmapClearable back to true.
     */
    private void clearBitmapInfo(int direction) {
        if (null != _iv_mp_playpause) {
            if (direction == MSG_NEXTAUDIO)
                _iv_mp_playpause.setImageResource(R.drawable.st_forward);
            else if (direction == MSG_PREVAUDIO)
                _iv_mp_playpause.setImageResource(R.drawable.st_backward);
        }

        if (isBitmapClearable) {
            // update marquee bitmap
            isBitmapClearable = false;
            update_MediaBitmap(true);
        }
    }

    /**
     * Mirror of previousAudio for skipping forward.
     */
    private void nextAudio() {
        if (AudioPlayerUtils.SDCardAvailable()) {
            // update visualizer to STOP status
            VisualizerUpdate(false);

            Intent i = new Intent();
            i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP");
            i.setPackage(getPackageName());
            sendBroadcast(i);

            // clear bitmap info when skipping forward
            clearBitmapInfo(MSG_NEXTAUDIO);
        } else {
            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @SuppressWarnings("unused")
    private void stopAudio() {
        if (AudioPlayerUtils.SDCardAvailable()) {
            Intent i = new Intent();
            i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.STOP");
            i.setPackage(getPackageName());
            sendBroadcast(i);
        }
    }

    /**
     * Broadcasts the FBConnect action within this package with an update code and the track and
     * artist.
     */
    private void facebookThumbUp(byte fbupdate, String track, String artist) {
        Intent intent = new Intent();
        intent.setAction("FBConnect");
        intent.setPackage(getPackageName());
        intent.putExtra("FBUpdate", fbupdate);
        intent.putExtra("Title", track);
        intent.putExtra("Artist", artist);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts the TWConnect action within this package with an update code and the track and
     * artist.
     */
    private void tweetMusic(byte Twitterupdate, String track, String artist) {
        Intent intent = new Intent();
        intent.setAction("TWConnect");
        intent.setPackage(getPackageName());
        intent.putExtra("TWUpdate", Twitterupdate);
        intent.putExtra("Title", track);
        intent.putExtra("Artist", artist);
        sendBroadcast(intent);
    }

    /**
     * Passes the device as a Parcelable extra in a package-scoped ConnectBTDevice broadcast; the
     * connection itself is made by whichever component in this app receives it.
     */
    private void sendDevice2Service(BluetoothDevice device) {
        Intent intent = new Intent();
        intent.setAction("ConnectBTDevice");
        intent.setPackage(getPackageName());
        intent.putExtra("BTDevice", device);
        sendBroadcast(intent);
    }

    /**
     * Joins the mood names whose saved position is non-zero with " & ", in the order Fun, Sad,
     * Energetic, Relax. For example, Fun and Relax set gives "Fun & Relax". Nothing is sent while
     * MoodSelectioncount is 0 or no position is set.
     */
    private void postMood2SNS() {
        if (_default_prefs.getInt("MoodSelectioncount", 0) == 0) {
            return;
        }
        int moodpos_fun = _default_prefs.getInt("Mood_Fun_position", 0);
        int moodpos_sad = _default_prefs.getInt("Mood_Sad_position", 0);
        int moodpos_energetic = _default_prefs.getInt("Mood_Energetic_position", 0);
        int moodpos_relax = _default_prefs.getInt("Mood_Relax_position", 0);
        String moodstring = "";
        boolean bused = false;
        if (moodpos_fun != 0) {
            moodstring = "Fun";
            bused = true;
        }
        if (moodpos_sad != 0) {
            if (bused) {
                moodstring += " & Sad";
            } else {
                moodstring = "Sad";
            }
            bused = true;
        }
        if (moodpos_energetic != 0) {
            if (bused) {
                moodstring += " & Energetic";
            } else {
                moodstring = "Energetic";
            }
            bused = true;
        }
        if (moodpos_relax != 0) {
            if (bused) {
                moodstring += " & Relax";
            } else {
                moodstring = "Relax";
            }
            bused = true;
        }
        if (bused) {
            sendFBConnectMSG(moodstring);
            sendTWConnectMSG(moodstring);
        }
    }

    /**
     * Mood post for the FBConnect receiver, with FBUpdate set to 4.
     */
    private void sendFBConnectMSG(String mood) {
        Intent intent = new Intent();
        intent.setAction("FBConnect");
        intent.setPackage(getPackageName());
        intent.putExtra("FBUpdate", (byte) 4);
        intent.putExtra("Mood", mood);
        sendBroadcast(intent);
    }

    /**
     * Mood post for the TWConnect receiver, with TWUpdate set to 1.
     */
    private void sendTWConnectMSG(String mood) {
        Intent intent = new Intent();
        intent.setAction("TWConnect");
        intent.setPackage(getPackageName());
        intent.putExtra("TWUpdate", (byte) 1);
        intent.putExtra("Mood", mood);
        sendBroadcast(intent);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private ParcelUuid[] servicesFromDevice(BluetoothDevice remoteDevice) {
        try {
            Class cl = Class.forName("android.bluetooth.BluetoothDevice");
            Class[] par = {};
            Method mtd = cl.getMethod("getUuids", par);
            Object[] args = {};
            ParcelUuid[] retval = (ParcelUuid[]) mtd.invoke(remoteDevice, args);
            return retval;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void startFetch(BluetoothDevice remoteDevice) {
        Method fetchUuidsWithSdpMethod = null;
        Class btClass = null;
        try {
            btClass = Class.forName("android.bluetooth.BluetoothDevice");
        }
        catch (ClassNotFoundException e) {
        }
        if (btClass != null) {
            Class[] par = {};
            try {
                fetchUuidsWithSdpMethod = btClass.getMethod("fetchUuidsWithSdp", par);
            } catch (NoSuchMethodException e) {
            }

            if (fetchUuidsWithSdpMethod != null) {
                Object[] args = {};
                try {
                    fetchUuidsWithSdpMethod.invoke(remoteDevice, args);
                } catch (Exception e) {
                }
            }
        }
    }

    private boolean isServiceAvailable(ParcelUuid[] uuids) {
        // any reported service UUID counts as available
        boolean bAvail = false;
        // A null or empty array counts as unavailable.
        bAvail = (uuids != null && uuids.length > 0) ? true : false;
        if (bAvail) {
            uuids[0].getUuid().toString().contentEquals(TCC_UUID);
        }
        return bAvail;
    }

    /**
     * Compares each reported UUID's text with TCC_UUID and stops at the first match; a null array
     * gives false.
     */
    private boolean isServiceAvailable(Parcelable[] uuids) {
        // Service's UUID
        boolean bAvail = false;
        if (uuids != null) {
            for (int i = 0; i < uuids.length; i++) {
                bAvail = uuids[i].toString().contentEquals(TCC_UUID);
                if (bAvail) {
                    break;
                }
            }
        }
        return bAvail;
    }

    /**
     * Both modes travel in one UPDATE_FLAG broadcast as enum names, so the service always receives
     * a consistent pair.
     */
    private void sendBC2MPSERV() {
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_FLAG");
        i.setPackage(getPackageName());
        i.putExtra("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_REPEAT", _repeat.name());
        i.putExtra("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_SHUFFLE", _shuffle.name());
        sendBroadcast(i);
    }

    /**
     * Reads the file tags for the list screens, then takes title, artist, album and track id from
     * the service when it is bound, falling back to the tags otherwise. A RemoteException marks
     * the track id as -1 and leaves the scrolling text unchanged.
     */
    private void update_MediaInfos(String fileName) {
        _jk_Media_Infos = AudioPlayerUtils.getMediaInfos(_context,
                fileName, false);

        if (mMusicService != null) {
            try {
                _album = mMusicService.getAlbumName();
                _artist = mMusicService.getArtistName();
                _title = mMusicService.getTrackName();
                _track_id = mMusicService.getTrackID();
                loadScrollingText(_title, _artist, _album);
            } catch (RemoteException e) {
                _track_id = -1;
                e.printStackTrace();
            }
        } else if (_jk_Media_Infos != null) {
            _title = _jk_Media_Infos.getTitle();
            _artist = _jk_Media_Infos.getArtist();
            _album = _jk_Media_Infos.getAlbum();
            _track_id = _jk_Media_Infos.getTrackID();
            loadScrollingText(_title, _artist, _album);
        }
    }

    /**
     * With bclean false, looks up the album id of the current album and title in MediaStore, loads
     * that album's art, and shows it on the player, the mood view and the cached media info. With
     * bclean true it shows the placeholder cover. Nothing changes while album or title is null or
     * the query finds no row.
     */
    private void update_MediaBitmap(boolean bclean) {
        if (!bclean) {
            if (_album != null && _title != null) {
                // LIKE without wildcards compares album and title case-insensitively for ASCII,
                // restricted to rows flagged as music.
                Cursor c = _context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"DISTINCT album_id"},
                        "IS_MUSIC==? AND album LIKE ? AND title LIKE ?",
                        new String[]{"1", _album, _title}, null);

                if (c != null) {
                    long artistId = 0;

                    if (c.getCount() > 0 && c.moveToFirst()) {
                        artistId = c.getLong(c
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ((WindowManager) _context.getSystemService(
                                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                        // Requests 100 dp of art but at most 200 pixels. For example, density 1.5
                        // gives 150 pixels, and density 3.0 gives 300, capped to 200.
                        int size = (int) (100 * displayMetrics.density);
                        size = Math.min(size, 200);
                        Bitmap artwork = AlbumArtUtils.getAlbumArt(_context.getContentResolver(), artistId, size);
                        // Missing album art falls back to the cover drawable decoded at 200 by
                        // 200.
                        if (artwork == null) {
                            artwork = DecodeDrawable
                                    .getBitmap(_context.getResources(),
                                            R.drawable.ic_cover,
                                            200, 200);
                        }

                        if (_jk_Media_Infos != null) {
                            _jk_Media_Infos
                                    .setArtwork(new BitmapDrawable(
                                            _context.getResources(),
                                            artwork));
                        }

                        if (artwork != null) {
                            if (_iv_mp_artwork != null) {
                                _iv_mp_artwork.setImageDrawable(
                                        new BitmapDrawable(
                                                _context.getResources(), artwork));

                            }
                        }

                        if (_aasv_mood != null) {
                            _aasv_mood.setBitmap(artwork);
                        }
                    }
                    c.close();
                }
            }
        } else {
            Bitmap artwork = DecodeDrawable
                    .getBitmap(_context.getResources(),
                            R.drawable.ic_cover,
                            200, 200);
            if (artwork != null) {
                if (_iv_mp_artwork != null) {
                    _iv_mp_artwork.setImageDrawable(new BitmapDrawable(
                            _context.getResources(), artwork));

                }
            }

            if (_aasv_mood != null) {

                _aasv_mood.setBitmap(artwork);

            }
        }
    }

    /**
     * Runs once at setup and on every ACTION_TIME_TICK, formatting the current hour and minute as
     * two digits each, for example 9:05 as 09 and 05.
     */
    private void initClockInfo() {
        Time curTime = new Time();
        curTime.setToNow();
        int hour = curTime.hour;
        int minute = curTime.minute;
        String strHour = String.format(Locale.getDefault(), "%02d", hour);

        String strMinute = String.format(Locale.getDefault(), "%02d", minute);
    }

    /**
     * Sets the Bluetooth, A2DP and hands-free icons and saves the A2DP state to the Preference
     * file. When Bluetooth is off and Preference_StartBluetooth is set, it switches the adapter on
     * instead. It then writes CurrentMode 0 and stores the air-plane and SIM state for
     * getSaveData.
     */
    private void initStatus() {
        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Bluetooth state icons
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                _iv_mp_bt.setImageResource(R.drawable.st_bt_on);

                SharedPreferences sp1 = getSharedPreferences("Preference", MODE_PRIVATE);
                Editor editor = sp1.edit();
                // isBluetoothA2dpOn tells whether media audio currently routes over A2DP; its
                // result is also saved as A2DP for other readers of the Preference file.
                if (amanager.isBluetoothA2dpOn()) {
                    a2dp_connected = true;
                    _iv_mp_A2DP.setImageResource(R.drawable.st_a2dp_on);
                    editor.putBoolean("A2DP", true);
                } else {
                    a2dp_connected = false;
                    _iv_mp_A2DP.setImageResource(R.drawable.st_a2dp_off);
                    editor.putBoolean("A2DP", false);
                }
                editor.apply();
                boolean status = sp1.getBoolean("HandsFree", false);
                if (status) {
                    _iv_mp_handsfree.setImageResource(R.drawable.st_handsfree_on);
                } else {
                    _iv_mp_handsfree.setImageResource(R.drawable.st_handsfree_off);
                }

            } else {
                try {
                    // Enabling returns at once; the BT_ON broadcast later updates the icon, so the
                    // icons are left unchanged on this path.
                    if (_default_prefs.getBoolean("Preference_StartBluetooth", false)) {
                        bluetoothAdapter.enable();
                    } else {
                        _iv_mp_bt.setImageResource(R.drawable.st_bt_off);
                        _iv_mp_A2DP.setImageResource(R.drawable.st_a2dp_off);
                        _iv_mp_handsfree.setImageResource(R.drawable.st_handsfree_off);
                        a2dp_connected = false;
                    }
                } catch (ClassCastException e) {
                    // ignored
                }
            }
        }

        SharedPreferences.Editor editor = getSharedPreferences("Preference", MODE_PRIVATE).edit();
        editor.putInt("CurrentMode", 0);
        editor.commit();

        // Air-plane mode state
        _bAirModeEnabled = Utils.isAirplaneModeOn(_context);
        TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        _iSimStatus = teleMgr.getSimState();
    }


    @Override
    public Object onRetainNonConfigurationInstance() {
        isConfigurationChanging = true;

        SavedState ss = new SavedState();
        ss.ssMoodLayout = _ml_mood;
        ss.FBIFConnection = FBIFConnection;
        ss.FBIFboundservice = FBIFboundservice;
        ss.isFBIFBound = isFBIFBound;

        return ss;
    }

    // Send value to Marquee text
    private void loadScrollingText(String title, String artist, String album) {
        marqueeltext1.setText(title);
        marqueeltext2.setText(artist);
        marqueeltext3.setText(album);
        marqueeltextMood.setText(title);
    }

    private void clearScrollingText() {
        marqueeltext1.setText("");
        marqueeltext2.setText("");
        marqueeltext3.setText("");
        marqueeltextMood.setText("");
    }

    /**
     * Resumes playback only when onPause recorded music playing over A2DP and the service is bound
     * and currently idle.
     */
    private void getA2DP_PlayStatus() {
        if (_preferences.getBoolean("A2DP_PLAYING", false)) {
            try {
                if (mMusicService != null) {
                    if (!mMusicService.isMusicPlaying()) {
                        mMusicService.play();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (lyt.getVisibility() == View.VISIBLE) {
                    lyt.setVisibility(View.GONE);
                    lyt.removeView(childView);
                } else {
                    VisualizerInit(false);
                    finish();
                }
                return true;
        }
        return false;
    }

    /**
     * Holds the activity weakly and drops messages once it has been collected, so queued messages
     * cannot keep a finished screen alive.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<LocalMusicPlayerActivity> mJK_MusicPlayer;

        IncomingHandler(LocalMusicPlayerActivity activity) {
            mJK_MusicPlayer = new WeakReference<LocalMusicPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LocalMusicPlayerActivity activity = mJK_MusicPlayer.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Handles every filter from initReceivers in one method. Each action is checked in its own if,
     * and since an intent has one action, at most one branch runs.
     */
    private BroadcastReceiver mRecvMP = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.MPUpdateUI.PlayStatus")) {

                // The PlayStatus extra is a Serializable compared by its text. Only PLAY shows the
                // play icon; every other value shows pause, and PAUSE also stops visualizer
                // updates.
                String PlayStatus = intent.getExtras()
                        .getSerializable("PlayStatus").toString();

                if (PlayStatus.equals("PLAY")) {
                    _iv_mp_playpause
                            .setImageResource(R.drawable.st_play);
                } else if (PlayStatus.equals("PAUSE")) {
                    _iv_mp_playpause
                            .setImageResource(R.drawable.st_pause);
                    VisualizerUpdate(false);
                } else if (PlayStatus.equals("STOP")) {
                    _iv_mp_playpause
                            .setImageResource(R.drawable.st_pause);
                } else {
                    _iv_mp_playpause
                            .setImageResource(R.drawable.st_pause);
                }
            }
            if (intent.getAction().equals("action.MPUpdateUI.MediaInfos")) {
                String mediaPath = intent.getExtras().getString(
                        "action.MPUpdateUI.MediaInfos.MediaPath");
                update_MediaInfos(mediaPath);
            }
            if (intent.getAction().equals("action.MPUpdateUI.MediaBitmap")) {
                // Any pending MSG_MEDIA_BITMAP is removed before a new one is sent, so a burst of
                // broadcasts loads the artwork once. It also reopens clearBitmapInfo for the next
                // track change.
                if (uiHandler != null) {
                    if (uiHandler.hasMessages(MSG_MEDIA_BITMAP)) {
                        uiHandler.removeMessages(MSG_MEDIA_BITMAP);
                    }
                    uiHandler.sendEmptyMessage(MSG_MEDIA_BITMAP);
                }
                isBitmapClearable = true;
            }
            if (intent.getAction().equals("action.MPUpdateUI.Visualizer")) {
                if (intent.getBooleanExtra("Enable", false)) {
                    VisualizerInit(true);
                } else {
                    VisualizerUpdate(false);
                }
            }
            // Current 0 with total 0 resets the bar. Otherwise the maximum is set only when it
            // changes, and the progress moves only while no drag is in progress.
            if (intent.getAction().equals("Update_MP_SeekBar")) {
                int current_pos = 0, duration = 0;
                current_pos = intent.getIntExtra("current", 0);
                duration = intent.getIntExtra("total", 0);
                if (current_pos == 0 && duration == 0) {
                    _sbar.setProgress(0);
                } else {
                    if (_sbar.getMax() != duration) {
                        _sbar.setMax(duration);
                    }

                    if (updateSeekBar) {
                        _sbar.setProgress(current_pos);
                    }
                }
            }
            // The service sends these times already formatted, so the labels take them as they
            // are.
            if (intent.getAction().equals("Update_MP_Time")) {
                _tv_start.setText(intent.getExtras().getString("current"));
                _tv_end.setText(intent.getExtras().getString("total"));
                tv_playtime.setText(intent.getExtras().getString("current"));
            }

            // A connected report ends the attempt and resets the retry marker used by
            // queryDeviceService.
            if (intent.getAction().equals("OpenLink")) {
                if (intent.getExtras().getBoolean("OpenLink_Connected")) {
                    bConnectOpenLink = false;
                    bBTConnectFailed = false;
                }

            }

            // Level is scaled to percent with integer math: level 45 of scale 100 gives 45, in the
            // 40 band. Missing extras default to 1 and 1, giving 100. Charging starts the
            // animation; full or any other status stops it and shows a static band.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                _iBatteryLevel = intent.getIntExtra(
                        BatteryManager.EXTRA_LEVEL, 1) * 100
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        _bBatteryCharging = false;
                        _iv_mp_battery
                                .setBackgroundResource(R.drawable.battery_unknown);
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        _bBatteryCharging = true;
                        if (hBatteryAnim != null) {
                            hBatteryAnim.sendEmptyMessage(0);
                        }
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        _bBatteryCharging = false;
                        if (_anim != null) {
                            _anim.stop();
                        }
                        _iv_mp_battery
                                .setBackgroundResource(R.drawable.battery_100);
                        break;
                    default:
                        _bBatteryCharging = false;
                        if (_anim != null) {
                            _anim.stop();
                        }
                        if (_iBatteryLevel == 100) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_100);
                        } else if (_iBatteryLevel >= 80
                                && _iBatteryLevel < 100) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_80);
                        } else if (_iBatteryLevel >= 60
                                && _iBatteryLevel < 80) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_60);
                        } else if (_iBatteryLevel >= 40
                                && _iBatteryLevel < 60) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_40);
                        } else if (_iBatteryLevel >= 20
                                && _iBatteryLevel < 40) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_20);
                        } else if (_iBatteryLevel >= 10
                                && _iBatteryLevel < 20) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_10);
                        } else if (_iBatteryLevel >= 0
                                && _iBatteryLevel < 10) {
                            _iv_mp_battery
                                    .setBackgroundResource(R.drawable.battery_0);
                        }
                        break;
                }
            }
            // Tracks A2DP for onPause's resume decision and updates the icon.
            if (intent.getAction().equals("Status A2DP")) {
                a2dp_connected = intent.getBooleanExtra("Status_A2DP", false);
                if (a2dp_connected) {
                    _iv_mp_A2DP.setImageResource(R.drawable.st_a2dp_on);

                } else {
                    _iv_mp_A2DP.setImageResource(R.drawable.st_a2dp_off);
                }
            }
            if (intent.getAction().equals("Status HandsFree")) {
                if (intent.getBooleanExtra("Status_HandsFree", false)) {
                    _iv_mp_handsfree.setImageResource(R.drawable.st_handsfree_on);
                } else {
                    _iv_mp_handsfree.setImageResource(R.drawable.st_handsfree_off);
                }
            }

            // Losing the SD card through either broadcast pauses playback and closes the screen,
            // since every playback command requires the card.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                pauseAudio();
                finish();
            }
            if (intent.getAction().equals("Media Unmount")) {
                pauseAudio();
                finish();
            }

            // The state extra is true when air-plane mode turns on, which hides the signal icon in
            // favour of the air-plane icon.
            if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                boolean state = intent.getExtras().getBoolean("state",
                        false);
                if (state) {
                    _iv_mp_signal.setVisibility(View.GONE);
                    _iv_mp_airplane.setVisibility(View.VISIBLE);
                    _iv_mp_airplane
                            .setImageResource(R.drawable.airplanemode);
                } else {
                    _iv_mp_signal.setVisibility(View.VISIBLE);
                    _iv_mp_airplane.setVisibility(View.GONE);
                }
            }

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getExtras().getInt("state");
                if (state == 0) // for pin removed
                {
                    try {
                        if (mMusicService.isMusicPlaying()) {
                            pauseAudio();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (intent.getAction().equals("BT_ON")) {
                _iv_mp_bt.setImageResource(R.drawable.st_bt_on);
            }
            // Turning Bluetooth off clears the in-memory socket-failure flag, so the next connect
            // entry tries again; the persisted copy is left as it is.
            if (intent.getAction().equals("BT_OFF")) {
                _iv_mp_bt.setImageResource(R.drawable.st_bt_off);
                bBTSocketFailed = false;
            }


            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                initClockInfo();
            }

            // The scan-finished broadcast closes the loading dialog and re-runs getSaveData;
            // without a dialog it does nothing.
            if (intent.getAction().equals("BCRCV_SCAN_FINISHED")) {
                if (_pro_dialog != null) {
                    _pro_dialog.dismiss();
                    getSaveData();
                }
            }

            // A changed playlist clears the track display to the paused state and placeholder
            // cover until new media info arrives.
            if (intent.getAction().equals("Playlist Updated")) {
                _iv_mp_playpause.setImageResource(R.drawable.st_pause);
                _iv_mp_artwork.setImageResource(R.drawable.ic_cover);

                VisualizerUpdate(false);
                clearScrollingText();
            }
            // A failure of the connection-level link is investigated only while an attempt is
            // running, by checking the device's service UUIDs.
            if (intent.getAction().equals("ConnectTCCFailed")) {
                if (bConnectOpenLink) {
                    queryDeviceService();
                }
            }
            // A socket failure is persisted so the connect entries keep warning after a restart,
            // and the running attempt ends. The toast text depends on appInstalledOrNot.
            if (intent.getAction().equals("ConnectSocketFailed")) {
                bBTSocketFailed = true;
                SharedPreferences sp = getSharedPreferences("Preference", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("bBTSocketFailed", bBTSocketFailed);
                editor.commit();
                bConnectOpenLink = false;
                // also check if legacy remote app installed
                if (appInstalledOrNot("com.renvetro.jkts.kwdremoteapp.openlink")) {
                    Toast.makeText(_context, "Stereo Companion has detected a conflict with another App that is running on this device." +
                            "For best result,Please uninstall the following application on your device: \n\n Dash Companion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(_context, "Bluetooth Socket failed. Please perform any of the following actions and try again:\n" +
                            "1.       Restart Bluetooth on the device (Turn it OFF and ON again).\n" +
                            "2.       Disable other apps currently using Bluetooth on the device.\n" +
                            "3.       Reboot the device.", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Picks the charging animation for the current level band and starts it. For example, level 65
     * selects anim_battery_60. The start is posted to the view so it runs after the new background
     * is in place, and any previous animation is stopped first.
     */
    private void startBatteryAnim() {
        if (_iBatteryLevel == 100) {
            if (_anim != null) {
                _anim.stop();
            }
            _iv_mp_battery.setImageResource(R.drawable.battery_100);
        } else {
            if (_iBatteryLevel >= 80 && _iBatteryLevel < 100) {
                _iv_mp_battery
                        .setBackgroundResource(R.anim.anim_battery_80);
            } else if (_iBatteryLevel >= 60 && _iBatteryLevel < 80) {
                _iv_mp_battery
                        .setBackgroundResource(R.anim.anim_battery_60);
            } else if (_iBatteryLevel >= 40 && _iBatteryLevel < 60) {
                _iv_mp_battery
                        .setBackgroundResource(R.anim.anim_battery_40);
            } else if (_iBatteryLevel >= 20 && _iBatteryLevel < 40) {
                _iv_mp_battery
                        .setBackgroundResource(R.anim.anim_battery_20);
            } else if (_iBatteryLevel < 20) {
                _iv_mp_battery
                        .setBackgroundResource(R.anim.anim_battery_10);
            }
            if (_anim != null) {
                _anim.stop();
            }
            _anim = (AnimationDrawable) _iv_mp_battery.getBackground();
            _iv_mp_battery.post(new Runnable() {
                @Override
                public void run() {
                    if (!_anim.isRunning()) {
                        _anim.start();
                    }
                }
            });
        }
    }

    /**
     * Action handled by mRecvMB, which is registered not exported, so only this app can trigger
     * the handover.
     */
    public static final String ACTION_START_REMOTEUI = "com.renvetro.jkts.jvcremoteapp.openlink.ACTION.startRemoteUI";
    /**
     * Switches to the remote control: playback is suspended, this screen's resources are released,
     * and RemoteMusicPlayerActivity is started as the only instance.
     */
    private BroadcastReceiver mRecvMB = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals(ACTION_START_REMOTEUI)) {
                if (mMusicService != null) {
                    try {
                        mMusicService.suspend();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // release resources before switching to the remote control
                do_before_finish();
                finish();
                Intent i = new Intent(LocalMusicPlayerActivity.this,
                        RemoteMusicPlayerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    };

    /**
     * Created during construction on the main thread, so it runs startBatteryAnim on the main
     * looper; message 0 is the only one it handles.
     */
    private final Handler hBatteryAnim = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                startBatteryAnim();
            }
        }
    };

    /**
     * Sends the seek position, in the seek bar's units, to the music service as a package-scoped
     * broadcast.
     */
    private void bcPosition(int pos) {
        Intent intent = new Intent(
                "com.renvetro.jkts.jvcremoteapp.MusicService.action.SEEK");
        intent.setPackage(getPackageName());
        intent.putExtra("Position", pos);
        sendBroadcast(intent);
    }

    /**
     * Voice_activated prevents a second voice screen while one is open. Playback is paused first,
     * and its state remembered, so VOICE_AudioCtrl(false) can restore it.
     */
    private void VOICE_Activate() {
        if (!Voice_activated) {
            // pause play audio first
            VOICE_AudioCtrl(true);

            Voice_activated = true;
            Intent i = new Intent(_context, JK_Voice.class);
            i.putExtra("Voice Mode", 0); // none
            startActivityForResult(i, REQ_VOICECTRL);
        }
    }

    /**
     * Pausing records PLAY or PAUSE as the earlier state, and PAUSE when no service is bound.
     * Resuming plays only when the service is idle and the recorded state is PLAY, so music the
     * user had paused stays paused.
     */
    private void VOICE_AudioCtrl(boolean bPause) {
        try {
            if (bPause) {
                if (mMusicService != null) {
                    if (mMusicService.isMusicPlaying()) {
                        mMusicService.pause();
                        // update play status prior to voice command
                        voice_previous_playstate = Playing.PLAY;
                    } else {
                        // update play status prior to voice command
                        voice_previous_playstate = Playing.PAUSE;
                    }
                }
                // no service
                else {
                    voice_previous_playstate = Playing.PAUSE;
                }
            } else {
                if (mMusicService != null) {
                    if (!mMusicService.isMusicPlaying()) {

                        if (voice_previous_playstate == Playing.PLAY) {
                            mMusicService.play();
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Voice codes 32, 33 and 35 set repeat off, one and all through uiHandler, so the change runs
     * on the main thread; 34 does nothing.
     */
    private void VOICE_RepeatCtrl(int action) {
        switch (action) {
            case 32:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_REPEATOFF);
                }
                break;
            case 33:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_REPEATONE);
                }
                break;
            case 34:
                break;
            case 35:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_REPEATALL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Voice code 48 turns shuffle off and 50 on; 49 does nothing.
     */
    private void VOICE_ShuffleCtrl(int action) {
        switch (action) {
            case 48:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_SHUFFLEOFF);
                }
                break;
            case 49:
                break;
            case 50:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_SHUFFLEALL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Codes 0 to 9 do nothing. 32 to 35 and 48 to 50 go to the repeat and shuffle handlers, 128
     * shows mood view, and 256 and 257 skip forward and back. Voice_action is reset to 0
     * afterwards in every case.
     */
    private void VOICE_ACTION(int action) {
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 32:
            case 33:
            case 34:
            case 35:
                VOICE_RepeatCtrl(action);
                break;
            case 48:
            case 49:
            case 50:
                VOICE_ShuffleCtrl(action);
                break;
            case 128:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_MOOD_VIEW);
                }
                break;
            case 256:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_NEXTAUDIO);
                }
                break;
            case 257:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_PREVAUDIO);
                }
                break;
        }

        Voice_action = 0;
    }

    /**
     * Registers only when the Voice Sensor preference is on and nothing is registered yet.
     * SensorRegTime is reset here, so readings in the first 500 ms cannot arm the trigger.
     */
    private void ProximitySensor_init() {
        if (_default_prefs.getBoolean("Voice Sensor", false)) {
            if (mSensorManager == null && mProximitySensor == null) {
                mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                mProximitySensor = mSensorManager
                        .getDefaultSensor(Sensor.TYPE_PROXIMITY);
                SensorRegTime = System.currentTimeMillis();
                mSensorManager.registerListener(ProximityListener,
                        mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                SensorPrevState = 0;
            }
        }
    }

    /**
     * Clears both fields, so the next ProximitySensor_init registers again.
     */
    private void ProximitySensor_release() {
        if (mSensorManager != null && mProximitySensor != null) {
            mSensorManager.unregisterListener(ProximityListener);
            mSensorManager = null;
            mProximitySensor = null;
            SensorPrevState = 0;
        }
    }

    /**
     * Starts voice control on a near-then-far wave. A reading below one tenth of the maximum range
     * counts as near; with a 5 cm range, anything under 0.5 counts. A near reading arms the
     * trigger, a following far reading fires VOICE_Activate, and a near reading within 500 ms of
     * registration or of the previous near reading disarms it.
     */
    private final SensorEventListener ProximityListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            if (mProximitySensor == null) {
                return;
            }

            if (event.values[0] < (mProximitySensor.getMaximumRange() / 10)) {
                if ((System.currentTimeMillis() - SensorRegTime) < 500) {
                    SensorPrevState = 0;
                } else {
                    if (SensorPrevState == 0) {
                        SensorPrevState = 1;
                    }
                }
                SensorRegTime = System.currentTimeMillis();
            } else {
                if (SensorPrevState == 1) {
                    VOICE_Activate();
                }
                SensorPrevState = 0;
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Runs on the timer thread 1000 ms after a press and only cancels the press timer.
     */
    private class TouchVibrate extends TimerTask {
        @Override
        public void run() {
            cancelVibrateTimer();
        }
    }

    /**
     * Runs after a failed connection while an attempt is active. With no cached UUIDs it starts an
     * SDP fetch and waits for the UUID broadcast: a TCC_UUID match resends the device, anything
     * else ends the attempt. With cached UUIDs it resends the device once, and a second failure
     * ends the attempt with a toast.
     */
    private void queryDeviceService() {
        if (!isServiceAvailable(servicesFromDevice(btDevice))) {
            startFetch(btDevice);
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Both spellings of the UUID action are registered and accepted. The receiver
                    // unregisters itself after the first UUID result, but stays registered through
                    // OpenLink Disconnected reports, which only restore the connect entry.
                    if ("android.bleutooth.device.action.UUID".equals(action)
                            || "android.bluetooth.device.action.UUID".equals(action)) {
                        Parcelable[] wo_Uuids = intent.getParcelableArrayExtra("android.bluetooth.device.extra.UUID");
                        if (isServiceAvailable(wo_Uuids)) {
                            sendDevice2Service(btDevice);
                        } else {
                            bConnectOpenLink = false;
                            // also check if legacy remote app installed
                            if (appInstalledOrNot("com.renvetro.jkts.kwdremoteapp.openlink")) {
                                Toast.makeText(_context, "Stereo Companion has detected a conflict with another App that is running on this device." +
                                        "For best result,Please uninstall the following application on your device: \n\n Dash Companion", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(_context, "Please perform the following actions and try again: \n" +
                                        "1. Turn off Bluetooth on the device. \n" +
                                        "2. Disable other apps currently using Bluetooth on the device. \n" +
                                        "3. Reboot the device.", Toast.LENGTH_LONG).show();
                            }
                            layoutContainerConnect.setVisibility(View.VISIBLE);
                            layoutContainerConnecting.setVisibility(View.GONE);
                        }
                        unregisterReceiver(mReceiver);
                        mReceiver = null;
                    } else if (action != null && action.equalsIgnoreCase("OpenLink Disconnected")) {
                        layoutContainerConnect.setVisibility(View.VISIBLE);
                        layoutContainerConnecting.setVisibility(View.GONE);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("android.bleutooth.device.action.UUID");
            intentFilter.addAction("android.bluetooth.device.action.UUID");
            intentFilter.addAction("OpenLink Disconnected");
            registerLocalReceiver(mReceiver, intentFilter);
        } else {
            JK_Log.GeneralLog_v("queryDeviceService()", "service uuid available", false);
            // bBTConnectFailed is the retry marker: the first failure sets it and resends; the
            // second clears it and gives up. The OpenLink connected broadcast also clears it.
            if (!bBTConnectFailed) {
                // retry once
                bBTConnectFailed = true;
                sendDevice2Service(btDevice);
            } else {
                JK_Log.GeneralLog_v("queryDeviceService()", "BT connect failed", false);
                bBTConnectFailed = false;
                bConnectOpenLink = false;
                if (appInstalledOrNot("com.renvetro.jkts.kwdremoteapp.openlink")) {
                    Toast.makeText(_context, "Stereo Companion has detected a conflict with another App that is running on this device." +
                            "For best result,Please uninstall the following application on your device: \n\n Dash Companion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(_context, "Please perform the following actions and try again: \n" +
                            "1. Turn off Bluetooth on the device. \n" +
                            "2. Disable other apps currently using Bluetooth on the device. \n" +
                            "3. Reboot the device.", Toast.LENGTH_LONG).show();
                }
                layoutContainerConnect.setVisibility(View.VISIBLE);
                layoutContainerConnecting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Substring match on every installed package name, so any package whose name contains the
     * given text counts.
     */
    private boolean appInstalledOrNot(String uri) {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(
                PackageManager.GET_ACTIVITIES);
        if (packages != null) {
            for (PackageInfo packageInfo : packages) {
                String packageName = packageInfo.packageName;
                if (packageName != null && packageName.contains(uri))
                    return true;
            }
        }
        return false;
    }

    /**
     * Flips and saves the view flag, then shows the matching layout.
     */
    private void ToggleView() {
        setView(!getView());
        SelectView(getView());
    }

    /**
     * Runs on its own timer thread 10 seconds after the last mood pick and posts the mood once. It
     * only reads preferences and sends broadcasts, so it does not need the main thread.
     */
    class MoodSelected extends TimerTask {
        @Override
        public void run() {
            postMood2SNS();
            moodSNSTimer.cancel();
            moodSNSTimer.purge();
            moodSNSTimer = null;
        }
    }

    /**
     * Loads the mood queue, id 14, 600 ms after a mood pick, then disposes of its own timer.
     */
    private class MoodPlay extends TimerTask {
        @Override
        public void run() {
            // The queue load updates the mood view and may toast, so it runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        playLAudio(0, -1, -1, -1, 14, true, true);
                    } else {
                        playAudio(0, -1, -1, -1, 14, true, true);
                    }
                }
            });
            if (moodTimer != null) {
                moodTimer.cancel();
                moodTimer.purge();
                moodTimer = null;
            }
        }
    }

    /**
     * Called on MSG_MOOD_FINISH. Any pending play or post from an earlier pick is cancelled, so
     * quick repeated picks play and post only the latest mood.
     */
    private void playMood() {
        if (_ml_mood != null) {
            _ml_mood.setMoodValid(true);
        }
        if (moodTimer != null) {
            moodTimer.cancel();
            moodTimer.purge();
        }
        moodTimer = new Timer();
        moodTimer.schedule(new MoodPlay(), 600);
        if (moodSNSTimer != null) {
            moodSNSTimer.cancel();
            moodSNSTimer.purge();
        }
        moodSNSTimer = new Timer();
        moodSNSTimer.schedule(new MoodSelected(), 10 * 1000);
    }

    /**
     * Only id 14 marks the loaded queue as mood playback in the mood layout.
     */
    private void setMoodPlay(int id) {
        if (_ml_mood != null) {
            if (id == 14) {
                _ml_mood.setisMoodPlay(true);
            } else {
                _ml_mood.setisMoodPlay(false);
            }
        }
    }

    private void setLMoodPlay(long id) {
        if (_ml_mood != null) {
            if (id == 14) {
                _ml_mood.setisMoodPlay(true);
            } else {
                _ml_mood.setisMoodPlay(false);
            }
        }
    }

    /**
     * getView and setView share mutexViewState, so a read never sees the flag halfway through a
     * toggle.
     */
    private boolean getView() {
        synchronized (mutexViewState) {
            return isMood;
        }
    }

    /**
     * The new value is committed under key_isMood inside the lock.
     */
    private void setView(boolean val) {
        synchronized (mutexViewState) {
            isMood = val;
            // Save
            _editor.putBoolean("key_isMood", isMood);
            _editor.commit();
        }
    }

    /**
     * Safe to call at any time; it does nothing when no timer is armed, and it nulls the field so
     * a new timer is made on the next press.
     */
    private void cancelVibrateTimer() {
        if (touchVibrateTimer != null) {
            touchVibrateTimer.cancel();
            touchVibrateTimer.purge();
            touchVibrateTimer = null;
        }
    }

    /**
     * On connection, loads a default play queue if the service has none yet, then pulls modes,
     * track info and play state and starts the visualizer. A RemoteException here leaves whatever
     * was already shown.
     */
    private final ServiceConnection osc = new ServiceConnection() {
        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mMusicService = IMusicService.Stub.asInterface(service);
            try {
                if (!mMusicService.isInitial()) {
                    mMusicService.loadDefPlayQueue(false);
                }
                loadInfoFromMusicService();
                updatePlayPauseStatus();
                initVisualizer();
                startVisualizer();
            } catch (RemoteException e) {
                // ignored
            }
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMusicService = null;
        }
    };

    /**
     * Runs on the main thread for messages from uiHandler, whether sent by the voice commands,
     * mRecvMP or MoodSelection. The repeat and shuffle cases save their mode and push both modes
     * to the service, as GR_ACTION does.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MEDIA_BITMAP:
                // While the mood cursor is held the placeholder cover stays, and the real art
                // loads on the next bitmap broadcast.
                if(!isCursorTouch) {
                    update_MediaBitmap(false);
                }
                break;
            case MSG_NEXTAUDIO:
                nextAudio();
                break;
            case MSG_PREVAUDIO:
                previousAudio();
                break;
            case MSG_REPEATOFF:
                _repeat = MusicService.Repeat.OFF;
                _iv_mp_repeat.setVisibility(View.GONE);
                // Save repeat & shuffle settings
                _editor.putString("key_repeat", _repeat.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            case MSG_REPEATONE:
                _repeat = MusicService.Repeat.ONE;
                _iv_mp_repeat.setVisibility(View.VISIBLE);
                _iv_mp_repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                // Save repeat & shuffle settings
                _editor.putString("key_repeat", _repeat.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            case MSG_REPEATALL:
                _repeat = MusicService.Repeat.ALL;
                _iv_mp_repeat.setVisibility(View.VISIBLE);
                _iv_mp_repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                // Save repeat & shuffle settings
                _editor.putString("key_repeat", _repeat.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            case MSG_SHUFFLEOFF:
                _shuffle = MusicService.Shuffle.OFF;
                _iv_mp_shuffle.setVisibility(View.GONE);
                // Save repeat & shuffle settings
                _editor.putString("key_shuffle", _shuffle.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            case MSG_SHUFFLEALL:
                _shuffle = MusicService.Shuffle.ON;
                _iv_mp_shuffle.setVisibility(View.VISIBLE);
                _iv_mp_shuffle
                        .setImageResource(R.drawable.ic_driver_shuffle_on);
                // Save repeat & shuffle settings
                _editor.putString("key_shuffle", _shuffle.name());
                _editor.commit();
                sendBC2MPSERV();
                break;
            // Waits for the service to become ready by re-posting itself until isReady returns
            // true, and also after a RemoteException.
            case MSG_LOAD_INIT_FROM_SERVICE:
                try {
                    if (mMusicService.isReady()) {
                        loadInfoFromMusicService();
                        updatePlayPauseStatus();
                        initVisualizer();
                        startVisualizer();
                    } else {
                        uiHandler.sendEmptyMessageAtTime(MSG_LOAD_INIT_FROM_SERVICE, 50);
                    }
                } catch (RemoteException e) {
                    uiHandler.sendEmptyMessageAtTime(MSG_LOAD_INIT_FROM_SERVICE, 50);
                    e.printStackTrace();
                }
                break;
            // Reconnects to the saved A2DP device through connectOpenlink.
            case MSG_AUTO_CONNECT_OPENLINK:
                connectOpenlink();
                break;
            // MoodSelection reports a finished pick; the mood play and mood post are scheduled.
            case MSG_MOOD_FINISH:
                playMood();
                break;
            // No song matched the mood: the cursor goes back to its saved place.
            case MSG_MOOD_NO_SONG:
                startVisualizer();
                _ml_mood.setMoodValid(false);
                update_MediaBitmap(false);
                break;
            case MSG_MOOD_VIEW:
                if (!getView())
                    ToggleView();
                break;
            default:
                break;
        }
    }
}
