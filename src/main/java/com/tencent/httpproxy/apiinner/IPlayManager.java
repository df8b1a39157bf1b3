/*
 * Controls plays in the download layer. A play starts through startOnlineOrOfflinePlay or
 * startAdvPlay. Most other calls take an engine type that picks the play whose URLs, offsets,
 * video info or error code they concern, and stopPlay ends it. Listeners for play events, ad
 * downloads and preparing are set separately, as are the cookie and the open API values.
 */
package com.tencent.httpproxy.apiinner;

import android.content.Context;

import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.ITimecostReport;

import java.util.Map;

/**
 * Starts and stops plays in the download layer and builds their urls.
 */
public interface IPlayManager {
	void setPlayCapacity(int playCapacity);

	/**
	 * Throws a checked Exception, so callers must handle a failed start; seekTimeMs is the start
	 * position in milliseconds.
	 */
	int startOnlineOrOfflinePlay(int requestUrlType, String playParams, String vid, String refer, boolean needCache,
			boolean needProxy, String extraHeader, int seekTimeMs, Map<String, String> playExtInfo) throws Exception;

	String startAdvPlay(String shotID) throws Exception;

	void stopPlay(int engineType);

	void prepareMP4(int engineType);

	String buildPlayURLMP4(int engineType, boolean shouldPrepare);

	String buildCaptureImageURLMP4(int engineType, boolean dlnaCapture);

	String[] buildPlayURLMP4Back(int engineType);

	int getErrorCode(int engineType);

	IGetvinfoResult getVideoInfo(int engineType);

	boolean isLocalVideo(int engineType);

	long getCurrentOffset(int engineType);

	long getTotalOffset(int engineType);

	void setAdvDownloadListener(IAdvDownloadListener advDownloadListener);

	void setPlayListener(IPlayListener playListener);

	void setPrepareListener(IPrepareListener prepareListener);

	ITimecostReport getTimecostReport(int engineType);

	void setCookie(String cookie);

	void setOpenApi(String openID, String accessToken, String pf, String appId);

	int getDWType();

	int getDlnaUrl(int engineType, String videoType, String dlnaSocket, String extraHeader, boolean needVdnDownloadCB,
			boolean needRedirect, String dlnaMode, Map<String, String> playExtInfo);

	int setNextVid(Context context, String vid, String formatID, boolean isDTD, boolean isTV);

	int setErrorCode(int errorcode, int error_msg);
}
