/*
 * Single check of whether a video in a given format is stored offline.
 */
package com.tencent.httpproxy.api;

/**
 * The offline download records the player can play from.
 */
public interface IDownloadManager {
	boolean isLocalRecord(String vid, String format);
}
