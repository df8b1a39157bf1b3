/*
 * Holds four package-visible flags that LiveCgiService copies into its request as autoplay, dlna,
 * multicdn and playback, each 1 when true and 0 when false; all default to false.
 */
package com.tencent.qqlive.mediaplayer.live;

/**
 * What a live request asks for besides the program.
 */
public class LiveCgiOptions {
	boolean autoPlay = false;
	boolean dlna = false;
	boolean multiCdn = false;
	boolean playback = false;

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setDlna(boolean dlna) {
		this.dlna = dlna;
	}

	public void setMultiCdn(boolean multiCdn) {
		this.multiCdn = multiCdn;
	}

	public void setPlayback(boolean playback) {
		this.playback = playback;
	}
}
