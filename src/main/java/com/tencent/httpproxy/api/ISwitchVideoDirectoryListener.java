/*
 * Success and failure callbacks, each carrying the directory that was requested.
 */
package com.tencent.httpproxy.api;

/**
 * Told whether the video storage directory could be switched.
 */
public interface ISwitchVideoDirectoryListener {
	void onSwitchVideoDirectorySuccessed(String directory);

	void onSwitchVideoDirectoryFailed(String directory);
}
