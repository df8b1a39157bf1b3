/*
 * Receives XG push SDK callbacks for registration, unregistration, tag changes, notification
 * display and clicks, and pass-through text messages. Each callback turns its result into a status
 * string, which it logs and passes to show; show has an empty body, so only the log keeps the
 * text. Every callback returns early when the context, or the result object it depends on, is
 * null. Pass-through messages are counted as a custom analytics event, and their custom content is
 * parsed as JSON for an integer "type".
 */
package com.tencent.mhoapp.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends XGPushBaseReceiver {
	public static final String TAG = "PushMessageReceiver";
	/**
	 * The value of "type" in pass-through custom content that onTextMessage switches on.
	 */
	private static final int EVENT_TYPE_XUANZHAN = 10;
	public static NotificationManager mNotificationManager;

	// 通知展示
	private void show(Context context, String text) {}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		show(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// These callbacks treat error code 0 as success; any other code is appended to the failure
		// text, e.g. 2 gives "反注册失败2".
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(TAG, text);
		show(context, text);
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// A null tagName becomes the text "null" between the quotes, through string
			// concatenation.
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(TAG, text);
		show(context, text);
		
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(TAG, text);
		show(context, text);
		
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// Any action type other than 0 or 2 leaves text null, and it is logged and shown as null
		// below.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		show(context, "广播接收到通知被点击:" + message.toString());
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Missing or empty custom content skips parsing. Malformed JSON is only printed, and the
		// click text is still logged afterwards.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(TAG, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, text);
		show(context, text);
		
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The text uses the registration result's toString and is only logged; unlike the
			// other callbacks, this one does not call show.
			text = message + "注册成功";
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(TAG, text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// The event is tracked before the content is examined, so every received message counts,
		// even one with empty or malformed content.
		StatService.trackCustomEvent(context, "action_xuanzhan_receive");
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// getInt throws a JSONException when "type" is missing or not numeric, and that
				// exception is caught below; both switch branches only break.
				int type = obj.getInt("type");
				switch (type) {
				case EVENT_TYPE_XUANZHAN:
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
