package com.tencent.qqlive.mediaplayer.uicontroller.widget;

import android.view.ViewGroup;

/**
 * The view shown when a trial play has used up its time (made by name, ViewFactory).
 */
public interface LimitView extends ViewAttachable {
    public void removeViewFrom(ViewGroup group);
}
