/*
 * init does nothing, and setAssetPath only stores the path in a package-visible static field that
 * starts out null.
 */
package com.tencent.qqlive.mediaplayer.ad;

/**
 * Set-up of the ad players. The ad players themselves are looked up by name (VideoAdFactory) and
 * none is in this build, so there is nothing to load; the app's asset path is kept for them.
 */
public class AdPlayerFactory {
	static String assetPath = null;

	public static void init() {
	}

	public static void setAssetPath(String path) {
		assetPath = path;
	}
}
