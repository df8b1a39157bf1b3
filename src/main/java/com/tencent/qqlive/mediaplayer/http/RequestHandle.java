/*
 * Wraps the Future of a request submitted to the pool.
 */
package com.tencent.qqlive.mediaplayer.http;

import java.util.concurrent.Future;

/**
 * A request on its way: it can be cancelled, and tells whether it has finished.
 */
public class RequestHandle {
	private final Future<?> future;

	RequestHandle(Future<?> future) {
		this.future = future;
	}

	/**
	 * Cancelling before the request starts means the handler gets no callbacks; isFinished is also
	 * true after a cancel.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return future.isCancelled();
	}

	public boolean isFinished() {
		return future.isDone();
	}
}
