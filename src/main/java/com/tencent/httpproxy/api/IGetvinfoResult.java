/*
 * Read-only interface, handed to IPlayListener.onPlayInfoData and returned by
 * IPlayManager.getVideoInfo. It carries status, size and timing figures, plus several URL and XML
 * forms of the video.
 */
package com.tencent.httpproxy.api;

/**
 * The answer of a video info request: where and how to download the video.
 */
public interface IGetvinfoResult {
	boolean isSuccess();

	int getErrorCode();

	int getDownloadType();

	int getProgType();

	int getFragmentCount();

	String getCDNID();

	int getDuration();

	long getFileSize();

	String getPlayURL();

	String getXml();

	String getPlayClipXml();

	String getPlayClipXmlOnline();

	String getClipMp4Xml();

	int getVideoFormat();

	int getPaych();
}
