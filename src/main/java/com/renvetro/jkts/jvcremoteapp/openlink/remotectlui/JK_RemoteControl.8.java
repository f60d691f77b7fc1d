package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

public class JK_RemoteControl extends Activity implements View.OnClickListener {

	/**
	 * Static, so every instance of this screen shares one current source. It starts as CD audio
	 * until something assigns it.
	 */
	static public Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

	Context _context = this;
	private boolean _b_openlink_first_connected;
	private ImageView iv_PlayPause;
	private ImageView iv_Volume;
	private ImageView iv_Repeat;
	private ImageView iv_Shuffle;
	private TextView tv_Preset;
	private TextView tv_album_label;
	private TextView tv_artist_label;
	private TextView tv_song_label;
	private TextView tv_StereoMono;
	private ImageView iv_ViewerFrequencyUnit;
	private TextView tv_artistname;
	private TextView tv_albumname;
	private TextView tv_playtime;
	private TextView tv_songname;
	private String str_SongTitle;
	private String str_Artist;
	private String str_Albumn;
	private boolean UILoading_status;
	private boolean bRotation;//"true" means that device rotation is done.	
	private Constants.Playing playing_status;
	private TextView txt_start_time;
	private int SensorPrevState;
	private TextView tv_song_other;
	private TextView tv_artist_other;
	private TextView tv_album_other;
	private boolean isConfigurationChanging;
	private LinearLayout lyt;
	private View childView;
	private boolean scanFlag;
	private RelativeLayout sourceViewTunerLayout;

