/*
 * Keeps one image matrix. fit() resets it to a centred fit whenever the drawable or the view size
 * changes, and gestures then scale and move it. Touch events go to a pinch detector and a gesture
 * detector, which end in zoomBy or a translation. Every change then passes through keepInside,
 * which applies the matrix to the view.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view and can be zoomed (pinch, or a double tap between 1×
 * and 2×, up to 4×) and moved while zoomed.
 */
public class ScaleImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	/**
	 * Zoom relative to the fitted image. zoomBy clamps it to between 1 and MAX_ZOOM, and fit
	 * resets it to 1.
	 */
	private float mZoom = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The factor lands exactly on 1× or 2×: at 1× it is 2, and at 3× it is 1/3, so any
				// zoom above 1× returns to the fit.
				zoomBy((mZoom > 1f ? 1f : 2f) / mZoom, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Panning is ignored at 1×, where keepInside would centre the image again anyway.
				if (mZoom > 1f) {
					mMatrix.postTranslate(-dx, -dy);
					keepInside();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Centres the whole image in the view at 1×. */
	private void fit() {
		if (mMatrix == null) {
			// Called from ImageView's constructor, before this view is set up.
			return;
		}
		Drawable d = getDrawable();
		mZoom = 1f;
		mMatrix.reset();
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// CENTER scales uniformly until the whole image fits, then centres it: a 400×200 image
			// in a 200×200 view becomes 200×100 and moves down 50.
			mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(mMatrix);
	}

	private void zoomBy(float factor, float x, float y) {
		// Clamps the target zoom, then recomputes the factor actually applied so the matrix and
		// mZoom agree: at 3×, a pinch of 2 becomes 4/3 and reaches MAX_ZOOM.
		float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
		factor = zoom / mZoom;
		mZoom = zoom;
		mMatrix.postScale(factor, factor, x, y);
		keepInside();
	}

	/** Keeps the image over the view: centred when smaller, its edges at the view's otherwise. */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		float dx = 0, dy = 0;
		// For example, an image 300 wide in a 200-wide view with its left edge at 20 gets dx -20,
		// so its left edge meets the view's.
		if (mRect.width() <= getWidth()) {
			dx = (getWidth() - mRect.width()) / 2 - mRect.left;
		} else if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < getWidth()) {
			dx = getWidth() - mRect.right;
		}
		if (mRect.height() <= getHeight()) {
			dy = (getHeight() - mRect.height()) / 2 - mRect.top;
		} else if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < getHeight()) {
			dy = getHeight() - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always claims the event, so the detectors keep receiving the rest of the gesture.
		return true;
	}
}
