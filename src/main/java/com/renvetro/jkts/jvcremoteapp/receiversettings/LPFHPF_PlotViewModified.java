/*
 * Draws a crossover filter response chart in one Android view: a log-frequency grid, a low-pass
 * curve, and a high-pass curve that can carry left and right tweeter gain steps. Callers push
 * settings through the text-parsing setters and the gain methods (shift, shiftNew, setGainValue),
 * which only update fields and do not request a redraw. onDraw reads those fields and either
 * rebuilds the two Path objects or translates the ones it built earlier. onLayout must run before
 * a meaningful draw, because every coordinate comes from the sizes and reference rows it stores.
 * Gain changes reach onDraw through the one-shot needToTransform flag and the pixel offset
 * transform_y, while gainOldValue places a rebuilt path at the current gain level.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import java.lang.ref.WeakReference;

public class LPFHPF_PlotViewModified extends View {

    private static final String TAG = "LPFHPF_PlotView";

    /**
     * The low-pass and high-pass strokes share one color; only the grid uses the separate plot
     * line color.
     */
    private final static int LPFHLP_PLOT_LINE_COLOR = Color.parseColor("#FFFFFF");
    private final static int LPFHLP_LPF_LINE_COLOR = Color.parseColor("#E10C20");
    private final static int LPFHLP_HPF_LINE_COLOR = Color.parseColor("#E10C20");
    private final static int LPFHLP_PLOT_BKGND_COLOR = 0xff2b2b2b;

    private final static float PLOT_LINE_THICKNESS = 1;
    /**
     * Fractions of the plot height for the grid rows. onLayout puts the 0 dB row at the first and
     * the -3 dB row at the second. Gain steps split the gap between the first two rows into 3 and
     * the gap between the second and third rows into 5. For a 360 px view the rows fall at 120,
     * 180, 300 and 360, the upper step is 20 px and the lower step is 24 px.
     */
    private final static double[] HORIZON_LINES = { 0.33333, 0.5, 0.83333, 1.0 };
    private final static double[] VERT_LOGS_LINE_OLD = { 0.0, 0.150515, 0.23856, 0.30103, 0.349485,
            0.389076, 0.422549, 0.451545, 0.477121, 0.5, 0.650515, 0.73856, 0.80103, 0.849485,
            0.889076, 0.922549, 0.951545, 0.977121, 1.0 };

    /**
     * Fractions of plotwidth for the vertical grid lines. onDraw places a frequency at
     * log10(freq/10)/4 of the width, so 10 Hz maps to 0.0, and 100 Hz, 1 kHz, 10 kHz and 100 kHz
     * map to the entries 0.25, 0.5, 0.75 and 1.0.
     */
    private final static double[] VERT_LOGS_LINE = { 0.0, 0.075, 0.119, 0.151, 0.175, 0.195, 0.211,
            0.226, 0.239, 0.25, 0.325, 0.369, 0.401, 0.425, 0.445, 0.461, 0.476, 0.489, 0.5, 0.575,
            0.619, 0.651, 0.675, 0.695, 0.711, 0.726, 0.739, 0.75, 0.825, 0.869, 0.901, 0.925,
            0.945, 0.961, 0.976, 0.989, 1.0 };

    /**
     * plotwidth is the view width minus this margin, so frequency positions stop 10 px short of
     * the right edge, while horizontal rows and filter tails still run to view_end.x.
     */
    private static final int RIGHT_PIXEL_MARGIN = 10;
    // 20 degrees in radians
    private static final double RADIAN_ANGLE = 0.3490658503988659;

    /**
     * Geometry captured in onLayout; the points stay at zero until a changed layout arrives, and
     * every drawing coordinate is derived from these values.
     */
    float view_w;
    float view_h;
    Point view_start;
    Point view_end;
    float plotwidth;
    float plotheight;

    Paint paint_plot_line;
    Paint paint_lpf_line;
    Paint paint_hpf_line;


    /**
     * Only the y of these two points matters: the 0 dB row and the -3 dB row. Their x stays 0.
     */
    Point zerodb;
    Point neg3db;

    /**
     * Both flags start false, so onDraw shows only the grid until a caller switches a filter on.
     */
    public boolean lpf_preset_support;
    public boolean hpf_preset_support;

    Point lpf_neg3db;
    Point hpf_neg3db;
    /**
     * The tweeter switches and values are read only when the high-pass path is rebuilt. slopeValue
     * also shifts where the low-pass line starts.
     */
    public boolean moveGainR = false;
    public boolean moveGainL = false;
    public boolean twitterFreq = false;
    public boolean slope = false;
    public float slopeValue = 0;
    public float valueTwGainR;
    public float valueTwGainL;
    public float valueTwFreq;

    /**
     * The right tweeter step is built in its own path and merged into hpf_line before drawing, so
     * both move with the same gain translation.
     */
    Path lpf_line;
    Path hpf_line;
    Path hpf_tw_r_line;

    Point lpf_xaxis;
    Point hpf_xaxis;

    Point lpf_0db;
    Point hpf_0db;

    /**
     * Cutoffs in Hz as parsed from text. A value of 0 draws a flat line on the 0 dB row instead of
     * a curve.
     */
    int lpf_cutoff_freq;
    int hpf_cutoff_freq;
    /**
     * transform_x stays 0 because zerodb.x and neg3db.x are both 0. transform_y is the pending
     * vertical move in pixels; positive values move down the canvas.
     */
    float transform_x = 0;
    float transform_y = 0;
    boolean isThroughTrue = false;
    boolean isHpfThroughTrue = false;

    /**
     * gainValue picks the step size in onLayout. gainOldValue is the last gain recorded by shift
     * or shiftNew and sets the offset of a rebuilt path. needToTransform asks the next draw to
     * translate the existing path instead of rebuilding it.
     */
    int gainValue = 0;
    boolean needToTransform = false;
    boolean needToReStoreTransform = false;
    int gainOldValue = 0;
    boolean gainUp;
    int newGain = 0;
    private final int speakerType;
    private final WeakReference<Activity> activity;

    /**
     * The gain given here only chooses which step size onLayout computes; it does not move any
     * path.
     */
    public LPFHPF_PlotViewModified(Context context, Activity mainActivity, int speakerType, int gainValue) {
        super(context);
        this.gainValue = gainValue;

        lpf_preset_support = false;
        hpf_preset_support = false;

        this.speakerType = speakerType;
        activity = new WeakReference<Activity>(mainActivity);
        act_init(mainActivity);
    }

    /**
     * Creates the three stroke paints and the Point and Path objects that drawing reuses and
     * changes in place. Only the Matrix used for each translation is allocated per draw.
     */
    private void act_init(Activity mActivityWeakReference) {

        /************ PLOT LINE ************/
        paint_plot_line = new Paint();
        paint_plot_line.setAntiAlias(true);
        paint_plot_line.setStyle(Paint.Style.STROKE);
        paint_plot_line.setStrokeWidth(PLOT_LINE_THICKNESS);
        paint_plot_line.setColor(LPFHLP_PLOT_LINE_COLOR);

        /************ LPF LINE ************/
        paint_lpf_line = new Paint();
        paint_lpf_line.setAntiAlias(true);
        paint_lpf_line.setStyle(Paint.Style.STROKE);
        paint_lpf_line.setStrokeWidth(PLOT_LINE_THICKNESS);
        paint_lpf_line.setColor(LPFHLP_LPF_LINE_COLOR);

        /************ HPF LINE ************/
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
        hpf_tw_r_line = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed only when the bounds change; otherwise the stored values from the
        // last change stay in use.
        if (changed) {
            view_w = right - left;
            view_h = bottom - top;
            // The left/top and right/bottom values are stored as given, and onDraw uses them
            // directly as canvas coordinates.
            view_start.x = left;
            view_start.y = top;
            view_end.x = right;
            view_end.y = bottom;

            plotwidth = view_w - RIGHT_PIXEL_MARGIN;
            plotheight = view_h;

            /* calculate x-axis origin */
            zerodb.x = 0;
            zerodb.y = (int) (HORIZON_LINES[0] * plotheight);

            neg3db.x = 0;
            neg3db.y = (int) (HORIZON_LINES[1] * plotheight);
            // This integer difference is truncated by the division. Both branches below overwrite
            // the result, and view_start.y cancels out of each of their differences.
            transform_x = (neg3db.x - zerodb.x) / 3;
            transform_y = (neg3db.y - zerodb.y) / 3;
            // Example for a 360 px high view: a gain of -3 or above gives (180 - 120) / 3 = 20 px
            // per step, and -4 or below gives (300 - 180) / 5 = 24 px.
            if (gainValue > -4) {
                transform_y = (float) (((view_start.y + plotheight * HORIZON_LINES[1]) - (view_start.y + plotheight * HORIZON_LINES[0])) / 3);
            } else {
                transform_y = (float) (((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = 0;

        /* Draw vertical log scale lines */
        for (i = 0; i < VERT_LOGS_LINE.length; i++) {
            // Each grid line spans the full height, at its fraction of plotwidth measured from
            // view_start.x.
            canvas.drawLine((float) (view_start.x + plotwidth * VERT_LOGS_LINE[i]), view_start.y, (float) (view_start.x + plotwidth * VERT_LOGS_LINE[i]), view_end.y, paint_plot_line);
        }

        /* Draw horizontal lines */
        for (i = 0; i < HORIZON_LINES.length; i++) {
            canvas.drawLine(view_start.x, (float) (view_start.y + plotheight * HORIZON_LINES[i]), view_end.x, (float) (view_start.y + plotheight * HORIZON_LINES[i]), paint_plot_line);
        }

        if (lpf_preset_support) {

            // Worked example: a 1000 Hz cutoff gives log10(100)/4 = 0.5, so the -3 dB point sits
            // at mid-width on the -3 dB row.
            if (lpf_cutoff_freq != 0) {

                // ...Calculate log(freq/freq0) / log(freq1/freq0)
                lpf_neg3db.x = (int) (view_start.x + (Math.log10(lpf_cutoff_freq / 10f) / 4) * plotwidth);
                lpf_neg3db.y = neg3db.y;
                // The slope line leans 20 degrees from vertical. Its bottom end sits to the right
                // of the -3 dB point by the drop to the bottom edge times tan(20°) ≈ 0.364. With
                // the -3 dB row at 180 and a bottom at 360, that is about 65 px.
                lpf_xaxis.x = (int) (lpf_neg3db.x + (view_end.y - lpf_neg3db.y) * Math.tan(RADIAN_ANGLE));
                lpf_xaxis.y = view_end.y;

                // x is the horizontal run of the same 20 degree line from the -3 dB row up to the
                // 0 dB row (60 × 0.364 ≈ 21 px in the example). lpf_0db is where that run ends and
                // serves as the curve's control point; the curve then ends a further 2x to the
                // left.
                int x = (int) ((lpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE));
                lpf_0db.x = (int) (lpf_neg3db.x - ((lpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE)));
                lpf_0db.y = zerodb.y;
                // Translation branch: the path built on an earlier draw is moved in place by
                // transform_y, so repeated moves add up. Clearing needToTransform here means the
                // high-pass block in the same draw sees false and rebuilds its path instead.
                if (needToTransform) {
                    Matrix matrix = new Matrix();
                    matrix.setTranslate(transform_x, transform_y);
                    lpf_line.transform(matrix);
                    canvas.drawPath(lpf_line, paint_lpf_line);
                    needToTransform = false;
                    if (needToReStoreTransform) {
                        // Resets transform_y to one upper step using integer division (20 px in
                        // the 360 px example).
                        transform_y = (neg3db.y - zerodb.y) / 3;
                        needToReStoreTransform = false;
                    }
                } else {
                    lpf_line.reset();
                    // A through LPF is a flat 0 dB line from the right end of the grid to x 0.
                    // This branch is reached only when lpf_cutoff_freq is nonzero, because a zero
                    // cutoff takes the plain-line branches below.
                    if (isThroughTrue) {
                        lpf_line.moveTo((float) (view_start.x + plotwidth * VERT_LOGS_LINE[VERT_LOGS_LINE.length - 1]), zerodb.y);
                    } else {
                        // slopeValue pulls the bottom end toward the cutoff, which makes the line
                        // steeper; a value of 0 keeps the 20 degree lean.
                        lpf_line.moveTo(lpf_xaxis.x - slopeValue, lpf_xaxis.y);
                        lpf_line.lineTo(lpf_neg3db.x, lpf_neg3db.y); // slope line
                        lpf_line.quadTo(lpf_0db.x, lpf_0db.y, lpf_0db.x - (x * 2), lpf_0db.y);  // curve section
                    }
                    lpf_line.lineTo(zerodb.x, zerodb.y); // horizontal line to origin

                    // A rebuilt path sits on the 0 dB line. A nonzero last gain moves it down by
                    // that gain's whole offset, as setGainValue counts it.
                    if (gainOldValue != 0) {
                        Matrix matrix = new Matrix();
                        matrix.setTranslate(transform_x, getNewYTransform(gainOldValue));
                        lpf_line.transform(matrix);
                    }
                    canvas.drawPath(lpf_line, paint_lpf_line);
                }
            } else if (hpf_preset_support && hpf_cutoff_freq == 0) {
                // both through: offset so the lines do not overlap
                canvas.drawLine(zerodb.x, zerodb.y - 1, view_end.x, zerodb.y - 1, paint_lpf_line);
            } else {
                // frequency 0 = through
                canvas.drawLine(zerodb.x, zerodb.y, view_end.x, zerodb.y, paint_lpf_line);
            }
        }

        if (hpf_preset_support) {

            if (hpf_cutoff_freq != 0) {

                // Same frequency mapping as the LPF, but the slope line leans the other way. Its
                // bottom end lies left of the -3 dB point, and the curve bends right along the 0
                // dB row.
                hpf_neg3db.x = (int) (view_start.x + (Math.log10(hpf_cutoff_freq / 10f) / 4) * plotwidth);
                hpf_neg3db.y = neg3db.y;
                hpf_xaxis.x = (int) (hpf_neg3db.x - (view_end.y - hpf_neg3db.y) * Math.tan(RADIAN_ANGLE));
                hpf_xaxis.y = view_end.y;

                int x = (int) ((hpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE));
                hpf_0db.x = (int) (hpf_neg3db.x + ((hpf_neg3db.y - zerodb.y) * Math.tan(RADIAN_ANGLE)));
                hpf_0db.y = zerodb.y;

                // Unlike the LPF branch, a pending restore here also looks at newGain and calls
                // invalidate. The next draw then finds needToTransform false and rebuilds both
                // paths with the gainOldValue offset.
                if (needToTransform) {
                    Matrix matrix = new Matrix();
                    matrix.setTranslate(transform_x, transform_y);
                    hpf_line.transform(matrix);
                    canvas.drawPath(hpf_line, paint_hpf_line);
                    needToTransform = false;
                    if (needToReStoreTransform) {
                        // newGain 0 resets transform_y to one upper step. newGain 8 sets two lower
                        // steps upward, which is -48 px for a 360 px view. Any other value leaves
                        // transform_y as it is.
                        if (newGain == 0)
                            transform_y = (neg3db.y - zerodb.y) / 3;
                        else if (newGain == 8)
                            transform_y = -((float) (((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5) * 2);
                        needToReStoreTransform = false;
                        invalidate();
                    }
                } else {
                    hpf_line.reset();
                    // Both paths are cleared first; otherwise the addPath call below would keep
                    // appending old tweeter segments on every rebuild.
                    hpf_tw_r_line.reset();
                    if (isHpfThroughTrue) {
                        hpf_line.moveTo((float) (view_start.x + plotwidth * VERT_LOGS_LINE[0]), zerodb.y); //Horizontal line from origin
                        hpf_line.lineTo(view_end.x, zerodb.y);
                    } else {

                        // The right tweeter contour starts at mid-width on the 0 dB row. If no
                        // segment is added after this, it contributes nothing visible.
                        hpf_tw_r_line.moveTo(view_end.x - plotwidth / 2, zerodb.y);
                        hpf_line.moveTo(hpf_xaxis.x + slopeValue, hpf_xaxis.y);
                        hpf_line.lineTo(hpf_neg3db.x, hpf_neg3db.y); // slope line
                        hpf_line.quadTo(hpf_0db.x, hpf_0db.y, hpf_0db.x + (x * 2), hpf_0db.y);
                        if (twitterFreq) {
                            // The tweeter frequency uses the same log mapping with valueTwFreq in
                            // Hz. For example, 2500 gives log10(250)/4 ≈ 0.6 of the width.
                            int tw_x = (int) (view_start.x + (Math.log10(valueTwFreq / 10) / 4) * plotwidth);
                            hpf_line.lineTo(tw_x, zerodb.y);
                        }

                        // Left tweeter gain: a value of 0 continues flat to the right edge. Any
                        // other value makes the line drop, 5 px past the tweeter point, to a level
                        // set by the gain.
                        if (moveGainL) {
                            if (valueTwGainL == 0) {
                                hpf_line.lineTo(view_end.x, zerodb.y);
                            } else {
                                int tw_x = (int) (view_start.x + (Math.log10(valueTwFreq / 10) / 4) * plotwidth);
                                // Gains above -4 drop by whole upper steps below the 0 dB row: in
                                // a 360 px view, -2 lands at 120 + 40 = 160. Gains of -4 or below
                                // count lower steps from the -3 dB row as an absolute y: -5 lands
                                // at 180 + 24 × 2 = 228.
                                if (valueTwGainL > -4) {
                                    float y = (float) (((view_start.y + plotheight * HORIZON_LINES[1]) - (view_start.y + plotheight * HORIZON_LINES[0])) / 3) * Math.abs(valueTwGainL);
                                    hpf_line.lineTo(tw_x + 5, hpf_0db.y + y);
                                    hpf_line.lineTo(view_end.x, hpf_0db.y + y);
                                } else {
                                    float y = (float) (view_start.y + plotheight * HORIZON_LINES[1]) + (float) (((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5) * (Math.abs(valueTwGainL) - 3);
                                    hpf_line.lineTo(tw_x + 5, y);
                                    hpf_line.lineTo(view_end.x, y);
                                }
                            }
                        } else {
                            hpf_line.lineTo(view_end.x, zerodb.y);
                        }
                        // The right tweeter gain mirrors the left one but is drawn as its own
                        // contour starting at the tweeter point on the 0 dB row. This lets the
                        // left and right levels differ.
                        if (moveGainR) {
                            if (valueTwGainR == 0) {
                                hpf_tw_r_line.lineTo(view_end.x, zerodb.y);
                            } else {
                                int tw_x = (int) (view_start.x + (Math.log10(valueTwFreq / 10) / 4) * plotwidth);
                                if (valueTwGainR > -4) {
                                    float y = (float) (((view_start.y + plotheight * HORIZON_LINES[1]) - (view_start.y + plotheight * HORIZON_LINES[0])) / 3) * Math.abs(valueTwGainR);
                                    hpf_tw_r_line.moveTo(tw_x, hpf_0db.y);
                                    hpf_tw_r_line.lineTo(tw_x + 5, hpf_0db.y + y);
                                    hpf_tw_r_line.lineTo(view_end.x, hpf_0db.y + y);
                                } else {
                                    float y = (float) (view_start.y + plotheight * HORIZON_LINES[1]) + (float) (((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5) * (Math.abs(valueTwGainR) - 3);
                                    hpf_tw_r_line.moveTo(tw_x, hpf_0db.y);
                                    hpf_tw_r_line.lineTo(tw_x + 5, y);
                                    hpf_tw_r_line.lineTo(view_end.x, y);
                                }
                            }
                        }
                    }
                    // Merging here lets the gain translation and the single drawPath cover the
                    // tweeter contour too.
                    hpf_line.addPath(hpf_tw_r_line);
                    // For example, a gainOldValue of -5 in a 360 px view moves the whole high-pass
                    // drawing, tweeter steps included, down 104 px.
                    if (gainOldValue != 0) {
                        Matrix matrix = new Matrix();
                        matrix.setTranslate(transform_x, getNewYTransform(gainOldValue));
                        hpf_line.transform(matrix);
                    }
                    canvas.drawPath(hpf_line, paint_hpf_line);
                }

            } else if (lpf_preset_support && lpf_cutoff_freq == 0) {
                // both through: offset so the lines do not overlap
                canvas.drawLine(zerodb.x, zerodb.y + 1, view_end.x, zerodb.y + 1, paint_hpf_line);
            } else {
                // frequency 0 = through
                canvas.drawLine(zerodb.x, zerodb.y, view_end.x, zerodb.y, paint_hpf_line);
            }
        }
    }

    /**
     * Parses text such as "80hz", "2khz" or "1.5khz". After "hz" is removed, a value with a dot
     * loses the dot and k becomes 00 (1.5k → 1500); otherwise k becomes 000 (2k → 2000). Text with
     * neither "through" nor "hz" changes no cutoff but still clears the through flag. Any other
     * leftover characters make Integer.valueOf throw NumberFormatException.
     */
    public void changeLPF(boolean lstson, String cutoff) {
        // isThroughTrue is the LPF's own flag; changeHPF keeps isHpfThroughTrue. A through value
        // leaves lpf_cutoff_freq unchanged.
        isThroughTrue = false;
        String cutoff_l = cutoff.toLowerCase();
        if (cutoff_l.toLowerCase().contains("through")) {
            isThroughTrue = true;
        } else {
            if (cutoff_l.toLowerCase().contains("hz")) {
                cutoff_l = cutoff_l.replaceAll("hz", "").trim();
                lpf_cutoff_freq = Integer.valueOf(cutoff_l.toLowerCase().contains(".") ? cutoff_l.replace(".", "").replace("k", "00") : cutoff_l.replaceAll("k", "000").trim());
            }
        }

    }

    public void changeHPF(boolean lsfton, String cutoff) {
        // Parsing follows the same rules as changeLPF.
        isHpfThroughTrue = false;
        String hpfValue = cutoff.toLowerCase();
        hpfValue = hpfValue.trim();
        if (hpfValue.toLowerCase().contains("through")) {
            isHpfThroughTrue = true;
        } else {
            if (hpfValue.toLowerCase().contains("hz")) {
                hpfValue = hpfValue.replaceAll("hz", "").trim();
                // Example: "100 Hz" becomes "100 hz", then "100", which parses to 100. "1.6khz"
                // becomes "1.6k", then "16k", then 1600.
                hpf_cutoff_freq = Integer.valueOf(hpfValue.toLowerCase().contains(".") ? hpfValue.replace(".", "").trim().replace("k", "00").trim() : hpfValue.replaceAll("k", "000").trim());
            }
        }
    }

    /**
     * Prepares a one-step move for the next draw. The step is one upper step for gains above -4
     * and one lower step otherwise, negated when gainUp is set so the path moves up. The gain is
     * recorded as gainOldValue. At 0 or ±8, the gain is also stored in newGain and a restore is
     * flagged; the high-pass branch of onDraw uses these to reset transform_y after the move.
     */
    public void shiftNew(boolean gainUp, int gain) {
        transform_y = (neg3db.y - zerodb.y) / 3;
        if (gain > -4) {
            transform_y = (float) (((view_start.y + plotheight * HORIZON_LINES[1]) - (view_start.y + plotheight * HORIZON_LINES[0])) / 3);
            transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
        } else {
            transform_y = (float) (((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5);
            transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
        }
        needToTransform = true;
        this.gainUp = gainUp;
        gainOldValue = gain;
        if (gainUp)
            transform_y = -transform_y;
        if (Math.abs(gain) == 0 || Math.abs(gain) == 8) {
            newGain = gain;
            needToReStoreTransform = true;
        }
    }

    /**
     * Handles gains -8 to 0 by comparing them with gainOldValue. A move from the next lower gain
     * gives transform_y a negative sign at its current size, so the path moves up one step. A move
     * from the next higher gain makes it positive, so the path moves down. Other jumps scale the
     * current size by |gain| and flag a restore. The size is whatever transform_y last held.
     * needToTransform is set for every gain, including gains with no case.
     */
    public void shift(boolean gainUp, int gain) {
        switch (gain) {
            case -6:
                if (gainOldValue == -7) {
                    // Example: with transform_y at 24 px, going from -7 to -6 gives -24, and the
                    // next draw lifts the path 24 px.
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;

                } else if (gainOldValue == -5) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            case -5:
                if (gainOldValue == -6) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;

                } else if (gainOldValue == -4) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            case -4:
                if (gainOldValue == -5) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else if (gainOldValue == -3) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            case -3:
                if (gainOldValue == -4) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else if (gainOldValue == -2) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            case -2:
                if (gainOldValue == -3) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else if (gainOldValue == -1) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            case -1:
                if (gainOldValue == -2) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else if (gainOldValue == 0 || gainOldValue == -8) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;

                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            // Coming from -8, the path moves up eight steps of the current size. Coming from any
            // gain other than -1 or -8, transform_y and gainOldValue stay unchanged, although
            // needToTransform is still set below.
            case 0:
                if (gainOldValue == -1) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = 0;
                } else if (gainOldValue == -8) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(8));
                    gainOldValue = 0;
                    needToReStoreTransform = true;
                }
                break;
            case -7:
                if (gainOldValue == -8) {
                    transform_y = -Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else if (gainOldValue == -6) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
            // Coming from 0, this mirrors the 0 case: eight steps down, with a restore flagged.
            case -8:
                if (gainOldValue == 0) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(8));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                } else if (gainOldValue == -7) {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(1));
                    gainOldValue = gain;
                } else {
                    transform_y = Math.abs(Math.abs(transform_y) * Math.abs(gain));
                    gainOldValue = gain;
                    needToReStoreTransform = true;
                }
                break;
        }
        needToTransform = true;
        this.gainUp = gainUp;
    }

    /**
     * The left and right handlers only store the level. Nothing changes on screen until the next
     * onDraw, and only when the high-pass path is rebuilt.
     */
    public void handlerTwitterGainL(float value) {
        moveGainL = true;
        valueTwGainL = value;

    }

    public void handlerTwitterGainR(float value) {
        moveGainR = true;
        valueTwGainR = value;

    }

    /**
     * Expects lowercase "khz": "2.5khz" becomes 2.5 and then 2500 Hz. Any other text left after
     * removing the suffix makes Float.valueOf throw NumberFormatException.
     */
    public void handlerTwitterFreq(String value) {
        valueTwFreq = Float.valueOf(value.replaceAll("khz", "").trim());
        valueTwFreq *= 1000;
        twitterFreq = true;
    }

    /**
     * Turns on every tweeter and slope switch without setting their values. The levels, frequency
     * and slopeValue keep whatever they last held, which is 0 if never set.
     */
    public void enableXoverSettingsForFront() {
        moveGainL = true;
        moveGainR = true;
        twitterFreq = true;
        slope = true;
    }

    /**
     * Reads text like "12db" or "-18db" as a magnitude. A value of 6 gives slopeValue 0, the plain
     * 20 degree line. Other values move the bottom of both slope lines that many pixels toward the
     * cutoff, so "12db" moves it 12 px. Text that is not a number after "db" is removed makes
     * Float.valueOf throw.
     */
    public void slopeHandler(String value) {
        float slope = Float.valueOf(value.replaceAll("db", "").trim());
        slope = Math.abs(slope);
        this.slope = true;
        if (slope == 6) {
            slopeValue = 0f;
        } else {
            slopeValue = slope;
        }
    }

    public int getGainValue()
    {
        return gainValue;
    }

    /**
     * Sets transform_y to the whole distance of the gain from 0 dB rather than one step, then asks
     * the next draw to translate by that amount. gainOldValue is not updated, so a later rebuild
     * still uses the offset recorded by shift or shiftNew.
     */
    public void setGainValue(int gain)
    {
        // Example in a 360 px view: a gain of -5 gives 4 × 20 + 1 × 24 = 104 px. The sign of the
        // gain is ignored, so the move is always downward.
        transform_y = 0;
        gainValue = gain;
        float transformY_up = (float)(((view_start.y + plotheight * HORIZON_LINES[1]) - (view_start.y + plotheight * HORIZON_LINES[0])) / 3);
        float transformY_down = (float)(((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5);

        // first four steps use the upper spacing, the rest the lower spacing
        for(int i=0;i < Math.abs(gain);i++) {
            if (i <= 3) {
                transform_y += Math.abs(transformY_up);
            } else {
                transform_y += Math.abs(transformY_down);
            }
        }
        needToTransform = true;
    }

    /**
     * Computes the same sum as setGainValue without changing any field. onDraw uses it to place a
     * freshly rebuilt path at gainOldValue; a gain of 0 returns 0.
     */
    private float getNewYTransform(int gainT)
    {
        float transformY_up = (float)(((view_start.y + plotheight * HORIZON_LINES[1]) - (view_start.y + plotheight * HORIZON_LINES[0])) / 3);
        float transformY_down = (float)(((view_start.y + plotheight * HORIZON_LINES[2]) - (view_start.y + plotheight * HORIZON_LINES[1])) / 5);
        float transform = 0;

        for(int i=0;i < Math.abs(gainT);i++) {
            if (i <= 3) {
                transform += Math.abs(transformY_up);
            } else {
                transform += Math.abs(transformY_down);
            }
        }
        return transform;
    }

}