	/**
	 * Head-unit, mode and iPod-mode sources only lose tuner widgets. App-mode sources also hide
	 * repeat, shuffle and play/pause. INVISIBLE keeps their layout space, while GONE collapses it.
	 */
	private void EnableiPodControl() {
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video)		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit)     		){
			DisableTunerControl();
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode)     		)
		{
			DisableTunerControl();
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode)     	){
			iv_Repeat.setVisibility(View.INVISIBLE);
			tv_Preset.setVisibility(View.GONE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			iv_Volume.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
		}
	}

	/**
	 * Audio-only sources hide repeat with INVISIBLE but shuffle with GONE, so only shuffle frees
	 * its space. Browsing sources show all playback buttons.
	 */
	private void EnableAOAControl(){
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING) ){
			tv_Preset.setVisibility(View.GONE);
			iv_Volume.setVisibility(View.VISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
			iv_Repeat.setVisibility(View.VISIBLE);
			iv_Shuffle.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.VISIBLE);
		}else if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY)
			  || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY) 
			  || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015)|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM)
			  || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015)){
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.GONE);
			iv_Volume.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
			tv_Preset.setVisibility(View.GONE);
		}else if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015)
			  || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM)){
			iv_Repeat.setVisibility(View.VISIBLE);
			iv_Shuffle.setVisibility(View.VISIBLE);
			iv_Volume.setVisibility(View.VISIBLE);
			iv_PlayPause.setVisibility(View.VISIBLE);
			tv_StereoMono.setVisibility(View.GONE);
			tv_Preset.setVisibility(View.GONE);
		}
	}

	/**
	 * rl_media_control and rl_media_buttons are kept mutually exclusive: exactly one is visible
	 * after either call.
	 */
	public void EnableRemoteLayout(){
		rl_media_control.setVisibility(View.GONE);
		rl_media_buttons.setVisibility(View.VISIBLE);
	}

	public void DisableRemoteLayout() {
		rl_media_buttons.setVisibility(View.GONE);
		rl_media_control.setVisibility(View.VISIBLE);
	}

	public void EnableNormalControl() {

		// Bluetooth audio hides repeat and shuffle but removes the volume button from the layout
		// with GONE.
		if(CurrentSource == Constants.SRC_TYPE.SRC_BT ||
				CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
				CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
				CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP )
		{
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			iv_Volume.setVisibility(View.GONE);
			iv_PlayPause.setVisibility(View.VISIBLE);
			// When the default headset preference is true, switching back is required
			if(PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) == true
			&& JK_Status.ext_bt_chg == 0)

			{
				switchBT_To_MP();
			}else{
				switchMP_to_BT();
				EnableSeekBar();
			}
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit) 		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music)		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit)          || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit)
		){
			switchMP_to_BT();
		}
		// Browsing sources hide repeat and shuffle here. EnableAOAControl shows them for the same
		// sources.
		if( CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
			|| CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
			|| CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING)
		{
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			switchMP_to_BT();
			EnableSeekBar();
		}

		// Mass Strage
		if((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode) 			|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage)   		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video)     || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL)				|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL)
		|| (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL)			){
			switchMP_to_BT();
			EnableSeekBar();
		}
		if((CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO) 					|| (CurrentSource == Constants.SRC_TYPE.SRC_CDDATA)
	    || (CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC)               || (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM)
	    || (CurrentSource == Constants.SRC_TYPE.SRC_DVD)						|| (CurrentSource == Constants.SRC_TYPE.SRC_VCD)
		){
			switchMP_to_BT();
		}
		// Sources other than Bluetooth audio always show the play/pause button
		if(CurrentSource != Constants.SRC_TYPE.SRC_BT &&
				CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP &&
				CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP &&
				CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP )
		{
			iv_PlayPause.setVisibility(View.VISIBLE);
		}
		// This runs after the play/pause block above, so SXM ends with play/pause hidden even
		// though the previous block just showed it.
		if(CurrentSource == Constants.SRC_TYPE.SRC_SXM){
			switchMP_to_BT();
			tv_song_label.setVisibility(View.VISIBLE);
			tv_artist_label.setVisibility(View.VISIBLE);
			tv_album_label.setVisibility(View.VISIBLE);
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.INVISIBLE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_playtime.setVisibility(View.INVISIBLE);
		}

		// Store value as Default(Store "Song" label, "Artist" label, "Album" label)
		tv_song_label.setVisibility(View.VISIBLE);
		tv_artist_label.setVisibility(View.VISIBLE);
		tv_album_label.setVisibility(View.VISIBLE);

		// The other-side fields are forced visible only when all three are hidden. If any one is
		// visible, the current combination is kept.
		if ( (tv_song_other.getVisibility() == View.VISIBLE)
		|| (tv_artist_other.getVisibility() == View.VISIBLE)
		|| (tv_album_other.getVisibility() == View.VISIBLE) )
		{
			// Other side display condtion(visibility)
		}else{
			// Default value setting(visibility):(Store Visible)
			tv_song_other.setVisibility(View.VISIBLE);
			tv_artist_other.setVisibility(View.VISIBLE);
			tv_album_other.setVisibility(View.VISIBLE);
		}
	}


	public void EnableTunerControl() {
		{
			iv_Volume.setVisibility(View.VISIBLE);
			tv_StereoMono.setVisibility(View.VISIBLE);
			if(CurrentSource == Constants.SRC_TYPE.SRC_TunerDAB)
			{
				sourceViewTunerLayout.setVisibility(View.GONE);
			}
			sourceViewTunerLayout.setVisibility(View.VISIBLE);

			// The unit image is left alone while scanning. AM, HD AM, SW1 and SW2 use kHz, and
			// every other tuner source uses MHz.
			if(!scanFlag) {
				if(CurrentSource == Constants.SRC_TYPE.SRC_TunerAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1 || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2) {
					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
				}
				else {
					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
				}
			}
        }
	}

	/**
	 * Despite the name, this blanks and shows the elapsed-time text but hides the SeekBar itself.
	 */
	public void EnableSeekBar() {
		txt_start_time.setText("");
		txt_start_time.setVisibility(View.VISIBLE);
		seekbar.setVisibility(View.INVISIBLE);
	}

	/**
	 * "No Name" is the placeholder used whenever metadata is absent.
	 */
	public void clearMediaTrackOthers() {
		//Song, Artist, Album
		tv_songname.setText("No Name");
		tv_artistname.setText("No Name");
		tv_albumname.setText("No Name");
	}

	public void ChangeCurrentSourceUI() {

		// The whole source-specific layout is skipped while UILoading_status is true, so a source
		// change during loading is not reflected until this is called again.
		if (UILoading_status == false) {

			// A switch on an enum throws NullPointerException when the value is null, so
			// CurrentSource must never be set to null. Sources with no case here reach default and
			// leave the UI exactly as the last source set it.
			switch (CurrentSource) 
			{
				case SRC_CDAUDIO:
				case SRC_CDAUDIO_MM:
				case SRC_CDDATA_MUSIC:
				case SRC_VCD:
				case SRC_DVD:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					break;
				case SRC_CDDATA:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					break;
				case SRC_TunerAM:
					case SRC_TunerHDAM:
				case SRC_TunerFM:
					case SRC_TunerHDFM:
				case SRC_TunerFMLO:
				case SRC_TunerXM:
				case SRC_TunerSW1:
				case SRC_TunerSW2:
					DisableNormalControl();
					EnableTunerControl();
					DisableSeekBar();
					break;
				case SRC_StandBy:
				case SRC_AuxIn:
				case SRC_TunerDAB:
				case SRC_FrontUSB_BT_Pandora:
				case SRC_BackUSB1_BT_Pandora:
				case SRC_BackUSB2_BT_Pandora:
				case SRC_PANDORA:
				case SRC_IHEARTRADIO:
				case SRC_UNKNOWN:
				case SRC_APPSRC:
				case SRC_ADS:
					DisableNormalControl();
					DisableSeekBar();
					DisableTunerControl();
					break;
				case SRC_FrontUSB_MassStorage:
				case SRC_FrontUSB_MassStorage_Music:
				case SRC_FrontUSB_MassStorage_Video:
				case SRC_BackUSB1_MassStorage:
				case SRC_BackUSB2_MassStorage:
				case SRC_FrontUSB_SPECIAL:
				case SRC_BackUSB1_SPECIAL:
				case SRC_BackUSB2_SPECIAL:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					break;
				case SRC_FrontUSB_iPodAppMode:
				case SRC_BackUSB1_iPodAppMode:
				case SRC_BackUSB2_iPodAppMode:
					DisableNormalControl();
					DisableSeekBar();
					break;
				case SRC_BT:
				case SRC_FrontUSB_BT_A2DP:
				case SRC_BackUSB1_BT_A2DP:
				case SRC_BackUSB2_BT_A2DP:
					// This is the same preference-and-ext_bt_chg test as in EnableNormalControl.
					// An unset preference counts as true, so only a nonzero ext_bt_chg or an
					// explicit false leads to the Bluetooth layout.
					if((PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) == true)
					 && (JK_Status.ext_bt_chg == 0)){
						switchBT_To_MP();
						_b_openlink_first_connected = false;
					}else{
						// On this branch EnableNormalControl takes its own else path, so
						// switchMP_to_BT runs there and again just below.
						DisableTunerControl();
						EnableNormalControl();
						EnableSeekBar();
						switchMP_to_BT();

						// Null or whitespace-only metadata becomes "No Name" in both the field and
						// the matching view. Otherwise the view keeps whatever text it already
						// had.
						if ( this.str_SongTitle == null || this.str_SongTitle.trim().isEmpty() ) {
							this.str_SongTitle = "No Name";
							JK_Log.e("ChangeCurrentSourceUI() Current Song: " + this.str_SongTitle);
							tv_song_other.setText("No Name");
						}
						if ( this.str_Artist == null || this.str_Artist.trim().isEmpty() ) {
							this.str_Artist = "No Name";
							tv_artist_other.setText("No Name");
						}
						if ( this.str_Albumn == null || this.str_Albumn.trim().isEmpty() ) {
							this.str_Albumn = "No Name";
							tv_album_other.setText("No Name");
						}

						// A playing status other than these three leaves the play/pause icon as it
						// was.
						if(playing_status == Constants.Playing.PLAY){
							iv_PlayPause.setImageResource(R.drawable.st_play);
						}else if(playing_status == Constants.Playing.PAUSE){
							iv_PlayPause.setImageResource(R.drawable.st_pause);
						}else if(playing_status == Constants.Playing.UNKNOWN){
							iv_PlayPause.setImageResource(R.drawable.st_playpause);
						}
					}

					break;
				case SRC_FrontUSB_iPodHeadUnit:
				case SRC_BackUSB1_iPodHeadUnit:
				case SRC_FrontUSB_iPodMode_Music:
				case SRC_FrontUSB_iPodMode_Video:
				case SRC_FrontUSB_iPodMode:
				case SRC_BackUSB1_iPodMode:
				case SRC_BackUSB2_iPodHeadUnit:
				case SRC_BackUSB2_iPodMode:
				case SRC_FrontUSB_ANDROID_BROWSING:
				case SRC_BackUSB1_ANDROID_BROWSING:
				case SRC_BackUSB2_ANDROID_BROWSING:
				case SRC_SXM:

					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();

					break;
				case SRC_AuxIn_MM:
				case SRC_AVSrc:
				case SRC_HDMI_MHL:
				case SRC_HDMI_Mirror:
				case SRC_WebLink:
					DisableNormalControl();
					DisableSeekBar();
					DisableTunerControl();
					break;
				// Unlike the other disabled groups, DisableTunerControl is not called here, so
				// tuner widgets keep their previous visibility.
				case SRC_JBus_HDAM:
				case SRC_JBus_HDFM:
				case SRC_JBus_XM:
				case SRC_JBus_SAT:
				case SRC_JBus_SIRIUS:
				case SRC_JBus_CDCHANGER:
				case SRC_JBus_EXTIN:
					DisableNormalControl();
					DisableSeekBar();
					DisableEQControl();
					break;
				case SRC_BT_Phone:
					DisableNormalControl();
					DisableSeekBar();
					DisableEQControl();
					break;
				case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
				case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
				case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
				case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
				case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
				case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
				case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
					DisableNormalControl();
					DisableTunerControl();
					DisableSeekBar();
					break;

				// EnableSeekBar has just cleared this text, so the "00.00" must be set after it.
				case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
				case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
				case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
				case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
					DisableTunerControl();
					EnableNormalControl();
					EnableSeekBar();
					txt_start_time.setVisibility(View.VISIBLE);
					txt_start_time.setText("00.00");
					break;
				default:
					break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//
		// Handle HOME, BACK and volume keys
		//
		SensorPrevState=0;//updating SensorPrevState with there's key event

		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
				// While the overlay is shown, HOME or BACK only closes it and detaches childView.
				// Otherwise the home screen is launched instead of finishing this activity, so it
				// stays in its task.
				if (lyt.getVisibility() == View.VISIBLE) {
					lyt.setVisibility(View.GONE);
					lyt.removeView(childView);
					return true;
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				return true;

			// Volume keys always change the music stream with the system volume UI and are
			// consumed, so the default key handling never runs for them.
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
		}

		// Keys not listed are reported as not handled.
		return false;
	}

	private AudioManager mAudioManager;
	private RelativeLayout rl_media_control;
	private RelativeLayout rl_media_buttons;
	private SeekBar seekbar;

	/**
	 * To prevent initializing UI when configuration (ex. screen rotating) changes
	 * @param : None
	 * @return : Object( data to keep on configuration change )
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Mark that the configuration is changing.
		bRotation = true;
		// These flags mark that the next teardown comes from a configuration change such as
		// rotation, not from leaving the screen.
		isConfigurationChanging = true;

		// Reset the shortcut launcher flag
		SharedPreferences prefs = getSharedPreferences("Preference", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// The shortcut-launcher flag in the private "Preference" file is cleared on every
		// configuration change. apply() writes it asynchronously.
		edit.putBoolean("Shortcut Launcher", false);
		edit.apply();		
		//return data which need to be stored on change environment.
		return SaveData();
	}

}
