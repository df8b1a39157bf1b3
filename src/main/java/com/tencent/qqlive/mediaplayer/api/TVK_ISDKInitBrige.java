/*
 * Declares what the app can call on the manager from getSdkMgrInstance: init, the log listener,
 * authorisation state, version and platform, guid, debug flag and extra key/value info, plus a
 * file or host config set ahead of init.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

/**
 * What the SDK manager offers to the app.
 */
public interface TVK_ISDKInitBrige {
	void initSdk(Context context, String platform, String clientVersion);

	void setOnLogListener(TVK_SDKMgr.OnLogListener onLogListener);

	boolean isAuthorized();

	String getSdkVersion();

	String getPlatform();

	void useFileConfigBeforeInitSDK(Context context);

	void setHostConfigBeforeInitSDK(String host);

	void setGuid(String guid);

	void setDebugEnable(boolean enable);

	boolean isUseFileConfig();

	void setExtraMapInfo(String key, Object obj);
}
