package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.FBIFService.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.global.Constants.SRC_TYPE;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.mood.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.musicplayer.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.tools.Utils;

import java.lang.ref.WeakReference;

import jvcremoteapp.musicplayer.IMusicService;

public class JK_RemoteControl extends Activity implements View.OnClickListener {
	public IMusicService mMusicService = null;

	/**
	 * Holds the activity only weakly, so messages still queued after the activity is destroyed do
	 * not keep it in memory.
	 */
	static class IncomingHandler extends Handler {
		private final WeakReference<JK_RemoteControl> mJK_DriverMode;

		IncomingHandler(JK_RemoteControl mode) {
			mJK_DriverMode = new WeakReference<JK_RemoteControl>(mode);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been collected; the message is then dropped without
			// handling.
			JK_RemoteControl driverMode = mJK_DriverMode.get();
			if (driverMode != null) {
				driverMode.handleMessage(msg);
			}
		}
	}

	/**
	 * Assigned when the object is constructed; the phone-call ProgressDialog is created from it.
	 */
	Context _context = this;

	private ServiceConnection FBIFConnection;
	private FBIFBoundService FBIFboundservice;

	private ImageView ImgView_BT, ImgView_OP, ImgView_A2DP, ImgView_HF, ImgView_AS;
	private TextView ImgView_TP;

	// Set Defaults Status
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
	Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;
	Constants.BTStatus CurrentBT = Constants.BTStatus.OFF;
	Constants.HFStatus CurrentHF = Constants.HFStatus.OFF;
	Constants.OPStatus CurrentOP = Constants.OPStatus.OFF;
	Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
	Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
	Constants.StereoMono CurrentStereoMono = Constants.StereoMono.Mono;
	Constants.RadioTimer CurrentRadioTimer = Constants.RadioTimer.OFF;
	Constants.TP CurrentTP = Constants.TP.OFF;
	String CurrentPreEq = "FLAT";
	/**
	 * Static, so it is visible across instances. It is cleared on every teardown path.
	 */
	public static boolean _exist = false;
	private ImageView ImgArtwork;
	private TextView txt_frequency_info, txt_station_info,
			txt_frequency_info1;
	private Runnable _r;
	private TextView tv_StereoMono, tv_modechange, tv_modechange1;
	private TextView tv_zero, tv_one, tv_two, tv_three, tv_four, tv_five,
			tv_six, tv_seven, tv_eight, tv_nine, tv_direct, _tv_att;
	private TextView _tv_fm, _tv_am, _tv_aud, _tv_ent, _tv_ret, tv_src;
	private TextView tv_artist_other, tv_album_other, tv_song_other;
	private TextView tv_ProEQ;
	private ImageView iv_Repeat;
	private ImageView _iv_prev, _iv_next, _iv_up, _iv_down, iv_Shuffle,
			iv_Volume, _IV_PlayPause, iv_PlayPause, _IV_VolumeUp,
			_IV_VolumeDown;
	private ImageView iv_mp_song, iv_mp_artist, iv_mp_album;
	private SeekBar seekbar;
	private TextView tv_Reconnect;
	private LinearLayout ll_passenger_name_disp;
	private RelativeLayout _rl_main;
	/* Animation */
	private Animation hd_anim;
	private ProgressDialog progressDlg;
	private Cursor _cursor = null;
	private Dialog _dialog = null;

	boolean isFBIFBound = false;
	private boolean bNoMedia = false;
	/* mood */
	private MoodSelection mSelection = null;
	private MoodLayout _ml_mood = null;
	private final MoodLayout.CursorListener _cl_mood = null;

	private boolean isMood = false;
	/* proximity sensor */
	private boolean isAudioSWSupported;

	private GestureView gestures;
	private String str_SongTitle, str_Artist, str_Albumn, str_FrequencyNum,
			str_Station;
	private boolean UILoading_status, front_exist, bReconnectionShow, bRotation;
	private IncomingHandler uiHandler;

	private boolean bHDRadioMusicView;// Switching flag for HD radio & music view

	private Constants.Playing playing_status;
	private Constants.Mute mute_status;
	private Handler _handler;
	private final Runnable _r_list;
	private final Runnable _r_currentlist;
	private BroadcastReceiver mUIReceiver;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mRecvMP;

	private MusicUtil.ServiceToken mToken;

	private final Runnable _r_volume_dlg_dismiss;
	private int _iSimStatus;
	private boolean isConfigurationChanging;

	/**
	 * Static mode flag toggled by the two mode buttons: 0 is the normal view and 1 is the remote
	 * layout.
	 */
	static public int remoteStatus;

	private TelephonyManager Tel;
	private MyPhoneStateListener MyListener;

