/*
 * Runs a repeating task on a main-thread Handler: start posts it, each run shows the line at
 * mIndex and posts itself again after SCROLL_TIME, and stop removes it. setAdapter resets the
 * index, so a new list starts from its first line.
 */
package com.tencent.mhoapp.comment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line vertical ticker: while started it shows the adapter's lines in turn, each one sliding
 * up into place, and starts over after the last.
 */
public class ScrollView extends TextView {
    private static final int SCROLL_TIME = 3000;

    private ScrollAdapter mAdapter;
    private int mIndex = 0;
    private Handler mHandler = new Handler();

    private Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 0) {
                // Taking the index modulo count keeps it in range when the list has shrunk since
                // the last run, e.g. index 5 with 3 lines shows the line at index 2.
                mIndex = mIndex % count;
                setText(mAdapter.getText(mIndex));
                if (count > 1) {
                    // The new line starts one full view height below and slides up into place over
                    // 300 ms; a single line is shown without moving.
                    Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                    in.setDuration(300);
                    startAnimation(in);
                }
                mIndex++;
            }
            // The task posts itself again even when the list is empty, so lines added later appear
            // within SCROLL_TIME.
            mHandler.postDelayed(this, SCROLL_TIME);
        }
    };

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ScrollAdapter adapter) {
        mAdapter = adapter;
        mIndex = 0;
    }

    /**
     * Shows the first line at once, then the next one every SCROLL_TIME ms until stop().
     */
    public void start() {
        // Removing any pending run first keeps two copies of the task from running at twice the
        // rate.
        stop();
        if (mAdapter != null) {
            mHandler.post(mScroll);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mScroll);
    }
}
