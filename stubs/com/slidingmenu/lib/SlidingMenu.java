/*
 * Stand-in for the old SlidingMenu library (package com.slidingmenu.lib, not served by any
 * registry). attachToActivity(activity, SLIDING_CONTENT) moves the activity's content into this
 * view; setMenu inflates the menu layout beside it, on the left, hidden; toggle() shows the menu
 * (sliding the content aside, leaving the behind offset of it in sight) or hides it again.
 * There is no dragging: the menu opens and closes through toggle().
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout mMenuFrame;
    private final FrameLayout mContentFrame;
    private int mBehindOffset;
    private boolean mOpen;
    private OnOpenedListener mOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        mMenuFrame = new FrameLayout(context);
        mMenuFrame.setVisibility(View.GONE);
        mContentFrame = new FrameLayout(context);
        addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu is on the left, the only side the stand-in has. */
    public void setMode(int mode) {
    }

    /** The stand-in has no dragging, so no touch mode. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** How much of the content stays in sight while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
        LayoutParams lp = (LayoutParams) mMenuFrame.getLayoutParams();
        lp.rightMargin = mBehindOffset;
        mMenuFrame.setLayoutParams(lp);
    }

    /** The menu moves with the content; without dragging there is no scroll to scale. */
    public void setBehindScrollScale(float scale) {
    }

    /** SLIDING_CONTENT: the activity's content view moves into this view, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        if (content != null) {
            contentParent.removeView(content);
            mContentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setMenu(int layoutResId) {
        mMenuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, true);
    }

    public void toggle() {
        mOpen = !mOpen;
        mMenuFrame.setVisibility(mOpen ? View.VISIBLE : View.GONE);
        mContentFrame.setTranslationX(mOpen ? getWidth() - mBehindOffset : 0);
        if (mOpen && mOpenedListener != null) {
            mOpenedListener.onOpened();
        }
    }
}
