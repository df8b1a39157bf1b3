/*
 * Passes every size change of the layout to one optional listener, after the superclass has
 * handled it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its size changes (e.g. when the soft keyboard resizes the screen).
 */
public class MyLinearLayout extends LinearLayout {

	public interface MyOnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	/**
	 * Only one listener is kept; setting another replaces it, and null stops the reports.
	 */
	private MyOnResizeListener mListener;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(MyOnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			// Sizes are in pixels; old width and height are 0 on the first layout after the view
			// is attached.
			mListener.onResize(w, h, oldw, oldh);
		}
	}
}
