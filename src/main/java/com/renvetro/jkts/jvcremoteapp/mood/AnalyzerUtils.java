/*
 * Reconciles stored mood analysis rows with the files on disk and the media store.
 * checkAnalyzeResult walks every row; a row whose file is gone, or whose modification time or size
 * differs from the stored values, is queued for deletion, and a row whose file now maps to
 * different media store song or album ids is updated in place. Deletions run only after the whole
 * cursor has been walked, and a cancel request seen through CancelableThread ends the walk early.
 * isPathValild leaves rows on unmounted external storage unchecked.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;
import com.renvetro.jkts.jvcremoteapp.tools.CancelableThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Analyze utility.
 */
public class AnalyzerUtils {
	private static final String TAG = AnalyzerUtils.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Selects media store rows by their file path.
	 */
	private static final String SELECTION_TRACKS = AudioColumns.DATA + "=?";

	//Projection for MoodList
	private static final String[] PROJECTION_MOOD_SONGS = {
		"_id",
		"SONG_ID",
		"PATH",
		"DATE_UPDATED",
		"FILE_SIZE",
		"ALBUM_ID"
	};

	//Projection for Audios table
	private static final String PROJECTION_TRACKS[] = {
		AudioColumns._ID,
		AudioColumns.ALBUM_ID
	};

	/**
	 * Check Analyze result.
	 * @return false if canceled, otherwise true
	 */
	public static boolean checkAnalyzeResult(Context context) {
		final ContentResolver cr = context.getContentResolver();

		JK_Log.GeneralLog_v(TAG, "checkAnalyzeResult", DEBUG);

		Cursor cAudios = null;
		try {
			// Query analyzed mood songs
			cAudios = cr.query(MoodsColumns.CONTENT_URI, PROJECTION_MOOD_SONGS, null, null, null);

			// Check result
			if (null != cAudios && cAudios.moveToFirst()) {
				final List<Long> deletesList = new ArrayList<Long>();

				do {
					// Check canceled or not
					if (CancelableThread.canceled()) {
						// Returning here skips the deletion loop, so rows queued so far stay in
						// the table; the finally block still closes the cursor.
						return false;
					}

					final long moodId = cAudios.getLong(cAudios.getColumnIndex("_id"));
					final String path = cAudios.getString(cAudios.getColumnIndex("PATH"));

					// Rows with a null path or on unmounted storage are kept, since their file
					// cannot be checked.
					if (!isPathValild(context, path)) {
						// In a do-while, continue jumps to the moveToNext condition, so each skip
						// advances to the next row.
						continue;
					}
					File f = new File(path);
					if(!f.exists() || !f.isFile()){
						JK_Log.GeneralLog_v(TAG,"Delete1 path: " + path, DEBUG);
						deletesList.add(moodId);
						continue;
					}

					long lastModified = f.lastModified();
					// A modification time of 0 means it could not be read, so the row is kept
					// without further checks; a zero length is handled the same way.
					if(lastModified != 0){
						if(lastModified != cAudios.getLong(cAudios.getColumnIndex("DATE_UPDATED"))){

							JK_Log.GeneralLog_v(TAG,"Delete2 path: " + path, DEBUG);
							deletesList.add(moodId);

							continue;
						}

						long length = f.length();
						if(length != 0){
							if(length != cAudios.getLong(cAudios.getColumnIndex("FILE_SIZE"))){

								JK_Log.GeneralLog_v(TAG,"Delete3 path: " + path, DEBUG);
								deletesList.add(moodId);

								continue;

							}
						} else {
							continue;
						}

					} else {
						continue;
					}

					Cursor cTracks = null;
					try {
						final String selectionArgTracks[] = { path };
						cTracks = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION_TRACKS, SELECTION_TRACKS, selectionArgTracks, null);
						// A file that the media store does not list is kept unchanged.
						if (null == cTracks || !cTracks.moveToFirst()) {
							// Nothing to do
							continue;
						}

						// Check same or not
						final long songId1 = cAudios.getLong(cAudios.getColumnIndex("SONG_ID"));
						final long songId2 = cTracks.getLong(cTracks.getColumnIndex(AudioColumns._ID));
						final long albumId1 = cAudios.getLong(cAudios.getColumnIndex("ALBUM_ID"));
						final long albumId2 = cTracks.getLong(cTracks.getColumnIndex(AudioColumns.ALBUM_ID));
						if ((songId1 == songId2) && (albumId1 == albumId2)) {
							// Nothing to do
							continue;
						}

						// Update
						final Uri uri = ContentUris.withAppendedId(MoodsColumns.CONTENT_URI, moodId);
						final ContentValues values = new ContentValues();
						values.put("SONG_ID", songId2);
						values.put("ALBUM_ID", albumId2);
						try {
							cr.update(uri, values, null, null);
							JK_Log.GeneralLog_v(TAG,"Update result", DEBUG);
						} catch (NullPointerException hoodsTable) {
							deletesList.add(moodId);
							JK_Log.GeneralLog_e(TAG, hoodsTable.getMessage());
						}

					} finally {
						// This also runs on every continue inside the try, so each per-row cursor
						// is closed.
						if (null != cTracks) {
							cTracks.close();
						}
					}

				 } while(cAudios.moveToNext());

				// Delete unrecognized songs
				for (int i = 0; i < deletesList.size(); i++) {
					cr.delete(ContentUris.withAppendedId(MoodsColumns.CONTENT_URI, deletesList.get(i)), null, null);
				}
			} else {
				// A missing or empty result counts as a finished check.
				return true;
			}

		} finally {
			if (null != cAudios) {
				JK_Log.GeneralLog_v(TAG, "checkAnalyzeResult finished", DEBUG);
				cAudios.close();
			}
		}

		return true;
	}


	/**
	 * Check sdcard path validated.
	 */
	private static boolean isPathValild(final Context context, final String path) {
		if(null == path){
			return false;
		}

		// If path is SDCARD, check is valid or invalid
		if (path.matches(String.format("^%s.*", Environment.getExternalStorageDirectory().getPath()))) {

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	// SDCARD mount
				return true;
			}

			JK_Log.GeneralLog_e(TAG, "Not available: " + path);
			return false;
		}

		// Paths outside external storage are accepted without a mount check.
		return true;
	}
}
