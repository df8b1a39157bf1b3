/*
 * A typed PocketRequest for the logout call. It fixes the response type to QQLogoutRsp and hands
 * PocketRequest a new, empty QQLogoutRsp along with the url, request and listeners.
 */
package com.tencent.pocket.req;

import com.android.volley.Response;
import com.tencent.pocket.proto.PocketMsgBody;

public class QQLogoutRequest extends PocketRequest<PocketMsgBody.QQLogoutRsp> {

    public QQLogoutRequest(String url, PocketMsgBody.QQLogoutReq request
            , Response.Listener<PocketResponse<PocketMsgBody.QQLogoutRsp>> listener
            , Response.ErrorListener errorListener) {
        super(url, request, new PocketMsgBody.QQLogoutRsp(), listener, errorListener);
    }
}
