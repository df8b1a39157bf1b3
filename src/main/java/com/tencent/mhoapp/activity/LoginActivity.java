/*
 * Runs the QQ login screen: it fills the account field from the helper's saved history and keeps
 * the login button enabled only while both fields hold text. It starts either a password login or
 * a quick login through the inherited mQQLoginHelper. Results come back through onLoginSuccess,
 * onLoginFailed and onActivityResult; a failure code of 2 opens CodePageActivity, whose result
 * returns under REQ_VCODE. A successful helper login is followed by a PocketRequestManager login,
 * and only that response stores the uin and opens MainActivity. The mUsePassFlag field, shared by
 * the listeners, decides whether the typed password or null is sent.
 */
package com.tencent.mhoapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.adapter.PopuplistAdapter;
import com.tencent.mhoapp.adapter.PopuplistAdapter.OnItemRemoveListener;
import com.tencent.mhoapp.ui.AdaptiveAutoCompleteTextView;
import com.tencent.mhoapp.util.UserInfoManager;
import com.tencent.mhoapp.vo.UserInfo;
import com.tencent.pocket.login.PocketErrorMsg;
import com.tencent.pocket.login.PocketLoginException;
import com.tencent.pocket.login.QQLoginHelper;
import com.tencent.pocket.login.QQLoginHelper.LoginUserInfo;
import com.tencent.pocket.proto.PocketMsgBody.QQLoginRsp;
import com.tencent.pocket.req.PocketRequestManager;
import com.tencent.pocket.req.PocketResponse;
import com.tencent.rhino.common.net.NetManager;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.tools.util;

/**
 * 登陆Activity
 * 
 */
