/*
 * Looks up the installed package's own info through the package manager and hands its version to
 * JK_Log, logging an error entry instead when the lookup fails.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

/**
 * Writes the app's version to the log when the OpenLink service starts.
 */
public class AppVersion {

	public static void init(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The entry shows the name, then the code in brackets: versionName 2.1 with
			// versionCode 21 gives "2.1 (21)".
			JK_Log.GeneralLog_v("AppVersion", info.versionName + " (" + info.versionCode + ")", true);
		} catch (PackageManager.NameNotFoundException e) {
			JK_Log.GeneralLog_e("AppVersion", "no package info", e);
		}
	}
}
