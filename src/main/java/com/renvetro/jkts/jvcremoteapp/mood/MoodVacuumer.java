package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;

/**
 * Mood 掃除機.
 * 分析結果をチェックし、その結果をコールバックで通知する.
 */
public class MoodVacuumer implements Runnable {

	/** コンテキスト */
	private final Context _context;

	/** コールバック */
	private final Callback _callback;

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param callback コールバック（処理終了通知）
	 */
	public MoodVacuumer(Context context, Callback callback) {
		_context = context;
		_callback = callback;
	}
	
	@Override
	public void run() {
		// A missing context is reported as RESULT_NG without checking the analysis.
		if (_context == null) {
			invokeFinish(Callback.RESULT.RESULT_NG);
			return;
		}
		// A failed check is reported as RESULT_CANCEL, not RESULT_NG.
		invokeFinish(AnalyzerUtils.checkAnalyzeResult(_context)
			? Callback.RESULT.RESULT_OK : Callback.RESULT.RESULT_CANCEL);
	}

	/**
	 * 処理終了通知.
	 * コールバック処理実行
	 * @param result 処理結果
	 */
	private void invokeFinish(Callback.RESULT result) {
		// The callback is optional; without one the result is dropped. It runs on the thread that
		// executes run().
		if (_callback == null) {
			return;
		}
		_callback.onFinish(result);
	}

	/**
	 * コールバック.
	 */
	public interface Callback {
		
		/**
		 * 処理結果 enum.
		 */
		enum RESULT {
			/** RESULT：実行完了. */
			RESULT_OK,
			/** RESULT：実行異常. */
			RESULT_NG,
			/** RESULT：処理中断. */
			RESULT_CANCEL,
		};

		/**
		 * 処理終了通知.
		 * @param result 処理結果
		 */
		void onFinish(RESULT result);
	}
}
