package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * The receiver's general status, such as "Eject" or "Load" of a disc, shown over the remote screens
 * with the icon and name of the source it concerns. Started with the extras "GeneralStatus" (the
 * text), "CurrentSource" (a source id), "StartTimer" and "TimeOut" (ms): with the timer it closes
 * itself after TimeOut, and it always closes on the "action.StopGeneralStatus" broadcast. The live
 * instance is kept so that a lost connection can close it.
 */
public class GeneralStatusActivity extends AppCompatActivity {

	public static GeneralStatusActivity GeneralStatus_Activity_Instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralStatus_Activity_Instance = this;

		Intent intent = getIntent();
		// Ids with no source type show as the unknown source.
		Constants.SRC_TYPE source = Constants.SRC_TYPE.IntToEnum(intent.getIntExtra("CurrentSource", -1));
		if (source == null) {
			source = Constants.SRC_TYPE.SRC_UNKNOWN;
		}
		TextView status = new TextView(this);
		status.setGravity(Gravity.CENTER);
		status.setCompoundDrawablesWithIntrinsicBounds(0, source.getImageResId(), 0, 0);
		status.setText(source.getSourceName() + "\n" + intent.getStringExtra("GeneralStatus"));
		setContentView(status);

		ContextCompat.registerReceiver(this, stopReceiver, new IntentFilter("action.StopGeneralStatus"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
		if (intent.getBooleanExtra("StartTimer", false)) {
			handler.postDelayed(this::finish, intent.getIntExtra("TimeOut", 0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(stopReceiver);
		// A newer status screen may already have replaced this one.
		if (GeneralStatus_Activity_Instance == this) {
			GeneralStatus_Activity_Instance = null;
		}
	}
}
