/*
 * When playback completes, asks the controller's UI manager to update its view state. The second
 * flag is true when the video info UI reports at least one episode. Nothing happens if no UI
 * manager is set.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class CompletionListener implements TVK_IMediaPlayer.OnCompletionListener
{
    final UIController controller;

    CompletionListener(UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onCompletion(TVK_IMediaPlayer mp)
    {
        if (controller.mUiManager != null)
        {
            // Only mUiManager is null-checked, so mVideoInfoUI must already be set whenever a UI
            // manager exists.
            if(controller.mVideoInfoUI.getEpisodeCount()!=0)
            {
                controller.mUiManager.updateViewState(false, true);
            }else
            {
                controller.mUiManager.updateViewState(false, false);
            }
        }
    }
}
