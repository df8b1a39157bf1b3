/*
 * isDebugMode always returns false, since DEBUG is a constant.
 */
package com.tencent.qqlive.mediaplayer.api;

/**
 * Build switches of the player library.
 */
public class TVK_BuildConfig {
	private static final boolean DEBUG = false;

	public static boolean isDebugMode() {
		return DEBUG;
	}
}
