/*
 * Stand-in for the BugSense crash-report SDK (com.bugsense.trace), a hosted service this build
 * cannot reach. It has only the members the app calls: it records uncaught exceptions and the
 * log filter to the device log instead of sending them to the service.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    private static final String TAG = "BugSense";
    private static String sLogFilter = "";

    /** Starts a session: uncaught exceptions are logged, then passed on to the previous handler. */
    public static void initAndStartSession(Context context, String apiKey) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "uncaught in " + thread.getName() + " (log filter " + sLogFilter + ")", e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    /** Sets how many log lines a report would carry and their filter. */
    public static void setLogging(int lines, String filter) {
        sLogFilter = lines + " " + filter;
    }
}
