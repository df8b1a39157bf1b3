/*
 * Single callback with no arguments, for the end of loading offline records.
 */
package com.tencent.httpproxy.api;

/**
 * Told when a component has loaded its offline records.
 */
public interface ILoadRecordsListener {
	void onRecordsLoaded();
}
