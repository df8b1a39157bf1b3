/*
 * Drives a test session through one AppDriver instance. start, followStart and finishTop keep
 * mStack as the app's back stack, call the Robolectric lifecycle steps in the order the system
 * uses, and report the stack to the shadow ActivityManager after each change. The static helpers
 * need no stack: idleUntil pumps the main looper, and screenText with collect turns a view tree
 * into indented text lines. signIn and homeTab combine these into steps a user would take.
 */
package com.tencent.mhoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mhoapp.gamedata.bean.GameData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import localserver.LocalServer;

/**
 * Runs the app under Robolectric as a device would: the local server standing in for the web
 * servers, the Application from the manifest, activities started from the manifest (the
 * launcher, or a declared activity by name) and followed as they start one another, the main
 * looper idled while answers come in, and screens printed with their visible texts.
 * Tests using it run with @LazyApplication(LazyLoad.ON), so the server is up before the app.
 */
public class AppDriver {

	/**
	 * Controllers in start order, oldest first: the last one is the activity on top, and
	 * reportTask takes the first one as the task's base.
	 */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts the local server; http requests of the app go to it from now on. */
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	/** The Application from the manifest, created (onCreate) on first use. */
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The intent the launcher sends: MAIN/LAUNCHER, resolved as the package manager does. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		// The answer comes from the manifest Robolectric loaded; when several activities match,
		// the first one returned is used.
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("no enabled MAIN/LAUNCHER activity in the manifest");
		}
		ActivityInfo info = found.get(0).activityInfo;
		return intent.setComponent(new ComponentName(info.packageName, info.name))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}

	/** An intent for a declared activity (".owner.SettingActivity" is relative to the package). */
	public static Intent activityIntent(String name) {
		String pkg = app().getPackageName();
		// A leading dot is resolved against the package, e.g. ".HomeActivity" in package p becomes
		// "p.HomeActivity"; any other name is taken as a full class name.
		return new Intent().setComponent(new ComponentName(pkg, name.startsWith(".") ? pkg + name : name));
	}

	/**
	 * Starts the intent's activity as the activity manager would: it must be declared (an alias
	 * runs its target); the activity on top pauses, and stops or, when finishing, is destroyed.
	 */
	public Activity start(Intent intent) throws Exception {
		PackageManager pm = app().getPackageManager();
		ComponentName component = intent.getComponent();
		// An intent with no component is resolved as an implicit one, and the result is written
		// back so the started activity sees an explicit intent.
		if (component == null) {
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			if (ri == null) {
				throw new IllegalStateException("no activity for " + intent);
			}
			component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			intent.setComponent(component);
		}
		ActivityInfo info = pm.getActivityInfo(component, 0);
		// For an activity-alias, targetActivity names the real class, which is the one built; for
		// a plain activity it is null.
		String className = info.targetActivity != null ? info.targetActivity : info.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);

		// The old top pauses before setup() creates, starts and resumes the new activity, and
		// stops only afterwards, as the system orders it.
		ActivityController<? extends Activity> previous = top();
		if (previous != null) {
			previous.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		mStack.add(controller);
		if (previous != null) {
			// An activity that called finish() before the next one came up leaves the stack;
			// otherwise it stays below, stopped, until finishTop resumes it.
			if (previous.get().isFinishing()) {
				previous.stop().destroy();
				mStack.remove(previous);
			} else {
				previous.stop();
			}
		}
		reportTask();
		return controller.get();
	}

	/** As a new process would start: no screens, no sign-in, no cached game data. */
	public void closeAll() {
		// finishTop pops one activity per call, so the loop ends when the stack is empty; each
		// activity below is restarted and resumed before it is popped in turn.
		while (current() != null) {
			finishTop();
		}
		Mho.getInstance().logout();
		GameData.reset();
	}

	/** The home screen, started as a declared activity, with its tab (R.id.home_tab_N) tapped. */
	public Activity homeTab(int tab) throws Exception {
		Activity home = start(activityIntent(".HomeActivity"));
		home.findViewById(tab).performClick();
		// The condition never holds, so this idles for a fixed 300 ms, letting the tab switch and
		// anything it posts run.
		idleUntil(300, () -> false);
		return home;
	}

	/** The activity on top, or null. */
	public Activity current() {
		ActivityController<? extends Activity> top = top();
		return top == null ? null : top.get();
	}

	private ActivityController<? extends Activity> top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	/** Starts the activity the top one asked for, if it did; returns it or null. */
	public Activity followStart() throws Exception {
		Activity top = current();
		if (top == null) {
			return null;
		}
		// The application's record is checked too because a start made through the application
		// context is recorded there; getNextStartedActivity takes the entry, so each request is
		// followed only once.
		Intent next = shadowOf(top).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app()).getNextStartedActivity();
		}
		return next == null ? null : start(next);
	}

	/**
	 * Closes the top activity (finishing it if it hasn't finished) as the activity manager would:
	 * the one below restarts, gets the result when it started the top one for a result, and
	 * resumes; the top one is then stopped and destroyed. Returns the activity now on top.
	 */
	public Activity finishTop() {
		// On an empty stack top is null and the next line throws NullPointerException, which is
		// why closeAll checks current() first.
		ActivityController<? extends Activity> top = top();
		Activity done = top.get();
		if (!done.isFinishing()) {
			done.finish();
		}
		// The top leaves the stack before the next lookup, so top() now gives the activity below.
		top.pause();
		mStack.remove(top);
		ActivityController<? extends Activity> below = top();
		if (below != null) {
			below.restart();
			// The result goes back only when the instrumentation recorded a request code for the
			// finished activity's intent, carrying whatever code and data it passed to setResult.
			if (requestCodeOf(done.getIntent()) >= 0) {
				shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
			}
			below.resume();
		}
		// The finished activity is stopped and destroyed only after the one below has resumed.
		top.stop().destroy();
		reportTask();
		return current();
	}

	/** Reports the app's task to the activity manager as a device would: its first and top activities. */
	private void reportTask() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!mStack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = mStack.get(0).get().getComponentName();
			task.topActivity = current().getComponentName();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/** The request code the intent was started with (-1: not for a result, or not started by the app). */
	private static int requestCodeOf(Intent intent) {
		// Any RuntimeException from the reflective lookup counts as not started for a result.
		try {
			Object target = ReflectionHelpers.callInstanceMethod(
					shadowOf(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "getTargetAndRequestCodeForIntent",
					ReflectionHelpers.ClassParameter.from(Intent.class, intent));
			return ReflectionHelpers.<Integer>getField(target, "requestCode");
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * Signs in as a user would from the activity on top: it starts the sign-in screen
	 * (login.LoginActivity.start, as every screen asking for sign-in does; with no activity yet,
	 * the declared screen itself; none when the sign-in screen is on top already), the account
	 * and password are typed and 登录 pressed; once the screen finishes, its result goes back to
	 * the screen below. Returns the activity on top then
	 * (the sign-in screen when it didn't finish; null when nothing is left).
	 */
	public Activity signIn(String account, String password) throws Exception {
		final Activity login;
		if (current() == null) {
			login = start(activityIntent(".login.LoginActivity"));
		} else if (current() instanceof com.tencent.mhoapp.login.LoginActivity) {
			login = current();
		} else {
			com.tencent.mhoapp.login.LoginActivity.start(current());
			login = followStart();
		}
		((EditText) login.findViewById(R.id.game_tools_et_login_account)).setText(account);
		((EditText) login.findViewById(R.id.game_tools_et_login_pwd)).setText(password);
		login.findViewById(R.id.game_tools_btn_login).performClick();
		// The 5000 ms are spent pumping the main looper, where the sign-in answer has to arrive
		// before the screen can finish.
		return idleUntil(5000, login::isFinishing) ? finishTop() : login;
	}

	/**
	 * Runs the services the app asked to start (Robolectric only records the request), as the
	 * system would: each is created and gets its start command.
	 */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		Intent intent;
		// getNextStartedService takes each request off the queue, so the loop ends once all
		// recorded starts are run; each service gets no flags and start id 1.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
	}

	/** Whether the top activity asked to start another one (without taking the request). */
	public boolean startRequested() {
		Activity top = current();
		return top != null && (shadowOf(top).peekNextStartedActivity() != null
				|| shadowOf(app()).peekNextStartedActivity() != null);
	}

	/**
	 * Idles the main looper (answers from the network threads and timers arrive there, and frames
	 * are drawn) until the condition holds or the deadline passes; true when it held.
	 */
	public static boolean idleUntil(long timeoutMillis, BooleanSupplier condition) {
		// The deadline is wall-clock time, while each pass moves the looper 10 ms; e.g. a 300 ms
		// timeout gives about 30 passes. The condition is checked before the deadline, so a
		// timeout of 0 still runs one pass.
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				// The real sleep gives network threads time to post their answers between passes;
				// an interrupt ends the wait as a timeout and keeps the flag set.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Idles until the top activity's screen stays the same for quietMillis (or the deadline). */
	public boolean idleUntilSettled(long quietMillis, long timeoutMillis) {
		// One-element arrays let the lambda update the last text seen and the time it last
		// changed.
		final String[] last = { null };
		final long[] since = { System.currentTimeMillis() };
		return idleUntil(timeoutMillis, () -> {
			if (current() != null) {
				// A pager's smooth scroll moves as its screen is drawn, which never happens here: step it.
				find(current().getWindow().getDecorView(), v -> {
					if (v instanceof ViewPager) {
						v.computeScroll();
					}
					return false;
				});
			}
			String now = current() == null ? "" : screenText(current());
			// Any change restarts the quiet period; the first pass always counts as a change
			// because last starts as null.
			if (!now.equals(last[0])) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
				return false;
			}
			// E.g. with quietMillis 500 and text unchanged from 200 ms on, this returns at about
			// 700 ms; a pending start request ends the wait at once so the caller can follow it.
			return System.currentTimeMillis() - since[0] >= quietMillis || startRequested();
		});
	}

	/** Prints the activity's name and its visible texts (list rows one per line). */
	public static void printScreen(Activity activity) {
		// Names print relative to the package, e.g. p.home.HomeActivity prints as
		// .home.HomeActivity; the via part appears only when the component differs from the class,
		// as with an alias.
		String name = activity.getClass().getName().replace(activity.getPackageName(), "");
		ComponentName c = activity.getComponentName();
		String via = c != null && !c.getClassName().equals(activity.getClass().getName())
				? " (via " + c.getClassName().replace(activity.getPackageName(), "") + ")" : "";
		System.out.println("== Screen: " + name + via);
		String text = screenText(activity);
		System.out.print(text.isEmpty() ? "  (no text)\n" : text);
		printNewToast();
		System.out.println();
	}

	private static int sToastsPrinted;

	/** Prints the latest toast when one was shown since the last print. */
	public static void printNewToast() {
		int shown = ShadowToast.shownToastCount();
		// Only the latest toast is printed: if two were shown since the last call the earlier one
		// is skipped, and the count still moves past both.
		if (shown > sToastsPrinted) {
			System.out.println("  (toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
		sToastsPrinted = shown;
	}

	/** The visible texts of the activity's window (and of a dialog shown over it). */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out, "  ", true);
		// Only the latest dialog Robolectric recorded is read, and only while it is showing; its
		// texts are indented one level deeper.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			out.append("  [dialog]\n");
			collect(dialog.getWindow().getDecorView(), out, "    ", true);
		}
		return out.toString();
	}

	private static final int MAX_ROWS = 20;

	private static boolean visible(View v) {
		// isShown alone accepts a view of zero size or one outside the window; the size and rect
		// checks keep only views that are laid out on screen.
		return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
	}

	/**
	 * Appends the texts under v. On the screen (onScreen) a view counts when it shows in the
	 * window; inside a list row, when it and its parents are VISIBLE. A list prints its rows (up
	 * to MAX_ROWS, also those scrolled out of sight), one per line.
	 */
	private static void collect(View v, StringBuilder out, String indent, boolean onScreen) {
		// Rows built from the adapter were never attached or laid out, so inside a row only the
		// VISIBLE flags are checked.
		if (onScreen ? !visible(v) : v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			int first = list.getFirstVisiblePosition();
			int rows = 0;
			for (int i = 0; i < count && rows < MAX_ROWS; i++) {
				// Position i maps to child i - first when on screen, e.g. with first 3 and 5
				// children, positions 3 to 7 are children 0 to 4; any other position is built by
				// getView with no recycled view.
				View row = i >= first && i < first + list.getChildCount()
						? list.getChildAt(i - first) : adapter.getView(i, null, list);
				StringBuilder text = new StringBuilder();
				collect(row, text, "", false);
				// The row's texts are joined with " | " into one line; rows with no text are not
				// printed and don't count toward MAX_ROWS.
				String line = text.toString().trim().replace("\n", " | ");
				if (!line.isEmpty()) {
					out.append(indent).append("row ").append(i).append(": ").append(line).append('\n');
					rows++;
				}
			}
			// E.g. 20 rows printed of 35 gives "(more rows, 35 in all)"; the list's children are
			// not walked again after this.
			if (rows == MAX_ROWS && count > MAX_ROWS) {
				out.append(indent).append("(more rows, ").append(count).append(" in all)\n");
			}
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(indent).append(text.toString().trim().replace("\n", " ")).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out, indent, onScreen);
			}
		}
	}

	/** The first view under the root that shows on the screen and has a click listener, or null. */
	public static View findClickable(View root) {
		// The search is depth first, so a clickable container is returned before any clickable
		// child inside it.
		return find(root, v -> visible(v) && v.hasOnClickListeners());
	}

	/** The first view of the type under the root that shows on the screen, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		return type.cast(find(root, v -> type.isInstance(v) && visible(v)));
	}

	/** The first view under the root (the root, then its children in order, depth first) that fits, or null. */
	public static View find(View root, Predicate<View> fits) {
		// The root is tested before its children, so a fitting container wins over a match inside
		// it; a predicate that always answers false, as in idleUntilSettled, just visits every
		// view.
		if (fits.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), fits);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
