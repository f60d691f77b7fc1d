package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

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
import com.renvetro.jkts.jvcremoteapp.FBIFService.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_Media_Infos;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.mood.CursorView;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.mood.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.musicplayer.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.JVCGesture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import jvcremoteapp.musicplayer.IMusicService;

/**
 * Covers the deprecated platform classes this activity uses, such as ProgressDialog.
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
         * Weak so that messages still queued after the activity is destroyed do not keep it in
         * memory; once it is collected, this handler holds nothing.
         */
        private final WeakReference<JK_RemoteControl> mJK_DriverMode;

        IncomingHandler(final JK_RemoteControl rssFeedDetailsScreen)
        {
            mJK_DriverMode = new WeakReference<JK_RemoteControl>(
                    rssFeedDetailsScreen);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            final JK_RemoteControl jk_rc = mJK_DriverMode.get();
            // A message that arrives after the activity has been collected is silently dropped,
            // not delivered.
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
     * Fixed at 50 slots and static, so all instances of the activity share it and it outlives any
     * one of them. Slots start null until filled, and an index of 50 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AvailableSourceListClass AvailableSourceList[] = new AvailableSourceListClass[50];

    /**
     * The message codes below must stay distinct from one another: 0 to 9, then 11 and 12, with 10
     * unassigned.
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

    public static final String PREFERENCE = "Preference";

    public static final String OPENLINK = "OpenLink";

    public static final String OPENLINK_CONNECTED = "OpenLink_Connected";

    public static final String OPENLIKDISCONNECTED = "OpenLink Disconnected";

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
     * Request codes for activity results. Each must stay unique so a returned result can be
     * matched to its request.
     */
    public static final int REQ_SYSTEM_SETTINGS = 123;

    private static final int REQ_CONTENTLIST_CURRENT = 225;

    private static final int REQ_CONTENTLIST = 221;

    private static final int REQ_VOICECTRL = 124;

    private static final String STATUS_SOURCE = "Current Source";

    private static final String STATUS_SOURCELIST = "Source List";

    private static final String STATUS_PLAYING = "Playing Song";

    /**
     * Same text as OPENLINK, so the two constants name the same entry in any string-keyed map.
     */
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

    private static final String OBJECT_SOURCELIST_DLG = "SOURCELIST DIALOG";

    private static final String OBJECT_MOODLAYOUT = "MOODLAYOUT";

    /**
     * Gesture codes start at 1, so 0 is not a valid gesture. 1 to 4 and 5 to 8 are two sets of the
     * same four directions, and 9 is a click.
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

    private int _track_id;

    public static boolean browse_status = false;

    public static boolean browse_list = false;

    public static boolean _exist = false;

    public static boolean _onStop = false;

    public static boolean WaitACK = false;

    public static boolean resetFlag = false;

    public static List<Integer> idList = new ArrayList<Integer>();

    public static List<Integer> listname = new ArrayList<Integer>();

    /**
     * Starts at SRC_CDAUDIO until a source is set.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    public static boolean androidMode = false;

    /**
     * Dialogs
     */
    private Dialog _dialog = null;

    private final int _scrolling;

    private RelativeLayout _rl_main;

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
     * Set during construction, before onCreate runs. It is the activity itself, so anything that
     * keeps this reference keeps the whole activity alive.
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
    private JK_Media_Infos _jk_Media_Infos;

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

    private MyPhoneStateListener MyListener;

    private ImageView _iv_mp_nosim;

    private ImageView _IV_VolumeUp;

    private ImageView _IV_VolumeDown;

    private ImageView _IV_PlayPause;

    private ImageView _iv_cr_mp_artwork;

    private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six,
    tv_seven, tv_eight, tv_nine, tv_zero, tv_modechange, tv_modechange1;

    private Cursor _cursor;

    private ImageView _iv_mp_signal;

    private ImageView _iv_mp_battery;

    private ImageView _iv_mp_airplane;

    private TelephonyManager Tel;

    private ImageView iv_settings_btn_passenger;

    private LinearLayout ll_passenger_name_disp;

    private TextView tv_src;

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

    private boolean _b_sourcelist_dialog_shown;

    private SimpleAdapter adapter;

    SimpleAdapter adapter1;

    SimpleAdapter TunerListAdapter;

    private HashMap<String, Object> savedValues;

    private boolean _b_a2dp_playing;

    private TextView _tv_att;

    private TextView _tv_ret;

    private TextView _tv_am;

    private TextView _tv_fm;

    private TextView _tv_ent;

    private TextView _tv_aud;

    /**
     * Final with no initializer, so it must be assigned exactly once while the object is built.
     */
    private final Intent _intent_openlink_connected;

    private final boolean _bAirModeEnabled;

    private boolean _bBatteryCharging;

    private int _iSimStatus;

    private int _iBatteryLevel;

    private String _str_list_page;

    private boolean _b_nodisk;

    private String _str_media_artist;

    private String _str_media_title;

    private String _str_media_album;

    private boolean _b_openlink_first_connected;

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
     * Three ints, so only indexes 0 to 2 are valid.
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
    private final boolean isMoodSendEn;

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

    private boolean enableButton;

    private boolean front_exist;

    private boolean bluetooth_request;

    private boolean TouchEnable;

    private float touchX;

    private final boolean Voice_activated;

    private final int Voice_action;

    private final boolean bSeekBarTouched;

    private final boolean bShowIntro;

    private final boolean bFirstloaded;

    // variables for vibration.
    private boolean bVibrationOn;

    private boolean bReconnectionShow;

    private boolean bRotation;

    private boolean bMediaReading;

    private boolean bHDRadioMusicView;

    private ProgressDialog progressDlg;

    private int TotalAvailableSourceList;

    /**
     * Final so every thread that synchronizes on it uses the same monitor for the whole life of
     * the activity.
     */
    private final Object realSourceListLock;

    private int[][] TunerList;

    /**
     * A receiver that is registered must be unregistered from the same context before that context
     * is destroyed.
     */
    private BroadcastReceiver mUIReceiver;

    private Timer moodTimer;

    private Runnable _r;

    private final Runnable change_mode_pass;

    private final AlertDialog alertDialog;

    private Timer audioSWTimer;

    private Timer touchVibrateTimer;

    private Timer moodSNSTimer;

    private final AlertDialog alertDlg_SouceList;

    private Timer sendTimer;

    private Constants.Playing playing_status;

    private final Constants.Playing voice_previous_playstate;

    private Constants.Mute mute_status;

    private final Constants.Mute mute_status_previous;

    private AudioManager mAudioManager;

    private Timer touchTimer;

    private ImageView iv_Volume;

    private SensorManager mSensorManager;

    private Sensor mProximitySensor;

    private int SensorPrevState;

    private long SensorRegTime;

    private boolean SafetyAgreementAccepted;

    private AlertDialog _dlg_volume;

    private boolean isConfigurationChanging;

    private boolean isBitmapClearable;

    private int _i_volume_level;

    private boolean _b;

    private BroadcastReceiver mReceiver;

    private boolean isMultiTouch;

    private boolean isCursorTouch;

    private MusicUtil.ServiceToken mToken;

    private boolean scanFlag;

    private boolean isSDAvailable;

    private BroadcastReceiver mRecvMP;

    private final Runnable _r_volume_dlg_dismiss;

    private TextView _tv_system_time;

    private int sendCR_mood_retry_cnt;

    private boolean sendCR_mood_retry_isSet;

    private final Runnable _r_currentlist;

    private final Runnable _r_list;

    final private SensorEventListener ProximityListener;

    private Animation animUp;

    private Animation animDown;

    private Animation tp_anim;

    private Animation hd_anim;

    private final View.OnTouchListener otl;

    private JVCGesture[] gesturectl;

    private GestureView gestures;

    private final BaseAdapter mAdapter;

    private final ServiceConnection osc;
}
