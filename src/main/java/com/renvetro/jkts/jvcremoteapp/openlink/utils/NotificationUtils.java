/*
 * Finds the text color and size the platform uses in a default notification. It applies a new
 * Notification's contentView into a throwaway LinearLayout and searches the result for a TextView
 * showing a marker string. The color and size are cached in static fields that the getters return,
 * so extractDefault must run first; before that the color is null and the size is 11. Any
 * exception during inflation leaves the color black and still reports success.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.app.Notification;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificationUtils  {

    /**
     * Depth-first search over the children in order; it returns true once a TextView with the
     * marker text is found, after storing that view's color and size.
     */
    private static boolean recurseGroup(ViewGroup gp, Context ctx) {
        final int N = gp.getChildCount();
        for (int idx = 0; idx < N; idx++) {
            if (gp.getChildAt(idx) instanceof TextView) {
                TextView text = (TextView) gp.getChildAt(idx);
                if (COLOR_SEARCH_RECURSE_TIP.equals(text.getText().toString())) {
                    notification_text_color = text.getTextColors().getDefaultColor();
                    notification_text_size = text.getTextSize();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    display.getMetrics(displayMetrics);
                    // Converts pixels to scaled units; for example, 33 px at a scaledDensity of
                    // 3.0 gives 11.
                    notification_text_size= notification_text_size/displayMetrics.scaledDensity;
                    return true;
                }
            } else if (gp.getChildAt(idx) instanceof ViewGroup) {
                return recurseGroup((ViewGroup) gp.getChildAt(idx),ctx);
            }
        }
        return false;
    }

    private static final String COLOR_SEARCH_RECURSE_TIP="SOME_SAMPLE_TEXT";
    private static Integer notification_text_color = null;
    private static float notification_text_size = 11;

    /**
     * Sets black first, so a failed search still leaves a usable color; returns false when no
     * marker TextView is found.
     */
    public static boolean extractDefault(Context ctx) {
        notification_text_color = ctx.getResources().getColor(android.R.color.black);
        try {
            Notification notification = new Notification();
            LinearLayout linearLayout = new LinearLayout(ctx);

            View vChild = notification.contentView.apply(ctx, linearLayout);
            if (recurseGroup((ViewGroup) vChild,ctx)) {
                linearLayout.removeAllViews();
                return true;
            }
            linearLayout.removeAllViews();
            return false;
        }
        catch(Exception e) {
            notification_text_color = ctx.getResources().getColor(android.R.color.black);
            return true;
        }
    }

    /**
     * Null until extractDefault has run.
     */
    public static Integer getTextColor() {
        return notification_text_color;
    }

    public static float getTextSize(){return notification_text_size;}

}
