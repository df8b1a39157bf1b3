package com.tencent.qqlive.mediaplayer.recommend;

/**
 * Which recommendations to ask for: those for a video, and how many.
 */
public class RecommendRequest {
	final String vid;
	final int count;

	private RecommendRequest(String vid, int count) {
		this.vid = vid;
		this.count = count;
	}

	public static class RecommendRequestBuilder {
		private final String vid;
		private int count = 0;

		public RecommendRequestBuilder(String vid) {
			this.vid = vid;
		}

		public RecommendRequestBuilder setCount(int count) {
			this.count = count;
			return this;
		}

		public RecommendRequest build() {
			return new RecommendRequest(vid, count);
		}
	}
}
