package com.tencent.mhoapp.common.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * send status bar messenger
 */
public class NotifySender {
    /**
     * send status bar messenger
     *
     * @param ctx     ActivityContext object
     * @param isNoClear   whether messenger can remove normally;
     * @param iconId    icon id on messenger panel
     * @param tick      message title
     * @param title     message title on messenger panel
     * @param content   message body on messenger panel
     * @param pIntent   messenger click jump
     * @return notification controller's ID,can save the id when send notification,then cancel the notification with the id.
     */
    public static int sendNotify(Context ctx, boolean isNoClear, int iconId, String tick, String title, String content, PendingIntent pIntent) {
        // Posts a standard notification with sound and lights. The returned id is the only handle
        // for cancelNotify, so callers must keep it.
        Notification notify = new Notification();
        notify.icon = iconId;
        notify.tickerText = tick;
        notify.when = System.currentTimeMillis();
        // The two flags are exclusive. A no-clear notification does not auto-cancel when tapped.
        notify.flags = isNoClear ? Notification.FLAG_NO_CLEAR : Notification.FLAG_AUTO_CANCEL;
        //轻高调提示方式
        notify.defaults = Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_LIGHTS;

        //定义显示在Notification上面的Intent
        notify.setLatestEventInfo(ctx, title, content, pIntent);
        // 取得NotificationManager对象
        NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // 随机生成notify_id
        long notifyId = (long) (1 + Math.random() * 100000);

        // Math.random() lies in [0, 1), so the id falls in 1..100000. A collision with a live
        // notification replaces it.
        notifyManager.notify((int)notifyId, notify); //发送通知

        return (int)notifyId;
    }

    /**
     * cancel notification message
     *
     * @param ctx
     * @param notifyId
     */
    public static void cancelNotify(Context ctx, int notifyId) {
        // Expects an id returned by sendNotify or sendCustomViewNotify. An unknown id removes
        // nothing.
        NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(notifyId);
    }

    /**
     * send messenger of custom view
     *
     * @param ctx        activityContext object;
     * @param iconId       iconid show on title bar (small one)
     * @param tick         messenger title
     * @param layoutId     custom view's Layout
     * @param imgId        the icon id(image id) on custom
     * @param imgResId     image source id
     * @param txId         the text id on custom view
     * @param txString     the text string on the custom view
     * @param i            messenger click jump
     * @return notification controller's ID,can save the id when send notification,then cancel the notification with the id.
     */
    public static int sendCustomViewNotify(Context ctx, int iconId, String tick, int layoutId, int imgId, int imgResId,
                                           int txId, String txString, PendingIntent i){

        // Sets no flags, timestamp or defaults, so this notification plays no sound or lights.
        Notification notify = new Notification();
        notify.icon = iconId;
        notify.tickerText = tick;

        //定义一个自定义样式的Notification
        RemoteViews contentViews = new RemoteViews(ctx.getPackageName(),layoutId);
        // imgId and txId must be view ids inside layoutId, or the remote view cannot find them.
        contentViews.setImageViewResource(imgId, imgResId);
        contentViews.setTextViewText(txId, txString);
        notify.contentView = contentViews;
        //指定该Notification触发的Intent
        notify.contentIntent = i;

        // 取得NotificationManager对象
        NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // 随机生成notify_id
        long notifyId = (long) (1 + Math.random() * 100000);
        // Uses the same random id range, 1..100000, as sendNotify, with the same risk of replacing
        // a live notification.
        notifyManager.notify((int)notifyId, notify); //发送通知

        return (int)notifyId;
    }
}
