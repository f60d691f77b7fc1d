package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.view.View;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

public class JK_RemoteControl extends Activity implements View.OnClickListener {
    /**
     * Reused on every call and never cleared. A name that matches no branch leaves both bytes as
     * they were, so the broadcast repeats the last pair sent (0x00, 0x00 before any match).
     */
    byte[] msg_ar_byte = new byte[2];

    /**
     * Picks the suffixes that rear-USB source names must carry to match, see changeSource.
     */
    private boolean front_exist;

    /**
     * Sends the source-select message for a source display name: the name picks a category byte
     * and a type byte, and both go out in one broadcast. The match is exact and case-sensitive. A
     * null src throws NullPointerException for versions 1 to 4.
     */
    private void changeSource(String src){
        String src1 = "1", src2 = "2";
        String srcF = "F";
        String rearmain = " Rear";

        // Rear-USB names carry a suffix that depends on front_exist. Without it most use "2" and
        // the iPod-mode entry at this branch uses "1". With it they use " Rear" and "F". For
        // example, when front_exist is false the name must be the SRC_BackUSB1_MassStorage string
        // plus "2" to match.
        if(front_exist){
            src1 = srcF;
            src2 = rearmain;
        }

        // Map the source name to its category and type bytes for the current remote spec version
        switch(JK_Status.Remo_Version) {
            // Versions 1 and 2 share one table. Within the chain the first match wins, so a
            // reordered branch can change which pair is sent.
            case 1:
            case 2:
                if (src.equals(getResources().getString(R.string.SRC_CDAUDIO))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x21;

                } else if (src.equals(getResources().getString(R.string.SRC_CDDATA))) {
                    msg_ar_byte[0] = 0x01;
                    msg_ar_byte[1] = 0x22;

                } else if (src.equals(getResources().getString(R.string.SRC_AuxIn))
                        || src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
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

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_SPECIAL))) {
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

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName())) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_MassStorage) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x11;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + (String) src1)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x12;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x13;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB1_iPodMode) + (String) src1)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x14;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_MassStorage) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x10;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x11;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodMode) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x12;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x13;

                } else if (src.equals(getResources().getString(R.string.SRC_BackUSB2_BT_A2DP))) {
                    msg_ar_byte[0] = 0x06;
                    msg_ar_byte[1] = 0x14;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x18;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName() + (String) src2)) {
                    msg_ar_byte[0] = 0x05;
                    msg_ar_byte[1] = 0x19;

                } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                    msg_ar_byte[0] = 0x07;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_BT_Phone))) {
                    msg_ar_byte[0] = 0x06;
                    msg_ar_byte[1] = 0x16;

                } else if (src.equals(getResources().getString(R.string.SRC_STANDBY))) {
                    msg_ar_byte[0] = 0x0D;
                    msg_ar_byte[1] = 0x00;

                }
                break;
            // Versions 3 and 4 drop the CD, USB and iPod entries of the first table. Those sources
            // are covered only by the media-type entries in the second chain below.
            case 3:
            case 4:
                // Rear-USB names are absent from this table, so for versions 3 and 4 they send
                // whatever pair was left from before.
                if (src.equals(getResources().getString(R.string.SRC_AuxIn))
                        || src.equals(getResources().getString(R.string.SRC_AuxIn_MM))) {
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
                    msg_ar_byte[0] = 0x0D;
                    msg_ar_byte[1] = 0x00;

                }

                // A second, independent lookup: a match here overrides the one above
                if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x20;

                } else if (src.equals(getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video))) {
                    msg_ar_byte[0] = 0x04;
                    msg_ar_byte[1] = 0x21;

                } else if (src.equals(getResources().getString(R.string.SRC_CDAUDIO_MM))) {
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
                    msg_ar_byte[0] = 0x0C;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_APPSRC))) {
                    msg_ar_byte[0] = 0x0B;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_PANDORA))) {
                    msg_ar_byte[0] = 0x07;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_AVSrc))) {
                    msg_ar_byte[0] = 0x0A;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MHL))) {
                    msg_ar_byte[0] = 0x0E;
                    msg_ar_byte[1] = 0x00;

                } else if (src.equals(getResources().getString(R.string.SRC_HDMI_MIRROR))) {
                    msg_ar_byte[0] = 0x0E;
                    msg_ar_byte[1] = 0x01;

                } else if (src.equals(getResources().getString(R.string.SRC_WebLink))) {
                    msg_ar_byte[0] = 0x0F;
                    msg_ar_byte[1] = 0x00;

                }
                break;
        }


        // Runs after the switch on every call, whether or not any branch matched. It passes the
        // shared array itself, so the call sends whatever pair the branches left in it.
        BroadcastMSG(0x501101, msg_ar_byte, 100);
    }
}
