package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Reads an album's cover from the media store.
 */
public class AlbumArtUtils {

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/** The album's cover, sub-sampled to no less than size pixels a side, or null when it has none. */
	public static Bitmap getAlbumArt(ContentResolver resolver, long albumId, int size) {
		Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
		try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r")) {
			if (pfd == null) {
				return null;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);
			opts.inSampleSize = 1;
			while (Math.min(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= size) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);
		} catch (IOException e) {
			return null;
		}
	}
}
