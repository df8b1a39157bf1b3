/*
 * Describes a request to a news query endpoint. Its JSON params ask for the subTypes action with
 * fixed type and format values.
 */
package com.tencent.mhoapp.net;

import com.tencent.mhoapp.common.net.IRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListRequest extends IRequest {
    private static final String TAG = "ChannelListRequest";

    public ChannelListRequest(String tag) {
        setTag(tag);
    }

    @Override
    public boolean getMethod() {
        return false;
    }

    @Override
    public String getCmd() {
        return "http://apps.game.qq.com/ams/news/queryInfo.php";
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        // put only throws on a null key or a non-finite number, and neither is possible with these
        // literals.
        try {
            params.put("action", "subTypes");
            params.put("type", 15062);
            params.put("format", 0);
        } catch (JSONException je) {
        }
        return params;
    }
}
