/*
 * Shows the album art on the third home page: the activity pushes new art through
 * updateMediaBitmap, and the page asks the activity for art once its view exists.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * Home page 3: the album art of what is playing; a null Bitmap shows the no-image art.
 */
public class JK_HomeLauncher3 extends JK_HomeLauncherPage {

	private ImageView _iv_art;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		_iv_art = (ImageView) view.findViewById(R.id.iv_home_art);
		_iv_art.setVisibility(View.VISIBLE);
		// The page starts from the no-image art, then calls the activity's updateArtwork.
		updateMediaBitmap(null);
		((JK_HomeLauncher) getActivity()).updateArtwork();
	}

	public void updateMediaBitmap(Bitmap bitmap) {
		// Calls that come before onViewCreated, while _iv_art is still null, do nothing;
		// onViewCreated asks for the art again.
		if (_iv_art == null) {
			return;
		} else if (bitmap == null) {
			_iv_art.setImageResource(R.drawable.sym_albumart_noimage);
		} else {
			_iv_art.setImageBitmap(bitmap);
		}
	}
}
