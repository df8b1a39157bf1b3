/*
 * Builds the login request body, which identifies the user with the ticket's appid, uin and st
 * instead of a session id.
 */
package com.tencent.pocket.req;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.protobuf.nano.MessageNano;
import com.tencent.pocket.proto.PocketMsgBody;
import com.tencent.pocket.proto.PocketMsgHead;

public class QQLoginRequest extends PocketRequest<PocketMsgBody.QQLoginRsp> {

    public QQLoginRequest(String url, PocketMsgBody.QQLoginReq request
            , Response.Listener<PocketResponse<PocketMsgBody.QQLoginRsp>> listener
            , Response.ErrorListener errorListener) {
        super(url, request, new PocketMsgBody.QQLoginRsp(), listener, errorListener);
    }

    /**
     * Packs with the ticket's stKey and null in place of hmacKey; the session's hmacKey is filled
     * only from a login reply. Through the public constructor mMsgType and mSeq are both 0, so
     * type 0, which differs from the 0x1001 default, is written to the wire while seq is omitted.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] externByte = MessageNano.toByteArray(mRequest);
        PocketMsgHead.MsgHead msgHead = new PocketMsgHead.MsgHead();
        msgHead.type = mMsgType;
        msgHead.seq = mSeq;
        msgHead.appid = mSession.ticketInfo.appid;
        msgHead.uin = mSession.ticketInfo.uin;
        msgHead.st = mSession.ticketInfo.st;

        return Utils.pack_pocket_msg(msgHead,
                mSession.ticketInfo.stKey,
                null,
                externByte);
    }
}
