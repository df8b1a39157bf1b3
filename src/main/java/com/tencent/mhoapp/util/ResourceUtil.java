/*
 * Static helpers that look up drawables by name and reach the app-wide "mhoapp" SharedPreferences
 * file.
 */
package com.tencent.mhoapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ResourceUtil {
	public static final String MHOAPP_PREFERENCE = "mhoapp";

	/**
	 * Searches only the drawable type of this package; Resources.getIdentifier returns 0 when no
	 * such name exists.
	 */
	public static int getResourceId(Context ctx, String rsName) {
		return ctx.getResources().getIdentifier(rsName, "drawable", ctx.getPackageName());
	}

	public static SharedPreferences getGlobalSharedPreferences(Context c) {
		return c.getSharedPreferences(MHOAPP_PREFERENCE, Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new Editor, and its changes apply only after commit or apply.
	 */
	public static SharedPreferences.Editor getGlobalSharedPreferencesEditor(Context c) {
		SharedPreferences sp = getGlobalSharedPreferences(c);
		return sp.edit();
	}
}
