package com.renvetro.jkts.jvcremoteapp.mood;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Mood データベースコラム.
 */
public class MoodsColumns implements BaseColumns {

	/** AUTHRITY. */
	public static final String AUTHRITY = "com.renvetro.jkts.jvcremoteapp.mood.moodsprovider";

	/** CONTENT_URI. */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHRITY + "/moods");

	/** CONTENT_TYPE. */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.jvcremoteapp.mood.moods";

	/** CONTENT_ITEM_TYPE. */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.jvcremoteapp.mood.moods";


	/** PATH. */
	public static final String PATH = "PATH";

	/** SONG_ID. */
	public static final String SONG_ID = "SONG_ID";

	/** TITLE. */
	public static final String TITLE = "TITLE";

	/** ARTIST. */
	public static final String ARTIST = "ARTIST";

	/** ALBUM. */
	public static final String ALBUM = "ALBUM";

	/** TRACK. */
	public static final String TRACK = "TRACK";

	/** DURATION. */
	public static final String DURATION = "DURATION";

	/** ALBUM_ID. */
	public static final String ALBUM_ID = "ALBUM_ID";

	/** SABI_START. */
	public static final String SABI_START = "SABI_START";

	/** SABI_DURATION. */
	public static final String SABI_DURATION = "SABI_DURATION";

	/** DETAIL_MOOD_ID. */
	public static final String DETAIL_MOOD_ID = "DETAIL_MOOD_ID";

	/** SUMMARY_MOOD_ID. */
	public static final String SUMMARY_MOOD_ID = "SUMMARY_MOOD_ID";

	/** DAP_SUMMARY_MOOD_ID. */
	public static final String DAP_SUMMARY_MOOD_ID = "DAP_SUMMARY_MOOD_ID";

	/** DATE_UPDATED. */
	public static final String DATE_UPDATED = "DATE_UPDATED";

	/** FILE_SIZE. */
	public static final String FILE_SIZE = "FILE_SIZE";
}
