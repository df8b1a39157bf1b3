/*
 * Sizes a SurfaceView so the picture keeps the video's aspect ratio within the space the parent
 * offers. setVideoWidthAndHeight stores the video size and setXYaxis picks the fit mode. onMeasure
 * is the only place either value is read, so a change shows only at the next measure pass.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QQLiveSurfaceView extends SurfaceView {
	
	private int mVideoWidth;
	private int mVideoHeight;
    /**
     * Fit mode. 3 keeps the measured size, 1 may only shrink the height, 2 may only shrink the
     * width, and any other value shrinks whichever side breaks the video ratio.
     */
    private int mType =0;
    public  QQLiveSurfaceView(Context context) {
        super(context);
    }

    public QQLiveSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public QQLiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setXYaxis(int mXYaxis) {
    	mType = mXYaxis ;
    }
    
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size under EXACTLY or AT_MOST, and returns the video
        // size only when the spec is UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // If either video dimension is zero or negative, the view takes the full default size.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
        	if (mType == 3) {
        		//以控件本身的大小进行渲染
        	} else if (mType == 1) {
        		// Cross-multiplying compares the two ratios without division and is true when the
        		// video is wider than the view. For example, a 1920x1080 video in a 1080x1920 view
        		// gives 3686400 > 1166400, so height becomes 1080*1080/1920 = 607.
        		if (mVideoWidth * height  > width * mVideoHeight ) {
        			height = width * mVideoHeight / mVideoWidth;
        		}
        	} else if (mType == 2) {
        		if (mVideoWidth * height < width * mVideoHeight) {
        			width = height * mVideoWidth / mVideoHeight;
        		}
        	} else {
	            if ( mVideoWidth * height  > width * mVideoHeight ) {
	                height = width * mVideoHeight / mVideoWidth;
	            } else if (  mVideoWidth * height  < width * mVideoHeight ) {
	                width = height * mVideoWidth / mVideoHeight;
	            }
	        }
        }
        setMeasuredDimension(width, height);
    }
	
	public void setVideoWidthAndHeight(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
	}
}
