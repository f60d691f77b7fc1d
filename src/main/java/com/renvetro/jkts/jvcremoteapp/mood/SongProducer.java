package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.AnalyzingSongsColumns;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;
import com.renvetro.jkts.jvcremoteapp.tools.CancelableThread;
import com.renvetro.jkts.jvcremoteapp.tools.EventFlags;

import java.util.HashMap;

/**
 * 解析対象楽曲列挙クラス
 */
public class SongProducer implements Runnable {
    private static final String TAG = SongProducer.class.getSimpleName();
    /** デバッグログ出力ON／OFF */
    private static final boolean DEBUG = false;

    /** イベントフラグビット：終了 */
    public static final int EVENT_END = 0;
    /** イベントフラグビット：DBデータセット */
    public static final int EVENT_SET_DATA = 1;

    /** イベントを受け取るインターフェース */
    public interface Callback {
        /** 処理結果 */
        public enum RESULT {
            /** 成功 */
            RESULT_OK,
            /** 失敗 */
            RESULT_NG,
            /** キャンセル */
            RESULT_CANCEL,
        }

        /**
         * 処理開始イベントコールバック
         * @param count 解析対象件数
         * @note 非同期イベント
         */
        public void onStart(int count);

        /**
         * 処理終了イベントコールバック
         * @param result 処理結果
         * @note 非同期イベント
         */
        public void onFinish(RESULT result);
    }

    /** 曲情報DBから解析対象候補の曲を取得する時のプロジェクションリスト */
    private static final String[] PROJECTION_UNANALYZED_SONG = {
                                      MediaStore.Audio.AudioColumns._ID,
                                      MediaStore.Audio.AudioColumns.DATA,
                                      MediaStore.Audio.AudioColumns.TITLE,
                                      MediaStore.Audio.AudioColumns.ARTIST,
                                      MediaStore.Audio.AudioColumns.ALBUM,
                                      MediaStore.Audio.AudioColumns.ALBUM_ID,
                                      MediaStore.Audio.AudioColumns.TRACK,
                                      MediaStore.Audio.AudioColumns.DURATION
                                  };

    /** 曲情報DBから解析対象候補の曲を取得する時の検索条件 */
    private static final String SELECTION_UNANALYZED_SONG =
                                    MediaStore.Audio.AudioColumns.IS_MUSIC + "!=?" +
                                    " AND ( " +
                                    MediaStore.Audio.AudioColumns.DATA + " LIKE ?" +
                                    " OR " +
                                    MediaStore.Audio.AudioColumns.DATA + " LIKE ?" +
                                    " OR " +
                                    MediaStore.Audio.AudioColumns.DATA + " LIKE ?" +
                                    " OR " +
                                    MediaStore.Audio.AudioColumns.DATA + " LIKE ?" +
                                    " OR " +
                                    MediaStore.Audio.AudioColumns.DATA + " LIKE ?" +
                                    " ) ";

    /** 曲情報DBから解析対象候補の曲を取得する時の検索条件に合致する値 */
    private static final String[] SELECTION_UNANALYZED_SONG_VALUE =
                                      {
                                          String.valueOf(0), "%.mp3", "%.m4a", "%.wav", "%.aac", "%.ogg"
                                      };

    /** 曲情報DBから解析対象候補の曲を取得する時のソートオーダー */
    private static final String SORTORDER_UNANALYZED_SONG =
                                    MediaStore.Audio.AudioColumns.ALBUM + " ASC," +
                                    MediaStore.Audio.AudioColumns.TRACK + " ASC";

    /** 既に解析済みの曲情報を取得する時のプロジェクションリスト */
    private static final String[] PROJECTION_ANALYZED_SONGS = {
                                      "SONG_ID"
                                  };

    /** GENRE辞書用のプロジェクションリスト */
    private static final String[] PROJECTION_GENRE_DICTIONARY = {
                                      MediaStore.Audio.Genres._ID,
                                      MediaStore.Audio.Genres.NAME,
                                  };

    /** GENRE辞書用の検索条件 */
    private static final String SELECTION_PATH_DICTIONARY =
                                    MediaStore.Audio.AudioColumns.IS_MUSIC + "!=0";

    /** GENRE辞書のファイルパス取得用のプロジェクションリスト */
    private static final String[] PROJECTION_PATH_DICTIONARY = {
                                      MediaStore.Audio.Genres.Members.DATA,
                                  };

