/*
 * Runs the app by hand as a JUnit test, steered by system properties. It starts the local server
 * and reaches a first screen, either from the launcher or from a named activity, and then can sign
 * in, tap texts one after another and send a broadcast, printing each screen. followScreens is the
 * shared loop: it follows each pending activity start and waits for the new screen to settle. tap
 * looks for a view by text or description on the top screen, then in a shown popup, then in
 * adapter rows not yet created; click then picks what a touch would hit. StartTest reuses
 * launcherToHome and tap, and the finally block stops the server even when a step throws.
 */
package com.tencent.mhoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.function.Predicate;

import localserver.LocalServer;

/**
 * The start command (not part of the plain test run): mvn -q test -Dtest=Start
 * starts the local server and the app, then the launcher activity, and runs its flow through (the
 * splash wait, the first-run guide, whose last page's button it presses) to the home screen,
 * printing each screen it reaches.
 *
 * With -Dactivity=.owner.SettingActivity [-Dextras=key=value,key:int=1,key:long=2,key:bool=true]
 * it starts that declared activity with those extras instead, and prints the screens it reaches.
 *
 * With -Dbroadcast=ACTION [-Dbroadcast.extras=...] it then sends that broadcast to the app's
 * receivers (a push, as the push service sends it), runs the services it starts, prints the
 * notifications and the launcher entry, and prints the screens it opens.
 *
 * With -Dsignin=10001:pass1001 it then signs in with that account of the sign-in stand-in as a
 * user would (the sign-in screen started from the screen on top, account and password typed,
 * 登录 pressed), and with -Dtap=我,我的猎团 it then taps the views showing those texts one after
 * another, printing the screens each tap leads to. A text may also be a view's description (an
 * image button), an entry of the drop-down menu shown, or a list or grid row's (scrolled into view
 * first); the nearest view up with a click listener, or the row, is clicked; a toast shown is printed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Longest wait for the splash either to request its next screen or to show the guide pager.
	 */
	private static final long SPLASH_TIMEOUT = 15000;
	/**
	 * This value and SETTLE_TIMEOUT are passed to idleUntilSettled as its two durations.
	 */
	private static final long SETTLE_QUIET = 1500;
	private static final long SETTLE_TIMEOUT = 20000;
	/**
	 * Caps the screens one followScreens call follows, so a chain of screens that keeps requesting
	 * starts cannot loop forever.
	 */
	private static final int MAX_SCREENS = 8;

	@Test
	public void run() throws Exception {
		AppDriver.startServer();
		try {
			// Called only for its effect before any screen starts; the result is not kept.
			AppDriver.app();
			AppDriver driver = new AppDriver();
			String activity = System.getProperty("activity", "");
			// An empty property means no activity was named: intent stays null and the launcher
			// path runs.
			Intent intent = activity.isEmpty() ? null : AppDriver.activityIntent(activity);
			if (intent == null) {
				launcherToHome(driver, true);
			} else {
				putExtras(intent, System.getProperty("extras", ""));
				// A copy is started, so the intent kept for reopening after sign-in is not the one
				// handed to the driver.
				driver.start(new Intent(intent));
				followScreens(driver, true);
			}
			String signin = System.getProperty("signin", "");
			if (!signin.isEmpty()) {
				// Splits at the first colon: "10001:pass1001" gives account 10001 and password
				// pass1001, and a password may itself hold colons. With no colon, indexOf gives -1
				// and substring throws StringIndexOutOfBoundsException.
				int colon = signin.indexOf(':');
				driver.signIn(signin.substring(0, colon), signin.substring(colon + 1));
				if (driver.current() == null && intent != null) {
					// The screen closed itself for the sign-in: the user opens it again.
					driver.start(new Intent(intent));
				}
				followScreens(driver, true);
			}
			// Taps run in property order. Splitting the empty default gives one empty item, which
			// is skipped, as are the empty items that doubled commas produce.
			for (String text : System.getProperty("tap", "").split(",")) {
				if (!text.isEmpty()) {
					tap(driver, text);
				}
			}
			// The broadcast always comes last, after any sign-in and taps.
			String action = System.getProperty("broadcast", "");
			if (!action.isEmpty()) {
				broadcast(driver, action, System.getProperty("broadcast.extras", ""));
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
		// Ends at whichever comes first: a start request from the splash, or a ViewPager (the
		// guide) appearing in its view tree.
		AppDriver.idleUntil(SPLASH_TIMEOUT, () -> driver.startRequested()
				|| AppDriver.find(splash.getWindow().getDecorView(), ViewPager.class) != null);
		// Looked up again because idleUntil's result is not kept; it is null when the wait ended
		// on a start request or timed out.
		ViewPager guide = AppDriver.find(splash.getWindow().getDecorView(), ViewPager.class);
		// A pending start wins over a pager, so the guide is paged only when the splash did not
		// already move on.
		if (guide != null && !driver.startRequested()) {
			// The first-run guide: swipe to its last page, then press the button shown there.
			int pages = guide.getAdapter().getCount();
			// Page 0 already shows, so a 3-page guide is set to 1, then 2. Each step idles the
			// full 200, since the condition is never true, so that the pager can settle.
			for (int i = 1; i < pages; i++) {
				guide.setCurrentItem(i);
				AppDriver.idleUntil(200, () -> false);
			}
			if (print) {
				System.out.println("(guide: paged to page " + pages + " of " + pages + ")");
				AppDriver.printScreen(splash);
			}
			// The first clickable view found after paging is taken to be the last page's button.
			View button = AppDriver.findClickable(splash.getWindow().getDecorView());
			if (button == null) {
				throw new IllegalStateException("the guide's last page shows no button");
			}
			button.performClick();
		}
		// Reached after the button press, or directly when the splash moved on by itself.
		return followScreens(driver, print);
	}

	/** Follows the activities started one after another, printing each once it settles. */
	static Activity followScreens(AppDriver driver, boolean print) throws Exception {
		// Each pass follows at most one start. The loop ends early once a settled screen requests
		// none.
		for (int i = 0; i < MAX_SCREENS; i++) {
			// followStart only when a start is pending, so the first pass can just settle the
			// screen already on top.
			if (driver.startRequested()) {
				driver.followStart();
			}
			driver.idleUntilSettled(SETTLE_QUIET, SETTLE_TIMEOUT);
			if (print) {
				AppDriver.printScreen(driver.current());
			}
			// Checked after settling, so a start requested during the wait is followed in the next
			// pass.
			if (!driver.startRequested()) {
				break;
			}
		}
		return driver.current();
	}

	/**
	 * Sends the broadcast to the app's package as the push service does, runs the services it
	 * starts, prints the notifications posted and the launcher entry, and follows the screens.
	 */
	static void broadcast(AppDriver driver, String action, String extras) throws Exception {
		Application app = AppDriver.app();
		// setPackage limits delivery to the app's own receivers.
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		putExtras(intent, extras);
		System.out.println("== Broadcast: " + action + " " + intent.getExtras());
		app.sendBroadcast(intent);
		// A never-true condition simply idles for the period, so the receivers run before the
		// services they started are run.
		AppDriver.idleUntil(500, () -> false);
		AppDriver.runStartedServices();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// Read after the services ran; MessageReceiverTest shows the launcher entry switching with
		// the unread count.
		System.out.println("== Launcher entry: " + AppDriver.launcherIntent().getComponent().getClassName());
		followScreens(driver, true);
	}

	/**
	 * Taps the view on the top screen (or in the drop-down menu shown over it) that shows the text
	 * or carries it as its description (a row below the fold scrolled to first), and clicks it as
	 * a touch would (see click). Then follows the screens (back to the one below when the tap
	 * closed the top one).
	 */
	static void tap(AppDriver driver, String text) throws Exception {
		// Because && binds tighter than ||, the instanceof check guards only the text test; the
		// description test applies to any view.
		Predicate<View> hasText = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())
				|| text.equals(String.valueOf(v.getContentDescription()));
		// isShown is added only here. scrollTo uses hasText alone, because rows it builds off
		// screen are never shown.
		Predicate<View> showsText = v -> v.isShown() && hasText.test(v);
		View root = driver.current().getWindow().getDecorView();
		View view = AppDriver.find(root, showsText);
		// The popup is searched only when nothing on the top screen matched.
		PopupWindow menu = shadowOf(AppDriver.app()).getLatestPopupWindow();
		if (view == null && menu != null && menu.isShowing()) {
			view = AppDriver.find(menu.getContentView(), showsText);
		}
		// A row not created (below the fold, maybe in a grid inside a row): its list scrolls to it first.
		for (int i = 0; i < 3 && view == null && AppDriver.find(root, v -> scrollTo(v, hasText)) != null; i++) {
			AppDriver.idleUntil(100, () -> false);
			view = AppDriver.find(root, showsText);
		}
		if (view == null) {
			throw new IllegalStateException("no view shows " + text);
		}
		AppDriver.printNewToast();
		System.out.println("(tap: " + text + ")");
		click(view);
		// Printed both before and after the click, so a toast the tap shows is printed.
		AppDriver.printNewToast();
		// The tap finished the top screen without starting another, so the driver drops it and the
		// screen below becomes current.
		if (driver.current().isFinishing() && !driver.startRequested()) {
			driver.finishTop();
		}
		followScreens(driver, true);
	}

	/**
	 * Clicks as a touch would: the nearest view up the tree with a click listener, or the list or
	 * grid row the view is in when none on the way has one; else the view itself.
	 */
	private static void click(View view) {
		// Climbs while the parent is a View. At the root the walk ends and the original view
		// itself is clicked.
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			// Tested after the listener check, so a listener on the row wins. Otherwise the
			// adapter view gets an item click with the row's position and id.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	/** A list or grid on screen with a row not created that would show what fits: scrolls to that row. */
	private static boolean scrollTo(View v, Predicate<View> fits) {
		// Only lists and grids that are shown are scrolled.
		if (!(v instanceof AdapterView) || !v.isShown()) {
			return false;
		}
		AdapterView<?> list = (AdapterView<?>) v;
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Only positions from the first visible one up to, but not including, first visible
			// plus child count have views: first 4 with 6 children covers 4 to 9.
			boolean created = i >= list.getFirstVisiblePosition() && i < list.getFirstVisiblePosition() + list.getChildCount();
			// Builds the row's view with a null convertView and searches it, including lists
			// nested in it, through holds.
			if (!created && holds(list.getAdapter().getView(i, null, list), fits)) {
				// Only the first matching row is selected, which scrolls the list so that row gets
				// created.
				list.setSelection(i);
				return true;
			}
		}
		return false;
	}

	/** Whether the view or one under it fits, counting the rows of lists and grids under it. */
	private static boolean holds(View v, Predicate<View> fits) {
		// For each view under v, an AdapterView's rows are built and searched recursively before
		// the view itself is tested, so a grid inside a row counts.
		return AppDriver.find(v, u -> {
			Adapter rows = u instanceof AdapterView ? ((AdapterView<?>) u).getAdapter() : null;
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				if (holds(rows.getView(i, null, (ViewGroup) u), fits)) {
					return true;
				}
			}
			return fits.test(u);
		}) != null;
	}

	/** "a=x,b:int=2,c:long=3,d:bool=true" as extras (plain ones are strings; a value may hold commas). */
	static void putExtras(Intent intent, String extras) {
		// Splits only at a comma followed by key[:type]=, so "a=x,y,b:int=2" gives "a=x,y" and
		// "b:int=2".
		for (String pair : extras.split(",(?=[\\w.]+(:\\w+)?=)")) {
			int eq = pair.indexOf('=');
			// Skips pieces with no '=' or with an empty key, such as the single piece from an
			// empty string.
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			// The key is trimmed but the value is not, so spaces in a value stay.
			String value = pair.substring(eq + 1);
			int colon = key.indexOf(':');
			// An unknown type falls to the default and is stored as a string under the bare key.
			// Bad int or long text throws NumberFormatException, and bool is false for anything
			// but "true" in any case.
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
