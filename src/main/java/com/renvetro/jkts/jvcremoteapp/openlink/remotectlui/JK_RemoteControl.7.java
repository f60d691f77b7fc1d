package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.global.Constants.SRC_TYPE;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.tools.Utils;

public class JK_RemoteControl extends Activity implements View.OnClickListener {
    /**
     * Static fields are shared by all instances and outlive recreation of the activity within the
     * same process.
     */
    public static boolean browse_status = false;
    private RelativeLayout sourceViewTunerLayout;
    Context _context = this;
    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;
    Constants.HFStatus CurrentHF = Constants.HFStatus.OFF;
    Constants.BTStatus CurrentBT = Constants.BTStatus.OFF;
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
    public static SRC_TYPE CurrentSource = SRC_TYPE.SRC_CDAUDIO;

    // Preset Equalizer Value
    String CurrentPreEq = "FLAT";
    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;
    private String str_FrequencyNum;
    private String str_Station;
    private String str_Station_sub;
    private String str_GeneralStatus;
    private TextView tv_song_other, tv_artist_other, tv_album_other;
    private RelativeLayout _rl_main;
    private String _str_list_page;
    private TextView txt_end_time, txt_start_time, tv_Preset, tv_artist_label, tv_song_label, tv_album_label;
    private TextView txt_station_info, txt_frequency_info, txt_frequency_info1;
    private TextView tv_StereoMono;
    private ImageView iv_Shuffle, iv_Repeat;
    private ImageView iv_Volume, iv_PlayPause;
    private TextView tv_ProEQ;
    private ImageView ImgView_A2DP, ImgView_BT, ImgView_HF;
    private boolean UILoading_status;
    private SeekBar seekbar;
    private Cursor _cursor;
    Intent intentSource;

