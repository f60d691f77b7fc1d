package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_Music_ContentList;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;

/**
 * Remote-control screen that shows the current source's icon and name, and builds the options
 * menu. CurrentSource is static, so every instance and any other class reading it share one value.
 */
public class JK_RemoteControl extends Activity implements View.OnClickListener
{

    /**
     * Until a source is reported, the screen assumes CD audio.
     */
    public  static      Constants.SRC_TYPE    CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    private ImageView   ImgArtwork;
    /**
     * Java initialises this to false, so the digit suffixes "1" and "2" apply until it is set.
     */
    private boolean     front_exist;
    private boolean     bNoMedia = false;
    private boolean     bluetooth_request;
    private Constants.Mute        mute_status;
    private Constants.Playing     playing_status;
    private String      str_SongTitle;
    private String      str_Artist;
    private String      str_Albumn;
    private String      _str_media_title;
    private String      _str_media_artist;
    private String      _str_media_album;

    private TextView    tv_soucename;

    private String      str_SongTitle_sxm;
    private String      str_Artist_sxm;
    private String      str_Albumn_sxm;
    private String      str_Station;
    private String      str_FrequencyNum;

    /**
     * Sets the artwork and label for the given source. Rear-unit labels take the suffixes chosen
     * below, and media sources can fall back to a NO USB or NO DISC label.
     */
    public void SetImage(Constants.SRC_TYPE currentsrc)
    {
        // Suffixes for the front/rear source labels depend on whether a front unit exists
        String _Front = "F";
        String _Rear  = " Rear";

        // With no front unit, the suffixes become digits. For example, SRC_BackUSB1_MassStorage
        // reads "USB Rear" with a front unit and "USB2" without one, and SRC_BackUSB1_BT_A2DP
        // reads "BT-F" or "BT-1".
        if (front_exist == false)
        {
            _Front = "1";
            _Rear  = "2";
        }
        switch(currentsrc)
        {
            case SRC_TunerFM:
                ImgArtwork.setImageResource(R.drawable.ic_source_radio);
                tv_soucename.setText("FM");
                break;
            case SRC_TunerFMLO:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("FM-LO");
                break;
            case SRC_TunerAM:
                ImgArtwork.setImageResource(R.drawable.sr_radio);
                tv_soucename.setText("AM");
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
            case SRC_TunerHDFM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio FM");
                break;
            case SRC_TunerHDAM:
                ImgArtwork.setImageResource(R.drawable.sr_hd_radio);
                tv_soucename.setText("HD Radio AM");
                break;
            case SRC_TunerDAB:
                ImgArtwork.setImageResource(R.drawable.ic_source_dab);
                tv_soucename.setText("DAB");
                break;
            case SRC_FrontUSB_MassStorage:
            case SRC_FrontUSB_MassStorage_Music:
            case SRC_FrontUSB_MassStorage_Video:
            case SRC_FrontUSB_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                // While bNoMedia is set, the no-media text replaces the label, but the USB image
                // is still shown. Only the cases that test bNoMedia do this; the others ignore it.
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("USB");
                break;
            case SRC_BackUSB1_MassStorage:
            case SRC_BackUSB1_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("USB" + _Rear);
                break;
            case SRC_BackUSB2_MassStorage:
            case SRC_BackUSB2_SPECIAL:
                ImgArtwork.setImageResource(R.drawable.sr_usb);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("USB-" + _Rear);
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                tv_soucename.setText(currentsrc.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                // The base name comes from the source type itself, and the rear suffix is appended
                // to it.
                tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
            case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
            case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName());
                break;
            case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_android);
                tv_soucename.setText("Android");
                break;
            case SRC_FrontUSB_ANDROID_BROWSING:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName());
                break;
            case SRC_BackUSB1_ANDROID_BROWSING:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_BackUSB2_ANDROID_BROWSING:
                ImgArtwork.setImageResource(currentsrc.getImageResId());
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText(currentsrc.getSourceName() + _Rear);
                break;
            case SRC_FrontUSB_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                tv_soucename.setText("iPod BT");
                break;
            case SRC_BackUSB1_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Front);
                break;
            case SRC_BackUSB2_iPodMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_FrontUSB_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod");
                break;
            case SRC_BackUSB1_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_BackUSB1_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_BackUSB2_iPodHeadUnit:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_BackUSB2_iPodAppMode:
                ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO USB");
                }
                else tv_soucename.setText("iPod" + _Rear);
                break;
            case SRC_FrontUSB_iPodMode_Music:
                ImgArtwork.setImageResource(R.drawable.ic_source_ipod);
                tv_soucename.setText("iPod");
                break;
            case SRC_FrontUSB_iPodMode_Video:
                ImgArtwork.setImageResource(R.drawable.ic_source_ipod);
                tv_soucename.setText("iPod");
                break;
            case SRC_CDAUDIO:
                ImgArtwork.setImageResource(R.drawable.sr_cd);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("CD");
                break;
            case SRC_CDDATA:
                ImgArtwork.setImageResource(R.drawable.sr_cd);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("CD");
                break;
            case SRC_CDAUDIO_MM:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_CDDATA_VIDEO:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_CDDATA_MUSIC:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_VCD:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVDDATA_VIDEO:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVDDATA_MUSIC:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVD:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_DVD_VR:
                ImgArtwork.setImageResource(R.drawable.ic_source_disc);
                if (bNoMedia == true)
                {
                    tv_soucename.setText("NO DISC");
                }
                else tv_soucename.setText("DISC");
                break;
            case SRC_AuxIn:
                ImgArtwork.setImageResource(R.drawable.sr_aux_in);
                // The AUX label is set only for Remo_Version 1 to 4. Any other version changes the
                // image but leaves the previous label text in place.
                if (JK_Status.Remo_Version == 1 || JK_Status.Remo_Version == 2)
                    tv_soucename.setText("AUX");
                else if (JK_Status.Remo_Version == 3 || JK_Status.Remo_Version == 4)
                    tv_soucename.setText("AV-IN");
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
            case SRC_BT_Phone:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Phone");
                break;
            case SRC_FrontUSB_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-F");
                break;
            case SRC_BackUSB1_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT-" + _Front);
                break;
            case SRC_BackUSB2_BT_A2DP:
                ImgArtwork.setImageResource(R.drawable.sr_bt_audio);
                tv_soucename.setText("BT Audio");
                break;
            case SRC_FrontUSB_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            case SRC_BackUSB1_BT_Pandora:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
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
            case SRC_UNKNOWN:
                ImgArtwork.setImageResource(R.drawable.sr_unknown);
                tv_soucename.setText("Unknown");
                break;
            // Sources not listed here change neither the image nor the label, so the previous
            // source's display remains.
            default:
                break;
        }

        // getText() returns a CharSequence, so the cast works only when the label holds a plain
        // String. Otherwise toString() yields the same characters.
        String strsrcname = "";
        try
        {
            strsrcname = (String)tv_soucename.getText();
        }
        catch (Exception ex)
        {
            strsrcname = tv_soucename.getText().toString();
        }

        Intent sourceNameIntent = new Intent();
        sourceNameIntent.setAction("ChangeSrc");
        sourceNameIntent.putExtra("NewSrc", strsrcname);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Both menu flags come from the private "Preference" file, not from the default shared
        // preferences that call_UI_BTON reads. Each flag defaults to false, so its item stays
        // hidden until the key is stored as true.
        SharedPreferences settings = getSharedPreferences("Preference", Activity.MODE_PRIVATE);

        // The proximity sensor is released while the menu is open, and onOptionsMenuClosed
        // re-initialises it. Keep these two calls paired, or the sensor stays off after the menu
        // closes.
        ProximitySensor_release();

        MenuItem item;
        // Clearing drops every item already in the menu, including those inflated in
        // onCreateOptionsMenu. The menu shown is exactly the items added below, rebuilt each time
        // it is prepared.
        menu.clear();

        item = menu.add(0, R.id.settings, 0, R.string.menu_preference);
        item.setIcon(R.drawable.ic_popup_preference);

        item = menu.add(0, R.id.change_mode, 0, R.string.menu_change_mode);
        item.setIcon(R.drawable.ic_popup_mode);

        item = menu.add(0, R.id.menu_disconnect, 0, R.string.menu_disconnect);
        item.setIcon(R.drawable.ic_popup_disconnect);

        if (settings.getBoolean("Audio Settings Support", false) == true)
        {
            item = menu.add(0, R.id.rcv_settings, 0, R.string.menu_recv_settings);
            item.setIcon(R.drawable.ic_popup_setting);
        }

        if (settings.getBoolean("Tuner List", false) == true)
        {
            // The preset list is offered only for these analogue and satellite tuner sources, and
            // only when "Tuner List" is enabled. HD Radio and DAB sources do not get it.
            if (CurrentSource == Constants.SRC_TYPE.SRC_TunerFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerAM || CurrentSource == Constants.SRC_TYPE.SRC_TunerXM || CurrentSource == Constants.SRC_TYPE.SRC_SXM || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1 ||
                    CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 || CurrentSource == Constants.SRC_TYPE.SRC_TunerFMLO)
            {
                item = menu.add(0, R.id.preset_list, 0, R.string.menu_presetlist);
                item.setIcon(R.drawable.ic_content_playlist);
            }
        }
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
        // Restores the proximity sensor released in onPrepareOptionsMenu.
        ProximitySensor_init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.settings)
        {
            Intent SettingsIntent = new Intent(this, PreferenceMainActivity.class);
            // Request code 123 identifies the settings result. It must stay distinct from 221 and
            // 992, which are also used in this class.
            startActivityForResult(SettingsIntent, 123);
            return true;
        }
        else if(item.getItemId() == R.id.change_mode)
        {
            // These extra keys, including the spelling "Albumn", must match the keys the
            // passenger-mode activity reads.
            Intent intent = new Intent(this.getBaseContext(), JK_Passenger_Mode.class);
            intent.putExtra("Front exists", this.front_exist);
            // The source is passed by its source id, not its ordinal, unlike the mute and playing
            // states below.
            intent.putExtra("Current Source", CurrentSource.getSrcId());
            intent.putExtra("Song Title", str_SongTitle);
            intent.putExtra("Artist", str_Artist);
            intent.putExtra("Albumn", str_Albumn);
            intent.putExtra("BT_title_info", _str_media_title);
            intent.putExtra("BT_artist_info", _str_media_artist);
            intent.putExtra("BT_album_info", _str_media_album);
            intent.putExtra("sxm_title_info", str_SongTitle_sxm);
            intent.putExtra("sxm_artist_info", str_Artist_sxm);
            intent.putExtra("sxm_album_info", str_Albumn_sxm);
            intent.putExtra("Frequency", str_FrequencyNum);
            intent.putExtra("Station Name", str_Station);
            // ordinal() depends on declaration order in Constants.Mute and Constants.Playing, so
            // reordering either enum changes the numbers passed. Both fields must be non-null
            // before this item is chosen.
            intent.putExtra("Mute Volume", mute_status.ordinal());
            intent.putExtra("Playing Song", playing_status.ordinal());
            startActivity(intent);
            return true;
        }
        else if(item.getItemId() == R.id.menu_disconnect)
        {
            sendOpenLinkDisconnectMSG();
            return true;
        }
        else if(item.getItemId() == R.id.menu_contentlist)
        {
            Intent intent = new Intent(this, JK_Music_ContentList.class);
            startActivityForResult(intent, 221);
            return true;
        }
        else if(item.getItemId() == R.id.rcv_settings)
        {
            Intent rcvSettingsIntent = new Intent(this, SettingsMainActivity.class);
            startActivity(rcvSettingsIntent);
            return true;
        }
        else if(item.getItemId() == R.id.preset_list)
        {
            // The preset list is requested by a broadcast message rather than by starting an
            // activity here.
            BroadcastMSG(1457216);
            return true;
        }
        return false;
    }

    private void call_UI_BTON()
    {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is already enabled, neither branch runs, and the request flag below is
        // still set.
        if (!mBluetoothAdapter.isEnabled())
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // When "Preference_StartBluetooth" is true, the adapter is switched on without asking
            // the user. Otherwise the system dialog asks, and its result returns under request
            // code 992.
            if (preferences.getBoolean("Preference_StartBluetooth", false) == true )
            {
                mBluetoothAdapter.enable();
            }
            else
            {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 992);
            }
        }
        // This flag is set on every path, whether Bluetooth was already on, switched on silently
        // or requested through the dialog.
        bluetooth_request = true;
    }

}
