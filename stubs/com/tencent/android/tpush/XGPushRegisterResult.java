/*
 * Stand-in for the XG push SDK's XGPushRegisterResult: the device token and account of a
 * registration, read from an ACTION_FEEDBACK broadcast of type FEEDBACK_REGISTER.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {

    private final String token;
    private final String account;

    XGPushRegisterResult(Intent intent) {
        token = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TOKEN);
        account = intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACCOUNT);
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + ", account=" + account + "]";
    }
}
