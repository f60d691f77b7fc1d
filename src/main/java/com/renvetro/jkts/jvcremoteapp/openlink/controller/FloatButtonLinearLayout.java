package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * The floating home button bar the OpenLink service can lay over other apps.
 */
public class FloatButtonLinearLayout extends LinearLayout {

    public FloatButtonLinearLayout(Context context) {
        super(context);
    }

    /**
     * Takes the bar off the screen when it is shown.
     */
    public void RemoveHomeButton() {
        if (isAttachedToWindow()) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        }
    }
}
