package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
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
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncherApp;
import com.renvetro.jkts.jvcremoteapp.mood.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.mood.CursorView;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.JVCGesture;
import com.renvetro.jkts.jvcremoteapp.tools.DepreciationFixUtils;
import java.util.Timer;
import java.util.TimerTask;

public class JK_RemoteControl extends Activity implements View.OnClickListener {
	float left, right, top, bottom;
	/**
	 * Static, so the current source is shared by every instance of this activity and outlives a
	 * single instance within the process.
	 */
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

	private MarqueeTextView marqueeltext11;
	private MarqueeTextView marqueeltext22;
	private MarqueeTextView marqueeltext33;
	private MarqueeTextView marqueeltextMood;

	private GestureView gestures;
	private JVCGesture[] gesturectl;

	private RelativeLayout _rl_main;
	private View childView;
	private LinearLayout lyt;
	LinearLayout layoutContainerConnect, layoutContainerConnecting, ll_rec_settings;
	private ImageView iv_settings_btn_passenger;
	private ImageView ImgArtwork;

	private TextView tv_playtime;
	private TextView txt_frequency_info, txt_frequency_info1;
	private TextView txt_station_info;
	private TextView tv_artistname_sxm, tv_titlename_sxm;
	private TextView ImgView_TP;
	private ImageView ImgView_OP;

	private ImageView ImgView_A2DP;
	private ImageView ImgView_HF;
	private ImageView ImgView_AS;
	private ImageView ImgView_BT;

	private TextView marqueeltext1;
	private TextView marqueeltext2;
	private TextView marqueeltext3;

	private TextView tv_song_other;
	private TextView tv_artist_other;
	private TextView tv_album_other;

	private TextView tv_artistname;
	private TextView tv_songname;
	private TextView tv_albumname;

	private TextView tv_modechange;
	private TextView tv_modechange1;
	private TextView tv_soucename;

	private ImageView iv_Volume;
	private TextView tv_StereoMono;
	private ImageView IV_CarMode;
	private ImageView iv_ViewerFrequencyUnit;

	private ImageView iv_Repeat;
	private ImageView iv_Shuffle;
	private ImageView iv_PlayPause;
	private TextView tv_Preset;
	private TextView tv_ProEQ;

	private TextView txt_start_time;
	private TextView txt_end_time;
	private SeekBar seekbar;

	private ImageView _iv_mp_battery;
	private ImageView _iv_mp_signal;
	private ImageView _iv_mp_airplane;
	private ImageView _iv_mp_nosim;

	private RelativeLayout rl_media_control;
	private RelativeLayout rl_media_buttons;

	private RelativeLayout rl_mp;
	private LinearLayout ll_media_track;
	private LinearLayout ll_media_track_others;
	private LinearLayout ll_media_track_tuner;
	private LinearLayout ll_passenger_name_disp;

	private TextView tv_song_label;
	private TextView tv_artist_label;
	private TextView tv_album_label;
	private RelativeLayout sourceViewOtherLayout;
	private RelativeLayout sourceViewTunerLayout;

	private ImageView _IV_VolumeUp, _IV_VolumeDown, _iv_prev, _iv_next, _IV_PlayPause;
	private ImageView _iv_up;
	private ImageView _iv_down;
	private ImageView _iv_cr_mp_artwork;

	private TextView _tv_att, _tv_am, _tv_fm, _tv_ent, _tv_ret, _tv_aud, _tv_system_time;
	private TextView _tv_cm_start_time;
	private TextView _tv_cm_end_time;
	private TextView tv_six, tv_three, tv_nine, tv_four, tv_two, tv_eight, tv_seven, tv_one, tv_five, tv_zero;
	private TextView tv_src, tv_direct;
	private ImageView iv_mp_song, iv_mp_artist, iv_mp_album;
	private SeekBar _sb_cm_bt;

	private Animation hd_anim;
	private Animation tp_anim;
	private ImageView iv_base;

	private boolean enableButton;
	Intent srv_intent;
	/**
	 * Starts true so the first rate-limited command goes out without waiting.
	 */
	boolean AckSend = true;
	
	TypeFacedView typeFacedView;
	
    private MoodLayout _ml_mood = null;
    private CursorView _cv_mood = null;
    private AlbumArtSingleView _aasv_mood = null;

	private String str_SongTitle;
	private String str_Artist;
	private String str_Albumn;
	private String str_FrequencyNum;
	private String str_Station;
	
	private boolean front_exist;
	private Constants.Mute mute_status;
	private Constants.Playing playing_status;

	private Handler _handler;
	private Runnable _r;
	private final View.OnTouchListener otl;
	
	// Re-enables acknowledged sending once the send timeout has elapsed
    class CountdownTask extends TimerTask {
        @Override
        public void run(){
			AckSend = true;
			sendTimer.cancel();
			sendTimer.purge();
			sendTimer = null;
        }
    }

