/*
 * Sends a request from page script to a remote service through PocketRequestManager. The reply
 * goes back to the page by calling a named JavaScript function in the given WebView. The arguments
 * come from obj: reqParams (sent with a newline appended), useCache (true only for the exact text
 * "true") and cacheTime. The response listener handles a session-expired error by having the
 * manager log in and resend, up to MaxRetryTimes times.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Response;
import com.tencent.pocket.proto.PocketMsgBody;
import com.tencent.pocket.req.PocketRequest;
import com.tencent.pocket.req.PocketRequestManager;
import com.tencent.pocket.req.PocketResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Idip {
    private static String IDIPURL = "http://pocket.example/apis/v1/mho/idip";
    Context mContext;
    private static final int MaxRetryTimes = 3;

    public Idip(Context ctx) {
        mContext = ctx;
    }

    public void IdipRequest(JSONObject obj, final String jsMethodName, final WebView webView) {
        try {
            final PocketMsgBody.IdipReq req = new PocketMsgBody.IdipReq();
            req.idipReq = obj.getString("reqParams") + "\n";
            req.useCache = obj.getString("useCache").equals("true");
            req.cacheTime = obj.getInt("cacheTime");
            final PocketMsgBody.IdipRsp rsp = new PocketMsgBody.IdipRsp();

            Response.Listener<PocketResponse<PocketMsgBody.IdipRsp>> rspListener = new Response.Listener<PocketResponse<PocketMsgBody.IdipRsp>>() {
                // The count belongs to this listener object, and the retry request passes the same
                // listener as this. The count therefore carries across all retries of one call:
                // three expiries trigger three resends, and a fourth shows the toast.
                private int retryTimes = 0;
                @Override
                public void onResponse(PocketResponse<PocketMsgBody.IdipRsp> response) {
                    if (response.head.ok) {
                        Log.v("idip", "get response: " + response.body.idipRsp);
                        // Newlines are stripped from the reply before it is placed in the
                        // javascript: URL. An empty jsMethodName drops the reply.
                        String res = response.body.idipRsp.replace("\n", "");
                        if (!jsMethodName.equals("")) {
                            // pass the response as a properly quoted JS string literal
                            Log.v("idip", "execute: javascript:" + jsMethodName + "(" + JSONObject.quote(res) + ");");
                            webView.loadUrl("javascript:" + jsMethodName + "(" + JSONObject.quote(res) + ");");
                        }
                    } else if (response.head.errno == 2) {
                        if (retryTimes < MaxRetryTimes) {
                            Log.v("idip", "ERROR_SESSION_EXPIRED");
                            PocketRequestManager.getInstance(mContext.getApplicationContext()).loginAndRetryRequest(new PocketRequest<PocketMsgBody.IdipRsp>(IDIPURL, req, rsp, this));
                            retryTimes += 1;
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), "访问超时，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };

            Log.v("idip", "send request: " + req.toString());
            PocketRequestManager.getInstance(mContext.getApplicationContext()).sendRequest(new PocketRequest<PocketMsgBody.IdipRsp>(IDIPURL, req, rsp, rspListener));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
