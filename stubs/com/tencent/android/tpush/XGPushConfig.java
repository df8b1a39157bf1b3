/*
 * Stand-in for the XG push SDK's XGPushConfig. The stand-in has no debug log to switch on.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debugMode) {
    }
}
