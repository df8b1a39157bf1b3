/*
 * Describes a fixed request: the method flag is false, the game-modules address is constant and no
 * parameters are sent. The constructor only sets the tag.
 */
package com.tencent.mhoapp.net;

import com.tencent.mhoapp.common.net.IRequest;

import org.json.JSONObject;

public class BelowAdRequest extends IRequest {
    public BelowAdRequest(String tag) {
        setTag(tag);
    }

    @Override
    public boolean getMethod() {
        return false;
    }

    @Override
    public String getCmd() {
        return "http://pocket.qq.com/apis/v1/mho_andriod0127_activation/game_modules";
    }

    @Override
    public JSONObject getParams() {
        return null;
    }
}
