/*
 * Stand-in for the XG push SDK's XGPushShowedResult: a notification the service showed, read
 * from an ACTION_FEEDBACK broadcast of type FEEDBACK_SHOWED (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {

    private final long msgId;
    private final int notificationActionType;
    private final String activity;
    private final String content;
    private final String customContent;

    XGPushShowedResult(Intent intent) {
        msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0L);
        notificationActionType = intent.getIntExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ACTION_TYPE, 0);
        activity = intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACTIVITY);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public long getMsgId() {
        return msgId;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", content=" + content + ", customContent=" + customContent
                + ", activity=" + activity + ", notificationActionType=" + notificationActionType + "]";
    }
}
