/*
 * Lists every activity that answers a launcher MAIN intent in a grid, sorted by display name, with
 * each cell showing the label over the icon, and starts the tapped one in a new task. The adapter
 * and the click listener read the same sorted list, so a grid position maps straight to its
 * ResolveInfo.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

import java.util.Collections;
import java.util.List;

/**
 * The apps screen of the home launcher: the phone's launchable apps by name; a tap starts one.
 * Its header's voice button hands a voice command up to the caller with "VoiceCtrlReturnReq".
 */
public class JK_HomeLauncherApp extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelauncherapp);

		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> apps = pm.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		// DisplayNameComparator compares the loaded labels, so the order matches the text each
		// cell shows.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

		GridView grid = (GridView) findViewById(R.id.gv_apps);
		grid.setAdapter(new ArrayAdapter<ResolveInfo>(this, R.layout.homelauncherapp_item, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The item layout's root must be a TextView for this cast and for ArrayAdapter's
				// own getView; the label and icon then replace the toString text that the adapter
				// set.
				TextView item = (TextView) super.getView(position, convertView, parent);
				ResolveInfo info = getItem(position);
				item.setText(info.loadLabel(pm));
				item.setCompoundDrawablesWithIntrinsicBounds(null, info.loadIcon(pm), null, null);
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResolveInfo info = apps.get(position);
				// FLAG_ACTIVITY_NEW_TASK starts the app in its own task instead of on top of this
				// screen's stack.
				startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
}
