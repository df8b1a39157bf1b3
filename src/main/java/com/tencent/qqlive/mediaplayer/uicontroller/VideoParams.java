/*
 * Carries one video's play parameters: title, ids, type, channel item and list, count, position,
 * state, user and player info, and an episode list. Setters store the given values and references
 * as they are, with no checks.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

public class VideoParams {
	private String					title;
	private String					vid;
	private String					cid;
	private int						type;
	private String					pageUrl				= null;
	private ChannelInfo				item;
	private List<ChannelInfo>		items;
	private int						count;
	private int						position;

	private int						state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	private TVK_UserInfo			userInfo			= null;
	private TVK_PlayerVideoInfo		playerInfo			= null;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPageUrl(String url) {
		this.pageUrl = url;
	}

	public ChannelInfo getItem() {
		return item;
	}

	public void setItem(ChannelInfo item) {
		this.item = item;
	}

	/**
	 * Holds the list passed to updateEpisode itself, not a copy, so later changes to that list
	 * show up in getEpisodeCount.
	 */
	private List<String>			episodes			= null;

	public void updateEpisode(List<String> episodes) {
		this.episodes = episodes;
	}

	/**
	 * A null list counts as 0 episodes, as happens before updateEpisode is first called or after
	 * it is given null.
	 */
	public int getEpisodeCount() {
		return episodes == null ? 0 : episodes.size();
	}

	public void setItems(List<ChannelInfo> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public TVK_UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(TVK_UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public TVK_PlayerVideoInfo getPlayerInfo() {
		return playerInfo;
	}

	public void setPlayerInfo(TVK_PlayerVideoInfo playerInfo) {
		this.playerInfo = playerInfo;
	}

}
