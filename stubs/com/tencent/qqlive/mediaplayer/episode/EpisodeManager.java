// Stand-in for the episode-list service of the video player library: the code names no address
// or answer format of that service, so there is none here. Every request is answered, on the main
// looper, as failed.
package com.tencent.qqlive.mediaplayer.episode;

import android.os.Handler;
import android.os.Looper;

public class EpisodeManager {
	private static EpisodeManager instance = null;

	public static synchronized EpisodeManager getInstance() {
		if (instance == null) {
			instance = new EpisodeManager();
		}
		return instance;
	}

	public void request(EpisodeRequest request, final EpisodeCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onEpisodeInfoFailed(new EpisodeInfo(-1, "no episode service"));
			}
		});
	}
}
