/*
 * Runnable that SurfaceCallback posts to call the manager's onOpenMediaPlayer listener; if no
 * listener is set when it runs, nothing happens.
 */
package com.tencent.qqlive.mediaplayer.logic;

class ReadyNotifier implements Runnable {
	final SurfaceCallback callback;

	ReadyNotifier(SurfaceCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.manager.eventListener != null)
			callback.manager.eventListener.onOpenMediaPlayer(callback.manager);
	}
}
