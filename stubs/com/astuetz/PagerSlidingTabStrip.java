/*
 * Stand-in for com.astuetz's PagerSlidingTabStrip: the release Maven Central serves (1.0.1) lacks
 * setAutoExpand and setSelectionResource, so this small replacement takes its place. A
 * HorizontalScrollView with one tab per page of the ViewPager, titled by the adapter's
 * getPageTitle; a tab click selects its page; an indicator line under the current tab and divider
 * lines between tabs. setViewPager takes the pager's one OnPageChangeListener slot.
 */
package com.astuetz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    private boolean mShouldExpand;
    private boolean mAutoExpand;
    private int mTabPadding;
    private int mTextSize;
    private ColorStateList mTextColor;
    private int mSelectionResId;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorColor = 0xFF666666;
    private int mIndicatorHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabPadding = dp(24);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        mIndicatorHeight = dp(8);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mCurrentPosition = pager.getCurrentItem();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mCurrentOffset = 0f;
                updateTabs();
                scrollToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        buildTabs();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabs();
    }

    /** When set, tabs stretch to fill the strip only if they all fit at their own width. */
    public void setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabs();
    }

    /** In pixels. */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabs();
    }

    /** A colour or a colour state list; the current tab is the selected one. */
    public void setTextColorResource(int resId) {
        mTextColor = getContext().getColorStateList(resId);
        updateTabs();
    }

    /** The background of the current tab. */
    public void setSelectionResource(int resId) {
        mSelectionResId = resId;
        updateTabs();
    }

    public void setDividerColorResource(int resId) {
        mDividerColor = getContext().getColor(resId);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = getContext().getColor(resId);
        invalidate();
    }

    /** In pixels. */
    public void setIndicatorHeight(int indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        updateTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateTabs();
                scrollToTab(mCurrentPosition);
            }
        });
    }

    private void updateTabs() {
        int count = mTabsContainer.getChildCount();
        boolean expand = mShouldExpand;
        if (mAutoExpand && count > 0 && getWidth() > 0) {
            int natural = 0;
            for (int i = 0; i < count; i++) {
                TextView tab = (TextView) mTabsContainer.getChildAt(i);
                natural += (int) tab.getPaint().measureText(tab.getText().toString()) + 2 * mTabPadding;
            }
            expand = natural <= getWidth();
        }
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setLayoutParams(expand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            if (mTextColor != null) {
                tab.setTextColor(mTextColor);
            }
            boolean current = i == mCurrentPosition;
            tab.setSelected(current);
            if (current && mSelectionResId != 0) {
                tab.setBackgroundResource(mSelectionResId);
            } else {
                tab.setBackgroundColor(0x00000000);
            }
        }
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mDividerColor);
        int inset = height / 4;
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), inset, tab.getRight() + 1, height - inset, mPaint);
        }
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
