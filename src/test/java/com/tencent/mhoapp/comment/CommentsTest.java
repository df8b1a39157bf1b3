/*
 * Drives a news article's comments against the local server, using HotspotTest's helpers to open
 * the first news row and read list rows as strings. The single test lists the server's comments
 * and posts one, after checking the empty-text and sign-in guards. It then votes, replies through
 * the row menu while a faked keyboard shows, and reports a comment with a reason. Finally it
 * reopens the comments to see what the server stored. openComments taps the count and follows the
 * start; row finds a row index by text; keyboard fakes the soft keyboard by re-laying out the root
 * and dispatching a global layout.
 */
package com.tencent.mhoapp.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.hotspot.HotspotTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;
import localserver.Stores;

/**
 * The comments of a news article (CommentActivity with CommentFragment, from the page's comment
 * bar): the server's newest comments, a new comment posted (signed in, not empty) and listed, a
 * vote, a reply chosen in the row's menu (ContextMenuDialog) and written while the keyboard shows,
 * and a report with its reason; opened again, the list holds what was posted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommentsTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void postVoteReplyAndReportReachTheServer() throws Exception {
		AppDriver driver = new AppDriver();
		ListView news = HotspotTest.newsList(HotspotTest.hotspot(driver), 0);
		assertTrue(AppDriver.idleUntil(20000, () -> HotspotTest.rows(news).size() == 10));
		// Position getHeaderViewsCount is the first data row after the list's headers.
		news.performItemClick(null, news.getHeaderViewsCount(), 0);
		Activity page = driver.followStart();
		// The count "3" showing means the article and its comment count have loaded.
		assertTrue(AppDriver.idleUntil(20000, () -> "3".equals(((TextView) page.findViewById(R.id.comment_number)).getText().toString())));
		Activity comments = openComments(driver, page);
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		assertTrue(AppDriver.idleUntil(20000, () -> HotspotTest.rows(list).size() == 4));
		// Rows read name(votes)text; a reply adds " || " and the comment it answers.
		assertTrue(HotspotTest.rows(list).get(1), HotspotTest.rows(list).get(1).startsWith("雷狼龙(1)同意，太刀也变强了。 || 老猎人：太刀终于加强了！"));

		// Posting: an empty text is refused, then sign-in is asked for, then the comment is listed.
		EditText edit = (EditText) comments.findViewById(R.id.comment_edit);
		// Pressed three times: with empty text it only toasts, with text but signed out it starts
		// sign-in, and once signed in it posts.
		comments.findViewById(R.id.comment_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		edit.setText("第一次来评论");
		comments.findViewById(R.id.comment_send).performClick();
		assertEquals("com.tencent.mhoapp.login.LoginActivity", shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
		// signIn returns to the comments screen, so the same list and edit field stay in use.
		assertEquals(comments, driver.signIn("10001", "pass1001"));
		comments.findViewById(R.id.comment_send).performClick();
		assertTrue(AppDriver.idleUntil(20000, () -> HotspotTest.rows(list).size() == 5));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The new comment is listed first, with zero votes and 刚刚.
		assertEquals("青木(0)第一次来评论刚刚", HotspotTest.rows(list).get(0));

		// A vote for 绿帽子's comment.
		int green = row(list, "绿帽子");
		// The vote button is clicked on a row view the adapter builds for that position, not on
		// the child on screen.
		list.getAdapter().getView(green, null, list).findViewById(R.id.comment_item_vote).performClick();
		// Waited for, since the vote goes to the server first.
		assertTrue(AppDriver.idleUntil(5000, () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(HotspotTest.rows(list).get(green), HotspotTest.rows(list).get(green).startsWith("绿帽子(4)"));

		// A reply to 老猎人, written while the keyboard shows (the send button with it).
		list.performItemClick(null, row(list, "老猎人(8)"), 0);
		Activity menu = driver.followStart();
		((ListView) menu.findViewById(R.id.dialog_list_view)).performItemClick(null, 0, 0);
		assertEquals(comments, driver.finishTop());
		assertEquals("回复 @老猎人 ：", edit.getHint().toString());
		// The send button shows only while the keyboard is up, and it hides again once the
		// keyboard goes.
		keyboard(comments, true);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.comment_send).getVisibility());
		edit.setText("说得对");
		comments.findViewById(R.id.comment_send).performClick();
		assertTrue(AppDriver.idleUntil(5000, () -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		// After a reply is sent, the hint returns to the default.
		assertEquals("我也来说两句", edit.getHint().toString());
		keyboard(comments, false);
		assertEquals(View.GONE, comments.findViewById(R.id.comment_send).getVisibility());

		// A report of 绿帽子's comment, for abuse (谩骂).
		list.performItemClick(null, row(list, "绿帽子"), 0);
		menu = driver.followStart();
		ListView choices = (ListView) menu.findViewById(R.id.dialog_list_view);
		choices.performItemClick(null, 1, 1);
		// After the first click, the adapter's item 1 is 谩骂, which the second click picks.
		assertEquals("谩骂", choices.getAdapter().getItem(1));
		choices.performItemClick(null, 1, 1);
		// A final copy for the lambda, since menu is reassigned above.
		final Activity reporting = menu;
		assertTrue(AppDriver.idleUntil(5000, reporting::isFinishing));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// Reads the reports the server stored; the first entry must carry the reported comment's
		// id and type "8".
		JSONObject report = Stores.items("reports").getJSONObject(0);
		assertEquals("6100100102", report.getString("commentid"));
		assertEquals("8", report.getString("type"));
		assertEquals(comments, driver.finishTop());

		// Opened again from the page: the reply under the comment it answers, the vote counted.
		// The page's web view, paused while the comments showed, runs again.
		driver.finishTop();
		android.webkit.WebView web = (android.webkit.WebView) AppDriver.find(page.findViewById(R.id.tgt_id_webview), v -> v instanceof android.webkit.WebView);
		assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
		Activity again = openComments(driver, page);
		ListView relisted = (ListView) again.findViewById(R.id.comment_list);
		// Waits for seven rows, among them the posted comment and the reply.
		assertTrue(AppDriver.idleUntil(20000, () -> HotspotTest.rows(relisted).size() == 7));
		List<String> rows = HotspotTest.rows(relisted);
		int reply = row(relisted, "青木(0)说得对");
		assertEquals(rows.toString(), "青木(0)说得对 || 老猎人：太刀终于加强了！刚刚", rows.get(reply));
		// The reply sits directly below the comment it answers.
		assertTrue(rows.toString(), rows.get(reply - 1).startsWith("老猎人(8)太刀终于加强了！"));
		assertTrue(rows.toString(), rows.get(row(relisted, "绿帽子")).startsWith("绿帽子(4)"));
	}

	/** Taps the page's comment count; the comments screen that opens. */
	private static Activity openComments(AppDriver driver, Activity page) throws Exception {
		page.findViewById(R.id.comment_number).performClick();
		return driver.followStart();
	}

	/** The first row holding the text. */
	private static int row(ListView list, String text) {
		List<String> rows = HotspotTest.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		// Fails with the rows listed, so the mismatch shows which texts were there.
		throw new AssertionError(text + " not in " + rows);
	}

	/** The soft keyboard shown or hidden: the screen's root shrinks or gets its height back. */
	private static void keyboard(Activity a, boolean shown) {
		View root = a.findViewById(R.id.root);
		// The parent's height is the full height: shown takes 300 px off the root's bottom, and
		// hidden restores it.
		int height = ((View) root.getParent()).getHeight();
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getTop() + height - (shown ? 300 : 0));
		// Calls the tree's global layout listeners directly, so the screen reacts to the new
		// height without a full layout pass.
		root.getViewTreeObserver().dispatchOnGlobalLayout();
	}
}
