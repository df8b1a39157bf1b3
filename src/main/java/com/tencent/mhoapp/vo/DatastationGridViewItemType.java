/*
 * Holds one guide grid item: an int id, a display name, and int icon and selector_tv values, all
 * set once by the constructor.
 */
package com.tencent.mhoapp.vo;

/**
 * 数据中心guide item 信息
 */
public class DatastationGridViewItemType {
    public int id;
    public String name;
    public int icon;
    public int selector_tv;

    public DatastationGridViewItemType(int id, String name, int icon,
                                       int selector_tv) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.selector_tv = selector_tv;
    }
}
