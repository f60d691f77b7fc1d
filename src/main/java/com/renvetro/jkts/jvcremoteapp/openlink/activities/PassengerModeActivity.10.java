package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Passenger-mode screen that shows track or tuner details for the current source. It reads the
 * shared state in Status and the static fields below.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView iv_PlayPause;
	private ImageView iv_PlayBtn;
	private TextView tv_soucename;
	private TextView tv_albumname;
	private TextView tv_artistname;
	private TextView tv_songname;
	private TextView tv_playtime_others;

	private TextView tv_station_sxm;
	private TextView tv_title_sxm;
	private TextView tv_artist_sxm;

	private LinearLayout ll_media_track_tuner;
	private LinearLayout ll_media_track_others;

	private SeekBar seekbar;
	/**
	 * Shared by every instance, since it is static. ChangeCurrentSourceUI switches on it, so it
	 * must never be null, or the switch throws a NullPointerException.
	 */
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

	private String str_title_sxm;
	private String str_artist_sxm;
	private TextView txt_frequency_info1;
	private TextView txt_station_info1;
	private String str_SongTitle;
	private String str_Artist;
	private String str_Albumn;
	private String str_FrequencyNum;
	private String str_Station;

	private enum Playing
	{
		PLAY,
		PAUSE,
		STOP,
		UNKNOWN
	}
	/**
	 * Static and starting at PAUSE. It decides the BT icons and the value broadcast after each
	 * source update.
	 */
	public static Playing playing_status = Playing.PAUSE;

	/**
	 * Collect the enabled sources that have a display entry
	 */
	private List<Map<String,Object>> checkAvailableSources(){
		// The loop is bounded by Status.TotalAvailableSourceList, not the array length, so
		// AvailableSourceList must hold at least that many entries. An entry is kept only if it is
		// enabled, has a source id above 0 and a non-null display entry. With no match, the list
		// is empty.
		List<Map<String,Object>> sourcelist = new ArrayList<Map<String,Object>>();
		Constants.SRC_TYPE src_type = null;
		for(int i=0; i<Status.TotalAvailableSourceList; i++){

			src_type = RemoteMusicPlayerActivity.AvailableSourceList[i].src_type;
			boolean flag = (RemoteMusicPlayerActivity.AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE) ? true : false;

			if(src_type != null && src_type.getSrcId() > 0){
				if(flag && (getSourceName(src_type) != null)){
					sourcelist.add(getSourceName(src_type));
				}
			}
		}
		// Published through Status so other screens read the same list that was returned here.
		Status.sourceList_passenger = sourcelist;
		return sourcelist;
	}

	/**
	 * clear information in the seekbar
	 */
	public void clearSeekbar() {
		// Max is dropped to 0 first, so both progress values stay within range.
		tv_playtime_others.setText("");
		seekbar.setMax(0);
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(0);
	}

	/**
	 *  Update the views for the current source
	 */
	public void ChangeCurrentSourceUI() {

		// Only a pass_src_info_hide of 0 fills the panels in most branches. The J-Bus, phone, AUX,
		// Android-audio, Pandora and iHeartRadio sources hide both panels regardless of it.
		switch (CurrentSource)
		{
		//--- CDAUDIO	----------
		case SRC_CDAUDIO:
		case SRC_CDDATA_MUSIC:
		case SRC_CDAUDIO_MM:
		case SRC_VCD:
		case SRC_DVD:
		{
			if(Status.pass_src_info_hide == 0){
				ll_media_track_others.setVisibility(View.VISIBLE);
				ll_media_track_tuner.setVisibility(View.GONE); // Disable Tuner Control

				tv_playtime_others.setVisibility(View.VISIBLE);

				tv_songname.setText(str_SongTitle);

				tv_albumname.setText(str_Albumn);

				tv_artistname.setText(str_Artist);
			}
		}
		break;

		//--- CDDATA    ---------------
			case SRC_CDDATA:
				if(Status.pass_src_info_hide == 0){
					ll_media_track_others.setVisibility(View.VISIBLE);
					ll_media_track_tuner.setVisibility(View.GONE); // Disable Tuner Control

					tv_playtime_others.setVisibility(View.VISIBLE);

				tv_songname.setText(str_SongTitle);

				tv_albumname.setText(str_Albumn);

				tv_artistname.setText(str_Artist);
			}
			break;

		//--- Tuner AM FM_NOT_SW ---------------

		case SRC_TunerAM: 
		case SRC_TunerHDAM: 
		case SRC_TunerFM: 
		case SRC_TunerHDFM: 
		case SRC_TunerFMLO:
		case SRC_TunerSW1: 
		case SRC_TunerSW2: 
		case SRC_TunerXM:
			if(Status.pass_src_info_hide == 0){

				ll_media_track_others.setVisibility(View.GONE);
				ll_media_track_tuner.setVisibility(View.VISIBLE);

				// The unit follows the band. FM and HD FM get MHz, so "98.1" shows as "98.1 MHz".
				// AM, HD AM and both SW bands get kHz.
				if((CurrentSource.getSourceName() == "FM") ||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM))
				{
					DisableSXMtoFM();
					txt_frequency_info1.setText(str_FrequencyNum+" MHz");
					txt_station_info1.setText(str_Station);
				}
				else if ((CurrentSource.getSourceName() == "AM")||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) ||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1 ) ||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 ))
				{
					DisableSXMtoFM();
					txt_frequency_info1.setText(str_FrequencyNum+" kHz");
					txt_station_info1.setText(str_Station);
				}
				else if( CurrentSource.getSourceName() == "SXM")
				{
					EnableSXM();
					tv_station_sxm.setText(str_Station);
					tv_title_sxm.setText(str_title_sxm);
					tv_artist_sxm.setText(str_artist_sxm);
				}
			}
			break;

		//--- J-Bus   ---------------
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
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		//--- BT Music    --------------
		case SRC_BT:
		case SRC_FrontUSB_BT_A2DP: 
		case SRC_BackUSB1_BT_A2DP: 
		case SRC_BackUSB2_BT_A2DP:     
			// With ext_bt_chg at 0, both panels are hidden but the track texts are still filled.
			// Otherwise the media panel and both play buttons are shown.
			if(Status.ext_bt_chg == 0
			&& Status.pass_src_info_hide == 0)
			{
				ll_media_track_others.setVisibility(View.GONE);
				ll_media_track_tuner.setVisibility(View.GONE);
				try
				{
					// trim() makes a whitespace-only title count as blank, so it shows "No Name".
					if(str_SongTitle.trim().equals("")){
						tv_songname.setText("No Name");
					}else{
						tv_songname.setText(str_SongTitle);
					}

					if(str_Albumn.trim().equals("")){
						tv_albumname.setText("No Name");
					}else{
						tv_albumname.setText(str_Albumn);
					}

					if(str_Artist.trim().equals("")){
						tv_artistname.setText("No Name");
					}else{
						tv_artistname.setText(str_Artist);
					}
				}
				catch(Exception e)
				{
					if(str_SongTitle.equals("")){
						tv_songname.setText("No Name");
					}else{
						tv_songname.setText(str_SongTitle);
					}

					if(str_Artist.equals("")){
						tv_artistname.setText("No Name");
					}else{
						tv_artistname.setText(str_Artist);
					}

					if(str_Albumn.equals("")){
						tv_albumname.setText("No Name");
					}else{
						tv_albumname.setText(str_Albumn);
					}
				}
			}
			else if(Status.pass_src_info_hide == 0)
			{
				ll_media_track_tuner.setVisibility(View.GONE);
				ll_media_track_others.setVisibility(View.VISIBLE); // Enable   Control
				iv_PlayPause.setVisibility(View.VISIBLE);
				iv_PlayBtn.setVisibility(View.VISIBLE);
				tv_playtime_others.setVisibility(View.VISIBLE); // Enable SeekBar

				if(str_SongTitle.equals(""))
				{
					tv_songname.setText("No Name");
				}
				else
				{
					tv_songname.setText(str_SongTitle);
				}

				if(str_Artist.equals(""))
				{
					tv_artistname.setText("No Name");
				}
				else
				{
					tv_artistname.setText(str_Artist);
				}

				if(str_Albumn.equals(""))
				{
					tv_albumname.setText("No Name");
				}
				else
				{
					tv_albumname.setText(str_Albumn);
				}
			}

			// Icons are set even when info is hidden. STOP matches no branch, so it leaves the
			// previous icons in place.
			if(playing_status == Playing.PLAY)
			{
				iv_PlayPause.setImageResource(R.drawable.st_play);
				iv_PlayBtn.setImageResource(R.drawable.st_play);
			}
			else if(playing_status == Playing.PAUSE)
			{
				iv_PlayPause.setImageResource(R.drawable.st_pause);
				iv_PlayBtn.setImageResource(R.drawable.st_pause);
			}
			else if(playing_status == Playing.UNKNOWN)
			{
				iv_PlayPause.setImageResource(R.drawable.st_playpause);
				iv_PlayBtn.setImageResource(R.drawable.st_playpause);
			}
			break;

		//--- BT Phone    ---------------
		case SRC_BT_Phone: 
			DisableNormalControl();
			DisableSeekBar();
			DisableEQControl();
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		//--- AUX_IN   ---------------
		case SRC_AuxIn:
		case SRC_AuxIn_MM: 

			// The AUX label depends on Remo_Version. Versions 1 and 2 show "AUX", 3 and 4 show
			// "AV-IN". Any other version leaves the label as it was.
			if(CurrentSource.getSourceName() == "AUX" || 
					CurrentSource.getSourceName() == "AV-IN")
			{
				if(Status.Remo_Version == 1||
						Status.Remo_Version == 2)
				{
					tv_soucename.setText("AUX");
				}
				else if(Status.Remo_Version == 3||
						Status.Remo_Version == 4)
				{
					tv_soucename.setText("AV-IN");
				}
			}
			else
			{
				tv_soucename.setText(CurrentSource.getSourceName());
			}
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		//--- Unknown / Android audio only / Pandora / iHeartRadio  ----------
		case SRC_UNKNOWN: 
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY:

		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:

		case SRC_BackUSB1_BT_Pandora:
		case SRC_FrontUSB_BT_Pandora:
		case SRC_BackUSB2_BT_Pandora:
		case SRC_PANDORA:
		case SRC_IHEARTRADIO:
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
		case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
		case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
		case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:

			iv_PlayPause.setVisibility(View.VISIBLE);
			iv_PlayBtn.setVisibility(View.VISIBLE);
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

			case SRC_FrontUSB_iPodAppMode:
			case SRC_BackUSB1_iPodAppMode:
			case SRC_BackUSB2_iPodAppMode:
			{
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);
			}
			break;

			//--- USB-MS   SD   iPodMode   Android browsing   SXM ---------------
			case SRC_FrontUSB_MassStorage:
			case SRC_FrontUSB_MassStorage_Music:
			case SRC_FrontUSB_MassStorage_Video:
			case SRC_BackUSB1_MassStorage:
			case SRC_BackUSB2_MassStorage:

			case SRC_BackUSB1_SPECIAL:
			case SRC_BackUSB2_SPECIAL:
			case SRC_FrontUSB_SPECIAL:

			case SRC_SD:

			case SRC_FrontUSB_iPodMode:
			case SRC_BackUSB1_iPodHeadUnit:
			case SRC_BackUSB1_iPodMode:
			case SRC_BackUSB2_iPodHeadUnit:
			case SRC_BackUSB2_iPodMode:

			case SRC_FrontUSB_ANDROID_BROWSING:
			case SRC_BackUSB1_ANDROID_BROWSING:
			case SRC_BackUSB2_ANDROID_BROWSING:

			case SRC_SXM:

				if(Status.pass_src_info_hide == 0){
					ll_media_track_others.setVisibility(View.VISIBLE);

					tv_playtime_others.setVisibility(View.VISIBLE);

					// SXM keeps the media panel but hides the play button and play time. INVISIBLE
					// keeps their layout space, where GONE would not.
					if(CurrentSource == Constants.SRC_TYPE.SRC_SXM){
						iv_PlayBtn.setVisibility(View.INVISIBLE);
						tv_playtime_others.setVisibility(View.INVISIBLE);
					}
					ll_media_track_tuner.setVisibility(View.GONE);

					if(str_SongTitle.trim().equals("")){
						tv_songname.setText("No Name");
					}else{
						tv_songname.setText(str_SongTitle);
					}

					if(str_Albumn.trim().equals("")){
						tv_albumname.setText("No Name");
					}else{
						tv_albumname.setText(str_Albumn);
					}

					if(str_Artist.trim().equals("")){
						tv_artistname.setText("No Name");
					}else{
						tv_artistname.setText(str_Artist);
					}
				}
				break;

		// Sources not listed leave every view unchanged before the broadcast below.
		default:
			break;
		}

		// Runs for every source, including the default branch. Only PLAY broadcasts 1; PAUSE, STOP
		// and UNKNOWN all broadcast 0.
		if(playing_status == Playing.PLAY)
		{
			BroadcastPlayPause(1);
		}
		else
		{
			BroadcastPlayPause(0);
		}
	}

	/**
	 * EnableTuner Control
	 */
	private void EnableTunerControl() {
		ll_media_track_tuner.setVisibility(View.VISIBLE);
	}

	/**
	 * The second condition is the exact opposite of the first, so exactly one branch always runs.
	 */
	private void EnableNormalControl() {
		if(this.CurrentSource.getSourceName().equals("BT-")){
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
		}else if(!this.CurrentSource.getSourceName().equals("BT-")){
			ll_media_track_others.setVisibility(View.VISIBLE);
			ll_media_track_tuner.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Swaps the tuner panel from the SXM texts to frequency and station. INVISIBLE keeps the
	 * hidden views' space so the layout does not shift.
	 */
	private void DisableSXMtoFM() {
		tv_station_sxm.setVisibility(View.INVISIBLE);
		tv_title_sxm.setVisibility(View.INVISIBLE);
		tv_artist_sxm.setVisibility(View.INVISIBLE);
		txt_frequency_info1.setVisibility(View.VISIBLE);
		txt_station_info1.setVisibility(View.VISIBLE);
	}
	/**
	 * The reverse of DisableSXMtoFM. It also hides the play button and play time, which
	 * DisableSXMtoFM does not restore.
	 */
	private void EnableSXM() {
		txt_frequency_info1.setVisibility(View.INVISIBLE);
		txt_station_info1.setVisibility(View.INVISIBLE);
		
		iv_PlayBtn.setVisibility(View.INVISIBLE);
		tv_playtime_others.setVisibility(View.INVISIBLE);
		
		tv_station_sxm.setVisibility(View.VISIBLE);
		tv_title_sxm.setVisibility(View.VISIBLE);
		tv_artist_sxm.setVisibility(View.VISIBLE);
	}

	/**
	 * Both branches show the media panel when pass_src_info_hide is 0. Only a "Standby" source
	 * also hides the play button, and that happens even when info is hidden.
	 */
	private void SwitchViewFrom_Tuner_To_Others() {
		if(this.CurrentSource.getSourceName().equals("BT-")
				||this.CurrentSource.getSourceName().equals("BT Audio"))
		{
			if(Status.pass_src_info_hide == 0){
				ll_media_track_others.setVisibility(View.VISIBLE);
				ll_media_track_tuner.setVisibility(View.GONE);
			}
		}
		else if(!this.CurrentSource.getSourceName().equals("BT-")
				&&!this.CurrentSource.getSourceName().equals("BT Audio"))
		{
			if(this.CurrentSource.getSourceName().equals("Standby"))
			{
				iv_PlayBtn.setVisibility(View.INVISIBLE);
			}
			if(Status.pass_src_info_hide == 0){
				ll_media_track_others.setVisibility(View.VISIBLE);
				ll_media_track_tuner.setVisibility(View.GONE);
			}
		}
	}
}
