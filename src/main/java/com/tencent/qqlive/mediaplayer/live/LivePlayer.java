/*
 * Declares a request for a live program's play url, answered through the LiveInfoListener given to
 * setListener.
 */
package com.tencent.qqlive.mediaplayer.live;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

/**
 * Asks for the play url of a live program.
 */
public interface LivePlayer {

	/**
	 * Told the answer. Listeners written for the older names (onLiveInfoSucceeded,
	 * onLiveInfoFailed) are told under those.
	 */
	interface LiveInfoListener {
		/**
		 * Callers use the onGetLiveInfo names; unless a listener overrides them, each falls
		 * through to the older name, whose default does nothing.
		 */
		default void onGetLiveInfoSucceed(LiveProgInfo progInfo) {
			onLiveInfoSucceeded(progInfo);
		}

		default void onGetLiveInfoFailed(LiveProgInfo progInfo) {
			onLiveInfoFailed(progInfo);
		}

		default void onLiveInfoSucceeded(LiveProgInfo progInfo) {
		}

		default void onLiveInfoFailed(LiveProgInfo progInfo) {
		}
	}

	int getLiveInfo(TVK_UserInfo userInfo, String progId, String definition, boolean autoPlay, boolean dlna);

	void setListener(LiveInfoListener listener);

	void cancel();
}
