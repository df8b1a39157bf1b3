/*
 * Works in both directions: the on… methods push events to the player, and the get… methods let
 * the download layer pull the player's position, buffer, clip number and remaining ad time. Video
 * info events carry the play id, and clip events carry the clip number.
 */
package com.tencent.httpproxy.api;

/**
 * The player side of one play: the download layer reports the video info and the clip downloads
 * here and asks for the player's position and buffer.
 */
public interface IPlayListener {
	void onPlayInfoData(int playID, IGetvinfoResult data);

	void onPlayInfoError(int playID, int error);

	void onPlayError(int playID);

	void onPlayProgress(long currentPosition, long duration);

	long getCurrentPosition();

	long getPlayerBufferLength();

	int getCurrentPlayClipNo();

	long getAdvRemainTime();

	void onCurrentPlayClipDownLoadFinish(int clipNo, int errorCode);

	void onCurrentPlayClipConnectFailed(int clipNo);

	void onCurrentPlayClipConnectSuccess(int clipNo);
}
