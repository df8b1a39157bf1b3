package com.tencent.pocket.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.activity.BaseActivity;
import com.tencent.mhoapp.jsinterface.Idip;
import com.tencent.mhoapp.jsinterface.PointRequest;
import com.tencent.pocket.login.QQLoginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;

/**
 * The pocket sign-in job: a page's IDIP and points requests, sent before there is a session,
 * wait while the app signs in to the pocket server with its QQ ticket, then go out in packets
 * signed with the session's key, and their answers reach the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PocketRoundTripTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void waitingRequestsAreAnsweredAfterLogin() throws Exception {
		AppDriver.startServer();
		Application app = AppDriver.app();
		final QQLoginHelper qq = QQLoginHelper.getInstance(app, BaseActivity.APPID);
		qq.login("10001", "pass1001");
		assertTrue("QQ sign-in", AppDriver.idleUntil(5000, () -> qq.getTicketInfo().st != null));
		// The screens sign in over https, which the local server can't answer: same path, http.
		PocketRequestManager.getInstance(app).setLoginLogoutUrl(
				"http://portal.example/apis/v1/mho/auth/login", "http://portal.example/apis/v1/mho/auth/logout");

		final WebView idipPage = new WebView(app);
		final WebView pointPage = new WebView(app);
		new Idip(app).IdipRequest(new JSONObject()
				.put("reqParams", "{\"cmd\":\"query_role\"}").put("useCache", "false").put("cacheTime", 0),
				"onRole", idipPage);
		new PointRequest(app).IdipRequest(new JSONObject()
				.put("reqParams", "{\"cmd\":\"query_game_status\"}").put("useCache", "false").put("cacheTime", 0),
				"onPoint", pointPage);

		assertTrue("both answered", AppDriver.idleUntil(10000,
				() -> shadowOf(idipPage).getLastLoadedUrl() != null && shadowOf(pointPage).getLastLoadedUrl() != null));
		String role = shadowOf(idipPage).getLastLoadedUrl();
		assertTrue(role, role.startsWith("javascript:onRole(\"") && role.contains("青木"));
		assertEquals("javascript:onPoint('{\"point\":\"1200\"}');", shadowOf(pointPage).getLastLoadedUrl());
	}
}
