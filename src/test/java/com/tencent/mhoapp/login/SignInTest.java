/*
 * Exercises sign-in through the app's real activities, driven by an AppDriver that starts
 * activities and follows the starts they request. Each test first clears the app's sign-in
 * statics, opens sign-in from the home screen's slide menu, types an account and password, and
 * waits for the asynchronous outcome. The outcome is read from toasts, the result code,
 * ConfigManager's stored values and Mho's statics. restartApp reuses the same reset and then
 * reruns the Application's onCreate, so only stored data survives between "processes".
 */
package com.tencent.mhoapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Sign-in (login.LoginActivity over the sign-in SDK stand-in's accounts) from the slide menu of
 * the home screen: plain, wrong password, picture code, device lock; the signed-in state over a
 * restart and Settings' logout.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {

	/**
	 * JUnit builds a new instance per test, so each test gets its own driver and its own record of
	 * started activities.
	 */
	private final AppDriver driver = new AppDriver();

	/**
	 * Each test is a fresh process: the statics the app keeps (tests of a class share a JVM)
	 * go, as they do in a new process.
	 */
	@Before
	public void freshProcess() {
		Mho.haveA1 = false;
		Mho.uin = "";
		Mho.skey = "";
		Mho.info = new WloginSimpleInfo();
		Mho.mLoginHelper = null;
		// LoginActivity keeps its own helper static apart from Mho's, so both must be cleared for
		// a signed-out start.
		LoginActivity.mLoginHelper = null;
	}

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	/** The home screen, its slide menu's sign-in button pressed: returns the sign-in screen. */
	private Activity loginFromSlideMenu() throws Exception {
		// Started before the home activity so that its startup requests can be answered.
		AppDriver.startServer();
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		home.findViewById(R.id.slide_un_login_btn).performClick();
		// Returns the activity that the button's click asked to start.
		return driver.followStart();
	}

	private static void enter(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.game_tools_et_login_account)).setText(account);
		((EditText) login.findViewById(R.id.game_tools_et_login_pwd)).setText(password);
		// Pressed only after both fields are set, because the button reads whatever the fields
		// hold at click time.
		login.findViewById(R.id.game_tools_btn_login).performClick();
	}

	private static String slideMenuNickname(Activity home) {
		return ((TextView) home.findViewById(R.id.slide_nickname)).getText().toString();
	}

	@Test
	public void rightPasswordSignsInAndSlideMenuShowsUser() throws Exception {
		final Activity login = loginFromSlideMenu();
		enter(login, "10001", "pass1001");
		// Sign-in completes asynchronously, so the test idles until the screen finishes or five
		// seconds pass.
		assertTrue(AppDriver.idleUntil(5000, login::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		ConfigManager config = ConfigManager.getInstance();
		assertEquals("10001", config.getStringConfig("account_name"));
		assertEquals("青木", config.getStringConfig("nickname"));
		assertEquals("http://avatar.example/10001.png", config.getStringConfig("avatar"));
		assertTrue(Mho.haveA1);
		assertEquals("10001", Mho.uin);
		// The in-memory skey must be the text of the _sig of the ticket the config stored for this
		// account under 4096.
		assertEquals(new String(config.getWtloginTicket("10001", 4096)._sig), Mho.skey);

		// Closes the finished sign-in screen and returns the home screen beneath it.
		final Activity home = driver.finishTop();
		assertEquals("青木", slideMenuNickname(home));
		assertEquals(View.GONE, home.findViewById(R.id.slide_un_login_container).getVisibility());
		// The points come from a request made as the user (cookie uin/skey of the sign-in).
		final TextView points = (TextView) home.findViewById(R.id.slide_integral);
		// The points arrive from a later request, so the test polls the label instead of reading
		// it once.
		assertTrue(points.getText().toString(), AppDriver.idleUntil(5000, () -> points.getText().toString().equals("狩魂：1280")));
	}

	@Test
	public void emptyOrWrongInputIsRefused() throws Exception {
		final Activity login = loginFromSlideMenu();
		enter(login, "", "");
		// Empty input is rejected at once without any request, so the toast is read without
		// idling.
		assertEquals("输入参数有误，请检查。", ShadowToast.getTextOfLatestToast());

		enter(login, "10001", "wrong");
		// A wrong password is rejected by the server answer, so the test waits for the toast. It
		// then checks that nothing was stored and the screen stays open.
		assertTrue(AppDriver.idleUntil(5000, () -> "帐号或密码错误，请重新输入。".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertFalse(Mho.haveA1);
		assertEquals("", ConfigManager.getInstance().getStringConfig("account_name"));
	}

	@Test
	public void pictureCodeStepSignsInWithTheRightCode() throws Exception {
		final Activity login = loginFromSlideMenu();
		enter(login, "10002", "pass1002");
		// Account 10002 needs a picture code, so sign-in asks to start another screen instead of
		// finishing.
		assertTrue(AppDriver.idleUntil(5000, driver::startRequested));
		final Activity code = driver.followStart();
		assertSame(CodePageActivity.class, code.getClass());
		assertNotNull(((ImageView) code.findViewById(R.id.tgt_id_login_code)).getDrawable());

		((EditText) code.findViewById(R.id.tgt_id_login_inputCode)).setText("XXXX");
		code.findViewById(R.id.tgt_id_login_btnCode).performClick();
		assertTrue(AppDriver.idleUntil(5000, () -> "验证码有误，请尝试重新输入。".equals(ShadowToast.getTextOfLatestToast())));
		// A wrong code keeps the code screen open for another try.
		assertFalse(code.isFinishing());

		((EditText) code.findViewById(R.id.tgt_id_login_inputCode)).setText("m7k2");
		code.findViewById(R.id.tgt_id_login_btnCode).performClick();
		assertTrue(AppDriver.idleUntil(5000, code::isFinishing));
		// Once the right code is accepted, closing the code screen exposes the sign-in screen,
		// which has itself finished with RESULT_OK.
		assertSame(login, driver.finishTop());
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("白石", ConfigManager.getInstance().getStringConfig("nickname"));
		assertEquals("10002", Mho.uin);
	}

	@Test
	public void deviceLockStepSignsInWithTheSmsCode() throws Exception {
		final Activity login = loginFromSlideMenu();
		enter(login, "10003", "pass1003");
		assertTrue(AppDriver.idleUntil(5000, driver::startRequested));
		final Activity verify = driver.followStart();
		assertSame(DevVerifyActivity.class, verify.getClass());

		((EditText) verify.findViewById(R.id.SMSCode)).setText("111111");
		verify.findViewById(R.id.verifySMS).performClick();
		assertTrue(AppDriver.idleUntil(5000, () -> "短信验证码错误，请重新输入。".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(verify.isFinishing());
		// A rejected SMS code must leave the user signed out.
		assertFalse(Mho.haveA1);

		((EditText) verify.findViewById(R.id.SMSCode)).setText("246810");
		verify.findViewById(R.id.verifySMS).performClick();
		assertTrue(AppDriver.idleUntil(5000, verify::isFinishing));
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("赤羽", ConfigManager.getInstance().getStringConfig("nickname"));
		assertEquals("10003", Mho.uin);
	}

	@Test
	public void signInSurvivesRestartUntilLogout() throws Exception {
		AppDriver.startServer();
		driver.start(AppDriver.activityIntent(".HomeActivity"));
		driver.signIn("10004", "pass1004");
		// Kept so the restart can be shown to restore the same skey from storage.
		String skey = Mho.skey;

		driver.finishTop();
		// Statics are cleared and onCreate runs again, so A1, uin and skey can come back only from
		// stored data.
		restartApp();
		assertTrue(Mho.haveA1);
		assertEquals("10004", Mho.uin);
		assertEquals(skey, Mho.skey);
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		assertEquals("黑川", slideMenuNickname(home));

		home.findViewById(R.id.slide_setting_container).performClick();
		Activity settings = driver.followStart();
		settings.findViewById(R.id.setting_logout).performClick();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(Mho.haveA1);
		// Logout must clear the stored A1 as well as the static flag, otherwise the next restart
		// would sign the user back in.
		assertFalse(new WtloginHelper(settings).IsUserHaveA1("10004", GlobalData.gAppid));
		// Closing Settings shows the home screen, which by then has switched to its signed-out
		// view.
		assertSame(home, driver.finishTop());
		assertEquals(View.VISIBLE, home.findViewById(R.id.slide_un_login_container).getVisibility());

		driver.finishTop();
		// A second restart confirms the logout was persisted.
		restartApp();
		assertFalse(Mho.haveA1);
	}

	/** A new process: the app's statics are gone, the stored data stays; the Application starts again. */
	private void restartApp() {
		freshProcess();
		// Must run after the reset, so that onCreate rebuilds state from storage alone.
		Mho.getInstance().onCreate();
	}
}
