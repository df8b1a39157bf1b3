/*
 * Hosts two full-size centred children over a black background: a plain surface view (id 1) and a
 * GL surface view (id 2). Through IVideoViewBase it exposes whichever child chooseDisplayView
 * selects. Each child's holder events set a readiness flag and are forwarded to one primary
 * callback, which gets the child id, and to any number of extra callbacks, which get the holder.
 * mDispViewID decides which holder getSurface uses, which flag counts as ready and which child
 * setFixedSize resizes. YUV frame drawing and render start and stop always go to the GL child.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.opengl.TCGLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVK_PlayerVideoView extends FrameLayout implements IVideoViewBase {

	private QQLiveSurfaceView mSurfaceView;
	
	private TCGLSurfaceView mGLSurfaceView;
	
	private Context mContext;
	private IVideoViewCallBack mViewCallBack;
	/**
	 * Copy-on-write, so a callback can be added or removed, even from inside a callback, while an
	 * event loop walks a snapshot.
	 */
	private final List<IVideoViewCallBack> mCallBacks = new CopyOnWriteArrayList<IVideoViewCallBack>();
	
	/**
	 * Each flag is true only between its child's surfaceCreated and surfaceDestroyed.
	 */
	private boolean mSurfaceViewIsReady = false;
	private boolean mGLSurfaceViewIsReady = false;
	
	// 1: QQLiveSurfaceView, 2: TCGLSurfaceView
	private int mDispViewID = 1;
	
	/**
	 * Events of the plain child: the primary callback gets id 1 and the extra callbacks get the
	 * holder. The flag is set first, so a listener that calls isSurfaceReady already sees the new
	 * state.
	 */
	SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceViewIsReady = false;
			if (null != mViewCallBack) {
				mViewCallBack.OnSurfaceDestory(1);
			}
			for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceDestory(holder);
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceViewIsReady = true;
			if (null != mViewCallBack) {
				mViewCallBack.onSurfaceCreated(1);
			}
			for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceCreated(holder);
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Size and format changes reach only the extra callbacks and are not passed to the
			// primary one.
			for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceChanged(holder);
		}
	};
	
	SurfaceHolder.Callback mGLSurfaceCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mGLSurfaceViewIsReady = false;
			if (null != mViewCallBack) {
				mViewCallBack.OnSurfaceDestory(2);
			}
			for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceDestory(holder);
			// The GL child hears of the destruction last, after both kinds of listener.
			if (null != mGLSurfaceView) {
				//内核内部停止sufaceview的线程
				mGLSurfaceView.surfaceDestroyed(holder);
			}
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mGLSurfaceViewIsReady = true;
			if (null != mViewCallBack) {
				mViewCallBack.onSurfaceCreated(2);
			}
			for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceCreated(holder);
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceChanged(holder);
		}
	};
	
	public TVK_PlayerVideoView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TVK_PlayerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// this view has no gestures and no curve effect, so the two flags change nothing
	public TVK_PlayerVideoView(Context context, boolean isUseGestureDetector, boolean isUseCurveEffect) {
		this(context);
	}

	/**
	 * Both children are added, so both stay visible until chooseDisplayView hides one, and the GL
	 * child is added second so it sits on top. SURFACE_TYPE_PUSH_BUFFERS is a deprecated holder
	 * type that newer platform versions ignore.
	 */
	private void initView () {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewParams.gravity = Gravity.CENTER;
		mSurfaceView = new QQLiveSurfaceView(mContext);
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mGLSurfaceView = new TCGLSurfaceView(mContext);
		// The callbacks are registered before the children are attached, so the first
		// surfaceCreated of each child reaches them.
		mSurfaceView.getHolder().addCallback(mSurfaceCallback);
		mGLSurfaceView.getHolder().addCallback(mGLSurfaceCallback);
		setLayoutParams(params);
		setBackgroundColor(Color.BLACK);
		addView(mSurfaceView, viewParams);
		addView(mGLSurfaceView, viewParams);
	}
	@Override
	public void onPaused() {
		if (null != mGLSurfaceView) {
			mGLSurfaceView.onPause();
		}
	}
	
	@Override
	public void OnResume() {
		if (null != mGLSurfaceView) {
			mGLSurfaceView.onResume();
		}
	}

	@Override
	public void setViewCallBack(IVideoViewCallBack callBack) {
		mViewCallBack  = callBack;
	}

	@Override
	public void addViewCallBack(IVideoViewCallBack callBack) {
		if (callBack != null && !mCallBacks.contains(callBack)) {
			mCallBacks.add(callBack);
		}
	}

	@Override
	public void removeViewCallBack(IVideoViewCallBack callBack) {
		mCallBacks.remove(callBack);
	}

	@Override
	public SurfaceHolder getSurfaceHolder() {
		// Any id other than 2 falls back to the plain child's holder.
		return mDispViewID == 2 ? mGLSurfaceView.getHolder() : mSurfaceView.getHolder();
	}

	@Override
	public Surface getSurface() {
		return getSurfaceHolder().getSurface();
	}

	@Override
	public int getViewWidth() {
		return getWidth();
	}

	@Override
	public int getViewHeight() {
		return getHeight();
	}

	@Override
	public void drawFrame(byte[] ydata, byte[] udata, byte[] vdata, int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, float degree, boolean isFull) {
		// Frames go to the GL child whatever id is selected.
		mGLSurfaceView.DrawFrame(ydata, udata, vdata, srcWidth, srcHeight, dstWidth, dstHeight, degree, isFull);
	}

	@Override
	public void prepareRender() {
		mGLSurfaceView.prepareRender();
	}

	@Override
	public void stopRender() {
		mGLSurfaceView.stopRender();
	}

	@Override
	public boolean isSurfaceReady() {
		boolean ret = false;
		// Checks only the selected child. With id 2 selected and only the plain surface created,
		// it returns false.
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			ret = true;
		}
		else if (mDispViewID == 2 && mGLSurfaceViewIsReady) {
			ret = true;
		}
		return ret;
	}

	@Override
	public View chooseDisplayView(int viewId) throws Exception {
		View chooseView;
		if (viewId == 1) {
			mSurfaceView.setVisibility(View.VISIBLE);
			mGLSurfaceView.setVisibility(View.GONE);
			chooseView = mSurfaceView;
		}
		else if (viewId == 2){
			mGLSurfaceView.setVisibility(View.VISIBLE);
			mSurfaceView.setVisibility(View.GONE);
			chooseView = mGLSurfaceView;
		}
		else {
			throw new Exception("chooseView failed, not contain this view");
		}
		mDispViewID = viewId;
		return chooseView;
	}

	@Override
	public int getCurrentVisibleViewID() {
		// Returns 2 only when the GL child is both selected and ready. In every other case,
		// including a selected GL surface not yet created, it returns 1.
		int viewID = 1;
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			viewID = 1;
		}
		else if (mDispViewID == 2 && mGLSurfaceViewIsReady) {
			viewID = 2; 
		}
		return viewID;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setFixedSize(int videoWidth, int videoHeight) {
		// Only the selected child gets the size, so call this after chooseDisplayView. For the
		// plain child the holder's fixed size also sets the buffer to the video size, while the GL
		// child only receives the size.
		if (mDispViewID == 1) {
			mSurfaceView.setVideoWidthAndHeight(videoWidth, videoHeight);
			mSurfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
		}
		else if(mDispViewID == 2) {
			mGLSurfaceView.setVideoWidthAndHeight(videoWidth, videoHeight);
		}
	}

}
