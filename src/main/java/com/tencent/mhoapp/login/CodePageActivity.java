/*
 * Shows a picture verification code during login and submits the user's answer through the shared
 * LoginActivity.mLoginHelper. handlerIntent installs this screen's listener on the helper and then
 * reads the account, prompt and image bytes from the launching intent. The refresh button asks the
 * helper for a new picture, and the verify button sends the typed text. The listener redraws the
 * picture after a wrong answer or a successful refresh. Any other check result is passed back to
 * the caller with the account, error and signature info, and the screen closes.
 */
package com.tencent.mhoapp.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class CodePageActivity extends BaseActivity {

    private ImageView code;
    private EditText inputCode;
    private TextView promptView;
    private String account;


    /**
     * Each click builds a fresh WUserSigInfo for the helper; the outcome arrives later through
     * mListener, not here.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tgt_id_login_refresh: // 刷新
                    WUserSigInfo sigInfo = new WUserSigInfo();
                    LoginActivity.mLoginHelper.RefreshPictureData(account, sigInfo);
                    break;
                case R.id.tgt_id_login_btnCode: // 验证
                    sigInfo = new WUserSigInfo();
                    // The typed text is sent as bytes in the platform default charset.
                    LoginActivity.mLoginHelper.CheckPictureAndGetSt(account, inputCode.getText().toString().getBytes(), sigInfo);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_codepage);
        initView();
        handlerIntent();
    }

    @Override
    public String getBarTitle() {
        return "输入验证码";
    }

    private void initView() {

        code = findViewById(R.id.tgt_id_login_code);
        inputCode = findViewById(R.id.tgt_id_login_inputCode);
        promptView = findViewById(R.id.tgt_id_login_image_prompt);

        View btnCode = findViewById(R.id.tgt_id_login_btnCode);
        View refresh = findViewById(R.id.tgt_id_login_refresh);

        btnCode.setOnClickListener(mOnClickListener);
        refresh.setOnClickListener(mOnClickListener);
    }

    private void handlerIntent() {
        // The listener is installed first so that refresh and check callbacks reach this screen
        // instead of whichever listener the helper held before.
        LoginActivity.mLoginHelper.SetListener(mListener);

        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // The account read here keys every later helper call on this screen.
        account = bundle.getString("ACCOUNT");

        String prompt_value = bundle.getString("PROMPT");
        // A missing or empty prompt leaves the layout's own text in place.
        if (prompt_value != null && prompt_value.length() > 0)
            promptView.setText(prompt_value);

        // The CODE extra is required, because its length is read directly to decode the image.
        byte[] tmp = bundle.getByteArray("CODE");
        Bitmap bm = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        code.setImageBitmap(bm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    WtloginListener mListener = new WtloginListener() {
        @Override
        public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
            // For ret 2 the helper already holds a new picture for the account; if GetPictureData
            // returns null, the screen stays unchanged and no toast is shown.
            if (ret == 2)// 验证码有误，请刷新
            {
                byte[] image_buf = LoginActivity.mLoginHelper.GetPictureData(userAccount);
                if (image_buf != null) {

                    String prompt_value = LoginActivity.mLoginHelper.GetPicturePromptValue(userAccount);
                    if (prompt_value != null && prompt_value.length() > 0)
                        promptView.setText(prompt_value);

                    Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0, image_buf.length);
                    code.setImageBitmap(bm);
                    showToast("验证码有误，请尝试重新输入。");
                    // The old input is cleared so the next attempt starts empty.
                    inputCode.setText("");
                }
            } else {

                // Every other ret, including 0 for success, ends this screen.
                util.LOGI("time_difference:" + LoginActivity.mLoginHelper.GetTimeDifference());

                if (ret != 0) {
                    util.LOGI("err: " + ret + " title:" + errMsg.getTitle() + " msg:" + errMsg.getMessage());
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("ACCOUNT", userAccount);
                bundle.putParcelable("ERRMSG", errMsg);
                bundle.putParcelable("USERSIG", userSigInfo);

                intent.putExtras(bundle);
                // ret becomes the activity result code, so the caller tells success from an error
                // by that code and finds the details in the extras.
                setResult(ret, intent);
                finish();
            }
        }

        @Override
        public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo, byte[] pictureData, int ret, ErrMsg errMsg) {
            // A failed refresh is silent and keeps the current picture.
            if (ret == 0) {
                byte[] image_buf = LoginActivity.mLoginHelper.GetPictureData(userAccount);
                if (image_buf != null) {
                    String prompt_value = LoginActivity.mLoginHelper.GetPicturePromptValue(userAccount);
                    if (prompt_value != null && prompt_value.length() > 0)
                        promptView.setText(prompt_value);

                    Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0, image_buf.length);
                    code.setImageBitmap(bm);
                }
            }
        }

    };
}
