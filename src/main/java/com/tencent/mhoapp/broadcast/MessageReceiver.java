/*
 * Handles callbacks from the push SDK's base receiver. Registration, unregistration and tag
 * callbacks only log. A text message's content is parsed as JSON, and its "type" field picks the
 * action. Type 0 starts the alarm screen, posts a notification that reopens it and hands the raw
 * JSON to MhoService. Type 1 shows a dialog with the "msg" text, but only when a task of this
 * package is in front. Showing a notification lights the launcher badge through setPointIcon, and
 * clicking one opens the linked content and clears the badge through setNormalIcon.
 */
package com.tencent.mhoapp.broadcast;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.NotifySender;
import com.tencent.mhoapp.common.tools.SystemTool;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;
import com.tencent.mhoapp.helper.Connecter;
import com.tencent.mhoapp.service.MhoService;
import com.tencent.mhoapp.utility.AlermActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MessageReceiver extends XGPushBaseReceiver {

    private final static String TAG = "MessageReceiver";
    private final static String PACKAGE_NAME_NORMAL = "com.tencent.mhoapp.SplashActivityNormal";
    private final static String PACKAGE_NAME_POINT = "com.tencent.mhoapp.SplashActivityPoint";
    private final static String PACKAGE_NAME_APPLICATION = "com.tencent.mhoapp";
    /**
     * Values of the "type" field in a text message's JSON content. optInt falls back to
     * TYPE_NOTHING when the field is absent or not numeric, so such messages reach the default
     * branch and do nothing.
     */
    private final static int TYPE_NOTHING = -1;
    private final static int TYPE_TOP = 0;
    private final static int TYPE_ALERT = 1;
    /**
     * Compared with both the top and the base activity of each running task in the TYPE_ALERT
     * branch.
     */
    private static final String PKG_NAME = "com.tencent.mhoapp";

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        CLog.e(TAG, "1.onRegisterResult");
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        CLog.e(TAG, "2.onUnregisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        CLog.e(TAG, "3.onSetTagResult");

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        CLog.e(TAG, "4.onDeleteTagResult");

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        CLog.e(TAG, "5.onTextMessage:" + message.getTitle() + ", " + message.getContent() + ", " + message.getCustomContent());
        CLog.e(TAG, SystemTool.getCurrentProcessName(context) + " >> " + Thread.currentThread().getName() + " @ " + Thread.currentThread().getId());

        //收到xinge消息，调用接口
        String custCon = message.getContent();
        // A null or empty content skips all handling.
        if (!TextUtils.isEmpty(custCon)) {
            try {
                // Content that is not a JSON object throws here and ends in the catch below, which
                // only logs, so no screen, notification or service starts.
                JSONObject contentObj = new JSONObject(custCon);
                int type = contentObj.optInt("type", TYPE_NOTHING);
                switch (type) {
                    case TYPE_TOP:
                        // 启动报警函数
                        AlermActivity.start(context);
                        // 准备activity intent
                        Intent pintent = AlermActivity.preIntent(context);
                        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent
                        // already held by the system has its extras replaced, not duplicated.
                        PendingIntent pdintent = PendingIntent.getActivity(context, 0,
                                pintent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // 创建通知
                        NotifySender.sendNotify(context, false, R.drawable.mho_app, "title1", "title2", "content", pdintent);

                        // MhoService gets the whole message re-serialised under "msg_content", so
                        // it can read any field, not just "type".
                        Intent intent = new Intent(context, MhoService.class);
                        intent.putExtra("msg_content", contentObj.toString());
                        context.startService(intent);
                        break;
                    case TYPE_ALERT:
                        String msg = contentObj.optString("msg", "");
                        boolean isRunning = false;
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Scans at most 100 tasks. The app counts as running only if a single task
                        // has both its top and its base activity in this package.
                        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo info : runningTasks) {
                            if (info.topActivity.getPackageName().equals(PKG_NAME)
                                    && info.baseActivity.getPackageName().equals(PKG_NAME)) {
                                isRunning = true;
                                break;
                            }
                        }
                        CLog.e(TAG, "application is running: " + isRunning);
                        // When the app is not in front the alert is dropped; no notification is
                        // posted in its place.
                        if (isRunning) {
                            // The dialog is built from the application context, not the receiver's
                            // context.
                            final DialogBuilder builder = DialogBuilder.getInstance(context.getApplicationContext());
                            // Both buttons only dismiss the dialog. The builder is final so that
                            // the two listeners can capture it.
                            builder
                                .withDismissButtonResource(R.drawable.mho_dialog_dismiss)
                                .withMessage(msg)
                                .withLeftButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.dismiss();
                                    }
                                })
                                .withRightButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.dismiss();
                                    }
                                });
                            builder.show();
                        }
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                CLog.e(TAG, "kdjfkdjfkdkfjdkfjd");
            }
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        CLog.e(TAG, "7.onNotifactionClickedResult");
        String custCon = message.getCustomContent();
        CLog.e(TAG, "7.onNotifactionClickedResult:" + custCon);
        //收到xinge消息，调用接口
        if (!TextUtils.isEmpty(custCon)) {
            // A parse failure is swallowed silently, and the badge reset after this block still
            // runs because it sits outside the try.
            try {
                String title = message.getTitle();
                JSONObject contentObj = new JSONObject(custCon);
                String amsid = contentObj.optString("amsid", "");
                TGTUtils.openContent(context.getApplicationContext(), title, amsid, true);

            } catch (JSONException e) {
            }
            //清除角标
            MessageReceiver.setNormalIcon(context);
        }

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        CLog.e(TAG, "6.onNotifactionShowedResult");
        //收到xinge消息，调用接口
        long msgID = message.getMsgId();
        int actionType = message.getNotificationActionType();
        String actications = message.getActivity();
        String content = message.getContent();
        String customContent = message.getCustomContent();

        CLog.e(TAG, "6.onNotifactionShowedResult:" + msgID + ", " + actionType + ", " + actications + ", " + content + ", " + customContent);
        CLog.e(TAG, SystemTool.getCurrentProcessName(context) + " >> " + Thread.currentThread().getName() + " @ " + Thread.currentThread().getId());

        //展示，则设置点亮角标
        MessageReceiver.setPointIcon(context);

    }

    /**
     * Asks the main service to light the badge by passing flag 1.
     */
    public static void setPointIcon(Context context) {
        Connecter.startMainService(context, 1);
    }

    /**
     * Asks the main service to clear the badge by passing flag 0; it is called after a
     * notification is clicked.
     */
    public static void setNormalIcon(Context context) {
        Connecter.startMainService(context, 0);
    }

}