    /** 旧解析結果削除用のプロジェクションリスト */
    private static final String[] PROJECTION_DELETE_RESULT = {
                                      "_id",
                                  };

    /** 旧解析結果削除用の検索条件 */
    private static final String SELECTION_DELETE_RESULT =
                                    "SONG_ID=?";

    // ---------- コンストラクタで設定される変数 ----------
    /** CONTEXT */
    private final Context _context;

    /** 解析対象楽曲ID */
    private final long _pinpointSongId;

    /** 通知先（コンストラクタで設定） */
    private final Callback _callback;

    /** イベントフラグ */
    private final EventFlags _eventFlags;

    /**
     * コンストラクタ
     * @param context CONTEXT
     * @param eventFlags イベントフラグ
     * @param pinpointSongId 解析対象楽曲ID
     * @param callback 通知先
     */
    public SongProducer(Context context, EventFlags eventFlags, long pinpointSongId, Callback callback) {
        _context = context;
        _pinpointSongId = pinpointSongId;
        _callback = callback;
        _eventFlags = eventFlags;
    }

    /**
     * ピンポイント指定かチェック
     * @return ピンポイント指定ならtrue
     */
    public boolean isPinpoint() {
        // -1 is the only value meaning all unanalyzed songs. Any other ID, including 0, selects a
        // single song.
        return (_pinpointSongId != -1);
    }

    @Override
    public void run() {
        ContentResolver resolver;
        // Starts as NG so that each early return below reports failure.
        Callback.RESULT result = Callback.RESULT.RESULT_NG;
        HashMap<String, String> pathDic;

        if (_context == null) {
            invokeFinish(result);
            return;
        }

        resolver = _context.getContentResolver();

        String mediaStoreState = Environment.getExternalStorageState();
        // Without mounted external storage, the media store is never queried and the run ends as
        // NG.
        if (!Environment.MEDIA_MOUNTED.equals(mediaStoreState)) {
            invokeFinish(result);
            return;
        }

        // A false check ends the run as CANCEL, before any table is touched and without raising
        // EVENT_END.
        if (!AnalyzerUtils.checkAnalyzeResult(_context)) {
            invokeFinish(Callback.RESULT.RESULT_CANCEL);
            return;
        }

        // Built once per run. It maps a file path to its genre name and is shared by both modes.
        pathDic = getGenrePathDictionary(resolver);

        // The waiting table is emptied in both modes, so rows from an earlier run never mix with
        // this one.
        resolver.delete(AnalyzingSongsColumns.CONTENT_URI, null, null);

        if (_pinpointSongId != -1) {
            // Removing the stored mood result first lets the pinpoint song be queued again even if
            // it was analyzed before.
            deleteAnalyzeResult(resolver, _pinpointSongId);
            result = putPinpointSongInfo(resolver, _pinpointSongId, pathDic);
        } else {
            result = putAllUnanalyzedSongInfo(resolver, pathDic);
        }

        // EVENT_END is raised for OK and NG but not for CANCEL, and always before onFinish is
        // sent.
        if (result != Callback.RESULT.RESULT_CANCEL) {
            _eventFlags.setFlag(SongProducer.EVENT_END);
        }
        invokeFinish(result);
    }

    /**
     * 処理開始イベントをCallbackを通してイベント通知する
     * @param count 解析対象件数
     */
    private void invokeStart(int count) {
        // Notifications are optional. With a null callback they are dropped without error.
        if (_callback == null) {
            return;
        } else {
            _callback.onStart(count);
        }
    }

    /**
     * 処理終了イベントをCallbackを通してイベント通知する
     * @param result 処理結果
     */
    private void invokeFinish(Callback.RESULT result) {
        if (_callback == null) {
            return;
        } else {
            _callback.onFinish(result);
        }
    }

