/*
 * Wraps the WeChat, QQ/QZone and Weibo sharing SDKs behind one object. The constructor registers
 * each SDK with an app id from the package-level Constants class, then records in static flags
 * which of those apps can be used on the device. The send methods build each SDK's request from a
 * URL, a title, a description and an image, and hand it to that SDK. Results come back through the
 * Activity, which must pass them into regQQCallback, regQZoneCallback or onNewIntent. QQ and QZone
 * results reach one shared listener that shows toasts through a weakly held Activity, while Weibo
 * results go to a WeiboResponse that shows a toast chosen by error code.
 */
package com.tencent.mhoapp.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mhoapp.common.converter.BitmapByteArray;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareCenter {

    //微信专用api
	private IWXAPI api;
	//微博专用api
	private IWeiboShareAPI mWeiboShareAPI;
	//qq专用api
	private Tencent mTencent;

	/**
	 * Static, so every ShareCenter instance shares these flags and the most recent constructor
	 * overwrites them; the callback methods and onNewIntent read them to decide whether to forward
	 * results.
	 */
	public static boolean hadWeiXin= false;
	public static boolean hadMobileQQ=false;
	public static boolean hadQZone=false;
	public static boolean hadWeiBo=false;
	
	/**
	 * The registration calls must come first, because checkWeiXinInstalled reads api and the Weibo
	 * check reads mWeiboShareAPI, and both are null until registered. The intent may be null and
	 * is handed straight to the Weibo SDK so that it can deliver any response the intent carries.
	 */
	public ShareCenter(Activity ctx, Intent nullableIntent) {
		regToWeiXin(ctx);
		regToTencent(ctx);
		regToWeibo(ctx, nullableIntent);
		hadWeiXin = checkWeiXinInstalled();
		hadWeiBo= mWeiboShareAPI.isWeiboAppSupportAPI();
		checkOtherInstalled(ctx);
	}
	

	/**
	 * Asks the package manager which activities accept a plain-text ACTION_SEND, then sets
	 * hadMobileQQ and hadQZone by whether any of those activities has a class name containing the
	 * given string; an empty result clears both flags.
	 */
	private void checkOtherInstalled(Context context){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,  "text");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
		ResolveInfo resolveInfo = findResolveInfoByName(appList, "com.tencent.mobileqq");
		if(resolveInfo != null)
			hadMobileQQ  = true;
		else
			hadMobileQQ = false;

		resolveInfo = findResolveInfoByName(appList, "com.qzone");
		if(resolveInfo != null)
			hadQZone = true;
		else 
			hadQZone = false;
		
	}


	/**
	 * Returns the first entry whose activity class name contains packageName, skipping null
	 * entries and null fields; an empty list or no match gives null.
	 */
	private static ResolveInfo findResolveInfoByName(List<ResolveInfo> resolveInfos,
			String packageName) {
		ResolveInfo resolveInfo = null;
		for (ResolveInfo info : resolveInfos) {
			resolveInfo = info;
			if (resolveInfo != null 
					&& resolveInfo.activityInfo != null
					&& resolveInfo.activityInfo.name != null
					&& resolveInfo.activityInfo.name.contains(packageName)) {
				return resolveInfo;
			}
		}
		return null;
	}


	/**
	 * init wechat sdk and user's appid
	 * @param ctx
	 */
	private void regToWeiXin(Context ctx) {
		api = WXAPIFactory.createWXAPI(ctx, com.tencent.mhoapp.common.share.Constants.APP_ID_WEIXIN, true);
		api.registerApp(com.tencent.mhoapp.common.share.Constants.APP_ID_WEIXIN);
	}
	
	/**
	 * check whether weixin installed
	 */
	private boolean checkWeiXinInstalled() {
		// True only when WeChat is installed and also supports the API that this SDK calls.
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * @param timeline true to friend room，false to friend
	 */
	public void sendWeiXin(boolean timeline, String url, String title, String des, Resources res, int imgId) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = des;
		// decodeResource gives null when imgId is not a decodable image; in that case the message
		// is sent without a thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(res, imgId);
		if(thumb != null)
			msg.thumbData = BitmapByteArray.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id, as it also does
		// in sendWeibo.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	
	/**
	 * Inside ShareCenter this nested class hides the package-level Constants, so the app ids are
	 * reached by their fully qualified name.
	 */
	private static class Constants {

		static final String PARAM_APP_SOURCE = "appSource";
		static final String PARAM_IMAGE_URL = "imageUrl";
		static final String PARAM_SUMMARY = "summary";
		static final String PARAM_TARGET_URL = "targetUrl";
		static final String PARAM_TITLE = "title";
	}
	
	/**
	 * Set only when sendQZone's worker thread runs; until then the listener's callbacks find it
	 * null and show no toast. It is weak so that a finished Activity can still be collected.
	 */
	private WeakReference<Activity> activity;
	/**
	 * init Tencent sdk
	 * @param ctx
	 */
	private void regToTencent(Context ctx) {
		mTencent = Tencent.createInstance(com.tencent.mhoapp.common.share.Constants.APP_ID_QQ, ctx.getApplicationContext());
	}

	/**
	 * Forwards an Activity result to the shared listener through the static Tencent entry point,
	 * and does nothing unless hadMobileQQ was set.
	 */
	public void regQZoneCallback(final int requestCode, final int resultCode, final Intent data) {
		if (hadMobileQQ) {
			Tencent.onActivityResultData(requestCode, resultCode, data, listener);
		}
	}
	/**
	 * Shared by sendQZone, sendQQFriend and regQZoneCallback; each callback shows a cancel, error
	 * or done toast only while the weak reference still holds an Activity.
	 */
	private IUiListener listener = new IUiListener() {

		public void onCancel() {
			if (activity != null) {
				Activity ctx = activity.get();
				if (ctx != null) Toast.makeText(ctx, "取消分享", Toast.LENGTH_LONG).show();
			}
		}

		public void onError(UiError e) {
			if (activity != null) {
				Activity ctx = activity.get();
				if (ctx != null) Toast.makeText(ctx, "出错：" + e.errorMessage, Toast.LENGTH_LONG).show();
			}
		}

		public void onComplete(final Object response) {
			if (activity != null) {
				Activity ctx = activity.get();
				if (ctx != null) Toast.makeText(ctx, "完成分享", Toast.LENGTH_LONG).show();
			}
		}
	};

	public void sendQZone(final Activity ctx, final String title, final String targetUrl, final String summary, final String imageUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Assigned before the share call so that the listener can reach this Activity when
				// results arrive.
				activity = new WeakReference<Activity>(ctx);
				//生成分享的手机QQ或者QZone界面上的参数
				Bundle params = new Bundle();
				// Here the image URL goes in as a one-element list, while sendQQFriend stores it
				// as a plain string.
				params.putInt("req_type", 1);
				params.putString(Constants.PARAM_TITLE, title);
				params.putString(Constants.PARAM_SUMMARY, summary);
				params.putString(Constants.PARAM_TARGET_URL, targetUrl);
				ArrayList<String> images = new ArrayList<String>();
				images.add(imageUrl);
				params.putStringArrayList(Constants.PARAM_IMAGE_URL, images);
				mTencent.shareToQzone(ctx, params, listener);
			}
		}).start();
	}
	/**
	 * @param ctx activity context
	 * @param title share title
	 * @param targetUrl url to share
	 * @param summary description
	 * @param imageUrl picture to share
	 */
	public void sendQQFriend(Activity ctx, String title, String targetUrl, String summary, String imageUrl){
		Bundle bundle = new Bundle();
	    bundle.putString(Constants.PARAM_TARGET_URL, targetUrl);
	    bundle.putString(Constants.PARAM_TITLE, title);
	    bundle.putString(Constants.PARAM_IMAGE_URL, imageUrl);
	    bundle.putString(Constants.PARAM_SUMMARY, summary);
	    // The app-source value is a fixed label followed by the QQ app id.
	    bundle.putString(Constants.PARAM_APP_SOURCE, "掌上狩猎部" + com.tencent.mhoapp.common.share.Constants.APP_ID_QQ);
	    mTencent.shareToQQ(ctx, bundle,  listener);
	}

	/**
	 * Unlike regQZoneCallback, this goes through the mTencent instance and also requires that
	 * instance to be non-null.
	 */
	public void regQQCallback(final int requestCode, final int resultCode, final Intent data) {
		if (mTencent != null && hadMobileQQ) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * handle the weibo share response carried by a new intent
	 * @param intent
	 * @param ctx
	 */
	public void onNewIntent(Intent intent, Context ctx) {
	    // Weibo responses are handled only if the Weibo app supported the API when the object was
	    // constructed.
	    if(hadWeiBo) {
		mWeiboShareAPI.handleWeiboResponse(intent, new WeiboResponse(ctx));
	    }
	}
	private void regToWeibo(Context ctx, Intent intent) {
		mWeiboShareAPI= WeiboShareSDK.createWeiboAPI(ctx, com.tencent.mhoapp.common.share.Constants.APP_ID_WEIBO);
		mWeiboShareAPI.registerApp();
		mWeiboShareAPI.handleWeiboResponse(intent, new WeiboResponse(ctx));
	}
	/**
	 * Maps the Weibo error code to a toast: 0 means success, 1 means cancel and 2 means failure;
	 * any other code shows nothing.
	 */
	private void handleResponse(Context ctx, BaseResponse bReq) {
		switch (bReq.errCode) {
    	case 0:
    		Toast.makeText(ctx, "分享成功", Toast.LENGTH_LONG).show();
    		break;
    	case 1:
    		Toast.makeText(ctx, "取消分享", Toast.LENGTH_LONG).show();
    		break;
    	case 2:
    		Toast.makeText(ctx, "分享失败", Toast.LENGTH_LONG).show();
    		break;
    }
	}
	/**
	 * Keeps the Context given at creation so that handleResponse can show a toast on it when the
	 * SDK calls back.
	 */
	private class WeiboResponse implements IWeiboHandler.Response {

		Context ctx;
		WeiboResponse(Context ctx) {
			this.ctx = ctx;
		}
		public void onResponse(BaseResponse baseResp) {
			handleResponse(ctx, baseResp);
	}
	}
	public void sendWeibo(Activity act, String url, String title, String des, Resources res, int imgId) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		WebpageObject mediaObject = new WebpageObject();
		// Each web-page object sent gets a fresh GUID as its identity.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = des;
		Bitmap bmp = BitmapFactory.decodeResource(res, imgId);
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "怪物猎人OL";
		weiboMessage.mediaObject = mediaObject;
    	mWeiboShareAPI.sendRequest(act, request);
	}
}
