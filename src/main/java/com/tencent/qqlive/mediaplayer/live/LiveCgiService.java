/*
 * Asks the live service for a program's play url. The constructors build the request parameters
 * once, and execute sends them by GET to liveUrl from the player config. On a network error or an
 * HTTP status of 300 or more, it runs again against liveBakurl. A readable answer becomes a
 * LiveProgInfo for callback.onSuccess2; any other outcome reaches callback.onFailure with error
 * code 10000 and a message.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One request to the live service (the live url of the player config, then its backup) for the
 * play url of a program.
 */
public class LiveCgiService {
	private final int requestId;
	private final AsyncHttpClient httpClient;
	private final LiveCallbackBase callback;
	private final RequestParams params = new RequestParams();
	/**
	 * Set on the first failure and never reset, so an instance tries each url at most once.
	 */
	private boolean triedBackup = false;

	public LiveCgiService(int requestId, AsyncHttpClient httpClient, TVK_UserInfo userInfo, String progId, String definition,
			LiveCallbackBase callback, LiveCgiOptions options) {
		this(requestId, httpClient, userInfo, progId, definition, callback);
		params.add("autoplay", options.autoPlay ? "1" : "0");
		params.add("dlna", options.dlna ? "1" : "0");
		params.add("multicdn", options.multiCdn ? "1" : "0");
		params.add("playback", options.playback ? "1" : "0");
	}

	public LiveCgiService(int requestId, AsyncHttpClient httpClient, TVK_UserInfo userInfo, String progId, String definition,
			boolean isHls, boolean isOnlyAudio, boolean inquireOnly, LiveCallbackBase callback) {
		this(requestId, httpClient, userInfo, progId, definition, callback);
		params.add("hls", isHls ? "1" : "0");
		params.add("audio", isOnlyAudio ? "1" : "0");
		params.add("inquire", inquireOnly ? "1" : "0");
	}

	/**
	 * Shared by both public constructors; userInfo must not be null, and RequestParams.add drops a
	 * null progId or definition.
	 */
	private LiveCgiService(int requestId, AsyncHttpClient httpClient, TVK_UserInfo userInfo, String progId, String definition,
			LiveCallbackBase callback) {
		this.requestId = requestId;
		this.httpClient = httpClient;
		this.callback = callback;
		params.add("cnlid", progId);
		params.add("defn", definition);
		params.add("qq", userInfo.getUin());
		params.add("guid", TencentVideo.getStaGuid());
		params.add("platform", PlayerStrategy.getPlatformKey());
		params.add("otype", "json");
	}

	public void execute() {
		String url = triedBackup ? MediaPlayerConfig.PlayerConfig.liveBakurl : MediaPlayerConfig.PlayerConfig.liveUrl;
		// A missing url fails at once, on the calling thread, without a request.
		if (TextUtils.isEmpty(url)) {
			fail("no live service url");
			return;
		}
		// The handler is made here, so callbacks run on the looper of the thread calling execute;
		// the retry calls execute from onFailure, so its callbacks stay on that thread.
		httpClient.get(url, params, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					LiveProgInfo info = new LiveProgInfo();
					// Any exception in parsing or in readAnswer ends in fail, without trying the
					// backup.
					info.readAnswer(new JSONObject(HttpUtils.escapeQZOutputJson(responseBody)));
					callback.onSuccess2(requestId, info);
				} catch (Exception e) {
					fail(e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				if (!triedBackup) {
					triedBackup = true;
					execute();
				} else {
					fail(String.valueOf(error));
				}
			}
		});
	}

	private void fail(String message) {
		LiveProgInfo info = new LiveProgInfo();
		info.setErrorCode(10000);
		info.setErrorMessage(message);
		callback.onFailure(requestId, info);
	}
}
