package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;

/**
 * Mood パラメータ定義.
 */
public class MoodParams {

	/**
	 * Mood 分析起動オプション：全曲分析.
	 */
	public static final int START_OPT_ANALYZE_ALL = 0;

	/**
	 * Mood 分析起動オプション：１曲分析.
	 */
	public static final int START_OPT_ANALYZE_ONE = 1;

	/**
	 * Mood 分析起動オプション：バキューム.
	 */
	public static final int START_OPT_VACUUM = 2;

	/**
	 * Mood 分析起動オプション：無効値.
	 */
	public static final int START_OPT_ANALYZE_INVALID = -1;

	/**
	 * 分析開始通知.
	 */
	public final static String ANALYZE_START_MSG = "com.renvetro.jkts.jvcremoteapp.mood.ANALYZE_START_MSG";

	/**
	 * 分析完了通知.
	 */
	public final static String ANALYZE_FINISH_MSG = "com.renvetro.jkts.jvcremoteapp.mood.ANALYZE_FINISH_MSG";

	/**
	 * 分析中断通知.
	 */
	public final static String ANALYZE_CANCEL_MSG = "com.renvetro.jkts.jvcremoteapp.mood.ANALYZE_CANCEL_MSG";

	/**
	 * 分析プロセス 1 曲分析開始通知.
	 */
	public final static String ANALYZE_START_FILE_MSG = "com.renvetro.jkts.jvcremoteapp.mood.ANALYZE_START_FILE_MSG";

	/**
	 * 分析プロセス 1 曲分析完了通知.
	 */
	public final static String ANALYZE_FINISH_FILE_MSG = "com.renvetro.jkts.jvcremoteapp.mood.ANALYZE_FINISH_FILE_MSG";

	/**
	 * Pram : 分析オプション.
	 */
	public final static String ANALYZE_OPTION = "ANALYZE_OPTION";

	/**
	 * Pram : 処理中ファイル番号.
	 */
	public final static String ANALYZE_FILE_NUM_PARAM = "ANALYZE_FILE_NUM_PARAM";

	/**
	 * Pram : 処理中ファイルパス.
	 */
	public final static String ANALYZE_FILE_PATH_PARAM = "ANALYZE_FILE_PATH_PARAM";

	/**
	 * Pram : 処理中ソングID.
	 */
	public final static String ANALYZE_SONGID_PARAM = "ANALYZE_SONGID_PARAM";

	/**
	 * Pram : 処理中ソングインデックス.
	 */
	public final static String ANALYZE_SONGINDEX_PARAM = "ANALYZE_SONGINDEX_PARAM";

	/**
	 * Pram : 処理中断フラグ.
	 */
	public final static String ANALYZE_CANCEL_PARAM = "ANALYZE_CANCEL_PARAM";

	/**
	 * Preference 定義：FUN の Position 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_FUN_POSITION = "Mood_Fun_position";

	/**
	 * Preference 定義：SAD の Position 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_SAD_POSITION = "Mood_Sad_position";

	/**
	 * Preference 定義：ENERGETIC の Position 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_ENERGETIC_POSITION = "Mood_Energetic_position";

	/**
	 * Preference 定義：RELAX の Position 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_RELAX_POSITION = "Mood_Relax_position";

	/**
	 * Preference 定義：FUN の Count 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_FUN_COUNT = "Mood_Fun_count";

	/**
	 * Preference 定義：SAD の Count 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_SAD_COUNT = "Mood_Sad_count";

	/**
	 * Preference 定義：ENERGETIC の Count 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_ENERGETIC_COUNT = "Mood_Energetic_count";

	/**
	 * Preference 定義：RELAX の Count 値.
	 */
	public static final String PREFERENCE_KEY_MOOD_RELAX_COUNT = "Mood_Relax_count";

	/**
	 * サマリ定数：FUN.
	 */
	public static final int SUMMARY_ID_FUN = 0;

	/**
	 * サマリ定数：SAD.
	 */
	public static final int SUMMARY_ID_SAD = 1;

	/**
	 * サマリ定数：ENERGETIC.
	 */
	public static final int SUMMARY_ID_ENERGETIC = 2;

	/**
	 * サマリ定数：RELAX.
	 */
	public static final int SUMMARY_ID_RELAX = 3;

	/**
	 * サマリ定数：ノーマル（未分析）.
	 */
	public static final int SUMMARY_ID_UNKNOWN = 100;

	/**
	 * 詳細定数：未識別.
	 */
	public static final int DETAIL_ID_UNCLASSIFIED = -1;

