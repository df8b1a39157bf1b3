/*
 * Draws a centred row of dots, one per page of the attached pager's adapter, and fills the dot at
 * mCurrent. setViewPager installs this view as the pager's page-change listener, so onPageSelected
 * updates mCurrent, redraws, and forwards the position to the PageChangeListener.
 */
package com.tencent.mhoapp.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled. It listens to the pager and
 * tells its listener each page that gets selected.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

	public interface PageChangeListener {
		void onPage(int position);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private PageChangeListener mListener;
	private int mCurrent = 0;

	public CircleIndicator(Context context) {
		super(context);
	}

	public void setListener(PageChangeListener listener) {
		mListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		mCurrent = pager.getCurrentItem();
		// Replaces any listener the pager had, since setOnPageChangeListener holds only one.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	private int count() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		// With no pager, no adapter or no pages, nothing is drawn.
		if (count == 0) {
			return;
		}
		// Dots are 4 dp in radius with centres 16 dp apart, and the first is placed so the row is
		// centred. At density 2 on a 360 px view with 5 pages, the radius is 8, the gap 32, and
		// the centres run from 116 to 244.
		float radius = 4 * getResources().getDisplayMetrics().density;
		float gap = radius * 4;
		float x = (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setStrokeWidth(radius / 3);
		for (int i = 0; i < count; i++) {
			mPaint.setStyle(i == mCurrent ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + gap * i, y, radius, mPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		invalidate();
		if (mListener != null) {
			mListener.onPage(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
