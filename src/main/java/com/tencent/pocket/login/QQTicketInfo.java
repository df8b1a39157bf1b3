/*
 * Holds the login tickets and profile fields that QQLoginHelper copies in after a successful
 * login.
 */
package com.tencent.pocket.login;

/**
 * QQ登陆之后返回的ticket信息;
 *
 */
public class QQTicketInfo {
    // wtlogin saved
    public long uin;
    public byte[] st;
    public byte[] stKey;
    public byte[] a2;
    public byte[] nick;
    public String accountName;
    public byte[] skey;
    public int appid;
    public byte[] imgUrl;
    public byte[] pskey;
    public byte[] st_web;
    // end wtlogin saved

    public boolean isValid() {
        // Valid once an st ticket has been stored.
        return st != null;
    }
}
