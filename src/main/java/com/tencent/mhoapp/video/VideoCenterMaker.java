/*
 * Builds and drives the video list screen for whichever host attaches it. The host calls attach,
 * inflates getContentViewId, then calls initViews, onStart, onResume, onStop, onDestroy and detach
 * in that order. onStart makes a new VideoCenterPresenter that reports back through the host's
 * startRolling and setupPage, and onStop drops it. The ad header reads mAdData and the list
 * adapter reads mListData, and only startRolling and setupPage replace them.
 */
package com.tencent.mhoapp.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.common.ui.loopviewpager.RollingAdvertisement;
import com.tencent.mhoapp.entity.Video;
import com.tencent.mhoapp.helper.Analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * The video centre shared by VideoCenterActivity and the hotspot VideoFragment: rolling video ads
 * as the list header and the video list below, pull down to refresh, pull up for the next page.
 * The host passes each lifecycle step and view call on to it.
 */
public class VideoCenterMaker {

    private static final String TAG = "VideoCenterMaker";

    /**
     * Set by attach and cleared by detach. initViews, the adapter and the click handlers all use
     * it, so they need it set.
     */
    private Activity mAty;
    /**
     * Exists only between onStart and onStop, and the pull listeners call it directly.
     */
    private VideoCenterPresenter mPresenter;

    private PullToRefreshListView mListView;
    private RollingAdvertisement mRolling;

    /**
     * Must be the list last given to mRolling.start, since ad clicks look items up in it by
     * position.
     */
    private List<AdItem> mAdData = new ArrayList<AdItem>();
    private List<Video> mListData = new ArrayList<Video>();

    public void attach(Activity aty) {
        mAty = aty;
    }

    public void detach() {
        mAty = null;
    }

    public int getContentViewId() {
        return R.layout.activity_video_center;
    }

    /**
     * Runs on every content view creation, also for a reused view: the ad header is added once.
     */
    public void initViews(View root) {
        mListView = (PullToRefreshListView) root.findViewById(R.id.video_center_list);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setPullToRefreshOverScrollEnabled(true);
        mListView.getLoadingLayoutProxy().setLoadingDrawable(
                mAty.getResources().getDrawable(R.drawable.refresh_load_more_view_loading));
        mListView.setOnRefreshListener(mRefreshListener);

        // The ad view is built once and reused when initViews runs again on a new root.
        if (mRolling == null) {
            mRolling = new RollingAdvertisement(mAty);
            mRolling.setup(0, R.drawable.mho_default, R.drawable.mho_default, mAdClickCallback);
        }
        ListView lv = mListView.getRefreshableView();
        // PullToRefreshListView holds one header of its own
        if (lv.getHeaderViewsCount() == 1) {
            lv.addHeaderView(mRolling);
        }
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    public void onStart(VideoCenterView view) {
        // A fresh presenter each start, attached to the host's view, then ads and a page are
        // requested.
        mPresenter = new VideoCenterPresenter();
        mPresenter.attach(view);
        mPresenter.loadAds();
        mPresenter.loadPage(true);
    }

    public void onStop() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    public void onResume() {
        if (mRolling != null) mRolling.onResume();
    }

    public void onDestroy() {
        if (mRolling != null) mRolling.onDestroy();
    }

    public void startRolling(List<AdItem> list) {
        // Keeps the list itself rather than a copy, so mAdData and the rolling view index the same
        // items.
        mAdData = list;
        mRolling.start(list);
    }

    /**
     * The model posts the whole accumulated list, so it replaces the rows.
     */
    public void setupPage(List<Video> list) {
        // Clearing first drops old rows when the new list is shorter. onRefreshComplete then ends
        // the pull indicator for either direction.
        mListData.clear();
        mListData.addAll(list);
        mListAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull down reloads the same way onStart does; pull up asks only loadPage(false).
            mPresenter.loadPage(true);
            mPresenter.loadAds();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPresenter.loadPage(false);
        }
    };

    private RollingAdvertisement.ClickCallback mAdClickCallback = new RollingAdvertisement.ClickCallback() {
        @Override
        public void onClick(View view, int position) {
            CLog.i(TAG, "ad click " + position);
            AdItem item = mAdData.get(position);
            // item.title is passed twice to openUrl and is also the label given to
            // Analysis.adVideoClick.
            TGTUtils.openUrl(mAty, item.title, item.url, item.title, item.image, item.needLogin, true, 1,
                    item.targetType);
            Analysis.adVideoClick(mAty, item.title);
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list's own header and the ad header come first
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Video) {
                Video v = (Video) item;
                // The fifth argument is 1 only when iComment exceeds 9999, e.g. 12000 gives 1 and
                // 500 gives 0. The count itself goes last.
                TGTUtils.openUrl(mAty,
                        v.sTitle,
                        "http://video.example/app/app20151231/video.htm?G_biz=21&tid=" + v.iVideoId,
                        true,
                        v.iComment > 9999 ? 1 : 0,
                        v.iComment);
            }
        }
    };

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
            // Ids are just positions, so they stay the same after setupPage even when the rows
            // change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row skips inflation, and every field below is set again, so nothing from
            // its previous item stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(mAty).inflate(R.layout.video_center_grid_item, null);
            }
            ImageView cover = (ImageView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_cover);
            ImageView flag = (ImageView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_flag);
            TextView title = (TextView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_title);
            TextView watchNum = (TextView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_watch_num);
            TextView updateTime = (TextView) ViewHolder.findViewById(convertView, R.id.video_center_grid_item_update_time);

            Video item = mListData.get(position);

            title.setText(item.sTitle);
            watchNum.setText(item.iTotalPlay);
            // The new flag and the time text both come from sCreated through TimeData, and Mho
            // loads the cover into the reused ImageView.
            flag.setVisibility(TimeData.isNew(item.sCreated) ? View.VISIBLE : View.GONE);
            updateTime.setText(TimeData.friendly_time(item.sCreated));
            Mho.getInstance().load(cover, item.sIMG);

            return convertView;
        }
    };
}
