/*
 * Sends push broadcasts limited to the app's package, as the push service would, and checks what
 * the app's receivers do. A type 0 message posts a notification and starts the alarm screen and
 * MhoService. A type 1 message shows a dialog over an activity in front. A feedback click opens
 * the web view screen with the content's extras. The launcher alias and badge follow the unread
 * count. @Before starts the server and app, @After stops the server, and send idles briefly so the
 * receivers run before anything is asserted.
 */
package com.tencent.mhoapp.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.mhoapp.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import localserver.LocalServer;

/**
 * The push jobs: a push arrives as the push service sends it, a broadcast to the receivers the
 * manifest declares, and the app's receiver, screens and MhoService do the rest.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageReceiverTest {

	/**
	 * Action strings the receivers must match exactly; a broadcast with any other action reaches
	 * none of them.
	 */
	private static final String PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	private static final String FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	private Application app;
	private final AppDriver driver = new AppDriver();

	@Before
	public void startApp() throws Exception {
		AppDriver.startServer();
		// Kept for sending broadcasts and for reading the notifications, starts and broadcasts
		// recorded on it.
		app = AppDriver.app();
	}

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void type0ShowsAlarmScreenNotifiesAndHandsMessageToService() throws Exception {
		send(new Intent(PUSH_MESSAGE).putExtra("content", "{\"type\":0}"));

		// Exactly one notification must be posted.
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		// getSavedIntent reads the intent inside the notification's PendingIntent, that is, what a
		// tap on it opens.
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals("com.tencent.mhoapp.utility.AlermActivity", opens.getComponent().getClassName());

		// The start is only recorded; driver.start creates the screen so its text can be checked.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("alarm screen started", started);
		Activity alarm = driver.start(started);
		assertEquals("com.tencent.mhoapp.utility.AlermActivity", alarm.getClass().getName());
		assertTrue(AppDriver.screenText(alarm), AppDriver.screenText(alarm).contains("按钮 "));

		// Services are recorded, not run: the message JSON must reach MhoService unchanged under
		// msg_content.
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull("service started", service);
		assertEquals("com.tencent.mhoapp.service.MhoService", service.getComponent().getClassName());
		assertEquals("{\"type\":0}", service.getStringExtra("msg_content"));
	}

	@Test
	public void type1ShowsDialogWhenAppInFront() throws Exception {
		// An activity in front is started first, since the dialog needs one to show on.
		Activity front = driver.start(AppDriver.launcherIntent());

		send(new Intent(PUSH_MESSAGE).putExtra("content", "{\"type\":1,\"msg\":\"今晚八点开放新狩猎场\"}"));

		// screenText renders a dialog under a "[dialog]" line with its message indented four
		// spaces on the next line.
		assertTrue(AppDriver.screenText(front), AppDriver.screenText(front).contains("[dialog]\n    今晚八点开放新狩猎场"));
	}

	@Test
	public void notificationClickOpensContent() throws Exception {
		// The asserted extras show the amsid in custom_content becoming open_url and the title
		// becoming the web view title.
		send(new Intent(FEEDBACK).putExtra("feedback_type", 6).putExtra("action_type", 0L)
				.putExtra("title", "版本更新公告").putExtra("custom_content", "{\"amsid\":\"12345\"}"));

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull("content opened", opened);
		assertEquals("com.tencent.mhoapp.utility.WebViewActivity", opened.getComponent().getClassName());
		assertEquals(123002, opened.getIntExtra("key_webview_type", 0));
		assertEquals("12345", opened.getStringExtra("open_url"));
		assertEquals("版本更新公告", opened.getStringExtra("key_webview_title"));
	}

	@Test
	public void unreadCountSwitchesLauncherAliasAndBadge() throws Exception {
		// A shown notification: one unread message, the red-dot entry is the launcher.
		send(new Intent(FEEDBACK).putExtra("feedback_type", 5).putExtra("msg_id", 7L));
		// runStartedServices runs the services the broadcast started; the alias and badge are read
		// only afterwards.
		AppDriver.runStartedServices();
		assertEquals("com.tencent.mhoapp.SplashActivityPoint", AppDriver.launcherIntent().getComponent().getClassName());
		assertEquals(1, lastBadge().getIntExtra("badge_count", -1));

		// Its click: none unread, the normal entry again.
		send(new Intent(FEEDBACK).putExtra("feedback_type", 6).putExtra("action_type", 0L)
				.putExtra("custom_content", "{\"amsid\":\"12345\"}"));
		AppDriver.runStartedServices();
		assertEquals("com.tencent.mhoapp.SplashActivityNormal", AppDriver.launcherIntent().getComponent().getClassName());
		assertEquals(0, lastBadge().getIntExtra("badge_count", -1));
		assertEquals("com.tencent.mhoapp.SplashActivityNormal", lastBadge().getStringExtra("badge_count_class_name"));
	}

	/** Sends the broadcast to the app's package, as the push service does, and idles the looper. */
	private void send(Intent intent) {
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		// The condition is never true, so this idles the full 200.
		AppDriver.idleUntil(200, () -> false);
	}

	private Intent lastBadge() {
		Intent badge = null;
		// Several badge broadcasts may be recorded; the loop keeps the last one, and assertNotNull
		// fails when there is none.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
				badge = i;
			}
		}
		assertNotNull("badge set", badge);
		return badge;
	}
}
