/*
 * Each test starts the local server in openTab and opens home tab 3. It then follows that tab's
 * links into the game-data activities, and close finishes every activity and stops the server.
 * open signs in as account 10001 before it clicks, so the screen loads the account's data instead
 * of asking for sign-in. It then waits for Lv.32 as the sign that the role has arrived. The tests
 * read rows through screenText, progress bars, a colour bar's list taken by reflection, and
 * fragment lists built by the test itself. gameDataIsKeptForAnHour instead counts GameEvent and
 * WeaponUsageEvent deliveries through an Events subscriber registered with EventAgent.
 */
package com.tencent.mhoapp.gamedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.ui.MultipleColorBar;
import com.tencent.mhoapp.common.ui.MultipleColorItem;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.gamedata.guild.GuildDetailActivity;
import com.tencent.mhoapp.gamedata.hunthistory.SmithFragment;
import com.tencent.mhoapp.gamedata.weapon.WeaponUsageEvent;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;
import com.tencent.mhoapp.utility.H5Activity;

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
 * The game-data screens reached from the 我 tab, each showing the signed-in account's data that
 * the game's data server (the local server's gamedata/10001.json) answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GameDataScreensTest {

	/**
	 * Set in openTab before each test and used by open and the tests; mHome stays the activity
	 * under every screen followed from it.
	 */
	private AppDriver mDriver;
	private Activity mHome;

	@Before
	public void openTab() throws Exception {
		AppDriver.startServer();
		mDriver = new AppDriver();
		// home_tab_3 is the tab that holds the guild, equipment, weapon-usage and hunt-history
		// links clicked below.
		mHome = mDriver.homeTab(R.id.home_tab_3);
	}

	@After
	public void close() {
		mDriver.closeAll();
		LocalServer.stop();
	}

	/** Signs in, opens the tab's link and waits until the screen shows the role. */
	private Activity open(int link) throws Exception {
		// Signing in before the click makes the screen start signed in, which the signed-out test
		// covers the other way round.
		mDriver.signIn("10001", "pass1001");
		mHome.findViewById(link).performClick();
		Activity screen = mDriver.followStart();
		// screenText is passed as the message, so a timed-out wait reports what the screen
		// actually showed.
		assertTrue(AppDriver.screenText(screen), AppDriver.idleUntil(5000, () -> AppDriver.screenText(screen).contains("Lv.32")));
		return screen;
	}

	@Test
	public void signedOutScreensAskForSignIn() throws Exception {
		int[] links = { R.id.my_guild_container, R.id.avatar_equip_container, R.id.weapon_usage_container,
				R.id.hunt_history_container };
		// For each link, the signed-out screen's avatar_change_bind button must start
		// LoginActivity. The two finishTop calls close the login screen and then the data screen,
		// leaving mHome on top for the next link.
		for (int link : links) {
			mHome.findViewById(link).performClick();
			Activity screen = mDriver.followStart();
			screen.findViewById(R.id.avatar_change_bind).performClick();
			// The screen's class name is the assertion message, so a failure names the link whose
			// screen did not ask for sign-in.
			assertEquals(screen.getClass().getName(), LoginActivity.class, mDriver.followStart().getClass());
			mDriver.finishTop();
			mDriver.finishTop();
		}
		// signed in from there, the screen shows the role
		mHome.findViewById(R.id.my_guild_container).performClick();
		Activity guild = mDriver.followStart();
		// Signing in while the guild screen stays open must make that screen load by itself, which
		// shows as the guild name appearing.
		mDriver.signIn("10001", "pass1001");
		assertTrue(AppDriver.idleUntil(5000, () -> AppDriver.screenText(guild).contains("雷霆猎团")));
	}

	@Test
	public void guildShowsItsContributionsAndMembers() throws Exception {
		Activity guild = open(R.id.my_guild_container);
		assertTrue(AppDriver.idleUntil(5000, () -> AppDriver.screenText(guild).contains("雷霆猎团")));
		assertEquals("120", ((TextView) guild.findViewById(R.id.guild_contribution_today)).getText().toString());
		assertEquals("4580", ((TextView) guild.findViewById(R.id.guild_contribution_total)).getText().toString());

		guild.findViewById(R.id.guild_more_info).performClick();
		Activity detail = mDriver.followStart();
		assertEquals(GuildDetailActivity.class, detail.getClass());
		assertTrue(AppDriver.idleUntil(5000, () -> AppDriver.screenText(detail).contains("每周六晚八点集合讨伐")));
		String screen = AppDriver.screenText(detail);
		// Member rows are matched by exact text per position, so their order on screen is part of
		// what is checked.
		assertTrue(screen, screen.contains("row 0: 青木 | 18 | 3 | 4580"));
		assertTrue(screen, screen.contains("row 1: 苍蓝 | 12 | 2 | 2210"));
		assertTrue(screen, screen.contains("row 2: 月影 | 7 | 1 | 860"));
		// the guild master's row has the master's icon
		ListView members = (ListView) detail.findViewById(R.id.guild_list_view);
		TextView master = (TextView) members.getChildAt(0).findViewById(R.id.guild_item_name);
		TextView member = (TextView) members.getChildAt(1).findViewById(R.id.guild_item_name);
		// Index 0 of getCompoundDrawables is the left drawable: the first row has one and the
		// second has none.
		assertNotNull(master.getCompoundDrawables()[0]);
		assertNull(member.getCompoundDrawables()[0]);
	}

	@Test
	public void equipmentShowsNineSlotsAndTheWeaponsSharpness() throws Exception {
		Activity equip = open(R.id.avatar_equip_container);
		ExpandableListView list = (ExpandableListView) equip.findViewById(R.id.avatar_equip_list);
		// One group per slot, so the count is 9 while every group is collapsed.
		assertTrue(AppDriver.idleUntil(5000, () -> list.getCount() == 9));
		String screen = AppDriver.screenText(equip);
		String[] rows = { "武器 | 铁刀【禊】", "头部 | 雌火龙头盔", "腕部 | 雌火龙腕甲", "胸部 | 雌火龙铠甲", "腰部 | 雌火龙腰甲",
				"腿部 | 雌火龙护腿", "戒指 | 火龙戒指", "项链 | 猎人项链", "护石 | 达人护石" };
		for (int i = 0; i < rows.length; i++) {
			assertTrue(screen, screen.contains("row " + i + ": " + rows[i]));
		}

		// the weapon's details: its sharpness, colour by colour up to its maximum, then grey
		list.getChildAt(0).findViewById(R.id.equip_item_group_btn).performClick();
		// A condition that never holds just lets the expansion lay out, so that the child row
		// exists at position 1.
		AppDriver.idleUntil(200, () -> false);
		// After group 0 expands, list position 1 is that weapon's child row holding the colour
		// bar.
		MultipleColorBar bar = (MultipleColorBar) list.getChildAt(1).findViewById(R.id.equip_item_child_zan_progress);
		// The list is read through ReflectionHelpers by its field name, so renaming mColorItemList
		// in the bar breaks this test.
		List<MultipleColorItem> colours = ReflectionHelpers.getField(bar, "mColorItemList");
		int[] expectColours = { R.color.zhan_color_hong, R.color.zhan_color_cheng, R.color.zhan_color_huang,
				R.color.zhan_color_lv, R.color.zhan_color_lan, R.color.color_a1a0a0 };
		// The five colour shares add to 20+16+14+10+10 = 70, and grey fills the remaining 30 to
		// make 100.
		float[] expectShares = { 20, 16, 14, 10, 10, 30 };
		assertEquals(expectColours.length, colours.size());
		for (int i = 0; i < expectColours.length; i++) {
			assertEquals(expectColours[i], colours.get(i).color);
			assertEquals(expectShares[i], colours.get(i).percentage, 0.01);
		}
	}

	@Test
	public void weaponUsageBarsAreScaledToTheMostUsedWeapon() throws Exception {
		Activity usage = open(R.id.weapon_usage_container);
		ListView list = (ListView) usage.findViewById(R.id.weapon_usage_list);
		// getChildCount counts the rows actually laid out, one per weapon used.
		assertTrue(AppDriver.idleUntil(5000, () -> list.getChildCount() == 4));
		String[] names = { "太刀", "大剑", "长枪", "弓" };
		int[] counts = { 64, 31, 12, 5 };
		for (int i = 0; i < names.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.weapon_usage_item_name)).getText().toString());
			ProgressBar bar = (ProgressBar) row.findViewById(R.id.weapon_usage_item_times);
			// Every bar's maximum is 64, the largest count, so each bar is its count out of 64;
			// for example 弓 shows 5 of 64, about 8 percent.
			assertEquals(64, bar.getMax());
			assertEquals(counts[i], bar.getProgress());
		}
	}

	@Test
	public void huntHistoryShowsTheLatestHunts() throws Exception {
		Activity hunts = open(R.id.hunt_history_container);
		// Waiting for row 2 means all three hunts are listed before the rows are read.
		assertTrue(AppDriver.idleUntil(5000, () -> AppDriver.screenText(hunts).contains("row 2:")));
		String screen = AppDriver.screenText(hunts);
		assertTrue(screen, screen.contains("row 0: 2015年12月23日 | 孤岛 | 成功并获得奖励 | 3"));
		assertTrue(screen, screen.contains("row 1: 2015年12月23日 | 密林 | 成功 | 0"));
		assertTrue(screen, screen.contains("row 2: 2015年12月22日 | 熔岩岛 | 失败 | 1"));
	}

	@Test
	public void smithPagesEachTakeTheirOwnLog() throws Exception {
		// the hunt history screen builds the two smith pages but shows none: put them up as it builds them
		FragmentActivity hunts = (FragmentActivity) open(R.id.hunt_history_container);
		// Each fragment is given its type before being added, in the same order as the screen
		// builds them.
		SmithFragment weapons = new SmithFragment();
		weapons.setType(SmithFragment.HISTORY_WEAPON);
		SmithFragment armour = new SmithFragment();
		armour.setType(SmithFragment.HISTORY_EQUIP);
		hunts.getSupportFragmentManager().beginTransaction().add(R.id.history_view_pager, weapons)
				.add(R.id.history_view_pager, armour).commit();
		// The wait checks armour's view first, because list() would fail on a fragment whose view
		// is not made yet; weapons needs 2 entries and armour needs 1.
		assertTrue(AppDriver.idleUntil(5000, () -> armour.getView() != null && list(weapons).getCount() == 2
				&& list(armour).getCount() == 1));
		// getView with a null convertView builds the row afresh from the adapter, independent of
		// which rows are laid out.
		assertEquals("骨剑", ((TextView) list(weapons).getAdapter().getView(1, null, list(weapons))
				.findViewById(R.id.smith_history_item_name)).getText().toString());
		assertEquals("雌火龙头盔", ((TextView) list(armour).getAdapter().getView(0, null, list(armour))
				.findViewById(R.id.smith_history_item_name)).getText().toString());

		// a forged weapon's page
		list(weapons).getAdapter().getView(0, null, list(weapons)).findViewById(R.id.smith_history_item_weapon_btn)
				.performClick();
		// The weapon button of row 0 starts an activity whose title and URL extras name the forged
		// weapon.
		Activity page = mDriver.followStart();
		assertEquals("铁刀【禊】", page.getIntent().getStringExtra(H5Activity.EXTRA_TITLE));
		assertEquals("http://game-pages.example/static/mho/weapon_derive/derive_attribute_52013.html?name=铁刀【禊】",
				page.getIntent().getStringExtra(H5Activity.EXTRA_URL));
	}

	@Test
	public void gameDataIsKeptForAnHour() throws Exception {
		mDriver.signIn("10001", "pass1001");
		assertTrue(AppDriver.idleUntil(5000, () -> AppDriver.screenText(mHome).contains("Lv.32")));
		// Lets the tab's own loads finish, so none of them arrives as an event after the
		// subscriber is registered.
		AppDriver.idleUntil(1000, () -> false); // the tab's loads all answered
		Events events = new Events();
		// Registered only now, so the lists count just the calls made below.
		EventAgent.register(events);

		// the role the tab asked for is taken from the cache at once
		LoginStateRequester.loadGameData();
		// A cached answer is delivered synchronously: the count is already 1 when loadGameData
		// returns.
		assertEquals(1, events.game.size());
		// asked again after the bind page was opened, and once an hour has passed
		Binder.bindAreaRole(mHome);
		LoginStateRequester.loadGameData();
		assertEquals(1, events.game.size());
		assertTrue(AppDriver.idleUntil(5000, () -> events.game.size() == 2));
		// Setting the last time back by 60*60*1000 = 3,600,000 ms makes the cache an hour old, so
		// the next load again goes to the server: 2 on return, then 3.
		GameData.setLastTime(GameData.REQ_TYPE_BASE_INFO, System.currentTimeMillis() - 60 * 60 * 1000L);
		LoginStateRequester.loadGameData();
		assertEquals(2, events.game.size());
		assertTrue(AppDriver.idleUntil(5000, () -> events.game.size() == 3));

		// a list (weapon usage) the same way
		LoginStateRequester.loadWeaponUsage();
		// The first weapon-usage load has nothing cached: 0 on return, then 1 from the server.
		assertEquals(0, events.weapons.size());
		assertTrue(AppDriver.idleUntil(5000, () -> events.weapons.size() == 1));
		LoginStateRequester.loadWeaponUsage();
		// The second call is answered at once from the cache, and that cached event still carries
		// the four weapons.
		assertEquals(2, events.weapons.size());
		assertEquals(4, events.weapons.get(1).weapons.size());
		GameData.setLastTime(GameData.REQ_TYPE_WEAPON_USAGE, System.currentTimeMillis() - 60 * 60 * 1000L);
		LoginStateRequester.loadWeaponUsage();
		assertEquals(2, events.weapons.size());
		assertTrue(AppDriver.idleUntil(5000, () -> events.weapons.size() == 3));
		// Unregistered so that Events receives nothing from later tests.
		EventAgent.unregister(events);
	}

	/**
	 * Has one onEvent per event type, and each call appends, so a list's size is the number of
	 * deliveries of that type.
	 */
	public static class Events {
		final List<GameEvent> game = new ArrayList<GameEvent>();
		final List<WeaponUsageEvent> weapons = new ArrayList<WeaponUsageEvent>();

		public void onEvent(GameEvent e) {
			game.add(e);
		}

		public void onEvent(WeaponUsageEvent e) {
			weapons.add(e);
		}
	}

	/**
	 * Throws NullPointerException while the fragment has no view yet, which is why the wait above
	 * checks armour.getView() first.
	 */
	private static ListView list(SmithFragment page) {
		return (ListView) page.getView().findViewById(R.id.hunt_history_list);
	}
}
