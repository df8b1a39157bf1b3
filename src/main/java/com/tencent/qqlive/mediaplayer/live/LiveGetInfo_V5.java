/*
 * Requests live program info through LiveCgiService over a shared AsyncHttpClient and hands the
 * result to the registered listener through a Handler. Instances come from create(); the
 * constructor sets up the HTTP client and an EventHandler, preferring the main looper. The service
 * callbacks turn each outcome into an INTERNAL_MSG_FAIL or INTERRAL_MSG_SUCCEED Message posted to
 * that handler, and handleMessage then calls the listener. getLiveInfo uses LiveCallBack, which
 * also judges the server ret code, while inquireInfo uses inquireLiveCallBack, which passes
 * results through unchanged.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

public class LiveGetInfo_V5 implements IGetLiveInfo {

	private static String FILENAME = "LiveGetInfo_V5.java";
	private static String Tag = "LiveGetInfo";	
	private static final int INTERNAL_MSG_FAIL = 1;
	private static final int INTERRAL_MSG_SUCCEED = 2;
	
	/**
	 * Static, so the client created by the newest instance replaces the one that every instance
	 * uses.
	 */
	private static AsyncHttpClient asyncHttpClient = null;
	private EventHandler mEventHandler;	
	private IGetLiveInfo.OnGetLiveInfoListener liveLis;
	/**
	 * Stays 0 here and is passed to every LiveCgiService and callback.
	 */
	private int mPlayerID = 0;
	
	

	public static LiveGetInfo_V5 create() {
		LiveGetInfo_V5 ret = new LiveGetInfo_V5();
		return ret;
	}
	
	
	private LiveServiceCallback LiveCallBack = new LiveServiceCallback() {

		public void onSuccess(int playerID, LiveProgInfo data) {
			LogUtil.printTag(FILENAME, 0, 40, Tag, "[live]onSuccess()");
			
			// Ret codes 0, 10, 11 and 13 all count as success. Any other code becomes a failure
			// with error module 10001.
			if (0 == data.getRetCode()  || 10 == data.getRetCode() || 11 == data.getRetCode() || 13 == data.getRetCode()) {
				if (mEventHandler == null) {
					LogUtil.printTag(FILENAME, 0, 10, Tag,
							"getUrlCallBack, handler is null, onFailure: ");
					return;
				}
				// create the message
				Message msg = new Message();
				msg.what = INTERRAL_MSG_SUCCEED;
				msg.obj = data;
				
				mEventHandler.sendMessage(msg);
			} else {
				// handle the message
				if (mEventHandler == null) {
					LogUtil.printTag(FILENAME, 0, 10, Tag,
							"getUrlCallBack, handler is null, onFailure: ");
					return;
				}
				data.setErrModule(10001);
				// create the message
				Message msg = new Message();
				msg.what = INTERNAL_MSG_FAIL;
				msg.obj = data;				
				mEventHandler.sendMessage(msg);
			}
		}

		public void onFailure(int playerID, LiveProgInfo data) {
			
			if (mEventHandler == null) {
				LogUtil.printTag(FILENAME, 0, 10, Tag,
						"getUrlCallBack, handler is null, onFailure: ");
				return;
			}
			// Failures from the service, and the exceptions caught in getLiveInfo and inquireInfo,
			// are marked with error module 10000, distinct from 10001 for rejected ret codes.
			data.setErrModule(10000);
			// create the message
			Message msg = new Message();
			msg.what = INTERNAL_MSG_FAIL;
			msg.obj = data;
			mEventHandler.sendMessage(msg);		

		}
	};

	
	
	private LiveServiceCallback inquireLiveCallBack = new LiveServiceCallback() {

		// Unlike LiveCallBack, this callback does not check the ret code or set an error module,
		// so the listener sees the service's data unchanged.
		public void onSuccess(int playerID, LiveProgInfo data) {
			LogUtil.printTag(FILENAME, 0, 40, Tag, "[live]onSuccess()");

			if (mEventHandler == null) {
				LogUtil.printTag(FILENAME, 0, 10, Tag,
						"getUrlCallBack, handler is null, onFailure: ");
				return;
			}
			// create the message
			Message msg = new Message();
			msg.what = INTERRAL_MSG_SUCCEED;
			msg.obj = data;
			
			mEventHandler.sendMessage(msg);

		}

		public void onFailure(int playerID, LiveProgInfo data) {
			
			if (mEventHandler == null) {
				LogUtil.printTag(FILENAME, 0, 10, Tag,
						"getUrlCallBack, handler is null, onFailure: ");
				return;
			}
			// create the message
			Message msg = new Message();
			msg.what = INTERNAL_MSG_FAIL;
			msg.obj = data;
			mEventHandler.sendMessage(msg);		

		}
	};	

	
	
	/**
	 * Internal event handler class 
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {

		public EventHandler (Looper looper) {
			super(looper);
		}

		/**
		 * Runs on the handler's looper thread, so listener callbacks happen there; msg.obj always
		 * holds the LiveProgInfo passed to the callback. Because liveLis is read only at this
		 * point, a listener set after the message was posted still receives it; unknown message
		 * codes are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			LiveProgInfo data;
			switch (msg.what) {				
			case INTERNAL_MSG_FAIL:
			{
				// handle the message
				data = (LiveProgInfo)msg.obj;
				if(liveLis!=null)
				{
					liveLis.onGetLiveInfoFailed(data);
				}
				break;
			}
			case INTERRAL_MSG_SUCCEED:
				// handle the message
				data = (LiveProgInfo)msg.obj;
				if(liveLis!=null)
				{
					liveLis.onGetLiveInfoSucceed(data);
				}				
				break;
			default:
				break;
			}
		}
	};	

	
	
	
	private LiveGetInfo_V5()
	{
		// Each construction replaces the static client, setting a 10 s timeout and the shared
		// HttpUtils thread pool.
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10000);
		asyncHttpClient.setThreadPool(HttpUtils.THREAD_POOL_EXECUTOR);
		
		Looper looper;
		// The main looper is tried first. If neither it nor the current thread's looper exists,
		// mEventHandler stays null, and each callback then only logs and drops its result.
		if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(looper);
		} else if ((looper = Looper.myLooper()) != null) {
			Looper.prepare();
			mEventHandler = new EventHandler(looper);
			Looper.loop();
		} else {
			LogUtil.printTag(FILENAME, 0, 10, Tag,
					"MediaPlayerManager, mEventHandler is NULL");
			mEventHandler = null;
		}		
		
	}
	
	public void setOnGetLiveInfoListener(IGetLiveInfo.OnGetLiveInfoListener lis) {
		liveLis = lis;
	}

	public int getLiveInfo(TVK_UserInfo userInfo, final String liveId, final String defn, boolean isHLS, boolean isOnlyAudio, Context context)
	{
		
		try {
			LogUtil.printTag(FILENAME, 0, 50, Tag, "[getLiveInfo] progId = %s uin = %s definition = %s", liveId, userInfo.getUin(), defn);
			// Returns 0 right after execute(); the result arrives later through LiveCallBack.
			LiveCgiService processor = new LiveCgiService(mPlayerID, asyncHttpClient, userInfo, liveId, defn, isHLS,isOnlyAudio,false, LiveCallBack);
			processor.execute();
		} catch (Exception e) {
			// If building or starting the service throws, the error goes through
			// LiveCallBack.onFailure. That path still posts to the handler, so the listener is
			// called asynchronously and sees error module 10000.
			LiveProgInfo errInfo = new LiveProgInfo();
			errInfo.setErrType(10000);
			errInfo.setErrInfo(e.getMessage());
			LiveCallBack.onFailure(mPlayerID, errInfo);
			
		}		
		
		return 0;
	}
	
	/*just check soft definition*/
	public int inquireInfo(TVK_UserInfo userInfo, final String liveId, final String defn, boolean isGetUrl, Context context)
	{
		
		try {
			LogUtil.printTag(FILENAME, 0, 50, Tag, "[getLiveInfo] progId = %s uin = %s definition = %s", liveId, userInfo.getUin(), defn);
			LiveCgiService processor ;
			// Both branches turn HLS on and audio-only off; isGetUrl decides only the last flag,
			// which is true when isGetUrl is false.
			if(isGetUrl)
				processor = new LiveCgiService(mPlayerID, asyncHttpClient, userInfo, liveId, defn, true,false,false, inquireLiveCallBack);
			else
				processor = new LiveCgiService(mPlayerID, asyncHttpClient, userInfo, liveId, defn, true,false,true, inquireLiveCallBack);
			processor.execute();
		} catch (Exception e) {
			// Errors here go through LiveCallBack rather than inquireLiveCallBack, so they are
			// also marked with error module 10000.
			LiveProgInfo errInfo = new LiveProgInfo();
			errInfo.setErrType(10000);
			errInfo.setErrInfo(e.getMessage());
			LiveCallBack.onFailure(mPlayerID, errInfo);
			
		}		
		
		return 0;
	}	

}
