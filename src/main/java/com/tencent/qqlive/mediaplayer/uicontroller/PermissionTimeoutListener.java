/*
 * When the player reports a permission timeout, shows the timeout view through the controller's UI
 * manager, and does nothing if no UI manager is set.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PermissionTimeoutListener implements TVK_IMediaPlayer.OnPermissionTimeoutListener
{
    final UIController controller;

    PermissionTimeoutListener(UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onPermissionTimeout(TVK_IMediaPlayer mp)
    {
        if (controller.mUiManager != null)
        {
            controller.mUiManager.showPermissionTimeout();
        }
    }
}
