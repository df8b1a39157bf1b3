/*
 * Holds one cached UserInfo, shared through a singleton and backed by the "userinfo"
 * SharedPreferences file. getUserInfo reloads the cached object from preferences on every call.
 * When no uin is stored, it falls back to the uin of the latest QQ login with the other fields
 * empty, and does not save that. The setters write into the same cached object and commit all six
 * fields back to preferences.
 */
package com.tencent.mhoapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mhoapp.vo.UserInfo;
import com.tencent.pocket.login.QQLoginHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {
	private static UserInfoManager instance = null;
	private Context mContext;
	private UserInfo userInfo;
	private QQLoginHelper mQQLoginHelper;
	private SharedPreferences mSp;
	private static String TAG = "UserInfoManager";

	private UserInfoManager(Context c) {
		mContext = c;
		mSp = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Uses the application context, so the helper does not hold the caller's context.
		mQQLoginHelper = QQLoginHelper.getInstance(mContext.getApplicationContext(), 1600000018);
		userInfo = new UserInfo();
	}

	synchronized private void initUserInfo() {
		// get userinfo from SharedPreferences
		long uin = mSp.getLong("uin", 0L);
		String area = mSp.getString("area", "");
		String areaName = mSp.getString("areaName", "");
		String roleId = mSp.getString("roleId", "");
		String roleName = mSp.getString("roleName", "");
		String avatar = mSp.getString("avatar", "");

		// A stored uin of 0 means no user is saved; if there is also no latest login, uin stays 0.
		if (uin == 0L) {
			// get uin from QQLoginHelper
			initDefaultUserInfo();
		} else {
			userInfo.set(uin, area, areaName, roleId, roleName, avatar);
		}
	}

	private void initDefaultUserInfo() {
		long uin = 0L;
		QQLoginHelper.LoginUserInfo lui = mQQLoginHelper.getLatestLoginUserInfo();
		if (lui != null) {
			uin = lui.uin;
		}
		userInfo.set(uin, "", "", "", "", "");
	}

	/**
	 * Returns the cached instance itself, not a copy, after reloading it from preferences.
	 */
	public UserInfo getUserInfo() {
		// write to userInfo object synchronised
		initUserInfo();
		return userInfo;
	}

	public String getUserInfoJsonString() {
		return getUserInfo().toJsonString();
	}

	synchronized public void setUserInfo(UserInfo u) {
		userInfo.set(u);
		SharedPreferences.Editor editor = mSp.edit();
		editor.putLong("uin", userInfo.uin);
		editor.putString("area", userInfo.area);
		editor.putString("areaName", userInfo.areaName);
		editor.putString("roleId", userInfo.roleId);
		editor.putString("roleName", userInfo.roleName);
		editor.putString("avatar", userInfo.avatar);
		editor.commit();
	}

	/**
	 * Merges into the current stored values, and only keys present and non-null in j replace a
	 * field. areaName and roleName are URL-decoded twice, so "%2541" becomes "%41" and then "A".
	 * If a JSONException occurs, the fields set before it remain and the result is still saved.
	 */
	public void setUserInfo(JSONObject j) {
		UserInfo ui = getUserInfo();
		String areaName = "";
		String roleName = "";
		try {
			if (!j.isNull("uin"))
				ui.uin = j.getLong("uin");
			if (!j.isNull("area"))
				ui.area = j.getString("area");
			if (!j.isNull("areaName")) {
				areaName = URLDecoder.decode(j.getString("areaName"), "UTF-8");
				areaName = URLDecoder.decode(areaName, "UTF-8");
				ui.areaName = areaName;
			}
			if (!j.isNull("roleId"))
				ui.roleId = j.getString("roleId");
			if (!j.isNull("roleName")) {
				roleName = URLDecoder.decode(j.getString("roleName"), "UTF-8");
				roleName = URLDecoder.decode(roleName, "UTF-8");
				ui.roleName = roleName;
			}
			if (!j.isNull("avatar"))
				ui.avatar = j.getString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Log.v(TAG, "decode failed.");
			e.printStackTrace();
		}
		Log.v(TAG, "set userinfo: " + ui.toJsonString());
		setUserInfo(ui);
	}

	/**
	 * Only the context from the first call is kept.
	 */
	static synchronized public UserInfoManager getInstance(Context c) {
		if (instance != null) {
			return instance;
		}
		instance = new UserInfoManager(c);
		return instance;
	}

}
