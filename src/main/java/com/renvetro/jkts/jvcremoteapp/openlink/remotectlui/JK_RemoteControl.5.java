package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import jvcremoteapp.musicplayer.IMusicService;

public class JK_RemoteControl extends Activity implements View.OnClickListener {

    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    public IMusicService mMusicService = null;

    Context _context = this;

    //Mood View
    private MoodLayout _ml_mood = null;
    private boolean isMood = false;

    private boolean bHDRadioMusicView;

    private ImageView  iv_ViewerFrequencyUnit;
    private boolean scanFlag;

    private boolean isCursorTouch;
    private Animation hd_anim;
    private TextView tv_StereoMono;

    private void HD_SwitchView_Normal_To_Others()
    {
    	RelativeLayout rl_other = (RelativeLayout)findViewById(R.id.source_view_other);
        RelativeLayout rl_tuner = (RelativeLayout)findViewById(R.id.source_view_tuner);
        RelativeLayout rl_media = (RelativeLayout)findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rl_mood = (RelativeLayout)findViewById(R.id.rl_mood);

    	rl_other.setVisibility(View.VISIBLE);
        rl_tuner.setVisibility(View.GONE);
        rl_media.setVisibility(View.GONE);
        rl_mood.setVisibility(View.GONE);


        // The marquee runs only while the other-source panel is shown.
        bHDRadioMusicView = true;
    	enableMarquee();

    }


    private void HD_SwitchView_Others_To_Normal()
    {
    	RelativeLayout rl_other = (RelativeLayout)findViewById(R.id.source_view_other);
        RelativeLayout rl_tuner = (RelativeLayout)findViewById(R.id.source_view_tuner);
        RelativeLayout rl_media = (RelativeLayout)findViewById(R.id.source_view_mediaplayer);
        RelativeLayout rl_mood = (RelativeLayout)findViewById(R.id.rl_mood);

    	rl_other.setVisibility(View.GONE);
        rl_tuner.setVisibility(View.VISIBLE);
        rl_media.setVisibility(View.GONE);
        rl_mood.setVisibility(View.GONE);


        bHDRadioMusicView = false;
    	disableMarquee();
    }

    private void switchBT_To_MP() {

        RelativeLayout view_other = (RelativeLayout) findViewById(R.id.source_view_other);
        RelativeLayout view_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
        RelativeLayout view_mp = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);

        view_other.setVisibility(View.GONE);
        view_tuner.setVisibility(View.GONE);
        view_mp.setVisibility(View.VISIBLE);

