package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.graphics.Point;
import android.view.Display;
import android.widget.ImageView;

/**
 * One place for calls whose older forms are deprecated.
 */
public class DepreciationFixUtils {

	public static void overrideGetSize(Display display, Point size) {
		display.getSize(size);
	}

	public static void overridesetImageAlpha(ImageView view, int alpha) {
		view.setImageAlpha(alpha);
	}
}
