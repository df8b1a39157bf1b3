package com.tencent.mhoapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.hotspot.HotspotTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import localserver.LocalServer;

/**
 * A news article opened from the hotspot list (WebViewActivity, type 123002): the page built from
 * the server's detail, its vote button (sign-in first), favourite on and off, the share dialog,
 * an image zoomed and saved, and the comment bar with the article's comments.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewsPageTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void articleVotesFavouritesSharesZoomsAndShowsItsComments() throws Exception {
		AppDriver.startServer();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(AppDriver.app().getPackageManager()).installPackage(wechat);
		AppDriver driver = new AppDriver();
		ListView list = HotspotTest.newsList(HotspotTest.hotspot(driver), 0);
		assertTrue(AppDriver.idleUntil(20000, () -> HotspotTest.rows(list).size() == 10));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final Activity page = driver.followStart();
		ShadowWebView web = shadowOf((android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.tgt_id_webview)).getChildAt(0));

		// The article's page from the server's detail, and its comment bar: count and newest.
		assertTrue(AppDriver.idleUntil(20000, () -> web.getLastLoadDataWithBaseURL() != null
				&& "3".equals(text(page, R.id.comment_number)) && text(page, R.id.comment_text).length() > 0));
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("狩猎周报：第25期") && html.contains("<img src=\"http://img.example/images/cover-1.png\">")
				&& html.contains("GameHelper.vote(1001)") && html.contains(">0</p>"));
		assertEquals("老猎人：太刀终于加强了！", text(page, R.id.comment_text));

		// The vote button asks for sign-in first, then counts once.
		Object js = web.getJavascriptInterface("GameHelper");
		fromPage(js, "vote", 1001);
		assertEquals("请登录后再投票", ShadowToast.getTextOfLatestToast());
		assertEquals("com.tencent.mhoapp.login.LoginActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(page, driver.signIn("10001", "pass1001"));
		fromPage(js, "vote", 1001);
		assertTrue(AppDriver.idleUntil(5000, () -> "javascript:updateVoteNum()".equals(web.getLastLoadedUrl())));
		fromPage(js, "vote", 1001);
		assertTrue(AppDriver.idleUntil(5000, () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast())));

		// Favourite on, then off.
		page.findViewById(R.id.mho_action_bar_action_favorite).performClick();
		assertTrue(Mho.getSqlHelper().checkFavorite("1001"));
		page.findViewById(R.id.mho_action_bar_action_favorite).performClick();
		assertFalse(Mho.getSqlHelper().checkFavorite("1001"));

		// Share: the dialog offers WeChat (installed), not QQ, for the article's link.
		page.findViewById(R.id.mho_action_bar_action_icon).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		assertEquals(View.VISIBLE, share.findViewById(R.id.mho_share_weixin).getVisibility());
		assertEquals(View.VISIBLE, share.findViewById(R.id.mho_share_timeline).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.mho_share_qzone).getVisibility());
		assertEquals("http://www.app.example/app/news.htm?from=app&iInfoId=1001", WebViewShare.targetUrl);
		share.findViewById(R.id.mho_share_weixin).performClick();
		share.dismiss();

		// An image of the page zoomed (the page's images call showZoomImage), then saved.
		fromPage(js, "showZoomImage", "http://img.example/images/cover-1.png");
		final Activity zoom = driver.followStart();
		final ImageView image = (ImageView) zoom.findViewById(R.id.scale_img);
		assertTrue(AppDriver.idleUntil(5000, () -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64));
		zoom.findViewById(R.id.mho_action_bar_action_icon).performClick();
		assertEquals("成功保存至相册", ShadowToast.getTextOfLatestToast());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(zoom.getContentResolver()).getInsertStatements().get(0).getUri());
		assertEquals(page, driver.finishTop());
		// Back on the page, made again from the server: the vote counted.
		assertTrue(AppDriver.idleUntil(5000, () -> web.getLastLoadDataWithBaseURL().data.contains(">1</p>")));

		// The comment bar opens the article's comments.
		page.findViewById(R.id.comment_number).performClick();
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals("com.tencent.mhoapp.comment.CommentActivity", comments.getComponent().getClassName());
		assertEquals(901001, comments.getIntExtra("extra_article_id", 0));

		// A link of the page to another site opens in the browser, away from the page's bridge.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(
				(android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.tgt_id_webview)).getChildAt(0), "http://www.mainsite.example/"));
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.mainsite.example/", browser.getDataString());
	}

	/** A call of the page's script on the object the page knows as GameHelper, as the web view's bridge makes it. */
	private static void fromPage(Object js, String name, Object arg) throws Exception {
		for (Method m : js.getClass().getMethods()) {
			if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
				m.invoke(js, arg);
				return;
			}
		}
		throw new AssertionError("GameHelper." + name + " is not open to the page");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
