/*
 * Loads the video center's banner ads and a paged video list, and posts each result as a
 * VideoCenterEvent through EventAgent. loadAds requests JSON, and setupNewsAds turns each Billbord
 * into an AdItem and posts ID_VIDEO_ADS. loadPage fetches a script-wrapped JSON page, adopts the
 * server's page numbers, refreshes or appends mVideoList and posts ID_VIDEO_LIST. mPage and
 * mTotalPage are shared: the request builder reads them and the reply handler overwrites them.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.entity.Billbord;
import com.tencent.mhoapp.entity.Video;
import com.tencent.mhoapp.helper.Jumper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCenterModel implements IModel {

    public static final int ID_VIDEO_ADS = 0;
    public static final int ID_VIDEO_LIST = 1;

    private static final String TAG = "VideoCenterModel";

    /**
     * Raw Billbord objects, in the same order as the AdItems posted with them; they are refilled
     * on each successful ads reply.
     */
    private List<Billbord> mAdOriginalityData = new ArrayList<Billbord>();
    private List<Video> mVideoList = new ArrayList<Video>();

    /**
     * Both page counters start at 1, so a load-more before any reply sees mPage >= mTotalPage and
     * takes the last-page URL.
     */
    private int mPage = 1;
    private int mTotalPage = 1;


    public void loadAds() {

        IRequest req = new IRequest() {
            @Override
            public String getCmd() {
                return "http://ads.example/apis/v1/mho_andriod0127/ads/by/billbord/video2";
            }
        };

        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "loadAds: " + result.toString());
                setupNewsAds(result);
            }

            @Override
            public void error(int code, String msg) {
                CLog.d(TAG, "loadAds: ads load error");
            }
        };

        Mho.getInstance().load(req, cb);
    }

    private void setupNewsAds(JSONObject response) {
        try {
            // getString throws if status is absent; the catch then only logs, and no ads event is
            // posted.
            String status = response.getString("status");
            if ("success".equals(status)) {
                List<AdItem> mAdData = new ArrayList<AdItem>();
                JSONArray list = response.getJSONArray("data");

                // This is cleared only after the data array was found. If an entry fails later,
                // the list is left partly filled and no event is posted.
                mAdOriginalityData.clear();

                for (int i = 0; i < list.length(); i++) {
                    Billbord b = (Billbord) NetHelper.makeResponseInstance(Billbord.class, list.getJSONObject(i));
                    mAdData.add(new AdItem(b.title, b.image, Jumper.targetType(b.target_type), b.target, b.need_login, b.commentType));
                    mAdOriginalityData.add(b);
                }

                VideoCenterEvent event = new VideoCenterEvent();
                event.id = ID_VIDEO_ADS;
                event.adList = mAdData;

                EventAgent.post(event);
            }
        } catch (Exception e) {
            CLog.i(TAG, "setupNewsAds: json exception");
        }
    }

    public void loadPage(final boolean isRefresh) {

        CLog.i(TAG, "loadPage(isRefresh): isRefresh=" + isRefresh);

        IRequest req = new IRequest() {
            @Override
            public String getCmd() {
                // A refresh resets the page counter here; a load-more only asks for the next page,
                // and the counter moves when a valid reply arrives.
                if (isRefresh) {
                    // Example: a refresh asks for page=1. A load-more with mPage 2 of 5 asks for
                    // page=3. With mPage 5 of 5, it goes to the other URL instead.
                    mPage = 1;
                } else {
                    // already on the last page
                    if (mPage >= mTotalPage) {
                        return "http://video.example/ams/news/";
                    }
                }
                return String.format("http://video.example/wmp/v2/?p0=21&r0=script&r1=userObj&source=mho_app_search&order=sIdxTime&p1=searchKeywordsList&page=%s&pagesize=100", isRefresh ? mPage : mPage + 1);
            }

        };

        NetHelper.Callback<String> cb = new NetHelper.Callback<String>() {
            @Override
            public void success(String result) {
                CLog.i(TAG, "loadPage: " + result.toString());

                try {
                    JSONObject rs, msg;
                    // strip the "var userObj=" prefix and trailing ";" of the script
                    int s = "var userObj=".length();
                    // As in RankModel, with no ';' e is -1 and substring throws, which leads to
                    // postList below.
                    int e = result.lastIndexOf(";");
                    String tmp = result.substring(s, e);

                    rs = new JSONObject(tmp);

                    final int status = rs.optInt("status", -1);
                    if (status == 0) {
                        // 分页信息
                        msg = rs.optJSONObject("msg");
                        // The server's page and totalpage replace the local values. Each
                        // defaults to 1 when missing.
                        mTotalPage = msg.optInt("totalpage", 1);
                        // Example: a reply saying page 3, totalpage 5 sets mPage=3 and
                        // mTotalPage=5, so the next load-more asks for page 4.
                        mPage = msg.optInt("page", 1);

                        JSONArray list = msg.optJSONArray("result");

                        // A refresh replaces the list; a load-more appends to it.
                        if (isRefresh) {
                            mVideoList.clear();
                        }

                        for (int i = 0; i < list.length(); i++) {
                            mVideoList.add(new Video(list.optJSONObject(i)));
                        }

                        VideoCenterEvent event = new VideoCenterEvent();
                        event.id = ID_VIDEO_LIST;
                        // The event carries mVideoList itself, so the view receives the same list
                        // object that later pages append to.
                        event.videoList = mVideoList;

                        EventAgent.post(event);
                    }
                } catch (Exception e) {
                    // Any failure in parsing, including a reply that is not the expected script,
                    // still posts the current list. A status other than 0 posts nothing.
                    postList();
                }


            }

            @Override
            public void error(int code, String msg) {
                CLog.d(TAG, "loadPage: list load error");
                postList();
            }
        };

        Mho.getInstance().loadString(req, cb);
    }

    /**
     * No page came (past the last page the request goes to a URL that answers none, or the load
     * failed): the list as it is, so that the view ends its refresh.
     */
    private void postList() {
        VideoCenterEvent event = new VideoCenterEvent();
        event.id = ID_VIDEO_LIST;
        event.videoList = mVideoList;
        EventAgent.post(event);
    }
}
