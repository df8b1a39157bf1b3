/*
 * Gets a server time value before the next processor in the chain runs. The value is cached in
 * static fields shared by all instances, and the elapsed device time is added to it later. When
 * the cache is empty it posts its own request to a primary check URL, and on a network failure it
 * tries a backup URL once. Every failure is passed on as success with time 0, so the next step
 * runs anyway. A successful parse stores the time and elapsedRealtime together under the class
 * lock, and execute() reads both under the same lock.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestHandle;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeProcessor extends LinkedProcessor<Void, Integer>{

	/**
	 * getUrlRetryCount starts at 1 and a switch is made only while it is below 2, so the backup
	 * host is tried once: two requests in all.
	 */
	private static final int RETRY_COUNT_NUM = 2;
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "ServerTimeProcessor.java";
	private int getUrlRetryCount = 1;
	
	private Urlstate mMasterorSlaveUrl = Urlstate.MasterUrl;
	
	/**
	 * Server time in seconds from the last good reply; 0 means nothing is cached yet, and it is
	 * shared by every instance.
	 */
	public static int mServerTime = 0;
	/**
	 * SystemClock.elapsedRealtime() taken when mServerTime was stored, used to move the cached
	 * value forward.
	 */
	private static long elapsedRealTime = 0l;
	
	private int mPlayerID;
	

	protected ServerTimeProcessor(int playerID,AsyncHttpClient httpClient,
			Processor<Integer, ?> nextProcessor) {
		super(playerID,httpClient, nextProcessor);
		mPlayerID = playerID;
	}
	

	@Override
	protected String getRequestUrl(Urlstate key) {
		String urlString = null;
		if (Urlstate.MasterUrl == key) {
			urlString = "http://primary.media-service.example/checktime";
		} else if (Urlstate.ReserverUrl == key) {
			urlString = "http://backup.media-service.example/checktime";
		} else {
			urlString = "http://primary.media-service.example/checktime";
		}
		
		Uri.Builder ub = Uri.parse(urlString).buildUpon();
		
		LogUtil.printTag("", 0, 40, TAG ,"[ServerTime] request url = " + ub.toString());
		return ub.toString();
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("otype", "json");	
		requestParams.add("guid", TencentVideo.getStaGuid());
		// A fresh random value on each call, so a repeated request never sends the same parameter
		// set.
		requestParams.add("randnum", String.valueOf(Math.random()));

		LogUtil.printTag("", 0, 40, TAG, "[ServerTime] request requestParams = " + requestParams.toString());
		return requestParams;
	}

	@Override
	protected Integer parseOutput(String httpBodyText) throws ParseException {
		Integer time = null;
		LogUtil.printTag("", 0, 40, TAG, "[ServerTime] return httpText = " + httpBodyText);

		try {
			httpBodyText = HttpUtils.escapeQZOutputJson(httpBodyText);
			JSONObject jsonVideo = new JSONObject(httpBodyText);
			if ("o".equals(jsonVideo.getString("s"))) {
				time = Integer.decode(jsonVideo.getString("t"));
				synchronized (ServerTimeProcessor.class) {
					mServerTime = time;
					elapsedRealTime = SystemClock.elapsedRealtime();
				}
			} else {
				int em = jsonVideo.optInt("em");
				String msg = jsonVideo.optString("msg");
				throwFailureException(1303, em,
						String.format("serverTime em='%d' msg='%s'", em, msg),
						null);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return time;
	}
	
	@Override
	public void execute() {
		synchronized (ServerTimeProcessor.class) {
			if (mServerTime != 0) {
				int thisTime = mServerTime + (int)((SystemClock.elapsedRealtime()
						- elapsedRealTime) / 1000L);
				Processor<Integer, ?> processor = getNextProcessor(thisTime);
				processor.execute();
				return;
			}
		}
		serverTimeExecute();
	}

	@Override
	protected boolean isErrCode85(String string) throws ParseException {
		return false;
	}

	@Override
	protected int getModuleId() {
		return 1000;
	}
	
	private RequestHandle requestHandle;


	/**
	 * Uses its own requestHandle and requestUrl, separate from Processor's, with the same guards:
	 * no post when cancelled, while a request is in flight, or for an empty URL.
	 */
	private void serverTimeExecute() {
		if (!getServiceCallback().isCancelled()
				&& (requestHandle == null || requestHandle.isCancelled() || requestHandle
						.isFinished())) {

				requestUrl = getRequestUrl(mMasterorSlaveUrl);
				if (!TextUtils.isEmpty(requestUrl)) {
					requestHandle = getAsyncHttpClient().post(
							null, requestUrl,
							getHeaders(), getRequestParams(), null,
							httpResponseHandler);
				}
		}
	}

	

	
	private String requestUrl;

	private AsyncHttpResponseHandler httpResponseHandler = new TextHttpResponseHandler(
			"UTF-8") {
		
		String statusLine;

		private void checkAndPostRunnable(Runnable run) {
			if (!getServiceCallback().isCancelled())
				this.postRunnable(run);
		}

		@Override
		public void sendResponseMessage(HttpResponse response)
				throws IOException {
			int statusCode = response.getStatusLine().getStatusCode();
			String reasonPhrase = response.getStatusLine().getReasonPhrase();
			statusLine = statusCode + " " + reasonPhrase;

			LogUtil.printTag(FILE_NAME,
					57,
					50,
					TAG,
					statusLine);
			super.sendResponseMessage(response);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onRetry(int time) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			LogUtil.printTag(
					FILE_NAME, 0, 20, TAG,
					("[servertime]statusCode = " + statusCode + ", responseBody = "
							+ responseBody + ", error = " + error));

			// First failure: switch to the backup host and call execute() again, which may use a
			// time cached by another instance meanwhile. Second failure: report success with 0 so
			// the chain continues without a server time.
			if (getUrlRetryCount < RETRY_COUNT_NUM) {
				if (mMasterorSlaveUrl == Urlstate.MasterUrl) {
					mMasterorSlaveUrl = Urlstate.ReserverUrl;
				} else {
					mMasterorSlaveUrl = Urlstate.MasterUrl;
				}
				LogUtil.printTag(
						FILE_NAME, 0, 20, TAG,
						"[serverTime] change host, retry");
				getUrlRetryCount += 1;
				requestHandle = null;
				execute();
			} else {
				if (!getServiceCallback().isCancelled()) {
					LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[serverTime] failure, pass wrong time to getvinfo");
					getServiceCallback().onSuccess(mPlayerID, 0);
				}
			}
		}

		private Runnable getAppKeyCheckedRunnable(final Integer output,
				int waitTime) {
			final Runnable runnuable = new Runnable() {
				@Override
				public void run() {
					getServiceCallback().onSuccess(mPlayerID, output);

				}
			};
			return runnuable;
		}

		// Parsing runs on the shared thread pool. Both a result and any parse or runtime error,
		// including FailureException and NumberFormatException, are posted back through the
		// handler. An error is delivered as success with 0.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				final String responseBody) {
			if (getServiceCallback().isCancelled()) {
				return;
			}
			if (statusCode != 204 && responseBody != null
					&& responseBody.length() > 0) {
				Executor exe = HttpUtils.THREAD_POOL_EXECUTOR;

				exe.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Integer output = parseOutput(responseBody);

							Runnable runnuable = getAppKeyCheckedRunnable(
									output, 150);
							checkAndPostRunnable(runnuable);

						} catch (ParseException | RuntimeException e) {
							final String message = e.getMessage();
							LogUtil.printTag(FILE_NAME,
									0,
									40,
									TAG,
									"[ServerTime] " + e.getClass().getSimpleName() + "  errCode = 1007, message = " + message);
							Runnable onFailureRunnable = new Runnable() {
								@Override
								public void run() {
									if (!getServiceCallback().isCancelled()) {
										getServiceCallback().onSuccess(mPlayerID, 0);
									}
								}
							};
							checkAndPostRunnable(onFailureRunnable);

						}

					}
				});
			} else {
				// A 204 or empty body sends a null result straight to the callback on the current
				// thread, without the pool or the cancellation check.
				Runnable runnuable = getAppKeyCheckedRunnable(null, 150);
				runnuable.run();
			}

		}
		
		
	};

}
