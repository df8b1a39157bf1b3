package com.tencent.rhino.common.view.pullable;

/**
 * 提供List第一项的位置
 */
public interface CheckTop {


    /**
     * 获取List第一项的top值
     */
    int getFirstItemTop();
}
