/*
 * Shows a QR-scan login confirmation screen and, on confirm, asks the wtlogin SDK to approve the
 * scanned code. onCreate reads the code, account, signature info and prompt data from the
 * launching intent, binds the views, then fills them from the shared Mho user info. The confirm
 * button passes the stored code, account and data to CloseCode with mListener attached. The status
 * the listener receives decides whether the screen finishes with RESULT_OK, shows a toast, or
 * opens LoginActivity when the authorization has expired.
 */
package com.tencent.mhoapp.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.login.LoginActivity;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.util;

public class ConfirmationActivity extends BaseActivity {

  private static final String TAG = "ConfirmationActivity";
  public static final String INTENT_KEY_SIGINFO = "key_sig_info";

  /**
   * 面板上的组件
   */
  private ImageView mAvatarView; // 头像
  private TextView mNickNameView; // 昵称
  private TextView mGameText; // 游戏
  private byte[] mCode;
  private WUserSigInfo mSigInfo;
  private String mAccount;
  private String mContentMsg;
  private List<byte[]> mData;
  /**
   * Request code passed to startActivityForResult when an expired authorization sends the user to
   * LoginActivity.
   */
  private int REQUEST_CODE_NOADD = 1002;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.scanner_code_confirmation);

    // handlerIntent and initView must both run before setValue, because setValue writes
    // mContentMsg into the views that initView looks up.
    handlerIntent();
    initView();
    setValue();
  }

  @Override
  public String getBarTitle() {
    return "登录授权";
  }

  private void handlerIntent() {
    Intent intent = getIntent();
    // With no intent every field stays null, so the prompt text is empty and confirm sends null
    // code and data.
    if (intent == null) {
      return;
    }

    mCode = intent.getByteArrayExtra("scanner_code");
    mAccount = intent.getStringExtra("account");
    mSigInfo = intent.getParcelableExtra(INTENT_KEY_SIGINFO);
    mData = (List) intent.getSerializableExtra("scanner_data");
    if (mData != null && mData.size() > 0) {
      // Only the first data entry is used, decoded with the default charset. It is cut at the
      // first full-width comma, then trimmed to start at 将 if that character is present. For
      // example, "X将登录Y，Z" becomes "将登录Y".
      mContentMsg = new String(mData.get(0));
      mContentMsg = mContentMsg.split("，")[0];
      int index = mContentMsg.indexOf("将");
      if (index != -1) {
        mContentMsg = mContentMsg.substring(index);
      }
      CLog.i(TAG, "handlerIntent mContentMsg:" + mContentMsg);
      mContentMsg.substring(1);

    }
  }

  private void initView() {
    mAvatarView = (ImageView) findViewById(R.id.tgt_id_scanner_avatar);
    mNickNameView = (TextView) findViewById(R.id.tgt_id_scanner_name);
    mGameText = (TextView) findViewById(R.id.tgt_id_scanner_gametext);
    View conform = findViewById(R.id.tgt_id_scanner_conform);
    View cancel = findViewById(R.id.tgt_id_scanner_cancel);

    conform.setOnClickListener(mOnClickListener);
    cancel.setOnClickListener(mOnClickListener);
  }

  private void setValue() {
    // Mho.info must already be filled in, since both its image URL and nickname byte arrays are
    // decoded here.
    String img = new String(Mho.info._img_url);
    CLog.i(TAG, "img = " + img);
    Mho.getInstance().loadWithoutTransition(mAvatarView, img);
    mGameText.setText(mContentMsg);
    mNickNameView.setText(new String(Mho.info._nick));
  }

  /**
   * 登陆授权请求
   */
  private void closeCode(String userAccount, byte[] code, List<byte[]> data) {
    // The shared helper is reused when one exists; otherwise a new one is built on the application
    // context.
    WtloginHelper mLoginHelper = Mho.mLoginHelper;
    if (mLoginHelper == null) {
      mLoginHelper = new WtloginHelper(getApplicationContext());
    }
    // The listener is attached before CloseCode so that the result arrives in
    // mListener.OnCloseCode.
    mLoginHelper.SetListener(mListener);
    // wtlogin 应用 ID（占位值）
    mLoginHelper.CloseCode(userAccount, 0L, code, 1,
        data, null);
  }

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tgt_id_scanner_conform:
          closeCode(mAccount, mCode, mData);
          break;
        case R.id.tgt_id_scanner_cancel:
          finish();
          break;
      }
    }
  };

  /**
   * Handles the CloseCode result. Status 0 finishes with RESULT_OK. Statuses 32, 40 and 33 show
   * fixed account messages and keep the screen open. Statuses 15 and 16 open LoginActivity with
   * login_type 1 and the same account. Any other status shows imSig decoded as text.
   */
  private WtloginListener mListener = new WtloginListener() {
    @Override
    public void OnCloseCode(String userId, byte[] signature, long imMainSigLen,
        WUserSigInfo sigInfo, byte[] imSig, int stat) {
      super.OnCloseCode(userId, signature, imMainSigLen, sigInfo, imSig, stat);
      CLog.i(TAG, "account:" + userId + ", appName:"
          + util.buf_to_string(signature) + ", time:" + imMainSigLen
          + ", errMsg:" + new String(imSig) + ", ret:" + stat);
      if (stat == 0) {
        showToast("登陆成功");
        setResult(RESULT_OK);
        finish();
      } else if (stat == 32) {
        showToast("该帐号被冻结");
      } else if (stat == 40) {
        showToast("该账号已被封，禁止登录");
      } else if (stat == 15 || stat == 16) {
        showToastCenter("登录授权过期，请重新登录之后再扫码");
        Intent intent = new Intent(ConfirmationActivity.this, LoginActivity.class);
        intent.putExtra("login_type", 1);
        intent.putExtra("login_account", userId);
        // This activity stays open underneath, so the user comes back here after the login screen
        // closes.
        startActivityForResult(intent, REQUEST_CODE_NOADD);
      } else if (stat == 33) {
        showToast("该帐号是黑名单");
      } else {
        showToast(new String(imSig));
      }
    }
  };
}
