/*
 * Stand-in for the QQ sign-in SDK's WloginSimpleInfo: the basic user info that
 * WtloginHelper.GetBasicUserInfo fills in. The byte arrays are never null.
 */
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {

    public long _uin;
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
    public byte[] _face = new byte[0];

    public WloginSimpleInfo() {
    }
}
