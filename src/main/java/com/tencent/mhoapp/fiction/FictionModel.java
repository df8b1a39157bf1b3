/*
 * Requests category and fiction lists over the network and posts each parsed reply as a
 * TypeListEvent through EventAgent, tagged with one of the ids below. The category list gets a
 * blank SubTypes prepended, and loadAllFictionList skips that first entry and sends one request
 * per remaining category. Fictions are fetched with the same sub-type query, using a category's id
 * as the parent type.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.entity.SubTypes;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FictionModel implements IModel {

    /**
     * ID_TYPE tags the category list; ID_FICTION tags fictions for one chosen category, and
     * ID_FICTION_ALL tags one reply among the all-categories requests.
     */
    public static final int
            ID_TYPE = 0,
            ID_FICTION = 1,
            ID_FICTION_ALL = 2;

    public void loadTypeList(){
        IRequest req = new IRequest() {
            @Override
            public String getCmd() {
                return "http://news-api.example/ams/news/queryInfo.php?action=subTypes&format=0&type=20716";
            }
        };

        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {

                try {
                    int retCode = result.optInt("retCode");

                    // Any other retCode, or an exception while parsing, ends the call without
                    // posting.
                    if (retCode == 0) {
                        TypeListEvent event = new TypeListEvent();
                        //first element
                        event.addItem(new SubTypes());

                        //others
                        JSONArray
                                list = result.optJSONArray("jData");

                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            event.addItem(item);
                        }

                        event.id = ID_TYPE;
                        EventAgent.post(event);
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

    public void getFictionId(int idx){

    }

    public void loadAllFictionList(List<SubTypes> list){
        // Starts at 1 to skip the blank entry; e.g. a list of 4 entries issues 3 requests, whose
        // replies post on their own in whatever order they complete.
        for (int i = 1; i < list.size(); i++) {
            loadFictionList(list.get(i).id + "", true);
        }
    }

    public void loadFictionList(final String id, final boolean all){
        IRequest req = new IRequest() {
            @Override
            public String getCmd() {
                return String.format("http://news-api.example/ams/news/queryInfo.php?action=subTypes&format=0&type=%s", id);
            }
        };

        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {

                try {
                    int retCode = result.optInt("retCode");

                    if (retCode == 0) {
                        TypeListEvent event = new TypeListEvent();
                        JSONArray list = result.optJSONArray("jData");

                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            event.addItem(item);
                        }

                        // The caller's flag decides whether the view appends this reply or
                        // replaces its list.
                        event.id = all ? ID_FICTION_ALL : ID_FICTION;
                        EventAgent.post(event);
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
}
