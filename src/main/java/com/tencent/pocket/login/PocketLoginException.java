/*
 * Checked exception for login failures, optionally carrying a message.
 */
package com.tencent.pocket.login;

public class PocketLoginException extends Exception {

	public PocketLoginException() {
		super();
	}

	public PocketLoginException(String message) {
		super(message);
	}
}
