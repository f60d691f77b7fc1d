package com.renvetro.jkts.jvcremoteapp.openlink.activities;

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
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.gesture.JVCGesture;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.CursorView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.openlink.remotectlui.MarqueeViewSingle;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.TypeFacedView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Screen that handles clicks on its own views and keeps the state of the remote session, including
 * the connection, the source, the tuner and media playback.
 */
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
	private int _track_id;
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
}
