// Stand-in for the TV play module (only a TV build has it; DownloadConfig.isTv is false here):
// it starts no play and returns -1.
package com.tencent.qqlive.mediaplayer.tvproxy;

import com.tencent.httpproxy.api.IPlayListener;

import java.util.Map;

public class TvPlayManager {
	public void setCookie(String cookie) {
	}

	public void setOpenApi(String openId, String accessToken, String pf, String appId) {
	}

	public void setPlayListener(IPlayListener listener) {
	}

	public int startOnlineOrOfflinePlay(int requestUrlType, String playParams, String vid, String refer, boolean needCache,
			boolean needProxy, String extraHeader, int seekTimeMs, Map<String, String> playExtInfo) {
		return -1;
	}
}