	/**
	 * Teardown shared with onDestroy. Each resource is released and its field nulled, so a second
	 * pass skips what is already gone. Unlike onDestroy, this also stops the visualizer and clears
	 * the main layout, and it leaves the cursor, dialog and service bindings alone.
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
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. Nulling the field here makes a later teardown pass skip it, because
			// do_before_finish and onDestroy repeat the same steps.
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
		// Pending runnables are removed before the handler is dropped, so none of them runs
		// against views that are being torn down.
		if (_handler != null) {
			_handler.removeCallbacks(_r);
			_handler.removeCallbacks(_r_volume_dlg_dismiss);
			_handler.removeCallbacks(_r_currentlist);
			_handler.removeCallbacks(_r_list);
			_handler = null;
		}
		if (Tel != null) {
			// Signal-strength callbacks must be stopped while the manager reference is still held.
			// After Tel is nulled, nothing here can stop them.
			Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
			Tel = null;
		}
		if (MyListener != null) {
			MyListener = null;
		}
		if (_ml_mood != null) {
			_ml_mood.removeCursorListener(_cl_mood);
			((RelativeLayout) findViewById(R.id.rl_mood)).removeView(_ml_mood);
			_ml_mood = null;
		}
		VisualizerInit(false);
		if (uiHandler != null) {
			// A null token clears every queued message and runnable, so IncomingHandler dispatches
			// nothing more to this activity.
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
		// Only a hint to the runtime; memory release does not depend on it.
		System.gc();
	}

	 @Override
	    protected void onDestroy() {
	        JK_Log.displayUIData("JK_RemoteControl", "UI -> onDestroy");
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
	        // Skipped during a configuration change so the bound service survives the restart. It
	        // is bound through the application context, so it must be unbound through that same
	        // context.
	        if (!isConfigurationChanging && isFBIFBound) {
	            getApplicationContext().unbindService(FBIFConnection);
	            FBIFboundservice = null;
	            isFBIFBound = false;
	        }
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
	        System.gc();
	    }
	    /**
	     * setContentView must come first, because FindView and every later step look up views from
	     * this layout.
	     */
	    public void DisplayUIContent() {
	        setContentView(R.layout.jk_remote_control);
	        // Passenger-only mode hides the main frame
	        if (getSharedPreferences("Preference", MODE_PRIVATE).getInt("Passenger Mode Only", 0) != 0)
	            ((FrameLayout)findViewById(R.id.main_frame)).setVisibility(View.INVISIBLE);

	        isMood = getSharedPreferences("JK_Music_Player", MODE_PRIVATE).getBoolean("key_isMood", false);
	        FindView();
	        com.renvetro.jkts.jvcremoteapp.tools.Utils.initBackground(this, _rl_main);
	        SetClickListener();
	        /* proximity sensor enable */
	        initCR_AudioSW();
			if(JK_Status.mode_flag){
				initCR_AudioSW();
			}
	        // The SIM state is read once here and is not refreshed.
	        _iSimStatus = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState();

	        MyListener = new MyPhoneStateListener(this);

	        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        // Register PhoneStateListener event
	        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	        // Register to get SeekBar updates
	        registerReceiver(mRecvMP, new IntentFilter("Update_CR_SeekBar"));
	        // Register to get elapsed time updates
	        registerReceiver(mRecvMP, new IntentFilter("Update_CR_Time"));
	        // One receiver is registered under four filters; a single unregisterReceiver call
	        // removes all of them.
	        registerReceiver(mRecvMP, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	        registerReceiver(mRecvMP, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
	        // Runs after FindView, because it writes to the views that FindView looks up.
	        UpdateLaunchUI();
	        initSignalStatus();
	        UILoading_status = false;
	        // A maximum of 0 keeps the bar empty until a seek-bar update broadcast arrives.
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
	        // remoteStatus is static, so the mode is shared by every instance of this screen. The
	        // value 0 switches to the remote layout and sets 1. When the value is already 1, the
	        // layout is disabled again but remoteStatus is left unchanged.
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
	        // Mirror of tv_modechange. The value 1 returns to the normal layout, sets 0 and shows
	        // the hidden views again. Any other value only re-enables the remote layout.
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
	  * Repaints the status icons and texts from the Current* fields. A value with no matching case
	  * leaves the previous image in place. playing_status and mute_status must be set before this
	  * runs, because a switch on a null enum throws NullPointerException.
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

			// Only ON is handled; any other value keeps the OpenLink icon as it was.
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
				// Repeat and shuffle apply only to non-tuner sources. For tuner sources these
				// icons keep their current state.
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
			case HDsearching:
				tv_StereoMono.setText("");
				tv_StereoMono.startAnimation(hd_anim);
				// -1 equals Animation.INFINITE, so the HD-searching animation keeps repeating
				// until it is cleared.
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

			// For Remo_Version 3 or 4, only source ids 31, 32, 38 and 36 trigger a selection
			// check. Other ids, and other versions, make no call.
			if (!UILoading_status) {
				if (JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2) {
					CheckSourceSelection(0, CurrentSource, SRC_TYPE.SRC_CDAUDIO);
				} else if (JK_Status.Remo_Version == 3
						|| JK_Status.Remo_Version == 4) {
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

			// A phone call on the receiver blocks the screen with a dialog that cannot be
			// cancelled. Returning false from onSearchRequested stops the search key from acting
			// on it.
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
				// Text is trimmed before display, and null or blank text shows "No Name". For
				// example, "  Song " is shown as "Song", and "   " is shown as "No Name".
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
}
