/*
 * Picks songs from the mood database for playback on a background thread. For each enabled summary
 * mood it queries one cursor and sizes that mood's share as a percentage of a playlist total read
 * from preferences. Shortfalls are spread over moods that still have spare rows, and random rows
 * are then sampled into a "( _data == ? )" OR-selection with path arguments. The settings and the
 * selection are saved to the default SharedPreferences, and the UI handler receives message 7 on
 * success or 9 when nothing was picked. mCursor and media_Selection are shared with the thread, so
 * StartSelectionThread first cancels and joins any running thread.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;

import java.util.ArrayList;
import java.util.Random;

/**
 * Mood 再生選曲クラス.
 * <br>Mood の設定値から再生対象の曲を抽出し、
 * Selection を SharedPreferences に保存して UI Handler に通知する。
 */
public class MoodSelection {

	/** TAG */
	private static final String TAG = MoodSelection.class.getSimpleName();

	/** デバッグフラグ */
	private static final boolean DEBUG = false;

	/** Mood 選択終了処理 Handle Msg */
	private static final int MSG_MOOD_FINISH = 7;

	/** Mood 対象無し時処理 Handle Msg */
	private static final int MSG_MOOD_NO_SONG = 9;

	/** Context */
	private Context mContext = null;

	/** UI Handler */
	private Handler uiHandler = null;

	/** 選択/抽出スレッド */
	private Thread mSelectionThread = null;

	/** Mood MaxCount Mood Playlist の設定値から決まる選曲数 */
	private int mMaxCount = 0;

	/** Shared Preference */
	private SharedPreferences prefs = null;

	/** Shared Preference エディタ */
	private SharedPreferences.Editor editor = null;



	/**
	 * Built by getMood and read by checkResult; it stays null when no mood is enabled.
	 */
	private String media_Selection = null;
	private String[] media_SelectionArgs = null;

	/**
	 * One slot per summary mood ID 0 to 3; getCursor fills a slot and getMood closes it once its
	 * paths are copied.
	 */
	private Cursor[] mCursor = null;

	/**
	 * コンストラクタ.
	 * @param context　コンテキスト
	 * @param uiHandler UI ハンドラ
	 */
	public MoodSelection(final Context context, final Handler uiHandler) {
		this.mContext = context;
		this.uiHandler = uiHandler;

		mCursor = new Cursor[]{null, null, null, null};

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = prefs.edit();

		// The setting is stored as a string: 0 gives 25 songs and 1 gives 50. Any other number
		// leaves mMaxCount at 0, so every share becomes 0. A non-numeric value throws
		// NumberFormatException.
		int i = Integer.valueOf(prefs.getString("Mood Playlist", "0"));
		switch (i) {
		case 0:
			mMaxCount = 25;
			break;
		case 1:
			mMaxCount = 50;
			break;
		default:
			break;
		}
	}


	/**
	 * リソース開放.
	 */
	public void release() {
		CancelSelectionThread();
		for (int i = 0; i < 4; ++i) {
			if (mCursor[i] != null) {
				mCursor[i].close();
				mCursor[i] = null;
			}
		}

		// With uiHandler null, later SetSelection calls do nothing.
		mContext = null;
		uiHandler = null;
	}

	/**
	 * Thread のキャンセル.
	 */
	private void CancelSelectionThread() {
		if (mSelectionThread != null) {
			mSelectionThread.interrupt();

			try {
				// Waits for the thread to finish before the cursors below are closed.
				mSelectionThread.join();
			} catch (InterruptedException e) {
				JK_Log.GeneralLog_e(TAG, "SelectionThread join", e);
			}
		}

		// All four slots are left null, so the next getMood starts from fresh queries.
		for (int i = 0; i < 4; ++i) {
			if (mCursor[i] != null) {
				mCursor[i].close();
				mCursor[i] = null;
			}
		}
	}

	/**
	 * Selection　処理.
	 * @param Mood_pos ムードポジション（Finish メッセージに必要）
	 * @param Mood_size ムードサイズ（Finish メッセージに必要）
	 */
	public void SetSelection(int[] Mood_pos, int[] Mood_size) {
		// After release the handler is null and no thread starts.
		if (uiHandler != null) {

			StartSelectionThread(Mood_pos, Mood_size);
		}
	}

	
	/**
	 * Selection スレッド起動.
	 * @param Mood_pos ムードポジション
	 * @param Mood_Size ムードサイズ
	 */
	private void StartSelectionThread(
			final int[] Mood_pos, final int[] Mood_Size) {
		CancelSelectionThread();

		// Clears the previous result, so a run with every mood disabled reports no song instead of
		// resending the old selection.
		if (media_Selection != null) {
			media_Selection = null;
			media_SelectionArgs = null;
		}

		mSelectionThread = new Thread() {
			@Override
			public void run() {
				getMood(Mood_pos, Mood_Size);

				checkResult(Mood_pos, Mood_Size);

				// Clears the field only if no newer thread has replaced it in the meantime.
				if (mSelectionThread == this) {
					mSelectionThread = null;
				}
			}
		};

		mSelectionThread.setName("MoodSelection Thread");
		mSelectionThread.start();
	}

