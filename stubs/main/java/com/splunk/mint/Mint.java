/*
 * Stand-in for the Splunk MINT crash-report SDK (com.splunk.mint.Mint), which no registry here
 * serves. It sends nothing: once a session is started, uncaught exceptions are logged with the
 * application environment and then passed on to the handler that was installed before.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
    private static String sEnvironment = "";
    private static boolean sStarted = false;

    public static void setApplicationEnvironment(String environment) {
        sEnvironment = environment;
    }

    /** The first call installs the handler; later calls change nothing. */
    public static synchronized void initAndStartSession(Context context, String apiKey) {
        if (sStarted) {
            return;
        }
        sStarted = true;
        final String app = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("Mint", "Crash in " + app + " (" + sEnvironment + ") on " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
