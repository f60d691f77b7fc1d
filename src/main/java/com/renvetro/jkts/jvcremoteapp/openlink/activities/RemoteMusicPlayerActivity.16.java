package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds name and icon entries for the sources held in AvailableSourceList, for use in source
 * switching.
 */
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Count of leading entries in AvailableSourceList that checkAvailableSources reads. It must
     * not exceed the array length of 50.
     */
    private int TotalAvailableSourceList;
    /**
     * Chooses the unit suffixes used by getSourceName. It is false until set, so names then get
     * "1" and "2".
     */
    private boolean front_exist;
    /**
     * This array is static, so one table is shared by every instance of this activity. It has a
     * fixed 50 slots, and each slot stays null until filled.
     */
    public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];

    /*!
    ****************************************************************************
    * Get source name and icon for music player
    *
    *  Function Name :  getSourceName
    *
    *  Parameters    :  index
    * <ARG>
    *                : 	SRC_TYPE   index
    *                	source type to describe
    * </ARG>
    *  Return Value  :  Map<String, Object>
    *  Map<String, Object> : "name" and "image", or null for an unknown source
    *****************************************************************************
    */
    private Map<String, Object> getSourceName(Constants.SRC_TYPE index) {
        Map<String, Object> map = null;
        // Sources that set no icon of their own show the HDMI icon
        int src_icon = R.drawable.ic_source_hdmi;
        String source_name = null, first_unit, second_unit;
        // These suffixes are appended to back-USB names. With front_exist true, a back USB 1 mass
        // storage source reads as its string plus " Rear". With front_exist false it reads as its
        // string plus "2", with no space. first_unit is used only by the BackUSB1 iPod mode and
        // BackUSB1 A2DP cases.
        if (front_exist) {
            first_unit = "F";
            second_unit = " Rear";
        } else {
            first_unit = "1";
            second_unit = "2";
        }
        // Every listed case falls through to building the map. Only the default branch returns
        // null, so callers must treat null as a source not to list.
        switch (index) {
        case SRC_FrontUSB_MassStorage_Music:
            source_name = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_MassStorage_Video:
            source_name = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_MassStorage:
            source_name = getResources().getString(R.string.SRC_FrontUSB_MassStorage);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB1_MassStorage:
            source_name = getResources().getString(R.string.SRC_BackUSB1_MassStorage) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB2_MassStorage:
            source_name = getResources().getString(R.string.SRC_BackUSB2_MassStorage) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_SPECIAL:
            source_name = getResources().getString(R.string.SRC_FrontUSB_SPECIAL);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB1_SPECIAL:
            source_name = getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_BackUSB2_SPECIAL:
            source_name = getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + second_unit;
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_FrontUSB_iPodAppMode:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodAppMode);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB1_iPodAppMode:
            source_name = getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB2_iPodAppMode:
            source_name = getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodHeadUnit:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB1_iPodHeadUnit:
            source_name = getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB2_iPodHeadUnit:
            source_name = getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodMode_Music:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodMode_Video:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_iPodMode:
            source_name = getResources().getString(R.string.SRC_FrontUSB_iPodMode);
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB1_iPodMode:
            source_name = getResources().getString(R.string.SRC_BackUSB1_iPodMode) + first_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_BackUSB2_iPodMode:
            source_name = getResources().getString(R.string.SRC_BackUSB2_iPodMode) + second_unit;
            src_icon = R.drawable.ic_source_ipod;
            break;
        case SRC_FrontUSB_ANDROID_BROWSING:
        case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
        case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
            // The Android sources take both their name and their icon from the enum constant
            // itself, not from string resources.
            source_name = index.getSourceName();
            src_icon = index.getImageResId();
            break;
        case SRC_BackUSB1_ANDROID_BROWSING:
        case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
        case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
        case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
            source_name = index.getSourceName() + second_unit;
            src_icon = index.getImageResId();
            break;
        case SRC_BackUSB2_ANDROID_BROWSING:
        case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
        case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
        case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
            source_name = index.getSourceName() + second_unit;
            src_icon = index.getImageResId();
            break;
        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
            source_name = index.getSourceName();
            src_icon = index.getImageResId();
            break;
        case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
            source_name = index.getSourceName();
            src_icon = index.getImageResId();
            break;
        case SRC_CDAUDIO:
            source_name = getResources().getString(R.string.SRC_CDAUDIO);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_CDDATA:
            source_name = getResources().getString(R.string.SRC_CDDATA);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_CDAUDIO_MM:
            source_name = getResources().getString(R.string.SRC_CDAUDIO_MM);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_CDDATA_MUSIC:
            source_name = getResources().getString(R.string.SRC_CDDATA_MUSIC);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_VCD:
            source_name = getResources().getString(R.string.SRC_VCD);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVD:
            source_name = getResources().getString(R.string.SRC_DVD);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_TunerAM:
            source_name = getResources().getString(R.string.SRC_TunerAM);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerHDAM:
            source_name = getResources().getString(R.string.SRC_TunerHDAM);
            src_icon = R.drawable.ic_source_hd;
            break;
        case SRC_TunerFM:
            source_name = getResources().getString(R.string.SRC_TunerFM);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerHDFM:
            source_name = getResources().getString(R.string.SRC_TunerHDFM);
            src_icon = R.drawable.ic_source_hd;
            break;
        case SRC_AuxIn:
        case SRC_AuxIn_MM:
            // Both Aux cases pick their label from Status.Remo_Version. Versions 1 or 2 use
            // SRC_AuxIn, and 3 or 4 use SRC_AuxIn_MM. Any other value gives an empty name. A map
            // is still returned either way, so the source stays listed with a blank label.
            if ((Status.Remo_Version == 1) || (Status.Remo_Version == 2)) {
                source_name = getResources().getString(R.string.SRC_AuxIn);
            } else if ((Status.Remo_Version == 3) || (Status.Remo_Version == 4)) {
                source_name = getResources().getString(R.string.SRC_AuxIn_MM);
            } else {
                source_name = "";
            }
            src_icon = R.drawable.ic_source_aux;
            break;
        case SRC_TunerDAB:
            source_name = getResources().getString(R.string.SRC_TunerDAB);
            src_icon = R.drawable.ic_source_dab;
            break;
        case SRC_TunerXM:
            source_name = getResources().getString(R.string.SRC_TunerXM);
            src_icon = R.drawable.ic_source_sxm;
            break;
        case SRC_TunerSW1:
            source_name = getResources().getString(R.string.SRC_TunerSW1);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerSW2:
            source_name = getResources().getString(R.string.SRC_TunerSW2);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_TunerFMLO:
            source_name = getResources().getString(R.string.SRC_TunerFMLO);
            src_icon = R.drawable.ic_source_radio;
            break;
        case SRC_FrontUSB_BT_A2DP:
            source_name = getResources().getString(R.string.SRC_FrontUSB_BT_A2DP);
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_BackUSB1_BT_A2DP:
            source_name = getResources().getString(R.string.SRC_BackUSB1_BT_A2DP) + first_unit;
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_BackUSB2_BT_A2DP:
            source_name = getResources().getString(R.string.SRC_BackUSB2_BT_A2DP);
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_BT_Phone:
            source_name = getResources().getString(R.string.SRC_BT_Phone);
            src_icon = R.drawable.ic_source_bt;
            break;
        case SRC_SXM:
            source_name = getResources().getString(R.string.SRC_SXM);
            src_icon = R.drawable.ic_source_sxm;
            break;
        case SRC_PANDORA:
            source_name = getResources().getString(R.string.SRC_PANDORA);
            src_icon = R.drawable.ic_source_pandora;
            break;
        case SRC_IHEARTRADIO:
            source_name = getResources().getString(R.string.SRC_IHEARTRADIO);
            src_icon = R.drawable.ic_source_usb;
            break;
        case SRC_CDDATA_VIDEO:
            source_name = getResources().getString(R.string.SRC_CDDATA_VIDEO);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVDDATA_MUSIC:
            source_name = getResources().getString(R.string.SRC_DVDDATA_MUSIC);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVDDATA_VIDEO:
            source_name = getResources().getString(R.string.SRC_DVDDATA_VIDEO);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_DVD_VR:
            source_name = getResources().getString(R.string.SRC_DVD_VR);
            src_icon = R.drawable.ic_source_disc;
            break;
        case SRC_StandBy:
            source_name = getResources().getString(R.string.SRC_STANDBY);
            src_icon = R.drawable.ic_source_standby;
            break;
        case SRC_APPSRC:
            source_name = getResources().getString(R.string.SRC_APPSRC);
            src_icon = R.drawable.ic_source_apps;
            break;
        case SRC_ADS:
            source_name = getResources().getString(R.string.SRC_ADS);
            src_icon = R.drawable.sr_unknown;
            break;
        case SRC_AVSrc:
            source_name = getResources().getString(R.string.SRC_AVSrc);
            src_icon = R.drawable.ic_source_avoff;
            break;
        case SRC_HDMI_MHL:
            source_name = getResources().getString(R.string.SRC_HDMI_MHL);
            break;
        case SRC_HDMI_Mirror:
            source_name = getResources().getString(R.string.SRC_HDMI_MIRROR);
            src_icon = R.drawable.ic_source_mirroring;
            break;
        case SRC_WebLink:
            source_name = getResources().getString(R.string.SRC_WebLink);
            break;
        default:
            return null;
        }
        // "image" holds a drawable resource id, stored as a boxed Integer. Readers must cast it
        // back to Integer, not String.
        map = new HashMap<String, Object>();
        map.put("name", source_name);
        map.put("image", src_icon);
        return map;
    }

    /*!
    ****************************************************************************
    * Check and get available source list for source switching
    *
    *  Function Name :  checkAvailableSources
    *
    *  Parameters    :  null
    *
    *  Return Value  :  List<Map<String, Object>>
    *  List<Map<String, Object>> : it consist source_name and source_icon
    *****************************************************************************
    */
    private List<Map<String, Object>> checkAvailableSources() {
        List<Map<String, Object>> available_sources_list = new ArrayList<Map<String, Object>>();
        // Reads entries 0 to TotalAvailableSourceList - 1. A null slot in that range, or a count
        // above 50, throws at runtime instead of being skipped.
        for (int index = 0; index < TotalAvailableSourceList; index++) {
            Constants.SRC_TYPE src_type = AvailableSourceList[index].src_type;
            boolean srcStatus = (AvailableSourceList[index].src_status == Constants.SRC_STATUS.ENABLE ? true : false);
            // An entry is listed only when its type is set, its id is positive, its status is
            // ENABLE, and getSourceName knows the type. The list keeps the array's order, and
            // duplicate types are not removed.
            if (src_type != null && src_type.getSrcId() > 0 && srcStatus) {
                // getSourceName runs twice for each listed source and builds two maps. The first
                // map only serves as the null check, and the second one is added.
                if (getSourceName(src_type) != null) {
                    available_sources_list.add(getSourceName(src_type));
                }
            }
        }
        // The same list object is both stored and returned, so changes a caller makes to the
        // returned list are also seen through Status.sourceList_passenger. Each call replaces the
        // earlier list, and stores an empty list when no entry qualifies.
        Status.sourceList_passenger = available_sources_list;
        return available_sources_list;
    }
}
