/*
 * Does the read screen's data work and reports every result as a ReadEvent posted through
 * EventAgent, tagged with an ID_ constant so ReadPresenter can route it. Chapter text comes from a
 * network request. Bookmarks are written to and deleted from the local SQLite helper
 * synchronously.
 */
package com.tencent.mhoapp.fiction;

import android.text.TextUtils;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.db.SQLiteHelper;
import com.tencent.mhoapp.entity.Bookmark;

import org.json.JSONObject;

public class ReadModel implements IModel {

    private static final String TAG = "ReadModel";

    public static final int ID_CONTENT = 0;
    public static final int ID_BOOKMARK_ADD = 1;
    public static final int ID_BOOKMARK_REMOVE = 2;

    /**
     * The id goes into the request's query string; only a reply with retCode 0 posts an event.
     */
    public void loadContent(final String id) {
        IRequest req = new IRequest()
        {
            @Override
            public String getCmd()
            {
                return String.format("http://news-api.example/ams/news/queryInfo.php?action=detailInfo&iInfoId=%s", id);
            }
        };

        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                CLog.i(TAG, "loadContent: " + result.toString());
                try {
                    // optInt reads a missing retCode as 0, and a missing jData leaves data null,
                    // so the catch drops the reply. On errors, failed parses or network failure no
                    // event is posted, and the screen keeps its old text.
                    int errno = result.optInt("retCode");
                    if (errno == 0) {
                        JSONObject data = result.optJSONObject("jData");
                        String title = data.optString("sTitle");
                        String html = data.optString("sContent");

                        ReadEvent event = new ReadEvent();
                        event.id = ID_CONTENT;
                        event.title = title;
                        event.content = html;
                        EventAgent.post(event);
                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void error(int error, String msg) {
            }
        };
        Mho.getInstance().load(req, cb);
    }

    /**
     * Success is judged by the returned bookmark carrying a non-empty fictionID; the event carries
     * that bookmark either way.
     */
    public void addBookmark(String fictionID, String contentID, String capture, long date, int index) {
        SQLiteHelper helper = Mho.getSqlHelper();
        Bookmark bookmark = helper.addBookmark(fictionID, contentID, capture, date, index);

        ReadEvent event = new ReadEvent();
        event.id = ID_BOOKMARK_ADD;
        event.bookmark = bookmark;
        if (!TextUtils.isEmpty(bookmark.fictionID)) {
            event.status = ReadEvent.SUCCESS;
        }
        else {
            event.status = ReadEvent.ERROR;
        }
        EventAgent.post(event);
    }

    public void removeBookmark(String fictionID, int contentID, String capture) {
        SQLiteHelper helper = Mho.getSqlHelper();
        int status = helper.removeBookmark(fictionID, contentID);

        ReadEvent event = new ReadEvent();
        event.id = ID_BOOKMARK_REMOVE;
        event.capture = capture;
        // A helper result of 0 counts as success; capture rides along so the presenter can delete
        // the screenshot file.
        if (status == 0) {
            event.status = ReadEvent.SUCCESS;
        } else {
            event.status = ReadEvent.ERROR;
        }
        EventAgent.post(event);
    }
}
