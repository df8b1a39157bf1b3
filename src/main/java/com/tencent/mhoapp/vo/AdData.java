/*
 * Holds an advert's image URL and target URL, both starting empty.
 */
package com.tencent.mhoapp.vo;

/**
 * 广告vo类
 * 
 */
public class AdData {
    public String imgUrl;
    public String targetUrl;

	public AdData() {
		this.imgUrl="";
		this.targetUrl ="";
	}

}
