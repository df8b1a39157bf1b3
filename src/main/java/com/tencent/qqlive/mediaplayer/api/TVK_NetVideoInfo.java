/*
 * Holds what one video info answer says: title, duration, play time, the current definition and
 * the definitions on offer, each a DefnInfo with id, display name and vip flag. Strings start
 * empty and numbers at 0; only curDefinition starts as null.
 */
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;

/**
 * What the video info answer says about a video: title, duration, definitions.
 */
public class TVK_NetVideoInfo {
	private String mTitle = "";
	private int duration = 0;
	private int playTime = 0;
	private String mExem = "";
	private DefnInfo curDefinition = null;
	private ArrayList<DefnInfo> definitionList = new ArrayList<DefnInfo>();

	public static class DefnInfo {
		private String mDefn = "";
		private String mDefnName = "";
		private boolean vip = false;

		public String getmDefn() {
			return mDefn;
		}

		public void setmDefn(String defn) {
			mDefn = defn;
		}

		public String getmDefnName() {
			return mDefnName;
		}

		public void setmDefnName(String defnName) {
			mDefnName = defnName;
		}

		public boolean isVip() {
			return vip;
		}
	}

	public static class RecommadInfo {
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String title) {
		mTitle = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPlayTime() {
		return playTime;
	}

	public String getmExem() {
		return mExem;
	}

	public DefnInfo getCurDefinition() {
		return curDefinition;
	}

	public void setCurDefinition(DefnInfo defn) {
		curDefinition = defn;
	}

	/**
	 * Returns the list itself, not a copy, so callers fill and change it in place and every later
	 * reader sees those changes.
	 */
	public ArrayList<DefnInfo> getDefinitionList() {
		return definitionList;
	}
}
