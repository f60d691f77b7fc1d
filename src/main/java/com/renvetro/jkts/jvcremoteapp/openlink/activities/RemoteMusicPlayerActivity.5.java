package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView tv_song_other, txt_station_info, txt_frequency_info;
    private TextView tv_artist_other, txt_frequency_info1;
    private TextView tv_album_other, tv_StereoMono, ImgView_TP, tv_ProEQ;


    private ImageView ImgView_BT, ImgView_OP, ImgView_A2DP, ImgView_HF, ImgView_AS;

    private ImageView ImgArtwork;

    private Constants.Playing playing_status;
    private Constants.Mute mute_status;
    private ImageView iv_PlayPause, iv_Shuffle, iv_Repeat;
    private ImageView iv_Volume;

    /**
     * This is static, so every instance shares it, and it starts as SRC_CDAUDIO until a status
     * update changes it.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    Constants.BTStatus CurrentBT;
    Constants.OPStatus CurrentOP;
    Constants.A2DPStatus CurrentA2DP;
    Constants.HFStatus CurrentHF;
    Constants.StereoMono CurrentStereoMono;
    Constants.TP CurrentTP;
    Constants.RadioTimer CurrentRadioTimer;
    Constants.Shuffle CurrentShuffle;
    Constants.Repeat CurrentRepeat;
    String CurrentPreEq;

    private boolean UILoading_status;
    private String str_SongTitle, str_Artist, str_Albumn, str_FrequencyNum, str_Station;
    private boolean bNoMedia;
    Context _context;
    private boolean bHDRadioMusicView;

    private Animation hd_anim;
    private ProgressDialog progressDlg;

    // Refreshes the player screen from the current status values.
    private void UpdateLaunchUI() {
        // In every switch below, a value with no matching case leaves the view as it was. A null
        // status field throws NullPointerException when switched on, so all of them must be set
        // before this runs.
        switch (CurrentBT) {
            case OFF:
                ImgView_BT.setImageResource(R.drawable.st_bt_on);
                break;
            case ON:
                ImgView_BT.setImageResource(R.drawable.st_bt_on);
                break;
        }

        // Only ON sets the OP image; any other value keeps the previous image.
        switch (CurrentOP) {
            case ON:
                ImgView_OP.setImageResource(R.drawable.st_openlink_on);
                break;
        }
        // Repeat and shuffle indicators only apply to non-tuner sources
        if (CurrentSource != Constants.SRC_TYPE.SRC_TunerAM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerFM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerHDAM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerHDFM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerDAB &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerXM &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerSW1 &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerSW2 &&
                CurrentSource != Constants.SRC_TYPE.SRC_TunerFMLO) {
            // For tuner sources this block is skipped, so the repeat and shuffle icons keep their
            // last state.
            switch (CurrentRepeat) {
                case OFF:
                    iv_Repeat.setVisibility(View.GONE);
                    break;
                case ONE:
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                    break;
                case ALL:
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                    break;
                case RepeatFolder:
                    iv_Repeat.setVisibility(View.VISIBLE);
                    iv_Repeat.setImageResource(R.drawable.ic_driver_folder_repeat);
                    break;
            }

            switch (CurrentShuffle) {
                case OFF:
                    iv_Shuffle.setVisibility(View.GONE);
                    break;
                case ShuffleOne:
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                    break;
                case ON:
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                    break;
                case ShuffleFolder:
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                    break;
                case ShuffleAlbumn:
                    iv_Shuffle.setVisibility(View.VISIBLE);
                    iv_Shuffle.setImageResource(R.drawable.ic_driver_folder_shuffle);
                    break;
            }
        }

        switch (CurrentA2DP) {
            case OFF:
                ImgView_A2DP.setImageResource(R.drawable.st_a2dp_off);
                break;
            case ON:
                ImgView_A2DP.setImageResource(R.drawable.st_a2dp_on);
                break;
        }

        switch (CurrentHF) {
            case OFF:
                ImgView_HF.setImageResource(R.drawable.st_handsfree_off);
                break;
            case ON:
                ImgView_HF.setImageResource(R.drawable.st_handsfree_on);
                break;
        }

        switch (CurrentStereoMono) {
            case Stereo:
                tv_StereoMono.setText("");
                break;
            case Mono:
                tv_StereoMono.setText("");
                break;
            case None:
                tv_StereoMono.setText("");
                break;
            case HDsearching:
                tv_StereoMono.setText("");
                // The animation repeats without end, and only the HDsearching state starts it.
                tv_StereoMono.startAnimation(hd_anim);
                hd_anim.setRepeatCount(Animation.INFINITE);
                break;
            case HD:
                tv_StereoMono.setText("");
                break;
        }

        switch (CurrentRadioTimer) {
            case OFF:
                ImgView_AS.setImageResource(R.drawable.st_autoswitch_off);
                break;
            case ON:
                ImgView_AS.setImageResource(R.drawable.st_autoswitch_on);
                break;
        }

        switch (CurrentTP) {
            case OFF:
                ImgView_TP.setText("");
                break;
            case ON:
                // ON and FLASH show the same "TI" text.
                ImgView_TP.setText("TI");
                break;
            case FLASH:
                ImgView_TP.setText("TI");
                break;
        }

        switch (playing_status) {
            case PLAY:
                iv_PlayPause.setImageResource(R.drawable.st_play);
                break;
            case PAUSE:
                iv_PlayPause.setImageResource(R.drawable.st_pause);
                break;
            case UNKNOWN:
                iv_PlayPause.setImageResource(R.drawable.st_playpause);
                break;
        }

        switch (mute_status) {
            case MUTEON:
                iv_Volume.setImageResource(R.drawable.st_att);
                break;
            case MUTEOFF:
                // A null drawable clears the icon, so nothing shows while mute is off.
                iv_Volume.setImageDrawable(null);
                break;
        }
        // The source check runs only when UILoading_status is false. Versions 1 and 2 always
        // compare against SRC_CDAUDIO, versions 3 and 4 check only the four source ids listed
        // below, and any other version makes no call.
        if (!UILoading_status) {
            if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_CDAUDIO);
            } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                // For version 3 or 4, a source whose id is none of 31, 32, 38 or 36 gets no
                // CheckSourceSelection call.
                if (CurrentSource.getSrcId() == 31) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_CDAUDIO_MM);
                } else if (CurrentSource.getSrcId() == 32) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_CDDATA_MUSIC);
                } else if (CurrentSource.getSrcId() == 38) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_VCD);
                } else if (CurrentSource.getSrcId() == 36) {
                    CheckSourceSelection(0, CurrentSource, Constants.SRC_TYPE.SRC_DVD);
                }
            }
        }

        // This runs after the source check, so the view switch sees the updated selection state.
        if (bHDRadioMusicView == true) {
            HD_SwitchView_Normal_To_Others();
        }
        if (CurrentSource == Constants.SRC_TYPE.SRC_BT_Phone) {
            // The dialog cannot be cancelled, and onSearchRequested returns false, so neither back
            // nor search closes it; only code can dismiss it. A new dialog is built and shown on
            // every refresh while the source is SRC_BT_Phone.
            progressDlg = new ProgressDialog(_context) {
                @Override
                public boolean onSearchRequested() {
                    return false;
                }
            };
            progressDlg.setMessage("CAR RECEIVER GOT PHONE CALL");
            progressDlg.setCancelable(false);
            ImgArtwork.setClickable(true);
            progressDlg.show();
        }
        // When bNoMedia is true, the song, artist and album views keep whatever text they last
        // had. Otherwise text is trimmed, and a null or whitespace-only value shows "No Name".
        if (!bNoMedia) {
            if(str_SongTitle!=null && !str_SongTitle.trim().equals(""))
            tv_song_other.setText(str_SongTitle.trim());
            else
                tv_song_other.setText("No Name");

            if(str_Artist!=null && !str_Artist.trim().equals(""))
                tv_artist_other.setText(str_Artist.trim());
            else
                tv_artist_other.setText("No Name");

            if(str_Albumn != null && !str_Albumn.trim().equals(""))
                tv_album_other.setText(str_Albumn.trim());
            else
                tv_album_other.setText("No Name");

        }
        // Frequency and station are written whether or not there is media, and the same frequency
        // string goes to both frequency views.
        txt_frequency_info.setText(str_FrequencyNum);
        txt_station_info.setText(str_Station);
        txt_frequency_info1.setText(str_FrequencyNum);

        tv_ProEQ.setText(CurrentPreEq);
    }

}
