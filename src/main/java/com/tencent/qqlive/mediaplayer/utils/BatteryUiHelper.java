/*
 * Listens for the system battery-changed broadcast and forwards the charging status and a 0 to 100
 * level to a listener. toRegisterBatteryReceiver builds and registers a new receiver.
 * unRegisterBattery removes it, and release also clears the listener.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUiHelper {
	//电量UI显示控制
	private OnBatteryChangeListener mOnBatteryChangeListener = null;
	private Context mContext = null;
    public BatteryUiHelper(Context context, OnBatteryChangeListener listener){
		 mContext = context;
	     mOnBatteryChangeListener = listener;
    }
    
  /**
   * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state arrives right after
   * registration. Each call overwrites batteryLevelReceiver.
   */
  public void toRegisterBatteryReceiver(){
      batteryLevelReceiver = new BroadcastReceiver(){
		@Override
        public void onReceive(Context context, Intent intent) {		
         status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
         rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
         int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
         level = -1;
         // The level stays -1 when extras are missing or the scale is zero. For example, a raw
         // level of 45 with scale 50 gives 90.
         if (rawlevel >= 0 && scale > 0) {
            level = (rawlevel * 100) / scale;
         }
        
         if(null != mOnBatteryChangeListener){
        	 mOnBatteryChangeListener.onUpdateLevel(status, level);
         }
 		}
      };
      mContext.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }
    
    public void unRegisterBattery(){
    	// The null check lets this run before registering or more than once.
    	if(null != batteryLevelReceiver){
			  mContext.unregisterReceiver(batteryLevelReceiver);
			  batteryLevelReceiver = null;
    	}
    }

    public void release(){
    	unRegisterBattery();
    	mOnBatteryChangeListener = null;
    }
    
    BroadcastReceiver batteryLevelReceiver;
 	IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
 	/**
 	 * Last values received, kept for package access; status and level are also sent to the
 	 * listener.
 	 */
 	int status = -1; //状态值
 	int rawlevel = -1;
 	int level = -1;  
 	public interface OnBatteryChangeListener {
    	void onUpdateLevel(int status, int level); 
    }
}
