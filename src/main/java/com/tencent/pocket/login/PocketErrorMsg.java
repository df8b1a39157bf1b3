/*
 * Copies the message of an ErrMsg, and a null ErrMsg leaves msg null.
 */
package com.tencent.pocket.login;

import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * The message of a failed QQ login, handed to LoginResultListener.onLoginFailed.
 */
public class PocketErrorMsg {
    public String msg;

    public PocketErrorMsg(ErrMsg errMsg) {
        msg = errMsg == null ? null : errMsg.getMessage();
    }
}
