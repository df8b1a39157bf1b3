/*
 * Carries a list of episode vids with an error code and message fixed at construction; the list
 * starts empty.
 */
package com.tencent.qqlive.mediaplayer.episode;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a video (their vids), or why there are none.
 */
public class EpisodeInfo {
	private final List<String> episodeList = new ArrayList<String>();
	private int errorCode;
	private String errMsg;

	public EpisodeInfo(int errorCode, String errMsg) {
		this.errorCode = errorCode;
		this.errMsg = errMsg;
	}

	/**
	 * Returns the list itself, the same one getEpisodeData returns, so entries added through
	 * either show in both.
	 */
	public List<String> getEpisodeList() {
		return episodeList;
	}

	public List<String> getEpisodeData() {
		return episodeList;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
