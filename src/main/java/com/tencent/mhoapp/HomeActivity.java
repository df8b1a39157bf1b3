/*
 * Builds the home screen inside a left-hand MenuDrawer, with activity_home as the content and
 * home_slide_menu as the menu that HomeSlideMenu wires up. Four TextView tabs switch fragments
 * through selectTab, which keeps every created fragment in the fragment manager and only shows or
 * hides it. The activity also attaches a HomePresenter for its lifetime and sends share results
 * and new intents to ShareCenter. It refreshes the avatar on resume and rebuilds the slide menu
 * when sign-in or settings return.
 */
package com.tencent.mhoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.common.share.ShareCenter;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;
import com.tencent.mhoapp.db.NavigationCenter;
import com.tencent.mhoapp.helper.Analysis;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;
import com.tencent.mhoapp.owner.SettingActivity;
import com.tencent.mhoapp.upgrade.AppUpgradeUtil;
import com.tencent.mhoapp.upgrade.VersionConfigParser;
import com.tencent.mhoapp.utility.WebViewShare;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * The home screen: four tabs (from NavigationCenter) under a top bar whose avatar button opens
 * the slide menu (HomeSlideMenu).
 */
public class HomeActivity extends FragmentActivity implements IView {

	private static final String SHARE_TITLE = "掌上狩猎部";
	private static final String SHARE_URL = "http://download.example/pocket/apk/mho-share.apk";
	private static final String SHARE_DESC = SHARE_TITLE
			+ "Android版：狩猎资讯尽在掌握，更可赢内测激活码！戳这里下载哦：" + SHARE_URL;
	private static final String TAB_TAG = "home_tab_";
	/**
	 * Tab n uses view TAB_IDS[n] and fragment tag "home_tab_n". Each NavigationCenter array below
	 * must have at least this many entries, in the same order.
	 */
	private static final int[] TAB_IDS = { R.id.home_tab_0, R.id.home_tab_1, R.id.home_tab_2, R.id.home_tab_3 };

	/**
	 * onResume either hands this button to LoginStateRequester.loadInfo or sets the default avatar
	 * on it.
	 */
	public ImageView mSlideMenuBtn;

	private MenuDrawer mMenuDrawer;
	private HomeSlideMenu mSlideMenu;
	private HomePresenter mPresenter;
	private ShareCenter mShare;

