/*
 * A checked exception that wraps the cause and takes over its message.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * An answer that could not be read.
 */
public class ParseException extends Exception {
	public ParseException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
