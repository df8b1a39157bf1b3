/*
 * Starts DataStationActivity against the local server and waits for seven grid children and a
 * bitmap banner, then checks the second entry's icon and word resources. Clicking that entry must
 * open WebViewActivity on the expected URL without the load-failed view showing. After that page
 * is closed, the banner must open the sign-in jump URL that ends with the data-station page.
 * onPageStarted is called by hand, because the shadow WebView only records loaded URLs and does
 * not run its client's callbacks.
 */
package com.tencent.mhoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;

/**
 * The data station: its banner, its grid shows the seven entries (icon and word), and a tap on
 * one opens that entry's page in the web view, which the server has; so does the banner's, through
 * the sign-in jump.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataStationTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void gridShowsEntriesAndTapOpensPage() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();
		Activity station = driver.start(AppDriver.activityIntent(".activity.DataStationActivity"));
		final GridView grid = (GridView) station.findViewById(R.id.small_cross_gridview);
		// idleUntil returns whether the condition came true in time; the grid has children only
		// once it is laid out.
		assertTrue("grid laid out", AppDriver.idleUntil(5000, () -> grid.getChildCount() == 7));
		// The banner from its https board, over the ad placeholder.
		final ImageView banner = (ImageView) station.findViewById(R.id.img_banner);
		// Waits for the drawable to turn into a BitmapDrawable, meaning the downloaded image has
		// replaced whatever showed before.
		assertTrue("banner", AppDriver.idleUntil(5000, () -> banner.getDrawable() instanceof BitmapDrawable));
		// Entry 1 of the grid; getCreatedFromResId checks the exact drawable resources bound to
		// its icon and word.
		View monster = grid.getChildAt(1);
		assertEquals(R.drawable.monster_icon, shadowOf(((ImageView) monster.findViewById(R.id.datastation_grid_item_icon))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.word_datastation_monster_selector, shadowOf(((ImageView) monster.findViewById(R.id.datastation_grid_item_word))
				.getDrawable()).getCreatedFromResId());

		// An item click with the row's position and id, as a touch on the row would give.
		grid.performItemClick(monster, 1, grid.getItemIdAtPosition(1));
		Activity page = driver.followStart();

		assertEquals(WebViewActivity.class, page.getClass());
		assertEquals("https://files.portal.example/static/mho/monsters.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertTrue(AppDriver.screenText(page), AppDriver.screenText(page).contains("怪物"));
		// The page starts loading: the screen's check of it (a GET) finds it, so no load-failed view.
		WebView web = (WebView) page.findViewById(R.id.webView1);
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		View failed = page.findViewById(R.id.load_failed_view);
		// assertFalse over idleUntil passes only if the view stays hidden for the whole wait.
		assertFalse("load failed", AppDriver.idleUntil(3000, failed::isShown));

		// The banner's page (flag 3) loads through the sign-in jump, which the server answers too.
		driver.finishTop();
		banner.performClick();
		Activity signed = driver.followStart();
		WebView jump = (WebView) signed.findViewById(R.id.webView1);
		String url = shadowOf(jump).getLastLoadedUrl();
		// Only the prefix and the last parameter are checked; the parameters between them are not
		// asserted.
		assertTrue(url, url.startsWith("http://login.mainsite.example/jump?")
				&& url.endsWith("&u1=http://game.example/app/datastation.htm"));
		shadowOf(jump).getWebViewClient().onPageStarted(jump, url, null);
		View jumpFailed = signed.findViewById(R.id.load_failed_view);
		assertFalse("jump load failed", AppDriver.idleUntil(3000, jumpFailed::isShown));
	}
}
