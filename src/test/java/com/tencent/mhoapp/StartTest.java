/*
 * Checks that launcherToHome, with printing off, ends on HomeActivity showing its four tab labels.
 * It then checks that Start.tap on a pager tab's text brings that page's item into the screen
 * text. Each test starts the server, and the method after it stops it.
 */
package com.tencent.mhoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * screen, whose four tabs show; the start command's tap on a pager's tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void launcherReachesHomeWithItsTabs() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();

		Activity home = Start.launcherToHome(driver, false);

		assertEquals("com.tencent.mhoapp.HomeActivity", home.getClass().getName());
		List<String> lines = Arrays.asList(AppDriver.screenText(home).split("\n"));
		for (String tab : new String[] { "热点", "发现", "集会所", "我" }) {
			// Each label must be a whole line of the screen text, indented two spaces, not merely
			// a substring of one.
			assertTrue(tab + " in " + lines, lines.contains("  " + tab));
		}
		// A pager's tab tapped: the page it scrolls to shows.
		Start.tap(driver, "视频");
		// The whole screen text is the message, so a failure shows what was on screen.
		assertTrue(AppDriver.screenText(home), AppDriver.screenText(home).contains("狩猎实况第12集"));
	}
}
