/*
 * Returns the calling process's name as found by TGTUtils.getCurProcessName.
 */
package com.tencent.mhoapp.common.tools;

import android.content.Context;

import com.tencent.gamehelper.utils.TGTUtils;

public class SystemTool {

	public static String getCurrentProcessName(Context context) {
		return TGTUtils.getCurProcessName(context);
	}
}
