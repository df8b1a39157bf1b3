/*
 * Contract for a control panel: callers give it a mode, a UIControllerListener for its events, a
 * context, a parent view and a view, then show, hide, enable or disable it.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;

public interface ControllerPanel {
    public void setMode(int mode);

    public void setListener(UIControllerListener listener);

    public void init();

    public void setContext(Context context);

    public void hidePanel();

    public void setParentView(ViewGroup parentView);

    public void setView(View view);

    public void showPanel();
    
    public void setEnabled(boolean enable);
}
