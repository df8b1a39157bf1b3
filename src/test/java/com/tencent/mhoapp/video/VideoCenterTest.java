/*
 * Drives the video screens against the local server, which each test starts and the After hook
 * stops. Every test waits with AppDriver.idleUntil until an adapter count or the screen's text
 * reaches the expected state, so the checks run only once loading has finished. The centre test
 * pulls the list up and down in a fixed order, and each pull waits for refreshing to end before
 * the next one starts. videos() counts only the video rows, leaving out header and footer views.
 * The last test posts through Mho.loadString and then reads back what the server stored.
 */
package com.tencent.mhoapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.ui.loopviewpager.RollingAdvertisement;
import com.tencent.mhoapp.hotspot.HotspotTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;
import localserver.Stores;

/**
 * The video centre: the video ads above the server's video list (100 a page); pulling up at the
 * end loads the next page, and past the last page the pull ends with the list as it is; pulling
 * down starts again at page 1; a video opens its page, an ad its target. The rank screen's tabs
 * (day, week, month) and a category's page of its sub-type's videos. The string request these
 * lists are loaded with sends a POST's params.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoCenterTest {

	/**
	 * Stopping also clears the stored posts and the proxy properties, so each test starts from an
	 * empty server.
	 */
	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void listPagesAndOpensVideos() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();
		final Activity centre = driver.start(AppDriver.activityIntent(".video.VideoCenterActivity"));
		final PullToRefreshListView pull = (PullToRefreshListView) centre.findViewById(R.id.video_center_list);
		final ListView list = pull.getRefreshableView();
		// The ad pager is reached through the RollingAdvertisement found in the list's view tree.
		final ViewPager ads = (ViewPager) AppDriver.find(list, RollingAdvertisement.class).findViewById(R.id.loop_view_pager);

		assertTrue("page 1 and the ad", AppDriver.idleUntil(10000,
				() -> videos(list) == 100 && ads.getAdapter() != null && ads.getAdapter().getCount() == 1));
		assertTrue(AppDriver.screenText(centre), AppDriver.screenText(centre).contains("狩猎实况第12集"));

		assertTrue("pulled up", HotspotTest.pull(pull, true));
		// Page 2 adds 5 rows to page 1's 100, giving 105. Waiting for refreshing to stop lets the
		// next pull actually start.
		assertTrue("page 2 appended", AppDriver.idleUntil(10000, () -> videos(list) == 105 && !pull.isRefreshing()));
		// past the last page no page comes: the pull still ends
		assertTrue("pulled up", HotspotTest.pull(pull, true));
		// There is no page after the last one, so only the end of refreshing is awaited, and the
		// count must stay at 105.
		assertTrue("last page: pull ended", AppDriver.idleUntil(10000, () -> !pull.isRefreshing()));
		assertEquals(105, videos(list));
		assertTrue("pulled down", HotspotTest.pull(pull, false));
		// Pulling down replaces the rows with page 1 instead of appending to them, so the count
		// falls back to 100.
		assertTrue("page 1 again", AppDriver.idleUntil(10000, () -> videos(list) == 100 && !pull.isRefreshing()));

		// Item positions include the headers, so position getHeaderViewsCount() is the first
		// video.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent page = shadowOf(centre).getNextStartedActivity();
		assertEquals("com.tencent.mhoapp.utility.WebViewActivity", page.getComponent().getClassName());
		assertEquals("http://video.example/app/app20151231/video.htm?G_biz=21&tid=501", page.getStringExtra("open_url"));
		assertTrue(page.getBooleanExtra("open_url_with_sig", false));

		// Child 0 is the single ad page, so clicking it opens the ad's target with the ad's title.
		ads.getChildAt(0).performClick();
		page = shadowOf(centre).getNextStartedActivity();
		assertEquals("http://video.example/app/app20151231/video.htm?G_biz=21&tid=501", page.getStringExtra("open_url"));
		assertEquals("精彩狩猎集锦", page.getStringExtra("key_webview_title"));
	}

	@Test
	public void rankTabsShowTheirPeriods() throws Exception {
		AppDriver.startServer();
		final Activity rank = new AppDriver().start(AppDriver.activityIntent(".video.RankActivity"));
		assertTrue(AppDriver.screenText(rank), AppDriver.idleUntil(10000, () -> AppDriver.screenText(rank).contains("row 3: 狩猎实况第12集")));
		((ViewPager) rank.findViewById(R.id.vpNewsList)).setCurrentItem(2, false);
		assertTrue(AppDriver.screenText(rank), AppDriver.idleUntil(3000, () -> AppDriver.screenText(rank).contains("row 8: 狩猎实况第8集")));
	}

	@Test
	public void categoryListsItsSubType() throws Exception {
		AppDriver.startServer();
		final Activity category = new AppDriver().start(AppDriver.activityIntent(".video.CategoryActivity")
				.putExtra(CategoryActivity.EXTRA_CATEGORY_ID, "2").putExtra(CategoryActivity.EXTRA_CATEGORY_NAME, "狩猎教学"));
		assertTrue(AppDriver.idleUntil(10000, () -> AppDriver.screenText(category).contains("row 0: 狩猎教学第93期")));
	}

	@Test
	public void aPostedStringRequestSendsItsParams() throws Exception {
		AppDriver.startServer();
		AppDriver.app();
		// An array lets the callback write the result from an anonymous class. Both success and
		// error fill it, so the wait ends either way.
		final String[] answer = new String[1];
		final JSONObject params = new JSONObject().put("content", "太刀太强了");
		Mho.getInstance().loadString(new IRequest() {
			@Override
			public String getCmd() {
				return "http://api.example/apis/v1/mho/feedback";
			}

			@Override
			public JSONObject getParams() {
				return params;
			}

			@Override
			public boolean getMethod() {
				// With POST the request sends the params as a UTF-8 JSON body, which the server
				// stores under feedback.
				return METHOD_POST;
			}
		}, new NetHelper.Callback<String>() {
			@Override
			public void success(String result) {
				answer[0] = result;
			}

			@Override
			public void error(int code, String msg) {
				answer[0] = msg;
			}
		});
		assertTrue(AppDriver.idleUntil(10000, () -> answer[0] != null));
		// The Chinese text read back from the store shows that the body arrived intact.
		assertEquals("太刀太强了", Stores.items("feedback").getJSONObject(0).getString("content"));
	}

	private static int videos(ListView list) {
		// Before an adapter is set this returns 0, so the wait keeps polling instead of throwing.
		// For example, an adapter count of 102 with one header and one footer gives 100.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
