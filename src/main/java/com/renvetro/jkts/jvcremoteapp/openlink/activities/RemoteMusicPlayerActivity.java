package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncher;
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

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.JVCGesture;
import com.renvetro.jkts.jvcremoteapp.mood.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.mood.CursorView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.openlink.remotectlui.MarqueeViewSingle;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.TypeFacedView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Vibrator;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.threads.GetFirmwareDetailsFromServer;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import android.app.Activity;
import android.widget.FrameLayout;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DepreciationFixUtils;
import java.util.TimerTask;
import android.bluetooth.BluetoothAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.content.SharedPreferences.Editor;
import android.view.KeyEvent;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants.SRC_TYPE;
import android.text.format.Time;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AlbumArtUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;
import android.telephony.SignalStrength;

/**
 * Screen that handles clicks on its own views and keeps the state of the remote session, including
 * the connection, the source, the tuner and media playback.
 * <p>
 * Screen for a connected car receiver. mUIReceiver turns the receiver's messages into view state,
 * and mRecvMP handles the local music player, the phone status and A2DP broadcasts. The static
 * fields are shared with other screens and outlive any one instance.
 * <p>
 * Covers deprecated calls such as PreferenceManager, getDefaultDisplay and startActivityForResult.
 * <p>
 * Player screen for the head unit's current source. Which transport, tuner and track views show is
 * decided entirely by the static CurrentSource.
 * <p>
 * Activity that turns remote-control actions into broadcasts or local music-service calls. The
 * choice depends on the static CurrentSource and on the shuffle, repeat, playing and mute states
 * held here.
 * <p>
 * Voice-driven remote playback screen. It turns voice repeat, shuffle and preset requests into
 * commands for the current source. Commands go out only when the requested mode differs from the
 * one already held.
 * <p>
 * Activity that turns a chosen source title into a two-byte source command and broadcasts it. It
 * also receives view clicks.
 * <p>
 * Builds name and icon entries for the sources held in AvailableSourceList, for use in source
 * switching.
 */
