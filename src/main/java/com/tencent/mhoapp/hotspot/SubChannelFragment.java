/*
 * Shows a horizontal strip of sub-channels above a pull-to-refresh news list, both filled from
 * JSON returned by a news query service. Once the view exists, the news list is refreshed with the
 * starting channel id, and a subTypes request then rebuilds the strip with a leading "全部" entry
 * and refreshes again. Tapping a sub-channel stores its index, which addNewsList uses to choose
 * the type id for each page request. setupNewsList parses each page into mNewsData, which the news
 * adapter renders. A ChannelPresenter comes through a loader, is attached in onStart and is
 * detached in onStop.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.mvp.PresenterLoader;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.common.ui.HorizontalListView;
import com.tencent.mhoapp.entity.Channel;
import com.tencent.mhoapp.entity.NewsItem;
import com.tencent.mhoapp.helper.Analysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the ChannelView that the presenter attaches to and as the loader callbacks that
 * supply that presenter.
 */
public class SubChannelFragment extends DefaultListFragment implements ChannelView,
        LoaderManager.LoaderCallbacks<ChannelPresenter> {

    private static final String TAG = "SubChannelFragment";

    private HorizontalListView mChannelList;

    // channel param
    private int channelType = 3;
    /**
     * These defaults hold only when the fragment has no arguments; onCreate overwrites all three
     * from arg_type, arg_name and arg_id.
     */
    private String channelName = "子频道";
    private String channelId = "15062";

    private ChannelPresenter mPresenter;
    /**
     * Identifies this fragment's presenter loader within its LoaderManager.
     */
    private static final int LOADER_ID = 100002;

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Uses the same keys that onCreate reads from the fragment arguments.
        state.putInt("arg_type", channelType);
        state.putString("arg_name", channelName);
        state.putString("arg_id", channelId);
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
        // Arguments are applied before super.onCreate. A key missing from a non-null bundle yields
        // 0 or null, which replaces the default.
        Bundle args = getArguments();
        if (args != null) {
            channelType = args.getInt("arg_type");
            channelName = args.getString("arg_name");
            channelId = args.getString("arg_id");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_channel, null, false);

        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeAllViews();
        }

        this.mList = (PullToRefreshListView) view.findViewById(R.id.content_view);

        // Mode BOTH enables pulling at both the top and the bottom of the list, and both gestures
        // go to the inherited mRefreshListener.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setPullToRefreshOverScrollEnabled(true);
        mList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_load_more_view_loading));
        mList.setOnRefreshListener(mRefreshListener);
        mList.setAdapter(mNewsAdapter);
        // mNewsData is a fragment field and outlives the view, so rows loaded earlier are redrawn
        // when the view is recreated.
        if (mNewsData != null && mNewsData.size() > 0) {
            mNewsAdapter.notifyDataSetChanged();
        }
        mList.setOnItemClickListener(mNewsItemClickListener);
        mList.setOnLastItemVisibleListener(mLastNewsItemVisibleListener);

        // The strip's adapter stays empty until the subTypes response fills mChannelData.
        this.mChannelList = (HorizontalListView) view.findViewById(R.id.sub_channel_list);
        mChannelList.setAdapter(mChannelAdapter);
        mChannelList.setOnItemClickListener(mChannelItemClickListener);

        return view;
    }

    @Override
    public void customOnCreateContentView(LayoutInflater inflater, View contentView, View contentContainer, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The channel data is still empty at this point, so this first refresh requests the plain
        // channelId.
        onRefresh();

        // setup channel data
        IRequest request = new IRequest() {
            @Override
            public String getCmd() {
                // The response lists the sub-types of the channel given as type.
                return String.format("http://apps.news.example/ams/news/queryInfo.php?action=subTypes&format=0&type=%s", channelId);
            }
        };

        NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "loadChannel.ResponseSuccess " + (result == null ? "" : result.toString()));
                if (result != null) {
                    try {
                        // getInt and getJSONArray throw if the key is missing, and the catch below
                        // handles that.
                        int retCode = result.getInt("retCode");
                        if (retCode == 0) {
                            // Index 0 is always an entry carrying the parent channel id, so
                            // selecting it lists the whole channel; each sub-type follows at index
                            // 1 and up.
                            mChannelData.clear();
                            mChannelData.add(new Channel(1, channelId, "全部"));

                            JSONArray channels = result.getJSONArray("jData");
                            for (int i = 0; i < channels.length(); i++) {
                                JSONObject item = channels.getJSONObject(i);
                                String id = item.getString("typeid");
                                String name = item.getString("typename");
                                mChannelData.add(new Channel(1, id, name));
                            }
                            mChannelAdapter.notifyDataSetChanged();

                            // Refreshes again now that the strip exists, using the entry at
                            // mSelectIdx.
                            onRefresh();
                        } else {
                            error(retCode, "");
                        }
                    } catch (Exception e) {
                        // Any exception while reading an entry, such as a missing typeid or
                        // typename, ends the loop here, after the strip was already cleared.
                        error(-1, "频道数据解析错误");
                    }
                } else {
                    error(-1, "");
                }
            }

            // The body is empty, so a non-zero retCode, a null result or a parse failure changes
            // nothing further.
            @Override
            public void error(int errCode, String errMsg) {
            }
        };
        // load channel data from network
        Mho.getInstance().load(request, callback);
    }

    @Override
    public void refreshList() {
    }

    // channel list
    private List<Channel> mChannelData = new ArrayList<Channel>();
    /**
     * Index into mChannelData of the highlighted entry. It is shared by the channel adapter, for
     * styling, and by addNewsList, for the request type.
     */
    private int mSelectIdx = 0;

    // news list
    private List<NewsItem> mNewsData = new ArrayList<NewsItem>();
    /**
     * mPage is the last requested 1-based page, and 0 before any request. mPageSize is totalPages
     * from the last parsed page; it starts at 1, so until a response reports more, only page 1 can
     * be fetched.
     */
    private int mPage = 0;
    private int mPageSize = 1;

    // click event for channel list
    private AdapterView.OnItemClickListener mChannelItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectIdx = position;
            // This label reaches only the analytics call made on a news click.
            channelName = "攻略-" + mChannelData.get(position).getName();
            // Redraws the strip so that getView moves the selected style to the new index.
            mChannelAdapter.notifyDataSetChanged();
            onRefresh();
        }
    };

    // channel list adapter
    private BaseAdapter mChannelAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mChannelData.size();
        }

        @Override
        public Channel getItem(int position) {
            return mChannelData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are; every styled property is set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sub_channel_item, null);
            }

            Channel c = getItem(position);

            RadioButton name = (RadioButton) ViewHolder.findViewById(convertView, R.id.sub_channel_name);
            name.setText(c.getName());

            // Both branches set the background and the text colour, so a recycled row never keeps
            // a stale selection style.
            if (position == mSelectIdx) {
                name.setBackgroundResource(R.drawable.sub_channel_shape_down);
                name.setTextColor(getResources().getColor(R.color.mho_white));
            } else {
                name.setBackgroundResource(R.drawable.sub_channel_shape_up);
                name.setTextColor(getResources().getColor(R.color.color_93b600));
            }

            return convertView;
        }
    };

    // click event for news list
    private AdapterView.OnItemClickListener mNewsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions from the pull-to-refresh list include one leading header row. Clicking the
            // first news row gives position 1, which becomes index 0 in mNewsData.
            position--;
            NewsItem item = mNewsData.get(position);
            TGTUtils.openContent(getActivity(), item.title, "" + item.id,
                    item.summary, item.theme_img, item.cmtType, item.cmtArticleId);
            Analysis.hotspotNewsClick(getActivity(), item.title);

            // 高级上报点击即阅读
            Analysis.clickNewsAdvanced(getActivity(), System.currentTimeMillis(), channelName, item.last_modified, item.title);
        }
    };
    // last item of news list visible
    private PullToRefreshBase.OnLastItemVisibleListener mLastNewsItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
        }
    };

    @Override
    public void onRefresh() {
        addNewsList(true);
    }

    @Override
    public void onLoadMore() {
        addNewsList(false);
    }

    /**
     * Requests the next 1-based page (page 1 on a refresh). Example: with totalPages 3,
     * pages 1, 2 and 3 are fetched, and the next load-more stops at the guard.
     */
    private void addNewsList(boolean refresh) {
        if (refresh) {
            // Reset to 0 so that the increment below requests page 1.
            mPage = 0;
        }
        // A load-more stops here once every reported page has been fetched; a refresh always requests page 1.
        if (!refresh && mPageSize == mPage) {
            mList.onRefreshComplete();
            return;
        }
        // The page number is increased before the request is sent, and a failed load-more takes
        // it back.
        mPage++;
        // Captured so that the error handler rolls back only its own increment. If a page 3
        // load-more fails while mPage is still 3, mPage returns to 2; if a refresh has already
        // reset mPage to 1, it stays at 1.
        final int requestedPage = mPage;

        String urlFormat = "http://apps.news.example/ams/news/queryInfo.php?action=listInfo&format=0&sort=0&type=%1$s&page=%2$s";

        // Once the strip is loaded, the selected entry's id is used; before that, channelId is
        // used. The first request is therefore type=channelId&page=1.
        String url = String.format(urlFormat, mChannelData.size() > 0 ? mChannelData.get(mSelectIdx).getId() : channelId, mPage);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A refresh's rows go only when its page comes, so two refreshes leave one page.
                if (refresh) mNewsData.clear();
                setupNewsList(response);
                // Stops the pull indicator, whether the response parsed or not.
                mList.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed refresh leaves mPage at 1, so the next load-more asks for page 2.
                if (!refresh && mPage == requestedPage) mPage--;
                mList.onRefreshComplete();
                // Redraws the list with whatever rows it already holds.
                mNewsAdapter.notifyDataSetChanged();
            }
        });

        Mho.getInstance().load(getActivity().getClass().getName(), request);
    }

    /**
     * Items are only appended here; clearing happens when a refresh's page comes. An empty response
     * changes nothing.
     */
    private void setupNewsList(String response) {
        // A null or empty body skips the finally block as well; onResponse still stops the
        // indicator.
        if (!TextUtils.isEmpty(response)) {
            // \r\n{content}
            if (response.indexOf("\r\n") == 0) {
                // A body that begins with CRLF is trimmed, so that JSONObject sees the opening
                // brace first.
                response = response.substring(2);
            }
            try {
                JSONObject wrapper = new JSONObject(response);
                int retCode = wrapper.getInt("retCode");
                if (retCode == 0) {
                    JSONObject data = wrapper.getJSONObject("jData");
                    // Each successful page updates the total, and the load-more guard in
                    // addNewsList compares mPage with it.
                    mPageSize = data.getInt("totalPages");
                    JSONArray items = data.getJSONArray("list");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        int id = item.optInt("iInfoId", 0);
                        String title = item.optString("sTitle", "");
                        // An empty or missing title is replaced by a fixed placeholder title.
                        if (TextUtils.isEmpty(title)) {
                            title = "怪物猎人的新闻标题";
                        }
                        String cover = item.optString("sImageAddr", "");
                        String sSubContent = item.optString("sSubContent", "");
                        String dtReleaseTime = item.optString("dtReleaseTime", "");
                        int sIsTop = item.optInt("sIsTop", 0);
                        String sKeyWord = item.optString("sKeyWord", "mho");
                        int cmtType = item.optInt("iCmtType", 0);
                        int cmtAticleId = item.optInt("iCmtAticleId", 0);
                        int agreeNum = item.optInt("iAgreeNums", 0);

                        // Rows only accumulate here, so two load-mores after a refresh hold pages
                        // 1 to 3 in order of arrival.
                        mNewsData.add(new NewsItem(id, title, cover, sSubContent, dtReleaseTime, sIsTop, sKeyWord, cmtType, cmtAticleId, agreeNum));
                    }
                }
            } catch (JSONException e) {
                // ignore error
            } finally {
                // Runs after success, after a non-zero retCode and after a JSONException alike, so
                // every non-empty response stops the indicator and redraws the list.
                mList.onRefreshComplete();
                mNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    // news list adapter
    private BaseAdapter mNewsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mNewsData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the NewsItem; getView reads mNewsData directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Child views are looked up once per inflated row and cached in the Holder tag; a
            // recycled row takes them from getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mho_list_item_normal, null);

                holder = new Holder();
                holder.cover = (ImageView) convertView.findViewById(R.id.collect_cover);
                holder.title = (TextView) convertView.findViewById(R.id.collect_title);
                holder.desc = (TextView) convertView.findViewById(R.id.collect_desc);

                holder.time = (TextView) convertView.findViewById(R.id.collect_time);
                holder.tag = (ImageView) convertView.findViewById(R.id.collect_tag);
                holder.flag = convertView.findViewById(R.id.collect_news_flag);

                holder.expand = (TextView) convertView.findViewById(R.id.collect_expand);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            NewsItem newsItem = mNewsData.get(position);
            holder.title.setText(newsItem.title);
            holder.desc.setText(newsItem.summary);
            holder.expand.setText("赞(" + newsItem.agreeNum + ")");

            // The cover image is requested from theme_img on every bind, including for recycled
            // rows.
            Mho.getInstance().load(holder.cover, newsItem.theme_img);

            // Only keyword codes 2 and 1 pick a tag drawable; any other value leaves the tag
            // ImageView as it was.
            switch (newsItem.sKeyWord) {
                case 2:
                    holder.tag.setImageResource(R.drawable.tag_mhk);
                    break;
                case 1:
                    holder.tag.setImageResource(R.drawable.tag_mho);
                    break;
            }

            // Visibility is set in both directions, so a recycled row shows the flag only for top
            // items.
            holder.flag.setVisibility(newsItem.isTop() ? View.VISIBLE : View.GONE);

            return convertView;
        }

        class Holder {
            ImageView cover;
            TextView title;
            TextView desc;

            TextView time;
            ImageView tag;
            View flag;

            TextView expand;
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // mPresenter is assigned in onLoadFinished, and the attach on the next line depends on
        // that having happened by this point.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        mPresenter.attach(this);
    }

    @Override
    public void onStop() {
        // Detached before super.onStop; onLoaderReset later clears the reference entirely.
        mPresenter.detach();

        super.onStop();
    }

    @Override
    public Loader<ChannelPresenter> onCreateLoader(int id, Bundle args) {
        // The loader yields a ChannelPresenter built by ChannelPresenter.Generator.
        return new PresenterLoader<>(getActivity(), new ChannelPresenter.Generator());
    }

    @Override
    public void onLoadFinished(Loader<ChannelPresenter> loader, ChannelPresenter data) {
        mPresenter = data;
    }

    @Override
    public void onLoaderReset(Loader<ChannelPresenter> loader) {
        // mPresenter stays null until the next onLoadFinished.
        mPresenter = null;
    }
}
