/*
 * Keeps the host config the app sets and, each time a server config is parsed, pushes it to
 * FacadeFactory.setServerConfig with the app context.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;

/**
 * The app's own host config (set before initSdk). It stands over the hosts of every server
 * config that is parsed after it.
 */
public class HostConfigManager {
	private static String hostConfig = null;

	public static void setHostConfig(String host) {
		hostConfig = host;
	}

	public static void parseConfig(String serverConfig) {
		// Nothing is pushed while the host config is null or empty.
		if (!TextUtils.isEmpty(hostConfig)) {
			FacadeFactory.setServerConfig(hostConfig, null, TencentVideo.getContext());
		}
	}
}
