/*
 * Receives an episode request's outcome as an EpisodeInfo, through onEpisodeInfoReceived or
 * onEpisodeInfoFailed.
 */
package com.tencent.qqlive.mediaplayer.episode;

/**
 * Told the answer of an episode request.
 */
public abstract class EpisodeCallback {
	public abstract void onEpisodeInfoReceived(EpisodeInfo episodeInfo);

	public abstract void onEpisodeInfoFailed(EpisodeInfo episodeInfo);
}
