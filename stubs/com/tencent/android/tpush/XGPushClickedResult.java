/*
 * Stand-in for the XG push SDK's XGPushClickedResult: a notification click (or clear), read from
 * an ACTION_FEEDBACK broadcast of type FEEDBACK_CLICKED, or from the extras of the activity the
 * notification opened (XGPushManager.onActivityStarted).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

    private final long actionType;
    private final String title;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L);
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public long getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", actionType=" + actionType + ", customContent="
                + customContent + "]";
    }
}
