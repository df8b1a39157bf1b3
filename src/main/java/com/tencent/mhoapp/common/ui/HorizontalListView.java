/*
 * Lays out every adapter row at once, left to right, at the view's full inner height, and scrolls
 * by moving the view's scroll offset rather than the rows. Rows are kept per position in mRows and
 * handed back to the adapter as convert views, so onMeasure and onLayout reuse the same row
 * objects. Each layout removes all children and adds the rows again in position order, so a
 * child's index equals its adapter position. A GestureDetector gets every touch: scrolls move the
 * offset within clamp's range, and taps are hit-tested against the children to fire item clicks.
 */
package com.tencent.mhoapp.common.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows stand side by side and scroll horizontally. A tap on a row calls the item
 * click listener; the rows themselves get no touches.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Row views by adapter position, reused as convert views. Cleared on invalidation or a new
     * adapter, so the adapter then builds fresh views.
     */
    private final List<View> mRows = new ArrayList<View>();
    /**
     * Total width of the rows plus horizontal padding from the last layout. It is zero before the
     * first layout, which pins the scroll at 0.
     */
    private int mContentWidth = 0;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The next layout asks the adapter for every row again, reusing the cached views.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mRows.clear();
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the scroll or tap that
                // follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is how far the finger moved since the last event, positive when it moves
                // left, so adding it moves the content with the finger.
                scrollTo(clamp(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap coordinates are in view space, and adding the scroll offset puts x in the
                // children's layout space. The child index also serves as the adapter position,
                // because onLayout adds rows in order.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mRows.clear();
        removeAllViewsInLayout();
        // Cached rows and the old scroll offset belong to the old adapter.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions that are not laid out as children are ignored. The clamp keeps a row near the
        // end from scrolling past the content.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height is kept as the superclass measured it. Otherwise each row is built and
        // measured with no limits.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Wraps the tallest row.
            int height = 0;
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View row = obtainRow(i);
                row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, row.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            // Under AT_MOST, the tallest row plus padding is capped by the offered size. For
            // example, 120 px rows with 10 px padding above and below give 140, cut to 100 if only
            // 100 is allowed.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private View obtainRow(int position) {
        // The cached view at this position, if any, is offered to the adapter, and whatever it
        // returns replaces it in the cache. Both callers go from position 0 upward, so add always
        // appends at the right index.
        View old = position < mRows.size() ? mRows.get(position) : null;
        View row = mAdapter.getView(position, old, this);
        if (position < mRows.size()) {
            mRows.set(position, row);
        } else {
            mRows.add(row);
        }
        return row;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are rebuilt on every layout, and cache entries past the adapter's count are
        // dropped so a shrunk adapter leaves no stale rows.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        while (mRows.size() > count) {
            mRows.remove(mRows.size() - 1);
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View row = obtainRow(i);
            LayoutParams lp = row.getLayoutParams();
            if (lp == null) {
                // Rows without params get wrap-content width. Their height is forced to the inner
                // height by the measure below anyway.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(row, i, lp, true);
            // Width is unlimited so a row takes its natural width, and height is exact so all rows
            // share the inner height.
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            row.layout(x, getPaddingTop(), x + row.getMeasuredWidth(), getPaddingTop() + height);
            x += row.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        // Re-clamps the current offset, since the content may have shrunk below it.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int x) {
        // Keeps the offset between 0 and the content width minus the view width. For example, 1000
        // px of content in a 400 px view scrolls over 0 to 600, and content narrower than the view
        // pins it at 0.
        return Math.max(0, Math.min(x, mContentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to onTouchEvent, which scrolls or picks a row.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
