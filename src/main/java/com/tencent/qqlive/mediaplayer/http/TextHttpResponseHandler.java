/*
 * Turns the byte callbacks into String callbacks in the charset given at construction. Subclasses
 * implement only the String versions, and the byte versions are final so the conversion always
 * runs.
 */
package com.tencent.qqlive.mediaplayer.http;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Hands the answer on as text in the given charset.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {
	private final String charset;

	public TextHttpResponseHandler(String charset) {
		this.charset = charset;
	}

	public abstract void onSuccess(int statusCode, Header[] headers, String responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error);

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(statusCode, headers, toText(responseBody));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode, headers, toText(responseBody), error);
	}

	private String toText(byte[] body) {
		// No entity gives a null body, which stays null.
		if (body == null) {
			return null;
		}
		try {
			return new String(body, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform's default charset.
			return new String(body);
		}
	}
}
