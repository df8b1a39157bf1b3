/*
 * Walks the guild hall on home tab 2 in one test. It waits for ten top-news rows and for the list
 * to scroll by itself, then checks which clicks start the login screen. It then opens the browser
 * activity and drives its first WebView through Robolectric shadows. page picks the WebView at a
 * ViewPager position by the child's left edge, and guide looks for the guide ImageView by its
 * drawable's resource id; neither keeps state. The signed-out checks and the first guide showing
 * must come before signIn and the second browser open, so the steps depend on their order.
 */
package com.tencent.mhoapp.guildhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.owner.AvatarInfoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;

/**
 * The guild hall tab: the server's top news, moving on by itself; a news item opens (tieba links
 * plain, others only signed in); the buttons open the browser pages (sign-in first, except the
 * tieba one), where a link opens in the next page, with the progress ring and, the first time, the
 * guide over them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuildhallTest {

	/**
	 * Compared with the first browser page's last loaded URL, and passed to onPageFinished as the
	 * finished page.
	 */
	private static final String TIEBA = "http://tieba.baidu.com/f?kw=%E6%80%AA%E7%89%A9%E7%8C%8E%E4%BA%BAol&mo_device=1";

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void topNewsMoveOnAndButtonsOpenBrowser() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();
		Activity home = driver.homeTab(R.id.home_tab_2);
		final ListView news = (ListView) home.findViewById(R.id.guildhall_top_news);
		assertTrue("top news", AppDriver.idleUntil(10000, () -> news.getAdapter() != null && news.getAdapter().getCount() == 10));
		assertTrue(AppDriver.screenText(home), AppDriver.screenText(home).contains("猎团联赛开战，报名通道开启"));
		// A first visible position above 0 with no touch at all shows that the list scrolled by
		// itself.
		assertTrue("moves on by itself", AppDriver.idleUntil(8000, () -> news.getFirstVisiblePosition() > 0));

		// a tieba item opens as it is; another one asks for sign-in first
		news.performItemClick(null, 1, 1);
		// getNextStartedActivity takes the intent off the shadow's queue, so each click is checked
		// against the one it started, in order.
		assertEquals("http://tieba.baidu.com/p/1001", shadowOf(home).getNextStartedActivity().getStringExtra("open_url"));
		news.performItemClick(null, 0, 0);
		assertEquals("com.tencent.mhoapp.login.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.guildhall_bbs).performClick();
		assertEquals("com.tencent.mhoapp.login.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.guildhall_baidu).performClick();
		Activity browser = driver.followStart();
		assertTrue(AppDriver.screenText(browser).contains("怪物猎人OL贴吧"));
		ViewPager pages = (ViewPager) browser.findViewById(R.id.browser);
		WebView first = page(pages, 0);
		assertEquals(TIEBA, shadowOf(first).getLastLoadedUrl());
		// the guide shows over the pages once; a tap hides it
		View guide = guide(browser.getWindow().getDecorView());
		assertTrue("guide shown", guide != null && guide.isShown());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		// the ring shows while a page is below half loaded
		shadowOf(first).getWebChromeClient().onProgressChanged(first, 30);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.progress).getVisibility());
		shadowOf(first).getWebChromeClient().onProgressChanged(first, 100);
		assertEquals(View.GONE, browser.findViewById(R.id.progress).getVisibility());
		// once the page is there, a link opens in the next page
		shadowOf(first).getWebViewClient().onPageFinished(first, TIEBA);
		// A true return means the app takes the link itself: it adds a second page and moves to
		// it.
		assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "http://tieba.baidu.com/p/2001"));
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		// Lets the new page be made and load its URL before that URL is read.
		AppDriver.idleUntil(300, () -> false);
		assertEquals("http://tieba.baidu.com/p/2001", shadowOf(page(pages, 1)).getLastLoadedUrl());
		driver.finishTop();

		// signed in, the forum opens as a signed page, without the guide this time
		driver.signIn("10001", "pass1001");
		home.findViewById(R.id.guildhall_buluo).performClick();
		browser = driver.followStart();
		// Signed in, the first page loads a sign-in jump for account 10001; only its start and end
		// are checked, so the key in between may differ.
		String url = shadowOf(page((ViewPager) browser.findViewById(R.id.browser), 0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://ptlogin2.qq.com/jump?keyindex=19&daid=8&clientuin=10001&clientkey="));
		assertTrue(url, url.endsWith("&u1=http://s.p.qq.com/pub/jump?d=AAAQV0LK&_wv=1027"));
		// The second browser open must show no guide at all.
		assertNull("no guide", guide(browser.getWindow().getDecorView()));
	}

	/** The platform web view inside the browser's page (an X5 stand-in view holding it). */
	private static WebView page(ViewPager pages, int index) {
		// Pages lie side by side, so page i starts at i times the pager width; with a width of
		// 480, page 1 starts at 480. The WebView is child 0 of that page view.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View child = pages.getChildAt(i);
			if (child instanceof AvatarInfoView && child.getLeft() == index * pages.getWidth()) {
				return (WebView) ((AvatarInfoView) child).getChildAt(0);
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** The guide picture over the screen, or null. */
	private static View guide(View root) {
		// Matches an ImageView whose drawable was created from guide_browser.
		return AppDriver.find(root, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.guide_browser);
	}
}
