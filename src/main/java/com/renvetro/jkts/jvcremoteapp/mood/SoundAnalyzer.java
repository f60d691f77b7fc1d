/*
 * Wraps a native sound-analysis library behind public methods that each check a static
 * availability flag first. If the flag allows it, the method forwards to the matching private
 * native method of the same name. Otherwise it returns a fallback: false for boolean methods and
 * -1 for int methods. No state is kept in Java beyond unused int fields.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

/**
 * 楽曲解析クラス<br>
 * JNIにてネイティブ側と関連づける<br>
 * 本クラスのメンバ関数にてJNIを呼び出すことにより解析処理を実行する<br>
 */
public class SoundAnalyzer {
    private static final String TAG = SoundAnalyzer.class.getSimpleName();

    /**
     * These seven int fields are never read or assigned by the Java code here, so any values they
     * hold come from outside this class.
     */
    private int _nativeContextAnalyzer;
    private int _nativeContextDecoder;
    private int _nativeContextGenreName;
    private int _nativeContextFilePath1;
    private int _nativeContextFilePath2;
    private int _nativeContextFileFree;
    private int _nativeContextThreadInfo;

    /**
     * As a final false constant this makes isAvailable return false, so every public method
     * returns its fallback and no native method is called.
     */
    private static final boolean _isAvailable = false;

    public boolean prepare(String analyzeFile, String moodMdlDir) {
        if (isAvailable() == false) {
            return (false);
        }
        return (Prepare(analyzeFile, moodMdlDir));
    }

    public boolean start(int analyzeMode) {
        if (isAvailable() == false) {
            return (false);
        }
        return (Start(analyzeMode));
    }

    public boolean cancel() {
        if (isAvailable() == false) {
            return (false);
        }
        return (Cancel());
    }

    public boolean reduceCPU(int percent) {
        if (isAvailable() == false) {
            return (false);
        }
        return (ReduceCPU(percent));
    }

    public boolean isRunning() {
        if (isAvailable() == false) {
            return (false);
        }
        return (IsRunning());
    }

    public int getProgress() {
        if (isAvailable() == false) {
            return (-1);
        }
        return (GetProgress());
    }

    public int getMood() {
        if (isAvailable() == false) {
            return (-1);
        }
        return (GetMood());
    }

    public int getSabiPosition() {
        if (isAvailable() == false) {
            return (-1);
        }
        return (GetSabiPosition());
    }

    /**
     * Finalize's boolean result is discarded; destroy reports true whenever the library is
     * available, whatever Finalize returns.
     */
    public boolean destroy() {
        if (isAvailable() == false) {
            return (false);
        }
        Finalize();
        return (true);
    }

    /**
     * 解析ライブラリが使用可能か判定
     */
    public static boolean isAvailable() {
        return (_isAvailable);
    }

    private native int GetMood();

    private native int GetSabiPosition();

    private native int GetProgress();

    private native boolean Prepare(String analyzeFile, String moodMdlDir);

    private native boolean Start(int analyzeMode);

    private native boolean Cancel();

    private native boolean ReduceCPU(int percent);

    private native boolean Finalize();

    private native boolean IsRunning();
}
