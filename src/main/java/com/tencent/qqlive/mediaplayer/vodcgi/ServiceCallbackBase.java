/*
 * Shares one cancelled flag between the caller and the running step: cancel sets it and forwards
 * to the bound Cancellable, and steps can poll isCancelled.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Told when a chain of request steps fails. Cancelling it calls off the step it is bound to.
 */
public abstract class ServiceCallbackBase {
	private volatile boolean cancelled = false;
	private Cancellable cancellable = null;

	public void setCancellable(Cancellable cancellable) {
		this.cancellable = cancellable;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// Repeat calls do nothing, and a step bound after cancel is never told.
		if (!cancelled) {
			cancelled = true;
			if (cancellable != null) {
				cancellable.cancel();
			}
		}
	}

	public abstract void onFailure(int playerID, int sdkErrorCode, int detailErrorCode, String errorMessage,
			Throwable exception);
}
