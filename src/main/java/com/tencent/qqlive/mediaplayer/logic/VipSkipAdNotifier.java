/*
 * Runnable that, if isDanmuEnabled is set, clears it and sends onInfo with 25 and 0 to the event
 * listener.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class VipSkipAdNotifier implements Runnable {
	final MediaPlayerManager manager;

	VipSkipAdNotifier(MediaPlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.isDanmuEnabled) {
			// The flag is cleared even without a listener, so a notice with no listener is dropped
			// rather than deferred, and repeated runs notify at most once.
			manager.isDanmuEnabled = false;
			if (manager.eventListener != null) {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						"start, notify ui skip ad for vip");
				manager.eventListener.onInfo(manager, 25, Integer.valueOf(0));
			}
		}
	}
}
