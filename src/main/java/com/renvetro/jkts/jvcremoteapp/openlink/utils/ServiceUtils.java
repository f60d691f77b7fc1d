/*
 * Two checks against system services: whether a given service class is among the running services,
 * and whether a speech recognition service from a given package is installed.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognitionService;

import java.util.List;

public class ServiceUtils {
	/**
	 * Compares the class's canonical name with each running service's class name and stops at the
	 * first match; Integer.MAX_VALUE means the list of services is not capped.
	 */
	public static boolean isStartedService(Context applicationcontext, Class<?> class1) {
		ActivityManager activityManager = (ActivityManager)applicationcontext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> list = activityManager.getRunningServices(Integer.MAX_VALUE);

		boolean is_started = false;
		String serviceName =  class1.getCanonicalName();

		for(RunningServiceInfo service : list) {
			if((serviceName.equals(service.service.getClassName()))) {
				is_started = true;
				break;
			}
		}

		return is_started;
	}

	public static boolean isVoiceSearchAvailable(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), 0);		

		if (activities.size() > 0){

			for(ResolveInfo activity : activities)	{
				// The package must both equal packagename and contain a fixed vendor prefix, so
				// recognizers from any other package are ignored.
				if(activity.serviceInfo.applicationInfo.packageName.contains("com.google.android")
						&& activity.serviceInfo.applicationInfo.packageName.equals(packagename))
					return true;
			}
		}

		return false;
	}

}
