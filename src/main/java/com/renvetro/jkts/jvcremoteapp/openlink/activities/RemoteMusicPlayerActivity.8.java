package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it and it outlives the activity. It starts as CD audio
     * until a source is reported.
     */
    public static Constants.SRC_TYPE CurrentSource =  Constants.SRC_TYPE.SRC_CDAUDIO;

    private ImageView ImgArtwork;
    private TextView tv_soucename;
    private String _str_media_title;
    private String _str_media_artist;
    private String _str_media_album;
    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;
    private String str_SongTitle_sxm;
    private String str_FrequencyNum;
    private String str_Station;
    private String str_Artist_sxm;
    private String str_Albumn_sxm;
    private Constants.Mute mute_status;
    private Constants.Playing playing_status;
    private boolean front_exist,bNoMedia, bluetooth_request;

    /**
     * Updates the artwork image and the source label for chg_src. On most media sources bNoMedia
     * replaces the label with "NO USB" or "NO DISC", but the image still shows the source.
     */
    public void SetImage(Constants.SRC_TYPE chg_src)
    {
        // Suffixes for rear-port labels. Without a front unit they are "2" and "1", giving "USB2",
        // "USB-2" and "BT-1". With a front unit they are " Rear" and "F", giving "USB Rear", "USB-
        // Rear" and "BT-F".
        String str_1="2";
        String str_2="1";
        if(front_exist)
        {
            str_1=" Rear";
            str_2="F";
        }
        switch (chg_src)
        {
            case SRC_FrontUSB_MassStorage:
            case SRC_FrontUSB_MassStorage_Music:
            case SRC_FrontUSB_MassStorage_Video:
            case SRC_FrontUSB_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("USB");
                break;
            case SRC_BackUSB1_MassStorage:
            case SRC_BackUSB1_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("USB"+ str_1);
                break;
            case SRC_BackUSB2_MassStorage:
            case SRC_BackUSB2_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("USB-"+ str_1);
                break;
            case SRC_FrontUSB_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodMode_Music:
            case SRC_FrontUSB_iPodMode_Video:
                ImgArtwork.setImageResource(R.drawable.ic_source_ipod);
                // These iPod modes ignore bNoMedia and always show a name.
                tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                tv_soucename.setText("iPod BT");
                break;
            case SRC_BackUSB1_iPodAppMode:
            case SRC_BackUSB2_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_1);
                break;
            case SRC_BackUSB1_iPodHeadUnit:
            case SRC_BackUSB2_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_1);
                break;
            case SRC_BackUSB1_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                // This case appends str_2, not str_1, so the label is "iPod1", or "iPodF" when a
                // front unit exists.
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_2);
                break;
            case SRC_BackUSB2_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText("iPod"+ str_1);
                break;
            case SRC_FrontUSB_ANDROID_BROWSING:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText(chg_src.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_BROWSING:
            case SRC_BackUSB2_ANDROID_BROWSING:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText(chg_src.getSourceName()+ str_1);
                break;
            // Android audio-only and 2015 browsing modes ignore bNoMedia. The image and name come
            // from the enum constant itself.
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                tv_soucename.setText(chg_src.getSourceName());
                break;
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                tv_soucename.setText("Android");
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                if(bNoMedia)
                    tv_soucename.setText("NO USB");
                else
                    tv_soucename.setText(chg_src.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                tv_soucename.setText(chg_src.getSourceName()+ str_1);
                break;
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(chg_src.getImageResId());
                tv_soucename.setText(chg_src.getSourceName()+ str_1);
                break;
            case SRC_CDAUDIO:
            case SRC_CDDATA:
                ImgArtwork.setImageResource(R.drawable.sr_cd);
                if(bNoMedia)
                    tv_soucename.setText("NO DISC");
                else
                    tv_soucename.setText("CD");
                break;
            case SRC_CDDATA_MUSIC:
            case SRC_CDAUDIO_MM:
            case SRC_CDDATA_VIDEO:
            case SRC_DVDDATA_MUSIC:
            case SRC_DVDDATA_VIDEO:
            case SRC_DVD_VR:
            case SRC_VCD:
            case SRC_DVD:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if(bNoMedia)
                    tv_soucename.setText("NO DISC");
                else
                    tv_soucename.setText("DISC");
                break;
            case SRC_AuxIn:
                ImgArtwork.setImageResource(R.drawable.sr_aux_in);
                // Only Remo_Version 1 to 4 set a label. For any other value the label keeps the
                // previous source's text while the AUX image is shown. Versions 1 and 2 also hide
                // source_view_other, and nothing in this method makes it visible again.
                if(Status.Remo_Version == 1||Status.Remo_Version == 2) {
                    tv_soucename.setText("AUX");
                    ((RelativeLayout) findViewById(R.id.source_view_other)).setVisibility(View.GONE);
                }else if(Status.Remo_Version == 3||Status.Remo_Version == 4) {
                    tv_soucename.setText("AV-IN");
                }
                break;
            case SRC_TunerAM:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("AM");
                break;
            case SRC_TunerHDAM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio AM");
                break;
            case SRC_TunerFM:
                ImgArtwork.setImageResource(R.drawable.ic_source_radio);
                tv_soucename.setText("FM");
                break;
            case SRC_TunerHDFM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio FM");
                break;
            case SRC_TunerDAB:
                ImgArtwork.setImageResource(R.drawable.ic_source_dab);
                tv_soucename.setText("DAB");
                break;
            case SRC_TunerXM:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("XM");
                break;
            case SRC_TunerSW1:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("SW1");
                break;
            case SRC_TunerSW2:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("SW2");
                break;
            case SRC_TunerFMLO:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("FM-LO");
                break;
            case SRC_FrontUSB_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-F");
                break;
            case SRC_FrontUSB_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB1_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-" + str_2);
                break;
            case SRC_BackUSB1_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB2_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Audio");
                break;
            case SRC_BackUSB2_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_JBus_HDAM:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus HDAM");
                break;
            case SRC_JBus_HDFM:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus HDFM");
                break;
            case SRC_JBus_XM:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus XM");
                break;
            case SRC_JBus_SAT:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus SAT");
                break;
            case SRC_JBus_SIRIUS:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus SIRIUS");
                break;
            case SRC_JBus_CDCHANGER:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus CDCHANGER");
                break;
            case SRC_JBus_EXTIN:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("JBus EXTIN");
                break;
            case SRC_BT_Phone:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Phone");
                break;
            case SRC_SXM:
                ImgArtwork.setImageResource(R.drawable.ic_source_sxm);
                tv_soucename.setText("Sirius XM");
                break;
            case SRC_PANDORA:
                ImgArtwork.setImageResource(R.drawable.ic_source_pandora);
                tv_soucename.setText("Unknown");
                break;
            case SRC_IHEARTRADIO:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("iHeartRadio");
                break;
            case SRC_UNKNOWN:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_StandBy:
                ImgArtwork.setImageResource(R.drawable.ic_source_standby);
                tv_soucename.setText("Standby");
                break;
            case SRC_APPSRC:
                ImgArtwork.setImageResource(R.drawable.ic_source_apps);
                tv_soucename.setText("APPs");
                break;
            case SRC_ADS:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("ADS");
                break;
            case SRC_AVSrc:
                ImgArtwork.setImageResource(R.drawable.ic_source_avoff);
                tv_soucename.setText("AV Off");
                break;
            case SRC_HDMI_MHL:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("HDMI/MHL");
                break;
            case SRC_HDMI_Mirror:
                ImgArtwork.setImageResource(R.drawable.ic_source_mirroring);
                tv_soucename.setText("Mirroring");
                break;
            case SRC_WebLink:
                ImgArtwork.setImageResource(R.drawable.ic_source_hdmi);
                tv_soucename.setText(getResources().getString(R.string.SRC_WebLink));
                break;
            // Sources with no case leave both the image and the label as the last source set them.
            default:
                break;
        }

        String str_msg;
        // getText returns a CharSequence. The cast works only when it is a plain String; styled
        // text throws, and toString gives the same characters.
        try {
            str_msg = (String) tv_soucename.getText();
        } catch (Exception e) {
            str_msg = tv_soucename.getText().toString();
        }

        // The intent is built but not sent
        Intent intent_change_src = new Intent();
        intent_change_src.setAction("ChangeSrc");
        intent_change_src.putExtra("NewSrc", str_msg);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu, menu);

        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = getSharedPreferences("Preference", 0);

        // The proximity sensor is released while the menu is open and set up again in
        // onOptionsMenuClosed. Keep these two calls paired.
        ProximitySensor_release();

        // Clearing drops the items inflated in onCreateOptionsMenu. The menu is rebuilt each time
        // it is prepared, so the optional items follow the current preferences and source.
        menu.clear();
        menu.add(0, R.id.settings, 0, R.string.menu_preference).setIcon(
                R.drawable.ic_popup_preference);
        menu.add(0, R.id.change_mode, 0, R.string.menu_change_mode).setIcon(
                R.drawable.ic_popup_mode);

        menu.add(0, R.id.menu_disconnect, 0, R.string.menu_disconnect).setIcon(
                R.drawable.ic_popup_disconnect);

        // Both optional items depend on flags in the "Preference" file and are hidden when a flag
        // is missing (default false).
        boolean bShowRCVSettings = sp.getBoolean("Audio Settings Support",false);

        if(bShowRCVSettings) {
            menu.add(0, R.id.rcv_settings, 0, R.string.menu_recv_settings).setIcon(
                    R.drawable.ic_popup_setting);
        }

        boolean bShowPresetList = sp.getBoolean("Tuner List",false);
        if(bShowPresetList) {
            // The preset list appears only for these tuner sources. HD Radio, DAB and other
            // sources never get it.
            if (( CurrentSource == Constants.SRC_TYPE.SRC_TunerFM )|| (CurrentSource == Constants.SRC_TYPE.SRC_TunerAM)||
                    (CurrentSource == Constants.SRC_TYPE.SRC_TunerXM)|| (CurrentSource == Constants.SRC_TYPE.SRC_SXM)||
                    (CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1)|| (CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2)||
                    (CurrentSource == Constants.SRC_TYPE.SRC_TunerFMLO)){
                menu.add(0, R.id.preset_list, 0, R.string.menu_presetlist).setIcon(
                        R.drawable.ic_content_playlist);
            }

        }
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        ProximitySensor_init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.settings) {
            // The result returns to onActivityResult with request code 123.
            startActivityForResult(new Intent(this,
                    PreferenceMainActivity.class), 123);
        } else if (item.getItemId() == R.id.change_mode) {
            Intent intent_switch = new Intent(getBaseContext(),
                    PassengerModeActivity.class);
            intent_switch.putExtra("Front exists", front_exist);
            // The source is sent as its id. Mute and playing state are sent as enum ordinals, so
            // reordering those enum constants changes what the receiver decodes.
            intent_switch.putExtra("Current Source", CurrentSource.getSrcId());

            // These extra keys, spelling included, must match the names the receiving activity
            // reads.
            intent_switch.putExtra("Song Title", str_SongTitle);
            intent_switch.putExtra("Artist", str_Artist);
            intent_switch.putExtra("Albumn", str_Albumn);

            // Bluetooth media metadata travels separately from the disc/USB fields and the
            // SiriusXM fields, so each set reaches the other mode.
            intent_switch.putExtra("BT_title_info", _str_media_title);
            intent_switch.putExtra("BT_artist_info", _str_media_artist);
            intent_switch.putExtra("BT_album_info", _str_media_album);

            intent_switch.putExtra("sxm_title_info", str_SongTitle_sxm);
            intent_switch.putExtra("sxm_artist_info", str_Artist_sxm);
            intent_switch.putExtra("sxm_album_info", str_Albumn_sxm);

            intent_switch.putExtra("Frequency", str_FrequencyNum);
            intent_switch.putExtra("Station Name", str_Station);

            // mute_status and playing_status must be non-null before this item is chosen, or
            // ordinal() throws.
            intent_switch.putExtra("Mute Volume", mute_status.ordinal());
            intent_switch.putExtra("Playing Song", playing_status.ordinal());

            startActivity(intent_switch);
        } else if (item.getItemId() == R.id.menu_disconnect) {

            sendOpenLinkDisconnectMSG();

        }else if (item.getItemId() == R.id.menu_contentlist){
            Intent intent_contentlist = new Intent(this,
                    AllMusicListActivity.class);
            // The result returns with request code 221.
            startActivityForResult(intent_contentlist, 221);

        }else if (item.getItemId() == R.id.rcv_settings) {
            Intent intent;
            intent = new Intent(RemoteMusicPlayerActivity.this, SettingsMainActivity.class);
            startActivity(intent);
        }
        else if (item.getItemId() == R.id.preset_list) {
            BroadcastMSG(1457216);
        }
        else {
            // Returning false leaves items not handled here to the default handling.
            return false;
        }

        return true;
    }
    /**
     * Turns Bluetooth on if it is off. The device must have a Bluetooth adapter, because
     * getDefaultAdapter returns null when there is none.
     */
    private void call_UI_BTON() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(!mBluetoothAdapter.isEnabled()) {
            SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(this);
            // When "Preference_StartBluetooth" is true (default false), the adapter is enabled
            // directly with no prompt. Otherwise the system dialog asks the user, and its answer
            // comes back with request code 992.
            boolean bRetVal = pref.getBoolean("Preference_StartBluetooth", false);

            if(bRetVal){
                mBluetoothAdapter.enable();
            }
            else{
                // Request user to bluetooth enable window
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 992);
            }
        }

        // Set even when the adapter was already on, so it only records that this method ran.
        bluetooth_request = true;
    }
}
