/*
 * Receives the answer of a request that AsyncHttpClient runs. On the pool thread the client calls
 * sendStartMessage, then sendResponseMessage or sendFailureMessage. Each of these wraps a callback
 * in a Runnable for postRunnable. sendResponseMessage reads the entity into bytes and picks
 * success or failure by status.
 */
package com.tencent.qqlive.mediaplayer.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Receives the answer of a request. The callbacks run on the looper of the thread that made the
 * handler (the request's own thread if it has none).
 */
public abstract class AsyncHttpResponseHandler {
	private final Handler handler;

	public AsyncHttpResponseHandler() {
		// Taken in the constructor, so the thread that makes the handler decides where callbacks
		// run; without a looper they run at once on the pool thread.
		Looper looper = Looper.myLooper();
		handler = looper != null ? new Handler(looper) : null;
	}

	public void onStart() {
	}

	public void onRetry(int retryNo) {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	public void postRunnable(Runnable runnable) {
		if (handler != null) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	final void sendStartMessage() {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	public void sendResponseMessage(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// An IOException while reading the entity goes up to the caller, and AsyncHttpClient turns
		// it into a failure with status 0.
		byte[] body = entity != null ? EntityUtils.toByteArray(entity) : null;
		// Everything from 300 up fails with an HttpResponseException, e.g. a 304 reaches onFailure
		// with status 304; 200 to 299 succeed.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), body,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
		} else {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), body);
		}
	}

	final void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] body) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, headers, body);
			}
		});
	}

	final void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, body, error);
			}
		});
	}
}
