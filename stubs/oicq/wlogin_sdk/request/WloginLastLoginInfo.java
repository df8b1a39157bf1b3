/*
 * Stand-in for the QQ sign-in SDK's WloginLastLoginInfo: the account that signed in last on this
 * device (WtloginHelper.GetLastLoginInfo).
 */
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {

    public String mAccount;
    public long mUin;

    public WloginLastLoginInfo(String account, long uin) {
        mAccount = account;
        mUin = uin;
    }
}