    // Handles the results of the activities started from here
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Request codes handled here: 0 ends browsing, 221 and 225 start playback of a picked list
        // item, and 123 reapplies settings. Any other code is ignored.
        switch (request) {
            case 0:
                intentSource = null;
                // browse_status is static, so clearing it here affects every instance in the
                // process.
                JK_RemoteControl.browse_status = false;
                break;
             case 142:
                if ((data != null) && (data.getBooleanExtra("VoiceCtrlReturnReq", false))) {
                    boolean voiceStatus = data.getBooleanExtra("VoiceCtrlReturnReq", false);
                }
                break;
            case 221:
                if (result == RESULT_OK) {
                    boolean isMood = data.getExtras().getBoolean("Show Mood");

                    // getBoolean yields false when "Show Mood" is absent, so a result without that
                    // key still starts playback. When it is true, nothing is done.
                    if (isMood == false) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            _str_list_page = extras.getString("List Page");

                            // getInt yields 0 for any missing key, so absent IDs reach getCursor
                            // and playAudio as 0.
                            int position = extras.getInt("Media Position");
                            int artistId = extras.getInt("Media Artist ID");
                            int albumId = extras.getInt("Media Album ID");
                            int playlistId = extras.getInt("Media Playlist ID");
                            int moodId = extras.getInt("Media Mood ID");
                            // Only this path assigns _cursor. A result under 225 keeps whichever
                            // cursor was set before.
                            _cursor = JK_AudioPlayerUtils.getCursor(_context, artistId, albumId, playlistId, moodId);

                            playAudio(position, artistId, albumId, playlistId, moodId, true, false);
                        }
                    }
                }
                break;
            case 225:
                if (result == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        int position = extras.getInt("Media Position");
                        int artistId = extras.getInt("Media Artist ID");
                        int albumId = extras.getInt("Media Album ID");
                        int playlistId = extras.getInt("Media Playlist ID");
                        int moodId = extras.getInt("Media Mood ID");

                        // getString yields null when "List Page" is absent, and that null is
                        // stored as is.
                        _str_list_page = data.getExtras().getString("List Page");

                        playAudio(position, artistId, albumId, playlistId, moodId, true, false);
                    }
                }
                break;
            case 123:
                // Re-apply the background and broadcast the current connection settings
                _rl_main = (RelativeLayout) findViewById(R.id.cr_main);
                Utils.initBackground(this, _rl_main);
                // These keys come from the default shared preferences and read as false when
                // unset, so a fresh install sends {0, 0, 0, 0}.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                Boolean jvcAppLink = prefs.getBoolean("Preference_JVC_AppLink", false);
                Boolean carMode = prefs.getBoolean("Preference_Car_Mode", false);
                Boolean carDock = prefs.getBoolean("Preference_Car_Dock", false);
                Boolean usb = prefs.getBoolean("Preference_USB", false);
                // The length 4 must match the four positions filled below.
                byte[] data2 = new byte[4];
                // Each flag takes one byte in a fixed order: car mode, car dock, app link, USB.
                // True becomes 1 and false becomes 0. For example, car mode and USB on with the
                // rest off gives {1, 0, 0, 1}. Swapping positions changes which byte carries which
                // setting.
                if (carMode) data2[0] = 1;else data2[0] = 0;if (carDock) data2[1] = 1;
                else data2[1] = 0;if (jvcAppLink) data2[2] = 1;else data2[2] = 0;
                if (usb) data2[3] = 1; else data2[3] = 0;
                BroadcastMSG(10592674, data2, 100);
                break;
        }
    }

    /**
     * The local player counts as active when the default-headset preference is on (true when
     * unset) and JK_Status.ext_bt_chg is 0.
     */
    private boolean activatedLocalPlayer() {
        return PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true)
                && JK_Status.ext_bt_chg == 0;
    }

    /*******************************************************************/
    /***************** Update UI functions *****************************/
    /*******************************************************************/
    private void UpdateIndicator_A2DP_HF() {
        SharedPreferences prefs;
        // This reads the private "Preference" file, not the default preferences used elsewhere in
        // this class. Writers of these keys must use the same file.
        prefs = getSharedPreferences("Preference", Context.MODE_PRIVATE);

        if (prefs.getBoolean("A2DP", false)) {
            ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
            CurrentA2DP = Constants.A2DPStatus.ON;
        } else {
            ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
            CurrentA2DP = Constants.A2DPStatus.OFF;
        }

        if (prefs.getBoolean("HandsFree", false)) {
            ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
            CurrentHF = Constants.HFStatus.ON;
        } else {
            ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
            CurrentHF = Constants.HFStatus.OFF;
        }

        // Any nonzero "Bluetooth Status" counts as on.
        if (prefs.getInt("Bluetooth Status", 0) == 0) {
            CurrentBT = Constants.BTStatus.OFF;
        } else {
            ImgView_BT.setImageResource(R.drawable.st_bt_on);
            CurrentBT = Constants.BTStatus.ON;
        }
    }

    /**
     * Player fields fall back to "No Name" and tuner fields to empty text. Cached strings and
     * visible views are reset together so later redraws from the fields match the screen.
     */
    public void clearText() {
        str_SongTitle = "No Name";
        str_Artist = "No Name";
        str_Albumn = "No Name";
        str_FrequencyNum = "";
        str_Station = "";
        str_Station_sub = "";

        str_GeneralStatus = "";
        tv_song_other.setText("No Name");
        tv_artist_other.setText("No Name");
        tv_album_other.setText("No Name");
        txt_frequency_info.setText("");
        txt_station_info.setText("");
        txt_frequency_info1.setText("");
        stopGeneralStatusIntent();
    }

    public void clearSeekbar() {
        txt_start_time.setText("");
        // With max at 0, the progress values can only be 0, so the bar draws empty.
        seekbar.setMax(0);
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);
        txt_end_time.setText("");
    }

    public void resetIndicator() {
        // Both views must be bound before either is hidden, so the pair never ends up half reset.
        if (iv_Repeat != null && iv_Shuffle != null) {
            iv_Repeat.setVisibility(View.GONE);
            iv_Shuffle.setVisibility(View.GONE);
        }
    }

    public void resetPlayPause() {
        if (iv_PlayPause != null) {
            iv_PlayPause.setImageResource(R.drawable.st_pause);
        }
    }

    /* Change Repeat and Shuffle Mode */
    private void changeBTRepeatRandom(int repeatValue, int shuffleValue) {
        switch (shuffleValue) {
            case 1:
                CurrentShuffle = Constants.Shuffle.OFF;
                // While UILoading_status is true, the state fields are still updated but the views
                // are left as they are.
                if (UILoading_status == false)
                    iv_Shuffle.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                CurrentShuffle = Constants.Shuffle.ON;
                if (UILoading_status == false) {
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                }
                break;
        }

        switch (repeatValue) {
            case 1:
                CurrentRepeat = Constants.Repeat.OFF;
                if (UILoading_status == false)
                    iv_Repeat.setVisibility(View.GONE);
                break;
            case 2:
                CurrentRepeat = Constants.Repeat.ONE;
                if (UILoading_status == false) {
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                }
                break;
            case 3:
            case 4:
                CurrentRepeat = Constants.Repeat.ALL;
                if (UILoading_status == false) {
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                }
                break;
        }

    }


    /**
     * Values here are 0-based, and their meaning depends on the source group. The BT variant
     * starts at 1 and takes repeat first, so do not swap the argument order between the two. A
     * value not listed in a group leaves that state unchanged. A source whose ordinal is in no
     * group changes nothing at all.
     */
    public void changeRepeatRandom(int shuffleValue, int repeatValue) {

        // Sources are grouped by their ordinal in SRC_TYPE
        switch (CurrentSource.ordinal()) {
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 49:
            case 51:
            case 53:
            case 55:
            case 57:
            case 59:
            case 69:
            case 70:
            case 73: {
                // Shuffle 1 and 2 show the same folder icon but record different states. Code
                // reading CurrentShuffle can tell them apart; the screen cannot.
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleOne;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ShuffleAlbumn;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 3:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }

                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    // Repeat 2 and 3 both map to ALL with the folder-repeat icon.
                    case 2:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                }
            }
            break;
            case 22:
            case 24:
            case 26:
            case 31: {
                // This group knows only 0 to 2. Shuffle 1 and 2 both mean on.
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }
                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 2:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                        }
                        break;
                }
            }
            break;

            // In this group repeat 3 means folder repeat and 4 means repeat all. A repeat value of
            // 2 changes nothing.
            case 28:
            case 60:
            case 64:
            case 66:
            case 71: {
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleFolder;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }

                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.RepeatFolder;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                    case 4:
                        CurrentRepeat = Constants.Repeat.ALL;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                        }
                        break;

                }
            }
            break;
            // Same mapping as the previous group, except that repeat 4 is not handled here.
            case 10:
            case 14:
            case 18:
            case 29:
            case 30:
            case 42:
            case 43:
            case 44:
            case 67:
            case 68: {
                switch (shuffleValue) {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        if (UILoading_status == false)
                            iv_Shuffle.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleFolder;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                        }
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        if (UILoading_status == false) {
                            iv_Shuffle.setVisibility(View.VISIBLE);
                            iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                        }
                        break;
                }

                switch (repeatValue) {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        if (UILoading_status == false)
                            iv_Repeat.setVisibility(View.GONE);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                        }
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.RepeatFolder;
                        if (UILoading_status == false) {
                            iv_Repeat.setVisibility(View.VISIBLE);
                            iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                        }
                        break;
                }
            }
            break;
        }
    }

    /**
     * CurrentPreEq is always stored, even during loading. Only the label update waits for
     * UILoading_status to be false.
     */
    public void ChangeCurrentEQ(String Pro_EQ) {
        CurrentPreEq = Pro_EQ;

        if (UILoading_status == false)
            tv_ProEQ.setText(Pro_EQ);

    }
    public void EnableRemoteControlKeypad() {
        iv_PlayPause.setVisibility(View.VISIBLE);
    }

    public void DisableNormalControl() {
        // Sources without normal playback controls hide the player labels instead
        if (CurrentSource != SRC_TYPE.SRC_AuxIn && CurrentSource != SRC_TYPE.SRC_AuxIn_MM && CurrentSource != SRC_TYPE.SRC_TunerAM && CurrentSource != SRC_TYPE.SRC_TunerFM
                && CurrentSource != SRC_TYPE.SRC_TunerHDAM && CurrentSource != SRC_TYPE.SRC_TunerHDFM && CurrentSource != SRC_TYPE.SRC_TunerSW1 && CurrentSource != SRC_TYPE.SRC_TunerSW2
                && CurrentSource != SRC_TYPE.SRC_StandBy && CurrentSource != SRC_TYPE.SRC_WebLink && CurrentSource != SRC_TYPE.SRC_APPSRC && CurrentSource != SRC_TYPE.SRC_AVSrc
                && CurrentSource != SRC_TYPE.SRC_ADS && CurrentSource != SRC_TYPE.SRC_HDMI_Mirror && CurrentSource != SRC_TYPE.SRC_HDMI_MHL && CurrentSource != SRC_TYPE.SRC_BT_Phone
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_iPodAppMode && CurrentSource != SRC_TYPE.SRC_BackUSB1_iPodAppMode && CurrentSource != SRC_TYPE.SRC_BackUSB2_iPodAppMode
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_BT_Pandora && CurrentSource != SRC_TYPE.SRC_BackUSB1_BT_Pandora && CurrentSource != SRC_TYPE.SRC_BackUSB2_BT_Pandora
                && CurrentSource != SRC_TYPE.SRC_JBus_HDAM && CurrentSource != SRC_TYPE.SRC_JBus_HDFM
                && CurrentSource != SRC_TYPE.SRC_JBus_XM && CurrentSource != SRC_TYPE.SRC_JBus_SAT && CurrentSource != SRC_TYPE.SRC_JBus_SIRIUS && CurrentSource != SRC_TYPE.SRC_JBus_CDCHANGER
                && CurrentSource != SRC_TYPE.SRC_JBus_EXTIN && CurrentSource != SRC_TYPE.SRC_PANDORA && CurrentSource != SRC_TYPE.SRC_UNKNOWN && CurrentSource != SRC_TYPE.SRC_IHEARTRADIO
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY && CurrentSource != SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY && CurrentSource != SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015 && CurrentSource != SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015
                && CurrentSource != SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
            iv_PlayPause.setVisibility(View.GONE);
        } else {
            iv_Volume.setVisibility(View.VISIBLE);
            tv_Preset.setVisibility(View.GONE);
            tv_StereoMono.setVisibility(View.GONE);

            // Repeat and play/pause use INVISIBLE, which keeps their space in the RelativeLayout,
            // while shuffle uses GONE, which frees it. Switching one to the other shifts the views
            // positioned relative to it.
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.GONE);
            iv_PlayPause.setVisibility(View.INVISIBLE);

            // INVISIBLE keeps the label rows in place so views anchored to them do not move.
            tv_song_label.setVisibility(View.INVISIBLE);
            tv_artist_label.setVisibility(View.INVISIBLE);
            tv_album_label.setVisibility(View.INVISIBLE);

            tv_song_other.setVisibility(View.INVISIBLE);
            tv_artist_other.setVisibility(View.INVISIBLE);
            tv_album_other.setVisibility(View.INVISIBLE);
        }

        RelativeLayout sourceViewMediaPlayerLayout = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);
        RelativeLayout moodViewMediaPlayerLayout = (RelativeLayout) findViewById(R.id.rl_mood);
        // Both panels are hidden together whenever either one is showing.
        if (sourceViewMediaPlayerLayout.getVisibility() == View.VISIBLE || moodViewMediaPlayerLayout.getVisibility() == View.VISIBLE) {
            sourceViewMediaPlayerLayout.setVisibility(View.GONE);
            moodViewMediaPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the listed-source branch of DisableNormalControl, which shows the volume icon, this
     * hides it.
     */
    public void DisableTunerControl() {
        tv_Preset.setVisibility(View.GONE);
        iv_Volume.setVisibility(View.GONE);
        tv_StereoMono.setVisibility(View.GONE);
        sourceViewTunerLayout.setVisibility(View.GONE);
    }

    /**
     * Only the start time and the bar are hidden. The end time keeps its current visibility.
     * INVISIBLE keeps their layout space.
     */
    public void DisableSeekBar() {
        txt_start_time.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
    }

}
