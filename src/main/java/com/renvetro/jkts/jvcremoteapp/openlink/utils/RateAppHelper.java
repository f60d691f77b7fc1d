/*
 * Decides when to ask the user to rate the app and shows the request. onStarted counts launches in
 * a private preferences file, and needRate turns true once the count reaches LAUNCH_TIMES unless
 * the opt-out flag is set. In the dialog, "Rate it" and "No Thanks" set the opt-out flag, so
 * needRate stays false from then on. "Remind me later" and cancelling remove the launch count
 * instead, so the prompt returns after another LAUNCH_TIMES starts.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

import java.util.Date;

public class RateAppHelper {
    /**
     * Number of recorded starts after which needRate returns true.
     */
    public static final int LAUNCH_TIMES = 3;
    private static final String APP_TITLE = "JVC Remote";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final String PREF_NAME = "RateAppHelper";

    /**
     * Call this at start of Activity
     *
     * @param context context
     */
    public static void onStarted(Context context) {
        // Mode 0 is MODE_PRIVATE; every method here uses this one preferences file.
        SharedPreferences pre = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor edit = pre.edit();
        long install_date = pre.getLong(KEY_INSTALL_DATE, 0);
        // 0 is the default for a missing key, so the install time is written only on the first
        // start or after clearSharedPreferences has removed it.
        if (install_date == 0) {
            edit.putLong(KEY_INSTALL_DATE, new Date().getTime());
        }
        int launch_times = pre.getInt(KEY_LAUNCH_TIMES, 0);
        launch_times += 1;
        edit.putInt(KEY_LAUNCH_TIMES, launch_times);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // needRate call right after still sees the new count.
        edit.apply();
    }

    /**
     * check the opt-out flag and launch times
     *
     * @param context context
     * @return need rate
     */
    public static boolean needRate(Context context) {
        // The opt-out flag overrides the count; when not opted out, a count of 2 gives false and a
        // count of 3 gives true.
        boolean need = false;
        SharedPreferences pre = context.getSharedPreferences(PREF_NAME, 0);
        int launch_times = pre.getInt(KEY_LAUNCH_TIMES, 0);
        boolean opt_out = pre.getBoolean(KEY_OPT_OUT, false);
        if (opt_out) {
            return false;
        }

        if (launch_times >= LAUNCH_TIMES) {
            need = true;
        }

        return need;

    }

    public static void showRatingDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        TextView tv = new TextView(context);
        tv.setText("Rate " + APP_TITLE);
        tv.setPadding(20, 30, 20, 30);
        tv.setTextSize(20F);
        tv.setBackgroundColor(Color.BLACK);
        tv.setTextColor(Color.WHITE);
        builder.setCustomTitle(tv);

        // Create the 'need rate' dialog
        builder.setMessage("If you enjoy using " + APP_TITLE + ". please rate it and review. Thanks for your support!");
        builder.setPositiveButton("Rate it",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing for this package, then sets the opt-out flag so
                        // the prompt does not show again.
                        String app_package = context.getPackageName();
                        String appstore_url = "https://play.google.com/store/apps/details?id=" + app_package;
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appstore_url));
                        context.startActivity(marketIntent);
                        setOptOut(context, true);

                    }
                });
        builder.setNeutralButton("Remind me later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the count restarts it from 0, so LAUNCH_TIMES more onStarted
                        // calls are needed before needRate is true again.
                        clearSharedPreferences(context);
                    }
                });
        builder.setNegativeButton("No Thanks",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setOptOut(context, true);
                    }
                });
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog by cancelling is handled like "Remind me later".
                        clearSharedPreferences(context);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // -2, -3 and -1 are the negative, neutral and positive button IDs; the buttons exist only
        // after show, so these calls must come after it.
        alertDialog.getButton(-2).setTextColor(context.getColor(R.color.black));
        alertDialog.getButton(-3).setTextColor(context.getColor(R.color.black));
        alertDialog.getButton(-1).setTextColor(context.getColor(R.color.black));
    }

    /**
     * Clears the Shared Preferences.
     *
     * @param context context
     */
    private static void clearSharedPreferences(Context context) {
        // Leaves the opt-out flag in place, so a user who opted out stays opted out.
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.apply();
    }

    /**
     * user's "never rate". don't show anymore
     *
     * @param context  context
     * @param opt_out_flag setOptOut
     */
    private static void setOptOut(final Context context, boolean opt_out_flag) {
        // The callers in this class only ever pass true.
        SharedPreferences pre = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean(KEY_OPT_OUT, opt_out_flag);
        edit.apply();
    }
}
