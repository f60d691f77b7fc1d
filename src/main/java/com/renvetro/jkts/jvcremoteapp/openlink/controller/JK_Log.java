/*
 * Thin static wrappers around android.util.Log: some log under a tag the caller passes, others
 * under the fixed TAG, and the verbose paths log only when show is true. Two helpers turn the
 * first len entries of a byte or int array into one space-separated debug line.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import android.util.Log;

/**
 * The app's logger, over android.util.Log. Where a call passes a boolean, it says whether to log.
 */
public class JK_Log {

    /**
     * Tag for e, displayThreadName and both array dumps.
     */
    private static final String TAG = "OpenLink";

    public static void GeneralLog_v(String tag, String msg, boolean show) {
        if (show) {
            Log.v(tag, msg);
        }
    }

    public static void GeneralLog_e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void GeneralLog_e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /** Service traces. */
    public static void displaySVData(String tag, String msg, boolean show) {
        GeneralLog_v(tag, msg, show);
    }

    /** Command codec traces. */
    public static void displayCMDCtlData(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Screen traces. */
    public static void displayUIData(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void displayThreadName(String threadName, String msg) {
        Log.d(TAG, threadName + ": " + msg);
    }

    /** Received payload bytes, in hex. */
    public static void receivedData3(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        // Stops at the shorter of len and the array, so len 8 on a 3-byte array prints 3 entries,
        // and a len of 0 or less prints none.
        for (int i = 0; i < len && i < data.length; i++) {
            // A byte is formatted as unsigned two-digit hex, so -1 becomes "FF " and 10 becomes
            // "0A ".
            sb.append(String.format("%02X ", data[i]));
        }
        Log.d(TAG, "received: " + sb);
    }

    public static void receivedIntData(int[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) {
            sb.append(data[i]).append(' ');
        }
        Log.d(TAG, "received: " + sb);
    }
}
