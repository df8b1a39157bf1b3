/*
 * A HorizontalScrollView that reports its scrolling to its hosting TwoWayActivity so sibling views
 * can follow. Touching a view makes it the activity's driver. After that, only the driver's scroll
 * changes are forwarded to the activity, which scrolls the rest.
 */
package com.tencent.mhoapp.common.ui.horizontalscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;

public class TwoWayScrollView extends HorizontalScrollView {

    private WeakReference<TwoWayActivity> mReference;

    public TwoWayScrollView(Context context) {
        super(context);
        init(context);
    }

    public TwoWayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoWayScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The context must be a TwoWayActivity, or this cast throws ClassCastException. The weak
        // reference keeps the view from holding the activity alive.
        mReference = new WeakReference<TwoWayActivity>((TwoWayActivity) context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The view claims the driver role before the event is handled, so the scroll that follows
        // is forwarded.
        TwoWayActivity aty = mReference.get();
        if (aty != null)
            aty.mTouchView = this;
        return super.onTouchEvent(ev);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        TwoWayActivity aty = mReference.get();
        if (aty != null) {
            // Only the driver forwards to the activity; followers take the default handling. Once
            // the activity reference is cleared, neither path runs.
            if (aty.mTouchView == this) {
                aty.onScrollChanged(l, t, oldl, oldt);
            } else {
                super.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
