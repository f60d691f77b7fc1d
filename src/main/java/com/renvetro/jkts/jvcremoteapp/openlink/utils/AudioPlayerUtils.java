package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbHelper;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;

import java.io.InputStream;
import java.util.TreeSet;

/**
 * MediaStore, playlist and mood cursors for the play queue and the library lists, and the
 * artwork and tag readers. A queue cursor and the list a track was picked from come from the same
 * query, so a list position is also the queue position.
 */
public class AudioPlayerUtils {

	/** Mood id of the mood-blender pick that MoodSelection stores in the default preferences. */
	public static final int MOOD_BLENDER = 14;
	/** Mood id of the voice search result stored under "Search Mode" and "Search What". */
	public static final int MOOD_VOICE = 15;

	private static final String[] MUSIC_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA};
	/** Mood rows under MediaStore's column names; SONG_ID and PATH mark them as the DAP layout. */
	private static final String[] MOOD_MUSIC_COLUMNS = {MoodsColumns.SONG_ID, MoodsColumns.PATH,
			MoodsColumns.TITLE + " AS title", MoodsColumns.ARTIST + " AS artist", MoodsColumns.ALBUM + " AS album",
			MoodsColumns.ALBUM_ID + " AS album_id", MoodsColumns.DURATION + " AS duration"};
	private static final String IS_MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";
	private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

	/**
	 * Milliseconds as "mm:ss", for example 205000 gives "03:25". Negative values show as 00:00.
	 */
	public static String toTime(long ms) {
		long sec = Math.max(ms, 0) / 1000;
		return String.format("%02d:%02d", sec / 60, sec % 60);
	}

	/**
	 * Equalizer effects exist from API 9 (audiofx).
	 */
	public static boolean checkBuilder() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean SDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Cursor getCursor(Context context, int artistID, int albumID, int playlistID, int moodID) {
		return getLCursor(context, artistID, albumID, playlistID, moodID);
	}

	/**
	 * The play queue for a choice in the library. Ids of 0 or less are unset. A mood wins over a
	 * playlist, a playlist over album and artist; with nothing set the queue is all music.
	 */
	public static Cursor getLCursor(Context context, long artistID, long albumID, long playlistID, long moodID) {
		if (moodID == MOOD_BLENDER) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String[] args = new String[prefs.getInt("MoodSelectioncount", 0)];
			for (int i = 0; i < args.length; i++) {
				args[i] = prefs.getString("MoodSelectionArgs" + i, "");
			}
			String selection = prefs.getString("MoodSelection", null);
			return selection == null || args.length == 0 ? null
					: query(context, "(" + selection + ")", args, prefs.getString("MoodSortOrder", null));
		}
		if (moodID == MOOD_VOICE) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String column = prefs.getString("Search Mode", null);
			if (!"title".equals(column) && !"artist".equals(column) && !"album".equals(column)) {
				return null;
			}
			return query(context, column + " LIKE ?", new String[]{"%" + prefs.getString("Search What", "") + "%"},
					MediaStore.Audio.Media.TITLE);
		}
		if (moodID > 0) {
			return getMoodMusicCursor(context, (int) moodID);
		}
		if (playlistID > 0) {
			// The rows in the order MusicDbService lists them; closing the cursor closes the database.
			final SQLiteDatabase db = new MusicDbHelper(context).getReadableDatabase();
			return new CursorWrapper(db.rawQuery("select * from listmusic where listId = ?",
					new String[]{String.valueOf(playlistID)})) {
				@Override
				public void close() {
					super.close();
					db.close();
				}
			};
		}
		if (albumID > 0) {
			return artistID > 0 ? getMusics_by_ArtistID_AlbumID(context, artistID, albumID)
					: getMusics_by_AlbumID(context, albumID);
		}
		if (artistID > 0) {
			return query(context, MediaStore.Audio.Media.ARTIST_ID + " = ?", new String[]{String.valueOf(artistID)},
					MediaStore.Audio.Media.TITLE);
		}
		return getDefaultCursor_Music(context);
	}

	/** Every music track, ordered by title. */
	public static Cursor getDefaultCursor_Music(Context context) {
		return query(context, null, null, MediaStore.Audio.Media.TITLE);
	}

	public static Cursor getDefaultCursor_Album(Context context) {
		return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Albums.ALBUM);
	}

	public static Cursor getDefaultCursor_Artist(Context context) {
		return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Artists.ARTIST);
	}

	/** The album's tracks in track order. */
	public static Cursor getMusics_by_AlbumID(Context context, long albumID) {
		return query(context, MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{String.valueOf(albumID)},
				MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
	}

	public static Cursor getMusics_by_ArtistID_AlbumID(Context context, long artistID, long albumID) {
		return query(context, MediaStore.Audio.Media.ARTIST_ID + " = ? AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
				new String[]{String.valueOf(artistID), String.valueOf(albumID)},
				MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
	}

	public static Cursor getAlbums_by_ArtistID(Context context, long artistID) {
		return context.getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external", artistID),
				null, null, null, MediaStore.Audio.Albums.ALBUM);
	}

	/**
	 * One row (_id) per DAP summary mood found in the moods database, after the mood-blender row
	 * (id 10).
	 */
	public static Cursor getDAPSummaryMoodCursor(Context context) {
		MatrixCursor summary = new MatrixCursor(new String[]{MoodsColumns._ID});
		summary.addRow(new Object[]{10});
		for (int id : distinct(context, MoodsColumns.DAP_SUMMARY_MOOD_ID, null, null)) {
			summary.addRow(new Object[]{id});
		}
		return summary;
	}

	/** One row (_id) per detailed mood of the DAP summary mood. */
	public static Cursor getDetailMoodCursor(Context context, int summaryMoodID) {
		MatrixCursor detail = new MatrixCursor(new String[]{MoodsColumns._ID});
		for (int id : distinct(context, MoodsColumns.DETAIL_MOOD_ID, MoodsColumns.DAP_SUMMARY_MOOD_ID + " = ?",
				new String[]{String.valueOf(summaryMoodID)})) {
			detail.addRow(new Object[]{id});
		}
		return detail;
	}

	/** The analysed songs of the detailed mood, ordered by title. */
	public static Cursor getMoodMusicCursor(Context context, int moodID) {
		return context.getContentResolver().query(MoodsColumns.CONTENT_URI, MOOD_MUSIC_COLUMNS,
				MoodsColumns.DETAIL_MOOD_ID + " = ?", new String[]{String.valueOf(moodID)}, MoodsColumns.TITLE);
	}

	/**
	 * The MediaStore id of the track at the row, read from _id (MediaStore), musicId (playlist)
	 * or SONG_ID (mood). -1 when there is no such row.
	 */
	public static int getMusicID(Cursor cursor, int position) {
		if (cursor == null || !cursor.moveToPosition(position)) {
			return -1;
		}
		for (String column : new String[]{MediaStore.Audio.Media._ID, "musicId", MoodsColumns.SONG_ID}) {
			int index = cursor.getColumnIndex(column);
			if (index >= 0) {
				return cursor.getInt(index);
			}
		}
		return -1;
	}

	public static int getMoodDBCursorID(Cursor cursor, int position) {
		return getMusicID(cursor, position);
	}

	/**
	 * The tags of the MediaStore track stored at the path. With no path or no MediaStore row (no
	 * song on the phone) the track id is -1 and the texts are empty. withArtwork adds the embedded
	 * picture, or no artwork when the file has none.
	 */
	public static MediaInfosModel getMediaInfos(Context context, String path, boolean withArtwork) {
		Cursor c = path == null ? null : context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MUSIC_COLUMNS, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null);
		if (c == null) {
			return new MediaInfosModel(-1, "", "", "", 0);
		}
		try {
			if (!c.moveToFirst()) {
				return new MediaInfosModel(-1, "", "", "", 0);
			}
			MediaInfosModel infos = new MediaInfosModel(c.getInt(0), c.getString(4), c.getString(5), c.getString(6),
					c.getLong(2));
			if (withArtwork) {
				infos.setArtwork(getArtwork(context, path, false));
			}
			return infos;
		} finally {
			c.close();
		}
	}

	/**
	 * The picture embedded in the file. Without one, fallback gives the no-image art and no
	 * fallback gives null.
	 */
	public static BitmapDrawable getArtwork(Context context, String path, boolean fallback) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			byte[] picture = retriever.getEmbeddedPicture();
			if (picture != null) {
				bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
			}
		} catch (RuntimeException e) {
			// an empty path or an unreadable file has no artwork
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// nothing left to free
			}
		}
		if (bitmap != null) {
			return new BitmapDrawable(context.getResources(), bitmap);
		}
		return fallback ? (BitmapDrawable) context.getResources().getDrawable(R.drawable.sym_albumart_noimage) : null;
	}

	/** The album's cover art from MediaStore, or null when it has none. */
	public static Bitmap getArtwork(Context context, long albumID) {
		try (InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumID))) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	private static Cursor query(Context context, String selection, String[] args, String sortOrder) {
		return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_COLUMNS,
				selection == null ? IS_MUSIC : IS_MUSIC + " AND " + selection, args, sortOrder);
	}

	/** The distinct values of an integer column of the moods database, in ascending order. */
	private static TreeSet<Integer> distinct(Context context, String column, String selection, String[] args) {
		TreeSet<Integer> values = new TreeSet<>();
		Cursor c = context.getContentResolver().query(MoodsColumns.CONTENT_URI, new String[]{column}, selection, args,
				null);
		if (c != null) {
			while (c.moveToNext()) {
				values.add(c.getInt(0));
			}
			c.close();
		}
		return values;
	}
}
