package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_Repeat;
    private ImageView iv_ViewerFrequencyUnit;
    private ImageView iv_Shuffle;
    private ImageView iv_PlayPause;

    private TextView tv_StereoMono;
    private TextView tv_Preset;
    private TextView ImgView_TP;
    private ImageView iv_Volume;

    private Animation hd_anim;

    /**
     * Shared by all instances of this activity. It starts as CD audio until a source change
     * replaces it.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    Context _context;
    public IMusicService mMusicService;
    private MoodLayout _ml_mood;
    private boolean scanFlag;
    private boolean isMood;
    private boolean bHDRadioMusicView;

    /**
     * Shows the panel for non-tuner sources and the repeat, shuffle and play controls. It hides
     * the tuner-only widgets and the mood panel.
     */
    private void SwitchViewFrom_Tuner_To_Others() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5184");

        source_view_other.setVisibility(View.VISIBLE);
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        tv_Preset.setVisibility(View.GONE);
        iv_Volume.setVisibility(View.GONE);
        tv_StereoMono.setVisibility(View.GONE);
        ImgView_TP.setVisibility(View.GONE);

        iv_Repeat.setVisibility(View.VISIBLE);
        iv_Shuffle.setVisibility(View.VISIBLE);
        iv_PlayPause.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of SwitchViewFrom_Tuner_To_Others. The TP label is shown only when CurrentSource
     * reports the name "FM".
     */
    private void SwitchViewFrom_Others_To_Tuner() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5205");

        source_view_other.setVisibility(View.GONE);
        source_view_tuner.setVisibility(View.VISIBLE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        tv_Preset.setVisibility(View.VISIBLE);
        iv_Volume.setVisibility(View.VISIBLE);
        tv_StereoMono.setVisibility(View.VISIBLE);
        if (CurrentSource.getSourceName() == "FM") {
            ImgView_TP.setVisibility(View.VISIBLE);
        } else {
            ImgView_TP.setVisibility(View.GONE);
        }

        iv_Repeat.setVisibility(View.GONE);
        iv_Shuffle.setVisibility(View.GONE);
        iv_PlayPause.setVisibility(View.GONE);
    }

    /**
     * Moves HD radio to the other-source panel. bHDRadioMusicView and the marquee switch on
     * together, and HD_SwitchView_Others_To_Normal turns both off.
     */
    private void HD_SwitchView_Normal_To_Others() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5236");
        source_view_other.setVisibility(View.VISIBLE);
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        bHDRadioMusicView = true;
        enableMarquee();
    }

    private void HD_SwitchView_Others_To_Normal() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);
        Log.d(TAG, "5256");
        source_view_other.setVisibility(View.GONE);
        source_view_tuner.setVisibility(View.VISIBLE);
        source_view_mediaplayer.setVisibility(View.GONE);
        rlMood.setVisibility(View.GONE);

        bHDRadioMusicView = false;
        disableMarquee();
    }

    private void switchBT_To_MP() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        Log.d(TAG, "5276");

        source_view_other.setVisibility(View.GONE);
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.VISIBLE);

        // Media info is refreshed only while the service is bound. On RemoteException the trace is
        // printed and the panel switch still goes ahead.
        if (mMusicService != null) {
            try {
                String filePath = mMusicService.getMusicPath();
                update_MediaInfos(filePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        update_Mood_View(0);
        update_MediaBitmap(false);
        // Uses the isMood field to choose between the mood view and the player view.
        SelectView(isMood);
    }

    private void switchMP_to_BT() {
        String TAG = "showview--->";
        RelativeLayout source_view_other = findViewById(R.id.source_view_other);
        RelativeLayout source_view_tuner = findViewById(R.id.source_view_tuner);
        RelativeLayout source_view_mediaplayer = findViewById(R.id.source_view_mediaplayer);
        Log.d(TAG, "5301");

        // rl_mood is left in whatever state it already had.
        source_view_tuner.setVisibility(View.GONE);
        source_view_mediaplayer.setVisibility(View.GONE);
        source_view_other.setVisibility(View.VISIBLE);

    }

    /**
     * The parameter hides the isMood field. Each time the mood panel is shown, it is reset and its
     * animation restarts.
     */
    private void SelectView(boolean isMood) {
        RelativeLayout rlMusicPlayer = findViewById(R.id.rl_mediaplayer);
        RelativeLayout rlMood = findViewById(R.id.rl_mood);

        if (isMood) {
            rlMusicPlayer.setVisibility(View.GONE);
            rlMood.setVisibility(View.VISIBLE);

            if (_ml_mood != null) {
                _ml_mood.reset();
                _ml_mood.invalidate();
                if (_ml_mood.getVisibility() != View.VISIBLE) {
                    _ml_mood.setVisibility(View.VISIBLE);
                }
                _ml_mood.Anim();
            }
        } else {
            rlMood.setVisibility(View.GONE);
            rlMusicPlayer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Enabling only takes effect when the service reports music playing. Disabling is always
     * passed through.
     */
    private void VisualizerInit(boolean Enable) {
        if (_ml_mood != null) {
            //Visulizer控制
            if (Enable) {
                try {
                    if (mMusicService.isMusicPlaying()) {
                        VisualizerUpdate(true);
                        _ml_mood.EnableVisualizer(Enable);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                _ml_mood.EnableVisualizer(Enable);
            }

        }
    }

    private boolean isCursorTouch;

    private void VisualizerUpdate(boolean Enable) {
        if (_ml_mood != null) {
            // An enable is ignored while isCursorTouch is set, but a disable always applies.
            if (!Enable || !isCursorTouch) {
                _ml_mood.setVisualizerUpdate(Enable);
            }
        }
    }

    /**
     * Refreshes the panels for a source change and records src as the current source. Nothing
     * happens, not even saving, when src equals pre_src.
     */
    private void CheckSourceSelection(int position, Constants.SRC_TYPE src, Constants.SRC_TYPE pre_src) {

        Constants.SRC_TYPE hd_select = Constants.SRC_TYPE.SRC_UNKNOWN;

        //如果当前选择的SRC和以前的SRC相同，则不用刷新页面
        if (src == pre_src) {
            return;
        }
        //通过判断工作状态的不同来决定是否隐藏View
        {
            // A source counts as a tuner when its id falls in the inclusive range from
            // SRC_TunerFMLO to SRC_TunerXM. Any new tuner type needs an id inside that range.
            if (src.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && src.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
                //如果之前是FM，DAB切成的AM，SW， 则切换单位到KHz
                if ((pre_src == Constants.SRC_TYPE.SRC_TunerFM || pre_src == Constants.SRC_TYPE.SRC_TunerHDFM || pre_src == Constants.SRC_TYPE.SRC_TunerFMLO || pre_src == Constants.SRC_TYPE.SRC_TunerDAB) && (src == Constants.SRC_TYPE.SRC_TunerAM || src == Constants.SRC_TYPE.SRC_TunerHDAM || src == Constants.SRC_TYPE.SRC_TunerSW1 || src == Constants.SRC_TYPE.SRC_TunerSW2)) {
                    // The frequency unit image only changes while scanFlag is set; otherwise the
                    // current image stays.
                    if (scanFlag)
                        iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
                }
                //如果之前是AM，SW，DAB切成的FM，则切换单位到MHz
                if ((pre_src == Constants.SRC_TYPE.SRC_TunerAM || pre_src == Constants.SRC_TYPE.SRC_TunerHDAM || pre_src == Constants.SRC_TYPE.SRC_TunerSW1 || pre_src == Constants.SRC_TYPE.SRC_TunerSW2 || pre_src == Constants.SRC_TYPE.SRC_TunerDAB) && (src == Constants.SRC_TYPE.SRC_TunerFM || src == Constants.SRC_TYPE.SRC_TunerHDFM || src == Constants.SRC_TYPE.SRC_TunerFMLO)) {
                    if (scanFlag)
                        iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
                }
                //如果之前不是Tuner切成的Tuner，需要把其他Panel隐藏，显示Tuner View
                if (pre_src.getSrcId() < Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() || pre_src.getSrcId() > Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
                    // The tuner panel check only runs when entering the tuner range from outside
                    // it. DAB does not switch panels here.
                    if (src != Constants.SRC_TYPE.SRC_TunerDAB)
                        SwitchViewFrom_Others_To_Tuner();
                    // Coming from a non-tuner source, the band checks above cannot match, so the
                    // unit is set here for AM and FM. Other tuner bands keep whatever unit is
                    // showing.
                    switch (src) {
                        case SRC_TunerAM:
                        case SRC_TunerHDAM:
                            if (scanFlag)
                                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
                            break;
                        case SRC_TunerFM:
                        case SRC_TunerHDFM:
                            if (scanFlag)
                                iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                //如果当前模式不是Tuner，并且之前的模式是Tuner，则需要把Tuner的view隐藏，其他的view显示
                if (pre_src.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && pre_src.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
                    SwitchViewFrom_Tuner_To_Others();
                    // Only leaving an HD source stops the stereo or mono animation, and only when
                    // hd_anim was set.
                    if ((pre_src == Constants.SRC_TYPE.SRC_TunerHDAM || pre_src == Constants.SRC_TYPE.SRC_TunerHDFM) && hd_anim != null) {
                        tv_StereoMono.clearAnimation();
                    }
                }
            }
            //更改当前模式
            CurrentSource = src;
            // The id is saved under "CurrentSource" in the "Preference" file. apply() writes in
            // the background, so a read right after may not see it on disk yet.
            SharedPreferences preferences = _context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("CurrentSource", CurrentSource.getSrcId());
            editor.apply();
            //更改当前模式的背景
            SetImage(src);

        }
    }

}
