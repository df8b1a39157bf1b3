/*
 * Runs one HTTP POST request for a player and turns the text reply into a typed result for a
 * ServiceCallback; subclasses supply the URL for each host, the parameters, the code 85 check and
 * the parser. execute() posts through the shared AsyncHttpClient, and the inner
 * httpResponseHandler receives every reply. On a network failure it switches between the master
 * and reserve URL and calls execute() again. A code 85 reply is re-sent once. A good reply is
 * parsed on HttpUtils.THREAD_POOL_EXECUTOR and then handed to the callback. Retry counters and the
 * current host are instance fields, so one instance serves one request sequence at a time.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestHandle;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public abstract class Processor <I, O> implements Cancellable {

    /**
     * Upper bound for getUrlRetryCount: the count starts at 1 and a host switch is allowed while
     * it is at most 2, so 1 to 2 to 3 gives two switches, reserve then master, and three requests
     * before failure code 1302.
     */
    private static final int GETURLRETRYCOUNTCONFIG = 2;
    private static final int ERR85_TRY_MAX_TIMES = 1;
    private static final String TAG = "MediaPlayerMgr";
    private static final String FILE_NAME = "Processor.java";
    /**
     * Reset to 1, and the host reset to master, only after a non-empty success that passed the
     * code 85 check.
     */
    private int getUrlRetryCount = 1;
    private int retryErr85Times = 0;
    private Urlstate mMasterorSlaveUrl = Urlstate.MasterUrl;

    public static enum Urlstate {
        MasterUrl,ReserverUrl
    }

    private ServiceCallback<O> callback;

    private AsyncHttpClient httpClient;
    private int mPlayerID;

    private int tryTimes;

    protected final String CLASS_NAME = this.getClass().getSimpleName();
    private RequestHandle requestHandle;

    protected Processor(int playerID, AsyncHttpClient httpClient, ServiceCallback<O> callback) {
        this.mPlayerID = playerID;
        this.httpClient = httpClient;

        setServiceCallback(callback);
        this.retryErr85Times = 0;
    }

    /**
     * Can only be set once: a second non-null or null call after a callback is in place throws,
     * and a null argument is ignored. Registering this processor as the callback's Cancellable
     * lets the callback stop the request in flight.
     */
    protected void setServiceCallback(ServiceCallback<O> callback) {
        if (this.callback != null)
            throw new IllegalStateException("ServiceCallback has already been set");
        if (callback != null) {
            this.callback = callback;
            callback.setCancellable(this);
        }
    }

    protected final ServiceCallback<O> getServiceCallback() {
        return callback;
    }

    protected final AsyncHttpClient getAsyncHttpClient() {
        return this.httpClient;
    }

    protected abstract int getModuleId();

    /**
     * Does nothing when the callback is cancelled or a previous request is still running. Retries
     * from the response handler clear requestHandle first so that this check lets them through.
     * With no network it reports failure 1010 without a request; an empty URL from getRequestUrl
     * also sends nothing.
     */
    public void execute() {
        boolean cancel = this.callback.isCancelled();
        LogUtil.printTag(FILE_NAME, 0, 50, TAG,
                String.format("START %s.execute(). cancel=%b", CLASS_NAME, cancel));

        if (!cancel) {
            String handleInfo = "";
            if (requestHandle != null) {
                handleInfo = String.format(" handle.cancel=%b handle.finish=%b", requestHandle.isCancelled(), requestHandle.isFinished());
            }
            LogUtil.printTag(FILE_NAME, 0, 50, TAG,
                    "IN %s.execute(). requestHandle=%s%s", CLASS_NAME, requestHandle, handleInfo);

            if (requestHandle == null || requestHandle.isCancelled() || requestHandle.isFinished()) {
                /** 先判断网络是否可用 */
                if (!VcSystemInfo.isNetworkAvailable(TencentVideo.getContext())) {
                    callback.onFailure(mPlayerID, 1010,
                            0, null, null);
                } else {
                    // Kept in a field so onStart can log the URL actually requested.
                    requestUrl = getRequestUrl(mMasterorSlaveUrl);
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG,
                            String.format("IN %s.execute(). requestUrl=%s", CLASS_NAME, requestUrl));

                    if (!TextUtils.isEmpty(requestUrl)) {
                        httpClient.setUserAgent(getUserAgent());
                        LogUtil.printTag(FILE_NAME, 0, 50, TAG,
                                String.format("%s.RequestUrl = %s,", this.CLASS_NAME, requestUrl));
                        // The returned handle both guards against double execution and is what
                        // cancel() stops.
                        this.requestHandle = httpClient.post(null, requestUrl,
                                this.getHeaders(), getRequestParams(), null,
                                this.httpResponseHandler);
                    }
                }
            }
        }
    }

    public void setInput(I input) {
    }

    public void reset() {
    }

    /**
     * Returns true when nothing was ever posted; otherwise it gives the result of cancelling the
     * live request, interrupting it if running.
     */
    @Override
    public boolean cancel() {
        if (this.requestHandle != null) {
            return this.requestHandle.cancel(true);
        }
        return true;
    }

    /**
     * FailureException is unchecked, so parseOutput implementations can call this from code that
     * declares only ParseException; the failure then reaches onSuccess's FailureException branch
     * as code 1007.
     */
    protected final void throwFailureException(int sdkErrorCode,
            String errorMessage, Throwable error) {
        LogUtil.printTag(FILE_NAME, 0, 50, TAG,
                String.format("%s.throwFailureException(sdkErrorCode=%d, errorMessage=%s, error=%s)",
                CLASS_NAME, sdkErrorCode, errorMessage, error));
        throw new FailureException(sdkErrorCode, errorMessage, error);
    }

    /**
     * Same as the other overload but carries a detail error code and writes no log line.
     */
    protected final void throwFailureException(int sdkErrorCode, int detailErrCode,
            String errorMessage, Throwable error) {
        throw new FailureException(sdkErrorCode, detailErrCode, errorMessage, error);
    }

    /**
     * Called on every execute(), so the URL follows the host that onFailure switched to.
     */
    protected abstract String getRequestUrl(Urlstate key);

    protected abstract RequestParams getRequestParams();

    /**
     * Checked on the response thread before parsing; a ParseException here ends the request with
     * code 1007 and no retry.
     */
    protected abstract boolean isErrCode85(String string) throws ParseException;

    protected abstract O parseOutput(String httpBodyText) throws ParseException;

    private void reportDuration(String token) {
    }

    private void reportFailure(Throwable throwable) {
    }

    protected String getUserAgent() {
        return "qqlive";
    }

    protected Header[] getHeaders() {
        return null;
    }

    private String requestUrl;

    /**
     * Receives every reply to the POST made in execute(); statusLine, tryTimes and the retry
     * fields are updated here across calls.
     */
    private AsyncHttpResponseHandler httpResponseHandler = new TextHttpResponseHandler("UTF-8") {

        String statusLine;

        private void checkAndPostRunnable(Runnable run) {
            // Failure runnables are dropped when the callback was cancelled while parsing ran in
            // the background.
            if (!callback.isCancelled())
                postRunnable(run);
        }

        @Override
        public void sendResponseMessage(HttpResponse response) throws IOException {
            int statusCode = response.getStatusLine().getStatusCode();
            String reasonPhrase = response.getStatusLine().getReasonPhrase();
            // Stored before passing the response on, so onFailure can report the status text as
            // the message of failure 1302.
            statusLine = statusCode + " " + reasonPhrase;
            super.sendResponseMessage(response);
        }

        @Override
        public void onStart() {
            LogUtil.printTag(
                    FILE_NAME,
                    0,
                    50,
                    TAG,
                    String.format("%s.onStart(). requestUrl=%s",
                    CLASS_NAME, requestUrl));

            // tryTimes counts the HTTP client's own retries of the current request; each new start
            // resets it.
            tryTimes = 0;
        }

        @Override
        public void onRetry(int time) {
            tryTimes++;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            reportFailure(error);
            LogUtil.printTag(
                    FILE_NAME, 0, 20, TAG,
                    (CLASS_NAME + " statusCode = " + statusCode + ", responseBody = "
                            + responseBody + ", error = " + error));

            // Each failure toggles the host and runs the request again until the count passes 2.
            // When the count is too high, the failure goes to the callback as 1302 unless it has
            // been cancelled.
            if (getUrlRetryCount <= GETURLRETRYCOUNTCONFIG) {
                if (mMasterorSlaveUrl == Urlstate.MasterUrl) {
                    mMasterorSlaveUrl = Urlstate.ReserverUrl;
                } else {
                    mMasterorSlaveUrl = Urlstate.MasterUrl;
                }
                LogUtil.printTag(
                        FILE_NAME, 0, 20, TAG,
                        (CLASS_NAME + " change host, retry"));
                requestHandle = null;
                getUrlRetryCount += 1;
                execute();
            } else {
                if (!callback.isCancelled()) {
                    callback.onFailure(mPlayerID, 1302,
                            0, statusLine, error);
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final String responseBody) {
            reportDuration(responseBody);

            // A cancelled callback, status 204 or an empty or null body ends here silently, and
            // the callback is never told.
            if (!callback.isCancelled() && statusCode != 204
                    && responseBody != null && responseBody.length() > 0) {
                LogUtil.printTag(FILE_NAME, 0, 50, TAG,
                        String.format("%s.On success:ResponseBody = %s,", CLASS_NAME, responseBody));

                try {
                    boolean isErr = isErrCode85(responseBody);
                    // 返回码85的错误处理
                    if (isErr && retryErr85Times < ERR85_TRY_MAX_TIMES) {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG,
                                String.format("[err85]%s.On success:ResponseBody = %s,",
                                        CLASS_NAME, responseBody));
                        requestHandle = null;
                        execute();
                        retryErr85Times += 1;
                        return;
                    }
                    retryErr85Times = 0;
                } catch (ParseException e) {
                    callback.onFailure(mPlayerID, 1007,
                            0, e.getMessage(), e);
                    return;
                }
                // A usable reply means the next sequence starts again on the master host with a
                // full set of host retries.
                mMasterorSlaveUrl = Urlstate.MasterUrl;
                getUrlRetryCount = 1;
                Executor exe = HttpUtils.THREAD_POOL_EXECUTOR;

                // Parsing runs on the shared thread pool instead of the response thread.
                // callback.onSuccess is called directly on that pool thread. Failure runnables are
                // posted through the handler.
                exe.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            O output = parseOutput(responseBody);
                            try {
                                // An exception thrown by the callback itself is turned into
                                // failure 1008, kept apart from parse errors.
                                callback.onSuccess(mPlayerID, output);
                            } catch (Throwable t) {
                                callback.onFailure(mPlayerID,
                                        1008,
                                        0, t.getMessage(), t);
                            }
                        } catch (ParseException e) {
                            final String message = e.getMessage();
                            // Passes the wrapped exception as the cause, or null when an exception
                            // names itself as its own cause.
                            final Throwable cause = e.getCause() != e ? e.getCause() : null;
                            Runnable onFailureRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(mPlayerID, 1007,
                                            0, message, cause);
                                }
                            };
                            checkAndPostRunnable(onFailureRunnable);

                        } catch (FailureException e) {
                            final String message = e.getMessage();
                            final Throwable cause = e.getCause() != e ? e.getCause() : null;
                            Runnable onFailureRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(mPlayerID, 1007,
                                            0, message, cause);
                                }
                            };
                            checkAndPostRunnable(onFailureRunnable);
                        }
                    }
                });
            }
        }
    };

}
