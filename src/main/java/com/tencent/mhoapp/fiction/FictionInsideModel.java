/*
 * Fetches a fiction's chapter list over the network and reads its bookmarks from SQLite, posting
 * each result as a FictionInsideEvent through EventAgent. Chapter pages are requested one after
 * another: each success callback starts the next request, and all of them add to the same event
 * held in mContentsEvent. Only after the last page is that event reversed and posted, and
 * mContentPage is the page cursor the calls share.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.db.SQLiteHelper;
import com.tencent.mhoapp.entity.Bookmark;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FictionInsideModel implements IModel {

    /**
     * Event ids that FictionInsidePresenter reads to route a result to the matching view method.
     */
    public static final int
            ID_CONTENTS = 0,
            ID_BOOKMARKS = 1;

    private FictionInsideEvent mContentsEvent;
    private int mContentPage = 1;

    public void loadContentList(final String id, boolean refresh){

        // A refresh starts a new event; follow-up pages pass false so their items land in the same
        // one.
        if (refresh){
            mContentsEvent = new FictionInsideEvent();
        }

        IRequest req = new IRequest() {
            @Override
            public String getCmd() {
                // mContentPage is read when the request is built, so the next page number must be
                // set before the recursive call.
                return String.format("http://news-api.example/ams/news/queryInfo.php?action=listInfo&format=0&sort=0&type=%1$s&page=%2$s",
                        id, mContentPage);
            }
        };

        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {

                try {
                    int retCode = result.optInt("retCode");

                    if (retCode == 0) {

                        JSONObject jData = result.optJSONObject("jData");
                        JSONArray
                                list = jData.optJSONArray("list");

                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            mContentsEvent.addContentItem(item);
                        }

                        int currPage = jData.optInt("currPage", 1);
                        int totalPages = jData.optInt("totalPages", 1);

                        // keep fetching pages into the same event until the last one
                        if (currPage < totalPages) {
                            // e.g. with totalPages 3, pages 1, 2 and 3 are requested in turn, and
                            // only then are the collected items reversed and posted once.
                            mContentPage = currPage + 1;
                            loadContentList(id, false);
                        } else {
                            if (currPage == totalPages){
                                mContentsEvent.sortContentItems();
                            }

                            // Reset so the next refresh starts from the first page.
                            mContentPage = 1;

                            mContentsEvent.id = ID_CONTENTS;
                            EventAgent.post(mContentsEvent);
                        }
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void error(int code, String msg) {

            }
        };

        Mho.getInstance().load(req, cb);
    }

    public void loadBookmarkList(String fictionID){
        // Read synchronously; this list replaces the event's empty bookmarks list before posting.
        SQLiteHelper helper = Mho.getSqlHelper();
        List<Bookmark> list = helper.getBookmarkList(fictionID);

        FictionInsideEvent event = new FictionInsideEvent();
        event.id = ID_BOOKMARKS;
        event.bookmarks = list;
        EventAgent.post(event);
    }
}
