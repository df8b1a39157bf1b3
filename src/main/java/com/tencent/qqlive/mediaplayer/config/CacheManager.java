/*
 * Process-wide key/value store behind a lazily made singleton; every access is synchronized on the
 * one instance, so threads can share it.
 */
package com.tencent.qqlive.mediaplayer.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects the player asked for before (e.g. the last recommendations) for the process.
 */
public class CacheManager {
	private static CacheManager instance = null;
	private final Map<String, Object> cache = new HashMap<String, Object>();

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * Returns null both for an unknown key and for a key stored with null.
	 */
	public synchronized Object get(String key) {
		return cache.get(key);
	}

	/**
	 * Replaces any earlier value under the same key.
	 */
	public synchronized void put(String key, Object value) {
		cache.put(key, value);
	}
}
