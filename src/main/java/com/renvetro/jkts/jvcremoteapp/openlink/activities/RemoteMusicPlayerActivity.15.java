package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Activity that turns a chosen source title into a two-byte source command and broadcasts it. It
 * also receives view clicks.
 */
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reused on every call. changeSource writes only indices 0 and 1, so the array must exist and
     * hold at least two bytes before a source is chosen.
     */
    byte[] msg_ar_byte;
    /**
     * When true, the suffixes on rear USB titles change, which changes which titles the rear USB
     * branches accept.
     */
    private boolean front_exist = false;

    // Maps a chosen source title to the source command bytes for the remote, then sends them.
    private void changeSource(String src) {
        // These suffixes are appended to most rear USB titles before comparing. By default "X"
        // must arrive as "X2"; with front_exist set it must arrive as "X Rear". A few rear entries
        // use F_usb instead, which gives "X1" or "XF".
        String F_usb = "1";
        String R_usb = "2";

        if (front_exist) {
            F_usb = "F";
            R_usb = " Rear";
        }

        // Status.Remo_Version is read on every call. A version other than 1 to 4 matches no
        // branch, but the bytes are still broadcast.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
            // Titles are compared with exact, case-sensitive equals against localized resources,
            // so src must be the displayed title in the current locale. The first matching branch
            // wins.
            if (src.equals(getResources().getString(R.string.SRC_CDAUDIO))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x21;
            } else if (src.equals(getResources().getString(R.string.SRC_CDDATA))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x22;
            } else if (src.equals(getResources().getString(R.string.SRC_AuxIn)) ||
                       src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
                msg_ar_byte[0] = 0x02;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerAM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x01;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerFM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x02;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerHDAM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x03;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerHDFM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x04;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerDAB))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x05;
            } else if (src.equals(getResources().getString(R.string.SRC_SXM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x06;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerSW1))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x07;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerSW2))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x08;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerFMLO))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x09;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage))
                    || src.equals(getResources().getString(R.string.SRC_FrontUSB_SPECIAL))) {
                // Byte 0 names the source family (front USB here, 0x03 for every tuner) and byte 1
                // picks the mode within that family.
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x10;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x11;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodAppMode))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x13;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodMode))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x14;
            } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName())
                    || src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName())) {
                // These titles come from Constants.SRC_TYPE rather than string resources. The
                // plain and Y2015 variants send the same bytes.
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x18;
            } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName())
                    || src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName())) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x19;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_MassStorage) + R_usb)
                    || src.equals(getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x10;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x11;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + F_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x12;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x13;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + F_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x14;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x18;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x19;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_MassStorage) + R_usb)
                    || src.equals(getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + R_usb)) {
                // Rear USB 2 sends the same codes as rear USB 1, so only the title text tells the
                // two ports apart here.
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x10;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x11;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodMode) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x12;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x13;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_BT_A2DP))) {
                msg_ar_byte[0] = 0x06;
                msg_ar_byte[1] = 0x14;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x18;
            } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + R_usb)
                    || src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + R_usb)) {
                msg_ar_byte[0] = 0x05;
                msg_ar_byte[1] = 0x19;
            } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                msg_ar_byte[0] = 0x07;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_BT_Phone))) {
                msg_ar_byte[0] = 0x06;
                msg_ar_byte[1] = 0x16;
            } else if (src.equals(getResources().getString(R.string.SRC_STANDBY))) {
                msg_ar_byte[0] = 0x0d;
                msg_ar_byte[1] = 0x00;
            }
        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
            // Versions 3 and 4 have no plain CD, front USB or rear USB titles. Those titles leave
            // the bytes untouched here.
            if (src.equals(getResources().getString(R.string.SRC_AuxIn)) ||
                    src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
                msg_ar_byte[0] = 0x02;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerAM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x01;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerFM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x02;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerHDAM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x03;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerHDFM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x04;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerDAB))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x05;
            } else if (src.equals(getResources().getString(R.string.SRC_SXM))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x06;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerSW1))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x07;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerSW2))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x08;
            } else if (src.equals(getResources().getString(R.string.SRC_TunerFMLO))) {
                msg_ar_byte[0] = 0x03;
                msg_ar_byte[1] = 0x09;
            } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_BT_A2DP))) {
                msg_ar_byte[0] = 0x06;
                msg_ar_byte[1] = 0x14;
            } else if (src.equals(getResources().getString(R.string.SRC_BT_Phone))) {
                msg_ar_byte[0] = 0x06;
                msg_ar_byte[1] = 0x16;
            } else if (src.equals(getResources().getString(R.string.SRC_STANDBY))) {
                msg_ar_byte[0] = 0x0d;
                msg_ar_byte[1] = 0x00;
            }

            // This is a separate if chain, not an else branch of the one above, so it is always
            // evaluated. If a title matched both chains, these bytes would overwrite the first
            // ones.
            if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x20;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x21;
            } else if (src.equals(getResources().getString(R.string.SRC_CDAUDIO_MM))) {
                // Disc titles in versions 3 and 4 use byte 1 values from 0x31 upward, where
                // versions 1 and 2 use 0x21 and 0x22 for the same family.
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x31;
            } else if (src.equals(getResources().getString(R.string.SRC_CDDATA_MUSIC))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x32;
            } else if (src.equals(getResources().getString(R.string.SRC_CDDATA_VIDEO))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x33;
            } else if (src.equals(getResources().getString(R.string.SRC_DVDDATA_MUSIC))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x34;
            } else if (src.equals(getResources().getString(R.string.SRC_DVDDATA_VIDEO))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x35;
            } else if (src.equals(getResources().getString(R.string.SRC_DVD))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x36;
            } else if (src.equals(getResources().getString(R.string.SRC_DVD_VR))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x37;
            } else if (src.equals(getResources().getString(R.string.SRC_VCD))) {
                msg_ar_byte[0] = 0x01;
                msg_ar_byte[1] = 0x38;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x22;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x23;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x24;
            } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM))) {
                msg_ar_byte[0] = 0x04;
                msg_ar_byte[1] = 0x25;
            } else if (src.equals(getResources().getString(R.string.SRC_ADS))) {
                msg_ar_byte[0] = 0x0c;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_APPSRC))) {
                msg_ar_byte[0] = 0x0b;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                msg_ar_byte[0] = 0x07;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_AVSrc))) {
                msg_ar_byte[0] = 0x0a;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MHL))) {
                msg_ar_byte[0] = 0x0e;
                msg_ar_byte[1] = 0x00;
            } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MIRROR))) {
                msg_ar_byte[0] = 0x0e;
                msg_ar_byte[1] = 0x01;
            } else if (src.equals(getResources().getString(R.string.SRC_WebLink))) {
                msg_ar_byte[0] = 0x0f;
                msg_ar_byte[1] = 0x00;
            }
        }

        // Sent on every call. When no title matched, msg_ar_byte still holds the bytes from the
        // previous call, or its initial contents, and those are what go out.
        BroadcastMSG(5247233, msg_ar_byte, 100);
    }
}
