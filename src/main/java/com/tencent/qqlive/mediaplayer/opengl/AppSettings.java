package com.tencent.qqlive.mediaplayer.opengl;

/**
 * Which EGL config to look for: "FASTEST" (16-bit colour) or "BEST" (32-bit colour).
 */
public class AppSettings {
	final boolean best;

	public AppSettings(String mode) {
		best = "BEST".equalsIgnoreCase(mode);
	}
}
