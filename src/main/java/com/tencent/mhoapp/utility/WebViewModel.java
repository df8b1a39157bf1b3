/*
 * Fetches one article by its info id, wraps its fields in a complete HTML page with a vote button,
 * and reports the outcome as WebViewEvent objects posted through EventAgent, which
 * WebViewPresenter.onEvent receives. Event id 1 carries the page HTML, or null on any failure.
 * Event id 2 carries the title and comment identifiers. On success both events are posted, in that
 * order; on failure only id 1 is posted. The request runs through Mho's shared loader, so the
 * results always arrive asynchronously.
 */
package com.tencent.mhoapp.utility;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.tools.CLog;

import org.json.JSONObject;

/**
 * Has no state; its only operation is the static getContent.
 */
public class WebViewModel implements IModel {
    public static final String TAG = "WebViewModel";

    /**
     * The parameter named url is placed as iInfoId in the query, so callers pass the article id,
     * not an address.
     */
    public static void getContent(String url) {
        String target = String.format("http://apps.game.qq.com/ams/news/queryInfo.php?action=detailInfo&iInfoId=%s", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, target, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                CLog.i(TAG, "response " + response.toString());
                // An absent retCode reads as 0 and is treated as success.
                int retCode = response.optInt("retCode");
                if (retCode == 0) {
                    JSONObject data = response.optJSONObject("jData");
                    String id = data.optString("iInfoId");
                    int iAgreeNums = data.optInt("iAgreeNums", 0);
                    int commentType = data.optInt("iCmtType");
                    int articleId = data.optInt("iCmtAticleId");
                    String title = data.optString("sTitle");
                    String time = data.optString("dtReleaseTime");
                    String content = data.optString("sContent");
                    //投票
                    String s = iAgreeNums + "";
                    // s is the count shown at load time and s1 is the count that updateVoteNum
                    // writes after a successful vote. For example, iAgreeNums 7 gives s "7" and s1
                    // "8".
                    String s1 = (iAgreeNums + 1) + "";
                    // title, time, content and id are concatenated into the markup as they are.
                    // The id goes unquoted into GameHelper.vote(...), so it has to read as a
                    // number: id 42 becomes onclick="GameHelper.vote(42)", which reaches
                    // WebViewJSObject.vote(int). The img rule stretches every article image to the
                    // page width.
                    content = "<html><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0\"><head>" +
                            "<style>img{width: 100% !important;height: auto !important; margin:0 auto;}" +
                            "html,body{width:100%;height:100%;background: #f8f8f8;margin:0; padding:0;" +
                            "overflow:auto;}h4 {color:#2a2a2a;font-size: 18px;padding: 5px 20px;line-height: 1.5;" +
                            "border: 1pxsolid #e0e0e0;border-width: 1px 0;background: #fff;}" +
                            ".newsCon{padding: 0 20px 20px; margin-top:-20px;font-size: 16px;color: #000;line-height: 1.5;overflow:hidden;}" +
                            "</style></head><body><h4><span class=\"hot\">" + title + "</span><br>" +
                            "<font size=3 color=\"#a5a5a5\" style=\"font-weight: 400;\">" + time + "</font></h4>" +
                            "<div class=\"newsCon\">" + content + "</div>" +
                            "<style>.newsvideo" +
                            "{position:relative;width:95%;height:35%; margin:0 auto;}" +
                            "</style>" +
                            "<div class=\"btn\" " +
                            "style=\"width: 90px; height: 75px; margin: 0 auto; margin-bottom: 100px; " +
                            "position: relative;  border: 1px solid #93b600; border-radius: 20px;\"" +
                            " id=\"btn\"" +
                            "onclick=\"GameHelper.vote(" + id + ")\">\n" +
                            "    <i id=\"b-bg\" " +
                            "style=\"background: url(http://ossweb-img.qq.com/images/mho/app/app20151231/z1.png) no-repeat; " +
                            "background-size: 100% 100%;  display: block; width: 30px; height: 30px;  margin: 0 auto; margin-top: 10px;\">" +
                            "</i>\n    <p id=\"b-txt\" style=\"width: 100%; text-align: center; " +
                            "padding-top: 5px; color: #b8b8b8; font-size: 15px;\">" +
                            s + "</p>\n</div>" +
                            "<script type=\"text/javascript\">function updateVoteNum() {" +
                            "document.getElementById(\"b-txt\").innerHTML=\"" + s1 + "\";}" +
                            "</script></body></html>";
                    // The page (id 1) is posted before the metadata (id 2), so the presenter calls
                    // responseLoad before responseData.
                    WebViewEvent load = new WebViewEvent();
                    load.id = 1;
                    load.content = content;
                    EventAgent.post(load);
                    WebViewEvent rs = new WebViewEvent();
                    rs.id = 2;
                    rs.title = title;
                    rs.commentType = commentType;
                    rs.articleId = articleId;
                    EventAgent.post(rs);
                } else {
                    // A server reply with a nonzero retCode posts only a null page. No id 2 event
                    // follows, so the view gets no title or comment data.
                    WebViewEvent load = new WebViewEvent();
                    load.id = 1;
                    load.content = null;
                    EventAgent.post(load);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.d(TAG, "error " + error.getMessage());
                // A network error is reported in the same way as a failed retCode: a single id 1
                // event with null content.
                WebViewEvent load = new WebViewEvent();
                load.id = 1;
                load.content = null;
                EventAgent.post(load);
            }
        });
        Mho.getInstance().load(TAG, request);
    }
}
