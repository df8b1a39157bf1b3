/*
 * Pairs a decoded message head with its body, which is either raw bytes or a parsed message.
 */
package com.tencent.pocket.req;

import com.tencent.pocket.proto.PocketMsgHead;

public class PocketResponse<T> {
    public final PocketMsgHead.MsgHead head;
    public T body;

    public PocketResponse(PocketMsgHead.MsgHead head, T body) {
        this.head = head;
        this.body = body;
    }
}
