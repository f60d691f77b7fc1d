package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModeNumericFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModePassControlFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

public class PassengerModeActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout _rl_main;
	private LinearLayout lyt;
	LinearLayout layoutContainerConnect;
	LinearLayout layoutContainerConnecting;
	LinearLayout change_mode_lyt;
	LinearLayout ll_rec_settings;
    private TextView tv_artistname_sxm;
    private TextView tv_titlename_sxm;
    private TextView tv_station_sxm;
    private TextView tv_title_sxm;
    private TextView tv_artist_sxm;
    private TextView tv_playtime_others;
	
	/**
	 * Static, so the value is shared by all instances and outlives activity recreation.
	 */
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

	private ImageView IV_CarMode;
	

	private TextView tv_songname;
	private TextView tv_artistname;
	private TextView tv_albumname;
	private TextView tv_soucename;
	private ImageView ImgArtwork;
	private ImageView iv_mp_song;
	private ImageView iv_mp_artist;
	private ImageView iv_mp_album;
	private ImageView iv_Repeat;
	private ImageView iv_Shuffle;
	private ImageView iv_PlayPause;
	private ImageView iv_PlayBtn;
	
	private TextView txt_frequency_info;
	private TextView txt_station_info;
	private TextView txt_frequency_info1;
	private TextView txt_station_info1;
	
	private SeekBar seekbar;
	private SeekBar _sb_cm_bt;
	private RelativeLayout rl_media_control;
	private RelativeLayout rl_media_buttons;
	private LinearLayout ll_media_track_others;
	private LinearLayout ll_media_track_tuner;
	private LinearLayout ll_passenger_name_disp;
	private ImageView iv_settings_btn_passenger;
	
	/**
	 * Static like CurrentSource; UpdateLaunchUI reads it to choose the icons.
	 */
	public static Playing playing_status = Playing.PAUSE;

	private String str_SongTitle;
	private String str_Artist;
	private String str_Albumn;
	private String str_FrequencyNum;
	private String str_Station;
	private String str_Station_sub;
	private String str_GeneralStatus;
    private ProgressDialog progressDlg;
    private BroadcastReceiver mReceiver;
    private View childView;
	private BroadcastReceiver mRecvMP;
	private IMusicService mMusicService;
	Context _context;
	
	private boolean bVibrationOn;

    private final Handler _handler;
    private Runnable _r;
    private MusicUtil.ServiceToken mToken;
    private BroadcastReceiver mBroadcastRcv;

	/**
	 * Page count follows Status.Remo_Version: 3 or 4 gives two pages, any other value gives one.
	 * FragmentPagerAdapter keeps fragments it has already created, so getItem runs once per
	 * position.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			switch (pos) {
			case 0:
				return new PassengerModePassControlFragment();
			case 1:
				// Only version 3 gets the numeric page as page 1; version 4 gets a second
				// pass-control page.
				if (Status.Remo_Version == 3) {
					return new PassengerModeNumericFragment();
				} else
					return new PassengerModePassControlFragment();
				
			default:
				return new PassengerModePassControlFragment();
			}
		}

		@Override
		public int getCount() {
			// Version 1 and all unknown versions both give one page, so only page 0 is reachable.
			if(Status.Remo_Version == 4 || Status.Remo_Version == 3 ) {
				return 2;
		   } else if(Status.Remo_Version == 1) {
			   return 1;
		   } else {
			   return 1;
		   }
		}
	}

	/**
	 * The result for this launch comes back with request code 142.
	 */
	public void onButtonHomeClick(View view) {
		Intent Intent111 = new Intent(this.getBaseContext(),
				HomeLauncherAppActivity.class);
		startActivityForResult(Intent111, 142);
	}

	/**
	 * Tells the service the UI is visible. The vibration preference is re-read on every resume, so
	 * a change made in settings applies on return, with false as the default.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        JK_BKService.sendIntentUIState(this, true);
        showSourceListDlg1();
		Utils.initBackground(this, (View)findViewById(R.id.cr_main));
		bVibrationOn = (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Vibration",
                false));
	}


	/**
	 * Pairs with onResume, so the service sees the UI as hidden whenever the activity is not in
	 * front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        JK_BKService.sendIntentUIState(this, false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * Each receiver is unregistered only when set and then nulled, because unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

        if (mReceiver!= null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv!= null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
		if (mRecvMP!= null) {
			unregisterReceiver(mRecvMP);
			mRecvMP = null;
		}
		// The service reference is dropped together with the token, so it is not used after
		// unbinding.
		if (mToken != null) {
			MusicUtil.unbindFromService(mToken);
			mMusicService = null;
			mToken = null;
		}

	}

	
	/**
	 * Picks the play and pause icons from the static playing_status, and writes the cached
	 * frequency and station strings to the tuner views. It must run after FindView.
	 */
	private void UpdateLaunchUI() 
	{
		switch(playing_status) {
			case PLAY:
				iv_PlayPause.setImageResource(R.drawable.st_play);
				iv_PlayBtn.setImageResource(R.drawable.st_play);
				break;
			case PAUSE:
				iv_PlayPause.setImageResource(R.drawable.st_pause);
				iv_PlayBtn.setImageResource(R.drawable.st_pause);
				break;
			case UNKNOWN:
				iv_PlayPause.setImageResource(R.drawable.st_playpause);
				iv_PlayBtn.setImageResource(R.drawable.st_pause);
			default :
				iv_PlayBtn.setImageResource(R.drawable.st_pause);	
		}
		
		// The phone-call dialog cannot be cancelled with the back key, and returning false from
		// onSearchRequested keeps the search key from acting while it shows.
		if (CurrentSource == Constants.SRC_TYPE.SRC_BT_Phone)
        {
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
		txt_frequency_info.setText(str_FrequencyNum);
	    txt_station_info.setText(str_Station);
	  
	    txt_frequency_info1.setText(str_FrequencyNum);
	}

	/**
	 * Must run after setContentView, since every lookup on the activity needs the current layout.
	 */
	private void FindView()
	{		
		iv_settings_btn_passenger = (ImageView) findViewById(R.id.iv_settings_btn_passenger);
        iv_settings_btn_passenger.setOnClickListener(this);
        lyt = (LinearLayout) findViewById(R.id.flip_view);
        LayoutInflater inflater =(LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the menu is not attached to this window; its views are found
        // through childView rather than findViewById.
        childView = inflater.inflate(R.layout.inflated_layout_menu_driver_mode, null);
        layoutContainerConnect = (LinearLayout)childView.findViewById(R.id.action_ic_popup_connect_lyt);
        layoutContainerConnecting = (LinearLayout)childView.findViewById(R.id.action_ic_popup_connecting_lyt);
        ll_rec_settings = (LinearLayout)childView.findViewById(R.id.ll_rec_settings);
        
        ImageView ivSettings = (ImageView) childView.findViewById(R.id.settings);
		ivSettings.setImageResource(R.drawable.ic_popup_preference);
		
		ImageView ivsettings_rcv = (ImageView) childView
				.findViewById(R.id.rcv_settings);
		ivsettings_rcv.setImageResource(R.drawable.ic_popup_setting);
		
		ImageView ivDisconnect = (ImageView) childView
				.findViewById(R.id.menu_disconnect);
		ivDisconnect.setImageResource(R.drawable.ic_popup_disconnect);
		
		ImageView ivChangeMode = (ImageView) childView
				.findViewById(R.id.change_mode);
		ivChangeMode.setImageResource(R.drawable.ic_popup_mode);
		
		ImageView ivPreset_list = (ImageView) childView
				.findViewById(R.id.preset_list);
		ivPreset_list.setImageResource(R.drawable.ic_content_playlist);
		
		change_mode_lyt = (LinearLayout) childView.findViewById(R.id.change_mode_lyt);
		// Mode 0 is MODE_PRIVATE. Any nonzero "Passenger Mode Only" value hides the change-mode
		// entry; a missing key counts as 0 and leaves it visible.
		SharedPreferences preferences = getSharedPreferences("Preference", 0);
		int isPassMode = preferences.getInt("Passenger Mode Only", 0);
		if (isPassMode != 0) {
		    change_mode_lyt.setVisibility(View.GONE);
		} else {
		    change_mode_lyt.setVisibility(View.VISIBLE);
		}
		
		ivChangeMode.setOnClickListener(this);
		ivSettings.setOnClickListener(this);
		ivsettings_rcv.setOnClickListener(this);
		ivDisconnect.setOnClickListener(this);
		ivPreset_list.setOnClickListener(this);
		
		tv_songname = (TextView) findViewById(R.id.tv_songname);
		tv_artistname = (TextView) findViewById(R.id.tv_artistname);
		tv_albumname = (TextView) findViewById(R.id.tv_albumname);
		// Selecting these text views lets marquee scrolling run when the layout sets ellipsize to
		// marquee.
		tv_songname.setSelected(true);
		tv_artistname.setSelected(true);
		tv_albumname.setSelected(true);
		
		tv_artistname_sxm = (TextView) findViewById(R.id.tv_artistname_sxm);
		tv_titlename_sxm = (TextView) findViewById(R.id.tv_titlename_sxm);
		tv_station_sxm = (TextView) findViewById(R.id.tv_station_sxm);
		tv_title_sxm = (TextView) findViewById(R.id.tv_title_sxm);
		tv_artist_sxm = (TextView) findViewById(R.id.tv_artist_sxm);
		tv_title_sxm.setSelected(true);
		tv_artist_sxm.setSelected(true);
		tv_station_sxm.setSelected(true);
		
		tv_playtime_others = (TextView) findViewById(R.id.tv_playtime_others);

		ViewPager vPager = (ViewPager) findViewById(R.id.viewPager);
		MyPagerAdapter adapter = new MyPagerAdapter(
				getSupportFragmentManager());
		vPager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The dots are bound only for version 3, so version 4 pages without an indicator.
		if(Status.Remo_Version == 3)
			mIndicator.setViewPager(vPager);
		
		_rl_main = (RelativeLayout) findViewById(R.id.cr_main);
		ImgArtwork = (ImageView) findViewById(R.id.imageView_Artwork);
		tv_soucename = (TextView) findViewById(R.id.TV_SourceName);
		rl_media_control = (RelativeLayout) findViewById(R.id.rl_media_control);
		rl_media_buttons = (RelativeLayout) findViewById(R.id.rl_media_buttons);
		ll_media_track_others = (LinearLayout) findViewById(R.id.ll_media_track_others);
		ll_media_track_tuner = (LinearLayout) findViewById(R.id.ll_media_track_tuner);
		ll_passenger_name_disp = (LinearLayout) findViewById(R.id.ll_passenger_name_disp);
		
		iv_mp_song = (ImageView) findViewById(R.id.iv_mp_song);
		iv_mp_artist = (ImageView) findViewById(R.id.iv_mp_artist);
		iv_mp_album = (ImageView) findViewById(R.id.iv_mp_album);
		IV_CarMode = (ImageView) findViewById(R.id.IV_CarMode);	
		iv_Repeat = (ImageView) findViewById(R.id.IV_Repeat);
		iv_Shuffle = (ImageView) findViewById(R.id.IV_Shuffle);
		iv_PlayPause = (ImageView) findViewById(R.id.IV_PlayPause);
		iv_PlayBtn = (ImageView) findViewById(R.id.iv_playbtn);
		
		// Both must be set. The runnable runs later on the handler's looper, not inside this call.
		if (_handler != null && _r != null) {
			_handler.post(_r);
		}
		
		txt_frequency_info = (TextView) findViewById(R.id.ViewerRadioFrequency_Text);
		txt_station_info = (TextView) findViewById(R.id.ViewerStationName_Text);
		txt_frequency_info.setGravity(Gravity.RIGHT);
		
		txt_frequency_info1 = (TextView) findViewById(R.id.ViewerRadioFrequency_Text1);
		txt_frequency_info1.setSelected(true);
		txt_station_info1 = (TextView) findViewById(R.id.ViewerStationName_Text1);
		txt_station_info1.setSelected(true);
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		_sb_cm_bt = (SeekBar) findViewById(R.id.sb_cm_bt);
		
	}

	/**
	 * Clears the cached strings and the text views together so a later UpdateLaunchUI cannot
	 * restore old values. Needs FindView to have run first.
	 */
	public void clearText() {
		str_SongTitle = "";
		str_Artist = "";
		str_Albumn = "";
		str_FrequencyNum = "";
		str_Station = "";
		str_Station_sub = "";
		str_GeneralStatus = "";
		
		tv_songname.setText("");
		tv_albumname.setText("");
		tv_artistname.setText("");
		
		txt_frequency_info.setText("");
	    txt_station_info.setText("");
	    txt_frequency_info1.setText("");
		txt_station_info1.setText("");

	}

	/**
	 * setContentView replaces the whole view tree, so FindView must follow it to rebind every view
	 * field. UpdateLaunchUI must come after FindView, because it writes to those views.
	 */
	public void DisplayUIContent() {
		Log.i("Jkpassenger", "100000");
		// Keeping the screen on is the default when the preference was never saved.
		final boolean displayon = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean(
                "Preference_Display", true);
		if(displayon)
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_passenger_mode);
		FindView();
		Utils.initBackground(this, (View)findViewById(R.id.cr_main));
		
		registerReceiver(mRecvMP, new IntentFilter("Update_CR_SeekBar"));
		registerReceiver(mRecvMP, new IntentFilter("Update_CR_Time"));
		UpdateLaunchUI();
		showSourceListDlg1();
	}

}
