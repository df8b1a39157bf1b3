/*
 * Runnable that, when run, passes the manager to its event listener's onNotify, doing nothing if
 * no listener is set.
 */
package com.tencent.qqlive.mediaplayer.logic;

class ListenerNotifier implements Runnable {
	final MediaPlayerManager manager;

	ListenerNotifier(MediaPlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.eventListener != null)
			manager.eventListener.onNotify(manager);
	}
}
