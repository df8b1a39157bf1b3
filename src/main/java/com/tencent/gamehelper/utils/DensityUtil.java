/*
 * Converts density-independent pixels to pixels by passing straight through to
 * DensityUtils.dipToPx.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.mhoapp.common.tools.DensityUtils;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return DensityUtils.dipToPx(context, dpValue);
	}
}
