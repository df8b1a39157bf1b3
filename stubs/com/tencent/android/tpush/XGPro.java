/*
 * Stand-in for the XG push SDK's XGPro (the service keep-alive switch); there is no push service
 * to keep alive, so it does nothing.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPro {

    public static void enableXGPro(Context context, boolean enable) {
    }
}
