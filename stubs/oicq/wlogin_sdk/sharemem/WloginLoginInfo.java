/*
 * Stand-in for the QQ sign-in SDK's WloginLoginInfo: one account that has signed in on this
 * device (WtloginHelper.GetAllLoginInfo).
 */
package oicq.wlogin_sdk.sharemem;

public class WloginLoginInfo {

    public String mAccount;
    public String mFaceUrl;

    public WloginLoginInfo(String account, String faceUrl) {
        mAccount = account;
        mFaceUrl = faceUrl;
    }
}
