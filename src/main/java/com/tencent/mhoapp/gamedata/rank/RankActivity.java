/*
 * Shows ranking lists under three tabs, and keeps a cached row list and a next-page counter for
 * each type. onStart creates and attaches a RankPresenter and requests page 0 of the current type.
 * Swipe-to-refresh reloads page 0, and scrolling near the end requests the next page. Results come
 * back through updateList, which replaces or appends rows and advances the counter; showError only
 * clears the loading state. loadPage needs mPresenter, so it may run only between onStart and
 * onStop.
 */
package com.tencent.mhoapp.gamedata.rank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.horizontalscroller.TwoWayScrollView;
import com.tencent.mhoapp.gamedata.base.BaseDataActivity;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseDataActivity implements RankView {
    private static final String TAG = "RankActivity";
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecycler;
    private RankPresenter mPresenter;
    private RadioGroup mTabBar;
    /**
     * Set by loadPage and cleared by updateList or showError; while set, the matching gesture
     * sends no second request.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Selects both the list the adapter reads and the type that loadPage requests.
     */
    private int mType = Rank.RANK_DATA_BAI_JIN;
    /**
     * Next page to request for each type, starting at 0. updateList stores page + 1, so after page
     * 0 of BAI_JIN arrives, the next load-more asks for page 1.
     */
    private SparseIntArray mPages = new SparseIntArray() {
        {
            put(Rank.RANK_DATA_BAI_JIN, 0);
            put(Rank.RANK_DATA_MAO_CHE, 0);
            put(Rank.RANK_DATA_LIE_TUAN, 0);
        }
    };
    /**
     * Each type key must map to a non-null list, because getItemCount and getItemData call
     * mDatas.get(mType) without checking.
     */
    private SparseArray<List<Rank.Item>> mDatas = new SparseArray<List<Rank.Item>>() {
        {
            put(Rank.RANK_DATA_BAI_JIN, new ArrayList<Rank.Item>());
            put(Rank.RANK_DATA_MAO_CHE, new ArrayList<Rank.Item>());
            put(Rank.RANK_DATA_LIE_TUAN, new ArrayList<Rank.Item>());
        }
    };

    @Override
    public String getBarTitle() {
        return "排行榜";
    }

    public static void start(Activity aty) {
        Intent i = new Intent(aty, RankActivity.class);
        aty.startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh presenter is paired with detach in onStop, so events are received only while
        // started, and page 0 is fetched again on every start.
        mPresenter = new RankPresenter();
        mPresenter.attach(this);
        loadPage(true);
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        super.onStop();
    }

    @Override
    protected int includeView() {
        return R.layout.activity_rank;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.rank_recycler_swipe);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending refresh absorbs further pulls instead of queuing a second page-0
                // request.
                if (isRefreshing) {
                    CLog.d(TAG, "SwipeRefreshLayout.OnRefreshListener: ignore manually refresh!");
                } else {
                    loadPage(true);
                }
            }
        });

        mTabBar = (RadioGroup) findViewById(R.id.rank_tab_bar);
        mTabBar.setOnCheckedChangeListener(mCheckChangeListener);

        TwoWayScrollView sv = (TwoWayScrollView) findViewById(R.id.item_scroll_title);
        // The header scroller goes into mHScrollViews, and each row's scroller is passed to
        // addHViews in onCreateViewHolder.
        mHScrollViews.add(sv);

        mRecycler = (RecyclerView) findViewById(R.id.rank_recycler_view);
        final GridLayoutManager lm = new GridLayoutManager(this, 1);
        mRecycler.setLayoutManager(lm);
        mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A one-pixel bottom offset per row leaves a gap between rows.
                outRect.set(0, 0, 0, 1);
            }
        });

        mRecycler.setAdapter(mGridAdapter);

        mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = lm.findLastVisibleItemPosition();
                int totalItemCount = lm.getItemCount();
                // Loads more when the last visible row is within four of the end while scrolling
                // down. For example, with 20 rows, last-visible 16 triggers (16 >= 16); dy > 0
                // keeps upward scrolls from firing.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    if (isLoadingMore) {
                        CLog.d(TAG, "ignore manually load more!");
                    } else {
                        loadPage(false);
                    }
                }
            }
        });
    }

    public RecyclerView.Adapter mGridAdapter = new RecyclerView.Adapter<ViewHolder>() {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(RankActivity.this).inflate(R.layout.game_rank_item, null);
            ViewHolder holder = new ViewHolder(item);

            holder.scroll = (TwoWayScrollView) item.findViewById(R.id.item_scroll);
            addHViews(holder.scroll);

            holder.rankImg = (ImageView) item.findViewById(R.id.item_ranking_img);
            holder.rankTx = (TextView) item.findViewById(R.id.item_ranking_tx);

            holder.data1 = (TextView) item.findViewById(R.id.item_data1);
            holder.data2 = (TextView) item.findViewById(R.id.item_data2);
            holder.data3 = (TextView) item.findViewById(R.id.item_data3);
            holder.data4 = (TextView) item.findViewById(R.id.item_data4);
            holder.data5 = (TextView) item.findViewById(R.id.item_data5);
            holder.data6 = (TextView) item.findViewById(R.id.item_data6);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            Rank.Item item = getItemData(position);
            // Positions 0–2 show the first, second or third medal image; later rows show the
            // 1-based rank as text, so position 3 reads "4".
            if (position < 3) {
                viewHolder.rankImg.setVisibility(View.VISIBLE);
                viewHolder.rankTx.setVisibility(View.GONE);
                viewHolder.rankImg.setImageResource(
                        position == 0 ? R.drawable.game_rank_first :
                                position == 1 ? R.drawable.game_rank_second :
                                        R.drawable.game_rank_third);

            } else {
                viewHolder.rankImg.setVisibility(View.GONE);
                viewHolder.rankTx.setVisibility(View.VISIBLE);
                viewHolder.rankTx.setText((position + 1) + "");
            }

            viewHolder.data1.setText(item.vRoleName);
            viewHolder.data2.setText(item.vRoleName);
            viewHolder.data3.setText(item.vRoleName);
            viewHolder.data4.setText(item.vRoleName);
            viewHolder.data5.setText(item.vRoleName);
            viewHolder.data6.setText(item.vRoleName);

        }

        @Override
        public int getItemCount() {
            // Counts only the selected type's cached rows, so a tab switch changes the size after
            // notifyDataSetChanged.
            return mDatas.get(mType).size();
        }
    };

    private Rank.Item getItemData(int position) {
        return mDatas.get(mType).get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TwoWayScrollView scroll;
        ImageView rankImg;
        TextView rankTx;
        TextView data1;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;
        TextView data6;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void loadPage(boolean refresh) {
        // A refresh always asks for page 0, ignoring the counter; load-more uses the stored next
        // page for mType.
        if (refresh) {
            isRefreshing = true;
        } else {
            isLoadingMore = true;
        }

        int get = mPages.get(mType, 0);
        mPresenter.getRankPage(mType, refresh ? 0 : get);
    }

    @Override
    public void updateList(int id, int page, List<Rank.Item> list) {
        // Page 0 marks a refresh response: it stops the spinner and replaces the type's rows. Any
        // other page ends load-more and appends.
        if (page == 0) {
            isRefreshing = false;
            mSwipeRefresh.setRefreshing(false);
        } else {
            isLoadingMore = false;
        }

        List<Rank.Item> localList = mDatas.get(id);
        if (page == 0) {
            localList.clear();
        }

        localList.addAll(list);

        mPages.put(id, page + 1);
        mDatas.put(id, localList);

        // Redraws even when id is not the visible type; the adapter still reads mType's list.
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Both flags clear because an error event does not say which request failed.
        isRefreshing = false;
        isLoadingMore = false;
        mSwipeRefresh.setRefreshing(false);
        showToast(msg);
    }

    private RadioGroup.OnCheckedChangeListener mCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching tabs only repoints mType and redraws cached rows without fetching. A type
            // not loaded yet shows whatever it holds until refreshed.
            switch (checkedId) {
                case R.id.rank_platinum:
                    mType = Rank.RANK_DATA_BAI_JIN;
                    mGridAdapter.notifyDataSetChanged();
                    break;
                case R.id.rank_mao_che:
                    mType = Rank.RANK_DATA_MAO_CHE;
                    mGridAdapter.notifyDataSetChanged();
                    break;
                case R.id.rank_lie_tuan:
                    mType = Rank.RANK_DATA_LIE_TUAN;
                    mGridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
