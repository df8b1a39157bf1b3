/*
 * Grabs one video frame at a millisecond position with Android's MediaMetadataRetriever on a
 * background thread, and reports the bitmap or a failure to a listener. CaptureImageWithPosition
 * wraps the request in a CaptureMsg, starts or replaces the WorkThread, and hands the message
 * over. The thread sleeps on a TCSemaphore until a message arrives, then runs doRealCaptureImage
 * on it. Only one request can be pending at a time. Every result goes to the listener from the
 * most recent call. stopCaptureImage only sets a flag, which the thread reads after its next
 * wakeup.
 */
package com.tencent.qqlive.mediaplayer.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.qqlive.mediaplayer.opengl.TCSemaphore;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SysPlayerImageCapture implements IPlayerImageCapture {
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "SysPlayerImageCapture.java";
	/**
	 * Shared instance created on first call to GetImageCaptureInstance; the constructor ignores
	 * the Context.
	 */
	private static SysPlayerImageCapture gInstance = null;
	/**
	 * Replaced when terminated, because a Thread can be started only once.
	 */
	private WorkThread mWorkThread = new WorkThread();
	private CaptureMediaImageListener mCapLis;
	/**
	 * Set by stopCaptureImage and cleared by every new request; the worker reads it after each
	 * semaphore wakeup.
	 */
	private boolean isStoped = false;
	
	private SysPlayerImageCapture(Context context){}

	static public SysPlayerImageCapture GetImageCaptureInstance(Context context){
		if(gInstance == null){
			gInstance = new SysPlayerImageCapture(context);
		}

		return gInstance;
	}
	
	@Override
	public int CaptureImageWithPosition(CaptureMediaImageListener lis, String url, int avFormat,
			long position, int width, int height, int searchRange) {
		mCapLis = lis;
		
		LogUtil.printTag(FILE_NAME, 0, LogUtil.INFO, TAG, "CaptureImageWithPosition, position: " + position + ", width: " + width + ", height: " + height); 
		CaptureMsg msg = new CaptureMsg();
		msg.setUrl(url);
		// Narrowed to int milliseconds, so positions past Integer.MAX_VALUE ms wrap.
		msg.setPosition((int) position);
		msg.setWidth(width);
		msg.setHeight(height);
		
		isStoped = false;
		// A new thread object comes with an empty list and its own id counter, so ids start again
		// at 1.
		if(mWorkThread.getState() == Thread.State.TERMINATED){
			mWorkThread = new WorkThread();
		}
		if(!mWorkThread.isAlive()){
			mWorkThread.start();
		}
		
		// Returns the request id, or -1 if an earlier request is still in the list. The listener
		// was already replaced above in either case.
		return mWorkThread.sendMsgToWorkThread(msg);
	}
	
	
	@Override
	public int stopCaptureImage() {
		LogUtil.printTag(FILE_NAME, 0, LogUtil.INFO, TAG, "stopCaptureImage ");
		// A capture already in progress still finishes and reports. The thread exits only if it
		// wakes while the flag is still set.
		isStoped = true;
		return 0;
	}
	
	private void doRealCaptureImage(CaptureMsg msg){
		Bitmap mCapBitMap = null;
		MediaMetadataRetriever retriever = null;
		
		try {
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(msg.getUrl(), new HashMap<String, String>());
			// getFrameAtTime takes microseconds, position is in milliseconds
			long begin = System.currentTimeMillis();
			// For example, 1500 ms becomes 1,500,000 µs. OPTION_CLOSEST asks for the frame nearest
			// that time rather than the nearest sync frame.
			mCapBitMap = retriever.getFrameAtTime(msg.getPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
			// The timing covers only frame extraction, not setDataSource.
			long costTime = System.currentTimeMillis() - begin;
			if(null != mCapBitMap){
				// Width and height are only echoed back to the listener; the bitmap is not scaled
				// to them.
				mCapLis.onCaptureSucceed(msg.getId(), msg.getPosition(), msg.getWidth(), msg.getHeight(), mCapBitMap, (int)costTime);
			}else{
				// The same -1 code is reported for a null frame and for an exception.
				mCapLis.onCaptureFailed(msg.getId(), -1);
			}
			
		} catch (Exception ex) {
	        LogUtil.e(TAG, ex);
	        LogUtil.printTag(FILE_NAME, 0, LogUtil.ERROR, TAG, "doRealCaptureImage, Exception: " + ex.toString()); 
	        mCapLis.onCaptureFailed(msg.getId(), -1);
	    } finally {
	        // Runs whether the capture succeeded or threw, so the retriever's native resources are
	        // freed in both cases.
	        try {
	            retriever.release();
	        } catch (java.io.IOException e) {
	            LogUtil.e(TAG, e);
	        }
	    }
	}
	
	/**
	 * Single consumer thread. It shares the outer listener and stop flag, and calls
	 * doRealCaptureImage for each queued message.
	 */
	class WorkThread extends Thread{
		public static final int MSG_ID_START = 1;
		public static final int MSG_ID_SEEK = MSG_ID_START + 1;
		public static final int MSG_ID_STOP_AND_RELEASE = MSG_ID_SEEK + 1;
		public static final int MSG_ID_RELEASE = MSG_ID_STOP_AND_RELEASE + 1;
		
		/**
		 * Starts at zero, so run blocks until the first message is sent.
		 */
		private TCSemaphore mBufSem = null;
		/**
		 * Last id handed out; the first request gets 1.
		 */
		private int mBaseID = 0;

		private List<CaptureMsg> mMsgList = new ArrayList<CaptureMsg>();

		public WorkThread(){
			mBufSem = new TCSemaphore(0);
		}
		
		/**
		 * Synchronized on the thread object, like the blocks in run, so the list is never touched
		 * by both threads at once. The worker removes a message only after its capture completes,
		 * so any request sent during a capture is rejected with -1.
		 */
		synchronized public int sendMsgToWorkThread(CaptureMsg msg){
			if(mMsgList.size() > 0){
				return -1;
			}

			mBaseID ++;
			msg.setId(mBaseID);

			mMsgList.add(msg);

			// Released after the add, so the woken worker always finds the message.
			mBufSem.sem_realse();

			return mBaseID;
		}
   
		
		public void run(){
			while(true){
				mBufSem.sem_acquire();
				
				if(isStoped){
					LogUtil.printTag(FILE_NAME, 0, LogUtil.ERROR, TAG, "cap thread stopped "); 
					return ;
				}
				CaptureMsg item;
				synchronized (this) {
					// The message is peeked, not removed, so it stays in the list during capture
					// and keeps new requests rejected.
					item = mMsgList.isEmpty() ? null : mMsgList.get(0);
				}
				// Drains every message before waiting on the semaphore again.
				while(item != null){
					doRealCaptureImage(item);
					synchronized (this) {
						mMsgList.remove(0);
						item = mMsgList.isEmpty() ? null : mMsgList.get(0);
					}
				}
			}
		}
	}
	
	
	/**
	 * Holder for one request. The id is assigned by sendMsgToWorkThread; the position is in
	 * milliseconds.
	 */
	class CaptureMsg{
		private int id;
		private int width;
		private int height;
		private String url;
		private int position;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getWidth() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public int getHeight() {
			return height;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
