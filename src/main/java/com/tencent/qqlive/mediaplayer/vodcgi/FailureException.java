package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * A request step failed with an SDK error code (and the server's own code).
 */
public class FailureException extends RuntimeException {
	private final int errCode;
	private final int detailErrCode;

	public FailureException(int sdkErrorCode, String message, Throwable cause) {
		this(sdkErrorCode, 0, message, cause);
	}

	public FailureException(int sdkErrorCode, int detailErrCode, String message, Throwable cause) {
		super(message, cause);
		this.errCode = sdkErrorCode;
		this.detailErrCode = detailErrCode;
	}

	public int getErrCode() {
		return errCode;
	}

	public int getDetailErrCode() {
		return detailErrCode;
	}
}
