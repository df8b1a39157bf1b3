package com.tencent.qqlive.mediaplayer.utils;

/**
 * Options of the software decoder.
 */
public class PlayerUtils {
	// config handed to the native software decoder: none
	public static int getDecoderConfig() {
		return 0;
	}
}
