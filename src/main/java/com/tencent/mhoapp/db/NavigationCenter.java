/*
 * Supplies four parallel arrays that describe a four-tab bar: the label text, the normal icons,
 * the highlighted icons and the Fragment class for each tab. Position i in every array belongs to
 * the same tab, so callers pair the entries by index. Each call evaluates an array initializer, so
 * it returns a new array that a caller may change without affecting later calls.
 */
package com.tencent.mhoapp.db;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.guildhall.GuildhallFragment;
import com.tencent.mhoapp.main.FoundFragment;
import com.tencent.mhoapp.main.HotspotFragment;
import com.tencent.mhoapp.main.OwnerFragment;

/**
 * 导航栏信息
 */
public class NavigationCenter {

    /**
     * 获取标签的文案
     * @return
     */
    public static String[] getTabsTxt() {
        String[] titles = {"热点", "发现",  "集会所", " 我"};
        return titles;
    }

    /**
     * 获取标签暗的Icon
     * @return
     */
    public static int[] getTabsImg() {

        int[] tabsImgDark = {
                R.drawable.foot_news_normal,
                R.drawable.foot_read_normal,
                R.drawable.foot_fond_normal,
                R.drawable.foot_out_normal};
        return tabsImgDark;
    }

    /**
     * 获取标签亮的Icon
     * @return
     */
    public static int[] getTabsImgLight() {
        int[] tabsImgLight = {
                R.drawable.foot_news_light,
                R.drawable.foot_read_light,
                R.drawable.foot_found_light,
                R.drawable.foot_out_light};

        return tabsImgLight;
    }

    /**
     * 获取Fragment列表
     * @return
     */
    public static Class[] getFragments() {
        // The order here must match getTabsTxt and both icon arrays, because position is the only
        // link between a fragment and its label and icons.
        Class[] clz = {
                HotspotFragment.class,   // 热点
                FoundFragment.class,     // 发现
                GuildhallFragment.class, // 集会所
                OwnerFragment.class,     // 我
        };
        return clz;
    }
}
