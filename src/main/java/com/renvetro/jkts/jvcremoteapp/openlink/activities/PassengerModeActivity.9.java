package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for passenger mode. order() turns the reported sources into a fixed display order and
 * fills the static idList alongside, so each position in the result has a matching source id.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Source ids of the entries returned by order(), in the same order.
     */
    public static List<Integer> idList = new ArrayList<>();

    /**
     * Whether a front USB port exists; selects the suffixes of the back USB source names.
     */
    private boolean front_exist;
    /**
     * Returns the entries of list that match a known source, in this method's order rather than
     * the input's order. list must not be null. An empty list gives an empty result and an empty
     * idList. An input entry that matches nothing below is dropped, and a candidate listed twice
     * in the input is still added once.
     */
    private List<Map<String, Object>> order(List<Map<String, Object>> list){

        List<Map<String, Object>> l = new ArrayList<>();
        // idList and l must grow in step so their indices line up. idList is static, so each call
        // replaces the ids seen by every other reader.
        idList.clear();
        String o, i2;
        // Back USB candidates below append o or i2 to their names. An input name must carry the
        // same suffix to match. For example, with a front port a back USB2 name ends in " Rear",
        // and without one it ends in "2".
        if(front_exist){
            o = "F";
            i2 = " Rear";
        }else{
            o = "1";
            i2 = "2";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerFM));
        map.put("image", R.drawable.ic_source_radio);
        // contains() uses HashMap.equals. An input entry matches only if it has exactly the keys
        // "name" and "image", an equal name string and an equal Integer image id. An entry with
        // any extra key never matches.
        if(list.contains(map)) {
            l.add(map);
            idList.add(12);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerAM));
        map.put("image", R.drawable.ic_source_radio);
        if(list.contains(map)){
            l.add(map);
            idList.add(11);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerHDFM));
        map.put("image", R.drawable.ic_source_hd);
        if(list.contains(map)){
            l.add(map);
            idList.add(14);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerHDAM));
        map.put("image", R.drawable.ic_source_hd);
        if(list.contains(map)){
            l.add(map);
            idList.add(13);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerDAB));
        map.put("image", R.drawable.ic_source_dab);
        if(list.contains(map)){
            l.add(map);
            idList.add(15);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_SXM));
        map.put("image", R.drawable.ic_source_sxm);
        if(list.contains(map)){
            l.add(map);
            idList.add(55);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerSW1));
        map.put("image", R.drawable.ic_source_radio);
        if(list.contains(map)){
            l.add(map);
            idList.add(9);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerSW2));
        map.put("image", R.drawable.ic_source_radio);
        if(list.contains(map)){
            l.add(map);
            idList.add(10);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_STANDBY));
        map.put("image", R.drawable.ic_source_standby);
        if(list.contains(map)){
            l.add(map);
            idList.add(84);
        }
        // 01 and 02 are octal literals equal to 1 and 2. Versions 1 and 2 get these groups, and
        // versions 3 and 4 get the blocks gated further down. Any other value skips every gated
        // group.
        if(Status.Remo_Version == 01 || Status.Remo_Version == 02){
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDAUDIO));
            map.put("image", R.drawable.ic_source_disc);
            // CD data is offered only when CD audio was not added, so at most one disc entry
            // appears here.
            boolean flag = false;
            if(list.contains(map)){
                l.add(map);
                idList.add(35);
                flag = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDDATA));
            map.put("image", R.drawable.ic_source_disc);
            if(!flag && list.contains(map)) {
                l.add(map);
                idList.add(36);
            }
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_FrontUSB_BT_A2DP));
        map.put("image", R.drawable.ic_source_bt);
        // At most one Bluetooth entry is added, with priority front, then back USB2, then back
        // USB1.
        boolean flag = false;
        if(list.contains(map)){
            l.add(map);
            idList.add(31);
            flag = true;
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_BackUSB2_BT_A2DP));
        map.put("image", R.drawable.ic_source_bt);
        if(!flag && list.contains(map)) {
            l.add(map);
            idList.add(33);
            flag = true;
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_BackUSB1_BT_A2DP));
        map.put("image", R.drawable.ic_source_bt);
        if(!flag && list.contains(map)) {
            l.add(map);
            idList.add(29);
        }
        // These flags are declared outside the gated blocks because later groups read them. b1 and
        // b2 carry into the Android section, and f carries into the version 3/4 front USB section.
        boolean f =false;
        boolean b1 = false;
        boolean b2 = false;
        if(Status.Remo_Version == 02 || Status.Remo_Version == 01){
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage));
            map.put("image", R.drawable.ic_source_usb);
            if(list.contains(map)) {
                l.add(map);
                idList.add(17);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_SPECIAL));
            map.put("image", R.drawable.ic_source_usb);
            if(!f && list.contains(map)) {
                l.add(map);
                idList.add(52);
                f = true;
            }
            map = new HashMap<>();
            // Mass storage takes priority over the special mode on each port. A hit sets the
            // port's flag and hides the other entry.
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_MassStorage)+o);
            map.put("image", R.drawable.ic_source_usb);
            if(list.contains(map)) {
                l.add(map);
                idList.add(21);
                b1 = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_SPECIAL)+o);
            map.put("image", R.drawable.ic_source_usb);
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(53);
                b1 = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_MassStorage)+i2);
            map.put("image", R.drawable.ic_source_usb);
            if(list.contains(map)) {
                l.add(map);
                idList.add(21);
                b2 = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_SPECIAL)+i2);
            map.put("image", R.drawable.ic_source_usb);
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(54);
                b2 = true;
            }
        }

        // Front and back iPod entries each form a group of their own. A group adds only its first
        // present member, so the order of the checks decides which one shows.
        if(Status.Remo_Version == 02 || Status.Remo_Version == 01){
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit));
            map.put("image", R.drawable.ic_source_ipod);
            // f is reset here so that a front USB storage entry does not hide the front iPod
            // entries.
            f = false;
            if(list.contains(map)) {
                l.add(map);
                idList.add(18);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f && list.contains(map)) {
                l.add(map);
                idList.add(19);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodAppMode));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f && list.contains(map)) {
                l.add(map);
                idList.add(20);
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            // back iPod sources share one flag, separate from the mass storage flags checked below
            boolean backIpod = false;
            if(list.contains(map)) {
                l.add(map);
                idList.add(22);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodMode)+o);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod &&list.contains(map)) {
                l.add(map);
                idList.add(23);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodAppMode)+o);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(24);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(26);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodMode)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(27);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodAppMode)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(28);
            }
        }
        if(Status.Remo_Version == 01 || Status.Remo_Version == 02){
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getImageResId());
            // The Android entries share b1 with back USB1 mass storage and special. Once any of
            // those was added, every later entry checked against b1 is skipped. The first present
            // entry in this order wins.
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x41);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3B);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3A);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x40);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName()+o);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3C);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if(!b1  && list.contains(map)) {
                l.add(map);
                idList.add(0x42);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName()+o);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3D);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x43);
            }
            // b2 is still set if back USB2 mass storage or special was added above, and in that
            // case no back USB2 Android entry is shown.
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x3E);
                b2 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x44);
                b2 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x3F);
                b2 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x45);
            }
        }
        // The map is built before the version check. For a version outside 1–4 it holds only
        // "image", so it matches only an input entry with no "name" key.
        map= new HashMap<>();
        if(Status.Remo_Version == 01 || Status.Remo_Version == 02){
            map.put("name", getResources().getString(R.string.SRC_AuxIn));
        }else if(Status.Remo_Version == 03 || Status.Remo_Version == 04){
            map.put("name", getResources().getString(R.string.SRC_AuxIn_MM));
        }
        map.put("image", R.drawable.ic_source_aux);
        if(list.contains(map)) {
            l.add(map);
            idList.add(47);
        }
        // Disc sources for versions 3 and 4 form one group. Only the first present entry in this
        // order is added.
        if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDAUDIO_MM));
            map.put("image", R.drawable.ic_source_disc);
            boolean f3 = false;
            if(list.contains(map)){
                l.add(map);
                idList.add(81);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVD));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(74);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDDATA_MUSIC));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(70);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDDATA_VIDEO));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(71);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVDDATA_MUSIC));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(72);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVDDATA_VIDEO));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(73);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVD_VR));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(75);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_VCD));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(76);
            }
        }
            // In versions 3 and 4 the version 1/2 blocks were skipped, so f is still false from
            // its declaration here. Music takes priority over video.
            if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
                map= new HashMap<>();
                map.put("name",  getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music));
                map.put("image", R.drawable.ic_source_usb);
                if(!f&&list.contains(map)) {
                    l.add(map);
                    idList.add(77);
                    f = true;
                }
                map= new HashMap<>();
                map.put("name",  getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video));
                map.put("image", R.drawable.ic_source_usb);
                if(!f&&list.contains(map)) {
                    l.add(map);
                    idList.add(78);
                }
            }
        if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
            map= new HashMap<>();
            // f is reset so that a front USB storage hit does not hide the front iPod entries.
            f = false;
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(79);
                f = true;
            }
            map= new HashMap<>();
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(80);
            }
        }
        // f is reset again so that the Android pair is judged on its own. Browsing takes priority
        // over audio only.
        if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
            map= new HashMap<>();
            f = false;
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM));
            map.put("image", R.drawable.ic_source_android);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(83);
                f = true;
            }
            map= new HashMap<>();
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM));
            map.put("image", R.drawable.ic_source_android);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(82);
            }
        }
        // The remaining sources are not gated by version or by any flag. Each one is added
        // whenever it is present.
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_ADS));
        map.put("image", R.drawable.sr_unknown);
        if(list.contains(map)){
            l.add(map);
            idList.add(87);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_AVSrc));
        map.put("image", R.drawable.ic_source_avoff);
        if(list.contains(map)){
            l.add(map);
            idList.add(89);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_APPSRC));
        map.put("image", R.drawable.ic_source_apps);
        if(list.contains(map)) {
            l.add(map);
            idList.add(88);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_HDMI_MIRROR));
        map.put("image", R.drawable.ic_source_mirroring);
        if(list.contains(map)) {
            l.add(map);
            idList.add(85);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_HDMI_MHL));
        map.put("image", R.drawable.ic_source_hdmi);
        if(list.contains(map)) {
            l.add(map);
            idList.add(86);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_WebLink));
        map.put("image", R.drawable.ic_source_hdmi);
        if(list.contains(map)) {
            l.add(map);
            idList.add(90);
        }
        return l;
    }
}
