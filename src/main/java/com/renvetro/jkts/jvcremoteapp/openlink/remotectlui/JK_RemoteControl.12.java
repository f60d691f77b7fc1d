package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_Media_Infos;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.global.Constants.SRC_TYPE;
import com.renvetro.jkts.jvcremoteapp.mood.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.musicplayer.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.tools.AlbumArtUtils;
import com.renvetro.jkts.jvcremoteapp.tools.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.tools.ServiceUtils;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jvcremoteapp.musicplayer.IMusicService;

public class JK_RemoteControl extends Activity implements OnClickListener {

	public static SRC_TYPE CurrentSource = SRC_TYPE.SRC_CDAUDIO;// default
	/**
	 * Fixed at 50 slots and static, so the list is shared by every instance of this activity.
	 */
	public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];
	private boolean _b_a2dp_playing;
	private JK_Media_Infos _jk_Media_Infos;
	private String _str_media_album;
	private String _str_media_title;
	private String _str_media_artist;
	private int _track_id;
	private int _iBatteryLevel;
	private ImageView _iv_cr_mp_artwork;
	private ImageView _iv_mp_battery;
	private AnimationDrawable _anim;
	// true once the BT repeat/random mode has been synced in changetoA2DP
	private boolean _b;
	private boolean _b_sourcelist_dialog_shown;

    private ImageView iv_PlayPause;

	public IMusicService mMusicService = null;
	Context _context = this;
	Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
	Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
	byte[] msg_ar_byte = new byte[2];
	int mSelectedItemPos = -1;
	
	private Handler _handler;

	private boolean isBitmapClearable;

	private Dialog _dialog;

	private AlertDialog _dlg_volume;

	private final Runnable _r_volume_dlg_dismiss = new Runnable() {
		@Override
		public void run() {
			_dlg_volume.dismiss();
		}
	};

    private final Runnable _r_currentlist = new Runnable() {
        @Override
        public void run() {
            // The post is skipped while the source dialog is showing, so repeated requests never
            // stack dialogs.
            if (!_b_sourcelist_dialog_shown) {
                showSourceListDlg();
            }
        }
    };

	private final Runnable _r_list = new Runnable() {
		@Override
		public void run() {
			if (!_b_sourcelist_dialog_shown) {
				showSourceListDlg();
			}
		}
	};
	SimpleAdapter   adapter1 ;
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
			// Each row map must hold an Integer "image" resource and a "name". The row at
			// mSelectedItemPos is drawn in yellow.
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

    private SensorManager mSensorManager;
    private Sensor mProximitySensor;
    private int SensorPrevState;
    private long SensorRegTime;

	private Timer moodSNSTimer;
	private Timer moodTimer;
	private Timer touchVibrateTimer;
	
	private MoodLayout _ml_mood = null;
	private AlbumArtSingleView _aasv_mood = null;
	private class MoodPlay extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, not the UI thread. Cancelling the timer from inside
			// its task lets this run finish, and the field is then cleared.
			playAudio(0, -1, -1, -1, 14, true, true);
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
    
    private void nextAudio() {
    	// Skip and rewind act only while MusicService is running. The visualizer is stopped and
    	// the icon swapped before the broadcast.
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
     * A value of 0 shows the forward icon and 1 the backward icon; other values leave the icon
     * unchanged. The artwork resets to the placeholder only once per setting of isBitmapClearable.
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
    
	private void startBatteryAnim() {
		// At 100 a static image is shown and any animation stops. Below 100, an animated
		// background is chosen in bands of 20; for example, 85 uses anim_battery_80. Anything
		// under 20, including negative values, uses anim_battery_10.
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

			// The background must be an AnimationDrawable. The previous animation is stopped first
			// so only one runs.
			_anim = (AnimationDrawable) _iv_mp_battery.getBackground();
			_anim.start();
		}
	}

	/**
	 * Repeat and shuffle are saved by enum name in "JK_Music_Player" before the service is told.
	 * apply() writes asynchronously.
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
		// Dialog id 100 is the volume popup. The bundle must be non-null and carry an int
		// "volume"; a missing key reads as 0.
		if (id == 100) {
			View layout = getLayoutInflater().inflate(R.layout.volume,
					(ViewGroup) findViewById(R.id.dialog));
			ProgressBar pb_volume = (ProgressBar) layout
					.findViewById(R.id.pb_volume);
			final TextView tv_current_volume = (TextView) layout
					.findViewById(R.id.tv_volume_level);

			int current_volume = bundle.getInt("volume");
			// The bar uses a fixed maximum of 35, and the text shows the raw value.
			pb_volume.setMax(35);
			pb_volume.setProgress(current_volume);
			tv_current_volume.setText(String.valueOf(current_volume));

			AlertDialog.Builder alert = new AlertDialog.Builder(_context);
			alert.setView(layout);
			_dlg_volume = alert.create();

			return _dlg_volume;
		}

		// Other ids fall back to the single-argument onCreateDialog, so the bundle is not passed
		// on.
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		if (id == 100) {
			// Each volume update removes the pending auto-dismiss and posts a new one, so the
			// dialog stays open until 1 s after the last change. For example, updates at 0 s and
			// 0.8 s close it at 1.8 s.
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

	private void update_MediaInfos(String path) {
		_jk_Media_Infos = JK_AudioPlayerUtils.getMediaInfos(_context, path,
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
	 * When isSource is true, only the placeholder cover is shown. Otherwise the current track's
	 * album art is looked up in the media store.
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

			// The lookup needs both album and title. Only the first matching album_id is used.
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
						// The thumbnail is 100 dp capped at 200 px. Density 1.5 gives 150; density
						// 3 gives 300, which is capped to 200.
						int thumb_size = Math.min((int) (100 * density), 200);

						Bitmap bitmap = AlbumArtUtils.getAlbumArt(_context
								.getContentResolver(), album_id, thumb_size);

						// If the track has no album art, the default cover is decoded at 200x200
						// instead.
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
		// _handler must be set before this is called; the dialog is built when the posted runnable
		// runs.
		_handler.post(_r_currentlist);
	}

	private void showPlaylist() {
		_handler.post(_r_list);

	}
	
    private void ProximitySensor_init() {
 	   SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
 	   boolean checkBoxPref = preferences.getBoolean
 	                           ("Voice Sensor", false);
 	   
        // Registers only when the "Voice Sensor" preference is on and no sensor is held yet, so
        // repeated calls never register the listener twice. SensorRegTime starts the 2-second
        // grace window.
        if (checkBoxPref && mSensorManager == null && mProximitySensor == null) {
           mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
           mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
           SensorRegTime = System.currentTimeMillis();
           mSensorManager.registerListener(ProximityListener, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
           SensorPrevState = 0;
        }
    }
    private void ProximitySensor_release() {
        // Both fields are nulled so a later ProximitySensor_init can register again.
        if (mSensorManager != null && mProximitySensor != null) {
           mSensorManager.unregisterListener(ProximityListener);
           mSensorManager = null;
           mProximitySensor = null;
           SensorPrevState = 0;
        }
    }

	private final SensorEventListener ProximityListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {          
		
          long sensorLTime = System.currentTimeMillis();
          long diff = sensorLTime - SensorRegTime;
          // Readings within 2000 ms of registration (or of the last re-arm) are ignored and the
          // state is reset, so an object already near the sensor when it starts cannot trigger
          // voice input.
          if (diff < 2000) {
             SensorPrevState = 0;
             return;
          }
		
          float distance = event.values[0];
          if (SensorPrevState == 0) {
 		      // A distance of 1.5 or less counts as near. The voice activity is started through
 		      // runOnUiThread so it runs on the UI thread whatever thread delivers sensor events.
 		      if (distance <= 1.5) {
 		         JK_RemoteControl.this.runOnUiThread(new Runnable() {
 		            public void run() {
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
	private void changetoA2DP() {
		_b = false;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
		boolean checkBoxPref = preferences.
				getBoolean("Preference_DefaultHeadset", true);

		_b_a2dp_playing = getSharedPreferences("JK_Music_Player", 0).getBoolean("A2DP_PLAYING", false);

		// Runs only when the default-headset preference (default true) is on and
		// JK_Status.ext_bt_chg is 0.
		if (checkBoxPref && JK_Status.ext_bt_chg == 0) {
			if (CurrentSource != SRC_TYPE.SRC_BT &&
					CurrentSource != SRC_TYPE.SRC_FrontUSB_BT_A2DP &&
					CurrentSource != SRC_TYPE.SRC_BackUSB1_BT_A2DP &&
					CurrentSource != SRC_TYPE.SRC_BackUSB2_BT_A2DP) {

				// Every slot up to the first Bluetooth-type entry must be non-null, since src_type
				// is read without a check.
				for (int idx = 0; idx < AvailableSourceList.length;  idx++){
					if (AvailableSourceList[idx].src_type == SRC_TYPE.SRC_BT ||
							AvailableSourceList[idx].src_type == SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
							AvailableSourceList[idx].src_type == SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
							AvailableSourceList[idx].src_type == SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
						// CheckSourceSelection receives both the new and the previous source
						// before the message is broadcast.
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
						// Only the first Bluetooth-type source in the list is selected.
						break;
					}
				}
			}
			
			try {
				
				if(!_b) {
					// mMusicService must already be bound. A RemoteException skips the rest of
					// this block, but the A2DP playback resume below still runs.
					String loopMode = mMusicService.getLoopFlag();
					String shuffleMode = mMusicService.getShuffleFlag();
					
					// Loop and shuffle flags map to changeBTRepeatRandom arguments. ALL with
					// shuffle ON has no branch, so nothing is sent for it.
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
					// A value of -1 marks that no track is loaded because the service is not
					// ready.
					_track_id = -1;
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			// Playback resumes only if "A2DP_PLAYING" was stored as true.
			if (_b_a2dp_playing)
				playAudio();
		}
	}
	private void update_Mood_View(int musicPos) {
		
		loadScrollingText(_str_media_title, _str_media_artist, _str_media_album);
	}
	
	private void playMood() {
		if(_ml_mood != null)
			_ml_mood.setMoodValid(true);
		
		// Any pending mood timers are cancelled so only one mood start and one 10 s window exist
		// at a time. Mood playback starts 600 ms after the call.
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

	private void showSourceListDlg() {
	       // The adapter is rebuilt from the ordered passenger source list every time. mAdapter
	       // delegates to adapter1, so adapter1 must be assigned before the list gets its adapter.
	       adapter1 =
	                new SimpleAdapter(_context, order(JK_Status.sourceList_passenger), R.layout.sources_layout_passenger,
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
						// The position is stored before notifyDataSetChanged so the highlight
						// moves to the tapped row.
						mSelectedItemPos = position;
						String source_tag = (String) ((Map) adapter1.getItem(position)).get("name");
						changeSource(source_tag);
                        mAdapter.notifyDataSetChanged();
						// dismiss() does not call the cancel listener, so the shown flag is reset
						// here. Back and outside touches are covered by onCancel.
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
		// The dialog sits at the bottom of the screen over a transparent window background.
		para.gravity = Gravity.BOTTOM;
		dlg.setAttributes(para);
		dlg.setBackgroundDrawableResource(android.R.color.transparent);
		_dialog.show();
		// Set after show(); _r_list and _r_currentlist read this flag to avoid opening a second
		// dialog.
		_b_sourcelist_dialog_shown = true;

	}
}