@SuppressWarnings("deprecation")
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener{

	// Forwards messages to the activity without keeping it alive
	static class IncomingHandler extends Handler {

		/**
		 * The reference is weak so a queued or delayed message cannot keep a finished activity
		 * reachable.
		 */
		private final WeakReference<RemoteMusicPlayerActivity> activityRef;

		/**
		 * The no-argument Handler constructor binds to the calling thread's Looper, so this must
		 * be built on a thread that has one, normally the main thread.
		 */
		IncomingHandler(RemoteMusicPlayerActivity mainActivity) {
			activityRef = new WeakReference<>(mainActivity);
		}

		@Override
		public void handleMessage(final Message msg) {
			// The referent is read once into a local so it cannot be cleared between the null
			// check and the call.
			final RemoteMusicPlayerActivity activity = activityRef.get();
			// A message that arrives after the activity has been collected is dropped without
			// effect.
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

	static final String APPS_Entries_KEY = "Installed Applications Entries";
	static final String APPS_Entryvalue_KEY = "Installed Applications Entryvalue";
	/**
	 * Gesture codes. Each long variant is its short direction plus 4, for example GR_L_LEFT =
	 * GR_LEFT + 3... corrected: GR_L_LEFT = GR_LEFT + 4 = 7. A click is 9.
	 */
	static final int GR_CLICK = 9;
	static final int GR_DOWN = 2;
	static final int GR_LEFT = 3;
	static final int GR_L_DOWN = 6;
	static final int GR_L_LEFT = 7;
	static final int GR_L_RIGHT = 8;
	static final int GR_L_UP = 5;
	static final int GR_RIGHT = 4;
	static final int GR_UP = 1;
	/**
	 * Message codes for uiHandler. They must stay distinct so that one message is never taken for
	 * another. Among these, 0 to 12 are used except 10.
	 */
	private static final int MSG_MARQUEE_INIT = 12;
	private static final int MSG_MEDIA_BITMAP = 11;
	private static final int MSG_MOOD_FINISH = 7;
	private static final int MSG_MOOD_NO_SONG = 9;
	private static final int MSG_MOOD_VIEW = 8;
	/**
	 * Next and previous track use 0 and 1. Repeat off, one and all use 2, 3 and 4. Shuffle off and
	 * all use 5 and 6.
	 */
	private static final int MSG_NEXTAUDIO = 0;
	private static final int MSG_PREVAUDIO = 1;
	private static final int MSG_REPEATALL = 4;
	private static final int MSG_REPEATOFF = 2;
	private static final int MSG_REPEATONE = 3;
	private static final int MSG_SHUFFLEALL = 6;
	private static final int MSG_SHUFFLEOFF = 5;
	/**
	 * Each of these strings is the lookup key itself. Changing the text, including the
	 * misspellings, stops older stored values from being found.
	 */
	private static final String OBJECT_MOODLAYOUT = "MOODLAYOUT";
	private static final String OBJECT_SOURCELIST_DLG = "SOURCELIST DIALOG";
	/**
	 * These are public, so any other component that matches these names has to use exactly the
	 * same text.
	 */
	public static final String OPENLIKDISCONNECTED = "OpenLink Disconnected";
	public static final String OPENLINK_CONNECTED = "OpenLink_Connected";
	public static final String PREFERENCE = "Preference";
	/**
	 * Activity request codes. They must differ so that a returned result can be told apart by its
	 * code. REQ_SYSTEM_SETTINGS is public so other classes can launch with it.
	 */
	private static final int REQ_CONTENTLIST = 221;
	private static final int REQ_CONTENTLIST_CURRENT = 225;
	public static final int REQ_SYSTEM_SETTINGS = 123;
	private static final int REQ_VOICECTRL = 124;
	private static final int[] NUMBER_PAD_IDS = {R.id.tv_dir, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four,
			R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine, R.id.tv_zero, R.id.tv_ent, R.id.tv_att};
	private static final byte[] NUMBER_PAD_KEYS = {0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x12, 0x13, 0x15, 0x16, 0x04};
	private static final String STATUS_A2DP = "STATUS_A2DP";
	private static final String STATUS_ALBUMN = "Albumn";
	private static final String STATUS_ARTIST = "Artist";
	private static final String STATUS_BT = "Bluetooth";
	private static final String STATUS_BTRQ = "BT Request Status";
	private static final String STATUS_DISPLAYEDCHILD = "Current ScollView Index";
	private static final String STATUS_DISPLAYLOADING = "Loading UI Display";
	private static final String STATUS_FRONTEXISTS = "Front exists";
	private static final String STATUS_GS = "General Status";
	private static final String STATUS_HDRADIOMUSICVIEW = "HD Radio Music View";
	private static final String STATUS_HF = "Hansfree";
	private static final String STATUS_MUTE = "Mute Volume";
	private static final String STATUS_NOMEDIA = "No Media";
	private static final String STATUS_OPENDIALOG = "Open Dialog";
	private static final String STATUS_OPENLINK = "OpenLink";
	private static final String STATUS_ORIENTATION = "Current Orientation";
	private static final String STATUS_PLAYING = "Playing Song";
	private static final String STATUS_PREEQ = "Pre EQ";
	private static final String STATUS_READING = "Media Reading";
	private static final String STATUS_RECONNECTIONSHOW = "Reconnection Show";
	private static final String STATUS_REPEAT = "Repeat";
	private static final String STATUS_ROTATION = "Screen Rotation";
	private static final String STATUS_SAFETYAGREEMNT = "Safety Agreement";
	private static final String STATUS_SHUFFLE = "Shuffle";
	private static final String STATUS_SONGTITLE = "Song Title";
	private static final String STATUS_SOURCE = "Current Source";
	private static final String STATUS_SOURCELIST = "Source List";
	private static final String STATUS_SRC_TITLE = "Source Name";
	private static final String STATUS_STEREOMONO = "Stereo Mono";
	private static final String STATUS_TIMER = "Timer";
	private static final String STATUS_TP = "TP";
	private static final String STATUS_TUNERFREQUENCY = "Frequency";
	private static final String STATUS_TUNERLIST = "Tuner List";
	private static final String STATUS_TUNERSTATIONNAME = "Station Name";
	static final String TAG = "RemoteMusicPlayerActivity";
	/**
	 * These statics are shared by every instance and by other classes. They outlive recreation of
	 * the activity within the same process but are lost when the process ends.
	 */
	public static int remoteStatus;
	protected static final String tag = "My Tag";
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
	/**
	 * There are exactly 50 slots. Each slot is null until it is assigned, so readers must
	 * null-check entries.
	 */
	public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];
	public static boolean browse_status = false;
	public static boolean browse_list = false;
	public static boolean _exist = false;
	public static boolean _onStop = false;
	public static boolean WaitACK = false;
	public static boolean resetFlag = false;
	/**
	 * ArrayList is not synchronized, so touching these shared lists from more than one thread
	 * needs outside locking.
	 */
	public static List<Integer> idList = new ArrayList<Integer>();
	public static List<Integer> listname= new ArrayList<Integer>();
	public static boolean androidMode = false;
	ComponentName BKservice;
	private ServiceConnection FBIFConnection;
	private FBIFBoundService FBIFboundservice;
	private ImageView IV_CarMode;
	private ImageView IV_playmode;
	private ImageView ImgArtwork;
	private ImageView ImgView_A2DP, ImgView_AS, ImgView_BT, ImgView_HF, ImgView_OP;
	private TextView ImgView_TP;
	private MyPhoneStateListener MyListener;
	private Constants.SRC_TYPE[] RealSourceList;
	private TelephonyManager Tel;
	SimpleAdapter TunerListAdapter;
	private ImageView _IV_VolumeDown;
	private ImageView _IV_VolumeUp;
	private MediaInfosModel __Media_InfosModel;
	private AnimationDrawable _anim;
	/**
	 * Boolean fields start false until they are set.
	 */
	private boolean _b_a2dp_playing, _b_nodisk, _b_openlink_first_connected,
			_b_sourcelist_dialog_shown;
	private Cursor _cursor;
	private Dialog _dialog;
	private AlertDialog _dlg_volume;
	private ImageView _iv_cr_mp_artwork;
	private ImageView _iv_down;
	ImageView _iv_homebutton;
	ImageView _iv_menubutton;
	private ImageView _iv_mp_airplane, _iv_mp_battery, _iv_mp_nosim, _iv_mp_signal;
	private ImageView _iv_next, _iv_prev, _iv_up;
	private Runnable _r;
	RelativeLayout _rl_home_menu_btns;
	private RelativeLayout _rl_main;
	private SeekBar _sb_cm_bt;
	private String _strFreqNum;
	private String _str_list_page;
	private String _str_media_album;
	private String _str_media_artist;
	private String _str_media_title;
	private long _track_id;
	private TextView _tv_am, _tv_att, _tv_aud, _tv_cm_end_time, _tv_cm_start_time, _tv_ent, _tv_fm, _tv_ret;
	private TextView _tv_system_time;
	private SimpleAdapter adapter;
	SimpleAdapter adapter1;
	private Animation animDown, animUp;
	float bottom;
	private View childView;
	private int curFwVer;
	private JVCGesture[] gesturectl;
	private GestureView gestures;
	private Animation hd_anim;
	Intent intentBKService;
	Intent intentSource;
	private ImageView iv_PlayPause;
	private ImageView iv_Repeat, iv_Shuffle;
	private ImageView iv_ViewerAlbumn, iv_ViewerArtist, iv_ViewerFrequencyUnit, iv_ViewerSongTitle;
	private ImageView iv_Volume;
	private ImageView iv_albumname, iv_artistname, iv_base, iv_mp_album, iv_mp_artist, iv_mp_song,
			iv_settings_btn_passenger, iv_songname;
	LinearLayout layoutContainerConnect, layoutContainerConnecting;
	float left;
	public HorizontalListView listview;
	private LinearLayout ll_media_track, ll_media_track_others, ll_media_track_tuner;
	private LinearLayout ll_passenger_name_disp;
	LinearLayout ll_rec_settings;
	private LinearLayout lyt;
	private AudioManager mAudioManager;
	private PowerManager mPowerManager;
	private MarqueeViewSingle marquee;
	private String modelId;
	float right;
	private RelativeLayout rl_media_buttons;
	private RelativeLayout rl_media_control, rl_mp, rl_track_info;
	/**
	 * The keys are strings. A missing key and a key stored with null both give null from get.
	 */
	private HashMap<String, Object> savedValues;
	private SeekBar seekbar;
	private int sendCR_mood_retry_cnt;
	private boolean sendCR_mood_retry_isSet;
	private RelativeLayout sourceViewOtherLayout, sourceViewTunerLayout;
	Intent srv_intent;
	private long timeend;
	private Timer timer;
	private long timestart;
	float top;
	private Animation tp_anim;
	private TextView tv_Preset, tv_ProEQ, tv_StereoMono, tv_Reconnect;
	private TextView tv_album_label, tv_albumname, tv_artist_label, tv_artistname;
	private TextView tv_artistname_sxm, tv_titlename_sxm;
	private TextView tv_direct;
	private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven,
			tv_eight, tv_nine, tv_zero, tv_modechange, tv_modechange1, tv_soucename;
	private TextView tv_playtime;
	private TextView tv_song_label, tv_songname, tv_src;
	private TextView txt_start_time, txt_end_time;
	private TextView txt_station_info, txt_frequency_info,
			txt_station_info1, txt_frequency_info1;
	TypeFacedView typeFacedView;
	/**
	 * Holds the activity only weakly through IncomingHandler. Messages posted to it are delivered
	 * on the Looper it was created with.
	 */
	private IncomingHandler uiHandler;
	private PowerManager.WakeLock wl_Dim;
	private final MoodLayout.CursorListener _cl_mood = null;
	private final boolean isMoodSendEn;
	private final boolean bShowIntro;
	private final boolean bFirstloaded;
	/**
	 * Final, so every block that synchronizes on it uses the same monitor object.
	 */
	private final Object realSourceListLock;
	private final Constants.Playing voice_previous_playstate;
	private final Constants.Mute mute_status_previous;
	private final boolean Voice_activated;
	private final int Voice_action;
	private final boolean bSeekBarTouched;
	private final int _scrolling;
	private final AlertDialog alertDialog;
	private final AlertDialog alertDlg_SouceList;
	private final Intent _intent_openlink_connected;
	private final boolean _bAirModeEnabled;
	public IMusicService mMusicService;
	Context _context;
	ProgressDialog progressDlg_OpenLinkConnection, progressDlg_RequestContentInfo, progressDlg_GeneralStatus;
	int iScrolling;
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
	ArrayList<HashMap<String, Object>> ArraySourceList, ArrayListTuner;
	/**
	 * Raw byte and int buffers, held as fields so their contents persist between calls.
	 */
	byte[] msg_ar_byte;
	byte[] tempbyte;
	int[] msg_ar_int;
	boolean isFBIFBound;
	PopWindowActivity mPopWindowActivity;
	boolean AckSend;
	int index;
	int mSelectedItemPos;
	private boolean bNoMedia;
	private MoodSelection mSelection;
	private MoodLayout _ml_mood;
	private CursorView _cv_mood;
	private AlbumArtSingleView _aasv_mood;
	private boolean isMood, isAudioSWSupported;
	private String str_SongTitle, str_Artist, str_Albumn;
	private String str_SongTitle_sxm, str_Artist_sxm, str_Albumn_sxm;
	private String str_FrequencyNum, str_Station, str_Station_sub;
	private String str_GeneralStatus;
	private boolean UILoading_status;
	private boolean enableButton;
	private boolean front_exist;
	private final BaseAdapter mAdapter;
	private boolean bluetooth_request;
	private boolean TouchEnable;
	private boolean bReconnectionShow;
	private boolean bRotation;
	private boolean bMediaReading;
	private boolean bHDRadioMusicView;
	private ProgressDialog progressDlg;
	private int TotalAvailableSourceList;
	private int[][] TunerList;
	private Handler _handler;
	private Constants.Playing playing_status;
	private Constants.Mute mute_status;
	private SensorManager mSensorManager;
	private Sensor mProximitySensor;
	private int SensorPrevState;
	private long SensorRegTime;
	/**
	 * Final listener, so unregistering it passes the same instance that was registered.
	 */
	private final SensorEventListener ProximityListener;
	private boolean SafetyAgreementAccepted;
	private boolean Status_Dialog_Open;
	private int CurrentViewFlipperIndex;
	private boolean bVibrationOn;
	private TextView marqueeltext1, marqueeltext2, marqueeltext3;
	private TextView tv_song_other, tv_artist_other, tv_album_other;
	private MarqueeTextView marqueeltext11, marqueeltext22, marqueeltext33,marqueeltextMood;
	private Timer moodSNSTimer, moodTimer, touchVibrateTimer, audioSWTimer;
	private boolean _bBatteryCharging;
	private int _iSimStatus;
	private int _iBatteryLevel;
	private int _i_volume_level;
	private final Runnable _r_volume_dlg_dismiss;
	private boolean _b;
	private Timer touchTimer, sendTimer;
	private boolean isBitmapClearable;
	private final Runnable _r_currentlist;
	private final Runnable _r_list;
	private MusicUtil.ServiceToken mToken;
	private boolean isConfigurationChanging;
	private final Runnable change_mode_pass;
	private boolean scanFlag;
	private BroadcastReceiver mReceiver;
	private boolean isMultiTouch;
	private boolean isCursorTouch;
	/**
	 * Final, so a later unbind passes the same connection object that was used to bind.
	 */
	private final ServiceConnection osc;
	private boolean isSDAvailable;
	private float touchX;
	private final View.OnTouchListener otl;
	private BroadcastReceiver mRecvMP;
	private BroadcastReceiver mUIReceiver;

    /**
     * Field set-up only, before onCreate runs. _context points at this activity, and the final
     * flags below keep their values for the life of the instance.
     */
    public RemoteMusicPlayerActivity() {
        isMoodSendEn = false;
        bShowIntro = true;
        bFirstloaded = true;
        realSourceListLock = new Object();
        voice_previous_playstate = Constants.Playing.PAUSE;
        mute_status_previous = Constants.Mute.MUTEOFF;
        Voice_activated = false;
        Voice_action = 0;
        bSeekBarTouched = false;
        _scrolling = 2;
        alertDialog = null;
        alertDlg_SouceList = null;
        _intent_openlink_connected = new Intent();
        _bAirModeEnabled = false;
        mMusicService = null;
        _context = this;
        progressDlg_OpenLinkConnection = null;
        progressDlg_RequestContentInfo = null;
        progressDlg_GeneralStatus = null;
        iScrolling = 1;
        CurrentA2DP = Constants.A2DPStatus.OFF;
        CurrentHF = Constants.HFStatus.OFF;
        CurrentBT = Constants.BTStatus.OFF;
        CurrentOP = Constants.OPStatus.OFF;
        CurrentRepeat = Constants.Repeat.OFF;
        CurrentShuffle = Constants.Shuffle.OFF;
        CurrentOrientation = false;
        CurrentStereoMono = Constants.StereoMono.Mono;
        CurrentRadioTimer = Constants.RadioTimer.OFF;
        CurrentTP = Constants.TP.OFF;
        CurrentPreEq = "FLAT";
        ArraySourceList = new ArrayList<>();
        ArrayListTuner = new ArrayList<>();
        msg_ar_byte = new byte[2];
        tempbyte = new byte[2];
        msg_ar_int = new int[3];
        isFBIFBound = false;
        mPopWindowActivity = null;
        AckSend = true;
        index = 0;
        mSelectedItemPos = -1;
        bNoMedia = false;
        mSelection = null;
        _ml_mood = null;
        _cv_mood = null;
        _aasv_mood = null;
        isMood = false;
        isAudioSWSupported = false;
        str_SongTitle = "No Name";
        str_Artist = "No Name";
        str_Albumn = "No Name";
        str_SongTitle_sxm = "";
        str_Artist_sxm = "";
        str_Albumn_sxm = "";
        str_FrequencyNum = "";
        str_Station = "";
        str_Station_sub = "";
        str_GeneralStatus = "";
        UILoading_status = true;
        enableButton = true;
        front_exist = false;
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // The row count comes from the ordered passenger list. Because getView reads
                // idList with the same index, idList must be at least this long.
                return order(Status.sourceList_passenger).size();
            }

            @Override
            public Object getItem(int i) {
                // Rows carry no item object or id, so callers always get null and 0.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // A fresh row is inflated each time and convertView is ignored, so no background
                // from an earlier row can carry over.
                View view = getLayoutInflater().inflate(R.layout.sources_layout_passenger, parent, false);
                TextView name = (TextView) view.findViewById(R.id.tv_source_name);
                ImageView image = (ImageView) view.findViewById(R.id.iv_source_image);
                // The "image" entry holds a resource id as text and is parsed back to an int. A
                // non-numeric value throws here.
                name.setText(((Map) order(Status.sourceList_passenger).get(i)).get("name").toString());

                image.setImageResource(Integer.parseInt(((Map) order(Status.sourceList_passenger).get(i)).get("image").toString()));
                // A row is highlighted on an exact id match, when the current id is 36 and the row
                // id is 35, when both ids are in the group 70 to 76 plus 81, or when both are in
                // 64 to 67.
                if (RemoteMusicPlayerActivity.CurrentSource.getSrcId() == idList.get(i) || (RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 36 && idList.get(i) == 35) ||
                        ((RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 70 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 71 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 72 ||
                                RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 73 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 74 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 75 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 76 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 81) &&
                                (idList.get(i) == 70 || idList.get(i) == 71 || idList.get(i) == 72 || idList.get(i) == 73 || idList.get(i) == 74 || idList.get(i) == 75 || idList.get(i) == 76 || idList.get(i) == 81)) ||
                        ((RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 66 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 67 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 64 || RemoteMusicPlayerActivity.CurrentSource.getSrcId() == 65) &&
                                (idList.get(i) == 66 || idList.get(i) == 67 || idList.get(i) == 64 || idList.get(i) == 65))) {
                    // With resetFlag set, a matching row gets no highlight. The highlight goes on
                    // the image, while the transparent background goes on the whole row.
                    if (!resetFlag) {
                        image.setBackgroundResource(R.drawable.bg_source_selected);
                    } else {
                        view.setBackgroundResource(android.R.color.transparent);
                    }
                } else {
                    view.setBackgroundResource(android.R.color.transparent);
                }
                return view;
            }
        };
        bluetooth_request = false;
        TouchEnable = true;
        bReconnectionShow = false;
        bRotation = false;
        bMediaReading = false;
        bHDRadioMusicView = false;
        progressDlg = null;
        // Default length until the first source list entry reports the real count in Value[0].
        TotalAvailableSourceList = 50;
        // Same as new int[4][20]: four rows of twenty zeros.
        TunerList = (int[][]) Array.newInstance(int.class, 4, 20);
        _handler = new Handler();
        playing_status = Constants.Playing.PAUSE;
        mute_status = Constants.Mute.MUTEOFF;
        mSensorManager = null;
        mProximitySensor = null;
        SensorPrevState = 0;
        SensorRegTime = 0L;
        ProximityListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Readings that arrive before the sensor is assigned are ignored.
                if (mProximitySensor == null)
                    return;
                // A reading counts as near when it is below a tenth of the sensor's maximum range;
                // with a 5 cm range that means below 0.5. A near reading within 500 ms of the
                // previous near one resets the state to 0; otherwise the state moves from 0 to 1.
                // Any far reading resets it. SensorRegTime starts at 0, so the first near reading
                // always counts.
                if (event.values[0] < mProximitySensor.getMaximumRange() / 10) {
                    if (System.currentTimeMillis() - SensorRegTime < 500)
                        SensorPrevState = 0;
                    else if (SensorPrevState == 0)
                        SensorPrevState = 1;
                    // The timestamp is updated on every near reading, including those that reset
                    // the state, so a run of quick readings keeps cancelling.
                    SensorRegTime = System.currentTimeMillis();
                } else {
                    SensorPrevState = 0;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

        };
        SafetyAgreementAccepted = false;
        Status_Dialog_Open = false;
        CurrentViewFlipperIndex = 0;
        bVibrationOn = false;
        marqueeltext1 = null;
        marqueeltext2 = null;
        marqueeltext3 = null;
        tv_song_other = null;
        tv_artist_other = null;
        tv_album_other = null;
        marqueeltext11 = null;
        marqueeltext22 = null;
        marqueeltext33 = null;
        marqueeltextMood = null;
        moodSNSTimer = null;
        moodTimer = null;
        touchVibrateTimer = null;
        audioSWTimer = null;
        _bBatteryCharging = false;
        _iSimStatus = 0;
        _iBatteryLevel = 0;
        _i_volume_level = 0;
        // Closes the volume popup if one exists. It is posted 1 s after each volume notice.
        _r_volume_dlg_dismiss = new Runnable() {
            @Override
            public void run() {
                if (_dlg_volume != null)
                    _dlg_volume.dismiss();
            }
        };
        _b = false;
        touchTimer = null;
        sendTimer = null;
        isBitmapClearable = true;
        _r_currentlist = new Runnable() {
            @Override
            public void run() {
                // Opens the current play list only when track metadata exists and the service
                // reports a play queue. A RemoteException leaves the screen where it is.
                Intent intent = new Intent(_context, CurrentMusicListActivity.class);

                if (__Media_InfosModel != null) {
                    int[] plist = new int[1];
                    int[] plist1 = new int[1];
                    int[] plist2 = new int[1];
                    int[] plist3 = new int[1];
                    int[] plist4 = new int[1];
                    boolean bSuccess;
                    try {
                        // Each array is a one-element out parameter filled by the service, in the
                        // order of the extras below: position, artist id, album id, playlist id
                        // and mood id.
                        bSuccess = mMusicService.getPlayQueueInfo(plist, plist1,
                                plist2, plist3, plist4);

                        if (bSuccess) {
                            intent.putExtra("MEDIA_POSITION", plist[0]);
                            intent.putExtra("MEDIA_ARTIST_ID", plist1[0]);
                            intent.putExtra("MEDIA_ALBUM_ID", plist2[0]);
                            intent.putExtra("MEDIA_PLAYLIST_ID", plist3[0]);
                            intent.putExtra("MEDIA_MOOD_ID", plist4[0]);
                            intent.putExtra("TRACK_ID", _track_id);
                            intent.putExtra("mediaTitle", __Media_InfosModel.getTitle());
                            intent.putExtra("mediaAritst", __Media_InfosModel.getArtist());
                            intent.putExtra("mediaAlbum", __Media_InfosModel.getAlbum());
                            intent.putExtra("musictime", __Media_InfosModel.getDuration());

                            BitmapDrawable artworkBitmap = __Media_InfosModel.getArtwork();

                            if (artworkBitmap != null) {
                                // Artwork is scaled to 60x60 before it goes into the intent,
                                // because extras travel through a size-limited binder transaction.
                                // Without artwork, the default cover at the same size is sent
                                // instead.
                                intent.putExtra("mediaArtwork", AudioPlayerUtils.getResizedBitmap(artworkBitmap.getBitmap(), 60, 60));
                            } else {
                                BitmapDrawable artworkBitmap1 = (BitmapDrawable) DecodeDrawable.getBitmapDrawable(getResources(), R.drawable.ic_cover, 60, 60);

                                if (artworkBitmap1 != null) {
                                    intent.putExtra("mediaArtwork", artworkBitmap1.getBitmap());
                                }

                            }
                            // The result of this screen comes back under request code 225; the
                            // full list below uses 221.
                            startActivityForResult(intent, 225);
                            overridePendingTransition(R.anim.musicplayer_up_to_bottom_display, R.anim.musicplayer_up_to_bottom_disappear);
                        }
                    } catch (RemoteException e) {
                        // the music service may not have a play queue yet
                    }
                }
            }
        };
        _r_list = new Runnable() {
            @Override
            public void run() {
                // Unlike the current list, this screen opens even without metadata, only without
                // the track extras.
                Intent intent = new Intent(_context, AllMusicListActivity.class);

                if (__Media_InfosModel != null) {
                    intent.putExtra("TRACK_ID", _track_id);
                    intent.putExtra("mediaTitle", __Media_InfosModel.getTitle());
                    intent.putExtra("mediaAritst", __Media_InfosModel.getArtist());
                    intent.putExtra("mediaAlbum", __Media_InfosModel.getAlbum());
                    intent.putExtra("listpage", _str_list_page);
                    intent.putExtra("musictime", __Media_InfosModel.getDuration());

                    BitmapDrawable artworkBitmap = __Media_InfosModel.getArtwork();
                    if (artworkBitmap != null) {
                        Bitmap bitmap = AudioPlayerUtils.getResizedBitmap(artworkBitmap.getBitmap(), 60, 60);
                        if (bitmap != null) {
                            intent.putExtra("mediaArtwork", bitmap);
                        }
                    } else {
                        BitmapDrawable artworkBitmap1 = (BitmapDrawable) DecodeDrawable.getBitmapDrawable(getResources(), R.drawable.ic_cover, 60, 60);
                        if (artworkBitmap1 != null) {
                            intent.putExtra("mediaArtwork", artworkBitmap1.getBitmap());
                        }
                    }
                }
                startActivityForResult(intent, 221);
                overridePendingTransition(R.anim.musicplayer_bottom_to_up_display, R.anim.musicplayer_bottom_to_up_disappear);
            }
        };
        mToken = null;
        isConfigurationChanging = false;
        change_mode_pass = new Runnable() {
            @Override
            public void run() {
                getSharedPreferences("Preference", 0);

                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
                // Local player tags are passed only with the default headset setting and
                // Status.ext_bt_chg 0. Otherwise the BT fields get the strings reported by the
                // receiver.
                boolean No_Front = prefs.getBoolean("Preference_DefaultHeadset", true);
                lyt.setVisibility(View.GONE);
                lyt.removeView(childView);

                Intent intent = new Intent(getBaseContext(), PassengerModeActivity.class);
                intent.putExtra("Src_Title", tv_soucename.getText().toString());
                intent.putExtra("Front exists", front_exist);
                intent.putExtra("Current Source", CurrentSource.getSrcId());
                intent.putExtra("Song Title", str_SongTitle);
                intent.putExtra("Artist", str_Artist);
                intent.putExtra("Albumn", str_Albumn);
                if (No_Front && Status.ext_bt_chg == 0) {
                    intent.putExtra("BT_title_info", _str_media_title);
                    intent.putExtra("BT_artist_info", _str_media_artist);
                    intent.putExtra("BT_album_info", _str_media_album);
                } else {
                    intent.putExtra("BT_title_info", str_SongTitle);
                    intent.putExtra("BT_artist_info", str_Artist);
                    intent.putExtra("BT_album_info", str_Albumn);
                }
                intent.putExtra("sxm_title_info", str_SongTitle);
                intent.putExtra("sxm_artist_info", str_Artist);

                intent.putExtra("Frequency", str_FrequencyNum);
                intent.putExtra("Station Name", str_Station);
                // Mute and play state travel as enum ordinals, so both screens rely on the same
                // constant order.
                intent.putExtra("Mute Volume", mute_status.ordinal());
                intent.putExtra("Playing Song", playing_status.ordinal());
                startActivity(intent);
            }

        };
        scanFlag = false;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On unlock, keep-screen-on follows the "Preference_Display" setting, which
                // defaults to on.
                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
                    boolean bDisplay = preferences.getBoolean("Preference_Display", true);
                    if (bDisplay) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        };
        isMultiTouch = false;
        isCursorTouch = false;
        osc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The default queue is loaded only when the service reports it is not initialised.
                // A RemoteException part-way through skips the remaining set-up calls.
                mMusicService = IMusicService.Stub.asInterface(service);

                try {
                    if (!mMusicService.isInitial()) {
                        mMusicService.loadDefPlayQueue(false);
                    }
                    updateMusicMetaData();
                    initVisualizer();
                    startVisualizer();
                } catch (RemoteException ex) {

                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // After a disconnect mMusicService is null, so callers must check it before use.
                mMusicService = null;
            }
        };
        isSDAvailable = false;
        touchX = 0f;
        otl = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views with this listener get no click
                // handling of their own.
                TouchScreen(event);
                return true;
            }
        };
        mRecvMP = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The actions are tested one after another rather than as else-if. Each intent
                // carries one action, so at most one block runs.
                if (intent.getAction().equals("action.MPUpdateUI.PlayStatus")) {

                    String pb_status = intent.getExtras().getSerializable("PlayStatus").toString();

                    if (pb_status.equals("PLAY")) {
                        playing_status = Constants.Playing.PLAY;
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                        sendCR_Mood(true, false);
                    } else if (pb_status.equals("PAUSE")) {
                        // On pause, the stored state and icon change only while the "Audio
                        // Settings Support" preference is false. The visualizer and mood output
                        // are stopped in every case.
                        SharedPreferences settings = getSharedPreferences("Preference", 0);
                        boolean audio_set_enable = settings.getBoolean("Audio Settings Support", false);
                        if (!audio_set_enable) {
                            playing_status = Constants.Playing.PAUSE;
                            iv_PlayPause.setImageResource(R.drawable.st_pause);
                        }
                        VisualizerUpdate(false);
                        sendCR_Mood(false, false);
                    } else if (pb_status.equals("STOP")) {
                        // Stop resets both time labels to "00:00" and the car-mode bar to 0.
                        playing_status = Constants.Playing.STOP;
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                        if (_tv_cm_start_time != null || tv_playtime != null)
                            _tv_cm_start_time.setText("00:00");
                        tv_playtime.setText("00:00");
                        if (_sb_cm_bt != null)
                            _sb_cm_bt.setProgress(0);
                        VisualizerUpdate(false);
                        sendCR_Mood(false, false);
                    }
                }

                if (intent.getAction().equals("action.MPUpdateUI.MediaInfos")) {
                    String media_path = intent.getExtras().getString("action.MPUpdateUI.MediaInfos.MediaPath");
                    int action = intent.getIntExtra("mediaAction", 0);
                    update_MediaInfos(media_path);
                    update_Mood_View(action);
                }
                if (intent.getAction().equals("action.MPUpdateUI.MediaBitmap")) {
                    if (uiHandler != null) {
                        // Message 11 is de-duplicated: pending copies are removed so only one
                        // stays queued. Message 12 is sent every time.
                        if (uiHandler.hasMessages(11)) {
                            uiHandler.removeMessages(11);
                        }
                        uiHandler.sendEmptyMessage(11);
                    }
                    isBitmapClearable = true;
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(12);
                }
                if (intent.getAction().equals("action.MPUpdateUI.Visualizer")) {

                    boolean bEnable = intent.getBooleanExtra("Enable", false);

                    if (bEnable) {
                        VisualizerInit(true);
                    } else {
                        VisualizerUpdate(false);
                    }
                }

                if (intent.getAction().equals("Update_CR_SeekBar")) {
                    int current_time = intent.getIntExtra("current", 0);
                    int total_time = intent.getIntExtra("total", 0);
                    // Max is set before progress, because a SeekBar clamps progress to its current
                    // max.
                    _sb_cm_bt.setMax(total_time);
                    _sb_cm_bt.setProgress(current_time);
                }

                if (intent.getAction().equals("Update_CR_Time")) {
                    String current_time = intent.getStringExtra("current");
                    String total_time = intent.getStringExtra("total");
                    _tv_cm_start_time.setText(current_time);
                    tv_playtime.setText(current_time);
                    _tv_cm_end_time.setText(total_time);
                    Log.i("uu77771111", total_time);
                    Log.i("uu777711112", current_time);
                }

                if (intent.getAction().equals("Status A2DP")) {
                    if (intent.getBooleanExtra("Status_A2DP", false))        //ON
                    {
                        CurrentA2DP = Constants.A2DPStatus.ON;
                        ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
                        // The switch to the local player needs all of these: an A2DP source, the
                        // other-source view on screen, the default headset setting and
                        // Status.ext_bt_chg 0.
                        if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                            RelativeLayout rl_so_view = findViewById(R.id.source_view_other);
                            Log.d("showview--->", "647");
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);

                            boolean No_Front = prefs.getBoolean("Preference_DefaultHeadset", true);

                            if (rl_so_view.getVisibility() == View.VISIBLE && No_Front && Status.ext_bt_chg == 0) {
                                switchBT_To_MP();
                                playAudio();
                            }
                        }
                    } else     //OFF
                    {
                        CurrentA2DP = Constants.A2DPStatus.OFF;
                        ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);

                        if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                            RelativeLayout mp_ll = findViewById(R.id.source_view_mediaplayer);
                            if (mp_ll != null)        // the layout may be missing while the app runs in the background
                            {
                                if (mp_ll.getVisibility() == View.VISIBLE) {
                                    switchMP_to_BT();
                                }
                            }
                            EnableSeekBar();
                        }
                    }
                }

                if (intent.getAction().equals("Status HandsFree")) {
                    if (intent.getBooleanExtra("Status_HandsFree", false))    //ON
                    {
                        CurrentHF = Constants.HFStatus.ON;
                        ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
                    } else {
                        CurrentHF = Constants.HFStatus.OFF;
                        ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
                    }
                }

                if (intent.getAction().equals("android.intent.action.AIRPLANE_MODE")) {
                    if (intent.getExtras().getBoolean("state", false)) {
                        _iv_mp_nosim.setVisibility(View.GONE);
                        _iv_mp_signal.setVisibility(View.GONE);
                        _iv_mp_airplane.setVisibility(View.VISIBLE);
                        _iv_mp_airplane.setImageResource(R.drawable.airplanemode);
                    } else {
                        // Outside airplane mode, the no-SIM icon takes the place of the signal
                        // icon when _iSimStatus is SIM_STATE_ABSENT.
                        if (_iSimStatus == TelephonyManager.SIM_STATE_ABSENT) {
                            _iv_mp_signal.setVisibility(View.GONE);
                            _iv_mp_airplane.setVisibility(View.GONE);
                            _iv_mp_nosim.setVisibility(View.VISIBLE);
                        } else {
                            _iv_mp_nosim.setVisibility(View.GONE);
                            _iv_mp_airplane.setVisibility(View.GONE);
                            _iv_mp_signal.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                    // The percentage uses integer division, so level 45 of scale 50 gives 90. A
                    // missing scale defaults to 1, which rules out a division by zero.
                    _iBatteryLevel = (100 * intent.getIntExtra("level", 1)) / intent.getIntExtra("scale", 1);

                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_UNKNOWN:
                            _bBatteryCharging = false;
                            _iv_mp_battery.setBackgroundResource(R.drawable.battery_unknown);
                            break;
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            _bBatteryCharging = true;
                            startBatteryAnim();
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL:
                            _bBatteryCharging = false;
                            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                            // Both paths stop the charge animation, so the plug type does not
                            // change the outcome.
                            if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC || chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                                if (_anim != null)
                                    _anim.stop();
                            } else {
                                if (_anim != null)
                                    _anim.stop();
                            }
                            _iv_mp_battery.setBackgroundResource(R.drawable.battery_100);
                            break;
                        default:
                            _bBatteryCharging = false;
                            if (_anim != null)
                                _anim.stop();
                            // Levels snap down to the nearest step of 100, 80, 60, 40, 20, 10 or
                            // 0; for example, 85 shows battery_80. A value above 100 or below 0
                            // leaves the icon unchanged.
                            if (_iBatteryLevel == 100) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_100);
                            } else if (_iBatteryLevel >= 80 && _iBatteryLevel < 100) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_80);
                            } else if (_iBatteryLevel >= 60 && _iBatteryLevel < 80) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_60);
                            } else if (_iBatteryLevel >= 40 && _iBatteryLevel < 60) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_40);
                            } else if (_iBatteryLevel >= 20 && _iBatteryLevel < 40) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_20);
                            } else if (_iBatteryLevel >= 10 && _iBatteryLevel < 20) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_10);
                            } else if (_iBatteryLevel >= 0 && _iBatteryLevel < 10) {
                                _iv_mp_battery.setBackgroundResource(R.drawable.battery_0);
                            }
                            break;
                    }
                }
            }

        };
        // Messages from the car receiver: sender id, category, command, payload type and payload
        mUIReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // These are fresh holders for every message. Only type 6 and type 7 payloads
                // replace them below, so for other types play_mode and char_begin_pos come from
                // these empty objects.
                UIControlParameter.MusicTypeFile music_type_class = new UIControlParameter.MusicTypeFile();
                UIControlParameter.TOCInfo TOC = new UIControlParameter.TOCInfo();
                Bundle extras = intent.getExtras();
                byte msg_id = extras.getByte("SNDID");
                byte msg_cat = extras.getByte("CATID");
                byte msg_cmd = extras.getByte("CMDID");
                byte msg_typ = extras.getByte("OBJTYPE");
                Object obj = extras.get("OBJCONTENT");

                // DAP_version is the "AOA Support Version" preference. It chooses between the
                // older Android source types and the Y2015 ones in the AOA branches below, and the
                // disconnect handler resets it to 0.
                SharedPreferences settings = getSharedPreferences("Preference", 0);
                int DAP_version = settings.getInt("AOA Support Version", 0);

                String str;
                // The payload type decides what str holds for the handlers below. Type 5 gives the
                // string itself, 6 the MusicS field, 7 the TOCInfo time, 2 a fixed non-null
                // marker, and 4 or any other type gives null. Branches further down cast obj again
                // without checks, so a payload of the wrong type for a command fails there, not
                // here.
                if (msg_typ == 2) {
                    try {
                        // This cast only probes the int[] payload. The result is discarded and a
                        // failure is only printed, so processing continues with the same obj.
                        int[] int_array = (int[]) obj;
                    } catch (Exception e) {
                        System.out.println("Class Cast Exception Error: BroadcastReceiver {int_array = (int[]) obj;}" + e);
                    }
                    str = "ara";
                } else if (msg_typ == 5) {
                    str = (String) obj;
                } else if (msg_typ == 6) {
                    music_type_class = (UIControlParameter.MusicTypeFile) obj;
                    str = music_type_class.MusicS;
                } else if (msg_typ == 7) {
                    TOC = (UIControlParameter.TOCInfo) obj;
                    str = TOC.time;
                } else {
                    str = null;
                }

                Log.d("logStatus-->", msg_id + "");

                // Connection events arrive with sender, category and command all -95 and a byte[]
                // payload. Only the first byte picks the event; any further bytes are ignored.
                if (msg_id == -95) {
                    // connection and Bluetooth status
                    if (msg_cat == -95 && msg_cmd == -95 && msg_typ == 4) {
                        byte it = ((byte[]) obj)[0];

                        switch (it) {
                            case -76: {
                                // Other components learn about the connection through the
                                // "OpenLink" broadcast with OpenLink_Connected true. The
                                // disconnect event sends the same intent with false. CurrentMode 1
                                // here pairs with the 0 written on disconnect.
                                Toast.makeText(_context, "Connected with Car Receiver!", Toast.LENGTH_SHORT).show();

                                JK_Log.displayUIData("RemoteMusicPlayerActivity", "openlink initalized");
                                _intent_openlink_connected.setAction("OpenLink");
                                _intent_openlink_connected.putExtra("OpenLink_Connected", true);
                                sendBroadcast(_intent_openlink_connected);

                                enableButton = true;
                                // The bar is cleared only when the player UI has already loaded.
                                if (!UILoading_status)
                                    clearSeekbar();

                                JK_Log.displayUIData("RemoteMusicPlayerActivity", "Current OP off");
                                CurrentOP = Constants.OPStatus.ON;
                                SharedPreferences.Editor editor = _context.getSharedPreferences("Preference", 0).edit();
                                editor.putInt("CurrentMode", 1);
                                editor.apply();
                                break;
                            }
                            case -72: {
                                // During a rotation only the launch UI is rebuilt. Vibration, the
                                // first-connect flag and the wake lock are skipped, so a rotation
                                // does not repeat them.
                                if (!bRotation) {
                                    UILoading_status = false;

                                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);

                                    bVibrationOn = prefs.getBoolean("Preference_VibrationCarRecv", true);
                                    if (bVibrationOn)
                                        Vibrator.vibrator(Vibrator.VIBRATOR_TYPE.CLICK, RemoteMusicPlayerActivity.this);
                                    // This flag is consumed when the last source list entry
                                    // arrives. resumeAudio then runs only if A2DP is on and
                                    // Status.ext_bt_chg is 0.
                                    _b_openlink_first_connected = true;
                                    UpdateLaunchUI();
                                    if (tv_Reconnect != null) {
                                        tv_Reconnect.setVisibility(View.INVISIBLE);
                                        bReconnectionShow = false;
                                    }
                                    mPowerManager = (PowerManager) (_context.getSystemService(Context.POWER_SERVICE));

                                    KeyguardManager kgMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                                    // The lock is taken only while the keyguard blocks input and
                                    // the lock is not already held. The 3000 ms timeout releases
                                    // it on its own, so nothing here needs to release it.
                                    if (kgMgr.inKeyguardRestrictedInputMode() && wl_Dim != null && wl_Dim != null && !wl_Dim.isHeld()) {
                                        wl_Dim.acquire(3000);
                                    }
                                } else {
                                    UpdateLaunchUI();
                                }
                                break;
                            }
                            case -63: {
                                CurrentOP = Constants.OPStatus.OFF;
                                // A fresh two-byte array, so its second byte is always 0 when
                                // sent.
                                byte[] request = new byte[2];
                                request[0] = -37;
                                BroadcastMSG(21, request);
                                break;
                            }
                            case -62:
                                CurrentBT = Constants.BTStatus.OFF;
                                // The Bluetooth-on prompt is skipped while bluetooth_request is
                                // set.
                                if (!bluetooth_request) {
                                    call_UI_BTON();
                                }
                                break;
                            case -61:
                            case -49:
                                // The icon changes only after the UI has loaded. The state field
                                // is always kept current, even before the views exist.
                                if (!UILoading_status)
                                    ImgView_BT.setImageResource(R.drawable.st_bt_on);
                                CurrentBT = Constants.BTStatus.ON;
                                break;
                            // Disconnect handling, where order matters. UILoading_status turns
                            // true early so the status handlers in this receiver stop writing to
                            // views. Then the other screens are finished, both disconnect
                            // broadcasts go out, the capability keys are reset, and the A2DP
                            // playing flag is saved before stopAudio and finish.
                            case -60: {
                                if (!UILoading_status) {
                                    if (progressDlg != null)
                                        progressDlg.dismiss();
                                    if (alertDlg_SouceList != null && alertDlg_SouceList.isShowing())
                                        alertDlg_SouceList.dismiss();
                                }
                                CurrentOP = Constants.OPStatus.OFF;

                                UILoading_status = true;
                                if (GeneralStatusActivity.GeneralStatus_Activity_Instance != null) {
                                    GeneralStatusActivity.GeneralStatus_Activity_Instance.finish();
                                }
                                if (GestureScrollViewActivity.GestureScrollViewActivity_Instance != null) {
                                    GestureScrollViewActivity.GestureScrollViewActivity_Instance.finish();
                                }

                                if (PreferenceMainActivity.Preference_Instance != null) {
                                    PreferenceMainActivity.Preference_Instance.finish();
                                }

                                Intent _intent_openlink_disconnected = new Intent("OpenLink Disconnected");
                                sendBroadcast(_intent_openlink_disconnected);

                                _intent_openlink_connected.setAction("OpenLink");
                                _intent_openlink_connected.putExtra("OpenLink_Connected", false);
                                sendBroadcast(_intent_openlink_connected);

                                // Every capability key is put back to its default, so the next
                                // connection starts without old feature flags.
                                SharedPreferences.Editor setEditor = _context.getSharedPreferences("Preference", 0).edit();
                                setEditor.putInt("CurrentMode", 0);
                                setEditor.putBoolean("Mood Colour", false);
                                setEditor.putBoolean("BT Audio Switch", false);
                                setEditor.putBoolean("Tuner List", false);
                                setEditor.putBoolean("DAB Support", false);
                                setEditor.putInt("E-Volume", 0);
                                setEditor.putInt("RGB Colour", 0);
                                setEditor.putInt("iPod Version", 0);
                                setEditor.putBoolean("Color Preset Support", false);
                                setEditor.putBoolean("HPF Preset Support", false);
                                setEditor.putBoolean("LPF Preset Support", false);
                                setEditor.putBoolean("Clock Sync Support", false);
                                setEditor.putInt("AOA Support Version", 0);
                                setEditor.putInt("Passenger Mode Only", 0);
                                setEditor.putInt("Passenger Mode Source Info Hide", 0);
                                setEditor.putBoolean("Subwoofer Set Support", false);
                                setEditor.putBoolean("Subwoofer Speaker Out Support", false);
                                setEditor.putBoolean("Two/Three Way Support", false);
                                setEditor.putBoolean("Receiver Model", false);
                                setEditor.putBoolean("Bass Boost Support", false);
                                setEditor.putBoolean("Loundess Support", false);
                                setEditor.putBoolean("EQ Bass Ext support", false);
                                setEditor.putBoolean("Subwoofer PreOut Support", false);
                                setEditor.putBoolean("SPEAKER SIZE support", false);
                                setEditor.putBoolean("Cross Over Support", false);
                                setEditor.putBoolean("DTA Support", false);
                                setEditor.putBoolean("Car Settings Support", false);
                                setEditor.putBoolean("Audio Settings Support", false);
                                setEditor.apply();

                                pauseAudio();
                                VisualizerInit(false);
                                SharedPreferences.Editor editorBT = getSharedPreferences("LocalMusicPlayerActivity", 0).edit();

                                // CurrentSource here is still the source in use at the moment of
                                // disconnect. For A2DP sources the flag records whether it was
                                // playing, and the A2DP branch of the source-change handler reads
                                // it back to decide on playAudio. A status other than PLAY or
                                // PAUSE leaves the stored flag as it was.
                                if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                                    if (playing_status == Constants.Playing.PLAY) {
                                        editorBT.putBoolean("A2DP_PLAYING", true);
                                    } else if (playing_status == Constants.Playing.PAUSE) {
                                        editorBT.putBoolean("A2DP_PLAYING", false);
                                    }
                                    editorBT.apply();
                                    stopAudio();
                                }

                                // Called before finish(). The local player is then started only if
                                // the background service reports its UI state, or if auto-launch
                                // is on, which is the default.
                                do_before_finish();

                                finish();
                                boolean autoLaunch = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_AutoLaunch", true);
                                if (JK_BKService.getUIState()) {
                                    Intent mpintent = new Intent(RemoteMusicPlayerActivity.this, LocalMusicPlayerActivity.class);
                                    startActivity(mpintent);
                                } else if (autoLaunch) {
                                    Intent mpintent = new Intent(RemoteMusicPlayerActivity.this, LocalMusicPlayerActivity.class);
                                    startActivity(mpintent);
                                }
                                break;
                            }
                            case -54:
                                JK_Log.displayUIData("RemoteMusicPlayerActivity", "AD2p ON");

                                if (!UILoading_status)
                                    ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
                                CurrentA2DP = Constants.A2DPStatus.ON;
                                break;

                            case -53:
                                if (!UILoading_status)
                                    ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
                                CurrentA2DP = Constants.A2DPStatus.OFF;

                                // Losing A2DP while an A2DP source is current turns the mood
                                // output off.
                                if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                                    sendCR_Mood(false, false);
                                }
                                break;

                            case -52:
                                JK_Log.displayUIData("RemoteMusicPlayerActivity", "HFP ON");

                                if (!UILoading_status)
                                    ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
                                CurrentHF = Constants.HFStatus.ON;
                                break;

                            case -51:
                                if (!UILoading_status)
                                    ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
                                CurrentHF = Constants.HFStatus.OFF;
                                break;

                            case -48:
                            case -47:
                                CurrentBT = Constants.BTStatus.OFF;
                                // The reconnect hint appears only while the player UI has not
                                // loaded yet.
                                if (UILoading_status) {
                                    tv_Reconnect.setText("Please connect from Car Receiver");
                                    tv_Reconnect.setVisibility(View.VISIBLE);
                                }
                                break;
                            case -46:
                                JK_Log.displaySVData("RemoteMusicPlayerActivity", "received itnl_BT_state_null - " + UILoading_status, false);
                                if (UILoading_status) {
                                    tv_Reconnect.setText("Bluetooth Adapter Issue, Can not create Socket for Connection. Please Turn off and Turn on Bluetooth");
                                    tv_Reconnect.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (msg_id == 22) {
                    // tuner
                    if (!UILoading_status) {
                        // Tuner messages are dropped entirely until the UI has loaded, including
                        // the preset list and the station text.
                        if (msg_cat == -116) {
                            SharedPreferences.Editor editor = getSharedPreferences("Preference", 0).edit();
                            switch (msg_cmd) {
                                case 1:        // frequency and station
                                    // After scanFlag is set, one frequency notice is swallowed and
                                    // the flag clears itself, so the next notice shows normally.
                                    if (scanFlag) {
                                        scanFlag = false;
                                    } else {
                                        int[] Value = (int[]) obj;
                                        int band = Value[0];
                                        // Value[0] is the band, Value[1] the number shown after
                                        // "HD", and Value[2] and Value[3] the two parts of the
                                        // frequency. Bands 2, 4 and 9 get a dot and a two-digit
                                        // second part: 98 and 5 give "98.05", while 98 and 50 give
                                        // "98.50". Bands 1, 3, 6, 7 and 8 are joined without a
                                        // dot: 5 and 31 give "531", and 5 and 3 give "503". A band
                                        // not listed keeps the previous text.
                                        if (band == 2 || band == 4) {
                                            if (Value[3] >= 10)
                                                str_FrequencyNum = Value[2] + "." + Value[3];
                                            else
                                                str_FrequencyNum = Value[2] + ".0" + Value[3];
                                        } else if (band == 1 || band == 3) {
                                            if (Value[3] >= 10)
                                                str_FrequencyNum = Integer.toString(Value[2]) + Value[3];
                                            else
                                                str_FrequencyNum = Value[2] + "0" + Value[3];
                                        } else if (band == 6) {
                                            if (Value[3] >= 10)
                                                str_FrequencyNum = Integer.toString(Value[2]) + Value[3];
                                            else
                                                str_FrequencyNum = Value[2] + "0" + Value[3];
                                        } else if (band == 7 || band == 8) {
                                            if (Value[3] >= 10)
                                                str_FrequencyNum = Integer.toString(Value[2]) + Value[3];
                                            else
                                                str_FrequencyNum = Value[2] + "0" + Value[3];
                                        } else if (band == 9) {
                                            if (Value[3] >= 10)
                                                str_FrequencyNum = Value[2] + "." + Value[3];
                                            else
                                                str_FrequencyNum = Value[2] + ".0" + Value[3];
                                        }
                                        // The "HDn " prefix is refreshed only on the two HD
                                        // sources. On other sources it keeps its last value and is
                                        // still placed in front of station names.
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                            if (Value[1] > 0)
                                                str_Station_sub = "HD" + Value[1] + " ";
                                            else
                                                str_Station_sub = "";
                                        }
                                        // _strFreqNum is written only by frequency command 10
                                        // below, so a frequency that differs from that value
                                        // blanks the station name.
                                        if (!str_FrequencyNum.equals(_strFreqNum)) {
                                            str_Station = "";
                                        }
                                        txt_frequency_info.setText(str_FrequencyNum);
                                        txt_station_info.setText(str_Station);
                                        txt_frequency_info1.setText(str_FrequencyNum);
                                        // The unit image is kHz for AM, HD AM and both SW sources,
                                        // and MHz for every other source.
                                        if (CurrentSource != Constants.SRC_TYPE.SRC_TunerAM && CurrentSource != Constants.SRC_TYPE.SRC_TunerHDAM && CurrentSource != Constants.SRC_TYPE.SRC_TunerSW1 && CurrentSource != Constants.SRC_TYPE.SRC_TunerSW2) {
                                            iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
                                        } else {
                                            iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
                                        }
                                    }
                                    break;
                                case 3: {      // scan state
                                    int[] int_ar = (int[]) obj;
                                    // State 1 shows "Scan" and state 2 clears the frequency. Any
                                    // state, including others, clears the station text and the
                                    // unit image; resource 0 removes the image.
                                    if (int_ar[0] == 1) {
                                        str_FrequencyNum = "Scan";
                                        tv_StereoMono.setText("");
                                        txt_frequency_info.setText(str_FrequencyNum);
                                        txt_frequency_info1.setText(str_FrequencyNum);
                                    }

                                    if (int_ar[0] == 2) {
                                        str_FrequencyNum = "";
                                        txt_frequency_info.setText(str_FrequencyNum);
                                        txt_frequency_info1.setText(str_FrequencyNum);
                                    }
                                    str_Station = "";
                                    iv_ViewerFrequencyUnit.setImageResource(0);
                                    txt_station_info.setText(str_Station);
                                    break;
                                }
                                case 4: {      // traffic information
                                    // 0 means off, 1 on and 2 flash. Any other value keeps the
                                    // previous CurrentTP, which is still written back.
                                    int tp = ((int[]) obj)[0];
                                    if (tp == 1) {
                                        CurrentTP = Constants.TP.ON;
                                        ImgView_TP.setText("TI");
                                    } else if (tp == 0) {
                                        CurrentTP = Constants.TP.OFF;
                                        ImgView_TP.setText("");
                                    } else if (tp == 2) {
                                        CurrentTP = Constants.TP.FLASH;
                                        ImgView_TP.setText("TI");
                                    }
                                    editor.putInt("CurrentTPStatus", CurrentTP.ordinal());
                                    editor.apply();
                                    break;
                                }
                                case 5: {      // programme type
                                    byte PTY = ((byte[]) obj)[0];
                                    String strPTY = "";
                                    // PTY is a signed byte, so codes of 128 and above arrive
                                    // negative. Like every code not listed, they leave strPTY
                                    // empty, and the toast then shows empty text.
                                    switch (PTY) {
                                        case 0:
                                            strPTY = "NO PTY";
                                            break;
                                        case 1:
                                            strPTY = "NEWS";
                                            break;
                                        case 2:
                                            strPTY = "AFFAIRS";
                                            break;
                                        case 3:
                                            strPTY = "INFO";
                                            break;
                                        case 4:
                                            strPTY = "SPORT";
                                            break;
                                        case 5:
                                            strPTY = "EDUCATE";
                                            break;
                                        case 6:
                                            strPTY = "DRAMA";
                                            break;
                                        case 7:
                                            strPTY = "CULTURE";
                                            break;
                                        case 8:
                                            strPTY = "SCIENCE";
                                            break;
                                        case 9:
                                            strPTY = "VARIED";
                                            break;
                                        case 10:
                                            strPTY = "POP M";
                                            break;
                                        case 11:
                                            strPTY = "ROCK M";
                                            break;
                                        case 12:
                                            strPTY = "EASY M";
                                            break;
                                        case 13:
                                            strPTY = "LIGHT M";
                                            break;
                                        case 14:
                                            strPTY = "CLASSICS";
                                            break;
                                        case 15:
                                            strPTY = "OTHER M";
                                            break;
                                        case 16:
                                            strPTY = "WEATHER";
                                            break;
                                        case 17:
                                            strPTY = "FINANCE";
                                            break;
                                        case 18:
                                            strPTY = "CHILDREN";
                                            break;
                                        case 19:
                                            strPTY = "SOCIAL";
                                            break;
                                        case 20:
                                            strPTY = "RELIGION";
                                            break;
                                        case 21:
                                            strPTY = "PHONE IN";
                                            break;
                                        case 22:
                                            strPTY = "TRAVEL";
                                            break;
                                        case 23:
                                            strPTY = "LEISURE";
                                            break;
                                        case 24:
                                            strPTY = "JAZZ";
                                            break;
                                        case 25:
                                            strPTY = "COUNTRY";
                                            break;
                                        case 26:
                                            strPTY = "NATION M";
                                            break;
                                        case 27:
                                            strPTY = "OLDIES";
                                            break;
                                        case 28:
                                            strPTY = "FOLK M";
                                            break;
                                        case 29:
                                            strPTY = "DOCUMENT";
                                            break;
                                        case 30:
                                            strPTY = "TEST";
                                            break;
                                        case 31:
                                            strPTY = "ALARM";
                                            break;
                                        case 48:
                                            strPTY = "ANALOG";
                                            break;
                                        case 49:
                                            strPTY = "HD RADIO";
                                            break;
                                        case 50:
                                            strPTY = "NEWS";
                                            break;
                                        case 51:
                                            strPTY = "INFORM";
                                            break;
                                        case 52:
                                            strPTY = "SPORTS";
                                            break;
                                        case 53:
                                            strPTY = "TALK";
                                            break;
                                        case 54:
                                            strPTY = "ROCK";
                                            break;
                                        case 55:
                                            strPTY = "CLS ROCK";
                                            break;
                                        case 56:
                                            strPTY = "ADLT HIT";
                                            break;
                                        case 57:
                                            strPTY = "SOFT RCK";
                                            break;
                                        case 58:
                                            strPTY = "TOP 40";
                                            break;
                                        case 59:
                                            strPTY = "COUNTRY";
                                            break;
                                        case 60:
                                            strPTY = "OLDIES";
                                            break;
                                        case 61:
                                            strPTY = "EASY LIS";
                                            break;
                                        case 62:
                                            strPTY = "NOSTALGA";
                                            break;
                                        case 63:
                                            strPTY = "JAZZ";
                                            break;
                                        case 64:
                                            strPTY = "CLASSICL";
                                            break;
                                        case 65:
                                            strPTY = "R&B";
                                            break;
                                        case 66:
                                            strPTY = "SOFT R&B";
                                            break;
                                        case 67:
                                            strPTY = "LANGUAGE";
                                            break;
                                        case 68:
                                            strPTY = "REL MUSIC";
                                            break;
                                        case 69:
                                            strPTY = "REL TALK";
                                            break;
                                        case 70:
                                            strPTY = "PERSNLTY";
                                            break;
                                        case 71:
                                            strPTY = "PUBLIC";
                                            break;
                                        case 72:
                                            strPTY = "COLLEGE";
                                            break;
                                        case 73:
                                            strPTY = "WEATHER";
                                            break;
                                        case 74:
                                            strPTY = "TEST";
                                            break;
                                        case 75:
                                            strPTY = "ALERT";
                                            break;
                                        case 76:
                                            strPTY = "TRAFFIC";
                                            break;
                                        case 77:
                                            strPTY = "READING";
                                            break;
                                        case 78:
                                        case 79:
                                            strPTY = "CLASSICAL";
                                            break;
                                        case 96:
                                            strPTY = "NO PTY";
                                            break;
                                        case 97:
                                            strPTY = "NEWS";
                                            break;
                                        case 98:
                                            strPTY = "INFOM";
                                            break;
                                        case 99:
                                            strPTY = "SPORTS";
                                            break;
                                        case 100:
                                            strPTY = "TALK";
                                            break;
                                        case 101:
                                            strPTY = "ROCK";
                                            break;
                                        case 102:
                                            strPTY = "CLS ROCK ";
                                            break;
                                        case 103:
                                            strPTY = "ADLT HIT";
                                            break;
                                        case 104:
                                            strPTY = "SOFT RCK";
                                            break;
                                        case 105:
                                            strPTY = "TOP 40";
                                            break;
                                        case 106:
                                            strPTY = "COUNTRY";
                                            break;
                                        case 107:
                                            strPTY = "OLDIES";
                                            break;
                                        case 108:
                                            strPTY = "SOFT";
                                            break;
                                        case 109:
                                            strPTY = "NOSTALGA";
                                            break;
                                        case 110:
                                            strPTY = "JAZZ";
                                            break;
                                        case 111:
                                            strPTY = "CLASSICL";
                                            break;
                                        case 112:
                                            strPTY = "R&B";
                                            break;
                                        case 113:
                                            strPTY = "SOFT R&B";
                                            break;
                                        case 114:
                                            strPTY = "LANGUAGE";
                                            break;
                                        case 115:
                                            strPTY = "REL MUSIC";
                                            break;
                                        case 116:
                                            strPTY = "REL TALK ";
                                            break;
                                        case 117:
                                            strPTY = "PERSONLTY";
                                            break;
                                        case 118:
                                            strPTY = "PUBLIC";
                                            break;
                                        case 119:
                                            strPTY = "COLLEGE";
                                            break;
                                        case 120:
                                            strPTY = "HABL ESP";
                                            break;
                                        case 121:
                                            strPTY = "MUSC ESP";
                                            break;
                                        case 122:
                                            strPTY = "HIP HOP";
                                            break;
                                        case 123:
                                            strPTY = "NO PTY";
                                            break;
                                        case 124:
                                            strPTY = "NO PTY";
                                            break;
                                        case 125:
                                            strPTY = "WEATHER";
                                            break;
                                        case 126:
                                            strPTY = "NO PTY";
                                            break;
                                        case 127:
                                            strPTY = "ALERT!";
                                            break;
                                        default:
                                            break;
                                    }
                                    Toast.makeText(_context, strPTY, Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                case 6: {      // stereo / HD state and auto switch
                                    int[] int_ar = (int[]) obj;
                                    // The repeat count is reset first, so only state 1 asks for an
                                    // endless repeat of the animation.
                                    hd_anim.setRepeatCount(0);
                                    int hdState = int_ar[1];
                                    if (hdState == 0) {
                                        int stereo = int_ar[0];
                                        if (stereo == 2) {
                                            CurrentStereoMono = Constants.StereoMono.Stereo;
                                            tv_StereoMono.setText("");
                                        } else if (stereo == 1) {
                                            CurrentStereoMono = Constants.StereoMono.Mono;
                                            tv_StereoMono.setText("");
                                        } else if (stereo == 0) {
                                            CurrentStereoMono = Constants.StereoMono.None;
                                            tv_StereoMono.setText("");
                                        }
                                    } else if (hdState == 1) {
                                        CurrentStereoMono = Constants.StereoMono.HDsearching;
                                        tv_StereoMono.setText("");
                                        hd_anim.setRepeatCount(Animation.INFINITE);
                                        tv_StereoMono.startAnimation(hd_anim);
                                    } else if (hdState == 2) {
                                        CurrentStereoMono = Constants.StereoMono.HD;
                                        tv_StereoMono.setText("");
                                    }
                                    // Timer values other than 0 and 1 keep the previous state. The
                                    // stored ordinal is written either way.
                                    int timer = int_ar[2];
                                    if (timer == 0) {
                                        CurrentRadioTimer = Constants.RadioTimer.OFF;
                                        ImgView_AS.setImageResource(R.drawable.st_autoswitch_off);
                                    } else if (timer == 1) {
                                        CurrentRadioTimer = Constants.RadioTimer.ON;
                                        ImgView_AS.setImageResource(R.drawable.st_autoswitch_on);
                                    }
                                    editor.putInt("CurrentAutoSwitchStatus", CurrentRadioTimer.ordinal());
                                    editor.apply();
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else if (msg_cat == 92) {
                            switch (msg_cmd) {
                                case 48: {
                                    String text = (String) obj;
                                    break;
                                }
                                case 64: {     // preset list
                                    byte[] byteArr = (byte[]) obj;
                                    // Byte 0 is the band register, byte 1 the entry count, and
                                    // each entry after that takes two bytes.
                                    if (byteArr == null || byteArr.length < 2)
                                        break;
                                    byte reg = byteArr[0];
                                    // The count is read unsigned and capped by the bytes actually
                                    // present. For example, a 9-byte array that claims 5 entries
                                    // gives min(5, (9-2)/2) = 3 entries and 6 copied bytes, so a
                                    // short array cannot overrun.
                                    int reg_count = Math.min(0xFF & byteArr[1], (byteArr.length - 2) / 2);
                                    byte[] freqBytes = new byte[reg_count * 2];
                                    System.arraycopy(byteArr, 2, freqBytes, 0, reg_count * 2);
                                    String[] number_k = convertFreqToString(freqBytes, reg_count, reg);
                                    ArrayAdapter<String> arrayAdapter = new
                                            ArrayAdapter<>(_context, R.layout.jk_bassboost_adapter, number_k);
                                    AlertDialog.Builder builder1 = new
                                            AlertDialog.Builder(_context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
                                    // Registers outside 0 to 4 leave the dialog without a title.
                                    switch (reg) {
                                        case 0:
                                            builder1.setTitle("FM Preset List");
                                            break;
                                        case 1:
                                            builder1.setTitle("AM Preset List");
                                            break;
                                        case 2:
                                            builder1.setTitle("SW1 Preset List");
                                            break;
                                        case 3:
                                            builder1.setTitle("SW2 Preset List");
                                            break;
                                        case 4:
                                            builder1.setTitle("FML Preset List");
                                            break;
                                    }
                                    builder1.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int position) {
                                            // Dialog positions start at 0 but the value sent
                                            // starts at 1, so tapping the first row sends 1.
                                            msg_ar_int[0] = position + 1;
                                            BroadcastMSG(1446432, msg_ar_int, true);
                                        }
                                    });
                                    builder1.create().show();
                                    break;
                                }
                                case 32: {     // station name
                                    str_Station = (String) obj;
                                    JK_Log.e(str_Station + " ->" + str_Station_sub);

                                    // The HD prefix from the last frequency notice goes in front
                                    // of the name, and a result that trims to empty becomes "No
                                    // Name". SRC_SXM shows the name on the album line instead of
                                    // the station line.
                                    str_Station = str_Station_sub + str_Station;
                                    if (str_Station.trim().equals("")) {
                                        str_Station = "No Name";
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                            tv_album_other.setVisibility(View.VISIBLE);
                                            tv_album_other.setText("No Name");
                                        } else
                                            txt_station_info.setText("No Name");
                                    } else {
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                            tv_album_other.setVisibility(View.VISIBLE);
                                            tv_album_other.setText(str_Station);
                                        } else
                                            txt_station_info.setText(str_Station);
                                    }
                                    break;
                                }
                                case 33: {     // song title
                                    String title = (String) obj;
                                    // A title of a single space counts as missing, the same as
                                    // null.
                                    if (title != null && !title.equals(" "))
                                        str_SongTitle = title;
                                    else
                                        str_SongTitle = "No Name";
                                    JK_Log.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                    if (!UILoading_status) {
                                        if (str_SongTitle.trim().equals("")) {
                                            str_SongTitle = "No Name";
                                            tv_song_other.setText("No Name");
                                        } else if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                            tv_song_other.setVisibility(View.VISIBLE);
                                            tv_song_other.setText(str_SongTitle);
                                        } else {
                                            tv_song_other.setText(str_SongTitle.trim());
                                        }
                                    }
                                    break;
                                }
                                case 34: {     // artist
                                    String artist = (String) obj;
                                    if (artist == null)
                                        str_Artist = "No Name";
                                    else
                                        str_Artist = artist;
                                    JK_Log.e("ControlParameter.req_title_name() Current Artist: " + str_Artist);
                                    if (!UILoading_status) {
                                        if (str_Artist.trim().equals("")) {
                                            str_Artist = "No Name";
                                            tv_artist_other.setText("No Name");
                                        } else if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                            tv_artist_other.setVisibility(View.VISIBLE);
                                            tv_artist_other.setText(str_Artist);
                                        } else {
                                            tv_artist_other.setText(str_Artist.trim());
                                        }
                                    }
                                    break;
                                }
                                case 35: {     // album
                                    String album = (String) obj;
                                    if (album == null)
                                        str_Albumn = "No Name";
                                    else
                                        str_Albumn = album;
                                    JK_Log.e("ControlParameter.req_title_name() Current Albumn: " + str_Albumn);
                                    if (!UILoading_status) {
                                        // A blank album changes only the label; str_Albumn keeps
                                        // the blank text.
                                        if (str_Albumn.trim().equals("")) {
                                            tv_album_other.setText("No Name");
                                        } else {
                                            tv_album_other.setText(str_Albumn.trim());
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                } else if (msg_id == 76) {
                    // Bluetooth audio
                    if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                        if (msg_cat == 74) {
                            if (msg_cmd == 56) {
                                if (msg_typ == 2) {
                                    int[] Value = (int[]) obj;
                                    // Value[1] 0 together with Value[2] 2 clears the repeat and
                                    // shuffle icons and resets the three text lines. The play
                                    // state becomes UNKNOWN only if it is not currently PLAY.
                                    if (Value[1] == 0 && Value[2] == 2) {
                                        iv_Repeat.setImageDrawable(null);
                                        iv_Shuffle.setImageDrawable(null);
                                        if (playing_status != Constants.Playing.PLAY) {
                                            iv_PlayPause.setImageResource(R.drawable.st_playpause);
                                            playing_status = Constants.Playing.UNKNOWN;
                                        }
                                        tv_song_other.setText("No Name");
                                        tv_artist_other.setText("No Name");
                                        tv_album_other.setText("No Name");
                                    }
                                }
                            } else if (msg_cmd == 85) {
                                if (msg_typ == 2) {
                                    int[] Value = (int[]) obj;

                                    // An hour value of 0xFF skips the whole update. Indexes 0 to 2
                                    // are the elapsed hours, minutes and seconds, and 3 to 5 the
                                    // total.
                                    if (Value[0] != 0xFF) {
                                        String hr_string = "";
                                        String minute_string;
                                        String seconds_string;
                                        if (Value[0] > 0)
                                            hr_string = Integer.toString(Value[0]);
                                        // Minutes and seconds are zero-padded to two digits, so 3
                                        // minutes 7 seconds give "03:07". Hours above 0 go in
                                        // front with no separator.
                                        if (Value[1] < 10)
                                            minute_string = hr_string + "0" + Value[1] + ":";
                                        else
                                            minute_string = hr_string + Value[1] + ":";
                                        if (Value[2] < 10)
                                            seconds_string = minute_string + "0" + Value[2];
                                        else
                                            seconds_string = minute_string + Integer.toString(Value[2]);

                                        // The total length in seconds: 0 h 4 min 30 s gives 270.
                                        // The bar max and the end label are rewritten only when
                                        // this value changes.
                                        int second_time = (Value[3] * 3600) + (Value[4] * 60) + Value[5];
                                        if (seekbar.getMax() != second_time) {
                                            String total_hr = "";
                                            String total_minute;
                                            String total_string;
                                            if (Value[3] > 0)
                                                total_hr = Integer.toString(Value[3]);
                                            if (Value[4] < 10)
                                                total_minute = total_hr + "0" + Value[4] + ":";
                                            else
                                                total_minute = total_hr + Value[4] + ":";
                                            if (Value[5] < 10)
                                                total_string = total_minute + "0" + Value[5];
                                            else
                                                total_string = total_minute + Integer.toString(Value[5]);

                                            seekbar.setMax(second_time);
                                            txt_end_time.setText(total_string);
                                        }
                                        int ena_sec = (Value[0] * 3600) + (Value[1] * 60) + Value[2];
                                        seekbar.setSecondaryProgress(ena_sec);
                                        seekbar.setProgress(ena_sec);
                                        txt_start_time.setText(seconds_string);
                                    }
                                }
                            } else if (msg_cmd == 89) {
                                // While activatedLocalPlayer() is true, the receiver's play state
                                // is ignored. Otherwise 0 sets PLAY, 1 and 2 set PAUSE, 255 sets
                                // UNKNOWN, and other values change nothing.
                                if (!activatedLocalPlayer() && msg_typ == 2) {
                                    int play_state = ((int[]) obj)[0];
                                    if (play_state == 0) {
                                        iv_PlayPause.setImageResource(R.drawable.st_play);
                                        playing_status = Constants.Playing.PLAY;
                                    } else if (play_state == 1 || play_state == 2) {
                                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                                        playing_status = Constants.Playing.PAUSE;
                                    } else if (play_state == 255) {
                                        iv_PlayPause.setImageResource(R.drawable.st_playpause);
                                        playing_status = Constants.Playing.UNKNOWN;
                                    }
                                }
                            } else if (msg_cmd == 91) {
                                music_type_class = (UIControlParameter.MusicTypeFile) obj;
                                String text = music_type_class.MusicS;
                                int dir_no = music_type_class.dir_no;
                                // dir_no 1 carries the title, 2 the artist and 3 the album. Any
                                // other dir_no is ignored.
                                if (dir_no == 1) {
                                    if (text == null)
                                        str_SongTitle = "No Title Name ";
                                    else
                                        str_SongTitle = text;
                                    if (!UILoading_status) {
                                        if (str_SongTitle.trim().equals(""))
                                            tv_song_other.setText("No Name");
                                        else
                                            tv_song_other.setText(str_SongTitle.trim());
                                    }
                                } else if (dir_no == 2) {
                                    if (text == null)
                                        str_Artist = "No Name";
                                    else
                                        str_Artist = text;
                                    if (!UILoading_status) {
                                        if (str_Artist.trim().equals(""))
                                            tv_artist_other.setText("No Name");
                                        else
                                            tv_artist_other.setText(str_Artist.trim());
                                    }
                                } else if (dir_no == 3) {
                                    if (text == null)
                                        str_Albumn = "No Name";
                                    else
                                        str_Albumn = text;
                                    if (!UILoading_status) {
                                        if (str_Albumn.trim().equals(""))
                                            tv_album_other.setText("No Name");
                                        else
                                            tv_album_other.setText(str_Albumn.trim());
                                    }
                                }
                            } else if (msg_cmd == 93 && msg_typ == 2) {
                                int[] pane_array = (int[]) obj;
                                if (!activatedLocalPlayer()) {
                                    changeRepeatRandom(pane_array[2], pane_array[1]);
                                }
                            }
                        } else if (msg_cat == 91) {
                            if (msg_cmd == -128) {
                                // char_begin_pos is filled only for type 6 payloads. For other
                                // types it comes from the empty default holder.
                                if (music_type_class.char_begin_pos > 1) {
                                    JK_Log.e("ControlParameter.req_title_name() Current Song: request pos" + music_type_class.char_begin_pos);
                                }
                                if (str == null)
                                    str_SongTitle = "No Name";
                                else
                                    str_SongTitle = str;
                                JK_Log.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                // && binds before ||. The branch runs when the label already shows
                                // "No Name" and the new title is blank, or when the trimmed title
                                // equals the label text. Inside it, only a blank title rewrites
                                // the views.
                                if (tv_song_other.getText().equals("No Name") && str_SongTitle.trim().equals("")
                                        || str_SongTitle.trim().equals(tv_song_other.getText())) {
                                    if (str_SongTitle.trim().equals("")) {
                                        str_SongTitle = "No Name";
                                        tv_song_other.setText("No Name");
                                        tv_songname.setText("No Name");
                                    } else {
                                        JK_Log.e("ControlParameter.req_title_name() Song title Same");
                                    }
                                } else if (str_SongTitle.trim().equals("")) {
                                    str_SongTitle = "No Name";
                                    tv_song_other.setText("No Name");
                                    tv_songname.setText("No Name");
                                } else {
                                    tv_song_other.setText(str_SongTitle.trim());
                                    tv_songname.setText(str_SongTitle.trim());
                                }
                                if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                    ll_media_track_tuner.setVisibility(View.VISIBLE);
                                    tv_titlename_sxm.setVisibility(View.VISIBLE);
                                    if (str_Station.trim().equals("")) {
                                        tv_titlename_sxm.setText("No Name");
                                    } else {
                                        tv_titlename_sxm.setText(str_SongTitle.trim());
                                    }
                                }
                            } else if (msg_cmd == -127) {
                                if (str == null)
                                    str_Artist = "No Name";
                                else
                                    str_Artist = str;
                                if (tv_artist_other.getText().equals("No Name") && str_Artist.trim().equals("")
                                        || str_Artist.trim().equals(tv_artist_other.getText())) {
                                    if (str_Artist.trim().equals("")) {
                                        str_Artist = "No Name";
                                        tv_artist_other.setText("No Name");
                                        tv_artistname.setText("No Name");
                                    } else {
                                        JK_Log.e("ControlParameter.req_title_name() Song Artist Same");
                                    }
                                } else if (str_Artist.trim().equals("")) {
                                    str_Artist = "No Name";
                                    tv_artist_other.setText("No Name");
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_artist_other.setText(str_Artist.trim());
                                    tv_artistname.setText(str_Artist.trim());
                                }
                            } else if (msg_cmd == -111) {
                                if (str == null)
                                    str_Albumn = "No Name";
                                else
                                    str_Albumn = str;
                                if (tv_album_other.getText().equals("No Name") && str_Albumn.trim().equals("")
                                        || str_Albumn.trim().equals(tv_album_other.getText())) {
                                    if (str_Albumn.trim().equals("")) {
                                        str_Albumn = "No Name";
                                        tv_album_other.setText("No Name");
                                        tv_albumname.setText("No Name");
                                    } else {
                                        JK_Log.e("ControlParameter.req_title_name() Song Albumn Same");
                                    }
                                } else if (str_Albumn.trim().equals("")) {
                                    str_Albumn = "No Name";
                                    tv_album_other.setText("No Name");
                                    tv_albumname.setText("No Name");
                                } else {
                                    tv_album_other.setText(str_Albumn.trim());
                                    tv_albumname.setText(str_Albumn.trim());
                                }
                            } else if (msg_cmd == 2) {
                                if (msg_typ == 2) {
                                    int[] Value = (int[]) obj;
                                    String hr_string = "";
                                    String minute_string;
                                    String seconds_string;
                                    if (Value[0] > 0)
                                        hr_string = Integer.toString(Value[0]);
                                    if (Value[1] < 10)
                                        minute_string = hr_string + "0" + Value[1] + ":";
                                    else
                                        minute_string = hr_string + Value[1] + ":";
                                    if (Value[2] < 10)
                                        seconds_string = minute_string + "0" + Value[2];
                                    else
                                        seconds_string = minute_string + Integer.toString(Value[2]);

                                    int second_time = (Value[3] * 3600) + (Value[4] * 60) + Value[5];
                                    if (seekbar.getMax() != second_time) {
                                        // A total of 0 blanks the end label and swaps in the
                                        // transparent thumb, so no handle shows. Any other total
                                        // restores the normal thumb.
                                        if (second_time == 0) {
                                            txt_end_time.setText("");
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
                                        } else {
                                            String total_hr = "";
                                            String total_minute;
                                            String total_string;
                                            if (Value[3] > 0)
                                                total_hr = Integer.toString(Value[3]);
                                            if (Value[4] < 10)
                                                total_minute = total_hr + "0" + Value[4] + ":";
                                            else
                                                total_minute = total_hr + Value[4] + ":";
                                            if (Value[5] < 10)
                                                total_string = total_minute + "0" + Value[5];
                                            else
                                                total_string = total_minute + Integer.toString(Value[5]);
                                            seekbar.setMax(second_time);
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
                                            txt_end_time.setText(total_string);
                                        }
                                    } else if (txt_end_time.getText() == "") {
                                        if (second_time == 0) {
                                            txt_end_time.setText("");
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
                                        } else {
                                            String total_hr = "";
                                            String total_minute;
                                            String total_string;
                                            if (Value[3] > 0)
                                                total_hr = Integer.toString(Value[3]);
                                            if (Value[4] < 10)
                                                total_minute = total_hr + "0" + Value[4] + ":";
                                            else
                                                total_minute = total_hr + Value[4] + ":";
                                            if (Value[5] < 10)
                                                total_string = total_minute + "0" + Value[5];
                                            else
                                                total_string = total_minute + Integer.toString(Value[5]);
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
                                            txt_end_time.setText(total_string);
                                        }
                                    }
                                    int ena_sec = (Value[0] * 3600) + (Value[1] * 60) + Value[2];
                                    seekbar.setSecondaryProgress(ena_sec);
                                    seekbar.setProgress(ena_sec);
                                    txt_start_time.setText(seconds_string);
                                }
                            } else if (msg_cmd == 4) {
                                if (msg_typ == 2) {
                                    int[] pane_array = (int[]) obj;
                                    // Here the array's entries 0 and 1 are passed in order, while
                                    // command 93 above passes entries 2 and 1.
                                    changeRepeatRandom(pane_array[0], pane_array[1]);
                                }
                            } else if (msg_cmd == 7 && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                // Play modes 5 and 21 set PLAY, clear the general status and
                                // re-enable the buttons. 37 sets PAUSE and re-enables the buttons.
                                // -123 sets PAUSE and clears the bar and text. -91 disables the
                                // buttons. -59 only blanks the end time and sets PAUSE.
                                if (music_type_class.play_mode == 5 || music_type_class.play_mode == 21) {
                                    iv_PlayPause.setImageResource(R.drawable.st_play);
                                    str_GeneralStatus = "";
                                    stopGeneralStatusIntent();
                                    playing_status = Constants.Playing.PLAY;
                                    enableButton = true;
                                    bMediaReading = false;
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
                                        tv_soucename.setText(CurrentSource.getSourceName());
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) {
                                        tv_soucename.setText("" + CurrentSource.getSourceName());
                                    }
                                } else if (music_type_class.play_mode == 37) {
                                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                                    playing_status = Constants.Playing.PAUSE;
                                    enableButton = true;
                                } else if (music_type_class.play_mode == -123) {
                                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                                    playing_status = Constants.Playing.PAUSE;
                                    clearSeekbar();
                                    clearText();
                                    txt_end_time.setText("");
                                    playing_status = Constants.Playing.PAUSE;
                                } else if (music_type_class.play_mode == -91) {
                                    // bMediaReading is set only when _b_nodisk is false. The
                                    // buttons are disabled in both cases.
                                    if (_b_nodisk) {
                                        tv_soucename.setText(CurrentSource.getSourceName());
                                        stopGeneralStatusIntent();
                                    } else {
                                        tv_soucename.setText(CurrentSource.getSourceName());
                                        stopGeneralStatusIntent();
                                        bMediaReading = true;
                                    }
                                    txt_end_time.setText("");
                                    playing_status = Constants.Playing.PAUSE;
                                    enableButton = false;
                                } else if (music_type_class.play_mode == -59) {
                                    txt_end_time.setText("");
                                    playing_status = Constants.Playing.PAUSE;
                                }
                            }
                        }
                    }
                } else if (msg_id == 80) {
                    if (msg_cat == 18) {
                        switch (msg_cmd) {
                            case 1: {      // source changed
                                mAdapter.notifyDataSetChanged();
                                if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                                    // CurrentSource still names the source being left at this
                                    // point. This saves whether A2DP was playing and pauses the
                                    // local player before the switch.
                                    SharedPreferences.Editor editorBT = getSharedPreferences("LocalMusicPlayerActivity", 0).edit();
                                    if (playing_status == Constants.Playing.PLAY) {
                                        pauseAudio();
                                        editorBT.putBoolean("A2DP_PLAYING", true);
                                    } else if (playing_status == Constants.Playing.PAUSE) {
                                        editorBT.putBoolean("A2DP_PLAYING", false);
                                    }
                                    editorBT.apply();
                                }
                                // The payload must be a TOCInfo. track[1] and track[2] pick the
                                // new source.
                                UIControlParameter.TOCInfo sourceInfo = (UIControlParameter.TOCInfo) obj;
                                int[] track = sourceInfo.track;
                                bNoMedia = false;
                                if (progressDlg != null)
                                    progressDlg.dismiss();
                                enableButton = true;
                                ImgArtwork.setClickable(true);
                                if (!UILoading_status)
                                    iv_Volume.setImageDrawable(null);
                                clearText();
                                resetPlayPause();
                                // When both track[2] and track[3] are 0, the reading state in the
                                // play-mode handlers does not set bMediaReading.
                                _b_nodisk = track[2] == 0 && track[3] == 0;
                                // Captured before the reassignment so that CheckSourceSelection
                                // receives both the new and the old source.
                                Constants.SRC_TYPE previousSource = CurrentSource;
                                CurrentSource = FBIFboundservice.ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[1]), track[2]);
                                CheckSourceSelection(0, CurrentSource, previousSource);
                                if (alertDialog != null)
                                    alertDialog.dismiss();
                                // Non-A2DP sources reset repeat and shuffle with (0, 0). For A2DP
                                // with the default headset setting and Status.ext_bt_chg 0, the
                                // local player's state is restored. Every other case uses (1, 1).
                                if (CurrentSource != Constants.SRC_TYPE.SRC_BT && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                                    changeRepeatRandom(0, 0);
                                } else if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg == 0) {
                                    // _b limits this restore to once per activity instance. The
                                    // service's saved flags map as follows: OFF/OFF gives (1, 1),
                                    // shuffle ON gives (3, 1), repeat ONE gives (1, 2) and repeat
                                    // ALL gives (1, 3). So the first argument follows shuffle and
                                    // the second follows repeat. Repeat on with shuffle on matches
                                    // no case and changes nothing.
                                    if (!_b) {
                                        SharedPreferences servicePrefs = getSharedPreferences("com.renvetro.jkts.jvcremoteapp.MusicService.PrefSave", 0);
                                        String repeat = servicePrefs.getString("com.renvetro.jkts.jvcremoteapp.MusicService.PrefRepeat", MusicPlayQueue.LoopFlag.OFF.name());
                                        String shuffle = servicePrefs.getString("com.renvetro.jkts.jvcremoteapp.MusicService.PrefShuffle", MusicPlayQueue.ShuffleFlag.OFF.name());
                                        if (repeat.equals(MusicPlayQueue.LoopFlag.OFF.name()) && shuffle.equals(MusicPlayQueue.ShuffleFlag.OFF.name())) {
                                            changeRepeatRandom(1, 1);
                                        } else if (repeat.equals(MusicPlayQueue.LoopFlag.OFF.name()) && shuffle.equals(MusicPlayQueue.ShuffleFlag.ON.name())) {
                                            changeRepeatRandom(3, 1);
                                        } else if (repeat.equals(MusicPlayQueue.LoopFlag.ONE.name()) && shuffle.equals(MusicPlayQueue.ShuffleFlag.OFF.name())) {
                                            changeRepeatRandom(1, 2);
                                        } else if (repeat.equals(MusicPlayQueue.LoopFlag.ALL.name()) && shuffle.equals(MusicPlayQueue.ShuffleFlag.OFF.name())) {
                                            changeRepeatRandom(1, 3);
                                        }
                                        _b = true;
                                    }
                                    // Reads the flag saved when the previous A2DP source was left
                                    // or the link dropped. Playback resumes only if it was playing
                                    // at that time.
                                    SharedPreferences localPrefs = getSharedPreferences("LocalMusicPlayerActivity", 0);
                                    _b_a2dp_playing = localPrefs.getBoolean("A2DP_PLAYING", false);
                                    if (_b_a2dp_playing) {
                                        playAudio();
                                    }
                                } else {
                                    changeRepeatRandom(1, 1);
                                }
                                ChangeCurrentSourceUI();
                                if (CurrentSource == Constants.SRC_TYPE.SRC_TunerDAB) {
                                    DisableNormalControl();
                                    DisableSeekBar();
                                    DisableTunerControl();
                                }
                                // TOCInfo.time carries the EQ name here, so it must be non-null.
                                // The EQ is applied only once the UI has loaded.
                                String time = sourceInfo.time;
                                if (!UILoading_status)
                                    ChangeCurrentEQ(time.trim());
                                clearSeekbar();
                                // While this source is active, a dialog blocks the screen. It
                                // cannot be cancelled, artwork clicks are off, and returning false
                                // from onSearchRequested keeps the search key from opening search.
                                // The next source change or the disconnect event dismisses it.
                                if (CurrentSource == Constants.SRC_TYPE.SRC_BT_Phone) {
                                    progressDlg = new ProgressDialog(_context) {
                                        @Override
                                        public boolean onSearchRequested() {
                                            return false;
                                        }
                                    };
                                    ImgArtwork.setClickable(false);
                                    progressDlg.setMessage("CAR RECEIVER GOT PHONE CALL");
                                    progressDlg.setCancelable(false);
                                    progressDlg.show();
                                }
                                break;
                            }
                            // str must be non-null here, so this command needs a String,
                            // MusicTypeFile or TOCInfo payload.
                            case 2:        // equalizer preset
                                if (!UILoading_status) {
                                    ChangeCurrentEQ(str.trim());
                                    Intent newproeq = new Intent();
                                    newproeq.setAction("ChangeProEQ");
                                    newproeq.putExtra("NewProEQ", str.trim());
                                    _context.sendBroadcast(newproeq);
                                }
                                break;
                            // The first entry is the volume level. The popup (dialog id 100)
                            // appears only while the volume screen is not open, and its dismiss is
                            // posted for 1 s later.
                            case 4: {      // volume
                                int[] pane_array = (int[]) obj;
                                _i_volume_level = pane_array[0];
                                VolumeControlActivity.volumeChange(_context, _i_volume_level, false);
                                if (!VolumeControlActivity.UIStarted) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("volume", pane_array[0]);
                                    showDialog(100, bundle);
                                    _handler.postDelayed(_r_volume_dlg_dismiss, 1000);
                                }
                                break;
                            }
                            case 5: {      // title
                                music_type_class = (UIControlParameter.MusicTypeFile) obj;
                                String text = music_type_class.MusicS;
                                // A null text keeps the previous value; "No Name" is used only if
                                // the field itself was null.
                                if (text == null) {
                                    if (str_SongTitle == null)
                                        str_SongTitle = "No Name";
                                } else {
                                    str_SongTitle = text;
                                }
                                if (!UILoading_status) {
                                    JK_Log.e("ntfy_man_title_info() Current Song: " + str_SongTitle);
                                    if (str_SongTitle.trim().equals(""))
                                        tv_song_other.setText("No Name");
                                    else
                                        tv_song_other.setText(str_SongTitle.trim());
                                }
                                break;
                            }
                            case 6: {      // artist
                                music_type_class = (UIControlParameter.MusicTypeFile) obj;
                                String text = music_type_class.MusicS;
                                if (text == null) {
                                    if (str_Artist == null)
                                        str_Artist = "No Name";
                                } else {
                                    str_Artist = text;
                                }
                                if (!UILoading_status) {
                                    if (str_Artist.trim().equals(""))
                                        tv_artist_other.setText("No Name");
                                    else
                                        tv_artist_other.setText(str_Artist.trim());
                                }
                                break;
                            }
                            case 7: {      // album, then repeat / shuffle of the local player
                                music_type_class = (UIControlParameter.MusicTypeFile) obj;
                                String text = music_type_class.MusicS;
                                if (text == null) {
                                    if (str_Albumn == null)
                                        str_Albumn = "No Name";
                                } else {
                                    str_Albumn = text;
                                }
                                if (!UILoading_status) {
                                    if (str_Albumn.trim().equals(""))
                                        tv_album_other.setText("No Name");
                                    else
                                        tv_album_other.setText(str_Albumn.trim());
                                }
                                // The local player's own repeat and shuffle drive the icons only
                                // for A2DP sources with the default headset setting. Repeat values
                                // other than OFF, ONE and ALL change nothing, and any shuffle
                                // value other than OFF counts as on.
                                boolean No_Front = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true);
                                if ((CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) && No_Front) {
                                    SharedPreferences localPrefs = getSharedPreferences("LocalMusicPlayerActivity", 0);
                                    String repeat = localPrefs.getString("key_repeat", Constants.Repeat.OFF.name());
                                    String shuffle = localPrefs.getString("key_shuffle", Constants.Shuffle.OFF.name());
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
                                            // The icon shows playing if either the service is
                                            // playing or the status was already PLAY. A
                                            // RemoteException falls back to PAUSE, and without a
                                            // bound service the icon is left alone.
                                            if (!mMusicService.isMusicPlaying() && playing_status != Constants.Playing.PLAY) {
                                                iv_PlayPause.setImageResource(R.drawable.st_pause);
                                                playing_status = Constants.Playing.PAUSE;
                                            } else {
                                                iv_PlayPause.setImageResource(R.drawable.st_play);
                                                playing_status = Constants.Playing.PLAY;
                                            }
                                        } catch (RemoteException e) {
                                            iv_PlayPause.setImageResource(R.drawable.st_pause);
                                            playing_status = Constants.Playing.PAUSE;
                                        }
                                    }
                                }
                                break;
                            }
                            case 10: {     // frequency
                                // As with command 1, one notice is swallowed after a scan.
                                if (scanFlag) {
                                    scanFlag = false;
                                    break;
                                }
                                int[] Value = (int[]) obj;
                                int band = Value[0];
                                // Formatting is the same as for command 1, except that band 9 is
                                // not handled here and keeps the previous text.
                                if (band == 2 || band == 4) {
                                    if (Value[3] >= 10)
                                        str_FrequencyNum = Value[2] + "." + Value[3];
                                    else
                                        str_FrequencyNum = Value[2] + ".0" + Value[3];
                                } else if (band == 1 || band == 3) {
                                    if (Value[3] >= 10)
                                        str_FrequencyNum = Integer.toString(Value[2]) + Value[3];
                                    else
                                        str_FrequencyNum = Value[2] + "0" + Value[3];
                                } else if (band == 6) {
                                    if (Value[3] >= 10)
                                        str_FrequencyNum = Integer.toString(Value[2]) + Value[3];
                                    else
                                        str_FrequencyNum = Value[2] + "0" + Value[3];
                                } else if (band == 7 || band == 8) {
                                    if (Value[3] >= 10)
                                        str_FrequencyNum = Integer.toString(Value[2]) + Value[3];
                                    else
                                        str_FrequencyNum = Value[2] + "0" + Value[3];
                                }
                                if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                    if (Value[1] > 0)
                                        str_Station_sub = "HD" + Value[1] + " ";
                                    else
                                        str_Station_sub = "";
                                }
                                // The station name is cleared on every frequency notice.
                                // _strFreqNum records the shown value only once the UI has loaded.
                                str_Station = "";
                                if (!UILoading_status) {
                                    txt_frequency_info.setText(str_FrequencyNum);
                                    txt_frequency_info1.setText(str_FrequencyNum);
                                    _strFreqNum = str_FrequencyNum;
                                    if (CurrentSource != Constants.SRC_TYPE.SRC_TunerHDAM && CurrentSource != Constants.SRC_TYPE.SRC_TunerAM && CurrentSource != Constants.SRC_TYPE.SRC_TunerSW1 && CurrentSource != Constants.SRC_TYPE.SRC_TunerSW2) {
                                        iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
                                    } else {
                                        iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
                                    }
                                }
                                break;
                            }
                            case 11: {     // station name
                                String station = (String) obj;
                                JK_Log.e(str_Station + " ->" + str_Station_sub);
                                str_Station = str_Station_sub + station;
                                if (str_Station == null)
                                    str_Station = "";
                                if (!UILoading_status)
                                    txt_station_info.setText(str_Station);
                                break;
                            }
                            case 12: {     // mute
                                // 0 and 1 map to mute off and on; other values are ignored.
                                int mtSt = ((int[]) obj)[0];
                                if (mtSt == 0) {
                                    mute_status = Constants.Mute.MUTEOFF;
                                    if (!UILoading_status)
                                        iv_Volume.setImageDrawable(null);
                                } else if (mtSt == 1) {
                                    mute_status = Constants.Mute.MUTEON;
                                    if (!UILoading_status)
                                        iv_Volume.setImageResource(R.drawable.st_att);
                                }
                                break;
                            }
                            case 13: {     // radio title
                                String text = (String) obj;
                                if (text == null) {
                                    str_SongTitle = "No Name";
                                    str_SongTitle_sxm = str_SongTitle;
                                } else {
                                    str_SongTitle = text;
                                }
                                // The SXM copy always follows the shared field after the update.
                                str_SongTitle_sxm = str_SongTitle;
                                if (!UILoading_status) {
                                    JK_Log.e("ntfy_man_rad_title_info() Current Song: " + str_SongTitle);
                                    if (str_SongTitle.trim().equals(""))
                                        tv_titlename_sxm.setText("No Name");
                                    else
                                        tv_titlename_sxm.setText(str_SongTitle.trim());
                                }
                                break;
                            }
                            case 14: {     // radio artist
                                String text = (String) obj;
                                if (text == null) {
                                    str_Artist = "No Name";
                                    str_Artist_sxm = str_Artist;
                                } else {
                                    str_Artist = text;
                                }
                                str_Artist_sxm = str_Artist;
                                if (!UILoading_status) {
                                    if (str_Artist.trim().equals(""))
                                        tv_artistname_sxm.setText("No Name");
                                    else
                                        tv_artistname_sxm.setText(str_Artist.trim());
                                }
                                break;
                            }
                            case 15: {     // radio album
                                String text = (String) obj;
                                if (text == null) {
                                    str_Albumn = "No Name";
                                    str_Albumn_sxm = str_Albumn;
                                } else {
                                    str_Albumn = text;
                                }
                                str_Albumn_sxm = str_Albumn;
                                if (!UILoading_status) {
                                    if (str_Albumn.trim().equals(""))
                                        tv_albumname.setText("No Name");
                                    else
                                        tv_albumname.setText(str_Albumn.trim());
                                }
                                break;
                            }
                            case 18: {     // external Bluetooth switch
                                // Status.ext_bt_chg is shared state read by the A2DP,
                                // source-change and source-list handlers. 0 moves the view to the
                                // local player, and 1 moves it back to the receiver's BT view.
                                int ext = ((int[]) obj)[0];
                                if (ext == 0) {
                                    Status.ext_bt_chg = 0;
                                    if (!UILoading_status) {
                                        Log.d("RemoteMusicPlayerActivity", "-->switchBT_To_MP 6");
                                        switchBT_To_MP();
                                    }
                                } else if (ext == 1) {
                                    Status.ext_bt_chg = 1;
                                    if (!UILoading_status) {
                                        Log.d("RemoteMusicPlayerActivity", "-->switchBT_To_MP 6.6");
                                        switchMP_to_BT();
                                        EnableSeekBar();
                                    }
                                }
                                break;
                            }
                            case 19: {     // main firmware version
                                Log.d("RemoteMusicPlayerActivity", "Notify Main FW ver");
                                if (obj != null) {
                                    byte[] fwData = (byte[]) obj;
                                    // The data needs 15 model bytes plus two version bytes.
                                    // Anything shorter is dropped with a log line.
                                    if (fwData.length < 17) {
                                        Log.e("RemoteMusicPlayerActivity", "FW data too short");
                                        break;
                                    }
                                    byte[] modelBytes = new byte[15];
                                    for (int i = 0; i < 15; i++) {
                                        modelBytes[i] = fwData[i];
                                    }
                                    // The bytes are read as ASCII and reduced to letters, digits
                                    // and dots, so "AB-12.3" followed by space padding becomes
                                    // "AB12.3".
                                    modelId = new String(modelBytes, StandardCharsets.US_ASCII);
                                    modelId = modelId.replaceAll("[^A-Za-z0-9.]", "");
                                    // The major byte is kept signed, while the minor is read
                                    // unsigned.
                                    byte major = fwData[15];
                                    int minor = 0xff & fwData[16];
                                    String majorText = Integer.toHexString(major);
                                    // With major 0, the minor is used as hex text. Otherwise a
                                    // minor below 10 is padded to two decimal digits. For example,
                                    // major 3 and minor 7 give "3" + "07" = 307, and major 0 and
                                    // minor 0x12 give "0" + "12" = 12.
                                    String minorText = major == 0 ? Integer.toHexString(minor)
                                            : minor < 10 ? String.format("%02d", Integer.valueOf(minor))
                                            : Integer.toHexString(minor);
                                    curFwVer = Integer.parseInt(majorText + minorText);
                                    new GetFirmwareDetailsFromServer(curFwVer, modelId, context).execute(new Integer[0]);
                                } else {
                                    Log.e("RemoteMusicPlayerActivity", "Object is null");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else if (msg_cat == 91) {
                        if (msg_cmd == 18) {
                            // initial state of the current source
                            String time = TOC.time;
                            int[] Value = TOC.track;

                            CurrentSource = FBIFboundservice.ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(Value[0]), Value[1]);

                            ChangeCurrentSourceUI();
                            ChangeCurrentEQ(time.trim());

                            // Value[9] also drives the auto-switch further down. 255 matches
                            // neither case there, so only this toast reacts to it.
                            if (Value[9] == 255)
                                Toast.makeText(_context, "Please Update Your Firmware!!", Toast.LENGTH_LONG).show();
                            // A media state of 6 disables the buttons and sets a status text
                            // naming what is missing for the source family. The views are cleared
                            // only once the UI has loaded.
                            if (Value[2] == 6) {
                                bNoMedia = true;
                                enableButton = false;
                                switch (CurrentSource) {
                                    case SRC_FrontUSB_MassStorage:
                                    case SRC_FrontUSB_MassStorage_Music:
                                    case SRC_FrontUSB_MassStorage_Video:
                                    case SRC_BackUSB1_MassStorage:
                                    case SRC_BackUSB2_MassStorage:
                                    case SRC_FrontUSB_SPECIAL:
                                    case SRC_BackUSB1_SPECIAL:
                                    case SRC_BackUSB2_SPECIAL:
                                        str_GeneralStatus = "NO USB";
                                        if (!UILoading_status)
                                            clearText();
                                        break;
                                    case SRC_FrontUSB_iPodAppMode:
                                    case SRC_FrontUSB_iPodHeadUnit:
                                    case SRC_FrontUSB_iPodMode_Music:
                                    case SRC_FrontUSB_iPodMode_Video:
                                    case SRC_FrontUSB_iPodMode:
                                    case SRC_BackUSB1_iPodAppMode:
                                    case SRC_BackUSB1_iPodHeadUnit:
                                    case SRC_BackUSB1_iPodMode:
                                    case SRC_BackUSB2_iPodAppMode:
                                    case SRC_BackUSB2_iPodHeadUnit:
                                    case SRC_BackUSB2_iPodMode:
                                        str_GeneralStatus = "No IPod";
                                        if (!UILoading_status)
                                            clearText();
                                        break;
                                    case SRC_FrontUSB_ANDROID_BROWSING:
                                    case SRC_BackUSB1_ANDROID_BROWSING:
                                    case SRC_BackUSB2_ANDROID_BROWSING:
                                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                                    case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                                    case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                                        str_GeneralStatus = "No Android";
                                        if (!UILoading_status)
                                            clearText();
                                        break;
                                    case SRC_SD:
                                        str_GeneralStatus = "No SD Card";
                                        if (!UILoading_status) {
                                            clearText();
                                            tv_soucename.setText("No SD Card");
                                        }
                                        break;
                                    case SRC_CDAUDIO:
                                    case SRC_CDDATA:
                                    case SRC_CDAUDIO_MM:
                                    case SRC_CDDATA_MUSIC:
                                    case SRC_VCD:
                                    case SRC_DVD:
                                        str_GeneralStatus = "NO DISC";
                                        if (!UILoading_status) {
                                            clearText();
                                            tv_soucename.setText("NO DISC");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            changeRepeatRandom(Value[3], Value[4]);
                            switch (Value[5]) {
                                case 0:
                                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                                    playing_status = Constants.Playing.PAUSE;
                                    break;
                                case 1:
                                case 2:
                                    iv_PlayPause.setImageResource(R.drawable.st_play);
                                    playing_status = Constants.Playing.PLAY;
                                    break;
                            }
                            switch (Value[6]) {
                                case 1:
                                    CurrentStereoMono = Constants.StereoMono.Mono;
                                    if (!UILoading_status)
                                        tv_StereoMono.setText("");
                                    break;

                                case 2:
                                    CurrentStereoMono = Constants.StereoMono.Stereo;
                                    if (!UILoading_status)
                                        tv_StereoMono.setText("");
                                    break;

                                case 0:
                                    if (CurrentStereoMono == Constants.StereoMono.HD) {
                                        tv_StereoMono.setText("");
                                    } else if (CurrentStereoMono == Constants.StereoMono.HDsearching) {
                                        tv_StereoMono.setText("");
                                        hd_anim.setRepeatCount(Animation.INFINITE);
                                        tv_StereoMono.startAnimation(hd_anim);
                                    } else {
                                        CurrentStereoMono = Constants.StereoMono.None;
                                        if (!UILoading_status)
                                            tv_StereoMono.setText("");
                                    }
                                    break;
                            }
                            switch (Value[7]) {
                                case 0:
                                    CurrentTP = Constants.TP.OFF;
                                    if (!UILoading_status)
                                        ImgView_TP.setText("");
                                    break;

                                case 1:
                                    CurrentTP = Constants.TP.ON;
                                    if (!UILoading_status)
                                        ImgView_TP.setText("TI");
                                    break;

                                case 2:
                                    CurrentTP = Constants.TP.FLASH;
                                    if (!UILoading_status)
                                        ImgView_TP.setText("TI");
                                    break;
                            }
                            switch (Value[9]) {
                                case 0:
                                    CurrentRadioTimer = Constants.RadioTimer.OFF;
                                    if (!UILoading_status)
                                        ImgView_AS.setImageResource(R.drawable.st_autoswitch_off);
                                    break;
                                case 1:
                                    CurrentRadioTimer = Constants.RadioTimer.ON;
                                    if (!UILoading_status)
                                        ImgView_AS.setImageResource(R.drawable.st_autoswitch_on);
                                    break;
                            }
                            SharedPreferences.Editor editor = getSharedPreferences("Preference", 0).edit();
                            editor.putInt("CurrentTPStatus", CurrentTP.ordinal());
                            editor.putInt("CurrentAutoSwitchStatus", CurrentRadioTimer.ordinal());
                            editor.apply();

                            // A shorter array shows a toast and keeps the previous volume level,
                            // and one without the mute entry keeps the previous mute state.
                            try {
                                _i_volume_level = Value[10];
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Toast.makeText(_context, "Volume change not support!", Toast.LENGTH_SHORT).show();
                            }
                            if (Value.length > 11) switch (Value[11]) {
                                case 0:
                                    mute_status = Constants.Mute.MUTEOFF;
                                    if (!UILoading_status)
                                        iv_Volume.setImageDrawable(null);
                                    break;

                                case 1:
                                    mute_status = Constants.Mute.MUTEON;
                                    if (!UILoading_status)
                                        iv_Volume.setImageResource(R.drawable.st_att);
                                    break;
                            }
                            int playState = Value[5];
                            if (playState == 1) {
                                if (!UILoading_status)
                                    iv_PlayPause.setImageResource(R.drawable.st_play);
                                playing_status = Constants.Playing.PLAY;
                            } else if (playState == 0 || playState == 2) {
                                if (!UILoading_status)
                                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                                playing_status = Constants.Playing.PAUSE;
                            } else if (playState == 255 && (!PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) || Status.ext_bt_chg != 0)) {
                                if (!UILoading_status)
                                    iv_PlayPause.setImageResource(R.drawable.st_playpause);
                                playing_status = Constants.Playing.UNKNOWN;
                            }
                            BroadcastMSG(5258032, msg_ar_byte, 100);
                        } else if (msg_cmd == 48) {
                            // one entry of the available source list
                            if (msg_typ == 2) {
                                int[] Value = (int[]) obj;
                                // Entries arrive one per message. Value[0] is the list length,
                                // Value[1] this entry's index, and Value[2] to Value[4] go to
                                // UpdateSourceListArray.
                                TotalAvailableSourceList = Value[0];
                                index = Value[1];
                                JK_Log.displayUIData("Index no:", index + "-" + Value[2] + "-" + Value[3] + "-" + Value[4]);

                                // An open source dialog is rebuilt so that it includes the entry
                                // just received.
                                if (_dialog != null && _dialog.isShowing()) {
                                    _dialog.dismiss();
                                    showSourceListDlg();
                                }

                                // Only entries with Value[2] 4 update front_exist: 255 in Value[4]
                                // clears it, and anything else sets it. front_exist decides the
                                // rear label used by the media handlers.
                                if (Value[2] == 4)
                                    front_exist = Value[4] != 255;
                                Constants.SRC_TYPE temp = FBIFboundservice.UpdateSourceListArray(AvailableSourceList, Value[1], Value[2], Value[3], Value[4]);

                                // When the entry belongs to the same front USB family as the
                                // current source, the source UI is refreshed. A Value[4] of 0
                                // skips only the selection check.
                                if ((temp == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage || temp == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music || temp == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video || temp == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit || temp == Constants.SRC_TYPE.SRC_FrontUSB_BT_Pandora || temp == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || temp == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL)
                                        && (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_Pandora || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL)) {
                                    if (Value[4] != 0)
                                        CheckSourceSelection(0, temp, CurrentSource);
                                    DisableNormalControl();
                                    ChangeCurrentSourceUI();
                                }
                                if ((temp == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage || temp == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || temp == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode || temp == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode || temp == Constants.SRC_TYPE.SRC_BackUSB1_BT_Pandora || temp == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || temp == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL)
                                        && (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_Pandora || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL)) {
                                    if (Value[4] != 0)
                                        CheckSourceSelection(0, temp, CurrentSource);
                                    ChangeCurrentSourceUI();
                                }
                                if ((temp == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage || temp == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || temp == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode || temp == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode || temp == Constants.SRC_TYPE.SRC_BackUSB2_BT_Pandora || temp == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP || temp == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL)
                                        && (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_Pandora || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL)) {
                                    if (Value[4] != 0)
                                        CheckSourceSelection(0, temp, CurrentSource);
                                    ChangeCurrentSourceUI();
                                }
                                // Each clause skips SetImage when the entry reports 0 in Value[4]
                                // for the family of the current source. Value[2] 4 goes with front
                                // USB sources, 5 with BackUSB1, 6 with BackUSB2, 1 with disc
                                // sources and 7 with SRC_PANDORA. Without front_exist, SetImage is
                                // never called.
                                if ((Value[2] != 4 || Value[4] != 0
                                        || CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_iPodMode && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_MassStorage && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM)
                                        && (Value[2] != 5 || Value[4] != 0
                                        || CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_iPodMode && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_MassStorage && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015)
                                        && (Value[2] != 6 || Value[4] != 0
                                        || CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_iPodMode && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_MassStorage && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015)
                                        && (Value[2] != 1 || Value[4] != 0
                                        || CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA_MUSIC && CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO_MM && CurrentSource != Constants.SRC_TYPE.SRC_VCD && CurrentSource != Constants.SRC_TYPE.SRC_DVD)
                                        && (Value[2] != 7 || Value[4] != 0 || CurrentSource != Constants.SRC_TYPE.SRC_PANDORA)
                                        && front_exist) {
                                    SetImage(CurrentSource);
                                }
                                // The last entry has index Value[0] - 1, so with 12 entries, index
                                // 11 ends the list. The first-connect resume is decided only then.
                                if (index == TotalAvailableSourceList - 1) {
                                    if (_b_openlink_first_connected && CurrentA2DP == Constants.A2DPStatus.ON && Status.ext_bt_chg == 0) {
                                        _b_openlink_first_connected = false;
                                        resumeAudio();
                                    } else if (CurrentA2DP == Constants.A2DPStatus.OFF && Status.ext_bt_chg == 1) {
                                        _b_openlink_first_connected = false;
                                    }
                                }

                                // Audio-only Y2015 sources re-enable the buttons after every
                                // entry.
                                if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                    enableButton = true;
                                }
                            }
                            // Runs for every command 48 message, even when its payload is not
                            // int[].
                            checkAvailableSources();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (msg_id == -127 || msg_id == -69 || msg_id == 87 || msg_id == -100 || msg_id == -99) {
                    // media sources: disc, SD, USB, iPod and Android
                    if (!UILoading_status) {
                        if (msg_cat == 91) {
                            String rearSuffix;
                            // Rear sources get " Rear" when a front entry exists and "2"
                            // otherwise, for example "iPod Rear" or "iPod2".
                            if (front_exist)
                                rearSuffix = " Rear";
                            else
                                rearSuffix = "2";
                            Log.d("Commanddd-->", "" + (int) msg_cmd);
                            if (msg_cmd == -128) {
                                if (music_type_class.char_begin_pos > 1) {
                                    JK_Log.e("ControlParameter.req_title_name() Current Song: request pos" + music_type_class.char_begin_pos);
                                }
                                if (str == null)
                                    str_SongTitle = "No Name";
                                else
                                    str_SongTitle = str;
                                JK_Log.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                if (tv_song_other.getText().equals("No Name") && str_SongTitle.trim().equals("")
                                        || str_SongTitle.trim().equals(tv_song_other.getText())) {
                                    if (str_SongTitle.trim().equals("")) {
                                        str_SongTitle = "No Name";
                                        tv_song_other.setText("No Name");
                                        tv_songname.setText("No Name");
                                    } else {
                                        JK_Log.e("ControlParameter.req_title_name() Song title Same");
                                    }
                                } else if (str_SongTitle.trim().equals("")) {
                                    str_SongTitle = "No Name";
                                    tv_song_other.setText("No Name");
                                    tv_songname.setText("No Name");
                                } else {
                                    tv_song_other.setText(str_SongTitle.trim());
                                    tv_songname.setText(str_SongTitle.trim());
                                }
                            } else if (msg_cmd == -127) {
                                if (str == null)
                                    str_Artist = "No Name";
                                else
                                    str_Artist = str;
                                if (tv_artist_other.getText().equals("No Name") && str_Artist.trim().equals("")
                                        || str_Artist.trim().equals(tv_artist_other.getText())) {
                                    if (str_Artist.trim().equals("")) {
                                        str_Artist = "No Name";
                                        tv_artist_other.setText("No Name");
                                        tv_artistname.setText("No Name");
                                    } else {
                                        JK_Log.e("ControlParameter.req_title_name() Song Artist Same");
                                    }
                                } else if (str_Artist.trim().equals("")) {
                                    tv_artist_other.setText("No Name");
                                    str_Artist = "No Name";
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_artist_other.setText(str_Artist.trim());
                                    tv_artistname.setText(str_Artist.trim());
                                }
                            } else if (msg_cmd == -111) {
                                if (str == null)
                                    str_Albumn = "No Name";
                                else
                                    str_Albumn = str;
                                if (tv_album_other.getText().equals("No Name") && str_Albumn.trim().equals("")
                                        || str_Albumn.trim().equals(tv_album_other.getText())) {
                                    if (str_Albumn.trim().equals("")) {
                                        str_Albumn = "No Name";
                                        tv_album_other.setText("No Name");
                                        tv_albumname.setText("No Name");
                                    } else {
                                        JK_Log.e("ControlParameter.req_title_name() Song Albumn Same");
                                    }
                                } else if (str_Albumn.trim().equals("")) {
                                    str_Albumn = "No Name";
                                    tv_album_other.setText("No Name");
                                    tv_albumname.setText("No Name");
                                } else {
                                    tv_album_other.setText(str_Albumn.trim());
                                    tv_albumname.setText(str_Albumn.trim());
                                }
                            } else if (msg_cmd == -104 || msg_cmd == 7) {
                                // Audio-only Android sources ignore these play-mode notices.
                                if (CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                    if (music_type_class.play_mode == 5 || music_type_class.play_mode == 21) {
                                        iv_PlayPause.setImageResource(R.drawable.st_play);
                                        str_GeneralStatus = "";
                                        stopGeneralStatusIntent();
                                        playing_status = Constants.Playing.PLAY;
                                        enableButton = true;
                                        bMediaReading = false;
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
                                            tv_soucename.setText(CurrentSource.getSourceName());
                                        } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) {
                                            tv_soucename.setText(CurrentSource.getSourceName() + rearSuffix);
                                        }
                                    } else if (music_type_class.play_mode == 37) {
                                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                                        playing_status = Constants.Playing.PAUSE;
                                        enableButton = true;
                                    } else if (music_type_class.play_mode == -123) {
                                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                                        playing_status = Constants.Playing.PAUSE;
                                        clearSeekbar();
                                        clearText();
                                        txt_end_time.setText("");
                                        playing_status = Constants.Playing.PAUSE;
                                    } else if (music_type_class.play_mode == -91) {
                                        if (_b_nodisk) {
                                            tv_soucename.setText(CurrentSource.getSourceName());
                                            stopGeneralStatusIntent();
                                        } else {
                                            tv_soucename.setText(CurrentSource.getSourceName());
                                            stopGeneralStatusIntent();
                                            bMediaReading = true;
                                        }
                                        txt_end_time.setText("");
                                        playing_status = Constants.Playing.PAUSE;
                                        enableButton = false;
                                    } else if (music_type_class.play_mode == -59) {
                                        txt_end_time.setText("");
                                        playing_status = Constants.Playing.PAUSE;
                                    }
                                }
                            } else if (msg_cmd == 2) {
                                if (msg_typ == 2) {
                                    int[] Value = (int[]) obj;
                                    String hr_string = "";
                                    String minute_string;
                                    String seconds_string;
                                    if (Value[0] > 0)
                                        hr_string = Integer.toString(Value[0]);
                                    if (Value[1] < 10)
                                        minute_string = hr_string + "0" + Value[1] + ":";
                                    else
                                        minute_string = hr_string + Value[1] + ":";
                                    if (Value[2] < 10)
                                        seconds_string = minute_string + "0" + Value[2];
                                    else
                                        seconds_string = minute_string + Integer.toString(Value[2]);

                                    // The layout and formatting are the same as for the Bluetooth
                                    // time notice above.
                                    int second_time = (Value[3] * 3600) + (Value[4] * 60) + Value[5];
                                    if (seekbar.getMax() != second_time) {
                                        if (second_time == 0) {
                                            txt_end_time.setText("");
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
                                        } else {
                                            String total_hr = "";
                                            String total_minute;
                                            String total_string;
                                            if (Value[3] > 0)
                                                total_hr = Integer.toString(Value[3]);
                                            if (Value[4] < 10)
                                                total_minute = total_hr + "0" + Value[4] + ":";
                                            else
                                                total_minute = total_hr + Value[4] + ":";
                                            if (Value[5] < 10)
                                                total_string = total_minute + "0" + Value[5];
                                            else
                                                total_string = total_minute + Integer.toString(Value[5]);
                                            seekbar.setMax(second_time);
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
                                            txt_end_time.setText(total_string);
                                        }
                                    } else if (txt_end_time.getText() == "") {
                                        if (second_time == 0) {
                                            txt_end_time.setText("");
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
                                        } else {
                                            String total_hr = "";
                                            String total_minute;
                                            String total_string;
                                            if (Value[3] > 0)
                                                total_hr = Integer.toString(Value[3]);
                                            if (Value[4] < 10)
                                                total_minute = total_hr + "0" + Value[4] + ":";
                                            else
                                                total_minute = total_hr + Value[4] + ":";
                                            if (Value[5] < 10)
                                                total_string = total_minute + "0" + Value[5];
                                            else
                                                total_string = total_minute + Integer.toString(Value[5]);
                                            seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
                                            txt_end_time.setText(total_string);
                                        }
                                    }
                                    int ena_sec = (Value[0] * 3600) + (Value[1] * 60) + Value[2];
                                    seekbar.setSecondaryProgress(ena_sec);
                                    seekbar.setProgress(ena_sec);
                                    txt_start_time.setText(seconds_string);
                                }
                            } else if (msg_cmd == 3) {
                                if (msg_typ == 2) {
                                    int[] Value = (int[]) obj;
                                    int mediaState = Value[0];
                                    // The no-media state is acted on only when the sender matches
                                    // the source family: 87 for USB storage, -100 for iPod, -99
                                    // for Android, -69 for SD and -127 for disc sources. Other
                                    // senders are ignored here.
                                    if (mediaState == 6) {
                                        // no media in the current source
                                        switch (CurrentSource) {
                                            case SRC_FrontUSB_MassStorage:
                                            case SRC_FrontUSB_MassStorage_Music:
                                            case SRC_FrontUSB_MassStorage_Video:
                                            case SRC_BackUSB1_MassStorage:
                                            case SRC_BackUSB2_MassStorage:
                                            case SRC_FrontUSB_SPECIAL:
                                            case SRC_BackUSB1_SPECIAL:
                                            case SRC_BackUSB2_SPECIAL:
                                                if (msg_id == 87) {
                                                    clearText();
                                                    str_GeneralStatus = "NO USB";
                                                    tv_soucename.setText("NO USB");
                                                    enableButton = false;
                                                    clearSeekbar();
                                                    resetIndicator();
                                                }
                                                break;
                                            case SRC_FrontUSB_iPodAppMode:
                                            case SRC_FrontUSB_iPodHeadUnit:
                                            case SRC_FrontUSB_iPodMode_Music:
                                            case SRC_FrontUSB_iPodMode_Video:
                                            case SRC_FrontUSB_iPodMode:
                                                if (msg_id == -100) {
                                                    clearText();
                                                    str_GeneralStatus = "NO USB";
                                                    ImgArtwork.setImageResource(R.drawable.sr_usb);
                                                    enableButton = false;
                                                    clearSeekbar();
                                                }
                                                break;
                                            case SRC_BackUSB1_iPodAppMode:
                                            case SRC_BackUSB1_iPodHeadUnit:
                                            case SRC_BackUSB1_iPodMode:
                                                if (msg_id == -100) {
                                                    clearText();
                                                    str_GeneralStatus = "NO USB";
                                                    ImgArtwork.setImageResource(R.drawable.sr_usb);
                                                    enableButton = false;
                                                    clearSeekbar();
                                                    resetIndicator();
                                                }
                                                break;
                                            case SRC_BackUSB2_iPodAppMode:
                                            case SRC_BackUSB2_iPodHeadUnit:
                                            case SRC_BackUSB2_iPodMode:
                                                if (msg_id == -100) {
                                                    clearText();
                                                    str_GeneralStatus = "NO USB";
                                                    ImgArtwork.setImageResource(R.drawable.sr_usb);
                                                    enableButton = false;
                                                    clearSeekbar();
                                                    resetIndicator();
                                                }
                                                break;
                                            case SRC_FrontUSB_ANDROID_BROWSING:
                                            case SRC_BackUSB1_ANDROID_BROWSING:
                                            case SRC_BackUSB2_ANDROID_BROWSING:
                                            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                                            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                                            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                                            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                                            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                                            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                                            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                                            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                                            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                                            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                                            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                                                if (msg_id == -99) {
                                                    clearText();
                                                    str_GeneralStatus = "NO USB";
                                                    ImgArtwork.setImageResource(R.drawable.sr_usb);
                                                    enableButton = false;
                                                    clearSeekbar();
                                                    resetIndicator();
                                                }
                                                break;
                                            case SRC_SD:
                                                if (msg_id == -69) {
                                                    clearText();
                                                    str_GeneralStatus = "No SD Media";
                                                    tv_soucename.setText("No SD Media");
                                                    enableButton = false;
                                                    clearSeekbar();
                                                    resetIndicator();
                                                }
                                                break;
                                            case SRC_CDAUDIO:
                                            case SRC_CDDATA:
                                            case SRC_CDAUDIO_MM:
                                            case SRC_CDDATA_MUSIC:
                                            case SRC_VCD:
                                            case SRC_DVD:
                                                if (msg_id == -127) {
                                                    clearText();
                                                    str_GeneralStatus = "NO DISC";
                                                    tv_soucename.setText(str_GeneralStatus);
                                                    enableButton = false;
                                                    clearSeekbar();
                                                    resetIndicator();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (mediaState == 10) {
                                        str_GeneralStatus = "EJECT";
                                        // Outside disc sources, the eject notice picks a disc type
                                        // by Status.Remo_Version. Versions 1 and 2 always use
                                        // SRC_CDAUDIO; versions 3 and 4 pick by source id 31, 32,
                                        // 36 or 38, and any other id shows nothing. On a disc
                                        // source the views are cleared first, and the call passes
                                        // false and 0 instead of true and 1000.
                                        if (CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA_MUSIC && CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO_MM && CurrentSource != Constants.SRC_TYPE.SRC_DVD && CurrentSource != Constants.SRC_TYPE.SRC_VCD) {
                                            if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDAUDIO, "Eject", true, 1000);
                                            } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                if (CurrentSource.getSrcId() == 31) {
                                                    startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDAUDIO_MM, "Eject", true, 1000);
                                                } else if (CurrentSource.getSrcId() == 32) {
                                                    startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDDATA_MUSIC, "Eject", true, 1000);
                                                } else if (CurrentSource.getSrcId() == 36) {
                                                    startGeneralStatusIntent(Constants.SRC_TYPE.SRC_DVD, "Eject", true, 1000);
                                                } else if (CurrentSource.getSrcId() == 38) {
                                                    startGeneralStatusIntent(Constants.SRC_TYPE.SRC_VCD, "Eject", true, 1000);
                                                }
                                            }
                                        } else {
                                            clearText();
                                            clearSeekbar();
                                            startGeneralStatusIntent(CurrentSource, "Eject", false, 0);
                                        }
                                    } else if (mediaState == 18) {
                                        clearText();
                                        str_GeneralStatus = "LOAD";
                                        // The load notice always uses SRC_CDDATA. The label is
                                        // "CD" for versions 1 and 2 and "DISC" for versions 3 and
                                        // 4.
                                        startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDDATA, "Load", false, 0);
                                        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                            tv_soucename.setText("CD");
                                        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                            tv_soucename.setText("DISC");
                                        }
                                        bNoMedia = false;
                                        clearSeekbar();
                                    } else if (mediaState == 0) {
                                        bMediaReading = false;
                                        // Value[3] selects the status label set in the blocks
                                        // below: 64 and 65 for disc sources, 202, 203 and 206 for
                                        // the iPod modes, and 208 and 209 for Android. For 64, the
                                        // disc source is replaced only when the sender is -127.
                                        if (Value[3] == 64) {
                                            if ((CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC || CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM || CurrentSource == Constants.SRC_TYPE.SRC_DVD || CurrentSource == Constants.SRC_TYPE.SRC_VCD) && msg_id == -127) {
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    if (CurrentSource.getSrcId() == 31) {
                                                        CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO_MM;
                                                    } else if (CurrentSource.getSrcId() == 32) {
                                                        CurrentSource = Constants.SRC_TYPE.SRC_CDDATA_MUSIC;
                                                    } else if (CurrentSource.getSrcId() == 36) {
                                                        CurrentSource = Constants.SRC_TYPE.SRC_DVD;
                                                    } else if (CurrentSource.getSrcId() == 38) {
                                                        CurrentSource = Constants.SRC_TYPE.SRC_VCD;
                                                    }
                                                }
                                                ChangeCurrentSourceUI();
                                                str_GeneralStatus = "CD-DA";
                                                ImgArtwork.setImageResource(R.drawable.sr_cd);
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    tv_soucename.setText("CD");
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    tv_soucename.setText("DISC");
                                                }
                                            }
                                            // Mass storage labels are set only when the sender is
                                            // 87.
                                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video) {
                                                if (msg_id == 87)
                                                    tv_soucename.setText("USB");
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL) {
                                                if (msg_id == 87)
                                                    tv_soucename.setText("USB" + rearSuffix);
                                            } else if ((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL) && msg_id == 87) {
                                                tv_soucename.setText("USB-" + rearSuffix);
                                            }
                                        }
                                        // Unlike 64, a value of 65 keeps the current disc source
                                        // type.
                                        if (Value[3] == 65 && (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC || CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM || CurrentSource == Constants.SRC_TYPE.SRC_DVD || CurrentSource == Constants.SRC_TYPE.SRC_VCD)) {
                                            ChangeCurrentSourceUI();
                                            str_GeneralStatus = "CD-DATA";
                                            ImgArtwork.setImageResource(R.drawable.sr_cd);
                                            if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                tv_soucename.setText("CD");
                                            } else if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
                                                tv_soucename.setText("DISC");
                                            }
                                        }
                                        if (Value[3] == 202) {
                                            str_GeneralStatus = "IPOD MOD";
                                            // The three text lines are made visible only when all
                                            // three were hidden.
                                            if (tv_song_other.getVisibility() != View.VISIBLE && tv_artist_other.getVisibility() != View.VISIBLE && tv_album_other.getVisibility() != View.VISIBLE) {
                                                tv_song_other.setVisibility(View.VISIBLE);
                                                tv_artist_other.setVisibility(View.VISIBLE);
                                                tv_album_other.setVisibility(View.VISIBLE);
                                            }
                                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                                if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode)
                                                    tv_soucename.setText("iPod BT");
                                                else
                                                    tv_soucename.setText("iPod");
                                                // Versions 1 and 2 keep separate front iPod source
                                                // types, while versions 3 and 4 fold them all into
                                                // SRC_FrontUSB_iPodMode_Music.
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodMode;
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music;
                                                }
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                                tv_soucename.setText("iPod" + rearSuffix);
                                                CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_iPodMode;
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                                tv_soucename.setText("iPod" + rearSuffix);
                                                CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_iPodMode;
                                            }
                                            EnableiPodControl();
                                            EnableSeekBar();
                                        }
                                        if (Value[3] == 203) {
                                            str_GeneralStatus = "HEAD MOD";
                                            if (tv_song_other.getVisibility() != View.VISIBLE && tv_artist_other.getVisibility() != View.VISIBLE && tv_album_other.getVisibility() != View.VISIBLE) {
                                                tv_song_other.setVisibility(View.VISIBLE);
                                                tv_artist_other.setVisibility(View.VISIBLE);
                                                tv_album_other.setVisibility(View.VISIBLE);
                                            }
                                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                                                if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode)
                                                    tv_soucename.setText("iPod BT");
                                                else
                                                    tv_soucename.setText("iPod");
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit;
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music;
                                                }
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                                                tv_soucename.setText("iPod" + rearSuffix);
                                                CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit;
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                                                tv_soucename.setText("iPod" + rearSuffix);
                                                CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit;
                                            }
                                            EnableiPodControl();
                                            EnableSeekBar();
                                        }
                                        if (Value[3] == 206) {
                                            str_GeneralStatus = "APP MOD";
                                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                                                if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode)
                                                    tv_soucename.setText("iPod BT");
                                                else
                                                    tv_soucename.setText("iPod");
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode;
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music;
                                                }
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                                                tv_soucename.setText("iPod" + rearSuffix);
                                                CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode;
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                                                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                                                tv_soucename.setText("iPod" + rearSuffix);
                                                CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode;
                                            }
                                            EnableiPodControl();
                                            // App mode keeps the iPod controls but turns the seek
                                            // bar off, unlike the other two iPod modes.
                                            DisableSeekBar();
                                        }
                                        if (Value[3] == 208) {
                                            str_GeneralStatus = "AOA BROWSE";
                                            if (tv_song_other.getVisibility() != View.VISIBLE && tv_artist_other.getVisibility() != View.VISIBLE && tv_album_other.getVisibility() != View.VISIBLE) {
                                                tv_song_other.setVisibility(View.VISIBLE);
                                                tv_artist_other.setVisibility(View.VISIBLE);
                                                tv_album_other.setVisibility(View.VISIBLE);
                                            }
                                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                                ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                                tv_soucename.setText(CurrentSource.getSourceName());
                                                // With DAP_version 0 the Y2015 type is chosen,
                                                // otherwise the older one. Versions 3 and 4 always
                                                // use the _MM type.
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    if (DAP_version == 0)
                                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015;
                                                    else
                                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING;
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM;
                                                }
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) {
                                                ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                                tv_soucename.setText(CurrentSource.getSourceName() + rearSuffix);
                                                if (DAP_version == 0)
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015;
                                                else
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING;
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                                                ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                                tv_soucename.setText(CurrentSource.getSourceName() + rearSuffix);
                                                if (DAP_version == 0)
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015;
                                                else
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING;
                                            }
                                            if (CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015 && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
                                                EnableAOAControl();
                                                EnableSeekBar();
                                            } else {
                                                EnableAOAControl();
                                                EnableSeekBar();
                                            }
                                        }
                                        if (Value[3] == 209) {
                                            str_GeneralStatus = "AOA AUDIO";
                                            if (tv_song_other.getVisibility() != View.VISIBLE && tv_artist_other.getVisibility() != View.VISIBLE && tv_album_other.getVisibility() != View.VISIBLE) {
                                                tv_song_other.setVisibility(View.INVISIBLE);
                                                tv_artist_other.setVisibility(View.INVISIBLE);
                                                tv_album_other.setVisibility(View.INVISIBLE);
                                            }
                                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
                                                ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                                tv_soucename.setText(CurrentSource.getSourceName());
                                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                                    if (DAP_version == 0)
                                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015;
                                                    else
                                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY;
                                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                    CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM;
                                                }
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) {
                                                ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                                tv_soucename.setText(CurrentSource.getSourceName() + rearSuffix);
                                                if (DAP_version == 0)
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015;
                                                else
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY;
                                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015 || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                                                ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                                tv_soucename.setText(CurrentSource.getSourceName() + rearSuffix);
                                                if (DAP_version == 0)
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015;
                                                else
                                                    CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY;
                                            }
                                            EnableAOAControl();
                                            // Audio-only mode keeps the AOA controls but turns the
                                            // seek bar off.
                                            DisableSeekBar();
                                        }
                                    }
                                }
                            } else if (msg_cmd == 4 && msg_typ == 2) {
                                int[] pane_array = (int[]) obj;
                                changeRepeatRandom(pane_array[0], pane_array[1]);
                            }
                        } else if (msg_cat == 45 && msg_cmd == 32) {
                            // browsing monopoly request / rejection
                            byte[] byte_array = (byte[]) obj;
                            byte kind = byte_array[0];
                            if (kind == 32 && byte_array[2] == -92) {
                                // The switch uses the enum ordinal, so reordering or inserting
                                // SRC_TYPE constants changes which request is sent. Sources not
                                // listed send nothing, but browse_status is still set.
                                switch (CurrentSource.ordinal()) {
                                    case 10:
                                    case 67:
                                    case 68:
                                    case 14:
                                    case 18:
                                        msg_ar_byte[0] = 1;
                                        BroadcastMSG(5716750, msg_ar_byte);
                                        break;
                                    case 15:
                                    case 19:
                                    case 11:
                                    case 69:
                                    case 70:
                                        msg_ar_byte[0] = 0;
                                        BroadcastMSG(10238733, msg_ar_byte);
                                        break;
                                    case 30:
                                        msg_ar_byte[0] = 1;
                                        BroadcastMSG(12270350, msg_ar_byte);
                                        break;
                                    case 28:
                                    case 29:
                                    case 71:
                                    case 60:
                                    case 66:
                                    case 64:
                                        msg_ar_byte[0] = 1;
                                        BroadcastMSG(8469262, msg_ar_byte);
                                        break;
                                    default:
                                        break;
                                }
                                browse_status = true;
                            } else if (kind == 48 && byte_array[2] == -92) {
                                if (progressDlg != null && progressDlg.isShowing()) {
                                    progressDlg.dismiss();
                                }
                                Toast.makeText(_context, "Monopoly rejected", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                // Runs after every message, whichever branch handled it. When the payload was a
                // MusicTypeFile, this variable refers to that same payload object, so clear()
                // empties it.
                if (music_type_class != null) {
                    music_type_class.clear();
                }
                // From here on, SNDID, CATID and the payload can no longer be read from this
                // intent's extras.
                extras.clear();
            }
        };
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("RemoteMusicPlayerActivity","12345");
		JK_Log.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onCreate");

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
		savedValues = (HashMap<String, Object>) getLastCustomNonConfigurationInstance();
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

			str_SongTitle = (String)savedValues.get("Song Title");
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
		i9.addAction("Status A2DP");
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
		// The keypad's keys do what the screen's gestures do for the same key.
		case R.id.IV_VolumeUp:
			volumeUp();
			break;
		case R.id.IV_VolumeDown:
			volumeDown();
			break;
		case R.id.iv_next:
			GR_ACTION(8);
			break;
		case R.id.iv_prev:
			GR_ACTION(7);
			break;
		case R.id.iv_up:
			GR_ACTION(5);
			break;
		case R.id.iv_down:
			GR_ACTION(6);
			break;
		case R.id.IV_Repeat:
			GR_ACTION(4);
			break;
		case R.id.tv_src:
			showSourceListDlg();
			break;
		default:
			// DIRECT, the digits, ENT and ATT send the key bytes of the passenger screen's number pad.
			for (int i = 0; i < NUMBER_PAD_IDS.length; i++) {
				if (NUMBER_PAD_IDS[i] == v.getId()) {
					BroadcastMSG(0x501105, new byte[]{NUMBER_PAD_KEYS[i]});
				}
			}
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
		
		JK_Log.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onResume");
		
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
		
		JK_Log.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onPause");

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
		JK_Log.displayUIData(RemoteMusicPlayerActivity.class.getSimpleName(), "UI -> onStop");
		// This static flag stays true from onStop until the next onStart, and other classes can
		// read it.
		_onStop = true;

		ProximitySensor_release();
		// LISTEN_NONE stops all phone-state callbacks to MyListener.
		if (Tel != null)
			Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
	}

    /**
     * Tears down the same listeners and views as onDestroy, and also calls VisualizerInit(false).
     * Each field is nulled after release so that a later onDestroy skips it. Unregistering the
     * same receiver twice would throw IllegalArgumentException.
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
        // Pending runnables are removed before the handler is dropped. Otherwise a posted callback
        // could still run against views that are being removed.
        if (_handler != null) {
            _handler.removeCallbacks(_r);
            _handler.removeCallbacks(_r_volume_dlg_dismiss);
            _handler.removeCallbacks(_r_currentlist);
            _handler.removeCallbacks(_r_list);
            _handler = null;
        }
        // LISTEN_NONE stops signal-strength callbacks. It must be called while Tel still refers to
        // the manager, so it comes before Tel is cleared.
        if (Tel != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
            Tel = null;
        }
        if (MyListener != null) {
            MyListener = null;
        }
        if (_ml_mood != null) {
            _ml_mood.removeCursorListener(_cl_mood);
            // The mood layout is detached from its rl_mood container, not only dereferenced.
            RelativeLayout Temp = (RelativeLayout) findViewById(R.id.rl_mood);
            Temp.removeView(_ml_mood);
            _ml_mood = null;
        }
        VisualizerInit(false);
        if (uiHandler != null) {
            // A null token removes every pending callback and message, not just particular
            // runnables.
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
        if (_rl_main != null) {
            _rl_main.removeAllViews();
        }
        System.gc();
    }

    /**
     * Repeats the teardown of do_before_finish and adds closing the cursor, dismissing the dialog
     * and unbinding services. Every step is null-guarded, so running it after do_before_finish is
     * harmless.
     */
    @Override
    protected void onDestroy() {
        JK_Log.displayUIData("RemoteMusicPlayerActivity", "UI -> onDestroy");
        super.onDestroy();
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
        if (_ml_mood != null) {
            _ml_mood.removeCursorListener(_cl_mood);
            RelativeLayout Temp = (RelativeLayout) findViewById(R.id.rl_mood);
            Temp.removeView(_ml_mood);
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
        // The FBIF service is left bound while isConfigurationChanging is set. Unbinding goes
        // through the application context, not the activity.
        if (!isConfigurationChanging) {
            if (this.isFBIFBound) {
                getApplicationContext().unbindService(FBIFConnection);
                FBIFboundservice = null;
                isFBIFBound = false;
            }
        }
        // The music service token is released on every destroy, including configuration changes.
        MusicUtil.unbindFromService(mToken);
        mMusicService = null;
        System.gc();
    }

    /**
     * Builds the player screen. setContentView must come first, because every findViewById below
     * depends on the inflated layout.
     */
    public void DisplayUIContent() {
        setContentView(R.layout.activity_remote_music_player);
        marquee = (MarqueeViewSingle) findViewById(R.id.marquee);
        iv_songname = (ImageView) findViewById(R.id.iv_songname);
        iv_artistname = (ImageView) findViewById(R.id.iv_artistname);
        iv_albumname = (ImageView) findViewById(R.id.iv_albumname);
        //To display only passenger mode//
        SharedPreferences sp = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // A non-zero value means passenger mode only, so the main frame is hidden. The default of
        // 0 keeps it visible.
        int value = sp.getInt("Passenger Mode Only", 0);

        if (value != 0) {
            FrameLayout main = (FrameLayout)findViewById(R.id.main_frame);
            main.setVisibility(View.INVISIBLE);
        }
        // The mood flag is read from the preferences file named LocalMusicPlayerActivity, so it is
        // shared with whatever writes to that file.
        isMood = getSharedPreferences("LocalMusicPlayerActivity", Activity.MODE_PRIVATE).getBoolean("key_isMood", false);
        FindView();
        Utils.initBackground(this, _rl_main);
        SetClickListener();
        initCR_AudioSW();
        if (Status.mode_flag) {
            initCR_AudioSW();
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is captured once here and is not refreshed by this method.
        _iSimStatus = tm.getSimState();
        MyListener = new MyPhoneStateListener(this);
        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // All four filters register the same mRecvMP receiver. A single unregisterReceiver call
        // removes every one of these registrations.
        registerReceiver(mRecvMP, new IntentFilter("Update_CR_SeekBar"));
        registerReceiver(mRecvMP, new IntentFilter("Update_CR_Time"));
        registerReceiver(mRecvMP, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        registerReceiver(mRecvMP, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        UpdateLaunchUI();
        initSignalStatus();
        UILoading_status=false;
        // The seek bar starts with a zero range.
        seekbar.setMax(0);
        // This activity is the click listener for these controls, so its onClick must handle each
        // of these view ids.
        _IV_VolumeUp.setOnClickListener(RemoteMusicPlayerActivity.this);
        _IV_VolumeDown.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_next.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_prev.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_att.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_am.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_fm.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_up.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_down.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_aud.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_ent.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_ret.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_src.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_direct.setOnClickListener(RemoteMusicPlayerActivity.this);
        iv_Repeat.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_zero.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_one.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_two.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_three.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_four.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_five.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_six.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_seven.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_eight.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_nine.setOnClickListener(RemoteMusicPlayerActivity.this);
        // remoteStatus is static, so its 0/1 state is shared by every instance of this activity.
        // From 0 this button switches to the remote layout and hides the gesture area and the
        // song, artist and album icons.
        tv_modechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remoteStatus == 0) {
                    EnableRemoteLayout();
                    ll_passenger_name_disp.setVisibility(View.VISIBLE);
                    remoteStatus = 1;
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

        // Mirror of the handler above: from 1 it restores the gesture area and icons and sets
        // remoteStatus back to 0. The two visibility lists must stay in step, or a view stays
        // hidden after switching back.
        tv_modechange1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remoteStatus == 1) {
                    DisableRemoteLayout();
                    ll_passenger_name_disp.setVisibility(View.GONE);
                    remoteStatus = 0;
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

    // Refreshes the player screen from the current status values.
    private void UpdateLaunchUI() {
        // In every switch below, a value with no matching case leaves the view as it was. A null
        // status field throws NullPointerException when switched on, so all of them must be set
        // before this runs.
        switch (CurrentBT) {
            case OFF:
                ImgView_BT.setImageResource(R.drawable.st_bt_on);
                break;
            case ON:
                ImgView_BT.setImageResource(R.drawable.st_bt_on);
                break;
        }

        // Only ON sets the OP image; any other value keeps the previous image.
        switch (CurrentOP) {
            case ON:
                ImgView_OP.setImageResource(R.drawable.st_openlink_on);
                break;
        }
        // Repeat and shuffle indicators only apply to non-tuner sources
        if (CurrentSource != Constants.SRC_TYPE.SRC_TunerAM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerFM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerHDAM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerHDFM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerDAB &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerXM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerSW1 &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerSW2 &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerFMLO) {
            // For tuner sources this block is skipped, so the repeat and shuffle icons keep their
            // last state.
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
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                    break;
                case ShuffleAlbumn:
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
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
            case HDsearching:
                tv_StereoMono.setText("");
                // The animation repeats without end, and only the HDsearching state starts it.
                tv_StereoMono.startAnimation(hd_anim);
                hd_anim.setRepeatCount(Animation.INFINITE);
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
                // ON and FLASH show the same "TI" text.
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
                // A null drawable clears the icon, so nothing shows while mute is off.
                iv_Volume.setImageDrawable(null);
                break;
        }
        // The source check runs only when UILoading_status is false. Versions 1 and 2 always
        // compare against SRC_CDAUDIO, versions 3 and 4 check only the four source ids listed
        // below, and any other version makes no call.
        if (!UILoading_status) {
            if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_CDAUDIO);
            } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                // For version 3 or 4, a source whose id is none of 31, 32, 38 or 36 gets no
                // CheckSourceSelection call.
                if (CurrentSource.getSrcId() == 31) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_CDAUDIO_MM);
                } else if (CurrentSource.getSrcId() == 32) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_CDDATA_MUSIC);
                } else if (CurrentSource.getSrcId() == 38) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_VCD);
                } else if (CurrentSource.getSrcId() == 36) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_DVD);
                }
            }
        }

        // This runs after the source check, so the view switch sees the updated selection state.
        if (bHDRadioMusicView == true) {
            HD_SwitchView_Normal_To_Others();
        }
        if (CurrentSource == Constants.SRC_TYPE.SRC_BT_Phone) {
            // The dialog cannot be cancelled, and onSearchRequested returns false, so neither back
            // nor search closes it; only code can dismiss it. A new dialog is built and shown on
            // every refresh while the source is SRC_BT_Phone.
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
        // When bNoMedia is true, the song, artist and album views keep whatever text they last
        // had. Otherwise text is trimmed, and a null or whitespace-only value shows "No Name".
        if (!bNoMedia) {
            if(str_SongTitle!=null && !str_SongTitle.trim().equals(""))
            tv_song_other.setText(str_SongTitle.trim());
            else
                tv_song_other.setText("No Name");

            if(str_Artist!=null && !str_Artist.trim().equals(""))
                tv_artist_other.setText(str_Artist.trim());
            else
                tv_artist_other.setText("No Name");

            if(str_Albumn != null && !str_Albumn.trim().equals(""))
                tv_album_other.setText(str_Albumn.trim());
            else
                tv_album_other.setText("No Name");

        }
        // Frequency and station are written whether or not there is media, and the same frequency
        // string goes to both frequency views.
        txt_frequency_info.setText(str_FrequencyNum);
        txt_station_info.setText(str_Station);
        txt_frequency_info1.setText(str_FrequencyNum);

        tv_ProEQ.setText(CurrentPreEq);
    }

    /**
     * typeFacedView must already be set before this runs, because its typeface is applied to
     * several views.
     */
    private void FindView(){
        {
            marqueeltext1 = (TextView) findViewById(R.id.marqueetext1);
            marqueeltext2 = (TextView) findViewById(R.id.marqueetext2);
            marqueeltext3 = (TextView) findViewById(R.id.marqueetext3);

            // A TextView scrolls its marquee only while selected, so each ellipsizing label is
            // selected once here.
            marqueeltext1.setSelected(true);
            marqueeltext2.setSelected(true);
            marqueeltext3.setSelected(true);

            tv_song_other = (TextView) findViewById(R.id.tv_song_other);
            tv_artist_other =(TextView) findViewById(R.id.tv_artist_other);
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
            // Gesture bounds cover the full display in pixels, for example 0,0 to 1080,1920 on a
            // 1080x1920 screen.
            top = 0;
            left = 0;
            Point point = new Point();
            DepreciationFixUtils.overrideGetSize(getWindowManager()
                    .getDefaultDisplay(), point);
            right = (float) (point.x);
            bottom = (float) (point.y);

            // Exactly two gesture controllers are created, and callers index them as 0 and 1.
            gesturectl = new JVCGesture[2];
            gesturectl[0] = new JVCGesture();
            gesturectl[1] = new JVCGesture();
            // Create the animation.
            tp_anim = AnimationUtils.loadAnimation(this, R.anim.tp_anim);
            hd_anim = AnimationUtils.loadAnimation(this, R.anim.hd_anim);

            tv_StereoMono = (TextView) findViewById(R.id.TV_StereoMono);
            iv_ViewerFrequencyUnit =(ImageView)findViewById(R.id.IV_ViewerFrequencyUnit);
            ImgArtwork = (ImageView) findViewById(R.id.imageView_Artwork);
            tv_soucename = (TextView) findViewById(R.id.TV_SourceName);
            tv_soucename.setTypeface(typeFacedView.typeface);

            // Settings button
            iv_settings_btn_passenger = (ImageView) findViewById(R.id.iv_settings_btn_passenger);
            iv_settings_btn_passenger.setOnClickListener(RemoteMusicPlayerActivity.this);

            lyt = (LinearLayout) findViewById(R.id.flip_view);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so childView is not attached here. Its icons and
            // listeners take effect only once childView is added to a container.
            childView = inflater.inflate(R.layout.inflated_layout_menu_driver_mode, null);

            layoutContainerConnect = (LinearLayout) childView.findViewById(R.id.action_ic_popup_connect_lyt);
            layoutContainerConnecting = (LinearLayout) childView.findViewById(R.id.action_ic_popup_connecting_lyt);
            ll_rec_settings = (LinearLayout) childView.findViewById(R.id.ll_rec_settings);

            ImageView settings = (ImageView) childView.findViewById(R.id.settings);
            settings.setImageResource(R.drawable.ic_popup_preference);

            ImageView rcv_settings = (ImageView) childView.findViewById(R.id.rcv_settings);
            rcv_settings.setImageResource(R.drawable.ic_popup_setting);

            ImageView menu_disconnect = (ImageView) childView.findViewById(R.id.menu_disconnect);
            menu_disconnect.setImageResource(R.drawable.ic_popup_disconnect);

            ImageView change_mode = (ImageView) childView.findViewById(R.id.change_mode);
            change_mode.setImageResource(R.drawable.ic_popup_mode);

            ImageView preset_list = (ImageView) childView.findViewById(R.id.preset_list);
            preset_list.setImageResource(R.drawable.ic_content_playlist);

            change_mode.setOnClickListener(this);
            settings.setOnClickListener(this);
            rcv_settings.setOnClickListener(this);
            menu_disconnect.setOnClickListener(this);
            preset_list.setOnClickListener(this);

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
            iv_PlayPause =(ImageView)findViewById(R.id.IV_PlayPause);
            tv_Preset = (TextView) findViewById(R.id.TV_Preset);
            iv_Volume = (ImageView) findViewById(R.id.IV_Volume);
            tv_ProEQ = (TextView) findViewById(R.id.TV_ProEQ);

            txt_start_time = (TextView) findViewById(R.id.textView_StartTime);
            txt_end_time = (TextView) findViewById(R.id.textView_EndTime);
            _tv_cm_start_time = (TextView) findViewById(R.id.tv_cm_start_time);
            _tv_cm_end_time = (TextView) findViewById(R.id.tv_cm_end_time);
            tv_playtime = (TextView) findViewById(R.id.tv_playtime);

            iv_base= (ImageView) findViewById(R.id.iv_base);
            _tv_system_time = (TextView) findViewById(R.id.tv_system_time);

            // ===== Status Bar Clock =====
            initClockInfo();
            initClockUpdate();

            // The clock runnable is posted only when both fields are set; otherwise the clock is
            // not started from here.
            if (_handler != null && _r != null) {
                _handler.post(_r);
            }

            txt_frequency_info= (TextView) findViewById(R.id.ViewerRadioFrequency_Text);
            txt_station_info =(TextView) findViewById(R.id.ViewerStationName_Text);
            // Right-aligned so the frequency digits stay fixed against the unit image next to
            // them.
            txt_frequency_info.setGravity(Gravity.RIGHT);
            tv_artistname_sxm = (TextView) findViewById(R.id.tv_artistname_sxm);
            tv_titlename_sxm = (TextView) findViewById(R.id.tv_titlename_sxm);
            txt_frequency_info1= (TextView) findViewById(R.id.ViewerRadioFrequency_Text1);
            tv_artistname_sxm.setSelected(true);//for marquee effect
            tv_titlename_sxm.setSelected(true);//for marquee effect

            seekbar = (SeekBar) findViewById(R.id.seekBar);
            _sb_cm_bt = (SeekBar) findViewById(R.id.sb_cm_bt);
            RelativeLayout rl_mood = (RelativeLayout) findViewById(R.id.rl_mood);
            // addView throws IllegalStateException if _ml_mood already has a parent, so FindView
            // may run only once per _ml_mood instance.
            _ml_mood.reset();
            rl_mood.addView(_ml_mood);
            // findViewById searches only the attached hierarchy, so these lookups work only after
            // _ml_mood was added to rl_mood above.
            _cv_mood =(CursorView)findViewById(888888);
            _aasv_mood = (AlbumArtSingleView)findViewById(888890);
        }
    }

    public void onButtonHomeClick(View v)
    {
        Intent intent = new Intent(getBaseContext(), JK_HomeLauncher.class);
        // These key strings, spaces included, must match exactly what JK_HomeLauncher
        // reads. The result comes back under request code 142.
        intent.putExtra("Front exists", front_exist);
        intent.putExtra("Current Source", CurrentSource.getSrcId());
        intent.putExtra("Song Title", str_SongTitle);
        intent.putExtra("Artist", str_Artist);
        intent.putExtra("Albumn", str_Albumn);
        intent.putExtra("Frequency", str_FrequencyNum);
        intent.putExtra("Station Name", str_Station);
        // Enums travel as ordinals, so reordering Constants.Mute or Constants.Playing changes what
        // the receiver reads. Both fields must be non-null here, or ordinal() throws.
        intent.putExtra("Mute Volume", mute_status.ordinal());
        intent.putExtra("Playing Song", playing_status.ordinal());
        startActivityForResult(intent, 142);
    }

    //Click Motion
    private void SetClickListener() {
        // The stroke width is 14 density-independent pixels converted to pixels, for example 28 px
        // at density 2.0.
        float density = getResources().getDisplayMetrics().density;
        gestures.setGestureStrokeWidth(density * 14.0F);
        gestures.setOnTouchListener(otl);
        gestures.setEnable(true);
    }

    /**
     * Two gates apply: enableButton, and AckSend, which a non-optional send clears for 500 ms.
     * While AckSend is false, every call here is dropped, optional ones included.
     */
    private void BroadcastMSG(int msg, int[] obj, boolean isOptional) {
        if(!enableButton||!AckSend) {
            return;
        }

        // Optional commands must pass the AckSend gate but never close it, so they don't hold back
        // the commands that follow.
        if(isOptional) {
            Log.d("Suman_TAG", "block-> " + isOptional);
            srv_intent.putExtra("CMDKEY", msg);
            srv_intent.putExtra("OBJCONTENT", obj);
            Log.d("Suman_TAG", "srv_intent_action-> " + srv_intent.getAction());
            Log.d("Suman_TAG", "srv_intent_CMDKEY-> " + srv_intent.getIntExtra("CMDKEY", 0));
            Log.d("Suman_TAG", "srv_intent_OBJCONTENT-> " + srv_intent.getIntExtra("OBJCONTENT", 0));
            if (srv_intent != null) {
                sendBroadcast(srv_intent);
            }
        }
        else
        {
            Log.d("Suman_TAG", "block_else-> " + isOptional);
            srv_intent.putExtra("CMDKEY", msg);
            srv_intent.putExtra("OBJCONTENT", obj);
            if (srv_intent != null) {
                Log.d("Suman_TAG", "BroadcastMSG_Else " + srv_intent.getAction());
                sendBroadcast(srv_intent);
            }

            // Each non-optional command closes the gate until CountdownTask reopens it, so such
            // commands go out at most once per 500 ms.
            AckSend = false;
            // Cancel any pending countdown first, so only one timer can reopen the gate and the
            // 500 ms restarts from this send.
            if(null != sendTimer) {
                sendTimer.cancel();
                sendTimer.purge();
                sendTimer = null;
            }
            sendTimer = new Timer();//start timer
            sendTimer.schedule(new CountdownTask(), 500);
        }
    }

    /**
     * Skips the AckSend gate. A null obj leaves whatever OBJCONTENT the shared srv_intent already
     * holds, so that payload goes out again with the new CMDKEY.
     */
    private void BroadcastMSG(int intent_msg, int[] obj) {
        if(!enableButton) {
            return;
        }

        srv_intent.putExtra("CMDKEY", intent_msg);
        if( obj != null){
            srv_intent.putExtra("OBJCONTENT", obj);
        }
        if (srv_intent != null) {
            Log.d("Suman_TAG", "BroadcastMSG_enableButton " + srv_intent.getAction());
            sendBroadcast(srv_intent);
        }
    }

    /**
     * Ignores enableButton and AckSend. Nothing is sent when srv_intent or obj is null.
     */
    private void BroadcastMSG(int intent_msg, byte[] obj) {
        if(srv_intent != null &&  obj!=null) {
            srv_intent.putExtra("CMDKEY", intent_msg);
            srv_intent.putExtra("OBJCONTENT", obj);
            if(srv_intent != null) {
                Log.d("Suman_TAG", "BroadcastMSG_Ho resolve " + srv_intent.getAction());
                sendBroadcast(srv_intent);
            }
        }
    }


    /**
     * Only a Srctype of 100 sends. Any other value is dropped silently, and neither enableButton
     * nor AckSend is checked.
     */
    private void BroadcastMSG(int intent_msg, byte[] obj ,int Srctype) {
        if(Srctype == 100)
        {
            srv_intent.putExtra("CMDKEY", intent_msg);
            srv_intent.putExtra("OBJCONTENT", obj);
            if (srv_intent != null) {
                Log.d("Suman_TAG", "BroadcastMSG_Srctype " + srv_intent.getAction());
                sendBroadcast(srv_intent);
            }
        }
    }
    /**
     * Only CMDKEY changes on the reused srv_intent. Any OBJCONTENT from an earlier call is
     * broadcast along with it.
     */
    private void BroadcastMSG(int msg) {
        if(!enableButton) {
            return;
        }

        srv_intent.putExtra("CMDKEY", msg);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    private void sendOpenLinkDisconnectMSG() {
        // The preference defaults to true, so vibration is on until the user turns it off. The
        // value is also cached in bVibrationOn.
        boolean isVibrationCarRecv = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_VibrationCarRecv", true);
        bVibrationOn = isVibrationCarRecv;
        if(isVibrationCarRecv) {
            Vibrator.vibrator(Vibrator.VIBRATOR_TYPE.CLICK, this);
        }

        _b_openlink_first_connected = false;
        // Clear the first-connected flag before the mood message goes out. When sendCR_Mood
        // returns true, the disconnect broadcast waits 500 ms on a one-shot Timer; otherwise it is
        // sent at once.
        boolean ret = sendCR_Mood(false, false);
        if(ret) {
            Timer sendKillAppTimer  = new Timer();
            // The task runs on the Timer's background thread, and this Timer is never cancelled,
            // so the broadcast fires even if the activity has finished by then.
            sendKillAppTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("OpenLinkDisconnect");
                    sendBroadcast(intent);
                }
            }, 500);
        }
        else {
            Intent intent = new Intent();
            intent.setAction("OpenLinkDisconnect");
            sendBroadcast(intent);
        }
    }

    /**
     * Shows the panel for non-tuner sources and the repeat, shuffle and play controls. It hides
     * the tuner-only widgets and the mood panel.
     */
    private void SwitchViewFrom_Tuner_To_Others() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5184");

        source_view_other.setVisibility(View.VISIBLE);
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        tv_Preset.setVisibility(View.GONE);
        iv_Volume.setVisibility(View.GONE);
        tv_StereoMono.setVisibility(View.GONE);
        ImgView_TP.setVisibility(View.GONE);

        iv_Repeat.setVisibility(View.VISIBLE);
        iv_Shuffle.setVisibility(View.VISIBLE);
        iv_PlayPause.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of SwitchViewFrom_Tuner_To_Others. The TP label is shown only when CurrentSource
     * reports the name "FM".
     */
    private void SwitchViewFrom_Others_To_Tuner() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5205");

        source_view_other.setVisibility(View.GONE);
        source_view_tuner.setVisibility(View.VISIBLE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        tv_Preset.setVisibility(View.VISIBLE);
        iv_Volume.setVisibility(View.VISIBLE);
        tv_StereoMono.setVisibility(View.VISIBLE);
        if (CurrentSource.getSourceName() == "FM") {
            ImgView_TP.setVisibility(View.VISIBLE);
        } else {
            ImgView_TP.setVisibility(View.GONE);
        }

        iv_Repeat.setVisibility(View.GONE);
        iv_Shuffle.setVisibility(View.GONE);
        iv_PlayPause.setVisibility(View.GONE);
    }

    /**
     * Moves HD radio to the other-source panel. bHDRadioMusicView and the marquee switch on
     * together, and HD_SwitchView_Others_To_Normal turns both off.
     */
    private void HD_SwitchView_Normal_To_Others() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5236");
        source_view_other.setVisibility(View.VISIBLE);
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        bHDRadioMusicView = true;
        enableMarquee();
    }

    private void HD_SwitchView_Others_To_Normal() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5256");
        source_view_other.setVisibility(View.GONE);
        source_view_tuner.setVisibility(View.VISIBLE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        bHDRadioMusicView = false;
        disableMarquee();
    }

    private void switchBT_To_MP() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        Log.d(TAG, "5276");

        source_view_other.setVisibility(View.GONE);
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.VISIBLE);

        // Media info is refreshed only while the service is bound. On RemoteException the trace is
        // printed and the panel switch still goes ahead.
        if (mMusicService != null) {
            try {
                String filePath = mMusicService.getMusicPath();
                update_MediaInfos(filePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        update_Mood_View(0);
        update_MediaBitmap(false);
        // Uses the isMood field to choose between the mood view and the player view.
        SelectView(isMood);
    }

    private void switchMP_to_BT() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        Log.d(TAG, "5301");

        // rl_mood is left in whatever state it already had.
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.GONE);
        source_view_other.setVisibility(View.VISIBLE);

    }

    /**
     * The parameter hides the isMood field. Each time the mood panel is shown, it is reset and its
     * animation restarts.
     */
    private void SelectView(boolean isMood) {
        RelativeLayout rlMusicPlayer = findViewById(R.id.rl_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);

        if (isMood) {
            rlMusicPlayer.setVisibility(View.GONE);
            rlMood.setVisibility(View.VISIBLE);

            if (_ml_mood != null) {
                _ml_mood.reset();
                _ml_mood.invalidate();
                if (_ml_mood.getVisibility() != View.VISIBLE) {
                    _ml_mood.setVisibility(View.VISIBLE);
                }
                _ml_mood.Anim();
            }
        } else {
            rlMood.setVisibility(View.GONE);
            rlMusicPlayer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Enabling only takes effect when the service reports music playing. Disabling is always
     * passed through.
     */
    private void VisualizerInit(boolean Enable) {
        if (_ml_mood != null) {
            //Visulizer控制
            if (Enable) {
                try {
                    if (mMusicService.isMusicPlaying()) {
                        VisualizerUpdate(true);
                        _ml_mood.EnableVisualizer(Enable);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                _ml_mood.EnableVisualizer(Enable);
            }

        }
    }

    private void VisualizerUpdate(boolean Enable) {
        if (_ml_mood != null) {
            // An enable is ignored while isCursorTouch is set, but a disable always applies.
            if (!Enable || !isCursorTouch) {
                _ml_mood.setVisualizerUpdate(Enable);
            }
        }
    }

    /**
     * Refreshes the panels for a source change and records src as the current source. Nothing
     * happens, not even saving, when src equals pre_src.
     */
    private void CheckSourceSelection(int position, Constants.SRC_TYPE src, Constants.SRC_TYPE pre_src) {

        Constants.SRC_TYPE hd_select = Constants.SRC_TYPE.SRC_UNKNOWN;

        //如果当前选择的SRC和以前的SRC相同，则不用刷新页面
        if (src == pre_src) {
            return;
        }
        //通过判断工作状态的不同来决定是否隐藏View
        {
            // A source counts as a tuner when its id falls in the inclusive range from
            // SRC_TunerFMLO to SRC_TunerXM. Any new tuner type needs an id inside that range.
            if (src.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && src.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
                //如果之前是FM，DAB切成的AM，SW， 则切换单位到KHz
                if ((pre_src == Constants.SRC_TYPE.SRC_TunerFM || pre_src == Constants.SRC_TYPE.SRC_TunerHDFM || pre_src == Constants.SRC_TYPE.SRC_TunerFMLO || pre_src == Constants.SRC_TYPE.SRC_TunerDAB) && (src == Constants.SRC_TYPE.SRC_TunerAM || src == Constants.SRC_TYPE.SRC_TunerHDAM || src == Constants.SRC_TYPE.SRC_TunerSW1 || src == Constants.SRC_TYPE.SRC_TunerSW2)) {
                    // The frequency unit image only changes while scanFlag is set; otherwise the
                    // current image stays.
                    if (scanFlag)
                        iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
                }
                //如果之前是AM，SW，DAB切成的FM，则切换单位到MHz
                if ((pre_src == Constants.SRC_TYPE.SRC_TunerAM || pre_src == Constants.SRC_TYPE.SRC_TunerHDAM || pre_src == Constants.SRC_TYPE.SRC_TunerSW1 || pre_src == Constants.SRC_TYPE.SRC_TunerSW2 || pre_src == Constants.SRC_TYPE.SRC_TunerDAB) && (src == Constants.SRC_TYPE.SRC_TunerFM || src == Constants.SRC_TYPE.SRC_TunerHDFM || src == Constants.SRC_TYPE.SRC_TunerFMLO)) {
                    if (scanFlag)
                        iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
                }
                //如果之前不是Tuner切成的Tuner，需要把其他Panel隐藏，显示Tuner View
                if (pre_src.getSrcId() < Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() || pre_src.getSrcId() > Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
                    // The tuner panel check only runs when entering the tuner range from outside
                    // it. DAB does not switch panels here.
                    if (src != Constants.SRC_TYPE.SRC_TunerDAB)
                        SwitchViewFrom_Others_To_Tuner();
                    // Coming from a non-tuner source, the band checks above cannot match, so the
                    // unit is set here for AM and FM. Other tuner bands keep whatever unit is
                    // showing.
                    switch (src) {
                        case SRC_TunerAM:
                        case SRC_TunerHDAM:
                            if (scanFlag)
                                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
                            break;
                        case SRC_TunerFM:
                        case SRC_TunerHDFM:
                            if (scanFlag)
                                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                //如果当前模式不是Tuner，并且之前的模式是Tuner，则需要把Tuner的view隐藏，其他的view显示
                if (pre_src.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && pre_src.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
                    SwitchViewFrom_Tuner_To_Others();
                    // Only leaving an HD source stops the stereo or mono animation, and only when
                    // hd_anim was set.
                    if ((pre_src == Constants.SRC_TYPE.SRC_TunerHDAM || pre_src == Constants.SRC_TYPE.SRC_TunerHDFM) && hd_anim != null) {
                        tv_StereoMono.clearAnimation();
                    }
                }
            }
            //更改当前模式
            CurrentSource = src;
            // The id is saved under "CurrentSource" in the "Preference" file. apply() writes in
            // the background, so a read right after may not see it on disk yet.
            SharedPreferences preferences = _context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("CurrentSource", CurrentSource.getSrcId());
            editor.apply();
            //更改当前模式的背景
            SetImage(src);

        }
    }

    /**
     * Updates the artwork image and the source label for chg_src. On most media sources bNoMedia
     * replaces the label with "NO USB" or "NO DISC", but the image still shows the source.
     */
    public void SetImage(Constants.SRC_TYPE chg_src)
    {
        // Suffixes for rear-port labels. Without a front unit they are "2" and "1", giving "USB2",
        // "USB-2" and "BT-1". With a front unit they are " Rear" and "F", giving "USB Rear", "USB-
        // Rear" and "BT-F".
        String str_1="2";
        String str_2="1";
        if(front_exist)
        {
            str_1=" Rear";
            str_2="F";
        }
        switch (chg_src)
        {
            case SRC_FrontUSB_MassStorage:
            case SRC_FrontUSB_MassStorage_Music:
            case SRC_FrontUSB_MassStorage_Video:
            case SRC_FrontUSB_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("USB");
                break;
            case SRC_BackUSB1_MassStorage:
            case SRC_BackUSB1_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("USB"+ str_1);
                break;
            case SRC_BackUSB2_MassStorage:
            case SRC_BackUSB2_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("USB-"+ str_1);
                break;
            case SRC_FrontUSB_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodMode_Music:
            case SRC_FrontUSB_iPodMode_Video:
                ImgArtwork.setImageResource(R.drawable.ic_source_ipod);
                // These iPod modes ignore bNoMedia and always show a name.
                tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                tv_soucename.setText("iPod BT");
                break;
            case SRC_BackUSB1_iPodAppMode:
            case SRC_BackUSB2_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_1);
                break;
            case SRC_BackUSB1_iPodHeadUnit:
            case SRC_BackUSB2_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_1);
                break;
            case SRC_BackUSB1_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                // This case appends str_2, not str_1, so the label is "iPod1", or "iPodF" when a
                // front unit exists.
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_2);
                break;
            case SRC_BackUSB2_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_1);
                break;
            case SRC_FrontUSB_ANDROID_BROWSING:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText(chg_src.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_BROWSING:
            case SRC_BackUSB2_ANDROID_BROWSING:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText(chg_src.getSourceName()+ str_1);
                break;
            // Android audio-only and 2015 browsing modes ignore bNoMedia. The image and name come
            // from the enum constant itself.
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                tv_soucename.setText(chg_src.getSourceName());
                break;
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                tv_soucename.setText("Android");
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText(chg_src.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                tv_soucename.setText(chg_src.getSourceName()+ str_1);
                break;
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                tv_soucename.setText(chg_src.getSourceName()+ str_1);
                break;
            case SRC_CDAUDIO:
            case SRC_CDDATA:
                ImgArtwork.setImageResource(R.drawable.sr_cd);
                if(bNoMedia)
                    tv_soucename.setText("NO DISC");
                else
                    tv_soucename.setText("CD");
                break;
            case SRC_CDDATA_MUSIC:
            case SRC_CDAUDIO_MM:
            case SRC_CDDATA_VIDEO:
            case SRC_DVDDATA_MUSIC:
            case SRC_DVDDATA_VIDEO:
            case SRC_DVD_VR:
            case SRC_VCD:
            case SRC_DVD:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if(bNoMedia)
                    tv_soucename.setText("NO DISC");
                else
                    tv_soucename.setText("DISC");
                break;
            case SRC_AuxIn:
                ImgArtwork.setImageResource(R.drawable.sr_aux_in);
                // Only Remo_Version 1 to 4 set a label. For any other value the label keeps the
                // previous source's text while the AUX image is shown. Versions 1 and 2 also hide
                // source_view_other, and nothing in this method makes it visible again.
                if(Status.Remo_Version == 1||Status.Remo_Version == 2) {
                    tv_soucename.setText("AUX");
                    ((RelativeLayout) findViewById(R.id.source_view_other)).setVisibility(View.GONE);
                }else if(Status.Remo_Version == 3||Status.Remo_Version == 4) {
                    tv_soucename.setText("AV-IN");
                }
                break;
            case SRC_TunerAM:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("AM");
                break;
            case SRC_TunerHDAM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio AM");
                break;
            case SRC_TunerFM:
                ImgArtwork.setImageResource(R.drawable.ic_source_radio);
                tv_soucename.setText("FM");
                break;
            case SRC_TunerHDFM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio FM");
                break;
            case SRC_TunerDAB:
                ImgArtwork.setImageResource(R.drawable.ic_source_dab);
                tv_soucename.setText("DAB");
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
            case SRC_TunerFMLO:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("FM-LO");
                break;
            case SRC_FrontUSB_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-F");
                break;
            case SRC_FrontUSB_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB1_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-" + str_2);
                break;
            case SRC_BackUSB1_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB2_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Audio");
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
            case SRC_BT_Phone:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Phone");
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
            case SRC_UNKNOWN:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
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
            // Sources with no case leave both the image and the label as the last source set them.
            default:
                break;
        }

        String str_msg;
        // getText returns a CharSequence. The cast works only when it is a plain String; styled
        // text throws, and toString gives the same characters.
        try {
            str_msg = (String) tv_soucename.getText();
        } catch (Exception e) {
            str_msg = tv_soucename.getText().toString();
        }

        // The intent is built but not sent
        Intent intent_change_src = new Intent();
        intent_change_src.setAction("ChangeSrc");
        intent_change_src.putExtra("NewSrc", str_msg);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu, menu);

        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = getSharedPreferences("Preference", 0);

        // The proximity sensor is released while the menu is open and set up again in
        // onOptionsMenuClosed. Keep these two calls paired.
        ProximitySensor_release();

        // Clearing drops the items inflated in onCreateOptionsMenu. The menu is rebuilt each time
        // it is prepared, so the optional items follow the current preferences and source.
        menu.clear();
        menu.add(0, R.id.settings, 0, R.string.menu_preference).setIcon(
                R.drawable.ic_popup_preference);
        menu.add(0, R.id.change_mode, 0, R.string.menu_change_mode).setIcon(
                R.drawable.ic_popup_mode);

        menu.add(0, R.id.menu_disconnect, 0, R.string.menu_disconnect).setIcon(
                R.drawable.ic_popup_disconnect);

        // Both optional items depend on flags in the "Preference" file and are hidden when a flag
        // is missing (default false).
        boolean bShowRCVSettings = sp.getBoolean("Audio Settings Support",false);

        if(bShowRCVSettings) {
            menu.add(0, R.id.rcv_settings, 0, R.string.menu_recv_settings).setIcon(
                    R.drawable.ic_popup_setting);
        }

        boolean bShowPresetList = sp.getBoolean("Tuner List",false);
        if(bShowPresetList) {
            // The preset list appears only for these tuner sources. HD Radio, DAB and other
            // sources never get it.
            if (( CurrentSource == Constants.SRC_TYPE.SRC_TunerFM )|| (CurrentSource == Constants.SRC_TYPE.SRC_TunerAM)||
                    (CurrentSource == Constants.SRC_TYPE.SRC_TunerXM)|| (CurrentSource == Constants.SRC_TYPE.SRC_SXM)||
                    (CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1)|| (CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2)||
                    (CurrentSource == Constants.SRC_TYPE.SRC_TunerFMLO)){
                menu.add(0, R.id.preset_list, 0, R.string.menu_presetlist).setIcon(
                        R.drawable.ic_content_playlist);
            }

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
            // The result returns to onActivityResult with request code 123.
            startActivityForResult(new Intent(this,
                    PreferenceMainActivity.class), 123);
        } else if (item.getItemId() == R.id.change_mode) {
            Intent intent_switch = new Intent(getBaseContext(),
                    PassengerModeActivity.class);
            intent_switch.putExtra("Src_Title", tv_soucename.getText().toString());
            intent_switch.putExtra("Front exists", front_exist);
            // The source is sent as its id. Mute and playing state are sent as enum ordinals, so
            // reordering those enum constants changes what the receiver decodes.
            intent_switch.putExtra("Current Source", CurrentSource.getSrcId());

            // These extra keys, spelling included, must match the names the receiving activity
            // reads.
            intent_switch.putExtra("Song Title", str_SongTitle);
            intent_switch.putExtra("Artist", str_Artist);
            intent_switch.putExtra("Albumn", str_Albumn);

            // Bluetooth media metadata travels separately from the disc/USB fields and the
            // SiriusXM fields, so each set reaches the other mode.
            intent_switch.putExtra("BT_title_info", _str_media_title);
            intent_switch.putExtra("BT_artist_info", _str_media_artist);
            intent_switch.putExtra("BT_album_info", _str_media_album);

            intent_switch.putExtra("sxm_title_info", str_SongTitle_sxm);
            intent_switch.putExtra("sxm_artist_info", str_Artist_sxm);
            intent_switch.putExtra("sxm_album_info", str_Albumn_sxm);

            intent_switch.putExtra("Frequency", str_FrequencyNum);
            intent_switch.putExtra("Station Name", str_Station);

            // mute_status and playing_status must be non-null before this item is chosen, or
            // ordinal() throws.
            intent_switch.putExtra("Mute Volume", mute_status.ordinal());
            intent_switch.putExtra("Playing Song", playing_status.ordinal());

            startActivity(intent_switch);
        } else if (item.getItemId() == R.id.menu_disconnect) {

            sendOpenLinkDisconnectMSG();

        }else if (item.getItemId() == R.id.menu_contentlist){
            Intent intent_contentlist = new Intent(this,
                    AllMusicListActivity.class);
            // The result returns with request code 221.
            startActivityForResult(intent_contentlist, 221);

        }else if (item.getItemId() == R.id.rcv_settings) {
            Intent intent;
            intent = new Intent(RemoteMusicPlayerActivity.this, SettingsMainActivity.class);
            startActivity(intent);
        }
        else if (item.getItemId() == R.id.preset_list) {
            BroadcastMSG(1457216);
        }
        else {
            // Returning false leaves items not handled here to the default handling.
            return false;
        }

        return true;
    }
    /**
     * Turns Bluetooth on if it is off. The device must have a Bluetooth adapter, because
     * getDefaultAdapter returns null when there is none.
     */
    private void call_UI_BTON() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(!mBluetoothAdapter.isEnabled()) {
            SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(this);
            // When "Preference_StartBluetooth" is true (default false), the adapter is enabled
            // directly with no prompt. Otherwise the system dialog asks the user, and its answer
            // comes back with request code 992.
            boolean bRetVal = pref.getBoolean("Preference_StartBluetooth", false);

            if(bRetVal){
                mBluetoothAdapter.enable();
            }
            else{
                // Request user to bluetooth enable window
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 992);
            }
        }

        // Set even when the adapter was already on, so it only records that this method ran.
        bluetooth_request = true;
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:
			intentSource = null;
			browse_status = false;
			break;

		case 221:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
					boolean showmood = bundle.getBoolean("Show Mood");
					// A list entry is played only when the result does not ask to show the mood
					// view.
					if (!showmood) {
						bundle = data.getExtras();
						if (bundle != null) {
							_str_list_page = bundle.getString("List Page");
							int pos = bundle.getInt("Media Position");
							int artist_id = bundle.getInt("Media Artist ID");
							int album_id = bundle.getInt("Media Album ID");
							int playlist_id = bundle.getInt("Media Playlist ID");
							int moodlist_id = bundle.getInt("Media Mood ID");
							// The cursor is rebuilt from the returned ids before playback starts.
							// The request 225 path below reuses whatever _cursor already holds.
							_cursor = AudioPlayerUtils.getCursor(_context,
									artist_id, album_id, playlist_id,
									moodlist_id);
							playAudio(pos, artist_id, album_id, playlist_id,
									moodlist_id, true,
									false);
						}
 					}

			}
			break;

		case 225:
			if (resultCode == RESULT_OK) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					int pos = bundle.getInt("Media Position");
					int artist_id = bundle.getInt("Media Artist ID");
					int album_id = bundle.getInt("Media Album ID");
					int playlist_id = bundle.getInt("Media Playlist ID");
					int moodlist_id = bundle.getInt("Media Mood ID");
					_str_list_page = data.getExtras().getString("List Page");
					playAudio(pos, artist_id, album_id, playlist_id,
							moodlist_id, true,
							false);
				}
			}
			break;
		case 142:

			// Checked because a result may arrive without an Intent.
			if (data != null) {

				boolean IsMusicPlayerReturnReq = data.getBooleanExtra("VoiceCtrlReturnReq",false);
				if (IsMusicPlayerReturnReq) {

					VOICE_ACTION(data.getIntExtra("voice_cmd", 0));

				}
			}
			break;
		case 123:
			// Reapplies the background to the main layout and keeps the reference in _rl_main.
			Utils.initBackground(this, _rl_main = (RelativeLayout) findViewById(R.id.cr_main));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			Boolean AppLink_Flag = prefs.getBoolean("Preference_JVC_AppLink", false);
			Boolean Dock_Flag = prefs.getBoolean("Preference_Car_Mode", false);
			Boolean Mode_Flag = prefs.getBoolean("Preference_Car_Dock", false);
			Boolean USB_Flag = prefs.getBoolean("Preference_USB", false);

			byte[] param = new byte[4];

			if (Dock_Flag) {
				param[0] = 1;
			} else {
				param[0] = 0;
			}
			if (Mode_Flag) {
				param[1] = 1;
			} else {
				param[1] = 0;
			}
			if (AppLink_Flag) {
				param[2] = 1;
			} else {
				param[2] = 0;
			}
			if (USB_Flag) {
				param[3] = 1;
			} else {
				param[3] = 0;
			}
			// The four flag bytes are sent in a fixed order: "Preference_Car_Mode",
			// "Preference_Car_Dock", "Preference_JVC_AppLink", "Preference_USB", each 1 when set
			// and 0 otherwise. For example, car mode and AppLink on with the other two off gives
			// {1, 0, 1, 0}.
			BroadcastMSG(10592674, param, 100);
            break;
		}

	}
	private boolean activatedLocalPlayer() {
		boolean defaulthead_flag = PreferenceManager.getDefaultSharedPreferences(_context)
				.getBoolean("Preference_DefaultHeadset", true);
		// Local playback is chosen only when the default-headset preference, which defaults to
		// true, is set and Status.ext_bt_chg is 0.
		if (defaulthead_flag && Status.ext_bt_chg == 0) {
			return true;		//just need to play local
		} else {
			return false;
		}
	}
	private void UpdateIndicator_A2DP_HF()
	{
		// These flags come from the private "Preference" file, not the default shared preferences
		// used elsewhere in this class.
		SharedPreferences prefs = getSharedPreferences("Preference",Context.MODE_PRIVATE);
		//A2DP
		boolean bl_a2dp = prefs.getBoolean("A2DP", false);
		if(bl_a2dp == true)
		{
			ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
			CurrentA2DP = Constants.A2DPStatus.ON;
		}
		else
		{
			ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
			CurrentA2DP = Constants.A2DPStatus.OFF;
		}
		//Handsfree
		boolean bl_hf = prefs.getBoolean("HandsFree", false);
		if(bl_hf == true)
		{
			ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
			CurrentHF = Constants.HFStatus.ON;
		}
		else
		{
			ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
			CurrentHF = Constants.HFStatus.OFF;
		}
		//Bluetooth
		int ret_bt_status = prefs.getInt("Bluetooth Status",0);
		// A status of 0 sets CurrentBT to OFF but leaves the Bluetooth icon as it was. Any nonzero
		// status counts as ON.
		if(ret_bt_status == 0)
		{
			CurrentBT = Constants.BTStatus.OFF;
		}else
		{
			ImgView_BT.setImageResource(R.drawable.st_bt_on);
			CurrentBT = Constants.BTStatus.ON;
		}
	}

	/*************************************************************************************************
	 * Clear Text
	 * this method is used to clear title, artist, album, frequency and station
	 *************************************************************************************************/
	public void clearText() {
		//Set data to string
		this.str_SongTitle = "No Name";
		// "No Name" is shown for title, artist and album, while the frequency and station fields
		// are blanked.
		this.str_Artist = "No Name";
		this.str_Albumn = "No Name";
		this.str_FrequencyNum = "";
		this.str_Station = "";
		this.str_Station_sub = "";
		// Cleared here but not displayed by this method.
		this.str_GeneralStatus = "";
		//Update the UI layout
		tv_song_other.setText(this.str_SongTitle);
		tv_artist_other.setText(this.str_Artist);
		tv_album_other.setText(this.str_Albumn);
		txt_frequency_info.setText(this.str_FrequencyNum);
		txt_station_info.setText(this.str_Station);
		txt_frequency_info1.setText(this.str_Station_sub);

		//Clear some Activity resource
		this.stopGeneralStatusIntent();
	}

	/*************************************************************************************************
	 * Clear Seek Bar
	 * this method is used to clear totally seekbar ,and time
	 *************************************************************************************************/
	public void clearSeekbar() {
		//Clear
		txt_start_time.setText("");
		// The max is set to 0 first, so the progress values below are set against an empty range.
		seekbar.setMax(0);
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(0);
		txt_end_time.setText("");
	}

	/*************************************************************************************************
	 * Reset Indicator of Audio player
	 * Repeat and random indicator
	 *************************************************************************************************/
	public void resetIndicator() {
		// Both views are hidden only when both exist. If either one is null, neither is hidden.
		if (iv_Repeat != null) {
			if (iv_Shuffle != null) {
				iv_Repeat.setVisibility(View.GONE);
				iv_Shuffle.setVisibility(View.GONE);
			}
		}
	}

	/*************************************************************************************************
	 * Reset Play Pause
	 * set the play/pause image
	 *************************************************************************************************/
	public void resetPlayPause() {
		if (iv_PlayPause != null) {
			iv_PlayPause.setImageResource(R.drawable.st_pause);
		}
	}


	/*************************************************************************************************
	 *  Repeat and Shuffle indiator according to BlueTooth parameter
	 *************************************************************************************************/
	private void changeBTRepeatRandom(int repeat, int random) {
		
		// The Bluetooth codes start at 1. Random 1 is off and 2 or 3 is on; repeat 1 is off, 2 is
		// one track, and 3 or 4 is all. Any other value keeps the previous state.
		switch (random) {
		case 1: //Shuffle Off
			//Set the Random image setting
			CurrentShuffle = Constants.Shuffle.OFF;
			// While the UI is loading, only the state field is updated and the views are not
			// touched.
			if(!UILoading_status)
			{
				iv_Shuffle.setVisibility(View.GONE);
			}
			break;
		case 2: //Shuffle All
		case 3: //Shuffle All
			//Set the Random image setting
			CurrentShuffle = Constants.Shuffle.ON;
			if(!UILoading_status)
			{
				iv_Shuffle.setVisibility(View.VISIBLE);
				iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
			}
			break;
		}
		
		switch (repeat) {
					
		case 1: //Repeat Off
			//Set the Repeat image setting
			CurrentRepeat = Constants.Repeat.OFF;
			if(!UILoading_status)
			{
				iv_Repeat.setVisibility(View.GONE);
			}
			break;
		case 2: //Repeat Single Track
			//Set the Repeat image setting
			CurrentRepeat = Constants.Repeat.ONE;
			if(!UILoading_status)
			{
				iv_Repeat.setVisibility(View.VISIBLE);
				iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
			}
			break;
				
		case 3: //Repeat All tracks
		case 4: //Repeat All tracks
			//Set the Repeat image setting
			CurrentRepeat = Constants.Repeat.ALL;
			if(!UILoading_status)
			{
				iv_Repeat.setVisibility(View.VISIBLE);
				iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
			}
			break;
		}
	}

	/*************************************************************************************************
	 *  Repeat and Shuffle indiator
	 *  Change image of repeat and shuffle button
	 *************************************************************************************************/
	public void changeRepeatRandom(int iValue , int iRate)
	{
		// Cases are ordinals of Constants.SRC_TYPE
		switch (CurrentSource.ordinal()) {
		case 22:
		case 24:
		case 26:
		case 31:
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1:
			case 2:
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //Once
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				}
				break;
			case 2: //All
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
				}
				break;
			}
			break;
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
		case 73:
			// Here shuffle codes 1 and 2 get different states but share the folder-shuffle icon,
			// and repeat codes 2 and 3 both mean ALL with the folder-repeat icon.
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1: //1 Track
				CurrentShuffle = Constants.Shuffle.ShuffleOne;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 2: //Album
				CurrentShuffle = Constants.Shuffle.ShuffleAlbumn;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 3: //All
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //Once
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);

				}
				break;
			case 2:
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
				}
				break;
			case 3:
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);

				}
				break;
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
		case 68:
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1:
				CurrentShuffle = Constants.Shuffle.ShuffleFolder;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 2:
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //1 Track
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				}
				break;
			// This group has no repeat code 2, so that value leaves CurrentRepeat and the icon as
			// they were.
			case 3: //Folder
				CurrentRepeat = Constants.Repeat.RepeatFolder;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
				}
				break;
			}
			break;
		case 28:
		case 60:
		case 64:
		case 66:
		case 71:
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1:
				CurrentShuffle = Constants.Shuffle.ShuffleFolder;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 2:
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //1 Track
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				}
				break;
			case 3: //Folder
				CurrentRepeat = Constants.Repeat.RepeatFolder;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
				}
				break;
			// Only this group maps repeat code 4, to ALL with the all-repeat icon.
			case 4: //All
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
				}
				break;
			}
			break;
		}
	}

	/*************************************************************************************************
	 *  change the current EQ in the UI
	 *************************************************************************************************/
	public void ChangeCurrentEQ(String CurrentPreEQ){
		// The EQ name is stored even during loading, so it is still available after loading ends.
		CurrentPreEq = CurrentPreEQ;
		if(!UILoading_status)
		{
			tv_ProEQ.setText(CurrentPreEQ);
		}
	}


	/*************************************************************************************************
	 *  EnableControlKeypad
	 *  We enable the control keypad of remote Source
	 *
	 *************************************************************************************************/
	public void EnableRemoteControlKeypad(){
		//Show the play/pause button
		iv_PlayPause.setVisibility(View.VISIBLE);
	}
	/*************************************************************************************************
	 *  DisableNormalControl
	 *  We don't allow the user control remote source.
	 *
	 *************************************************************************************************/
	public void DisableNormalControl(){

		// With no source known, only play/pause is hidden and the other controls keep their state.
		if (CurrentSource == null) {
			iv_PlayPause.setVisibility(View.GONE);
		} else
		switch (CurrentSource) {
		case SRC_AuxIn:
		case SRC_AuxIn_MM: // AUX-in(MultiMedia)
		case SRC_TunerAM: //Tuner AM mode
		case SRC_TunerFM: // Tuner FM mode
		case SRC_TunerHDAM: //Tuner AM mode
		case SRC_TunerHDFM:  // Tuner FM mode
		case SRC_TunerSW1:  // Tuner SW1 mode
		case SRC_TunerSW2:  // Tuner SW2 mode
		case SRC_StandBy: //Idle mode
		case SRC_WebLink:
		case SRC_APPSRC:
		case SRC_AVSrc:
		case SRC_ADS:
		case SRC_HDMI_Mirror: // HDMI Mirror
		case SRC_HDMI_MHL: // MHL
		case SRC_BT_Phone:
		case SRC_FrontUSB_iPodAppMode:
		case SRC_BackUSB1_iPodAppMode:
		case SRC_BackUSB2_iPodAppMode:
		case SRC_FrontUSB_BT_Pandora:
		case SRC_BackUSB1_BT_Pandora:
		case SRC_BackUSB2_BT_Pandora:
		case SRC_JBus_HDAM: //J-Bus
		case SRC_JBus_HDFM: //J-Bus
		case SRC_JBus_XM:  //J-Bus XM radio
		case SRC_JBus_SAT: //J-Bus Satellite
		case SRC_JBus_SIRIUS: //J-Bus Satellite
		case SRC_JBus_CDCHANGER: //J-Bus CD Changer
		case SRC_JBus_EXTIN: //J-Bus EXT-IN
		case SRC_PANDORA:
		case SRC_UNKNOWN:
		case SRC_IHEARTRADIO:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
			// For these sources volume stays visible and the other controls are hidden. INVISIBLE
			// keeps the space those views take in the layout, while GONE releases it.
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
			break;
		// Every other source only hides play/pause.
		default:
			iv_PlayPause.setVisibility(View.GONE);
			break;
		}


		RelativeLayout sourcemediaplayer = (RelativeLayout)findViewById(R.id.source_view_mediaplayer);
		RelativeLayout ll_mood = (RelativeLayout)findViewById(R.id.rl_mood);
		// If either panel is showing, both are hidden together.
		if(sourcemediaplayer.getVisibility() == View.VISIBLE ||
				ll_mood.getVisibility() == View.VISIBLE){
			sourcemediaplayer.setVisibility(View.GONE);
			ll_mood.setVisibility(View.GONE);
		}
	}

    /**
     * GONE rather than INVISIBLE, so the tuner widgets give up their layout space while a
     * non-tuner source is shown.
     */
    public void DisableTunerControl() {
        tv_Preset.setVisibility(View.GONE);
        iv_Volume.setVisibility(View.GONE);
        tv_StereoMono.setVisibility(View.GONE);
        sourceViewTunerLayout.setVisibility(View.GONE);
    }

    /**
     * HeadUnit and iPodMode sources only lose the tuner widgets. App-mode sources also hide
     * repeat, shuffle and play/pause but keep volume. Any other source leaves every view as it
     * was.
     */
    private void EnableiPodControl() {
        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Music
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Video
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodHeadUnit) {
            DisableTunerControl();
        }
        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodMode) {
            DisableTunerControl();
        }

        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodAppMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodAppMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
            // INVISIBLE keeps the button's slot, so neighbouring views do not shift when it
            // reappears.
            iv_Repeat.setVisibility(View.INVISIBLE);
            tv_Preset.setVisibility(View.GONE);
            iv_Shuffle.setVisibility(View.INVISIBLE);
            iv_Volume.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.INVISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
        }
    }

    /**
     * Three source groups: plain browsing and Y2015 browsing show the full transport, while
     * audio-only hides it. A source in none of the lists changes nothing.
     */
    private void EnableAOAControl() {
        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING) {
            tv_Preset.setVisibility(View.GONE);
            iv_Volume.setVisibility(View.VISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
            iv_Repeat.setVisibility(View.VISIBLE);
            iv_Shuffle.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.VISIBLE);
        } else if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.GONE);
            iv_Volume.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.INVISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
            tv_Preset.setVisibility(View.GONE);
        } else if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
            iv_Repeat.setVisibility(View.VISIBLE);
            iv_Shuffle.setVisibility(View.VISIBLE);
            iv_Volume.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.VISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
            tv_Preset.setVisibility(View.GONE);
        }
    }

    /**
     * The two layouts are toggled as a pair, so after either call exactly one of them is visible.
     */
    public void EnableRemoteLayout() {
        rl_media_control.setVisibility(View.GONE);
        rl_media_buttons.setVisibility(View.VISIBLE);
    }

    public void DisableRemoteLayout() {
        rl_media_buttons.setVisibility(View.GONE);
        rl_media_control.setVisibility(View.VISIBLE);
    }

    /**
     * BT sources check the default-headset preference, which counts as true when unset. When it is
     * true and Status.ext_bt_chg is 0, control goes to the local player. Otherwise the BT path is
     * taken and the time row is shown.
     */
    public void EnableNormalControl() {
        if (CurrentSource == SRC_TYPE.SRC_BT ||
                CurrentSource == SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
                CurrentSource == SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
                CurrentSource == SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.INVISIBLE);
            iv_Volume.setVisibility(View.GONE);
            iv_PlayPause.setVisibility(View.VISIBLE);
            if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true)
                    && Status.ext_bt_chg == 0) {
                switchBT_To_MP();
            } else {
                switchMP_to_BT();
                EnableSeekBar();

            }
        } else {
            // iPod and CD/DVD sources switch paths without EnableSeekBar. ChangeCurrentSourceUI
            // calls EnableSeekBar for them afterwards.
            if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Music
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Video
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodHeadUnit) {
                switchMP_to_BT();
            }
            if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING) {
                iv_Repeat.setVisibility(View.INVISIBLE);
                iv_Shuffle.setVisibility(View.INVISIBLE);
                switchMP_to_BT();
                EnableSeekBar();

            }
            if (CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodMode
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodMode
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_MassStorage
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_MassStorage_Music
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_MassStorage_Video
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_MassStorage
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_MassStorage
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_SPECIAL
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_SPECIAL
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_SPECIAL) {
                switchMP_to_BT();
                EnableSeekBar();
            }
            if (CurrentSource == SRC_TYPE.SRC_CDAUDIO
                    || CurrentSource == SRC_TYPE.SRC_CDDATA
                    || CurrentSource == SRC_TYPE.SRC_CDDATA_MUSIC
                    || CurrentSource == SRC_TYPE.SRC_CDAUDIO_MM
                    || CurrentSource == SRC_TYPE.SRC_DVD
                    || CurrentSource == SRC_TYPE.SRC_VCD) {
                switchMP_to_BT();
            }
            // Every non-BT source, SXM included, ends up with play/pause visible here.
            iv_PlayPause.setVisibility(View.VISIBLE);
        }
        // SXM is not in the BT list, so it has already passed through the else branch. This block
        // has to come after it to hide play/pause again and to hide the play time.
        if (CurrentSource == SRC_TYPE.SRC_SXM) {
            switchMP_to_BT();
            tv_song_label.setVisibility(View.VISIBLE);
            tv_artist_label.setVisibility(View.VISIBLE);
            tv_album_label.setVisibility(View.VISIBLE);
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.INVISIBLE);
            iv_PlayPause.setVisibility(View.INVISIBLE);
            tv_playtime.setVisibility(View.INVISIBLE);
        }
        tv_song_label.setVisibility(View.VISIBLE);
        tv_artist_label.setVisibility(View.VISIBLE);
        tv_album_label.setVisibility(View.VISIBLE);


        // The three "other" fields are forced visible only when all three are hidden. If any one
        // is already visible, all three are left alone.
        if (tv_song_other.getVisibility() == View.VISIBLE ||
                tv_artist_other.getVisibility() == View.VISIBLE ||
                tv_album_other.getVisibility() == View.VISIBLE) {

        } else {
            tv_song_other.setVisibility(View.VISIBLE);
            tv_artist_other.setVisibility(View.VISIBLE);
            tv_album_other.setVisibility(View.VISIBLE);
        }

    }


    public void EnableTunerControl() {
        iv_Volume.setVisibility(View.VISIBLE);
        tv_StereoMono.setVisibility(View.VISIBLE);
        if (CurrentSource == SRC_TYPE.SRC_TunerDAB) {
            sourceViewTunerLayout.setVisibility(View.GONE);
        }
        sourceViewTunerLayout.setVisibility(View.VISIBLE);
        // While scanFlag is true the unit image is not touched. AM, HD AM, SW1 and SW2 use kHz,
        // and every other tuner source uses MHz.
        if (scanFlag == false) {
            if (CurrentSource == SRC_TYPE.SRC_TunerAM || CurrentSource == SRC_TYPE.SRC_TunerHDAM
                    || CurrentSource == SRC_TYPE.SRC_TunerSW1 || CurrentSource == SRC_TYPE.SRC_TunerSW2)
                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
            else
                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
        }
    }

    /**
     * INVISIBLE keeps the row's height, so the track text does not jump when the seek row returns.
     */
    public void DisableSeekBar() {
        txt_start_time.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);

    }

    /**
     * The seek bar itself stays hidden, and only the cleared start-time text is shown. Calling
     * this again blanks any time already written.
     */
    public void EnableSeekBar() {
        txt_start_time.setText("");
        txt_start_time.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
    }


    public void clearMediaTrackOthers() {
        tv_songname.setText("No Name");
        tv_artistname.setText("No Name");
        tv_albumname.setText("No Name");
    }

    /**
     * Does nothing while UILoading_status is true. Sources with no case fall to default and keep
     * the current view state.
     */
    public void ChangeCurrentSourceUI() {
        if (!UILoading_status) {
            switch (CurrentSource) {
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
                case SRC_FrontUSB_iPodHeadUnit:
                case SRC_FrontUSB_iPodMode_Music:
                case SRC_FrontUSB_iPodMode_Video:
                case SRC_FrontUSB_iPodMode:
                case SRC_BackUSB1_iPodHeadUnit:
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
                    // Must follow EnableSeekBar, which would otherwise blank this initial time.
                    txt_start_time.setVisibility(View.VISIBLE);
                    txt_start_time.setText("00.00");
                    break;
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
                case SRC_TunerXM:
                case SRC_TunerSW1:
                case SRC_TunerSW2:
                case SRC_TunerFMLO:
                    DisableNormalControl();
                    EnableTunerControl();
                    DisableSeekBar();
                    break;
                case SRC_AuxIn:
                case SRC_TunerDAB:
                case SRC_FrontUSB_BT_Pandora:
                case SRC_BackUSB1_BT_Pandora:
                case SRC_BackUSB2_BT_Pandora:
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
                    DisableNormalControl();
                    DisableSeekBar();
                    DisableTunerControl();
                    break;
                case SRC_FrontUSB_BT_A2DP:
                case SRC_BackUSB1_BT_A2DP:
                case SRC_BackUSB2_BT_A2DP:
                case SRC_BT:
                    // Default headset preference hands playback over to the local player
                    if (PreferenceManager.getDefaultSharedPreferences(_context)
                            .getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg == 0) {
                        switchBT_To_MP();
                        // The first-connected flag is cleared only on the local-player handover.
                        // The break skips all of the BT track and icon setup below.
                        _b_openlink_first_connected = false;
                        break;
                    }
                    // The preference test already failed to reach this point, so
                    // EnableNormalControl also takes its BT branch here.
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    switchMP_to_BT();
                    // Null or whitespace-only values become "No Name" in both the field and the
                    // view. Non-empty values leave the view text untouched.
                    if (str_SongTitle == null || str_SongTitle.trim().isEmpty()) {
                        str_SongTitle = "No Name";
                        JK_Log.e("ChangeCurrentSourceUI() Current Song: " + str_SongTitle);
                        tv_song_other.setText("No Name");
                    }
                    if (str_Artist == null || str_Artist.trim().isEmpty()) {
                        str_Artist = "No Name";
                        tv_artist_other.setText("No Name");
                    }
                    if (str_Albumn == null || str_Albumn.trim().isEmpty()) {
                        str_Albumn = "No Name";
                        tv_album_other.setText("No Name");
                    }
                    // Any other playing_status, including null, leaves the current icon in place.
                    if (playing_status == Constants.Playing.PLAY) {
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                    } else if (playing_status == Constants.Playing.PAUSE) {
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                    } else if (playing_status == Constants.Playing.UNKNOWN) {
                        iv_PlayPause.setImageResource(R.drawable.st_playpause);
                    }
                    break;
                // JBus and BT phone sources hide transport and seek and disable EQ. Tuner views
                // are left as they were.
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
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reset on every key press, including keys this method does not handle.
        SensorPrevState = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // adjust volume
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // adjust volume
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Back first dismisses the overlay when it is open. Only when it is already hidden
                // does the key leave the screen.
                if (lyt.getVisibility() == View.VISIBLE) {
                    lyt.setVisibility(View.GONE);
                    // Detaching childView lets it be added to lyt again later, since a view that
                    // still has a parent cannot be added.
                    lyt.removeView(childView);
                    return true;
                } else {
                    // Sends the user to the home screen instead of finishing, so this activity
                    // stays in its task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
        }
        // Any other key is reported as not handled.
        return false;
    }

    /**
     * Runs during a configuration change. The flags mark the coming recreation as a rotation, and
     * the object from SaveData() is what gets carried across.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        bRotation = true;
        isConfigurationChanging = true;
        SharedPreferences prefs = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Written with apply(), so the "Shortcut Launcher" flag is saved asynchronously and no
        // disk wait blocks the configuration change.
        editor.putBoolean("Shortcut Launcher", false);
        editor.apply();
        return SaveData();
    }

    /**
     * Reopens the touch gate 500 ms after an accepted action. It runs on the Timer's background
     * thread, not the UI thread, and then cancels that timer. Cancelling from inside its own task
     * is allowed and lets this run finish.
     */
    class TouchDown extends TimerTask {
        @Override
        public void run() {
            TouchEnable = true;
            touchTimer.cancel();
            touchTimer.purge();
        }
    }

    /**
     * Dispatches one remote-control action, 1 to 9, for CurrentSource. Calls are debounced: once
     * one gets through, further calls are dropped for 500 ms. This includes action codes that
     * match no case, which still use up the window.
     */
    private void GR_ACTION(int action) {
        if (!TouchEnable) {
            return;
        }

        // The gate closes before the re-enable is scheduled, so a second call arriving meanwhile
        // returns early. Any earlier timer is cancelled first, so only one re-enable is ever
        // pending.
        TouchEnable = false;
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer.purge();
        }

        // A cancelled Timer cannot take new tasks, so a fresh one is made on every accepted call.
        touchTimer = new Timer();
        TouchDown task = new TouchDown();
        touchTimer.schedule(task, 500);


        // Index 0 receives the action at the end. Index 1 gets a result code from the branch taken
        // and stays 0 where none is set, e.g. actions 1, 2 and 5 to 8.
        int[] intentinfo = new int[2];
        boolean default_headset = PreferenceManager.getDefaultSharedPreferences(
                _context).getBoolean("Preference_DefaultHeadset", true);
        // Private preferences file read for "iPod Version"; a missing key reads as 0.
        SharedPreferences mPref = getSharedPreferences("Preference",
                Context.MODE_PRIVATE);
        Log.d("Robin_TAG", "action-> " + action);
        // the numeric source cases below are SRC_TYPE ordinals
        switch (action) {

            case 1:
                msg_ar_int[0] = 0;
                // Sent for every source, with payload 0.
                BroadcastMSG(5247236, msg_ar_int);
                break;

            case 2:
                // Only opens the source list; nothing is broadcast.
                showSourceListDlg();
                break;

            case 3: // shuffle
                // CurrentSource must not be null, because ordinal() throws on null. Ordinals not
                // listed do nothing and leave intentinfo[1] at 0.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 19:
                    case 69:
                    case 70:
                        // Switching on a null CurrentShuffle throws NullPointerException.
                        // msg_ar_int[0] is picked from the state now held, e.g. ON sends 0 and
                        // records 108.
                        switch (CurrentShuffle) {
                            case ShuffleOne:
                                // Only versions 0 and 1 assign a value, and both give 2. Any other
                                // stored version leaves msg_ar_int[0] as the previous action left
                                // it.
                                if (mPref.getInt("iPod Version", 0) == 0) {
                                    msg_ar_int[0] = 2;
                                } else if (mPref.getInt("iPod Version", 0) == 1) {
                                    msg_ar_int[0] = 2;
                                }
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            // OFF lands here: sends 1, records 107.
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 107;
                                break;
                        }
                        BroadcastMSG(10228152, msg_ar_int, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // With the default headset chosen and Status.ext_bt_chg at 0, shuffle is
                        // kept locally and passed on through sendBC2MPSERV. Otherwise it is
                        // broadcast as a two-element payload with index 0 fixed at 3.
                        if (default_headset && Status.ext_bt_chg == 0) {
                            // Only OFF and ON flip here. ShuffleOne or ShuffleFolder leaves the
                            // state and icon untouched and intentinfo[1] at 0, yet sendBC2MPSERV
                            // still runs.
                            switch (CurrentShuffle) {

                                case OFF:
                                    CurrentShuffle = Constants.Shuffle.ON;
                                    iv_Shuffle.setVisibility(View.VISIBLE);
                                    iv_Shuffle
                                            .setImageResource(R.drawable.ic_driver_shuffle_on);
                                    intentinfo[1] = 107;
                                    break;
                                case ON:
                                    CurrentShuffle = Constants.Shuffle.OFF;
                                    iv_Shuffle.setVisibility(View.GONE);
                                    intentinfo[1] = 108;
                                    break;

                                // ShuffleOne and ShuffleFolder are not toggled on the local path.
                                default:
                                    break;
                            }
                            sendBC2MPSERV();
                        } else {
                            msg_ar_int[0] = 3;
                            switch (CurrentShuffle) {
                                case ShuffleOne:
                                case ON:
                                case ShuffleFolder:
                                    msg_ar_int[1] = 1;
                                    intentinfo[1] = 108;
                                    break;
                                default:
                                    msg_ar_int[1] = 2;
                                    intentinfo[1] = 110;
                                    break;
                            }
                            BroadcastMSG(4999774, msg_ar_int, true);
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
                        // ShuffleOne has no case here and takes the default, same as OFF.
                        switch (CurrentShuffle) {
                            case OFF:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                        }
                        BroadcastMSG(5706168, msg_ar_int, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                    case 55:
                    case 57:
                    case 59:
                    case 73:
                        switch (CurrentShuffle) {
                            case ShuffleOne:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 107;
                                break;
                        }
                        BroadcastMSG(10293688, msg_ar_int, true);
                        break;
                    case 30:
                        // No OFF case: OFF and ShuffleOne both take the default and send 1.
                        switch (CurrentShuffle) {
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                        }
                        BroadcastMSG(12259768, msg_ar_int, true);
                        break;
                    // Shares broadcast code 8458680 with ordinal 29, but the per-state values
                    // differ. Here OFF sends 1; for 29 it sends 2.
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        switch (CurrentShuffle) {
                            case OFF:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                        }
                        BroadcastMSG(8458680, msg_ar_int, true);
                        break;
                    // Only ON is told apart. Every other state sends 2 and records 107.
                    case 29:
                        switch (CurrentShuffle) {
                            case OFF:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            default:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                        }
                        BroadcastMSG(8458680, msg_ar_int, true);
                        break;
                    default:
                        break;
                }
                break;
            case 4: // repeat
                // Ordinals 13 and 16 get shuffle but not repeat. The repeat lists differ from the
                // shuffle lists, so check both when adding a source.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 15:
                    case 19:
                    case 69:
                    case 70:
                        // Switching on a null CurrentRepeat throws NullPointerException.
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 105;
                                break;
                            case ALL:
                                // Version 0 sends 1 and version 1 sends 0. Any other stored
                                // version leaves msg_ar_int[0] unchanged from the previous action.
                                if (mPref.getInt("iPod Version", 0) == 0) {
                                    msg_ar_int[0] = 1;
                                } else if (mPref.getInt("iPod Version", 0) == 1) {
                                    msg_ar_int[0] = 0;
                                }
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(10228151, msg_ar_int, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        if (default_headset && Status.ext_bt_chg == 0) {
                            // Local repeat cycles OFF -> ONE -> ALL -> OFF. Any state other than
                            // ONE or ALL, RepeatFolder included, moves to ONE. The code stored in
                            // intentinfo[1] follows the state before the step, e.g. ALL records
                            // 106 as it turns OFF.
                            switch (CurrentRepeat) {
                                case ONE:
                                    CurrentRepeat = Constants.Repeat.ALL;
                                    iv_Repeat.setVisibility(View.VISIBLE);
                                    iv_Repeat
                                            .setImageResource(R.drawable.ic_driver_repeat_all_on);
                                    intentinfo[1] = 105;
                                    break;
                                case ALL:
                                    CurrentRepeat = Constants.Repeat.OFF;
                                    iv_Repeat.setVisibility(View.GONE);
                                    intentinfo[1] = 106;
                                    break;

                                default:
                                    CurrentRepeat = Constants.Repeat.ONE;
                                    iv_Repeat.setVisibility(View.VISIBLE);
                                    iv_Repeat
                                            .setImageResource(R.drawable.ic_driver_repeat_once);
                                    intentinfo[1] = 104;
                                    break;
                            }
                            sendBC2MPSERV();
                        } else {
                            // Same broadcast code as the shuffle path, which uses 3 here instead
                            // of 2. Index 1 is chosen from the current state, e.g. ALL sends 1.
                            msg_ar_int[0] = 2;
                            switch (CurrentRepeat) {
                                case ONE:
                                    msg_ar_int[1] = 3;
                                    intentinfo[1] = 105;
                                    break;
                                case ALL:
                                    msg_ar_int[1] = 1;
                                    intentinfo[1] = 106;
                                    break;
                                default:
                                    msg_ar_int[1] = 2;
                                    intentinfo[1] = 104;
                                    break;
                            }
                            BroadcastMSG(4999774, msg_ar_int, true);
                        }
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 67:
                    case 68:
                        // ALL has no case here and takes the default along with OFF.
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 109;
                                break;
                            case RepeatFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(5706167, msg_ar_int, true);
                        break;
                    // Same code as the group above, but only ONE is told apart. RepeatFolder falls
                    // to the default.
                    case 42:
                    case 43:
                    case 44:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(5706167, msg_ar_int, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                    case 55:
                    case 57:
                    case 59:
                    case 73:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 105;
                                break;
                            case ALL:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(10293687, msg_ar_int, true);
                        break;
                    case 30:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 109;
                                break;
                            case RepeatFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(12259767, msg_ar_int, true);
                        break;
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 109;
                                break;
                            case RepeatFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(8458679, msg_ar_int, true);
                        break;
                    // Only ONE is told apart, as for 42 to 44.
                    case 29:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(8458679, msg_ar_int, true);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                // Sources not listed, among them 12, 13, 16 and 20, do nothing for this action.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 15:
                    case 19:
                    case 69:
                    case 70:
                        BroadcastMSG(10228130, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259746, null, true);
                        break;
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458658, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // Both headset states take the same path. The list needs the SD card, and
                        // without it only a short toast appears.
                        if (default_headset && Status.ext_bt_chg == 0) {

                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446433, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        BroadcastMSG(5706146, null, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                        BroadcastMSG(10293666, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 15:
                    case 19:
                    case 69:
                    case 70:
                        BroadcastMSG(10228131, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259747, null, true);
                        break;
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458659, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // As for action 5: either headset state shows the current list if the SD
                        // card is available, else a toast.
                        if (default_headset && Status.ext_bt_chg == 0) {
                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showCurrentPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showCurrentPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446434, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        BroadcastMSG(5706147, null, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                        BroadcastMSG(10293667, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 7: // previous track
                // Track skip covers more sources than the other actions, e.g. 48 to 59 and 72
                // here, against only 49, 51 and 53 for action 5.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 15:
                    case 16:
                    case 19:
                    case 20:
                    case 69:
                    case 70:
                        BroadcastMSG(10228113, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // previousAudio runs whichever headset state holds.
                        if (default_headset && Status.ext_bt_chg == 0) {

                            previousAudio();

                        } else {
                            previousAudio();
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446422, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        // The seek bar is cleared before the skip is sent, for these sources only.
                        clearSeekbar();
                        BroadcastMSG(5706129, null, true);
                        break;
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 72:
                    case 73:
                        BroadcastMSG(10293649, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259729, null, true);
                        break;
                    case 28:
                    case 29:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458641, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 8: // next track
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 15:
                    case 16:
                    case 19:
                    case 20:
                    case 69:
                    case 70:
                        BroadcastMSG(10228112, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // nextAudio runs whichever headset state holds.
                        if (default_headset && Status.ext_bt_chg == 0) {

                            nextAudio();

                        } else {
                            nextAudio();
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446421, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        clearSeekbar();
                        BroadcastMSG(5706128, null, true);
                        break;
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 72:
                    case 73:
                        BroadcastMSG(10293648, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259728, null, true);
                        break;
                    case 28:
                    case 29:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458640, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 9: // play / pause
                // Switches on constants rather than ordinals, so reordering SRC_TYPE does not
                // affect this action. A null CurrentSource still throws NullPointerException.
                switch (CurrentSource) {
                    case SRC_FrontUSB_MassStorage:
                    case SRC_FrontUSB_MassStorage_Music:
                    case SRC_FrontUSB_MassStorage_Video:
                    case SRC_BackUSB1_MassStorage:
                    case SRC_FrontUSB_SPECIAL:
                    case SRC_BackUSB1_SPECIAL:
                        // Pause or play depends on playing_status as stored in this activity.
                        // Anything other than PLAY sends the play code with msg_ar_int[0] = 1.
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(5706114, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706112, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_BackUSB2_MassStorage:
                    case SRC_BackUSB2_SPECIAL:
                        // Same codes as the front and rear-1 group; only the payload differs, 2
                        // instead of 1.
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(5706114, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706112, msg_ar_int, true);
                            intentinfo[1] = 101;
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
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10228096, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_BackUSB2_iPodHeadUnit:
                    case SRC_BackUSB2_iPodMode:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10228098, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10228096, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_FrontUSB_ANDROID_BROWSING:
                    case SRC_BackUSB1_ANDROID_BROWSING:
                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                    case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10293634, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293632, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_BackUSB2_ANDROID_BROWSING:
                    case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10293634, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293632, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                        // Audio-only modes have no pause branch. The play code goes out whatever
                        // playing_status says, and 103 is recorded.
                        msg_ar_int[0] = 1;
                        BroadcastMSG(10293632, msg_ar_int, true);
                        intentinfo[1] = 103;
                        break;
                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                        msg_ar_int[0] = 2;
                        BroadcastMSG(10293632, msg_ar_int, true);
                        intentinfo[1] = 103;
                        break;
                    case SRC_SD:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(12259714, null, true);
                            intentinfo[1] = 102;
                        } else {
                            BroadcastMSG(12259712, null, true);
                            intentinfo[1] = 101;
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
                            intentinfo[1] = 102;
                        } else {
                            BroadcastMSG(8458624, null, true);
                            intentinfo[1] = 101;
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
                        // For these sources play/pause becomes a mute toggle. 100 is recorded even
                        // when mute_status is neither MUTEON nor MUTEOFF and nothing is sent.
                        intentinfo[1] = 100;
                        if (mute_status == Constants.Mute.MUTEON) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5247235, msg_ar_int, true);
                        } else if (mute_status == Constants.Mute.MUTEOFF) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5247235, msg_ar_int, true);
                        }
                        break;
                    case SRC_FrontUSB_BT_A2DP:
                    case SRC_BackUSB1_BT_A2DP:
                    case SRC_BackUSB2_BT_A2DP:
                    case SRC_BT:
                        Log.d("Robin_TAG", "SRC_BackUSB2_BT_A2DP-> " + Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP);
                        // The local path asks the music service whether it is playing instead of
                        // reading playing_status.
                        if (default_headset && Status.ext_bt_chg == 0) {
                            Log.d("Robin_TAG", "Status.ext_bt_chg -> " + Status.ext_bt_chg);
                            try {
                                Log.d("Robin_TAG", "mMusicService.isMusicPlaying() -> " + mMusicService.isMusicPlaying());
                                if (mMusicService.isMusicPlaying()) {
                                    pauseAudio();
                                    intentinfo[1] = 102;
                                } else {
                                    playAudio();
                                    intentinfo[1] = 101;
                                }
                            } catch (RemoteException e) {
                                // On a failed remote call nothing is played or paused, yet 101 is
                                // recorded.
                                intentinfo[1] = 101;
                                e.printStackTrace();

                            }
                        } else {
                            Log.d("Robin_TAG", "Status.ext_bt_chg_else-> " + Status.ext_bt_chg);
                            // PLAY and PAUSE act locally and leave intentinfo[1] at 0. Only
                            // UNKNOWN broadcasts, recording 103; any other value does nothing.
                            if (playing_status == Constants.Playing.PLAY) {
                                Log.d("Robin_TAG", "Playing.PLAY-> " + Constants.Playing.PLAY);
                                pauseAudio();
                            } else if (playing_status == Constants.Playing.PAUSE) {
                                Log.d("Robin_TAG", "Playing.PAUSE-> " + Constants.Playing.PAUSE);
                                playAudio();
                            } else if (playing_status == Constants.Playing.UNKNOWN) {
                                Log.d("playwhich->", "unknown");
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 103;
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
        // Written after the switch, so every path, including unmatched actions, carries the action
        // number.
        intentinfo[0] = action;
        // intentinfo travels as an int[] extra under "action" for PopWindowActivity.
        Intent intent = new Intent(RemoteMusicPlayerActivity.this, PopWindowActivity.class).putExtra("action", intentinfo);
        stopPopWindow();
        startActivity(intent);
    }

    /**
     * Unregisters the three receivers before packing the state. Each field is set to null so a
     * second call skips unregisterReceiver, which throws for a receiver that is not registered.
     */
    private Object SaveData() {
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

        // The map holds references to the live layout, service connection and bound service, along
        // with plain state values.
        HashMap localHashMap = new HashMap();
        localHashMap.put("Safety Agreement", Boolean.valueOf(SafetyAgreementAccepted));
        localHashMap.put("Loading UI Display", Boolean.valueOf(UILoading_status));
        localHashMap.put("OpenLink", CurrentOP);
        localHashMap.put("STATUS_A2DP", CurrentA2DP);
        localHashMap.put("Hansfree", CurrentHF);
        localHashMap.put("Bluetooth", CurrentBT);
        localHashMap.put("Repeat", CurrentRepeat);
        localHashMap.put("Shuffle", CurrentShuffle);
        localHashMap.put("Song Title", str_SongTitle);
        localHashMap.put("Artist", str_Artist);
        localHashMap.put("Albumn", str_Albumn);
        localHashMap.put("Current ScollView Index", Integer.valueOf(CurrentViewFlipperIndex));
        localHashMap.put("Current Orientation", Boolean.valueOf(true));
        localHashMap.put("Frequency", str_FrequencyNum);
        localHashMap.put("Station Name", str_Station);
        localHashMap.put("Timer", CurrentRadioTimer);
        localHashMap.put("TP", CurrentTP);
        localHashMap.put("Stereo Mono", CurrentStereoMono);
        localHashMap.put("Pre EQ", CurrentPreEq);
        localHashMap.put("General Status", str_GeneralStatus);
        localHashMap.put("BT Request Status", bluetooth_request);
        localHashMap.put("Front exists", front_exist);
        // The source is stored as an int pair {source id, 0}, not as the enum.
        localHashMap.put("Current Source", new int[]{CurrentSource.getSrcId(), 0});
        // The static 50-slot source list is stored as a JSON string. Empty slots serialise as
        // null.
        localHashMap.put("Source List", new Gson().toJson(AvailableSourceList));
        localHashMap.put("Tuner List", TunerList);
        localHashMap.put("Open Dialog", Boolean.valueOf(Status_Dialog_Open));
        localHashMap.put("Playing Song", playing_status);
        localHashMap.put("Mute Volume", mute_status);
        localHashMap.put("Reconnection Show", bReconnectionShow);
        localHashMap.put("No Media", bNoMedia);
        localHashMap.put("HD Radio Music View", bHDRadioMusicView);
        localHashMap.put("Screen Rotation", bRotation);
        localHashMap.put("Media Reading", bMediaReading);
        localHashMap.put("MOODLAYOUT", _ml_mood);
        // Refreshes the dialog flag from the dialog's current state before saving it, so a
        // dismissed dialog saves false.
        _b_sourcelist_dialog_shown = (null != _dialog && _dialog.isShowing());
        localHashMap.put("SOURCELIST DIALOG", _b_sourcelist_dialog_shown);
        localHashMap.put("FBIFConnection", FBIFConnection);
        localHashMap.put("FBIFBoundService", FBIFboundservice);
        localHashMap.put("FBIF Service", isFBIFBound);

        return localHashMap;
    }//SaveData

    public void TouchScreen(MotionEvent event) {
        float dist = 0;

        int action = event.getAction();
        // The sensor state is reset on every touch event, whatever the action.
        SensorPrevState = 0;
        Log.i("gestrures00", String.valueOf("12345"));

        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match their cases whichever finger caused them.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// first touch
                Log.i("gestureAction-->", "down");


                // A touch on the visible mood cursor switches to cursor mode: gesture drawing is
                // disabled and events go to the cursor view instead of the gesture trackers.
                if (_ml_mood.getVisibility() == View.VISIBLE && _ml_mood.isCursorTouched(event.getX(0), event.getY(0))) {
                    isCursorTouch = true;
                    gestures.setCandraw(false);
                    // Cursor mode works only with an SD card. Without one, isSDAvailable stays
                    // false and later move and up events are not forwarded.
                    if (AudioPlayerUtils.SDCardAvailable()) {
                        sendBC2MPSERV_CancelMoodPlay();
                        isSDAvailable = true;
                        VisualizerUpdate(false);
                        update_MediaBitmap(true);
                        _cv_mood.dispatchTouchEvent(event);
                    } else {
                        isSDAvailable = false;
                        Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    timestart = System.currentTimeMillis();
                    touchX = event.getX(0);
                    gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                    gesturectl[0].Gesture_MovementDataSwap();

                    // Restarts the one-second long-press timer. Any earlier timer is cancelled
                    // first, so only one is pending.
                    cancelVibrateTimer();
                    touchVibrateTimer = new Timer();
                    touchVibrateTimer.schedule(new TouchVibrate(), 1000);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// second touch
                Log.i("gestureAction-->", "pointerdown");
                if (!isCursorTouch) {
                    cancelVibrateTimer();
                    isMultiTouch = true;
                    // When pointer 1 sits at the first finger's recorded X, gesture 0 is restarted
                    // from pointer 0, so each tracker follows one pointer index.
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
            case MotionEvent.ACTION_MOVE:
                Log.i("gestureAction-->", "actionmove");
                if (isCursorTouch) {
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                    break;
                } else {
                    if (event.getPointerCount() == 2) {
                        gesturectl[1].Gesture_FingerMove(event.getX(1), event.getY(1));
                        gesturectl[1].FDFunc(event.getX(1), event.getY(1), true);
                        gesturectl[1].Gesture_MovementDataSwap();

                        gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                        gesturectl[0].Gesture_MovementDataSwap();
                        break;
                    } else {
                        dist = gesturectl[0].GetStartEndDis(event.getX(0), event.getY(0));
                        // Moving 40 px or more from the start point is no longer a long press, so
                        // the timer is cancelled.
                        if (dist >= 40.f) {
                            cancelVibrateTimer();
                        }

                        gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                        gesturectl[0].Gesture_MovementDataSwap();
                        break;
                    }
                }
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("gestureAction-->", "pointerup");

                // Reached only after a second finger went down outside cursor mode. Each finger is
                // judged on its own before the pair is compared.
                if (isMultiTouch && !isCursorTouch) {
                    cancelVibrateTimer();
                    float xArr[] = {event.getX(0), event.getX(1)};
                    float yArr[] = {event.getY(0), event.getY(1)};
                    float dis[] = {0, 0};
                    int Result[] = {0, 0};
                    boolean passLongtap[] = {false, false};

                    timeend = System.currentTimeMillis();

                    for (int i = 0; i < 2; i++) {
                        gesturectl[i].Gesture_FingerUp(xArr[i], yArr[i]);
                        dis[i] = gesturectl[i].GetStartEndDis(xArr[i], yArr[i]);

                        // A finger counts as a tap only if the whole touch lasted under 500 ms,
                        // moved under 40 px and stayed within the 40 px range. timestart is the
                        // first finger's down time, so the second finger shares it.
                        if ((timeend - timestart) < 500 && dis[i] < 40.0f && gesturectl[i].checkRangepoints(xArr[i], yArr[i], 40.0f)) {
                            passLongtap[i] = true;
                            Result[i] = 255;
                        } else {
                            // A finger with no recorded direction segments is marked 255 and skips
                            // curve analysis.
                            if (gesturectl[i].get_ndir_no() == 0) {
                                Result[i] = 255;
                                continue;
                            }

                            gesturectl[i].Gesture_FingerUp(xArr[i], yArr[i]);
                            gesturectl[i].FDFunc(xArr[i], yArr[i], true);
                            gesturectl[i].Curve_Analysis();

                            if (gesturectl[i].get_matching_direction() == 14) {
                                gesturectl[i].check_curve_orientation1(top, left, bottom, right);
                            }

                        }
                    }

                    // Two taps at once trigger nothing.
                    if (passLongtap[0] && passLongtap[1]) {
                        break;
                    }

                    // A 255 on either finger means no volume change, so a tap on one finger with a
                    // stroke on the other does nothing.
                    if (Result[0] == 255 || Result[1] == 255) {
                        break;
                    }


                    // Volume changes only when both fingers match a gesture. Equal directions use
                    // the table below, where 2 lowers and 6 raises the volume.
                    if (gesturectl[0].Gesture_Matching() == 1 && gesturectl[1].Gesture_Matching() == 1) {
                        if (gesturectl[0].get_matching_direction() == gesturectl[1].get_matching_direction()) {
                            switch (gesturectl[0].get_matching_direction()) {
                                case 0:
                                    break;

                                case 2:
                                    volumeDown();
                                    break;

                                case 4:
                                    break;

                                case 6:
                                    volumeUp();
                                    break;

                                case 10:

                                    break;

                                case 11:

                                    break;

                                case 12:
                                    break;

                                case 13:
                                    break;

                                default:
                                    Result[0] = 255;
                                    Result[1] = 255;
                                    break;
                            }

                        } else {
                            if (gesturectl[0].get_matching_direction() == 0 || gesturectl[1].get_matching_direction() == 0 || gesturectl[0].get_matching_direction() == 4 || gesturectl[1].get_matching_direction() == 4)
                            // either finger in direction 0 or 4 leaves the volume unchanged
                            {
                            } else if (gesturectl[0].get_matching_direction() == 2 || gesturectl[1].get_matching_direction() == 2)
                            {
                                volumeDown();
                            } else if (gesturectl[0].get_matching_direction() == 6 || gesturectl[1].get_matching_direction() == 6)
                            {
                                volumeUp();
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i("gestureAction-->", "cancel");
                if (!isMultiTouch && !isCursorTouch) {
                    cancelVibrateTimer();
                    int iDirection = 255;
                    float x = event.getX(0);
                    float y = event.getY(0);

                    gesturectl[0].Gesture_FingerUp(x, y);

                    timeend = System.currentTimeMillis();
                    // Under 500 ms with under 40 px of movement this is a tap and ends here with
                    // GR_ACTION(9). At 1000 ms or more the same small movement is a long press and
                    // does nothing. Between 500 and 999 ms it goes on to stroke analysis.
                    if ((timeend - timestart) < 500) {
                        dist = gesturectl[0].GetStartEndDis(x, y);
                        if (dist < 40.0f && gesturectl[0].checkRangepoints(x, y, 40.f)) {
                            GR_ACTION(9);
                            break;
                        }
                    } else if ((timeend - timestart) >= 1000) {
                        dist = gesturectl[0].GetStartEndDis(x, y);
                        if (dist < 40.0f && gesturectl[0].checkRangepoints(x, y, 40.0f)) {
                            break;
                        }
                    }

                    // With no recorded direction segments, iDirection stays 255 and the tap check
                    // below decides.
                    if (gesturectl[0].get_ndir_no() != 0) {
                        gesturectl[0].Gesture_FingerUp(x, y);
                        gesturectl[0].FDFunc(x, y, true);
                        gesturectl[0].Curve_Analysis();

                        if (gesturectl[0].get_matching_direction() == 14) {
                            gesturectl[0].check_curve_orientation1(top, left, bottom, right);
                        }

                        if (gesturectl[0].Gesture_Matching() == 1) {
                            iDirection = gesturectl[0].get_matching_direction();

                            switch (iDirection) {
                                case 0:
                                    GR_ACTION(8);
                                    break;

                                case 2:
                                    GR_ACTION(6);
                                    break;

                                case 4:
                                    GR_ACTION(7);
                                    break;

                                case 6:
                                    GR_ACTION(5);
                                    break;

                                // On the HD tuner sources, directions 10 and 11 toggle between the
                                // tuner and other source views instead of sending an action.
                                // Neither view changes if neither is visible.
                                case 10:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                        Log.d("showview--->", "8114");

                                        RelativeLayout hdradio_layout = (RelativeLayout) findViewById(R.id.source_view_other);
                                        RelativeLayout amfm_layout = (RelativeLayout) findViewById(R.id.source_view_tuner);

                                        if (amfm_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Normal_To_Others();
                                        } else if (hdradio_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Others_To_Normal();
                                        }
                                    } else {
                                        GR_ACTION(4);
                                    }
                                    break;

                                case 11:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                        Log.d("showview--->", "8128");

                                        RelativeLayout hdradio_layout = (RelativeLayout) findViewById(R.id.source_view_other);
                                        RelativeLayout amfm_layout = (RelativeLayout) findViewById(R.id.source_view_tuner);

                                        if (amfm_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Normal_To_Others();
                                        } else if (hdradio_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Others_To_Normal();
                                        }
                                    } else {
                                        GR_ACTION(3);
                                    }
                                    break;

                                case 12:
                                    GR_ACTION(2);
                                    break;

                                case 13:
                                    GR_ACTION(1);
                                    break;

                                default:
                                    // an unhandled direction is treated like no stroke
                                    iDirection = 255;
                                    break;
                            }
                        } else {
                            // a stroke that matches no gesture triggers nothing
                            iDirection = 0;
                        }
                    }

                    // 255 means no stroke was recognised. Example: a 700 ms touch with no
                    // direction segments still sends GR_ACTION(9), while a 1200 ms one sends
                    // nothing.
                    if (iDirection == 255) {
                        if ((timeend - timestart) < 1000) {
                            GR_ACTION(9);
                        }
                    }
                } else if (!isMultiTouch && isCursorTouch) {
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                }

                // Clears the per-gesture flags and re-enables drawing so the next ACTION_DOWN
                // starts a new gesture.
                isMultiTouch = false;
                isCursorTouch = false;
                gestures.setCandraw(true);
                break;
        }


    }


    /**
     * Fires one second after a single-finger touch starts unless movement or release cancels it
     * first.
     */
    private class TouchVibrate extends TimerTask {

        @Override
        public void run() {
            cancelVibrateTimer();
        }
    }

    private void volumeUp() {
        startVolControl();
    }

    private void volumeDown() {
        startVolControl();
    }

    /**
     * Closes any open popup and status screen through broadcasts before starting the new status
     * activity. The source is passed as its integer id.
     */
    private void startGeneralStatusIntent(Constants.SRC_TYPE CurSrc, String GeneralStatus, boolean bStartTimer, int tOut) {
        stopPopWindow();
        stopGeneralStatusIntent();

        Intent i = new Intent(this, GeneralStatusActivity.class);
        i.putExtra("GeneralStatus", GeneralStatus);
        i.putExtra("CurrentSource", CurSrc.getSrcId());
        i.putExtra("StartTimer", bStartTimer);
        i.putExtra("TimeOut", tOut);
        startActivity(i);
    }//startGeneralStatusIntent

    private void stopPopWindow() {
        Intent localIntent = new Intent();
        localIntent.setAction("StopIntent");
        _context.sendBroadcast(localIntent);
    }//stopPopWindow

    private void stopGeneralStatusIntent() {
        Intent localIntent = new Intent();
        localIntent.setAction("action.StopGeneralStatus");
        _context.sendBroadcast(localIntent);
    }//stopGeneralStatusIntent

    private void initClockInfo() {

        Time now = new Time();

        now.setToNow();
        // Only minutes are zero-padded: 9:05 shows "9:05" and 14:07 shows "14:07".
        int targethours = now.hour;       //24 hours
        int targetminute = now.minute;
        if (targetminute < 10)
            _tv_system_time.setText("" + targethours + ":0" + targetminute);
        else
            _tv_system_time.setText("" + targethours + ":" + targetminute);

    }

    private void initClockUpdate() {
        // This only builds the runnable. Once run, it redraws the clock and reposts itself every
        // 30 s until it is removed from the handler.
        _r = new Runnable() {
            @Override
            public void run() {
                initClockInfo();

                // The handler is created on the first run, on that thread's looper.
                if (_handler == null) {
                    _handler = new Handler();
                }
                _handler.postDelayed(this, 30000);
            }
        };
    }

    private void initSignalStatus() {
        // Unknown and absent SIM states both show the no-SIM icon. The airplane icon is hidden in
        // both branches.
        if (_iSimStatus == TelephonyManager.SIM_STATE_UNKNOWN ||
                _iSimStatus == TelephonyManager.SIM_STATE_ABSENT) {
            _iv_mp_signal.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.GONE);

            _iv_mp_nosim.setVisibility(View.VISIBLE);
        } else {
            _iv_mp_nosim.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.GONE);

            _iv_mp_signal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs a voice command handed back by the home launcher: repeat, shuffle and preset modes go
     * to their VOICE_ methods, 256 and 257 to the screen's next and previous track.
     */
    private void VOICE_ACTION(int action) {
        if (action >= 32 && action <= 35) {
            VOICE_RepeatCtrl(action);
        } else if (action >= 48 && action <= 50) {
            VOICE_ShuffleCtrl(action);
        } else if (action >= 64 && action <= 69) {
            VOICE_PresetCtrl(action);
        } else if (action == 256) {
            GR_ACTION(8);
        } else if (action == 257) {
            GR_ACTION(7);
        }
    }

    /**
     * Mode 32 asks for repeat off, 33 for repeat one, 34 for repeat folder and 35 for repeat all.
     * A group ignores any mode it has no case for, and sources outside the listed ordinals are
     * ignored entirely.
     */
    private void VOICE_RepeatCtrl(int mode)
    {
        // sources are matched by their position in Constants.SRC_TYPE
        switch (CurrentSource.ordinal()){
            case 24:
            case 22:
            case 26:
            case 31: {
                SharedPreferences sh_Pref = PreferenceManager.getDefaultSharedPreferences(_context);
                // The preference defaults to true when unset. When the default headset is active
                // and Status.ext_bt_chg is 0, the mode is changed locally and the UI is told
                // through uiHandler. Otherwise the request is broadcast.
                if(sh_Pref.getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg==0){
                    switch (mode){
                        case 32:
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                CurrentRepeat = Constants.Repeat.OFF;
                                uiHandler.sendEmptyMessage(2);}
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                CurrentRepeat = Constants.Repeat.ONE;
                                uiHandler.sendEmptyMessage(3);}
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                CurrentRepeat = Constants.Repeat.ALL;
                                uiHandler.sendEmptyMessage(4);}
                            break;
                    }}else{
                    // This path numbers modes 1 to 3 (off, one, all) instead of the 0-based values
                    // the other groups use. The initial 2 is overwritten in every case that sends.
                    msg_ar_int[0] = 2;
                    switch (mode) {
                        case 32:
                            // The broadcast paths leave CurrentRepeat unchanged, so the comparison
                            // only suppresses a request once the held mode already matches.
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                msg_ar_int[0] = 1;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                msg_ar_int[0] = 2;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                msg_ar_int[0] = 3;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                    }}
            }
            return;
            case 10:
            case 67:
            case 68:
            case 14:
            case 18: {
                // These sources accept repeat folder but not repeat all, so mode 35 is dropped
                // here.
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE)
                        { msg_ar_int[0]= 1;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                }
            }
            return;
            case 42:
            case 43:
            case 44: {
                // Only off and one are accepted for these sources.
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE)
                        { msg_ar_int[0]= 1;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                }
            }
            return;

            case 49:
            case 51:
            case 53: {
                // Same command as the 49/51/53 shuffle group below, but with repeat all at value
                // 2.
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(10293687, msg_ar_int, true);}
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE)
                        { msg_ar_int[0]= 1;
                            BroadcastMSG(10293687, msg_ar_int, true);}
                        break;
                    case 35:
                        if (CurrentRepeat != Constants.Repeat.ALL)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(10293687, msg_ar_int, true);}
                        break;
                }
            }
            return;

            case 30: {
                 switch(mode)
                {
                    case 32:
                        if(CurrentRepeat!=Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(12259767,  msg_ar_int, true);}
                        break;
                    case 33:
                        if(CurrentRepeat!=Constants.Repeat.ONE)
                        {msg_ar_int[0]= 1;
                        BroadcastMSG(12259767,  msg_ar_int, true);}
                        break;
                    case 34:
                        if(CurrentRepeat!=Constants.Repeat.RepeatFolder)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(12259767,  msg_ar_int, true);}
                        break;
                }

            }
            return;

            case 28:
            case 71:
            case 60:
            case 66:
            case 64: {
                 switch(mode)
                {
                    case 32:
                        if(CurrentRepeat!=Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                    case 33:
                        if(CurrentRepeat!=Constants.Repeat.ONE)
                        {msg_ar_int[0]= 1;
                        BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                    case 34:
                        if(CurrentRepeat!=Constants.Repeat.RepeatFolder)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                }

            }
            return;

            // Shares its command with the 28/71/60/66/64 group but accepts only off and one.
            case 29:{
                switch(mode)
                {
                    case 32:
                        if(CurrentRepeat!=Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                    case 33:
                        if(CurrentRepeat!=Constants.Repeat.ONE)
                        {msg_ar_int[0]= 1;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                }
            }
            return;

            // These sources fall through to the shared command after the switch instead of
            // returning.
            case 15:
            case 19:
            case 11:
            case 69:
            case 70:
            break;

            default:
            return;
        }
        // Runs whenever the source switch breaks rather than returns.
        switch (mode){
            case 32:
                if (CurrentRepeat != Constants.Repeat.OFF)
                {
                    msg_ar_int[0] = 0;
                    BroadcastMSG(10228151,  msg_ar_int, true);}
                break;
            case 33:
                if (CurrentRepeat != Constants.Repeat.ONE)
                {
                    msg_ar_int[0] = 1;
                    BroadcastMSG(10228151,  msg_ar_int, true);}
                break;
            case 35:
                if (CurrentRepeat != Constants.Repeat.ALL)
                {
                    msg_ar_int[0] = 2;
                    BroadcastMSG(10228151,  msg_ar_int, true);}
                break;
        }
    }
    /**
     * Mode 48 asks for shuffle off, 49 for folder shuffle and 50 for shuffle on. Unknown modes and
     * sources send nothing.
     */
    private void VOICE_ShuffleCtrl(int mode)
    {
        // sources are matched by their position in Constants.SRC_TYPE
        switch (CurrentSource.ordinal()){
            case 24:
            case 22:
            case 26:
            case 31: {
                SharedPreferences sh_Pref = PreferenceManager.getDefaultSharedPreferences(_context);
                if(sh_Pref.getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg==0){
                    // On the local path, modes 49 and 50 both end as Shuffle.ON.
                    switch (mode){
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                CurrentShuffle = Constants.Shuffle.OFF;
                                uiHandler.sendEmptyMessage(5);}
                            break;
                        case 49:
                        case 50:
                            if (CurrentShuffle != Constants.Shuffle.ON) {
                                CurrentShuffle = Constants.Shuffle.ON;
                                uiHandler.sendEmptyMessage(6);}
                            break;
                    }}else{
                    // Slot 0 carries 3 and slot 1 carries the shuffle value, so msg_ar_int needs
                    // at least two elements here. Repeat only ever uses slot 0.
                    msg_ar_int[0] = 3;
                    switch (mode) {
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                msg_ar_int[1] = 1;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                        case 49:
                        case 50:
                            // On this path, modes 49 and 50 are both compared against
                            // ShuffleFolder and sent as value 2.
                            if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                                msg_ar_int[1] = 2;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                    }}
            }
            return;
            case 10:
            case 67:
            case 68:
            case 14:
            case 18:
            case 42:
            case 43:
            case 44: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706168,  msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706168,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706168,  msg_ar_int, true);
                        }
                        break;
                }
            }
            break;
            case 49:
            case 51:
            case 53: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10293688,  msg_ar_int, true);
                        }
                        break;
                    // This group sends folder shuffle as 2 and shuffle on as 1, the reverse of the
                    // other groups.
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293688,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293688,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 30: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(12259768,  msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(12259768,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(12259768,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 28:
            case 71:
            case 60:
            case 66:
            case 64: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 29: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            CurrentShuffle = Constants.Shuffle.ON;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 15:
            case 19:
            case 11:
            case 69:
            case 70:
            break;
            default:
            return;
        }
        // Encoding: off 0, folder 1, on 2.
        switch (mode){
            case 48:
                if (CurrentShuffle != Constants.Shuffle.OFF)
                {
                    msg_ar_int[0] = 0;
                    BroadcastMSG(10228152,  msg_ar_int, true);}
                break;
            case 49:
                if (CurrentShuffle != Constants.Shuffle.ShuffleFolder)
                {
                    msg_ar_int[0] = 1;
                    BroadcastMSG(10228152,  msg_ar_int, true);}
                break;
            case 50:
                if (CurrentShuffle != Constants.Shuffle.ON)
                {
                    msg_ar_int[0] = 2;
                    BroadcastMSG(10228152,  msg_ar_int, true);}
                break;
        }
    }
    /**
     * Tuner sources take the preset directly. Any other source first switches to a tuner band
     * chosen by the "Voice PRESET" preference, then the call is repeated.
     */
    private void VOICE_PresetCtrl(final int mode)
    {
        switch(CurrentSource)
        {
            case SRC_TunerFM:
            case SRC_TunerAM:
            case SRC_TunerHDFM:
            case SRC_TunerHDAM: {
                // Modes 64 to 69 select presets 1 to 6, i.e. mode minus 63. For example, mode 66
                // sends preset 3. Other modes send nothing.
                switch (mode)
                {
                    case 64:
                         BroadcastMSG(1446432,  new int[]{1}, true);
                        break;
                    case 65:
                         BroadcastMSG(1446432,  new int[]{2}, true);
                        break;
                    case 66:
                         BroadcastMSG(1446432,  new int[]{3}, true);
                        break;
                    case 67:
                         BroadcastMSG(1446432,  new int[]{4}, true);
                        break;
                    case 68:
                         BroadcastMSG(1446432,  new int[]{5}, true);
                        break;
                    case 69:
                         BroadcastMSG(1446432,  new int[]{6}, true);
                        break;
                }
            }
            break;
            default:{
                // switch to the preferred tuner band first, then retry the preset
                new Thread() {
                public void run() {
                    // The preference is stored as text and defaults to "0". 0 picks an FM band and
                    // 1 an AM band. Any other value ends the thread with no retry, and a
                    // non-numeric value throws NumberFormatException inside this thread.
                    int p =  Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(_context).getString("Voice PRESET", "0"));
                    switch (p){
                        case 0:
                            // Walks the list in order. The break leaves the loop at the first
                            // enabled FM or HD FM entry, so at most one band switch is sent.
                            for (int i = 0; i < TotalAvailableSourceList; i++) {
                                if (AvailableSourceList[i].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                    if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerFM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                        {
                                           // Slot 0 is 3 for every band switch. Slot 1 picks the
                                           // band: 2 for FM, 4 for HD FM, 1 for AM, 3 for HD AM.
                                           msg_ar_byte[0] = 3;
                                           msg_ar_byte[1] = 2;
                                           BroadcastMSG(5247233,  msg_ar_byte, 100);
                                           break;
                                        }
                                    } else if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                        {
                                            msg_ar_byte[0] = 3;
                                            msg_ar_byte[1] = 4;
                                            BroadcastMSG(5247233,  msg_ar_byte, 100);
                                            break;
                                        }
                                    }
                                }
                            }                 break;
                        case 1:
                            // Same scan as above, limited to AM and HD AM entries.
                            for (int i = 0; i < TotalAvailableSourceList; i++) {
                                if (AvailableSourceList[i].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                    if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerAM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                        {
                                            msg_ar_byte[0] = 3;
                                            msg_ar_byte[1] = 1;
                                            BroadcastMSG(5247233,  msg_ar_byte, 100);
                                            break;
                                        }
                                    } else if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                         {
                                            msg_ar_byte[0] = 3;
                                            msg_ar_byte[1] = 3;
                                            BroadcastMSG(5247233,  msg_ar_byte, 100);
                                            break;
                                         } }
                                }
                            }
                            break;
                        default:
                            return;
                    }
                    try {
                        // Gives the band switch time to take effect before retrying. If
                        // interrupted, the trace is printed and the retry still runs.
                        Thread.sleep(500);} catch (InterruptedException e) {
                        e.printStackTrace();}
                     {
                        // The retry re-reads CurrentSource. While it is still not a tuner, this
                        // starts another thread and waits again, so retries continue until the
                        // source becomes a tuner or the preference leaves 0 and 1. That includes
                        // the case where no enabled tuner was found.
                        VOICE_PresetCtrl(mode);
                    }
                }
                }.start();
            }
            break;
        }
    }
    private void enableMarquee(){
        // All three must already be hidden. If any one is visible, nothing changes.
        if(tv_song_other.getVisibility()!=View.VISIBLE && tv_artist_other.getVisibility()!=View.VISIBLE && tv_album_other.getVisibility()!=View.VISIBLE){
            tv_song_other.setVisibility(View.VISIBLE);
            tv_artist_other.setVisibility(View.VISIBLE);
            tv_album_other.setVisibility(View.VISIBLE);
        }
    }
    private void disableMarquee(){
        // INVISIBLE rather than GONE keeps the layout space reserved, so showing them again does
        // not shift the surrounding views.
        tv_song_other.setVisibility(View.INVISIBLE);
        tv_artist_other.setVisibility(View.INVISIBLE);
        tv_album_other.setVisibility(View.INVISIBLE);
    }
	        
	private class MoodPlay extends TimerTask {
	    @Override
		public void run() {
			// Loads the queue from position 0 with no artist, album or playlist filter and 14 as
			// the mood id.
			playAudio(0, -1, -1, -1, 14, true, true );
			// The timer is cancelled from its own task; clearing the field lets playMood create a
			// fresh Timer next time.
			moodTimer.cancel();
			moodTimer.purge();
			moodTimer = null;
	    }
	}
	class MoodSelected extends TimerTask {
		@Override
		public void run() {
			moodSNSTimer.cancel();
			moodSNSTimer.purge();
			moodSNSTimer = null;
		}
	}

	private void playAudio(int position, int artist_id, int album_id, int playlist_id, int mood_id,
			boolean mMediaPlayerReset, boolean media_player_mode) {
		if(AudioPlayerUtils.SDCardAvailable()){
			try {
				if (mMusicService != null) {
					mMusicService.loadPlayQueue(position, artist_id, album_id, playlist_id, mood_id, true);
				} else {
					Toast.makeText(RemoteMusicPlayerActivity.this, "Fail to load list 1", Toast.LENGTH_SHORT).show();
				}
			} catch (RemoteException e) {
				Toast.makeText(RemoteMusicPlayerActivity.this, "Fail to load list 2", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		else
			Toast.makeText(RemoteMusicPlayerActivity.this, "SD Card not available", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Broadcasts are fire-and-forget; the service's result is not reported back here.
	 */
	private void playAudio() {
		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY");
		sendBroadcast(intent);
	}
	
	/**
	 * MusicService停止要求Intent発信
	 */
	private void pauseAudio() {
		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE");
		sendBroadcast(intent);
	}

	private void suspendAudio() {
		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SUSPEND");
		sendBroadcast(intent);
	}

	private void resumeAudio() {
		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.RESUME");
		sendBroadcast(intent);
	}
	
	private void stopAudio() {
		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.STOP");
		sendBroadcast(intent);
	}
	
	/**
	 * 次の曲へのIntent送信
	 */
	private void nextAudio() {
		// Does nothing, not even the icon change, unless MusicService is running.
		if (ServiceUtils.isStartedService(RemoteMusicPlayerActivity.this, MusicService.class)) {
			VisualizerUpdate(false);
			Intent intent = new Intent();
			intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP");
			sendBroadcast(intent);
			clearBitmapInfo(0);
		}
	}
	
	/**
	 * 前の曲へのIntent送信
	 */
	private void previousAudio() {
		if (ServiceUtils.isStartedService(RemoteMusicPlayerActivity.this, MusicService.class)) {
			VisualizerUpdate(false);
			Intent intent = new Intent();
			intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND");
			sendBroadcast(intent);
			clearBitmapInfo(1);
		}
	}

	/**
	 * 0 shows the forward icon and 1 the backward icon; other values leave the icon as it is.
	 */
	private void clearBitmapInfo(int action){
		if (iv_PlayPause != null){
			if (action == 0)//next
			iv_PlayPause.setImageResource(R.drawable.st_forward);
			else if (action == 1)//prev
			iv_PlayPause.setImageResource(R.drawable.st_backward);
		}
		// One-shot: the flag is cleared before the placeholder is shown, so further skips leave
		// the artwork alone until it is set again.
		if(isBitmapClearable == true){
			isBitmapClearable = false;
			update_MediaBitmap(true);
		}
	}

	/**
	 * 100 shows a static image; lower levels pick an animation in 20-point bands, so 85 uses the
	 * 80 animation and anything under 20, including negative values, uses the 10 animation.
	 */
	private void startBatteryAnim(){
		if(_iBatteryLevel == 100){
			if (_anim != null) {
				_anim.stop();
			}
			_iv_mp_battery.setImageResource(R.drawable.battery_100);
		}
		else{
			if( _iBatteryLevel >= 80 && _iBatteryLevel < 100){
				_iv_mp_battery.setBackgroundResource(R.drawable.anim_battery_80);
			}
			else if( _iBatteryLevel >= 60 && _iBatteryLevel < 80){
				_iv_mp_battery.setBackgroundResource(R.drawable.anim_battery_60);
			}
			else if( _iBatteryLevel >= 40 && _iBatteryLevel < 60){
				_iv_mp_battery.setBackgroundResource(R.drawable.anim_battery_40);
			}
			else if( _iBatteryLevel >= 20 && _iBatteryLevel < 40){
				_iv_mp_battery.setBackgroundResource(R.drawable.anim_battery_20);
			}
			else if( _iBatteryLevel < 20){
				_iv_mp_battery.setBackgroundResource(R.drawable.anim_battery_10);
			}
			// The previous animation is stopped before the new background drawable replaces it.
			if (_anim != null) {
				_anim.stop();
			}
			// The background resources must be animation-list drawables for this cast.
			_anim = (AnimationDrawable) _iv_mp_battery.getBackground();
			_anim.start();
		}
	}

	/**
	 * Enum names are both stored and broadcast, so renaming a Repeat or Shuffle constant changes
	 * saved values and extras; both fields must be set before this call.
	 */
	private void sendBC2MPSERV() {
		SharedPreferences sharedPreferences = getSharedPreferences("LocalMusicPlayerActivity", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("key_repeat", CurrentRepeat.name());
		editor.putString("key_shuffle", CurrentShuffle.name());
		editor.apply();

		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_FLAG");
		intent.putExtra("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_REPEAT", CurrentRepeat.name());
		intent.putExtra("com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_SHUFFLE", CurrentShuffle.name());
		sendBroadcast(intent);
	}
	private void sendBC2MPSERV_CancelMoodPlay(){
		Intent intent = new Intent();
		intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.CANCELMOOD");
		sendBroadcast(intent);
	}
    @Override
    protected Dialog onCreateDialog(int id, Bundle args){
    	if(id == 100){
    		//get custom dialog layout
            View _v_dialog = getLayoutInflater().inflate(R.layout.volume,
                    (ViewGroup) findViewById(R.id.dialog));
            
            final ProgressBar pb_volume = (ProgressBar)_v_dialog.findViewById(R.id.pb_volume);
            final TextView tv_volume_level = (TextView)_v_dialog.findViewById(R.id.tv_volume_level);
            final int iVolume = args.getInt("volume"); 
            
            // The volume scale runs 0 to 35; ProgressBar clamps values outside that, but the text
            // shows the raw number. args must hold "volume".
            pb_volume.setMax(35);
            pb_volume.setProgress(iVolume);
            tv_volume_level.setText(String.valueOf(iVolume));
            
            AlertDialog.Builder builder = new AlertDialog.Builder(_context, 
														                    android.R.style.ThemeOverlay_Material_Dialog_Alert); 
            builder.setView(_v_dialog);
            _dlg_volume = builder.create();
            
            return _dlg_volume;
    	}
    	else{
    		return super.onCreateDialog(id);
    	}
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args){
    	// A managed dialog is created once and then prepared on every show, so the volume values
    	// are set here too; an already pending dismissal is removed first so each new volume
    	// restarts the 1 s timeout.
    	if(id == 100){
    		if(_dlg_volume != null && _dlg_volume.isShowing() == true){
    			if(_handler!=null)
    	        _handler.removeCallbacks(_r_volume_dlg_dismiss);
    		}
    		ProgressBar pb_volume = (ProgressBar)dialog.findViewById(R.id.pb_volume);
            TextView tv_volume_level = (TextView)dialog.findViewById(R.id.tv_volume_level);
            final int iVolume = args.getInt("volume"); 
            
            pb_volume.setMax(35);
            pb_volume.setProgress(iVolume);
            tv_volume_level.setText(String.valueOf(iVolume));
            
            if(_handler!=null)
            _handler.postDelayed(_r_volume_dlg_dismiss, 1000L); /* 1.0sec */
    	}
    }
	/**
	 * Caches title, artist, album and track id for later artwork lookup and mood view refresh.
	 */
	private void update_MediaInfos(String FilePath)
	{
		__Media_InfosModel = AudioPlayerUtils.getMediaInfos(_context, FilePath, false);

		final String title = __Media_InfosModel.getTitle();
		final String artist = __Media_InfosModel.getArtist();
		final String album = __Media_InfosModel.getAlbum();
		final int track_id = __Media_InfosModel.getTrackID();
		_str_media_title = title;
		_str_media_artist = artist;
		_str_media_album = album;
		_track_id = track_id;
		loadScrollingText(title, artist, album);
	}
	/*==========================================================
	 * Update Current MediaImage
	 *  if isClear flag is "true", reset image
	 =========================================================*/
	private void update_MediaBitmap(boolean isClear)
	{
		Bitmap albumart_b = null;
		if(!isClear){
			if((_str_media_album != null) && (_str_media_title != null)){
					final String[] aData = new String[] { MediaStore.Audio.Media.ALBUM_ID };
					// LIKE is used, so % or _ in an album or title act as wildcards, and only the
					// first matching row is used.
					final String where = "IS_MUSIC==? AND album LIKE ? AND title LIKE ?";
					final String[] whereVal = { "1", _str_media_album, _str_media_title };
					final Cursor result = this.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, aData, where, whereVal, null);
					if (result != null && result.getCount() > 0 && result.moveToFirst()){
						final long albumID = result.getLong(result.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

		/* Artwork resize to 100dp */
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Artwork width is 100 dp capped at 200 px: density 1.5 gives 150 px, density 3.0 gives
		// 300, cut to 200.
		final int anawidth = Math.min((int) (dm.density * 100.0F), 200);
		albumart_b = AlbumArtUtils.getAlbumArt(_context.getContentResolver(),albumID,anawidth);

		if(albumart_b == null)
			{
			   albumart_b = DecodeDrawable.getBitmap(_context.getResources(), R.drawable.ic_cover, 200, 200);
			}

		if(__Media_InfosModel != null)
		{
			__Media_InfosModel.setArtwork(new BitmapDrawable(_context.getResources(),albumart_b));
		}

		if(albumart_b != null)
		{
			if(_iv_cr_mp_artwork != null)
			_iv_cr_mp_artwork.setImageDrawable(new BitmapDrawable(_context.getResources(),albumart_b));
		}
		if(_aasv_mood != null)
			_aasv_mood.setBitmap(albumart_b);
		result.close();
		}
		}
		}else{
				// With isClear, both views get the placeholder cover while the model's artwork is
				// left as is.
				Bitmap cdrinfo_bitmap_b = DecodeDrawable.getBitmap(_context.getResources(), R.drawable.ic_cover, 200, 200);
			if (cdrinfo_bitmap_b != null) {
			
			if(_iv_cr_mp_artwork != null)
			_iv_cr_mp_artwork.setImageDrawable(new BitmapDrawable(_context.getResources(),cdrinfo_bitmap_b));
			}
			if(_aasv_mood != null)
				_aasv_mood.setBitmap(cdrinfo_bitmap_b);
		}
	}



	/**
	 * Runs later on the handler's thread; _handler must already be set.
	 */
	private void showCurrentPlaylist()
	{
		// current_playlist show action
		_handler.post(_r_currentlist);
	}
	private void showPlaylist(){
		_handler.post(_r_list);
	}

	private void ProximitySensor_init()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
				if(sharedPreferences.getBoolean("Voice Sensor", false)){
			// Registers only once; release nulls both fields so a later init can register again.
			if(mSensorManager == null && mProximitySensor == null){
				mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
				mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
				SensorRegTime = System.currentTimeMillis();
				mSensorManager.registerListener(ProximityListener, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
				// 0 stands for the unknown state until the first reading.
				SensorPrevState = 0;//with initial unknown state
			}
		}
	}
	
	private void ProximitySensor_release()
	{
		if(mSensorManager != null && mProximitySensor != null){
			mSensorManager.unregisterListener(ProximityListener);
			mSensorManager = null;
			mProximitySensor = null;
			SensorPrevState = 0;// with initial unknown state
		}
	}
	private void changetoA2DP(){
		_b = false;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
		boolean IsDefaultHeadset = sharedPreferences.getBoolean("Preference_DefaultHeadset", true);
		
		SharedPreferences sharedPreferences2 = getSharedPreferences("LocalMusicPlayerActivity", MODE_PRIVATE);
		_b_a2dp_playing = sharedPreferences2.getBoolean("A2DP_PLAYING", false);
		// Acts only when the default headset preference is on (true if unset) and
		// Status.ext_bt_chg is 0.
		if(IsDefaultHeadset && Status.ext_bt_chg==0){	//Default change A2DP
		if(CurrentSource==Constants.SRC_TYPE.SRC_BT ||
		CurrentSource==Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
		CurrentSource==Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
		CurrentSource==Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP)
				{
					//current already BT, so do nothing
			}
			else{
					//current source is not BT, so find and change source
				for(int i=0; i<AvailableSourceList.length; ++i)
				{
						if(AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_BT
								 || AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
								 || AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
								 || AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP)
					{
						// The old source is kept so CheckSourceSelection receives both the
						// previous and the new source.
						Constants.SRC_TYPE pre_src = CurrentSource;
								CurrentSource = AvailableSourceList[i].src_type;
						CheckSourceSelection(0, CurrentSource, pre_src);
							switch(CurrentSource)
							{
								case SRC_FrontUSB_BT_A2DP:
									// msg_ar_byte must already hold at least two bytes; the first
									// byte differs per source and the second is 20 for the USB
									// variants and 0 for plain BT.
									msg_ar_byte[0] =4;
									msg_ar_byte[1] =(byte)20;
									BroadcastMSG(5247233, msg_ar_byte, 100);
									break;
								case SRC_BackUSB1_BT_A2DP:
									msg_ar_byte[0] =5;
									msg_ar_byte[1] =(byte)20;
									BroadcastMSG(5247233, msg_ar_byte, 100);
									break;
								case SRC_BackUSB2_BT_A2DP:
									msg_ar_byte[0] =6;
									msg_ar_byte[1] =(byte)20;
									BroadcastMSG(5247233, msg_ar_byte, 100);
									break;
								case SRC_BT:
									msg_ar_byte[0] =8;
									msg_ar_byte[1] =0;
									BroadcastMSG(5247233, msg_ar_byte, 100);
									break;
				default:
					break;
			}
			// Leaves the loop, so only the first Bluetooth-capable entry in the list is used.
			break;
		}
			}
			}
			/* get repeat and shuffle mode, then set them */
		try {
			if(_b == false){
					String mode = null;
					String shuffle = null;
				mode = mMusicService.getLoopFlag();
				shuffle = mMusicService.getShuffleFlag();
					// Repeat OFF, ONE and ALL map to 1, 2 and 3, and shuffle OFF and ON to 1 and
					// 3; any other pair sends no change.
					if (mode.equals("OFF") && shuffle.equals("OFF")){
					changeBTRepeatRandom(1,1);
				}else if (mode.equals("OFF") && shuffle.equals("ON")){
					changeBTRepeatRandom(1,3);
				}else if (mode.equals("ONE") && shuffle.equals("OFF")){
					changeBTRepeatRandom(2,1);
				}else if (mode.equals("ONE") && shuffle.equals("ON")){
					changeBTRepeatRandom(2,3);
				}else if (mode.equals("ALL") && shuffle.equals("OFF")){
					changeBTRepeatRandom(3,1);
				}

				}
				
			if( mMusicService.isReady() )
			{
					String sPath = mMusicService.getMusicPath();
					// Media info must be refreshed before the bitmap, because the artwork lookup
					// uses the cached album and title.
					update_MediaInfos(sPath);
					update_Mood_View(0);
					update_MediaBitmap(false);
			}
			else{
			// -1 marks that no track is loaded.
			_track_id = -1;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
				//Default change then restart playing
				if(_b_a2dp_playing){
				playAudio();
			}
		}	
		else{	//Default no change
					//nothing to do
		}
	}
	private void update_Mood_View(int iMood){
		loadScrollingText(_str_media_title,_str_media_artist,_str_media_album);
	}

	/**
	 * Both timers are restarted on each call, so repeated calls within 600 ms start mood play only
	 * once, 600 ms after the last call.
	 */
	private void playMood(){
		if(_ml_mood != null)
			_ml_mood.setMoodValid(true);
		/*MOOD PLAY*/
		if(moodTimer!=null){
			moodTimer.cancel();
			moodTimer.purge();
		}
		moodTimer = new Timer();
		moodTimer.schedule(new MoodPlay(), 600L);/* 600ms */
		if(moodSNSTimer != null){
			moodSNSTimer.cancel();
			moodSNSTimer.purge();
		}
		moodSNSTimer = new Timer();
		// moodSNSTimer stays non-null for 10 s after the last mood selection, then clears itself.
		moodSNSTimer.schedule(new MoodSelected(), 10000L);/* 10sec */
	}

	private void cancelVibrateTimer(){
		if(touchVibrateTimer != null){
			touchVibrateTimer.cancel();
			touchVibrateTimer.purge();
			touchVibrateTimer = null;
		}
	}

	private void showSourceListDlg()
	{
		 // Positions clicked in the list view are looked up in adapter1, while the view itself
		 // shows mAdapter, so both must list the sources in the same order or the wrong source
		 // name is chosen.
		 adapter1 = new SimpleAdapter(_context, order(Status.sourceList_passenger),
				 R.layout.sources_layout_passenger,
				 new String[] { "name", "image" }, new int[] { R.id.tv_source_name, R.id.iv_source_image });

				/* Create a new Dialog and it's own Theme and listener */
		if(_dialog != null && _dialog.isShowing()) {
			// Only one source dialog is open at a time.
			_dialog.dismiss();/* close */
		}
		View v = View.inflate(_context, R.layout.layout_hori_view, null);
		HorizontalListView listview = (HorizontalListView)v.findViewById(R.id.listview_bottom);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
				mSelectedItemPos = position;
				Map<String, Object> map = (Map<String, Object>)adapter1.getItem(position);
				String selectedSource = (String) map.get("name");
				changeSource(selectedSource);
				mAdapter.notifyDataSetChanged();
				if (_dialog != null && _dialog.isShowing()) {
					_dialog.dismiss();// close
					// The shown flag is cleared on a selection or a cancel, including a touch
					// outside.
					_b_sourcelist_dialog_shown = false;
				}
			}
		});
		_dialog = new Dialog(_context, R.style.BlackBackground);
		_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				_b_sourcelist_dialog_shown = false;
			}
		});
		_dialog.setContentView(v);// For HorizontalListView
		_dialog.setCanceledOnTouchOutside(true);
		final Window window = _dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The dialog sits at the bottom of the screen over a transparent background.
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		_dialog.show();
		_b_sourcelist_dialog_shown = true;
	} /* End */

    // Maps a chosen source title to the source command bytes for the remote, then sends them.
    private void changeSource(String src) {
        // These suffixes are appended to most rear USB titles before comparing. By default "X"
        // must arrive as "X2"; with front_exist set it must arrive as "X Rear". A few rear entries
        // use F_usb instead, which gives "X1" or "XF".
        String F_usb = "1";
        String R_usb = "2";

        if (front_exist) {
            F_usb = "F";
            R_usb = " Rear";
        }

        // Status.Remo_Version is read on every call. A version other than 1 to 4 matches no
        // branch, but the bytes are still broadcast.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            // Titles are compared with exact, case-sensitive equals against localized resources,
            // so src must be the displayed title in the current locale. The first matching branch
            // wins.
            if (src.equals(getResources().getString(R.string.SRC_CDAUDIO))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x21;
            } else if (src.equals(getResources().getString(R.string.SRC_CDDATA))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x22;
            } else if (src.equals(getResources().getString(R.string.SRC_AuxIn)) ||
                       src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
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
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage))
                    || src.equals(getResources().getString(R.string.SRC_FrontUSB_SPECIAL))) {
                // Byte 0 names the source family (front USB here, 0x03 for every tuner) and byte 1
                // picks the mode within that family.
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
            } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName())
                    || src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName())) {
                // These titles come from Constants.SRC_TYPE rather than string resources. The
                // plain and Y2015 variants send the same bytes.
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x18;
            } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName())
                    || src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName())) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x19;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_MassStorage) + R_usb)
                    || src.equals(getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x10;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x11;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + F_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x12;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x13;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + F_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x14;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x18;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x19;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_MassStorage) + R_usb)
                    || src.equals(getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + R_usb)) {
                // Rear USB 2 sends the same codes as rear USB 1, so only the title text tells the
                // two ports apart here.
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x10;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x11;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodMode) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x12;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x13;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_BT_A2DP))) {
                msg_ar_byte[0] = 0x06;
                msg_ar_byte[1] = 0x14;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x18;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x19;
            } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                msg_ar_byte[0] = 0x07;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_BT_Phone))) {
                msg_ar_byte[0] = 0x06;
                msg_ar_byte[1] = 0x16;
            } else if (src.equals(getResources().getString(R.string.SRC_STANDBY))) {
                msg_ar_byte[0] = 0x0d;
                msg_ar_byte[1] = 0x00;
            }
        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
            // Versions 3 and 4 have no plain CD, front USB or rear USB titles. Those titles leave
            // the bytes untouched here.
            if (src.equals(getResources().getString(R.string.SRC_AuxIn)) ||
                    src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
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
                msg_ar_byte[0] = 0x0d;
                msg_ar_byte[1] = 0x00;
            }

            // This is a separate if chain, not an else branch of the one above, so it is always
            // evaluated. If a title matched both chains, these bytes would overwrite the first
            // ones.
            if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x20;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x21;
            } else if (src.equals(getResources().getString(R.string.SRC_CDAUDIO_MM))) {
                // Disc titles in versions 3 and 4 use byte 1 values from 0x31 upward, where
                // versions 1 and 2 use 0x21 and 0x22 for the same family.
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
                msg_ar_byte[0] = 0x0c;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_APPSRC))) {
                msg_ar_byte[0] = 0x0b;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                msg_ar_byte[0] = 0x07;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_AVSrc))) {
                msg_ar_byte[0] = 0x0a;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MHL))) {
                msg_ar_byte[0] = 0x0e;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MIRROR))) {
                msg_ar_byte[0] = 0x0e;
                msg_ar_byte[1] = 0x01;
            } else if (src.equals(getResources().getString(R.string.SRC_WebLink))) {
                msg_ar_byte[0] = 0x0f;
                msg_ar_byte[1] = 0x00;
            }
        }

        // Sent on every call. When no title matched, msg_ar_byte still holds the bytes from the
        // previous call, or its initial contents, and those are what go out.
        BroadcastMSG(5247233, msg_ar_byte, 100);
    }

    /*!
    ****************************************************************************
    * Get source name and icon for music player
    *
    *  Function Name :  getSourceName
    *
    *  Parameters    :  index
    * <ARG>
    *                : 	SRC_TYPE   index
    *                	source type to describe
    * </ARG>
    *  Return Value  :  Map<String, Object>
    *  Map<String, Object> : "name" and "image", or null for an unknown source
    *****************************************************************************
    */
    private Map<String, Object> getSourceName(Constants.SRC_TYPE index) {
        Map<String, Object> map = null;
        // Sources that set no icon of their own show the HDMI icon
        int src_icon = R.drawable.ic_source_hdmi;
        String source_name = null, first_unit, second_unit;
        // These suffixes are appended to back-USB names. With front_exist true, a back USB 1 mass
        // storage source reads as its string plus " Rear". With front_exist false it reads as its
        // string plus "2", with no space. first_unit is used only by the BackUSB1 iPod mode and
        // BackUSB1 A2DP cases.
        if (front_exist) {
            first_unit = "F";
            second_unit = " Rear";
        } else {
            first_unit = "1";
            second_unit = "2";
        }
        // Every listed case falls through to building the map. Only the default branch returns
        // null, so callers must treat null as a source not to list.
        switch (index) {
        case SRC_FrontUSB_MassStorage_Music:
            source_name = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_MassStorage_Video:
            source_name = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_MassStorage:
            source_name = getResources().getString(R.string.SRC_FrontUSB_MassStorage);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB1_MassStorage:
            source_name = getResources().getString(R.string.SRC_BackUSB1_MassStorage) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB2_MassStorage:
            source_name = getResources().getString(R.string.SRC_BackUSB2_MassStorage) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_SPECIAL:
            source_name = getResources().getString(R.string.SRC_FrontUSB_SPECIAL);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB1_SPECIAL:
            source_name = getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB2_SPECIAL:
            source_name = getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_iPodAppMode:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodAppMode);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB1_iPodAppMode:
            source_name = getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB2_iPodAppMode:
            source_name = getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodHeadUnit:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB1_iPodHeadUnit:
            source_name = getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB2_iPodHeadUnit:
            source_name = getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodMode_Music:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodMode_Video:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodMode:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodMode);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB1_iPodMode:
            source_name = getResources().getString(R.string.SRC_BackUSB1_iPodMode) + first_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB2_iPodMode:
            source_name = getResources().getString(R.string.SRC_BackUSB2_iPodMode) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_ANDROID_BROWSING:
        case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
        case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
            // The Android sources take both their name and their icon from the enum constant
            // itself, not from string resources.
            source_name = index.getSourceName();
            src_icon = index.getImageResId();
            break;
        case SRC_BackUSB1_ANDROID_BROWSING:
        case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
        case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
        case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
            source_name = index.getSourceName() + second_unit;
            src_icon = index.getImageResId();
            break;
        case SRC_BackUSB2_ANDROID_BROWSING:
        case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
        case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
        case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
            source_name = index.getSourceName() + second_unit;
            src_icon = index.getImageResId();
            break;
        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
            source_name = index.getSourceName();
            src_icon = index.getImageResId();
            break;
        case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
            source_name = index.getSourceName();
            src_icon = index.getImageResId();
            break;
        case SRC_CDAUDIO:
            source_name = getResources().getString(R.string.SRC_CDAUDIO);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_CDDATA:
            source_name = getResources().getString(R.string.SRC_CDDATA);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_CDAUDIO_MM:
            source_name = getResources().getString(R.string.SRC_CDAUDIO_MM);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_CDDATA_MUSIC:
            source_name = getResources().getString(R.string.SRC_CDDATA_MUSIC);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_VCD:
            source_name = getResources().getString(R.string.SRC_VCD);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVD:
            source_name = getResources().getString(R.string.SRC_DVD);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_TunerAM:
            source_name = getResources().getString(R.string.SRC_TunerAM);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerHDAM:
            source_name = getResources().getString(R.string.SRC_TunerHDAM);
            src_icon = R.drawable.ic_source_hd;
            break;
        case SRC_TunerFM:
            source_name = getResources().getString(R.string.SRC_TunerFM);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerHDFM:
            source_name = getResources().getString(R.string.SRC_TunerHDFM);
            src_icon = R.drawable.ic_source_hd;
            break;
        case SRC_AuxIn:
        case SRC_AuxIn_MM:
            // Both Aux cases pick their label from Status.Remo_Version. Versions 1 or 2 use
            // SRC_AuxIn, and 3 or 4 use SRC_AuxIn_MM. Any other value gives an empty name. A map
            // is still returned either way, so the source stays listed with a blank label.
            if ((Status.Remo_Version == 1) || (Status.Remo_Version == 2)) {
                source_name = getResources().getString(R.string.SRC_AuxIn);
            } else if ((Status.Remo_Version == 3) || (Status.Remo_Version == 4)) {
                source_name = getResources().getString(R.string.SRC_AuxIn_MM);
            } else {
                source_name = "";
            }
            src_icon = R.drawable.ic_source_aux;
            break;
        case SRC_TunerDAB:
            source_name = getResources().getString(R.string.SRC_TunerDAB);
            src_icon = R.drawable.ic_source_dab;
            break;
        case SRC_TunerXM:
            source_name = getResources().getString(R.string.SRC_TunerXM);
            src_icon = R.drawable.ic_source_sxm;
            break;
        case SRC_TunerSW1:
            source_name = getResources().getString(R.string.SRC_TunerSW1);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerSW2:
            source_name = getResources().getString(R.string.SRC_TunerSW2);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerFMLO:
            source_name = getResources().getString(R.string.SRC_TunerFMLO);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_FrontUSB_BT_A2DP:
            source_name = getResources().getString(R.string.SRC_FrontUSB_BT_A2DP);
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_BackUSB1_BT_A2DP:
            source_name = getResources().getString(R.string.SRC_BackUSB1_BT_A2DP) + first_unit;
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_BackUSB2_BT_A2DP:
            source_name = getResources().getString(R.string.SRC_BackUSB2_BT_A2DP);
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_BT_Phone:
            source_name = getResources().getString(R.string.SRC_BT_Phone);
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_SXM:
            source_name = getResources().getString(R.string.SRC_SXM);
            src_icon = R.drawable.ic_source_sxm;
            break;
        case SRC_PANDORA:
            source_name = getResources().getString(R.string.SRC_PANDORA);
            src_icon = R.drawable.ic_source_pandora;
            break;
        case SRC_IHEARTRADIO:
            source_name = getResources().getString(R.string.SRC_IHEARTRADIO);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_CDDATA_VIDEO:
            source_name = getResources().getString(R.string.SRC_CDDATA_VIDEO);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVDDATA_MUSIC:
            source_name = getResources().getString(R.string.SRC_DVDDATA_MUSIC);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVDDATA_VIDEO:
            source_name = getResources().getString(R.string.SRC_DVDDATA_VIDEO);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVD_VR:
            source_name = getResources().getString(R.string.SRC_DVD_VR);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_StandBy:
            source_name = getResources().getString(R.string.SRC_STANDBY);
            src_icon = R.drawable.ic_source_standby;
            break;
        case SRC_APPSRC:
            source_name = getResources().getString(R.string.SRC_APPSRC);
            src_icon = R.drawable.ic_source_apps;
            break;
        case SRC_ADS:
            source_name = getResources().getString(R.string.SRC_ADS);
            src_icon = R.drawable.sr_unknown;
            break;
        case SRC_AVSrc:
            source_name = getResources().getString(R.string.SRC_AVSrc);
            src_icon = R.drawable.ic_source_avoff;
            break;
        case SRC_HDMI_MHL:
            source_name = getResources().getString(R.string.SRC_HDMI_MHL);
            break;
        case SRC_HDMI_Mirror:
            source_name = getResources().getString(R.string.SRC_HDMI_MIRROR);
            src_icon = R.drawable.ic_source_mirroring;
            break;
        case SRC_WebLink:
            source_name = getResources().getString(R.string.SRC_WebLink);
            break;
        default:
            return null;
        }
        // "image" holds a drawable resource id, stored as a boxed Integer. Readers must cast it
        // back to Integer, not String.
        map = new HashMap<String, Object>();
        map.put("name", source_name);
        map.put("image", src_icon);
        return map;
    }

    /*!
    ****************************************************************************
    * Check and get available source list for source switching
    *
    *  Function Name :  checkAvailableSources
    *
    *  Parameters    :  null
    *
    *  Return Value  :  List<Map<String, Object>>
    *  List<Map<String, Object>> : it consist source_name and source_icon
    *****************************************************************************
    */
    private List<Map<String, Object>> checkAvailableSources() {
        List<Map<String, Object>> available_sources_list = new ArrayList<Map<String, Object>>();
        // Reads entries 0 to TotalAvailableSourceList - 1. A null slot in that range, or a count
        // above 50, throws at runtime instead of being skipped.
        for (int index = 0; index < TotalAvailableSourceList; index++) {
            Constants.SRC_TYPE src_type = AvailableSourceList[index].src_type;
            boolean srcStatus = (AvailableSourceList[index].src_status == Constants.SRC_STATUS.ENABLE ? true : false);
            // An entry is listed only when its type is set, its id is positive, its status is
            // ENABLE, and getSourceName knows the type. The list keeps the array's order, and
            // duplicate types are not removed.
            if (src_type != null && src_type.getSrcId() > 0 && srcStatus) {
                // getSourceName runs twice for each listed source and builds two maps. The first
                // map only serves as the null check, and the second one is added.
                if (getSourceName(src_type) != null) {
                    available_sources_list.add(getSourceName(src_type));
                }
            }
        }
        // The same list object is both stored and returned, so changes a caller makes to the
        // returned list are also seen through Status.sourceList_passenger. Each call replaces the
        // earlier list, and stores an empty list when no entry qualifies.
        Status.sourceList_passenger = available_sources_list;
        return available_sources_list;
    }

    /**
     * order sources
     * @param sourceLst order resource
     * @return List of order sources
     */
    private List<Map<String, Object>> order(List<Map<String, Object>> sourceLst) {
        List<Map<String, Object>> returnmap = new ArrayList<Map<String, Object>>();
        // Cleared first so that idList stays index-aligned with returnmap. Without this, ids from
        // an earlier call would shift every index.
        idList.clear();
        String usb_string1;
        String usb_string2;
        // The suffix becomes part of the name that must match, so each template takes the suffix
        // that getSourceName gives that source. For example, the rear USB1 mass-storage name is
        // the base string plus " Rear" when front_exist is true, and the base string plus "2"
        // when it is false.
        if(front_exist){
            usb_string1 = "F";
            usb_string2 = " Rear";
        }else{
            usb_string1 ="1";
            usb_string2 = "2";
        }
        Map<String, Object> rec;
        // Shared flag for groups that list only their first available source. Each group resets it
        // before use, so a group never inherits a result from an earlier group.
        boolean get_item = false;
        // Per USB port: set once a source of that port has been listed
        boolean get_front_item = false;
        boolean get_back1_item = false;
        boolean get_back2_item = false;


        // Each block builds a template map and adds it, with its id, only when an equal map is in
        // sourceLst. Both lists are always appended together to keep them aligned.
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerFM));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(12);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerAM));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(11);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerHDFM));
        rec.put("image", R.drawable.ic_source_hd);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(14);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerHDAM));
        rec.put("image", R.drawable.ic_source_hd);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(13);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerDAB));
        rec.put("image", R.drawable.ic_source_dab);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(15);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_SXM));
        rec.put("image", R.drawable.ic_source_sxm);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(55);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerSW1));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(9);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerSW2));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(10);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_STANDBY));
        rec.put("image", R.drawable.ic_source_standby);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(84);
        }
        // Disc group for versions 1 and 2: CD audio takes precedence, and CD data is listed only
        // when CD audio is absent.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            get_item = false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDAUDIO));
            rec.put("image", R.drawable.ic_source_disc);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(35);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDDATA));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(36);
            }
        }
        // Reset because the disc group may have left the flag true. That would otherwise suppress
        // every Bluetooth entry.
        get_item =false;
        // Bluetooth group: at most one entry, with priority front, then rear USB2, then rear USB1.
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_FrontUSB_BT_A2DP));
        rec.put("image", R.drawable.ic_source_bt);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(31);
            get_item = true;
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_BackUSB2_BT_A2DP));
        rec.put("image", R.drawable.ic_source_bt);
        if(get_item == false && sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(33);
            get_item = true;
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_BackUSB1_BT_A2DP));
        rec.put("image", R.drawable.ic_source_bt);
        if(get_item == false && sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(29);
        }
        // Mass-storage group: for each port, the plain mass-storage entry takes precedence over
        // the special entry. The port flags set here carry over to the Android group below.
        if (Status.Remo_Version == 2 || Status.Remo_Version == 1) {
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage));
            rec.put("image", R.drawable.ic_source_usb);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(17);
                get_front_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_SPECIAL));
            rec.put("image", R.drawable.ic_source_usb);
            if (get_front_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(52);
                get_front_item =true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_MassStorage)+ usb_string2);
            rec.put("image", R.drawable.ic_source_usb);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(21);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_SPECIAL)+ usb_string2);
            rec.put("image", R.drawable.ic_source_usb);
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(53);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_MassStorage)+usb_string2);
            rec.put("image", R.drawable.ic_source_usb);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(21);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_SPECIAL)+usb_string2);
            rec.put("image", R.drawable.ic_source_usb);
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(54);
                get_back2_item = true;
            }
        }
        // iPod sources: the front port lists at most one of head-unit, mode or app mode, in that
        // priority.
        if (Status.Remo_Version == 2 || Status.Remo_Version == 1) {
            get_item =false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit));
            rec.put("image", R.drawable.ic_source_ipod);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(18);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(19);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodAppMode));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(20);
            }
            // Reset before the rear iPod entries. These six share one flag, so at most one rear
            // iPod entry is listed across both rear ports.
            get_item = false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(22);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodMode)+usb_string1);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(23);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodAppMode)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(24);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(26);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodMode)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(27);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodAppMode)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(28);
                get_item = true;
            }
        }
        // Android entries test the port flags left by the mass-storage group. An Android entry is
        // listed only while its flag is still clear, and each flag admits at most one entry.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(65);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(59);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(58);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(64);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(60);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(66);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(61);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(67);
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(62);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(68);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(63);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(69);
            }
        }
        // The aux name depends on the version: the plain name for versions 1 and 2, and the MM
        // name for versions 3 and 4.
        rec = new HashMap<String, Object>();
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            rec.put("name", getResources().getString(R.string.SRC_AuxIn));
        }else if(Status.Remo_Version == 3 || Status.Remo_Version == 4){
            rec.put("name", getResources().getString(R.string.SRC_AuxIn_MM));
        }
        rec.put("image", R.drawable.ic_source_aux);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(47);
        }
        // Disc group for versions 3 and 4: only the first present source is listed, in this order:
        // CD audio, DVD, CD data music, CD data video, DVD data music, DVD data video, DVD-VR,
        // VCD.
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            get_item =false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDAUDIO_MM));
            rec.put("image", R.drawable.ic_source_disc);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(81);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVD));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(74);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDDATA_MUSIC));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(70);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDDATA_VIDEO));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(71);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVDDATA_MUSIC));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(72);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVDDATA_VIDEO));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(73);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVD_VR));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(75);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_VCD));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(76);
            }
        }
        // Front USB for versions 3 and 4 reuses get_front_item. Only one of music or video is
        // listed, with music first.
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music));
            rec.put("image", R.drawable.ic_source_usb);
            if (get_front_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(77);
                get_front_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video));
            rec.put("image", R.drawable.ic_source_usb);
            if (get_front_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(78);
            }
        }
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            // Front iPod for versions 3 and 4: music takes precedence over video.
            get_item = false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(79);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(80);
            }
        }
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            // Front Android for versions 3 and 4: browsing takes precedence over audio-only.
            get_item=false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM));
            rec.put("image", R.drawable.ic_source_android);
            if(get_item==false && sourceLst.contains(rec)){
                returnmap.add(rec);
                idList.add(83);
                get_item =true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM));
            rec.put("image", R.drawable.ic_source_android);
            if(get_item==false  && sourceLst.contains(rec)){
                returnmap.add(rec);
                idList.add(82);
            }
        }
        // The remaining sources are not grouped. Each one is listed whenever present, in this
        // order: ADS, AV, apps, HDMI mirror, HDMI/MHL, WebLink.
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_ADS));
        rec.put("image", R.drawable.sr_unknown);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(87);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_AVSrc));
        rec.put("image", R.drawable.ic_source_avoff);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(89);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_APPSRC));
        rec.put("image", R.drawable.ic_source_apps);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(88);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_HDMI_MIRROR));
        rec.put("image", R.drawable.ic_source_mirroring);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(85);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_HDMI_MHL));
        rec.put("image", R.drawable.ic_source_hdmi);
        if (sourceLst.contains(rec)) {
            returnmap.add(rec);
            idList.add(86);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_WebLink));
        rec.put("image", R.drawable.ic_source_hdmi);
        if (sourceLst.contains(rec)) {
            returnmap.add(rec);
            idList.add(90);
        }
        // Index i of this list matches idList.get(i) until the next call to order().
        return returnmap;
    }


    /**
     * Play State
     */
    public enum PlayStatus {
        OFF, ON, ONE, REPEATFOLDER, ALL
    }

    public enum PlayResources {
        A2DP, REPEAT
    }

    /**
     * Builds the preset labels; each frequency takes two bytes, high byte first.
     */
    private String[] convertFreqToString(byte[] freq, int total, int type) {
        String[] presets = new String[total];
        int offset = 0;
        for (int index = 0; index < total; index++) {
            // The sum is built before the mask because + binds tighter than &, and the 0xffff mask
            // removes the sign extension of the high byte. For example, bytes 0x22, 0x2E give
            // 0x222E = 8750. freq must hold at least 2 * total bytes. A total of 0 returns an
            // empty array.
            int value = (freq[offset] << 8) + (freq[offset + 1] & 0xff) & 0xffff;
            presets[index] = "Preset " + String.format("%02d", index + 1) + " - " + value;
            if (type == 1 || type == 2 || type == 3) {
                presets[index] = presets[index] + "kHz";
            } else if (type == 0 || type == 4) {
                // Types 0 and 4 get a point before the last two digits, so 8750 becomes "Preset 01
                // - 87.50MHz". Types 1 to 3 get "kHz" with no point, for example "Preset 02 -
                // 531kHz". Any other type gets no unit.
                presets[index] = new StringBuilder(presets[index]).insert(presets[index].length() - 2, ".").toString();
                presets[index] = presets[index] + "MHz";
            }
            offset += 2;
        }
        return presets;
    }

    //Audio Switchの初期化
    private void initCR_AudioSW() {
        SharedPreferences settings = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // The switch is off unless the "BT Audio Switch" preference says otherwise.
        isAudioSWSupported = settings.getBoolean("BT Audio Switch", false);
    }

    //Audio Switchの開始 or 終了
    private void setCR_AudioSW(boolean bEnable) {
        if (bEnable) {
            // Any running timer is stopped first, so that two timers never send in parallel.
            if (audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                audioSWTimer = null;
            }

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    BroadcastMSG(5258035, new byte[]{0x01});
                }
            };
            audioSWTimer = new Timer();
            // This sends 0x01 at once and then every 4000 ms on the timer's own thread, not the UI
            // thread.
            audioSWTimer.scheduleAtFixedRate(task, 0L, 4000L);
        } else {
            // 0x00 is sent only when a timer was running. Disabling twice sends nothing the second
            // time.
            if (audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                BroadcastMSG(5258035, new byte[]{0x00});
                audioSWTimer = null;
            }
        }
    }

    /**
     * 初始化滚动
     */
    private void loadScrollingText(String Text1, String Text2, String Text3) {
        marqueeltext1.setText(Text1);
        marqueeltext2.setText(Text2);
        marqueeltext3.setText(Text3);
        // The marquee copies take the text back from the plain views, so both sets show the same
        // text. The mood marquee follows only the first line.
        loadScrollingText1(marqueeltext1.getText().toString(), marqueeltext2.getText().toString(), marqueeltext3.getText().toString());

        marqueeltextMood.setText(Text1);
    }

    private void loadScrollingText1(String _str1, String _str2, String _str3) {
        marqueeltext11.setText(_str1);
        marqueeltext22.setText(_str2);
        marqueeltext33.setText(_str3);
    }

    private void updateMusicMetaData() {
        boolean bt_enable = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true);
        // Metadata is only refreshed for Bluetooth sources, and only when the default-headset
        // preference is on. That preference counts as on when it is unset.
        if(((CurrentSource == Constants.SRC_TYPE.SRC_BT)
                || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP)
                || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP)
                || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP))&&bt_enable)
        {


            SharedPreferences settings = getSharedPreferences("LocalMusicPlayerActivity", Context.MODE_PRIVATE);
            String loop = settings.getString("key_repeat", Constants.Repeat.OFF.name());
            String shuff = settings.getString("key_shuffle", Constants.Shuffle.OFF.name());
            // Repeat is stored by enum name. An unknown name leaves CurrentRepeat and its icon
            // unchanged.
            if (loop.equals("OFF")) {
                CurrentRepeat = Constants.Repeat.OFF;
                iv_Repeat.setVisibility(View.GONE);
            } else if (loop.equals("ONE")) {
                CurrentRepeat = Constants.Repeat.ONE;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
            } else if (loop.equals("ALL")) {
                CurrentRepeat = Constants.Repeat.ALL;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
            }
            // Any stored value other than "OFF" counts as shuffle on.
            if (shuff.equals("OFF")) {
                CurrentShuffle = Constants.Shuffle.OFF;
                iv_Shuffle.setVisibility(View.GONE);
            } else {
                CurrentShuffle = Constants.Shuffle.ON;
                iv_Shuffle.setVisibility(View.VISIBLE);
                iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
            }
            if (mMusicService != null) {
                try {
                    if (mMusicService.isInitial())
                        update_MediaInfos(mMusicService.getMusicPath());
                    // A playing service shows the st_play icon, and a paused one shows st_pause.
                    if (mMusicService.isMusicPlaying()) {
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                        playing_status = Constants.Playing.PLAY;
                    } else {
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                        playing_status = Constants.Playing.PAUSE;
                    }
                } catch (RemoteException e) {// the playing service is not good for now.
                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                    playing_status = Constants.Playing.PAUSE;
                }
            }
        }
    }

    /**
     * 初始化音频中的可视化
     */
    public boolean initVisualizer() {
        // This returns true only when the service is bound and playing. A RemoteException counts
        // as not playing.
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
        // This has the same conditions as initVisualizer, but advances the visualizer instead of
        // creating it.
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
        /**
         * Start Volume Control Activity
         */
        Intent volintent = new Intent(RemoteMusicPlayerActivity.this, VolumeControlActivity.class);
        // The current volume level is passed to the volume screen, and its result comes back under
        // request code 500.
        volintent.putExtra("com.renvetro.jkts.kwdremoteapp.openlink.VolumeControlActivity.UPDATE_VOL_FIELD",
                _i_volume_level);
        volintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivityForResult(volintent,
                500);
    }

    public void DisableEQControl() {

    }

    public void DisableUPDNControl() {

    }

    public void onNewIntent() {

    }

    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // This runs on the timer thread. It cancels its own Timer from inside run, so this is
            // the last run. A cancelled Timer cannot be scheduled again, so the next use must
            // create a new one.
            AckSend = true;
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer = null;

        }

    }

    private void handleMessage(Message msg) {


        // Codes 2 to 4 set repeat off, once or all, and codes 5 and 6 set shuffle off or on. Each
        // one passes the change on through sendBC2MPSERV. Codes not listed are ignored.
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
                // The visualizer only advances while playing, but the mood is reset and the bitmap
                // redrawn either way.
                if (playing_status == Constants.Playing.PLAY) {
                    VisualizerUpdate(true);
                }
                _ml_mood.setMoodValid(false);
                update_MediaBitmap(false);
                break;
            case 11:
                // The bitmap refresh is skipped while the cursor is being touched.
                if (!isCursorTouch)
                    update_MediaBitmap(false);
                break;

        }
    }


    private void onFBIFServiceConnected() {

    }

    private void onFBIFServiceDisconnected() {

    }

    private static class MyPhoneStateListener extends PhoneStateListener {


        private static final int SIGNAL_STRENGTH_NONE = 0;
        private static final int SIGNAL_STRENGTH_POOR = 1;
        private static final int SIGNAL_STRENGTH_MODERATE = 2;
        private static final int SIGNAL_STRENGTH_GOOD = 3;
        private static final int SIGNAL_STRENGTH_GREAT = 4;
        private static final int INVALID_SNR = 0x7fffffff;

        private static final int SIGNAL_STRENGTH_UNKNOWN = 99;

        private final WeakReference<RemoteMusicPlayerActivity> activity;

        public MyPhoneStateListener(RemoteMusicPlayerActivity act) {
            activity = new WeakReference<RemoteMusicPlayerActivity>(act);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            RemoteMusicPlayerActivity act = activity.get();
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            int level_gsmdbm = 0, level_lteSnr = 0, signalValue = -1;
            if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                signalStrength.toString().split(" ");
                int asu, dbm;
                try {
                    if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        dbm = INVALID_SNR;
                        asu = INVALID_SNR;
                    } else {
                        dbm = 0;
                        asu = 0;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    e.getCause();
                    e.getMessage();
                    dbm = 0;
                    asu = 0;
                }

                if (dbm == INVALID_SNR) {
                    level_gsmdbm = SIGNAL_STRENGTH_UNKNOWN;
                } else if (dbm >= -95) {
                    level_gsmdbm = SIGNAL_STRENGTH_GREAT;
                } else if (dbm >= -105 && dbm < -95) {
                    level_gsmdbm = SIGNAL_STRENGTH_GOOD;
                } else if (dbm >= -115 && dbm < -105) {
                    level_gsmdbm = SIGNAL_STRENGTH_MODERATE;
                } else if (dbm >= -125 && dbm < -115) {
                    level_gsmdbm = SIGNAL_STRENGTH_POOR;
                } else {
                    //dbm < -125
                    level_gsmdbm = SIGNAL_STRENGTH_NONE;
                }

                if (asu == INVALID_SNR) {
                    level_lteSnr = SIGNAL_STRENGTH_UNKNOWN;
                } else if (asu >= 45) {
                    level_lteSnr = SIGNAL_STRENGTH_GREAT;
                } else if (asu >= 10 && asu < 45) {
                    level_lteSnr = SIGNAL_STRENGTH_GOOD;
                } else if (asu >= -25 && asu < 10) {
                    level_lteSnr = SIGNAL_STRENGTH_MODERATE;
                } else if (asu >= -60 && asu < -25) {
                    level_lteSnr = SIGNAL_STRENGTH_POOR;
                } else {
                    //asu < -60
                    level_lteSnr = SIGNAL_STRENGTH_NONE;
                }

                // Each level is 0 to 4, and 99 means unknown. Taking the lower of the two levels
                // therefore always prefers a known level over an unknown one. When dbm is unknown,
                // the SNR level is used as it stands.
                if (dbm != INVALID_SNR) {
                    if (asu == INVALID_SNR) {
                        signalValue = level_gsmdbm;
                    } else {
                        signalValue = level_gsmdbm < level_lteSnr ? level_gsmdbm : level_lteSnr;
                    }
                } else {
                    signalValue = level_lteSnr;
                }

            } else if (signalStrength.isGsm()) {

                int dbm = signalStrength.getGsmSignalStrength();
                // The GSM reading is in ASU, 0 to 31, and 99 marks it as not known.
                if (dbm != 99) {
                        if (dbm >= 23) {
                            signalValue = SIGNAL_STRENGTH_GREAT;
                        } else if (dbm >= 15 && dbm < 23) {
                            signalValue = SIGNAL_STRENGTH_GOOD;
                        } else if (dbm >= 7 && dbm < 15) {
                            signalValue = SIGNAL_STRENGTH_MODERATE;
                        } else if (dbm >= 1 && dbm < 7) {
                            signalValue = SIGNAL_STRENGTH_POOR;
                        } else if (dbm == 0) {
                            signalValue = SIGNAL_STRENGTH_NONE;
                        } else {
                            signalValue = SIGNAL_STRENGTH_UNKNOWN;
                        }
                } else {
                    signalValue = SIGNAL_STRENGTH_UNKNOWN;
                }

            } else {
                //CDMA
                int evdoSnr = signalStrength.getEvdoSnr();
                int level_cdma = 0, level_evdo = -1, cdmaDbm = signalStrength.getCdmaDbm(), cdmaEcio = signalStrength.getCdmaEcio();
                // An EVDO SNR of -1 means no EVDO reading, so the level comes from the CDMA dBm
                // and Ec/Io instead.
                if (evdoSnr == -1) {
                    if (cdmaDbm >= -75) {
                        level_cdma = SIGNAL_STRENGTH_GREAT;
                    } else if (cdmaDbm >= -82 && cdmaDbm < -75) {
                        level_cdma = SIGNAL_STRENGTH_GOOD;
                    } else if (cdmaDbm >= -90 && cdmaDbm < -82) {
                        level_cdma = SIGNAL_STRENGTH_MODERATE;
                    } else if (cdmaDbm >= -95 && cdmaDbm < -90) {
                        level_cdma = SIGNAL_STRENGTH_POOR;
                    } else if (cdmaDbm >= -100 && cdmaDbm < -95) {
                        level_cdma = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_cdma = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    if (cdmaEcio >= -90) {
                        level_evdo = SIGNAL_STRENGTH_GREAT;
                    } else if (cdmaEcio >= -100 && cdmaEcio < -90) {
                        level_evdo = SIGNAL_STRENGTH_GOOD;
                    } else if (cdmaEcio >= -115 && cdmaEcio < -100) {
                        level_evdo = SIGNAL_STRENGTH_MODERATE;
                    } else if (cdmaEcio >= -130 && cdmaEcio < -115) {
                        level_evdo = SIGNAL_STRENGTH_POOR;
                    } else if (cdmaEcio >= -150 && cdmaEcio < -130) {
                        level_evdo = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_evdo = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    // Because UNKNOWN is 99, the minimum falls back to whichever of the two
                    // readings is known. It is 99 only when both are out of range.
                    signalValue = level_cdma < level_evdo ? level_cdma : level_evdo;
                } else {
                    int dbm = signalStrength.getEvdoDbm(), snr = signalStrength.getEvdoSnr();
                    if (dbm >= -65) {
                        level_cdma = SIGNAL_STRENGTH_GREAT;
                    } else if (dbm >= -75 && dbm < -65) {
                        level_cdma = SIGNAL_STRENGTH_GOOD;
                    } else if (dbm >= -85 && dbm < -75) {
                        level_cdma = SIGNAL_STRENGTH_MODERATE;
                    } else if (dbm >= -95 && dbm < -85) {
                        level_cdma = SIGNAL_STRENGTH_POOR;
                    } else if (dbm >= -105 && dbm < -95) {
                        level_cdma = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_cdma = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    if (snr >= 7) {
                        level_evdo = SIGNAL_STRENGTH_GREAT;
                    } else if (snr >= 6 && snr < 7) {
                        level_evdo = SIGNAL_STRENGTH_GOOD;
                    } else if (snr >= 5 && snr < 6) {
                        level_evdo = SIGNAL_STRENGTH_MODERATE;
                    } else if (snr >= 3 && snr < 5) {
                        level_evdo = SIGNAL_STRENGTH_POOR;
                    } else if (snr >= 1 && snr < 3) {
                        level_evdo = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_evdo = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    signalValue = level_cdma < level_evdo ? level_cdma : level_evdo;
                }
            }
            // Level 99 shows the "none" antenna. Level 0 and the initial -1 both fall to the
            // default icon.
            switch (signalValue) {
                case 1:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_1);
                    break;
                case 2:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_2);
                    break;
                case 3:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_3);
                    break;
                case 4:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_full);
                    break;
                case 99:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_none);
                    break;
                default:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_0);
                    break;
            }
        }
    }

    private boolean sendCR_Mood(boolean bSent, boolean isRetry) {
        return false;
    }
}
