/*
 * Reads player_config.json from the app's assets and feeds its text to
 * MediaPlayerConfig.parsePlayerConfig.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.Utils;

/**
 * Loads the player config from the app's assets (player_config.json), for apps that init the
 * player from a file of their own instead of the fetched config.
 */
public class FileConfigLoader {
	static final String FILE_NAME = "player_config.json";

	public static void load(Context context) {
		// Any failure, such as a missing asset, a null context or an exception from parsing, is
		// only logged; the method never throws.
		try {
			MediaPlayerConfig.parsePlayerConfig(new String(Utils.readAll(context.getAssets().open(FILE_NAME)), "UTF-8"));
		} catch (Exception e) {
			Logger.log("FileConfigLoader.java", 0, 20, "MediaPlayerMgr", "no player config file: " + e.toString());
		}
	}
}
