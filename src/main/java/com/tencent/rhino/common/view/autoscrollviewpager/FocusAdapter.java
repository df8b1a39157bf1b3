/*
 * Pager adapter that must also supply a title string for each page position.
 */
package com.tencent.rhino.common.view.autoscrollviewpager;

import com.tencent.rhino.common.adapter.RecyclingPagerAdapter;

public abstract class FocusAdapter extends RecyclingPagerAdapter{
    public abstract String getTitle(int position);
}
