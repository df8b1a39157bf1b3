/*
 * Creates each manager lazily on first request and returns the same object afterwards. Every
 * getter is synchronized on the class, so concurrent first calls still create only one instance.
 * The three managers are independent and can be requested in any order.
 */
package com.tencent.httpproxy.api;

import com.tencent.httpproxy.ComponentManager;
import com.tencent.httpproxy.DownloadManager;
import com.tencent.httpproxy.PlayManager;
import com.tencent.httpproxy.apiinner.IPlayManager;

/**
 * Hands out the one play manager, download manager and component manager of the proxy.
 */
public class FactoryManager {
	private static IPlayManager playManager = null;
	private static IDownloadManager downloadManager = null;
	private static IComponentManager componentManager = null;

	public static synchronized IPlayManager getPlayManager() {
		if (playManager == null) {
			playManager = new PlayManager();
		}
		return playManager;
	}

	public static synchronized IDownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}

	public static synchronized IComponentManager getComponentManager() {
		if (componentManager == null) {
			componentManager = new ComponentManager();
		}
		return componentManager;
	}
}
