package com.renvetro.jkts.jvcremoteapp.openlink.gesture;

import android.content.Context;
import android.gesture.GestureOverlayView;
import android.util.AttributeSet;

/**
 * The pad the players' gestures are drawn on. It shows the finger's stroke while drawing is
 * allowed; the screens recognise the strokes with JVCGesture in the OnTouchListener they set.
 */
public class GestureView extends GestureOverlayView {

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener must see every MOVE and UP: an intercepting overlay turns them into CANCEL
        // once a stroke is long enough.
        setEventsInterceptionEnabled(false);
    }

    /**
     * Hides the stroke while false (the mood cursor is being dragged), dropping what was drawn.
     */
    public void setCandraw(boolean candraw) {
        if (!candraw) {
            clear(false);
        }
        setGestureVisible(candraw);
    }

    /**
     * A disabled pad draws nothing and passes no touches to its listener.
     */
    public void setEnable(boolean enable) {
        setEnabled(enable);
    }
}
