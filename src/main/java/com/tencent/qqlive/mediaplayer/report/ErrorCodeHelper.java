package com.tencent.qqlive.mediaplayer.report;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Error code of a failed request, by the kind of exception (0 for none).
 */
public class ErrorCodeHelper {

	public static int getErrCodeByThrowable(Throwable t) {
		if (t == null) {
			return 0;
		}
		if (t instanceof UnknownHostException) {
			return 1;
		}
		if (t instanceof SocketTimeoutException) {
			return 2;
		}
		if (t instanceof MalformedURLException) {
			return 3;
		}
		if (t instanceof FileNotFoundException) {
			return 4;
		}
		if (t instanceof IOException) {
			return 5;
		}
		return 6;
	}
}
