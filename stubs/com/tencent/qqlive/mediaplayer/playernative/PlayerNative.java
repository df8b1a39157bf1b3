// Stand-in for the native own player (its .so is not in this build): GetPlayerInstance finds no
// native player, so PlayerStrategy picks the system player; the native calls below are never
// reached.
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;
import android.view.Surface;


public class PlayerNative {

	public static PlayerNative GetPlayerInstance(Context context) {
		return null;
	}

	/**
	 * Nothing in this class loads a library, so a call to one of these native methods ends in
	 * UnsatisfiedLinkError unless another loaded library provides it.
	 */
	public native int InitPlayer(IPlayerNativeCallBack callback, int sourceType, boolean live);

	public native int unInitPlayer(int id);

	public native int updateCallBack(int id, IPlayerNativeCallBack callback);

	public static native boolean isCanTryHwDec();

	public native int setUserInfo(String a, String b, String c, String d);

	public native int setDataSource(int id, String url, String[] headers, int flag);

	public native int setDecoderMode(int id, Surface surface, int[] params, int width, int height, int dstWidth, int dstHeight, int flag, Object option);

	public native int updateVideoView(int id, Surface surface);

	public native int setStartAndEndPosition(int id, long start, long end);

	public native int setBufferSize(int id, int size);

	public native int setBufferTimeout(int id, int a, int b);

	public native int setTcpTimeoutAndRetry(int id, int timeout, int retry);

	public native int setExtraDownloadInfo(int id, int a, int b, int c, int d, int e, int f);

	public native int setExtraParameters(int id, int key, int value, long extra);

	public native boolean setExternalSubtitlePath(int id, String path, String fileName, int codec);

	public native int prepareAsync(int id);

	public native int start(int id);

	public native int pause(int id);

	public native int resume(int id);

	public native int stop(int id);

	public native int seekTo(int id, int position, int flag);

	public native long getDuration(int id);

	public native long getCurrentPosition(int id);

	public native long getPlayerBufferLen(int id);

	public native int getPlayingSliceNO(int id);

	public native int getLastErrNO(int id);

	public native int getIntParam(int id, int key);

	public native long getLongParam(int id, int key);

	public native byte[] getUserData(int id, int key);

	public native int getAudioSampleRate(int id);

	public native String[] getAudioTrackList(int id);

	public native boolean setCurrentAudioTrack(int id, int track);

	public native String[] getSubtitleList(int id);

	public native boolean setCurrentSubtitle(int id, int subtitle);

	public native int onAudioFrameOutput(int id, long clock, long dts);

	public native int onVideoFrameOutputV2(int id, long clock, long dts);
}
