/*
 * Reads the player config LocalConfigStore saved, through the same preferences file and key, and
 * returns an empty string when none was saved.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

/**
 * Reads the player config saved by the last fetch, so a start has it before the next fetch.
 */
public class LocalConfigReader {
	public static String readLocalConfig(Context context) {
		return context.getSharedPreferences(LocalConfigStore.PREFS, Context.MODE_PRIVATE)
				.getString(LocalConfigStore.KEY_PLAYER, "");
	}
}
