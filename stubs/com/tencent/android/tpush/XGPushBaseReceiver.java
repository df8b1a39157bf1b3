/*
 * Stand-in for the XG push SDK's receiver base class. The push service cannot be had: a run or a
 * test delivers a push the way the service does, as a broadcast to the receivers the manifest
 * declares, and this class hands it to the matching callback:
 *   ACTION_PUSH_MESSAGE with EXTRA_TITLE, EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT -> onTextMessage;
 *   ACTION_FEEDBACK with EXTRA_FEEDBACK_TYPE (FEEDBACK_*) and the extras of that result ->
 *   onRegisterResult, onUnregisterResult, onSetTagResult, onDeleteTagResult,
 *   onNotifactionShowedResult, onNotifactionClickedResult.
 * XGPushManager sends the register, unregister and tag results itself.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /** int: which result an ACTION_FEEDBACK broadcast carries. */
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_SHOWED = 5;
    public static final int FEEDBACK_CLICKED = 6;

    /** int, 0 = success (register, unregister, tag results). */
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TAG_NAME = "tag_name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    /** long: the message id of a shown notification. */
    public static final String EXTRA_MSG_ID = "msg_id";
    /** String: the activity a shown notification opens. */
    public static final String EXTRA_ACTIVITY = "activity";
    /** int: the action type of a shown notification. */
    public static final String EXTRA_NOTIFICATION_ACTION_TYPE = "notification_action_type";
    /** long: 0 = the notification was clicked, 2 = it was cleared. */
    public static final String EXTRA_ACTION_TYPE = "action_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_FEEDBACK.equals(action)) {
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
                case FEEDBACK_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case FEEDBACK_SET_TAG:
                    onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                    break;
                case FEEDBACK_DELETE_TAG:
                    onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                    break;
                case FEEDBACK_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent));
                    break;
                case FEEDBACK_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
