/*
 * Tests one found-tab module that needs sign-in, from a signed-in user. The test signs in on the
 * home screen, waits for the module grid, clicks the gift module and follows H5Activity. It then
 * checks the jump url the page loads with the user's ticket, and drives the page's WebViewClient
 * directly with three kinds of link: share, video, and an ordinary link.
 */
package com.tencent.mhoapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.ui.GridViewWithHeaderAndFooter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/**
 * A found-tab module that needs sign-in, signed in: H5Activity loads its page through the sign-in
 * jump with the user's ticket; the page's share link opens the share dialog, its video link the
 * player, and other links load in the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class H5ActivityTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void signedModulePageAndItsLinks() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		driver.signIn("10001", "pass1001");
		home.findViewById(R.id.home_tab_1).performClick();
		// A condition that is never true makes idleUntil run the looper for the full 300 ms after
		// the tab switch.
		AppDriver.idleUntil(300, () -> false);
		final GridViewWithHeaderAndFooter modules = (GridViewWithHeaderAndFooter) home.findViewById(R.id.found_modules);
		// Waits up to 10 s for the server's module list to reach the grid's adapter.
		assertTrue("modules", AppDriver.idleUntil(10000, () -> modules.getOriginalAdapter() != null));
		// 我的礼包 needs sign-in
		modules.performItemClick(null, modules.getHeaderViewCount() * modules.getNumColumns() + 3, 3);
		Activity h5 = driver.followStart();
		assertEquals(H5Activity.class, h5.getClass());
		// The screen text starts with the module's title; on failure the assertion prints the
		// whole screen text.
		assertTrue(AppDriver.screenText(h5), AppDriver.screenText(h5).startsWith("  我的礼包\n"));

		WebView web = (WebView) ((ViewGroup) h5.findViewById(R.id.mho_base_web_view)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is loaded through the sign-in jump with the signed-in account as clientuin, and
		// the module's own page is the last parameter.
		assertTrue(url, url.startsWith("https://ptlogin2.qq.com/jump?keyindex=19&daid=8&clientuin=10001&clientkey="));
		assertTrue(url, url.endsWith("&u1=http://game.example/app/gifts.htm"));
		// The client key must not be empty, so the user's ticket was put into the url.
		assertFalse(url, url.contains("clientkey=&"));

		WebViewClient page = shadowOf(web).getWebViewClient();
		// The share scheme is handled by the app (true): it opens the share dialog and keeps the
		// decoded url in H5Activity.targetUrl.
		assertTrue(page.shouldOverrideUrlLoading(web,
				"mho://share?url=http%3A%2F%2Fgame.example%2Fapp%2Fgifts.htm&title=%E7%A4%BC%E5%8C%85&description=gifts"));
		assertTrue("share dialog", ShadowDialog.getLatestDialog().isShowing());
		assertEquals("http://game.example/app/gifts.htm", H5Activity.targetUrl);

		// A player link with a vid is handled too; the vid is passed to VideoActivity in the "vid"
		// extra.
		assertTrue(page.shouldOverrideUrlLoading(web, "http://v.qq.com/iframe/player.html?vid=v0501&tiny=0"));
		Intent player = shadowOf(h5).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("v0501", player.getStringExtra("vid"));

		// Any other link returns false, so the web view loads it itself.
		assertFalse(page.shouldOverrideUrlLoading(web, "http://game.example/app/gift-2.htm"));
	}
}
