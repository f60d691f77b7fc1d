package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import java.util.HashMap;
import java.util.Map;

public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {
    Context _context;

    private TextView txt_frequency_info1;
    private TextView txt_station_info1;
    private LinearLayout ll_media_track_tuner;
    private LinearLayout ll_media_track_others;
    private String str_FrequencyNum;
    private String str_Station;
    /**
     * Static, so it is shared by every instance of this activity. It reads SRC_CDAUDIO until
     * CheckSourceSelection records a change.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    private boolean front_exist;

    /**
     * Updates the tuner labels and layout when the source changes, then stores the new source. If
     * the source is unchanged it returns before anything is written. _context must be set before
     * this runs, because the preference write dereferences it. sourceId is not read here.
     */
    private void CheckSourceSelection(final int sourceId, final Constants.SRC_TYPE currentSrc, final Constants.SRC_TYPE preSrc) {
        Constants.SRC_TYPE curSrc = Constants.SRC_TYPE.SRC_UNKNOWN;

        curSrc = currentSrc;

        if (curSrc == preSrc) {
            return;
        }

        // The tuner range is inclusive by srcId, from SRC_TunerFMLO to SRC_TunerXM. Adding a
        // source whose id falls between them makes it count as a tuner here and in the matching
        // checks below.
        if (curSrc.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && curSrc.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
            // FM-family to AM/SW switches the unit to kHz. For example, str_FrequencyNum "1440" is
            // shown as "1440kHz". The string is used as it is, so a null value shows as "nullkHz".
            if ((preSrc == Constants.SRC_TYPE.SRC_TunerFM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerHDFM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerFMLO)
                    && (curSrc == Constants.SRC_TYPE.SRC_TunerAM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerHDAM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerSW1
                        || curSrc == Constants.SRC_TYPE.SRC_TunerSW2)) {
                // The layouts switch only while pass_src_info_hide is 0. The frequency and station
                // text are still written when the info is hidden, so they are current once it is
                // shown again.
                if (Status.pass_src_info_hide == 0) {
                    ll_media_track_others.setVisibility(View.GONE);
                    ll_media_track_tuner.setVisibility(View.VISIBLE);
                }
                DisableSXMtoFM();
                txt_frequency_info1.setText(str_FrequencyNum + "kHz");
                txt_station_info1.setText(str_Station);
            }
            // AM/SW to FM-family is the reverse case and appends "MHz", for example "98.1" becomes
            // "98.1MHz".
            if ((preSrc == Constants.SRC_TYPE.SRC_TunerAM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerHDAM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerSW1
                    || preSrc == Constants.SRC_TYPE.SRC_TunerSW2)
                    && (curSrc == Constants.SRC_TYPE.SRC_TunerFM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerHDFM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerFMLO)) {
                if (Status.pass_src_info_hide == 0) {
                    ll_media_track_others.setVisibility(View.GONE);
                    ll_media_track_tuner.setVisibility(View.VISIBLE);
                }
                DisableSXMtoFM();
                txt_frequency_info1.setText(str_FrequencyNum + "MHz");
                txt_station_info1.setText(str_Station);
            }

            // The then-branch is intentionally empty. When the previous source was already a
            // tuner, only the band-change blocks above may update the labels, so a same-band move
            // such as FM to HDFM leaves the text unchanged.
            if (preSrc.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && preSrc.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
            } else {
                // Only AM, HDAM, FM and HDFM are handled when entering the tuner range from
                // another source. FMLO, SW, DAB and XM fall through, and the labels stay as they
                // were.
                switch (curSrc) {
                    case SRC_TunerAM:
                    case SRC_TunerHDAM:
                        if (Status.pass_src_info_hide == 0) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.VISIBLE);
                        }
                        DisableSXMtoFM();
                        txt_frequency_info1.setText(str_FrequencyNum + "kHz");
                        txt_station_info1.setText(str_Station);
                        break;
                    case SRC_TunerFM:
                    case SRC_TunerHDFM:
                        if (Status.pass_src_info_hide == 0) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.VISIBLE);
                        }
                        DisableSXMtoFM();
                        txt_frequency_info1.setText(str_FrequencyNum + "MHz");
                        txt_station_info1.setText(str_Station);
                        break;
                }
            }
        } else {
            // Leaving the tuner range hands the view back to the non-tuner layout. A change
            // between two non-tuner sources only updates and stores CurrentSource.
            if (preSrc.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && preSrc.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId())
                SwitchViewFrom_Tuner_To_Others();
        }

        // The stored value is the srcId, not the ordinal. commit() writes synchronously on the
        // calling thread and blocks until the preference file is written.
        CurrentSource = curSrc;
        SharedPreferences.Editor editor = _context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
        editor.putInt("CurrentSource", CurrentSource.getSrcId());
        editor.commit();
    }

    /**
     * Cases are keyed on ordinal(), not getSrcId(), unlike CheckSourceSelection, so reordering or
     * inserting SRC_TYPE constants silently changes which name and icon each source gets. Returns
     * a map with "name" (String) and "image" (Integer drawable id), or null for any ordinal not
     * listed.
     */
    private Map<String, Object> getSourceName(Constants.SRC_TYPE srcType) {
        String sourceName = "";
        int imageId = 0;
        String front, rear;
        // These suffixes are appended to several back-USB and enum-provided names below. For
        // example, with front_exist set, the SRC_BackUSB1_MassStorage string gets " Rear"
        // appended.
        if (front_exist) {
            front = " Rear";
            rear = "F";
        } else {
            front = "2";
            rear = "1";
        }
        Map<String, Object> map = new HashMap<>();
        // cases are SRC_TYPE ordinals
        switch (srcType.ordinal()) {
            case 28:
                sourceName = getResources().getString(R.string.SRC_CDAUDIO);
                imageId = R.drawable.ic_source_disc;
                break;
            case 29:
                sourceName = getResources().getString(R.string.SRC_CDDATA);
                imageId = R.drawable.ic_source_disc;
                break;
            case 60:
                sourceName = getResources().getString(R.string.SRC_CDDATA_MUSIC);
                imageId = R.drawable.ic_source_disc;
                break;
            case 61:
                sourceName = getResources().getString(R.string.SRC_CDDATA_VIDEO);
                imageId = R.drawable.ic_source_disc;
                break;
            case 71:
                sourceName = getResources().getString(R.string.SRC_CDAUDIO_MM);
                imageId = R.drawable.ic_source_disc;
                break;
            case 66:
                sourceName = getResources().getString(R.string.SRC_VCD);
                imageId = R.drawable.ic_source_disc;
                break;
            case 64:
                sourceName = getResources().getString(R.string.SRC_DVD);
                imageId = R.drawable.ic_source_disc;
                break;
            case 65:
                sourceName = getResources().getString(R.string.SRC_DVD_VR);
                imageId = R.drawable.ic_source_disc;
                break;
            case 62:
                sourceName = getResources().getString(R.string.SRC_DVDDATA_MUSIC);
                imageId = R.drawable.ic_source_disc;
                break;
            case 63:
                sourceName = getResources().getString(R.string.SRC_DVDDATA_VIDEO);
                imageId = R.drawable.ic_source_disc;
                break;
            case 39:
            case 40:
                // A Remo_Version other than 1 to 4 leaves sourceName as "" but still sets the aux
                // icon, so the map is non-null with an empty name.
                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                    sourceName = getResources().getString(R.string.SRC_AuxIn);
                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                    sourceName = getResources().getString(R.string.SRC_AuxIn_MM);
                }
                imageId = R.drawable.ic_source_aux;
                break;
            case 10:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_MassStorage);
                imageId = R.drawable.ic_source_usb;
                break;
            case 67:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music);
                imageId = R.drawable.ic_source_usb;
                break;
            case 68:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video);
                imageId = R.drawable.ic_source_usb;
                break;
            case 11:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 12:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodMode);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 69:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 70:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 13:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodAppMode);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 42:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_SPECIAL);
                imageId = R.drawable.ic_source_usb;
                break;
            case 14:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_MassStorage) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 17:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 15:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 16:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_iPodMode) + rear;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 43:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 18:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_MassStorage) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 21:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 19:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 20:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_iPodMode) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 44:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            // Name and icon for these ordinals come from the enum constant itself, with no suffix
            // added.
            case 48:
            case 49:
            case 54:
            case 55:
            case 72:
            case 73:
                sourceName = srcType.getSourceName();
                imageId = srcType.getImageResId();
                break;
            // Same as above, but with the front suffix appended.
            case 50:
            case 51:
            case 52:
            case 53:
            case 56:
            case 57:
            case 58:
            case 59:
                sourceName = srcType.getSourceName() + front;
                imageId = srcType.getImageResId();
                break;
            case 22:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_BT_A2DP) + rear;
                imageId = R.drawable.ic_source_bt;
                break;
            case 26:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_BT_A2DP);
                imageId = R.drawable.ic_source_bt;
                break;
            case 24:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_BT_A2DP);
                imageId = R.drawable.ic_source_bt;
                break;
            case 1:
                sourceName = getResources().getString(R.string.SRC_TunerFMLO);
                imageId = R.drawable.ic_source_radio;
                break;
            case 2:
                sourceName = getResources().getString(R.string.SRC_TunerSW1);
                imageId = R.drawable.ic_source_radio;
                break;
            case 3:
                sourceName = getResources().getString(R.string.SRC_TunerSW2);
                imageId = R.drawable.ic_source_radio;
                break;
            case 4:
                sourceName = getResources().getString(R.string.SRC_TunerAM);
                imageId = R.drawable.ic_source_radio;
                break;
            case 6:
                sourceName = getResources().getString(R.string.SRC_TunerHDAM);
                imageId = R.drawable.ic_source_hd;
                break;
            case 5:
                sourceName = getResources().getString(R.string.SRC_TunerFM);
                imageId = R.drawable.ic_source_radio;
                break;
            case 7:
                sourceName = getResources().getString(R.string.SRC_TunerHDFM);
                imageId = R.drawable.ic_source_hd;
                break;
            case 8:
                sourceName = getResources().getString(R.string.SRC_TunerDAB);
                imageId = R.drawable.ic_source_dab;
                break;
            case 9:
                sourceName = getResources().getString(R.string.SRC_TunerXM);
                imageId = R.drawable.ic_source_sxm;
                break;
            case 45:
                sourceName = getResources().getString(R.string.SRC_SXM);
                imageId = R.drawable.ic_source_sxm;
                break;
            case 47:
                sourceName = getResources().getString(R.string.SRC_IHEARTRADIO);
                imageId = R.drawable.ic_source_usb;
                break;
            case 46:
                sourceName = getResources().getString(R.string.SRC_PANDORA);
                imageId = R.drawable.sr_unknown;
                break;
            case 77:
                sourceName = getResources().getString(R.string.SRC_ADS);
                imageId = R.drawable.sr_unknown;
                break;
            case 41:
                sourceName = getResources().getString(R.string.SRC_BT_Phone);
                imageId = R.drawable.ic_source_bt;
                break;
            // Returns a map with an empty name and image 0 rather than null, so callers can tell
            // this source apart from an unlisted one.
            case 31:
                sourceName = "";
                imageId = 0;
                break;
            case 78:
                sourceName = getResources().getString(R.string.SRC_APPSRC);
                imageId = R.drawable.sr_unknown;
                break;
            case 79:
                sourceName = getResources().getString(R.string.SRC_AVSrc);
                imageId = R.drawable.ic_source_avoff;
                break;
            case 75:
                sourceName = getResources().getString(R.string.SRC_HDMI_MIRROR);
                imageId = R.drawable.ic_source_mirroring;
                break;
            case 76:
                sourceName = getResources().getString(R.string.SRC_HDMI_MHL);
                imageId = R.drawable.ic_source_hdmi;
                break;
            case 74:
                sourceName = getResources().getString(R.string.SRC_STANDBY);
                imageId = R.drawable.ic_source_standby;
                break;
            case 80:
                sourceName = getResources().getString(R.string.SRC_WebLink);
                imageId = R.drawable.ic_source_hdmi;
                break;
            // Unlisted ordinals return null instead of the map, so callers must null-check before
            // reading "name" or "image".
            default:
                return null;
        }
        map.put("name", sourceName);
        map.put("image", imageId);
        return map;
    }
}
