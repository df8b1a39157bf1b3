/*
 * Carries what the app tells the player about the video to play: ids, play type, DRM, hot-point
 * and screenshot flags, source type and extra request parameters. Setters store values as given,
 * without checking them.
 */
package com.tencent.qqlive.mediaplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The video to play: vid, cid and the play type (1 live, 2 and 3 on demand, 4 local file, 5
 * external url).
 */
public class TVK_PlayerVideoInfo {
	private String vid = "";
	private String cid = "";
	/**
	 * On demand by default; the class comment lists the play types.
	 */
	private int playType = 2;
	private boolean drm = false;
	private boolean hotPointVideo = false;
	private boolean screenShotPage = false;
	private final boolean switchDefinition = false;
	private int sourceType = 0;
	private Map<String, String> extraParamsMap = new HashMap<String, String>();

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public boolean isDrm() {
		return drm;
	}

	public void setDrm(boolean drm) {
		this.drm = drm;
	}

	public boolean isHotPointVideo() {
		return hotPointVideo;
	}

	public void setHotPointVideo(boolean hotPointVideo) {
		this.hotPointVideo = hotPointVideo;
	}

	public boolean isScreenShotPage() {
		return screenShotPage;
	}

	/**
	 * Always false, because the field is final and initialised to false.
	 */
	public boolean getIfSwitchDefinition() {
		return switchDefinition;
	}

	public int getSourceType() {
		return sourceType;
	}

	/**
	 * Returns the map itself, so extra parameters are added by putting them straight into it.
	 */
	public Map<String, String> getExtraParamsMap() {
		return extraParamsMap;
	}
}
