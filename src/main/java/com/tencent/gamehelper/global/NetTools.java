/*
 * Reports whether the device has a connected network and whether it is Wi-Fi or another kind,
 * through one shared instance. init must be called with a Context first. Until then activeNetwork
 * returns null, so isNetworkInvalid is true and the type is NETWORK_NONE.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetTools {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	private static NetTools mInstance;
	/**
	 * Holds the application context rather than the caller's, so an Activity passed to init is not
	 * kept alive by the singleton.
	 */
	private Context mContext;

	private NetTools() {
	}

	public static synchronized NetTools getInstatice() {
		if (mInstance == null) {
			mInstance = new NetTools();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	private NetworkInfo activeNetwork() {
		if (mContext == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** True when no network is connected. */
	public boolean isNetworkInvalid() {
		NetworkInfo info = activeNetwork();
		return info == null || !info.isConnected();
	}

	/** 0 none, 1 wifi, 2 mobile (any other connected network counts as mobile). */
	public int getCurrentNetWorkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected network that is not TYPE_WIFI, such as Ethernet or a VPN, is reported as
		// NETWORK_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}
}
