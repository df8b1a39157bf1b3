package com.tencent.qqlive.mediaplayer.recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos recommended after a video, or why there are none.
 */
public class RecommendInfo {
	private final List<Object> coverItemsList = new ArrayList<Object>();
	private int cgiCode;
	private String errMsg;

	public RecommendInfo(int cgiCode, String errMsg) {
		this.cgiCode = cgiCode;
		this.errMsg = errMsg;
	}

	public List<Object> getCoverItemsList() {
		return coverItemsList;
	}

	public int getCgiCode() {
		return cgiCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
