/*
 * Each test reaches HomeActivity through hotspot, which starts the server and waits for the news
 * ViewPager's adapter. Pages are then taken from NewsFragmentAdapter and their lists through
 * newsList. Rows are compared as text: rows builds each item with getView, and texts joins its
 * visible TextViews depth first, leaving out header and footer rows. pull plays a touch drag on a
 * PullToRefreshListView and reports whether it started a refresh. stopServer waits before stopping
 * because requests may still be in flight.
 */
package com.tencent.mhoapp.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.main.HotspotFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/**
 * The hotspot tab of the home screen: one page per channel of the server's channel list, each
 * listing the server's news (the newest page with its ad header and comment counts), paging with
 * the pull gestures, the cached first page, and a row opening its own article.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HotspotTest {

	@After
	public void stopServer() {
		// Requests still on their way finish first: the app's request queue outlives a test.
		AppDriver.idleUntil(1500, () -> false);
		LocalServer.stop();
	}

	@Test
	public void eachChannelPageListsTheServersNews() throws Exception {
		AppDriver driver = new AppDriver();
		// The channel adapter shared by all the checks below; its page titles follow the server's
		// channel list.
		HotspotFragment.NewsFragmentAdapter pages = hotspot(driver);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pages.getCount(); i++) {
			titles.add(pages.getPageTitle(i).toString());
		}
		assertEquals(Arrays.asList("最新", "视频", "新闻", "活动", "攻略"), titles);

		// 最新: the ads of news2 above page 1 of the newest news, with each article's comment count.
		ListView list = newsList(pages, 0);
		// The wait also needs 评论(3) on row 0, so the comment counts are in before any row is read.
		assertTrue(AppDriver.idleUntil(20000, () -> rows(list).size() == 10 && rows(list).get(0).contains("评论(3)")));
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("置顶狩猎周报：第25期"));
		assertTrue(rows(list).get(1), rows(list).get(1).contains("赞(7)   评论(1)"));
		ViewPager ads = (ViewPager) list.findViewById(R.id.loop_view_pager);
		assertEquals(3, ads.getAdapter().getCount());
		// The first ad's click must start a page with webview type 123001 and the ad's URL.
		ads.getChildAt(0).performClick();
		// current() is the top activity, and the shadow returns the intent its click started.
		Intent ad = shadowOf(driver.current()).getNextStartedActivity();
		assertEquals(123001, ad.getIntExtra("key_webview_type", 0));
		assertEquals("http://game.example/app/festival.htm", ad.getStringExtra("open_url"));

		ListView news = newsList(pages, 2);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(news).size() == 6));
		assertTrue(rows(news).get(0), rows(news).get(0).contains("狩猎周报：第6期"));
		ListView events = newsList(pages, 3);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(events).size() == 4));

		// 攻略: its sub-channel tabs, the whole channel first, then the tab chosen.
		SubChannelFragment guides = (SubChannelFragment) pages.getItem(4);
		// The whole channel is listed first: 8 rows before any sub-channel tab is chosen.
		ListView guideList = newsList(pages, 4);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(guideList).size() == 8));
		android.widget.AdapterView<?> tabs = (android.widget.AdapterView<?>) guides.getView().findViewById(R.id.sub_channel_list);
		assertEquals(3, tabs.getAdapter().getCount());
		assertEquals("新手", ((com.tencent.mhoapp.entity.Channel) tabs.getAdapter().getItem(1)).getName());
		// Choosing tab 1 narrows the list from 8 rows to that sub-channel's 4.
		tabs.performItemClick(null, 1, 1);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(guideList).size() == 4 && rows(guideList).get(3).startsWith("猎团风采：第1期")));

		// 视频: the video centre's list.
		View video = pages.getItem(1).getView();
		// The video page is not a DefaultListFragment, so its list is taken from its own
		// pull-to-refresh view.
		ListView videos = ((PullToRefreshListView) video.findViewById(R.id.video_center_list)).getRefreshableView();
		assertTrue(AppDriver.idleUntil(20000, () -> rows(videos).size() > 0));
	}

	@Test
	public void pullUpLoadsTheNextPageUntilTheLastAndPullDownReloadsTheFirst() throws Exception {
		AppDriver driver = new AppDriver();
		// mList is read as a field; the first page starts with 10 rows.
		NewestFragment newest = (NewestFragment) hotspot(driver).getItem(0);
		PullToRefreshListView ptr = newest.mList;
		ListView list = ptr.getRefreshableView();
		assertTrue(AppDriver.idleUntil(20000, () -> rows(list).size() == 10));

		// One pull up adds page 2: 10 rows become 20.
		pull(ptr, true);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(list).size() == 20 && !ptr.isRefreshing()));
		assertTrue(rows(list).get(10), rows(list).get(10).startsWith("狩猎周报：第15期"));
		// A load-more that fails (no server) takes its page back, so the next one brings page 3.
		LocalServer.stop();
		assertTrue(pull(ptr, true));
		assertTrue(AppDriver.idleUntil(20000, () -> !ptr.isRefreshing()));
		AppDriver.startServer();
		// With the server back, the next pull brings page 3: 10 + 10 + 5 = 25 rows.
		pull(ptr, true);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(list).size() == 25 && !ptr.isRefreshing()));
		// Past the last page (3 of 25 news) nothing more comes.
		pull(ptr, true);
		assertTrue(AppDriver.idleUntil(20000, () -> !ptr.isRefreshing()));
		assertEquals(25, rows(list).size());

		// Pulling down reloads only the first page, so 25 rows drop back to 10.
		pull(ptr, false);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(list).size() == 10 && !ptr.isRefreshing()));
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("置顶狩猎周报：第25期"));
	}

	@Test
	public void theCachedFirstPageShowsBeforeTheServerAnswers() throws Exception {
		AppDriver driver = new AppDriver();
		// Page 2 is 新闻 with 6 rows, so its first page is cached by the time the wait ends.
		NewestFragment first = (NewestFragment) hotspot(driver).getItem(2);
		assertTrue(AppDriver.idleUntil(20000, () -> rows(first.mList.getRefreshableView()).size() == 6));

		// The same channel's page made again (as the hotspot tab makes it): its list is there at
		// once, before any answer of the server is taken in.
		NewestFragment again = new NewestFragment();
		// The same arguments make the new fragment read the same channel's cache.
		again.setArguments(first.getArguments());
		// A plain FragmentActivity hosts the fragment, and executePendingTransactions makes its
		// view at once, so the rows are read without any idling.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		List<String> shown = rows(again.mList.getRefreshableView());
		assertEquals(6, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("狩猎周报：第6期"));
	}

	@Test
	public void aRowOpensItsOwnArticle() throws Exception {
		AppDriver driver = new AppDriver();
		HotspotFragment.NewsFragmentAdapter pages = hotspot(driver);
		// Lists with and without the ad header: the first news row opens the first article.
		int[] page = { 0, 2, 4 };
		String[] id = { "1001", "2001", "4001" };
		for (int i = 0; i < page.length; i++) {
			ListView list = newsList(pages, page[i]);
			assertTrue(AppDriver.idleUntil(20000, () -> rows(list).size() > 1));
			// Position getHeaderViewsCount is the first news row whatever headers the list has, so
			// one index works for every page.
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
			Intent open = shadowOf(driver.current()).getNextStartedActivity();
			assertEquals(123002, open.getIntExtra("key_webview_type", 0));
			assertEquals(id[i], open.getStringExtra("open_url"));
		}
	}

	/** The home screen's hotspot tab, once its channel pages are made (the server started first). */
	public static HotspotFragment.NewsFragmentAdapter hotspot(AppDriver driver) throws Exception {
		AppDriver.startServer();
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		final ViewPager pager = (ViewPager) home.findViewById(R.id.vpNewsList);
		// The wait needs both an adapter and at least one page, since the pager gets its adapter
		// only after the channel list arrives.
		assertTrue(AppDriver.idleUntil(20000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
		return (HotspotFragment.NewsFragmentAdapter) pager.getAdapter();
	}

	/** The list of the channel page (a news list). */
	public static ListView newsList(HotspotFragment.NewsFragmentAdapter pages, int page) {
		// Throws ClassCastException for a page that is not a DefaultListFragment, such as the
		// video page.
		return ((DefaultListFragment) pages.getItem(page)).mList.getRefreshableView();
	}

	/** The texts of each row of the list (its header and footer rows left out). */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// With no adapter yet it returns an empty list, so the waits can poll before a list has
		// loaded.
		if (list.getAdapter() == null) {
			return rows;
		}
		// Runs from the first row after the headers to the last row before the footers.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder text = new StringBuilder();
			// A fresh view per row, built without a convertView, so rows scrolled off screen are
			// included too.
			texts(list.getAdapter().getView(i, null, list), text);
			rows.add(text.toString());
		}
		return rows;
	}

	private static void texts(View v, StringBuilder out) {
		// Hidden views and everything inside them are skipped, so a GONE label adds no text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Texts are joined with no separator, which is why the checks use contains or
			// startsWith on the joined text.
			out.append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * A finger pulling the list (up: from its end, after scrolling to the last row; down: from its
	 * start) far enough to let go for a refresh; true when it set the list refreshing.
	 */
	public static boolean pull(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		// Up selects the last row before the footers, so the list sits at its end before the drag.
		list.setSelection(up ? list.getAdapter().getCount() - list.getFooterViewsCount() - 1 : 0);
		// Lets the selection scroll and lay out before the touch begins.
		AppDriver.idleUntil(300, () -> false);
		float x = ptr.getWidth() / 2f;
		// The drag starts at 90% of the height going up, or 10% going down, and moves 80% of the
		// height in ten steps 16 ms apart; with a height of 1000 going up, it moves from 900 to
		// 100 in steps of 80.
		float from = up ? ptr.getHeight() * 0.9f : ptr.getHeight() * 0.1f;
		float by = (up ? -1 : 1) * ptr.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from + by, 0));
		// Read right after the release, before any idling lets the refresh finish.
		return ptr.isRefreshing();
	}
}