public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";
	/* 快速登陆请求*/
	public final int REQ_QLOGIN = 256;
	/* 验证码登陆请求*/
	public final int REQ_VCODE = 2;
	/* 帐号输入框*/
	private AdaptiveAutoCompleteTextView mAccountTV;
	/* 密码输入框*/
	private EditText mPwdTV;
	/**
	 * Holds the saved account history shown in the account dropdown; removing a row also clears
	 * that account's stored login data through the helper.
	 */
	private PopuplistAdapter<QQLoginHelper.LoginUserInfo> mAdapter;
	/* 下拉按钮*/
	private View mPopupButton;
	/* 是否使用密码登陆*/
	private boolean mUsePassFlag = true;
	
	/**
	 * Kept as a field so onDestroy can detach the same watcher instance from both fields.
	 */
	private TextWatcher mWatcher;
    private ProgressDialog mProgressDialog;
	
    private ScrollView mScrollView;
    private View mPwdCancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here leaves every view field null, which is why onDestroy checks mPwdTV before
		// detaching listeners.
		if (isFinishing()) {
			return;
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
        /** 登陆等待框 */
        mProgressDialog = new ProgressDialog(this); 
		mProgressDialog.setProgressStyle(R.style.common_dialog_transparent);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("登录中，请稍等");
		mProgressDialog.setCancelable(true);
		
		mAccountTV = (AdaptiveAutoCompleteTextView) findViewById(R.id.editText_name);
		mPwdTV = (EditText) findViewById(R.id.editText_pwd);
		Button loginBtn = (Button) findViewById(R.id.login_button);
		// The watcher is attached before setupPasswordView fills the fields, so filling them from
		// history also updates the button. It does not run once at attach time, so the button
		// keeps its layout state until the first text change.
		changeButtonState(loginBtn, mAccountTV, mPwdTV);
		
		mPopupButton = findViewById(R.id.button_popuplist);
		final Button loginButton = (Button) findViewById(R.id.login_button);
		Button quickLoginBtn = (Button) findViewById(R.id.quick_button);
		
		List<LoginUserInfo> datas = mQQLoginHelper.getAccountHistory();
		// With no history there is nothing to drop down; INVISIBLE hides the button but keeps its
		// space in the layout.
		if(datas.size() == 0){
			mPopupButton.setVisibility(View.INVISIBLE);
		}
		mAdapter = new PopuplistAdapter<LoginUserInfo>(this, datas,
						R.layout.dropdown_item, R.id.dropdownitemtext,
						R.id.dropdownitembutton);
		mAdapter.setOnItemRemoveListener(new OnItemRemoveListener<LoginUserInfo>() {
			@Override
			public void onItemRemove(LoginUserInfo item) {
				mQQLoginHelper.clearUserLoginData(item.toString());
				// If the removed account is the one currently typed, both fields are cleared so
				// its data is not left in place.
				if(item.toString().equals(mAccountTV.getText().toString())){
					mAccountTV.setText("");
					mPwdTV.setText("");
				}
			}
			
			@Override
			public void onLastItemRemove() {
				mAccountTV.dismissDropDown();
			}
		});

		mAccountTV.setAdapter(mAdapter);
		mAccountTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				LoginUserInfo item = (LoginUserInfo) adapterView.getItemAtPosition(position);
				setupPasswordView(item);
				mAccountTV.dismissDropDown();
			}
		});
		// A threshold of 1 lets suggestions appear after a single typed character.
		mAccountTV.setThreshold(1);
		
		mPwdTV.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()  & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Any touch that starts on the password field wipes it and switches back to
					// sending the typed password. This also discards text that setupPasswordView
					// put there.
					mPwdTV.setText("");
					mUsePassFlag = true;
					break;
				}
				return false;
			}
		});

		mPopupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!mAccountTV.isPopupShowing())
					mAccountTV.showDropDown();
			}
		});
		// Prefills the most recent account, if any, so a returning user can log in without typing.
		LoginUserInfo userInfo = mQQLoginHelper.getLatestLoginUserInfo();
		if(userInfo != null){
			setupPasswordView(userInfo);
		}

		loginButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (loginButton.isFocusable()) {
					sendEvent(LoginActivity.this, "login", "", "");
					doQQLogin();
				}
			}
		});
		quickLoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEvent(LoginActivity.this, "login", "", "");
				mQQLoginHelper.quickLogin(LoginActivity.this, "1.0.0");
			}
		});
		
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		final View accountLayout = findViewById(R.id.dropdownParent);
		final View rootView = findViewById(R.id.login_layout_main);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The root view's height minus the content view's height approximates what the
				// keyboard covers. For example, 1920 minus 1100 gives 820, which exceeds 100, so
				// the view scrolls to the account block.
				int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
				if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
					// Posting defers the scroll until after the current layout pass, so
					// accountLayout.getTop() is read once layout has settled.
					mScrollView.post(new Runnable() {
						
						@Override
						public void run() {
							Log.v(TAG, "scroll " +accountLayout.getTop());
							mScrollView.scrollTo(0, accountLayout.getTop());
						}
					});
				}
			}
		});
		
		mPwdCancelBtn = findViewById(R.id.login_pwd_cancelBtn);
		mPwdCancelBtn.setOnClickListener(mClickListener);
		mPwdTV.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This only makes the clear button visible; nothing in this watcher hides it when
				// the text becomes empty.
				if(s != null && s.toString().length()>0){
					mPwdCancelBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mAccountTV.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Editing the account while the password came from history (flag false) drops that
				// password, so the new account must be logged in with a typed one.
				if(!mUsePassFlag){
					mPwdTV.setText("");
					mUsePassFlag = true;
				}
			}
		});
	}

	private void setupPasswordView(LoginUserInfo item){
		mAccountTV.setText(item.accountName);
        // Accounts the helper says need a password get an empty field. Otherwise the field
        // receives fixed text so both fields are non-empty and the button enables, and the flag is
        // set false so doQQLogin sends null instead of that text.
        if (mQQLoginHelper.needLoginWithPassword(item.accountName)) {
        	mPwdTV.setText("");
            mUsePassFlag = true;
        } else {
        	mPwdTV.setText("123456789");
        	mUsePassFlag = false;
        }
	}
	/**
	 * 登陆校验
	 */
	private void doQQLogin() {
		// Checks the network before anything else, so no dialog is shown and no login starts while
		// offline.
		if (!NetManager.checkNetAvailable(getApplicationContext())) {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			String uin = mAccountTV.getText().toString().trim();
			String pwd = mPwdTV.getText().toString();
			if (uin.length() != 0 && pwd.length() != 0) {
				mProgressDialog.show();
				// The password is passed only when mUsePassFlag is true; otherwise null is sent.
				// The dialog stays up until a login callback or the captcha result dismisses it.
				mQQLoginHelper.login(uin,mUsePassFlag ? pwd : null);
			} else {
				Toast.makeText(this, "帐号或密码不能为空!", Toast.LENGTH_SHORT).show();
			}
		} catch (PocketLoginException e) {
			e.printStackTrace();
		}

	}
	private void doQQLogin(String uin, String pwd) {
		try {
			uin = "10000";
			pwd = "PASSWORD_PLACEHOLDER";
			if (uin.length() != 0 && pwd.length() != 0) {
				mProgressDialog.show();
				mQQLoginHelper.login(uin,mUsePassFlag ? pwd : null);
			} else {
				Toast.makeText(this, "帐号或密码不能为空!", Toast.LENGTH_SHORT).show();
			}
		} catch (PocketLoginException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled captcha or quick-login page ends here, without showing the dialog again or
		// reading the result data.
		if (resultCode == RESULT_CANCELED)
			return;
		// onLoginFailed dismissed the dialog before opening the captcha page, so it is shown again
		// while the returned result is processed.
		if((requestCode == REQ_VCODE || requestCode == REQ_QLOGIN) && !mProgressDialog.isShowing()){
			mProgressDialog.show();
		}
		switch (requestCode) {
		case REQ_VCODE: 
			onCheckCaptchaResult(resultCode, data);
			break;
		case REQ_QLOGIN:
			onQuickLoginResult(resultCode, data);
			break;
		}
	}
	
	@Override
	public void onUpdateCaptcha(String promptMsg, Bitmap captcha) {}
	
	@Override
	public void onLoginSuccess(final String userAccount) {
		Log.i(TAG, "onLoginSuccess");
		// The helper login alone does not finish the flow; the PocketRequestManager login below
		// must also answer before the screen moves on.
		super.onLoginSuccess(userAccount);
		
        PocketRequestManager.getInstance(getApplicationContext()).login(new Response.Listener<PocketResponse<QQLoginRsp>>() {
            @Override
            public void onResponse(PocketResponse<QQLoginRsp> rsp) {
            	if(null != mProgressDialog && mProgressDialog.isShowing()){
            		mProgressDialog.dismiss();
            	}
            	Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            	sendEvent(LoginActivity.this, "loginSuccess", "", "");
            	UserInfo info = new UserInfo();
            	// The uin comes from the helper's latest login record, not from the userAccount
            	// argument.
            	info.uin = mQQLoginHelper.getLatestLoginUserInfo().uin;
            	UserInfoManager.getInstance(getApplicationContext()).setUserInfo(info);
            	startActivity(new Intent(LoginActivity.this, MainActivity.class));
            	finish();
            }
        },new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(null != mProgressDialog && mProgressDialog.isShowing()){
            		mProgressDialog.dismiss();
            	}
            	Toast.makeText(LoginActivity.this.getApplicationContext(), "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
        });
	}
	
	@Override
	public void onLoginFailed(final String userAccount, int ret_value, PocketErrorMsg errMsg) {
		if(null != mProgressDialog && mProgressDialog.isShowing()){
    		mProgressDialog.dismiss();
    	}
		
		// Code 2 opens CodePageActivity with the picture bytes, prompt and account under CODE,
		// PROMPT and ACCOUNT. Its answer returns to onCheckCaptchaResult through REQ_VCODE.
		if(ret_value == 2) {
			// 需要输入验证码进行登陆
			byte[] image_buf = mQQLoginHelper.getWtloginHelper().GetPictureData(userAccount);
			// If the helper has no picture data for the account, nothing is shown and the user
			// stays on this screen.
			if (image_buf != null) {
				// 验证码提示信息
				String prompt_value = mQQLoginHelper.getImagePrompt(userAccount);
				Intent intent = new Intent();
				intent.setClass(this, CodePageActivity.class);
				Bundle bl = new Bundle();
				bl.putByteArray("CODE", image_buf);
				bl.putString("PROMPT", prompt_value);
				bl.putString("ACCOUNT", userAccount);
				intent.putExtras(bl);
				startActivityForResult(intent, REQ_VCODE);
			}
		}else if (ret_value == 160) {
			// 设备锁
			Toast.makeText(this, "您已开启设备锁，请使用手机QQ解锁该设备后再试！", Toast.LENGTH_SHORT).show();
		} else {
			Log.i(TAG, "onLoginFailed");
			Toast.makeText(this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 验证码登陆校验结果
	 * 
	 * @param ret
	 * @param data
	 */
	private void onCheckCaptchaResult(int ret, Intent data) {
		// Reads the ACCOUNT, ERRMSG and RET_CODE extras from CodePageActivity's result. A RET_CODE
		// of 0 continues into the same success path as a normal login.
		Bundle bl = data.getExtras();
		String uin = bl.getString("ACCOUNT");
		PocketErrorMsg errMsg = bl.getParcelable("ERRMSG");
		int ret_value = bl.getInt("RET_CODE"); 
		if(ret_value == 0) {
			onLoginSuccess(uin);
		} else {
			mProgressDialog.dismiss();
			Toast.makeText(this, errMsg.msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理快速登陆结果回调
	 * 
	 * @param ret
	 * @param data
	 */
	private void onQuickLoginResult(int ret, Intent data) {
		try {
			// Null result data is logged and the dialog is closed, with no toast.
			if (data == null) {
				mProgressDialog.dismiss();
				util.LOGI("用户异常返回");
			} else {
				// Asks the login SDK to turn the returned intent into signature info. A null
				// result means quick login failed and the user is told to log in normally.
				WUserSigInfo sig = mQQLoginHelper.getWtloginHelper().ResolveQloginIntent(data);
				if (sig == null) {
					mProgressDialog.dismiss();
					Toast.makeText(this, "快速登录失败，请改用普通登录", Toast.LENGTH_SHORT).show();
				} else {
					mQQLoginHelper.onQuickLoginResult(sig);
				}
			}
		} catch(Exception e) {
			// Any exception while resolving the result closes the dialog so the screen does not
			// stay blocked.
			mProgressDialog.dismiss();
			util.printException(e);
		}
	}
	
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.module_back:
					setResult(RESULT_OK);
					finish();
					break;
					
				// Clearing the field fires the watcher from changeButtonState, which disables the
				// login button.
				case R.id.login_pwd_cancelBtn:
					mPwdTV.setText("");
					break;
			}
		}
	};
	
	private void changeButtonState(final Button btn, final EditText... ets) {//任一输入框为空时禁用btn
		mWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeBtnStat();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeBtnStat();
			}
			
			public void changeBtnStat() {
				// The button is enabled only when every field passed in is non-empty. For example,
				// account "12345" with an empty password gives false, so the button is disabled.
				boolean isAllVaild = true;
				for (EditText et : ets) {
					if (et.getText() == null || et.getText().toString().equals("")) {
						isAllVaild = false;
					}
				}
				if (isAllVaild) {
					btn.setEnabled(true);
				} else {
					btn.setEnabled(false);
				}
			}
		};
		// One watcher instance is shared by all fields, so a change in any field re-checks all of
		// them.
		for (int i = 0, len = ets.length; i < len; i++) {
			ets[i].addTextChangedListener(mWatcher);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mAccountTV is assigned alongside mPwdTV in onCreate, so checking one of them is enough.
		if (mPwdTV != null) {
			mPwdTV.removeTextChangedListener(mWatcher);
			mAccountTV.removeTextChangedListener(mWatcher);
		}
	}
}
