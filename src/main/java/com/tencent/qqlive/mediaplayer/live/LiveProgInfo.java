/*
 * Holds one live program's answer: the play url, live key, CDN, live type, start time, time-shift
 * details, switch timeout and try time, or an error's codes and text. readAnswer fills most fields
 * from the service's JSON and keeps its raw text. The program id, error details and definition
 * list come only through setters. Instances are plain mutable holders.
 */
package com.tencent.qqlive.mediaplayer.live;

import java.util.List;

/**
 * What the live service says about a program: its play url and keys, or why there is none.
 */
public class LiveProgInfo {
	private String progId;
	private int retCode;
	private int errorCode;
	private String errorMessage;
	private String errInfo;
	private int errModule;
	private int errType;
	private String playUrl;
	private String liveKey;
	private int cdnId;
	private int liveType;
	private long startTime;
	private int timeShiftDuration;
	private int timeShiftFlag;
	private String timeShiftUrl;
	private int switchTimeout;
	private long tryTime;
	private String cgiResponse;
	private List<String> defList;

	public String getProgId() {
		return progId;
	}

	public void setProgId(String progId) {
		this.progId = progId;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public int getErrModule() {
		return errModule;
	}

	public void setErrModule(int errModule) {
		this.errModule = errModule;
	}

	public void setErrType(int errType) {
		this.errType = errType;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getLiveKey() {
		return liveKey;
	}

	public int getCdnId() {
		return cdnId;
	}

	public int getLiveType() {
		return liveType;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getTimeShiftDuration() {
		return timeShiftDuration;
	}

	public int getTimeShiftFlag() {
		return timeShiftFlag;
	}

	public String getTimeShiftUrl() {
		return timeShiftUrl;
	}

	public int getSwitchTimeout() {
		return switchTimeout;
	}

	public long getTryTime() {
		return tryTime;
	}

	public String getCgiResponse() {
		return cgiResponse;
	}

	public void setDefList(List<String> defList) {
		this.defList = defList;
	}

	/**
	 * Fills the info from the live service's JSON answer.
	 */
	void readAnswer(org.json.JSONObject answer) {
		// The answer text is kept whole, so getCgiResponse can hand it on unparsed.
		cgiResponse = answer.toString();
		// A missing iretcode gives -1, so an absent code is not read as 0.
		retCode = answer.optInt("iretcode", -1);
		// Absent string keys leave null rather than an empty string, so callers of getPlayUrl and
		// the other string getters must check for null.
		errInfo = answer.optString("errinfo", null);
		playUrl = answer.optString("playurl", null);
		liveKey = answer.optString("livekey", null);
		// Absent numeric keys fall back to 0, so a missing cdn, type, time or timeout reads as 0.
		cdnId = answer.optInt("cdn", 0);
		liveType = answer.optInt("livetype", 0);
		startTime = answer.optLong("starttime", 0);
		timeShiftDuration = answer.optInt("timeshift_duration", 0);
		timeShiftFlag = answer.optInt("timeshift_flag", 0);
		timeShiftUrl = answer.optString("timeshift_url", null);
		switchTimeout = answer.optInt("switch_timeout", 0);
		tryTime = answer.optLong("trytime", 0);
	}
}
