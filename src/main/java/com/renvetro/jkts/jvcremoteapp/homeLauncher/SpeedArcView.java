/*
 * Draws a 240 degree speed gauge that begins at -210 degrees (lower left) and runs clockwise, with
 * a red arc for the current speed and a black arc for the rest of the track. The speed is read at
 * each draw from the launcher passed to the constructor, which is held through a weak reference so
 * the view does not keep it alive. onLayout has to run first, as it sets the stroke width and the
 * square oval that both draw calls use, scaled from the view's height.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.location.LocationManager;
import android.view.View;

import java.lang.ref.WeakReference;

public class SpeedArcView extends View {
	private final static int    SPEED_ARC_START_ANGLE     = -210;
	private final static int    SPEED_TOTAL_ARC_ANGLE     = 240;
	private final static int    SPEED_ARC_OFFSET_ANGLE    = 6;

	private final static double SPEED_STROKE_WIDTH_RATIO  = 0.1086419753;
	private final static double SPEED_INNER_CIRCLE_RATIO  = 0.3432098765;

	private final WeakReference<JK_HomeLauncher4> fragmentactivity;
    Paint paint_speed_arc;
    Paint paint_speed_black_arc;
    private double speed;
    RectF speed_oval;
    int speed_arc_angle;
    double arc_radius;
    float width;
    float height;
    float centre_x;
    float centre_y;
    double arc_stroke_width;
    LocationManager locationManager;
    boolean gps_enabled;
    boolean network_enabled;
	public SpeedArcView(Context context, JK_HomeLauncher4 launcher) {
		super(context);
        fragmentactivity = new WeakReference<JK_HomeLauncher4>(launcher);
        init(launcher);
	}

    private void init(JK_HomeLauncher4 launcher){
        paint_speed_arc = new Paint();
        paint_speed_black_arc = new Paint();
        speed_oval = new RectF();
        speed = 0;
        
        paint_speed_arc.setAntiAlias(true);
        paint_speed_arc.setStyle(Style.STROKE);
        paint_speed_arc.setColor(Color.RED);
        paint_speed_black_arc.setAntiAlias(true);
        paint_speed_black_arc.setStyle(Style.STROKE);
        paint_speed_black_arc.setColor(Color.BLACK);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	

        width = getWidth();
        height = getHeight();
        centre_x = width/2;
        centre_y = height/2;
        arc_radius = height * SPEED_INNER_CIRCLE_RATIO;
        arc_stroke_width = height * SPEED_STROKE_WIDTH_RATIO;
        paint_speed_arc.setStrokeWidth((float)arc_stroke_width);
        paint_speed_black_arc.setStrokeWidth((float)arc_stroke_width);;
        speed_oval.set((float)(centre_x-arc_radius), (float)(centre_y-arc_radius), (float)(centre_x+arc_radius), (float)(centre_y+arc_radius));

    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        speed = fragmentactivity.get().getSpeed();
        
        // Speed maps one unit to one degree, rounded down to a multiple of six: a speed of 50
        // gives 8.33, truncated to 8, so 48 degrees.
        speed_arc_angle = ((int)(speed / SPEED_ARC_OFFSET_ANGLE)) * SPEED_ARC_OFFSET_ANGLE;

        // The red arc starts 3 degrees before the track and spans 6 degrees more than the speed
        // angle, so at 48 it runs from -213 to -159; at speed 0 it still shows a 6 degree mark.
        canvas.drawArc(speed_oval, (float)(SPEED_ARC_START_ANGLE-SPEED_ARC_OFFSET_ANGLE/2), speed_arc_angle + SPEED_ARC_OFFSET_ANGLE, false,
                paint_speed_arc);
        // The black arc starts where the red one ends (-207 + 48 = -159) and covers the remaining
        // 192 degrees, ending at 33; the red arc fills the whole track at a speed of 240.
        canvas.drawArc(speed_oval, (float)(SPEED_ARC_START_ANGLE+SPEED_ARC_OFFSET_ANGLE/2 + speed_arc_angle), SPEED_TOTAL_ARC_ANGLE - speed_arc_angle, false,
                paint_speed_black_arc);
    }

}
