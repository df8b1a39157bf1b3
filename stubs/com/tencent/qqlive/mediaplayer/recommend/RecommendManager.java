// Stand-in for the recommendation service of the video player library: the code names no address
// or answer format of that service, so there is none here. Every request is answered, on the main
// looper, as failed.
package com.tencent.qqlive.mediaplayer.recommend;

import android.os.Handler;
import android.os.Looper;

public class RecommendManager {
	private static RecommendManager instance = null;

	public static synchronized RecommendManager getInstance() {
		if (instance == null) {
			instance = new RecommendManager();
		}
		return instance;
	}

	public void request(RecommendRequest request, final RecommendCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onRecommendInfoFailed(new RecommendInfo(-1, "no recommendation service"));
			}
		});
	}
}
