/*
 * Fetches a ranking script over the network and turns its day, week and month arrays into three
 * Video lists. loadList builds a request for a fixed URL and passes it with a callback to
 * Mho.getInstance().loadString. Parsing happens in the callback's success: the JavaScript wrapper
 * is cut off, and the result is read as JSON. When status is 0, the three lists are replaced and
 * posted together as one RankEvent with id ID_VIDEO_LIST. A parse exception is only printed and a
 * failed load only logged, so neither posts an event.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankModel implements IModel {

    public static final int ID_VIDEO_LIST = 1;

    private static final String TAG = "VideoCenterModel";

    private List<Video> mDayList = new ArrayList<Video>();
    private List<Video> mWeekList = new ArrayList<Video>();
    private List<Video> mMonthList = new ArrayList<Video>();

    public void loadList() {

        IRequest req = new IRequest() {
            @Override

            public String getCmd() {
                return "http://rank.example/wmp/data/js/v2/WMP_RANKLIST_GW_21.js";
            }

        };

        NetHelper.Callback<String> cb = new NetHelper.Callback<String>() {
            @Override
            public void success(String result) {
                CLog.i(TAG, "loadPage: " + result.toString());

                try {
                    JSONObject rs, msg;
                    // strip the "var rankObj=" prefix and trailing ";" of the script
                    int s = "var rankObj=".length();
                    int e = result.lastIndexOf(";");
                    String tmp = result.substring(s, e);

                    rs = new JSONObject(tmp);

                    // A missing status reads as -1, so a reply without it is ignored.
                    final int status = rs.optInt("status", -1);
                    if (status == 0) {
                        msg = rs.optJSONObject("msg");

                        // A missing key gives null here, and the loop over it then throws into the
                        // catch, so no event is posted.
                        JSONArray day = msg.optJSONArray("dpvlist");
                        JSONArray week = msg.optJSONArray("wpvlist");
                        JSONArray month = msg.optJSONArray("mpvlist");

                        // New lists are made instead of clearing the old ones, so an event posted
                        // earlier keeps its own lists unchanged.
                        mDayList = new ArrayList<Video>();
                        mWeekList = new ArrayList<Video>();
                        mMonthList = new ArrayList<Video>();

                        for (int i = 0; i < day.length(); i++) {
                            mDayList.add(new Video(day.optJSONObject(i)));
                        }

                        for (int i = 0; i < week.length(); i++) {
                            mWeekList.add(new Video(week.optJSONObject(i)));
                        }

                        for (int i = 0; i < month.length(); i++) {
                            mMonthList.add(new Video(month.optJSONObject(i)));
                        }

                        RankEvent event = new RankEvent();
                        event.id = ID_VIDEO_LIST;
                        event.day = mDayList;
                        event.week = mWeekList;
                        event.month = mMonthList;

                        EventAgent.postSticky(event);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int code, String msg) {
                CLog.d(TAG, "loadList: list load error");
            }
        };

        Mho.getInstance().loadString(req, cb);
    }
}
