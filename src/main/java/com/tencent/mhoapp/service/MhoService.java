/*
 * Switches the launcher entry between two activity aliases and sets a badge to match the unread
 * count. onStartCommand takes the count from the intent; when none is given and Mho.haveA1 is set,
 * it asks Preload.checkNewMsg for the account stored in ConfigManager. Both paths end in setIcon.
 * The service stops itself at once, so the checkNewMsg callback can run after the service has
 * stopped.
 */
package com.tencent.mhoapp.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.Preload;
import com.tencent.mhoapp.common.shortcut.DefaultBadger;
import com.tencent.mhoapp.common.shortcut.ShortcutBadgeException;
import com.tencent.mhoapp.common.tools.CLog;

/**
 * Shows the unread-message count on the launcher icon: with unread messages the red-dot alias
 * (.SplashActivityPoint) is the launcher entry, without them the normal one, and the launcher
 * badge shows the count. Started with the count ("extra_msg_num"), or without one to count again
 * (the message centre after messages are read or deleted).
 */
public class MhoService extends Service {
	private static final String TAG = "MhoService";

	public static final String EXTRA_MSG_NUM = "extra_msg_num";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.hasExtra(EXTRA_MSG_NUM)) {
				setIcon(this, intent.getIntExtra(EXTRA_MSG_NUM, 0));
			} else if (Mho.haveA1) {
				// The callback keeps the application context rather than the service, because
				// stopSelf below can end the service before the result arrives.
				final Context app = getApplicationContext();
				String account = ConfigManager.getInstance().getStringConfig("account_name");
				Preload.checkNewMsg(account, new Preload.Callback() {
					@Override
					public void onResult(int number) {
						setIcon(app, number);
					}
				});
			}
		}
		// stopSelf(startId) stops only if no later start request has come in, and START_NOT_STICKY
		// keeps a killed service from being recreated without a pending intent.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private static void setIcon(Context context, int number) {
		CLog.i(TAG, "unread messages: " + number);
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		// Any count above zero selects the red-dot alias, e.g. 3 enables .SplashActivityPoint and
		// disables .SplashActivityNormal, while 0 or a negative count does the reverse. Exactly
		// one alias stays enabled, and DONT_KILL_APP keeps the process running while the
		// components change.
		boolean point = number > 0;
		pm.setComponentEnabledSetting(new ComponentName(pkg, pkg + ".SplashActivityPoint"),
				point ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(pkg, pkg + ".SplashActivityNormal"),
				point ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		try {
			// The badge goes on whichever alias was just enabled. A ShortcutBadgeException is only
			// logged, and the alias change stays in place.
			new DefaultBadger().executeBadge(context, new ComponentName(pkg, pkg + (point ? ".SplashActivityPoint" : ".SplashActivityNormal")), number);
		} catch (ShortcutBadgeException e) {
			CLog.e(TAG, "badge not set", e);
		}
	}
}
