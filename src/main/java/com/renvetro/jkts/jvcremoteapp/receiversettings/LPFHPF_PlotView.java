/*
 * Plots low-pass and high-pass filter response curves over a logarithmic grid. The constructor
 * fixes which filters appear from the activity's preset-support flags and keeps the activity only
 * through a weak reference. onLayout records the view bounds and the 0 dB and -3 dB line heights.
 * onDraw draws the grid, pulls the current cutoff frequencies from the activity and builds each
 * curve as a Path. Cutoffs are read only in onDraw, so the view must be invalidated to show a new
 * cutoff.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import java.lang.ref.WeakReference;

public class LPFHPF_PlotView extends View {

    /**
     * Fractions of the plot height for the horizontal lines; index 0 is the 0 dB level and index 1
     * is the -3 dB level that the curves use.
     */
    private final static double[] HORIZON_LINES = {0.33333, 0.5, 0.83333, 1.0};
    /**
     * Fractions of the plot width at log10(n)/2 for n = 1..10, then 0.5 plus the same for the next
     * decade; for example log10(2)/2 = 0.150515. Together they form a two-decade logarithmic grid.
     */
    private final static double[] VERT_LOGS_LINE = {0.0, 0.150515, 0.238560, 0.301030, 0.349485, 0.389076,
        0.422549, 0.451545, 0.477121, 0.5, 0.650515, 0.738560, 0.801030, 0.849485, 0.889076, 0.922549, 0.951545, 0.977121, 1.0};
    /**
     * Slope of each curve's sides from vertical, in radians (about 20 degrees); its tangent, about
     * 0.364, is the horizontal run per pixel of drop.
     */
    private final static double RADIAN_ANGLE = 0.3490658503988659;
    private final static int LPFHLP_PLOT_LINE_COLOR = 0xFF605F60;
    private final static int LPFHLP_LPF_LINE_COLOR = 0xFF92D2FF;
    private final static int LPFHLP_HPF_LINE_COLOR = 0xFFFFFFFF;
    private final static int LPFHLP_PLOT_BKGND_COLOR = 0xFF2B2B2B;
    private final static float PLOT_LINE_THICKNESS = 3.0f;
    /**
     * Pixels held back on the right, so the vertical grid and cutoff positions end short of the
     * view's right edge.
     */
    private final static int RIGHT_PIXEL_MARGIN = 10;
    private final WeakReference<ReceiverSettings_LPFHPF> activity;
    private final boolean lpf_preset_support;
    private final boolean hpf_preset_support;

    /* data initialization */
    Paint paint_plot_line;
    Paint paint_lpf_line;
    Paint paint_hpf_line;
    float plotwidth;
    float plotheight;
    float view_w;
    float view_h;

    int lpf_cutoff_freq;
    int hpf_cutoff_freq;

    Point zerodb;
    Point neg3db;
    Point lpf_neg3db;
    Point hpf_neg3db;
    Point lpf_xaxis;
    Point hpf_xaxis;
    Point lpf_0db;
    Point hpf_0db;
    Point view_start;
    Point view_end;

    Path lpf_line;
    Path hpf_line;

   public LPFHPF_PlotView(Context context, ReceiverSettings_LPFHPF act) {
        super(context);

        // Support flags are read once here and never change, so which curves appear is fixed for
        // the view's life.
        lpf_preset_support = act.getLPFPresetSupport();
        hpf_preset_support = act.getHPFPresetSupport();
        activity = new WeakReference<>(act);
        act_init(act);
    }

    private void act_init(ReceiverSettings_LPFHPF act_lpfhpf) {
        paint_plot_line = new Paint();
        paint_plot_line.setAntiAlias(true);
        paint_plot_line.setStyle(Paint.Style.STROKE);
        paint_plot_line.setStrokeWidth(PLOT_LINE_THICKNESS);
        paint_plot_line.setColor(LPFHLP_PLOT_LINE_COLOR);
        paint_lpf_line = new Paint();
        paint_lpf_line.setAntiAlias(true);
        paint_lpf_line.setStyle(Paint.Style.STROKE);
        paint_lpf_line.setStrokeWidth(PLOT_LINE_THICKNESS);
        paint_lpf_line.setColor(LPFHLP_LPF_LINE_COLOR);
        paint_hpf_line = new Paint();
        paint_hpf_line.setAntiAlias(true);
        paint_hpf_line.setStyle(Paint.Style.STROKE);
        paint_hpf_line.setStrokeWidth(PLOT_LINE_THICKNESS);
        paint_hpf_line.setColor(LPFHLP_HPF_LINE_COLOR);
        zerodb = new Point();
        neg3db = new Point();
        view_start = new Point();
        view_end = new Point();
        lpf_neg3db = new Point();
        hpf_neg3db = new Point();
        lpf_xaxis = new Point();
        hpf_xaxis = new Point();
        lpf_0db = new Point();
        hpf_0db = new Point();
        lpf_line = new Path();
        hpf_line = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed)
        {
            // Runs only on a change, and onDraw relies on these figures; before the first changed
            // layout they are all zero.
            view_w = right - left;
            view_h = bottom - top;
            view_start.x = left;
            view_start.y = top;
            view_end.x = right;
            view_end.y = bottom;
            plotwidth = view_w - RIGHT_PIXEL_MARGIN;
            plotheight = view_h;
            zerodb.x = 0;
            // Example: a 300 px tall view gives zerodb.y = 99 and neg3db.y = 150 after the int
            // casts.
            zerodb.y = (int)(plotheight * HORIZON_LINES[0]);
            neg3db.x = 0;
            neg3db.y = (int)(plotheight * HORIZON_LINES[1]);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {

        /* Draw vertical lines */
        for(int i=0; i<VERT_LOGS_LINE.length; i++)
        {
            // The vertical grid spans plotwidth only, while the horizontal lines below reach
            // view_end.x.
            canvas.drawLine((float)(view_start.x + plotwidth * VERT_LOGS_LINE[i]), view_start.y,
                    (float)(view_start.x + plotwidth * VERT_LOGS_LINE[i]), view_end.y,
                    paint_plot_line);
        }

        /* *************************************************************
         * Draw horizontal lines aka 3db lines
         ************************************************************* */
        for(int i=0; i<HORIZON_LINES.length; i++)
        {
            canvas.drawLine(view_start.x, (float)(view_start.y + plotheight * HORIZON_LINES[i]),
                    view_end.x,  (float)(view_start.y + plotheight * HORIZON_LINES[i]),
                    paint_plot_line);
        }
        /* get cutoff frequencies from the activity */
        ReceiverSettings_LPFHPF act = activity.get();
        // Cutoffs are re-read from the activity on every draw.
        if(lpf_preset_support == true) { lpf_cutoff_freq = act.getLPFCutOffFreq(); }
        if(hpf_preset_support == true) { hpf_cutoff_freq = act.getHPFCutOffFreq();}

        /* *************************************************************
         * Draw LPF line if LPF is set to frequency
         ************************************************************* */
        if(lpf_preset_support == true) {
            if (lpf_cutoff_freq != 0) {
                // Offset points
                lpf_neg3db.x = (int) (view_start.x + ((plotwidth) * Math.log10(((float) lpf_cutoff_freq / 10.0f)) / 2.0f));
                lpf_neg3db.y = neg3db.y;
                // The foot of the falling slope lies right of the -3 dB point by the drop to the
                // bottom times tan(angle); with neg3db.y 150 and a bottom of 300 that is about 54
                // px.
                lpf_xaxis.x = (int) (lpf_neg3db.x + (view_end.y - lpf_neg3db.y) * Math.tan(RADIAN_ANGLE));
                lpf_xaxis.y = view_end.y;
                // The curve's control point sits on the 0 dB level, left of the -3 dB point by
                // about 0.364 px per pixel of rise; a 51 px rise gives about 18 px.
                lpf_0db.x = (int) (lpf_neg3db.x - (lpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE));
                lpf_0db.y = zerodb.y;

                // Draw a line
                lpf_line.reset();
                // The path runs right to left: up the slope from the bottom, a quadratic bend into
                // the 0 dB level, then flat to the left edge, giving a low-pass shape.
                lpf_line.moveTo
                        (
                                lpf_xaxis.x,
                                lpf_xaxis.y
                        );
                lpf_line.lineTo
                        (
                                lpf_neg3db.x,
                                lpf_neg3db.y
                        );
                // The bend ends twice the truncated control offset past the control point, so an
                // 18 px offset finishes 36 px further left.
                lpf_line.quadTo
                        (
                                lpf_0db.x,
                                lpf_0db.y,
                                lpf_0db.x - (int) ((lpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE)) * 2,
                                lpf_0db.y
                        );
                lpf_line.lineTo
                        (
                                zerodb.x,
                                zerodb.y
                        );
                canvas.drawPath(lpf_line, paint_lpf_line);
            } else if (hpf_preset_support == true && hpf_cutoff_freq == 0) {
                // With no LPF cutoff and HPF supported but also at 0, the flat LPF line is raised
                // one pixel and the HPF line lowered one, so both colours stay visible.
                canvas.drawLine(zerodb.x, zerodb.y - 1, view_end.x, zerodb.y - 1, paint_lpf_line);
            } else {
                // Otherwise the flat LPF line sits exactly on 0 dB across the full width.
                canvas.drawLine(zerodb.x, zerodb.y, view_end.x, zerodb.y, paint_lpf_line);
            }
        }

        /* *************************************************************
         * Draw HPF line if HPF is set to frequency
         ************************************************************* */
        if(hpf_preset_support == true) {
            if (hpf_cutoff_freq != 0) {
                // Offset points
                hpf_neg3db.x = (int) (view_start.x + ((plotwidth) * Math.log10(((float) hpf_cutoff_freq / 10.0f)) / 2.0f));
                hpf_neg3db.y = neg3db.y;
                hpf_xaxis.x = (int) (hpf_neg3db.x - (view_end.y - hpf_neg3db.y) * Math.tan(RADIAN_ANGLE));
                hpf_xaxis.y = view_end.y;
                hpf_0db.x = (int) (hpf_neg3db.x + (hpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE));
                hpf_0db.y = zerodb.y;

                // Draw a line
                hpf_line.reset();
                // This path runs left to right and ends flat at the right edge, giving a high-pass
                // shape.
                hpf_line.moveTo
                        (
                                hpf_xaxis.x,
                                hpf_xaxis.y
                        );
                hpf_line.lineTo
                        (
                                hpf_neg3db.x,
                                hpf_neg3db.y
                        );
                hpf_line.quadTo
                        (
                                hpf_0db.x,
                                hpf_0db.y,
                                hpf_0db.x + (int) ((hpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE)) * 2,
                                hpf_0db.y
                        );
                hpf_line.lineTo
                        (
                                view_end.x,
                                zerodb.y
                        );
                canvas.drawPath(hpf_line, paint_hpf_line);
            } else if (lpf_preset_support == true && lpf_cutoff_freq == 0) {
                // This one-pixel drop pairs with the LPF line's one-pixel rise when both cutoffs
                // are 0.
                canvas.drawLine(zerodb.x, zerodb.y + 1, view_end.x, zerodb.y + 1, paint_hpf_line);
            } else {
                canvas.drawLine(zerodb.x, zerodb.y, view_end.x, zerodb.y, paint_hpf_line);
            }
        }
    }
}
