/*
 * Tests the favourites list against rows written straight into the app's database. saveFavorites
 * starts the server, forces the Application into existence, and adds three favourites one day
 * apart. The tests then open the list, wait until every row is laid out, and act through its rows,
 * edit button, select-all box and trash. Finally they compare the adapter and the stored ids.
 */
package com.tencent.mhoapp.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.entity.Favorite;
import com.tencent.mhoapp.utility.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The favourites (owner.FavoriteActivity) of the news pages saved in the local database: the
 * slide menu row opens the list, a tap reopens the page, edit + select all + delete empties it;
 * deleting the rows ticked one by one leaves the others.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoriteTest {

	private final AppDriver driver = new AppDriver();

	/** Each test is a fresh process: the database helper the app keeps in a static goes too. */
	@Before
	public void freshProcess() {
		// Drops the helper the previous test left in the static, so each test works against its
		// own database.
		ReflectionHelpers.setStaticField(Mho.class, "sSqlHelper", null);
	}

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	/** Three favourites as the news pages save them (oldest first; noon UTC, one day apart). */
	private static void saveFavorites() throws Exception {
		AppDriver.startServer();
		// The Application loads lazily, so it is created here before the database helper is used.
		AppDriver.app();
		// The timestamps are noon UTC, 86400000 ms apart, and display as 2016-01-28, -29 and -30.
		// The last three arguments are the webview type, the date and the comment article id that
		// a tap passes on.
		Mho.getSqlHelper().addFavorite(123001, "http://game.example/app/guide.htm", 0, "新手指南", "从这里开始狩猎",
				"", 1453982400000L, 0, 0);
		Mho.getSqlHelper().addFavorite(123002, "1002", 0, "版本前瞻：第24期", "版本前瞻的要点一览",
				"http://img.example/images/cover-2.png", 1454068800000L, 0, 901002);
		Mho.getSqlHelper().addFavorite(123002, "1001", 0, "狩猎周报：第25期", "狩猎周报的要点一览",
				"http://img.example/images/cover-1.png", 1454155200000L, 0, 901001);
	}

	private static ListView list(Activity favorites) {
		final ListView list = (ListView) favorites.findViewById(R.id.favorite_list);
		// Rows are laid out asynchronously. Once the child count equals the count, every row can
		// be reached by index.
		AppDriver.idleUntil(2000, () -> list.getChildCount() == list.getCount());
		return list;
	}

	private static List<String> savedIds() {
		List<String> ids = new ArrayList<String>();
		for (Favorite f : Mho.getSqlHelper().getFavoriteList()) {
			// For these rows the id is the second argument of addFavorite, such as "1001" or the
			// guide URL.
			ids.add(f.id);
		}
		return ids;
	}

	@Test
	public void listReopensPageAndSelectAllDeletesAll() throws Exception {
		saveFavorites();
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		home.findViewById(R.id.slide_favorite_container).performClick();
		Activity favorites = driver.followStart();
		ListView list = list(favorites);
		String screen = AppDriver.screenText(favorites);
		// The list is newest first, so row 0 is the last favourite added and row 2 the first.
		assertTrue(screen, screen.contains("row 0: 狩猎周报：第25期 | 狩猎周报的要点一览 | 2016-01-30"));
		assertTrue(screen, screen.contains("row 2: 新手指南 | 从这里开始狩猎 | 2016-01-28"));

		list.getChildAt(0).performClick();
		Intent page = shadowOf(favorites).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The row's saved type, url and article id come back as the intent extras 123002, "1001"
		// and 901001.
		assertEquals(123002, page.getIntExtra("key_webview_type", 0));
		assertEquals("1001", page.getStringExtra("open_url"));
		assertEquals(901001, page.getIntExtra("key_cmt_article_id", 0));

		// Edit mode shows the select-all box and the trash, and it turns a row tap into a tick
		// instead of opening the page.
		favorites.findViewById(R.id.mho_action_bar_action_tx).performClick();
		((CheckBox) favorites.findViewById(R.id.favorite_select_all)).setChecked(true);
		favorites.findViewById(R.id.favorite_trash).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, savedIds().size());
	}

	@Test
	public void deletingTickedRowsKeepsTheOthers() throws Exception {
		saveFavorites();
		Activity favorites = driver.start(AppDriver.activityIntent(".owner.FavoriteActivity"));
		ListView list = list(favorites);

		favorites.findViewById(R.id.mho_action_bar_action_tx).performClick();
		// Row 1 is the middle favourite (版本前瞻, 2016-01-29), which is the only one removed.
		list.getChildAt(1).performClick();
		favorites.findViewById(R.id.favorite_trash).performClick();

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("狩猎周报：第25期", ((Favorite) list.getAdapter().getItem(0)).title);
		assertEquals("新手指南", ((Favorite) list.getAdapter().getItem(1)).title);
		List<String> ids = savedIds();
		// Only "1002" is gone from the stored ids. The other two remain in the helper's list
		// order.
		assertEquals("[1001, http://game.example/app/guide.htm]", ids.toString());
	}
}
