/*
 * Wraps the comment-service HTTP calls an article screen needs: comment counts, hottest and newest
 * lists, posting comments and replies, voting, reporting, polling for new replies, and looking up
 * the comment user id. Each method that makes a request builds it in one of two ways. Read-only
 * fetches use an IRequest whose getCmd supplies the URL, paired with a NetHelper.Callback. The
 * other calls use an AuthPostFormRequest or UserRequest with Volley listeners. Either kind is
 * handed to Mho.getInstance().load, and results come back only as events posted through
 * EventAgent, told apart by the numeric id field on CommentEvent or ContextMenuEvent. Parse
 * failures are swallowed by empty catch blocks, so a malformed reply usually produces no event at
 * all.
 */
package com.tencent.mhoapp.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Comment;
import com.tencent.mhoapp.entity.ReplyMsg;
import com.tencent.mhoapp.hotspot.NewestEvent;
import com.tencent.mhoapp.net.AuthPostFormRequest;
import com.tencent.mhoapp.net.UserRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no instance state, so each call is independent and replies
 * from concurrent calls can arrive in any order.
 */
public class CommentModel implements IModel {

    /**
     * Used as the log tag everywhere and as the Volley request tag in getCoralUserInfo; the other
     * Volley calls pass the same text as a literal.
     */
    private static final String TAG = "CommentModel";

