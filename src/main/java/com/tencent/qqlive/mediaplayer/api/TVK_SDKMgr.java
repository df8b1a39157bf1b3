/*
 * Static front of the library: initSdk forwards to the PlayerSdkManager singleton and
 * getProxyFactory returns the instance MediaPlayerFactory keeps, so this class holds no state of
 * its own.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.wrapper.MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.wrapper.PlayerSdkManager;

/**
 * Entry of the player library: init once with the app's platform and version, then get the
 * factory of views and players.
 */
public class TVK_SDKMgr {

	/**
	 * Lets the app take the library's log lines, one method per level (d, e, i, v, w), each given
	 * a tag and a message.
	 */
	public interface OnLogListener {
		int d(String tag, String msg);

		int e(String tag, String msg);

		int i(String tag, String msg);

		int v(String tag, String msg);

		int w(String tag, String msg);
	}

	public static void initSdk(Context context, String platform, String clientVersion) {
		PlayerSdkManager.getInstance().initSdk(context, platform, clientVersion);
	}

	public static TVK_IProxyFactory getProxyFactory() {
		return MediaPlayerFactory.getProxyFactoryInstance();
	}
}
