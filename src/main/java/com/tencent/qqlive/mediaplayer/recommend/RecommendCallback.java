package com.tencent.qqlive.mediaplayer.recommend;

/**
 * Told the answer of a recommendation request.
 */
public abstract class RecommendCallback {
	public abstract void onRecommendInfoReceived(RecommendInfo recommendInfo);

	public abstract void onRecommendInfoFailed(RecommendInfo recommendInfo);
}
