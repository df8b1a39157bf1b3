package com.tencent.qqlive.mediaplayer.sync;

/**
 * A gate threads wait at until it is opened; 0 makes it closed, anything else open.
 */
public class ConditionLock {
	private boolean opened;

	public ConditionLock(int state) {
		opened = state != 0;
	}

	public synchronized void open() {
		opened = true;
		notifyAll();
	}

	public synchronized void block() {
		while (!opened) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
