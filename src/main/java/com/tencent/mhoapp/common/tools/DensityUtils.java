package com.tencent.mhoapp.common.tools;

import android.content.Context;

/**
 * Device density utils
 * 
 */
public class DensityUtils {
    /**
     * to pixel from dip
     * @param context
     * @param dpValue
     * @return
     */
    public static int dipToPx(Context context, float dpValue) {
        // Without a context the density is assumed to be 2, so 10dp gives 20px. Adding 0.5 before
        // truncation rounds positive results half up: 1.5dp at density 1.5 is 2.25, which becomes
        // 2. Negative inputs truncate toward zero instead.
        int result;
        if(context == null)
            result = (int) (dpValue*2 + 0.5f);
        else {
            final float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (dpValue * scale + 0.5f);
        }

        return result;
    }
    /**
     * to dip from pixel
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToDip(Context context, float pxValue) {
        // Inverse of dipToPx with the same fallback density of 2: 21px gives 11dp.
        int result;
        if(context == null)
            result = (int) (pxValue/2 + 0.5f);
        else {
            final float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (pxValue / scale + 0.5f);
        }

        return result;
    }
}
