/*
 * Hosts the hunt history screen: a header with account and role details above a ViewPager of
 * history fragments. onCreate builds the views and the three fragments. onStart then creates a
 * fresh HuntHistoryPresenter, attaches this activity as its view and requests game data, and the
 * presenter calls updateAvatarViews when that data arrives. onStop detaches the presenter, so
 * avatar updates reach the activity only between onStart and onStop. Only the first fragment, the
 * hunt list, is paged in, and the tab strip is hidden.
 */
package com.tencent.mhoapp.gamedata.hunthistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.gamedata.Binder;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.gamedata.bean.HuntInfo;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 狩猎统计页面
 */
public class HuntHistoryActivity extends FragmentActivity implements HuntHistoryView, ViewPager.OnPageChangeListener {

    private static final String TAG = "HuntHistoryActivity";

    /**
     * Replaced with a new instance on every onStart and detached on the matching onStop.
     */
    private HuntHistoryPresenter mPresenter;
    private ImageView mAccountImg;
    private TextView mAccountNickname;
    private TextView mAvatarNickname;
    private ImageView mAvatarGender;
    private TextView mAvatarLevel;
    private TextView mAvatarHrLevel;
    private TextView mLastLogin;
    private View mChangeBind;
    private PagerSlidingTabStrip mStrip;
    private ViewPager mPager;

    /**
     * Pages in fixed order: index 0 is the HuntFragment that updateAvatarViews casts to, followed
     * by the weapon and armor SmithFragments.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentAdapter mPagerAdapter;
    /**
     * Titles by page index; because getCount returns 1, only the first is ever read.
     */
    private String[] mTitles = {"狩猎统计", "锻造武器", "锻造防具"};
    private String mNickName;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HuntHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter = new HuntHistoryPresenter();
        mPresenter.attach(HuntHistoryActivity.this);
        mPresenter.loadGameData();

        // Fills the account nickname and image views, which initViews must already have looked up
        // in onCreate.
        LoginStateRequester.loadInfo(this, mAccountNickname, mAccountImg);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.detach();
    }

    @Override
    public void updateAvatarViews(Avatar avatar) {
        // Also pushes the role name into the hunt fragment; the cast relies on initViewPager
        // adding a HuntFragment first.
        mNickName = avatar.vRole;
        ((HuntFragment) mFragments.get(0)).mNickName = mNickName;
        mAvatarNickname.setText(avatar.vRole);

        // Gender comes from the static GameData.mGender rather than from the avatar: 0 selects the
        // male drawable and any other value selects the female one.
        mAvatarGender.setImageResource((GameData.mGender == 0) ? R.drawable.avatar_male
                : R.drawable.avatar_lady);
        mAvatarLevel.setText("Lv." + avatar.iLevel);
        // Prefixing an empty string passes text, not an int that setText would treat as a resource
        // id.
        mAvatarHrLevel.setText("" + avatar.iHrLevel);
        mLastLogin.setText(TimeData.getDate(avatar.dtLastLogin));
    }

    @Override
    public void updateHuntHistoryViews(List<HuntInfo> history) {
        // Hands the list to EventAgent rather than to a fragment directly.
        EventAgent.post(history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_history);
        // initViews must run before initViewPager, which wires mPager and mStrip together.
        initViews();
        initViewPager();

        View back = findViewById(R.id.mho_action_bar_back);
        // The title is set only when the layout has a back button, because that lookup is nested
        // inside this check.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView mTitle = (TextView) findViewById(R.id.mho_action_bar_title);
            if (mTitle != null) {
                mTitle.setText("狩猎统计");
            }
        }
    }

    private void initViews() {
        mAccountImg = (ImageView) findViewById(R.id.owner_account_img);
        mAccountNickname = (TextView) findViewById(R.id.owner_account_nickname);
        mAvatarNickname = (TextView) findViewById(R.id.avatar_nickname);
        mAvatarGender = (ImageView) findViewById(R.id.avatar_gender);
        mAvatarLevel = (TextView) findViewById(R.id.avatar_level);
        mAvatarHrLevel = (TextView) findViewById(R.id.avatar_hr_level_num);
        mLastLogin = (TextView) findViewById(R.id.avatar_login_time);
        mChangeBind = findViewById(R.id.avatar_change_bind);
        // mChangeBind is used without a null check, so the layout must contain avatar_change_bind.
        mChangeBind.setOnClickListener(mClickListener);
        mStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.history_view_pager);
        mStrip.setShouldExpand(true);
        mStrip.setTextSize((int) (15 * Mho.scaledDensity));
        mStrip.setTextColorResource(R.color.background_tab_text_color);
        mStrip.setBackgroundResource(R.color.mho_white);
        mStrip.setDividerColorResource(R.color.transparent);
        mStrip.setIndicatorColorResource(R.color.color_93b600);
        mStrip.setIndicatorHeight(7);
        // The strip is fully styled but then hidden, in line with the single page the adapter
        // exposes.
        mStrip.setVisibility(View.GONE);
    }

    private void initViewPager() {
        // Runs from onCreate, before any avatar update, so the nickname copied here is still null;
        // updateAvatarViews sets it later.
        Fragment huntHistoryFragment = new HuntFragment();
        ((HuntFragment)huntHistoryFragment).mNickName = mNickName;
        mFragments.add(huntHistoryFragment);

        SmithFragment weaponHistoryFragment = new SmithFragment();
        // The type must be set before the fragment resumes, because SmithFragment.onResume uses it
        // to choose which history to request.
        weaponHistoryFragment.setType(SmithFragment.HISTORY_WEAPON);
        mFragments.add(weaponHistoryFragment);

        SmithFragment armorHistoryFragment = new SmithFragment();
        armorHistoryFragment.setType(SmithFragment.HISTORY_EQUIP);
        mFragments.add(armorHistoryFragment);

        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages alive on each side of the current one, enough for all three
        // fragments if more pages are exposed.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(this);
        mStrip.setViewPager(mPager);
        mPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return 1; // 只显示第一个Tab，锻造武器和锻造防具不显示
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount minus 1, so only mFragments.get(0) is ever
            // requested.
            return mFragments.get(position);
        }

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.avatar_change_bind:
                // When Mho.haveA1 is set the role binding flow opens; otherwise the user is sent
                // to LoginActivity.
                if (Mho.haveA1) {
                    Binder.bindAreaRole(HuntHistoryActivity.this);
                } else {
                    LoginActivity.start(HuntHistoryActivity.this);
                }
                break;
            default:
                break;
            }
        }
    };
}
