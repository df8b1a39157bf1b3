package com.tencent.rhino.common.view.pullable;

/**
 * 判断能否滚动
 */
public interface PullAble {

    /**
     * 判断是否可以下拉，
     * 也就是说ListView,ScrollView等是否滚动到了顶部
     *
     * @return true表示可以下拉, false表示不可以下拉
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，
     * 也就是说ListView,ScrollView等是否滚动到了底部
     *
     * @return true表示可以上拉, false表示不可以上拉
     */
    boolean canPullUp();
}
