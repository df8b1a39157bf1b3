/*
 * A ListView that reports to a pull-to-refresh container whether its content sits at the top or
 * bottom edge, and gives the top of the first visible row after any headers. The pull checks and
 * onTouchEvent both read attached child positions, so they rely on the list having been laid out.
 * onTouchEvent returns false at certain edges so the event is not consumed here.
 */
package com.tencent.rhino.common.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tencent.mhoapp.common.tools.CLog;

/**
 * 定制的ListView
 *
 */
public class PullAbleListView extends ListView implements PullAble, CheckTop {

    public PullAbleListView(Context context) {
        super(context);
    }

    public PullAbleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullAbleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 判断是否可下拉
     */
    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
            // 滑到list顶部返回true
            return true;
        } else
            return false;
    }

    /**
     * 判断是否可上拉
     */
    @Override
    public boolean canPullUp() {
        // Pull-up is allowed only when more items exist than fit and the last row's bottom lies
        // within the measured height.
        if (getCount() == 0) {
            // 没有item的时候不可以上拉加载
            return false;
        } else if (getLastVisiblePosition() == (getCount() - 1)
                && getFirstVisiblePosition() == 0) {
            // 可以全部显示
            return false;
        } else if (getLastVisiblePosition() == (getCount() - 1)
                && getChildAt(getLastVisiblePosition()
                        - getFirstVisiblePosition()) != null
                && getChildAt(
                        getLastVisiblePosition() - getFirstVisiblePosition())
                        .getBottom() <= getMeasuredHeight()) {
            return true;
        } else
            return false;
    }

    @Override
    public int getFirstItemTop() {
        // getChildAt counts attached children from the first visible position, so skipping the
        // headers still attached gives the top of the first visible row after them.
        int hCount = getHeaderViewsCount();
        return getChildAt(Math.max(hCount - getFirstVisiblePosition(), 0)).getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the first case can return false, and only when paddingTop is 0. With paddingTop 8,
        // yFirst is 8, so the event still goes to the list.
        if (getChildCount() > 0
                && getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() == getPaddingTop()) {
            // 如果滑动到最顶上
            int hCount = getHeaderViewsCount();
            int yFirst = getChildAt(0).getTop();
            CLog.i("PullAbleListView", "hCount=" + hCount + ", yFirst=" + yFirst);
            // 如果第一项距离父控件的距离是0，则不获取事件（这样表示已经滑动到顶上）
            if (yFirst == 0) {
                return false;
            }
        } else {
            // 如果滑动到最底部。获得子View的总个数（也就是选项数），然后获得脚注的个数，然后页面正常显示的最后一个View的index
            int totalCount = getAdapter().getCount();
            int fCount = getFooterViewsCount();
            // With 20 adapter items and 2 footers, lastItemIdx is 17, the last row before the
            // footers.
            int lastItemIdx = totalCount - fCount - 1;
            if (getChildCount() > 0 && getLastVisiblePosition() == lastItemIdx) {
                // 如果最后一项已经显示出来
                CLog.i("PullAbleListView", "last:::" + totalCount + ", " + fCount + ", " + lastItemIdx + ", " + this.getLastVisiblePosition());
                // Child indices start at the first visible position, so the position is shifted by
                // getFirstVisiblePosition().
                int yLast = getChildAt(lastItemIdx - getFirstVisiblePosition()).getBottom();
                CLog.i("PullAbleListView", "fCount=" + fCount + ", lastItemIdx=" + lastItemIdx + ", yLast=" + yLast);
                if (yLast == getMeasuredHeight()) {
                    // 如果最后一项显示出来，并且最后一项底部距离父控件顶部的距离是控件高度，那么也不获取事件（这样表示已经滑动到底部啦）
                    return false;
                }
            }
        }
        super.onTouchEvent(event);
        // Every event not declined above is reported as consumed, whatever super returned.
        return true;
    }
}
