/*
 * Advances a ViewPager one page at a time on a fixed period and wraps from the last page back to
 * the first. A Timer thread posts a message to a Handler, and the Handler moves the pager on the
 * thread that built this scheduler. Pages only move once setSize has been given at least 2.
 */
package com.tencent.rhino.common.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerScheduler {

    private static final int TASK_MESSAGE = 709394;
    private ViewPager mViewPager;
    private int mSize;
    private Timer mTimer;
    private Handler mScheduleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // With fewer than two pages there is nothing to rotate, and this check also keeps the
            // modulo below away from a size of zero.
            if ((TASK_MESSAGE == msg.what) && (mSize >= 2)) {
                // With a size of 3 and page 2 showing, (2 + 1) % 3 gives 0, so the pager wraps to
                // the first page.
                int pos = (mViewPager.getCurrentItem() + 1) % mSize;
                mViewPager.setCurrentItem(pos, true);
            }
        }

    };

    public ViewPagerScheduler(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void start(int durationMillionSeconds) {
        // Cancelling the old timer first means that calling start again never leaves two timers
        // firing.
        stop();
        mTimer = new Timer();
        // The first tick comes one full period after start, and later ticks follow once per
        // period.
        mTimer.schedule(new TimerTask() {
            public void run() {
                mScheduleHandler.sendEmptyMessage(ViewPagerScheduler.TASK_MESSAGE);
            }
        }, durationMillionSeconds, durationMillionSeconds);
    }

}
