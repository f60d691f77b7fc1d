package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.view.View;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity turns the head unit's reported sources into display entries made of a label and an
 * icon.
 */
public class JK_RemoteControl extends Activity implements View.OnClickListener
{
    /* Source list related */
    private boolean front_exist;		// true:front exist, false:no front

    //AvailableSourceList Class [All available source]
    private int TotalAvailableSourceList = 0;
    /**
     * This is a static array with a fixed capacity of 50, shared by every instance of this
     * activity. Only the first TotalAvailableSourceList slots are read.
     */
    public static AvailableSourceListClass AvailableSourceList[] = new AvailableSourceListClass[50];

    /*

     *  Name: getSourceName

     *  Args: type <SRC_TYPE>  Source type

     *  Return: source name and image resource id, or null for unsupported types

     */
    private Map<String, Object> getSourceName(Constants.SRC_TYPE type) {
        // The name stays empty if no case assigns it. An AuxIn source under a Remo_Version other
        // than 1 to 4 still yields an entry, with an empty name and the aux icon.
        String strName = "";

        String source_front = "F";
        String source_rear = " Rear";
        // HDMI is the fallback icon. SRC_HDMI_MHL and SRC_WebLink never set imageResId, so they
        // always show it.
        int imageResId = R.drawable.ic_source_hdmi;
        // Without a front unit the suffixes change from "F" and " Rear" to "1" and "2", with no
        // leading space. For example, SRC_BackUSB1_MassStorage is labelled with its resource
        // string plus " Rear" when front_exist is true, and with the same string plus "2" when it
        // is false.
        if(!front_exist){
            source_front = "1";
            source_rear = "2";
        }

        Map<String, Object> sourceItemMap = null;

        switch (type) {
            case SRC_FrontUSB_MassStorage:
                strName = getResources().getString(R.string.SRC_FrontUSB_MassStorage);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_MassStorage_Music:
                strName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_MassStorage_Video:
                strName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB1_MassStorage:
                strName = getResources().getString(R.string.SRC_BackUSB1_MassStorage)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB2_MassStorage:
                strName = getResources().getString(R.string.SRC_BackUSB2_MassStorage)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_SPECIAL:
                strName = getResources().getString(R.string.SRC_FrontUSB_SPECIAL);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB1_SPECIAL:
                strName = getResources().getString(R.string.SRC_BackUSB1_SPECIAL)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_BackUSB2_SPECIAL:
                strName = getResources().getString(R.string.SRC_BackUSB2_SPECIAL)+source_rear;
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_FrontUSB_iPodAppMode:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodAppMode);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodHeadUnit:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodMode_Music:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodMode_Video:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_iPodMode:
                strName = getResources().getString(R.string.SRC_FrontUSB_iPodMode);
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB1_iPodAppMode:
                strName = getResources().getString(R.string.SRC_BackUSB1_iPodAppMode)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB1_iPodHeadUnit:
                strName = getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB1_iPodMode:
                strName = getResources().getString(R.string.SRC_BackUSB1_iPodMode)+source_front;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB2_iPodAppMode:
                strName = getResources().getString(R.string.SRC_BackUSB2_iPodAppMode)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB2_iPodHeadUnit:
                strName = getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_BackUSB2_iPodMode:
                strName = getResources().getString(R.string.SRC_BackUSB2_iPodMode)+source_rear;
                imageResId = R.drawable.ic_source_ipod;
                break;
            case SRC_FrontUSB_ANDROID_BROWSING:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                // The Android types take their label and icon from the enum constant itself rather
                // than from string resources. Only the back USB variants add a suffix.
                strName = type.getSourceName();
                imageResId = type.getImageResId();
                break;
            case SRC_BackUSB1_ANDROID_BROWSING:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                strName = type.getSourceName()+source_rear;
                imageResId = type.getImageResId();
                break;
            case SRC_BackUSB2_ANDROID_BROWSING:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                strName = type.getSourceName()+source_rear;
                imageResId = type.getImageResId();
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                strName = type.getSourceName();
                imageResId = type.getImageResId();
                break;
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                strName = type.getSourceName();
                imageResId = type.getImageResId();
                break;
            case SRC_CDAUDIO:
                strName = getResources().getString(R.string.SRC_CDAUDIO);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_CDDATA:
                strName = getResources().getString(R.string.SRC_CDDATA);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_CDAUDIO_MM:
                strName = getResources().getString(R.string.SRC_CDAUDIO_MM);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_CDDATA_MUSIC:
                strName = getResources().getString(R.string.SRC_CDDATA_MUSIC);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_VCD:
                strName = getResources().getString(R.string.SRC_VCD);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVD:
                strName = getResources().getString(R.string.SRC_DVD);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_TunerAM:
                strName = getResources().getString(R.string.SRC_TunerAM);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerHDAM: // HDRadio_AM
                strName = getResources().getString(R.string.SRC_TunerHDAM);
                imageResId = R.drawable.ic_source_hd;
                break;
            case SRC_TunerFM:
                strName = getResources().getString(R.string.SRC_TunerFM);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerHDFM: // HDRadio_FM
                strName = getResources().getString(R.string.SRC_TunerHDFM);
                imageResId = R.drawable.ic_source_hd;
                break;
            case SRC_AuxIn:
            case SRC_AuxIn_MM:
                // Versions 1 and 2 use the SRC_AuxIn label and versions 3 and 4 use SRC_AuxIn_MM.
                // This holds whether the type is SRC_AuxIn or SRC_AuxIn_MM.
                if (JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2) {
                    strName = getResources().getString(R.string.SRC_AuxIn);
                }
                else if (JK_Status.Remo_Version == 3 || JK_Status.Remo_Version == 4) {
                    strName = getResources().getString(R.string.SRC_AuxIn_MM);
                }
                imageResId = R.drawable.ic_source_aux;
                break;
            case SRC_TunerDAB:
                strName = getResources().getString(R.string.SRC_TunerDAB);
                imageResId = R.drawable.ic_source_dab;
                break;
            case SRC_TunerXM:
                strName = getResources().getString(R.string.SRC_TunerXM);
                imageResId = R.drawable.ic_source_sxm;
                break;
            case SRC_TunerSW1:
                strName = getResources().getString(R.string.SRC_TunerSW1);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerSW2:
                strName = getResources().getString(R.string.SRC_TunerSW2);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_TunerFMLO:
                strName = getResources().getString(R.string.SRC_TunerFMLO);
                imageResId = R.drawable.ic_source_radio;
                break;
            case SRC_FrontUSB_BT_A2DP:
                strName = getResources().getString(R.string.SRC_FrontUSB_BT_A2DP);
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_FrontUSB_BT_Pandora:
                // Returning null keeps this type out of the list built by checkAvailableSources,
                // even when the unit reports it as enabled.
                return null;
            case SRC_BackUSB1_BT_A2DP:
                strName = getResources().getString(R.string.SRC_BackUSB1_BT_A2DP)+source_front;
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_BackUSB1_BT_Pandora:
                return null;
            case SRC_BackUSB2_BT_A2DP:
                strName = getResources().getString(R.string.SRC_BackUSB2_BT_A2DP);
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_BackUSB2_BT_Pandora:
                return null;
            case SRC_JBus_HDAM:
                return null;
            case SRC_JBus_HDFM:
                return null;
            case SRC_JBus_XM:
                return null;
            case SRC_JBus_SAT:
                return null;
            case SRC_JBus_SIRIUS:
                return null;
            case SRC_JBus_CDCHANGER:
                return null;
            case SRC_JBus_EXTIN:
                return null;
            case SRC_BT_Phone:
                strName = getResources().getString(R.string.SRC_BT_Phone);
                imageResId = R.drawable.ic_source_bt;
                break;
            case SRC_SXM:
                strName = getResources().getString(R.string.SRC_SXM);
                imageResId = R.drawable.ic_source_sxm;
                break;
            case SRC_PANDORA:
                strName = getResources().getString(R.string.SRC_PANDORA);
                imageResId = R.drawable.ic_source_pandora;
                break;
            case SRC_IHEARTRADIO:
                strName = getResources().getString(R.string.SRC_IHEARTRADIO);
                imageResId = R.drawable.ic_source_usb;
                break;
            case SRC_CDDATA_VIDEO:
                strName = getResources().getString(R.string.SRC_CDDATA_VIDEO);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVDDATA_MUSIC:
                strName = getResources().getString(R.string.SRC_DVDDATA_MUSIC);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVDDATA_VIDEO:
                strName = getResources().getString(R.string.SRC_DVDDATA_VIDEO);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_DVD_VR:
                strName = getResources().getString(R.string.SRC_DVD_VR);
                imageResId = R.drawable.ic_source_disc;
                break;
            case SRC_StandBy:
                strName = getResources().getString(R.string.SRC_STANDBY);
                imageResId = R.drawable.ic_source_standby;
                break;
            case SRC_APPSRC:
                strName = getResources().getString(R.string.SRC_APPSRC);
                imageResId = R.drawable.ic_source_apps;
                break;
            case SRC_ADS:
                strName = getResources().getString(R.string.SRC_ADS);
                imageResId = R.drawable.sr_unknown;
                break;
            case SRC_HDMI_MHL:
                strName = getResources().getString(R.string.SRC_HDMI_MHL);
                break;
            case SRC_HDMI_Mirror:
                strName = getResources().getString(R.string.SRC_HDMI_MIRROR);
                imageResId = R.drawable.ic_source_mirroring;
                break;
            case SRC_AVSrc:
                strName = getResources().getString(R.string.SRC_AVSrc);
                imageResId = R.drawable.ic_source_avoff;
                break;
            case SRC_WebLink:
                strName = getResources().getString(R.string.SRC_WebLink);
                break;
            // Any type not named in this switch returns null and is dropped from the available
            // list. A new SRC_TYPE constant stays hidden until it gets a case here.
            default:
                return null;
        }

