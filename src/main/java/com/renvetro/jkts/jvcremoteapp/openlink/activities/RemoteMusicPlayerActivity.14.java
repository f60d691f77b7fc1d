package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AlbumArtUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.AlbumArtSingleView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteMusicPlayerActivity extends AppCompatActivity
implements View.OnClickListener {

	Context _context;
	
	/**
	 * Static, so the current source is shared by every instance of this activity.
	 */
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

	private boolean _b_a2dp_playing;

	public IMusicService mMusicService;
	private String _str_media_title;
	private String _str_media_artist;
	private String _str_media_album;
	private int _track_id;              /* Music ID */
	private MediaInfosModel __Media_InfosModel;

	Constants.Repeat CurrentRepeat;
	Constants.Shuffle CurrentShuffle;
	/**
	 * Created with 50 empty slots; changetoA2DP reads src_type from each slot in order until it
	 * finds a Bluetooth source.
	 */
	public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];

	private ImageView iv_PlayPause;
	private ImageView _iv_cr_mp_artwork;

	private AlertDialog _dlg_volume;

	private Dialog _dialog;

	private MoodLayout _ml_mood;
	private AlbumArtSingleView _aasv_mood;

	private boolean _b_sourcelist_dialog_shown;

	byte msg_ar_byte[];
	private final BaseAdapter mAdapter;
	private Handler _handler;

	private SensorManager mSensorManager;
	private Sensor mProximitySensor;
	private int SensorPrevState;
	private long SensorRegTime;
	private final SensorEventListener ProximityListener;
	
	private int _iBatteryLevel;
	private AnimationDrawable _anim;
	private Timer moodSNSTimer;
	private Timer moodTimer;
	private Timer touchVibrateTimer;
	int mSelectedItemPos;

	private final Runnable _r_volume_dlg_dismiss;
	private final Runnable _r_currentlist;
	private final Runnable _r_list;
	        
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
	
	private boolean isBitmapClearable;
	private boolean _b;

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


	private ImageView _iv_mp_battery;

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

	SimpleAdapter adapter1;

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

}