	/**
	 * getMood 終了後処理.
	 * @param Mood_pos ムードポジション
	 * @param Mood_size ムードサイズ
	 */
	private void checkResult(final int[] Mood_pos, final int[] Mood_size) {

		// Mood_size must also hold four entries whenever Mood_pos is non-null. These keys match
		// the preference key constants in MoodParams.
		if (Mood_pos != null) {
			editor.putInt("Mood_Fun_position", Mood_pos[0]);
			editor.putInt("Mood_Sad_position", Mood_pos[1]);
			editor.putInt("Mood_Energetic_position", Mood_pos[2]);
			editor.putInt("Mood_Relax_position", Mood_pos[3]);

			editor.putInt("Mood_Fun_count", Mood_size[0]);
			editor.putInt("Mood_Sad_count", Mood_size[1]);
			editor.putInt("Mood_Energetic_count", Mood_size[2]);
			editor.putInt("Mood_Relax_count", Mood_size[3]);

			editor.commit();
		}

		if (media_Selection != null) {

			// An empty argument array means every enabled mood found no rows.
			if (media_SelectionArgs.length > 0) {
				editor.putString("MoodSelection", media_Selection);
				editor.putInt("MoodSelectioncount",
						media_SelectionArgs.length);
				for (int i = 0; i < media_SelectionArgs.length; ++i) {
					// Saved as MoodSelectionArgs0 through MoodSelectionArgs(n-1); the count key
					// tells the reader how many to load.
					editor.putString("MoodSelectionArgs" + i, media_SelectionArgs[i]);
				}

				editor.commit();

				uiHandler.sendEmptyMessage(MSG_MOOD_FINISH);
			} else {
				uiHandler.sendEmptyMessage(MSG_MOOD_NO_SONG);
			}
		} else {
			uiHandler.sendEmptyMessage(MSG_MOOD_NO_SONG);
		}
	}

	/**
	 * Mood 情報取得
	 * Cursor を配列に保持し、管理
	 * @param Mood_pos Mood サマリ情報 (詳細はProvider 参照)
	 * @param Mood_size Mood サマリ情報 (詳細はProvider 参照)
	 */
	private void getMood(
			final int[] Mood_pos, final int[] Mood_size) {
		int[] CursorSize = new int[] {0, 0, 0, 0};
		int[] SelectedSize = new int[] {0, 0, 0, 0};

		int add = 0;
		int TotalSelectedSize = 0;


		for (int i = 0; i < 4; ++i) {
			// Position 0 marks a disabled mood.
			if (Mood_pos[i] != 0) {
				//Cursor 情報と同時に Cursor 情報からの抽出サイズ確保
				CursorSize[i] = getCursor(String.valueOf(i),
						String.valueOf(MoodParams.getMoodDegreeId(i, Mood_pos[i])), mCursor);
				// Mood_size is a percentage and the fraction is truncated. For example, 40 with
				// mMaxCount 25 gives 10, and 30 gives 7.5, which becomes 7.
				SelectedSize[i] = (int) (((float)Mood_size[i] / 100) * mMaxCount);

				JK_Log.GeneralLog_v(TAG, "Mood [" + i + "] Degree = " + Mood_pos[i]
						+ " count = " + SelectedSize[i] + " Size = " + Mood_size[i], false);

				//抽出サイズが Cursor より大きい場合、Cursorのサイズに合わせる。
				if (SelectedSize[i] > CursorSize[i]) {
					SelectedSize[i] = CursorSize[i];
				}
				TotalSelectedSize += SelectedSize[i];

				++add;
			}
		}

		//SummaryMood が　Disable のみの場合
		if (add == 0)  {
			return;
		}

		// For example, shares of 10, 7 and 7 against 25 leave 1 to hand out. Whatever getRemaining
		// cannot place is subtracted from the total.
		if (TotalSelectedSize < mMaxCount) {
			int temp = getRemaining(SelectedSize, CursorSize,
					mMaxCount - TotalSelectedSize, add);
			TotalSelectedSize = mMaxCount - temp;
		}

		StringBuilder strbuildr = new StringBuilder();
		// This length equals the sum of SelectedSize, because getRemaining lowered its remaining
		// count by exactly what it added to those entries.
		media_SelectionArgs = new String[TotalSelectedSize];
		int SelectionPos = 0;

		// Skips disabled moods and enabled moods whose cursor was empty.
		for (int i = 0; i < 4; ++i) {
			if (SelectedSize[i] != 0) {
				if (SelectionPos != 0) {
					strbuildr.append(" OR ");
				}

				// Each group writes its paths starting at offset SelectionPos, so groups never
				// overlap in the argument array.
				strbuildr.append(getRandomSelection(mCursor[i],
						SelectedSize[i], media_SelectionArgs, SelectionPos));
				SelectionPos += SelectedSize[i];

				if (mCursor[i] != null) {
					mCursor[i].close();
					mCursor[i] = null;
				}

				JK_Log.GeneralLog_v(TAG, "Mood [" + i + "] Final Count = " + SelectedSize[i], false);
			}
		}

		media_Selection = strbuildr.toString();
	}

