/*
 * Shows a paged news feed for one channel in a pull-to-refresh list, with a rolling ad header when
 * the channel type is 0. On the first resume it draws the cached first page and cached ads, then
 * requests the first page and the ads from the network. A pull-down reloads page one, and a
 * pull-up fetches the next page until totalPages is reached. Each parsed page's comment article
 * ids go to NewestPresenter, and comment counts come back through updateCommentNumbers for the
 * same row range.
 */
package com.tencent.mhoapp.hotspot;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.mvp.PresenterLoader;
import com.tencent.mhoapp.common.net.HeaderJsonRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.common.ui.loopviewpager.RollingAdvertisement;
import com.tencent.mhoapp.entity.Billbord;
import com.tencent.mhoapp.entity.NewsItem;
import com.tencent.mhoapp.helper.Analysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewestFragment extends DefaultListFragment implements NewestView,LoaderManager.LoaderCallbacks<NewestPresenter> {

    private static final String TAG = "NewestFragment";

    /**
     * Id under which this fragment's LoaderManager holds the NewestPresenter loader.
     */
    private static final int LOADER_ID = 100004;

    private NewestPresenter mPresenter;

    private static final int mINTERVAL = 5000;
    /**
     * These are the defaults used when no arguments are given. onCreate overwrites them from the
     * arguments bundle, and a type of 0 turns on the ad header and ad loading.
     */
    private int channelType = 1;
    private String channelName = "频道";
    private String channelId = "15062";

    private RollingAdvertisement mAdViewPager;
    /**
     * Parallel lists filled in the same loop by setupNewsAds, so index i in one matches index i in
     * the other for the ad click handler.
     */
    private List<AdItem> mAdData = new ArrayList<>();
    private List<Billbord> mAdOriginalityData = new ArrayList<>();

    private List<NewsItem> mListData = new ArrayList<>();
    /**
     * mPage is the last page requested, or 0 before any request. mPageSize holds the server's
     * totalPages and starts at 1, so only page 1 can load before the first response arrives.
     */
    private int mPage = 0;
    private int mPageSize = 1;
    private boolean mFirstScroll = true;
    /**
     * Set once the first load has run in onResume. refreshList clears it so the next resume loads
     * again.
     */
    private boolean hadLoad = false;

    @Override
    public Loader<NewestPresenter> onCreateLoader(int id, Bundle args) {
        // Builds the presenter through NewestPresenter.Generator; onLoadFinished stores the result
        // in mPresenter.
        return new PresenterLoader<>(getActivity(),new NewestPresenter.Generator());
    }

    @Override
    public void onLoadFinished(Loader<NewestPresenter> loader, NewestPresenter data) {
        mPresenter = data;
    }

    @Override
    public void onLoaderReset(Loader<NewestPresenter> loader) {
        // After a reset mPresenter is null, and setupNewsList checks for that before requesting
        // comment counts.
        mPresenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_TYPE,channelType);
        outState.putString(ARG_NAME,channelName);
        outState.putString(ARG_ID,channelId);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            savedInstanceState.getInt(ARG_TYPE);
            savedInstanceState.getString(ARG_NAME);
            savedInstanceState.getString(ARG_ID);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getLoaderManager().initLoader(LOADER_ID,null,this);
        // attach is called right after initLoader, so the loader must already have delivered the
        // presenter to onLoadFinished by this point.
        mPresenter.attach(this);
    }

    @Override
    public void onStop() {
        // Detach drops the view reference and unregisters the presenter from EventAgent, so no
        // comment counts reach the fragment while it is stopped.
        mPresenter.detach();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs only when hadLoad is clear, which refreshList (called from onCreate)
        // arranges, so returning to the fragment keeps the pages already loaded. The cached page
        // is drawn first, and it is replaced when the network page 1 arrives.
        if(!hadLoad) {
            hadLoad = true;
            loadLastVersionData();
            loadNewsAds();
            addNewsList(true);
        }
        // The ad pager exists only for channel type 0, so the lifecycle calls are forwarded only
        // when it was created.
        if(mAdViewPager != null) mAdViewPager.onResume();
    }

    @Override
    public void onDestroy() {
        if(mAdViewPager != null) mAdViewPager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate because the base onCreate calls refreshList.
        // The ad pager must also exist before onCreateView adds it as a list header.
        Bundle bundle = getArguments();
        if(bundle != null) {
            channelType = bundle.getInt(ARG_TYPE);
            channelName = bundle.getString(ARG_NAME);
            channelId   = bundle.getString(ARG_ID);
        }

        if(channelType == 0) {
            if(mAdViewPager == null) mAdViewPager = new RollingAdvertisement(getActivity());
            // On click, idx picks the same entry from mAdData and mAdOriginalityData. The Billbord
            // supplies need_login, and the AdItem supplies the title, url, image and target type.
            mAdViewPager.setup(mINTERVAL, R.drawable.mho_default, R.drawable.mho_default, new RollingAdvertisement.ClickCallback() {
                @Override
                public void onClick(View v, int idx) {
                    CLog.i(TAG, "view click " + idx);
                    AdItem item = mAdData.get(idx);
                    Billbord b = mAdOriginalityData.get(idx);
                    TGTUtils.openUrl(getActivity(), item.title, item.url, item.title, item.image,
                            b.need_login, true, 1, item.targetType);
                    Analysis.hotspotAdClick(getActivity(),mAdData.get(idx).title);
                }
            });
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void customOnCreateContentView(LayoutInflater inflater, View contentView, View container, Bundle savedInstanceState) {
        // The ad pager is added only while the list reports exactly one header view, that is,
        // before the pager itself has been added.
        if(channelType == 0 && mList.getRefreshableView().getHeaderViewsCount() == 1) {
            mList.getRefreshableView().addHeaderView(mAdViewPager);
        }
        mList.setAdapter(mListAdapter);
        // Rows already loaded before this view was created are drawn right away instead of waiting
        // for the next response.
        if(mListData != null && mListData.size() > 0)
            mListAdapter.notifyDataSetChanged();
        mList.setOnItemClickListener(mItemClickListener);
        mList.setOnLastItemVisibleListener(lastItemVisibleListener);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CLog.i(TAG,"on item click listener");
            // ListView positions count header rows. The code treats one header as present without
            // the ad pager and two with it, so with ads, position 2 maps to mListData index 0.
            int index = mAdViewPager == null ? position-1 : position-2;
            NewsItem item = mListData.get(index);
            TGTUtils.openContent(getActivity(),item.title,item.id+"",item.summary,item.theme_img,
                    item.cmtType,item.cmtArticleId);
            Analysis.hotspotNewsClick(getActivity(),item.title);
            Analysis.clickNewsAdvanced(
                    getActivity(),
                    System.currentTimeMillis(),
                    channelName,
                    item.last_modified,
                    item.title
            );
        }
    };

    /**
     * Row adapter over mListData using the holder pattern. A fresh row inflates
     * mho_list_item_normal and keeps its child views in a Holder set as the view's tag. A recycled
     * row reuses that Holder instead of looking the views up again.
     */
    private BaseAdapter mListAdapter = new BaseAdapter() {

        class Holder {
            ImageView cover;
            TextView title;
            TextView desc;
            TextView time;
            ImageView tag;
            View flag;
            TextView expand;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(NewestFragment.this.getActivity()).
                        inflate(R.layout.mho_list_item_normal,null);
                holder = new Holder();
                holder.cover = (ImageView)convertView.findViewById(R.id.collect_cover);
                holder.title = (TextView)convertView.findViewById(R.id.collect_title);
                holder.desc = (TextView)convertView.findViewById(R.id.collect_desc);
                holder.time = (TextView)convertView.findViewById(R.id.collect_time);
                holder.tag = (ImageView)convertView.findViewById(R.id.collect_tag);
                holder.flag = convertView.findViewById(R.id.collect_news_flag);
                holder.expand = (TextView)convertView.findViewById(R.id.collect_expand);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }

            NewsItem item = mListData.get(position);
            holder.title.setText(item.title);
            holder.desc.setText(item.summary);
            // commentNum shows whatever updateCommentNumbers last wrote into the item; rows redraw
            // after each notifyDataSetChanged.
            holder.expand.setText("赞("+item.agreeNum+")   评论("+item.commentNum+")");
            Mho.getInstance().load(holder.cover,item.theme_img);
            switch (item.sKeyWord) {
                case 1:
                    holder.tag.setImageResource(R.drawable.tag_mho);
                    break;
                case 2:
                    holder.tag.setImageResource(R.drawable.tag_mhk);
                    break;
            }
            // The flag's visibility is set on both branches because a recycled row may still show
            // the previous item's state.
            if(item.isTop()) {
                holder.flag.setVisibility(View.VISIBLE);
            } else {
                holder.flag.setVisibility(View.GONE);
            }

            return convertView;
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
        }
    };


    @Override
    public void refreshList() {
        // This only clears hadLoad; the actual requests run in onResume once it sees the flag
        // cleared.
        hadLoad = false;
    }

    @Override
    public void onRefresh() {
        // Pull-down: start again at page 1 and replace the rows when the response arrives.
        addNewsList(true);
    }

    @Override
    public void onLoadMore() {
        // Pull-up: append the next page, or just stop the spinner once mPage has reached
        // totalPages.
        addNewsList(false);
    }

    /**
     * Builds the list URL from channelId and mPage, clamping the page to at least 1. With mPage 0
     * it yields the page-1 URL, which is also the key under which the first page is cached.
     */
    private String getNewsListUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://news-feed.example/ams/news/");
        if(channelType == 0) {
        }
        sb.append("queryInfo.php").append("?action=listInfo&type="+channelId)
                .append("&format=0&sort=0&page="+Math.max(mPage, 1));
        return sb.toString();
    }

    private void addNewsList(final boolean isRefresh) {
        // A refresh restarts from page 0; the rows shown (the cached page at first) stay until
        // page 1 arrives.
        if(isRefresh) {
            mPage = 0;
        }

        // Once every page is fetched, a load-more sends no request and only stops the spinner; a
        // refresh always requests page 1.
        if(!isRefresh && mPageSize == mPage) {
            mList.onRefreshComplete();
            return;
        }
        // Example with totalPages 3: a refresh sets mPage to 0 and requests page 1, and two
        // load-mores request pages 2 and 3. The next load-more finds mPage 3 equal to mPageSize 3
        // and returns.
        mPage++;
        // Records which page this request is for, so the error handler rolls mPage back only if no
        // newer request has moved it.
        final int requestedPage = mPage;
        final String url = getNewsListUrl();
        StringRequest request = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Clearing here makes setupNewsList number the new rows from index 0, so the
                // comment-count range also starts at 0.
                if(isRefresh) mListData.clear();
                setupNewsList(s);
                // Every page is cached under its own URL, but loadLastVersionData reads back only
                // the page-1 URL.
                saveLastVersionData(url,s);
                mList.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The rollback lets the same page be retried on the next pull-up. A refresh needs
                // none because it always restarts from 0.
                if(!isRefresh && mPage == requestedPage) mPage--;
                mList.onRefreshComplete();
                // The spinner is stopped and the rows redrawn, so a failed pull leaves the list as
                // it was.
                mListAdapter.notifyDataSetChanged();
            }
        });
        Mho.getInstance().load(getActivity().getClass().getName(),request);

    }

    /**
     * Ads are fetched only for channel type 0. A failure is only logged, so the current, possibly
     * cached, ads stay in place.
     */
    private void loadNewsAds() {
        if(channelType == 0) {
            final String url = "http://ads-feed.example/apis/v1/mho_andriod0127/ads/by/billbord/news2";

            final HeaderJsonRequest request = new HeaderJsonRequest(url,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    setupNewsAds(jsonObject);
                    saveLastVersionData(url, jsonObject);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CLog.d(TAG, "billbord ads load error");
                }
            });

            Mho.getInstance().load(getActivity().getClass().getName(), request);
        }
    }

    private void saveLastVersionData(String url,Object json) {
        Mho.getInstance().saveNetResponse(url, json);
    }

    /**
     * Draws cached responses before network data arrives. On the first load mPage is still 0, so
     * getNewsListUrl returns the page-1 URL used as the cache key, and a missing entry is caught
     * by setupNewsList's empty check. Cached ads are read under the same URL loadNewsAds saves to,
     * and an empty or unparsable string is ignored.
     */
    private void loadLastVersionData() {
        String url = getNewsListUrl();
        String res = Mho.getInstance().readNetResponse(url);
        setupNewsList(res);

        if(channelType == 0) {
            String keyBilbord = "http://ads-feed.example/apis/v1/mho_andriod0127/ads/by/billbord/news2";
            res = Mho.getInstance().readNetResponse(keyBilbord);
            if(!TextUtils.isEmpty(res)){
                try {
                    JSONObject json = new JSONObject(res);
                    setupNewsAds(json);
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Replaces both ad lists only when status is success; otherwise the previous ads stay. Each
     * array entry becomes a Billbord plus an AdItem of its title, image and target, and the pager
     * is restarted with the new list when it exists.
     */
    private void setupNewsAds(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            if("success".equals(status)) {
                JSONArray data = jsonObject.getJSONArray("data");
                mAdData.clear();
                mAdOriginalityData.clear();
                for(int i=0;i<data.length();i++) {
                    Billbord b = (Billbord)
                            NetHelper.makeResponseInstance(Billbord.class, data.getJSONObject(i));
                    mAdData.add(new AdItem(b.title, b.image, b.target));
                    mAdOriginalityData.add(b);
                }
                if(mAdViewPager != null) {
                    mAdViewPager.start(mAdData);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Parses one page response and appends its items to mListData, first stripping a leading CRLF.
     * Only a retCode of 0 updates mPageSize from totalPages and adds rows. The finally block stops
     * the spinner and redraws in every outcome, except for an empty or null result, which returns
     * before it.
     */
    private void setupNewsList(String result) {
        if(TextUtils.isEmpty(result)) return;
        if(result.indexOf("\r\n") == 0)
            result = result.substring(2);
        try {
            JSONObject json = new JSONObject(result);
            if(json.getInt("retCode") == 0) {
                JSONObject jData = json.getJSONObject("jData");
                int pageSize = jData.getInt("totalPages");
                mPageSize = pageSize;
                JSONArray list = jData.getJSONArray("list");
                // Example: with 10 rows already shown and 10 in this page, start is 10 and end is
                // 20, and cmtArticleIds[i] belongs to row start+i.
                int start = mListData.size();
                int sizeByReq = list.length();
                int end = start + sizeByReq;
                String[] cmtArticleIds = new String[sizeByReq];
                for(int i=0;i<sizeByReq;i++) {
                    JSONObject business = list.optJSONObject(i);

                    int id = business.optInt("iInfoId",0);
                    String title = business.optString("sTitle","");
                    // An empty or missing title falls back to a fixed placeholder title. Other
                    // missing fields default to 0 or an empty string, except sKeyWord, which
                    // defaults to mho.
                    if(TextUtils.isEmpty(title)) title = "怪物猎人的新闻标题";
                    String cover = business.optString("sImageAddr","");
                    String desc = business.optString("sSubContent","");
                    String time = business.optString("dtReleaseTime","");
                    int isTop = business.optInt("sIsTop",0);
                    String keyword = business.optString("sKeyWord","mho");
                    int cmtType = business.optInt("iCmtType",0);
                    int cmtArticleId = business.optInt("iCmtAticleId",0);
                    int agreeNum = business.optInt("iAgreeNums",0);

                    mListData.add(new NewsItem(id, title, cover, desc, time, isTop, keyword,
                            cmtType, cmtArticleId, agreeNum));

                    cmtArticleIds[i] = cmtArticleId + "";
                }
                // Without a presenter, no comment counts are requested for this page.
                if(mPresenter != null) mPresenter.loadCommentNumbers(cmtArticleIds,start,end);
            }
        } catch (JSONException e) {

        } finally {
            mList.onRefreshComplete();
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCommentNumbers(int[] ids, int start, int end) {
        // The result is dropped unless it still matches the list: ids must cover exactly start to
        // end, and the list must still end at end. Example: a reply for rows 10 to 20 is ignored
        // if a refresh has shrunk the list to 10 rows or a further page has grown it to 30.
        if(ids.length != end-start || mListData.size() != end) return;
        for(int i=0;i<ids.length;i++) {
            NewsItem item = mListData.get(i+start);
            item.commentNum = ids[i];
        }
        mListAdapter.notifyDataSetChanged();
    }
}