    /**
     * Requests the count for one article by putting articleId into slot 0 of the batch endpoint's
     * targetid array, so the reply's data array is read for a single entry.
     */
    public static void articleCommentNumber(final int articleId) {
        IRequest request = new IRequest() {
            @Override
            public String getCmd() {
                return String.format("http://coral.qq.com/article/batchcommentnum?&source=36&targetid[0]=%s", articleId);
            }
        };
        NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "resp: " + result);
                try {
                    // optInt returns 0 when errCode is absent, so a reply without that field is
                    // handled as a success.
                    int errCode = result.optInt("errCode");
                    if (errCode == 0) {
                        JSONArray data = result.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            // Only element 0 is read; if it is not an object, item is null, the
                            // NullPointerException lands in the empty catch and no event is
                            // posted.
                            JSONObject item = data.optJSONObject(0);
                            CommentEvent event = new CommentEvent();
                            // id 0 marks a single-article count; commentnum falls back to 0 when
                            // the field is missing.
                            event.id = 0;
                            event.number = item.optInt("commentnum", 0);
                            EventAgent.post(event);
                        }
                    }
                } catch(Exception e) {}
            }

            @Override
            public void error(int code, String msg) {
                // Network errors are only logged, so subscribers receive no event and must not
                // wait on one.
                CLog.i(TAG, "error: " + code + ", " + msg);
            }
        };
        Mho.getInstance().load(request, callback);
    }

    /**
     * Batch variant: each ids[i] becomes "&targetid[i]=ids[i]", e.g. {"a","b"} gives
     * "&targetid[0]=a&targetid[1]=b". start and end never reach the URL; they are copied unchanged
     * into the NewestEvent so the receiver knows which range of its list the counts cover.
     */
    public static void articleCommentNumbers(String[] ids, final int start, final int end) {
        StringBuilder builder = new StringBuilder();
        // An empty ids array yields an empty suffix, leaving only source=36 in the query.
        for (int i = 0; i < ids.length; i++) {
            builder.append("&targetid[").append(i).append("]=").append(ids[i]);
        }
        final String targets = builder.toString();
        IRequest request = new IRequest() {
            @Override
            public String getCmd() {
                return String.format("http://coral.qq.com/article/batchcommentnum?&source=36%s", targets);
            }
        };
        NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "resp: " + result);
                try {
                    int errCode = result.optInt("errCode");
                    if (errCode == 0) {
                        JSONArray data = result.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            int size = data.length();
                            // This local shadows the ids parameter and holds comment counts, not
                            // ids; position i comes from data[i], so matching counts back to
                            // articles depends on the reply keeping request order.
                            int[] ids = new int[size];
                            for (int i = 0; i < size; i++) {
                                ids[i] = data.optJSONObject(i).optInt("commentnum", 0);
                            }
                            NewestEvent event = new NewestEvent();
                            event.id = 0;
                            event.ids = ids;
                            event.start = start;
                            event.end = end;
                            EventAgent.post(event);
                        }
                    }
                } catch(Exception e) {}
            }

            @Override
            public void error(int code, String msg) {
                CLog.i(TAG, "error: " + code + ", " + msg);
            }
        };
        Mho.getInstance().load(request, callback);
    }

    /**
     * Posts a new top-level comment as an authenticated form POST whose only fields are targetid
     * and content.
     */
    public static void comment(int articleId, String content) {
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CLog.i(TAG, "resp: " + response);
                try {
                    // id 4 marks the post result; post is true when errCode is 0, otherwise
                    // postDesc carries errorMsg, or an empty string if the key is missing, as
                    // optString returns.
                    CommentEvent event = new CommentEvent();
                    event.id = 4;
                    int errCode = response.optInt("errCode");
                    if (errCode == 0) {
                        event.post = true;
                    } else {
                        event.post = false;
                        event.postDesc = response.optString("errorMsg");
                    }
                    EventAgent.post(event);
                } catch (Exception e) {
                }
                // Whenever onResponse runs, including after a caught parse failure, a second
                // default CommentEvent follows the id 4 event; the error listener posts the same
                // default event.
                CommentEvent event = new CommentEvent();
                EventAgent.post(event);
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.i(TAG, "error: " + error.getMessage());
                CommentEvent event = new CommentEvent();
                EventAgent.post(event);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("targetid", ""+articleId);
        params.put("content", content);
        // Mho.uin and Mho.skey are read when comment is called, so the request carries whatever
        // credentials are current at that moment.
        AuthPostFormRequest req = new AuthPostFormRequest(Mho.uin, Mho.skey, "https://w.coral.qq.com/article/comment/", params, success, error);
        Mho.getInstance().load("CommentModel", req);
    }

    /**
     * Fetches hot comments with reqnum=50 from commentid 0 and pageflag 0; %1$s formats the int
     * articleId as its decimal text.
     */
    public static void hottestComment(final int articleId) {
        IRequest request = new IRequest() {
            @Override
            public String getCmd() {
                return String.format("http://mho.coral.qq.com/article/%1$s/hotcomment?source=36&reqnum=50&commentid=0&pageflag=0", articleId);
            }
        };
        NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "result: " + result.toString());
                try {
                    int errCode = result.optInt("errCode");
                    if (errCode == 0) {
                        // data and its commentid array are dereferenced without null checks; if
                        // either is missing the exception is swallowed and no event is posted.
                        JSONObject data = result.optJSONObject("data");
                        List<Comment> cs = new ArrayList<>();
                        JSONArray comment = data.optJSONArray("commentid");
                        for (int i = 0; i < comment.length(); i++) {
                            // getJSONObject throws on any non-object entry, which drops the whole
                            // list rather than skipping that entry.
                            Comment c = new Comment(comment.getJSONObject(i));
                            cs.add(c);
                        }
                        CommentEvent event = new CommentEvent();
                        // id 2 marks the hottest list, delivered in the hotest field.
                        event.id = 2;
                        event.hotest.clear();
                        event.hotest.addAll(cs);
                        EventAgent.post(event);
                    }
                } catch(Exception e){}
            }

            @Override
            public void error(int code, String msg) {
                CLog.i(TAG, "code: " + code + ", msg: " + msg);
            }
        };
        Mho.getInstance().load(request, callback);
    }

    /**
     * Parses exactly like hottestComment but against the plain comment path with no paging
     * parameters, delivering the list in newest under id 1.
     */
    public static void newestComment(final int articleId) {
        IRequest request = new IRequest() {
            @Override
            public String getCmd() {
                return String.format("http://mho.coral.qq.com/article/%1$s/comment", articleId);
            }
        };
        NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "result: " + result.toString());
                try {
                    int errCode = result.optInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = result.optJSONObject("data");
                        List<Comment> cs = new ArrayList<>();
                        JSONArray comment = data.optJSONArray("commentid");
                        for (int i = 0; i < comment.length(); i++) {
                            Comment c = new Comment(comment.getJSONObject(i));
                            cs.add(c);
                        }
                        CommentEvent event = new CommentEvent();
                        event.id = 1;
                        event.newest.clear();
                        event.newest.addAll(cs);
                        EventAgent.post(event);
                    }
                } catch(Exception e){}
            }

            @Override
            public void error(int code, String msg) {
                CLog.i(TAG, "code: " + code + ", msg: " + msg);
            }
        };
        Mho.getInstance().load(request, callback);
    }

    /**
     * Sends an upvote as a UserRequest to the up/to/{commentId} path with the article as targetid;
     * the reply arrives as a raw string and is parsed here.
     */
    public static void voteComment(int articleId, long commentId) {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CLog.i(TAG, "response: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int errCode = result.optInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = result.optJSONObject("data");
                        int up = data.optInt("up");
                        CommentEvent event = new CommentEvent();
                        event.id = 3;
                        // up equal to 1 gives true; any other value, including a missing field
                        // that optInt reads as 0, gives false.
                        event.vote = up == 1 ? true : false;
                        // commentId is taken from the reply, not the argument, so the event names
                        // the comment the server reports; a non-numeric commentid makes parseLong
                        // throw and nothing is posted.
                        String targetId = data.optString("commentid");
                        event.commentId = Long.parseLong(targetId);
                        EventAgent.post(event);
                    }
                } catch (Exception e){}
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only log, so a vote that never reached the server leaves the UI without
                // an id 3 event.
                CLog.i(TAG, "error: " + error.getMessage());
            }
        };
        String url = String.format("http://w.coral.qq.com/article/comment/up/to/%1$s?targetid=%2$s", commentId, articleId);
        UserRequest req = new UserRequest(url, success, error);
        Mho.getInstance().load("CommentModel", req);
    }

    /**
     * Maps a news info id to its comment article id through the news detail query; this service
     * signals success with retCode in jData rather than errCode in data.
     */
    public static void getArticleId(final String infoId) {
        IRequest request = new IRequest(){
            @Override
            public String getCmd() {
                return String.format("http://apps.game.qq.com/ams/news/queryInfo.php?action=detailInfo&iInfoId=%s", infoId);
            }
        };
        NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Read outside the try, so a missing retCode counts as 0 and parsing proceeds.
                int retCode = result.optInt("retCode");
                if (retCode == 0) {
                    try {
                        JSONObject data = result.optJSONObject("jData");
                        // The id arrives as a string; an empty or non-numeric value makes parseInt
                        // throw, and then no id 5 event is posted.
                        String articleId = data.optString("iCmtAticleId");
                        CommentEvent event = new CommentEvent();
                        event.id = 5;
                        event.commentType = data.optInt("iCmtType");
                        event.articleId = Integer.parseInt(articleId);
                        EventAgent.post(event);
                    } catch (Exception e) {}
                }
            }

            @Override
            public void error(int code, String msg) {}
        };
        Mho.getInstance().load(request, callback);
    }

    /**
     * Posts a reply under commentId: the same form as comment plus type=1, with the parent id in
     * the URL path.
     */
    public static void revert(int articleId, long commentId, String content) {
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CLog.i(TAG, "resp: " + response);
                try {
                    CommentEvent event = new CommentEvent();
                    // id 6 marks the reply result, with the same post and postDesc rules as
                    // comment; unlike comment, no extra default event follows it.
                    event.id = 6;
                    int errCode = response.optInt("errCode");
                    if (errCode == 0) {
                        event.post = true;
                    } else {
                        event.post = false;
                        event.postDesc = response.optString("errorMsg");
                    }
                    EventAgent.post(event);
                } catch (Exception e) {}
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.i(TAG, "error: " + error.getMessage());
                // On network failure a default CommentEvent goes out with none of the id 6 fields
                // set.
                CommentEvent event = new CommentEvent();
                EventAgent.post(event);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("targetid", ""+articleId);
        params.put("content", content);
        params.put("type", "1");
        AuthPostFormRequest req = new AuthPostFormRequest(Mho.uin, Mho.skey, "https://w.coral.qq.com/article/comment/to/"+commentId, params, success, error);
        Mho.getInstance().load("CommentModel", req);
    }

    /**
     * Reports commentId within articleId under the numeric type code; desc is fixed to "none" and
     * enterapp to "mobile".
     */
    public static void report(int articleId, long commentId, int type, long userId) {
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CLog.i(TAG, "resp: " + response);
                try {
                    // The outcome travels as a ContextMenuEvent with id 4: result is true on
                    // errCode 0, otherwise desc holds errorMsg.
                    ContextMenuEvent event = new ContextMenuEvent();
                    event.id = 4;
                    int errCode = response.optInt("errCode");
                    if (errCode == 0) {
                        event.result = true;
                    } else {
                        event.result = false;
                        event.desc = response.optString("errorMsg");
                    }
                    EventAgent.post(event);
                } catch (Exception e) {}
                // As in comment, a default CommentEvent follows on every response, and the error
                // listener posts one too.
                CommentEvent event = new CommentEvent();
                EventAgent.post(event);
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.i(TAG, "error: " + error.getMessage());
                CommentEvent event = new CommentEvent();
                EventAgent.post(event);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("targetid", ""+articleId);
        params.put("commentid", ""+commentId);
        params.put("type", ""+type);
        params.put("desc", "none");
        params.put("enterapp", "mobile");
        AuthPostFormRequest req = new AuthPostFormRequest(Mho.uin, Mho.skey, "https://w.coral.qq.com/report/comment/0", params, success, error);
        Mho.getInstance().load("CommentModel", req);
    }

    /**
     * Polls the reply-message list of the given comment user id, with userId placed in the URL
     * path.
     */
    public static void checkNewReply(long userId) {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CLog.i(TAG, "response: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int errCode = result.optInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = result.optJSONObject("data");
                        List<ReplyMsg> message = new ArrayList<>();
                        JSONArray msgs = data.optJSONArray("message");
                        // An empty message array skips the loop but still posts an id 7 event with
                        // an empty list; a missing array throws, and nothing is posted.
                        if (msgs.length() > 0) {
                            for (int i = 0; i < msgs.length(); i++) {
                                message.add(new ReplyMsg(msgs.getJSONObject(i)));
                            }
                        }
                        CommentEvent event = new CommentEvent();
                        event.id = 7;
                        event.msgs = message;
                        EventAgent.post(event);
                    }
                } catch (Exception e){}
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.i(TAG, "error: " + error.getMessage());
            }
        };
        String url = String.format("http://mho.coral.qq.com/user/%1$s/msg", userId);
        UserRequest req = new UserRequest(url, success, error);
        Mho.getInstance().load("CommentModel", req);
    }

    /**
     * Asks for the current user's record at user/0 and posts no event; the only effect is storing
     * the parsed id in preferences.
     */
    public static void getCoralUserInfo() {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CLog.i(TAG, "resp: " + response);
                try {
                    JSONObject rs = new JSONObject(response);
                    int errCode = rs.optInt("errCode");
                    if (errCode == 0) {
                        // If data is missing or userid is not numeric, parsing throws and the
                        // previously stored value stays in place.
                        long userId = Long.parseLong(rs.optJSONObject("data").optString("userid"));
                        // The same key is overwritten by cleanCoralUserInfo.
                        Mho.getInstance().savePreference("sp_key_comment_user_id", userId);
                        CLog.i(TAG, "coral userId = " + userId);
                    }
                } catch (Exception e){}
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CLog.i(TAG, "error: " + error.getMessage());
            }
        };
        UserRequest req = new UserRequest("http://mho.coral.qq.com/user/0?source=36", success, error);
        Mho.getInstance().load(TAG, req);
    }

    /**
     * Overwrites the stored comment user id with 0 instead of removing the key, so later reads see
     * 0 until getCoralUserInfo succeeds again.
     */
    public static void cleanCoralUserInfo() {
        Mho.getInstance().savePreference("sp_key_comment_user_id", 0);
    }
}
