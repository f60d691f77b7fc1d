package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants.SRC_TYPE;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.JKLog;

/**
 * Player screen for the head unit's current source. Which transport, tuner and track views show is
 * decided entirely by the static CurrentSource.
 */
public class RemoteMusicPlayerActivity extends AppCompatActivity
        implements View.OnClickListener {
    private LinearLayout lyt;
    private RelativeLayout sourceViewTunerLayout;
    private ImageView iv_Shuffle, iv_PlayPause, iv_Repeat, iv_ViewerFrequencyUnit, iv_Volume;
    private View childView;
    private SeekBar seekbar;
    private RelativeLayout rl_media_control, rl_media_buttons;
    private int SensorPrevState;

    private TextView tv_Preset, tv_StereoMono, txt_start_time, tv_playtime;
    private Constants.Playing playing_status;

    private TextView tv_songname, tv_artistname, tv_albumname, tv_song_label, tv_artist_label,
            tv_album_label, tv_song_other, tv_artist_other, tv_album_other;
    private String str_SongTitle, str_Artist, str_Albumn;
    private boolean bRotation;
    private boolean isConfigurationChanging;
    private boolean UILoading_status;
    private boolean _b_openlink_first_connected;
    private boolean scanFlag = false;
    /**
     * Static, so every instance reads and writes the same source. It starts as CD audio until
     * another value is assigned.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    private AudioManager mAudioManager;
    Context _context;

    /**
     * GONE rather than INVISIBLE, so the tuner widgets give up their layout space while a
     * non-tuner source is shown.
     */
    public void DisableTunerControl() {
        tv_Preset.setVisibility(View.GONE);
        iv_Volume.setVisibility(View.GONE);
        tv_StereoMono.setVisibility(View.GONE);
        sourceViewTunerLayout.setVisibility(View.GONE);
    }

    /**
     * HeadUnit and iPodMode sources only lose the tuner widgets. App-mode sources also hide
     * repeat, shuffle and play/pause but keep volume. Any other source leaves every view as it
     * was.
     */
    private void EnableiPodControl() {
        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Music
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Video
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodHeadUnit) {
            DisableTunerControl();
        }
        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodMode) {
            DisableTunerControl();
        }

        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodAppMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodAppMode
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
            // INVISIBLE keeps the button's slot, so neighbouring views do not shift when it
            // reappears.
            iv_Repeat.setVisibility(View.INVISIBLE);
            tv_Preset.setVisibility(View.GONE);
            iv_Shuffle.setVisibility(View.INVISIBLE);
            iv_Volume.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.INVISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
        }
    }

    /**
     * Three source groups: plain browsing and Y2015 browsing show the full transport, while
     * audio-only hides it. A source in none of the lists changes nothing.
     */
    private void EnableAOAControl() {
        if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING) {
            tv_Preset.setVisibility(View.GONE);
            iv_Volume.setVisibility(View.VISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
            iv_Repeat.setVisibility(View.VISIBLE);
            iv_Shuffle.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.VISIBLE);
        } else if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.GONE);
            iv_Volume.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.INVISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
            tv_Preset.setVisibility(View.GONE);
        } else if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015
                || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
            iv_Repeat.setVisibility(View.VISIBLE);
            iv_Shuffle.setVisibility(View.VISIBLE);
            iv_Volume.setVisibility(View.VISIBLE);
            iv_PlayPause.setVisibility(View.VISIBLE);
            tv_StereoMono.setVisibility(View.GONE);
            tv_Preset.setVisibility(View.GONE);
        }
    }

    /**
     * The two layouts are toggled as a pair, so after either call exactly one of them is visible.
     */
    public void EnableRemoteLayout() {
        rl_media_control.setVisibility(View.GONE);
        rl_media_buttons.setVisibility(View.VISIBLE);
    }

    public void DisableRemoteLayout() {
        rl_media_buttons.setVisibility(View.GONE);
        rl_media_control.setVisibility(View.VISIBLE);
    }

    /**
     * BT sources check the default-headset preference, which counts as true when unset. When it is
     * true and Status.ext_bt_chg is 0, control goes to the local player. Otherwise the BT path is
     * taken and the time row is shown.
     */
    public void EnableNormalControl() {
        if (CurrentSource == SRC_TYPE.SRC_BT ||
                CurrentSource == SRC_TYPE.SRC_FrontUSB_BT_A2DP ||
                CurrentSource == SRC_TYPE.SRC_BackUSB1_BT_A2DP ||
                CurrentSource == SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.INVISIBLE);
            iv_Volume.setVisibility(View.GONE);
            iv_PlayPause.setVisibility(View.VISIBLE);
            if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true)
                    && Status.ext_bt_chg == 0) {
                switchBT_To_MP();
            } else {
                switchMP_to_BT();
                EnableSeekBar();

            }
        } else {
            // iPod and CD/DVD sources switch paths without EnableSeekBar. ChangeCurrentSourceUI
            // calls EnableSeekBar for them afterwards.
            if (CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Music
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_iPodMode_Video
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodHeadUnit) {
                switchMP_to_BT();
            }
            if (CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING) {
                iv_Repeat.setVisibility(View.INVISIBLE);
                iv_Shuffle.setVisibility(View.INVISIBLE);
                switchMP_to_BT();
                EnableSeekBar();

            }
            if (CurrentSource == SRC_TYPE.SRC_BackUSB1_iPodMode
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_iPodMode
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_MassStorage
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_MassStorage_Music
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_MassStorage_Video
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_MassStorage
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_MassStorage
                    || CurrentSource == SRC_TYPE.SRC_FrontUSB_SPECIAL
                    || CurrentSource == SRC_TYPE.SRC_BackUSB1_SPECIAL
                    || CurrentSource == SRC_TYPE.SRC_BackUSB2_SPECIAL) {
                switchMP_to_BT();
                EnableSeekBar();
            }
            if (CurrentSource == SRC_TYPE.SRC_CDAUDIO
                    || CurrentSource == SRC_TYPE.SRC_CDDATA
                    || CurrentSource == SRC_TYPE.SRC_CDDATA_MUSIC
                    || CurrentSource == SRC_TYPE.SRC_CDAUDIO_MM
                    || CurrentSource == SRC_TYPE.SRC_DVD
                    || CurrentSource == SRC_TYPE.SRC_VCD) {
                switchMP_to_BT();
            }
            // Every non-BT source, SXM included, ends up with play/pause visible here.
            iv_PlayPause.setVisibility(View.VISIBLE);
        }
        // SXM is not in the BT list, so it has already passed through the else branch. This block
        // has to come after it to hide play/pause again and to hide the play time.
        if (CurrentSource == SRC_TYPE.SRC_SXM) {
            switchMP_to_BT();
            tv_song_label.setVisibility(View.VISIBLE);
            tv_artist_label.setVisibility(View.VISIBLE);
            tv_album_label.setVisibility(View.VISIBLE);
            iv_Repeat.setVisibility(View.INVISIBLE);
            iv_Shuffle.setVisibility(View.INVISIBLE);
            iv_PlayPause.setVisibility(View.INVISIBLE);
            tv_playtime.setVisibility(View.INVISIBLE);
        }
        tv_song_label.setVisibility(View.VISIBLE);
        tv_artist_label.setVisibility(View.VISIBLE);
        tv_album_label.setVisibility(View.VISIBLE);


        // The three "other" fields are forced visible only when all three are hidden. If any one
        // is already visible, all three are left alone.
        if (tv_song_other.getVisibility() == View.VISIBLE ||
                tv_artist_other.getVisibility() == View.VISIBLE ||
                tv_album_other.getVisibility() == View.VISIBLE) {

        } else {
            tv_song_other.setVisibility(View.VISIBLE);
            tv_artist_other.setVisibility(View.VISIBLE);
            tv_album_other.setVisibility(View.VISIBLE);
        }

    }


    public void EnableTunerControl() {
        iv_Volume.setVisibility(View.VISIBLE);
        tv_StereoMono.setVisibility(View.VISIBLE);
        if (CurrentSource == SRC_TYPE.SRC_TunerDAB) {
            sourceViewTunerLayout.setVisibility(View.GONE);
        }
        sourceViewTunerLayout.setVisibility(View.VISIBLE);
        // While scanFlag is true the unit image is not touched. AM, HD AM, SW1 and SW2 use kHz,
        // and every other tuner source uses MHz.
        if (scanFlag == false) {
            if (CurrentSource == SRC_TYPE.SRC_TunerAM || CurrentSource == SRC_TYPE.SRC_TunerHDAM
                    || CurrentSource == SRC_TYPE.SRC_TunerSW1 || CurrentSource == SRC_TYPE.SRC_TunerSW2)
                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
            else
                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
        }
    }

    /**
     * INVISIBLE keeps the row's height, so the track text does not jump when the seek row returns.
     */
    public void DisableSeekBar() {
        txt_start_time.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);

    }

    /**
     * The seek bar itself stays hidden, and only the cleared start-time text is shown. Calling
     * this again blanks any time already written.
     */
    public void EnableSeekBar() {
        txt_start_time.setText("");
        txt_start_time.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
    }


    public void clearMediaTrackOthers() {
        tv_songname.setText("No Name");
        tv_artistname.setText("No Name");
        tv_albumname.setText("No Name");
    }

    /**
     * Does nothing while UILoading_status is true. Sources with no case fall to default and keep
     * the current view state.
     */
    public void ChangeCurrentSourceUI() {
        if (!UILoading_status) {
            switch (CurrentSource) {
                case SRC_FrontUSB_MassStorage:
                case SRC_FrontUSB_MassStorage_Music:
                case SRC_FrontUSB_MassStorage_Video:
                case SRC_BackUSB1_MassStorage:
                case SRC_BackUSB2_MassStorage:
                case SRC_FrontUSB_SPECIAL:
                case SRC_BackUSB1_SPECIAL:
                case SRC_BackUSB2_SPECIAL:
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    break;
                case SRC_FrontUSB_iPodAppMode:
                case SRC_BackUSB1_iPodAppMode:
                case SRC_BackUSB2_iPodAppMode:
                    DisableNormalControl();
                    DisableSeekBar();
                    break;
                case SRC_FrontUSB_iPodHeadUnit:
                case SRC_FrontUSB_iPodMode_Music:
                case SRC_FrontUSB_iPodMode_Video:
                case SRC_FrontUSB_iPodMode:
                case SRC_BackUSB1_iPodHeadUnit:
                case SRC_BackUSB1_iPodMode:
                case SRC_BackUSB2_iPodHeadUnit:
                case SRC_BackUSB2_iPodMode:
                case SRC_FrontUSB_ANDROID_BROWSING:
                case SRC_BackUSB1_ANDROID_BROWSING:
                case SRC_BackUSB2_ANDROID_BROWSING:
                case SRC_SXM:
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    break;
                case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                    DisableNormalControl();
                    DisableTunerControl();
                    DisableSeekBar();
                    break;
                case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    // Must follow EnableSeekBar, which would otherwise blank this initial time.
                    txt_start_time.setVisibility(View.VISIBLE);
                    txt_start_time.setText("00.00");
                    break;
                case SRC_CDAUDIO:
                case SRC_CDAUDIO_MM:
                case SRC_CDDATA_MUSIC:
                case SRC_VCD:
                case SRC_DVD:
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    break;
                case SRC_CDDATA:
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    break;
                case SRC_TunerAM:
                case SRC_TunerHDAM:
                case SRC_TunerFM:
                case SRC_TunerHDFM:
                case SRC_TunerXM:
                case SRC_TunerSW1:
                case SRC_TunerSW2:
                case SRC_TunerFMLO:
                    DisableNormalControl();
                    EnableTunerControl();
                    DisableSeekBar();
                    break;
                case SRC_AuxIn:
                case SRC_TunerDAB:
                case SRC_FrontUSB_BT_Pandora:
                case SRC_BackUSB1_BT_Pandora:
                case SRC_BackUSB2_BT_Pandora:
                case SRC_PANDORA:
                case SRC_IHEARTRADIO:
                case SRC_UNKNOWN:
                case SRC_StandBy:
                case SRC_APPSRC:
                case SRC_ADS:
                case SRC_AVSrc:
                case SRC_HDMI_MHL:
                case SRC_HDMI_Mirror:
                case SRC_WebLink:
                case SRC_AuxIn_MM:
                    DisableNormalControl();
                    DisableSeekBar();
                    DisableTunerControl();
                    break;
                case SRC_FrontUSB_BT_A2DP:
                case SRC_BackUSB1_BT_A2DP:
                case SRC_BackUSB2_BT_A2DP:
                case SRC_BT:
                    // Default headset preference hands playback over to the local player
                    if (PreferenceManager.getDefaultSharedPreferences(_context)
                            .getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg == 0) {
                        switchBT_To_MP();
                        // The first-connected flag is cleared only on the local-player handover.
                        // The break skips all of the BT track and icon setup below.
                        _b_openlink_first_connected = false;
                        break;
                    }
                    // The preference test already failed to reach this point, so
                    // EnableNormalControl also takes its BT branch here.
                    DisableTunerControl();
                    EnableNormalControl();
                    EnableSeekBar();
                    switchMP_to_BT();
                    // Null or whitespace-only values become "No Name" in both the field and the
                    // view. Non-empty values leave the view text untouched.
                    if (str_SongTitle == null || str_SongTitle.trim().isEmpty()) {
                        str_SongTitle = "No Name";
                        JKLog.e("ChangeCurrentSourceUI() Current Song: " + str_SongTitle);
                        tv_song_other.setText("No Name");
                    }
                    if (str_Artist == null || str_Artist.trim().isEmpty()) {
                        str_Artist = "No Name";
                        tv_artist_other.setText("No Name");
                    }
                    if (str_Albumn == null || str_Albumn.trim().isEmpty()) {
                        str_Albumn = "No Name";
                        tv_album_other.setText("No Name");
                    }
                    // Any other playing_status, including null, leaves the current icon in place.
                    if (playing_status == Constants.Playing.PLAY) {
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                    } else if (playing_status == Constants.Playing.PAUSE) {
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                    } else if (playing_status == Constants.Playing.UNKNOWN) {
                        iv_PlayPause.setImageResource(R.drawable.st_playpause);
                    }
                    break;
                // JBus and BT phone sources hide transport and seek and disable EQ. Tuner views
                // are left as they were.
                case SRC_JBus_HDAM:
                case SRC_JBus_HDFM:
                case SRC_JBus_XM:
                case SRC_JBus_SAT:
                case SRC_JBus_SIRIUS:
                case SRC_JBus_CDCHANGER:
                case SRC_JBus_EXTIN:
                    DisableNormalControl();
                    DisableSeekBar();
                    DisableEQControl();
                    break;
                case SRC_BT_Phone:
                    DisableNormalControl();
                    DisableSeekBar();
                    DisableEQControl();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reset on every key press, including keys this method does not handle.
        SensorPrevState = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // adjust volume
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // adjust volume
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Back first dismisses the overlay when it is open. Only when it is already hidden
                // does the key leave the screen.
                if (lyt.getVisibility() == View.VISIBLE) {
                    lyt.setVisibility(View.GONE);
                    // Detaching childView lets it be added to lyt again later, since a view that
                    // still has a parent cannot be added.
                    lyt.removeView(childView);
                    return true;
                } else {
                    // Sends the user to the home screen instead of finishing, so this activity
                    // stays in its task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
        }
        // Any other key is reported as not handled.
        return false;
    }

    /**
     * Runs during a configuration change. The flags mark the coming recreation as a rotation, and
     * the object from SaveData() is what gets carried across.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        bRotation = true;
        isConfigurationChanging = true;
        SharedPreferences prefs = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Written with apply(), so the "Shortcut Launcher" flag is saved asynchronously and no
        // disk wait blocks the configuration change.
        editor.putBoolean("Shortcut Launcher", false);
        editor.apply();
        return SaveData();
    }


}
