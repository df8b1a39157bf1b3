/*
 * Tests the pocket job from the older home screen, from a signed-out start to logout. The first
 * start only asks for sign-in; after signing in, a second start shows points, the countdown, the
 * account and the offered upgrade, which all come from requests that wait on the app's sign-in to
 * the pocket server. After that, an Idip request answers a web view with a script call, and logout
 * marks the stored session as closed. Native graphics mode is set so the avatar bitmap is really
 * decoded.
 */
package com.tencent.pocket.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.jsinterface.Idip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.Stores;

/**
 * The pocket sign-in job, from the older home screen (activity.MainActivity): it asks for sign-in;
 * signed in, its points request waits while the app signs in to the pocket server (https) with
 * its QQ ticket, then goes out signed with the session's key; the countdown, the account and the
 * avatar saved at sign-in show, and the upgrade the version check found is offered; a page's IDIP request is answered; logout closes the session.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PocketRoundTripTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void oldHomeSignsInToPocketServerAndOut() throws Exception {
		AppDriver.startServer();
		Application app = AppDriver.app();
		AppDriver driver = new AppDriver();
		driver.start(AppDriver.activityIntent(".activity.MainActivity"));
		// Started while signed out, the home screen shows a sign-in toast and starts the login
		// screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		driver.followStart();
		// Signing in on the followed login screen gives null here, so the fresh start below is
		// what shows the signed-in home.
		assertNull(driver.signIn("10001", "pass1001"));

		Activity home = driver.start(AppDriver.activityIntent(".activity.MainActivity"));
		final TextView point = (TextView) home.findViewById(R.id.point_tv);
		final TextView tips = (TextView) home.findViewById(R.id.tips_main);
		// The points appear only after the pocket sign-in and the signed points request, so this
		// waits up to 10 s.
		assertTrue(point.getText().toString(), AppDriver.idleUntil(10000, () -> point.getText().toString().equals("积分：1200")));
		assertTrue(tips.getText().toString(), AppDriver.idleUntil(5000, () -> tips.getText().toString().startsWith("激活码开抢倒计时：")));
		// The account shown is the QQ number signed in with.
		assertEquals("10001", ((TextView) home.findViewById(R.id.sm_qq)).getText().toString());
		// The version check's answer (a newer version) offers the upgrade on the home shown.
		assertTrue("upgrade offered", AppDriver.idleUntil(5000, () -> ((FragmentActivity) home)
				.getSupportFragmentManager().findFragmentByTag("AppUpgradeDialog") != null));

		home.findViewById(R.id.btnDataStation).performClick();
		driver.followStart();
		// Opening and closing the data station returns to the same home activity.
		assertEquals(home, driver.finishTop());
		final ImageView avatar = (ImageView) home.findViewById(R.id.main_avatar);
		// The avatar saved at sign-in is loaded into the home screen's image view as a bitmap.
		assertTrue("avatar", AppDriver.idleUntil(5000, () -> avatar.getDrawable() instanceof BitmapDrawable));

		final WebView page = new WebView(app);
		// The request JSON holds its parameters as a string, disables the cache, and names the
		// callback; the answer is loaded into the given web view.
		new Idip(app).IdipRequest(new JSONObject()
				.put("reqParams", "{\"cmd\":\"query_role\"}").put("useCache", "false").put("cacheTime", 0),
				"onRole", page);
		assertTrue("answered", AppDriver.idleUntil(10000, () -> shadowOf(page).getLastLoadedUrl() != null));
		String role = shadowOf(page).getLastLoadedUrl();
		// The answer is delivered as a javascript url calling the named callback with a quoted
		// string that holds the role's name.
		assertTrue(role, role.startsWith("javascript:onRole(\"") && role.contains("青木"));

		home.findViewById(R.id.logout_btn).performClick();
		// Logout closes the session on the server: the first stored pocket session's open flag
		// turns false.
		assertTrue("logged out", AppDriver.idleUntil(5000, () -> !Stores.items("pocket-sessions").optJSONObject(0).optBoolean("open")));
	}
}
