/*
 * Draws a square fader/balance pad whose cursor shows stored balance and fader values. At
 * construction it reads the ReceiverSettings JSON from default shared preferences to get each
 * axis's range and current value. On measure and on a changed layout, initBackground sizes the
 * square from the screen and derives per-axis step and offset in pixels. updateCursorPosition then
 * turns values into pixel coordinates, setCursorPos places the cursor drawable, and onDraw paints
 * it. Step and Offset start at zero, so initBackground has to run before a cursor position means
 * anything.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;

/* Fader Balance View Module */
public class FaderBalanceView extends View {
    /* Public */
    public int BGSize = 0;
    /**
     * Pixels per unit of value on each axis, set by initBackground; index 0 is balance (X) and
     * index 1 is fader (Y).
     */
    public int[] Step = {0, 0};
    /**
     * Pixel distance from the square's edge to the cursor centre at value 0: half the leftover
     * remainder plus half the cursor, so the travel is centred in the square.
     */
    public int[] Offset = {0, 0};
    private final static int X = 0, Y = 1;
    String objKey = "JSMC_RCV_SETTINGS";
    ReceiverSettings rcv_settings = null;
    private Context mContext = null;
    SharedPreferences pref = null;
    SharedPreferences.Editor edit = null;
    Gson gson = null;
    String json = null;
    private int mScreenOrientation = -1;
    private Drawable Background = null;
    private Drawable Cursor = null;
    private int CursorSize = 0;
    /**
     * Steps across each axis, twice the stored range, so the cursor travels from value 0 to value
     * Division.
     */
    private final int[] Division = {0, 0};
    private final int[] CurrentValue = {0, 0};
    private final int[] CursorPos = {0, 0};

    public FaderBalanceView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    public FaderBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    public FaderBalanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /* Initialization Module */
    private void initView () {
        rcv_settings = new ReceiverSettings();
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        edit = pref.edit();
        gson = new Gson();
        // Expects a ReceiverSettings JSON stored under objKey; every getter below runs on the
        // parsed object.
        json = pref.getString(objKey, "");
        rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        Division[X] = rcv_settings.get_bal_range() * 2;
        Division[Y] = rcv_settings.get_fad_range() * 2;
        CurrentValue[X] = rcv_settings.get_bal_value();
        CurrentValue[Y] = rcv_settings.get_fad_value();
        // The cursor is a fixed 32dp square, for example 64 px at a density of 2.
        CursorSize = convertDIPtoPX(32);
    }

    private void initBackground() {
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display disp = wm.getDefaultDisplay();
        disp.getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        mScreenOrientation = this.getResources().getConfiguration().orientation;
        // The square's side is the screen width in portrait or the height otherwise, minus 95dp.
        if (Configuration.ORIENTATION_PORTRAIT == mScreenOrientation) {
            BGSize = width - convertDIPtoPX(95);
        } else {
            BGSize = height - convertDIPtoPX(95);
        }
        Background = DecodeDrawable.getBitmapDrawable(mContext.getResources(), R.color.transparent, BGSize, BGSize);
        if (null != Background) {
            setBackground(Background);
        }
        // A stored range of 0 gives Division 0, and the % and / here then throw
        // ArithmeticException. Example: BGSize 600, CursorSize 64, Division 20 gives travel 536
        // and remainder 16, so Offset = 8 + 32 = 40 and Step = 26; values 0..20 then span 40..560
        // px.
        Offset[X] = ((BGSize - CursorSize) % Division[X]) / 2 + CursorSize / 2;
        Offset[Y] = ((BGSize - CursorSize) % Division[Y]) / 2 + CursorSize / 2;
        Step[X] = (BGSize - CursorSize) / Division[X];
        Step[Y] = (BGSize - CursorSize) / Division[Y];
    }

    /* Internal Module */
    private int measureHeight(int measureSpec) {
        // EXACTLY takes the parent's size, AT_MOST caps BGSize at it, and UNSPECIFIED uses BGSize;
        // measureWidth applies the same rule.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(BGSize, specSize);
        } else {
            result = BGSize;
        }
        return result;
    }
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(BGSize, specSize);
        } else {
            result = BGSize;
        }
        return result;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        // Recomputes BGSize first so that the AT_MOST and UNSPECIFIED cases use the current screen
        // size and orientation.
        initBackground();
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted until setCursorPos has created the cursor; the background is drawn by
        // the View itself.
        if (null != Cursor) {
            Cursor.draw(canvas);
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // updateCursorPosition does not write CurrentValue, so after a size or position change the
        // cursor is re-placed at the values read at construction.
        if (changed) {
            initBackground();
            updateCursorPosition(CurrentValue[X], CurrentValue[Y]);
        }
    }

    /* External Module */
    public void updateCursorPosition(int balvalue, int fadvalue) {
        // Balance runs right to left. With the example figures (BGSize 600, Step 26, Offset 40),
        // value 0 gives x = 560 and value 20 gives x = 40, while fader value 0 gives y = 40 at the
        // top.
        CursorPos[X] = (BGSize) - balvalue * Step[X] - Offset[X];
        CursorPos[Y] = fadvalue * Step[Y] + Offset[Y];
        setCursorPos(CursorPos[X], CursorPos[Y]);
    }

    public void setCursorPos(int x, int y) {
        // The drawable is fetched again on every call, and its bounds are a CursorSize square
        // centred on (x, y); invalidate then schedules onDraw to paint it.
        Cursor = getResources().getDrawable(R.drawable.ic_soundset_fader_center);
        Cursor.setBounds(x - (CursorSize / 2), y - (CursorSize / 2), x + (CursorSize / 2), y + (CursorSize / 2));
        invalidate();
    }

    /* Utility function */
    private int convertDIPtoPX(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
