/*
 * Applies the same aspect-ratio fitting to a TextureView. onMeasure reads the stored video size
 * and fit mode and shrinks one side of the offered size so the picture keeps the video's
 * proportions.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class QQLiveTextureView extends TextureView {

	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * 3 leaves the view at its measured size. 1 and 2 let only the height or only the width
	 * shrink, and any other value lets either shrink.
	 */
	private int mType = 0;

	public QQLiveTextureView(Context context) {
		super(context);
	}

	public QQLiveTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QQLiveTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setXYaxis(int mXYaxis) {
		mType = mXYaxis;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under an EXACTLY or AT_MOST spec these are the parent's sizes, and under UNSPECIFIED
		// they are the video's own size.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			if (mType == 3) {
				//以控件大小渲染
			} else if (mType == 1) {
				if (mVideoWidth * height > width * mVideoHeight) {
					//高比大，此时要以高度压缩
					height = width * mVideoHeight / mVideoWidth;
				}
			} else if (mType == 2) {
				if (mVideoWidth * height < width * mVideoHeight) {
					//高比小，此时要以高度为参考，进行宽度压缩
					width = height * mVideoWidth / mVideoHeight; 
				} 
			} else {
				// For example, a 640x480 video in a 1280x720 view gives 460800 < 614400, so the
				// second branch sets width to 720*640/480 = 960 and keeps the height at 720.
				if (mVideoWidth * height > width * mVideoHeight) {
					height = width * mVideoHeight / mVideoWidth;
				} else if (mVideoWidth * height < width * mVideoHeight) {
					width = height * mVideoWidth / mVideoHeight;
				}
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
     * 设置视频的宽高
     */
	public void setVideoWidthAndHeight(int width, int height) {
		// Read only at the next measure pass, and TVK_PlayerVideoView_Scroll calls requestLayout
		// right after setting them.
		mVideoWidth = width;
		mVideoHeight = height;
	}
}
