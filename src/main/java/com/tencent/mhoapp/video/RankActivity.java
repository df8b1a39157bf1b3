/*
 * Hosts the video ranking screen: a back button and title, a tab strip, and a ViewPager holding
 * three RankFragment pages for day, week and month. onCreate builds the pager once; onStart
 * attaches a new RankPresenter and calls loadList, and onStop detaches it. The fragments never
 * call the presenter. Each one takes its list from RankEvent deliveries through EventAgent,
 * picking the list that matches its type argument.
 */
package com.tencent.mhoapp.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends FragmentActivity implements RankView, ViewPager.OnPageChangeListener{
	
	private static final String TAG = "RankActivity";
	
	private PagerSlidingTabStrip mTabbar;
	private ViewPager mChannelPager;
	
	private RankPresenter mPresenter;
	
	private List<Fragment> mChannelFragmentList = new ArrayList<Fragment>();
	
	/**
	 * Sends no extras, because all three tabs are configured inside this activity.
	 */
	public static void start(Activity aty){
		Intent i = new Intent(aty, RankActivity.class);
		aty.startActivity(i);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Attaching and loading on each start means the rankings are requested again whenever the
		// screen returns to the foreground.
		mPresenter = new RankPresenter();
		mPresenter.attach(this);
		mPresenter.loadList();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (mPresenter != null) {
			mPresenter.detach();
			mPresenter = null;
		}
	}
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_rank);
		View back = findViewById(R.id.mho_action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.mho_action_bar_title)).setText("视频排行");
		
		mTabbar = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		mTabbar.setShouldExpand(true);
		mTabbar.setAutoExpand(true);
		// Multiplies 15 by the app's scaledDensity and truncates to an int; a scaledDensity of 2.0
		// gives a text size of 30.
		mTabbar.setTextSize((int) (15 * Mho.scaledDensity));
		mTabbar.setTextColorResource(R.color.background_tab_text_color);
		mTabbar.setBackgroundResource(R.color.mho_white);
		mTabbar.setSelectionResource(R.color.transparent);
		mTabbar.setDividerColorResource(R.color.transparent);
		mTabbar.setIndicatorColorResource(R.color.color_93b600);
		mTabbar.setIndicatorHeight(7);
		
		mChannelPager = (ViewPager)findViewById(R.id.vpNewsList);
		
		
		setupPager();
		
	}
	
	/**
	 * Tab titles in page order. Indexes 0, 1 and 2 line up with TYPE_DAY, TYPE_WEEK and
	 * TYPE_MONTH, and getPageTitle indexes this array by position.
	 */
	private String[] mPageTitle = {"今日排行","本周排行","本月排行"};
	
	/**
	 * Gives each fragment its type, title and an empty id as arguments, which RankFragment reads
	 * in its onCreate; the keys must match the ones it reads.
	 */
	private void setupPager(){
		RankFragment d = new RankFragment();
		Bundle bundleD = new Bundle();
		bundleD.putInt("arg_type", RankFragment.TYPE_DAY);
		bundleD.putString("arg_name", mPageTitle[0]);
		bundleD.putString("arg_id", "");
		d.setArguments(bundleD);
		mChannelFragmentList.add(d);
		
		RankFragment w = new RankFragment();
		Bundle bundleW = new Bundle();
		bundleW.putInt("arg_type", RankFragment.TYPE_WEEK);
		bundleW.putString("arg_name", mPageTitle[1]);
		bundleW.putString("arg_id", "");
		w.setArguments(bundleW);
		mChannelFragmentList.add(w);
		
		RankFragment m = new RankFragment();
		Bundle bundleM = new Bundle();
		bundleM.putInt("arg_type", RankFragment.TYPE_MONTH);
		bundleM.putString("arg_name", mPageTitle[2]);
		bundleM.putString("arg_id", "");
		m.setArguments(bundleM);
		mChannelFragmentList.add(m);
		
		adapter = new RankFragmentAdapter(getSupportFragmentManager());

		mChannelPager.setAdapter(adapter);
		// A limit of 4 is above the three pages, so the pager never tears down any page's fragment
		// view while the user swipes between tabs.
		mChannelPager.setOffscreenPageLimit(4);
		mChannelPager.setOnPageChangeListener(this);
		
		mChannelPager.setCurrentItem(0);
		
		// The strip takes its titles and count from the pager's adapter, so it is bound after
		// setAdapter.
		mTabbar.setViewPager(mChannelPager);
		

	}
	
	private RankFragmentAdapter adapter;
	
	 /*
	 * Tab栏的适配器
	 */
	public class RankFragmentAdapter extends FragmentPagerAdapter {

		public RankFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageTitle[position];
		}

		@Override
		public int getCount() {
			return mChannelFragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances from mChannelFragmentList rather than creating
			// fragments, so the list's order decides the tab order.
			return mChannelFragmentList.get(position);
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	@Override
	public void onPageSelected(int idx) {
	}
	
}
