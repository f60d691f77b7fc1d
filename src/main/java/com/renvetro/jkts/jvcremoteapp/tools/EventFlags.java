package com.renvetro.jkts.jvcremoteapp.tools;

/**
 * A set of event bits that one thread raises and another waits on, e.g. SongProducer's
 * EVENT_END (bit 0) and EVENT_SET_DATA (bit 1).
 */
public class EventFlags {

	private int mFlags = 0;

	/** Raises the bit and wakes the waiters. */
	public synchronized void setFlag(int bit) {
		mFlags |= 1 << bit;
		notifyAll();
	}

	/**
	 * Waits up to timeoutMs until a bit of mask is raised, then clears and returns the raised bits
	 * of mask; 0 when none was raised in time.
	 */
	public synchronized int waitFlags(int mask, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		long left = timeoutMs;
		while ((mFlags & mask) == 0 && left > 0) {
			wait(left);
			left = end - System.currentTimeMillis();
		}
		int raised = mFlags & mask;
		mFlags &= ~mask;
		return raised;
	}
}
