/*
 * Contract for a view layer that is attached to or detached from a parent, shown or hidden, and
 * given an integer state.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.widget;

import android.view.ViewGroup;

public interface ViewLayer {

    public void detachFrom(ViewGroup parent);

    public void hide();

    public void setState(int state);

    public void attachTo(ViewGroup parent);

    public void show();
}
