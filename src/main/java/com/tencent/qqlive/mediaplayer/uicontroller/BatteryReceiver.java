/*
 * Turns battery broadcast extras into a status and a percentage level on the BatteryImageView it
 * was given, then asks that view to redraw its icon with both values.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver
{

    BatteryReceiver(BatteryImageView batteryimageview)
    {
        super();
        monitor = batteryimageview;
    }

    public void onReceive(Context context, Intent intent)
    {
        monitor.status = intent.getIntExtra("status", -1);
        int i = intent.getIntExtra("level", -1);
        int j = intent.getIntExtra("scale", -1);
        // Level is reset to -1 first, so a missing level or a zero or missing scale reports -1
        // instead of the previous reading.
        monitor.level = -1;
        // The scale check also prevents a division by zero. Example: level 45 and scale 50 give
        // 4500 / 50 = 90.
        if (i >= 0 && j > 0)
        {
            BatteryImageView batteryimageview = monitor;
            // battery level as a percentage of the scale
            int k = (i * 100) / j;
            batteryimageview.level = k;
        }
        monitor.updateBatteryIcon(monitor.status, monitor.level);
    }

    final BatteryImageView monitor;
}