        // Without a bound service the media info is not refreshed; a RemoteException is logged and
        // the switch continues.
        if(mMusicService != null) {

            try {

            	String path = mMusicService.getMusicPath();
            	update_MediaInfos(path);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        update_Mood_View(0);
    	update_MediaBitmap(false);
    	SelectView(isMood);
    }

    private void switchMP_to_BT() {

        RelativeLayout view_other = (RelativeLayout) findViewById(R.id.source_view_other);
        RelativeLayout view_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
        RelativeLayout view_mp = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);

        view_tuner.setVisibility(View.GONE);
        view_mp.setVisibility(View.GONE);
        view_other.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter shadows the isMood field.
     */
    private void SelectView(boolean isMood){
        RelativeLayout rl_mp = (RelativeLayout) findViewById(R.id.rl_mediaplayer);
        RelativeLayout rl_mood = (RelativeLayout) findViewById(R.id.rl_mood);

        if(isMood){
            rl_mp.setVisibility(View.GONE);
            rl_mood.setVisibility(View.VISIBLE);
            if(_ml_mood != null){
                _ml_mood.reset();
                _ml_mood.invalidate();
                // Visibility is set only when it differs.
                if(_ml_mood.getVisibility() != View.VISIBLE) {
                	_ml_mood.setVisibility(View.VISIBLE);
                }
                _ml_mood.Anim();
            }
        }else{
            rl_mood.setVisibility(View.GONE);
            rl_mp.setVisibility(View.VISIBLE);
        }
    }

    private void VisualizerInit(boolean isFull){
    	if(_ml_mood != null) {
    		if(isFull) {
    			try {
    				// The visualizer is only enabled while music is playing; a RemoteException
    				// leaves it unchanged.
    				if(mMusicService.isMusicPlaying()){
                        VisualizerUpdate(true);
                        _ml_mood.EnableVisualizer(isFull);
                    }
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}

    		}else {
    			_ml_mood.EnableVisualizer(isFull);
    		}
    	}
    }

    private void VisualizerUpdate(boolean isVisualizer){
        if(_ml_mood != null){
            if(isVisualizer){
                // While the cursor is touched, enabling visualizer updates is ignored; disabling
                // always passes through.
                if(isCursorTouch){
                    return;
                }
            }
            _ml_mood.setVisualizerUpdate(isVisualizer);
        }
    }

    private void CheckSourceSelection(int arg, Constants.SRC_TYPE current_source, Constants.SRC_TYPE prev_source )
    {
    	Constants.SRC_TYPE unknown_type = Constants.SRC_TYPE.SRC_UNKNOWN;

        // Nothing to do when the source has not changed (also when both are SRC_UNKNOWN)
    	if(current_source == prev_source) {
    		return;
    	}

      	// Tuner detection relies on every tuner source having a srcId between SRC_TunerFMLO and
      	// SRC_TunerXM inclusive; a new tuner type must be numbered inside that range or it is
      	// treated as a non-tuner source.
      	if(current_source.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() &&
          	current_source.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId())
      	{
      		// A switch from an FM-group band (including DAB) to an AM or shortwave band swaps the
      		// unit image to kHz, but only while scanFlag is set.
      		if(( prev_source == Constants.SRC_TYPE.SRC_TunerFM || prev_source == Constants.SRC_TYPE.SRC_TunerHDFM || prev_source == Constants.SRC_TYPE.SRC_TunerFMLO || prev_source == Constants.SRC_TYPE.SRC_TunerDAB)&&
      			(current_source == Constants.SRC_TYPE.SRC_TunerAM || current_source == Constants.SRC_TYPE.SRC_TunerHDAM || current_source == Constants.SRC_TYPE.SRC_TunerSW1 || current_source == Constants.SRC_TYPE.SRC_TunerSW2)		&&
      			(scanFlag))
      		{
      			iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
      		}

      		// The reverse switch to an FM band swaps it to MHz; here DAB counts on the AM side.
      		if(( prev_source == Constants.SRC_TYPE.SRC_TunerAM || prev_source == Constants.SRC_TYPE.SRC_TunerHDAM || prev_source == Constants.SRC_TYPE.SRC_TunerSW1 || prev_source == Constants.SRC_TYPE.SRC_TunerSW2|| prev_source == Constants.SRC_TYPE.SRC_TunerDAB)&&
      			(current_source == Constants.SRC_TYPE.SRC_TunerFM || current_source == Constants.SRC_TYPE.SRC_TunerHDFM || current_source == Constants.SRC_TYPE.SRC_TunerFMLO)&&
      			(scanFlag))
      		{
      			iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
      		}

      		// When not Tuner to Tuner transition, it is considered that transition between TopView and TunerView.
      		if( prev_source.getSrcId() < Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId()  ||
      				prev_source.getSrcId() > Constants.SRC_TYPE.SRC_TunerXM.getSrcId()  )
      		{
      			// DAB keeps the current view instead of switching to the tuner view.
      			if(current_source != Constants.SRC_TYPE.SRC_TunerDAB){
      			  SwitchViewFrom_Others_To_Tuner();
      			}

      			switch( current_source )
      			{
      			case SRC_TunerAM:
      			case SRC_TunerHDAM:
      				if (scanFlag)
      				{
      					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_khz_image);
      				}
      				break;

      			case SRC_TunerFM:
      			case SRC_TunerHDFM:
      				if (scanFlag)
      				{
      					iv_ViewerFrequencyUnit.setImageResource(R.drawable.viewer_radio_frequency_mhz_image);
      				}
      				break;
      			default:
          			break;
      			}

      		}
      	}
      	else if(prev_source.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() &&
              	prev_source.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId())
      	{
      		SwitchViewFrom_Tuner_To_Others();

      		//Stereo/Mono Animation End
      		if((prev_source == Constants.SRC_TYPE.SRC_TunerHDAM || prev_source == Constants.SRC_TYPE.SRC_TunerHDFM)) {
                // The stereo/mono label is only cleared when an HD source is left and hd_anim
                // exists.
                if(hd_anim != null){
                    tv_StereoMono.clearAnimation();
                }
      		}
      	}

       	// CurrentSource is static, so the value is shared by every instance of this activity.
       	CurrentSource = current_source;

        SharedPreferences pref = _context.getSharedPreferences("Preference", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
         // Stored as the numeric srcId, so reading it back depends on the ids staying stable.
         editor.putInt("CurrentSource", CurrentSource.getSrcId());
        // apply() writes asynchronously; the static field is already updated before the write
        // finishes.
        editor.apply();
        SetImage(current_source);
    }

}
