/*
 * An unchecked exception that carries the SDK error code of a failed request step, read back
 * through getErrCode; the shorter constructor passes 0 as the detail code.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * A request step failed with an SDK error code (the server's own code goes into the message).
 */
public class FailureException extends RuntimeException {
	private final int errCode;

	public FailureException(int sdkErrorCode, String message, Throwable cause) {
		this(sdkErrorCode, 0, message, cause);
	}

	public FailureException(int sdkErrorCode, int detailErrCode, String message, Throwable cause) {
		super(message, cause);
		this.errCode = sdkErrorCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
