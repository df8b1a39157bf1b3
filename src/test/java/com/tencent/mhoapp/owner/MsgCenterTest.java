/*
 * Tests the message centre for a signed-in user against the server's push message stores. Each
 * test clears the statics that would carry over between tests, starts the server, signs in, and
 * opens either the home screen or the centre directly. Rows are read through a helper that waits
 * for layout. The server's effects are checked through Stores' counts for the account's READ and
 * DEL keys.
 */
package com.tencent.mhoapp.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.Preload;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.utility.H5Activity;
import com.tencent.mhoapp.utility.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;
import localserver.Stores;

/**
 * The message centre (owner.MsgCenterActivity) of a signed-in user over the server's push
 * messages (xinge GET / DEL / READ): the unread count on the slide menu and the launcher, the
 * unread and read tabs, a tap opening the message and marking it read, edit + select all +
 * delete; the list kept for ten minutes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MsgCenterTest {

	private final AppDriver driver = new AppDriver();

	/**
	 * Each test is a fresh process: the statics the app keeps (tests of a class share a JVM: the
	 * sign-in helper, the time of the last unread count) go too.
	 */
	@Before
	public void freshProcess() {
		Mho.mLoginHelper = null;
		// A zero last-update time makes the home screen ask for the unread count again instead of
		// reusing a recent one.
		ReflectionHelpers.setStaticField(Preload.class, "mLastUpdate", 0L);
	}

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	/** The message list, once its rows are laid out. */
	private static ListView list(Activity center) {
		final ListView list = (ListView) center.findViewById(R.id.msg_center_list);
		AppDriver.idleUntil(2000, () -> list.getChildCount() == list.getCount());
		return list;
	}

	/** The titles of the rows shown. */
	private static String rows(Activity center) {
		ListView list = list(center);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Concatenates each row's title followed by ';', giving for example "A;B;" for two
			// rows.
			b.append(((TextView) list.getChildAt(i).findViewById(R.id.msg_center_item_title)).getText()).append(';');
		}
		return b.toString();
	}

	private static void tapRow(Activity center, int row) {
		list(center).getChildAt(row).performClick();
	}

	@Test
	public void slideMenuCountsUnreadAndCentreReadsAndDeletes() throws Exception {
		AppDriver.startServer();
		// Signing in before the home screen starts means it loads as the signed-in user from the
		// start.
		driver.signIn("10001", "pass1001");
		final Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		final TextView count = (TextView) home.findViewById(R.id.slide_message_point);
		// The count comes from an asynchronous request, so the test waits for the badge to become
		// visible.
		assertTrue(AppDriver.idleUntil(5000, () -> count.getVisibility() == View.VISIBLE));
		assertEquals("3", count.getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_msg_red_point).getVisibility());
		// peek leaves the service start in the queue, so runStartedServices can still run it.
		assertEquals(3, shadowOf(AppDriver.app()).peekNextStartedService().getIntExtra("extra_msg_num", -1));
		// Running the queued service is what enables the launcher component checked next.
		AppDriver.runStartedServices();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, home.getPackageManager().getComponentEnabledSetting(
				new ComponentName(home, "com.tencent.mhoapp.SplashActivityPoint")));

		home.findViewById(R.id.slide_message_container).performClick();
		final Activity center = driver.followStart();
		assertTrue(AppDriver.idleUntil(5000, () -> ((ListView) center.findViewById(R.id.msg_center_list)).getCount() == 3));
		assertEquals("周末双倍经验;狩猎周报：第25期;维护公告;", rows(center));
		((RadioButton) center.findViewById(R.id.msg_center_type_readed)).setChecked(true);
		assertEquals("欢迎加入猎人公会;", rows(center));
		((RadioButton) center.findViewById(R.id.msg_center_type_unread)).setChecked(true);

		// The three unread rows open three different targets: an H5 page, the news web view with
		// its id, and the message's own content screen.
		tapRow(center, 0);
		Intent opened = shadowOf(center).getNextStartedActivity();
		assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://game.example/app/app20151231/event.htm", opened.getStringExtra(H5Activity.EXTRA_URL));
		tapRow(center, 1);
		opened = shadowOf(center).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("open_url"));
		tapRow(center, 2);
		Activity content = driver.followStart();
		assertEquals(MessageContentActivity.class, content.getClass());
		assertTrue(AppDriver.screenText(content).contains("服务器将于周二上午8点至10点停机维护。"));
		// Each opened message sends one READ, so the store for account 10001 reaches 3.
		assertTrue(AppDriver.idleUntil(5000, () -> Stores.size("xinge-READ-10001") == 3));
		driver.finishTop();

		center.findViewById(R.id.mho_action_bar_action_tx).performClick();
		((CheckBox) center.findViewById(R.id.msg_center_select_all)).setChecked(true);
		center.findViewById(R.id.msg_center_trash).performClick();
		assertTrue(AppDriver.idleUntil(5000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(AppDriver.idleUntil(5000, () -> ((ListView) center.findViewById(R.id.msg_center_list)).getCount() == 0));
		assertEquals(3, Stores.size("xinge-DEL-10001"));
		((RadioButton) center.findViewById(R.id.msg_center_type_readed)).setChecked(true);
		// Select all covered only the unread tab, so the read message survives the delete.
		assertEquals("欢迎加入猎人公会;", rows(center));
	}

	@Test
	public void listIsKeptTenMinutes() throws Exception {
		AppDriver.startServer();
		driver.signIn("10001", "pass1001");
		final Activity center = driver.start(AppDriver.activityIntent(".owner.MsgCenterActivity"));
		final ListView list = (ListView) center.findViewById(R.id.msg_center_list);
		assertTrue(AppDriver.idleUntil(5000, () -> list.getCount() == 3));

		// Read the last one and come back: the list is not asked again.
		tapRow(center, 2);
		driver.followStart();
		// Exactly one READ shows that only the last message was marked.
		assertTrue(AppDriver.idleUntil(5000, () -> Stores.size("xinge-READ-10001") == 1));
		driver.finishTop();
		// The condition is never true, so this simply idles a full second to let any refresh
		// surface.
		AppDriver.idleUntil(1000, () -> false);
		// The list still shows all three rows, including the one just read, which proves it was
		// not fetched again.
		assertEquals("周末双倍经验;狩猎周报：第25期;维护公告;", rows(center));

		// Ten minutes later it is.
		ReflectionHelpers.setField(center, "mLastUpdate", System.currentTimeMillis() - 600001L);
		tapRow(center, 2);
		driver.followStart();
		driver.finishTop();
		// This time the list is fetched again, and the message read earlier has left the unread
		// tab, so 2 rows remain.
		assertTrue(AppDriver.idleUntil(5000, () -> list.getCount() == 2));
		assertEquals("周末双倍经验;狩猎周报：第25期;", rows(center));
	}
}
