/*
 * Holds the user's uin, login cookie, upc and wx_openID for requests made for that user;
 * LiveCgiService sends getUin as its qq parameter. Every field starts as an empty string.
 */
package com.tencent.qqlive.mediaplayer.api;

/**
 * The signed-in user the player asks video info for.
 */
public class TVK_UserInfo {
	private String uin = "";
	private String loginCookie = "";
	private String upc = "";
	private String wx_openID = "";

	public TVK_UserInfo() {
	}

	/**
	 * Leaves upc and wx_openID empty.
	 */
	public TVK_UserInfo(String uin, String loginCookie) {
		this.uin = uin;
		this.loginCookie = loginCookie;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getLoginCookie() {
		return loginCookie;
	}

	public void setLoginCookie(String loginCookie) {
		this.loginCookie = loginCookie;
	}

	public String getUpc() {
		return upc;
	}

	public String getWx_openID() {
		return wx_openID;
	}
}
