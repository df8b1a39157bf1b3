/*
 * Fetches one page of a ranking type over HTTP and reports the outcome as a RankEvent posted
 * through EventAgent. A reply with iRet 0 and iRoleExist 1 posts an event whose id is the type,
 * whose page echoes the request and whose list holds the parsed rows. Every other outcome posts an
 * ERROR event with a message. The request is queued through Mho under this class's TAG.
 */
package com.tencent.mhoapp.gamedata.rank;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.net.UserRequest;

import org.json.JSONObject;

public class RankModel implements IModel {

    private static final String TAG = "RankModel";

    public static void loadRankData(final int type, final int page) {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CLog.i(TAG, "rank data success " + response);
                try {
                    JSONObject rs = new JSONObject(response);
                    int iRet = rs.optInt("iRet");
                    // A nonzero iRet uses the server's sMsg as the error text.
                    if (iRet == 0) {
                        JSONObject jData = rs.optJSONObject("jData");
                        // iRoleExist must be 1; anything else reports a fixed missing-role
                        // message.
                        if (jData.optInt("iRoleExist") == 1) {

                            Rank rank = new Rank(jData);

                            RankEvent event = new RankEvent();
                            event.id = type;
                            event.page = page;
                            event.list = rank.list;
                            EventAgent.post(event);

                        } else {
                            showError("绑定的角色不存在");
                        }
                    } else {
                        showError(rs.optString("sMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError("数据解析错误");
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.i(TAG, "rank data error " + error.getMessage());
                showError("网络错误");
            }
        };

        // The type fills the RankId parameter and the page fills pageId.
        String url = String.format("http://apps.game.example/mho/a20141201BenchMarkUpload/index.php?sModel=Rank&sAction=getRankList&RankId=%1$s&pageId=%2$s", type, page);
        UserRequest req = new UserRequest(url, success, error);
        Mho.getInstance().load(TAG, req);
    }

    private static void showError(String msg) {
        RankEvent event = new RankEvent();
        // The id -1 cannot collide with the type codes, and RankPresenter checks for it to route
        // the event to showError.
        event.id = RankEvent.ERROR;
        event.msg = msg;
        EventAgent.post(event);
    }

}
