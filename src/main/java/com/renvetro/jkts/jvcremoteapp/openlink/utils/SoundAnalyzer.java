/*
 * Java front for a native sound analyzer, in which each public method checks isAvailable before
 * calling the matching native method. Because _isAvailable is the constant false, every call
 * returns false, or -1 for the int getters, without reaching native code.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

public class SoundAnalyzer {
	private static final String TAG = "SoundAnalyzer";
	/**
	 * Compile-time false, so the native calls below are not reached while this value stays false.
	 */
	private static final boolean _isAvailable = false;

	// Save data area.
	private int _nativeContextDecoder;
	private int _nativeContextAnalyzer;
	private int _nativeContextFilePath1;
	private int _nativeContextFilePath2;
	private int _nativeContextFileFree;
	private int _nativeContextThreadInfo;
	private int _nativeContextGenreName;

	public static boolean isAvailable() {
		return _isAvailable;
	}

	public boolean prepare(String filePath1, String filePath2) {
		if(!isAvailable()) return false;
		return Prepare(filePath1, filePath2);
	}
	public boolean start(int playTime) {
		if(!isAvailable()) return false;
		return Start(playTime);
	}
	public boolean cancel() {
		if(!isAvailable()) return false;
		return Cancel();
	}
	public boolean reduceCPU(int level) {
		if(!isAvailable()) return false;
		return ReduceCPU(level);
	}
	public boolean isRunning() {
		if(!isAvailable()) return false;
		return IsRunning();
	}
	public int getProgress() {
		if(!isAvailable()) return -1;
		return GetProgress();
	}
	public int getMood() {
		if(!isAvailable()) return -1;
		return GetMood();
	}
	public int getSabiPosition() {
		if(!isAvailable()) return -1;
		return GetSabiPosition();
	}
	/**
	 * Returns true after calling Finalize without checking Finalize's own result.
	 */
	public boolean destroy() {
		if(!isAvailable()) return false;
		Finalize();
		return true;
	}


	/**
	 * Private natives, reached only through the guarded public wrappers above.
	 */
	private native boolean Prepare(String filePath1, String filePath2);

	private native boolean Start(int playTime);

	private native boolean Cancel();

	private native boolean ReduceCPU(int level);

	private native boolean IsRunning();

	private native int GetProgress();

	private native int GetMood();

	private native int GetSabiPosition();

	private native boolean Finalize();
}
