/*
 * Composite view that inflates a layout holding a title TextView, a CirclePageIndicator and an
 * AutoScrollViewPager, and exposes them through getters and pass-through setters. setPagesAdapter
 * connects the pager to a FocusAdapter, so that each item change rewrites the title from that
 * adapter. The indicator follows the pager only after setIndicatorViewPager is called, and
 * getCurrentPage reads the indicator, so it depends on that link. The child views exist once init
 * has run from a constructor.
 */
package com.tencent.rhino.common.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rhino.common.R;
import com.tencent.rhino.common.view.viewpagerindicator.CirclePageIndicator;

public class FocusViewPagerWithTitleBar extends RelativeLayout {

    private AutoScrollViewPager mPages;

    private TextView mTitle;
    private CirclePageIndicator mIndicator;

    public FocusViewPagerWithTitleBar(Context context) {
        super(context);
        init(context);
    }

    public FocusViewPagerWithTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttrs(attrs);
        init(context);
    }

    public FocusViewPagerWithTitleBar(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        setupAttrs(attrs);
        init(context);
    }

    private void setupAttrs(AttributeSet attrs) {
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to it, so the
     * lookups below only work after the inflate call. The casts assume the layout uses these view
     * types under these ids.
     */
    private void init(Context ctx) {
        inflate(ctx, R.layout.common_focus_viewpager_with_title, this);
        mTitle = (TextView)findViewById(R.id.common_title);
        mIndicator = (CirclePageIndicator) findViewById(R.id.common_indicator);
        mPages = (AutoScrollViewPager) findViewById(R.id.common_pages);
    }

    public AutoScrollViewPager getAutoScrollViewPager() {
        return mPages;
    }

    public TextView getTitleText(){
        return mTitle;
    }

    public void setTitleText(String text){
        mTitle.setText(text);
    }

    public CirclePageIndicator getIndicator() {
        return mIndicator;
    }


    /**
     * The title changes only when the pager reports an item change, and the text comes from this
     * adapter's getTitle for the new position.
     */
    public void setPagesAdapter(final FocusAdapter adapter) {
        mPages.setAdapter(adapter);
        mPages.setItemChangeListener(new AutoScrollViewPager.OnItemChanged() {
            @Override
            public void onChange(int positon) {
                String title = adapter.getTitle(positon);
                mTitle.setText(title);
            }
        });
    }

    public int getCurrentPage(){
        return mIndicator.getmCurrentPage();
    }

    public void setPagesInterval(int interval) {
        mPages.setInterval(interval);
    }

    public void startAutoScroll() {
        mPages.startAutoScroll();
    }

    public void setCurrentItem(int pos){
        mPages.setCurrentItem(pos);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPages.setOnPageChangeListener(listener);
    }

    public void setIndicatorViewPager() {
        mIndicator.setViewPager(mPages);
    }
    public void setIndicatorViewPager(ViewPager pager) {
        mIndicator.setViewPager(pager);
    }

    /**
     * The listener is registered on both the pager and this container, so a tap on either one
     * reaches it.
     */
    public void setOnClickPage(View.OnClickListener listener) {
        mPages.setOnClickListener(listener);
        setOnClickListener(listener);
    }

    /**
     * This needs a parent, so call it only after the view has been attached to one.
     */
    public void setDisallowInterceptTouchEvent(boolean disable) {
        getParent().requestDisallowInterceptTouchEvent(disable);
    }
}
