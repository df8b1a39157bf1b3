/*
 * Receives a JSON result with an id and a flag marking cached results.
 */
package com.tencent.mhoapp.net;

import org.json.JSONObject;

public interface IReqCallback {
    void onResult(boolean fromCache, int id, JSONObject jo);
}
