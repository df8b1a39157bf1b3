// Stand-in for the callback interface of the native own player (native code, not in this build):
// what the native side hands back, frames, samples, subtitles and events. The frame callback is
// written with two index types by its two implementers; each form hands on to the other.
package com.tencent.qqlive.mediaplayer.playernative;

public interface IPlayerNativeCallBack {
	void onVideoData(byte[] ydata, byte[] udata, byte[] vdata, int width, int height, int lineSize, int cropOffsetRight);

	void onExtraVideoData(byte[] exData, byte[] udata, byte[] vdata, int width, int height, int lineSize, int cropOffsetRight);

	void onAudioData(byte[] data, int length);

	void onSubtitleData(byte[] data, int dataSize, int type, byte[] attr, int attrLen);

	void onEvent(int event, byte[] buffer, long arg1, long arg2);

	void onUserData(int totalVideoSize, byte[] buffer, int bufferLen);

	int onAudioStreamData(byte[] stream, int streamSize, int length, long timestamp, int flags, long dts);

	default int onVideoStreamDataV2(byte[] data, int dataSize, int width, long index, long displayOffset, int flags, long userData) {
		return onVideoStreamDataV2(data, dataSize, width, (int) index, displayOffset, flags, userData);
	}

	default int onVideoStreamDataV2(byte[] data, int dataSize, int width, int index, long displayOffset, int flags, long userData) {
		return onVideoStreamDataV2(data, dataSize, width, (long) index, displayOffset, flags, userData);
	}
}
