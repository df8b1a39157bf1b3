/*
 * Shows a login screen, runs the shared WtloginHelper through its asynchronous listener, and hands
 * the outcome back to whoever started it as an activity result. handleIntent runs before initView
 * so that a prefilled account reaches the input field. initWtlogin publishes one helper through
 * both Mho.mLoginHelper and the static field here, and onResume re-registers this screen's
 * listener on it. Attempts start in login() or fastLogin(); replies arrive in mListener or
 * onActivityResult, which may open CodePageActivity or DevVerifyActivity under REQ_VCODE and come
 * back here. Each success branch ends in loginSuccess, which saves or returns the profile
 * according to mLoginType and then finishes.
 */
package com.tencent.mhoapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.MyLinearLayout;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.helper.Analysis;
import com.tencent.mhoapp.utility.DevicesUtility;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class LoginActivity extends BaseActivity {
	
	private static final String TAG = "LoginActivity";
	
    @Override
	public String getBarTitle(){
    	return null;
    }

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null once this screen is gone.
	 */
	public static LoginActivity instantce;
        
    /**
     * Shared with Mho.mLoginHelper and assigned in initWtlogin. onResume dereferences it, which
     * relies on onCreate having run first.
     */
    public static WtloginHelper mLoginHelper = null;
    
    /**
     * Request code that callers using start() receive in their own onActivityResult.
     */
    public static final int REQUEST_LOGIN = 60001;
    
    public static void start(Activity ctx){
         Intent intent = new Intent();
         intent.setClass(ctx, LoginActivity.class);
         ctx.startActivityForResult(intent,REQUEST_LOGIN);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The helper is shared, so another screen may have replaced the listener while this one
		// was paused; setting it again routes replies back here.
		mLoginHelper.SetListener(mListener);
	}
	
	/**
	 * The mode decides where loginSuccess puts the profile: TYPE_LOGIN stores it in ConfigManager,
	 * and the other modes return it in the result intent. It also decides how onResize adjusts the
	 * layout.
	 */
	public static final int TYPE_LOGIN = 0;
	public static final int TYPE_GET_TICKET = 0x1;
	public static final int TYPE_RELOGIN = 0x2;

	private int mLoginType = TYPE_LOGIN;

    public LoginActivity() {
    	
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	instantce = this;
        setContentView(R.layout.login_main);
    	handleIntent();
        initView();
        initWtlogin();
        Analysis.enterLogin(this);
    }
    
    /**
     * Any login_type outside the three known values is ignored, so the mode stays TYPE_LOGIN. An
     * empty account leaves mAccount null, and the field then stays blank.
     */
    private void handleIntent(){
    	 Intent intent = getIntent();
		 if(intent !=null && intent.hasExtra("login_type")){
			 int type = intent.getIntExtra("login_type", TYPE_LOGIN);
			 if(type == TYPE_LOGIN || type == TYPE_GET_TICKET || type == TYPE_RELOGIN){
				 mLoginType = type;
			 }
		 }
		 if(intent != null && intent.hasExtra("login_account")){
			 String account = intent.getStringExtra("login_account");
			 if(!TextUtils.isEmpty(account)){
				 mAccount = account;
			 }
		 }
    }
    
    private MyLinearLayout mRootView;
    
    private void initView(){
    	View back = findViewById(R.id.tgt_id_login_back);
    	back.setOnClickListener(mOnClickListener);
		mAccountView = (EditText)findViewById(R.id.game_tools_et_login_account);
		if(!TextUtils.isEmpty(mAccount)){
			mAccountView.setText(""+mAccount);
		}
		
		mPwdView = (EditText)findViewById(R.id.game_tools_et_login_pwd);
		
		View login = findViewById(R.id.game_tools_btn_login);
		login.setOnClickListener(mOnClickListener);
		View fastLogin = findViewById(R.id.tgt_id_login_fastlogin);
        //没有安装手机QQ时，隐藏快速登录按钮
        if(!Util.isAppIntalled("com.tencent.mobileqq")){
        	fastLogin.setVisibility(View.GONE);
        }
    	fastLogin.setOnClickListener(mOnClickListener);
    	
    	View guestLogin = findViewById(R.id.mho_login_guest);
    	guestLogin.setOnClickListener(mOnClickListener);
    	
    	mRootView = (MyLinearLayout) findViewById(R.id.tgt_id_logoin_main);
    	// Compares the new height with 80% of the device height. On a 1920 px screen the threshold
    	// is 1536, so h=1000 hides the frame and sets a 39 dp top margin, while h=1800 shows it
    	// with 15 dp. TYPE_GET_TICKET gets no adjustment. A missing view or a different params
    	// type is swallowed by the catch blocks.
    	mRootView.setOnSizeChangedListener(new MyLinearLayout.MyOnResizeListener() {

			@Override
			public void onResize(int w, int h, int oldw, int oldh) {
				//高度小于屏幕高度的80%时视为键盘弹出
    			if(mLoginType == TYPE_LOGIN){
    				if((double)h * 1.0 < DevicesUtility.getDevicePixels(LoginActivity.this)[1] * 0.8){
        				findViewById(R.id.tgt_id_frame).setVisibility(View.GONE);
        				//修改菜单距离顶部的margin
        				try {
        					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.tgt_margin).getLayoutParams();
        					params.topMargin = DensityUtil.dip2px(getApplicationContext(), 39);
						} catch (Exception e) {
						}
        			}else{
        				findViewById(R.id.tgt_id_frame).setVisibility(View.VISIBLE);
        				try {
        					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.tgt_margin).getLayoutParams();
        					params.topMargin = DensityUtil.dip2px(getApplicationContext(), 15);
        				} catch (Exception e) {
						}
        			}
    			}
    			else if(mLoginType == TYPE_RELOGIN){
    				if((double)h * 1.0 < DevicesUtility.getDevicePixels(LoginActivity.this)[1] * 0.8){
        				findViewById(R.id.unbind_frame).setVisibility(View.INVISIBLE);
        			}else{
        				findViewById(R.id.unbind_frame).setVisibility(View.VISIBLE);
        			}
    			}
			}
    		
    	});
    }
        
    /**
     * Reuses the helper already held by Mho when there is one. Otherwise it builds one on the
     * application context and stores it back in Mho, so later screens share it.
     */
    private void initWtlogin(){
    	util.LOG_LEVEL = 1;
  	    util.LOGCAT_OUT = true;
  	    mLoginHelper = Mho.mLoginHelper;
  	    if(mLoginHelper == null){
  	    	mLoginHelper = new WtloginHelper(getApplicationContext());	
  	    	Mho.mLoginHelper = mLoginHelper;
  	    }
        mLoginHelper.SetListener(mListener);
        mLoginHelper.SetImgType(4);
    }
    	
    private EditText mAccountView;
	private String mAccount;
	private EditText mPwdView;
	/**
	 * Sends the request asynchronously, picking the password call or the passwordless call
	 * according to IsNeedLoginWithPasswd. The actual result comes later through mListener.
	 */
	private void login(){
    	WUserSigInfo sigInfo = new WUserSigInfo();
	    sigInfo._domains.add("game.qq.com");
	    String account =mAccountView.getText().toString();
	    int ret;
	    // appid 1600000374, 签名类型位图 1052768
	    if(mLoginHelper.IsNeedLoginWithPasswd(account,1600000374L)){
	        ret = mLoginHelper.GetStWithPasswd(account,1600000374L,1L,1052768, mPwdView.getText().toString(), sigInfo);
	    }
	    else{
	        ret = mLoginHelper.GetStWithoutPasswd(account,1600000374L,1600000374L,1L, 1052768, sigInfo);
	    }
	    
	    // An immediate return other than -1001 is handled here as a rejected request. Only -1001
	    // leaves the outcome to the listener callbacks.
	    if(ret!=-1001){
	    	hideProgress();
	    	showToast("\u8f93\u5165\u53c2\u6570\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\u3002");
	    	return;
	    }
    }
	
	 /**
	  * Guest and back both finish without calling setResult, so the caller receives the default
	  * cancelled result.
	  */
	 private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mho_login_guest://游客
			case R.id.tgt_id_login_back://返回
				finish();
				break;
			case R.id.game_tools_btn_login://登录
				login();
				break;
			case R.id.tgt_id_login_fastlogin://快速登录
				fastLogin();
				break;
			default:
				break;
			}
		}
	};
	
	private final int REQ_QLOGIN = 0x100;
	private final int REQ_VCODE = 0x02;
    /**
     * A null intent from PrepareQloginIntent means fast login is unavailable, and a toast is
     * shown. If the launch throws, the failure is only logged and the user stays on this screen.
     */
    private void fastLogin(){
        Intent intent = mLoginHelper.PrepareQloginIntent(1600000374L,1L,DevicesUtility.getVersion(LoginActivity.this));
        boolean canQlogin = ((intent != null) ? true : false);
        util.LOGI("\u662f\u5426\u652f\u6301\u5feb\u901f\u767b\u5f55\uff1f" + canQlogin);
        if (!canQlogin) {
            showToast("4.6\u4ee5\u4e0a\u7248\u672c\u624bQ\u624d\u80fd\u652f\u6301\u5feb\u901f\u767b\u5f55");
        }else{
            try {
                startActivityForResult(intent, REQ_QLOGIN);
            } catch (Exception e) {
                util.LOGI("\u5feb\u901f\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u63d0\u793a\u7528\u6237\u8f93\u5165\u5bc6\u7801\u767b\u5f55\u3002");
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // A null result is only logged. Otherwise the resolved sigInfo fills the account field and
        // is passed to GetStWithPasswd with an empty password. The reply then arrives in
        // OnGetStWithPasswd like a normal login.
        if (requestCode == REQ_QLOGIN) {
            if (data == null) {
                try {
                    util.LOGI("\u7528\u6237\u5f02\u5e38\u8fd4\u56de");
                } catch (Exception e) {
                    util.printException(e);
                }
            } else {
                try {
                    WUserSigInfo sigInfo = mLoginHelper.ResolveQloginIntent(data);
                    if (sigInfo == null) {
                        showToast("\u5feb\u901f\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u6539\u7528\u666e\u901a\u767b\u5f55");
                        return;
                    }
                    sigInfo._domains.add("game.qq.com");
                    String uin = sigInfo.uin;
                    mAccountView.setText(uin);
                    mPwdView.setText("123456");
                    mLoginHelper.GetStWithPasswd(uin, 1600000374L, 1L, 1052768, "", sigInfo);
                } catch (Exception e) {
                    util.printException(e);
                }
            }
            
        }else if (requestCode == REQ_VCODE) {
            if (data == null)
                return;
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;

            String userAccount = bundle.getString("ACCOUNT");
            ErrMsg errMsg = bundle.getParcelable("ERRMSG");
            WUserSigInfo userSigInfo = bundle.getParcelable("USERSIG");
            userSigInfo._domains.add("game.qq.com");
            if (resultCode == 0 ) {
            	loginSuccess(userAccount,userSigInfo);
            } else if (resultCode == 41 || resultCode == 116) {
                // lhsig 票据
                Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo,4194304);
                if(ticket != null){
                    util.LOGI("lhsig expire_time: " + ticket._expire_time);
                }
                showToast(errMsg.getMessage());
            }else{
                showToast(errMsg.getMessage());
            }
        }
       
    }
	
	/**
	 * Clears the failure flag for this account, for example the key "LOGIN_STATE_FAILURE_12345".
	 * It then passes the tickets to Mho.getSignToken and reads the basic profile into
	 * WloginSimpleInfo. The profile's uin is reported to Analysis and Mho.onLogin. The flow closes
	 * through onActivitySuccessResult.
	 */
	public void loginSuccess(String userAccount,WUserSigInfo userSigInfo){
        ConfigManager.getInstance().putBooleanConfig("LOGIN_STATE_FAILURE_" + userAccount, false);
        // A2 票据
        Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo,64);
        CLog.i(TAG,"a2 create_time:" + ticket._create_time + " expire_time:" + ticket._expire_time);
        
        CLog.e(TAG,"******************@#$%^&**@#$%^&**@#$%^&**@#$%^&****************");
        
        Mho.getSignToken(userAccount,userSigInfo);
        
        WloginSimpleInfo info = new WloginSimpleInfo();
        mLoginHelper.GetBasicUserInfo(userAccount,info);
        CLog.i(TAG,"\u8d26\u53f7:" + userAccount + " \u5934\u50cf:" + util.buf_to_string(info._face) + ", " + new String(info._img_url));      
        Analysis.loginSuccess(this,""+info._uin);
        Mho.getInstance().onLogin(""+info._uin);
        if(mLoginType == TYPE_LOGIN){
        	ConfigManager.getInstance().putStringConfig("account_name", userAccount);
        	ConfigManager.getInstance().putStringConfig("avatar", new String(info._img_url));
        	ConfigManager.getInstance().putStringConfig("nickname", new String(info._nick));
        }else{
        	getResultIntent().putExtra("account_name", userAccount);
        	getResultIntent().putExtra("avatar", new String(info._img_url));
        	getResultIntent().putExtra("nickname", new String(info._nick));
        	onActivitySuccessResult();
        }
        onActivitySuccessResult();
	}
    
	private Intent mResultIntent;
	/**
	 * Creates the result intent lazily from the launching intent, so added extras travel back
	 * together with the original ones. ReLoginActivity reads account_name from it. A fresh Intent
	 * is made only when there is no launching intent.
	 */
	private Intent getResultIntent(){
		if(mResultIntent == null){
			mResultIntent = getIntent();
			if(mResultIntent == null){
				mResultIntent = new Intent();
			}
		}
		return mResultIntent;
	}
	
    /**
     * Both callbacks hide the progress indicator before branching, so every reply ends the waiting
     * state.
     */
    private WtloginListener mListener = new WtloginListener() {
    	@Override
        public void OnGetStWithPasswd(String userAccount, long dwSrcAppid, int dwMainSigMap, long dwSubDstAppid,
                String userPasswd, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    		CLog.i(TAG, "OnGetStWithPasswd ret:" + ret);
    		hideProgress();
    		switch(ret){
    		case 0: // 成功
    			loginSuccess(userAccount,userSigInfo);
    			break;
    		// The ErrMsg otherinfo URL takes priority. Without one, the picture bytes and prompt
    		// are sent instead. If neither is available, no screen is opened and the user sees
    		// nothing.
    		case 2: // 需要验证码
            {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CodePageActivity.class);
                intent.putExtra("ACCOUNT", userAccount);
                String url = errMsg.getOtherinfo();
                if(url != null && url.length()>0){
                    intent.putExtra("URL", url);
                    startActivityForResult(intent, REQ_VCODE);
                }
                else{
                    byte[] image_buf = mLoginHelper.GetPictureData(userAccount);
                    if(image_buf != null){
                        String prompt_value = mLoginHelper.GetPicturePromptValue(userAccount);
                        intent.putExtra("CODE", image_buf);
                        intent.putExtra("PROMPT", prompt_value);
                        startActivityForResult(intent, REQ_VCODE);
                    }
                }
            }
            break;
    		// These codes only log the lhsig ticket times. No message is shown and the screen
    		// stays open.
    		case 41:
            case 116:
            {
                // lhsig 票据
                Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo,4194304);
                if(ticket != null){
                   util.LOGI("lhsig create_time:" + ticket._create_time + " expire_time:" + ticket._expire_time);
                }
            }
            break;
    		case 160: // 需要设备锁验证
            {
                // A null DevlockInfo means no verification screen is opened.
                DevlockInfo devlockInfo = mLoginHelper.GetDevLockInfo(userAccount);
                if(devlockInfo != null){
                    util.LOGI("DevlockInfo countrycode:" + devlockInfo.CountryCode
                               + " mobile:" + devlockInfo.Mobile
                               + " smscodestatus:" + devlockInfo.MbItemSmsCodeStatus
                               + " availablemsgcnt:" + devlockInfo.AvailableMsgCount
                               + " timelimit:" + devlockInfo.TimeLimit);
                    Intent devIntent = new Intent();
                    devIntent.setClass(LoginActivity.this, DevVerifyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ACCOUNT", userAccount);
                    bundle.putParcelable("DEVLOCKINFO", devlockInfo);
                    devIntent.putExtras(bundle);
                    startActivityForResult(devIntent, REQ_VCODE);
                }
            }
            break;
    		default:
    			showToast(errMsg.getMessage());
    			break;
    		}
    	}
    	
    	// errMsg may be null here, so it is checked before logging and before the toast. Return 15
    	// gets its own message.
    	@Override
    	public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
                WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    		hideProgress();
    		CLog.i(TAG,"OnGetStWithoutPasswd ret:" + ret + " errMsg:" + ((errMsg == null)?"":errMsg.getMessage()));
    		if(ret == 0)
            {
                loginSuccess(userAccount,userSigInfo);
            }
            else if(ret == 15){
                showToast("\u81ea\u52a8\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7528\u6237\u4f7f\u7528\u5bc6\u7801\u91cd\u65b0\u767b\u5f55");
            }
            else{
            	if(errMsg != null ){
            		showToast(errMsg.getMessage());
            	}
            }
    	}
    };

	@Override    
    protected void onDestroy() {
		super.onDestroy();
		instantce = null;
	}

	/**
     * 登录成功，返回结果并关闭页面
     */
    protected void onActivitySuccessResult() {
    	setResult(Activity.RESULT_OK, getResultIntent());
    	finish();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a held back key, where repeat count is at least 1, finishes here with
        // RESULT_CANCELED. Every event still reaches super, so a single press gets the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() >= 1) {
        	setResult(Activity.RESULT_CANCELED);
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
