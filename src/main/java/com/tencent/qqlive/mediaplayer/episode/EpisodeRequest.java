/*
 * Holds the vid and index list of an episode request in package-visible fields read by code in the
 * same package; both stay null until set.
 */
package com.tencent.qqlive.mediaplayer.episode;

import java.util.List;

/**
 * Which episodes of a video to ask for: the video and the first and last index.
 */
public class EpisodeRequest {
	String vid;
	List<Integer> indexes;

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setIndexes(List<Integer> indexes) {
		this.indexes = indexes;
	}
}
