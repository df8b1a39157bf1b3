/*
 * Drives the home screen's slide menu against the local server through AppDriver. The first test
 * clicks the user row while signed out and expects the sign-in screen. It then signs in and checks
 * the H5Activity intent, title and URL, that each page row starts. The second test registers the
 * chat client's package, so that the share dialog offers its targets, and presses the session
 * target. It reads the request the share object last sent by reflection, then starts the callback
 * screen with error code 0 and expects the success toast and that the screen finishes.
 */
package com.tencent.mhoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.utility.H5Activity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;

/**
 * The slide menu's rows of signed web pages (personal info, points, exchange records: sign-in
 * first) and its share row (the share dialog, WeChat, and WeChat's answer to wxapi.WXEntryActivity).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeSlideMenuTest {

	/**
	 * A driver per instance; JUnit builds a new instance for each test method, so screens started
	 * in one test never carry into another.
	 */
	private final AppDriver driver = new AppDriver();

	@After
	public void stopServer() {
		// Runs after every test, failed ones included, so the server each test starts never
		// outlives it.
		LocalServer.stop();
	}

	@Test
	public void pageRowsAskForSignInThenOpenTheirPages() throws Exception {
		AppDriver.startServer();
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		home.findViewById(R.id.slide_user_container).performClick();
		// Signed out, the click only starts the sign-in screen. getNextStartedActivity consumes
		// that intent, so the loop below sees just the page intents.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// signIn returns the screen on top afterwards; equal to home means the sign-in screen
		// closed back onto it.
		assertEquals(home, driver.signIn("10001", "pass1001"));

		// Parallel arrays: index i pairs a row id with the expected "title url" text of the page
		// it opens.
		int[] rows = { R.id.slide_user_container, R.id.slide_integral_container, R.id.slide_exchange_container };
		String[] pages = { "个人信息 http://game.example/app/app20151231/mymessage.htm",
				"我的狩魂 http://game.example/app/app20151231/mysh.htm",
				"兑换记录 http://game.example/app/app20151231/hjrecord.htm" };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			Intent page = shadowOf(home).getNextStartedActivity();
			assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
			// Title and URL are joined by one space so one assertion checks both; row 0 must give
			// 个人信息 followed by the mymessage.htm URL.
			assertEquals(pages[i], page.getStringExtra(H5Activity.EXTRA_TITLE) + " " + page.getStringExtra(H5Activity.EXTRA_URL));
		}
	}

	@Test
	public void shareRowSendsToWeChatAndTakesItsAnswer() throws Exception {
		AppDriver.startServer();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registered before the home screen starts, so the share dialog built later sees the
		// package installed.
		shadowOf(AppDriver.app().getPackageManager()).installPackage(wechat);
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));

		home.findViewById(R.id.slide_share_container).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog hides the qzone target and shows the timeline target.
		assertEquals(View.GONE, dialog.findViewById(R.id.mho_share_qzone).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.mho_share_timeline).getVisibility());
		dialog.findViewById(R.id.mho_share_weixin).performClick();
		// Private fields read by reflection, from home's mShare to its api to the api's lastReq;
		// the names must match those classes' fields, or getField fails.
		Object wxApi = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "mShare"), "api");
		SendMessageToWX.Req sent = ReflectionHelpers.getField(wxApi, "lastReq");
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
		assertEquals("掌上狩猎部", sent.message.title);
		assertEquals("http://download.example/pocket/apk/mho-share.apk", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);

		// The callback screen is started directly with the error code extra set to 0, which it
		// answers with the 分享成功 toast and by finishing.
		Activity answer = driver.start(AppDriver.activityIntent(".wxapi.WXEntryActivity")
				.putExtra("_wxapi_baseresp_errcode", 0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
	}
}
