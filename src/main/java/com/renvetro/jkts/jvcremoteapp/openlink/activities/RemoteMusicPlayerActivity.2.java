package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.ControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Vibrator;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.threads.GetFirmwareDetailsFromServer;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.JKLog;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.CursorView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for a connected car receiver. mUIReceiver turns the receiver's messages into view state,
 * and mRecvMP handles the local music player, the phone status and A2DP broadcasts. The static
 * fields are shared with other screens and outlive any one instance.
 */
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    /**
     * Holds 50 slots, and TotalAvailableSourceList starts at the same 50. The real length comes
     * later from each source list entry.
     */
    public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];
    public static boolean browse_status = false;
    public static boolean resetFlag = false;
    /**
     * Source ids per passenger row. The adapter reads them with the same index as the ordered
     * passenger list, so the two must line up position for position.
     */
    public static List<Integer> idList = new ArrayList<>();
    private FBIFBoundService FBIFboundservice;
    private ImageView ImgArtwork;
    private ImageView ImgView_A2DP;
    private ImageView ImgView_AS;
    private ImageView ImgView_BT;
    private ImageView ImgView_HF;
    private TextView ImgView_TP;
    private MediaInfosModel __Media_InfosModel;
    private AnimationDrawable _anim;
    private boolean _b_a2dp_playing;
    private boolean _b_nodisk;
    private boolean _b_openlink_first_connected;
    private Dialog _dialog;
    private AlertDialog _dlg_volume;
    private ImageView _iv_mp_airplane;
    private ImageView _iv_mp_battery;
    private ImageView _iv_mp_nosim;
    private ImageView _iv_mp_signal;
    private SeekBar _sb_cm_bt;
    private String _strFreqNum;
    private String _str_list_page;
    private String _str_media_album;
    private String _str_media_artist;
    private String _str_media_title;
    private int _track_id;
    private TextView _tv_cm_end_time;
    private TextView _tv_cm_start_time;
    private SimpleAdapter adapter;
    private View childView;
    private int curFwVer;
    private Animation hd_anim;
    private ImageView iv_PlayPause;
    private ImageView iv_Repeat;
    private ImageView iv_Shuffle;
    private ImageView iv_ViewerFrequencyUnit;
    private ImageView iv_Volume;
    private LinearLayout ll_media_track_tuner;
    private LinearLayout lyt;
    private PowerManager mPowerManager;
    private String modelId;
    private SeekBar seekbar;
    private TextView tv_Reconnect;
    private TextView tv_StereoMono;
    private TextView tv_albumname;
    private TextView tv_artistname;
    private TextView tv_artistname_sxm;
    private TextView tv_playtime;
    private TextView tv_songname;
    private TextView tv_soucename;
    private TextView tv_titlename_sxm;
    private TextView txt_end_time;
    private TextView txt_frequency_info;
    private TextView txt_frequency_info1;
    private TextView txt_start_time;
    private TextView txt_station_info;
    private IncomingHandler uiHandler;
    private PowerManager.WakeLock wl_Dim;
    private final boolean isMoodSendEn;
    private final boolean bShowIntro;
    private final boolean bFirstloaded;
    private final Object realSourceListLock;
    private final Constants.Playing voice_previous_playstate;
    private final Constants.Mute mute_status_previous;
    private final boolean Voice_activated;
    private final int Voice_action;
    private final boolean bSeekBarTouched;
    private final int _scrolling;
    private final AlertDialog alertDialog;
    private final AlertDialog alertDlg_SouceList;
    // openlink connected broadcast intent
    private final Intent _intent_openlink_connected;
    private final boolean _bAirModeEnabled;
    public IMusicService mMusicService;
    Context _context;
    ProgressDialog progressDlg_OpenLinkConnection;
    ProgressDialog progressDlg_RequestContentInfo;
    ProgressDialog progressDlg_GeneralStatus;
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
    ArrayList<HashMap<String, Object>> ArraySourceList;
    ArrayList<HashMap<String, Object>> ArrayListTuner;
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
    private boolean isMood;
    private boolean isAudioSWSupported;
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
    private boolean enableButton;
    private boolean front_exist;
    private final BaseAdapter mAdapter;
    private boolean bluetooth_request;
    private boolean TouchEnable;
    private Handler _handler;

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

                if (intent.getAction().equals("STATUS_A2DP")) {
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
                ControlParameter.MusicTypeFile music_type_class = new ControlParameter.MusicTypeFile();
                ControlParameter.TOCInfo TOC = new ControlParameter.TOCInfo();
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
                    music_type_class = (ControlParameter.MusicTypeFile) obj;
                    str = music_type_class.MusicS;
                } else if (msg_typ == 7) {
                    TOC = (ControlParameter.TOCInfo) obj;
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

                                JKLog.displayUIData("RemoteMusicPlayerActivity", "openlink initalized");
                                _intent_openlink_connected.setAction("OpenLink");
                                _intent_openlink_connected.putExtra("OpenLink_Connected", true);
                                sendBroadcast(_intent_openlink_connected);

                                enableButton = true;
                                // The bar is cleared only when the player UI has already loaded.
                                if (!UILoading_status)
                                    clearSeekbar();

                                JKLog.displayUIData("RemoteMusicPlayerActivity", "Current OP off");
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
                                JKLog.displayUIData("RemoteMusicPlayerActivity", "AD2p ON");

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
                                JKLog.displayUIData("RemoteMusicPlayerActivity", "HFP ON");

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
                                JKLog.displaySVData("RemoteMusicPlayerActivity", "received itnl_BT_state_null - " + UILoading_status, false);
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
                                    JKLog.e(str_Station + " ->" + str_Station_sub);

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
                                    JKLog.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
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
                                    JKLog.e("ControlParameter.req_title_name() Current Artist: " + str_Artist);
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
                                    JKLog.e("ControlParameter.req_title_name() Current Albumn: " + str_Albumn);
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
                                        int ena_sec = (Value[0] * 6000) + (Value[1] * 60) + Value[2];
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
                                music_type_class = (ControlParameter.MusicTypeFile) obj;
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
                                    JKLog.e("ControlParameter.req_title_name() Current Song: request pos" + music_type_class.char_begin_pos);
                                }
                                if (str == null)
                                    str_SongTitle = "No Name";
                                else
                                    str_SongTitle = str;
                                JKLog.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                // && binds before ||. The branch runs when the label already shows
                                // "No Name" and the new title is blank, or when the trimmed title
                                // equals the label text. Inside it, only a blank title rewrites
                                // the views.
                                if (tv_song_other.getText().equals("No Name") && str_SongTitle.trim().equals("")
                                        || str_SongTitle.trim().equals(tv_song_other.getText())) {
                                    if (str_SongTitle.trim().equals("")) {
                                        str_SongTitle = "No Name";
                                        tv_song_other.setText("No Name");
                                        tv_albumname.setText("No Name");
                                    } else {
                                        JKLog.e("ControlParameter.req_title_name() Song title Same");
                                    }
                                } else if (str_SongTitle.trim().equals("")) {
                                    str_SongTitle = "No Name";
                                    tv_song_other.setText("No Name");
                                    tv_albumname.setText("No Name");
                                } else {
                                    tv_song_other.setText(str_SongTitle.trim());
                                    tv_albumname.setText(str_Albumn.trim());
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
                                        tv_songname.setText("No Name");
                                    } else {
                                        JKLog.e("ControlParameter.req_title_name() Song Artist Same");
                                    }
                                } else if (str_Artist.trim().equals("")) {
                                    str_Artist = "No Name";
                                    tv_artist_other.setText("No Name");
                                    tv_songname.setText("No Name");
                                } else {
                                    tv_artist_other.setText(str_Artist.trim());
                                    tv_songname.setText(str_Artist.trim());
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
                                        tv_artistname.setText("No Name");
                                    } else {
                                        JKLog.e("ControlParameter.req_title_name() Song Albumn Same");
                                    }
                                } else if (str_Albumn.trim().equals("")) {
                                    str_Albumn = "No Name";
                                    tv_album_other.setText("No Name");
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_album_other.setText(str_Albumn.trim());
                                    tv_artistname.setText(str_Albumn.trim());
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

                                    int second_time = (Value[3] * 6000) + (Value[4] * 60) + Value[5];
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
                                    int ena_sec = (Value[0] * 6000) + (Value[1] * 60) + Value[2];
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
                                ControlParameter.TOCInfo sourceInfo = (ControlParameter.TOCInfo) obj;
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
                                music_type_class = (ControlParameter.MusicTypeFile) obj;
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
                                    JKLog.e("ntfy_man_title_info() Current Song: " + str_SongTitle);
                                    if (str_SongTitle.trim().equals(""))
                                        tv_song_other.setText("No Name");
                                    else
                                        tv_song_other.setText(str_SongTitle.trim());
                                }
                                break;
                            }
                            case 6: {      // artist
                                music_type_class = (ControlParameter.MusicTypeFile) obj;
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
                                music_type_class = (ControlParameter.MusicTypeFile) obj;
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
                                JKLog.e(str_Station + " ->" + str_Station_sub);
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
                                if (str_SongTitle == null) {
                                    str_SongTitle = "No Name";
                                    str_SongTitle_sxm = str_SongTitle;
                                } else {
                                    str_SongTitle = text;
                                }
                                // The SXM copy always follows the shared field after the update.
                                str_SongTitle_sxm = str_SongTitle;
                                if (!UILoading_status) {
                                    JKLog.e("ntfy_man_rad_title_info() Current Song: " + str_SongTitle);
                                    if (str_SongTitle.trim().equals(""))
                                        tv_titlename_sxm.setText("No Name");
                                    else
                                        tv_titlename_sxm.setText(str_SongTitle.trim());
                                }
                                break;
                            }
                            case 14: {     // radio artist
                                String text = (String) obj;
                                if (str_Artist == null) {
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
                                if (str_Albumn == null) {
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

                            // A shorter array shows a toast and keeps the previous volume level.
                            try {
                                _i_volume_level = Value[10];
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Toast.makeText(_context, "Volume change not support!", Toast.LENGTH_SHORT).show();
                            }
                            switch (Value[11]) {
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
                                JKLog.displayUIData("Index no:", index + "-" + Value[2] + "-" + Value[3] + "-" + Value[4]);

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
                                    JKLog.e("ControlParameter.req_title_name() Current Song: request pos" + music_type_class.char_begin_pos);
                                }
                                if (str == null)
                                    str_SongTitle = "No Name";
                                else
                                    str_SongTitle = str;
                                JKLog.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                if (tv_song_other.getText().equals("No Name") && str_SongTitle.trim().equals("")
                                        || str_SongTitle.trim().equals(tv_song_other.getText())) {
                                    if (str_SongTitle.trim().equals("")) {
                                        str_SongTitle = "No Name";
                                        tv_song_other.setText("No Name");
                                        tv_albumname.setText("No Name");
                                    } else {
                                        JKLog.e("ControlParameter.req_title_name() Song title Same");
                                    }
                                } else if (str_SongTitle.trim().equals("")) {
                                    str_SongTitle = "No Name";
                                    tv_song_other.setText("No Name");
                                    tv_albumname.setText("No Name");
                                } else {
                                    tv_song_other.setText(str_SongTitle.trim());
                                    tv_albumname.setText(str_Albumn.trim());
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
                                        tv_songname.setText("No Name");
                                    } else {
                                        JKLog.e("ControlParameter.req_title_name() Song Artist Same");
                                    }
                                } else if (str_Artist.trim().equals("")) {
                                    tv_artist_other.setText("No Name");
                                    str_Artist = "No Name";
                                    tv_songname.setText("No Name");
                                } else {
                                    tv_artist_other.setText(str_Artist.trim());
                                    tv_songname.setText(str_Artist.trim());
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
                                        tv_artistname.setText("No Name");
                                    } else {
                                        JKLog.e("ControlParameter.req_title_name() Song Albumn Same");
                                    }
                                } else if (str_Albumn.trim().equals("")) {
                                    str_Albumn = "No Name";
                                    tv_album_other.setText("No Name");
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_album_other.setText(str_Albumn.trim());
                                    tv_artistname.setText(str_Albumn.trim());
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
                                    int second_time = (Value[3] * 6000) + (Value[4] * 60) + Value[5];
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
                                    int ena_sec = (Value[0] * 6000) + (Value[1] * 60) + Value[2];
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
}
