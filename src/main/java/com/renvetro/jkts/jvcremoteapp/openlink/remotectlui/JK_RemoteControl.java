/*
 * Drives the head-unit remote-control screen. It shows the current source, track, tuner text and
 * status icons, and turns touches, gestures, menu picks and voice requests into command
 * broadcasts. Head-unit commands go through the BroadcastMSG overloads, which reuse one Intent
 * (srv_intent, action "android.jvc.bkservice") and put a command key under "CMDKEY" and a payload
 * under "OBJCONTENT". Bluetooth sources use the local music service instead when the
 * "Preference_DefaultHeadset" preference is on and Status.ext_bt_chg is 0. Touch input passes from
 * TouchScreen through the JVCGesture recognizers to GR_ACTION, which picks a command from
 * CurrentSource.ordinal(). On a configuration change SaveData writes the display state into a map,
 * which onCreate reads back, while CurrentSource, AvailableSourceList and idList are static and
 * shared with other classes.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.GeneralStatusActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.PassengerModeActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.TypeFacedView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.mood.CursorView;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.mood.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.JVCGesture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import android.app.KeyguardManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.view.WindowManager;
import android.widget.Toast;
import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_Music_ContentList;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SplashActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import android.widget.FrameLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants.SRC_TYPE;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncherApp;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DepreciationFixUtils;
import java.util.TimerTask;
import android.os.RemoteException;
import android.bluetooth.BluetoothAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import android.view.KeyEvent;
import android.text.format.Time;
import android.view.MotionEvent;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;
import android.provider.MediaStore.Audio;
import android.util.DisplayMetrics;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AlbumArtUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;
import java.util.Map;
import android.telephony.SignalStrength;

/**
 * Covers the deprecated platform classes this activity uses, such as ProgressDialog.
 * <p>
 * Driver-mode remote control screen. Its display state survives configuration changes through the
 * retained map read in onCreate.
 * <p>
 * Remote-control screen that shows the current source's icon and name, and builds the options
 * menu. CurrentSource is static, so every instance and any other class reading it share one value.
 * <p>
 * Turns a control tag into a broadcast, or a local player action, for the source in CurrentSource.
 * It then prepares the popup intent describing what was done.
 * <p>
 * This activity turns the head unit's reported sources into display entries made of a label and an
 * icon.
 */
@SuppressWarnings("deprecation")
public class JK_RemoteControl extends Activity implements View.OnClickListener
{
    /**
     * Handler
     */
    static class IncomingHandler extends Handler
    {
        /**
         * Held weakly so that a queued message does not keep a destroyed activity alive. Once the
         * activity has been collected, get() returns null and handleMessage drops the message.
         */
        private final WeakReference<JK_RemoteControl> mJK_DriverMode;

        IncomingHandler(final JK_RemoteControl rssFeedDetailsScreen)
        {
            mJK_DriverMode = new WeakReference<JK_RemoteControl>(
                    rssFeedDetailsScreen);
        }

        /**
         * Runs on the looper the handler was created on. onCreate builds it on the main thread, so
         * the activity's handleMessage may touch views. The voice repeat and shuffle controls
         * reach the UI this way.
         */
        @Override
        public void handleMessage(final Message msg)
        {
            final JK_RemoteControl jk_rc = mJK_DriverMode.get();
            if (jk_rc != null)
            {
                jk_rc.handleMessage(msg);
            }
        }

    }

    /**
     * TAG
     */
    static final String TAG = "JK_RemoteControl";

    protected static final String tag = "My Tag";

    /**
     * Static and shared. onCreate fills all 50 slots with fresh entries. A restored instance then
     * replaces the whole array with one decoded from JSON and gives the same reference to
     * Status.AvailableSourceList. checkAvailableSources and VOICE_PresetCtrl read only the first
     * TotalAvailableSourceList entries. changetoA2DP walks the full length, so every slot it
     * reaches must hold an object.
     */
    public static AvailableSourceListClass AvailableSourceList[] = new AvailableSourceListClass[50];

    /**
     * Message codes for uiHandler. handleMessage switches on the literal numbers, not these names.
     * 0 is next track, 1 previous track, 2 to 4 set the repeat icon to off, one and all, and 5 and
     * 6 set the shuffle icon to off and on. 7 starts mood play, 9 clears mood validity and reloads
     * artwork, and 11 refreshes artwork. A change to a value here must also be made in
     * handleMessage and in the voice controls that send the numbers.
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

    private static final int MSG_MEDIA_BITMAP = 11;

    private static final int MSG_MARQUEE_INIT = 12;

    /**
     * Name of the SharedPreferences file used throughout the activity. The code passes the literal
     * "Preference" rather than this constant, so renaming the file means changing every literal.
     */
    public static final String PREFERENCE = "Preference";

    public static final String OPENLINK = "OpenLink";

    public static final String OPENLINK_CONNECTED = "OpenLink_Connected";

    public static final String OPENLIKDISCONNECTED = "OpenLink Disconnected";

    /**
     * Keys of the retained state map. SaveData writes each entry and onCreate reads it using
     * literal strings, not these constants, so a key must be changed on both sides together. For
     * example, the hands-free state travels under "Hansfree" and the A2DP state under
     * "STATUS_A2DP".
     */
    private static final String STATUS_A2DP = "STATUS_A2DP";

    private static final String STATUS_HF = "Hansfree";

    private static final String STATUS_BT = "Bluetooth";

    private static final String STATUS_STEREOMONO = "Stereo Mono";

    private static final String STATUS_TIMER = "Timer";

    private static final String STATUS_TP = "TP";

    private static final String STATUS_PREEQ = "Pre EQ";

    private static final String STATUS_SHUFFLE = "Shuffle";

    private static final String STATUS_REPEAT = "Repeat";

    private static final String STATUS_ORIENTATION = "Current Orientation";

    /**
     * Activity request codes. The code uses literals: 123 for preferences, 221 and 225 for the
     * music content lists, 142 for the home launcher, 992 for the Bluetooth enable prompt and 500
     * for the volume popup. onActivityResult has cases only for 0, 142, 221, 225 and 123, so the
     * other results are ignored.
     */
    public static final int REQ_SYSTEM_SETTINGS = 123;

    private static final int REQ_CONTENTLIST_CURRENT = 225;

    private static final int REQ_CONTENTLIST = 221;

    private static final int REQ_VOICECTRL = 124;

    private static final String STATUS_SOURCE = "Current Source";

    private static final String STATUS_SOURCELIST = "Source List";

    private static final String STATUS_PLAYING = "Playing Song";

    private static final String STATUS_OPENLINK = "OpenLink";

    private static final String STATUS_RECONNECTIONSHOW = "Reconnection Show";

    private static final String STATUS_ALBUMN = "Albumn";

    private static final String STATUS_ARTIST = "Artist";

    private static final String STATUS_SONGTITLE = "Song Title";

    private static final String STATUS_GS = "General Status";

    private static final String STATUS_DISPLAYLOADING = "Loading UI Display";

    private static final String STATUS_SAFETYAGREEMNT = "Safety Agreement";

    private static final String STATUS_TUNERFREQUENCY = "Frequency";

    private static final String STATUS_TUNERSTATIONNAME = "Station Name";

    private static final String STATUS_DISPLAYEDCHILD = "Current ScollView Index";

    private static final String STATUS_TUNERLIST = "Tuner List";

    private static final String STATUS_OPENDIALOG = "Open Dialog";

    private static final String STATUS_HDRADIOMUSICVIEW = "HD Radio Music View";

    private static final String STATUS_READING = "Media Reading";

    private static final String STATUS_NOMEDIA = "No Media";

    private static final String STATUS_MUTE = "Mute Volume";

    private static final String STATUS_BTRQ = "BT Request Status";

    private static final String STATUS_FRONTEXISTS = "Front exists";

    private static final String STATUS_ROTATION = "Screen Rotation";

    private static final String STATUS_SRC_TITLE = "Source Name";

    /**
     * Keys for the source-list dialog flag and the mood layout view in the retained map. SaveData
     * and onCreate use the literal strings "SOURCELIST DIALOG" and "MOODLAYOUT".
     */
    private static final String OBJECT_SOURCELIST_DLG = "SOURCELIST DIALOG";

    private static final String OBJECT_MOODLAYOUT = "MOODLAYOUT";

    /**
     * Gesture tags 1 to 9. GR_ACTION switches on the literal tags. TouchScreen maps a recognized
     * direction to a tag: 13 gives 1, 12 gives 2, 11 gives 3, 10 gives 4, 6 gives 5, 2 gives 6, 4
     * gives 7 and 0 gives 8, and a tap gives 9.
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

    static final String APPS_Entries_KEY = "Installed Applications Entries";

    static final String APPS_Entryvalue_KEY = "Installed Applications Entryvalue";

    /*
     * variables
     */
    static public int remoteStatus = 0;

    /**
     * Track id of the last file read by update_MediaInfos. changetoA2DP sets it to -1 when the
     * music service reports it is not ready.
     */
    private int _track_id;

    /**
     * Cleared in onActivityResult when request code 0 returns, together with intentSource.
     */
    public static boolean browse_status = false;

    public static boolean browse_list = false;

    /**
     * True from onCreate until onDestroy or do_before_finish runs. Because it is static, other
     * classes can see whether an instance is live.
     */
    public static boolean _exist = false;

    /**
     * Set in onStop and cleared in onStart, so it is true only while the screen is fully hidden.
     */
    public static boolean _onStop = false;

    public static boolean WaitACK = false;

    public static boolean resetFlag = false;

    /**
     * Filled by order(). Each entry kept in the ordered source list adds one number here, so
     * idList.get(i) belongs to the i-th list item. It is static and cleared at the start of
     * order(), so every rebuild replaces it for all readers.
     */
    public static List<Integer> idList = new ArrayList<Integer>();

    public static List<Integer> listname = new ArrayList<Integer>();

    /**
     * Static current source shared across instances and classes. CheckSourceSelection is the main
     * writer and also saves its id under "CurrentSource" in the "Preference" file. onCreate
     * restores it from the retained map, and changetoA2DP may switch it to a Bluetooth entry. Many
     * switch statements use its ordinal, so reordering SRC_TYPE changes which branch each source
     * takes.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    public static boolean androidMode = false;

    /**
     * Dialogs
     */
    private Dialog _dialog = null;

    private int _scrolling;

    /**
     * Root layout of the screen. The theme background is painted onto it in DisplayUIContent, in
     * onResume and after the preferences screen returns.
     */
    private RelativeLayout _rl_main;

    /**
     * Holder for the pop-up menu view childView. Visible means the menu is open. Every close path
     * sets it to GONE and removes childView, and the open path adds childView back. These calls
     * must stay paired because adding a view that still has a parent throws IllegalStateException.
     */
    private LinearLayout lyt;

    /**
     * mPowerManager
     */
    private PowerManager mPowerManager;

    /**
     * wl_Dim
     */
    private PowerManager.WakeLock wl_Dim;

    /**
     * mMusicService
     */
    public IMusicService mMusicService = null;

    /**
     * Captured when the instance is constructed. Used wherever a Context is needed inside inner
     * classes, dialogs, toasts and preference reads.
     */
    Context _context = this;

    /**
     * _iv_homebutton
     */
    ImageView _iv_homebutton;

    /**
     * _iv_menubutton
     */
    ImageView _iv_menubutton;

    /**
     * _rl_home_menu_btns
     */
    RelativeLayout _rl_home_menu_btns;

    /**
     * typeFacedView
     */
    TypeFacedView typeFacedView;

    /**
     * _jk_Media_Infos
     */
    private MediaInfosModel _jk_Media_Infos;

    /*
     * Scrolling Text Views
     */
    private TextView marqueeltext1;

    private TextView marqueeltext2;

    private TextView marqueeltext3;

    private MarqueeTextView marqueeltextMood;

    private MarqueeViewSingle marquee;

    private MarqueeTextView marqueeltext11;

    private MarqueeTextView marqueeltext22;

    private MarqueeTextView marqueeltext33;

    /**
     * ImageView
     */
    private ImageView IV_CarMode;

    /**
     * IV_playmode
     */
    private ImageView IV_playmode;

    /**
     * Registered with Tel for signal-strength updates in DisplayUIContent. It is unregistered with
     * LISTEN_NONE in onStop and onDestroy, and it holds the activity only weakly.
     */
    private MyPhoneStateListener MyListener;

    private ImageView _iv_mp_nosim;

    private ImageView _IV_VolumeUp;

    private ImageView _IV_VolumeDown;

    private ImageView _IV_PlayPause;

    private ImageView _iv_cr_mp_artwork;

    private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six,
    tv_seven, tv_eight, tv_nine, tv_zero, tv_modechange, tv_modechange1;

    /**
     * Cursor for the chosen music list. onActivityResult closes the previous cursor before
     * replacing it, and onDestroy closes the last one.
     */
    private Cursor _cursor;

    private ImageView _iv_mp_signal;

    private ImageView _iv_mp_battery;

    private ImageView _iv_mp_airplane;

    private TelephonyManager Tel;

    private ImageView iv_settings_btn_passenger;

    private LinearLayout ll_passenger_name_disp;

    private TextView tv_src;

    /**
     * Main-thread handler for delayed work: the clock runnable, the volume dialog dismiss and the
     * source-list runnables. Teardown removes those callbacks and sets it to null, so several
     * posting sites check for null first.
     */
    private Handler _handler;

    private TextView txt_station_info;

    private TextView txt_station_info1;

    private TextView txt_frequency_info;

    private TextView txt_frequency_info1;

    private TextView txt_end_time;

    private TextView txt_start_time;

    private LinearLayout ll_media_track;

    private LinearLayout ll_media_track_others;

    private LinearLayout ll_media_track_tuner;

    /**
     * Menu layout inflated once in FindView with no parent. It is attached to lyt only while the
     * menu is open.
     */
    private View childView;

    private ImageView _iv_next;

    private ImageView _iv_prev;

    private SeekBar _sb_cm_bt;

    private ImageView iv_Shuffle;

    private ImageView iv_Repeat;

    private ImageView iv_PlayPause;

    private RelativeLayout rl_media_buttons;

    private RelativeLayout rl_media_control;

    private RelativeLayout rl_track_info, rl_mp;

    private TextView tv_ProEQ;

    private TextView tv_StereoMono;

    private TextView tv_Preset;

    private TextView tv_Reconnect;

    private TextView _tv_cm_start_time, _tv_cm_end_time;

    private ImageView ImgView_OP;

    private ImageView ImgView_HF;

    private TextView ImgView_TP;

    private ImageView ImgView_A2DP;

    private ImageView ImgView_AS;

    private ImageView ImgView_BT;

    private TextView tv_song_other, tv_artist_other, tv_album_other;

    /**
     * iv_base
     */
    private ImageView iv_base;

    private ImageView iv_ViewerFrequencyUnit;

    private ImageView iv_ViewerSongTitle;

    private ImageView iv_ViewerArtist;

    private ImageView iv_ViewerAlbumn;

    private ImageView iv_mp_song, iv_mp_artist, iv_mp_album;

    private TextView tv_songname,tv_titlename_sxm;

    private TextView tv_artistname,tv_artistname_sxm;

    private TextView tv_albumname;

    private TextView tv_soucename;

    private TextView tv_song_label;

    private TextView tv_artist_label;

    private TextView tv_album_label;

    private TextView tv_direct;

    private TextView tv_playtime;

    private ImageView ImgArtwork;

    private SeekBar seekbar;

    public HorizontalListView listview;

    private AnimationDrawable _anim;

    private ImageView _iv_up;

    private ImageView _iv_down;

    /**
     * True while the source-list dialog is showing. SaveData recomputes it from _dialog before
     * saving, and onResume reopens the dialog when it comes back true after a rotation.
     */
    private boolean _b_sourcelist_dialog_shown;

    private SimpleAdapter adapter;

    /**
     * Rebuilt from the ordered source list every time showSourceListDlg runs. mAdapter takes its
     * rows from it, and the click handler reads the chosen name from it.
     */
    SimpleAdapter adapter1;

    SimpleAdapter TunerListAdapter;

    /**
     * Retained state map from the previous instance, or null on a fresh launch.
     */
    private HashMap<String, Object> savedValues;

    /**
     * Copy of the "A2DP_PLAYING" flag from the "JK_Music_Player" preferences. changetoA2DP reads
     * it to decide whether to start playback after switching to Bluetooth.
     */
    private boolean _b_a2dp_playing;

    private TextView _tv_att;

    private TextView _tv_ret;

    private TextView _tv_am;

    private TextView _tv_fm;

    private TextView _tv_ent;

    private TextView _tv_aud;

    /**
     * Not assigned anywhere in this class, so it stays null.
     */
    private Intent _intent_openlink_connected;

    private boolean _bAirModeEnabled;

    /**
     * When true, regaining window focus starts the battery animation.
     */
    private boolean _bBatteryCharging;

    /**
     * SIM state, read once in DisplayUIContent. initSignalStatus shows the no-SIM icon when the
     * state is absent or unknown.
     */
    private int _iSimStatus;

    /**
     * Battery percentage that startBatteryAnim maps to an image. 100 shows the static full image,
     * and lower values pick an animation in steps of 20.
     */
    private int _iBatteryLevel;

    private String _str_list_page;

    private boolean _b_nodisk;

    /**
     * Metadata of the local player's current file, filled by update_MediaInfos. The passenger
     * screen receives these as its Bluetooth fields when the local player is in use.
     */
    private String _str_media_artist;

    private String _str_media_title;

    private String _str_media_album;

    /**
     * Cleared when ChangeCurrentSourceUI hands a Bluetooth source to the local player.
     */
    private boolean _b_openlink_first_connected;

    /**
     * Read from the "BT Audio Switch" preference by initCR_AudioSW. Teardown calls
     * setCR_AudioSW(false) only when this is true.
     */
    private boolean isAudioSWSupported;

    private String _strFreqNum;

    /**
     * progressDlg_OpenLinkConnection
     */
    ProgressDialog progressDlg_OpenLinkConnection = null;

    /**
     * progressDlg_RequestContentInfo
     */
    ProgressDialog progressDlg_RequestContentInfo = null;

    /**
     * progressDlg_GeneralStatus
     */
    ProgressDialog progressDlg_GeneralStatus = null;

    /**
     * layoutContainerConnect
     */
    LinearLayout layoutContainerConnect;

    /**
     * layoutContainerConnecting
     */
    LinearLayout layoutContainerConnecting;

    /**
     * ll_rec_settings
     */
    LinearLayout ll_rec_settings;

    /**
     * sourceViewTunerLayout
     */
    private RelativeLayout sourceViewTunerLayout;

    /**
     * sourceViewOtherLayout
     */
    private RelativeLayout sourceViewOtherLayout;

    /**
     * iScrolling
     */
    int iScrolling = 1;

    /**
     * CurrentA2DP
     */
    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;

    /**
     * CurrentHF
     */
    Constants.HFStatus CurrentHF = Constants.HFStatus.OFF;

    /**
     * CurrentBT
     */
    Constants.BTStatus CurrentBT = Constants.BTStatus.OFF;

    /**
     * CurrentOP
     */
    Constants.OPStatus CurrentOP = Constants.OPStatus.OFF;

    /**
     * CurrentRepeat
     */
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;

    /**
     * CurrentShuffle
     */
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;

    /**
     * CurrentOrientation
     */
    Boolean CurrentOrientation = false;

    /**
     * CurrentStereoMono
     */
    Constants.StereoMono CurrentStereoMono = Constants.StereoMono.Mono;

    /**
     * CurrentRadioTimer
     */
    Constants.RadioTimer CurrentRadioTimer = Constants.RadioTimer.OFF;

    /**
     * CurrentTP
     */
    Constants.TP CurrentTP = Constants.TP.OFF;

    /**
     * CurrentPreEq
     */
    String CurrentPreEq = "FLAT";

    /**
     * timer
     */
    private Timer timer;

    /**
     * Time in milliseconds of the last single-finger press. TouchScreen compares it with timeend:
     * under 500 ms can be a tap, and 1000 ms or more is a hold.
     */
    private long timestart;

    private long timeend;

    /**
     * ArraySourceList
     */
    ArrayList<HashMap<String, Object>> ArraySourceList = new ArrayList<HashMap<String, Object>>();

    /**
     * ArrayListTuner
     */
    ArrayList<HashMap<String, Object>> ArrayListTuner = new ArrayList<HashMap<String, Object>>();

    /**
     * msg_ar_byte
     */
    byte[] msg_ar_byte = new byte[2];

    byte[] tempbyte = new byte[2];

    /**
     * Shared payload for int commands. Each command writes only the slots it needs, so the other
     * slots keep values from earlier commands. For example, the head-unit Bluetooth shuffle
     * command sets slots 0 and 1 and leaves slot 2 as it was.
     */
    int[] msg_ar_int = new int[3];

    /**
     * RealSourceList
     */
    private Constants.SRC_TYPE[] RealSourceList;

    /**
     * isFBIFBound
     */
    boolean isFBIFBound = false;

    /**
     * FBIFService
     */
    private FBIFBoundService FBIFboundservice;

    /**
     * FBIFConnection
     */
    private ServiceConnection FBIFConnection;

    ComponentName BKservice;

    Intent intentBKService;

    Intent intentSource;

    /**
     * One Intent reused for every head-unit command. onCreate creates it after DisplayUIContent
     * and before any command is sent. Each send overwrites "CMDKEY" and, when a payload is given,
     * "OBJCONTENT". A send without a payload leaves the previous payload in the extras.
     */
    Intent srv_intent;

    /**
     * mPopWindowActivity
     */
    PopWindowActivity mPopWindowActivity;

    /**
     * AckSend
     */
    boolean AckSend = true;

    /**
     * left, right, top, bottom
     */
    float left, right, top, bottom;

    /**
     * index
     */
    int index = 0;

    /**
     * uiHandler
     */
    private IncomingHandler uiHandler;

    /**
     * mSelectedItemPos
     */
    int mSelectedItemPos = -1;

    /**
     * mSelection
     */
    private MoodSelection mSelection = null;

    /**
     * bNoMedia
     */
    private boolean bNoMedia = false;

    /**
     * _ml_mood
     */
    private MoodLayout _ml_mood = null;

    /**
     * _cv_mood
     */
    private CursorView _cv_mood = null;

    /**
     * _aasv_mood
     */
    private AlbumArtSingleView _aasv_mood = null;

    /**
     * _cl_mood
     */
    private final MoodLayout.CursorListener _cl_mood = null;

    /**
     * isMood
     */
    private boolean isMood = false;

    /**
     * isMoodSendEn
     */
    private boolean isMoodSendEn;

    private String str_SongTitle;

    private String str_Artist;

    private String str_Albumn;

    private String str_SongTitle_sxm;

    private String str_Artist_sxm;

    private String str_Albumn_sxm;

    private String str_FrequencyNum;

    private String str_Station;

    private String str_Station_sub;

    private String str_GeneralStatus;

    private boolean UILoading_status;

    private boolean Status_Dialog_Open;

    private int CurrentViewFlipperIndex;

    private boolean enableButton = true;

    private boolean front_exist;

    private boolean bluetooth_request;

    private boolean TouchEnable;

    private float touchX;

    private boolean Voice_activated;

    private int Voice_action;

    private boolean bSeekBarTouched;

    private boolean bShowIntro;

    private boolean bFirstloaded;

    // variables for vibration.
    private boolean bVibrationOn;

    private boolean bReconnectionShow;

    private boolean bRotation;

    private boolean bMediaReading;

    private boolean bHDRadioMusicView;

    private ProgressDialog progressDlg;

    private int TotalAvailableSourceList;

    private final Object realSourceListLock = new Object();

    /**
     * Preset table carried through the retained map under "Tuner List". Its contents are only
     * stored and restored here.
     */
    private int[][] TunerList;

    private BroadcastReceiver mUIReceiver;

    private Timer moodTimer;

    private Runnable _r;

    private Runnable change_mode_pass;

    private AlertDialog alertDialog;

    private Timer audioSWTimer;

    private Timer touchVibrateTimer;

    private Timer moodSNSTimer;

    private AlertDialog alertDlg_SouceList;

    private Timer sendTimer;

    /**
     * Last known play state. It comes from the retained map or the music service and decides
     * between play and pause commands and icons.
     */
    private Constants.Playing playing_status = Constants.Playing.UNKNOWN;

    private Constants.Playing voice_previous_playstate;

    /**
     * Mute state. GR_ACTION tag 9 sends payload 0 while this is MUTEON and 1 while it is MUTEOFF,
     * on sources without transport controls.
     */
    private Constants.Mute mute_status = Constants.Mute.MUTEOFF;

    private Constants.Mute mute_status_previous;

    private AudioManager mAudioManager;

    private Timer touchTimer;

    private ImageView iv_Volume;

    private SensorManager mSensorManager;

    private Sensor mProximitySensor;

    /**
     * Reset to 0 on every key press and touch, and at the end of each sensor event.
     * ProximityListener starts voice input only while it is 0.
     */
    private int SensorPrevState;

    /**
     * Time the proximity listener was registered. Sensor events during the first 2000 ms after it
     * are ignored.
     */
    private long SensorRegTime;

    private boolean SafetyAgreementAccepted;

    private AlertDialog _dlg_volume;

    /**
     * Set by onRetainNonConfigurationInstance. onDestroy then keeps the FBIF service bound so the
     * next instance can reuse the connection.
     */
    private boolean isConfigurationChanging;

    private boolean isBitmapClearable;

    /**
     * Volume level handed to the volume popup opened by startVolControl.
     */
    private int _i_volume_level;

    /**
     * Cleared at the start of changetoA2DP. The repeat and shuffle sync there runs only while it
     * is false.
     */
    private boolean _b;

    private BroadcastReceiver mReceiver;

    /**
     * Set when a second finger touches down. While it is true, single-finger gesture handling on
     * release is skipped. Every release resets it.
     */
    private boolean isMultiTouch;

    /**
     * True when the press began on the mood cursor. Move and release events then go to the cursor
     * view instead of the gesture recognizers.
     */
    private boolean isCursorTouch;

    private MusicUtil.ServiceToken mToken;

    /**
     * True when the restored frequency text is "Scan" in any letter case. The tuner code uses it
     * to decide when to set the kHz or MHz unit image.
     */
    private boolean scanFlag;

    /**
     * Whether storage was available when the cursor press began. Later move and release events are
     * forwarded to the cursor view only when it was.
     */
    private boolean isSDAvailable;

    private BroadcastReceiver mRecvMP;

	/**
	 * Dismisses the volume dialog. onPrepareDialog posts it 1000 ms after each update and removes
	 * any pending one first, so each update restarts the delay.
	 */
	private final Runnable _r_volume_dlg_dismiss = new Runnable() {
		@Override
		public void run() {
			_dlg_volume.dismiss();
		}
	};

    private TextView _tv_system_time;

    private int sendCR_mood_retry_cnt;

    private boolean sendCR_mood_retry_isSet;

    /**
     * Opens the source-list dialog unless it is already shown. The flag check keeps a second post
     * from stacking another dialog.
     */
    private final Runnable _r_currentlist = new Runnable() {
        @Override
        public void run() {
            if (!_b_sourcelist_dialog_shown) {
                showSourceListDlg();
            }
        }
    };

	/**
	 * Posted by showPlaylist. Its body is the same as _r_currentlist, including the guard against
	 * a second dialog.
	 */
	private final Runnable _r_list = new Runnable() {
		@Override
		public void run() {
			if (!_b_sourcelist_dialog_shown) {
				showSourceListDlg();
			}
		}
	};

