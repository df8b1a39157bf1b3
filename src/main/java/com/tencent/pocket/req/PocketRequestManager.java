/*
 * Sends Pocket requests through a single Volley queue and a shared Session, holding them back
 * until a login has produced a session id and HMAC key. sendRequest either queues a request at
 * once or parks it in mCacheQueue and starts a QQ login through QQLoginHelper. When that succeeds,
 * login() asks the server for a session; its reply fills the Session and flushes the parked
 * requests, while failures deliver LOGIN_FAILED to each parked request. logout clears sid and
 * hmacKey whatever the reply. The class also supplies an image loader and a hex formatter.
 */
package com.tencent.pocket.req;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.pocket.login.PocketErrorMsg;
import com.tencent.pocket.login.PocketLoginException;
import com.tencent.pocket.login.QQLoginHelper;
import com.tencent.pocket.proto.PocketMsgBody;
import com.tencent.pocket.proto.PocketMsgHead;

import java.util.concurrent.LinkedBlockingQueue;

public class PocketRequestManager {
    private static final String TAG = PocketRequestManager.class.getSimpleName();
    /**
     * Static and assigned on construction; because getInstance constructs only once, the first
     * caller's context is the one kept.
     */
    private static Context mCtx;
    /**
     * Requests waiting for a session; each is later drained into the Volley queue or into error
     * delivery.
     */
    private final LinkedBlockingQueue<PocketRequest<?>> mCacheQueue = new LinkedBlockingQueue<PocketRequest<?>>();
    private final Session mSession;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private String mLoginUrl;
    private String mLogoutUrl;

