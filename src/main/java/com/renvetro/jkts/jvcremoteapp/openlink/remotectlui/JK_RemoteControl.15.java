package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.view.View;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JK_RemoteControl extends Activity implements View.OnClickListener {
	/**
	 * Chooses which pair of suffixes order() appends to rear USB names.
	 */
	private boolean front_exist;
	/**
	 * Holds one id per entry of the list last returned by order(), at the same index, so
	 * idList.get(i) belongs to output_list.get(i). It is static, so every instance shares it and
	 * each call to order() replaces its contents.
	 */
	public static List<Integer> idList = new ArrayList<Integer>();

	// Builds the ordered list of source entries offered on the remote control screen and
	// records the id of each entry kept in idList.
	private List<Map<String, Object>> order(List<Map<String, Object>> source_list){
		// The result follows the fixed sequence of checks below, not the order of source_list. An
		// empty source_list gives an empty result and an empty idList. A null one throws at the
		// first contains() call, after idList has already been cleared.
		List<Map<String, Object>> output_list = new ArrayList<Map<String, Object>>();
		String rear1_str, rear2_str;
		idList.clear();
		// Suffixes appended to the rear USB source names
		if(this.front_exist){
			rear1_str="F";
			rear2_str=" Rear";
		}else{
			rear1_str="1";
			rear2_str="2";
		}

		Map<String, Object> item = new HashMap<String, Object>();

		item.put("name", getResources().getString(R.string.SRC_TunerFM));
		item.put("image", R.drawable.ic_source_radio);
		// contains() compares whole maps, so a source entry matches only if it holds exactly the
		// keys "name" and "image", with an equal String and an equal boxed Integer. An entry with
		// any extra key never matches. Each entry is checked once, so duplicates in source_list
		// add it only once.
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(12);
		}

		// A new map is needed for every candidate because output_list keeps a reference to the one
		// it added. Refilling the same map would change the entry already returned.
		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerAM));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(11);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerHDFM));
		item.put("image", R.drawable.ic_source_hd);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(14);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerHDAM));
		item.put("image", R.drawable.ic_source_hd);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(13);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerDAB));
		item.put("image", R.drawable.ic_source_dab);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(15);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_SXM));
		item.put("image", R.drawable.ic_source_sxm);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(55);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerSW1));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(9);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_TunerSW2));
		item.put("image", R.drawable.ic_source_radio);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(10);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_STANDBY));
		item.put("image", R.drawable.ic_source_standby);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(84);
		}

		// Within each group guarded by an *_exist flag, only the first match in check order is
		// shown. If both CD audio and CD data are offered, only CD audio (35) is added.
		boolean disc_exist = false;
		// Blocks tied to Remo_Version 1 or 2 and to 3 or 4 never both run in one call. Entries
		// outside these blocks, such as tuners, standby, Bluetooth and the trailing sources, are
		// checked for every version.
		if(JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2){
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDAUDIO));
			item.put("image", R.drawable.ic_source_disc);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(35);
				disc_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDDATA));
			item.put("image", R.drawable.ic_source_disc);
			if(!disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(36);
			}
		}

		// Bluetooth priority is front, then back USB2, then back USB1. At most one Bluetooth entry
		// appears.
		boolean bt_exist = false;
		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_FrontUSB_BT_A2DP));
		item.put("image", R.drawable.ic_source_bt);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(31);
			bt_exist = true;
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_BackUSB2_BT_A2DP));
		item.put("image", R.drawable.ic_source_bt);
		if(!bt_exist && source_list.contains(item)){
			output_list.add(item);
			idList.add(33);
			bt_exist = true;
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_BackUSB1_BT_A2DP));
		item.put("image", R.drawable.ic_source_bt);
		if(!bt_exist && source_list.contains(item)){
			output_list.add(item);
			idList.add(29);
			bt_exist = true;
		}

		// USB
		boolean front_usb_exist = false;
		boolean rear1_usb_exist = false;
		boolean rear2_usb_exist = false;
		if(JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2){
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage));
			item.put("image", R.drawable.ic_source_usb);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(17);
				front_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_SPECIAL));
			item.put("image", R.drawable.ic_source_usb);
			if(!front_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(52);
				front_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_MassStorage) + rear1_str);
			item.put("image", R.drawable.ic_source_usb);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(21);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + rear1_str);
			item.put("image", R.drawable.ic_source_usb);
			if(!rear1_usb_exist &&source_list.contains(item)){
				output_list.add(item);
				idList.add(53);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_MassStorage) + rear2_str);
			item.put("image", R.drawable.ic_source_usb);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(21);
				rear2_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + rear2_str);
			item.put("image", R.drawable.ic_source_usb);
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(54);
				rear2_usb_exist = true;
			}

		}

		if(JK_Status.Remo_Version == 2 || JK_Status.Remo_Version == 1){
			boolean ipod_exist = false;
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit));
			item.put("image", R.drawable.ic_source_ipod);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(18);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode));
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(19);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodAppMode));
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(20);
				ipod_exist = true;
			}
			// The flag is reset here, so the rear iPod chain picks its own single entry whether or
			// not a front iPod entry was added.
			ipod_exist = false;
			item = new HashMap<String, Object>();
			// This rear-1 name takes rear2_str while the next two take rear1_str, so source names
			// must match those exact suffixes.
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(22);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodMode) + rear1_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(23);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + rear1_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(24);
				ipod_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(26);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodMode) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(27);
				ipod_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + rear2_str);
			item.put("image", R.drawable.ic_source_ipod);
			if(!ipod_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(28);
				ipod_exist = true;
			}

		}


		// Android
		if(JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2){
			item = new HashMap<String, Object>();
			// The name and image come from the Constants enum rather than R resources. A match
			// needs the same values that the source list was built from.
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(65);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(59);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(58);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName());
			item.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(64);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() +rear1_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(60);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(66);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() +rear1_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(61);
				rear1_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getImageResId());
			if(!rear1_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(67);
				rear1_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(62);
				rear2_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(68);
				rear2_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(63);
				rear2_usb_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + rear2_str);
			item.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getImageResId());
			if(!rear2_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(69);
				rear2_usb_exist = true;
			}
		}


		item = new HashMap<String, Object>();
		// For any version other than 1 to 4, no name is put. The item then matches only a source
		// entry that holds the aux image alone.
		if(JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2){
			item.put("name", getResources().getString(R.string.SRC_AuxIn));
		}else if(JK_Status.Remo_Version == 3 || JK_Status.Remo_Version == 4){
			item.put("name", getResources().getString(R.string.SRC_AuxIn_MM));
		}
		item.put("image", R.drawable.ic_source_aux);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(47);
		}

		boolean audio_disc_exist = false;
		// At most one disc entry is shown. The priority is CD audio, DVD, CD data music, CD data
		// video, DVD data music, DVD data video, DVD-VR, then VCD.
		if(JK_Status.Remo_Version == 4 || JK_Status.Remo_Version == 3){
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDAUDIO_MM));
			item.put("image", R.drawable.ic_source_disc);
			if(source_list.contains(item)){
				output_list.add(item);
				idList.add(81);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVD));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(74);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDDATA_MUSIC));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(70);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_CDDATA_VIDEO));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(71);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVDDATA_MUSIC));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(72);
				audio_disc_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVDDATA_VIDEO));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(73);
				audio_disc_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_DVD_VR));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(75);
				audio_disc_exist = true;
			}
			// VCD is last in the chain, so nothing reads the flag after it and it is not set.
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_VCD));
			item.put("image", R.drawable.ic_source_disc);
			if(!audio_disc_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(76);
			}
		}

		if(JK_Status.Remo_Version == 4 || JK_Status.Remo_Version == 3){

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music));
			item.put("image", R.drawable.ic_source_usb);

			// Music is preferred over video for the front USB. The flag could only be set earlier
			// by the version 1/2 block, which does not run for these versions.
			if(!front_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(77);
				front_usb_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video));
			item.put("image", R.drawable.ic_source_usb);
			if(!front_usb_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(78);
				front_usb_exist = true;
			}
		}

		if(JK_Status.Remo_Version == 4 || JK_Status.Remo_Version == 3){
			boolean music_mode_exist = false;
			// Only one of the iPod music and video entries is added, with music first.
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music));
			item.put("image", R.drawable.ic_source_ipod);
			if(!music_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(79);
				music_mode_exist = true;
			}

			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video));
			item.put("image", R.drawable.ic_source_ipod);
			if(!music_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(80);
				music_mode_exist = true;
			}
		}

		// Android
		if(JK_Status.Remo_Version == 4 || JK_Status.Remo_Version == 3){
			// Only one Android entry is added, with browsing preferred over audio only.
			boolean android_mode_exist = false;
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM));
			item.put("image", R.drawable.ic_source_android);
			if(!android_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(83);
				android_mode_exist = true;
			}
			item = new HashMap<String, Object>();
			item.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM));
			item.put("image", R.drawable.ic_source_android);
			if(!android_mode_exist && source_list.contains(item)){
				output_list.add(item);
				idList.add(82);
				android_mode_exist = true;
			}

		}


		// These trailing sources have no exclusion flags, so every one present in source_list is
		// appended in this order.
		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_ADS));
		item.put("image", R.drawable.sr_unknown);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(87);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_AVSrc));
		item.put("image", R.drawable.ic_source_avoff);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(89);
		}
		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_APPSRC));
		item.put("image", R.drawable.ic_source_apps);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(88);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_HDMI_MIRROR));
		item.put("image", R.drawable.ic_source_mirroring);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(85);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_HDMI_MHL));
		item.put("image", R.drawable.ic_source_hdmi);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(86);
		}

		item = new HashMap<String, Object>();
		item.put("name", getResources().getString(R.string.SRC_WebLink));
		// This uses the same image as the HDMI/MHL entry, so an offered entry must carry that
		// image to match.
		item.put("image", R.drawable.ic_source_hdmi);
		if(source_list.contains(item)){
			output_list.add(item);
			idList.add(90);
		}

		return output_list;
	}
}
