/*
 * Describes a fixed request for billboard find-text ads: the method flag is false, the address is
 * constant and there are no parameters. It is tagged at construction.
 */
package com.tencent.mhoapp.net;

import com.tencent.mhoapp.common.net.IRequest;

import org.json.JSONObject;

public class FoundTextRequest extends IRequest {

    public FoundTextRequest(String tag) {
        setTag(tag);
    }

    @Override
    public boolean getMethod() {
        return false;
    }

    @Override
    public String getCmd() {
        return "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/find_text2";
    }

    @Override
    public JSONObject getParams() {
        return null;
    }
}
