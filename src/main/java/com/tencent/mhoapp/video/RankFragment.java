/*
 * Shows one ranking list (day, week or month, chosen by the "arg_type" argument) as a list without
 * pull gestures, and opens a video page on tap. The first three rows get first, second and third
 * flag images. The fragment fetches nothing itself: while registered with EventAgent it waits for
 * a RankEvent and copies the list for its type into mListData. Registration is made from both view
 * creation and onStart, guarded by mEventRegistered, and is undone in onStop. mList and the
 * content-creation hook come from DefaultListFragment.
 */
package com.tencent.mhoapp.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.Video;
import com.tencent.mhoapp.hotspot.DefaultListFragment;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends DefaultListFragment{

	private static final String TAG = "";
	
	public static final int TYPE_DAY = 0;
	public static final int TYPE_WEEK = 1;
	public static final int TYPE_MONTH = 2;
	
	private int channelType = TYPE_DAY;
	private String channelName = "频道";
	/**
	 * Default only: when the arguments carry arg_id, its value replaces this, and RankActivity
	 * passes an empty string.
	 */
	private String channelId = "15062";

	private boolean hadLoad = false;

	/**
	 * Tracks whether this fragment is currently registered, so the two registration sites and
	 * onStop pair up without a double register.
	 */
	private boolean mEventRegistered = false;
	
	private List<Video> mListData = new ArrayList<Video>();
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CLog.i(TAG,
					"on item click listener");
			// the list's header view takes position 0
			Video v = mListData.get(position - 1);
			// Same call as the category grid: the fifth argument is 1 only for comment counts
			// above 9999 (12000 gives 1), and the raw count follows it.
			TGTUtils.openUrl(getActivity(), 
											v.sTitle,
											"http://video.example/app/app20151231/video.htm?G_biz=21&tid=" + v.iVideoId,
											true,
											v.iComment > 9999 ? 1 : 0,
											v.iComment);
		}
	};
	
	/**
	 * Reaching the end of the list starts no loading; ranking data arrives only through onEvent.
	 */
	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		
		@Override
		public void onLastItemVisible() {
		    
		}
	};
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the channel fields under the same three keys that the fragment arguments use.
		super.onSaveInstanceState(outState);
		outState.putInt("arg_type", channelType);
		outState.putString("arg_name", channelName);
		outState.putString("arg_id", channelId);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.getInt("arg_type");
			savedInstanceState.getString("arg_name");
			savedInstanceState.getString("arg_id");
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fills the channel fields before calling super.onCreate; without arguments the defaults
		// above stay in place.
		Bundle bundle = getArguments();
		if(bundle != null){
			channelType = bundle.getInt("arg_type");
			channelName = bundle.getString("arg_name");
			channelId = bundle.getString("arg_id");
		}
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Positions here are data indexes, without the header offset that the click handler subtracts.
	 */
	private BaseAdapter mListAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Video getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.video_rank_item, null);
			}
			Video item = getItem(position);
			TextView title = (TextView)ViewHolder.findViewById(convertView, R.id.video_rank_item_title);
			title.setText(item.sTitle);
			TextView time = (TextView)ViewHolder.findViewById(convertView, R.id.video_rank_item_time);
			time.setText(item.sCreated);
			TextView watchNum = (TextView)ViewHolder.findViewById(convertView, R.id.video_rank_item_watch_num);
			watchNum.setText(item.iTotalPlay);
			ImageView cover = (ImageView)ViewHolder.findViewById(convertView, R.id.video_rank_item_cover);
			Mho.getInstance().load(cover, item.sIMG);
			ImageView flag = (ImageView)ViewHolder.findViewById(convertView, R.id.video_rank_item_flag);
			
			// Rows 0, 1 and 2 get the first, second and third rank images. Every other row gets
			// the transparent color, so a recycled row never keeps an old rank image.
			switch(position){
			case 0:
				flag.setImageResource(R.drawable.video_rank_item_first);
				break;
			case 1:
				flag.setImageResource(R.drawable.video_rank_item_second);
				break;
			case 2:
				flag.setImageResource(R.drawable.video_rank_item_third);
				break;
			default:
				flag.setImageResource(R.color.transparent);
				break;
			}
			
			return convertView;
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Also called from view creation; the guard in registEvent makes the second call do
		// nothing, and after onStop unregisters, this call registers again on the next start.
		registEvent();
	}

	@Override
	public void onStop() {
		// Unregisters and clears the flag, so the next onStart registers again.
		unregistEvent();
		super.onStop();
	}


	@Override
	public void customOnCreateContentView(LayoutInflater inflater,
			View contentView, View contentContainer, Bundle savedInstanceState) {
		// DISABLED turns off both pull gestures, matching the empty onRefresh and onLoadMore
		// below.
		mList.setMode(PullToRefreshBase.Mode.DISABLED);
		mList.setAdapter(mListAdapter);
		// When the fragment still holds data from an earlier view, the new list is told to draw it
		// at once.
		if(mListData != null && mListData.size() > 0){
			mListAdapter.notifyDataSetChanged();
		}
		mList.setOnItemClickListener(mItemClickListener);
		mList.setOnLastItemVisibleListener(lastItemVisibleListener);
		
		// Registers as soon as the list view exists, so an event can fill the list even before
		// onStart runs.
		registEvent();

	}
	

	@Override
	public void refreshList() {
	    // Only resets the hadLoad flag; no request is made from here.
	    hadLoad = false;
	}

	@Override
    public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
	
	private void registEvent(){
		// The flag keeps a second call from registering the same fragment twice.
		if (!mEventRegistered) {
			EventAgent.registerSticky(this);
			mEventRegistered = true;
		}
	}
	
	private void unregistEvent(){
		if (mEventRegistered) {
			EventAgent.unregister(this);
			mEventRegistered = false;
		}
	}
	
	/**
	 * Replaces the list with the one for this fragment's type; a TYPE_WEEK fragment, for example,
	 * copies e.week. Copying keeps later changes to the event's lists out of this adapter, and a
	 * type outside the three cases ignores the event.
	 */
	public void onEvent(RankEvent e) {
		CLog.i(TAG, "onEvent");
		
		switch(channelType){
		case TYPE_DAY:
			mListData.clear();
			mListData.addAll(e.day);
			mListAdapter.notifyDataSetChanged();
			break;
		case TYPE_WEEK:
			mListData.clear();
			mListData.addAll(e.week);
			mListAdapter.notifyDataSetChanged();
			break;
		case TYPE_MONTH:
			mListData.clear();
			mListData.addAll(e.month);
			mListAdapter.notifyDataSetChanged();
			break;
		}
	}
	
}
