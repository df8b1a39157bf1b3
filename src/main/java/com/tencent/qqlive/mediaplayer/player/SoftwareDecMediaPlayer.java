/*
 * A player that decodes through the native player and draws each decoded frame itself onto the
 * video view. openAudioDecoder picks a display view, reads its size and surface and hands them to
 * the native decoder before opening audio. setVideoView swaps views during playback by pausing,
 * rebinding and resuming. Decoded frames arrive through onVideoData and onExtraVideoData, which
 * drop frames in states where drawing is not allowed. Native events arrive through onEvent, which
 * advances playerState, resets the player on terminal errors and forwards most codes unchanged to
 * the listener. width and height are shared: events and frames write them, and view setup reads
 * them.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class SoftwareDecMediaPlayer extends SelfMediaPlayerBase {
    /**
     * Frames drawn by onVideoData; zero means the first-frame event has not been sent, and nothing
     * in this class resets it.
     */
    private int frameCount = 0;
    /**
     * Frames drawn by onExtraVideoData; only the first one triggers prepareRender on the view.
     */
    private int extraFrameCount = 0;
    /**
     * Surface taken from the current view and passed to the native decoder; stays null if there is
     * no view or reading it throws.
     */
    private Surface surface = null;

    /**
     * Passes everything except the view to the base class unchanged, and keeps the view for
     * surface and size setup later.
     */
    public SoftwareDecMediaPlayer(Context context, int i, IVideoViewBase videobase, DecoderPlayer.DecoderCallback playereventlistener, int j,
        int k)
    {
        super(context, i, playereventlistener, j, k);
        videoView = videobase;
    }

    /**
     * Sets the native decoder up for software rendering, then opens audio through the base class.
     * Returns -1 if setDecoderMode returns -1, and 1 otherwise. If there is no view, or reading it
     * throws (the exception is only logged), the size passed is 0 by 0 and surface keeps its
     * previous value.
     */
    @Override
    public int openAudioDecoder()
    {
        LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "initDecoder ");
        int i;
        int k;
        k = 0;
        i = 0;
        try
        {
            // Display 3 is chosen for TVK_PlayerVideoView and 6 for the scroll variant, and other
            // view types get no chooseDisplayView call; this runs before the size and surface are
            // read, so those come after the choice.
            if (videoView != null)
                if ((videoView instanceof TVK_PlayerVideoView))
                    videoView.chooseDisplayView(3);
                else
                if ((videoView instanceof TVK_PlayerVideoView_Scroll))
                    videoView.chooseDisplayView(6);
            if (videoView != null)
            {
                i = videoView.getViewWidth();
                k = videoView.getViewHeight();
                surface = videoView.getSurface();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException("MediaPlayerMgr", e);
        }
        // The view width and height are passed twice, as two size pairs, together with a fixed
        // four-int array and the decoder config from PlayerUtils; a -1 result returns before audio
        // is opened.
        if (-1 == nativePlayer.setDecoderMode(playerId, surface, new int[] {
            0, -1, 0, 0
        }, i, k, i, k, 0, com.tencent.qqlive.mediaplayer.utils.PlayerUtils.getDecoderConfig())) {
            return -1;
        }
        // width and height hold the last size from onEvent or a drawn frame; both must be nonzero,
        // so a first open before any size is known skips this.
        if (width != 0 && height != 0 && videoView != null)
            videoView.setFixedSize(width, height);
        // Audio is opened only after the video decoder mode succeeds; the base result is ignored
        // and 1 is returned.
        super.openAudioDecoder();
        return 1;
    }

    /**
     * Rebinds rendering to a new view. If the base reports playing, it pauses, chooses the
     * display, takes the new surface, prepares rendering and resizes, then plays again. A null
     * view is only stored and logged. flag1 stays false unless pause completes, so if isPlaying or
     * pause throws, playback is not resumed.
     */
    @Override
    public void setVideoView(IVideoViewBase videoviewbase)
    {
        boolean flag = true;
        boolean flag1 = false;
        LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", (new StringBuilder(
            "updateVideoView, dispView is null: ")).append(videoviewbase == null).toString());
        videoView = videoviewbase;
        if (videoView != null)
            try
            {
                if (super.isPlaying())
                    super.pause();
                else
                    flag = false;
                flag1 = flag;
            }
            catch (Exception e)
            {
                LogUtil.logException("MediaPlayerMgr", e);
            }
        if (videoView != null)
            try
            {
                // Each exception in this block is logged and stops the remaining setup steps, but
                // the resume step below still runs.
                if (videoView instanceof TVK_PlayerVideoView)
                    videoView.chooseDisplayView(3);
                else
                if (videoView instanceof TVK_PlayerVideoView_Scroll)
                    videoView.chooseDisplayView(6);
                surface = videoView.getSurface();
                videoView.prepareRender();
                if (width != 0 && height != 0 && videoView != null)
                    videoView.setFixedSize(width, height);
            }
            catch (Exception e)
            {
                LogUtil.logException("MediaPlayerMgr", e);
            }
        if (videoView != null && flag1)
            try
            {
                // An exception from play is logged and not rethrown, so the caller is not told
                // that resuming failed.
                super.play();
                return;
            }
            catch (Exception e)
            {
                LogUtil.logException("MediaPlayerMgr", e);
            }
    }

    /**
     * In PREPARED state the view's rendering is prepared before the base starts playback, so the
     * first play after preparation sets up the view; in other states, such as resuming from
     * PAUSED, this goes straight to the base.
     */
    @Override
    public void play()
        throws Exception
    {
        if (playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARED && videoView != null)
            videoView.prepareRender();
        super.play();
    }

    /**
     * Draws a frame only outside IDLE, INITIALIZED, PREPARING, PREPARED, PAUSED and STOPPED;
     * frames in those states are logged and dropped. The last two ints are the frame width and
     * height, and all four ints go to drawFrame.
     */
    @Override
    public void onVideoData(byte abyte0[], byte abyte1[], byte abyte2[], int i, int j, int k, int l)
    {
        if (playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.IDLE || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.INITIALIZED || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARING || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARED || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PAUSED || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED)
        {
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", (new StringBuilder(
                "onVideoData, picture cannot render because state error : ")).append(playerState).toString());
        } else
        {
            // report the first rendered frame once
            if (frameCount == 0)
                listener.onPlayerEvent(101, null, getCurrentPosition(), 0L);
            // The increment comes after the zero check, so event 101 is sent with the current
            // position only for the first frame drawn in an allowed state.
            frameCount++;
            // Each frame overwrites the stored size even when there is no view, so later view
            // setup uses the latest decoded size.
            width = k;
            height = l;
            if (videoView != null)
                videoView.drawFrame(abyte0, abyte1, abyte2, i, j, k, l, 0.0F, false);
        }
    }

    /**
     * Accepts frames in more states than onVideoData: only IDLE, INITIALIZED and STOPPED drop
     * them, so extra frames are drawn during PREPARING, PREPARED and PAUSED too.
     */
    @Override
    public void onExtraVideoData(byte abyte0[], byte abyte1[], byte abyte2[], int i, int j, int k, int l)
    {
        if (playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.IDLE || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.INITIALIZED || playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED)
        {
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", (new StringBuilder(
                "onExtraVideoData,picture cannot render because state error : ")).append(playerState).toString());
            return;
        }
        LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onExtraVideoData,  receive one frame");
        // These frames can arrive before play has prepared the view, so the first one prepares
        // rendering itself; later ones skip this.
        if (extraFrameCount == 0 && videoView != null)
            videoView.prepareRender();
        extraFrameCount++;
        width = k;
        height = l;
        if (videoView != null)
            videoView.drawFrame(abyte0, abyte1, abyte2, i, j, k, l, 0.0F, false);
    }

    /**
     * Dispatches native event codes. Each handled case logs, may change playerState or reset the
     * player, and then forwards the same code and arguments to the listener if one is set.
     * Unlisted codes are ignored. For codes 0 and 3, l and l1 are also stored as width and height;
     * for example, l=1280 and l1=720 store a 1280 by 720 size.
     */
    @Override
    public void onEvent(int i, byte abyte0[], long l, long l1)
    {
        switch (i)
        {
        case 0:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_PREPARED");
            // Prepared is accepted only from PREPARING; a late or duplicate event in any other
            // state is logged and dropped without notifying the listener.
            if (com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARING != playerState)
            {
                LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", (new StringBuilder(
                    "handle EV_PLAYER_PREPARED state error : ")).append(playerState).toString());
                return;
            }
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARED;
            width = (int)l;
            height = (int)l1;
            if (listener != null)
            {
                listener.onPlayerEvent(0, null, l, l1);
                return;
            }
            break;

        case 10:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_COMPLETED");
            // Code 10 moves to STOPPED and resets before telling the listener; a repeat while
            // already STOPPED is ignored.
            if (com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED != playerState)
            {
                playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
                resetPlayer();
                if (listener != null)
                    listener.onPlayerEvent(10, null, l, l1);
                return;
            }
            break;

        case 9:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_REDIRECT_ADDR ");
            if (listener != null)
            {
                listener.onPlayerEvent(9, abyte0, l, l1);
                return;
            }
            break;

        case 3:
            // Code 3 updates the stored size without any state check, so a size change is taken at
            // any time.
            width = (int)l;
            height = (int)l1;
            if (listener != null)
            {
                listener.onPlayerEvent(3, null, l, l1);
                return;
            }
            break;

        case 13:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_SUB_FINISH ");
            if (listener != null)
            {
                listener.onPlayerEvent(13, abyte0, l, l1);
                return;
            }
            break;

        case 14:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_SUB_ERROR ");
            if (listener != null)
            {
                listener.onPlayerEvent(14, abyte0, l, l1);
                return;
            }
            break;

        case 15:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SKIP_LOTS_OF_FRAMES ");
            if (listener != null)
            {
                listener.onPlayerEvent(15, null, l, l1);
                return;
            }
            break;

        case 2:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SEEK_COMPLETED");
            // A seek completion counts only while seeking: STARTED_SEEKING returns to STARTED and
            // PAUSED_SEEKING to PAUSED, which restores the play state from before the seek.
            if (playerState != com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STARTED_SEEKING && playerState != com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PAUSED_SEEKING)
            {
                LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", (new StringBuilder(
                    "handle EV_PLAYER_SEEK_COMPLETED state error : ")).append(playerState).toString());
                return;
            }
            if (playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STARTED_SEEKING)
                playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STARTED;
            else
            if (playerState == com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PAUSED_SEEKING)
                playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PAUSED;
            if (listener != null)
            {
                listener.onPlayerEvent(2, null, l, l1);
                return;
            }
            break;

        case 11:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_SWITCH_URL ");
            if (listener != null)
            {
                listener.onPlayerEvent(11, abyte0, l, l1);
                return;
            }
            break;

        case 12:
            if (listener != null)
            {
                listener.onPlayerEvent(12, abyte0, l, l1);
                return;
            }
            break;

        case 1:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_COMPLETED");
            // Unlike code 10, code 1 notifies the listener before resetPlayer runs, so the
            // listener sees STOPPED before the reset happens.
            if (com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED != playerState)
            {
                playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
                if (listener != null)
                    listener.onPlayerEvent(1, null, l, l1);
                resetPlayer();
                return;
            }
            break;

        case 6:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_START_BUFFERING ");
            if (listener != null)
            {
                listener.onPlayerEvent(6, null, l, l1);
                return;
            }
            break;

        case 7:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_ENDOF_BUFFERING ");
            if (listener != null)
            {
                listener.onPlayerEvent(7, null, l, l1);
                return;
            }
            break;

        case 8:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_NOMORE_DATA ");
            if (listener != null)
            {
                listener.onPlayerEvent(8, null, l, l1);
                return;
            }
            break;

        case 50:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_ERR_UNKNOW ");
            // Codes 50, 52, 54 and 56 stop and reset from any state, even STOPPED, whereas 51 and
            // 53 act only during PREPARING.
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
            resetPlayer();
            if (listener != null)
            {
                listener.onPlayerEvent(50, null, l, l1);
                return;
            }
            break;

        case 51:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_URL_ERROR ");
            if (playerState != com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARING)
            {
                LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", (new StringBuilder(
                    "handle EV_PLAYER_URL_ERROR state error : ")).append(playerState).toString());
                return;
            }
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
            resetPlayer();
            if (listener != null)
            {
                listener.onPlayerEvent(51, null, l, l1);
                return;
            }
            break;

        case 52:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_NET_ERROR ");
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
            resetPlayer();
            if (listener != null)
            {
                listener.onPlayerEvent(52, null, l, l1);
                return;
            }
            break;

        case 53:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_OPEN_FAILED ");
            if (playerState != com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.PREPARING)
            {
                LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", (new StringBuilder(
                    "handle EV_PLAYER_OPEN_FAILED state error : ")).append(playerState).toString());
                return;
            }
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
            resetPlayer();
            if (listener != null)
            {
                listener.onPlayerEvent(53, null, l, l1);
                return;
            }
            break;

        case 54:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_ERR_TIMEOUT ");
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
            resetPlayer();
            if (listener != null)
            {
                listener.onPlayerEvent(54, null, l, l1);
                return;
            }
            break;

        case 55:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_HW_DEC_FAIL ");
            // Code 55 resets the player but leaves playerState unchanged and sends nothing to the
            // listener.
            resetPlayer();
            return;

        case 56:
            LogUtil.log("SoftWareDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_STREAM_ERR ");
            playerState = com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState.STOPPED;
            resetPlayer();
            if (listener != null)
            {
                listener.onPlayerEvent(56, null, l, l1);
                return;
            }
            break;
        }
    }
}
