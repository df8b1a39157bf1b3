/*
 * Base activity for QQ login through the QQLoginHelper singleton and its wtlogin helper. onCreate
 * sets the SDK's logging and fetches the helper. onActivityResult routes returning quick-login and
 * captcha screens by request code. A captcha failure opens CodePage for a result, which comes back
 * through onCheckCaptchaResult. A progress dialog is shown once quick login yields a user and is
 * dismissed by the success or failure callbacks; subclasses override the protected hooks.
 */
package com.tencent.pocket.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.tools.util;

public class BaseLoginActivity extends Activity implements QQLoginHelper.LoginResultListener {
	public final int REQ_QLOGIN = 0x100;
	public final int REQ_VCODE = 2;
	
	public static boolean DEBUG = true;
	private QQLoginHelper mQQLoginHelper;
	private ProgressDialog mProgressDlg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		util.LOG_LEVEL = 1;
		// DEBUG is read only here, so changing it after onCreate does not affect SDK log output.
		util.LOGCAT_OUT = DEBUG;
		
		mQQLoginHelper = QQLoginHelper.getInstance();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored.
		switch (requestCode) {
			case REQ_VCODE:
				onCheckCaptchaResult(resultCode, data);
				break;
			case REQ_QLOGIN:
				onQuickLoginResult(resultCode, data);
				break;
		}
	}
	
	
	/**
	 * 快速登录结果回调
	 * @param resultCode
	 * @param data
	 */
	private void onQuickLoginResult(int resultCode, Intent data) {
		try {
			// A null Intent is treated as the user backing out and is only logged.
			if (data == null) {
				util.LOGI("用户异常返回");
			} else {
				WUserSigInfo _userSigInfo =  mQQLoginHelper.getWtloginHelper().ResolveQloginIntent(data);
				if (_userSigInfo == null) {
					//快速登录有可能拿不到用户身份，建议改用普通登陆
					showErrorMsg("快速登录失败，请改用普通登录");
				} else {
					// The dialog is shown before the sig info is handed to the helper, and it
					// stays until onLoginSuccess or onLoginFailed dismisses it.
					onQuickLoginFinished(_userSigInfo.uin);
					mQQLoginHelper.onQuickLoginResult(_userSigInfo);
				}
			}
		} catch (Exception e) {
			// Any exception while resolving is only printed, and the user sees no message.
			util.printException(e);
		}
	}

	/**
	 * 图片验证的回调
	 * @param resultCode
	 * @param data
	 */
	private void onCheckCaptchaResult(int resultCode, Intent data) {
		// A missing Intent or missing extras ends here with a log line and no success or error
		// callback.
		Bundle bundle = data == null ? null : data.getExtras();
		if (bundle == null) {
			util.LOGI("用户异常返回");
			return;
		}
		String userAccount = bundle.getString("ACCOUNT");//输入的什么帐号 
		PocketErrorMsg errMsg = bundle.getParcelable("ERRMSG");
		
		// Result code 0 counts as success for the account CodePage returned; any other code shows
		// the returned error message.
		if (resultCode == 0) {
			//ok
			onLoginSuccess(userAccount);
		} else {
			showErrorMsg(errMsg);
		}
	}
	
	protected void onQuickLoginFinished(String uin) {
		showProgressDialog();
	}
	
	protected void showProgressDialog() {
		// Indeterminate and cancelable, with no message text.
		mProgressDlg = ProgressDialog.show(this, "登录", null, true, true);
	}
	
	protected void dismissProgressDialog() {
		// Clearing the field makes a second dismiss call a no-op.
		if (mProgressDlg != null) {
			mProgressDlg.dismiss();
			mProgressDlg = null;
		}
	}
	
	protected void showErrorMsg(PocketErrorMsg errMsg) {
		Toast.makeText(this, errMsg.msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showErrorMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onLoginSuccess(String account) {
		dismissProgressDialog();
	}

	@Override
	public void onLoginFailed(String account, int loginRet, PocketErrorMsg errMsg) {
		dismissProgressDialog();
		
		// 2: captcha required
		if (loginRet == 2) {
			// If the SDK has no captcha image for this account, no page opens and no message is
			// shown.
			byte[] image_buf = mQQLoginHelper.getWtloginHelper().GetPictureData(account);
			if (image_buf != null) {
				String prompt_value = mQQLoginHelper.getImagePrompt(account); 
				Intent intent = new Intent();
				intent.setClass(this, CodePage.class);
				Bundle bundle = new Bundle();
				bundle.putByteArray("CODE",  image_buf);
				bundle.putString("PROMPT", prompt_value);//验证码校验的提示信息，从wtloginhelper那边去拿
				bundle.putString("ACCOUNT", account);
				intent.putExtras(bundle);
				// CodePage's result returns to onActivityResult under REQ_VCODE, which reads the
				// ACCOUNT and ERRMSG extras.
				startActivityForResult(intent, REQ_VCODE);
			}
		} else if (loginRet == 160) {
			//手机QQ设备锁
			showErrorMsg("您已开启设备锁，请使用手机QQ解锁该设备后再试！");
		} else {
			showErrorMsg(errMsg);
		}
	}
	
	@Override
	public void onUpdateCaptcha(String prompt, Bitmap bm) {}
}
