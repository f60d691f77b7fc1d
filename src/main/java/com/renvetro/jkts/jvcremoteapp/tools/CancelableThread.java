package com.renvetro.jkts.jvcremoteapp.tools;

/**
 * A thread whose work can be asked to stop: the work polls {@link #canceled()} and returns early.
 */
public class CancelableThread extends Thread {

	private volatile boolean mCanceled = false;

	public CancelableThread(Runnable runnable) {
		super(runnable);
	}

	/** Asks the work to stop, and wakes it if it waits. */
	public void cancel() {
		mCanceled = true;
		interrupt();
	}

	/** True when the calling thread is a CancelableThread that was cancelled. */
	public static boolean canceled() {
		Thread thread = Thread.currentThread();
		return thread instanceof CancelableThread && ((CancelableThread) thread).mCanceled;
	}
}
