/*
 * Checks the home screen's found tab against the local server's content. The test opens the tab
 * through AppDriver and polls until the module grid has an adapter and the rolling ad pager holds
 * two pages. It then taps ads, modules, the bulletin and footer items, and reads each started
 * intent from the activity's shadow queue. Finally it stops the server and opens the tab again to
 * confirm the ads were saved.
 */
package com.tencent.mhoapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.ui.GridViewWithHeaderAndFooter;
import com.tencent.mhoapp.common.ui.loopviewpager.RollingAdvertisement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;

/**
 * The found tab: its rolling ads, bulletin, module grid and footer grid come from the server; a
 * tap opens the target (or sign-in first where it needs it); a later found tab shows the ads it
 * saved when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FoundTabTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void foundTabShowsServerContentAndOpensTargets() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();
		Activity home = driver.homeTab(R.id.home_tab_1);
		final View root = home.getWindow().getDecorView();

		final GridViewWithHeaderAndFooter modules = (GridViewWithHeaderAndFooter) root.findViewById(R.id.found_modules);
		// Both the modules and the ads load asynchronously, so the test waits up to ten seconds
		// for the two conditions together.
		assertTrue("modules and ads filled", AppDriver.idleUntil(10000,
				() -> modules.getOriginalAdapter() != null && adPages(root) == 2));
		String screen = AppDriver.screenText(home);
		for (String module : new String[] { "狩猎攻略", "怪物图鉴", "装备模拟", "我的礼包", "活动日历", "猎人排行" }) {
			assertTrue(module + " in " + screen, screen.contains(module));
		}

		// The first ad needs no sign-in: its page opens.
		pager(root).getChildAt(0).performClick();
		// The started intent carries the ad's target in its open_url extra.
		assertEquals("http://game.example/app/guild.htm", nextStarted(home).getStringExtra("open_url"));

		// A module without sign-in opens in H5Activity; one that needs it asks for sign-in first.
		int header = modules.getHeaderViewCount() * modules.getNumColumns();
		modules.performItemClick(null, header, 0);
		Intent page = nextStarted(home);
		assertEquals("com.tencent.mhoapp.utility.H5Activity", page.getComponent().getClassName());
		assertEquals("http://game.example/app/guide.htm", page.getStringExtra("extra_url"));
		// header + 3 is the fourth module, which needs sign-in.
		modules.performItemClick(null, header + 3, 3);
		assertEquals("com.tencent.mhoapp.login.LoginActivity", nextStarted(home).getComponent().getClassName());

		// Below the modules: the bulletin and the footer grid.
		modules.setSelection(modules.getAdapter().getCount() - 1);
		assertTrue("bulletin and footer filled", AppDriver.idleUntil(10000, () -> {
			TextView bulletin = (TextView) root.findViewById(R.id.found_modules_footer_bulletin);
			GridView footer = (GridView) root.findViewById(R.id.found_modules_footer);
			// Both views are looked up again on every poll, because they may not exist until the
			// scroll has laid them out.
			return bulletin != null && bulletin.getText().length() > 0 && footer != null && footer.getChildCount() == 4;
		}));
		screen = AppDriver.screenText(home);
		// The bulletin line joins two bulletin titles with four spaces.
		for (String item : new String[] { "本周维护公告：周四上午停机更新    兑换码领取说明", "狩猎视频", "狩猎小说", "激活码", "官方论坛" }) {
			assertTrue(item + " in " + screen, screen.contains(item));
		}
		// One bulletin needs sign-in, so the bulletin asks for it first.
		root.findViewById(R.id.found_modules_footer_bulletin).performClick();
		assertEquals("com.tencent.mhoapp.login.LoginActivity", nextStarted(home).getComponent().getClassName());
		// The footer's first two items open the video centre and the fiction.
		GridView footer = (GridView) root.findViewById(R.id.found_modules_footer);
		// Positions 0 and 1 select the footer's first two items.
		footer.performItemClick(footer.getChildAt(0), 0, 0);
		assertEquals("com.tencent.mhoapp.video.VideoCenterActivity", nextStarted(home).getComponent().getClassName());
		footer.performItemClick(footer.getChildAt(1), 1, 1);
		assertEquals("com.tencent.mhoapp.fiction.FictionActivity", nextStarted(home).getComponent().getClassName());

		// Offline, a new found tab shows the ads saved from the last answer.
		LocalServer.stop();
		final View again = driver.homeTab(R.id.home_tab_1).getWindow().getDecorView();
		assertTrue("saved ads shown", AppDriver.idleUntil(5000, () -> adPages(again) == 2));
	}

	private static ViewPager pager(View root) {
		// Searches the whole view tree and returns null while the ad view is not yet created.
		RollingAdvertisement ads = AppDriver.find(root, RollingAdvertisement.class);
		return ads == null ? null : (ViewPager) ads.findViewById(R.id.loop_view_pager);
	}

	private static int adPages(View root) {
		ViewPager pager = pager(root);
		// Returns 0 until the pager and its adapter exist, so polling can begin before layout.
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	private static Intent nextStarted(Activity activity) {
		// Robolectric removes the intent it returns, so successive calls see successive starts.
		return shadowOf(activity).getNextStartedActivity();
	}
}
