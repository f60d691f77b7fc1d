package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener{
	// Action buttons
	private ImageView iv_PlayPause, iv_Volume;
	private ImageView ImgView_A2DP;
	private ImageView ImgView_HF;
	private ImageView ImgView_BT;
	private ImageView iv_Repeat;
	private ImageView iv_Shuffle;
	private TextView tv_ProEQ;
	private TextView tv_Preset;
	private TextView tv_StereoMono;

	// Seek bars
	private SeekBar seekbar;
	private TextView tv_song_label;
	private TextView tv_artist_label;
	private TextView tv_album_label;
	private TextView tv_song_other;
	private TextView tv_artist_other;
	private TextView tv_album_other;

	private TextView txt_start_time;
	private TextView txt_end_time;
	private TextView txt_frequency_info, txt_frequency_info1;
	private TextView txt_station_info;
	private RelativeLayout _rl_main;
	Context _context;
	private Cursor _cursor;

	Constants.A2DPStatus CurrentA2DP;
	Constants.HFStatus CurrentHF;
	Constants.BTStatus CurrentBT;
	/**
	 * While true, the repeat, shuffle and EQ setters only record state in the Current* fields and
	 * leave the views unchanged.
	 */
	private boolean UILoading_status;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives it. It starts
	 * at SRC_CDAUDIO until changed.
	 */
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
	/**
	 * Static flag, cleared when the request 0 result returns.
	 */
	public static boolean browse_status = false;
	private String _str_list_page;
	Intent intentSource;

	private String str_SongTitle;
	private String str_Artist;
	private String str_Albumn;
	private String str_FrequencyNum;
	private String str_Station;
	private String str_Station_sub;
	private String str_GeneralStatus;
	String CurrentPreEq;
	Constants.Repeat CurrentRepeat;
	Constants.Shuffle CurrentShuffle;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:
			intentSource = null;
			browse_status = false;
			break;

		case 221:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
					boolean showmood = bundle.getBoolean("Show Mood");
					// A list entry is played only when the result does not ask to show the mood
					// view.
					if (!showmood) {
						bundle = data.getExtras();
						if (bundle != null) {
							_str_list_page = bundle.getString("List Page");
							int pos = bundle.getInt("Media Position");
							int artist_id = bundle.getInt("Media Artist ID");
							int album_id = bundle.getInt("Media Album ID");
							int playlist_id = bundle.getInt("Media Playlist ID");
							int moodlist_id = bundle.getInt("Media Mood ID");
							// The cursor is rebuilt from the returned ids before playback starts.
							// The request 225 path below reuses whatever _cursor already holds.
							_cursor = AudioPlayerUtils.getCursor(_context,
									artist_id, album_id, playlist_id,
									moodlist_id);
							playAudio(pos, artist_id, album_id, playlist_id,
									moodlist_id, true,
									false);
						}
 					}

			}
			break;

		case 225:
			if (resultCode == RESULT_OK) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					int pos = bundle.getInt("Media Position");
					int artist_id = bundle.getInt("Media Artist ID");
					int album_id = bundle.getInt("Media Album ID");
					int playlist_id = bundle.getInt("Media Playlist ID");
					int moodlist_id = bundle.getInt("Media Mood ID");
					_str_list_page = data.getExtras().getString("List Page");
					playAudio(pos, artist_id, album_id, playlist_id,
							moodlist_id, true,
							false);
				}
			}
			break;
		case 142:

			// Checked because a result may arrive without an Intent.
			if (data != null) {

				boolean IsMusicPlayerReturnReq = data.getBooleanExtra("VoiceCtrlReturnReq",false);
				if (IsMusicPlayerReturnReq) {

					data.getBooleanExtra("VoiceCtrlReturnReq",false);

				}
			}
			break;
		case 123:
			// Reapplies the background to the main layout and keeps the reference in _rl_main.
			Utils.initBackground(this, _rl_main = (RelativeLayout) findViewById(R.id.cr_main));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			Boolean AppLink_Flag = prefs.getBoolean("Preference_JVC_AppLink", false);
			Boolean Dock_Flag = prefs.getBoolean("Preference_Car_Mode", false);
			Boolean Mode_Flag = prefs.getBoolean("Preference_Car_Dock", false);
			Boolean USB_Flag = prefs.getBoolean("Preference_USB", false);

			byte[] param = new byte[4];

			if (Dock_Flag) {
				param[0] = 1;
			} else {
				param[0] = 0;
			}
			if (Mode_Flag) {
				param[1] = 1;
			} else {
				param[1] = 0;
			}
			if (AppLink_Flag) {
				param[2] = 1;
			} else {
				param[2] = 0;
			}
			if (USB_Flag) {
				param[3] = 1;
			} else {
				param[3] = 0;
			}
			// The four flag bytes are sent in a fixed order: "Preference_Car_Mode",
			// "Preference_Car_Dock", "Preference_JVC_AppLink", "Preference_USB", each 1 when set
			// and 0 otherwise. For example, car mode and AppLink on with the other two off gives
			// {1, 0, 1, 0}.
			BroadcastMSG(10592674, param, 100);
            break;
		}

	}
	private boolean activatedLocalPlayer() {
		boolean defaulthead_flag = PreferenceManager.getDefaultSharedPreferences(_context)
				.getBoolean("Preference_DefaultHeadset", true);
		// Local playback is chosen only when the default-headset preference, which defaults to
		// true, is set and Status.ext_bt_chg is 0.
		if (defaulthead_flag && Status.ext_bt_chg == 0) {
			return true;		//just need to play local
		} else {
			return false;
		}
	}
	private void UpdateIndicator_A2DP_HF()
	{
		// These flags come from the private "Preference" file, not the default shared preferences
		// used elsewhere in this class.
		SharedPreferences prefs = getSharedPreferences("Preference",Context.MODE_PRIVATE);
		//A2DP
		boolean bl_a2dp = prefs.getBoolean("A2DP", false);
		if(bl_a2dp == true)
		{
			ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
			CurrentA2DP = Constants.A2DPStatus.ON;
		}
		else
		{
			ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
			CurrentA2DP = Constants.A2DPStatus.OFF;
		}
		//Handsfree
		boolean bl_hf = prefs.getBoolean("HandsFree", false);
		if(bl_hf == true)
		{
			ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
			CurrentHF = Constants.HFStatus.ON;
		}
		else
		{
			ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
			CurrentHF = Constants.HFStatus.OFF;
		}
		//Bluetooth
		int ret_bt_status = prefs.getInt("Bluetooth Status",0);
		// A status of 0 sets CurrentBT to OFF but leaves the Bluetooth icon as it was. Any nonzero
		// status counts as ON.
		if(ret_bt_status == 0)
		{
			CurrentBT = Constants.BTStatus.OFF;
		}else
		{
			ImgView_BT.setImageResource(R.drawable.st_bt_on);
			CurrentBT = Constants.BTStatus.ON;
		}
	}

	/*************************************************************************************************
	 * Clear Text
	 * this method is used to clear title, artist, album, frequency and station
	 *************************************************************************************************/
	public void clearText() {
		//Set data to string
		this.str_SongTitle = "No Name";
		// "No Name" is shown for title, artist and album, while the frequency and station fields
		// are blanked.
		this.str_Artist = "No Name";
		this.str_Albumn = "No Name";
		this.str_FrequencyNum = "";
		this.str_Station = "";
		this.str_Station_sub = "";
		// Cleared here but not displayed by this method.
		this.str_GeneralStatus = "";
		//Update the UI layout
		tv_song_other.setText(this.str_SongTitle);
		tv_artist_other.setText(this.str_Artist);
		tv_album_other.setText(this.str_Albumn);
		txt_frequency_info.setText(this.str_FrequencyNum);
		txt_station_info.setText(this.str_Station);
		txt_frequency_info1.setText(this.str_Station_sub);

		//Clear some Activity resource
		this.stopGeneralStatusIntent();
	}

	/*************************************************************************************************
	 * Clear Seek Bar
	 * this method is used to clear totally seekbar ,and time
	 *************************************************************************************************/
	public void clearSeekbar() {
		//Clear
		txt_start_time.setText("");
		// The max is set to 0 first, so the progress values below are set against an empty range.
		seekbar.setMax(0);
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(0);
		txt_end_time.setText("");
	}

	/*************************************************************************************************
	 * Reset Indicator of Audio player
	 * Repeat and random indicator
	 *************************************************************************************************/
	public void resetIndicator() {
		// Both views are hidden only when both exist. If either one is null, neither is hidden.
		if (iv_Repeat != null) {
			if (iv_Shuffle != null) {
				iv_Repeat.setVisibility(View.GONE);
				iv_Shuffle.setVisibility(View.GONE);
			}
		}
	}

	/*************************************************************************************************
	 * Reset Play Pause
	 * set the play/pause image
	 *************************************************************************************************/
	public void resetPlayPause() {
		if (iv_PlayPause != null) {
			iv_PlayPause.setImageResource(R.drawable.st_pause);
		}
	}


	/*************************************************************************************************
	 *  Repeat and Shuffle indiator according to BlueTooth parameter
	 *************************************************************************************************/
	private void changeBTRepeatRandom(int repeat, int random) {
		
		// The Bluetooth codes start at 1. Random 1 is off and 2 or 3 is on; repeat 1 is off, 2 is
		// one track, and 3 or 4 is all. Any other value keeps the previous state.
		switch (random) {
		case 1: //Shuffle Off
			//Set the Random image setting
			CurrentShuffle = Constants.Shuffle.OFF;
			// While the UI is loading, only the state field is updated and the views are not
			// touched.
			if(!UILoading_status)
			{
				iv_Shuffle.setVisibility(View.GONE);
			}
			break;
		case 2: //Shuffle All
		case 3: //Shuffle All
			//Set the Random image setting
			CurrentShuffle = Constants.Shuffle.ON;
			if(!UILoading_status)
			{
				iv_Shuffle.setVisibility(View.VISIBLE);
				iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
			}
			break;
		}
		
		switch (repeat) {
					
		case 1: //Repeat Off
			//Set the Repeat image setting
			CurrentRepeat = Constants.Repeat.OFF;
			if(!UILoading_status)
			{
				iv_Repeat.setVisibility(View.GONE);
			}
			break;
		case 2: //Repeat Single Track
			//Set the Repeat image setting
			CurrentRepeat = Constants.Repeat.ONE;
			if(!UILoading_status)
			{
				iv_Repeat.setVisibility(View.VISIBLE);
				iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
			}
			break;
				
		case 3: //Repeat All tracks
		case 4: //Repeat All tracks
			//Set the Repeat image setting
			CurrentRepeat = Constants.Repeat.ALL;
			if(!UILoading_status)
			{
				iv_Repeat.setVisibility(View.VISIBLE);
				iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
			}
			break;
		}
	}

	/*************************************************************************************************
	 *  Repeat and Shuffle indiator
	 *  Change image of repeat and shuffle button
	 *************************************************************************************************/
	public void changeRepeatRandom(int iValue , int iRate)
	{
		// Cases are ordinals of Constants.SRC_TYPE
		switch (CurrentSource.ordinal()) {
		case 22:
		case 24:
		case 26:
		case 31:
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1:
			case 2:
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //Once
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				}
				break;
			case 2: //All
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
				}
				break;
			}
			break;
		case 11:
		case 12:
		case 13:
		case 15:
		case 16:
		case 17:
		case 19:
		case 20:
		case 21:
		case 49:
		case 51:
		case 53:
		case 55:
		case 57:
		case 59:
		case 69:
		case 70:
		case 73:
			// Here shuffle codes 1 and 2 get different states but share the folder-shuffle icon,
			// and repeat codes 2 and 3 both mean ALL with the folder-repeat icon.
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1: //1 Track
				CurrentShuffle = Constants.Shuffle.ShuffleOne;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 2: //Album
				CurrentShuffle = Constants.Shuffle.ShuffleAlbumn;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 3: //All
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //Once
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);

				}
				break;
			case 2:
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
				}
				break;
			case 3:
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);

				}
				break;
			}
			break;
		case 10:
		case 14:
		case 18:
		case 29:
		case 30:
		case 42:
		case 43:
		case 44:
		case 67:
		case 68:
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1:
				CurrentShuffle = Constants.Shuffle.ShuffleFolder;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 2:
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //1 Track
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				}
				break;
			// This group has no repeat code 2, so that value leaves CurrentRepeat and the icon as
			// they were.
			case 3: //Folder
				CurrentRepeat = Constants.Repeat.RepeatFolder;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
				}
				break;
			}
			break;
		case 28:
		case 60:
		case 64:
		case 66:
		case 71:
			switch (iValue) {
			case 0:
				CurrentShuffle = Constants.Shuffle.OFF;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.GONE);
				}
				break;
			case 1:
				CurrentShuffle = Constants.Shuffle.ShuffleFolder;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
				}
				break;
			case 2:
				CurrentShuffle = Constants.Shuffle.ON;
				if(!UILoading_status)
				{
					iv_Shuffle.setVisibility(View.VISIBLE);
					iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
				}
				break;
			}
			switch (iRate) {
			case 0:
				CurrentRepeat = Constants.Repeat.OFF;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.GONE);
				}
				break;
			case 1: //1 Track
				CurrentRepeat = Constants.Repeat.ONE;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
				}
				break;
			case 3: //Folder
				CurrentRepeat = Constants.Repeat.RepeatFolder;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
				}
				break;
			// Only this group maps repeat code 4, to ALL with the all-repeat icon.
			case 4: //All
				CurrentRepeat = Constants.Repeat.ALL;
				if(!UILoading_status)
				{
					iv_Repeat.setVisibility(View.VISIBLE);
					iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
				}
				break;
			}
			break;
		}
	}

	/*************************************************************************************************
	 *  change the current EQ in the UI
	 *************************************************************************************************/
	public void ChangeCurrentEQ(String CurrentPreEQ){
		// The EQ name is stored even during loading, so it is still available after loading ends.
		CurrentPreEq = CurrentPreEQ;
		if(!UILoading_status)
		{
			tv_ProEQ.setText(CurrentPreEQ);
		}
	}


	/*************************************************************************************************
	 *  EnableControlKeypad
	 *  We enable the control keypad of remote Source
	 *
	 *************************************************************************************************/
	public void EnableRemoteControlKeypad(){
		//Show the play/pause button
		iv_PlayPause.setVisibility(View.VISIBLE);
	}
	/*************************************************************************************************
	 *  DisableNormalControl
	 *  We don't allow the user control remote source.
	 *
	 *************************************************************************************************/
	public void DisableNormalControl(){

		// With no source known, only play/pause is hidden and the other controls keep their state.
		if (CurrentSource == null) {
			iv_PlayPause.setVisibility(View.GONE);
		} else
		switch (CurrentSource) {
		case SRC_AuxIn:
		case SRC_AuxIn_MM: // AUX-in(MultiMedia)
		case SRC_TunerAM: //Tuner AM mode
		case SRC_TunerFM: // Tuner FM mode
		case SRC_TunerHDAM: //Tuner AM mode
		case SRC_TunerHDFM:  // Tuner FM mode
		case SRC_TunerSW1:  // Tuner SW1 mode
		case SRC_TunerSW2:  // Tuner SW2 mode
		case SRC_StandBy: //Idle mode
		case SRC_WebLink:
		case SRC_APPSRC:
		case SRC_AVSrc:
		case SRC_ADS:
		case SRC_HDMI_Mirror: // HDMI Mirror
		case SRC_HDMI_MHL: // MHL
		case SRC_BT_Phone:
		case SRC_FrontUSB_iPodAppMode:
		case SRC_BackUSB1_iPodAppMode:
		case SRC_BackUSB2_iPodAppMode:
		case SRC_FrontUSB_BT_Pandora:
		case SRC_BackUSB1_BT_Pandora:
		case SRC_BackUSB2_BT_Pandora:
		case SRC_JBus_HDAM: //J-Bus
		case SRC_JBus_HDFM: //J-Bus
		case SRC_JBus_XM:  //J-Bus XM radio
		case SRC_JBus_SAT: //J-Bus Satellite
		case SRC_JBus_SIRIUS: //J-Bus Satellite
		case SRC_JBus_CDCHANGER: //J-Bus CD Changer
		case SRC_JBus_EXTIN: //J-Bus EXT-IN
		case SRC_PANDORA:
		case SRC_UNKNOWN:
		case SRC_IHEARTRADIO:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
			// For these sources volume stays visible and the other controls are hidden. INVISIBLE
			// keeps the space those views take in the layout, while GONE releases it.
			iv_Volume.setVisibility(View.VISIBLE);

			tv_Preset.setVisibility(View.GONE);
			tv_StereoMono.setVisibility(View.GONE);
			iv_Repeat.setVisibility(View.INVISIBLE);
			iv_Shuffle.setVisibility(View.GONE);
			iv_PlayPause.setVisibility(View.INVISIBLE);
			tv_song_label.setVisibility(View.INVISIBLE);
			tv_artist_label.setVisibility(View.INVISIBLE);
			tv_album_label.setVisibility(View.INVISIBLE);
			tv_song_other.setVisibility(View.INVISIBLE);
			tv_artist_other.setVisibility(View.INVISIBLE);
			tv_album_other.setVisibility(View.INVISIBLE);
			break;
		// Every other source only hides play/pause.
		default:
			iv_PlayPause.setVisibility(View.GONE);
			break;
		}


		RelativeLayout sourcemediaplayer = (RelativeLayout)findViewById(R.id.source_view_mediaplayer);
		RelativeLayout ll_mood = (RelativeLayout)findViewById(R.id.rl_mood);
		// If either panel is showing, both are hidden together.
		if(sourcemediaplayer.getVisibility() == View.VISIBLE ||
				ll_mood.getVisibility() == View.VISIBLE){
			sourcemediaplayer.setVisibility(View.GONE);
			ll_mood.setVisibility(View.GONE);
		}
	}
}
