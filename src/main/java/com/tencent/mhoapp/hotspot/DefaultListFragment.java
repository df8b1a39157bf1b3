/*
 * Abstract base fragment that inflates a pull-to-refresh list, turns on pulling in both
 * directions, and sends a pull-down to onRefresh and a pull-up to onLoadMore. onCreate calls
 * retryReqData, which by default calls refreshList. onCreateView calls customOnCreateContentView
 * only after mList is fully set up, so subclasses can attach adapters, headers and listeners to it
 * there.
 */
package com.tencent.mhoapp.hotspot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mhoapp.R;

public abstract class DefaultListFragment extends Fragment {

    /**
     * Keys shared by subclasses for reading fragment arguments and for writing saved state.
     */
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_NAME = "arg_name";
    public static final String ARG_ID = "arg_id";
    protected PullToRefreshListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retryReqData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContainer = inflater.inflate(R.layout.fragment_default_list,null,false);
        ViewParent p = mContainer.getParent();
        if(p != null) {
            ViewGroup pg = (ViewGroup)p;
            pg.removeAllViews();
        }
        mList = (PullToRefreshListView)mContainer.findViewById(R.id.content_view);
        // BOTH lets one listener receive both gestures: pull-down for a refresh and pull-up for
        // loading more.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setPullToRefreshOverScrollEnabled(true);
        mList.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.drawable.refresh_load_more_view_loading));
        mList.setOnRefreshListener(mRefreshListener);
        // The hook runs last so that mList, its mode, its loading drawable and its refresh
        // listener are already in place when a subclass touches them.
        customOnCreateContentView(inflater,mContainer,container,savedInstanceState);
        return mContainer;

    }

    protected PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            DefaultListFragment.this.onRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            DefaultListFragment.this.onLoadMore();
        }
    };

    public abstract void customOnCreateContentView(LayoutInflater inflater, View contentView, View container, Bundle savedInstanceState);

    public abstract void onRefresh();

    public abstract void onLoadMore();

    /**
     * Runs from onCreate, before onCreateView has assigned mList, so overrides must not use the
     * list view here.
     */
    protected void retryReqData() {
        refreshList();
    }

    public abstract void refreshList();

}