	/**
	 * 詳細定数：未分析.
	 */
	public static final int DETAIL_ID_UNKNWON = 0;

	/**
	 * 詳細定数：詳細.
	 */
	public static final int DETAIL_ID_DETAILED = 1;
	
	/**
	 * 詳細定数：シンプル.
	 */
	public static final int DETAIL_ID_SIMPLE = 2;

	/**
	 * 詳細定数：滑らか.
	 */
	public static final int DETAIL_ID_SMOOTH = 3;

	/**
	 * 詳細定数：気軽.
	 */
	public static final int DETAIL_ID_EASY = 4;

	/**
	 * 詳細定数：ダイナミック.
	 */
	public static final int DETAIL_ID_DYNAMIC = 5;

	/**
	 * 詳細定数：ロッキン.
	 */
	public static final int DETAIL_ID_ROCKIN = 6;

	/**
	 * 詳細定数：ビビッド.
	 */
	public static final int DETAIL_ID_VIVID = 7;

	/**
	 * 詳細定数：クール.
	 */
	public static final int DETAIL_ID_COOL = 8;

	/**
	 * 詳細定数：アーバン.
	 */
	public static final int DETAIL_ID_URBAN = 9;

	/**
	 * 詳細定数：トランス.
	 */
	public static final int DETAIL_ID_TRANCE = 10;

	/**
	 * 詳細定数：アクティブ.
	 */
	public static final int DETAIL_ID_ACTIVE = 11;

	/**
	 * 詳細定数：パワフル.
	 */
	public static final int DETAIL_ID_POWERFUL = 12;

	/**
	 * 詳細定数：コア.
	 */
	public static final int DETAIL_ID_CORE = 13;

	/**
	 * 詳細定数：未分析.
	 */
	public static final int DETAIL_ID_NOT_ANALYZED = 100;

	/**
	 * サマリ定数：アコースティック.
	 */
	public static final int SUMMARY_ID_ACOUSTIC = 0;

	/**
	 * サマリ定数：スタンダード.
	 */
	public static final int SUMMARY_ID_STANDARD = 1;

	/**
	 * サマリ定数：スタイリッシュ.
	 */
	public static final int SUMMARY_ID_STYLISTIC = 2;

	/**
	 * サマリ定数：ハイエナジー.
	 */
	public static final int SUMMARY_ID_HIGH_ENERGY = 3;


	/**
	 * 詳細 Mood 名（テーブル）.
	 */
	private static final String[] _detailMoodsNameTable
		= new String[]{"Unclassifiable","Not Processed", "Detailed", "Simple", "Smooth", "Easy", "Dynamic", "Rockin", "Vivid", "Cool", "Urban", "Trance", "Active", "Powerful", "Core"};

	/**
	 * Summary Mood 名（テーブル）.
	 */
	private static final String[] _summaryMoodsNameTable = new String[]{"Fun", "Sad", "Energetic", "Relax"};

	/**
	 * Summary Mood 名（テーブル，DAP 用ディスプレイ出力）.
	 */
	private static final String[] _summaryDAPMoodsNameTable = new String[]{"Acoustic", "Standard", "Stylistic", "High Energy"};

	/**
	 * Mood 表示アイコン（カテゴリ）.
	 */
	private static final int[] _categoryIcons
		= new int[]{R.drawable.mood_soft, R.drawable.mood_standard, R.drawable.mood_stylish, R.drawable.mood_aggressive};

	/**
	 * Mood 表示アイコン（詳細Mood）.
	 */
	private static final int[] _detailMoodIcons
		= new int[]{R.drawable.mood_unidentified, R.drawable.mood_unidentified, R.drawable.mood_silent, R.drawable.mood_simple,
			R.drawable.mood_gentle, R.drawable.mood_relax,
			R.drawable.mood_dynamic, R.drawable.mood_orthodox,
			R.drawable.mood_vivid, R.drawable.mood_cool,
			R.drawable.mood_urban, R.drawable.mood_sync,
			R.drawable.mood_active, R.drawable.mood_powerful, R.drawable.mood_crazy};

	/**
	 * 詳細 Mood 名を取得.
	 * @param context コンテキスト（リソース）
	 * @param moodId 詳細 Mood ID
	 * @return 詳細 Mood 名
	 */
	public static String getMoodName(Context context, int moodId) {
		// NOTE UNCLASSIFIED が -1 だからこんな事をやる必要がある
		int id = moodId + 1;
		// Detail IDs start at DETAIL_ID_UNCLASSIFIED (-1), so each ID is shifted by one to index
		// the name table. -1 gives "Unclassifiable", 0 gives "Not Processed", and DETAIL_ID_CORE
		// (13) gives index 14, "Core". DETAIL_ID_NOT_ANALYZED (100) falls past the end and yields
		// "Unknown". The table order must follow the DETAIL_ID values.
		if (id >= _detailMoodsNameTable.length) {
			return "Unknown";
		}

		return _detailMoodsNameTable[id];
	}

