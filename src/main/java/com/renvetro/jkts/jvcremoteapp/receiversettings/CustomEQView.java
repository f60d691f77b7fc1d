/*
 * Draws one equalizer band's curve: two cubic Bézier segments from the middle of the left edge to
 * a peak at the horizontal centre and back to the middle of the right edge. The peak's y comes
 * from freq_level as a share of band_level, and rate_ moves the inner control points sideways.
 * updateFreqCurve sets both and redraws, while drawHighlight only sets the flag for a yellow
 * outline drawn on the next draw. Settings are read once at construction from default
 * SharedPreferences, and width is shared among bands the same way CustomEQTextView does it.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;

public class CustomEQView extends View {
    protected Paint paint_;                    //!< 直線/グラフ線を描画する<paint>オブジェクト
    protected Path path_;
    protected Rect rect_;
    /**
     * Set by updateFreqCurve to ten times the given rate; added to the x of the left segment's
     * control points and subtracted from the right's, keeping the curve mirrored.
     */
    protected float rate_ = 0;                //!< 歪み率

    private Context mContext = null;
    private final String objKey = "JSMC_RCV_SETTINGS"; //key of a receiver setting object

    private ReceiverSettings rcv_settings = null;
    private SharedPreferences pref = null;
    private Gson gson = null;
    private String json = null;
    private boolean enableHighlight = false;
    private int freq_level = 0;
    private int band_level = 0;
    private float curve_height = 0;

    public CustomEQView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomEQView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }
    public CustomEQView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        rcv_settings = new ReceiverSettings();

        //preference
        pref =  PreferenceManager.getDefaultSharedPreferences( mContext );
        // create Gson instance for the serialization
        gson = new Gson();
        // receiver settings key-value loading
        json = pref.getString(objKey, "");
        rcv_settings =  gson.fromJson(json, ReceiverSettings.class) ;

        // Doubling the stored band level gives the divisor for freq_level in onDraw.
        band_level = rcv_settings.get_eq_band_level()*2;

        paint_ = new Paint();
        path_ = new Path();
        rect_ = new Rect();
    }
    /**
     * @brief View dispatches this method.
     * @param canvas キャンバスオブジェクト
     */
    @Override
    protected void onDraw( Canvas canvas ){
        getDrawingRect(rect_);
        rect_.set(rect_);

        paint_.setColor(Color.BLACK);
        paint_.setAlpha(0);
        paint_.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect_, paint_);
        // Integer arithmetic maps freq_level 0..band_level onto y from 3 dp to height minus 3 dp,
        // so larger levels sit lower. E.g. height 100 px at density 2 and band_level 12: level 0
        // gives 6, level 6 gives 88*6/12+6 = 50, level 12 gives 94.
        curve_height = ((rect_.height()- convertDIPtoPX(6))*freq_level/band_level)+convertDIPtoPX(3);

        drawCubic(canvas,0,curve_height, rect_.width(),rect_.height() );
        if(enableHighlight){
            paint_.setColor(Color.YELLOW);
            paint_.setStyle(Paint.Style.STROKE);
            paint_.setStrokeWidth(3);
            canvas.drawRect(rect_, paint_);
        }
    }

    /**
     * 二本の三次ベジェ曲線でEQカーブを描画する
     * @param canvas キャンバスオブジェクト
     * @param x1    曲線の開始X座標
     * @param y1    曲線の頂点Y座標
     * @param x2    描画領域の幅
     * @param y2    描画領域の高さ
     */
    protected void drawCubic( Canvas canvas,float x1,float y1, float x2,float y2)
    {
        float width	= x2;
        float height= y2;

        paint_.setColor(Color.WHITE);
        paint_.setStyle(Paint.Style.STROKE);
        paint_.setStrokeWidth(3);

        path_.reset();
        path_.moveTo( x1, height/2 );
        // With width 100, height 100 and rate_ 0 the left segment runs from (0,50) through
        // controls (30,50) and (10,y1) to (50,y1).
        path_.cubicTo(width*0.3f+rate_, height/2, x1+width*0.1f+rate_, y1, width/2, y1);
        canvas.drawPath(path_,paint_);

        path_.reset();
        path_.moveTo( width/2, y1 );
        // Mirror of the left segment: controls (90,y1) and (70,50) end at (100,50) for the same
        // example.
        path_.cubicTo(width-width*0.1f-rate_, y1, width*0.7f-rate_, height/2, width, height/2);
        canvas.drawPath(path_,paint_);
    }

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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Does not call invalidate, so the outline appears or goes only at the next redraw, such as
     * the next updateFreqCurve.
     */
    public void drawHighlight(boolean isSelected){
        enableHighlight = isSelected;
    }

    public void updateFreqCurve(int freqPosition, float rateIn){
        freq_level = freqPosition;
        rate_ = rateIn * 10;
        invalidate();
    }

    /**
     * Scales dp by the display density and truncates toward zero, so the 3 and 6 dp margins are
     * whole pixels.
     */
    private int convertDIPtoPX(int dp){
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
