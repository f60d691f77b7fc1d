/*
 * Unlike the library's view, this one reacts to touch only, with no trackball input, and has no
 * alpha slider panel, so alpha changes only through setColor.
 */
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the afzkl ColorPickerView library, which no registry here serves: a small
 * replacement, written for this project, with only the members the app calls. A colour is picked
 * by touch on a saturation/value square (saturation grows to the right, value upwards) and a hue
 * bar beside it (red at both ends). Each touch reports the new colour to the
 * OnColorChangedListener. The alpha stays as setColor gave it.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private OnColorChangedListener mListener;
    private int mAlpha = 0xff;
    private float mHue, mSat, mVal;
    /** Room kept around the drawing for the markers. */
    private final float mOffset;
    private final float mHueWidth;
    private final RectF mSatValRect = new RectF();
    private final RectF mHueRect = new RectF();
    private RectF mTracked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mOffset = 6 * density;
        mHueWidth = 30 * density;
        mPaint.setStrokeWidth(2 * density);
    }

    public float getDrawingOffset() {
        return mOffset;
    }

    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[] {mHue, mSat, mVal});
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAlpha = Color.alpha(color);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        if (callback && mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float top = getPaddingTop() + mOffset;
        float bottom = h - getPaddingBottom() - mOffset;
        float right = w - getPaddingRight() - mOffset;
        mHueRect.set(right - mHueWidth, top, right, bottom);
        mSatValRect.set(getPaddingLeft() + mOffset, top, mHueRect.left - 2 * mOffset, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTracked = mHueRect.contains(x, y) ? mHueRect : mSatValRect.contains(x, y) ? mSatValRect : null;
        }
        if (mTracked == null) {
            return false;
        }
        // A finger that strays past the area picks the nearest edge.
        float fy = (Math.max(mTracked.top, Math.min(y, mTracked.bottom)) - mTracked.top) / mTracked.height();
        if (mTracked == mHueRect) {
            mHue = 360f - fy * 360f;
        } else {
            mSat = (Math.max(mTracked.left, Math.min(x, mTracked.right)) - mTracked.left) / mTracked.width();
            mVal = 1f - fy;
        }
        if (mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = mSatValRect;
        int pure = Color.HSVToColor(new float[] {mHue, 1f, 1f});
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new ComposeShader(
                new LinearGradient(r.left, r.top, r.left, r.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP),
                new LinearGradient(r.left, r.top, r.right, r.top, Color.WHITE, pure, Shader.TileMode.CLAMP),
                PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(r, mPaint);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] {360f - i * 60f, 1f, 1f});
        }
        mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mPaint);
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(r.left + mSat * r.width(), r.top + (1f - mVal) * r.height(), mOffset, mPaint);
        float hueY = mHueRect.top + (1f - mHue / 360f) * mHueRect.height();
        canvas.drawLine(mHueRect.left, hueY, mHueRect.right, hueY, mPaint);
    }
}
