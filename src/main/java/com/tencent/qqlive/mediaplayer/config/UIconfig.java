/*
 * Holds the controller's look and options in static, mutable fields shared by the whole process,
 * so a change reaches every player that reads them afterwards.
 */
package com.tencent.qqlive.mediaplayer.config;

/**
 * How the player's own controller looks and what it offers.
 */
public class UIconfig {

	public enum SCHEME {
		COMMON_STYLE, RECOMMAND_STYLE, LIMIT_STYPE, NONE_STYLE
	}

	public enum RESPANSESTATE {
		BACK_CLICK, BACK_CLICK_ON_FULLSCREEN, CACHE_CLICK, ATTATION_CLICK
	}

	public static class Options {
		/**
		 * Defaults: UI shown, old recommendation view.
		 */
		public boolean showUI = true;
		public boolean useNewRecommendView = false;
	}

	public static class Features {
		/**
		 * Defaults: UI on, Dlna and episodes off.
		 */
		public boolean uiEnabled = true;
		public boolean dlnaEnabled = false;
		public boolean episodeEnabled = false;
	}

	public static SCHEME scheme = SCHEME.COMMON_STYLE;
	public static Options options = new Options();
	public static Features features = new Features();
}
