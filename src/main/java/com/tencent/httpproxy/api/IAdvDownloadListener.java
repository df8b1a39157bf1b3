/*
 * Single callback with no arguments, for the end of all ad clip downloads.
 */
package com.tencent.httpproxy.api;

/**
 * Told when every ad clip has been downloaded.
 */
public interface IAdvDownloadListener {
	void onAllAdvDownloadFinish();
}
