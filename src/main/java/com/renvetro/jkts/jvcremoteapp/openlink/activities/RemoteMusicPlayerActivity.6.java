package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Vibrator;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DepreciationFixUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.gesture.JVCGesture;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.CursorView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.TypeFacedView;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Covers deprecated calls such as PreferenceManager, getDefaultDisplay and startActivityForResult.
 */
@SuppressWarnings("deprecation")
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the value is shared by all instances and survives activity recreation within the
     * same process.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    private SeekBar seekbar,_sb_cm_bt;
    Intent srv_intent;

    private RelativeLayout _rl_main;
    boolean AckSend;

    private boolean front_exist;
    private TextView tv_artistname_sxm, tv_titlename_sxm;

    private Handler _handler;
    private Runnable _r;
    private RelativeLayout rl_mp;
    private String str_FrequencyNum;
    private String str_Station;

    private Constants.Mute mute_status;
    private View childView;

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
        Intent intent = new Intent(getBaseContext(), HomeLauncherAppActivity.class);
        // These key strings, spaces included, must match exactly what HomeLauncherAppActivity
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

    private final View.OnTouchListener otl;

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
     * Runs on the Timer's own thread, not the UI thread. It reopens AckSend and drops sendTimer so
     * the next non-optional send builds a fresh Timer.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            AckSend = true;
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer = null;
        }
    }

    private GestureView gestures;
    private CursorView _cv_mood;
    private AlbumArtSingleView _aasv_mood;
    private MoodLayout _ml_mood;
    private RelativeLayout rl_media_buttons;
    private ImageView _iv_mp_battery, _iv_mp_signal, _iv_mp_airplane, _iv_mp_nosim, _iv_cr_mp_artwork;
    private RelativeLayout rl_media_control;

    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;
    private boolean _b_openlink_first_connected;

    private ImageView _IV_VolumeDown,_IV_VolumeUp,_iv_prev,_iv_next,_iv_up,_iv_down;
    private TextView _tv_att,_tv_am,_tv_fm,_tv_ent,_tv_ret,_tv_aud;
    private ImageView IV_CarMode,iv_Repeat,iv_Shuffle,iv_PlayPause,iv_Volume;
    private TextView tv_Preset,tv_ProEQ;
    private Constants.Playing playing_status;
    private boolean enableButton;

    //source view
    private RelativeLayout sourceViewTunerLayout;
    private RelativeLayout sourceViewOtherLayout;

    private TextView tv_soucename,tv_playtime,tv_direct,tv_modechange1,txt_start_time,txt_end_time,_tv_cm_start_time,_tv_cm_end_time,_tv_system_time;
    private TextView tv_song_label,tv_artist_label,tv_album_label;

    private TextView marqueeltext1,marqueeltext2,marqueeltext3,tv_song_other,tv_artist_other,tv_album_other,tv_modechange,tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,tv_seven,tv_eight,tv_nine,tv_zero,tv_src;
    private MarqueeTextView marqueeltext11,marqueeltext22,marqueeltext33,marqueeltextMood;
    private TextView tv_songname,tv_artistname,tv_albumname;
    TypeFacedView typeFacedView;
    private ImageView iv_ViewerFrequencyUnit;
    //tuner
    private TextView txt_frequency_info,txt_station_info,txt_frequency_info1,tv_StereoMono;

    private ImageView iv_mp_song,iv_mp_artist,iv_mp_album;
    LinearLayout layoutContainerConnect,layoutContainerConnecting,ll_rec_settings;

    private LinearLayout lyt;

    private Timer sendTimer;

    float top,left,right,bottom;
    private Animation tp_anim,hd_anim;
    private ImageView ImgArtwork,ImgView_BT,ImgView_OP,ImgView_A2DP,ImgView_HF,ImgView_AS;
    private TextView ImgView_TP;

    private JVCGesture[] gesturectl;
    private LinearLayout ll_media_track,ll_media_track_others,ll_media_track_tuner,ll_passenger_name_disp;

    private ImageView iv_settings_btn_passenger;
    private ImageView iv_base;
}
