package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds one source id for each entry of the list last returned by order(), at the same index.
     * It is static, so all instances share it, and each call to order() overwrites it.
     */
    public static List<Integer> idList = new ArrayList<>();

    /**
     * Picks the suffixes appended to rear-port source names in order(): "F" and " Rear" when true,
     * "1" and "2" when false.
     */
    private boolean front_exist;

    /**
     * order sources
     * @param sourceLst order resource
     * @return List of order sources
     */
    private List<Map<String, Object>> order(List<Map<String, Object>> sourceLst) {
        List<Map<String, Object>> returnmap = new ArrayList<Map<String, Object>>();
        // Cleared first so that idList stays index-aligned with returnmap. Without this, ids from
        // an earlier call would shift every index.
        idList.clear();
        String usb_string1;
        String usb_string2;
        // The suffix becomes part of the name that must match. For example, the rear USB1
        // mass-storage name is the base string plus "F" when front_exist is true, and the base
        // string plus "1" when it is false. Input names built with the other suffix will not
        // match.
        if(front_exist){
            usb_string1 = "F";
            usb_string2 = " Rear";
        }else{
            usb_string1 ="1";
            usb_string2 = "2";
        }
        Map<String, Object> rec;
        // Shared flag for groups that list only their first available source. Each group resets it
        // before use, so a group never inherits a result from an earlier group.
        boolean get_item = false;
        // Per USB port: set once a source of that port has been listed
        boolean get_front_item = false;
        boolean get_back1_item = false;
        boolean get_back2_item = false;


        // Each block builds a template map and adds it, with its id, only when an equal map is in
        // sourceLst. Both lists are always appended together to keep them aligned.
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerFM));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(12);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerAM));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(11);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerHDFM));
        rec.put("image", R.drawable.ic_source_hd);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(14);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerHDAM));
        rec.put("image", R.drawable.ic_source_hd);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(13);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerDAB));
        rec.put("image", R.drawable.ic_source_dab);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(15);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_SXM));
        rec.put("image", R.drawable.ic_source_sxm);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(55);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerSW1));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(9);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_TunerSW2));
        rec.put("image", R.drawable.ic_source_radio);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(10);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_STANDBY));
        rec.put("image", R.drawable.ic_source_standby);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(84);
        }
        // Disc group for versions 1 and 2: CD audio takes precedence, and CD data is listed only
        // when CD audio is absent.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            get_item = false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDAUDIO));
            rec.put("image", R.drawable.ic_source_disc);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(35);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDDATA));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(36);
            }
        }
        // Reset because the disc group may have left the flag true. That would otherwise suppress
        // every Bluetooth entry.
        get_item =false;
        // Bluetooth group: at most one entry, with priority front, then rear USB2, then rear USB1.
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_FrontUSB_BT_A2DP));
        rec.put("image", R.drawable.ic_source_bt);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(31);
            get_item = true;
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_BackUSB2_BT_A2DP));
        rec.put("image", R.drawable.ic_source_bt);
        if(get_item == false && sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(33);
            get_item = true;
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_BackUSB1_BT_A2DP));
        rec.put("image", R.drawable.ic_source_bt);
        if(get_item == false && sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(29);
        }
        // Mass-storage group: for each port, the plain mass-storage entry takes precedence over
        // the special entry. The port flags set here carry over to the Android group below.
        if (Status.Remo_Version == 2 || Status.Remo_Version == 1) {
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage));
            rec.put("image", R.drawable.ic_source_usb);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(17);
                get_front_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_SPECIAL));
            rec.put("image", R.drawable.ic_source_usb);
            if (get_front_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(52);
                get_front_item =true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_MassStorage)+ usb_string1);
            rec.put("image", R.drawable.ic_source_usb);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(21);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_SPECIAL)+ usb_string1);
            rec.put("image", R.drawable.ic_source_usb);
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(53);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_MassStorage)+usb_string2);
            rec.put("image", R.drawable.ic_source_usb);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(21);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_SPECIAL)+usb_string2);
            rec.put("image", R.drawable.ic_source_usb);
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(54);
                get_back2_item = true;
            }
        }
        // iPod sources: the front port lists at most one of head-unit, mode or app mode, in that
        // priority.
        if (Status.Remo_Version == 2 || Status.Remo_Version == 1) {
            get_item =false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit));
            rec.put("image", R.drawable.ic_source_ipod);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(18);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(19);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodAppMode));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(20);
            }
            // Reset before the rear iPod entries. These six share one flag, so at most one rear
            // iPod entry is listed across both rear ports.
            get_item = false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(22);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodMode)+usb_string1);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(23);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodAppMode)+usb_string1);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(24);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(26);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodMode)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(27);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodAppMode)+usb_string2);
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(28);
                get_item = true;
            }
        }
        // Android entries test the port flags left by the mass-storage group. An Android entry is
        // listed only while its flag is still clear, and each flag admits at most one entry.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(65);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(59);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(58);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName());
            rec.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(64);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() + usb_string1);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(60);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(66);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() + usb_string1);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(61);
                get_back1_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getImageResId());
            if (get_back1_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(67);
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(62);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(68);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(63);
                get_back2_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + usb_string2);
            rec.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getImageResId());
            if (get_back2_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(69);
            }
        }
        // The aux name depends on the version: the plain name for versions 1 and 2, and the MM
        // name for versions 3 and 4.
        rec = new HashMap<String, Object>();
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            rec.put("name", getResources().getString(R.string.SRC_AuxIn));
        }else if(Status.Remo_Version == 3 || Status.Remo_Version == 4){
            rec.put("name", getResources().getString(R.string.SRC_AuxIn_MM));
        }
        rec.put("image", R.drawable.ic_source_aux);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(47);
        }
        // Disc group for versions 3 and 4: only the first present source is listed, in this order:
        // CD audio, DVD, CD data music, CD data video, DVD data music, DVD data video, DVD-VR,
        // VCD.
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            get_item =false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDAUDIO_MM));
            rec.put("image", R.drawable.ic_source_disc);
            if (sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(81);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVD));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(74);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDDATA_MUSIC));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(70);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_CDDATA_VIDEO));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(71);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVDDATA_MUSIC));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(72);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVDDATA_VIDEO));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(73);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_DVD_VR));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(75);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_VCD));
            rec.put("image", R.drawable.ic_source_disc);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(76);
            }
        }
        // Front USB for versions 3 and 4 reuses get_front_item. Only one of music or video is
        // listed, with music first.
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music));
            rec.put("image", R.drawable.ic_source_usb);
            if (get_front_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(77);
                get_front_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video));
            rec.put("image", R.drawable.ic_source_usb);
            if (get_front_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(78);
            }
        }
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            // Front iPod for versions 3 and 4: music takes precedence over video.
            get_item = false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(79);
                get_item = true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video));
            rec.put("image", R.drawable.ic_source_ipod);
            if (get_item == false && sourceLst.contains(rec)) {
                returnmap.add(rec);
                idList.add(80);
            }
        }
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            // Front Android for versions 3 and 4: browsing takes precedence over audio-only.
            get_item=false;
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM));
            rec.put("image", R.drawable.ic_source_android);
            if(get_item==false && sourceLst.contains(rec)){
                returnmap.add(rec);
                idList.add(83);
                get_item =true;
            }
            rec = new HashMap<String, Object>();
            rec.put("name", getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM));
            rec.put("image", R.drawable.ic_source_android);
            if(get_item==false  && sourceLst.contains(rec)){
                returnmap.add(rec);
                idList.add(82);
            }
        }
        // The remaining sources are not grouped. Each one is listed whenever present, in this
        // order: ADS, AV, apps, HDMI mirror, HDMI/MHL, WebLink.
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_ADS));
        rec.put("image", R.drawable.sr_unknown);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(87);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_AVSrc));
        rec.put("image", R.drawable.ic_source_avoff);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(89);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_APPSRC));
        rec.put("image", R.drawable.ic_source_apps);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(88);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_HDMI_MIRROR));
        rec.put("image", R.drawable.ic_source_mirroring);
        if(sourceLst.contains(rec)){
            returnmap.add(rec);
            idList.add(85);
        }

        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_HDMI_MHL));
        rec.put("image", R.drawable.ic_source_hdmi);
        if (sourceLst.contains(rec)) {
            returnmap.add(rec);
            idList.add(86);
        }
        rec = new HashMap<String, Object>();
        rec.put("name", getResources().getString(R.string.SRC_WebLink));
        rec.put("image", R.drawable.ic_source_hdmi);
        if (sourceLst.contains(rec)) {
            returnmap.add(rec);
            idList.add(90);
        }
        // Index i of this list matches idList.get(i) until the next call to order().
        return returnmap;
    }

}
