/*
 * Event posted for avatar loading. The no-argument constructor marks success; the string
 * constructor marks failure and uses a default message when given null or empty text.
 */
package com.tencent.mhoapp.gamedata;

import android.text.TextUtils;

import com.tencent.mhoapp.common.base.IEvent;

public class GameEvent extends IEvent {
    public static final int EVENT_AVATAR_INFO = 1;
    public static final int EVENT_AVATAR_ERROR = 2;

    public String message;

    public GameEvent() {
        id = EVENT_AVATAR_INFO;
    }

    public GameEvent(String msg) {
        id = EVENT_AVATAR_ERROR;
        message = TextUtils.isEmpty(msg) ? "请求角色数据失败" : msg;
    }
}
