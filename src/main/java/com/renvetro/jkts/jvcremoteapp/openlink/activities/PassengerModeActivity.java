package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The activity itself implements the click listener, so it can be passed directly to each view's
 * setOnClickListener.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "PassengerModeActivity";

    FBIFBoundService FBIFboundservice;
    boolean isFBIFBound;
    Constants.A2DPStatus CurrentA2DP;
    public static final String PREFERENCE = "Preference";
    boolean AckSend;
    /**
     * 0x7B is 123. It stays distinct from REQ_CONTENTLIST (221) and REQ_CONTENTLIST_CURRENT (225)
     * so results can be told apart, and all three fit in the 16 bits a FragmentActivity allows for
     * request codes.
     */
    public static final int REQ_SYSTEM_SETTINGS = 0x7B;

    public static final String OPENLIKDISCONNECTED = "OpenLink Disconnected";

    private enum Playing {
        PLAY, PAUSE, STOP, UNKNOWN
    };

    /**
     * Being static, this status is shared by every instance and outlives activity recreation while
     * the process lives. It starts at PAUSE, not STOP or UNKNOWN.
     */
    public static Playing playing_status = Playing.PAUSE;
    private ImageView IV_CarMode;

    private ProgressDialog progressDlg;
    private boolean bVibrationOn;
    private static final int REQ_CONTENTLIST_CURRENT = 225;

    LinearLayout layoutContainerConnect, layoutContainerConnecting,
            change_mode_lyt, ll_rec_settings;

    private HashMap<String, Object> savedValues;
    private RelativeLayout _rl_main, rl_media_buttons;

    /**
     * Static and shared like playing_status, so a new instance sees the last source set rather
     * than SRC_CDAUDIO.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    private AlertDialog _dlg_volume;

    /**
     * Final fields declared here without an initializer must each be assigned exactly once in
     * every constructor, or the class will not compile.
     */
    private final int _scrolling;
    private int _i_volume_level;

    private SeekBar _sb_cm_bt;

    private Timer sendTimer;

    private final boolean bSeekBarTouched;
    private SeekBar seekbar;
    private final boolean UILoading_status;

    private final Handler _handler;
    private final Runnable _r_volume_dlg_dismiss;
    private Runnable _r;

    private BroadcastReceiver mReceiver;
    protected static final String tag = "My Tag";

    Context _context;
    private ImageView menu_disconnect;
    private ImageView iv_settings_btn_passenger;

    Constants.Repeat CurrentRepeat;
    Constants.Shuffle CurrentShuffle;

    Intent intentSource;
    int iScrolling;
    /**
     * This static ArrayList is shared across instances and is not synchronized, so it has to be
     * used from one thread.
     */
    public static List<Integer> idList = new ArrayList<Integer>();
    int rem_ver;

    private LinearLayout lyt;
    private TextView txt_frequency_info, txt_station_info;
    private TextView txt_frequency_info1, txt_station_info1;

    private String str_FrequencyNum;
    private String str_Station;
    private String str_GeneralStatus;
    /**
     * These public static flags start false and change only when some code writes them, not when
     * the activity is recreated.
     */
    public static boolean browse_status = false;
    private LinearLayout ll_passenger_name_disp;

    byte[] msg_ar_byte;
    int[] msg_ar_int;


    private final AlertDialog alertDialog;
    private AudioManager mAudioManager;
    private boolean _b_a2dp_playing;
    private boolean _b;
    private LinearLayout ll_media_track_tuner, ll_media_track_others;
    private String src_title;
    private TextView tv_soucename;

    private ImageView iv_PlayPause, iv_Shuffle, iv_Repeat;
    private ImageView iv_PlayBtn;
    private boolean bMediaReading;

    private BroadcastReceiver mBroadcastRcv;

    /**
     * An acquired wake lock keeps the device awake until it is released.
     */
    private PowerManager.WakeLock wl;

    private ImageView iv_mp_artist, iv_mp_album, iv_mp_song;
    private TextView tv_artistname, tv_albumname, tv_songname;
    byte[] tempbyte;
    private ImageView ImgArtwork;

    private BroadcastReceiver mRecvMP;

    String objKey;

    private enum Mute {
        MUTEON, MUTEOFF
    }

    private Mute mute_status;
    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;

    private RelativeLayout rl_media_control;

    private String str_artist_sxm;
    private String str_title_sxm;
    private String str_album_sxm;
    private TextView tv_playtime_others, tv_title_sxm, tv_artist_sxm;
    private TextView tv_titlename_sxm, tv_artistname_sxm, tv_station_sxm;
    private boolean _b_openlink_first_connected;
    private boolean front_exist;
    private boolean _b_nodisk;

    List<Map<String, Object>> sourceList_passenger;
    int mSelectedItemPos;
    private SimpleAdapter adapter;
    private String str_Station_sub;

    private boolean bNoMedia;
    private View childView;
    private static final int REQ_CONTENTLIST = 221;

    Intent srv_intent;
    ComponentName BKservice;
    private IMusicService mMusicService;
    private MusicUtil.ServiceToken mToken;

    private final BaseAdapter mAdapter;

    private boolean enableButton;
    private String _strFreqNum;

    public static boolean browse_list = false;
    public static boolean resetFlag = false;
    private String _str_media_title;
    private String _str_media_artist;
    private String _str_media_album;

    private final ServiceConnection osc;
    private MediaInfosModel __Media_InfosModel;

    private final ServiceConnection FBIFConnection;

}
