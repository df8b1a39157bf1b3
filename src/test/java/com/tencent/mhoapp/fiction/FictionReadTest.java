/*
 * Drives the fiction screens through AppDriver against the local server. First it filters the
 * novel grid from the type popup. It then opens one novel's contents list and reads two chapters
 * with the next button. A bookmark toggled on the reading screen is checked both in the contents
 * screen's bookmark grid and in the SQL helper's bookmark list. The helpers chooseType, indexOf
 * and readUntil keep no state and only wait on or assert about the views they are given. The
 * server has to be started before the driver launches the first activity, and stopServer stops it
 * after every test.
 */
package com.tencent.mhoapp.fiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import localserver.LocalServer;

/**
 * Reading a novel: the novels of all types, then of one type chosen in the type menu; a novel's
 * contents (all pages, first chapter first); its chapters page by page; a bookmark added with the
 * page's picture shows in the novel's bookmarks, and removing it removes the picture too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FictionReadTest {

	@After
	public void stopServer() {
		// Runs after every test, whether it passed or failed, so no server is left running into
		// the next test.
		LocalServer.stop();
	}

	@Test
	public void chooseReadAndBookmarkANovel() throws Exception {
		// Started before the activity so that the grid's first load has a server to answer it.
		AppDriver.startServer();
		final AppDriver driver = new AppDriver();
		Activity fiction = driver.start(AppDriver.activityIntent(".fiction.FictionActivity"));
		final GridView novels = (GridView) fiction.findViewById(R.id.fiction_grid);
		// The result of idleUntil is asserted, so a grid that has not reached three novels when
		// the wait ends fails here.
		assertTrue("novels of all types", AppDriver.idleUntil(10000, () -> novels.getAdapter().getCount() == 3));

		// 类别 → the second type: its one novel; → all types: the three again
		chooseType(fiction, 2);
		assertTrue("one type", AppDriver.idleUntil(10000, () -> novels.getAdapter().getCount() == 1));
		assertTrue(AppDriver.screenText(fiction), AppDriver.screenText(fiction).contains("猎团食堂"));
		// Menu position 0 is the all-types entry, which brings back the three novels so that
		// indexOf can find the one to open.
		chooseType(fiction, 0);
		assertTrue("all types", AppDriver.idleUntil(10000, () -> novels.getAdapter().getCount() == 3));

		// The position comes from indexOf rather than a fixed number because the grid's order is
		// the order of the server's list.
		novels.performItemClick(null, indexOf(novels, "古龙之影"), 0);
		// inside is kept after the reading screen opens, because the bookmark checks later run on
		// this contents screen.
		final Activity inside = driver.followStart();
		final ListView contents = (ListView) inside.findViewById(R.id.fiction_content_list);
		// Eleven rows means the second page of contents was fetched as well as the first.
		assertTrue("both pages of contents", AppDriver.idleUntil(10000, () -> contents.getAdapter().getCount() == 11));
		assertEquals("古龙之影", ((TextView) inside.findViewById(R.id.mho_action_bar_title)).getText().toString());
		// startsWith checks the order on screen: title, then the contents and bookmark tabs, then
		// the chapter rows with chapter 1 first.
		assertTrue(AppDriver.screenText(inside).startsWith("  古龙之影\n  目录\n  书签\n  row 0: 第一章\n  row 1: 第二章\n"));

		contents.performItemClick(null, 0, 0);
		Activity read = driver.followStart();
		assertTrue("chapter 1", readUntil(read, "古龙之影 第一章"));
		// On chapter 1 the prev button is GONE; after one next it must be VISIBLE.
		assertEquals(View.GONE, read.findViewById(R.id.fiction_content_prev).getVisibility());
		read.findViewById(R.id.fiction_content_next).performClick();
		assertTrue("chapter 2", readUntil(read, "古龙之影 第二章"));
		assertEquals(View.VISIBLE, read.findViewById(R.id.fiction_content_prev).getVisibility());

		// bookmark chapter 2: its page picture is saved
		read.findViewById(R.id.fiction_bookmarks).performClick();
		assertEquals("书签保存成功", ShadowToast.getTextOfLatestToast());
		// Drawables cannot be compared directly, so the bookmark icon's source resource id is read
		// through its shadow.
		assertEquals(R.drawable.fiction_bookmarks, shadowOf(((ImageView) read.findViewById(R.id.fiction_bookmarks))
				.getDrawable()).getCreatedFromResId());
		// Closing the reading screen returns to inside, whose bookmarks tab is clicked next.
		driver.finishTop();

		inside.findViewById(R.id.fiction_page_bookmarks).performClick();
		final GridView marks = (GridView) inside.findViewById(R.id.fiction_bookmark_list);
		assertTrue("the bookmark shows", AppDriver.idleUntil(5000, () -> marks.isShown() && marks.getChildCount() == 1));
		ImageView capture = (ImageView) marks.getChildAt(0).findViewById(R.id.fiction_bookmark_capture);
		assertTrue("its picture", capture.getDrawable() instanceof BitmapDrawable);
		// The capture path is read from the stored bookmark row for key 20721, so the file checked
		// is the one the app recorded.
		File picture = new File(Mho.getSqlHelper().getBookmarkList("20721").get(0).capture);
		assertTrue(picture + " saved", picture.isFile() && picture.length() > 0);

		// the bookmark opens its chapter, where it is removed with its picture
		marks.performItemClick(marks.getChildAt(0), 0, 0);
		read = driver.followStart();
		assertTrue("bookmarked chapter", readUntil(read, "古龙之影 第二章"));
		read.findViewById(R.id.fiction_bookmarks).performClick();
		assertEquals("删除书签成功", ShadowToast.getTextOfLatestToast());
		// picture holds the path taken before the delete, so the same file is checked for removal.
		assertFalse(picture + " removed", picture.exists());
		driver.finishTop();
		// A condition that never holds lets queued work run for the whole wait; here that gives
		// the grid time to hide after returning.
		AppDriver.idleUntil(300, () -> false);
		assertFalse("no bookmark shows", marks.isShown());
	}

	/**
	 * Clicks the action-bar text to open the type popup and takes the latest popup from the
	 * application's shadow. It checks that the popup shows three types, then clicks position
	 * index, passing index as the item id too.
	 */
	private static void chooseType(Activity fiction, int index) {
		fiction.findViewById(R.id.mho_action_bar_action_tx).performClick();
		PopupWindow menu = shadowOf(AppDriver.app()).getLatestPopupWindow();
		assertNotNull("type menu", menu);
		assertTrue(menu.isShowing());
		ListView types = (ListView) menu.getContentView();
		assertEquals(3, types.getAdapter().getCount());
		types.performItemClick(null, index, index);
	}

	/**
	 * Compares each adapter item's name, read as SubTypes, with name. A missing novel fails with
	 * its name instead of clicking a wrong position.
	 */
	private static int indexOf(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((com.tencent.mhoapp.entity.SubTypes) grid.getAdapter().getItem(i)).name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not in the grid");
	}

	/**
	 * Waits until the fiction_content text starts with the title. For example, after next it must
	 * begin with 古龙之影 第二章.
	 */
	private static boolean readUntil(final Activity read, final String title) {
		return AppDriver.idleUntil(10000, () -> ((TextView) read.findViewById(R.id.fiction_content)).getText()
				.toString().startsWith(title));
	}
}
