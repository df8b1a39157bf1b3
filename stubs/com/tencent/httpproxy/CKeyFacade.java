// Stand-in for the native request signer of the video library (the cKey of the video info
// request is made in native code, not in this build): it signs nothing and gives an empty key.
package com.tencent.httpproxy;

import android.content.Context;

public class CKeyFacade {
	private static CKeyFacade instance = null;

	public static synchronized CKeyFacade instance() {
		if (instance == null) {
			instance = new CKeyFacade();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public static String getCKey(int encryptVer, int serverTime, String vid, int platform, String appVer) {
		return "";
	}
}
