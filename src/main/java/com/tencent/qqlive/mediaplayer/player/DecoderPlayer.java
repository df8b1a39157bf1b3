package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * One decoder of the own player (software, native hardware or MediaCodec; SelfMediaPlayerBase).
 * The adapter's names for a call hand on to the decoder's own names.
 */
public interface DecoderPlayer {

	/**
	 * Events of a decoder (codes as SelfPlayerCallback reads them).
	 */
	interface DecoderCallback {
		void onEvent(int event, byte[] data, long arg1, long arg2);

		default void onPlayerEvent(int event, byte[] data, long arg1, long arg2) {
			onEvent(event, data, arg1, arg2);
		}
	}

	int openAudioDecoder();

	void setVideoView(IVideoViewBase videoView);

	void play() throws Exception;

	void pause() throws IllegalStateException, IllegalArgumentException, IllegalAccessException;

	void stop() throws IllegalStateException, IllegalArgumentException, IllegalAccessException;

	void seek(int position, int type) throws IllegalStateException, IllegalArgumentException, IllegalAccessException;

	void release();

	long getDuration();

	long getCurrentPosition();

	long getBufferLength();

	int getPlayingSliceNo();

	String getSubtitle();

	int getLastErrorNo();

	int getWidth();

	int getHeight();

	boolean isPlaying();

	boolean isPaused();

	boolean setExternalSubtitle(String path, String fileName, int fileCodec);

	String[] getSubtitleList();

	boolean setCurrentSubtitle(int subtitleId);

	String[] getAudioTrackList();

	boolean setCurrentAudioTrack(int audioTrackId);

	void setOutputMute(boolean muted);

	void setExtraParameter(boolean enable);

	// the adapter's names

	default int init() {
		return openAudioDecoder();
	}

	default void start() throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
		try {
			play();
		} catch (IllegalStateException | IllegalArgumentException | IllegalAccessException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	default void seekTo(int position, int type) throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
		seek(position, type);
	}

	default int getVideoWidth() {
		return getWidth();
	}

	default int getVideoHeight() {
		return getHeight();
	}

	default long getBufferPosition() {
		return getCurrentPosition() + getBufferLength();
	}

	default String[] getAudioTrackNames() {
		return getAudioTrackList();
	}

	default String[] getSubtitleTrackNames() {
		return getSubtitleList();
	}

	default boolean selectAudioTrack(int index) {
		return setCurrentAudioTrack(index);
	}

	default boolean selectSubtitleTrack(int index) {
		return setCurrentSubtitle(index);
	}

	default boolean setMuted(boolean mute) {
		setOutputMute(mute);
		return true;
	}

	default void setSize(int width, int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
	}

	default void setLoopback(boolean loop) {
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

	default String getDecoderInfo() {
		return "";
	}

	default boolean isSeekable() {
		return true;
	}
}
