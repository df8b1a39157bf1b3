/*
 * Acts as the WeChat SDK callback screen. onCreate builds and registers the API client, then
 * passes the launching intent to handleIntent so the SDK calls onReq or onResp on this activity.
 * onResp turns the response code into a toast and closes the screen. shareToWeiXinFirend uses the
 * same client to send a web-page message.
 */
package com.tencent.mhoapp.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	public void shareToWeiXinFirend(String info, String gameUrl,
			String description) {

		WXWebpageObject pageOb = new WXWebpageObject();
		pageOb.webpageUrl = gameUrl;
		pageOb.extInfo = info;
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = pageOb;
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// api is assigned only in onCreate, so this method works only after onCreate has run.
		api.sendReq(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 如果没回调onResp，八成是这句没有写
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "已取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "此分享被拒绝";
			break;
		// Any error code other than the three above gets a neutral completion message.
		default:
			result = "分享完成";
			break;
		}
		Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
		// The activity finishes after every response, whatever the code.
		finish();
	}

	@Override
	public String getBarTitle() {
		return "";
	}
}
