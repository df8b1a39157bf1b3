/*
 * Shows YUV video frames through OpenGL ES 2 on a TextureView, using a dedicated render thread.
 * DrawFrame waits on a buffer-free semaphore, stores the plane references and geometry in a
 * VideoData instance shared by every view, and then signals a render semaphore. The render thread
 * waits for that signal, passes the frame to TCGLRender, draws and swaps buffers. prepareRender
 * starts the thread, which first blocks until onSurfaceTextureAvailable supplies a SurfaceTexture
 * and then sets up EGL. onSurfaceTextureDestroyed tears EGL down and marks it for setup again, and
 * stopRender asks the thread to wait and then end.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tencent.qqlive.mediaplayer.opengl.AndroidConfigChooserV2;
import com.tencent.qqlive.mediaplayer.opengl.AppSettings;
import com.tencent.qqlive.mediaplayer.opengl.TCGLRender;
import com.tencent.qqlive.mediaplayer.opengl.TCSemaphore;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class QQLiveGLTextureView extends TextureView 
{
	
	
	private static final String TAG = "MediaPlayerMgr";
	private TCGLRender mRender;
	private GL mGL ;	
	/**
	 * Attribute key that contextSpec uses to request an OpenGL ES 2 context.
	 */
	private final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	/**
	 * Value placed in the renderable-type entry of the fallback configSpec.
	 */
	private final static int EGL_OPENGL_ES2_BIT = 0x0004;
	/**
	 * Surface size recorded by onSurfaceTextureAvailable and passed to the renderer during initGL.
	 */
	private int mWidth,mHeight;
	/**
	 * Size that onMeasure fits the view to; DrawFrame sets it from the destination size and
	 * setVideoWidthAndHeight sets it directly.
	 */
	private int mVideoWidth, mVideoHeight;
	/**
	 * It starts at 1 so the first DrawFrame passes without waiting. The renderer also receives it
	 * through setSemaphore.
	 */
	private TCSemaphore mBufFreeSem = null;
	/**
	 * It starts at 0, so the render thread blocks until DrawFrame has published a frame.
	 */
	private TCSemaphore mRenderSem;
	/**
	 * The view's callbacks write this value and the render thread's loop reads it; STATE_RUNNING
	 * is set after each GL setup.
	 */
	private int mState = 0;
	private static final int STATE_IDLE = 1;
	private static final int STATE_RUNNING = 2;
	private static final int STATE_STOP = 3;
	
	
	private int _xy_axis = 0;

	
	public QQLiveGLTextureView(Context context) {
		super(context);
		// Every view receives the same VideoData instance, so a frame stored or a reset done by
		// one view is seen by all of them.
		mVideoData=VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		
		mRender = new TCGLRender(true);
		mRender.setSemaphore(mBufFreeSem);
		mState = STATE_IDLE;
		_offetX = 0;
		_offetY  = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
	}
	
	public QQLiveGLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mState = STATE_IDLE;
		mVideoData=VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		mRender = new TCGLRender(true);
		mRender.setSemaphore(mBufFreeSem);
		_offetX = 0;
		_offetY  = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
	}

	public QQLiveGLTextureView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mVideoData=VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		mRender = new TCGLRender(true);
		mRender.setSemaphore(mBufFreeSem);
		mState = STATE_IDLE;
		_offetX = 0;
		_offetY  = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
	}

	
 	
 	private static final String  FILE_NAME = "QQLiveGLTextureView.java";  

 	
 @Override
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
     // getDefaultSize returns the spec size unless the spec is UNSPECIFIED, in which case it falls
     // back to the video size.
     int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
     int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
     if (mVideoWidth > 0 && mVideoHeight > 0) {
     		// Shrinks one side to keep the video's aspect ratio, comparing by cross-multiplication
     		// to avoid float division. For example, a 1920x1080 video in 1000x1000 gives 1920*1000
     		// > 1000*1080, so height becomes 1000*1080/1920 = 562. When the ratios are equal, both
     		// sides are kept.
     		if ( mVideoWidth * height  > width * mVideoHeight ) {
             height = width * mVideoHeight / mVideoWidth;
         } else if ( mVideoWidth * height  < width * mVideoHeight ) {
             width = height * mVideoWidth / mVideoHeight;
         }
     }
     setMeasuredDimension(width, height);
 }  
 
 private VideoData mVideoData = null;
 
 private int _offetX;
 private int _offetY;
 private float _scaleX;
 private float _scaleY;
 /**
  * Publishes one frame for the render thread. The acquire blocks until the buffer-free semaphore
  * is released again. The planes are stored by reference, not copied, so refilling these arrays
  * changes what gets drawn. If any plane is null the previous frame stays stored, but the render
  * semaphore is still released.
  */
 public void DrawFrame(byte[] ydatas, byte[]udatas, byte[] vdatas,int srcWidth, int srcHeight, int dstWidth, int dstHeight, float degree, boolean isFull)
 {
	 mVideoWidth = dstWidth;
	 mVideoHeight = dstHeight;
	 mBufFreeSem.sem_acquire();
	 mVideoData.CopyAllData(ydatas, udatas, vdatas, srcWidth, srcHeight, dstWidth, dstHeight, degree, isFull,_offetX, _offetY, _scaleX,_scaleY, _xy_axis);
	 mRenderSem.sem_realse();
 }
 
 
 /**
  * Takes effect from the next DrawFrame, which copies these values into VideoData, and both axes
  * share the same scale. A scale below 1 is clamped: 0.5 becomes 1.0, while 2.0 stays 2.0.
  */
 public void setScaleParam(int OffsetX, int offsetY, float scale)
 {
	 _offetX = OffsetX;
	 _offetY = offsetY;
	 
	 if (scale < 1.0f) {
		 _scaleX = 1.0f;
		 _scaleY = 1.0f;
	 }
	 else  {
		 _scaleX = scale;
		 _scaleY = scale;
	 }
 }
 
 /**
  * The value is passed unchanged to the renderer with each frame; its meaning lies in TCGLRender.
  */
 public void setXYaxis (int type){
	 _xy_axis = type;
 }

 /**
  * Hand-off slot between DrawFrame and the render thread, holding the last frame's planes and
  * drawing parameters. It has no locking of its own, so ordering comes only from the view's two
  * semaphores.
  */
 public static class VideoData {
	 private static VideoData instance = null;
	 
	 public byte[] _ydatas = null, _udatas = null, _vdatas= null;//YUV渲染中文件数据
	 public int _dstWidth = 0, _dstHeight = 0;
	 public int  _srcWidth = 0, _srcHeight = 0;
	 public float _degree = 0;
	 public boolean _isFull = false; 
	 public int _offetX = 0;
	 public int _offetY = 0;
	 public float _scaleX  = 1.0f;
	 public float _scaleY = 1.0f;
	 public int _xy_axis = 0;
	 /**
	  * Stays true after construction and after reset, so isValid returns false until a frame with
	  * all three planes arrives.
	  */
	 public boolean _newVideo = true;
	 
	 public static VideoData getVideoData(){
		 if(instance == null)
			 instance = new VideoData();
		 return instance;
	 }
	 
	 public void CopyAllData(byte[] ydatas, byte[]udatas, byte[] vdatas,
			 int srcWidth, int srcHeight, int dstWidth, int dstHeight, float degree, 
			 boolean isFull,int offetX, int offetY, float scaleX, float scaleY ,int xy_axis){
		 // A frame with any null plane is dropped as a whole, leaving every field from the
		 // previous frame in place.
		 if (ydatas==null || udatas == null || vdatas == null )
			 return;
		 
		 _ydatas = ydatas;_udatas = udatas;_vdatas=vdatas;
		 _dstWidth = dstWidth;
		 _dstHeight = dstHeight;
		 _srcWidth = srcWidth;
		 _srcHeight = srcHeight;
		 _degree = degree;
		 _isFull = isFull;
		 _offetX = offetX;
		 _offetY = offetY;
		 _scaleX  = scaleX;
		 _scaleY = scaleY;

		 _xy_axis = xy_axis;
		 _newVideo = false;
	 }
	 
	 public boolean isValid(){
		 if (_ydatas==null || _udatas == null || _vdatas == null || _newVideo)
			 return false;
		 else 
			 return true;
	 }
	 
	 /**
	  * Restores each field to its initial value, including _newVideo, so the render thread stops
	  * drawing until CopyAllData runs again.
	  */
	 public void reset() {
		 _ydatas = null;_udatas = null;_vdatas= null;
		 _dstWidth = 0;
		 _dstHeight = 0;
		 _srcWidth = 0;
		 _srcHeight = 0;
		 _degree = 0;
		 _isFull = false; 
		 _offetX = 0;
		 _offetY = 0;
		 _scaleX  = 1.0f;
		 _scaleY = 1.0f;
		 _xy_axis = 0;
 		 _newVideo = true;
	 }
 }
 
 /**
  * Render loop owned by this view. GL setup, drawing and the buffer swap all run on this thread,
  * because initGL makes the EGL context current on the thread that calls it.
  */
 Thread textureThread = new Thread() {
		@Override
		public void run() {

			while (true) {

				if (needInit) { // active destroy, wait for surfaceAvailable()
					needInit = false;
					// Loops on the null check, so a wakeup that comes before a texture is stored
					// simply waits again.
					synchronized (mLock) {
						while (mSurfaceTexture == null) {
							// wait for texture ready
							try {
								mLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// A setup failure is only logged, and the state is then set to running as in
					// the success case.
					try {
						initGL();
					} catch (Exception e) {
						LogUtil.printTag(FILE_NAME,0, 40, TAG, "initGL failed: " + e.toString());
					}
					mState = STATE_RUNNING;
				}

				// if idle or stopped, wait once and then re-init or leave the thread
				if (mState == STATE_IDLE || mState ==STATE_STOP) {
					// Waits for one notify on mLock. If the surface was destroyed meanwhile, goes
					// back round the loop to init again; otherwise ends the thread. An interrupt
					// goes back round the loop.
					synchronized (mLock) {
						try {
							mLock.wait();
							if (!needInit) {
								return;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				//render with valid buffer
				if(mVideoData.isValid()) {
					// Blocks until DrawFrame signals, so the fields read below are the ones it has
					// just stored.
					mRenderSem.sem_acquire();
					
					mRender.CopyFrame2Render(mVideoData._ydatas, mVideoData._udatas, mVideoData._vdatas, 
							mVideoData._srcWidth, mVideoData._srcHeight, mVideoData._dstWidth, mVideoData._dstHeight, mVideoData._degree, 
							mVideoData._isFull,mVideoData._offetX, mVideoData._offetY, mVideoData._scaleX,mVideoData._scaleY, mVideoData._xy_axis);
					if (mVideoData._ydatas==null)
						LogUtil.printTag(FILE_NAME,0, 40, TAG, "in thread null");
					
					//render
					mGL = (mEglContext.getGL());
					mRender.onDrawFrame((GL10) mGL);				

					// Presents the drawn frame on the window surface built from the
					// SurfaceTexture.
					mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
				}
			}
		}
	};
	
	/**
	 * Lets the host set the measured size before any frame arrives; it does not request a new
	 * layout.
	 */
	public void setVideoWidthAndHeight(int videoWidth, int videoHeight)
	{
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
	}
	

	private EGL10 mEgl;
	private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
	private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;

	/**
	 * Creates the EGL display, config, ES 2 context and a window surface on mSurfaceTexture, makes
	 * them current on the calling thread, and then sets up the renderer with the stored surface
	 * size. Each EGL step that fails throws a RuntimeException carrying the EGL error text.
	 */
	private void initGL() throws Exception {

		mEgl = (EGL10) EGLContext.getEGL();

		// EGL initialize
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new RuntimeException("eglGetdisplay failed : "
					+ GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		int versions[] = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, versions)) {
			throw new RuntimeException("eglInitialize failed : "
					+ GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}
  
		int configsCount[] = new int[1];
		EGLConfig configs[] = new EGLConfig[1];
		int configSpec[] = new int[] { EGL10.EGL_BUFFER_SIZE, -1,
		        EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_BLUE_SIZE, 5,
		        EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_RED_SIZE, 5,
		        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
		        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE };
		{
			// Tries a FASTEST chooser first, then a BEST one. eglChooseConfig with configSpec runs
			// only if both fail; that spec asks for 5-6-5 RGB, no alpha, ES 2 rendering and a
			// window surface.
			boolean bNeed = true;
		    AndroidConfigChooserV2 configChooser;
		    //fastest first
		    configChooser = new AndroidConfigChooserV2(new AppSettings("FASTEST"));
				
			if (!configChooser.chooseConfigManually(mEgl, mEglDisplay)) 
			{
				LogUtil.printTag(FILE_NAME,0, 10, TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
				
				//fastest failed, best second
				configChooser = new AndroidConfigChooserV2(new AppSettings("BEST"));
				if (!configChooser.chooseConfigManually(mEgl, mEglDisplay))
				{
					LogUtil.printTag(FILE_NAME,0, 10, TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");
					//best failed, default
					bNeed = false;		
				}
			}
				
			if (bNeed)
			{
				configs[0]= configChooser.getMyConfig();
			}
			else
			{
				if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, configsCount)) {
					throw new RuntimeException("eglChooseConfig failed : "
							+ GLUtils.getEGLErrorString(mEgl.eglGetError()));
				}
			}
		}

		// Requests client version 2, which matches the ES 2 renderable type asked for in the
		// config.
		int contextSpec[] = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0],
				EGL10.EGL_NO_CONTEXT, contextSpec);

		// create EGL surface from SurfaceTexture
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, configs[0],
				mSurfaceTexture, null);
		// Both handles are checked together, so a failed context is reported with the
		// surface-failure message.
		if (mEglSurface == EGL10.EGL_NO_SURFACE || mEglContext == EGL10.EGL_NO_CONTEXT) {
			int error = mEgl.eglGetError();
			if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
				throw new RuntimeException("eglCreateWindowSurface returned  "
						+ "EGL_BAD_NATIVE_WINDOW. ");
			}
			throw new RuntimeException("eglCreateWindowSurface failed : "
					+ GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		// bind
		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface,
				mEglContext)) {
			throw new RuntimeException("eglMakeCurrent failed : "
					+ GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		mGL = mEglContext.getGL();
		// Uses the mWidth and mHeight recorded by onSurfaceTextureAvailable, which always runs
		// before this point because the thread waits for the texture first.
		mRender.onSurfaceCreated((GL10) mGL, configs[0]);
		mRender.onSurfaceChanged((GL10) mGL, mWidth, mHeight);
		mRender.setSemaphore(mBufFreeSem);

		LogUtil.printTag(FILE_NAME,0, 40, TAG, "--------initGL-------");
	}

	/**
	 * Destroys the context and the surface, then clears the shared VideoData so that no old frame
	 * is drawn after the next setup.
	 */
	public void destoryGL() {

		if (mEgl != null) {
			// free egl
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			mEglContext = EGL10.EGL_NO_CONTEXT;
			mEglSurface = EGL10.EGL_NO_SURFACE;
		}
		mVideoData.reset();
		
		
		LogUtil.printTag(FILE_NAME,0, 40, TAG, "--------destoryGL-------");
	}

	private SurfaceTexture mSurfaceTexture;

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// With STOP set, the render thread's next state check waits on mLock until
		// onSurfaceTextureAvailable notifies it, then initializes GL again.
		mState = STATE_STOP;
		// Clearing the texture under mLock makes the render thread's setup wait block until a new
		// texture arrives.
		synchronized (mLock) {
			mSurfaceTexture = null;
		}

		destoryGL();
		// Set after the teardown, so when the render thread is woken it sets GL up again instead
		// of returning.
		needInit = true;

		return true;
	}

	/**
	 * Passes the new size to the renderer with the GL object from the last setup; mWidth and
	 * mHeight are not updated here.
	 */
	public void onSurfaceTextureSizeChanged(final SurfaceTexture surface,final int width,final int height) 
	{
		LogUtil.printTag(FILE_NAME,0, 40, TAG, "--------onSurfaceTextureSizeChanged-------" + width + " " + height );
		mRender.onSurfaceChanged((GL10) mGL, width, height);
	}

	/**
	 * Starts as true, so the render thread's first pass waits for a texture and sets up GL.
	 */
	private boolean needInit = true;
	/**
	 * Guards mSurfaceTexture and carries the notifications that wake the render thread.
	 */
	private Object mLock = new Object();

	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int heigth) {
		mWidth = width;
		mHeight = heigth;
		LogUtil.printTag(FILE_NAME,0, 40, TAG, "--------onSurfaceTextureAvailable-------" + width + " " + heigth );

		synchronized (mLock) {
			this.mSurfaceTexture = surface;
			// Wakes the render thread from either of its waits: the texture wait during setup, or
			// the idle wait, where needInit decides between setting up again and returning.
			mLock.notify();
		}
	}

	/**
	 * Starts the render thread if it is not alive; the thread then waits for a texture before
	 * doing any GL work.
	 */
	public void prepareRender() {
		if (!textureThread.isAlive()) {
			textureThread.start();
		}
	}

	/**
	 * Only sets flags. The thread skips rendering at its next state check, and the next notify on
	 * mLock while needInit is false makes it return.
	 */
	public void stopRender() {
		if (textureThread.isAlive()) {
			mState = STATE_STOP;
			needInit = false;
		}
	}
}
