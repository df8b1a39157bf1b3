/*
 * Shows one category's videos in a two-column pull-to-refresh grid and opens a video page when a
 * cell is tapped. onCreate reads the category id and name from the intent extras. onStart then
 * builds and attaches a CategoryPresenter and asks for the first page, and onStop detaches it.
 * Pulling down reloads page one and pulling up asks for the next page, both through the presenter.
 * Results come back through setupPage, which replaces the whole backing list and ends the refresh
 * animation.
 */
package com.tencent.mhoapp.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.Video;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements CategoryView {

	private static final String TAG = "CategoryActivity";

	public static final String EXTRA_CATEGORY_ID = "extra_category_id";
	public static final String EXTRA_CATEGORY_NAME = "extra_category_name";

	private PullToRefreshGridView mListView;
	private CategoryPresenter mPresenter;

	private List<Video> mListData = new ArrayList<Video>();

	private String mCategoryId;

	private String mCategoryName = "";
	

	
	/**
	 * Opens the tapped video by its id, using the position directly as an index into mListData.
	 * The fifth argument is 1 only when the comment count exceeds 9999 (10000 gives 1, 9999 gives
	 * 0), and the raw count follows it.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Video v = mListData.get(position);
			TGTUtils.openUrl(CategoryActivity.this, 
					v.sTitle,
					"http://video.example/app/app20151231/video.htm?G_biz=21&tid=" + v.iVideoId,
					true,
					v.iComment > 9999 ? 1 : 0,
					v.iComment);
		}
	};

	/**
	 * Each gesture maps to a presenter call with the stored category id; Mode.BOTH, set in
	 * onCreate, lets both of them fire.
	 */
	private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener  = new PullToRefreshBase.OnRefreshListener2<GridView>() {
		@Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			onRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        	onLoadMore();
        }
	};


	/**
	 * Entry point for callers: packs the id and name under the two extra keys that handleIntent
	 * reads back.
	 */
	public static void start(Activity aty, String id,String name){
		Intent i = new Intent(aty, CategoryActivity.class);
		i.putExtra(EXTRA_CATEGORY_ID, id);
		i.putExtra(EXTRA_CATEGORY_NAME, name);
		aty.startActivity(i);
	}


	/**
	 * Returns an empty bar title; onStart writes the category name into mTitle directly instead.
	 */
	@Override
	public String getBarTitle() {
		return "";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The presenter is built here rather than in onCreate, so each return to the foreground
		// gets a fresh presenter (whose attach makes a fresh model) and reloads page one.
		mPresenter = new CategoryPresenter();
		mPresenter.attach(this);
		// mCategoryName was filled by handleIntent in onCreate, which has already returned by the
		// time onStart runs.
		mTitle.setText(mCategoryName);
		onRefresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaching clears the presenter's view and model references and unregisters it from
		// EventAgent; the null check covers an onStop without a matching onStart.
		if (mPresenter != null) {
			mPresenter.detach();
			mPresenter = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_category);
		mListView = (PullToRefreshGridView) findViewById(R.id.video_category_grid);
		
		GridView gv = mListView.getRefreshableView();
		gv.setNumColumns(2);
		gv.setSelector(android.R.color.transparent);
		
		// BOTH enables pull-down and pull-up, which mRefreshListener routes to onRefresh and
		// onLoadMore.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setPullToRefreshOverScrollEnabled(true);
		mListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_load_more_view_loading));
		mListView.setOnRefreshListener(mRefreshListener);
		
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setAdapter(mListAdapter);
		// Reads the extras last; nothing before this needs the category id or name.
		handleIntent();
	}
	
	
	/**
	 * With no intent, the id stays null and the name keeps its empty default.
	 */
	private void handleIntent(){
		Intent i = getIntent();
		if(i != null){
			this.mCategoryId = i.getStringExtra(EXTRA_CATEGORY_ID);
			this.mCategoryName = i.getStringExtra(EXTRA_CATEGORY_NAME);
		}
	}

	public void onRefresh() {
		// Asks for page one; when the reply arrives, the model clears its accumulated list before
		// adding the new items.
		mPresenter.loadPage(mCategoryId, true);
	}

	public void onLoadMore() {
		// Asks for the page after the last loaded one; the model produces an empty command once it
		// has reached the total page count.
		mPresenter.loadPage(mCategoryId, false);
	}

	/**
	 * Reads straight from mListData, so setupPage must call notifyDataSetChanged after every
	 * change to that list.
	 */
	private BaseAdapter mListAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// A recycled cell is reused as is; ViewHolder.findViewById then looks up each
				// child view inside it.
				convertView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.video_center_grid_item, null);
			}
			ImageView cover = (ImageView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_cover);
			ImageView flag = (ImageView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_flag);
			TextView title = (TextView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_title);
			TextView watchNum = (TextView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_watch_num);
			TextView updateTime = (TextView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_update_time);

			Video item = mListData.get(position);

			cover.setTag(position - 1);
			title.setText(item.sTitle);
			watchNum.setText(item.iTotalPlay);
			// The "new" flag and the relative time text are both derived from the creation
			// timestamp by TimeData.
			flag.setVisibility(TimeData.isNew(item.sCreated) ? View.VISIBLE: View.GONE);
			updateTime.setText(TimeData.friendly_time(item.sCreated));
			Mho.getInstance().load(cover, item.sIMG);

			return convertView;
		}

	};

	@Override
	public void setupPage(List<Video> list) {
		if (list != null) {
			mListData.clear();
			mListData.addAll(list);
			mListAdapter.notifyDataSetChanged();
		}
		mListView.onRefreshComplete();
	}
}