    /**
     * mCtx must be assigned before getRequestQueue runs, since that call builds the Volley queue
     * from its application context.
     */
    private PocketRequestManager(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();
        mSession = new Session();
        // May be null here. In that case login reports LOGIN_FAILED and sendRequest finds the
        // session invalid.
        mSession.ticketInfo = QQLoginHelper.getInstance().getTicketInfo();

        mImageLoader = new ImageLoader(mRequestQueue,
                new ImageLoader.ImageCache() {
                    // LruCache's default sizeOf counts entries, so at most 20 bitmaps are kept,
                    // keyed by URL.
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized lazy singleton; the context argument matters only on the first call.
     */
    public static synchronized PocketRequestManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PocketRequestManager(context);
        }
        return mInstance;
    }

    static PocketRequestManager mInstance;

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The session is invalid until a login stores both sid and hmacKey, and again after logout; in
     * those states the request is parked until a fresh login succeeds.
     */
    public void sendRequest(PocketRequest<?> req) {
        if (!mSession.isValid()) {
            loginAndRetryRequest(req);
        } else {
            addToRequestQueue(req);
        }
    }

    /**
     * Attaches the shared Session before queueing, because PocketRequest reads the sid and keys
     * from it when Volley asks for the body and when the reply is parsed.
     */
    private void addToRequestQueue(PocketRequest<?> req) {
        req.setSession(mSession);
        getRequestQueue().add(req);
    }

    /**
     * A null array becomes the text "null" here, while the range overload returns a null reference
     * for an empty array or an out-of-range slice.
     */
    public static String bytesToHexString(byte[] src) {
        return src == null ? "null" : bytesToHexString(src, 0, src.length);
    }

    public static String bytesToHexString(byte[] src, int offset, int size) {
        String ret;

        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0 || offset + size > src.length) {
            ret = null;
        } else {
            // Each byte is masked to 0..255 and padded to two lowercase hex digits; for example
            // {0x0A, (byte) 0xFF} gives "0aff".
            for (int i = offset; i < offset + size; i++) {
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            ret = stringBuilder.toString();
        }
        return ret;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Must be called before login(), which throws when no login URL is set; logout posts to the
     * logout URL.
     */
    public void setLoginLogoutUrl(String loginUrl, String logoutUrl) {
        mLoginUrl = loginUrl;
        mLogoutUrl = logoutUrl;
    }

    /**
     * Simple login to Pocket Server, which requires setLoginLogoutUrl() called first.
     */
    public void login() {
        login(null, null);
    }

    /**
     * Sends a QQLoginReq carrying the ticket's a2; either listener may be null.
     */
    public void login(final Response.Listener<PocketResponse<PocketMsgBody.QQLoginRsp>> listener
            , final Response.ErrorListener errorListener) {

        if (mLoginUrl == null) {
            throw new RuntimeException("Must setup login url and ticketInfo before login!");
        }

        // Without a ticket nothing is sent. The error listener gets LOGIN_FAILED, and parked
        // requests stay in the cache.
        if (mSession.ticketInfo == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
            }

        } else {

            final PocketMsgBody.QQLoginReq loginReq = new PocketMsgBody.QQLoginReq();
            loginReq.a2 = mSession.ticketInfo.a2;

            final QQLoginRequest loginRequest = new QQLoginRequest(mLoginUrl, loginReq
                    , new Response.Listener<PocketResponse<PocketMsgBody.QQLoginRsp>>() {
                @Override
                public void onResponse(PocketResponse<PocketMsgBody.QQLoginRsp> response) {
                    // A reply counts only when the head reports ok and the returned uin matches
                    // the ticket's; a reply for a different uin is handled as a failure.
                    if (response.head.ok
                            && response.body.uin == mSession.ticketInfo.uin) {
                        // sid and hmacKey are stored before the cache is flushed, so every flushed
                        // request finds a valid session when its body is built.
                        mSession.sid = response.body.sid;
                        mSession.hmacKey = response.body.hmacKey;
                        handleCachedRequests();
                        if (listener != null) {
                            listener.onResponse(response);
                        }

                    } else {
                        Log.e(TAG, "Login failed!");
                        cancelCachedRequestsWithError(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
                        if (errorListener != null) {
                            errorListener.onErrorResponse(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Login failed!");
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
                    }
                }
            });

            addToRequestQueue(loginRequest);
        }
    }

    public void logout(Response.Listener<PocketResponse<PocketMsgBody.QQLogoutRsp>> listener) {
        logout(listener, null);
    }

    public void logout(final Response.Listener<PocketResponse<PocketMsgBody.QQLogoutRsp>> listener
            , final Response.ErrorListener errorListener) {
        // With no ticket or sid there is nothing to end on the server. The listener instead gets a
        // locally built response whose head is a cleared MsgHead, with ok false, and whose body is
        // empty.
        if (mSession.ticketInfo == null || mSession.sid == null) {
            if (listener != null) {
                listener.onResponse(
                        new PocketResponse<PocketMsgBody.QQLogoutRsp>(
                                new PocketMsgHead.MsgHead(),
                                new PocketMsgBody.QQLogoutRsp()));
            }
        } else {
            final PocketMsgBody.QQLogoutReq logoutReq = new PocketMsgBody.QQLogoutReq();
            logoutReq.uin = mSession.ticketInfo.uin;

            final QQLogoutRequest logoutRequest = new QQLogoutRequest(mLogoutUrl, logoutReq
                    , new Response.Listener<PocketResponse<PocketMsgBody.QQLogoutRsp>>() {
                @Override
                public void onResponse(
                        PocketResponse<PocketMsgBody.QQLogoutRsp> response) {
                    // The session is cleared on any reply, ok or not, and also on transport
                    // errors, so the next sendRequest starts a fresh login.
                    mSession.clearSid();

                    if (response.head.ok) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }

                    } else {
                        Log.e(TAG, "Logout failed!");
                        if (errorListener != null) {
                            // This error carries no code, so its getErrorCode returns 0.
                            errorListener.onErrorResponse(new PocketErrorResponse());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mSession.clearSid();
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
            });

            addToRequestQueue(logoutRequest);
        }
    }

    /**
     * Drains the queue until poll returns null; requests added while the loop runs are sent too.
     */
    private void handleCachedRequests() {
        while (true) {
            PocketRequest<?> cachedReq = mCacheQueue.poll();
            if (cachedReq == null) {
                break;
            } else {
                addToRequestQueue(cachedReq);
            }
        }
    }

    /**
     * Each parked request receives the error through its own deliverError and is then dropped.
     */
    private void cancelCachedRequestsWithError(PocketErrorResponse pocketErrorResponse) {
        while (true) {
            Request<?> cachedReq = mCacheQueue.poll();
            if (cachedReq == null) {
                break;

            } else {
                cachedReq.deliverError(pocketErrorResponse);
            }
        }
    }

    /**
     * A null request only starts the login and parks nothing. The server login runs only after
     * QQLoginHelper reports success and the ticket is refreshed; a failure or a captcha prompt
     * ends in LOGIN_FAILED for every parked request.
     */
    public void loginAndRetryRequest(PocketRequest<?> request) {
        if (request != null) {
            cacheRequest(request);
        }

        try {
            QQLoginHelper.getInstance().registerLoginResultListener(new QQLoginHelper.LoginResultListener() {

                @Override
                public void onLoginSuccess(String userAccount) {
                    mSession.ticketInfo = QQLoginHelper.getInstance().getTicketInfo();
                    login();
                }

                @Override
                public void onLoginFailed(String userAccount, int loginRet, PocketErrorMsg errorMsg) {
                    cancelCachedRequestsWithError(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
                }

                @Override
                public void onUpdateCaptcha(String promptMsg, Bitmap captcha) {
                    cancelCachedRequestsWithError(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
                }
            }, true);

            QQLoginHelper.getInstance().login();

        } catch (PocketLoginException e) {
            // If the QQ login cannot be started, every parked request fails at once.
            cancelCachedRequestsWithError(new PocketErrorResponse(PocketErrorResponse.LOGIN_FAILED));
        }
    }

    void cacheRequest(PocketRequest<?> request) {
        mCacheQueue.add(request);
    }
}