	/**
	 * Summary Mood 名を取得.
	 * @param context コンテキスト（リソース）
	 * @param moodId Summary Mood ID
	 * @return Summary Mood 名
	 */
	public static String getSummaryMoodName(Context context, int moodId) {
		// Indexed directly by SUMMARY_ID_FUN..SUMMARY_ID_RELAX (0 to 3); SUMMARY_ID_UNKNOWN (100)
		// returns "Unknown".
		if (moodId >= _summaryMoodsNameTable.length) {
			return "Unknown";
		}

		return _summaryMoodsNameTable[moodId];
	}

	/**
	 * Summary Mood 名（DAP 用ディスプレイ出力）を取得.
	 * @param context コンテキスト（リソース）
	 * @param moodId Summary Mood ID
	 * @return Summary Mood 名
	 */
	public static String getDAPSummaryMoodName(Context context, int moodId) {
		// Indexed by the DAP summary IDs from getDAPSummaryMoodId (ACOUSTIC 0 to HIGH_ENERGY 3).
		// These share the values 0 to 3 with SUMMARY_ID_FUN..RELAX, so a summary ID only has
		// meaning together with the mapping that produced it.
		if (moodId >= _summaryDAPMoodsNameTable.length) {
			return "Unknown";
		}

		return _summaryDAPMoodsNameTable[moodId];
	}

	/**
	 * カテゴリ Mood アイコンを取得（DAP 用ディスプレイ出力）.
	 * @param moodId 詳細 Mood ID
	 * @return 表示アイコンリソース値
	 */
	public static int getDAPCategoryMoodsIcon(int moodId) {
		// ID 10 はブレンダーアイコン
		if (moodId == 10) {
			return R.drawable.mood_blender;
		}
		// Other IDs index the four category icons by DAP summary ID, 0 to 3. Anything from 4
		// upward, including SUMMARY_ID_UNKNOWN (100), gets mood_unidentified.
		if (moodId >= _categoryIcons.length) {
			return R.drawable.mood_unidentified;
		}
		return _categoryIcons[moodId];
	}

	/**
	 * Mood アイコンを取得.
	 * @param moodId 詳細 Mood ID
	 * @return 表示アイコンリソース値
	 */
	public static int getMoodsIcon(int moodId) {
		// NOTE UNCLASSIFIED が -1 だからこんな事をやる必要がある
		int id = moodId + 1;
		// Uses the same one-step shift as getMoodName. Both -1 and 0 land on mood_unidentified,
		// and so does any ID past DETAIL_ID_CORE, such as DETAIL_ID_NOT_ANALYZED.
		if (id >= _detailMoodIcons.length) {
			return R.drawable.mood_unidentified;
		}
		return _detailMoodIcons[id];
	}

