/*
 * Describes one band of MultipleColorBar: a color resource id and a width percentage.
 */
package com.tencent.mhoapp.common.ui;

public class MultipleColorItem {

    public int color;
    public float percentage;

}
