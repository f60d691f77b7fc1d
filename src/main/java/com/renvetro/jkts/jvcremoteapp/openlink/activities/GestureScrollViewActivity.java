package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The gesture screen. Its live instance is kept so that a lost connection can close it.
 */
public class GestureScrollViewActivity extends AppCompatActivity {

	public static GestureScrollViewActivity GestureScrollViewActivity_Instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GestureScrollViewActivity_Instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (GestureScrollViewActivity_Instance == this) {
			GestureScrollViewActivity_Instance = null;
		}
	}
}
