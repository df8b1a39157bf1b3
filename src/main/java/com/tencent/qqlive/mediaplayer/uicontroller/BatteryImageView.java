/*
 * Shows a battery icon that follows the device's battery state. The constructor registers a
 * BatteryReceiver, built with this view, for the ACTION_BATTERY_CHANGED broadcast on the given
 * context. The view unregisters it when it leaves the window. updateBatteryIcon maps a charging
 * status and a level to one of seven images in the Common asset folder.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

public class BatteryImageView extends ImageView
{
    //电池的连接状态
    int status = -1;
    //表示电量的阀值
    int level = -1;
    //Content上下文对象
    Context context;
    //电池信息广播接收器，用来接收电池信息的基本状态。
    private BroadcastReceiver batteryReceiver;

    public BatteryImageView(Context context)
    {
        super(context);
        this.context = context;
        // Registering in the constructor means the view listens from creation, before it is
        // attached to a window. ACTION_BATTERY_CHANGED is sticky, so the current state is
        // delivered right away.
        batteryReceiver = new BatteryReceiver(this);
        //注册监听系统电池信息改变广播事件，用自定义的广播接收器接收
        this.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        //取消广播的注册
        if (batteryReceiver != null)
        {
            context.unregisterReceiver(batteryReceiver);
            // Clearing the field makes a second detach skip unregistering, which would otherwise
            // throw for a receiver that is no longer registered. Registration happens only in the
            // constructor, so re-attaching does not restore it.
            batteryReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    //根据充电状态(2:充电中 5:已充满)和电量显示对应的电池图标
    void updateBatteryIcon(int batteryStatus, int batteryLevel)
    {
        // Hidden or gone views skip the update entirely, so the icon keeps its old image until a
        // call arrives while the view is visible.
        if (getVisibility() == VISIBLE)
        {
            // Status is checked before level, so charging (2) or full (5) overrides any level.
            // Otherwise the bands are 90 and up, 65–89, 35–64, 15–34 and below 15. For example,
            // level 70 with another status shows battery_80.png, and the initial -1 falls to
            // battery_10.png.
            if (batteryStatus == 2)
            {
                // Icons are scaled by two thirds of Utils.density, so density 3.0 gives a factor
                // of 2.0. Until initScreenMetrics runs, density is 0, scaling throws inside
                // loadDrawable, and the image comes back unscaled.
                setImageDrawable(Utils.loadDrawable("battery_charging.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
            else if (batteryStatus == 5)
            {
                setImageDrawable(Utils.loadDrawable("battery_full.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
            else if (batteryLevel >= 90)
            {
                setImageDrawable(Utils.loadDrawable("battery_100.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
            else if (batteryLevel >= 65)
            {
                setImageDrawable(Utils.loadDrawable("battery_80.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
            else if (batteryLevel >= 35)
            {
                setImageDrawable(Utils.loadDrawable("battery_50.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
            else if (batteryLevel >= 15)
            {
                setImageDrawable(Utils.loadDrawable("battery_20.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
            else
            {
                setImageDrawable(Utils.loadDrawable("battery_10.png", Utils.DIRECTORY.COMMON, context, Utils.density * 2.0f / 3.0f));
            }
        }
    }
}
