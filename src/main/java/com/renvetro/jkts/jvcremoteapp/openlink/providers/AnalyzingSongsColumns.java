package com.renvetro.jkts.jvcremoteapp.openlink.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 解析中音楽の情報を表すテーブル用Columns
 *
 */
public class AnalyzingSongsColumns implements BaseColumns{

    /** AUTHRITY */
    public static final String AUTHRITY = "com.renvetro.jkts.jvcremoteapp.mood.analyzingsongsprovider";

    /** CONTENT_URI */
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + AUTHRITY + "/songs");

    /** CONTENT_TYPE */
    public static final String CONTENT_TYPE = 
        "vnd.android.cursor.dir/vnd.jvcremoteapp.mood.songs";

    /** CONTENT_ITEM_TYPE */
    public static final String CONTENT_ITEM_TYPE =
        "vnd.android.cursor.item/vnd.jvcremoteapp.mood.songs";
    
    /** TITLE */
    public static final String TITLE = "TITLE";

    /** ARTIST */
    public static final String ARTIST = "ARTIST";

    /** ALBUM */
    public static final String ALBUM = "ALBUM";

    /** PATH */
    public static final String PATH = "PATH";

    /** ALBUM_ID */
    public static final String ALBUM_ID = "ALBUM_ID";

	/** GENRE */
	public static final String GENRE = "GENRE";

    /** TRACK */
    public static final String TRACK = "TRACK";

    /** DURATION */
    public static final String DURATION = "DURATION";

    /** STATUS */
    public static final String STATUS = "STATUS";
    
    /** SONG_ID */
    public static final String SONG_ID = "SONG_ID";

    /**
     * 解析中状態
     */
    public final static int STATUS_ANALYZING = 0;

    /**
     * 未解析状態
     */
    public final static int STATUS_UNANALYZED = 1;

    /**
     * 解析済状態
     */
    public final static int STATUS_ANALYZED = 2;

    /**
     * 解析失敗状態
     */
    public final static int STATUS_FAILED = 3;
}