	/**
	 * Must run after typeFacedView and _ml_mood are assigned, because both are dereferenced here.
	 */
	private void FindView() {

		marqueeltext1 = (TextView) findViewById(R.id.marqueetext1);
		marqueeltext2 = (TextView) findViewById(R.id.marqueetext2);
		marqueeltext3 = (TextView) findViewById(R.id.marqueetext3);

		// A marquee TextView only scrolls while it is selected, so these three and the other
		// marquee fields are selected once at lookup.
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
		// The gesture bounds cover the whole display in pixels. Example: a 1280x720 display gives
		// left 0, top 0, right 1280, bottom 720.
		top = 0;
		left = 0;
		Point size = new Point();
		DepreciationFixUtils.overrideGetSize(getWindowManager().getDefaultDisplay(), size);
		right = size.x;
		bottom = size.y;
		// Two gesture trackers are allocated up front, and both slots are filled before any touch
		// can reach them.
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
		// The menu is inflated without a parent, so it is not on screen. Its children must be
		// looked up through childView, not through the activity.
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

		// All five menu icons share this activity's onClick and are told apart by view id.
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
		
		initClockInfo();
		
		initClockUpdate();
		
		// The clock runnable is posted only when both the handler and the runnable exist after
		// initClockUpdate. It is posted once here.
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

        RelativeLayout mood_root_layout = (RelativeLayout) findViewById(R.id.rl_mood);
        // The mood layout is reset before being attached under rl_mood.
        _ml_mood.reset();
        
        mood_root_layout.addView(_ml_mood);

        // These lookups go through the activity's view tree. They must follow the addView above,
        // or they find nothing.
        _cv_mood = (CursorView) findViewById(888888);
        _aasv_mood = (AlbumArtSingleView) findViewById(888890);
	}

	/**
	 * Mute and playing state are sent as enum ordinals, so reordering Constants.Mute or
	 * Constants.Playing changes what the launcher receives. mute_status and playing_status must be
	 * set before this runs. The result comes back with request code 142.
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
		// The stroke is 14 dp converted to pixels. Example: density 2.0 gives a 28 px stroke.
		final float gestureStrokeWidth = 14 * getResources().getDisplayMetrics().density;

		gestures.setGestureStrokeWidth(gestureStrokeWidth);
		gestures.setOnTouchListener(otl);
		gestures.setEnable(true);
	}
	
	private Timer sendTimer;
	/**
	 * Commands are dropped unless buttons are enabled and no countdown is pending; a pending
	 * countdown drops control sends too. With control true the send is not rate-limited. Otherwise
	 * it starts a 500 ms window in which every later call to this overload is ignored.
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
				// AckSend stays false until CountdownTask runs, so at most one non-control send
				// goes out per 500 ms. Example: sends at 0, 200 and 600 ms deliver only the ones
				// at 0 and 600.
				AckSend = false;
				// Any earlier timer is cancelled first, so at most one countdown is pending and
				// the window always starts at this send.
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
	 * Sends whether or not a countdown is pending and never starts one. The same srv_intent is
	 * reused for every send. A null payload therefore leaves any OBJCONTENT put by an earlier call
	 * on the intent.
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
	 * Ignores enableButton and the countdown. It sends only when both the intent and the payload
	 * are non-null.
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
	 * Ignores enableButton and the countdown, and sends only when tuner equals 100. Any other
	 * value drops the command silently.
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
	 * Only CMDKEY is replaced, so OBJCONTENT from an earlier send on the shared intent is carried
	 * along.
	 */
	private void BroadcastMSG(int cmdid) {
		if(enableButton) {
			srv_intent.putExtra("CMDKEY", cmdid);
			if (srv_intent != null)
				sendBroadcast(srv_intent);
		}
	}

	/**
	 * If sendCR_Mood reports that it sent something, the disconnect is broadcast 500 ms later from
	 * a Timer thread. This keeps the two broadcasts in that order with a gap between them.
	 * Otherwise the disconnect is broadcast at once on the caller's thread.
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
	 * Shows the non-tuner source view and hides the tuner view, the media player view and the mood
	 * view. Tuner-only indicators are hidden and the repeat, shuffle and play/pause icons are
	 * shown. This is the exact mirror of SwitchViewFrom_Others_To_Tuner.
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
	 * Shows only the tuner view along with its preset, volume and stereo indicators, and hides the
	 * playback toggles.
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
		// The TP indicator is shown only for the FM source and hidden for every other tuner
		// source.
		if(CurrentSource.getSourceName() == "FM") {
			ImgView_TP.setVisibility(View.VISIBLE);
		} else {
			ImgView_TP.setVisibility(View.GONE);
		}
		 iv_Repeat.setVisibility(View.GONE);
		 iv_Shuffle.setVisibility(View.GONE);
		 iv_PlayPause.setVisibility(View.GONE);
	}
}
