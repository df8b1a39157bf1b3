package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer run on the GL thread. It draws the latest frame passed in by CopyFrame2Render, then
 * releases one permit of the shared semaphore so the producer can hand over the next frame.
 */
public class TCGLRender implements GLSurfaceView.Renderer {
	
	private TCGLDisplayV2 mMyDisplay = null;
	
	private VideoData mRenderData = null;
	private int mRenderCount = 0;
	private boolean isUseGLV2 = true;
	private TCSemaphore mBufFreeSem = null;
	
	/**
	 * Holds a single frame. The plane arrays are kept by reference, so their contents are read
	 * only when the frame is drawn.
	 */
	private class VideoData{
	  public byte[] _ydatas;
	  public byte[] _udatas;
	  public byte[] _vdatas;
	  public int _dstWidth;
	  public int _dstHeight;
	  public int _srcWidth;
	  public int _srcHeight;
	  public float _degree;
	  public boolean _isFull;
	  
	  public int _offetX;
	  public int _offetY;
	  public float _scaleX;
	  public float _scaleY;
	  public int _xy_axis;
	  
	  public VideoData(){
		  _ydatas=null;
		  _udatas=null;
		  _vdatas=null;
		  _dstWidth = 0;
		  _dstHeight = 0;
		  _srcWidth = 0;
		  _srcHeight = 0;
		  _degree = 0;
		  _isFull = false;
		  _offetX = 0;
		  _offetY = 0;
		  _scaleX = 1;
		  _scaleY = 1;
		  _xy_axis = 0;
	  }
	  public void CopyAllData(byte[] ydatas, byte[] udatas, byte[] vdatas, int srcWidth, int srcHeight,int dstWidth,int dstHeight, float degree, boolean isFull,
			  int offetX,int offetY,float scaleX,float scaleY,int xy_axis){
		// If any plane is null, the previous frame is left as it was.
		if(ydatas == null || udatas==null || vdatas==null){
			return;
		}
		_ydatas = ydatas;
		_udatas = udatas;
		_vdatas = vdatas;
		_dstWidth = dstWidth;
		_dstHeight = dstHeight;
		_srcWidth = srcWidth;
		_srcHeight = srcHeight;
		_degree = degree;
		_isFull = isFull;
		_offetX = offetX;
		_offetY = offetY;
		_scaleX = scaleX;
		_scaleY = scaleY;
		_xy_axis = xy_axis;
	  }
	  public boolean isValid(){
		if(_ydatas != null&&_udatas!=null&&_vdatas!=null){
			return true;
		}
		return false;
	  }
	}
	
	public TCGLRender(boolean _isUseGLV2){
		isUseGLV2 = _isUseGLV2;
	}
	
	public void setSemaphore(TCSemaphore bufFreeSem){
		mBufFreeSem = bufFreeSem;
	}
	
	/**
	 * With no frame stored, the next onDrawFrame only releases the semaphore.
	 */
	public void reset(){
		try{
			mRenderCount = 0;
			this.mRenderData =null;
			if(mMyDisplay != null){
				mMyDisplay.reset();
			}
		
		}catch (Exception e){
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Any count above -16 becomes 2 after this step, which isStartedForRenderThread reports as
		// started.
		if(mRenderCount > -16){
			mRenderCount = 1;
		}
		mRenderCount++;
		// Without GLES 2 nothing is drawn, but the permit is still returned so DrawFrame does not
		// stay blocked.
		if(isUseGLV2 == false){
			if(mBufFreeSem!=null){
				mBufFreeSem.sem_realse();
			}
			return;
		}
		try{
			if(mRenderData == null || mRenderData.isValid() == false){
				if(mBufFreeSem != null){
					mBufFreeSem.sem_realse();
				}
				return;
			}
			if(isUseGLV2 && mMyDisplay!= null){
				mMyDisplay.draw(gl, mRenderData._ydatas, mRenderData._udatas, mRenderData._vdatas, 
						mRenderData._srcWidth, mRenderData._srcHeight,mRenderData._dstWidth, mRenderData._dstHeight, 
					  mRenderData._degree, mRenderData._isFull,
					  mRenderData._offetX,mRenderData._offetY,mRenderData._scaleX,mRenderData._scaleY,mRenderData._xy_axis);
			} 
			
			// Returning the permit lets the producer's next sem_acquire go through.
			if(mBufFreeSem != null){
				mBufFreeSem.sem_realse();
				return;
			}
		}catch (Exception e){
			if(mBufFreeSem != null){
				mBufFreeSem.sem_realse();
			}
		}
	}
	
	public boolean isStartedForRenderThread(){
		return mRenderCount > 0;
	}
	
	public void clearRenderCount(){
		mRenderCount = 0;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// No display exists when GLES 2 is off, so the viewport is not set.
		if (mMyDisplay == null) {
			return;
		}
		mMyDisplay.SetViewWidthAndHeight(width,height);
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(isUseGLV2){
			// A new display is built for every created surface, because GL objects from an earlier
			// surface do not carry over.
			mMyDisplay = new TCGLDisplayV2();;
		}
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);  
		gl.glEnable(GL10.GL_TEXTURE_2D); 
	}
	
	/**
	 * There is only one frame slot, and each call replaces what it holds.
	 */
	public void CopyFrame2Render( byte[] ydatas, byte[] udatas, byte[] vdatas, int srcWidth, int srcHeight,int dstWidth,int dstHeight,float degree, boolean isFull
			,int offetX,int offetY,float scaleX,float scaleY,int xy_axis){
		try{
		if(mRenderData == null){
			mRenderData =  new VideoData();
		}
		mRenderData.CopyAllData(ydatas, udatas, vdatas, srcWidth, srcHeight, dstWidth, dstHeight, degree, isFull
				,offetX,offetY,scaleX,scaleY,xy_axis);
		}catch (Exception e){
		}
	}
	
}
