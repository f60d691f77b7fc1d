package com.renvetro.jkts.jvcremoteapp.tools;

/**
 * A set of event bits that one thread raises and wakes its waiters with, e.g. SongProducer's
 * EVENT_END (bit 0) and EVENT_SET_DATA (bit 1).
 */
public class EventFlags {

	private int mFlags = 0;

	/** Raises the bit and wakes the waiters. */
	public synchronized void setFlag(int bit) {
		mFlags |= 1 << bit;
		notifyAll();
	}
}
