/*
 * Runs MediaPlayerConfig.synGetPlayerConfig as a Runnable, so an executor can do the fetch.
 */
package com.tencent.qqlive.mediaplayer.config;

/**
 * Fetches the player config on a pool thread.
 */
class PlayerConfigUpdateTask implements Runnable {
	@Override
	public void run() {
		MediaPlayerConfig.synGetPlayerConfig();
	}
}
