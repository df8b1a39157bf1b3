/*
 * Runs a login screen on the wtlogin SDK. The login button asks the static mLoginHelper for
 * tickets, with the typed password or without it when the helper says a password isn't needed. The
 * quick-login button hands off to another app through an intent from the helper. Results arrive
 * asynchronously in mListener: success logs ticket sizes and stores the sig info, while other
 * codes open a captcha page, a device-verify page or an error dialog. Those pages and the
 * quick-login app report back through onActivityResult, keyed by REQ_VCODE or REQ_QLOGIN.
 */
package com.tencent.mhoapp.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.login.CodePageActivity;
import com.tencent.mhoapp.login.DevVerifyActivity;

import java.util.List;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * Login state lives in static fields shared by every instance. onCreate replaces mLoginHelper each
 * time it runs, and the static loginSuccess reads it, so an instance must have been created before
 * that method is called.
 */
public class XLoginActivity extends Activity {
	private static final String TAG = "XLoginActivity";

	public static String mAppVersion          = "1.2";
	public static WtloginHelper mLoginHelper  = null;

	// wtlogin 应用 ID
	public static long    mAppid             = 0L;
	public static long    mSubAppid          = 1;
	/**
	 * Main sig map passed unchanged to every ticket request in this class.
	 */
	public static int     mMainSigMap        = 1052672;
	// 用户登录相关信息的实体
	public static WUserSigInfo userSigInfo   = null;

	// 缓存用的用户名和密码
	public static String  gAccount            = "";
	public static String  gPasswd             = "";

	public static boolean gLoginNow           = false;  // 登录过程中的判断变量

	/**
	 * Request codes that route onActivityResult. REQ_VCODE is shared by the captcha page and the
	 * device-verify page, and their results take one branch.
	 */
	private final int   REQ_QLOGIN          = 0x100;
	private final int   REQ_VCODE           = 2;

	public static boolean isSmslogin = false;

	/**
	 * Added to each login request's sig info, then used by printTicket as the key for its pskey
	 * lookup.
	 */
	String pskeyDomain = "game.qq.com";

