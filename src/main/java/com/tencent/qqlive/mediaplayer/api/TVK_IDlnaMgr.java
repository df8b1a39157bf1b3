/*
 * The contract for casting to DLNA devices. Listeners register for state and device changes,
 * search finds devices, and cast starts playback. start, pause, stop, seekTo and the volume
 * methods then control the remote play.
 */
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;

/**
 * Casting to a DLNA device.
 */
public interface TVK_IDlnaMgr {

	interface DlnaListener {
		void onStateChanged(int state);

		void onDlnaDeviceChange();

		void OnNetVideoInfo(TVK_NetVideoInfo info);
	}

	void register(DlnaListener listener);

	void unRegister(DlnaListener listener);

	void search(boolean clear);

	boolean isHasDevice();

	ArrayList<TVK_DlnaDevice> getAvaiableDevice();

	/**
	 * Takes the same user, video, definition and position arguments as
	 * TVK_IMediaPlayer.openMediaPlayer, plus the target device.
	 */
	void cast(TVK_DlnaDevice device, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
			long startPosition, long skipEndPosition);

	void switchCastDevice(TVK_DlnaDevice device);

	void start();

	void pause();

	void stop();

	void seekTo(int position);

	long getCurrentPostion();

	int getVolume();

	void setVolume(int volume);
}
