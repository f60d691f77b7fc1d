/*
 * Maps a gesture type to a one-shot vibration through Android's vibrator system service. The
 * static method needs only a Context, so no instance is required.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui;

import android.content.Context;

public class Vibrator {

    /**
     * VIBRATOR_TYPE
     */
    public enum VIBRATOR_TYPE {
        /**
         * GESTURE_DOWN
         */
        GESTURE_DOWN,
        /**
         * LONGCLICK_DOWN
         */
        LONGCLICK_DOWN,
        /**
         * LONGCLICK_KEYOFF
         */
        LONGCLICK_KEYOFF,
        /**
         * Click
         */
        CLICK
    }

    long[] pattern = {300, 100, 2000, 5000, 3000, 1000};

    /**
     * Vibrates once for a duration chosen by the type:
     * 500 ms for LONGCLICK_DOWN, 100 ms for the other types.
     */
    public static void vibrator(VIBRATOR_TYPE viType, Context mContext) {
        // Fully qualified because this class is itself named Vibrator. getSystemService may return
        // null, hence the check below.
        android.os.Vibrator vibrator = (android.os.Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A null viType throws NullPointerException here. An enum constant added later without
            // a case falls to default and does not vibrate.
            switch (viType) {
                case GESTURE_DOWN:
                    vibrator.vibrate(100);
                    break;
                case LONGCLICK_DOWN:
                    vibrator.vibrate(500);
                    break;
                case LONGCLICK_KEYOFF:
                    vibrator.vibrate(100);
                    break;
                case CLICK:
                    vibrator.vibrate(100);
                    break;
                default:
                    break;
            }
        }
    }
}
