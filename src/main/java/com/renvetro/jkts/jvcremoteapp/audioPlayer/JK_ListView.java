package com.renvetro.jkts.jvcremoteapp.audioPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Description: Used For overriding listview to add alpha features
 *
 */
public class JK_ListView extends ListView {

    /**
     * Holds a 0..255 value set through setAlpha(int). The view starts fully opaque at 255.
     */
    private int alpha = 255;

    public JK_ListView(Context context) {
        super(context);
    }

    public JK_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JK_ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public float getAlpha() {
        return alpha / 255f;
    }

    /**
     * To set alpha value.
     *
     * @param alpha alpha value for translucent drawable
     */
    public void setAlpha(int alpha){
        // Invalidating forces a redraw, so the new value is used on the next draw.
        this.alpha = alpha;
        invalidate();
    }
}