        // Callers read the keys "name" (a String) and "image" (an Integer drawable id, autoboxed
        // from the int). Renaming a key breaks every consumer of this map.
        sourceItemMap = new HashMap<String, Object>();
        sourceItemMap.put("name", strName);
        sourceItemMap.put("image", imageResId);
        return sourceItemMap;
    }

    /*

     *  Name: checkAvailableSources

     *  Args: none

     *  Return: Available source list

     */
    private List<Map<String, Object>> checkAvailableSources() {
        Constants.SRC_TYPE Src;
        boolean attr;
        List<Map<String, Object>> availableSources = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < TotalAvailableSourceList; i++) {
            // Entries 0 to TotalAvailableSourceList-1 must be non-null and the count must not
            // exceed the array's 50 slots. Otherwise this loop throws a NullPointerException or an
            // ArrayIndexOutOfBoundsException.
            Src = AvailableSourceList[i].src_type;
            attr = (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE) ? true : false;
            // A source is listed only if its type is non-null, its id is above zero, its status is
            // ENABLE and getSourceName gives it a label. The null check comes first so getSrcId is
            // never called on null. getSourceName is called again below, so each kept entry is a
            // freshly built map.
            if (Src != null && Src.getSrcId() > 0 && attr && getSourceName(Src) != null) {
                availableSources.add(getSourceName(Src));
            }
        }

        // The same list object is both stored here and returned. Any later change made through
        // either reference is seen by the other.
        JK_Status.sourceList_passenger = availableSources;

        return availableSources;
    }
}
