/*
 * Values for MsgHead.type. Each response code is its request code plus one, and mergeFrom accepts
 * only these six.
 */
package com.tencent.pocket.proto;

public interface PocketMsgType {
    public static final int QQLogin_Req = 0x1001;
    public static final int QQLogin_Rsp = 0x1002;
    public static final int QQLogout_Req = 0x1003;
    public static final int QQLogout_Rsp = 0x1004;
    public static final int Echo_Req = 0x1005;
    public static final int Echo_Rsp = 0x1006;
}