	/**
	 * MoodsDB の登録件数取得.
	 * @param cr コンテントリゾルバ
	 * @return DB 登録件数
	 */
	public static int getMoodCount(ContentResolver cr) {
		Cursor cursor = null;
		try {
			cursor = cr.query(MoodsColumns.CONTENT_URI, null, null, null, null);
			// -1 means the provider returned no cursor, which keeps it distinct from an empty
			// table (0). The finally block closes the cursor after getCount, also when an
			// exception is thrown.
			return (null == cursor) ? -1 : cursor.getCount();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}


	/**
	 * 詳細 Mood ID から DAP キット用 サマリ Mood ID に変換.
	 * @param moodId 詳細 Mood ID
	 * @return サマリ Mood ID
	 */
	public static int getDAPSummaryMoodId(int moodId) {
		// Groups the thirteen classified detail IDs into four DAP summaries. UNCLASSIFIED, UNKNWON
		// and NOT_ANALYZED fall to SUMMARY_ID_UNKNOWN (100).
		switch (moodId) {
		case MoodParams.DETAIL_ID_CORE:
		case MoodParams.DETAIL_ID_POWERFUL:
		case MoodParams.DETAIL_ID_ACTIVE:
			return MoodParams.SUMMARY_ID_HIGH_ENERGY;

		case MoodParams.DETAIL_ID_VIVID:
		case MoodParams.DETAIL_ID_ROCKIN:
		case MoodParams.DETAIL_ID_DYNAMIC:
			return MoodParams.SUMMARY_ID_STANDARD;

		case MoodParams.DETAIL_ID_DETAILED:
		case MoodParams.DETAIL_ID_EASY:
		case MoodParams.DETAIL_ID_SMOOTH:
		case MoodParams.DETAIL_ID_SIMPLE:
			return MoodParams.SUMMARY_ID_ACOUSTIC;

		case MoodParams.DETAIL_ID_COOL:
		case MoodParams.DETAIL_ID_URBAN:
		case MoodParams.DETAIL_ID_TRANCE:
			return MoodParams.SUMMARY_ID_STYLISTIC;

		default:
			return MoodParams.SUMMARY_ID_UNKNOWN;
		}
	}

	/**
	 * Mood Degree ID
	 * サマリ Mood ID の調整値から対象となる詳細 ID に変換する
	 * @param summaryMoodId Mood ID
	 * @param position 範囲内値（サマリ判定での要素の低い高い度合いの結果）
	 * @return 詳細 Mood ID
	 */
	public static int getMoodDegreeId(int summaryMoodId, int position) {
		// position picks one detail ID within a summary, counted from 1. FUN, SAD and RELAX have
		// three steps and ENERGETIC has four. Example: (SUMMARY_ID_SAD, 2) gives DETAIL_ID_EASY
		// (4). Position 0, an out-of-range position or an unknown summary gives
		// DETAIL_ID_NOT_ANALYZED (100).
		switch (summaryMoodId) {
		case MoodParams.SUMMARY_ID_FUN:
			if (position == 1) {
				return MoodParams.DETAIL_ID_ROCKIN;
			} else if (position == 2) {
				return MoodParams.DETAIL_ID_VIVID;
			} else if (position == 3) {
				return MoodParams.DETAIL_ID_POWERFUL;
			}
			break;
		case MoodParams.SUMMARY_ID_SAD:
			if (position == 1) {
				return MoodParams.DETAIL_ID_COOL;
			} else if (position == 2) {
				return MoodParams.DETAIL_ID_EASY;
			} else if (position == 3) {
				return MoodParams.DETAIL_ID_DETAILED;
			}
			break;
		case MoodParams.SUMMARY_ID_ENERGETIC:
			if (position == 1) {
				return MoodParams.DETAIL_ID_URBAN;
			} else if (position == 2) {
				return MoodParams.DETAIL_ID_TRANCE;
			} else if (position == 3) {
				return MoodParams.DETAIL_ID_ACTIVE;
			} else if (position == 4) {
				return MoodParams.DETAIL_ID_CORE;
			}
			break;
		case MoodParams.SUMMARY_ID_RELAX:
			if (position == 1) {
				return MoodParams.DETAIL_ID_SIMPLE;
			} else if (position == 2) {
				return MoodParams.DETAIL_ID_SMOOTH;
			} else if (position == 3) {
				return MoodParams.DETAIL_ID_DYNAMIC;
			}
			break;
		default:
			break;
		}
		return MoodParams.DETAIL_ID_NOT_ANALYZED;
	}

	/**
	 * サマリ Mood ID 取得.
	 * @param moodId 詳細 Mood ID
	 * @return サマリ Mood ID
	 */
	public static int getSummaryMoodId(int moodId) {
		// This is the inverse of getMoodDegreeId: each detail ID maps back to the summary whose
		// positions list it, e.g. DETAIL_ID_VIVID (7) maps to SUMMARY_ID_FUN. Keep both switches
		// in step when moving a detail ID. Any ID outside the thirteen classified ones gives
		// SUMMARY_ID_UNKNOWN.
		switch (moodId) {
		case MoodParams.DETAIL_ID_VIVID:
		case MoodParams.DETAIL_ID_ROCKIN:
		case MoodParams.DETAIL_ID_POWERFUL:
			return SUMMARY_ID_FUN;

		case MoodParams.DETAIL_ID_URBAN:
		case MoodParams.DETAIL_ID_TRANCE:
		case MoodParams.DETAIL_ID_ACTIVE:
		case MoodParams.DETAIL_ID_CORE:
			return SUMMARY_ID_ENERGETIC;

		case MoodParams.DETAIL_ID_DETAILED:
		case MoodParams.DETAIL_ID_EASY:
		case MoodParams.DETAIL_ID_COOL:
			return SUMMARY_ID_SAD;

		case MoodParams.DETAIL_ID_SIMPLE:
		case MoodParams.DETAIL_ID_SMOOTH:
		case MoodParams.DETAIL_ID_DYNAMIC:
			return SUMMARY_ID_RELAX;

		default:
			return SUMMARY_ID_UNKNOWN;
		}
	}
}
