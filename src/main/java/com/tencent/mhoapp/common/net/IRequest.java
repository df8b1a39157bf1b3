/*
 * Describes one API call for NetHelper: getCmd supplies the URL, getParams the JSON body (null by
 * default), getMethod whether to POST (true) or GET, and getTag the Volley tag used to cancel it.
 */
package com.tencent.mhoapp.common.net;

import org.json.JSONObject;

/**
 * @Description: 请求
 */

public abstract class IRequest {
    public static final boolean METHOD_GET = false;
    public static final boolean METHOD_POST = true;
    private String mTag = "IRequest";

    public abstract String getCmd ();

    public JSONObject getParams () {
        return null;
    }

    public boolean getMethod () {
        return METHOD_GET;
    }

    public IRequest setTag (String tag) {
        this.mTag = tag;
        return this;
    }

    public String getTag () {
        return mTag;
    }
}
