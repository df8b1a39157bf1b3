/*
 * Describes one saved favourite, where the type code tells an article entry (123002, the default)
 * from a URL entry.
 */
package com.tencent.mhoapp.entity;

public class Favorite {
	public static final int NEED_LOGIN = 1;

	public int type = 123002;

	public String id;
	public boolean needLogin = false;
	public String title;
	public String desc;
	public String cover;
	public long date;
	public int commentType;
	public int articleId;

	public boolean isChecked = false;

	public Favorite(int type, String id, int needLogin, String title,
			String desc, String cover, long date, int commentType, int articleId) {
		this.type = type;
		this.id = id;
		// needLogin is set only for the code 1; any other int means no login.
		this.needLogin = needLogin == NEED_LOGIN;
		this.title = title;
		this.desc = desc;
		this.cover = cover;
		this.date = date;
		this.commentType = commentType;
		this.articleId = articleId;
	}

	/**
	 * Any type other than 123002 counts as a URL, so a new type code is treated as a link.
	 */
	public boolean isUrl() {
		return type != 123002;
	}
}