	private final String[] mTabsTxt = NavigationCenter.getTabsTxt();
	private final int[] mTabsImg = NavigationCenter.getTabsImg();
	private final int[] mTabsImgLight = NavigationCenter.getTabsImgLight();
	private final Class[] mTabFragments = NavigationCenter.getFragments();
	private final TextView[] mTabs = new TextView[TAB_IDS.length];
	/**
	 * Stays -1 until the first selectTab in onCreate, and afterwards holds a tab index from 0 to
	 * 3.
	 */
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before MenuDrawer.attach adds content, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT);
		mMenuDrawer.setContentView(R.layout.activity_home);
		mMenuDrawer.setMenuView(R.layout.home_slide_menu);

		mSlideMenu = new HomeSlideMenu();
		mSlideMenu.setup(this, mMenuDrawer);

		mSlideMenuBtn = (ImageView) findViewById(R.id.home_avatar);
		mSlideMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlideMenu.toggleMenu();
			}
		});

		for (int i = 0; i < mTabs.length; i++) {
			// Copy of i for the listener, which can capture only effectively final locals.
			final int index = i;
			mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
			mTabs[i].setText(mTabsTxt[i]);
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
					Analysis.naviClick(HomeActivity.this, index);
				}
			});
		}
		// Showing the first tab also sets mCurrentTab, which currentFragment depends on.
		selectTab(0);

		mShare = new ShareCenter(this, getIntent());
		// Attached here and detached in onDestroy, so the presenter refers to this activity only
		// while it exists.
		mPresenter = HomePresenter.mount();
		mPresenter.attach(this);

		AppUpgradeUtil.checkAppVersion(new AppUpgradeUtil.VersionInfoDownloadedCallback() {
			@Override
			public void onVersionInfoDownloaded(VersionConfigParser.VersionInfo info) {
				// Settings reads the result when the user asks for an upgrade.
			}
		});
	}

	/** Shows the tab's page (created on its first showing) and hides the others. */
	private void selectTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < mTabs.length; i++) {
			// Fragments are found by tag rather than held in fields, so after recreation the
			// instances the fragment manager restored are reused, not duplicated.
			Fragment f = fm.findFragmentByTag(TAB_TAG + i);
			boolean selected = i == index;
			mTabs[i].setSelected(selected);
			mTabs[i].setCompoundDrawablesWithIntrinsicBounds(0, selected ? mTabsImgLight[i] : mTabsImg[i], 0, 0);
			if (selected) {
				if (f == null) {
					try {
						// Uses the class's no-argument constructor. A class without one, or one
						// that is not a Fragment, ends here in a RuntimeException naming the
						// class.
						f = (Fragment) mTabFragments[i].newInstance();
					} catch (Exception e) {
						throw new RuntimeException(mTabFragments[i].getName(), e);
					}
					ft.add(R.id.home_content, f, TAB_TAG + i);
				} else {
					ft.show(f);
				}
				// Marks the selected fragment visible each time; hiding the others does not clear
				// their hint.
				f.setUserVisibleHint(true);
			} else if (f != null) {
				ft.hide(f);
			}
		}
		ft.commit();
		mCurrentTab = index;
	}

	private Fragment currentFragment() {
		return getSupportFragmentManager().findFragmentByTag(TAB_TAG + mCurrentTab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Mho.haveA1) {
			LoginStateRequester.loadInfo(this, null, mSlideMenuBtn);
		} else {
			mSlideMenuBtn.setImageResource(R.drawable.avatar_default);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches both share callbacks, whatever its request code.
		mShare.regQQCallback(requestCode, resultCode, data);
		mShare.regQZoneCallback(requestCode, resultCode, data);
		// Sign-in started from a tab (through the activity) reports here, so the shown tab is
		// told; results of the fragments' own requests (high bits set) the support library routes.
		Fragment f = currentFragment();
		// For example, 0x00000064 is passed on here, while 0x00010064 is not.
		if (f != null && (requestCode & 0xffff0000) == 0) {
			f.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == LoginActivity.REQUEST_LOGIN || requestCode == SettingActivity.REQUEST_CODE) {
			// Released and set up again, so the menu shows account state that sign-in or settings
			// may have changed.
			mSlideMenu.release();
			mSlideMenu.setup(this, mMenuDrawer);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mShare.onNewIntent(intent, this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu, and finishes the activity only when the menu is closed.
		if (mMenuDrawer.isMenuVisible()) {
			mMenuDrawer.closeMenu();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mPresenter.detach();
		mSlideMenu.release();
		super.onDestroy();
	}

	/** The share-the-app dialog. */
	public void handleShareRequest() {
		final DialogBuilder builder = DialogBuilder.getInstance(this);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.mho_share_qzone:
						mShare.sendQQFriend(HomeActivity.this, SHARE_TITLE, SHARE_URL, SHARE_DESC,
								WebViewShare.SHARE_PARAM_IMG);
						break;
					case R.id.mho_share_timeline:
						// true for the timeline button and false for the weixin button; both use
						// the same link, text and app icon.
						mShare.sendWeiXin(true, SHARE_URL, SHARE_TITLE, SHARE_DESC, getResources(), R.drawable.mho_app);
						break;
					case R.id.mho_share_weixin:
						mShare.sendWeiXin(false, SHARE_URL, SHARE_TITLE, SHARE_DESC, getResources(), R.drawable.mho_app);
						break;
					case R.id.mho_share_weibo:
						mShare.sendWeibo(HomeActivity.this, SHARE_URL, SHARE_TITLE, SHARE_DESC, getResources(),
								R.drawable.mho_app);
						break;
				}
			}
		};
		View v = LayoutInflater.from(this).inflate(R.layout.mho_dialog_share, null, false);
		View qzone = v.findViewById(R.id.mho_share_qzone);
		View timeline = v.findViewById(R.id.mho_share_timeline);
		View weixin = v.findViewById(R.id.mho_share_weixin);
		View weibo = v.findViewById(R.id.mho_share_weibo);
		qzone.setOnClickListener(clickListener);
		timeline.setOnClickListener(clickListener);
		weixin.setOnClickListener(clickListener);
		weibo.setOnClickListener(clickListener);
		// qzone shows when hadMobileQQ or hadQZone is set, and timeline and weixin both follow
		// hadWeiXin. Weibo is always hidden, so its click case is not reached from this dialog.
		qzone.setVisibility(ShareCenter.hadMobileQQ || ShareCenter.hadQZone ? View.VISIBLE : View.GONE);
		weibo.setVisibility(View.GONE);
		timeline.setVisibility(ShareCenter.hadWeiXin ? View.VISIBLE : View.GONE);
		weixin.setVisibility(ShareCenter.hadWeiXin ? View.VISIBLE : View.GONE);
		// Sets the slide-up effect, the background and the dismiss button, then shows the share
		// layout as the dialog's content.
		builder.setTarget(false)
				.withEffect(DialogBuilder.EffectTypes.SlideBottomWithoutAlpha)
				.withDialogBackground(R.drawable.mho_dialog_bg)
				.withDismissButtonResource(R.drawable.mho_dialog_dismiss)
				.setCustomView(v).show();
	}
}
