package com.tencent.qqlive.mediaplayer.opengl;

import java.util.concurrent.Semaphore;

/**
 * A counting semaphore between a frame producer and the renderer.
 */
public class TCSemaphore {
	private final Semaphore semaphore;

	public TCSemaphore(int permits) {
		semaphore = new Semaphore(permits);
	}

	public void sem_acquire() {
		semaphore.acquireUninterruptibly();
	}

	public void sem_realse() {
		semaphore.release();
	}
}