	/**
	 * args に Path を格納し、Selection 文字列を生成.
	 * @param Cur Cursor 情報
	 * @param Count 参照サイズ
	 * @param args 格納用
	 * @param arg_pos 開始位置
	 * @return Selection String
	 */
	private String getRandomSelection(Cursor Cur, int Count,
			String[] args, int arg_pos) {
		StringBuilder selection = new StringBuilder();

		ArrayList<Integer> gen_list = null;

		if (Cur != null) {
			// Count never exceeds the cursor size because getMood caps it. A larger Count would
			// keep getRandomList searching forever for a new distinct number.
			gen_list = getRandomList(Cur.getCount(), Count);

			for (int i = 0; i < gen_list.size(); ++i) {
				if (Cur.moveToPosition(gen_list.get(i))) {
					// The last term gets no trailing OR, giving, for example, "( _data == ? ) OR (
					// _data == ? )".
					if (i == (gen_list.size() - 1)) {
						selection.append("( _data == ? )");
					} else {
						selection.append("( _data == ? ) OR ");
					}

					// If moveToPosition fails, that argument slot stays null.
					args[arg_pos + i] = Cur.getString(Cur.getColumnIndex(MoodsColumns.PATH));

				} else {
					JK_Log.GeneralLog_e(TAG, "Can't find location " + i);
				}
			}
		} else {
			JK_Log.GeneralLog_e(TAG, "Mood Cur is null!");
			return null;
		}

		return selection.toString();
	}

	/**
	 * サマリ Mood 毎の Cursor 情報取得及び、サイズ返し.
	 * @param summary サマリ mood
	 * @param degree 詳細 Mood 情報
	 * @param Cur Cursor
	 * @return Cursor size
	 */
	private int getCursor(String summary, String degree, Cursor[] Cur) {

		final String[] projection = new String[] {
			MoodsColumns._ID,
			MoodsColumns.PATH,
			MoodsColumns.ALBUM_ID
		};

		final String[] where = new String[] {summary, degree};

		String selection = null;
	
		// Fun, Energetic and Relax keep rows whose detail ID is at most the degree, while Sad
		// keeps rows at least the degree. For example, Fun position 2 gives Vivid (7), keeping
		// Rockin and Vivid and excluding Powerful (12). Sad position 2 gives Easy (4), keeping
		// Easy and Cool and excluding Detailed (1).
		switch (Integer.valueOf(summary)) {
		case MoodParams.SUMMARY_ID_FUN:
			selection = MoodsColumns.SUMMARY_MOOD_ID
			+ "==? AND "
			+ MoodsColumns.DETAIL_MOOD_ID
			+ "<=?";
			break;
		case MoodParams.SUMMARY_ID_SAD:
			selection = MoodsColumns.SUMMARY_MOOD_ID
			+ "==? AND "
			+ MoodsColumns.DETAIL_MOOD_ID
			+ ">=?";
			break;
		case MoodParams.SUMMARY_ID_ENERGETIC:
			selection = MoodsColumns.SUMMARY_MOOD_ID
			+ "==? AND "
			+ MoodsColumns.DETAIL_MOOD_ID
			+ "<=?";
			break;
		case MoodParams.SUMMARY_ID_RELAX:
			selection = MoodsColumns.SUMMARY_MOOD_ID
			+ "==? AND "
			+ MoodsColumns.DETAIL_MOOD_ID
			+ "<=?";
			break;
		default:
			selection = MoodsColumns.SUMMARY_MOOD_ID + "==? AND " + MoodsColumns.DETAIL_MOOD_ID + "==?";
			break;
		}

		Cur[Integer.valueOf(summary)] = mContext.getContentResolver()
				.query(MoodsColumns.CONTENT_URI, projection, selection, where, getRandomSortOrder());

		if (Cur[Integer.valueOf(summary)] != null) {
			int ret = Cur[Integer.valueOf(summary)].getCount();

			//Cursorサイズが０の場合、無駄な情報なのでここで消す
			if (ret == 0) {
				Cur[Integer.valueOf(summary)].close();
				Cur[Integer.valueOf(summary)] = null;
				ret = 0;
			}
			return ret;
		} else {
			return 0;
		}
	}

