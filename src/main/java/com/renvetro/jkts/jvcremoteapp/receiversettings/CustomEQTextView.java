/*
 * Sizes a TextView as one slot of an equalizer row: its width is the offered width divided by the
 * band count from ReceiverSettings, and its height is the offered height as given. The settings
 * are read once, at construction, from default SharedPreferences as Gson JSON under objKey, so
 * later saves do not change the size of an existing view.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.gson.Gson;

public class CustomEQTextView extends TextView {
    private Context mContext = null;
    private final String objKey = "JSMC_RCV_SETTINGS"; //key of a receiver setting object
    private ReceiverSettings rcv_settings = null;
    private SharedPreferences pref = null;
    private Gson gson = null;
    private String json = null;

    public CustomEQTextView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomEQTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }
    public CustomEQTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The new ReceiverSettings is replaced by whatever fromJson returns for the stored string.
     */
    private void initView(){
        rcv_settings = new ReceiverSettings();

        //preference
        pref =  PreferenceManager.getDefaultSharedPreferences( mContext );
        // create Gson instance for the serialization
        gson = new Gson();
        // receiver settings key-value loading
        json = pref.getString(objKey, "");
        rcv_settings =  gson.fromJson(json, ReceiverSettings.class) ;
    }


    /**
     * All three modes return specSize, so wrap_content fills the space the parent offers.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //Fill parent or Match parent
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //Wrap Content
            result = specSize;
        } else {
            //Unspecified
            result = specSize;
        }
        return result;
    }

    /**
     * Only EXACTLY keeps the full width; e.g. AT_MOST 1080 px with 10 bands gives 108, and a band
     * count of 0 leaves 1080.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //Fill parent
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //Wrap Content
            result = specSize;
            if(rcv_settings.get_eq_total_band()!= 0)
                result = result / rcv_settings.get_eq_total_band();
            result = Math.min(result, specSize);
        } else {
            //Unspecified
            result = specSize;
            if(rcv_settings.get_eq_total_band()!= 0)
                result = result / rcv_settings.get_eq_total_band();
        }
        return result;
    }

    /**
     * Replaces TextView's own measuring, so the text length does not affect the view size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
