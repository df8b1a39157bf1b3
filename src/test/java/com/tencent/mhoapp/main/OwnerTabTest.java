/*
 * Tests the home screen's 我 tab in signed-out, signed-in, unbound and farm cases. Each test opens
 * the tab fresh after starting the server, signs in through the driver where needed, and reads the
 * result from the screen text, toasts or the started activity's intent extras. Everything the
 * driver opened is closed before the server stops.
 */
package com.tencent.mhoapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.activity.BaseActivity;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.utility.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import localserver.LocalServer;

/**
 * The home screen's 我 tab (OwnerFragment): sign-in, the bound role from the game's data server
 * (the local server's gamedata/<account>.json), binding, the farm.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OwnerTabTest {

	/**
	 * Created again before each test, since JUnit builds a new instance for every test method.
	 */
	private AppDriver mDriver;
	private Activity mHome;

	@Before
	public void openTab() throws Exception {
		AppDriver.startServer();
		mDriver = new AppDriver();
		mHome = mDriver.homeTab(R.id.home_tab_3);
	}

	@After
	public void close() {
		// Activities are closed first, while the server is still up for any request they make on
		// the way out.
		mDriver.closeAll();
		LocalServer.stop();
	}

	@Test
	public void signedOutTabAsksForSignIn() throws Exception {
		assertTrue(mHome.findViewById(R.id.owner_unbind_btn).isShown());

		mHome.findViewById(R.id.owner_unbind_btn).performClick();
		assertEquals(LoginActivity.class, mDriver.followStart().getClass());
		// Closing sign-in returns to the tab, so the next followStart sees the start requested by
		// the farm button.
		mDriver.finishTop();

		mHome.findViewById(R.id.farm_container).performClick();
		assertEquals(LoginActivity.class, mDriver.followStart().getClass());
	}

	@Test
	public void signedInTabShowsTheAccountsRoleFromTheServer() throws Exception {
		mDriver.signIn("10001", "pass1001");
		// The role arrives asynchronously after sign-in, so the test waits for the nickname to
		// appear.
		assertTrue(AppDriver.idleUntil(5000, () -> AppDriver.screenText(mHome).contains("青木")));

		String screen = AppDriver.screenText(mHome);
		assertTrue(screen, screen.contains("Lv.32"));
		// The newlines make 18 match only as a whole indented line of the screen text, not as part
		// of a longer number.
		assertTrue(screen, screen.contains("\n  18\n"));
		// The server's time is in seconds. Multiplying by 1000L keeps the product a long, because
		// 1450872000 × 1000 would overflow an int.
		assertTrue(screen, screen.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(1450872000 * 1000L))));
		assertFalse(mHome.findViewById(R.id.owner_unbind_btn).isShown());
	}

	@Test
	public void unboundAccountIsOfferedTheBindPage() throws Exception {
		mDriver.signIn("10004", "pass1004");
		// Waits for the app to settle, then requires that at least one toast has been shown.
		assertTrue(mDriver.idleUntilSettled(1000, 5000) && ShadowToast.shownToastCount() > 0);
		assertEquals("未绑定角色或已绑定的角色不存在，请重新绑定", ShadowToast.getTextOfLatestToast());
		View bind = mHome.findViewById(R.id.owner_unbind_btn);
		assertTrue(bind.isShown() && bind.isEnabled());

		bind.performClick();
		Activity page = mDriver.followStart();
		assertEquals(H5Activity.class, page.getClass());
		assertEquals("绑定区服", page.getIntent().getStringExtra(H5Activity.EXTRA_TITLE));
		assertEquals("http://game.example/app/app20151231/select.htm", page.getIntent().getStringExtra(H5Activity.EXTRA_URL));

		// back from the page, the tab asks the server again
		int shown = ShadowToast.shownToastCount();
		mDriver.finishTop();
		assertTrue(AppDriver.idleUntil(5000, () -> ShadowToast.shownToastCount() > shown));
	}

	@Test
	public void farmOpensTheFarmPageSignedIn() throws Exception {
		mDriver.signIn("10001", "pass1001");

		mHome.findViewById(R.id.farm_container).performClick();
		Activity page = mDriver.followStart();
		assertEquals(H5Activity.class, page.getClass());
		assertEquals("农场", page.getIntent().getStringExtra(H5Activity.EXTRA_TITLE));
		assertEquals(BaseActivity.FARMURL, page.getIntent().getStringExtra(H5Activity.EXTRA_URL));
	}
}
