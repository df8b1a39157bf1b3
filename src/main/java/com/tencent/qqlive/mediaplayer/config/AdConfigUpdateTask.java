/*
 * Runs MediaPlayerConfig.synGetAdConfig as a Runnable, so an executor can do the fetch.
 */
package com.tencent.qqlive.mediaplayer.config;

/**
 * Fetches the ad config on a pool thread.
 */
class AdConfigUpdateTask implements Runnable {
	@Override
	public void run() {
		MediaPlayerConfig.synGetAdConfig();
	}
}