	/**
	 * 调用腾讯QQ验证登陆所要使用的中间实例
	 */
	WtloginListener mListener = new WtloginListener()
	{
		// Dispatches on the SDK's return code. Code 0 stores the result, codes 2 and 160 start a
		// follow-up page for REQ_VCODE, and every other code ends in a dialog or nothing.
		public void OnGetStWithPasswd(String userAccount,
									  long dwSrcAppid, int dwMainSigMap, long dwSubDstAppid,
									  String userPasswd,
									  WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {

			switch (ret) {
				case 0:
					printTicket(userSigInfo);
					loginSuccess(XLoginActivity.this, userAccount, userSigInfo);  // 缓存用户信息
					break;
				case 2:
					Intent intent = new Intent();
					intent.setClass(XLoginActivity.this, CodePageActivity.class);
					intent.putExtra("ACCOUNT", userAccount);

					// A non-empty extra from errMsg is passed as URL, which takes precedence over
					// the picture data read in the else branch.
					String url = errMsg.getOtherinfo();
					if ( null != url && url.length() > 0 ) {
						intent.putExtra("URL", url);
						// 处理WTLOGIN_NEED_VIRIFYCODE圈圈叉叉情况
						startActivityForResult(intent, REQ_VCODE);
					}
					else {
						byte[] image_buf = mLoginHelper.GetPictureData(userAccount);		// 验证码的图片数据
						// If the helper has neither a URL nor picture data, no page is started and
						// no message is shown.
						if (image_buf != null)
						{
							String prompt_value = mLoginHelper.GetPicturePromptValue(userAccount);
							intent.putExtra("CODE", image_buf);
							intent.putExtra("PROMPT", prompt_value);
							startActivityForResult(intent, REQ_VCODE);
						}
					}
					break;
				case 41:
				case 116:
					// Reads one ticket from the failed result and logs only its length and times,
					// then shows the code, the messages and the ticket bytes in a dialog.
					Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4194304);
					if (ticket != null)
					{
						CLog.e(TAG,
								"lhsig:"+describeSig(ticket._sig)+
								" create_time:"+ticket._create_time+
										" expire_time:"+ticket._expire_time);
						showDialog(XLoginActivity.this, ret+" => "+errMsg.getMessage()+" "+errMsg.getOtherinfo()+" => "+ util.buf_to_string(ticket._sig));
					}
					break;

				case 160:
					// Starts the verify page only when the helper returns device-lock info; the
					// account and info travel in a Bundle, with the info as a Parcelable.
					DevlockInfo devlockInfo = mLoginHelper.GetDevLockInfo(userAccount);
					if ( null != devlockInfo ) {
						CLog.e(TAG, "DevlockInfo countrycode:" + devlockInfo.CountryCode +
								" mobile:" + devlockInfo.Mobile +
								" smscodestatus:" + devlockInfo.MbItemSmsCodeStatus +
								" availablemsgcnt:" + devlockInfo.AvailableMsgCount +
								" timelimit:" + devlockInfo.TimeLimit);

						intent = new Intent();
						intent.setClass(XLoginActivity.this, DevVerifyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ACCOUNT", userAccount);
						bundle.putParcelable("DEVLOCKINFO", devlockInfo);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQ_VCODE);
					}
					break;
				default:
					showDialog(XLoginActivity.this, errMsg);
					break;
			}
		}

		public void OnGetStWithoutPasswd(String userAccount,
										 long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
										 WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
			// 0 stores the result, 15 asks the user to fall back to password login, and any other
			// code also clears saved data.
			if (ret == 0)
			{
				printTicket(userSigInfo);
				loginSuccess(XLoginActivity.this, userAccount, userSigInfo);  // 缓存用户信息
			}
			else if (ret == 15)
			{
				showDialog(XLoginActivity.this, "A2失效，请引导用户用密码登录");
			}
			else
			{
				showDialog(XLoginActivity.this, errMsg);
				// Clears the stored login data for this account and target app, and blanks the
				// password field.
				mLoginHelper.ClearUserLoginData(userAccount, dwDstAppid);
				pswd.setText("");
			}
		}

		@Override
		public void OnQueryCodeResult(long uin, List<byte[]> data, long sigCreateTime, WUserSigInfo userSigInfo, byte[] errMsg, int ret) {

			// The toast appears on every result; on failure only a log follows.
			Toast.makeText(XLoginActivity.this,"OnQueryCodeResult ret "+ret+" "+new String(errMsg),Toast.LENGTH_LONG).show();
			if(ret != 0){
				CLog.e(TAG,"ret "+ret+", "+new String(errMsg));
			}
			else {
				hide2DCode();
				String account = "";
				long status = 0;
				int accountType = 0;
				int type = 0;
				int len = 0;
				int pos = 0;
				int size = data.size();
				// Each buffer is a type/length record. For example, bytes 00 04 | 00 07 | 00 00 |
				// 00 03 | "abc" give type 4, accountType 0 and account "abc". Later records
				// overwrite earlier values.
				for(int i = 0; i < size; ++i){
					byte[] buf = data.get(i);
					pos = 0;
					type = util.buf_to_int16(buf, pos);
					pos += 2;
					len = util.buf_to_int16(buf, pos);
					pos += 2;
					switch(type){
						case 2:
							if(len == 2){
								status = util.buf_to_int16(buf, pos);
							}
							else
								status = util.buf_to_int64(buf, pos);
							// Advances 8 bytes whatever len was, which is harmless because nothing
							// more is read from this buffer.
							pos += 8;
							break;
						case 4:
							accountType = util.buf_to_int16(buf, pos);
							pos += 2;
							len = util.buf_to_int16(buf, pos);
							pos += 2;
							byte[] tmp = new byte[len];
							System.arraycopy(buf, pos, tmp, 0, len);
							pos += len;
							account = new String(tmp);
							break;
						default:
							CLog.e(TAG,"extra type "+type);
							break;
					}
				}
				CLog.e(TAG,"uin "+uin+" status: "+status+", account: "+accountType+", "+account);
				// Account type 0 replaces the parsed name with the numeric uin.
				if(accountType == 0)
					account = "" + uin;
				name.setText(account);
				pswd.setText("123456");
				// Requests tickets with an empty password, reusing the sig info delivered with the
				// code result; the answer comes back through OnGetStWithPasswd.
				mLoginHelper.GetStWithPasswd(account, mAppid, mSubAppid,mMainSigMap, "", userSigInfo);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login_main);
		// Turns up the SDK's log level and sends its output to logcat.
		util.LOG_LEVEL = 1;
		util.LOGCAT_OUT = true;
		// Built from the application context so the static helper doesn't hold this activity. The
		// listener must be set before any request is made.
		mLoginHelper = new WtloginHelper(getApplicationContext());
		mLoginHelper.SetListener(mListener);
		mLoginHelper.SetImgType(4);

		name = (EditText)findViewById(R.id.game_tools_et_login_account);
		pswd = (EditText)findViewById(R.id.game_tools_et_login_pwd);

		// 登录按钮
		login = (Button)findViewById(R.id.game_tools_btn_login);
		login.setOnClickListener(onClick);
		// 快速登录按钮
		btnQuickLogin = (Button)findViewById(R.id.tgt_id_login_fastlogin);
		btnQuickLogin.setOnClickListener(onClick);
	}

	// 用户名和密码编辑节点
	public EditText name, pswd;
	// 普通登录按钮和快速登录按钮
	public Button  login, btnQuickLogin;

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		switch (v.getId()) {

			case R.id.game_tools_btn_login:
				// Both fields are checked after trimming, so whitespace-only input counts as
				// empty. The untrimmed text is what gets sent.
				if ("".equals(name.getText().toString().trim())) {
					showDialog(XLoginActivity.this, "您都还没有输帐号!");
				} else if ("".equals(pswd.getText().toString()
						.trim())) {
					showDialog(XLoginActivity.this, "不输密码不给登录!");
				} else {
					// A fresh sig info for each attempt, asking for a key for pskeyDomain.
					WUserSigInfo sigInfo = new WUserSigInfo();
					sigInfo._domains.add(pskeyDomain);

					int login_ret;
					// The helper decides whether a password is needed for this account and app.
					// Otherwise the request runs without one, with mAppid as both source and
					// destination.
					if(mLoginHelper.IsNeedLoginWithPasswd(name.getText().toString(), mAppid))
						login_ret = mLoginHelper.GetStWithPasswd(name.getText().toString(),
																 mAppid, 1,
																 mMainSigMap, pswd.getText().toString(), sigInfo);
					else
						login_ret = mLoginHelper.GetStWithoutPasswd(
								name.getText().toString(), mAppid, mAppid, 1, mMainSigMap,
								sigInfo);
					// Only a return of -1001 avoids the parameter-error dialog; the login outcome
					// itself is reported later to mListener.
					if(login_ret != -1001 )
					{
						showDialog(XLoginActivity.this, "输入参数有误，请检查。。");
					}
				}
				break;
			// 快速登录按钮
			case R.id.tgt_id_login_fastlogin:

				// A null intent means quick login isn't available, so a toast is shown instead. A
				// failure to start the intent is only logged.
				Intent intent = mLoginHelper.PrepareQloginIntent(mAppid, mSubAppid,
														  mAppVersion);
				boolean canQlogin = intent != null;
				CLog.e(TAG, "是否支持快速登录？" + canQlogin);
				if (canQlogin) {
					try {
						startActivityForResult(intent, REQ_QLOGIN);
					} catch (Exception e) {
						CLog.e(TAG, "快速登录失败，请提示用户"
								+ "输入密码登录。");
					}
				} else {
					Toast.makeText(XLoginActivity.this,
								   "4.6以上版本手Q才能支持快速登录", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
		}
		}};

	/**
	 * Overwrites four host entries in the SDK's device-info preferences with an empty string.
	 * commit writes them synchronously.
	 */
	private void clearHost() 
	{
		final String host = "";
		SharedPreferences settings = getSharedPreferences("WLOGIN_DEVICE_INFO", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("host1", host);
		editor.putString("host2", host);
		editor.putString("wap-host1", host);
		editor.putString("wap-host2", host);
		editor.commit();
	}

	/**
	 * Only hides the QR-code popup; without the call to super, back never closes the activity.
	 */
	@Override
	public void onBackPressed() {
		hide2DCode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers mListener again on each resume, so the helper's callbacks point at this
		// activity once it is back in front.
		mLoginHelper.SetListener(mListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{ 
		case REQ_QLOGIN:
		{
			try {
				// A null result intent means the user came back without completing quick login.
				if (data == null) {
					CLog.e(TAG, "用户异常返回");
					return;
				}
				WUserSigInfo sigInfo = mLoginHelper
						.ResolveQloginIntent(data);
				// On success the uin fills the name field and tickets are requested with an empty
				// password using the resolved sig info. Errors thrown here are printed and
				// swallowed.
				if (sigInfo != null) {
					String uin = sigInfo.uin;
					name.setText(uin);
					pswd.setText("123456");
					mLoginHelper.GetStWithPasswd(uin, mAppid, 1,
							mMainSigMap, "", sigInfo);
				} else {
					showDialog(this, "快速登录失败，请改用普通登录");
				}
			} catch (Exception e) {
				util.printException(e);
			}


			break;
		}
		case REQ_VCODE:
		{
			// The result code carries the login outcome: 0 stores the result, 41 or 116 also logs
			// a ticket length, and anything else shows errMsg. A missing intent or extras is
			// ignored.
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null){
					String account = bundle.getString("ACCOUNT");
					ErrMsg errMsg = bundle.getParcelable("ERRMSG");
					WUserSigInfo userSigInfo = bundle.getParcelable("USERSIG");


					if(resultCode == 0){
						loginSuccess(XLoginActivity.this, account, userSigInfo);  // 缓存用户信息
					}
					else if(resultCode == 41 || resultCode == 116)
					{
						Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4194304);
						CLog.e(TAG, "lhsig: "+describeSig(ticket == null ? null : ticket._sig));
						showDialog(XLoginActivity.this, errMsg);
					}
					else{
						showDialog(XLoginActivity.this, errMsg);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	// 日志中只输出票据长度，不输出票据内容
	private static String describeSig(byte[] sig)
	{
		// Logs only lengths, never contents. For example, a 16-byte array gives "16 bytes" and
		// null gives "null".
		return sig == null ? "null" : sig.length + " bytes";
	}

	private void printTicket(WUserSigInfo userSigInfo)
	{
		// Logs sizes and times for several tickets from a successful result; only openid and pf
		// are written as text. The first lookup's ticket is read without a null check.
		Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 64);
		CLog.e(TAG,
				"a2:"+describeSig(ticket._sig)+
				" a2_key:"+describeSig(ticket._sig_key)+
				" create_time:"+ticket._create_time+
				" expire_time:"+ticket._expire_time);

		ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4096);
		CLog.e(TAG, "skey: "+describeSig(ticket == null ? null : ticket._sig));

		ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 512);
		CLog.e(TAG, "lskey: "+describeSig(ticket == null ? null : ticket._sig));
		CLog.e("Login","~~~~~~~~~~~uirtuewiop~~~~~~~~~~~~~~~~dfdf~~~~~~~~~~~~~~~~~~~~~~~etwquyrtweurt~~~~~~~~~~~");

		String pskey = "";
		byte[] superkey = WtloginHelper.GetTicketSig(userSigInfo, 1048576);
		CLog.e(TAG, "superkey:" + describeSig(superkey));


		// pskeyDomain is looked up in the pskey map; if the ticket, map or entry is missing, pskey
		// stays empty and logs as "0 bytes".
		ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576);
		if (ticket != null && ticket._pskey_map != null) {
			byte[] buf = ticket._pskey_map.get(pskeyDomain);
			if (buf != null)
				pskey = new String(buf);
		}
		CLog.e("Login", "pskey: "+describeSig(pskey.getBytes()));

		// Any exception from these reads is ignored, and the method returns normally.
		try {
			byte[] openid = WtloginHelper.GetTicketSigKey(userSigInfo, 32768);
			byte[] accesstoken = WtloginHelper.GetTicketSig(userSigInfo, 32768);
			byte[] paytoken = WtloginHelper.GetTicketSig(userSigInfo, 8388608);
			byte[] pf = WtloginHelper.GetTicketSig(userSigInfo, 16777216);
			byte[] pfKey = WtloginHelper.GetTicketSigKey(userSigInfo, 16777216);
			CLog.e(TAG, "openid: " + util.buf_to_string(openid));
			CLog.e(TAG, "accesstoken: " + describeSig(accesstoken));
			CLog.e(TAG, "paytoken: " + describeSig(paytoken) +
						" pf: " + new String(pf) +
						" pfkey: " + describeSig(pfKey));
		} catch (Exception e) {
		}
	}

	PopupWindow popupWindow = null;
	Handler code2DHandler = null;
	Runnable code2DTask;
	// 用户登录SSO逻辑处理后的登录信息统一处理方法
	public static void loginSuccess(Context context, String account,  WUserSigInfo userSigInfo) {
		// 把登录用户信息缓存到内存中
		XLoginActivity.userSigInfo = userSigInfo;
		// Asks the helper to fill basic user info for the account; the caller must have created
		// mLoginHelper first.
		WloginSimpleInfo _info = new WloginSimpleInfo();
		mLoginHelper.GetBasicUserInfo(account, _info);

	}

	public static void showDialog(Context context, String strMsg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("QQ通行证");
		builder.setMessage(strMsg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,
								int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 汇总错误提示框
	public static void showDialog(final Context context, ErrMsg errMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null errMsg shows no dialog at all; an empty title or message gets fixed fallback
		// text.
		if ( null != errMsg ) {
			String strTitle = errMsg.getTitle();
			String strMsg = errMsg.getMessage();
			if ( null != strTitle && strTitle.length() > 0 ) {
				builder.setTitle(strTitle);
			}
			else {
				builder.setTitle("app自己定义title内容");
			}
			if ( null != strMsg && strMsg.length() > 0 ) {
				builder.setMessage(strMsg);
			}
			else {
				builder.setMessage("app自己定义message内容");
			}
				builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
							int whichButton) {
								dialog.dismiss();
							}
						});
				builder.show();
		}
	}

	/**
	 * Dismisses the popup and cancels the pending task, then nulls both, so a second call does
	 * nothing.
	 */
	public void hide2DCode(){
		if(popupWindow != null){
			popupWindow.dismiss();
			popupWindow = null;
		}
		if(code2DHandler != null){
			code2DHandler.removeCallbacks(code2DTask);
			code2DHandler = null;
		}

	}
}