    private HashMap<String, String> getGenrePathDictionary(ContentResolver resolver) {
        // The map is empty when the store has no genres or the genre query returns null.
        HashMap<String, String> result = new HashMap<String, String>();
        Cursor genreCursor = null;

        try {
            genreCursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, PROJECTION_GENRE_DICTIONARY, null, null, null);
            if ((genreCursor != null) && genreCursor.moveToFirst()) {
                do {
                    long genreId = genreCursor.getLong(genreCursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                    String genreName = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                    Cursor pathCursor = null;
                    try {
                        // Only members flagged as music are mapped, which matches the filter used
                        // for the candidate query.
                        pathCursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                                                    PROJECTION_PATH_DICTIONARY,
                                                    SELECTION_PATH_DICTIONARY,
                                                    null,
                                                    null);
                        if ((pathCursor != null) && pathCursor.moveToFirst()) {
                            do {
                                String path = pathCursor.getString(pathCursor.getColumnIndex(MediaStore.Audio.Genres.Members.DATA));
                                // A file listed under several genres keeps the name of the genre
                                // read last.
                                result.put(path, genreName);
                            } while (pathCursor.moveToNext());
                        }
                    } finally {
                        if (pathCursor != null) {
                            pathCursor.close();
                        }
                    }
                } while (genreCursor.moveToNext());
            }
        } finally {
            if (genreCursor != null) {
                genreCursor.close();
            }
        }

