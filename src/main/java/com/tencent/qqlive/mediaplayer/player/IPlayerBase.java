package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * A player the manager drives: the system player (SystemMediaPlayer) or the own decoder
 * (SelfMediaPlayerAdapter). Methods only one of them has answer with a neutral value for the
 * other.
 */
public interface IPlayerBase {

	enum PlayerState {
		IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STARTED_SEEKING, PAUSED, PAUSED_SEEKING, STOPPED
	}

	void start() throws Exception;

	void pause() throws Exception;

	void stop() throws Exception;

	void seekTo(int position, int seekMode) throws Exception;

	long getDuration();

	long getCurrentPosition();

	long getBufferPosition();

	int getBufferPercent();

	int getVideoWidth();

	int getVideoHeight();

	boolean isPlaying();

	int getPlayerType();

	String[] getAudioTrackNames();

	void setLoopback(boolean loop);

	void setVideoView(IVideoViewBase videoView);

	// the system player's side

	default void open(String url, String[] backupUrls, int urlType, int saveFlag, long startPosition, long skipEndPosition,
			boolean useCache) throws Exception {
		openUrl(url, backupUrls, urlType, saveFlag, startPosition, skipEndPosition, useCache);
	}

	default void setDisplay(SurfaceHolder sh) {
		setSurfaceHolder(sh);
	}

	default boolean isPaused() {
		return false;
	}

	default String getPlayerInfo() {
		return getDecoderInfo();
	}

	default String[] getTrackNames() {
		return null;
	}

	default boolean selectTrack(int index) {
		return false;
	}

	default boolean selectTrackByIndex(int index) {
		return false;
	}

	default boolean setOption(String category, String name, int value) {
		return false;
	}

	default boolean setOutputMute(boolean mute) {
		return setMuted(mute);
	}

	default boolean isOutputMute() {
		return isMuted();
	}

	default int getTrackCount() {
		return 0;
	}

	default int getAudioTrackCount() {
		return 0;
	}

	default int getSubtitleCount() {
		return 0;
	}

	default int getStreamCount() {
		return 0;
	}

	default int getVideoRotation() {
		return 0;
	}

	default int getErrorCode() {
		return 0;
	}

	default void setAudioFocus(boolean hasFocus) {
	}

	default void setExtraParameter(int key, String value) {
		setExtraParam(key, value);
	}

	default void setLayout(int l, int t, int r, int b, int rotate, int screenMode) {
	}

	// the own decoder's side

	default void openUrl(String url, String[] headers, int urlFlag, int type, long startPosition, long endPosition,
			boolean liveStreaming) throws Exception {
	}

	default void setSurfaceHolder(SurfaceHolder sh) {
	}

	default String getDecoderInfo() {
		return "";
	}

	default String[] getSubtitleTrackNames() {
		return null;
	}

	default boolean isMuted() {
		return false;
	}

	default boolean setMuted(boolean mute) {
		return false;
	}

	default boolean isSeekable() {
		return true;
	}

	default boolean selectAudioTrack(int index) {
		return false;
	}

	default boolean selectSubtitleTrack(int index) {
		return false;
	}

	default boolean setDecoderOption(String optionName, String optionVal, int decoderType) {
		return false;
	}

	default int getBitrate() {
		return 0;
	}

	default int getFrameRate() {
		return 0;
	}

	default int getCurrentDecoder() {
		return 0;
	}

	default int getSelectedDecoder() {
		return 0;
	}

	default int getDecodeFailCode() {
		return 0;
	}

	default int getStrategyCode() {
		return 0;
	}

	default void setDownloadInfo(int maxBufferSize, int minBufferTime, int maxBufferTime, int bufferThresh,
			int seekThresh, int tcpTimeout) {
	}

	default void setExtraParam(int paramKey, String paramVal) {
	}

	default void setForceSoftware(boolean forceSoftware) {
	}

	// both

	/**
	 * A new surface for the running player.
	 */
	default void updateSurfaceHolder(SurfaceHolder sh) {
		setDisplay(sh);
	}

	/**
	 * How much is buffered ahead of the playing position.
	 */
	default long getBufferLength() {
		return Math.max(0, getBufferPosition() - getCurrentPosition());
	}

	/**
	 * The clip being played, for videos in several clips (a single url is clip 0).
	 */
	default int getCurrentClipNo() {
		return 0;
	}
}
