package com.tencent.qqlive.mediaplayer.looper;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;

/**
 * Pulls the configs again on the SDK's refresh timer.
 */
public class PlayerLooperManager {
	private static PlayerLooperManager instance = null;

	public static synchronized PlayerLooperManager getInstance() {
		if (instance == null) {
			instance = new PlayerLooperManager();
		}
		return instance;
	}

	public void start() {
		if (PlayerStrategy.strategyEnabled) {
			MediaPlayerConfig.updateAdConfig();
		}
		MediaPlayerConfig.updatePlayerConfig();
	}
}
