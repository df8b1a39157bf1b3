/*
 * Builds a tabbed news screen with one child fragment per selected channel, shown in a ViewPager
 * with a tab strip above it. onCreateView inflates the layout once and caches it in mView, so
 * later calls return the same view. initViewPager reads the selected channels and creates one
 * fragment per channel, passing the channel's name in its arguments. The inner adapter takes page
 * titles from the channel list and pages from the fragment list, which share positions.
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
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.db.ChannelDb;
import com.tencent.mhoapp.entity.Channel;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements ViewPager.OnPageChangeListener{

	private List<Channel> mChannelObjList;
	private ViewPager mChannelPager;
	private PagerSlidingTabStrip mTabbar;
	private View mView = null;
	/**
	 * Filled by initViewPager in channel order, so index i here matches index i in
	 * mChannelObjList, which the adapter relies on for titles.
	 */
	private List<Fragment> mChannelFragmentList = new ArrayList<Fragment>();
	private NewsFragmentAdapter adapter;

	private void test()
	{
		ImageView iv = new ImageView(this.getActivity());
		Picasso.with(this.getActivity())
				.load("http://pic.nipic.com/2007-11-09/2007119122519868_2.jpg")
				.into(iv);
	}

	@Override
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		test();
		// The cached view guard makes initViewPager run only once per instance, so the fragment
		// list is not filled twice when the view is recreated.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_news_layout, null);
			mChannelPager = (ViewPager) mView.findViewById(R.id.vpNewsList);
			initViewPager();

			mTabbar = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);

			// The pager already has its adapter from initViewPager, which the tab strip reads to
			// build its tabs.
			mTabbar.setViewPager(mChannelPager);
			mTabbar.setIndicatorColor(0xFF3F9FE0);
		}
		return mView;
	}

	private void initTab(LayoutInflater inflater) {

	}

	private void initViewPager() {

		mChannelObjList = ChannelDb.getSelectedChannel();

		for (int i = 0; i < mChannelObjList.size(); i++) {
			NewsChannelFragment cf = new NewsChannelFragment();
			Bundle b = new Bundle();
			b.putString("cname", mChannelObjList.get(i).getName());
			cf.setArguments(b);
			mChannelFragmentList.add(cf);
		}

		// The child fragment manager makes the channel pages owned by this fragment rather than
		// the activity.
		adapter = new NewsFragmentAdapter(getChildFragmentManager());
		mChannelPager.setAdapter(adapter);
		// Keeps up to two pages on each side of the current one alive.
		mChannelPager.setOffscreenPageLimit(2);
		mChannelPager.setCurrentItem(0);
		mChannelPager.setOnPageChangeListener(this);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int idx) {
		
	}

	public class NewsFragmentAdapter extends FragmentPagerAdapter {
		public NewsFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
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
