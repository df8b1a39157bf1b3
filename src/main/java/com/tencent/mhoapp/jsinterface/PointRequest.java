/*
 * Sends a page-supplied IDIP request to a fixed endpoint and delivers the reply to a named
 * JavaScript function in the WebView. IdipRequest builds the request from the JSON fields, logs an
 * analytics event for four exact command strings, and sends it through PocketRequestManager. The
 * anonymous listener escapes the reply text and runs it as a javascript: URL. On errno 2 the
 * listener logs in again and resends with itself as the listener, so its retry counter carries
 * across attempts.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Response;
import com.tencent.mhoapp.activity.BaseActivity;
import com.tencent.pocket.proto.PocketMsgBody;
import com.tencent.pocket.req.PocketRequest;
import com.tencent.pocket.req.PocketRequestManager;
import com.tencent.pocket.req.PocketResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class PointRequest 
{
    /**
     * Number of re-login retries after session expiry; the next expiry shows a toast instead.
     */
    public static final int MaxRetryTimes = 3;

    /**
     * Accepts only dotted identifiers such as "app.onPoint", so text like "f();alert(1)" can never
     * be spliced into the javascript: URL.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	public PointRequest(Context context)
	{
		mContext = context;
	}

	public void IdipRequest(JSONObject json, final String jsMethodName, final WebView webView)
	{
		try
        {
	        final PocketMsgBody.IdipReq req = new PocketMsgBody.IdipReq();
	        // A newline is appended, so the command checks below must match the exact JSON text
	        // plus "\n"; {"cmd": "mine"} with a space matches none of them.
	        req.idipReq = json.getString("reqParams") + "\n";
	        // Only the exact lowercase string "true" enables the cache; a missing key throws
	        // JSONException and nothing is sent.
	        req.useCache = json.getString("useCache").equals("true");
	        req.cacheTime = json.getInt("cacheTime");
	        
	        
	        // Analytics only; every request is sent whether or not one of these commands matched.
	        if (req.idipReq.equals("{\"cmd\":\"mine\"}\n")){
	        	BaseActivity.sendEvent(mContext, "farm_mine", "", "");
	        } else if (req.idipReq.equals("{\"cmd\":\"fish\"}\n")){
	        	BaseActivity.sendEvent(mContext, "farm_fish", "", "");
	        } else if (req.idipReq.equals("{\"cmd\":\"insect\"}\n")){
	        	BaseActivity.sendEvent(mContext, "farm_insect", "", "");
	        } else if (req.idipReq.equals("{\"cmd\":\"farm\"}\n")){
	        	BaseActivity.sendEvent(mContext, "farm_farm", "", "");
	        }
	        
	        // The same response holder is passed to both the first request and any retried
	        // request.
	        final PocketMsgBody.IdipRsp rsp = new PocketMsgBody.IdipRsp();

            //创建回调函数
	        Response.Listener<PocketResponse<PocketMsgBody.IdipRsp>> rspListener = new Response.Listener<PocketResponse<PocketMsgBody.IdipRsp>>() {
	        	// This field belongs to the one listener instance that is reused for retries, so
	        	// it counts 0, 1 and 2 across resends before giving up.
	        	private int retryTimes = 0;
				@Override
				public void onResponse(PocketResponse<PocketMsgBody.IdipRsp> response) {
					// Failures other than errno 2 are dropped, and the page callback never fires
					// for them.
					if (response.head.ok)
					{
						Log.v("point", "get response: " + response.body.idipRsp);
						String res = response.body.idipRsp;
						if (res != null) {
							// escape for embedding in a single-quoted JavaScript string
							res=res.replace("\n", "").replace("\\", "\\\\").replace("'", "\\'");
						}
 						// A null reply body, or an empty or non-matching callback name, skips the
 						// callback without logging.
 						if (jsMethodName != null && res != null && !jsMethodName.equals("")
 								&& JS_FUNCTION_NAME.matcher(jsMethodName).matches()){
 							Log.v("point", "execute: javascript:" + jsMethodName + "('" + res + "');");
 							webView.loadUrl("javascript:" + jsMethodName + "('" + res + "');");
 						}
					} else if (response.head.errno == 2) {
					    // With MaxRetryTimes 3, expiries while the counter is 0, 1 and 2 trigger
					    // login and resend; the fourth expiry shows the timeout toast.
					    if (retryTimes < MaxRetryTimes) {
				                Log.v("point", "ERROR_SESSION_EXPIRED");
				                PocketRequestManager.getInstance(mContext.getApplicationContext()).loginAndRetryRequest(
				                		new PocketRequest<PocketMsgBody.IdipRsp>(POINTURL, req, rsp, this));
				                retryTimes += 1;
					    } else {
					            Toast.makeText(mContext.getApplicationContext(), "访问超时，请稍后重试", Toast.LENGTH_SHORT).show();
					    }

					}
				}                
	        };
	        
	        //发起请求
            Log.v("PointRequest", "send request: " + req.toString());
		    PocketRequestManager.getInstance(mContext.getApplicationContext()).sendRequest(
		    		new PocketRequest<PocketMsgBody.IdipRsp>(POINTURL, req, rsp, rspListener));
		    
		    
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
    /**
     * Used for analytics events and for the application context given to the request manager and
     * toast.
     */
    private Context mContext;

	/**
	 * Shared by the first request and each retried request.
	 */
	public static String POINTURL = "http://pocket.qq.com/apis/v1/mho/point";
}
