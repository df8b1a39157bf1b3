/*
 * An activity base that keeps registered horizontal scroll views in step. The view the user last
 * touched drives all the others to its scroll position.
 */
package com.tencent.mhoapp.common.ui.horizontalscroller;

import android.widget.HorizontalScrollView;

import com.tencent.mhoapp.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class TwoWayActivity extends BaseActivity {

    protected List<TwoWayScrollView> mHScrollViews = new ArrayList<TwoWayScrollView>();

    /**
     * Set by TwoWayScrollView.onTouchEvent; marks the scroll view whose scrolling the others
     * follow.
     */
    protected HorizontalScrollView mTouchView;

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (TwoWayScrollView scrollView : mHScrollViews) {
            // Skipping the touched view keeps it from being sent back to its own position while
            // the user scrolls it.
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    public void addHViews(final TwoWayScrollView hScrollView) {
        mHScrollViews.add(hScrollView);
    }

}
