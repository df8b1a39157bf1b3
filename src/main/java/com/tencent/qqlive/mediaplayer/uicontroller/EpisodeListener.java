/*
 * Receives episode lookup results. On success it stores the EpisodeInfo in the controller and
 * passes its episode data to the video info UI. On failure it only logs the error code and
 * message.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.episode.EpisodeCallback;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

class EpisodeListener extends EpisodeCallback
{
    final UIController controller;

    EpisodeListener(UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onEpisodeInfoReceived(EpisodeInfo episodeInfo)
    {
        // getEpisodeList() must be non-null here, because its size is read for the log before
        // anything else runs.
        Logger.log("", 0, 50, "Episode", "[Episodeinfo]Episode size" + episodeInfo.getEpisodeList().size());
        controller.setmEpisodeInfo(episodeInfo);
        controller.mVideoInfoUI.updateEpisode(episodeInfo.getEpisodeData());
    }

    @Override
    public void onEpisodeInfoFailed(EpisodeInfo episodeInfo)
    {
        // A failure leaves any episode info already stored on the controller unchanged.
        Logger.log("", 0, 20, "Episode", "[Episodeinfo] errorcode =" + episodeInfo.getErrorCode() + " errMsg =" + episodeInfo.getErrMsg());
    }
}
