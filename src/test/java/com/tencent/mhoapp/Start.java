package com.tencent.mhoapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;

/**
 * The start command (not part of the plain test run): mvn -q test -Dtest=Start
 * starts the local server and the app, then the launcher activity, and runs its flow through (the
 * splash wait, the first-run guide, whose last page's button it presses) to the home screen,
 * printing each screen it reaches.
 *
 * With -Dactivity=.owner.SettingActivity [-Dextras=key=value,key:int=1,key:long=2,key:bool=true]
 * it starts that declared activity with those extras instead, and prints the screens it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

	private static final long SPLASH_TIMEOUT = 15000;
	private static final long SETTLE_QUIET = 1500;
	private static final long SETTLE_TIMEOUT = 20000;
	private static final int MAX_SCREENS = 8;

	@Test
	public void run() throws Exception {
		AppDriver.startServer();
		try {
			AppDriver.app();
			AppDriver driver = new AppDriver();
			String activity = System.getProperty("activity", "");
			if (activity.isEmpty()) {
				launcherToHome(driver, true);
			} else {
				Intent intent = AppDriver.activityIntent(activity);
				putExtras(intent, System.getProperty("extras", ""));
				driver.start(intent);
				followScreens(driver, true);
			}
		} finally {
			LocalServer.stop();
		}
	}

	/**
	 * From the launcher to the first screen after the splash: waits out the splash, pages through
	 * the first-run guide and presses its last page's button; returns the settled top activity.
	 */
	static Activity launcherToHome(final AppDriver driver, boolean print) throws Exception {
		final Activity splash = driver.start(AppDriver.launcherIntent());
		if (print) {
			AppDriver.printScreen(splash);
		}
		AppDriver.idleUntil(SPLASH_TIMEOUT, () -> driver.startRequested()
				|| AppDriver.find(splash.getWindow().getDecorView(), ViewPager.class) != null);
		ViewPager guide = AppDriver.find(splash.getWindow().getDecorView(), ViewPager.class);
		if (guide != null && !driver.startRequested()) {
			// The first-run guide: swipe to its last page, then press the button shown there.
			int pages = guide.getAdapter().getCount();
			for (int i = 1; i < pages; i++) {
				guide.setCurrentItem(i);
				AppDriver.idleUntil(200, () -> false);
			}
			if (print) {
				System.out.println("(guide: paged to page " + pages + " of " + pages + ")");
				AppDriver.printScreen(splash);
			}
			View button = AppDriver.findClickable(splash.getWindow().getDecorView());
			if (button == null) {
				throw new IllegalStateException("the guide's last page shows no button");
			}
			button.performClick();
		}
		return followScreens(driver, print);
	}

	/** Follows the activities started one after another, printing each once it settles. */
	static Activity followScreens(AppDriver driver, boolean print) throws Exception {
		for (int i = 0; i < MAX_SCREENS; i++) {
			if (driver.startRequested()) {
				driver.followStart();
			}
			driver.idleUntilSettled(SETTLE_QUIET, SETTLE_TIMEOUT);
			if (print) {
				AppDriver.printScreen(driver.current());
			}
			if (!driver.startRequested()) {
				break;
			}
		}
		return driver.current();
	}

	/** "a=x,b:int=2,c:long=3,d:bool=true" as extras (plain ones are strings). */
	static void putExtras(Intent intent, String extras) {
		for (String pair : extras.split(",")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1);
			int colon = key.indexOf(':');
			String type = colon < 0 ? "string" : key.substring(colon + 1);
			key = colon < 0 ? key : key.substring(0, colon);
			switch (type) {
				case "int":
					intent.putExtra(key, Integer.parseInt(value));
					break;
				case "long":
					intent.putExtra(key, Long.parseLong(value));
					break;
				case "bool":
					intent.putExtra(key, Boolean.parseBoolean(value));
					break;
				default:
					intent.putExtra(key, value);
			}
		}
	}
}
