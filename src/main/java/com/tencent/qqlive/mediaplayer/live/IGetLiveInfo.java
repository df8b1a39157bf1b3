/*
 * Defines an asynchronous way to fetch live program info. The caller first registers an
 * OnGetLiveInfoListener, then calls getLiveInfo or inquireInfo. The outcome arrives later as a
 * LiveProgInfo through onGetLiveInfoSucceed or onGetLiveInfoFailed, not through the int return
 * value.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface IGetLiveInfo {
	/**
	 * 获取直播节目LIVE_PROG_INFO信息,通过OnGetLiveInfoListener回调返回
	 * @return
	 */
	public int getLiveInfo(TVK_UserInfo userInfo, String progID, String definition, boolean isHls, boolean isOnlyAudio, Context context);

	/**
	 * 设置回调listener,通过onGetLiveInfoFailed返回错误信息,通过getLiveInfoSucceed返回转码的LIVE_PROG_INFO信息
	 * @param lis
	 */
	public void setOnGetLiveInfoListener(OnGetLiveInfoListener lis);
	public static interface OnGetLiveInfoListener {
		public void onGetLiveInfoFailed(LiveProgInfo progInfo);
		public void onGetLiveInfoSucceed(LiveProgInfo progInfo);
	}
	/*
	 * just check definition is available
	 */
	public int inquireInfo(TVK_UserInfo userInfo, String progID, String definition, boolean isGetUrl, Context context);

}
