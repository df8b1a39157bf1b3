/*
 * Runs account login through a single shared WtloginHelper and fans the asynchronous results out
 * to registered listeners. Login, captcha and quick-login calls go into the SDK; its answers come
 * back through the mListener callbacks. Those callbacks route to loginSuccess, loginFailed or
 * updateCaptcha, which notify listeners through dispatchToListeners. On success the tickets are
 * copied into the one QQTicketInfo object before listeners run. getInstance must first be called
 * with a context and app id; the no-argument form only works after that.
 */
package com.tencent.pocket.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class QQLoginHelper {

    /**
     * Listeners to notify; a HashSet, so notification order is unspecified and registering the
     * same listener twice keeps one entry.
     */
    private HashSet<LoginResultListener> mListeners = new HashSet<LoginResultListener>();
    /**
     * Per-listener flag for one-shot listeners; re-registering a listener replaces its flag with
     * the latest value.
     */
    private HashMap<LoginResultListener, Boolean> mRegisterOnceFlags = new HashMap<LoginResultListener, Boolean>();

    public void registerLoginResultListener(LoginResultListener l) {
        registerLoginResultListener(l, false);
    }

    /**
     * Must run on the main looper thread. When once is true, the listener is removed right after
     * its first dispatched callback.
     */
    public void registerLoginResultListener(LoginResultListener l, boolean once) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Please registerLoginResultListener from main thread.");
        }
        mListeners.add(l);
        mRegisterOnceFlags.put(l, once);
    }

    /**
     * Also main-thread only; removing a listener that was never registered does nothing.
     */
    public void unregisterLoginResultListener(LoginResultListener l) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Please registerLoginResultListener from main thread.");
        }
        mListeners.remove(l);
        mRegisterOnceFlags.remove(l);
    }

    public interface LoginResultListener {

        public void onUpdateCaptcha(String message, Bitmap bitmap);

        public void onLoginFailed(String accountName, int retCode, PocketErrorMsg errorMsg);
        
        public void onLoginSuccess(String accountName);

    }

    static class LoginHelper extends WtloginHelper {
        
        public LoginHelper(Context context) {
            super(context);
        }

    }

    private WtloginHelper mWtloginHelper;
    private final int mAppId;
    private QQTicketInfo mTicketInfo;

    private static QQLoginHelper mInstance;
    /**
     * Signature map passed unchanged to both the password and password-less ticket requests.
     */
    private final int mMainSigMap = 1052896;
    
    /**
     * mListener is a field initializer, so it is already assigned when the constructor body
     * reaches SetListener, even though it is declared further down.
     */
    private QQLoginHelper(Context context, int appid) {
        mAppId = appid;
        mWtloginHelper = new LoginHelper(context);
        mWtloginHelper.SetListener(mListener);

        // 设置验证码图片类型
          mWtloginHelper.SetImgType(4);

        mTicketInfo = new QQTicketInfo();
        mTicketInfo.appid = appid;
    }

    /**
     * Lazy singleton: context and appid matter only on the first call. Later calls return the
     * existing instance and ignore both arguments. The first call throws if context is null or
     * appid is -1.
     */
    public static QQLoginHelper getInstance(Context context, int appid) {
        if (mInstance == null) {
            if (context == null || appid == -1) {
                throw new RuntimeException("Please pass me the context when first use QQLoginHelper!");
            }
            mInstance = new QQLoginHelper(context, appid);
        }

        return mInstance;
    }

    /**
     * Throws RuntimeException if no instance was created yet, because it passes null and -1.
     */
    public static QQLoginHelper getInstance() {
        return getInstance(null, -1);
    }
    
    public static class LoginUserInfo {
        public String accountName;
        /**
         * Whether this user is not auto-login allowed.
         */
        public boolean needLogin;
        public long uin;
        
        @Override
        public String toString() {
            return accountName;
        }
    }

    /**
     * @return If we cant find anyone latest account, null will be return.
     */
    public LoginUserInfo getLatestLoginUserInfo() {
        // Returns null when the SDK has no last login or its account is null or empty. Otherwise
        // the needLogin flag is asked of the SDK for this app id.
        WloginLastLoginInfo lastLogin = mWtloginHelper.GetLastLoginInfo();
        LoginUserInfo latestAccount = null;
        if (lastLogin != null && lastLogin.mAccount != null && lastLogin.mAccount.length() > 0) {
            latestAccount = new LoginUserInfo();
            latestAccount.uin = lastLogin.mUin;
            latestAccount.accountName = lastLogin.mAccount;
            latestAccount.needLogin = mWtloginHelper.IsNeedLoginWithPasswd(lastLogin.mAccount, mAppId);
        }
        return latestAccount;
    }
    
    /**
     * Builds one entry per SDK login record. uin is not filled here and stays 0; each account and
     * face URL is logged.
     */
    public List<LoginUserInfo> getAccountHistory() {
        List<WloginLoginInfo> allLoginInfo = mWtloginHelper.GetAllLoginInfo();
        List<LoginUserInfo> accountHistory = new ArrayList<LoginUserInfo>();
        for (WloginLoginInfo info : allLoginInfo) {
            Log.i("QQLoginHelper", "account=" + info.mAccount);
            Log.i("QQLoginHelper", "faceurl=" + info.mFaceUrl);
            LoginUserInfo newInfo = new LoginUserInfo();
            newInfo.accountName = info.mAccount;
            newInfo.needLogin = mWtloginHelper.IsNeedLoginWithPasswd(info.mAccount, mAppId);
            accountHistory.add(newInfo);
        }

        return accountHistory;
    }

    /**
     * Is this account need login with password.
     * @param accountName
     * @return 
     */
    public boolean needLoginWithPassword(String accountName) {
        return mWtloginHelper.IsNeedLoginWithPasswd(accountName, mAppId);
    }

    /**
     * Check if we need user enter password.
     * @return true:need false:don't need.
     */
    public boolean needQQLogin() {
        // Returns true if there is no usable latest account or the SDK demands a password for it;
        // false only when the latest account can log in without one.
        LoginUserInfo latestAccount = getLatestLoginUserInfo();
        if (latestAccount == null || latestAccount.needLogin) {
            // if we can't find latestAccount, password is needed.
            return true;
        }
        return false;
    }

    /**
     * Auto login with the latest logged-in account, without password.
     * @throws PocketLoginException
     */
    public void login() throws PocketLoginException {
        // Reuses the last account with a null password, so login(String, String) takes the
        // password-less branch. A null or blank stored account makes that call throw.
        WloginLastLoginInfo lastLogin = mWtloginHelper.GetLastLoginInfo();
        if (lastLogin == null) {
            throw new PocketLoginException("There is no latest login info.");
        }

       login(lastLogin.mAccount, null);
    }

    /**
     * Do QQ Login
     * @param account
     * @param password
     * @throws PocketLoginException
     */
    public void login(String account, String password) throws PocketLoginException { //NOSONAR
        // Blank accounts are rejected before any SDK call.
        if (account == null || account.trim().length() == 0) {
            throw new PocketLoginException();
        }

        // Password path: a non-null but empty password throws. Null password: the password-less
        // request is sent only if the SDK says no password is needed; otherwise it throws. Only
        // the immediate return code is checked here; success, failure and captcha results are
        // delivered through mListener.
        WUserSigInfo wus = new WUserSigInfo();
        int result;
        if (password != null) {
            if (password.length() == 0) {
                throw new PocketLoginException("Password should not be empty!");
            }
            // login with password
            result = mWtloginHelper.GetStWithPasswd(account, mAppId, 0x1, mMainSigMap, password,
                    wus);
        } else if (!mWtloginHelper.IsNeedLoginWithPasswd(account, mAppId)) {
            // auto login with GUID
            result = mWtloginHelper.GetStWithoutPasswd(account, mAppId, mAppId, 0x1, mMainSigMap,
                    wus);
        } else {
            throw new PocketLoginException("You need login this account with password!");
        }

        // Any immediate return other than -1001 raises an exception.
        if(result != -1001){
            throw new PocketLoginException("Check your login code!");
        }
    }

    /**
     * Get prompt of the captcha picture.
     * @param accountName
     * @return
     */
    public String getImagePrompt(String accountName) {
        // Layout read here: a 4-byte count, then per entry a 1-byte key length, the key, a 4-byte
        // value length and the value. Only the value of the first "pic_reason" key is returned.
        // Example: count 1, key length 10 "pic_reason", value length 3 "abc" returns "abc".
        // Because the loop breaks on a match, every truncation exit returns null, as does a buffer
        // of 3 bytes or fewer.
        byte[] buf = mWtloginHelper.GetPicturePrompt(accountName);
        if (buf == null || buf.length <= 3) {
            return null;
        }

        String prompt_value = null;
        int pos = 0;
        int iCount = util.buf_to_int32(buf, pos);
        pos += 4;

        for (int i = 0; i < iCount; ++i) {
            if (buf.length < pos + 1) {
                return prompt_value;
            }

            int prompt_key_len = util.buf_to_int8(buf, pos);
            pos += 1;

            if (buf.length < pos + prompt_key_len) {
                return prompt_value;
            }

            String prompt_key_data = new String(buf, pos, prompt_key_len);
            pos += prompt_key_len;

            if (buf.length < pos + 2) {
                return prompt_value;
            }

            int prompt_value_len = util.buf_to_int32(buf, pos);
            pos += 4;

            if (buf.length < pos + prompt_value_len) {
                return prompt_value;
            }

            String prompt_value_data = new String(buf, pos, prompt_value_len);
            pos += prompt_value_len;

            util.LOGI("key_data:" + prompt_key_data + " value:" + prompt_value_data);

            if (prompt_key_data.equals("pic_reason")) {
                prompt_value = prompt_value_data;
                break;
            }
        }

        return prompt_value;
    }

    private interface DispatchCallback {
        public void dispatch(LoginResultListener listener);
    }
    
    /**
     * Iterates over a copy, so removing one-shot listeners during the loop does not modify the set
     * being iterated. Because unregister enforces the main thread, dispatching to a one-shot
     * listener off the main thread throws.
     */
    private void dispatchToListeners(DispatchCallback cb) {
        List<LoginResultListener> copyOfListeners = new ArrayList<LoginResultListener>();
        copyOfListeners.addAll(mListeners);
        for (LoginResultListener l : copyOfListeners) {
            cb.dispatch(l);
            if (Boolean.TRUE.equals(mRegisterOnceFlags.get(l))) {
                // unregister this for once register listener.
                unregisterLoginResultListener(l);
            }
        }
    }
    
    /**
     * Does nothing when the SDK has no picture data. The prompt may be null, and BitmapFactory
     * returns null for bytes it cannot decode, so listeners may receive null for either argument.
     */
    private void updateCaptcha(String userAccount) {
        byte[] image_buf = mWtloginHelper.GetPictureData(userAccount);
        if (image_buf != null) {
            // 更新验证码
            final String promptMsg = getImagePrompt(userAccount);
            final Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0, image_buf.length);
            dispatchToListeners(new DispatchCallback() {
                @Override
                public void dispatch(LoginResultListener listener) {
                    listener.onUpdateCaptcha(promptMsg, bm);
                }
            });
        }
    }
    
    protected void loginFailed(String userAccount, int loginRet, final ErrMsg errMsg) {
        dispatchToListeners(new DispatchCallback() {
            @Override
            public void dispatch(LoginResultListener listener) {
                listener.onLoginFailed(userAccount, loginRet, new PocketErrorMsg(errMsg));
            }
        });
    }

    /**
     * Tickets are saved before listeners are notified, so getTicketInfo already holds this login's
     * data inside onLoginSuccess.
     */
    protected void loginSuccess(String userAccount, WUserSigInfo userSigInfo) {
        final WloginSimpleInfo info = new WloginSimpleInfo();
        getWtloginHelper().GetBasicUserInfo(userAccount, info);
        saveTickets(userAccount, info, userSigInfo);
        dispatchToListeners(new DispatchCallback() {
            @Override
            public void dispatch(LoginResultListener listener) {
                listener.onLoginSuccess(userAccount);
            }
        });
    }
    
    /**
     * Overwrites the shared mTicketInfo in place; the previous login's values are replaced, and
     * appid keeps the value set in the constructor.
     */
    private void saveTickets(String accountName, WloginSimpleInfo info, WUserSigInfo userSigInfo) {
        Ticket a2 = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00000040);
        Ticket st = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00000080);
        Ticket skey = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00001000);
        Ticket pskey = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00100000);
        Ticket st_web = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00000020);

        mTicketInfo.uin = info._uin;
        mTicketInfo.a2 = a2._sig;
        mTicketInfo.st = st._sig;
        mTicketInfo.stKey = st._sig_key;
        mTicketInfo.accountName = accountName;
        mTicketInfo.skey = skey._sig;
        mTicketInfo.imgUrl = info._img_url;
        mTicketInfo.nick =  info._nick;
        mTicketInfo.pskey = pskey._sig;
        mTicketInfo.st_web = st_web._sig;
        
        util.LOGI("a2 create_time:" + a2._create_time
                + " expire_time:" + a2._expire_time);
    }

    public WtloginHelper getWtloginHelper() {
        return mWtloginHelper;
    }

    /**
     * Matches the argument against each record's account string and returns the first match's face
     * URL, or null. uin must be non-null when any records exist.
     */
    public String getFaceUrlByUin(String uin){
        if(mWtloginHelper != null) {
            List<WloginLoginInfo> list = mWtloginHelper.GetAllLoginInfo();
            for (WloginLoginInfo info : list){
                if(uin.equals(info.mAccount)){
                    Log.i("QQLoginHelper", "info--->account=" + info.mAccount);
                    Log.i("QQLoginHelper", "info--->url=" + info.mFaceUrl);
                    return info.mFaceUrl;
                }
            }
        }
        return null;
    }
    
    /**
     * 简单登录-验证方式(需要操作码) -- 提交用户输入的验证码
     * @param accountName  待验证用户
     * @param inputCode    验证码操作码
     * */
    public void checkCaptcha(String accountName, String inputCode) {
        WUserSigInfo wus = new WUserSigInfo();
        mWtloginHelper.CheckPictureAndGetSt(accountName, inputCode.getBytes(), wus);
    }
    
    /**
     * 简单登录-验证方式(需要操作码)--刷新验证码
     * @param accountName
     */
    public void refreshCaptcha(String accountName) {
        WUserSigInfo wus = new WUserSigInfo();
        mWtloginHelper.RefreshPictureData(accountName, wus);
    }
    
    /**
     * 快速登录, 获取授权界面Intent
     * @param version 应用版本
     * @return Intent 授权启动, 登录的 intent.<br>
     *         null: 手机 QQ版本不支持此能力
     */
    public Intent getQuickLoginIntent(String version) {
        return mWtloginHelper.PrepareQloginIntent(mAppId, 0x1, version);
    }

    /**
     * Returns true only when the intent exists and startActivityForResult did not throw, using
     * request code REQ_QLOGIN (0x100, i.e. 256).
     */
    public boolean quickLogin(Activity activity, String version) {
        Intent i = getQuickLoginIntent(version);
        if (i == null) {
            util.LOGI("4.6以上版本手Q才能支持快速登录");
        } else {
            try {
                activity.startActivityForResult(i, REQ_QLOGIN);
                return true;
            } catch (Exception e) {
                util.LOGI("快速登录失败");
            }
        }
        return false;
    }
    
    public QQTicketInfo getTicketInfo() {
        return mTicketInfo;
    }

    public int getAppId() {
        return mAppId;
    }

    /**
     * Sends a password request with an empty password, using the uin and sig info carried by
     * wusigInfo.
     */
    public void onQuickLoginResult(WUserSigInfo wusigInfo) {
          mWtloginHelper.GetStWithPasswd(wusigInfo.uin, mAppId, 0x1, mMainSigMap, "", wusigInfo);
    }

    public Boolean clearUserLoginData(String account){
        return mWtloginHelper.ClearUserLoginData(account, mAppId);
    }
    
    public final int REQ_QLOGIN = 0x100;
    /**
     * SDK callbacks. The password and password-less handlers treat only ret 0 as success; every
     * other code, including the separately tested ones, ends in loginFailed.
     */
    WtloginListener mListener = new WtloginListener() {

        @Override
        public void OnGetStWithPasswd(String userAccount, long dwSrcAppid, int dwMainSigMap,
                long dwSubDstAppid, String userPasswd, WUserSigInfo userSigInfo, int ret,
                ErrMsg errMsg) { //NOSONAR
            if (ret == 2) {
                loginFailed(userAccount, ret, errMsg);
            } else if (ret == 160) {
                loginFailed(userAccount, ret, errMsg);
            } else if (ret == 0) {
                loginSuccess(userAccount, userSigInfo);
            } else {
                loginFailed(userAccount, ret, errMsg);
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * oicq.wlogin_sdk.request.WtloginListener#OnGetStWithoutPasswd(java
         * .lang.String, long, long, int, long,
         * oicq.wlogin_sdk.request.WUserSigInfo, int,
         * oicq.wlogin_sdk.tools.ErrMsg)
         */
        @Override
        public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid,
                int dwMainSigMap, long dwSubDstAppid, WUserSigInfo userSigInfo, final int ret,
                ErrMsg errMsg) { //NOSONAR
            if (ret == 0) {
                loginSuccess(userAccount, userSigInfo);
            } else if (ret == 15) {
                loginFailed(userAccount, ret, errMsg);
            } else {
                loginFailed(userAccount, ret, errMsg);
            }
        }

        // Only logs; no listener is notified.
        @Override
        public void OnCheckSMSVerifyLoginAccount(long appid, long subAppid, String mobile, String msg,
                int msgCnt, int timeLimit, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) { //NOSONAR
            util.LOGI("see see ret: " + ret);
            if (ret != 0) {
                util.LOGI("title: " + errMsg.getTitle() + ", msg: " + errMsg.getMessage() + ", type: " + errMsg.getType());
            } else {
                util.LOGI("Input sms auth code");
            }
        }

        /*
        描述：用户填写短信验证码后，短信验证登录的结果回调
         */
        @Override
        public void OnGetStViaSMSVerifyLogin(String mobile, long dwAppid, int dwMainSigMap,
                long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {//NOSONAR
            // Only logs or prefixes the error message with ret; listeners are not notified of this
            // result.
            if (ret == 0) {
                util.LOGI("登录成功!" + mobile);
            } else if (errMsg != null && errMsg.getMessage() != null) {
                errMsg.setMessage(ret + " " + errMsg.getMessage());
            }
        }
        
        /**
         *  描述：SDK第二次请求验证用户输入验证码后回调此处
         *  
         */
        @Override
        public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput,
                WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) { //NOSONAR
            // Code 2 shows a new captcha instead of failing, so listeners get onUpdateCaptcha and
            // no failure callback.
            if (ret == 2) {
                updateCaptcha(userAccount);
                return;
            }
            util.LOGI("time_difference:" + mWtloginHelper.GetTimeDifference());
            if (ret != 0) {
                util.LOGI("err msg: title:" + errMsg.getTitle() + " msg:"
                        + errMsg.getMessage());

                loginFailed(userAccount, ret, errMsg);
            } else {
                loginSuccess(userAccount, userSigInfo);
            }
        }

        /* 描述：SDK返回刷新后的验证码 */
        @Override
        public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo,
                byte[] pictureData, int ret, ErrMsg errMsg) { //NOSONAR
            // The fresh image is re-read through GetPictureData; the pictureData argument itself
            // is not used.
            if (ret == 0) {
                updateCaptcha(userAccount);
            }
        }
        
    };

}
