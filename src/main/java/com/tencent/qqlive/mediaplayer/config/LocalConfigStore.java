/*
 * Saves and reads the fetched player and ad configs as strings in one private SharedPreferences
 * file.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last player and ad configs the server sent, kept for the next start.
 */
class LocalConfigStore {
	/**
	 * Package-visible because LocalConfigReader reads the player config from the same file and
	 * key.
	 */
	static final String PREFS = "tvk_player_config";
	static final String KEY_PLAYER = "player_config";
	private static final String KEY_AD = "ad_config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static String getLocalAdConfig(Context context) {
		return prefs(context).getString(KEY_AD, "");
	}

	static void saveAdConfig(Context context, String config) {
		// commit writes before it returns, so the config is stored when the call ends; reads give
		// an empty string until the first save.
		prefs(context).edit().putString(KEY_AD, config).commit();
	}

	static void savePlayerConfig(Context context, String config) {
		prefs(context).edit().putString(KEY_PLAYER, config).commit();
	}
}