        return (result);
    }

    private void deleteAnalyzeResult(ContentResolver resolver,
                                     long songId) {
        Cursor cr = null;
        try {
            cr = resolver.query(MoodsColumns.CONTENT_URI, PROJECTION_DELETE_RESULT, SELECTION_DELETE_RESULT, new String[]{String.valueOf(songId)}, null);
            // Only a single matching row is deleted. With zero or several rows for the song ID,
            // nothing is removed.
            if ((cr != null) && (cr.getCount() == 1) && cr.moveToFirst()) {
                resolver.delete(ContentUris.withAppendedId(MoodsColumns.CONTENT_URI, cr.getLong(0)), null, null);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
    }

    /**
     * ピンポイント指定時の曲情報を曲の解析情報DBへ登録する
     * @param resolver ContentResolver
     * @param songId 楽曲ID
     * @param pathDic GENRE辞書
     */
    private Callback.RESULT putPinpointSongInfo(
        ContentResolver resolver,
        long songId,
        HashMap<String, String> pathDic) {
        Callback.RESULT result = Callback.RESULT.RESULT_NG;
        Cursor cr = null;

        // The song is looked up by its own URI but must still pass the music and extension filter.
        // A non-music file or another extension gives no row, and the result stays NG.
        Uri analyzeUri =
            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        try {
            cr = resolver.query(analyzeUri,
                                PROJECTION_UNANALYZED_SONG,
                                SELECTION_UNANALYZED_SONG,
                                SELECTION_UNANALYZED_SONG_VALUE,
                                SORTORDER_UNANALYZED_SONG);

            // Anything other than exactly one row counts as failure, and onStart is not sent in
            // that case.
            if ((cr != null) && (cr.getCount() == 1) && cr.moveToFirst()) {
                invokeStart(1);
                storeUnanalyzedSongInfo(resolver, buildSongInfoForAnalyzing(cr, pathDic));
                // EVENT_SET_DATA is raised after the insert, so a waiting consumer finds the row
                // already stored.
                _eventFlags.setFlag(SongProducer.EVENT_SET_DATA);
                result = Callback.RESULT.RESULT_OK;
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return (result);
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position it first.
     */
    private SongInfoForAnalyzing buildSongInfoForAnalyzing(Cursor cr, HashMap<String, String> pathDic) {
        long id = cr.getLong(cr.getColumnIndex(MediaStore.Audio.AudioColumns._ID));    // ID
        String path = cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));    // ファイルパス
        String title = cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));    // タイトル
        String genre = "";
        // A song missing from the dictionary gets an empty genre rather than null.
        if (pathDic.containsKey(path)) {
            genre = pathDic.get(path);    // GENRE
        }
        String artist = cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));    // ARTIST
        String album = cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));    // ALBUM
        long albumId = cr.getLong(cr.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));    // ALBUM ID
        int trackNo = cr.getInt(cr.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK));    // TRACK NO
        long duration = cr.getLong(cr.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));    // DURATION
        return new SongInfoForAnalyzing(
                   id,
                   path,
                   title,
                   genre,
                   artist,
                   album,
                   albumId,
                   trackNo,
                   duration);
    }

    /**
     * 解析待ちTBLに対して、楽曲情報と解析状態をINSERTする
     * @param resolver ContentResolver
     * @param analyzingSong 解析対象楽曲情報
     */
    private void storeUnanalyzedSongInfo(
        ContentResolver resolver,
        SongInfoForAnalyzing analyzingSong) {
        ContentValues values = new ContentValues();
        values.put("SONG_ID", analyzingSong.getId());
        // Every queued row starts with STATUS 1.
        values.put("STATUS", 1);
        values.put("TITLE", analyzingSong.getTitle());
        values.put("ARTIST", analyzingSong.getArtist());
        values.put("ALBUM", analyzingSong.getAlbum());
        values.put("ALBUM_ID", analyzingSong.getAlbumId());
        values.put("TRACK", analyzingSong.getTrackNo());
        values.put("DURATION", analyzingSong.getDuration());
        values.put("PATH", analyzingSong.getPath());
        values.put("GENRE", analyzingSong.getGenre());
        resolver.insert(AnalyzingSongsColumns.CONTENT_URI, values);
        JK_Log.GeneralLog_v(TAG, "Insert " + analyzingSong.getPath(), false);
    }

    /**
     * 解析対象の曲の一覧を取得し、解析待ちTBLへINSERTする
     * @param resolver ContentResolver
     * @param pathDic GENRE辞書
     */
    private Callback.RESULT putAllUnanalyzedSongInfo(ContentResolver resolver, HashMap<String, String> pathDic) {
        Cursor song, analyzedSong;
        Callback.RESULT result = Callback.RESULT.RESULT_NG;

        analyzedSong = resolver.query(
                           MoodsColumns.CONTENT_URI,
                           PROJECTION_ANALYZED_SONGS,
                           null, null, null);
        try {
            // If the mood table cannot be queried, the candidate query is skipped and the result
            // is NG.
            if (analyzedSong == null) {
                return (result);
            }

            song = resolver.query(
                       MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                       PROJECTION_UNANALYZED_SONG,
                       SELECTION_UNANALYZED_SONG,
                       SELECTION_UNANALYZED_SONG_VALUE,
                       SORTORDER_UNANALYZED_SONG);
            try {
                // A null song cursor leaves the result as NG.
                if (song == null) {
                    // エラー時
                } else if (song.moveToFirst()) {
                    // The start count is candidates minus rows already in the mood table, e.g. 120
                    // candidates and 100 analyzed rows give onStart(20). When the difference is
                    // zero or negative, no song is inserted and the result is still OK.
                    int cntByDiff = song.getCount() - analyzedSong.getCount();
                    if (0 < cntByDiff) {
                        invokeStart(cntByDiff);
                        do {
                            // Cancellation is checked before each song and before each comparison.
                            // Rows inserted so far stay in the table, and the finally blocks still
                            // close both cursors.
                            if (CancelableThread.canceled()) {
                                return (Callback.RESULT.RESULT_CANCEL);
                            }
                            boolean analyzed = false;
                            long songId = song.getLong(song.getColumnIndex(MediaStore.Audio.AudioColumns._ID));

                            // Each song rescans the analyzed cursor from its first row, so the
                            // work grows with the number of candidates times the number of
                            // analyzed rows.
                            if (0 < analyzedSong.getCount()) {
                                // 解析済み一覧の先頭へ移動できなければこの曲は登録しない
                                if (!analyzedSong.moveToFirst()) {
                                    // Because this continue sits inside a do-while, it jumps
                                    // straight to song.moveToNext(), so only the current song is
                                    // skipped and the loop goes on.
                                    continue;
                                }
                                do {
                                    if (CancelableThread.canceled()) {
                                        return (Callback.RESULT.RESULT_CANCEL);
                                    }
                                    // Column 0 is SONG_ID, the only column in
                                    // PROJECTION_ANALYZED_SONGS.
                                    if (analyzedSong.getLong(0) == songId) {
                                        analyzed = true;
                                        break;
                                    }
                                } while (analyzedSong.moveToNext());
                            }
                            if (!analyzed) {
                                storeUnanalyzedSongInfo(resolver, buildSongInfoForAnalyzing(song, pathDic));
                                _eventFlags.setFlag(SongProducer.EVENT_SET_DATA);
                            }
                        } while (song.moveToNext());
                        result = Callback.RESULT.RESULT_OK;
                    } else {
                        result = Callback.RESULT.RESULT_OK;
                    }
                } else {
                    // 解析対象なしの場合
                    result = Callback.RESULT.RESULT_OK;
                }
            } finally {
                if (song != null) {
                    song.close();
                }
            }
        } finally {
            if (analyzedSong != null) {
                analyzedSong.close();
            }
        }
        return (result);
    }
}
