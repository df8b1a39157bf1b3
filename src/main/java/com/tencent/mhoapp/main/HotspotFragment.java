/*
 * Shows news channels as a tabbed pager: the channel list held by Preload becomes one child
 * fragment per channel, and a PagerSlidingTabStrip shows the channel names above the ViewPager.
 * onCreateContentView inflates and styles the layout once and keeps it in mView. initViewPager
 * then builds the pages at once when channels are already loaded, or asks Preload to load them and
 * builds the pages in the callback. setupData needs mChannelPager and mTabbar to be found first,
 * because it attaches the adapter to the pager and the pager to the tab strip.
 */
package com.tencent.mhoapp.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.Preload;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseFragment;
import com.tencent.mhoapp.entity.Channel;
import com.tencent.mhoapp.hotspot.NewestFragment;
import com.tencent.mhoapp.hotspot.SubChannelFragment;
import com.tencent.mhoapp.hotspot.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class HotspotFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	
	/**
	 * Kept across calls to onCreateContentView, so the layout and its pages are built once per
	 * fragment instance.
	 */
	private View mView = null;
	private NewsFragmentAdapter adapter;
	private PagerSlidingTabStrip mTabbar;
	private ViewPager mChannelPager;
	private List<Fragment> mChannelFragmentList = new ArrayList<Fragment>();
	private List<Channel> mChannelObjList;

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

	}

	@Override
	public void onAttach(Activity activty) {
		super.onAttach(activty);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_hotspot, null, false);
			mTabbar = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
			mTabbar.setShouldExpand(true);
			mTabbar.setAutoExpand(false);// 设置是否自动扩展
			mTabbar.setTabPaddingLeftRight(60);// 设置每个tab的左右内边距
			// Scales 15 by Mho.scaledDensity and truncates the result; a factor of 3.0 gives 45.
			mTabbar.setTextSize((int) (15 * Mho.scaledDensity));// 设置字体大小
			mTabbar.setTextColorResource(R.color.background_tab_text_color);// 设置字体颜色
			mTabbar.setBackgroundResource(R.color.mho_white);//设置背景色
			mTabbar.setSelectionResource(R.color.transparent);// 设置背景选中色
			mTabbar.setDividerColorResource(R.color.transparent);// 设置tab直接的分割线
			mTabbar.setIndicatorColorResource(R.color.color_93b600);//设置选中在下方的线线条颜色
			mTabbar.setIndicatorHeight(7);// 设置底部线线条高度
			
			mChannelPager = (ViewPager)mView.findViewById(R.id.vpNewsList);
			initViewPager();
		} else {
			// The cached view may still sit in its previous container; removing it lets the
			// framework add it to the new one, which fails for a child that already has a parent.
			ViewGroup vg = (ViewGroup) mView.getParent();
			if (null != vg) {
				vg.removeAllViews();
			}
		}
		
		return mView;
	}

	private void initViewPager() {
		if (Preload.hasChannel()) {
			setupData();
		} else {
			moveToState(1);
			Preload.loadChannel(getClass().getName(),new Preload.Callback(){
				@Override
				public void onResult(int ret) {
					if (ret == 0) {
						// Cleared first so that a repeated callback does not append a second set
						// of pages; on a non-zero ret nothing is built.
						mChannelFragmentList.clear();
						setupData();
					}
				}
			});
		}
	}
	
	private void setupData(){
		moveToState(4);
		
		mChannelObjList = Preload.mChannel;
		
		// Each channel is mapped to a page by type; a type other than 0 to 3 adds no page.
		for (int i = 0; i < mChannelObjList.size(); i++) {
			Channel obj = mChannelObjList.get(i);
			// types 0 and 1: newest/hot lists, 3: sub channels, 2: videos
			if (obj.getType() == 0 || obj.getType() == 1) {
				NewestFragment newestFragment = new NewestFragment();
				Bundle bd = new Bundle();
				bd.putInt("arg_type", obj.getType());
				bd.putString("arg_name", obj.getName());
				bd.putString("arg_id", obj.getId());
				newestFragment.setArguments(bd);

				mChannelFragmentList.add(newestFragment);
			} else if(obj.getType() == 3) {
				SubChannelFragment subChannelFragment = new SubChannelFragment();
				Bundle bd = new Bundle();
				bd.putInt("arg_type", obj.getType());
				// Sub-channel pages get the fixed name "all", and video pages get the fixed name
				// "video", instead of the channel's own name.
				bd.putString("arg_name", "全部");

				bd.putString("arg_id", obj.getId());

				subChannelFragment.setArguments(bd);
				mChannelFragmentList.add(subChannelFragment);
			} else if(obj.getType() == 2){
				VideoFragment videoFragment = new VideoFragment();
				Bundle bd = new Bundle();
				bd.putInt("arg_type", obj.getType());
				bd.putString("arg_name", "视频");
				bd.putString("arg_id", obj.getId());
				videoFragment.setArguments(bd);
				mChannelFragmentList.add(videoFragment);
			}
		}
		adapter = new NewsFragmentAdapter(getChildFragmentManager());
		mChannelPager.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one alive instead of destroying them
		// when they scroll away.
		mChannelPager.setOffscreenPageLimit(4);
		mChannelPager.setOnPageChangeListener(this);
		
		mChannelPager.setCurrentItem(0);
		
		// The tab strip reads its tab titles from the pager's adapter, so it is attached only
		// after setAdapter.
		mTabbar.setViewPager(this.mChannelPager);
	}

	/*
	 * 初始化tab
	 */
	private void initTab(LayoutInflater inflater) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int idx) {
		setTab(idx);
	}
	
	private void setTab(int idx) {

	}

	/*
	 * fragment适配器
	 */
	public class NewsFragmentAdapter extends FragmentPagerAdapter {

		public NewsFragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the channel list while pages come from mChannelFragmentList, both
			// indexed by the same position.
			return mChannelObjList.get(position).getName();
		}

		@Override
		public int getCount() {
			return mChannelFragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {

			return mChannelFragmentList.get(position);
		}

	}

}
