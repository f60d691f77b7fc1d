package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Decodes a bitmap resource at the size it is shown, sub-sampling large images while decoding.
 */
public class DecodeDrawable {

	/** The resource as a w x h bitmap, or null when it does not decode as a bitmap (e.g. a colour). */
	public static Bitmap getBitmap(Resources res, int resId, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeResource(res, resId, opts);
		} catch (Resources.NotFoundException e) {
			// No file behind the id (a colour): Android's decoder gives null, a host's may throw.
			return null;
		}
		opts.inSampleSize = 1;
		while (opts.outWidth / (opts.inSampleSize * 2) >= w && opts.outHeight / (opts.inSampleSize * 2) >= h) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** getBitmap's result as a BitmapDrawable, or null when it does not decode. */
	public static BitmapDrawable getBitmapDrawable(Resources res, int resId, int w, int h) {
		Bitmap bitmap = getBitmap(res, resId, w, h);
		return bitmap == null ? null : new BitmapDrawable(res, bitmap);
	}
}
