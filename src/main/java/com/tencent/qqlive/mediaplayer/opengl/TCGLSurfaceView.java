package com.tencent.qqlive.mediaplayer.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * GLSurfaceView that draws frames only when the device reports GLES 2. DrawFrame waits on a
 * one-permit semaphore until the GL thread has finished with the previous frame.
 */
public class TCGLSurfaceView extends GLSurfaceView {
	private static final String FILE_NAME = "TCGLSurface.java";
	private static final String TAG = "MediaPlayerMgr";
	
	private static final int TC_OPENGL_RENDER_BUFFER_LEN = 1;
	private int mVideoWidth;
	private int mVideoHeight;
	private TCGLRender mMyGLRender;
	private TCSemaphore mBufFreeSem = null;
	private boolean mIsSupportGLV2 = false;
	
	private int _offetX,_offetY;
	private float _scaleX,_scaleY;
	private int _xy_axis = 0;
	
	private boolean isRequestedRender = false;
	private boolean isPaused = false;
	
	private static final int STATE_IDLE = 1;
	private static final int STATE_RUNNING = 2;
	private static final int STATE_STOP = 3;
	
	private int mState = STATE_IDLE;

	public TCGLSurfaceView(Context context) {
		super(context);
		if (getGLVersion(context) == 2) {
			mIsSupportGLV2 = true;
		}
		if (mIsSupportGLV2) {
			setEGLContextClientVersion(2);
		}

		setEGLConfigChooser(context);
		CreateRender();
	}

	public TCGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getGLVersion(context) == 2) {
			mIsSupportGLV2 = true;
		}
		if (mIsSupportGLV2) {
			setEGLContextClientVersion(2);
		}

		setEGLConfigChooser(context);
		CreateRender();
	}
	
	public TCGLSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		if (getGLVersion(context) == 2) {
			mIsSupportGLV2 = true;
		}
		if (mIsSupportGLV2) {
			setEGLContextClientVersion(2);
		}

		setEGLConfigChooser(context);
		CreateRender();
	}
	public void setScaleParam(int offetX,int offetY,float scale){
		this._offetX = offetX;
		this._offetY = offetY;
		
		// Scales below 1 are raised to 1. For example, 0.5 becomes 1 and 2.0 stays 2.0, on both
		// axes.
		if(scale<1)
		{
			this._scaleX = 1;
			this._scaleY = 1;
		}else{
			this._scaleX = scale;
			this._scaleY = scale;
		}
	}
	public void  setXYaxis(int type){
		_xy_axis = type;
	}
	private void setEGLConfigChooser(Context context) {
	}

	@Override
	public void onPause() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onPause");
		super.onPause();
		isPaused = true;
		if(mMyGLRender != null){
			// Makes isStartedForRenderThread report false until a frame is drawn after resume.
			mMyGLRender.clearRenderCount();
		}	
	}
	
	@Override
	public void onResume() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onResume");
		isPaused = false;
		// Frees a producer that blocked in DrawFrame while the GL thread was paused.
		if(mBufFreeSem != null){
			mBufFreeSem.sem_realse();
		}
		super.onResume();
	}

	public void DrawFrame(byte[] ydatas, byte[] udatas, byte[] vdatas, int width,
			int height,int dstWidth,int dstHeight, float degree, boolean isFull) {
		if (!mIsSupportGLV2) {
			return;
		}
		// After stopRender, frames are dropped without touching the semaphore.
		if(STATE_STOP == mState){
			return;
		}
		if(isRequestedRender && mMyGLRender.isStartedForRenderThread() == false){
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "DrawFrame, thread not start");
		}
		
		mVideoWidth = dstWidth;
		mVideoHeight = dstHeight;
		// Blocks until the GL thread has returned the permit for the previous frame.
		mBufFreeSem.sem_acquire();
		mMyGLRender.CopyFrame2Render(ydatas, udatas, vdatas, width, height,
				dstWidth,dstHeight, degree, isFull,_offetX,_offetY,_scaleX,_scaleY,_xy_axis);
		// The render mode is RENDERMODE_WHEN_DIRTY, so every frame needs its own request.
		requestRender();
		if(isRequestedRender == false){
			isRequestedRender = true;
		}
	}

	public static int getGLVersion(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means GLES 2.0.
		if (info != null && info.reqGlEsVersion >= 0x20000) {
			return 2;
		}
		return 1;
	}

	public void prepareRender(){
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, prepareRender");
		mState = STATE_RUNNING;
		isRequestedRender = true;
		CreateRender();
		
		if(isPaused){
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "OpenGL, render thread is pause, so resume it");
			// Calls the base onResume directly, since CreateRender has already released a permit.
			super.onResume();
			isPaused = false;
		}
	}
	
	public void stopRender(){
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, stopRender");
		mState = STATE_STOP;
		isRequestedRender = false;
		// Wakes a DrawFrame blocked in sem_acquire. The stopped state then makes later calls
		// return at once.
		mBufFreeSem.sem_realse();
		mMyGLRender.reset();
	}
   
	private void CreateRender() {
		_offetX = 0;
		_offetY =0;
		_scaleX=1;
		_scaleY=1;
		_xy_axis=0;
		
		// On later calls this releases a permit to unblock a waiting producer instead of making a
		// second semaphore.
		if (mBufFreeSem == null) {
			mBufFreeSem = new TCSemaphore(1);
		}else{
			mBufFreeSem.sem_realse();
		}
		// setRenderer may be called only once per GLSurfaceView, so the renderer is created and
		// attached just once.
		if (mMyGLRender == null) {
			mMyGLRender = new TCGLRender(mIsSupportGLV2);
			mMyGLRender.setSemaphore(mBufFreeSem);
			setRenderer(mMyGLRender);
			setRenderMode(RENDERMODE_WHEN_DIRTY);
		}
	}

	public void setVideoWidthAndHeight(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The video size is used only when the spec is UNSPECIFIED; otherwise the spec size is
		// used.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
}