	/**
	 * Proximity trigger for voice control. Events in the first 2000 ms after registration only
	 * reset the state and return. After that, a reading at or under 1.5 while SensorPrevState is 0
	 * starts the speech activity and unregisters the listener on the UI thread. Example:
	 * registered at 0 ms, an event at 1500 ms is ignored, and an event at 2500 ms reading 0.0
	 * starts voice input.
	 */
	private final SensorEventListener ProximityListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {          
		
          long sensorLTime = System.currentTimeMillis();
          long diff = sensorLTime - SensorRegTime;
          if (diff < 2000) {
             SensorPrevState = 0;
             return;
          }
		
          float distance = event.values[0];
          if (SensorPrevState == 0) {
 		      if (distance <= 1.5) {
 		         JK_RemoteControl.this.runOnUiThread(new Runnable() {
 		            public void run() {
	 		           // mSensorManager and mProximitySensor stay set after the unregister in this
	 		           // runnable. ProximitySensor_init will not register again until
	 		           // ProximitySensor_release has cleared them, for example on pause, on stop
	 		           // or when the options menu opens.
	 		           Intent voice = new Intent("jp.kenwood.jvcspeechengine.speechengine2");
	 		           startActivityForResult(voice, CRLogManage.STATE_REQUEST);
		    	      // release the sensor
		    	      mSensorManager.unregisterListener(ProximityListener);
		       	}
 		         });
 	          }
 	      } else {			
          // restart the sensor timer
             SensorRegTime = System.currentTimeMillis();
 	      }
          SensorPrevState = 0;
	   } 

		
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};	

    private Animation animUp;

    private Animation animDown;

    private Animation tp_anim;

    private Animation hd_anim;

    private View.OnTouchListener otl;

    /**
     * Two recognizers: index 0 follows the first pointer and index 1 the second. TouchScreen feeds
     * them the down, move and up points.
     */
    private JVCGesture[] gesturectl;

    private GestureView gestures;
	/**
	 * Adapter behind the horizontal source list. It takes its rows from adapter1, so adapter1 must
	 * be built before the list is shown, which showSourceListDlg does first. Each row shows the
	 * source icon and name. The row at mSelectedItemPos is yellow and the rest are white, and
	 * notifyDataSetChanged after a click redraws the highlight.
	 */
	private final BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflate = getLayoutInflater();
			View rowView = inflate.inflate(R.layout.sources_layout_passenger,
					parent, false);

			TextView tv_source_name = (TextView) rowView
					.findViewById(R.id.tv_source_name);
			ImageView iv_source_image = (ImageView) rowView
					.findViewById(R.id.iv_source_image);
			iv_source_image.setImageResource((Integer) ((Map) adapter1.getItem(position)).get("image"));
			if (position == mSelectedItemPos) {
			    tv_source_name.setText((CharSequence) ((Map) adapter1.getItem(position)).get("name"));
			    tv_source_name.setTextColor(android.graphics.Color.YELLOW);
			} else {
			    tv_source_name.setText((CharSequence) ((Map) adapter1.getItem(position)).get("name"));
			    tv_source_name.setTextColor(android.graphics.Color.WHITE);
			}
			return rowView;
		}

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return adapter1.getItem(position);
        }

        @Override
        public int getCount() {
            return adapter1.getCount();
        }
	};

    private ServiceConnection osc;

    /**
     * Order matters here. uiHandler and _handler exist before DisplayUIContent so FindView can
     * post the clock runnable. Retained state is read before the views are built so UpdateLaunchUI
     * draws it. srv_intent is created afterwards but before any command is sent.
     */
    @Override
    public void onCreate(Bundle SavedInstanceState) {
        JK_Log.displayUIData("JK_RemoteControl", "UI -> onCreate");
        super.onCreate(SavedInstanceState);

        uiHandler = new IncomingHandler(JK_RemoteControl.this);
        _handler = new Handler();

        //initialize the textview
        typeFacedView = new TypeFacedView(_context);

        _exist=true;
        // Binds the local music service through MusicUtil. The returned token is released in
        // onDestroy.
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, osc);
        // Fresh entries for all 50 slots. A restored instance replaces this array below.
        for (int i = 0; i < 50; i++) {
            AvailableSourceList[i] = new AvailableSourceListClass();
        }

        // Non-null only when the previous instance returned SaveData's map from
        // onRetainNonConfigurationInstance. SaveData writes every key read below. A missing
        // boolean or int key would throw on unboxing.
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
            str_SongTitle = (String) savedValues.get("Song Title");
            // Blank track fields become "No Name", so the labels never show empty text.
            if (str_SongTitle.trim().equals("")) {
                str_SongTitle = "No Name";
            }
            str_Artist = (String) savedValues.get("Artist");
            if (str_Artist.trim().equals("")) {
                str_Artist = "No Name";
            }
            str_Albumn = (String) savedValues.get("Albumn");
            if (str_Albumn.trim().equals("")) {
                str_Albumn = "No Name";
            }
            str_FrequencyNum = (String) savedValues.get("Frequency");

            // scanFlag is true only when the saved frequency text is "Scan" in any letter case.
            // CheckSourceSelection and EnableTunerControl read it when choosing the kHz or MHz
            // unit image.
            scanFlag = str_FrequencyNum.equalsIgnoreCase("Scan");
            str_Station = (String) savedValues.get("Station Name");
            str_GeneralStatus = (String) savedValues.get("General Status");
            CurrentRadioTimer = (Constants.RadioTimer) savedValues.get("Timer");
            CurrentTP = (Constants.TP) savedValues.get("TP");
            CurrentStereoMono = (Constants.StereoMono) savedValues.get("Stereo Mono");
            CurrentPreEq = (String) savedValues.get("Pre EQ");
            // The source id travels in slot 0 of an int[2]. IntToEnum maps it back to the enum
            // value.
            int[] temp = (int[]) savedValues.get("Current Source");
            CurrentSource = Constants.SRC_TYPE.IntToEnum(temp[0]);
            final Gson gson = new Gson();
            final String FinalArray = (String) savedValues.get("Source List");
            // The source list travels as a JSON string. The array deserialized from it replaces
            // the 50 fresh entries above. Status is given the same array reference, so both see
            // the same entries.
            AvailableSourceList = gson.fromJson(FinalArray, AvailableSourceListClass[].class);
            Status.AvailableSourceList = AvailableSourceList;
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
            // The mood layout view itself is carried across. The old instance's onDestroy detached
            // it from rl_mood, so FindView can add it to the new layout. A new one is made when
            // the map holds none.
            _ml_mood = (MoodLayout) savedValues.get("MOODLAYOUT");
            if (_ml_mood == null) {
                RelativeLayout.LayoutParams previous = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                previous.setMargins(0, 0, 0, 0);
                previous.addRule(RelativeLayout.CENTER_IN_PARENT);
                _ml_mood = new MoodLayout(getApplicationContext());

            }

            _b_sourcelist_dialog_shown = (boolean) savedValues.get("SOURCELIST DIALOG");

            // The FBIF connection survives a rotation because the old onDestroy skips unbinding
            // while isConfigurationChanging is set.
            FBIFConnection = (ServiceConnection) savedValues.get("FBIFConnection");
            FBIFboundservice = (FBIFBoundService) savedValues.get("FBIFBoundService");
            isFBIFBound = (boolean) savedValues.get("FBIF Service");
        } else {
            // Fresh launch. UILoading_status stays true until DisplayUIContent finishes, which
            // keeps UpdateLaunchUI from running the source-change check on default values.
            UILoading_status = true;
            RelativeLayout.LayoutParams previous = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            previous.setMargins(0, 0, 0, 0);
            previous.addRule(RelativeLayout.CENTER_IN_PARENT);
            _ml_mood = new MoodLayout(getApplicationContext());
            _ml_mood.setLayoutParams(previous);
            isFBIFBound = false;

        }
        // Reuses a live connection from the old instance, otherwise binds afresh.
        // onFBIFServiceConnected is empty as shown, so the first branch only avoids a second bind.
        if (isFBIFBound && FBIFConnection != null) {
            onFBIFServiceConnected();
        } else {
            initFBIFConnection();
        }

        // Diaplay the Content for the Main Fragment
        DisplayUIContent();
        // Used by the volume keys in onKeyDown.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Intent for the background service
        srv_intent = new Intent("android.jvc.bkservice");

        // Receivers are registered here. SaveData unregisters them before a configuration change,
        // and onDestroy does so otherwise. Each field is set to null after unregistering, so no
        // path unregisters the same receiver twice.
        IntentFilter uiFilter = new IntentFilter("android.jvc.UI");
        registerReceiver(mUIReceiver, uiFilter);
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
            // CurrentOrientation is false only on a fresh launch, because SaveData always stores
            // true. This reset command therefore goes out once per launch and not after a
            // rotation. The three-argument byte overload sends only when its last argument is 100.
            CurrentOP = Constants.OPStatus.OFF;
            msg_ar_byte[0] = (byte) 0xC0;
            BroadcastMSG(10592673, msg_ar_byte, 100);
        }

        // bRotation comes back true only from the retained map, so only a recreated instance sends
        // this command. The two-argument byte overload sends whenever the array is non-null and
        // has no enableButton check.
        if (bRotation) {
            BroadcastMSG(5258002, msg_ar_byte);
        }
        // Registers the proximity listener only when the "Voice Sensor" preference is on.
        ProximitySensor_init();

    }

    /**
     * Handles the menu icons in childView and the passenger settings button. Other views that use
     * this listener fall through to the default case.
     */
    @Override
    public void onClick(View v) {

        final SharedPreferences _SP = getSharedPreferences("Preference", 0);
        final SharedPreferences shareStart = PreferenceManager.getDefaultSharedPreferences(_context);
        // Default-headset preference, true when unset. Together with Status.ext_bt_chg it decides
        // whether the passenger screen gets head-unit or local-player track fields.
        boolean engine = shareStart.getBoolean("Preference_DefaultHeadset", true);
        switch (v.getId()) {
            // Each menu item first closes the menu by hiding lyt and removing childView, so the
            // next open can add childView again without it having a parent.
            case R.id.settings:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                // Request 123. Its result re-applies the background and resends the connection
                // preferences as a four-byte command.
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
                // Gives the passenger screen a snapshot of the current display state. The enums
                // travel as ordinals and the source as its id.
                Intent i = new Intent(getBaseContext(), PassengerModeActivity.class);
                i.putExtra("Src_Title", tv_soucename.getText().toString());
                i.putExtra("Front exists", front_exist);
                i.putExtra("Current Source", CurrentSource.getSrcId());
                i.putExtra("Song Title", str_SongTitle);
                i.putExtra("Artist", str_Artist);
                i.putExtra("Albumn", str_Albumn);
                // Static play flag shared through Status: 0 while playing, and 1 when paused or
                // unknown.
                if (playing_status == Constants.Playing.PLAY) {
                    Status.PlayStatus = 0;

                } else {
                    Status.PlayStatus = 1;
                }
                // When the local player is inactive (preference off or ext_bt_chg set), the
                // head-unit track text is sent. Otherwise the local player's metadata is sent.
                if (!engine || Status.ext_bt_chg != 0) {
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
                i.putExtra("Mute Volume", mute_status.ordinal());
                i.putExtra("Playing Song", playing_status.ordinal());
                startActivity(i);
                break;

            case R.id.iv_settings_btn_passenger:
                // Toggle. When the menu is closed, the receiver-settings row is shown only if the
                // model reports audio settings support, and then the menu opens. When the menu is
                // open, it closes.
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
                // Request 221. A RESULT_OK reply that is not a mood selection loads the chosen
                // list into the music service.
                startActivityForResult(new Intent(this, JK_Music_ContentList.class), 221);
                break;

            case R.id.preset_list:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                // Preset list request. The one-argument overload sends only while enableButton is
                // true and keeps the previous payload in the Intent.
                BroadcastMSG(1457216);        //Preset List Open
                break;

            case R.id.menu_disconnect:
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);
                sendOpenLinkDisconnectMSG();
                break;
            // Views without a case here only re-apply the gesture view setup. These include the
            // volume, transport, tuner and digit keys registered in DisplayUIContent.
            default:
                SetClickListener();
                break;
        }
    }

    /**
     * Binds FBIFBoundService through the application context. The binding is therefore not tied to
     * this activity instance and can be handed to the next one after a rotation.
     */
    private void initFBIFConnection() {
        FBIFConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
                // The binder is cast to the service's local binder class, which works only when
                // the service runs in the same process.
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

        // Without an OpenLink connection, the splash screen is started and this activity finishes.
        // finish() does not return, so the rest of onResume still runs this time.
        if (!JK_BKService.getOPconnectionStatus()) {
            Intent nextScreen = new Intent(_context, SplashActivity.class);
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
        // While the keyguard is showing, a screen-dim wake lock is taken and released 5000 ms
        // later by the posted runnable, which also clears the field. A lock that already exists is
        // left alone. Otherwise keep-screen-on follows "Preference_Display", which is on by
        // default.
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

        // When Status.mode_flag is set, call_UI_BTON checks Bluetooth and either enables it or
        // asks the user.
        if (Status.mode_flag) {
            call_UI_BTON();
        }
        final AudioManager at = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences preference = getSharedPreferences("Preference", 0);
        final SharedPreferences.Editor editor1 = preference.edit();
        // The A2DP state comes from AudioManager and is stored under "A2DP". apply() updates the
        // in-memory preferences at once, so UpdateIndicator_A2DP_HF sees the new value when it
        // reads it right after.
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

        // Skipped only while the first layout is still loading. After DisplayUIContent, every
        // resume refreshes the A2DP, hands-free and Bluetooth icons from the stored flags.
        if (!UILoading_status) {
            UpdateIndicator_A2DP_HF();
        }
        // Switch to the Music player only if the default headset setting is on and external Bluetooth is off
        if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
                CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
            // For Bluetooth sources: if the local player is not in use, the head-unit track pane
            // and its time text are shown. If it is in use, the view switches to the player pane
            // only when the head-unit pane is the one currently showing.
            final RelativeLayout MusicLayout = (RelativeLayout) findViewById(R.id.source_view_other);

            if (!pref.getBoolean("Preference_DefaultHeadset", true) || Status.ext_bt_chg != 0) {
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
            // Restarts the mood visualizer that onPause stopped, since playback is still running.
            VisualizerUpdate(true);

        }
        if (CurrentTP == Constants.TP.FLASH) {
            ImgView_TP.setText("TI");
        }
        // check the source list dialog
        if (_b_sourcelist_dialog_shown) {
            // Reopens the source list after a rotation when the saved flag came back true.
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
        // The battery animation starts on focus gain, and only while the device is charging.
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
        // Released on pause. ProximitySensor_init is called from onCreate and onOptionsMenuClosed,
        // not from onResume.
        ProximitySensor_release();

        // Stops the visualizer only when the mood view is visible and music is playing. onResume
        // restarts it when the state is still PLAY.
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
        if (Tel != null) {
            // Stops signal-strength callbacks. DisplayUIContent is the only place that registers
            // them.
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        }
    }

	/**
	 * Same teardown as onDestroy, without the dialog, cursor and service cleanup. Receiver fields
	 * are set to null after unregistering, so this method, SaveData and onDestroy can run in any
	 * order without unregistering a receiver twice, which would throw IllegalArgumentException.
	 */
	private void do_before_finish() {
		_exist = false;
		bRotation = false;
		if (isAudioSWSupported) {
			setCR_AudioSW(false);
		}

		if (tv_Reconnect != null) {
			tv_Reconnect.setVisibility(View.INVISIBLE);
			bReconnectionShow = false;
		}
		if (mUIReceiver != null) {
			unregisterReceiver(mUIReceiver);
			mUIReceiver = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mRecvMP != null) {
			unregisterReceiver(mRecvMP);
			mRecvMP = null;
		}
		ProximitySensor_release();
		// Pending clock, dialog-dismiss and source-list callbacks are removed before the handler
		// is dropped, so none of them runs against a torn-down screen.
		if (_handler != null) {
			_handler.removeCallbacks(_r);
			_handler.removeCallbacks(_r_volume_dlg_dismiss);
			_handler.removeCallbacks(_r_currentlist);
			_handler.removeCallbacks(_r_list);
			_handler = null;
		}
		if (Tel != null) {
			Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
			Tel = null;
		}
		if (MyListener != null) {
			MyListener = null;
		}
		// Detaching the mood layout lets the same view object be added to another parent later.
		if (_ml_mood != null) {
			_ml_mood.removeCursorListener(_cl_mood);
			((RelativeLayout) findViewById(R.id.rl_mood)).removeView(_ml_mood);
			_ml_mood = null;
		}
		VisualizerInit(false);
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (gestures != null) {
			gestures.setOnTouchListener(null);
		}
		if (mSelection != null) {
			mSelection.release();
			mSelection = null;
		}
		if(_rl_main!=null)
			_rl_main.removeAllViews();
		System.gc();
	}

	 @Override
	    protected void onDestroy() {
	        JK_Log.displayUIData("JK_RemoteControl", "UI -> onDestroy");
	        super.onDestroy();
	       
	        _exist = false;
	        bRotation = false;
	        // Sends the stop value for the audio-switch heartbeat when the feature is on.
	        // setCR_AudioSW(false) sends it only if its timer is running.
	        if (isAudioSWSupported) {
	            setCR_AudioSW(false);
	        }

	        if (tv_Reconnect != null) {
	            tv_Reconnect.setVisibility(View.INVISIBLE);
	            bReconnectionShow = false;
	        }

	        if (mUIReceiver != null) {
	            unregisterReceiver(mUIReceiver);
	            mUIReceiver = null;
	        }
	        if (mReceiver != null) {
	            unregisterReceiver(mReceiver);
	            mReceiver = null;
	        }
	        if (mRecvMP != null) {
	            unregisterReceiver(mRecvMP);
	            mRecvMP = null;
	        }
	        ProximitySensor_release();
	        // Callbacks are removed before _handler is set to null. The clock runnable would
	        // create a new handler only if it ran again, which the removal prevents.
	        if (_handler != null) {
	            _handler.removeCallbacks(_r);
	            _handler.removeCallbacks(_r_volume_dlg_dismiss);
	            _handler.removeCallbacks(_r_currentlist);
	            _handler.removeCallbacks(_r_list);
	            _handler = null;
	        }
	        if (Tel != null) {
	            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
	            Tel = null;
	        }
	        if (MyListener != null) {
	            MyListener = null;
	        }
	        // Removing the mood layout from rl_mood matters on rotation. The same view object sits
	        // in the retained map, and FindView of the next instance adds it to a new parent.
	        if (_ml_mood != null) {
	            _ml_mood.removeCursorListener(_cl_mood);
	            ((RelativeLayout)findViewById(R.id.rl_mood)).removeView(_ml_mood);
	            _ml_mood = null;
	        }
	        if (uiHandler != null) {
	            uiHandler.removeCallbacksAndMessages(null);
	            uiHandler = null;
	        }
	        if (gestures != null) {
	            gestures.setOnTouchListener(null);
	        }
	        if (mSelection != null) {
	            mSelection.release();
	            mSelection = null;
	        }
	        if (_cursor != null) {
	            _cursor.close();
	            _cursor = null;
	        }
	        if (_dialog != null) {
	            _dialog.dismiss();
	            _dialog = null;
	        }
	        if (progressDlg != null) {
	            progressDlg.dismiss();
	            progressDlg = null;
	        }
	        // On a configuration change, the FBIF binding is kept and passed on through the
	        // retained map. Otherwise it is released here.
	        if (!isConfigurationChanging && isFBIFBound) {
	            getApplicationContext().unbindService(FBIFConnection);
	            FBIFboundservice = null;
	            isFBIFBound = false;
	        }
            // Releases the music service binding made in onCreate and drops the service reference.
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
	        System.gc();
	    }
	    /**
	     * Builds the screen: content view, view lookup, listeners, status icons and restored
	     * state. FindView must run before anything touches a view field. UILoading_status turns
	     * false only at the end, so UpdateLaunchUI still sees the loading state.
	     */
	    public void DisplayUIContent() {
	        setContentView(R.layout.jk_remote_control);
	        // Passenger-only mode hides the main frame
	        if (getSharedPreferences("Preference", MODE_PRIVATE).getInt("Passenger Mode Only", 0) != 0)
	            ((FrameLayout)findViewById(R.id.main_frame)).setVisibility(View.INVISIBLE);

	        // Chooses between the mood view and the plain player view later in SelectView.
	        isMood = getSharedPreferences("JK_Music_Player", MODE_PRIVATE).getBoolean("key_isMood", false);
	        FindView();
	        com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils.initBackground(this, _rl_main);
	        // Needs the gesture view that FindView has just looked up.
	        SetClickListener();
	        /* proximity sensor enable */
	        initCR_AudioSW();
			// initCR_AudioSW only re-reads a preference, so this second call leaves the same
			// value.
			if(Status.mode_flag){
				initCR_AudioSW();
			}
	        _iSimStatus = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState();

	        MyListener = new MyPhoneStateListener(this);

	        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        // Register PhoneStateListener event
	        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	        // Register to get SeekBar updates
	        registerReceiver(mRecvMP, new IntentFilter("Update_CR_SeekBar"));
	        // Register to get elapsed time updates
	        registerReceiver(mRecvMP, new IntentFilter("Update_CR_Time"));
	        registerReceiver(mRecvMP, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	        registerReceiver(mRecvMP, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
	        // On a fresh launch UILoading_status is still true here, so UpdateLaunchUI draws the
	        // indicators but skips CheckSourceSelection. A rotated instance restores the value
	        // SaveData stored after loading had finished, and runs the check.
	        UpdateLaunchUI();
	        initSignalStatus();
	        // From here on, the change methods update views directly instead of only storing
	        // state.
	        UILoading_status = false;
	        // The seek bar starts with an empty range.
	        seekbar.setMax(0);
	        _IV_VolumeUp.setOnClickListener(this);
	        _IV_VolumeDown.setOnClickListener(this);
	        _iv_next.setOnClickListener(this);
	        _iv_prev.setOnClickListener(this);
	        _IV_PlayPause.setOnClickListener(this);
	        _tv_att.setOnClickListener(this);

	        _tv_am.setOnClickListener(this);
	        _tv_fm.setOnClickListener(this);
	        _iv_up.setOnClickListener(this);
	        _iv_down.setOnClickListener(this);

	        _tv_aud.setOnClickListener(this);
	        _tv_ent.setOnClickListener(this);
	        _tv_ret.setOnClickListener(this);
	        tv_src.setOnClickListener(this);

	        tv_direct.setOnClickListener(this);
	        iv_Repeat.setOnClickListener(this);
	        tv_zero.setOnClickListener(this);
	        tv_one.setOnClickListener(this);
	        tv_two.setOnClickListener(this);
	        tv_three.setOnClickListener(this);
	        tv_four.setOnClickListener(this);
	        tv_five.setOnClickListener(this);
	        tv_six.setOnClickListener(this);
	        tv_seven.setOnClickListener(this);
	        tv_eight.setOnClickListener(this);
	        tv_nine.setOnClickListener(this);
	        // Mode button. From state 0 it shows the remote key layout and the passenger name
	        // line, hides the mode button, the gesture area and the track icons, and sets the
	        // static remoteStatus to 1. The tv_modechange1 button reverses this from state 1.
	        tv_modechange.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (remoteStatus == 0) {
						EnableRemoteLayout();
						ll_passenger_name_disp.setVisibility(View.VISIBLE);
						remoteStatus = 1;

						// Hide some system GUI
						tv_modechange.setVisibility(View.GONE);
						gestures.setVisibility(View.GONE);
						iv_mp_song.setVisibility(View.GONE);
						iv_mp_artist.setVisibility(View.GONE);
						iv_mp_album.setVisibility(View.GONE);
					} else {
						DisableRemoteLayout();
					}
				}
			});
	        tv_modechange1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (remoteStatus == 1) {
						DisableRemoteLayout();
						ll_passenger_name_disp.setVisibility(View.GONE);
						remoteStatus = 0;

						// Show some system GUI again
						tv_modechange.setVisibility(View.VISIBLE);
						gestures.setVisibility(View.VISIBLE);
						iv_mp_song.setVisibility(View.VISIBLE);
						iv_mp_artist.setVisibility(View.VISIBLE);
						iv_mp_album.setVisibility(View.VISIBLE);
					} else {
						EnableRemoteLayout();
					}
				}
			});
	    }
	 /**
	  * Draws stored state onto freshly built views: indicators, the play and mute icons, repeat
	  * and shuffle for non-tuner sources, tuner text and track text. It runs from
	  * DisplayUIContent.
	  */
	 private void UpdateLaunchUI() {
			switch (CurrentBT) {
			case OFF:
				ImgView_BT.setImageResource(R.drawable.st_bt_on);
				break;
			case ON:
				ImgView_BT.setImageResource(R.drawable.st_bt_on);
				break;
			}

			// Only ON changes the OpenLink icon. Other states keep the layout's default image.
			switch (CurrentOP) {
			case ON:
				ImgView_OP.setImageResource(R.drawable.st_openlink_on);
				break;
			}
			/* Check for HD Radio/DAB */
			if (CurrentSource == SRC_TYPE.SRC_TunerAM
					|| CurrentSource == SRC_TYPE.SRC_TunerFM
					|| CurrentSource == SRC_TYPE.SRC_TunerHDAM
					|| CurrentSource == SRC_TYPE.SRC_TunerHDFM
					|| CurrentSource == SRC_TYPE.SRC_TunerDAB
					|| CurrentSource == SRC_TYPE.SRC_TunerXM
					|| CurrentSource == SRC_TYPE.SRC_TunerSW1
					|| CurrentSource == SRC_TYPE.SRC_TunerSW2
					|| CurrentSource == SRC_TYPE.SRC_TunerFMLO) {
				// do nothing
			} else {
				// Tuner sources skip this block, so their repeat and shuffle icons keep the
				// layout's visibility.
				switch (CurrentRepeat) {
				case OFF:
					iv_Repeat.setVisibility(View.GONE);
					break;
				case ONE:
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
					break;
				case ALL:
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
					break;
				case RepeatFolder:
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
					break;

				}
				switch (CurrentShuffle) {
				case OFF:
					iv_Shuffle.setVisibility(View.GONE);
					break;
				case ShuffleOne:
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
					break;
				case ON:
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
					break;
				case ShuffleFolder:
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle
							.setImageResource(R.drawable.ic_driver_folder_shuffle);
					break;
				case ShuffleAlbumn:
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle
							.setImageResource(R.drawable.ic_driver_folder_shuffle);
					break;

				}
			}
			switch (CurrentA2DP) {
			case OFF:
				ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
				break;
			case ON:
				ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
				break;
			}
			switch (CurrentHF) {
			case OFF:
				ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
				break;
			case ON:
				ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
				break;
			}
			switch (CurrentStereoMono) {
			case Stereo:
				tv_StereoMono.setText("");
				break;
			case Mono:
				tv_StereoMono.setText("");
				break;
			case None:
				tv_StereoMono.setText("");
				break;
			// While HD searching, the stereo/mono text blinks. A repeat count of -1 repeats the
			// animation until it is cleared, which CheckSourceSelection does when leaving an HD
			// tuner source.
			case HDsearching:
				tv_StereoMono.setText("");
				tv_StereoMono.startAnimation(hd_anim);
				hd_anim.setRepeatCount(-1);
				break;
			case HD:
				tv_StereoMono.setText("");
				break;
			}

			switch (CurrentRadioTimer) {
			case OFF:
				ImgView_AS.setImageResource(R.drawable.st_autoswitch_off);
				break;
			case ON:
				ImgView_AS.setImageResource(R.drawable.st_autoswitch_on);
				break;
			}
			switch (CurrentTP) {
			case OFF:
				ImgView_TP.setText("");
				break;
			case ON:
				ImgView_TP.setText("TI");
				break;
			case FLASH:
				ImgView_TP.setText("TI");
				break;
			}
			switch (playing_status) {
			case PLAY:
				iv_PlayPause.setImageResource(R.drawable.st_play);
				break;
			case PAUSE:
				iv_PlayPause.setImageResource(R.drawable.st_pause);
				break;
			case UNKNOWN:
				iv_PlayPause.setImageResource(R.drawable.st_playpause);
				break;
			}
			switch (mute_status) {
			case MUTEON:
				iv_Volume.setImageResource(R.drawable.st_att);
				break;
			case MUTEOFF:
				iv_Volume.setImageDrawable(null);
				break;
			}

			// Runs the source-change logic against a fixed baseline so that the right pane and
			// unit image appear. Versions 1 and 2 compare with SRC_CDAUDIO, so a current FM source
			// takes the tuner branch and shows the tuner pane. Versions 3 and 4 run the check only
			// for source ids 31, 32, 38 and 36. If the current source equals the baseline,
			// CheckSourceSelection returns at once.
			if (!UILoading_status) {
				if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
					CheckSourceSelection(0, CurrentSource, SRC_TYPE.SRC_CDAUDIO);
				} else if (Status.Remo_Version == 3
						|| Status.Remo_Version == 4) {
					if (CurrentSource.getSrcId() == 31) { // CDAUDIO MM
						CheckSourceSelection(0, CurrentSource,
								SRC_TYPE.SRC_CDAUDIO_MM);
					} else if (CurrentSource.getSrcId() == 32) { // CD Data
						CheckSourceSelection(0, CurrentSource,
								SRC_TYPE.SRC_CDDATA_MUSIC);
					} else if (CurrentSource.getSrcId() == 38) {// VCD
						CheckSourceSelection(0, CurrentSource, SRC_TYPE.SRC_VCD);
					} else if (CurrentSource.getSrcId() == 36) {// DVD
						CheckSourceSelection(0, CurrentSource, SRC_TYPE.SRC_DVD);
					}
				}
			}

			/* HD Radio/DAB change view control */
			if (bHDRadioMusicView)
				HD_SwitchView_Normal_To_Others();

			// A phone-call source shows a non-cancelable progress dialog. CheckSourceSelection
			// dismisses it when the source changes to anything other than the phone.
			if (CurrentSource == SRC_TYPE.SRC_BT_Phone) {
				progressDlg = new ProgressDialog(_context) {
					@Override
					public boolean onSearchRequested() {
						return false;
					}
				};
				progressDlg.setMessage("CAR RECEIVER GOT PHONE CALL");
				progressDlg.setCancelable(false);
				ImgArtwork.setClickable(true);
				progressDlg.show();
			}
				// Track text is filled only when media is present. Blank or null fields show "No
				// Name".
				if (!bNoMedia) {
					if (str_SongTitle != null
							&& !str_SongTitle.trim().equals(""))
						tv_song_other.setText(str_SongTitle.trim());
					else
						tv_song_other.setText("No Name");

					if (str_Artist != null && !str_Artist.trim().equals(""))
						tv_artist_other.setText(str_Artist.trim());
					else
						tv_artist_other.setText("No Name");

					if (str_Albumn != null && !str_Albumn.trim().equals(""))
						tv_album_other.setText(str_Albumn.trim());
					else
						tv_album_other.setText("No Name");
				}

			/* Update Frequency & Station */
			txt_frequency_info.setText(str_FrequencyNum);
			txt_station_info.setText(str_Station);

			txt_frequency_info1.setText(str_FrequencyNum);

			/* ProEQ */
			tv_ProEQ.setText(CurrentPreEq);

			/* Monitor */
			if (front_exist)
				;
			else
				;

		}

	/**
	 * Looks up every view the activity uses, wires the menu icons, starts the clock and attaches
	 * the mood layout. It must run after setContentView and before any method that touches these
	 * fields.
	 */
	private void FindView() {

		marqueeltext1 = (TextView) findViewById(R.id.marqueetext1);
		marqueeltext2 = (TextView) findViewById(R.id.marqueetext2);
		marqueeltext3 = (TextView) findViewById(R.id.marqueetext3);

		// A marquee TextView scrolls only while it is selected, so each scrolling label gets
		// setSelected(true).
		marqueeltext1.setSelected(true);
		marqueeltext2.setSelected(true);
		marqueeltext3.setSelected(true);

		tv_song_other = (TextView) findViewById(R.id.tv_song_other);
		tv_artist_other = (TextView) findViewById(R.id.tv_artist_other);
		tv_album_other = (TextView) findViewById(R.id.tv_album_other);
		tv_song_other.setSelected(true);
		tv_artist_other.setSelected(true);
		tv_album_other.setSelected(true);

		tv_song_label = (TextView) findViewById(R.id.tv_song_label);
		tv_artist_label = (TextView) findViewById(R.id.tv_artist_label);
		tv_album_label = (TextView) findViewById(R.id.tv_album_label);

		marqueeltext1.setTypeface(typeFacedView.typeface);
		marqueeltext2.setTypeface(typeFacedView.typeface);
		marqueeltext3.setTypeface(typeFacedView.typeface);

		marqueeltext11 = (MarqueeTextView) findViewById(R.id.marqueetext11);
		marqueeltext22 = (MarqueeTextView) findViewById(R.id.marqueetext22);
		marqueeltext33 = (MarqueeTextView) findViewById(R.id.marqueetext33);

		tv_songname = (TextView) findViewById(R.id.tv_songname);
		tv_artistname = (TextView) findViewById(R.id.tv_artistname);
		tv_albumname = (TextView) findViewById(R.id.tv_albumname);
		
		marqueeltextMood = (MarqueeTextView) findViewById(R.id.marqueetextMood);
		
		gestures = (GestureView) findViewById(R.id.gestures);
		rl_mp = (RelativeLayout) findViewById(R.id.rl_mediaplayer);
		sourceViewTunerLayout = (RelativeLayout) findViewById(R.id.source_view_tuner);
		sourceViewOtherLayout = (RelativeLayout) findViewById(R.id.source_view_other);

		_rl_main = (RelativeLayout) findViewById(R.id.cr_main);
		// Gesture bounds cover the full display: top and left are 0, right and bottom are the
		// display size. TouchScreen passes them to check_curve_orientation1 for direction 14.
		top = 0;
		left = 0;
		Point size = new Point();
		DepreciationFixUtils.overrideGetSize(getWindowManager().getDefaultDisplay(), size);
		right = size.x;
		bottom = size.y;
		gesturectl = new JVCGesture[2];
		gesturectl[0] = new JVCGesture();
		gesturectl[1] = new JVCGesture();

		tp_anim = AnimationUtils.loadAnimation(this, R.anim.tp_anim);
		hd_anim = AnimationUtils.loadAnimation(this, R.anim.hd_anim);

		tv_StereoMono = (TextView) findViewById(R.id.TV_StereoMono);
		iv_ViewerFrequencyUnit = (ImageView) findViewById(R.id.IV_ViewerFrequencyUnit);
		ImgArtwork = (ImageView) findViewById(R.id.imageView_Artwork);
		tv_soucename = (TextView) findViewById(R.id.TV_SourceName);
		tv_soucename.setTypeface(typeFacedView.typeface);

		iv_settings_btn_passenger = (ImageView) findViewById(R.id.iv_settings_btn_passenger);
		iv_settings_btn_passenger.setOnClickListener(this);
		lyt = (LinearLayout) findViewById(R.id.flip_view);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent. lyt adds it when the menu opens and removes it when the menu
		// closes.
		childView = inflater.inflate(R.layout.inflated_layout_menu_driver_mode, null);

		layoutContainerConnect = (LinearLayout) childView.findViewById(R.id.action_ic_popup_connect_lyt);
		layoutContainerConnecting = (LinearLayout) childView.findViewById(R.id.action_ic_popup_connecting_lyt);
		ll_rec_settings = (LinearLayout) childView.findViewById(R.id.ll_rec_settings);

		ImageView imgView1 = (ImageView) childView.findViewById(R.id.settings);
		imgView1.setImageResource(R.drawable.ic_popup_preference);

		ImageView imgView2 = (ImageView) childView.findViewById(R.id.rcv_settings);
		imgView2.setImageResource(R.drawable.ic_popup_setting);

		ImageView imgView3 = (ImageView) childView.findViewById(R.id.menu_disconnect);
		imgView3.setImageResource(R.drawable.ic_popup_disconnect);

		ImageView imgView4 = (ImageView) childView.findViewById(R.id.change_mode);
		imgView4.setImageResource(R.drawable.ic_popup_mode);

		ImageView imgView5 = (ImageView) childView.findViewById(R.id.preset_list);
		imgView5.setImageResource(R.drawable.ic_content_playlist);

		imgView4.setOnClickListener(this);
		imgView1.setOnClickListener(this);
		imgView2.setOnClickListener(this);
		imgView3.setOnClickListener(this);
		imgView5.setOnClickListener(this);

		ImgView_BT = (ImageView) findViewById(R.id.iv_mp_bt);
		ImgView_OP = (ImageView) findViewById(R.id.iv_mp_op);

		ImgView_A2DP = (ImageView) findViewById(R.id.iv_mp_A2DP);
		ImgView_HF = (ImageView) findViewById(R.id.iv_mp_handsfree);
		ImgView_AS = (ImageView) findViewById(R.id.iv_mp_autoswitch);

		ImgView_TP = (TextView) findViewById(R.id.iv_mp_tp);
		
		_iv_mp_battery = (ImageView) findViewById(R.id.iv_mp_battery);
		_iv_mp_signal = (ImageView) findViewById(R.id.iv_mp_signal);
		_iv_mp_airplane = (ImageView) findViewById(R.id.iv_mp_airplane);
		_iv_mp_nosim = (ImageView) findViewById(R.id.iv_mp_nosim);
		
		_iv_cr_mp_artwork = (ImageView) findViewById(R.id.iv_cr_mp_artwork);
		
		rl_media_control = (RelativeLayout) findViewById(R.id.rl_media_control);
		rl_media_buttons = (RelativeLayout) findViewById(R.id.rl_media_buttons);
		ll_media_track = (LinearLayout) findViewById(R.id.ll_media_track);
		ll_media_track_others = (LinearLayout) findViewById(R.id.ll_media_track_others);
		ll_media_track_tuner = (LinearLayout) findViewById(R.id.ll_media_track_tuner);
		ll_passenger_name_disp = (LinearLayout) findViewById(R.id.ll_passenger_name_disp);

		_IV_VolumeUp = (ImageView) findViewById(R.id.IV_VolumeUp);
		_IV_VolumeDown = (ImageView) findViewById(R.id.IV_VolumeDown);
		_iv_prev = (ImageView) findViewById(R.id.iv_prev);
		_iv_next = (ImageView) findViewById(R.id.iv_next);
		_IV_PlayPause = (ImageView) findViewById(R.id.iv_pause);

		_tv_att = (TextView) findViewById(R.id.tv_att);
		_tv_am = (TextView) findViewById(R.id.tv_am);
		_tv_fm = (TextView) findViewById(R.id.tv_fm);
		_iv_up = (ImageView) findViewById(R.id.iv_up);
		_iv_down = (ImageView) findViewById(R.id.iv_down);
		_tv_ent = (TextView) findViewById(R.id.tv_ent);
		_tv_ret = (TextView) findViewById(R.id.tv_ret);
		_tv_aud = (TextView) findViewById(R.id.tv_aud);

		tv_zero = (TextView) findViewById(R.id.tv_zero);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_seven = (TextView) findViewById(R.id.tv_seven);
		tv_eight = (TextView) findViewById(R.id.tv_eight);
		tv_nine = (TextView) findViewById(R.id.tv_nine);
		tv_src = (TextView) findViewById(R.id.tv_src);
		tv_direct = (TextView) findViewById(R.id.tv_dir);

		tv_modechange = (TextView) findViewById(R.id.tv_modechange);
		tv_modechange1 = (TextView) findViewById(R.id.tv_modechange1);
		
		iv_mp_song = (ImageView) findViewById(R.id.iv_mp_song);
		iv_mp_artist = (ImageView) findViewById(R.id.iv_mp_artist);
		iv_mp_album = (ImageView) findViewById(R.id.iv_mp_album);

		IV_CarMode = (ImageView) findViewById(R.id.IV_CarMode);
		iv_Repeat = (ImageView) findViewById(R.id.IV_Repeat);
		iv_Shuffle = (ImageView) findViewById(R.id.IV_Shuffle);
		iv_PlayPause = (ImageView) findViewById(R.id.IV_PlayPause);
		tv_Preset = (TextView) findViewById(R.id.TV_Preset);
		iv_Volume = (ImageView) findViewById(R.id.IV_Volume);
		tv_ProEQ = (TextView) findViewById(R.id.TV_ProEQ);

		txt_start_time = (TextView) findViewById(R.id.textView_StartTime);
		txt_end_time = (TextView) findViewById(R.id.textView_EndTime);
		_tv_cm_start_time = (TextView) findViewById(R.id.tv_cm_start_time);
		_tv_cm_end_time = (TextView) findViewById(R.id.tv_cm_end_time);
		
		tv_playtime = (TextView) findViewById(R.id.tv_playtime);
		iv_base = (ImageView) findViewById(R.id.iv_base);
		_tv_system_time = (TextView) findViewById(R.id.tv_system_time);
		
		// The clock is drawn once, then _r is built and posted. Each run redraws and reposts
		// itself every 30 s. _handler exists here because onCreate created it before calling
		// DisplayUIContent.
		initClockInfo();
		
		initClockUpdate();
		
		if(_handler != null && _r != null) {
			_handler.post(_r);
		}

		txt_frequency_info = (TextView) findViewById(R.id.ViewerRadioFrequency_Text);
		txt_station_info = (TextView) findViewById(R.id.ViewerStationName_Text);
		txt_frequency_info.setGravity(Gravity.RIGHT);

		tv_artistname_sxm = (TextView) findViewById(R.id.tv_artistname_sxm);
		tv_titlename_sxm = (TextView) findViewById(R.id.tv_titlename_sxm);
		txt_frequency_info1 = (TextView) findViewById(R.id.ViewerRadioFrequency_Text1);
		tv_artistname_sxm.setSelected(true);
		tv_titlename_sxm.setSelected(true);

		seekbar = (SeekBar) findViewById(R.id.seekBar);
		_sb_cm_bt = (SeekBar) findViewById(R.id.sb_cm_bt);

        // _ml_mood must not have a parent at this point. After a rotation, the old instance
        // removed it from its layout in onDestroy before this addView runs.
        RelativeLayout mood_root_layout = (RelativeLayout) findViewById(R.id.rl_mood);
        _ml_mood.reset();
        
        mood_root_layout.addView(_ml_mood);

        // Looked up after the mood layout has been attached to the hierarchy.
        _cv_mood = (CursorView) findViewById(888888);
        _aasv_mood = (AlbumArtSingleView) findViewById(888890);
	}

	/**
	 * Opens the home launcher with the same display snapshot the passenger screen gets. The result
	 * for request 142 only reads a flag.
	 */
	public void onButtonHomeClick(View view) {
		Intent intent = new Intent(getBaseContext(), JK_HomeLauncherApp.class);
		intent.putExtra("Front exists", front_exist);
		intent.putExtra("Current Source", CurrentSource.getSrcId());
		intent.putExtra("Song Title", str_SongTitle);
		intent.putExtra("Artist", str_Artist);
		intent.putExtra("Albumn", str_Albumn);
		intent.putExtra("Frequency", str_FrequencyNum);
		intent.putExtra("Station Name", str_Station);
		intent.putExtra("Mute Volume", mute_status.ordinal());
		intent.putExtra("Playing Song", playing_status.ordinal());
		startActivityForResult(intent, 142);
	}


	private void SetClickListener() 
	{
		// A 14 dp stroke converted to pixels. At a density of 2.0 the width is 28.
		final float gestureStrokeWidth = 14 * getResources().getDisplayMetrics().density;

		gestures.setGestureStrokeWidth(gestureStrokeWidth);
		gestures.setOnTouchListener(otl);
		gestures.setEnable(true);
	}

	/**
	 * Two gates apply: enableButton and AckSend. With control true, the command goes out and
	 * AckSend is untouched. With control false, it goes out, AckSend turns false and a new 500 ms
	 * CountdownTask restores it, replacing any running one. Example: a control-false send at 0 ms
	 * blocks every send through this overload, including control-true ones, until 500 ms.
	 */
	private void BroadcastMSG(int cmdid, int[] byApp, boolean control) {
		if(enableButton && AckSend) {
			if(control == true) {
				srv_intent.putExtra("CMDKEY", cmdid);
				srv_intent.putExtra("OBJCONTENT", byApp);
				if (srv_intent != null)
					sendBroadcast(srv_intent);
			} else {
				srv_intent.putExtra("CMDKEY", cmdid);
				srv_intent.putExtra("OBJCONTENT", byApp);
				if (srv_intent != null)
					sendBroadcast(srv_intent);
				AckSend = false;
				if(sendTimer != null) {
					sendTimer.cancel();
					sendTimer.purge();
					sendTimer = null;
				}//end if(sendTimer != null)
				sendTimer = new Timer();
				sendTimer.schedule(new CountdownTask(), 500);
			}
		}
	}

	/**
	 * Checks only enableButton. With a null array, the previous "OBJCONTENT" stays in the Intent.
	 */
	private void BroadcastMSG(int cmdid, int[] byApp) {
		if(enableButton) {
			srv_intent.putExtra("CMDKEY", cmdid);
			if (byApp != null) {
				srv_intent.putExtra("OBJCONTENT", byApp);
			}
			
			if (srv_intent != null)
				sendBroadcast(srv_intent);
		}
	}
	
	/**
	 * No enableButton check, so it also works from timer threads such as the audio-switch task.
	 * Nothing is sent when the array or the Intent is null.
	 */
	private void BroadcastMSG(int cmdid, byte[] byApp) {
		if ((srv_intent != null) && (byApp != null)) {
			srv_intent.putExtra("CMDKEY", cmdid);
			srv_intent.putExtra("OBJCONTENT", byApp);
			if (srv_intent != null)
				sendBroadcast(srv_intent);
		}
	}

	/**
	 * Sends only when the last argument is 100, and silently does nothing for any other value. It
	 * skips the enableButton and AckSend gates.
	 */
	private void BroadcastMSG(int cmdid, byte[] byApp, int tuner) {
		if (tuner == 100) {
			srv_intent.putExtra("CMDKEY", cmdid);
			srv_intent.putExtra("OBJCONTENT", byApp);
			if (srv_intent != null)
				sendBroadcast(srv_intent);
		}
	}



	/**
	 * Sets only the command key, so the payload left by the previous command stays attached.
	 */
	private void BroadcastMSG(int cmdid) {
		if(enableButton) {
			srv_intent.putExtra("CMDKEY", cmdid);
			if (srv_intent != null)
				sendBroadcast(srv_intent);
		}
	}

	/**
	 * sendCR_Mood as shown returns false, so the disconnect broadcast goes out at once. The other
	 * branch would send it 500 ms later from a Timer thread.
	 */
	private void sendOpenLinkDisconnectMSG() {
		if(sendCR_Mood(false, false)) {
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setAction("OpenLinkDisconnect");
					sendBroadcast(intent);
				}
			}, 500);
		} else {
			Intent intent = new Intent();
			intent.setAction("OpenLinkDisconnect");
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Shows the non-tuner track pane and hides the tuner, player and mood panes. The tuner labels
	 * hide and the play-mode icons show.
	 */
	private void SwitchViewFrom_Tuner_To_Others() {
		RelativeLayout other = (RelativeLayout) findViewById(R.id.source_view_other);
		RelativeLayout tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
		RelativeLayout mp = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);
		RelativeLayout mood = (RelativeLayout) findViewById(R.id.rl_mood);
		
		other.setVisibility(View.VISIBLE);
		tuner.setVisibility(View.GONE);
		mp.setVisibility(View.GONE);
		mood.setVisibility(View.GONE);
		
		tv_Preset.setVisibility(View.GONE);
		iv_Volume.setVisibility(View.GONE);
		tv_StereoMono.setVisibility(View.GONE);
		ImgView_TP.setVisibility(View.GONE);
		
		iv_Repeat.setVisibility(View.VISIBLE);
		iv_Shuffle.setVisibility(View.VISIBLE);
		iv_PlayPause.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reverse of SwitchViewFrom_Tuner_To_Others. The TP label shows only when the source name is
	 * "FM".
	 */
	private void SwitchViewFrom_Others_To_Tuner() {
		RelativeLayout other = (RelativeLayout) findViewById(R.id.source_view_other);
		RelativeLayout tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
		RelativeLayout mp = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);
		RelativeLayout mood = (RelativeLayout) findViewById(R.id.rl_mood);
		
		other.setVisibility(View.GONE);
		tuner.setVisibility(View.VISIBLE);
		mp.setVisibility(View.GONE);
		mood.setVisibility(View.GONE);
		
		tv_Preset.setVisibility(View.VISIBLE);
		iv_Volume.setVisibility(View.VISIBLE);
		tv_StereoMono.setVisibility(View.VISIBLE);
		if(CurrentSource.getSourceName() == "FM") {
			ImgView_TP.setVisibility(View.VISIBLE);
		} else {
			ImgView_TP.setVisibility(View.GONE);
		}
		 iv_Repeat.setVisibility(View.GONE);
		 iv_Shuffle.setVisibility(View.GONE);
		 iv_PlayPause.setVisibility(View.GONE);
	}

    /**
     * For HD tuner sources, swaps the tuner pane for the track text pane. It records
     * bHDRadioMusicView, which SaveData stores so UpdateLaunchUI can restore this view.
     * enableMarquee makes the track text visible if all three labels were hidden.
     */
    private void HD_SwitchView_Normal_To_Others()
    {
    	RelativeLayout rl_other = (RelativeLayout)findViewById(R.id.source_view_other);
        RelativeLayout rl_tuner = (RelativeLayout)findViewById(R.id.source_view_tuner);
        RelativeLayout rl_media = (RelativeLayout)findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rl_mood = (RelativeLayout)findViewById(R.id.rl_mood);

    	rl_other.setVisibility(View.VISIBLE);
        rl_tuner.setVisibility(View.GONE);
        rl_media.setVisibility(View.GONE);
        rl_mood.setVisibility(View.GONE);


        bHDRadioMusicView = true;
    	enableMarquee();

    }


    /**
     * Returns to the tuner pane, clears the flag and hides the three track labels.
     */
    private void HD_SwitchView_Others_To_Normal()
    {
    	RelativeLayout rl_other = (RelativeLayout)findViewById(R.id.source_view_other);
        RelativeLayout rl_tuner = (RelativeLayout)findViewById(R.id.source_view_tuner);
        RelativeLayout rl_media = (RelativeLayout)findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rl_mood = (RelativeLayout)findViewById(R.id.rl_mood);

    	rl_other.setVisibility(View.GONE);
        rl_tuner.setVisibility(View.VISIBLE);
        rl_media.setVisibility(View.GONE);
        rl_mood.setVisibility(View.GONE);


        bHDRadioMusicView = false;
    	disableMarquee();
    }

    /**
     * Shows the local player pane and refreshes metadata from the service's current path when the
     * service is bound. It then resets the scrolling text, reloads album art by album and title,
     * and picks the mood or plain view according to isMood.
     */
    private void switchBT_To_MP() {

        RelativeLayout view_other = (RelativeLayout) findViewById(R.id.source_view_other);
        RelativeLayout view_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
        RelativeLayout view_mp = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);

        view_other.setVisibility(View.GONE);
        view_tuner.setVisibility(View.GONE);
        view_mp.setVisibility(View.VISIBLE);

        if(mMusicService != null) {

            try {

            	String path = mMusicService.getMusicPath();
            	update_MediaInfos(path);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        update_Mood_View(0);
    	update_MediaBitmap(false);
    	SelectView(isMood);
    }

    /**
     * Shows the head-unit track pane. Unlike switchBT_To_MP, it does not touch the mood pane or
     * the metadata.
     */
    private void switchMP_to_BT() {

        RelativeLayout view_other = (RelativeLayout) findViewById(R.id.source_view_other);
        RelativeLayout view_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
        RelativeLayout view_mp = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);

        view_tuner.setVisibility(View.GONE);
        view_mp.setVisibility(View.GONE);
        view_other.setVisibility(View.VISIBLE);
    }

    /**
     * Mood mode hides the player pane, shows the mood pane, resets the mood layout and restarts
     * its animation. Plain mode does the reverse.
     */
    private void SelectView(boolean isMood){
        RelativeLayout rl_mp = (RelativeLayout) findViewById(R.id.rl_mediaplayer);
        RelativeLayout rl_mood = (RelativeLayout) findViewById(R.id.rl_mood);

        if(isMood){
            rl_mp.setVisibility(View.GONE);
            rl_mood.setVisibility(View.VISIBLE);
            if(_ml_mood != null){
                _ml_mood.reset();
                _ml_mood.invalidate();
                if(_ml_mood.getVisibility() != View.VISIBLE) {
                	_ml_mood.setVisibility(View.VISIBLE);
                }
                _ml_mood.Anim();
            }
        }else{
            rl_mood.setVisibility(View.GONE);
            rl_mp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full mode turns the visualizer on only while the service reports playing. Non-full mode
     * turns it off. Nothing happens without a mood layout.
     */
    private void VisualizerInit(boolean isFull){
    	if(_ml_mood != null) {
    		if(isFull) {
    			try {
    				if(mMusicService.isMusicPlaying()){
                        VisualizerUpdate(true);
                        _ml_mood.EnableVisualizer(isFull);
                    }
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}

    		}else {
    			_ml_mood.EnableVisualizer(isFull);
    		}
    	}
    }

    /**
     * Turning the visualizer on is ignored while the mood cursor is being dragged. Turning it off
     * always goes through.
     */
    private void VisualizerUpdate(boolean isVisualizer){
        if(_ml_mood != null){
            if(isVisualizer){
                if(isCursorTouch){
                    return;
                }
            }
            _ml_mood.setVisualizerUpdate(isVisualizer);
        }
    }

    /**
     * Applies a source change to the screen. Tuner sources are those whose ids lie between
     * SRC_TunerFMLO and SRC_TunerXM inclusive, so that id range must stay contiguous. After the
     * view work, it stores the new source, persists its id, dismisses the phone-call dialog unless
     * the new source is the phone, and redraws the source icon and name.
     */
    private void CheckSourceSelection(int arg, Constants.SRC_TYPE current_source, Constants.SRC_TYPE prev_source )
    {
    	Constants.SRC_TYPE unknown_type = Constants.SRC_TYPE.SRC_UNKNOWN;

        // Nothing to do when the source has not changed (also when both are SRC_UNKNOWN)
    	if(current_source == prev_source) {
    		return;
    	}

      	if(current_source.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() &&
          	current_source.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId())
      	{
      		// Tuner-to-tuner change while scanning. Moving from an FM-family source to an
      		// AM-family one sets the kHz image, and the next test sets MHz for the opposite move.
      		// Example: prev SRC_TunerFM, current SRC_TunerAM and scanFlag true gives kHz.
      		if(( prev_source == Constants.SRC_TYPE.SRC_TunerFM || prev_source == Constants.SRC_TYPE.SRC_TunerHDFM || prev_source == Constants.SRC_TYPE.SRC_TunerFMLO || prev_source == Constants.SRC_TYPE.SRC_TunerDAB)&&
      			(current_source == Constants.SRC_TYPE.SRC_TunerAM || current_source == Constants.SRC_TYPE.SRC_TunerHDAM || current_source == Constants.SRC_TYPE.SRC_TunerSW1 || current_source == Constants.SRC_TYPE.SRC_TunerSW2)		&&
      			(scanFlag))
      		{
      			iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
      		}

      		if(( prev_source == Constants.SRC_TYPE.SRC_TunerAM || prev_source == Constants.SRC_TYPE.SRC_TunerHDAM || prev_source == Constants.SRC_TYPE.SRC_TunerSW1 || prev_source == Constants.SRC_TYPE.SRC_TunerSW2|| prev_source == Constants.SRC_TYPE.SRC_TunerDAB)&&
      			(current_source == Constants.SRC_TYPE.SRC_TunerFM || current_source == Constants.SRC_TYPE.SRC_TunerHDFM || current_source == Constants.SRC_TYPE.SRC_TunerFMLO)&&
      			(scanFlag))
      		{
      			iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
      		}

      		// When not Tuner to Tuner transition, it is considered that transition between TopView and TunerView.
      		if( prev_source.getSrcId() < Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId()  ||
      				prev_source.getSrcId() > Constants.SRC_TYPE.SRC_TunerXM.getSrcId()  )
      		{
      			// Entering the tuner range from outside. Every tuner except DAB gets the tuner
      			// pane, and then AM and FM sources set their unit image while scanning.
      			if(current_source != Constants.SRC_TYPE.SRC_TunerDAB){
      			  SwitchViewFrom_Others_To_Tuner();
      			}

      			switch( current_source )
      			{
      			case SRC_TunerAM:
      			case SRC_TunerHDAM:
      				if (scanFlag)
      				{
      					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
      				}
      				break;

      			case SRC_TunerFM:
      			case SRC_TunerHDFM:
      				if (scanFlag)
      				{
      					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
      				}
      				break;
      			default:
          			break;
      			}

      		}
      	}
      	else if(prev_source.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() &&
              	prev_source.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId())
      	{
      		// Leaving the tuner range switches back to the track pane. An HD tuner source also
      		// stops the blinking stereo/mono animation.
      		SwitchViewFrom_Tuner_To_Others();

      		//Stereo/Mono Animation End
      		if((prev_source == Constants.SRC_TYPE.SRC_TunerHDAM || prev_source == Constants.SRC_TYPE.SRC_TunerHDFM)) {
                if(hd_anim != null){
                    tv_StereoMono.clearAnimation();
                }
      		}
      	}

       	CurrentSource = current_source;

        // The id is saved under "CurrentSource" in the "Preference" file, so it outlives the
        // process.
        SharedPreferences pref = _context.getSharedPreferences("Preference", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
         editor.putInt("CurrentSource", CurrentSource.getSrcId());
        editor.apply();
        if (current_source != SRC_TYPE.SRC_BT_Phone && progressDlg != null) {
            progressDlg.dismiss();
            progressDlg = null;
        }
        SetImage(current_source);
    }

    /**
     * Sets the source icon and label. The suffixes depend on front_exist: "F" and " Rear" with a
     * front unit, "1" and "2" without one. Example: SRC_BackUSB1_MassStorage with no front unit
     * shows "USB2", and SRC_BackUSB2_MassStorage shows "USB-2". For USB and disc sources, bNoMedia
     * replaces the label with "NO USB" or "NO DISC".
     */
    public void SetImage(Constants.SRC_TYPE currentsrc)
    {
        // Suffixes for the front/rear source labels depend on whether a front unit exists
        String _Front = "F";
        String _Rear  = " Rear";

        if (front_exist == false)
        {
            _Front = "1";
            _Rear  = "2";
        }
        switch(currentsrc)
        {
            case SRC_TunerFM:
                ImgArtwork.setImageResource(R.drawable.ic_source_radio);
                tv_soucename.setText("FM");
                break;
            case SRC_TunerFMLO:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("FM-LO");
                break;
            case SRC_TunerAM:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("AM");
                break;
            case SRC_TunerXM:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("XM");
                break;
            case SRC_TunerSW1:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("SW1");
                break;
            case SRC_TunerSW2:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("SW2");
                break;
            case SRC_TunerHDFM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio FM");
                break;
            case SRC_TunerHDAM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio AM");
                break;
            case SRC_TunerDAB:
                ImgArtwork.setImageResource(R.drawable.ic_source_dab);
                tv_soucename.setText("DAB");
                break;
            case SRC_FrontUSB_MassStorage:
            case SRC_FrontUSB_MassStorage_Music:
            case SRC_FrontUSB_MassStorage_Video:
            case SRC_FrontUSB_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("USB");
                break;
            case SRC_BackUSB1_MassStorage:
            case SRC_BackUSB1_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("USB" + _Rear);
                break;
            case SRC_BackUSB2_MassStorage:
            case SRC_BackUSB2_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("USB-" + _Rear);
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                tv_soucename.setText(currentsrc.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName());
                break;
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                tv_soucename.setText("Android");
                break;
            case SRC_FrontUSB_ANDROID_BROWSING:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_BROWSING:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_BackUSB2_ANDROID_BROWSING:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_FrontUSB_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                tv_soucename.setText("iPod BT");
                break;
            case SRC_BackUSB1_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Front);
                break;
            case SRC_BackUSB2_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_FrontUSB_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod");
                break;
            case SRC_BackUSB1_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_BackUSB1_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_BackUSB2_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_BackUSB2_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_FrontUSB_iPodMode_Music:
                ImgArtwork.setImageResource(R.drawable.ic_source_ipod);
                tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodMode_Video:
                ImgArtwork.setImageResource(R.drawable.ic_source_ipod);
                tv_soucename.setText("iPod");
                break;
            case SRC_CDAUDIO:
                ImgArtwork.setImageResource(R.drawable.sr_cd);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("CD");
                break;
            case SRC_CDDATA:
                ImgArtwork.setImageResource(R.drawable.sr_cd);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("CD");
                break;
            case SRC_CDAUDIO_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_CDDATA_VIDEO:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_CDDATA_MUSIC:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_VCD:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVDDATA_VIDEO:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVDDATA_MUSIC:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVD:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVD_VR:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_AuxIn:
                ImgArtwork.setImageResource(R.drawable.sr_aux_in);
                // The AUX label depends on the remote version. Any other version keeps the
                // previous label.
                if (Status.Remo_Version == 1 || Status.Remo_Version == 2)
                    tv_soucename.setText("AUX");
                else if (Status.Remo_Version == 3 || Status.Remo_Version == 4)
                    tv_soucename.setText("AV-IN");
                break;
            case SRC_SXM:
                ImgArtwork.setImageResource(R.drawable.ic_source_sxm);
                tv_soucename.setText("Sirius XM");
                break;
            case SRC_PANDORA:
                ImgArtwork.setImageResource(R.drawable.ic_source_pandora);
                tv_soucename.setText("Unknown");
                break;
            case SRC_IHEARTRADIO:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("iHeartRadio");
                break;
            case SRC_StandBy:
                ImgArtwork.setImageResource(R.drawable.ic_source_standby);
                tv_soucename.setText("Standby");
                break;
            case SRC_APPSRC:
                ImgArtwork.setImageResource(R.drawable.ic_source_apps);
                tv_soucename.setText("APPs");
                break;
            case SRC_ADS:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("ADS");
                break;
            case SRC_AVSrc:
                ImgArtwork.setImageResource(R.drawable.ic_source_avoff);
                tv_soucename.setText("AV Off");
                break;
            case SRC_HDMI_MHL:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("HDMI/MHL");
                break;
            case SRC_HDMI_Mirror:
                ImgArtwork.setImageResource(R.drawable.ic_source_mirroring);
                tv_soucename.setText("Mirroring");
                break;
            case SRC_WebLink:
                ImgArtwork.setImageResource(R.drawable.ic_source_hdmi);
                tv_soucename.setText(getResources().getString(R.string.SRC_WebLink));
                break;
            case SRC_BT_Phone:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Phone");
                break;
            case SRC_FrontUSB_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-F");
                break;
            case SRC_BackUSB1_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-" + _Front);
                break;
            case SRC_BackUSB2_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Audio");
                break;
            case SRC_FrontUSB_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB1_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB2_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_JBus_HDAM:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus HDAM");
                break;
            case SRC_JBus_HDFM:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus HDFM");
                break;
            case SRC_JBus_XM:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus XM");
                break;
            case SRC_JBus_SAT:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus SAT");
                break;
            case SRC_JBus_SIRIUS:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus SIRIUS");
                break;
            case SRC_JBus_CDCHANGER:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus CDCHANGER");
                break;
            case SRC_JBus_EXTIN:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus EXTIN");
                break;
            case SRC_UNKNOWN:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            default:
                break;
        }

        // The label is read back. A plain String cast fails when the TextView holds another
        // CharSequence type, and the catch then falls back to toString().
        String strsrcname = "";
        try
        {
            strsrcname = (String)tv_soucename.getText();
        }
        catch (Exception ex)
        {
            strsrcname = tv_soucename.getText().toString();
        }

        Intent sourceNameIntent = new Intent();
        sourceNameIntent.setAction("ChangeSrc");
        sourceNameIntent.putExtra("NewSrc", strsrcname);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * The menu is cleared and refilled every time it opens. The proximity listener is released
     * while the menu is open and registered again in onOptionsMenuClosed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        SharedPreferences settings = getSharedPreferences("Preference", Activity.MODE_PRIVATE);

        ProximitySensor_release();

        MenuItem item;
        menu.clear();

        item = menu.add(0, R.id.settings, 0, R.string.menu_preference);
        item.setIcon(R.drawable.ic_popup_preference);

        item = menu.add(0, R.id.change_mode, 0, R.string.menu_change_mode);
        item.setIcon(R.drawable.ic_popup_mode);

        item = menu.add(0, R.id.menu_disconnect, 0, R.string.menu_disconnect);
        item.setIcon(R.drawable.ic_popup_disconnect);

        if (settings.getBoolean("Audio Settings Support", false) == true)
        {
            item = menu.add(0, R.id.rcv_settings, 0, R.string.menu_recv_settings);
            item.setIcon(R.drawable.ic_popup_setting);
        }

        // The preset list item needs the "Tuner List" preference and a current source of
        // SRC_TunerFM, SRC_TunerAM, SRC_TunerXM, SRC_SXM, SRC_TunerSW1, SRC_TunerSW2 or
        // SRC_TunerFMLO.
        if (settings.getBoolean("Tuner List", false) == true)
        {
            if (CurrentSource == Constants.SRC_TYPE.SRC_TunerFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerXM || CurrentSource == Constants.SRC_TYPE.SRC_SXM || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1 ||
                    CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 || CurrentSource == Constants.SRC_TYPE.SRC_TunerFMLO)
            {
                item = menu.add(0, R.id.preset_list, 0, R.string.menu_presetlist);
                item.setIcon(R.drawable.ic_content_playlist);
            }
        }
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
        ProximitySensor_init();
    }

    /**
     * Same actions as the overlay menu in onClick, with one difference. Here the passenger screen
     * always gets the local player's fields as Bluetooth info, plus the SXM fields. onClick
     * chooses head-unit or local fields according to the headset preference.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.settings)
        {
            Intent SettingsIntent = new Intent(this, PreferenceMainActivity.class);
            startActivityForResult(SettingsIntent, 123);
            return true;
        }
        else if(item.getItemId() == R.id.change_mode)
        {
            Intent intent = new Intent(this.getBaseContext(), PassengerModeActivity.class);
            intent.putExtra("Front exists", this.front_exist);
            intent.putExtra("Current Source", CurrentSource.getSrcId());
            intent.putExtra("Song Title", str_SongTitle);
            intent.putExtra("Artist", str_Artist);
            intent.putExtra("Albumn", str_Albumn);
            intent.putExtra("BT_title_info", _str_media_title);
            intent.putExtra("BT_artist_info", _str_media_artist);
            intent.putExtra("BT_album_info", _str_media_album);
            intent.putExtra("sxm_title_info", str_SongTitle_sxm);
            intent.putExtra("sxm_artist_info", str_Artist_sxm);
            intent.putExtra("sxm_album_info", str_Albumn_sxm);
            intent.putExtra("Frequency", str_FrequencyNum);
            intent.putExtra("Station Name", str_Station);
            intent.putExtra("Mute Volume", mute_status.ordinal());
            intent.putExtra("Playing Song", playing_status.ordinal());
            startActivity(intent);
            return true;
        }
        else if(item.getItemId() == R.id.menu_disconnect)
        {
            sendOpenLinkDisconnectMSG();
            return true;
        }
        else if(item.getItemId() == R.id.menu_contentlist)
        {
            Intent intent = new Intent(this, JK_Music_ContentList.class);
            startActivityForResult(intent, 221);
            return true;
        }
        else if(item.getItemId() == R.id.rcv_settings)
        {
            Intent rcvSettingsIntent = new Intent(this, SettingsMainActivity.class);
            startActivity(rcvSettingsIntent);
            return true;
        }
        else if(item.getItemId() == R.id.preset_list)
        {
            BroadcastMSG(1457216);
            return true;
        }
        return false;
    }

    /**
     * If Bluetooth is off, it is enabled directly when "Preference_StartBluetooth" is set.
     * Otherwise the system prompt asks the user, using request 992, which onActivityResult does
     * not handle. bluetooth_request is set in every case and saved with the state.
     */
    private void call_UI_BTON()
    {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled())
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (preferences.getBoolean("Preference_StartBluetooth", false) == true )
            {
                mBluetoothAdapter.enable();
            }
            else
            {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 992);
            }
        }
        bluetooth_request = true;
    }

    // Handles the results of the activities started from here
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Handles results by request code. Codes without a case here, such as 992 and 500, are
        // ignored.
        switch (request) {
            case 0:
                intentSource = null;
                JK_RemoteControl.browse_status = false;
                break;
             case 142:
                if ((data != null) && (data.getBooleanExtra("VoiceCtrlReturnReq", false))) {
                    boolean voiceStatus = data.getBooleanExtra("VoiceCtrlReturnReq", false);
                }
                break;
            case 221:
                // Content list result. When the reply is not a mood selection, the previous cursor
                // is closed, a new one is opened for the chosen ids and the list is loaded. The
                // five ids go to playAudio in order, and playAudio passes its first five arguments
                // to loadPlayQueue in the same order.
                if (result == RESULT_OK) {
                    boolean isMood = data.getExtras().getBoolean("Show Mood");

                    if (isMood == false) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            _str_list_page = extras.getString("List Page");

                            int position = extras.getInt("Media Position");
                            int artistId = extras.getInt("Media Artist ID");
                            int albumId = extras.getInt("Media Album ID");
                            int playlistId = extras.getInt("Media Playlist ID");
                            int moodId = extras.getInt("Media Mood ID");
                            if (_cursor != null) {
                                _cursor.close();
                            }
                            _cursor = AudioPlayerUtils.getCursor(_context, artistId, albumId, playlistId, moodId);

                            playAudio(position, artistId, albumId, playlistId, moodId, true, false);
                        }
                    }
                }
                break;
            case 225:
                // Current-list result. Performs the same load without opening a cursor.
                if (result == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        int position = extras.getInt("Media Position");
                        int artistId = extras.getInt("Media Artist ID");
                        int albumId = extras.getInt("Media Album ID");
                        int playlistId = extras.getInt("Media Playlist ID");
                        int moodId = extras.getInt("Media Mood ID");

                        _str_list_page = data.getExtras().getString("List Page");

                        playAudio(position, artistId, albumId, playlistId, moodId, true, false);
                    }
                }
                break;
            case 123:
                // Re-apply the background and broadcast the current connection settings
                _rl_main = (RelativeLayout) findViewById(R.id.cr_main);
                Utils.initBackground(this, _rl_main);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                Boolean jvcAppLink = prefs.getBoolean("Preference_JVC_AppLink", false);
                Boolean carMode = prefs.getBoolean("Preference_Car_Mode", false);
                Boolean carDock = prefs.getBoolean("Preference_Car_Dock", false);
                Boolean usb = prefs.getBoolean("Preference_USB", false);
                // One byte per preference, 1 when on and 0 when off, in the order car mode, car
                // dock, app link, USB. Example: car mode and USB on gives {1, 0, 0, 1}. Sent
                // through the overload that needs 100 as its last argument.
                byte[] data2 = new byte[4];
                if (carMode) data2[0] = 1;else data2[0] = 0;if (carDock) data2[1] = 1;
                else data2[1] = 0;if (jvcAppLink) data2[2] = 1;else data2[2] = 0;
                if (usb) data2[3] = 1; else data2[3] = 0;
                BroadcastMSG(10592674, data2, 100);
                break;
        }
    }

    /**
     * The local player counts as active when the default-headset preference is on (true when
     * unset) and Status.ext_bt_chg is 0.
     */
    private boolean activatedLocalPlayer() {
        return PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true)
                && Status.ext_bt_chg == 0;
    }

    /*******************************************************************/
    /***************** Update UI functions *****************************/
    /*******************************************************************/
    private void UpdateIndicator_A2DP_HF() {
        // Reads the indicators from the "Preference" file: the "A2DP" and "HandsFree" booleans,
        // and "Bluetooth Status", where 0 means off. With Bluetooth off only the field changes,
        // and the icon keeps whatever it showed.
        SharedPreferences prefs;
        prefs = getSharedPreferences("Preference", Context.MODE_PRIVATE);

        if (prefs.getBoolean("A2DP", false)) {
            ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
            CurrentA2DP = Constants.A2DPStatus.ON;
        } else {
            ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
            CurrentA2DP = Constants.A2DPStatus.OFF;
        }

        if (prefs.getBoolean("HandsFree", false)) {
            ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
            CurrentHF = Constants.HFStatus.ON;
        } else {
            ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
            CurrentHF = Constants.HFStatus.OFF;
        }

        if (prefs.getInt("Bluetooth Status", 0) == 0) {
            CurrentBT = Constants.BTStatus.OFF;
        } else {
            ImgView_BT.setImageResource(R.drawable.st_bt_on);
            CurrentBT = Constants.BTStatus.ON;
        }
    }

    /**
     * Resets the cached track and tuner text to "No Name" or empty strings, and closes the general
     * status popup by broadcast.
     */
    public void clearText() {
        str_SongTitle = "No Name";
        str_Artist = "No Name";
        str_Albumn = "No Name";
        str_FrequencyNum = "";
        str_Station = "";
        str_Station_sub = "";

        str_GeneralStatus = "";
        tv_song_other.setText("No Name");
        tv_artist_other.setText("No Name");
        tv_album_other.setText("No Name");
        txt_frequency_info.setText("");
        txt_station_info.setText("");
        txt_frequency_info1.setText("");
        stopGeneralStatusIntent();
    }

    /**
     * Empties both time labels and zeroes the seek bar range and both progress values.
     */
    public void clearSeekbar() {
        txt_start_time.setText("");
        seekbar.setMax(0);
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);
        txt_end_time.setText("");
    }

    public void resetIndicator() {
        if (iv_Repeat != null && iv_Shuffle != null) {
            iv_Repeat.setVisibility(View.GONE);
            iv_Shuffle.setVisibility(View.GONE);
        }
    }

    public void resetPlayPause() {
        if (iv_PlayPause != null) {
            iv_PlayPause.setImageResource(R.drawable.st_pause);
        }
    }

    /* Change Repeat and Shuffle Mode */
    private void changeBTRepeatRandom(int repeatValue, int shuffleValue) {
        // One-based codes from changetoA2DP: shuffle 1 is off, and 2 or 3 is on. Repeat 1 is off,
        // 2 is one, and 3 or 4 is all. Other values leave the state unchanged. While the screen is
        // loading, only the fields change. Example: loop OFF with shuffle ON arrives as (1, 3) and
        // gives repeat OFF, shuffle ON.
        switch (shuffleValue) {
            case 1:
                CurrentShuffle = Constants.Shuffle.OFF;
                if (UILoading_status == false)
                    iv_Shuffle.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                CurrentShuffle = Constants.Shuffle.ON;
                if (UILoading_status == false) {
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                }
                break;
        }

        switch (repeatValue) {
            case 1:
                CurrentRepeat = Constants.Repeat.OFF;
                if (UILoading_status == false)
                    iv_Repeat.setVisibility(View.GONE);
                break;
            case 2:
                CurrentRepeat = Constants.Repeat.ONE;
                if (UILoading_status == false) {
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                }
                break;
            case 3:
            case 4:
                CurrentRepeat = Constants.Repeat.ALL;
                if (UILoading_status == false) {
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                }
                break;
        }

    }


    /**
     * Applies zero-based shuffle and repeat codes, grouped by CurrentSource.ordinal(). The
     * parameter order is shuffle first, the opposite of changeBTRepeatRandom. A code a group does
     * not list leaves the state unchanged. For example, the group containing ordinal 28 ignores
     * repeat code 2.
     */
    public void changeRepeatRandom(int shuffleValue, int repeatValue) {

        // Sources are grouped by their ordinal in SRC_TYPE
        switch (CurrentSource.ordinal()) {
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 49:
            case 51:
            case 53:
            case 55:
            case 57:
            case 59:
            case 69:
            case 70:
            case 73: {
                // First group. Shuffle 0 is off, 1 single, 2 album and 3 all. Repeat 0 is off and
                // 1 is one; 2 and 3 both mean all and use the folder icon.
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleOne;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ShuffleAlbumn;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 3:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }

                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 2:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                }
            }
            break;
            case 22:
            case 24:
            case 26:
            case 31: {
                // Shuffle 1 and 2 both mean on. Repeat 0 is off, 1 one and 2 all.
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }
                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 2:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                        }
                        break;
                }
            }
            break;

            case 28:
            case 60:
            case 64:
            case 66:
            case 71: {
                // Shuffle 1 is folder and 2 is all. Repeat 3 is folder and 4 is all.
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleFolder;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }

                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.RepeatFolder;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                    case 4:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                        }
                        break;

                }
            }
            break;
            case 10:
            case 14:
            case 18:
            case 29:
            case 30:
            case 42:
            case 43:
            case 44:
            case 67:
            case 68: {
                // Same shuffle codes as the group above. Repeat 3 is folder, and this group has no
                // code for all.
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleFolder;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }

                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.RepeatFolder;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                }
            }
            break;
        }
    }

    /**
     * Stores the EQ name. The label updates here only after loading finishes; before that,
     * UpdateLaunchUI draws it.
     */
    public void ChangeCurrentEQ(String Pro_EQ) {
        CurrentPreEq = Pro_EQ;

        if (UILoading_status == false)
            tv_ProEQ.setText(Pro_EQ);

    }
    public void EnableRemoteControlKeypad() {
        iv_PlayPause.setVisibility(View.VISIBLE);
    }

    public void DisableNormalControl() {
        // Sources without normal playback controls hide the player labels instead
        if (CurrentSource != SRC_TYPE.SRC_AuxIn && CurrentSource != SRC_TYPE.SRC_AuxIn_MM && CurrentSource != SRC_TYPE.SRC_TunerAM && CurrentSource != SRC_TYPE.SRC_TunerFM
                && CurrentSource != SRC_TYPE.SRC_TunerHDAM && CurrentSource != SRC_TYPE.SRC_TunerHDFM && CurrentSource != SRC_TYPE.SRC_TunerSW1 && CurrentSource != SRC_TYPE.SRC_TunerSW2
                && CurrentSource != SRC_TYPE.SRC_StandBy && CurrentSource != SRC_TYPE.SRC_WebLink && CurrentSource != SRC_TYPE.SRC_APPSRC && CurrentSource != SRC_TYPE.SRC_AVSrc
                && CurrentSource != SRC_TYPE.SRC_ADS && CurrentSource != SRC_TYPE.SRC_HDMI_Mirror && CurrentSource != SRC_TYPE.SRC_HDMI_MHL && CurrentSource != SRC_TYPE.SRC_BT_Phone
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_iPodAppMode && CurrentSource != SRC_TYPE.SRC_BackUSB1_iPodAppMode && CurrentSource != SRC_TYPE.SRC_BackUSB2_iPodAppMode
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_BT_Pandora && CurrentSource != SRC_TYPE.SRC_BackUSB1_BT_Pandora && CurrentSource != SRC_TYPE.SRC_BackUSB2_BT_Pandora
                && CurrentSource != SRC_TYPE.SRC_JBus_HDAM && CurrentSource != SRC_TYPE.SRC_JBus_HDFM
                && CurrentSource != SRC_TYPE.SRC_JBus_XM && CurrentSource != SRC_TYPE.SRC_JBus_SAT && CurrentSource != SRC_TYPE.SRC_JBus_SIRIUS && CurrentSource != SRC_TYPE.SRC_JBus_CDCHANGER
                && CurrentSource != SRC_TYPE.SRC_JBus_EXTIN && CurrentSource != SRC_TYPE.SRC_PANDORA && CurrentSource != SRC_TYPE.SRC_UNKNOWN && CurrentSource != SRC_TYPE.SRC_IHEARTRADIO
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY && CurrentSource != SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY && CurrentSource != SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
            // Sources outside the list keep their normal controls and lose only play/pause. Listed
            // sources hide the track labels and texts, the play-mode icons and the tuner labels,
            // and show the mute icon.
            iv_PlayPause.setVisibility(View.GONE);
        } else {
            iv_Volume.setVisibility(View.VISIBLE);
            tv_Preset.setVisibility(View.GONE);
            tv_StereoMono.setVisibility(View.GONE);

            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.GONE);
            iv_PlayPause.setVisibility(View.INVISIBLE);

            tv_song_label.setVisibility(View.INVISIBLE);
            tv_artist_label.setVisibility(View.INVISIBLE);
            tv_album_label.setVisibility(View.INVISIBLE);

            tv_song_other.setVisibility(View.INVISIBLE);
            tv_artist_other.setVisibility(View.INVISIBLE);
            tv_album_other.setVisibility(View.INVISIBLE);
        }

        RelativeLayout sourceViewMediaPlayerLayout = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);
        RelativeLayout moodViewMediaPlayerLayout = (RelativeLayout) findViewById(R.id.rl_mood);
        // If either player pane is visible, both are hidden.
        if (sourceViewMediaPlayerLayout.getVisibility() == View.VISIBLE || moodViewMediaPlayerLayout.getVisibility() == View.VISIBLE) {
            sourceViewMediaPlayerLayout.setVisibility(View.GONE);
            moodViewMediaPlayerLayout.setVisibility(View.GONE);
        }
    }

    public void DisableTunerControl() {
        tv_Preset.setVisibility(View.GONE);
        iv_Volume.setVisibility(View.GONE);
        tv_StereoMono.setVisibility(View.GONE);
        sourceViewTunerLayout.setVisibility(View.GONE);
    }

    public void DisableSeekBar() {
        txt_start_time.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
    }

	/**
	 * Head-unit and plain-mode sources of this family lose only the tuner controls. App-mode
	 * sources also hide the play-mode icons and play/pause, and show the mute icon.
	 */
	private void EnableiPodControl() {
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video)		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit)     		){
			DisableTunerControl();
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode)     		)
		{
			DisableTunerControl();
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode)     	){
			iv_Repeat.setVisibility(View.INVISIBLE);
			tv_Preset.setVisibility(View.GONE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			iv_Volume.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
		}
	}

	/**
	 * Three Android groups. Browsing sources show the play-mode icons and play/pause, audio-only
	 * sources hide them, and Y2015 browsing sources show them again. All three hide the tuner
	 * labels and show the mute icon.
	 */
	private void EnableAOAControl(){
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING) ){
			tv_Preset.setVisibility(View.GONE);
			iv_Volume.setVisibility(View.VISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
			iv_Repeat.setVisibility(View.VISIBLE);
			iv_Shuffle.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.VISIBLE);
		}else if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY)
			  || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY) 
			  || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015)|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM)
			  || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015)){
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.GONE);
			iv_Volume.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
			tv_Preset.setVisibility(View.GONE);
		}else if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015)
			  || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM)){
			iv_Repeat.setVisibility(View.VISIBLE);
			iv_Shuffle.setVisibility(View.VISIBLE);
			iv_Volume.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.VISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
			tv_Preset.setVisibility(View.GONE);
		}
	}

	/**
	 * The remote key layout and the media control layout are never shown together. This method and
	 * DisableRemoteLayout each show one and hide the other.
	 */
	public void EnableRemoteLayout(){
		rl_media_control.setVisibility(View.GONE);
		rl_media_buttons.setVisibility(View.VISIBLE);
	}

	public void DisableRemoteLayout() {
		rl_media_buttons.setVisibility(View.GONE);
		rl_media_control.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the track pane and indicator visibility by source group. Bluetooth goes to the local
	 * player pane when the headset preference is on and ext_bt_chg is 0, and otherwise to the
	 * head-unit pane with time text. The other families use the head-unit pane. The labels are
	 * then forced visible, and the three texts are shown only if all three were hidden.
	 */
	public void EnableNormalControl() {

		if(CurrentSource == Constants.SRC_TYPE.SRC_BT ||
				CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
				CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
				CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP )
		{
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			iv_Volume.setVisibility(View.GONE);
			iv_PlayPause.setVisibility(View.VISIBLE);
			// When the default headset preference is true, switching back is required
			if(PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) == true
			&& Status.ext_bt_chg == 0)

			{
				switchBT_To_MP();
			}else{
				switchMP_to_BT();
				EnableSeekBar();
			}
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music)		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit)          || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit)
		){
			switchMP_to_BT();
		}
		if( CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
			|| CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
			|| CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING)
		{
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			switchMP_to_BT();
			EnableSeekBar();
		}

		// Mass Strage
		if((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode) 			|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage)   		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video)     || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL)				|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL)			){
			switchMP_to_BT();
			EnableSeekBar();
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO) 					|| (CurrentSource == Constants.SRC_TYPE.SRC_CDDATA)
	    || (CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC)               || (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM)
	    || (CurrentSource == Constants.SRC_TYPE.SRC_DVD)						|| (CurrentSource == Constants.SRC_TYPE.SRC_VCD)
		){
			switchMP_to_BT();
		}
		// Sources other than Bluetooth audio always show the play/pause button
		if(CurrentSource != Constants.SRC_TYPE.SRC_BT &&
				CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP &&
				CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP &&
				CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP )
		{
			iv_PlayPause.setVisibility(View.VISIBLE);
		}
		if(CurrentSource == Constants.SRC_TYPE.SRC_SXM){
			switchMP_to_BT();
			tv_song_label.setVisibility(View.VISIBLE);
			tv_artist_label.setVisibility(View.VISIBLE);
			tv_album_label.setVisibility(View.VISIBLE);
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_playtime.setVisibility(View.INVISIBLE);
		}

		// Store value as Default(Store "Song" label, "Artist" label, "Album" label)
		tv_song_label.setVisibility(View.VISIBLE);
		tv_artist_label.setVisibility(View.VISIBLE);
		tv_album_label.setVisibility(View.VISIBLE);

		if ( (tv_song_other.getVisibility() == View.VISIBLE)
		|| (tv_artist_other.getVisibility() == View.VISIBLE)
		|| (tv_album_other.getVisibility() == View.VISIBLE) )
		{
			// Other side display condtion(visibility)
		}else{
			// Default value setting(visibility):(Store Visible)
			tv_song_other.setVisibility(View.VISIBLE);
			tv_artist_other.setVisibility(View.VISIBLE);
			tv_album_other.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Shows the tuner labels and pane. When not scanning, the unit image follows the band:
	 * SRC_TunerAM, SRC_TunerHDAM and the two shortwave sources take kHz, and every other tuner
	 * takes MHz.
	 */
	public void EnableTunerControl() {
		{
			iv_Volume.setVisibility(View.VISIBLE);
			tv_StereoMono.setVisibility(View.VISIBLE);
			if(CurrentSource == Constants.SRC_TYPE.SRC_TunerDAB)
			{
				sourceViewTunerLayout.setVisibility(View.GONE);
			}
			sourceViewTunerLayout.setVisibility(View.VISIBLE);

			if(!scanFlag) {
				if(CurrentSource == Constants.SRC_TYPE.SRC_TunerAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1 || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2) {
					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
				}
				else {
					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
				}
			}
        }
	}

	/**
	 * Shows the emptied start-time text while the seek bar itself stays invisible.
	 */
	public void EnableSeekBar() {
		txt_start_time.setText("");
		txt_start_time.setVisibility(View.VISIBLE);
		seekbar.setVisibility(View.INVISIBLE);
	}

	public void clearMediaTrackOthers() {
		//Song, Artist, Album
		tv_songname.setText("No Name");
		tv_artistname.setText("No Name");
		tv_albumname.setText("No Name");
	}

	/**
	 * Chooses which control groups show for CurrentSource. It does nothing while the first layout
	 * is loading, and sources without a case keep the current layout.
	 */
	public void ChangeCurrentSourceUI() {

		if (UILoading_status == false) {

			switch (CurrentSource) 
			{
				case SRC_CDAUDIO:
				case SRC_CDAUDIO_MM:
				case SRC_CDDATA_MUSIC:
				case SRC_VCD:
				case SRC_DVD:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					break;
				case SRC_CDDATA:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					break;
				case SRC_TunerAM:
					case SRC_TunerHDAM:
				case SRC_TunerFM:
					case SRC_TunerHDFM:
				case SRC_TunerFMLO:
				case SRC_TunerXM:
				case SRC_TunerSW1:
				case SRC_TunerSW2:
					DisableNormalControl();
					EnableTunerControl();
					DisableSeekBar();
					break;
				case SRC_StandBy:
				case SRC_AuxIn:
				case SRC_TunerDAB:
				case SRC_FrontUSB_BT_Pandora:
				case SRC_BackUSB1_BT_Pandora:
				case SRC_BackUSB2_BT_Pandora:
				case SRC_PANDORA:
				case SRC_IHEARTRADIO:
				case SRC_UNKNOWN:
				case SRC_APPSRC:
				case SRC_ADS:
					DisableNormalControl();
					DisableSeekBar();
					DisableTunerControl();
					break;
				case SRC_FrontUSB_MassStorage:
				case SRC_FrontUSB_MassStorage_Music:
				case SRC_FrontUSB_MassStorage_Video:
				case SRC_BackUSB1_MassStorage:
				case SRC_BackUSB2_MassStorage:
				case SRC_FrontUSB_SPECIAL:
				case SRC_BackUSB1_SPECIAL:
				case SRC_BackUSB2_SPECIAL:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					break;
				case SRC_FrontUSB_iPodAppMode:
				case SRC_BackUSB1_iPodAppMode:
				case SRC_BackUSB2_iPodAppMode:
					DisableNormalControl();
					DisableSeekBar();
					break;
				case SRC_BT:
				case SRC_FrontUSB_BT_A2DP:
				case SRC_BackUSB1_BT_A2DP:
				case SRC_BackUSB2_BT_A2DP:
					// Bluetooth sources. The local player takes over when the headset preference
					// is on and ext_bt_chg is 0. Otherwise the head-unit pane shows, blank track
					// fields become "No Name", and the play icon follows playing_status.
					if((PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) == true)
					 && (Status.ext_bt_chg == 0)){
						switchBT_To_MP();
						_b_openlink_first_connected = false;
					}else{
						DisableTunerControl();
						EnableNormalControl();
						EnableSeekBar();
						switchMP_to_BT();

						if ( this.str_SongTitle == null || this.str_SongTitle.trim().isEmpty() ) {
							this.str_SongTitle = "No Name";
							JK_Log.e("ChangeCurrentSourceUI() Current Song: " + this.str_SongTitle);
							tv_song_other.setText("No Name");
						}
						if ( this.str_Artist == null || this.str_Artist.trim().isEmpty() ) {
							this.str_Artist = "No Name";
							tv_artist_other.setText("No Name");
						}
						if ( this.str_Albumn == null || this.str_Albumn.trim().isEmpty() ) {
							this.str_Albumn = "No Name";
							tv_album_other.setText("No Name");
						}

						if(playing_status == Constants.Playing.PLAY){
							iv_PlayPause.setImageResource(R.drawable.st_play);
						}else if(playing_status == Constants.Playing.PAUSE){
							iv_PlayPause.setImageResource(R.drawable.st_pause);
						}else if(playing_status == Constants.Playing.UNKNOWN){
							iv_PlayPause.setImageResource(R.drawable.st_playpause);
						}
					}

					break;
				case SRC_FrontUSB_iPodHeadUnit:
				case SRC_BackUSB1_iPodHeadUnit:
				case SRC_FrontUSB_iPodMode_Music:
				case SRC_FrontUSB_iPodMode_Video:
				case SRC_FrontUSB_iPodMode:
				case SRC_BackUSB1_iPodMode:
				case SRC_BackUSB2_iPodHeadUnit:
				case SRC_BackUSB2_iPodMode:
				case SRC_FrontUSB_ANDROID_BROWSING:
				case SRC_BackUSB1_ANDROID_BROWSING:
				case SRC_BackUSB2_ANDROID_BROWSING:
				case SRC_SXM:

					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();

					break;
				case SRC_AuxIn_MM:
				case SRC_AVSrc:
				case SRC_HDMI_MHL:
				case SRC_HDMI_Mirror:
				case SRC_WebLink:
					DisableNormalControl();
					DisableSeekBar();
					DisableTunerControl();
					break;
				case SRC_JBus_HDAM:
				case SRC_JBus_HDFM:
				case SRC_JBus_XM:
				case SRC_JBus_SAT:
				case SRC_JBus_SIRIUS:
				case SRC_JBus_CDCHANGER:
				case SRC_JBus_EXTIN:
					DisableNormalControl();
					DisableSeekBar();
					DisableEQControl();
					break;
				case SRC_BT_Phone:
					DisableNormalControl();
					DisableSeekBar();
					DisableEQControl();
					break;
				case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
				case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
				case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
				case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
				case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
				case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
				case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
					DisableNormalControl();
					DisableTunerControl();
					DisableSeekBar();
					break;

				case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
				case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
				case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
				case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					// Y2015 browsing sources start with "00.00" in the time text.
					txt_start_time.setVisibility(View.VISIBLE);
					txt_start_time.setText("00.00");
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Home and back close the menu when it is open. Otherwise they bring up the home screen
	 * without finishing this activity. Volume keys adjust the music stream with the system volume
	 * UI and are consumed. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//
		// Handle HOME, BACK and volume keys
		//
		SensorPrevState=0;//updating SensorPrevState with there's key event

		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
				if (lyt.getVisibility() == View.VISIBLE) {
					lyt.setVisibility(View.GONE);
					lyt.removeView(childView);
					return true;
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				return true;

			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
		}

		return false;
	}

	/**
	 * To prevent initializing UI when configuration (ex. screen rotating) changes
	 * @param : None
	 * @return : Object( data to keep on configuration change )
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Mark that the configuration is changing.
		bRotation = true;
		// onDestroy reads this flag to keep the FBIF binding for the next instance.
		isConfigurationChanging = true;

		// Reset the shortcut launcher flag
		SharedPreferences prefs = getSharedPreferences("Preference", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Clears "Shortcut Launcher" before the state is saved.
		edit.putBoolean("Shortcut Launcher", false);
		edit.apply();		
		//return data which need to be stored on change environment.
		return SaveData();
	}

	// Re-enables touch handling once the debounce delay has passed
	class TouchDown extends TimerTask {
		/**
		 * Runs on the Timer thread 500 ms after an accepted gesture. It re-enables gestures and
		 * ends that timer.
		 */
		@Override
		public void run() {
			JK_RemoteControl.this.TouchEnable = true;
			JK_RemoteControl.this.touchTimer.cancel();
			JK_RemoteControl.this.touchTimer.purge();
		}
	}

	/**
	 * Turns a gesture tag into a command for CurrentSource. It runs only while TouchEnable is
	 * true. It then clears the flag and schedules TouchDown to set it again after 500 ms, so a
	 * second gesture inside that window is dropped. Tags: 1 single command, 2 source list, 3
	 * shuffle, 4 repeat, 5 and 6 list requests, 7 previous, 8 next, 9 play/pause or mute.
	 */
	private void GR_ACTION(int tag) {
		

		if(TouchEnable == false) {
			return;
		}
		TouchEnable = false;
		if(touchTimer !=null){
			touchTimer.cancel();
			touchTimer.purge();
		}

		touchTimer = new Timer();
		touchTimer.schedule(new TouchDown(),500);
	
		// Slot 0 gets the tag at the end, and slot 1 gets a result code from 100 to 110 chosen
		// below. Both are put into the PopWindowActivity intent.
		int action_name[] = new int[2];
		
		// Defaults to true. With no stored preference and Status.ext_bt_chg == 0, the Bluetooth
		// sources are driven through the local music service instead of by broadcast.
		boolean IsBluetootheadset= PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset",true);
		SharedPreferences sp = getSharedPreferences("Preference", MODE_PRIVATE);

		// Source cases below are indices of CurrentSource.ordinal()
		action: switch (tag) {
		// Tag 1 sends one fixed command with payload 0, for every source.
		case 1:
			msg_ar_int[0] = 0;
			BroadcastMSG(5247236, msg_ar_int);
			break;

		case 2:
			showSourceListDlg();
			break;

		case 3:
			{
				// Shuffle routing by ordinal. Ordinals 15, 16 and 19, plus 11, 12, 13, 69 and 70
				// through break ipodShuffle, reach the block after this switch, which sends
				// command 10228152. Ordinals 22, 24, 26 and 31 toggle the local player or send
				// 4999774. Other groups send their own command or nothing.
				int source = CurrentSource.ordinal();
				ipodShuffle: switch (source) {
				case 15:
				case 16:
				case 19:
					break;
				case 24:
				case 22:
				case 26:
				case 31:
					// Local player. Toggles between OFF and ON, updates the icon and pushes both
					// flags to the music service. Other shuffle states change nothing but are
					// still pushed.
					if(IsBluetootheadset  && Status.ext_bt_chg==0){
						switch (CurrentShuffle) {
						case OFF:
							CurrentShuffle = Constants.Shuffle.ON;
							iv_Shuffle.setVisibility(View.VISIBLE);
							iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
							action_name[1] = 107;
							break;
						case ON:
							CurrentShuffle = Constants.Shuffle.OFF;
							iv_Shuffle.setVisibility(View.GONE);
							action_name[1] = 108;
							break;
						default:
							break;
						}
						sendBC2MPSERV();
						break action;
					}
					// Head-unit path. Slot 0 is 3, and slot 1 is 1 when shuffle is on in any form,
					// otherwise 2.
					msg_ar_int[0] = 3;
					switch (CurrentShuffle) {
					case ShuffleOne:
					case ON:
					case ShuffleFolder:
						msg_ar_int[1] = 1;
						action_name[1] = 108;
						break;
					default:
						msg_ar_int[1] = 2;
						action_name[1] = 110;
						break;
					}
					BroadcastMSG(4999774, msg_ar_int, true);
					break action;
				default:
					switch (source) {
					case 10:
					case 67:
					case 68:
					case 14:
					case 18:
					case 42:
					case 43:
					case 44:
						// Cycles by current state: OFF sends 1, ON sends 0, folder sends 2 and
						// anything else sends 1.
						switch (CurrentShuffle) {
						case OFF:
							msg_ar_int[0] = 1;
							action_name[1] = 110;
							break;
						case ON:
							msg_ar_int[0] = 0;
							action_name[1] = 108;
							break;
						case ShuffleFolder:
							msg_ar_int[0] = 2;
							action_name[1] = 107;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 110;
							break;
						}
						BroadcastMSG(5706168, msg_ar_int, true);
						break;
					case 13:
					case 11:
					case 69:
					case 70:
					case 12:
						break ipodShuffle;
					default:
						// Ordinals 49, 51, 53, 55, 57, 59 and 73 leave this switch and reach the
						// shared block with command 10293688. Ordinals 30, 28, 29, 60, 64, 66 and
						// 71 send their own command and leave the whole action. Any other ordinal
						// sends nothing.
						androidShuffle: switch (source) {
						case 49:
						case 51:
						case 53:
							break;
						default:
							switch (source) {
							case 55:
							case 57:
							case 59:
								break;
							default:
								switch (source) {
								case 73:
									break androidShuffle;
								case 30:
									switch (CurrentShuffle) {
									case ON:
										msg_ar_int[0] = 0;
										action_name[1] = 108;
										break;
									case ShuffleFolder:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									default:
										msg_ar_int[0] = 1;
										action_name[1] = 110;
										break;
									}
									BroadcastMSG(12259768, msg_ar_int, true);
									break;
								case 28:
								case 71:
								case 60:
								case 66:
								case 64:
									switch (CurrentShuffle) {
									case OFF:
										msg_ar_int[0] = 1;
										action_name[1] = 110;
										break;
									case ON:
										msg_ar_int[0] = 0;
										action_name[1] = 108;
										break;
									case ShuffleFolder:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									default:
										msg_ar_int[0] = 1;
										action_name[1] = 110;
										break;
									}
									BroadcastMSG(8458680, msg_ar_int, true);
									break;
								case 29:
									switch (CurrentShuffle) {
									case OFF:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									case ON:
										msg_ar_int[0] = 0;
										action_name[1] = 108;
										break;
									default:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									}
									BroadcastMSG(8458680, msg_ar_int, true);
									break;
								default:
									break;
								}
								break action;
							}
							break;
						}
						// Shared block. Single shuffle sends 2, ON and folder send 0, and anything
						// else sends 1.
						switch (CurrentShuffle) {
						case ShuffleOne:
							msg_ar_int[0] = 2;
							action_name[1] = 110;
							break;
						case ON:
							msg_ar_int[0] = 0;
							action_name[1] = 108;
							break;
						case ShuffleFolder:
							msg_ar_int[0] = 0;
							action_name[1] = 108;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 107;
							break;
						}
						BroadcastMSG(10293688, msg_ar_int, true);
						break;
					}
					break action;
				}
				// Shuffle block for the ordinals routed here. Single shuffle sends 2 when the
				// stored "iPod Version" is 0 or 1, and any other version leaves slot 0 unchanged.
				// ON and folder send 0, and others send 1.
				switch (CurrentShuffle) {
				case ShuffleOne:
					if(sp.getInt("iPod Version", 0) == 0){
					msg_ar_int[0] = 2;
					}
					else if(sp.getInt("iPod Version", 0) == 1){
						msg_ar_int[0] = 2;
					}
					action_name[1] = 110;
					break;
				case ON:
					msg_ar_int[0] = 0;
					action_name[1] = 108;
					break;
				case ShuffleFolder:
					msg_ar_int[0] = 0;
					action_name[1] = 108;
					break;
				default:
					msg_ar_int[0] = 1;
					action_name[1] = 107;
					break;
				}
				BroadcastMSG(10228152, msg_ar_int, true);
				break;
			}

		case 4:
			{
				// Repeat routing mirrors shuffle. Ordinals 15 and 19, plus 11, 12, 69 and 70
				// through break ipodRepeat, reach the block after this switch with command
				// 10228151. Ordinals 22, 24, 26 and 31 cycle the local player or send 4999774 with
				// slot 0 set to 2.
				int source = CurrentSource.ordinal();
				ipodRepeat: switch (source) {
				case 15:
				case 19:
					break;
				case 24:
				case 22:
				case 26:
				case 31:
					// Local cycle. ONE becomes ALL, ALL becomes OFF, and anything else becomes
					// ONE. The icon updates and the flags are pushed to the music service.
					if(IsBluetootheadset  && Status.ext_bt_chg==0) {
						switch (CurrentRepeat) {
						case ONE:
							CurrentRepeat = Constants.Repeat.ALL;
							iv_Repeat.setVisibility(View.VISIBLE);
							iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
							action_name[1] = 105;
							break;
						case ALL:
							CurrentRepeat = Constants.Repeat.OFF;
							iv_Repeat.setVisibility(View.GONE);
							action_name[1] = 106;
							break;
						default:
							CurrentRepeat = Constants.Repeat.ONE;
							iv_Repeat.setVisibility(View.VISIBLE);
							iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
							action_name[1] = 104;
							break;
						}
						sendBC2MPSERV();
						break action;
					}
					// Head-unit path. Slot 1 is 3 when repeat is ONE, 1 when it is ALL, and
					// otherwise 2.
					msg_ar_int[0] = 2;
					switch (CurrentRepeat) {
					case ONE:
						msg_ar_int[1] = 3;
						action_name[1] = 105;
						break;
					case ALL:
						msg_ar_int[1] = 1;
						action_name[1] = 106;
						break;
					default:
						msg_ar_int[1] = 2;
						action_name[1] = 104;
						break;
					}
					BroadcastMSG(4999774, msg_ar_int, true);
					break action;
				default:
					switch (source) {
					case 10:
					case 67:
					case 68:
					case 14:
					case 18:
						// ONE sends 2, folder sends 0 and anything else sends 1.
						switch (CurrentRepeat) {
						case ONE:
							msg_ar_int[0] = 2;
							action_name[1] = 109;
							break;
						case RepeatFolder:
							msg_ar_int[0] = 0;
							action_name[1] = 106;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 104;
							break;
						}
						BroadcastMSG(5706167, msg_ar_int, true);
						break;
					case 42:
					case 43:
					case 44:
						// This group only alternates: ONE sends 0 and anything else sends 1.
						switch (CurrentRepeat) {
						case ONE:
							msg_ar_int[0] = 0;
							action_name[1] = 106;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 104;
							break;
						}
						BroadcastMSG(5706167, msg_ar_int, true);
						break;
					default:
						switch (source) {
						case 11:
						case 69:
						case 70:
						case 12:
							break ipodRepeat;
						default:
							androidRepeat: switch (source) {
							case 49:
							case 51:
							case 53:
								break;
							default:
								switch (source) {
								case 55:
								case 57:
								case 59:
									break;
								default:
									switch (source) {
									case 73:
										break androidRepeat;
									case 30:
										switch (CurrentRepeat) {
										case ONE:
											msg_ar_int[0] = 2;
											action_name[1] = 109;
											break;
										case RepeatFolder:
											msg_ar_int[0] = 0;
											action_name[1] = 106;
											break;
										default:
											msg_ar_int[0] = 1;
											action_name[1] = 104;
											break;
										}
										BroadcastMSG(12259767, msg_ar_int, true);
										break;
									case 28:
									case 71:
									case 60:
									case 66:
									case 64:
										switch (CurrentRepeat) {
										case ONE:
											msg_ar_int[0] = 2;
											action_name[1] = 109;
											break;
										case RepeatFolder:
											msg_ar_int[0] = 0;
											action_name[1] = 106;
											break;
										default:
											msg_ar_int[0] = 1;
											action_name[1] = 104;
											break;
										}
										BroadcastMSG(8458679, msg_ar_int, true);
										break;
									case 29:
										switch (CurrentRepeat) {
										case ONE:
											msg_ar_int[0] = 0;
											action_name[1] = 106;
											break;
										default:
											msg_ar_int[0] = 1;
											action_name[1] = 104;
											break;
										}
										BroadcastMSG(8458679, msg_ar_int, true);
										break;
									default:
										break;
									}
									break action;
								}
								break;
							}
							// Shared block for ordinals 49, 51, 53, 55, 57, 59 and 73. ONE sends
							// 2, ALL sends 0 and anything else sends 1, with command 10293687.
							switch (CurrentRepeat) {
							case ONE:
								msg_ar_int[0] = 2;
								action_name[1] = 105;
								break;
							case ALL:
								msg_ar_int[0] = 0;
								action_name[1] = 106;
								break;
							default:
								msg_ar_int[0] = 1;
								action_name[1] = 104;
								break;
							}
							BroadcastMSG(10293687, msg_ar_int, true);
							break action;
						}
					}
					break action;
				}
				// Repeat block for the routed ordinals. ONE sends 2. ALL sends 1 for "iPod
				// Version" 0 and 0 for version 1, and leaves slot 0 unchanged for any other
				// version. Others send 1.
				switch (CurrentRepeat) {
				case ONE:
					msg_ar_int[0] = 2;
					action_name[1] = 105;
					break;
				case ALL:
					if(sp.getInt("iPod Version", 0) == 0){
						msg_ar_int[0] = 1;
					}
					else if(sp.getInt("iPod Version", 0) == 1){
						msg_ar_int[0] = 0;
						}
					action_name[1] = 106;
					break;
				default:
					msg_ar_int[0] = 1;
					action_name[1] = 104;
					break;
				}
				BroadcastMSG(10228151, msg_ar_int, true);
				break;
			}

		case 5:
			{
				// List request, routed through labelled blocks. A break to a label runs the
				// command that follows that block. Ordinals 15, 19, 11, 69 and 70 reach 10228130.
				// Ordinals 28, 60, 64, 66 and 71 reach 8458658. Ordinals 22, 24, 26 and 31 open
				// the local list or send 4999760 with 32. Ordinals 45 and 1 to 7 reach 1446433,
				// and unlisted ordinals send nothing.
				int source = CurrentSource.ordinal();
				ipodList: {
					discList: {
						btList: {
							otherList: switch (source) {
							case 15:
							case 19:
								break ipodList;
							case 30:
								BroadcastMSG(12259746, null, true);
								break action;
							case 28:
								break discList;
							case 22:
							case 26:
							case 31:
								break btList;
							case 45:
								break;
							default:
								switch (source) {
								case 10:
								case 67:
								case 68:
								case 14:
								case 18:
								case 42:
								case 43:
								case 44:
									BroadcastMSG(5706146, null, true);
									break action;
								default:
									switch (source) {
									case 11:
									case 69:
									case 70:
										break ipodList;
									default:
										switch (source) {
										case 49:
										case 51:
										case 53:
											BroadcastMSG(10293666, null, true);
											break action;
										default:
											switch (source) {
											case 71:
											case 60:
											case 66:
											case 64:
												break discList;
											case 4:
											case 6:
											case 5:
											case 7:
												break otherList;
											default:
												switch (source) {
												case 2:
												case 3:
												case 1:
													break otherList;
												case 24:
													break btList;
												default:
													break action;
												}
											}
										}
									}
								}
							}
							BroadcastMSG(1446433, null, true);
							break;
						}
						// The local player path needs storage. With storage, the list runnable is
						// posted; without it, a toast is shown.
						if(IsBluetootheadset  && Status.ext_bt_chg==0) {
							if (AudioPlayerUtils.SDCardAvailable()) {
								showPlaylist();
								break;
							}
							Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
							break;
						}
						msg_ar_int[0] = 32;
						BroadcastMSG(4999760, msg_ar_int, true);
						break;
					}
					BroadcastMSG(8458658, null, true);
					break;
				}
				BroadcastMSG(10228130, null, true);
				break;
			}

		case 6:
			{
				// Same routing as tag 5, with the neighbouring command numbers and payload 33 on
				// the head-unit Bluetooth path.
				int source = CurrentSource.ordinal();
				ipodList: {
					discList: {
						btList: {
							otherList: switch (source) {
							case 15:
							case 19:
								break ipodList;
							case 30:
								BroadcastMSG(12259747, null, true);
								break action;
							case 28:
								break discList;
							case 22:
							case 26:
							case 31:
								break btList;
							case 45:
								break;
							default:
								switch (source) {
								case 10:
								case 67:
								case 68:
								case 14:
								case 18:
								case 42:
								case 43:
								case 44:
									BroadcastMSG(5706147, null, true);
									break action;
								default:
									switch (source) {
									case 11:
									case 69:
									case 70:
										break ipodList;
									default:
										switch (source) {
										case 49:
										case 51:
										case 53:
											BroadcastMSG(10293667, null, true);
											break action;
										default:
											switch (source) {
											case 71:
											case 60:
											case 66:
											case 64:
												break discList;
											case 4:
											case 6:
											case 5:
											case 7:
												break otherList;
											default:
												switch (source) {
												case 2:
												case 3:
												case 1:
													break otherList;
												case 24:
													break btList;
												default:
													break action;
												}
											}
										}
									}
								}
							}
							BroadcastMSG(1446434, null, true);
							break;
						}
						if(IsBluetootheadset  && Status.ext_bt_chg==0) {
							if (AudioPlayerUtils.SDCardAvailable()) {
								showCurrentPlaylist();
								break;
							}
							Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
							break;
						}
						msg_ar_int[0] = 33;
						BroadcastMSG(4999760, msg_ar_int, true);
						break;
					}
					BroadcastMSG(8458659, null, true);
					break;
				}
				BroadcastMSG(10228131, null, true);
				break;
			}

		case 7:
			{
				// Previous track. Ordinals 15, 16, 11, 12, 69, 70, 19 and 20 reach 10228113.
				// Ordinals 22, 24, 26 and 31 go to the local player or send 4999760 with 17.
				// Ordinals 45 and 1 to 7 reach 1446422. The remaining listed groups send their own
				// command, and any other ordinal sends nothing.
				int source = CurrentSource.ordinal();
				ipodPrev: {
					btPrev: {
						otherPrev: switch (source) {
						case 15:
						case 16:
							break ipodPrev;
						case 22:
						case 26:
						case 31:
							break btPrev;
						case 45:
							break;
						default:
							switch (source) {
							case 10:
							case 67:
							case 68:
							case 14:
							case 18:
							case 42:
							case 43:
							case 44:
								// The seek bar is cleared before the command is sent.
								clearSeekbar();
								BroadcastMSG(5706129, null, true);
								break action;
							default:
								switch (source) {
								case 11:
								case 69:
								case 70:
								case 12:
									break ipodPrev;
								default:
									switch (source) {
									case 19:
									case 20:
										break ipodPrev;
									case 49:
									case 51:
									case 53:
									case 48:
									case 50:
									case 52:
									case 55:
									case 57:
									case 59:
									case 54:
									case 56:
									case 58:
									case 72:
									case 73:
										BroadcastMSG(10293649, null, true);
										break action;
									case 30:
										BroadcastMSG(12259729, null, true);
										break action;
									case 28:
									case 29:
									case 71:
									case 60:
									case 66:
									case 64:
										BroadcastMSG(8458641, null, true);
										break action;
									case 4:
									case 5:
										break;
									case 6:
									case 7:
										break otherPrev;
									default:
										switch (source) {
										case 2:
										case 3:
										case 1:
											break;
										case 24:
											break btPrev;
										default:
											break action;
										}
										break;
									}
									BroadcastMSG(1446422, null, true);
									break action;
								}
							}
						}
						BroadcastMSG(1446422, null, true);
						break;
					}
					// Local previous. previousAudio acts only when MusicService is running. It
					// stops the visualizer and shows the backward icon on the play/pause image.
					if(IsBluetootheadset  && Status.ext_bt_chg==0)
					{
						previousAudio();
						break;
					}
					msg_ar_int[0] = 17;
					BroadcastMSG(4999760, msg_ar_int, true);
					break;
				}
				BroadcastMSG(10228113, null, true);
				break;
			}

		case 8:
			{
				// Next track. Same routing as previous, with the neighbouring command numbers and
				// payload 16 on the head-unit Bluetooth path.
				int source = CurrentSource.ordinal();
				ipodNext: {
					btNext: {
						otherNext: switch (source) {
						case 15:
						case 16:
							break ipodNext;
						case 22:
						case 26:
						case 31:
							break btNext;
						case 45:
							break;
						default:
							switch (source) {
							case 10:
							case 67:
							case 68:
							case 14:
							case 18:
							case 42:
							case 43:
							case 44:
								clearSeekbar();
								BroadcastMSG(5706128, null, true);
								break action;
							default:
								switch (source) {
								case 11:
								case 69:
								case 70:
								case 12:
									break ipodNext;
								default:
									switch (source) {
									case 19:
									case 20:
										break ipodNext;
									case 49:
									case 51:
									case 53:
									case 48:
									case 50:
									case 52:
									case 55:
									case 57:
									case 59:
									case 54:
									case 56:
									case 58:
									case 72:
									case 73:
										BroadcastMSG(10293648, null, true);
										break action;
									case 30:
										BroadcastMSG(12259728, null, true);
										break action;
									case 28:
									case 29:
									case 71:
									case 60:
									case 66:
									case 64:
										BroadcastMSG(8458640, null, true);
										break action;
									case 4:
									case 5:
										break;
									case 6:
									case 7:
										break otherNext;
									default:
										switch (source) {
										case 2:
										case 3:
										case 1:
											break;
										case 24:
											break btNext;
										default:
											break action;
										}
										break;
									}
									BroadcastMSG(1446421, null, true);
									break action;
								}
							}
						}
						BroadcastMSG(1446421, null, true);
						break;
					}
					if(IsBluetootheadset  && Status.ext_bt_chg==0)
					{
						nextAudio();
						break;
					}
					msg_ar_int[0] = 16;
					BroadcastMSG(4999760, msg_ar_int, true);
					break;
				}
				BroadcastMSG(10228112, null, true);
				break;
			}

		case 9:
			// Play/pause by source. Mass storage, head-unit/mode and Android browsing sources send
			// a pause command while playing, and otherwise a play command with slot 0 set to 1 for
			// front and BackUSB1 sources or 2 for BackUSB2 sources. Audio-only Android sources
			// always send the play command. Sources without transport send the mute command.
			// playing_status is not changed here.
			switch (CurrentSource) {
			case SRC_FrontUSB_MassStorage:
			case SRC_FrontUSB_MassStorage_Music:
			case SRC_FrontUSB_MassStorage_Video:
			case SRC_BackUSB1_MassStorage:
			case SRC_FrontUSB_SPECIAL:
			case SRC_BackUSB1_SPECIAL:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(5706114, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 1;
					BroadcastMSG(5706112, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_BackUSB2_MassStorage:
			case SRC_BackUSB2_SPECIAL:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(5706114, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 2;
					BroadcastMSG(5706112, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_FrontUSB_iPodHeadUnit:
			case SRC_FrontUSB_iPodMode_Music:
			case SRC_FrontUSB_iPodMode_Video:
			case SRC_FrontUSB_iPodMode:
			case SRC_BackUSB1_iPodHeadUnit:
			case SRC_BackUSB1_iPodMode:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10228098, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 1;
					BroadcastMSG(10228096, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_BackUSB2_iPodHeadUnit:
			case SRC_BackUSB2_iPodMode:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10228098, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 2;
					BroadcastMSG(10228096, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_FrontUSB_ANDROID_BROWSING:
			case SRC_BackUSB1_ANDROID_BROWSING:
			case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
			case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
			case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10293634, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 1;
					BroadcastMSG(10293632, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_BackUSB2_ANDROID_BROWSING:
			case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10293634, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 2;
					BroadcastMSG(10293632, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
			case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
			case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
			case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
			case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
				msg_ar_int[0] = 1;
				BroadcastMSG(10293632, msg_ar_int, true);
				action_name[1] = 103;
				break;
			case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
			case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
				msg_ar_int[0] = 2;
				BroadcastMSG(10293632, msg_ar_int, true);
				action_name[1] = 103;
				break;
			case SRC_SD:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(12259714, null, true);
					action_name[1] = 102;
				} else {
					BroadcastMSG(12259712, null, true);
					action_name[1] = 101;
				}
				break;
			case SRC_CDAUDIO:
			case SRC_CDDATA:
			case SRC_CDAUDIO_MM:
			case SRC_CDDATA_MUSIC:
			case SRC_VCD:
			case SRC_DVD:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(8458626, null, true);
					action_name[1] = 102;
				} else {
					BroadcastMSG(8458624, null, true);
					action_name[1] = 101;
				}
				break;
			case SRC_TunerAM:
			case SRC_TunerHDAM:
			case SRC_TunerFM:
			case SRC_TunerHDFM:
			case SRC_AuxIn:
			case SRC_TunerDAB:
			case SRC_TunerSW1:
			case SRC_TunerSW2:
			case SRC_TunerFMLO:
			case SRC_JBus_HDAM:
			case SRC_JBus_HDFM:
			case SRC_JBus_XM:
			case SRC_JBus_SAT:
			case SRC_JBus_SIRIUS:
			case SRC_JBus_CDCHANGER:
			case SRC_JBus_EXTIN:
			case SRC_SXM:
			case SRC_PANDORA:
			case SRC_IHEARTRADIO:
			case SRC_UNKNOWN:
			case SRC_StandBy:
			case SRC_APPSRC:
			case SRC_ADS:
			case SRC_AVSrc:
			case SRC_HDMI_MHL:
			case SRC_HDMI_Mirror:
			case SRC_WebLink:
			case SRC_AuxIn_MM:
				action_name[1] = 100;
				// Mute toggle: payload 0 while muted and 1 while not.
				if (mute_status == Constants.Mute.MUTEON) {
					msg_ar_int[0] = 0;
					BroadcastMSG(5247235, msg_ar_int, true);
				}else if (mute_status == Constants.Mute.MUTEOFF) {
					msg_ar_int[0] = 1;
					BroadcastMSG(5247235, msg_ar_int, true);
				}
				break;
			case SRC_FrontUSB_BT_A2DP:
			case SRC_BackUSB1_BT_A2DP:
			case SRC_BackUSB2_BT_A2DP:
			case SRC_BT:
				// Local player. Pauses if the service reports playing, otherwise plays. A
				// RemoteException records the play result code.
				if(IsBluetootheadset  && Status.ext_bt_chg==0) {
					try {
						
						if (mMusicService.isMusicPlaying()) {
							pauseAudio();

								action_name[1] = 102;
		
						} else {
							playAudio();
							action_name[1] = 101;
						}

					} catch (RemoteException e) {
						action_name[1] = 101;
						e.printStackTrace();
					}
					
					
				}else{
					
					// Head-unit Bluetooth. Payload is 1 while playing and 0 when paused or
					// unknown; unknown reports result code 103.
					if (playing_status == Constants.Playing.PLAY) {
						msg_ar_int[0] = 1;
						action_name[1] = 102;
						BroadcastMSG(4999760, msg_ar_int, true);
					}else if (playing_status == Constants.Playing.PAUSE) {
						msg_ar_int[0] = 0;
						action_name[1] = 101;
						BroadcastMSG(4999760, msg_ar_int, true);
					}else if (playing_status == Constants.Playing.UNKNOWN) {
						msg_ar_int[0] = 0;
						action_name[1] = 103;
						BroadcastMSG(4999760, msg_ar_int, true);
					}
					
				}
				
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		
		
		// action id and its resulting state for the popup window
		action_name[0] = tag;
		
		Intent intent = new Intent(JK_RemoteControl.this, PopWindowActivity.class);
		intent.putExtra("action", action_name);
	}

    /**
     * Fires 1000 ms after a press that has not moved far. Its run only ends the hold timer.
     */
    private class TouchVibrate extends java.util.TimerTask {
        @Override
        public void run() {
            cancelVibrateTimer();
        }
    }

    /**
     * Builds the retained state map returned from onRetainNonConfigurationInstance. Receivers are
     * unregistered first because the new instance registers its own in onCreate. "Current
     * Orientation" is always true, which is how onCreate tells a recreated instance from a fresh
     * launch. The source list is stored as JSON through Gson; the mood layout and the FBIF objects
     * are stored as live references.
     */
    private Object SaveData() {

        if (mUIReceiver != null) {
            this.unregisterReceiver(mUIReceiver);
            mUIReceiver = null;
        }

        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mRecvMP != null) {
            this.unregisterReceiver(mRecvMP);
            mRecvMP = null;
        }

        HashMap<String, Object> hashmap = new HashMap<String, Object>();

        hashmap.put("Safety Agreement", SafetyAgreementAccepted);
        hashmap.put("Loading UI Display", UILoading_status);
        hashmap.put("OpenLink", CurrentOP);
        hashmap.put("STATUS_A2DP", CurrentA2DP);
        hashmap.put("Hansfree", CurrentHF);
        hashmap.put("Bluetooth", CurrentBT);
        hashmap.put("Repeat", CurrentRepeat);
        hashmap.put("Shuffle", CurrentShuffle);
        hashmap.put("Song Title", str_SongTitle);
        hashmap.put("Artist", str_Artist);
        hashmap.put("Albumn", str_Albumn);
        hashmap.put("Current ScollView Index", CurrentViewFlipperIndex);
        hashmap.put("Current Orientation", true);
        hashmap.put("Frequency", str_FrequencyNum);
        hashmap.put("Station Name", str_Station);
        hashmap.put("Timer", CurrentRadioTimer);
        hashmap.put("TP", CurrentTP);
        hashmap.put("Stereo Mono", CurrentStereoMono);
        hashmap.put("Pre EQ", CurrentPreEq);
        hashmap.put("General Status", str_GeneralStatus);
        hashmap.put("BT Request Status", bluetooth_request);
        hashmap.put("Front exists", front_exist);
        int[] currentSourceInfo = new int[2];
        currentSourceInfo[0] = CurrentSource.getSrcId();
        hashmap.put("Current Source", currentSourceInfo);

        Gson m_gson = new Gson();
        String m_strlist = m_gson.toJson(AvailableSourceList);
        hashmap.put("Source List", m_strlist);
        hashmap.put("Tuner List", TunerList);
        hashmap.put("Open Dialog", Status_Dialog_Open);
        hashmap.put("Playing Song", playing_status);
        hashmap.put("Mute Volume", mute_status);
        hashmap.put("Reconnection Show", bReconnectionShow);
        hashmap.put("No Media", bNoMedia);
        hashmap.put("HD Radio Music View",bHDRadioMusicView);
        hashmap.put("Screen Rotation", bRotation);
        hashmap.put("Media Reading", bMediaReading);
        hashmap.put("MOODLAYOUT", _ml_mood);
        // Recomputes the dialog flag from _dialog and stores the same value in the field: true
        // only if the dialog exists and is showing.
        hashmap.put("SOURCELIST DIALOG", _b_sourcelist_dialog_shown = (_dialog == null || _dialog.isShowing() == false) ? false : true);
        hashmap.put("FBIFConnection", FBIFConnection);
        hashmap.put("FBIFBoundService", FBIFboundservice);
        hashmap.put("FBIF Service",isFBIFBound);

        return hashmap;
    }

    /**
     * Turns raw touches into gestures. A press on the mood cursor starts cursor mode, in which
     * events go to the cursor view. Other presses feed gesturectl[0], and a second finger feeds
     * gesturectl[1]. A one-finger release ends in GR_ACTION or nothing; a two-finger release can
     * only open the volume popup. Every event resets SensorPrevState.
     */
    public void TouchScreen(MotionEvent event) {

        int action = event.getAction();
        SensorPrevState = 0;

        // ACTION_MASK strips the pointer index bits so pointer down and up events match their
        // cases.
        int actionNoMask = action & MotionEvent.ACTION_MASK;
        switch (actionNoMask) {
            case MotionEvent.ACTION_DOWN:
                if (_ml_mood.getVisibility() == View.VISIBLE) {
                    // Cursor press. With storage available, it cancels mood play, stops the
                    // visualizer, shows the default cover and forwards the event. Without storage
                    // it shows a toast, and later events are not forwarded.
                    if (_ml_mood.isCursorTouched(event.getX(0), event.getY(0))) {
                        isCursorTouch = true;
                        gestures.setCandraw(false);
                        if (AudioPlayerUtils.SDCardAvailable()) {
                            sendBC2MPSERV_CancelMoodPlay();
                            isSDAvailable = true;
                            VisualizerUpdate(false);
                            update_MediaBitmap(true);
                            _cv_mood.dispatchTouchEvent(event);
                        } else {
                            isSDAvailable = false;

                            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else{
                        // Gesture start. The time and x of the first finger are kept, the
                        // recognizer starts, and a 1000 ms hold timer replaces any old one.
                        timestart = System.currentTimeMillis();

                        touchX = event.getX(0);

                        gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                        gesturectl[0].Gesture_MovementDataSwap();

                        cancelVibrateTimer();
                        touchVibrateTimer = new Timer();
                        touchVibrateTimer.schedule(new TouchVibrate(), 1000);
                    }
                } else {
                    timestart = System.currentTimeMillis();

                    touchX = event.getX(0);

                    gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                    gesturectl[0].Gesture_MovementDataSwap();

                    cancelVibrateTimer();
                    touchVibrateTimer = new Timer();
                    touchVibrateTimer.schedule(new TouchVibrate(), 1000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCursorTouch){
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                    return;
                }

                // With two fingers, both recognizers are fed. With one finger, moving 40 px or
                // more from the start cancels the hold timer.
                if (event.getPointerCount() == 2) {
                    gesturectl[1].Gesture_FingerMove(event.getX(1), event.getY(1));
                    gesturectl[1].FDFunc(event.getX(1), event.getY(1), true);
                    gesturectl[1].Gesture_MovementDataSwap();

                    gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                    gesturectl[0].Gesture_MovementDataSwap();
                } else {
                    //check for distance
                    if (gesturectl[0].GetStartEndDis(event.getX(0), event.getY(0)) >= 40) {
                        cancelVibrateTimer();
                    }

                    gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                    gesturectl[0].Gesture_MovementDataSwap();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Single-finger release outside cursor mode.
                if ((!isMultiTouch) && (!isCursorTouch)) {

                    cancelVibrateTimer();

                    float x = event.getX(0);
                    float y = event.getY(0);
                    boolean ACT_FLAG;

                    ACT_FLAG = false;

                    gesturectl[0].Gesture_FingerUp(x, y);

                    timeend = System.currentTimeMillis();
                    // Tap test. Under 500 ms, under 40 px from the start and passing
                    // checkRangepoints with 40 sends tag 9. A hold of 1000 ms or more that stays
                    // within those bounds does nothing. Example: 300 ms and 10 px gives tag 9,
                    // 1200 ms and 10 px gives nothing, and 700 ms falls through to recognition.
                    if (timeend - timestart < 500) {
                        if ((gesturectl[0].GetStartEndDis(x, y) < 40)
                                && (gesturectl[0].checkRangepoints(x, y, 40))) {
                            GR_ACTION(9);
                            break;
                        }
                    } else if (timeend - timestart >= 1000) {
                        if ((gesturectl[0].GetStartEndDis(x, y) < 40)
                                && (gesturectl[0].checkRangepoints(x, y, 40))) {
                            break;
                        }
                    }
                    // A release with no recorded direction counts as a tap. It sends tag 9 only if
                    // the press lasted less than 1000 ms.
                    if (gesturectl[0].get_ndir_no() == 0) {
                        ACT_FLAG = true;
                    } else {
                        gesturectl[0].Gesture_FingerUp(x, y);
                        gesturectl[0].FDFunc(x, y, true);
                        gesturectl[0].Curve_Analysis();

                        // Direction 14 gets an extra orientation check against the screen bounds.
                        if (gesturectl[0].get_matching_direction() == 14) {
                            gesturectl[0].check_curve_orientation1(top, left, bottom, right);
                        }

                        // an unmatched gesture does nothing; an unknown direction counts as a tap
                        if (gesturectl[0].Gesture_Matching() == 1) {
                            // Direction to tag: 13 is 1, 12 is 2, 11 is 3, 10 is 4, 2 is 6, 6 is
                            // 5, 4 is 7 and 0 is 8. Other directions count as a tap. On
                            // SRC_TunerHDFM and SRC_TunerHDAM, directions 11 and 10 instead toggle
                            // between the tuner pane and the track pane.
                            switch (gesturectl[0].get_matching_direction()) {
                                case 13:
                                    GR_ACTION(1);
                                    break;
                                case 12:
                                    GR_ACTION(2);
                                    break;
                                case 11:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {

                                        {
                                            RelativeLayout hdview_others = (RelativeLayout) findViewById(R.id.source_view_other);
                                            RelativeLayout hdview_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
                                            if (hdview_tuner.getVisibility() == View.VISIBLE) {

                                                HD_SwitchView_Normal_To_Others();

                                            } else if (hdview_others.getVisibility() == View.VISIBLE) {
                                                HD_SwitchView_Others_To_Normal();
                                            }
                                        }
                                    } else {
                                        GR_ACTION(3);
                                    }
                                    break;
                                case 10:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {

                                        {
                                            RelativeLayout hdview_others = (RelativeLayout) findViewById(R.id.source_view_other);
                                            RelativeLayout hdview_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
                                            if (hdview_tuner.getVisibility() == View.VISIBLE) {

                                                HD_SwitchView_Normal_To_Others();

                                            } else if (hdview_others.getVisibility() == View.VISIBLE) {
                                                HD_SwitchView_Others_To_Normal();
                                            }
                                        }

                                    } else {
                                        GR_ACTION(4);
                                    }
                                    break;
                                case 2:
                                    GR_ACTION(6);
                                    break;
                                case 6:
                                    GR_ACTION(5);
                                    break;
                                case 4:
                                    GR_ACTION(7);
                                    break;
                                case 0:
                                    GR_ACTION(8);
                                    break;
                                default:
                                    ACT_FLAG = true;
                                    break;
                            }
                        }
                    }
                    if (ACT_FLAG) {
                        if (timeend - timestart < 1000) {
                            GR_ACTION(9);
                        }
                    }
                } else if ((!isMultiTouch) && (isCursorTouch)) {
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                }

                // Every release ends multi-touch and cursor mode and lets the gesture view draw
                // again.
                isMultiTouch = false;
                isCursorTouch = false;
                gestures.setCandraw(true);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isCursorTouch) {
                    cancelVibrateTimer();
                    isMultiTouch = true;
                    // If the second pointer's x equals the stored first x, the first recognizer
                    // restarts from pointer 0.
                    if (event.getX(1) == touchX) {
                        gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                        gesturectl[0].Gesture_MovementDataSwap();
                    }

                    gesturectl[1].Gesture_FingerDown(event.getX(1), event.getY(1));
                    gesturectl[1].FDFunc(event.getX(1), event.getY(1), false);
                    gesturectl[1].Gesture_MovementDataSwap();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:

                // Two-finger release. Each finger is first tested for a tap (under 500 ms and
                // under 40 px). Two taps do nothing.
                if (isMultiTouch) {
                    if (isCursorTouch){
                        return;
                    }

                    cancelVibrateTimer();

                    float x[] = {
                            event.getX(0), event.getX(1)
                    };
                    float y[] = {
                            event.getY(0), event.getY(1)
                    };

                    float dis[] = {
                            0, 0
                    };

                    int exitAnalysis[] = {
                            0, 0
                    };

                    boolean isAction[] = {
                            false, false
                    };

                    timeend = System.currentTimeMillis();

                    // check for tap mode
                    for (int i = 0; i < 2; i++) {
                        gesturectl[i].Gesture_FingerUp(x[i], y[i]);

                        dis[i] = gesturectl[i].GetStartEndDis(x[i], y[i]);

                        if ((timeend - timestart < 500)
                                && (dis[i] < 40)
                                && (gesturectl[i].checkRangepoints(x[i], y[i], 40))) {
                            isAction[i] = true;
                            exitAnalysis[i] = 255;
                            continue;
                        }
                        if (gesturectl[i].get_ndir_no() == 0) {
                            exitAnalysis[i] = 255;
                        } else {
                            gesturectl[i].Gesture_FingerUp(x[i], y[i]);
                            gesturectl[i].FDFunc(x[i], y[i], true);
                            gesturectl[i].Curve_Analysis();

                            if (gesturectl[i].get_matching_direction() == 14) {
                                gesturectl[i].check_curve_orientation1(top, left, bottom, right);
                            }

                        }
                    }

                    if ((isAction[0] == true)
                            && (isAction[1] == true)) {
                        break;
                    }

                    // Only when neither finger was a tap or directionless. The same direction on
                    // both fingers opens the volume popup for 2 or 6, and nothing else. Different
                    // directions count only if neither is 0 or 4; then a 2 on either finger is
                    // checked before a 6.
                    if ((exitAnalysis[0] != 255)
                            && (exitAnalysis[1] != 255)) {
                        // matching check
                        if (gesturectl[0].Gesture_Matching() == 1
                                && gesturectl[1].Gesture_Matching() == 1) {
                            if ((gesturectl[0].get_matching_direction()) == (gesturectl[1]
                                    .get_matching_direction())) {
                                switch (gesturectl[0].get_matching_direction()) {
                                    case 2:
                                        volumeDown();
                                        break;
                                    case 6:
                                        volumeUp();
                                        break;
                                    case 0:
                                    case 4:
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                        break;
                                    default:
                                        exitAnalysis[0] = 255;
                                        exitAnalysis[1] = 255;
                                        break;

                                }

                            } else {
                                if ((gesturectl[0].get_matching_direction() != 0)
                                        && (gesturectl[1].get_matching_direction() != 0)
                                        && (gesturectl[0].get_matching_direction() != 4)
                                        && (gesturectl[1].get_matching_direction() != 4)) {
                                    if ((gesturectl[0].get_matching_direction() == 2)
                                            || (gesturectl[1].get_matching_direction() == 2)) {
                                        volumeDown();
                                    } else if ((gesturectl[0].get_matching_direction() == 6)
                                            || (gesturectl[1].get_matching_direction() == 6)) {
                                        volumeUp();
                                    }
                                }

                            }

                        }
                    }

                }
                break;
        }
    }

    /**
     * Both volume gestures open the same popup, and the direction is not passed on.
     */
    private void volumeDown() {
        startVolControl();
    }

    private void volumeUp() {
        startVolControl();
    }

    /**
     * Closes the pop-up window and any general status screen by broadcast, then opens a new
     * general status screen with the source id, status text and timer settings.
     */
    private void startGeneralStatusIntent(Constants.SRC_TYPE CurrentSource, String GeneralStatus, boolean StartTimer,
                                          int TimeOut) {
        stopPopWindow();
        stopGeneralStatusIntent();
        Intent intent = new Intent(this, GeneralStatusActivity.class);
        intent.putExtra("GeneralStatus", GeneralStatus);
        intent.putExtra("CurrentSource", CurrentSource.getSrcId());
        intent.putExtra("StartTimer", StartTimer);
        intent.putExtra("TimeOut", TimeOut);
        startActivity(intent);
    }

    private void stopGeneralStatusIntent() {
        Intent intent = new Intent();
        intent.setAction("action.StopGeneralStatus");
        _context.sendBroadcast(intent);
    }

    private void stopPopWindow() {
        Intent intent = new Intent();
        intent.setAction("StopIntent");
        _context.sendBroadcast(intent);

    }

    /**
     * The hour is unpadded and the minute is padded to two digits: 9:05 shows "9:05" and 14:30
     * shows "14:30". Time.hour runs from 0 to 23.
     */
    private void initClockInfo() {
        String strDate_punc = ":";
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int min = t.minute;
        if (min < 10) {
            strDate_punc = ":0";
        } else {
            strDate_punc = ":";
        }

        _tv_system_time.setText(hour + strDate_punc + min);
    }

    /**
     * Only builds the runnable; nothing runs until it is posted. Each run redraws the clock and
     * reposts itself every 30 s, so the shown minute can lag by up to 30 s. If no Handler exists
     * yet, one is created on the first run, bound to the looper of the thread that runs it.
     */
    private void initClockUpdate() {
        _r = new Runnable() {
            @Override
            public void run() {
                initClockInfo();
                if (_handler == null) {
                    _handler = new Handler();
                }
                _handler.postDelayed(this, 30000L);
            }
        };
    }

    /**
     * With no SIM (absent or unknown state), only the no-SIM icon shows. Otherwise only the signal
     * icon shows. The airplane icon is hidden either way.
     */
    private void initSignalStatus() {
        if (_iSimStatus == TelephonyManager.SIM_STATE_ABSENT
                || _iSimStatus == TelephonyManager.SIM_STATE_UNKNOWN) {
            _iv_mp_signal.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.GONE);
            _iv_mp_nosim.setVisibility(View.VISIBLE);
        } else {
            _iv_mp_nosim.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.GONE);
            _iv_mp_signal.setVisibility(View.VISIBLE);
        }
    }

    // mode: 32 = repeat off, 33 = repeat one, 34 = repeat folder, 35 = repeat all
    private void VOICE_RepeatCtrl(int mode) {

        // Voice repeat by ordinal. Each branch sends only when the requested mode differs from
        // CurrentRepeat, so repeating the same voice command sends nothing. Modes a group does not
        // list are ignored.
        switch (CurrentSource.ordinal()) {
            case 11:
            case 15:
            case 19:
            case 69:
            case 70:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10228151, msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10228151, msg_ar_int, true);
                        }
                        break;
                    case 35:
                        if (CurrentRepeat != Constants.Repeat.ALL) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10228151, msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 22:
            case 24:
            case 26:
            case 31:
                // Local player. The field changes here, and the icon update and flag push run on
                // the main thread through uiHandler messages 2, 3 and 4.
                if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) && (Status.ext_bt_chg == 0)) {
                    switch (mode) {
                        case 32:
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                CurrentRepeat = Constants.Repeat.OFF;
                                uiHandler.sendEmptyMessage(2);
                            }
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                CurrentRepeat = Constants.Repeat.ONE;
                                uiHandler.sendEmptyMessage(3);
                            }
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                CurrentRepeat = Constants.Repeat.ALL;
                                uiHandler.sendEmptyMessage(4);
                            }
                            break;
                    }
                } else {
                    // Head-unit Bluetooth. Slot 0 ends as 1 for off, 2 for one and 3 for all, with
                    // command 4999774. Slot 1 keeps its earlier value.
                    msg_ar_int[0] = 2;
                    switch (mode) {
                        case 32:
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                msg_ar_int[0] = 1;
                                BroadcastMSG(4999774, msg_ar_int,
                                        true);
                            }
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                msg_ar_int[0] = 3;
                                BroadcastMSG(4999774, msg_ar_int,
                                        true);
                            }
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                msg_ar_int[0] = 2;
                                BroadcastMSG(4999774, msg_ar_int,
                                        true);
                            }
                            break;
                    }
                }
                break;
            case 10:
            case 14:
            case 18:
            case 67:
            case 68:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 42:
            case 43:
            case 44:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 49:
            case 51:
            case 53:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10293687,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293687,
                                    msg_ar_int, true);
                        }
                        break;
                    case 35:
                        if (CurrentRepeat != Constants.Repeat.ALL) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293687,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 30:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(12259767,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(12259767,
                                    msg_ar_int, true);
                        }
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(12259767,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 28:
            case 60:
            case 64:
            case 66:
            case 71:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 29:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
        }
    }

    // mode: 48 = shuffle off, 49 = shuffle folder, 50 = shuffle all
    private void VOICE_ShuffleCtrl(int mode) {
        // Voice shuffle by ordinal. Sends only when the requested mode differs from
        // CurrentShuffle.
        switch (CurrentSource.ordinal()) {
            case 11:
            case 15:
            case 19:
            case 69:
            case 70:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10228152, msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10228152, msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10228152, msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 22:
            case 24:
            case 26:
            case 31:
                // Local player. Modes 49 and 50 both mean on. Messages 5 and 6 update the icon and
                // push the flags.
                if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) && (Status.ext_bt_chg == 0)) {
                    switch (mode) {
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                CurrentShuffle = Constants.Shuffle.OFF;
                                uiHandler.sendEmptyMessage(5);
                            }
                            break;
                        case 49:
                        case 50:
                            if (CurrentShuffle != Constants.Shuffle.ON) {
                                CurrentShuffle = Constants.Shuffle.ON;
                                uiHandler.sendEmptyMessage(6);
                            }
                            break;
                    }
                } else {
                    // Head-unit Bluetooth. Slot 0 is 3, and slot 1 is 1 for off or 2 for folder
                    // and all.
                    msg_ar_int[0] = 3;
                    switch (mode) {
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                msg_ar_int[1] = 1;
                                BroadcastMSG(4999774,
                                        msg_ar_int, true);
                            }
                            break;
                        case 49:
                        case 50:
                            if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                                msg_ar_int[1] = 2;
                                BroadcastMSG(4999774,
                                        msg_ar_int, true);
                            }
                            break;
                    }
                }
                break;
            case 10:
            case 14:
            case 18:
            case 42:
            case 43:
            case 44:
            case 67:
            case 68:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706168,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706168,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706168,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 49:
            case 51:
            case 53:
                // This group sends 2 for folder and 1 for all, the reverse of the other groups.
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10293688,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293688,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293688,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 30:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(12259768,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(12259768,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(12259768,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 28:
            case 60:
            case 64:
            case 66:
            case 71:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 29:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                    // Unlike the other head-unit branches, this one sets CurrentShuffle before
                    // sending.
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            CurrentShuffle = Constants.Shuffle.ON;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Voice preset. On SRC_TunerFM, SRC_TunerAM or their HD versions, modes 64 to 69 select
     * presets 1 to 6 with command 1446432, and other modes do nothing. On any other source, a
     * background thread switches to a tuner first and then retries.
     */
    private void VOICE_PresetCtrl(final int mode) {
        switch (CurrentSource) {
            case SRC_TunerFM:
            case SRC_TunerAM:
            case SRC_TunerHDFM:
            case SRC_TunerHDAM:
                switch (mode) {
                    case 64:
                        BroadcastMSG(1446432, new int[]{1}, true);
                        break;
                    case 65:
                        BroadcastMSG(1446432, new int[]{2}, true);
                        break;
                    case 66:
                        BroadcastMSG(1446432, new int[]{3}, true);
                        break;
                    case 67:
                        BroadcastMSG(1446432, new int[]{4}, true);
                        break;
                    case 68:
                        BroadcastMSG(1446432, new int[]{5}, true);
                        break;
                    case 69:
                        BroadcastMSG(1446432, new int[]{6}, true);
                        break;
                }
                break;
            default:
                // Switch to an enabled tuner source first, then retry the preset
                new Thread() {
                    public void run() {
                        // The "Voice PRESET" preference is a string parsed as an int. 0 picks FM
                        // or HD FM, 1 picks AM or HD AM, and anything else stops. A non-numeric
                        // value throws NumberFormatException inside this thread.
                        switch (Integer.valueOf((PreferenceManager
                                .getDefaultSharedPreferences(_context)
                                .getString("Voice PRESET", "0")))) {
                            case 0:
                                // The first enabled match among the first TotalAvailableSourceList
                                // entries gets a source change, and the loop stops. The byte pairs
                                // are the same pairs changeSource sends for these tuners.
                                for (int k = 0; k < TotalAvailableSourceList; k++) {
                                    if (AvailableSourceList[k].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                        if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerFM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 2;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        } else if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 4;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                for (int k = 0; k < TotalAvailableSourceList; k++) {
                                    if (AvailableSourceList[k].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                        if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerAM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 1;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        } else if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 3;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                return;
                        }
                        try {
                            // After 500 ms the method runs again. It sends the preset once
                            // CurrentSource is one of the four tuners; otherwise it starts another
                            // thread and repeats.
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        VOICE_PresetCtrl(mode);
                    }
                }.start();
                break;
        }
    }

    /**
     * Shows the three track texts only when all three are hidden.
     */
    private void enableMarquee() {
        if (tv_song_other.getVisibility() != View.VISIBLE &&
                tv_artist_other.getVisibility() != View.VISIBLE
                &&
                tv_album_other.getVisibility() != View.VISIBLE) {
            tv_song_other.setVisibility(View.VISIBLE);
            tv_artist_other.setVisibility(View.VISIBLE);
            tv_album_other.setVisibility(View.VISIBLE);
        }
    }

    private void disableMarquee() {
        tv_song_other.setVisibility(View.INVISIBLE);
        tv_artist_other.setVisibility(View.INVISIBLE);
        tv_album_other.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads a list into the music service only when storage is available, and shows a toast on
     * failure. The first five arguments go to loadPlayQueue in order with true as the last
     * argument. The two boolean parameters are not passed on.
     */
    private void playAudio(int pSortType, int pIndexIn, int pArtistId, int pAlbumId, int pListType,
                           boolean pRepeatStatus, boolean pShuffleStatus) {
        if (AudioPlayerUtils.SDCardAvailable()) {
            try {
                if (mMusicService != null) {
                    mMusicService.loadPlayQueue(pSortType, pIndexIn, pArtistId, pAlbumId,
                            pListType, true);
                } else {
                    Toast.makeText(JK_RemoteControl.this, "Fail to load list 1", Toast.LENGTH_SHORT).show();
                }
            } catch (RemoteException e) {
                Toast.makeText(JK_RemoteControl.this, "Fail to load list 2", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(JK_RemoteControl.this, "SD Card not available", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Runs on the Timer thread 600 ms after playMood. It loads the mood list and ends its own
	 * timer.
	 */
	private class MoodPlay extends TimerTask {
		@Override
		public void run() {
			playAudio(0, -1, -1, -1, 14, true, true);
			moodTimer.cancel();
			moodTimer.purge();
			moodTimer = null;
		}
	}
	
	/**
	 * Ends the 10 s timer that playMood starts, and clears the field.
	 */
	class MoodSelected extends TimerTask {
		@Override
		public void run() {
			moodSNSTimer.cancel();
			moodSNSTimer.purge();
			moodSNSTimer = null;
		}
	}
	/**
	 * Transport requests for the local music service go out as broadcast actions rather than
	 * through the service binding.
	 */
	private void playAudio() {
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY");
        sendBroadcast(i);
    }
    
    private void pauseAudio() {
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE");
        sendBroadcast(i);
    }
    
    private void suspendAudio() {
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SUSPEND");
        sendBroadcast(i);
    }
    
    private void resumeAudio() {
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.RESUME");
        sendBroadcast(i);
    }
    
    private void stopAudio() {
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.STOP");
        sendBroadcast(i);
    }
    
    /**
     * Acts only when MusicService is running. It stops the visualizer, asks for a skip and shows
     * the forward icon on the play/pause image.
     */
    private void nextAudio() {
    	if (ServiceUtils.isStartedService(this, MusicService.class)) {
    		VisualizerUpdate(false);
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP");
        sendBroadcast(i);
        clearBitmapInfo(0);
    	}
    }
    
    private void previousAudio() {
    	if (ServiceUtils.isStartedService(this, MusicService.class)) {
    		VisualizerUpdate(false);
        Intent i = new Intent();
        i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND");
        sendBroadcast(i);
        clearBitmapInfo(1);
    	}
    }
    
    /**
     * 0 shows the forward icon and 1 the backward icon. The default cover is shown once while
     * isBitmapClearable is set, and the flag is then cleared.
     */
    private void clearBitmapInfo(int which) {
    	if(iv_PlayPause != null) {
    		if(which == 0) {
    	        iv_PlayPause.setImageResource(R.drawable.st_forward);
    	        
        	}else if(which == 1) {
        		iv_PlayPause.setImageResource(R.drawable.st_backward);
        	}
    	}
        
    	if(isBitmapClearable) {
    		isBitmapClearable = false;
    		update_MediaBitmap(true);
    	}
    }
    
	/**
	 * Level 100 shows the static full image and stops the animation. Lower levels pick an animated
	 * background in 20-point steps: 65 gives the 60 animation and 15 gives the 10 animation. For
	 * those levels the previous animation is stopped and the new background started.
	 */
	private void startBatteryAnim() {
		if (_iBatteryLevel == 100) {
			if (_anim != null)
				_anim.stop();

			_iv_mp_battery.setImageResource(R.drawable.battery_100);

		} else if (_iBatteryLevel >= 80 && _iBatteryLevel < 100) {
			_iv_mp_battery.setBackgroundResource(R.anim.anim_battery_80);
		} else if (_iBatteryLevel >= 60 && _iBatteryLevel < 80) {
			_iv_mp_battery.setBackgroundResource(R.anim.anim_battery_60);
		} else if (_iBatteryLevel >= 40 && _iBatteryLevel < 60) {
			_iv_mp_battery.setBackgroundResource(R.anim.anim_battery_40);
		} else if (_iBatteryLevel >= 20 && _iBatteryLevel < 40) {
			_iv_mp_battery.setBackgroundResource(R.anim.anim_battery_20);
		} else if (_iBatteryLevel < 20) {
			_iv_mp_battery.setBackgroundResource(R.anim.anim_battery_10);
		}

		if (_iBatteryLevel != 100) {
			if (_anim != null)
				_anim.stop();

			_anim = (AnimationDrawable) _iv_mp_battery.getBackground();
			_anim.start();
		}
	}

	/**
	 * Stores the repeat and shuffle names under "key_repeat" and "key_shuffle", which
	 * updateMusicMetaData reads, then tells the service through UPDATE_FLAG.
	 */
	private void sendBC2MPSERV() {
		SharedPreferences.Editor editor = getSharedPreferences(
				"JK_Music_Player", 0).edit();
		editor.putString("key_repeat", CurrentRepeat.name());
		editor.putString("key_shuffle", CurrentShuffle.name());
		editor.apply();

		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_FLAG");
		i.putExtra(
				"com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_REPEAT",
				CurrentRepeat.name());
		i.putExtra("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_SHUFFLE",CurrentShuffle.name());
		sendBroadcast(i);
	}

	private void sendBC2MPSERV_CancelMoodPlay() {
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.CANCELMOOD");
		sendBroadcast(i);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		// Dialog 100 is the volume display. The bar runs from 0 to 35, and the text shows the
		// value from the bundle's "volume" entry.
		if (id == 100) {
			View layout = getLayoutInflater().inflate(R.layout.volume,
					(ViewGroup) findViewById(R.id.dialog));
			ProgressBar pb_volume = (ProgressBar) layout
					.findViewById(R.id.pb_volume);
			final TextView tv_current_volume = (TextView) layout
					.findViewById(R.id.tv_volume_level);

			int current_volume = bundle.getInt("volume");
			pb_volume.setMax(35);
			pb_volume.setProgress(current_volume);
			tv_current_volume.setText(String.valueOf(current_volume));

			AlertDialog.Builder alert = new AlertDialog.Builder(_context);
			alert.setView(layout);
			_dlg_volume = alert.create();

			return _dlg_volume;
		}

		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		// Each update cancels a pending dismiss while the dialog is showing, redraws the level and
		// dismisses the dialog 1000 ms later, so a burst of updates keeps it on screen. Example:
		// level 20 shows the bar at 20 of 35 and the text "20".
		if (id == 100) {
			if (_dlg_volume != null && _dlg_volume.isShowing()) {
				if (_handler != null)
					_handler.removeCallbacks(_r_volume_dlg_dismiss);
			}

			ProgressBar pb_volume = (ProgressBar) dialog
					.findViewById(R.id.pb_volume);
			final TextView tv_current_volume = (TextView) dialog
					.findViewById(R.id.tv_volume_level);

			int current_volume = bundle.getInt("volume");

			pb_volume.setMax(35);
			pb_volume.setProgress(current_volume);
			tv_current_volume.setText(String.valueOf(current_volume));

			if (_handler != null)
				_handler.postDelayed(_r_volume_dlg_dismiss, 1000);
		}
	}

	/**
	 * Reads metadata for the file path, caches title, artist, album and track id, and refreshes
	 * the scrolling text.
	 */
	private void update_MediaInfos(String path) {
		_jk_Media_Infos = AudioPlayerUtils.getMediaInfos(_context, path,
				false);

		String str_media_title = _jk_Media_Infos.getTitle();
		String str_media_artist = _jk_Media_Infos.getArtist();
		String str_media_album = _jk_Media_Infos.getAlbum();
		int track_id = _jk_Media_Infos.getTrackID();

		_str_media_title = str_media_title;
		_str_media_artist = str_media_artist;
		_str_media_album = str_media_album;
		_track_id = track_id;

		loadScrollingText(_str_media_title, _str_media_artist, _str_media_album);

	}

	/**
	 * true shows the default cover at 200 by 200. false looks up album art through MediaStore by
	 * album and title; LIKE treats % and _ in those strings as wildcards. The thumbnail is 100 dp
	 * capped at 200 px: density 1.5 gives 150 and 3.0 gives 200. When no art is found, the default
	 * cover is used.
	 */
	private void update_MediaBitmap(boolean isSource) {
		if (isSource) {
			Bitmap bitmap = DecodeDrawable.getBitmap(_context.getResources(),
					R.drawable.ic_cover, 200, 200);

			if (_iv_cr_mp_artwork != null && bitmap != null)
				_iv_cr_mp_artwork.setImageDrawable(new BitmapDrawable(_context
						.getResources(), bitmap));
			if(_aasv_mood != null)
				_aasv_mood.setBitmap(bitmap);
			
		} else {

			if (_str_media_album != null && _str_media_title != null) {
				Cursor cursor = getContentResolver().query(
						Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { "DISTINCT album_id" },
						"IS_MUSIC==? AND album LIKE ? AND title LIKE ?",
						new String[] { "1",
								_str_media_album, _str_media_title }, null);

				if (cursor != null) {
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						long album_id = cursor.getLong(cursor
								.getColumnIndexOrThrow("album_id"));

						DisplayMetrics metrics = new DisplayMetrics();
						WindowManager mWM = (WindowManager) _context
								.getSystemService(Context.WINDOW_SERVICE);
						mWM.getDefaultDisplay().getMetrics(metrics);
						float density = metrics.density;
						int thumb_size = Math.min((int) (100 * density), 200);

						Bitmap bitmap = AlbumArtUtils.getAlbumArt(_context
								.getContentResolver(), album_id, thumb_size);

						if (bitmap == null) {
							bitmap = DecodeDrawable.getBitmap(_context
									.getResources(), R.drawable.ic_cover, 200,
									200);
						}

						if (_jk_Media_Infos != null)
							_jk_Media_Infos.setArtwork(new BitmapDrawable(
									_context.getResources(), bitmap));

						if (bitmap != null && _iv_cr_mp_artwork != null)
							_iv_cr_mp_artwork.setImageDrawable(new BitmapDrawable(
									_context.getResources(), bitmap));

						if(_aasv_mood != null)
							_aasv_mood.setBitmap(bitmap);
					}
					cursor.close();
				}

			}
		}
	}

	private void showCurrentPlaylist() {
		// Posts a runnable that opens the source-list dialog. _handler must not be null at this
		// point.
		_handler.post(_r_currentlist);
	}

	private void showPlaylist() {
		_handler.post(_r_list);

	}
	
    /**
     * Registers only when "Voice Sensor" is on and no listener is held. SensorRegTime starts the
     * 2000 ms grace period.
     */
    private void ProximitySensor_init() {
 	   SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
 	   boolean checkBoxPref = preferences.getBoolean
 	                           ("Voice Sensor", false);
 	   
        if (checkBoxPref && mSensorManager == null && mProximitySensor == null) {
           mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
           mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
           SensorRegTime = System.currentTimeMillis();
           mSensorManager.registerListener(ProximityListener, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
           SensorPrevState = 0;
        }
    }
    private void ProximitySensor_release() {
        // Clearing the fields lets ProximitySensor_init register again.
        if (mSensorManager != null && mProximitySensor != null) {
           mSensorManager.unregisterListener(ProximityListener);
           mSensorManager = null;
           mProximitySensor = null;
           SensorPrevState = 0;
        }
    }

	/**
	 * Moves to a Bluetooth source for the local player, only when the headset preference is on and
	 * ext_bt_chg is 0. If the current source is not Bluetooth, the first Bluetooth entry in
	 * AvailableSourceList becomes current, the screen follows through CheckSourceSelection, and a
	 * source change is sent. Then the service's loop and shuffle flags are copied, metadata is
	 * loaded when the service is ready, and playback starts if "A2DP_PLAYING" was stored.
	 */
	private void changetoA2DP() {
		_b = false;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
		boolean checkBoxPref = preferences.
				getBoolean("Preference_DefaultHeadset", true);

		_b_a2dp_playing = getSharedPreferences("JK_Music_Player", 0).getBoolean("A2DP_PLAYING", false);

		// Runs only when the default-headset preference (default true) is on and
		// Status.ext_bt_chg is 0.
		if (checkBoxPref && Status.ext_bt_chg == 0) {
			if (CurrentSource != SRC_TYPE.SRC_BT &&
					CurrentSource != SRC_TYPE.SRC_FrontUSB_BT_A2DP &&
					CurrentSource != SRC_TYPE.SRC_BackUSB1_BT_A2DP &&
					CurrentSource != SRC_TYPE.SRC_BackUSB2_BT_A2DP) {

				// Scans the full array length, so every slot must hold an object. The first
				// Bluetooth match wins.
				for (int idx = 0; idx < AvailableSourceList.length;  idx++){
					if (AvailableSourceList[idx].src_type == SRC_TYPE.SRC_BT ||
							AvailableSourceList[idx].src_type == SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
							AvailableSourceList[idx].src_type == SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
							AvailableSourceList[idx].src_type == SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
						SRC_TYPE PreviousSource = CurrentSource;
						CurrentSource = AvailableSourceList[idx].src_type;
						CheckSourceSelection(0, CurrentSource, PreviousSource);
						switch (CurrentSource) {
							case SRC_FrontUSB_BT_A2DP:
								msg_ar_byte[0] = 4;
								msg_ar_byte[1] = 0x14;
								BroadcastMSG(5247233, msg_ar_byte, 100);
								break;
							case SRC_BackUSB1_BT_A2DP:
								msg_ar_byte[0] = 5;
								msg_ar_byte[1] = 0x14;
								BroadcastMSG(5247233, msg_ar_byte, 100);
								break;
							case SRC_BackUSB2_BT_A2DP:
								msg_ar_byte[0] = 6;
								msg_ar_byte[1] = 0x14;
								BroadcastMSG(5247233, msg_ar_byte, 100);
								break;
							case SRC_BT:
								msg_ar_byte[0] = 0x08;
								msg_ar_byte[1] = 0x00;
								BroadcastMSG(5247233, msg_ar_byte, 100);
								break;
						}
						break;
					}
				}
			}
			
			try {
				
				if(!_b) {
					String loopMode = mMusicService.getLoopFlag();
					String shuffleMode = mMusicService.getShuffleFlag();
					
					// Service flags are converted to changeBTRepeatRandom codes: OFF/OFF is (1,
					// 1), OFF/ON is (1, 3), ONE/OFF is (2, 1), ONE/ON is (2, 3) and ALL/OFF is (3,
					// 1). Other pairs change nothing.
					if (loopMode.equals("OFF") && shuffleMode.equals("OFF")) {
						changeBTRepeatRandom(1, 1);
					}
					else if (loopMode.equals("OFF") && shuffleMode.equals("ON")) {
						changeBTRepeatRandom(1, 3);
					}
					else if (loopMode.equals("ONE") && shuffleMode.equals("OFF")) {
						changeBTRepeatRandom(2, 1);
					}
					else if (loopMode.equals("ONE") && shuffleMode.equals("ON")) {
						changeBTRepeatRandom(2, 3);
					}
					else if (loopMode.equals("ALL") && shuffleMode.equals("OFF")) {
						changeBTRepeatRandom(3, 1);
					}

				}
				
				if(mMusicService.isReady()) {
					update_MediaInfos(mMusicService.getMusicPath());
					update_Mood_View(0);
					update_MediaBitmap(false);
					
				} else {
					// -1 marks that no track is loaded.
					_track_id = -1;
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if (_b_a2dp_playing)
				playAudio();
		}
	}
	/**
	 * Refreshes the scrolling text from the cached metadata.
	 */
	private void update_Mood_View(int musicPos) {
		
		loadScrollingText(_str_media_title, _str_media_artist, _str_media_album);
	}
	
	/**
	 * Marks the mood valid and restarts the 600 ms mood-play timer and the 10 s selection timer,
	 * replacing any pending ones.
	 */
	private void playMood() {
		if(_ml_mood != null)
			_ml_mood.setMoodValid(true);
		
		if(moodTimer != null) {
			moodTimer.cancel();	
			moodTimer.purge();
			
		}
		moodTimer = new Timer();
		MoodPlay mp = new MoodPlay();
		moodTimer.schedule(mp, 600);
		
		if(moodSNSTimer != null) {
			moodSNSTimer.cancel();
			moodSNSTimer.purge();
		}
		moodSNSTimer = new Timer();
		MoodSelected ms = new MoodSelected();
		moodSNSTimer.schedule(ms, 10 * 1000);
	}
	private void cancelVibrateTimer() {
		if(touchVibrateTimer != null) {
			touchVibrateTimer.cancel();
			touchVibrateTimer.purge();
			touchVibrateTimer = null;
		}
	}

	/**
	 * Builds the bottom source picker. adapter1 is rebuilt from
	 * order(Status.sourceList_passenger), which checkAvailableSources fills. An open dialog is
	 * dismissed first. Picking a row highlights it, sends a source change for the row's name
	 * through changeSource and closes the dialog. Cancelling clears the flag.
	 */
	private void showSourceListDlg() {
	       adapter1 =
	                new SimpleAdapter(_context, order(Status.sourceList_passenger), R.layout.sources_layout_passenger,
	                                                        new String[] {"name","image"},
	                                                        new int[] {R.id.tv_source_name, R.id.iv_source_image});

		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		LayoutInflater inflater = LayoutInflater.from(_context);
		View view = inflater.inflate(R.layout.layout_hori_view, null);
		HorizontalListView hlist = (HorizontalListView) view
				.findViewById(R.id.listview_bottom);
		hlist.setAdapter(mAdapter);
		hlist
				.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mSelectedItemPos = position;
						String source_tag = (String) ((Map) adapter1.getItem(position)).get("name");
						changeSource(source_tag);
                        mAdapter.notifyDataSetChanged();
						if (_dialog != null && _dialog.isShowing()) {
							_dialog.dismiss();
							_b_sourcelist_dialog_shown = false;
						}

					}
				});
		_dialog = new Dialog(_context, R.style.BlackBackground);
		_dialog.setOnCancelListener(new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				_b_sourcelist_dialog_shown = false;

			}
		});
		_dialog.setContentView(view);
		_dialog.setCanceledOnTouchOutside(true);
		Window dlg = _dialog.getWindow();

		WindowManager.LayoutParams para = dlg.getAttributes();
		para.gravity = Gravity.BOTTOM;
		dlg.setAttributes(para);
		dlg.setBackgroundDrawableResource(android.R.color.transparent);
		_dialog.show();
		_b_sourcelist_dialog_shown = true;

	}

    /**
     * Maps a displayed source name to a two-byte source change and sends it. Names are compared
     * with the strings and suffixes getSourceName and order build: with a front unit src1 is "F"
     * and src2 is " Rear", and without one they are "1" and "2". Remote versions 1 and 2 use the
     * first table. Versions 3 and 4 use the second table, and then a separate lookup whose match
     * overrides it. A name with no match sends msg_ar_byte as it already was.
     */
    private void changeSource(String src){
        String src1 = "1", src2 = "2";
        String srcF = "F";
        String rearmain = " Rear";

        if(front_exist){
            src1 = srcF;
            src2 = rearmain;
        }

        // Map the source name to its category and type bytes for the current remote spec version
        switch(Status.Remo_Version) {
            case 1:
            case 2:
                if (src.equals(getResources().getString(R.string.SRC_CDAUDIO))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x21;

                } else if (src.equals(getResources().getString(R.string.SRC_CDDATA))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x22;

                } else if (src.equals(getResources().getString(R.string.SRC_AuxIn))
                        || src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
                    msg_ar_byte[0] = 0x02;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerAM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x01;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerFM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x02;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerHDAM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x03;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerHDFM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x04;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerDAB))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x05;

                } else if (src.equals(getResources().getString(R.string.SRC_SXM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x06;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerSW1))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x07;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerSW2))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x08;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerFMLO))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x09;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_SPECIAL))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x11;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodAppMode))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x13;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodMode))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x14;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_MassStorage) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x11;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + (String) src1)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x12;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x13;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + (String) src1)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x14;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_MassStorage) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x11;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodMode) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x12;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x13;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_BT_A2DP))) {
                    msg_ar_byte[0] = 0x06;
                    msg_ar_byte[1] = 0x14;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                    msg_ar_byte[0] = 0x07;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_BT_Phone))) {
                    msg_ar_byte[0] = 0x06;
                    msg_ar_byte[1] = 0x16;

                } else if (src.equals(getResources().getString(R.string.SRC_STANDBY))) {
                    msg_ar_byte[0] = 0x0D;
                    msg_ar_byte[1] = 0x00;

                }
                break;
            case 3:
            case 4:
                if (src.equals(getResources().getString(R.string.SRC_AuxIn))
                        || src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
                    msg_ar_byte[0] = 0x02;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerAM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x01;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerFM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x02;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerHDAM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x03;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerHDFM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x04;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerDAB))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x05;

                } else if (src.equals(getResources().getString(R.string.SRC_SXM))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x06;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerSW1))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x07;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerSW2))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x08;

                } else if (src.equals(getResources().getString(R.string.SRC_TunerFMLO))) {
                    msg_ar_byte[0] = 0x03;
                    msg_ar_byte[1] = 0x09;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_BT_A2DP))) {
                    msg_ar_byte[0] = 0x06;
                    msg_ar_byte[1] = 0x14;

                } else if (src.equals(getResources().getString(R.string.SRC_BT_Phone))) {
                    msg_ar_byte[0] = 0x06;
                    msg_ar_byte[1] = 0x16;

                } else if (src.equals(getResources().getString(R.string.SRC_STANDBY))) {
                    msg_ar_byte[0] = 0x0D;
                    msg_ar_byte[1] = 0x00;

                }

                // A second, independent lookup: a match here overrides the one above
                if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x20;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x21;

                } else if (src.equals(getResources().getString(R.string.SRC_CDAUDIO_MM))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x31;

                } else if (src.equals(getResources().getString(R.string.SRC_CDDATA_MUSIC))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x32;

                } else if (src.equals(getResources().getString(R.string.SRC_CDDATA_VIDEO))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x33;

                } else if (src.equals(getResources().getString(R.string.SRC_DVDDATA_MUSIC))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x34;

                } else if (src.equals(getResources().getString(R.string.SRC_DVDDATA_VIDEO))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x35;

                } else if (src.equals(getResources().getString(R.string.SRC_DVD))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x36;

                } else if (src.equals(getResources().getString(R.string.SRC_DVD_VR))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x37;

                } else if (src.equals(getResources().getString(R.string.SRC_VCD))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x38;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x22;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x23;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x24;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x25;

                } else if (src.equals(getResources().getString(R.string.SRC_ADS))) {
                    msg_ar_byte[0] = 0x0C;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_APPSRC))) {
                    msg_ar_byte[0] = 0x0B;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                    msg_ar_byte[0] = 0x07;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_AVSrc))) {
                    msg_ar_byte[0] = 0x0A;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MHL))) {
                    msg_ar_byte[0] = 0x0E;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MIRROR))) {
                    msg_ar_byte[0] = 0x0E;
                    msg_ar_byte[1] = 0x01;

                } else if (src.equals(getResources().getString(R.string.SRC_WebLink))) {
                    msg_ar_byte[0] = 0x0F;
                    msg_ar_byte[1] = 0x00;

                }
                break;
        }


        // 0x501101 is 5247233, the same command key that VOICE_PresetCtrl and changetoA2DP use. It
        // goes through the overload that needs 100 as its last argument.
        BroadcastMSG(0x501101, msg_ar_byte, 100);
    }

    /*

     *  Name: getSourceName

     *  Args: type <SRC_TYPE>  Source type

     *  Return: source name and image resource id, or null for unsupported types

     */
    private Map<String, Object> getSourceName(Constants.SRC_TYPE type) {
        String strName = "";

        String source_front = "F";
        String source_rear = " Rear";
        int imageResId = R.drawable.ic_source_hdmi;
        if(!front_exist){
            source_front = "1";
            source_rear = "2";
        }

        Map<String, Object> sourceItemMap = null;

        switch (type) {
            case SRC_FrontUSB_MassStorage:
                strName = getResources().getString(R.string.SRC_FrontUSB_MassStorage);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_MassStorage_Music:
                strName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_MassStorage_Video:
                strName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB1_MassStorage:
                strName = getResources().getString(R.string.SRC_BackUSB1_MassStorage)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB2_MassStorage:
                strName = getResources().getString(R.string.SRC_BackUSB2_MassStorage)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_SPECIAL:
                strName = getResources().getString(R.string.SRC_FrontUSB_SPECIAL);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB1_SPECIAL:
                strName = getResources().getString(R.string.SRC_BackUSB1_SPECIAL)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB2_SPECIAL:
                strName = getResources().getString(R.string.SRC_BackUSB2_SPECIAL)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_iPodAppMode:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodAppMode);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodHeadUnit:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodMode_Music:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodMode_Video:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodMode:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodMode);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB1_iPodAppMode:
                strName = getResources().getString(R.string.SRC_BackUSB1_iPodAppMode)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB1_iPodHeadUnit:
                strName = getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB1_iPodMode:
                strName = getResources().getString(R.string.SRC_BackUSB1_iPodMode)+source_front;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB2_iPodAppMode:
                strName = getResources().getString(R.string.SRC_BackUSB2_iPodAppMode)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB2_iPodHeadUnit:
                strName = getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB2_iPodMode:
                strName = getResources().getString(R.string.SRC_BackUSB2_iPodMode)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_ANDROID_BROWSING:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                strName = type.getSourceName();
                imageResId = type.getImageResId();
                break;
            case SRC_BackUSB1_ANDROID_BROWSING:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                strName = type.getSourceName()+source_rear;
                imageResId = type.getImageResId();
                break;
            case SRC_BackUSB2_ANDROID_BROWSING:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                strName = type.getSourceName()+source_rear;
                imageResId = type.getImageResId();
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                strName = type.getSourceName();
                imageResId = type.getImageResId();
                break;
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                strName = type.getSourceName();
                imageResId = type.getImageResId();
                break;
            case SRC_CDAUDIO:
                strName = getResources().getString(R.string.SRC_CDAUDIO);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_CDDATA:
                strName = getResources().getString(R.string.SRC_CDDATA);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_CDAUDIO_MM:
                strName = getResources().getString(R.string.SRC_CDAUDIO_MM);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_CDDATA_MUSIC:
                strName = getResources().getString(R.string.SRC_CDDATA_MUSIC);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_VCD:
                strName = getResources().getString(R.string.SRC_VCD);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVD:
                strName = getResources().getString(R.string.SRC_DVD);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_TunerAM:
                strName = getResources().getString(R.string.SRC_TunerAM);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerHDAM: // HDRadio_AM
                strName = getResources().getString(R.string.SRC_TunerHDAM);
                imageResId = R.drawable.ic_source_hd;
                break;
            case SRC_TunerFM:
                strName = getResources().getString(R.string.SRC_TunerFM);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerHDFM: // HDRadio_FM
                strName = getResources().getString(R.string.SRC_TunerHDFM);
                imageResId = R.drawable.ic_source_hd;
                break;
            case SRC_AuxIn:
            case SRC_AuxIn_MM:
                // Remote versions other than 1 to 4 leave the name empty.
                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                    strName = getResources().getString(R.string.SRC_AuxIn);
                }
                else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                    strName = getResources().getString(R.string.SRC_AuxIn_MM);
                }
                imageResId = R.drawable.ic_source_aux;
                break;
            case SRC_TunerDAB:
                strName = getResources().getString(R.string.SRC_TunerDAB);
                imageResId = R.drawable.ic_source_dab;
                break;
            case SRC_TunerXM:
                strName = getResources().getString(R.string.SRC_TunerXM);
                imageResId = R.drawable.ic_source_sxm;
                break;
            case SRC_TunerSW1:
                strName = getResources().getString(R.string.SRC_TunerSW1);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerSW2:
                strName = getResources().getString(R.string.SRC_TunerSW2);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerFMLO:
                strName = getResources().getString(R.string.SRC_TunerFMLO);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_FrontUSB_BT_A2DP:
                strName = getResources().getString(R.string.SRC_FrontUSB_BT_A2DP);
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_FrontUSB_BT_Pandora:
                return null;
            case SRC_BackUSB1_BT_A2DP:
                strName = getResources().getString(R.string.SRC_BackUSB1_BT_A2DP)+source_front;
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_BackUSB1_BT_Pandora:
                return null;
            case SRC_BackUSB2_BT_A2DP:
                strName = getResources().getString(R.string.SRC_BackUSB2_BT_A2DP);
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_BackUSB2_BT_Pandora:
                return null;
            case SRC_JBus_HDAM:
                return null;
            case SRC_JBus_HDFM:
                return null;
            case SRC_JBus_XM:
                return null;
            case SRC_JBus_SAT:
                return null;
            case SRC_JBus_SIRIUS:
                return null;
            case SRC_JBus_CDCHANGER:
                return null;
            case SRC_JBus_EXTIN:
                return null;
            case SRC_BT_Phone:
                strName = getResources().getString(R.string.SRC_BT_Phone);
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_SXM:
                strName = getResources().getString(R.string.SRC_SXM);
                imageResId = R.drawable.ic_source_sxm;
                break;
            case SRC_PANDORA:
                strName = getResources().getString(R.string.SRC_PANDORA);
                imageResId = R.drawable.ic_source_pandora;
                break;
            case SRC_IHEARTRADIO:
                strName = getResources().getString(R.string.SRC_IHEARTRADIO);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_CDDATA_VIDEO:
                strName = getResources().getString(R.string.SRC_CDDATA_VIDEO);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVDDATA_MUSIC:
                strName = getResources().getString(R.string.SRC_DVDDATA_MUSIC);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVDDATA_VIDEO:
                strName = getResources().getString(R.string.SRC_DVDDATA_VIDEO);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVD_VR:
                strName = getResources().getString(R.string.SRC_DVD_VR);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_StandBy:
                strName = getResources().getString(R.string.SRC_STANDBY);
                imageResId = R.drawable.ic_source_standby;
                break;
            case SRC_APPSRC:
                strName = getResources().getString(R.string.SRC_APPSRC);
                imageResId = R.drawable.ic_source_apps;
                break;
            case SRC_ADS:
                strName = getResources().getString(R.string.SRC_ADS);
                imageResId = R.drawable.sr_unknown;
                break;
            case SRC_HDMI_MHL:
                strName = getResources().getString(R.string.SRC_HDMI_MHL);
                break;
            case SRC_HDMI_Mirror:
                strName = getResources().getString(R.string.SRC_HDMI_MIRROR);
                imageResId = R.drawable.ic_source_mirroring;
                break;
            case SRC_AVSrc:
                strName = getResources().getString(R.string.SRC_AVSrc);
                imageResId = R.drawable.ic_source_avoff;
                break;
            case SRC_WebLink:
                strName = getResources().getString(R.string.SRC_WebLink);
                break;
            default:
                return null;
        }

        sourceItemMap = new HashMap<String, Object>();
        sourceItemMap.put("name", strName);
        sourceItemMap.put("image", imageResId);
        return sourceItemMap;
    }

    /*

     *  Name: checkAvailableSources

     *  Args: none

     *  Return: Available source list

     */
    private List<Map<String, Object>> checkAvailableSources() {
        // Keeps entries among the first TotalAvailableSourceList that have a non-null type, an id
        // above 0, ENABLE status and a display entry. The list is then published to
        // Status.sourceList_passenger for showSourceListDlg.
        Constants.SRC_TYPE Src;
        boolean attr;
        List<Map<String, Object>> availableSources = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < TotalAvailableSourceList; i++) {
            Src = AvailableSourceList[i].src_type;
            attr = (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE) ? true : false;
            if (Src != null && Src.getSrcId() > 0 && attr && getSourceName(Src) != null) {
                availableSources.add(getSourceName(Src));
            }
        }

        Status.sourceList_passenger = availableSources;

        return availableSources;
    }

	// Builds the ordered list of source entries offered on the remote control screen and
	// records the id of each entry kept in idList.
	private List<Map<String, Object>> order(List<Map<String, Object>> source_list){
		// Entries are matched with List.contains, which compares maps by equality. A candidate is
		// kept only when both its name string and its image id equal an entry from getSourceName.
		// Sources without a candidate here, such as SRC_TunerFMLO, SRC_TunerXM or SRC_BT_Phone,
		// never appear. Each add to output_list pairs with one add to idList.
		List<Map<String, Object>> output_list = new ArrayList<Map<String, Object>>();
		String rear1_str, rear2_str;
		idList.clear();
		// Suffixes appended to the rear USB source names
		if(this.front_exist){
			rear1_str="F";
			rear2_str=" Rear";
		}else{
			rear1_str="1";
			rear2_str="2";
		}

		Map<String, Object> item = new HashMap<String, Object>();

		item.put("name", getResources().getString(R.string.SRC_TunerFM));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(12);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerAM));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(11);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerHDFM));
		item.put("image", R.drawable.ic_source_hd);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(14);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerHDAM));
		item.put("image", R.drawable.ic_source_hd);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(13);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerDAB));
		item.put("image", R.drawable.ic_source_dab);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(15);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_SXM));
		item.put("image", R.drawable.ic_source_sxm);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(55);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerSW1));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(9);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerSW2));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(10);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_STANDBY));
		item.put("image", R.drawable.ic_source_standby);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(84);
		}

		// Versions 1 and 2 show one disc entry. CD audio wins, and CD data is added only without
		// it.
		boolean disc_exist = false;
		if(Status.Remo_Version == 1 || Status.Remo_Version == 2){
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDAUDIO));
			item.put("image", R.drawable.ic_source_disc);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(35);
				disc_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDDATA));
			item.put("image", R.drawable.ic_source_disc);
			if(!disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(36);
			}
		}

		// At most one Bluetooth entry: front first, then BackUSB2, then BackUSB1.
		boolean bt_exist = false;
		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_FrontUSB_BT_A2DP));
		item.put("image", R.drawable.ic_source_bt);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(31);
			bt_exist = true;
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_BackUSB2_BT_A2DP));
		item.put("image", R.drawable.ic_source_bt);
		if(!bt_exist && source_list.contains(item)){
			output_list.add(item);
			idList.add(33);
			bt_exist = true;
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_BackUSB1_BT_A2DP));
		item.put("image", R.drawable.ic_source_bt);
		if(!bt_exist && source_list.contains(item)){
			output_list.add(item);
			idList.add(29);
			bt_exist = true;
		}

		// USB
		boolean front_usb_exist = false;
		boolean rear1_usb_exist = false;
		boolean rear2_usb_exist = false;
		if(Status.Remo_Version == 1 || Status.Remo_Version == 2){
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage));
			item.put("image", R.drawable.ic_source_usb);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(17);
				front_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_SPECIAL));
			item.put("image", R.drawable.ic_source_usb);
			if(!front_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(52);
				front_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_MassStorage) + rear1_str);
			item.put("image", R.drawable.ic_source_usb);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(21);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + rear1_str);
			item.put("image", R.drawable.ic_source_usb);
			if(!rear1_usb_exist &&source_list.contains(item)){
				output_list.add(item);
				idList.add(53);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_MassStorage) + rear2_str);
			item.put("image", R.drawable.ic_source_usb);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(21);
				rear2_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + rear2_str);
			item.put("image", R.drawable.ic_source_usb);
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(54);
				rear2_usb_exist = true;
			}

		}

		if(Status.Remo_Version == 2 || Status.Remo_Version == 1){
			boolean ipod_exist = false;
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit));
			item.put("image", R.drawable.ic_source_ipod);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(18);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode));
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(19);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodAppMode));
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(20);
				ipod_exist = true;
			}
			ipod_exist = false;
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(22);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodMode) + rear1_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(23);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + rear1_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(24);
				ipod_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(26);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodMode) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(27);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(28);
				ipod_exist = true;
			}

		}


		// Android
		if(Status.Remo_Version == 1 || Status.Remo_Version == 2){
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(65);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(59);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(58);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(64);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() +rear1_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(60);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(66);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() +rear1_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(61);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(67);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(62);
				rear2_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(68);
				rear2_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(63);
				rear2_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(69);
				rear2_usb_exist = true;
			}
		}


		item = new HashMap<String, Object>();
		if(Status.Remo_Version == 1 || Status.Remo_Version == 2){
			item.put("name", getResources().getString(R.string.SRC_AuxIn));
		}else if(Status.Remo_Version == 3 || Status.Remo_Version == 4){
			item.put("name", getResources().getString(R.string.SRC_AuxIn_MM));
		}
		item.put("image", R.drawable.ic_source_aux);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(47);
		}

		boolean audio_disc_exist = false;
		if(Status.Remo_Version == 4 || Status.Remo_Version == 3){
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDAUDIO_MM));
			item.put("image", R.drawable.ic_source_disc);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(81);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVD));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(74);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDDATA_MUSIC));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(70);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDDATA_VIDEO));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(71);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVDDATA_MUSIC));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(72);
				audio_disc_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVDDATA_VIDEO));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(73);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVD_VR));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(75);
				audio_disc_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_VCD));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(76);
			}
		}

		if(Status.Remo_Version == 4 || Status.Remo_Version == 3){

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music));
			item.put("image", R.drawable.ic_source_usb);

			if(!front_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(77);
				front_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video));
			item.put("image", R.drawable.ic_source_usb);
			if(!front_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(78);
				front_usb_exist = true;
			}
		}

		if(Status.Remo_Version == 4 || Status.Remo_Version == 3){
			boolean music_mode_exist = false;
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music));
			item.put("image", R.drawable.ic_source_ipod);
			if(!music_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(79);
				music_mode_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video));
			item.put("image", R.drawable.ic_source_ipod);
			if(!music_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(80);
				music_mode_exist = true;
			}
		}

		// Android
		if(Status.Remo_Version == 4 || Status.Remo_Version == 3){
			boolean android_mode_exist = false;
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM));
			item.put("image", R.drawable.ic_source_android);
			if(!android_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(83);
				android_mode_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM));
			item.put("image", R.drawable.ic_source_android);
			if(!android_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(82);
				android_mode_exist = true;
			}

		}


		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_ADS));
		item.put("image", R.drawable.sr_unknown);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(87);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_AVSrc));
		item.put("image", R.drawable.ic_source_avoff);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(89);
		}
		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_APPSRC));
		item.put("image", R.drawable.ic_source_apps);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(88);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_HDMI_MIRROR));
		item.put("image", R.drawable.ic_source_mirroring);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(85);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_HDMI_MHL));
		item.put("image", R.drawable.ic_source_hdmi);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(86);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_WebLink));
		item.put("image", R.drawable.ic_source_hdmi);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(90);
		}

		return output_list;
	}

    public enum PlayStatus{
        OFF,ON,ONE,REPEATFOLDER,ALL;
    }
    public enum PlayResources{
        A2DP,
        REPEAT;
    }

    private String[] convertFreqToString(byte[] data, int count, int mode) {

        int fdata;
        String[] freqstring;

        freqstring = new String[count];
        int i = 0;
        int j = 0;
        while (i <count){
            fdata = (data[j] << 8) + (data[j+1] & 0xFF);
            fdata &= 0xFFFF;
            freqstring[i] = "Preset " + String.format("%02d",i+1) + " - " + fdata;
            if(mode == 1 || mode == 2 || mode == 3) {
                freqstring[i] += "kHz";
            }
            else if(mode == 0 || mode == 4) {
                // the last two digits are the fractional part
                freqstring[i] = (new StringBuilder(freqstring[i])).insert(freqstring[i].length() - 2, ".").toString();
                freqstring[i] += "MHz";
            }
            i++;
            j+=2;
        }
        return freqstring;
    }

    private void initCR_AudioSW(){
		SharedPreferences prefs;
		prefs = getSharedPreferences("Preference",MODE_PRIVATE);
		isAudioSWSupported = prefs.getBoolean("BT Audio Switch", false);
    }
    private void setCR_AudioSW(boolean status) {
        if(status) {
            if(audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                audioSWTimer = null;
            }
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                	byte[] _data = new byte[1];
                    _data[0] = 0x1;
                    BroadcastMSG(5258035, _data);
                }

            };
            audioSWTimer = new Timer();
            audioSWTimer.scheduleAtFixedRate(task, 0L, 4000L);
        }
        else {
            if(audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                byte[] _data = new byte[1];
                _data[0] = 0;
                BroadcastMSG(5258035, _data);
                audioSWTimer = null;
            }
        }
    }

    private void loadScrollingText(String text1, String text2, String text3) {
        marqueeltext1.setText(text1);
        marqueeltext2.setText(text2);
        marqueeltext3.setText(text3);
        loadScrollingText1(marqueeltext1.getText().toString(), marqueeltext2.getText().toString(),
                marqueeltext3.getText().toString());
        marqueeltextMood.setText(text1);
    }

    private void loadScrollingText1(String text1, String text2, String text3) {
        marqueeltext11.setText(text1);
        marqueeltext22.setText(text2);
        marqueeltext33.setText(text3);
    }

    private void updateMusicMetaData() {
        boolean defaultHeadset = PreferenceManager.getDefaultSharedPreferences(_context)
                .getBoolean("Preference_DefaultHeadset", true);
        if ((CurrentSource == Constants.SRC_TYPE.SRC_BT
                || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) && defaultHeadset) {
            SharedPreferences sp = getSharedPreferences("JK_Music_Player", MODE_PRIVATE);
            String repeat = sp.getString("key_repeat", Constants.Repeat.OFF.name());
            String shuffle = sp.getString("key_shuffle", Constants.Shuffle.OFF.name());
            if (repeat.equals("OFF")) {
                CurrentRepeat = Constants.Repeat.OFF;
                iv_Repeat.setVisibility(View.GONE);
            } else if (repeat.equals("ONE")) {
                CurrentRepeat = Constants.Repeat.ONE;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
            } else if (repeat.equals("ALL")) {
                CurrentRepeat = Constants.Repeat.ALL;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
            }
            if (shuffle.equals("OFF")) {
                CurrentShuffle = Constants.Shuffle.OFF;
                iv_Shuffle.setVisibility(View.GONE);
            } else {
                CurrentShuffle = Constants.Shuffle.ON;
                iv_Shuffle.setVisibility(View.VISIBLE);
                iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
            }
            if (mMusicService != null) {
                try {
                    if (mMusicService.isInitial()) {
                        update_MediaInfos(mMusicService.getMusicPath());
                    }
                    if (mMusicService.isMusicPlaying()) {
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                        playing_status = Constants.Playing.PLAY;
                    } else {
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                        playing_status = Constants.Playing.PAUSE;
                    }
                } catch (RemoteException e) {
                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                    playing_status = Constants.Playing.PAUSE;
                }
            }
        }
    }

    public boolean initVisualizer() {
        if (mMusicService == null) {
            return false;
        }
        try {
            if (mMusicService.isMusicPlaying()) {
                VisualizerInit(true);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean startVisualizer() {
        if (mMusicService == null) {
            return false;
        }
        try {
            if (mMusicService.isMusicPlaying()) {
                VisualizerUpdate(true);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startVolControl() {
        Intent intent = new Intent(this, JK_VolControlPopupActivity.class);
        intent.putExtra("com.renvetro.jkts.kwdremoteapp.openlink.JK_VolControlPopupActivity.UPDATE_VOL_FIELD",
                _i_volume_level);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivityForResult(intent, 500);
    }

    private void onFBIFServiceConnected() {
	}
    private void onFBIFServiceDisconnected() {
    }
    public void DisableEQControl() {

     }
    public void DisableUPDNControl() {

     }

    private boolean sendCR_Mood(boolean type,boolean isReSend){
        return false;
    }

    public void onNewIntent() {
    }
    class CountdownTask extends TimerTask {
        @Override
        public void run(){
            AckSend = true;
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer = null;
        }
     };

	private void handleMessage(Message msg) {

		switch (msg.what) {
			case 0:
				nextAudio();
				break;
			case 1:
				previousAudio();
				break;
			case 2:
				iv_Repeat.setVisibility(View.GONE);
				sendBC2MPSERV();
				break;
			case 3:
				iv_Repeat.setVisibility(View.VISIBLE);
				iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				sendBC2MPSERV();
				break;
			case 4:
				iv_Repeat.setVisibility(View.VISIBLE);
				iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
				sendBC2MPSERV();
				break;
			case 5:
				iv_Shuffle.setVisibility(View.GONE);
				sendBC2MPSERV();
				break;
			case 6:
				iv_Shuffle.setVisibility(View.VISIBLE);
				iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				sendBC2MPSERV();
				break;
			case 7:
				playMood();
				break;
            case 9:
                if(playing_status == Constants.Playing.PLAY) {
                    /* Restart Visualizer */
                    VisualizerUpdate(true);
                }
                _ml_mood.setMoodValid(false);
                update_MediaBitmap(false);
                break;
			case 11:
					if(isCursorTouch == false)
					{
						update_MediaBitmap(false);
					}
                break;
            default:
                break;
		}

	}

    private static class MyPhoneStateListener extends PhoneStateListener {
        private static final int INVALID_SNR = Integer.MAX_VALUE;
        private static final int SIGNAL_STRENGTH_NONE = 0;
        private static final int SIGNAL_STRENGTH_POOR = 1;
        private static final int SIGNAL_STRENGTH_MODERATE = 2;
        private static final int SIGNAL_STRENGTH_GOOD = 3;
        private static final int SIGNAL_STRENGTH_GREAT = 4;
        private static final int SIGNAL_STRENGTH_UNKNOWN = 99;
        private final WeakReference<JK_RemoteControl> activity;

        public MyPhoneStateListener (JK_RemoteControl act) {
            activity = new WeakReference<>(act);
        }
        @Override
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            JK_RemoteControl JK_RemoteControl = activity.get();
            TelephonyManager tm = (TelephonyManager) JK_RemoteControl.getSystemService(Context.TELEPHONY_SERVICE);

            int level = SIGNAL_STRENGTH_NONE;
            if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                String ssignal = signalStrength.toString();
                String[] parts = ssignal.split(" ");
                int lteSignalStrength = 0;
                int lteRssnr = 0;

                try {
                    if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        lteSignalStrength = INVALID_SNR;
                        lteRssnr = INVALID_SNR;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Throwable rootCause = ex.getCause();
                    String errMsg = ex.getMessage();
                }

                if (lteSignalStrength == INVALID_SNR) {
                    level = SIGNAL_STRENGTH_UNKNOWN;
                } else {
                    if (lteSignalStrength >= -95) {
                        level = SIGNAL_STRENGTH_GREAT;
                    } else if (lteSignalStrength >= -105) {
                        level = SIGNAL_STRENGTH_GOOD;
                    } else if (lteSignalStrength >= -115) {
                        level = SIGNAL_STRENGTH_MODERATE;
                    } else if (lteSignalStrength >= -125) {
                        level = SIGNAL_STRENGTH_POOR;
                    } else {
                        level = SIGNAL_STRENGTH_NONE;
                    }
                }
                int level2 = SIGNAL_STRENGTH_NONE;
                if (lteRssnr == INVALID_SNR) {
                    level2 = SIGNAL_STRENGTH_UNKNOWN;
                } else {
                    if (lteRssnr >= 45) {
                        level2 = SIGNAL_STRENGTH_GREAT;
                    } else if (lteRssnr >= 10) {
                        level2 = SIGNAL_STRENGTH_GOOD;
                    } else if (lteRssnr >= -25) {
                        level2 = SIGNAL_STRENGTH_MODERATE;
                    } else if (lteRssnr >= -60) {
                        level2 = SIGNAL_STRENGTH_POOR;
                    } else {
                        level2 = SIGNAL_STRENGTH_NONE;
                    }
                }
                if ((lteSignalStrength == INVALID_SNR) || ((lteRssnr != INVALID_SNR) && (level2 < level))) {
                    level = level2;
                }
            } else if (signalStrength.isGsm() == true) {
                int asu = signalStrength.getGsmSignalStrength();
                int signalLevel = 99;

                if (asu != 99) {
                    if (asu >= 23) {
                        signalLevel = 4;
                    } else if (asu >= 15) {
                        signalLevel = 3;
                    } else if (asu >= 7) {
                        signalLevel = 2;
                    } else if (asu >= 1) {
                        signalLevel = 1;
                    } else if (asu == 0) {
                        signalLevel = 0;
                    } else {
                        signalLevel = 99;
                    }
                } else {
                    signalLevel = 99;
                }
                level = signalLevel;

            }
            else {
                int cdmaLevel = 0;
                int evdoLevel = 0;
                int evdoDbm ;
                int evdoSNR ;
                int cdmaDbm;
                int cdmaEcio;
                int levelDbm;
                int levelEcio;

                evdoSNR = signalStrength.getEvdoSnr();
                cdmaDbm = signalStrength.getCdmaDbm();
                cdmaEcio = signalStrength.getCdmaEcio();

                if (evdoSNR == -1) {
                    if (cdmaDbm >= -75) {
                        levelDbm = 4;
                    } else if (cdmaDbm >= -82) {
                        levelDbm = 3;
                    } else if (cdmaDbm >= -90) {
                        levelDbm = 2;
                    } else if (cdmaDbm >= -95) {
                        levelDbm = 1;
                    } else if (cdmaDbm >= -100) {
                        levelDbm = 0;
                    } else {
                        levelDbm = 99;
                    }
                    if (cdmaEcio >= -90) {
                        levelEcio = 4;
                    } else if (cdmaEcio >= -100) {
                        levelEcio = 3;
                    } else if (cdmaEcio >= -115) {
                        levelEcio = 2;
                    } else if (cdmaEcio >= -130) {
                        levelEcio = 1;
                    } else if (cdmaEcio >= -150) {
                        levelEcio = 0;
                    } else {
                        levelEcio = 99;
                    }

                    cdmaLevel = (levelDbm < levelEcio) ? levelDbm : levelEcio;
                    level = cdmaLevel;
                } else {
                    evdoDbm = signalStrength.getEvdoDbm();
                    evdoSNR = signalStrength.getEvdoSnr();
                    if (evdoDbm >= -65) {
                        levelDbm = 4;
                    } else if (evdoDbm >= -75) {
                        levelDbm = 3;
                    } else if (evdoDbm >= -85) {
                        levelDbm = 2;
                    } else if (evdoDbm >= -95) {
                        levelDbm = 1;
                    } else if (evdoDbm >= -105) {
                        levelDbm = 0;
                    } else {
                        levelDbm = 99;
                    }
                    if (evdoSNR >= 7) {
                        levelEcio = 4;
                    } else if (evdoSNR >= 6) {
                        levelEcio = 3;
                    } else if (evdoSNR >= 5) {
                        levelEcio = 2;
                    } else if (evdoSNR >= 3) {
                        levelEcio = 1;
                    } else if (evdoSNR >= 1) {
                        levelEcio = 0;
                    } else {
                        levelEcio = 99;
                    }
                    evdoLevel = (levelDbm < levelEcio) ? levelDbm : levelEcio;
                    level = evdoLevel;
                }

            }
            switch (level)
            {
                case SIGNAL_STRENGTH_NONE:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_0);
                    break;
                case SIGNAL_STRENGTH_POOR:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_1);
                    break;
                case SIGNAL_STRENGTH_MODERATE:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_2);
                    break;
                case SIGNAL_STRENGTH_GOOD:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_3);
                    break;
                case SIGNAL_STRENGTH_GREAT:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_full);
                    break;
                case SIGNAL_STRENGTH_UNKNOWN:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_none);
                    break;
            }
        }
    };
}
