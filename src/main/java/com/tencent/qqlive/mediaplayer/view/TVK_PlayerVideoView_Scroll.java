/*
 * Hosts two overlapping, centred texture-based children: a plain texture view (id 3) and a GL
 * texture view (id 4). It exposes the one chooseDisplayView picks. Each child's
 * SurfaceTextureListener keeps a readiness flag and forwards availability and destruction to the
 * primary callback, which gets the child id, and to the extra callbacks, which get a null holder.
 * mDispViewID selects which texture getSurface wraps, which flag isSurfaceReady checks and which
 * child setFixedSize resizes. Frame drawing and render start and stop always go to the GL child.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("ViewConstructor")
public class TVK_PlayerVideoView_Scroll extends FrameLayout implements IVideoViewBase {
	
	private QQLiveTextureView mTextureView = null;
	private QQLiveGLTextureView mGLTextureView = null;
	private Context mContext;
	private IVideoViewCallBack mViewCallBack = null;
	/**
	 * Copy-on-write, so a callback can be added or removed, even from inside a callback, while an
	 * event loop walks a snapshot.
	 */
	private final List<IVideoViewCallBack> mCallBacks = new CopyOnWriteArrayList<IVideoViewCallBack>();
	/**
	 * Each flag is true only between its child's onSurfaceTextureAvailable and
	 * onSurfaceTextureDestroyed.
	 */
	private boolean mTextureViewIsReady = false;
	private boolean mGLTextureViewIsReady = false;
	// 3: QQLiveTextureView, 4: QQLiveGLTextureView
	private int mDispViewID = 3;
    
	public TVK_PlayerVideoView_Scroll(Context context) {
		super(context);
		mContext = context;
		// TextureView exists only from API 14, so on older versions no children are created and
		// both view fields stay null.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			initView_AfterV4();
	    }
	}
	
	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			initView_AfterV4();
	    }
	}
	
	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
    @SuppressLint("NewApi")
	private void initView_AfterV4() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewParams.gravity = Gravity.CENTER;
		setLayoutParams(params);
		setBackgroundColor(Color.BLACK);
		mTextureView = new QQLiveTextureView(mContext);
		// The plain child's listener only tracks availability and ignores size changes and frame
		// updates.
		mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				//does nothing
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				//does nothing
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				mTextureViewIsReady = false;
				if (null != mViewCallBack) {
					mViewCallBack.OnSurfaceDestory(3);
				}
				// a texture surface has no holder
				for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceDestory(null);
				// Returning false tells the TextureView not to release the SurfaceTexture itself
				// when it is destroyed.
				return false;
			}
			
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				mTextureViewIsReady = true;
				if (null != mViewCallBack) {
					mViewCallBack.onSurfaceCreated(3);
				}
				for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceCreated(null);
			}
		});
		
		mGLTextureView = new QQLiveGLTextureView(mContext);
		mGLTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				//does nothing
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int heigth) {
				// Unlike the plain child, size changes here are passed on to the GL child's own
				// handler.
				mGLTextureView.onSurfaceTextureSizeChanged(surface, width, heigth);
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				mGLTextureViewIsReady = false;
				if (null != mViewCallBack) {
					mViewCallBack.OnSurfaceDestory(4);
				}
				// a texture surface has no holder
				for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceDestory(null);
				// The GL child is told after the flag and both kinds of listener. Returning true
				// lets the TextureView release the SurfaceTexture itself.
				mGLTextureView.onSurfaceTextureDestroyed(surface);
				return true;
			}
			
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int heigth) {
				mGLTextureViewIsReady = true;
				if (null != mViewCallBack) {
					mViewCallBack.onSurfaceCreated(4);
				}
				for (IVideoViewCallBack cb : mCallBacks) cb.onSurfaceCreated(null);
				// The GL child receives the texture only after the flag is set and the listeners
				// have run.
				mGLTextureView.onSurfaceTextureAvailable(surface, width, heigth);
			}
		});
		// Both children stay visible and overlap until chooseDisplayView hides one, and the GL
		// child, added last, draws on top.
		mGLTextureView.setVisibility(View.VISIBLE);
		addView(mTextureView, viewParams);
		addView(mGLTextureView, viewParams);
	}

	@Override
	public void onPaused() {
		//does nothing
	}

	@Override
	public void OnResume() {
		//does nothing
	}
	@Override
	public void setViewCallBack(IVideoViewCallBack callBack) {
		mViewCallBack = callBack;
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
		// Texture children have no holder, so this always returns null and callers must use
		// getSurface.
		return null;
	}

	@Override
	public Surface getSurface() {
		// Any id other than 4 uses the plain child's texture. Each call wraps the texture in a new
		// Surface, and the result is null until the selected texture is available.
		SurfaceTexture texture = mDispViewID == 4 ? mGLTextureView.getSurfaceTexture() : mTextureView.getSurfaceTexture();
		return texture != null ? new Surface(texture) : null;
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
		mGLTextureView.DrawFrame(ydata, udata, vdata, srcWidth, srcHeight, dstWidth, dstHeight, degree, isFull);
	}

	@Override
	public void prepareRender() {
		mGLTextureView.prepareRender();
	}

	@Override
	public void stopRender() {
		mGLTextureView.stopRender();
	}

	@Override
	public boolean isSurfaceReady() {
		boolean ret = false;
		// True only when the selected child's texture is available. For example, id 4 with only
		// the plain texture available returns false.
		if (mDispViewID == 3 && mTextureViewIsReady) {
			ret = true;
		}
		else if (mDispViewID == 4 && mGLTextureViewIsReady) {
			ret = true;
		}
		return ret;
	}

	@Override
	public View chooseDisplayView(int viewId) throws Exception  {
		View chooseView;
		if (viewId == 3) {
			mTextureView.setVisibility(View.VISIBLE);
			mGLTextureView.setVisibility(View.GONE);
			chooseView = mTextureView;
		}
		else if (viewId == 4) {
			mGLTextureView.setVisibility(View.VISIBLE);
			mTextureView.setVisibility(View.GONE);
			chooseView = mGLTextureView;
		}
		else {
			throw new Exception("chooseView failed, not contain this view");
		}
		mDispViewID = viewId;
		return chooseView;
	}
	
	@Override
	public int getCurrentVisibleViewID() {
		// Returns 4 only when the GL child is both selected and available. In every other case it
		// returns 3.
		int viewID = 3;
		if (mDispViewID == 3 && mTextureViewIsReady) {
			viewID = 3;
		}
		else if (mDispViewID == 4 && mGLTextureViewIsReady) {
			viewID = 4; 
		}
		return viewID;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setFixedSize(int videoWidth, int videoHeight) {
		// Only the selected child is resized, so call this after chooseDisplayView. For the plain
		// child, requestLayout re-runs onMeasure with the new video size and the texture buffer is
		// set to the video size. This expects the texture to be available already, since
		// getSurfaceTexture returns null before that.
		if (mDispViewID == 3) {
			mTextureView.setVideoWidthAndHeight(videoWidth, videoHeight);
			mTextureView.requestLayout();
			mTextureView.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
		}
		else if(mDispViewID == 4) {
			// The GL child receives the size and a new layout pass, with no buffer size set here.
			mGLTextureView.setVideoWidthAndHeight(videoWidth, videoHeight);
			mGLTextureView.requestLayout();
		}
	}
}
