/*
 * Holds static settings for the download layer. init stores the context and client version, and
 * must run before initDowload. initDowload passes the cache directory, that version and the app
 * key to the auto facade, then marks the layer initialised for IsInit. setServerConfig hands the
 * proxy config straight to FacadeFactory.
 */
package com.tencent.httpproxy.apiinner;

import android.content.Context;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;

import java.util.ArrayList;

/**
 * Settings of the download layer: the app context and version from initSdk, the server's proxy
 * config, and whether the download components have been initialised.
 */
public class DownloadConfig {
	// true only in a TV build, where plays go through the TV play manager
	public static boolean isTv = false;

	private static Context context = null;
	private static String clientVersion = "";
	private static boolean initialized = false;

	public static void init(Context ctx, String version) {
		context = ctx;
		clientVersion = version;
	}

	public static synchronized boolean IsInit() {
		return initialized;
	}

	public static synchronized void initDowload() {
		// Without a context or a cache directory, the data directory is an empty string.
		String dataDir = (context != null && context.getCacheDir() != null) ? context.getCacheDir().getAbsolutePath() : "";
		FacadeFactory.getAutoFacade().init(dataDir, clientVersion, PlayerStrategy.getAppKey(), new ArrayList<UserDataClass>());
		// Set only after the facade's init returns, so IsInit stays false if that call throws.
		initialized = true;
	}

	public static void setServerConfig(String hostProxyConfig, Context ctx) {
		FacadeFactory.setServerConfig(hostProxyConfig, null, ctx);
	}
}