	/**
	 * ランダムなソート順の選択.
	 * @return sort order
	 */
	private String getRandomSortOrder() {
		int SortOrderNum = prefs.getInt("MoodSortOrderNum", 0);
		ArrayList<Integer> gen_list = null;
		final String sortOrder;
		int i = 0;

		// Draws one number from 0 to 5 until it differs from the stored MoodSortOrderNum, which
		// defaults to 0.
		do {
			//保存されたソート番号と同じものは使用しない
			gen_list = getRandomList(6, 1);
			i = gen_list.get(0);
		} while (i == SortOrderNum);

		// The six numbers map to title, artist or album, each ascending or descending; the default
		// branch cannot be reached.
		switch (gen_list.get(0)) {
		case 0:
			sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
			break;
		case 1:
			sortOrder = MediaStore.Audio.Media.TITLE + " DESC";
			break;
		case 2:
			sortOrder = MediaStore.Audio.Media.ARTIST + " ASC";
			break;
		case 3:
			sortOrder = MediaStore.Audio.Media.ARTIST + " DESC";
			break;
		case 4:
			sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
			break;
		case 5:
			sortOrder = MediaStore.Audio.Media.ALBUM + " DESC";
			break;
		default:
			sortOrder = null;
			break;
		}

		// This runs on the selection thread for each queried mood, so the last query's order is
		// the one kept.
		editor.putString("MoodSortOrder", sortOrder);
		editor.commit();

		return sortOrder;
	}

	/**
	 * 配列用乱数表生成処理.
	 * @param Size 数値の上限（この値未満）
	 * @param MaxNum 生成数
	 * @return 重複のない乱数表
	 */
	private ArrayList<Integer> getRandomList(int Size, int MaxNum) {

		final ArrayList<Integer> list = new ArrayList<Integer>();
		// Rejection sampling: each draw repeats until it yields a value not yet in the list, so
		// MaxNum must not exceed Size.
		final Random rand = new Random(System.currentTimeMillis());

		for (int i = 0; i < MaxNum; i++) {
			int n = 0;
			do {
				n = rand.nextInt(Size);
			} while (list.contains(n));
			list.add(n);
		}

		return list;
	}

	/**
	 * 余剰分の処理.
	 * ここでは、
	 * Cursor サイズが　選択したい SummaryMood 分より少ない場合に余剰分を再計算し、
	 * その結果を SummaryCount 配列に加える。
	 * @param SummaryCount SummaryMood で必要な Count 配列
	 * @param CursorCount CursorSize の配列
	 * @param RemainingCount 余剰分 Count
	 * @param Size SummaryCount 数　（選択された Mood 数と同義）
	 * @return 割り当てられなかった残り数
	 */
	private int getRemaining(
			final int[] SummaryCount, final int[] CursorCount,
			final int RemainingCount, final int Size) {
		int remaining = RemainingCount;
		int k = Size;
		int add = 0;

		while (remaining > 0) {
			if (remaining > 1) {
				// Splits remaining evenly over k moods. For example, 5 over 2 gives 2 each per
				// pass. Remaining 2 with k of at least 3, or 3 with k of 4, goes whole to the
				// first mood with room.
				add = (int) ((float) remaining / k);

				if (remaining == 2 && k >= 3) {
					add = 1 + 1;
				} else if (remaining == 3 && k == 4) {
					add = 1 + 1 + 1;
				}
			} else {
				add = 1;
			}

			int j = 0;
			for (int i = 0; i < 4; ++i) {
				// Skips disabled moods and moods already at their cursor size; if all four are
				// skipped, nothing more can be placed.
				if (SummaryCount[i] == 0 || CursorCount[i] <= SummaryCount[i]) {
					++j;
					continue;
				}
				// Fills the mood to its cursor size, drops it from k and restarts the split with
				// the new remainder.
				if (SummaryCount[i] + add > CursorCount[i]) {
					// Cursor サイズで頭打ちにし、配分をやり直す
					remaining -= (CursorCount[i] - SummaryCount[i]);
					SummaryCount[i] = CursorCount[i];
					--k;
					break;
				}
				SummaryCount[i] += add;
				remaining -= add;

				if (remaining == 0) {
					return remaining;
				}
			}

			// Here k reaching 0 means every mood that took part is capped.
			if ((j == 4) || (k == 0)) {
				return remaining;
			}
		}

		return remaining;
	}
}
