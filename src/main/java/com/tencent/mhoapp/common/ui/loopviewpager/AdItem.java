/*
 * Plain holder of one advertisement page's title, image and link, plus target, login and comment
 * settings; the three-argument constructor leaves those at 0 and false.
 */
package com.tencent.mhoapp.common.ui.loopviewpager;

/**
 * One page of a RollingAdvertisement.
 */
public class AdItem {
	public String title;
	public String image;
	public String url;
	public int targetType;
	public boolean needLogin;
	public int commentType;

	public AdItem(String title, String image, String url) {
		this.title = title;
		this.image = image;
		this.url = url;
	}

	public AdItem(String title, String image, int targetType, String url, boolean needLogin, int commentType) {
		this(title, image, url);
		this.targetType = targetType;
		this.needLogin = needLogin;
		this.commentType = commentType;
	}
}
