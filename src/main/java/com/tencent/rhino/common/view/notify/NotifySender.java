package com.tencent.rhino.common.view.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * 消息推送类(默认方式)
 */
public class NotifySender {
    /**
     * 取消Notify消息
     */
    public static void cancelNotify(Context context, int requestCode) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // requestCode must be an id returned by a send method here; cancelling an id that is not
        // shown changes nothing.
        nm.cancel(requestCode);
    }

    /**
     * 默认方式
     * 发送notify
     *
     * @param context     上下文
     * @param isNoClear   false:可按删除, true:不可删除
     * @param iconId      图标id
     * @param tick        顶端滚动消息
     * @param title       标题
     * @param content     内容
     * @param pendingItt  消息打开的目标Intent
     * @return 通知id
     */
    public static int sendNotify(Context context, boolean isNoClear, int iconId, String tick,
                                  String title, String content, PendingIntent pendingItt) {
        Notification notify = new Notification();
        notify.icon = iconId;
        notify.tickerText = tick;
        notify.when = System.currentTimeMillis();
        // FLAG_NO_CLEAR stops the user dismissing it; otherwise FLAG_AUTO_CANCEL removes it once
        // tapped.
        notify.flags = isNoClear ? Notification.FLAG_NO_CLEAR : Notification.FLAG_AUTO_CANCEL;
        notify.defaults = Notification.DEFAULT_SOUND; // 默认声音
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.setLatestEventInfo(context, title, content, pendingItt);

        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Ids fall in 1 to 100000; a repeated id replaces the notification already shown under it.
        int random = (int) (Math.random() * 100000) + 1;
        nm.notify(random, notify);
        return random;
    }

    /**
     *
     * 发送自定义界面的Notify,
     *  注意:如果用到Button不要直接调用RemoteView.setOnClickPendingIntent
     *
     * @param context     上下文
     * @param iconId      图标id
     * @param tick        顶端滚动消息
     * @param layoutId    布局ID
     * @param imgId       布局中图片ID
     * @param imgResId    布局中图片资源ID
     * @param txId        布局中文本ID
     * @param txString    布局中要显示的字符串
     * @param intent      intent
     * @return 通知id
     */
    public static int sendCustomViewNotify(Context context, int iconId, String tick, int layoutId,
                                            int imgId, int imgResId, int txId, String txString,
                                            PendingIntent intent) {
        // No flags or defaults are set, so unlike sendNotify this plays no default sound or lights
        // and is not cancelled on tap.
        Notification notice = new Notification();
        notice.icon = iconId;
        notice.tickerText = tick;
        //实例化自定义Notify视图
        RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
        view.setImageViewResource(imgId, imgResId);
        view.setTextViewText(txId, txString);
        notice.contentView = view;
        notice.contentIntent = intent;

        NotificationManager nm = (NotificationManager) context.getSystemService(
                                                        Context.NOTIFICATION_SERVICE);
        int random = (int) (Math.random() * 100000) + 1;
        nm.notify(random, notice);
        return random;
    }
}
