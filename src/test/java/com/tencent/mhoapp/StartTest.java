package com.tencent.mhoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/**
 * The start job: from the launcher through the splash and the first-run guide to the home
 * screen, whose four tabs show and whose first tab lists the newest news from the server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void launcherReachesHomeWithNewestNews() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();

		final Activity home = Start.launcherToHome(driver, false);

		assertEquals("com.tencent.mhoapp.HomeActivity", home.getClass().getName());
		// The first tab: page 1 of the newest list (10 rows) from the server's data.
		assertTrue("newest list filled", AppDriver.idleUntil(10000, () -> newestRows(home) == 10));
		List<String> lines = Arrays.asList(AppDriver.screenText(home).split("\n"));
		for (String tab : new String[] { "热点", "发现", "集会所", "我" }) {
			assertTrue(tab + " in " + lines, lines.contains("  " + tab));
		}
		assertTrue(lines.toString(), lines.toString().contains("狩猎周报：第25期"));
	}

	/** Rows of the list shown on the home screen (its header rows not counted). */
	private static int newestRows(Activity home) {
		ListView list = AppDriver.find(home.getWindow().getDecorView(), ListView.class);
		return list == null || list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
