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

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * A short notice over the remote screen of what a gesture did. Started with the int[] extra
 * "action": {gesture action, result code}, where result codes 100 to 110 are named by
 * R.array.pop_window_results (mute, play, pause, the repeat and shuffle modes). It closes after a
 * second, or at once on the "StopIntent" broadcast; with no known result it shows nothing.
 */
public class PopWindowActivity extends AppCompatActivity {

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
		ContextCompat.registerReceiver(this, stopReceiver, new IntentFilter("StopIntent"),
				ContextCompat.RECEIVER_NOT_EXPORTED);

		int[] action = getIntent().getIntArrayExtra("action");
		String[] results = getResources().getStringArray(R.array.pop_window_results);
		int result = action == null ? -1 : action[1] - 100;
		if (result < 0 || result >= results.length) {
			finish();
			return;
		}
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(results[result]);
		setContentView(text);
		handler.postDelayed(this::finish, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(stopReceiver);
	}
}
