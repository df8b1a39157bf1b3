/*
 * Holds a program id, return code and error text; getRetInfo formats a code for logs, so 5 gives
 * "live program info ret code 5".
 */
package com.tencent.qqlive.mediaplayer.live;

/**
 * The answer of the TV station info request.
 */
public class TvRetCode {
	private String progId;
	private int retCode;
	private String errInfo;

	public static String getRetInfo(int retCode) {
		return "live program info ret code " + retCode;
	}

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

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}
}
