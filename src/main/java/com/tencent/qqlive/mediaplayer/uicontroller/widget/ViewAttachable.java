/*
 * Lets a view add itself into a given parent ViewGroup.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.widget;

import android.view.ViewGroup;

public interface ViewAttachable {
    public void addViewTo(ViewGroup group);  
}
