/*
 * Draws a seconds ring: a full black circle with a red arc over it that grows clockwise from the
 * top by six degrees for each second of the current minute. onLayout must run before onDraw,
 * because it sets the stroke width and the square oval that onDraw uses, both scaled from the
 * view's height and centred on the view. onDraw reads the clock itself, so the arc shows the
 * second at which the view was last redrawn.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.format.Time;
import android.view.View;

public class SecondArcView extends View {
	/**
	 * Canvas angles start at three o'clock and grow clockwise, so -90 degrees is twelve o'clock.
	 */
	private static final double SECONDS_ARC_START_ANGLE   = -90.0;
	private static final int    SECONDS_ARC_OFFSET_ANGLE  =  6;
	
	private static final double SECONDS_ARC_RADIUS_RATIO  = 0.259259259;
	private static final double SECONDS_STROKE_WIDTH_RATIO = 0.054320987;
	
    Paint paint_seconds_arc;
    Paint paint_black_arc;
    Time now;
    int sec;
    RectF seconds_oval;
    int seconds_arc_angle;
    double arc_radius;
    float width;
    float height;
    float centre_x;
    float centre_y;
    double arc_stroke_width;

	public SecondArcView(Context context) {
		super(context);
        init(context);
	}

    private void init(Context context){
        paint_seconds_arc = new Paint();
        paint_black_arc = new Paint();
        now = new Time();
        seconds_oval = new RectF();
        
        paint_seconds_arc.setAntiAlias(true);
        paint_seconds_arc.setStyle(Style.STROKE);
        paint_seconds_arc.setColor(Color.RED);
        paint_black_arc.setAntiAlias(true);
        paint_black_arc.setStyle(Style.STROKE);
        paint_black_arc.setColor(Color.BLACK);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	

        width = getWidth();
        height = getHeight();
        centre_x = width/2;
        centre_y = height/2;
        // With a height of 270 px the radius is about 70 px and the stroke about 14.7 px; the oval
        // is the square from centre minus radius to centre plus radius.
        arc_radius = height * SECONDS_ARC_RADIUS_RATIO;
        arc_stroke_width = height * SECONDS_STROKE_WIDTH_RATIO;
        paint_seconds_arc.setStrokeWidth((float)arc_stroke_width);
        paint_black_arc.setStrokeWidth((float)arc_stroke_width);;
        seconds_oval.set((float)(centre_x-arc_radius), (float)(centre_y-arc_radius), (float)(centre_x+arc_radius), (float)(centre_y+arc_radius));

    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        now.setToNow();
        sec = now.second;

        canvas.drawArc(seconds_oval, 0, 360, false,
                paint_black_arc);
        // Second zero would give a zero sweep, so it is drawn as a full red circle instead.
        if(sec == 0){
        	seconds_arc_angle = 360;
        } else {
        	seconds_arc_angle = sec * SECONDS_ARC_OFFSET_ANGLE;
        }
        // 6/2 is integer division giving 3, so the arc starts at -87 degrees; at 15 seconds the
        // sweep is 90 and the arc ends at 3 degrees.
        canvas.drawArc(seconds_oval, (float)(SECONDS_ARC_START_ANGLE+SECONDS_ARC_OFFSET_ANGLE/2),
                seconds_arc_angle, false, paint_seconds_arc);
    }

}
