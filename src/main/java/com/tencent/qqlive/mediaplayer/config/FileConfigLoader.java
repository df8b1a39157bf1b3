package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads the player config from the app's assets (player_config.json), for apps that init the
 * player from a file of their own instead of the fetched config.
 */
public class FileConfigLoader {
	static final String FILE_NAME = "player_config.json";

	public static void load(Context context) {
		try {
			InputStream in = context.getAssets().open(FILE_NAME);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			MediaPlayerConfig.parsePlayerConfig(out.toString("UTF-8"));
		} catch (Exception e) {
			Logger.log("FileConfigLoader.java", 0, 20, "MediaPlayerMgr", "no player config file: " + e.toString());
		}
	}
}
