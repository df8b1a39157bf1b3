/*
 * Handles SMS verification for a device-locked login through the shared
 * LoginActivity.mLoginHelper. onCreate inflates the layout and installs mListener on the helper.
 * It then reads the account, devlock info, remaining message count and time limit from the intent.
 * The resend button asks for a new SMS and the verify button submits the typed code. mListener
 * either updates the counters after a resend or, after a successful check, hands the signature to
 * LoginActivity.instantce and closes.
 */
package com.tencent.mhoapp.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.global.GlobalData;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class DevVerifyActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance, and each onCreate overwrites it.
     */
    private static String mAccount;
    private DevlockInfo mDevlockInfo;
    /**
     * These start from the intent and are replaced after each successful resend.
     */
    private long mRemainMsgCnt, mTimeLimit;

    private View verifyLayout;
    private Button resendButton, verifyButton;

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.resendSMS:
                    WUserSigInfo refresh = new WUserSigInfo();
                    // The resend uses the global SMS app id, and its outcome comes back in
                    // OnRefreshSMSData.
                    LoginActivity.mLoginHelper.RefreshSMSData(mAccount, GlobalData.gSmsAppid, refresh);
                    break;
                case R.id.verifySMS:
                    String smsCode = null;
                    // The code field is looked up at click time rather than kept in a field.
                    TextView smsCodeTextView = findViewById(R.id.SMSCode);
                    if (null != smsCodeTextView) {
                        smsCode = smsCodeTextView.getText().toString();
                        util.LOGI("smsCode length: " + smsCode.length());
                    }
                    WUserSigInfo sigInfo_a = new WUserSigInfo();
                    LoginActivity.mLoginHelper.CheckSMSAndGetSt(mAccount, smsCode.getBytes(), sigInfo_a);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        verifyLayout = getLayoutInflater().inflate(R.layout.login_devlock_verify, null);
        setContentView(verifyLayout);
        // Set before the buttons are wired, so any helper callback comes back to this screen.
        LoginActivity.mLoginHelper.SetListener(mListener);

        resendButton = findViewById(R.id.resendSMS);
        verifyButton = findViewById(R.id.verifySMS);
        resendButton.setOnClickListener(onClick);
        verifyButton.setOnClickListener(onClick);

        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        mAccount = bundle.getString("ACCOUNT");
        mDevlockInfo = bundle.getParcelable("DEVLOCKINFO");
        mRemainMsgCnt = bundle.getLong("REMAINMSGCNT");
        mTimeLimit = bundle.getLong("TIMELIMIT");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reinstalled on each resume, because other screens such as CodePageActivity call
        // SetListener on the same helper and would otherwise keep receiving the callbacks.
        LoginActivity.mLoginHelper.SetListener(mListener);
    }

    @Override
    public String getBarTitle() {
        return "验证校验码";
    }

    WtloginListener mListener = new WtloginListener() {
        @Override
        public void OnRefreshSMSData(String userAccount, long appid, WUserSigInfo userSigInfo, int remainMsgCnt, int timeLimit, int ret, ErrMsg errMsg) {
            if (ret == 0) {
                util.LOGI("remainMsgCnt:" + remainMsgCnt + " timeLimit:" + timeLimit);
                // The int values from the callback are widened into the long fields.
                mRemainMsgCnt = remainMsgCnt;
                mTimeLimit = timeLimit;
            } else {
                showToast(errMsg.getMessage());
            }

        }

        @Override
        public void OnCheckSMSAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
            if (ret == 0) {
                util.LOGI("login success");
                // 64: A2 ticket
                Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 64);
                util.LOGI("a2 create_time:" + ticket._create_time + " expire_time:" + ticket._expire_time);

                // Only a successful check leaves this screen; failures show a toast and stay for
                // another try.
                loginSucess(userAccount, userSigInfo);
            } else {
                showToast(errMsg.getMessage());
            }
        }
    };

    private void loginSucess(String userAccount, WUserSigInfo userSigInfo) {
        // The login is completed through the static LoginActivity instance before this screen
        // closes.
        LoginActivity.instantce.loginSuccess(userAccount, userSigInfo);
        finish();
    }
}
