/*
 * Builds the discovery screen: a grid of modules with a rolling banner as its header and two
 * footers, a one-line bulletin and a smaller grid of promotion tiles. onCreate prepares the banner
 * and onCreateContentView attaches the header and footers. onResume fills everything: the banner
 * first from a cached response and then from a network request, and the rest from Preload's shared
 * lists, or from Preload's load callbacks when it holds nothing yet. Clicks on the banner,
 * bulletin, modules and tiles go to Jumper, TGTUtils or dedicated activities, and each is reported
 * through Analysis.
 */
package com.tencent.mhoapp.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.Preload;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseFragment;
import com.tencent.mhoapp.common.net.HeaderJsonRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.DensityUtils;
import com.tencent.mhoapp.common.ui.GridViewWithHeaderAndFooter;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.common.ui.loopviewpager.RollingAdvertisement;
import com.tencent.mhoapp.entity.Billbord;
import com.tencent.mhoapp.entity.FoundFooterItem;
import com.tencent.mhoapp.entity.FoundItem;
import com.tencent.mhoapp.fiction.FictionActivity;
import com.tencent.mhoapp.helper.Analysis;
import com.tencent.mhoapp.helper.Jumper;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.video.VideoCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoundFragment extends BaseFragment {
    private final static String TAG = "FoundFragment";
    // region 变量定义
    private static final int mINTERVAL = 5000;
    private RollingAdvertisement mAdViewPager;
    
    /**
     * Guards the banner load in onResume, so the cache read and network request run once per
     * fragment instance rather than on every resume.
     */
    private boolean hadLoad = false;

    private GridViewWithHeaderAndFooter mModules;
    private FoundGridAdapter mAdapterAbove;
    private FoundGridFooterSecondAdapter mFooterSecondAdapter;
    private View mFooterFirst;
    private View mFooterSecond;
    private GridView mFooterSecondGrid;
    private TextView mFooterBulletin;

    // 登陆
    private boolean mBulletinNeedLogin = false;

    /**
     * Banner entries. setupNewsAds fills mAdData and mAdOriginalityData in the same order, so one
     * position refers to the same billboard in both lists.
     */
    private List<AdItem> mAdData = new ArrayList<AdItem>();// 滚动热点广告
    private List<Billbord> mAdOriginalityData = new ArrayList<Billbord>();// 滚动热点广告

    // region 事件监听
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.found_modules_footer_bulletin:
                // The bulletin opens its stored URL when no entry needs login or Mho.haveA1 is
                // true. Otherwise the login screen opens instead.
                if (!mBulletinNeedLogin || Mho.haveA1) {
                    // The URL is the tag that showFoundText set; an empty tag opens nothing.
                    String url = (String) v.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        TGTUtils.openUrl(getActivity(), "详情", url);
                    }
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.hunter_top_login:
                LoginActivity.start(getActivity());
                break;
            default:
                break;
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            switch (adapterView.getId()) {
            case R.id.found_modules:
                GridViewWithHeaderAndFooter gd = (GridViewWithHeaderAndFooter) adapterView;
                // Items are looked up through the original adapter, the FoundGridAdapter set in
                // setupData. A null adapter means the modules have not been loaded yet, and the
                // click is ignored.
                FoundGridAdapter adapter = (FoundGridAdapter) gd.getOriginalAdapter();
                if (adapter != null) {
                    FoundItem module = adapter.getItem(i);
                    Jumper.handleItemClick(getActivity(), module.needLogin, module.title, module.url);
                    Analysis.modulesClick(getActivity(), module.title);
                }
                break;
            case R.id.found_modules_footer:
                FoundFooterItem item = mFooterSecondAdapter.getItem(i);
                // The first two tiles always open the video centre and the novel screen, whatever
                // their URL. Their analytics label is the tile's status text, or a fixed name when
                // that text is empty. Later tiles go through Jumper with their own login flag,
                // title and URL.
                switch (i) {
                case 0:
                    VideoCenterActivity.start(getActivity());
                    Analysis.modulesAdClick(getActivity(),
                        TextUtils.isEmpty(item.status) ? "狩猎视频" : item.status);
                    break;
                case 1:
                    FictionActivity.start(getActivity());
                    Analysis.modulesAdClick(getActivity(),
                        TextUtils.isEmpty(item.status) ? "狩猎小说" : item.status);
                    break;
                default:
                    Jumper.handleItemClick(getActivity(), item.needLogin, item.title, item.url);
                    Analysis.modulesAdClick(getActivity(), item.title);
                    break;
                }
                break;
            }
        }
    };
    // endregion
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The banner is created before super.onCreate and kept across view re-creation, because
        // onCreateContentView adds this same instance as the grid header.
        if(mAdViewPager == null){
            mAdViewPager = new RollingAdvertisement(getActivity());
        }

        mAdViewPager.setup(mINTERVAL, R.drawable.mho_default, R.drawable.mho_default, new RollingAdvertisement.ClickCallback() {
            @Override
            public void onClick(View view, int position) {
                CLog.i(TAG, "view click "+position);
                // A click reads both lists at the same position: the AdItem supplies the title and
                // URL, and the Billbord supplies the login flag passed to openUrl.
                AdItem ad = mAdData.get(position);
                Billbord bb = mAdOriginalityData.get(position);
                TGTUtils.openUrl(getActivity(),ad.title, ad.url,bb.need_login);
                Analysis.hotspotAdClick(getActivity(),mAdData.get(position).title);
            }
        });
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup containerContent,
            Bundle savedInstanceState) {
        // Reuses the existing root if the fragment still has one, and detaches it from any old
        // parent before returning it.
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_found, null, false);
        }
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (null != viewParent) {
            viewParent.removeAllViews();
        }

        mModules = (GridViewWithHeaderAndFooter) view.findViewById(R.id.found_modules);
        mModules.setOnItemClickListener(mItemClickListener);
        
        // 轮播广告页
        if (mModules.getHeaderViewCount() == 0) {
            ViewGroup pagerParent = (ViewGroup) mAdViewPager.getParent();
            if (pagerParent != null) {
                pagerParent.removeView(mAdViewPager);
            }
            mModules.addHeaderView(mAdViewPager);
        }
        
        // 运营小广告
        if (mFooterFirst == null) {
            // Each footer view is inflated once and then kept. Every call rebinds its listener and
            // detaches it from an old parent before adding it as a footer again.
            mFooterFirst = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_found_footer_bulletin, null);
        }
        mFooterBulletin = (TextView) mFooterFirst.findViewById(R.id.found_modules_footer_bulletin);
        mFooterBulletin.setOnClickListener(mClickListener);
        ViewGroup footerFirstParent = (ViewGroup) mFooterFirst.getParent();
        if (footerFirstParent != null) {
            footerFirstParent.removeAllViews();
        }
        mModules.addFooterView(mFooterFirst);
        
        // 运营grid广告
        if (mFooterSecond == null) {
            mFooterSecond = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_found_footer, null);
        }

        mFooterSecondGrid = (GridView) mFooterSecond.findViewById(R.id.found_modules_footer);
        mFooterSecondGrid.setOnItemClickListener(mItemClickListener);
        ViewGroup footerSecondParent = (ViewGroup) mFooterSecond.getParent();
        if (footerSecondParent != null) {
            footerSecondParent.removeAllViews();
        }
        mModules.addFooterView(mFooterSecond);
        
        return view;
    }

    @Override
    public void onDestroy() {
        if (mAdViewPager != null) {
            mAdViewPager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    
        // The cached response is applied first so the banner has content straight away.
        // loadNewsAds then requests fresh data, which replaces it on success.
        if (!hadLoad) {
            hadLoad = true;
            // 加载缓存新闻活动
            String url = "http://ads.example/apis/v1/mho_andriod0127/ads/by/billbord/find2";
            String findAds = Mho.getInstance().readNetResponse(url);
            CLog.d(TAG, "loadLast.findAds:" + findAds);
            if (!TextUtils.isEmpty(findAds)) {
                try {
                    // A cached string that is not valid JSON is ignored, and the banner waits for
                    // the network result.
                    setupNewsAds(new JSONObject(findAds));
                } catch (Exception e) {
                }
            }
            loadNewsAds();
        }
        if (mAdViewPager != null) {
            mAdViewPager.onResume();
            
        }
        // Adapters are created here, before setupData, because setupData and its Preload callbacks
        // use them.
        if (mAdapterAbove == null) {
            mAdapterAbove = new FoundGridAdapter(getActivity());
        }
        if(mFooterSecondAdapter == null){
            mFooterSecondAdapter = new FoundGridFooterSecondAdapter(getActivity());
        }
        setupData(10004, true);
    }
    
    private void setupData(int type, boolean fromCache) {
        // 小公告
        if (!Preload.hadFoundText()) {
            Preload.loadFoundText(getClass().getName(), new Preload.Callback() {
                @Override
                public void onResult(int state) {
                    switch (state) {
                    case 0:
                        showFoundText();
                        break;
                    case 1:
                        mModules.removeFooterView(mFooterFirst);
                        break;
                    }
                }
            });
        } else {
            showFoundText();
        }
        
        // grid广告
        if (Preload.hadBelowAd()) {
            addFooterSecond(Preload.mBelowAdList);
        } else {
            Preload.loadBelowAdList(getClass().getName(), new Preload.Callback() {
                @Override
                public void onResult(int state) {
                    switch (state) {
                    case 0:
                        addFooterSecond(Preload.mBelowAdList);
                        break;
                    }
                }
            });
        }
        
        // 模块
        if (Preload.hadModules()) {
            // setData alone does not refresh the grid; setting the adapter again makes the grid
            // rebuild from the new list.
            mAdapterAbove.setData(Preload.mModuleList);
            mModules.setAdapter(mAdapterAbove);
        } else {
            Preload.loadFoundList(getClass().getName(), new Preload.Callback() {
                @Override
                public void onResult(int state) {
                    switch (state) {
                    case 0:
                        mAdapterAbove.setData(Preload.mModuleList);
                        mModules.setAdapter(mAdapterAbove);
                        break;
                    }
                }
            });
        }
    }

    private void showFoundText() {
        // Bulletin
        String foundMes = "";
        String url = "";
        StringBuilder text = new StringBuilder();
        List<Billbord> found = Preload.mFoundText;
        // Joins all bulletin titles into one line, each followed by four spaces, and keeps the
        // first target that is not an empty string as the link. Example: titles t1, t2, t3 with
        // targets "", "a", "b" give the link "a" and the text "t1    t2    t3    ".
        for (Billbord b : found) {
            if (b.need_login) {
                mBulletinNeedLogin = true;
            }
            text.append(b.title + "    ");
            if ("".equals(url)) {
                url = b.target;
            }
        }
        foundMes = text.toString();
        mFooterBulletin.setText(foundMes);
        mFooterBulletin.setTag(url);
    }
    
    private void addFooterSecond(List<FoundFooterItem> list) {
        // Sizes the tile footer in dip: 152.33 per row of two tiles, plus 48.33. Both branches
        // give one row per started pair. Three tiles give 152.33 + 1 × 152.33 = 304.66, plus 48.33
        // = 352.99; four tiles give 152.33 × 2 = 304.66, the same. An empty list gives 48.33
        // alone. The result is converted to pixels and fixed as the footer's height.
        float height = 152.33f;
        int size = list.size();
        if (size % 2 > 0) {
            height += (size / 2) * height;
        } else {
            height *= (size / 2);
        }
        height += 48.33f;
        height = DensityUtils.dipToPx(getActivity(), height);
        mFooterSecond.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height));
        
        mFooterSecondAdapter.setData(list);
        mFooterSecondGrid.setAdapter(mFooterSecondAdapter);
    }

    /**
     * 1.加载滚动热点广告
     * */
    private void loadNewsAds() {
        HeaderJsonRequest req = new HeaderJsonRequest("http://ads.example/apis/v1/mho_andriod0127/ads/by/billbord/find2",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Fresh data updates the banner. The raw response is saved under the same
                        // URL that onResume reads from the cache on the next first resume.
                        setupNewsAds(jsonObject);
                        Mho.getInstance().saveNetResponse("http://ads.example/apis/v1/mho_andriod0127/ads/by/billbord/find2", jsonObject);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CLog.d(TAG, "billbord ads load error");
                    }
                });
        // The request is tagged with the host activity's class name.
        String tag = getActivity().getClass().getName();
        Mho.getInstance().load(tag, req);
    }
    
    private void setupNewsAds(JSONObject response) {
        try {
            // Only a "success" status changes anything; any other status leaves the banner lists
            // untouched.
            String status = response.getString("status");
            if ("success".equals(status)) {
                JSONArray list = response.getJSONArray("data");
                // Both lists are cleared together and refilled from the "data" array, and each
                // Billbord adds one AdItem of its title, image and target. This keeps the two
                // lists aligned. The banner is then restarted with the new list.
                mAdData.clear();
                mAdOriginalityData.clear();
                for (int i = 0; i < list.length(); i++) {
                    Billbord b = NetHelper.makeResponseInstance(Billbord.class, list.getJSONObject(i));
                    mAdData.add(new AdItem(b.title, b.image, b.target));
                    mAdOriginalityData.add(b);
                }
                if (mAdViewPager != null) {
                    mAdViewPager.start(mAdData);
                }
            }
        } catch (Exception e) {

        }
    }
    
    // endregion
}
