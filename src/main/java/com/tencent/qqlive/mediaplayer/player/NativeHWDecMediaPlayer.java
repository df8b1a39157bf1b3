/*
 * Drives a native player that decodes video in hardware onto the surface of a video view. It also
 * turns the native player's numbered events into player state changes and listener callbacks.
 * openAudioDecoder picks the display, checks the surface, asks the native layer for a hardware
 * mode, records the mode it accepted and then runs the base class setup. setVideoView swaps
 * surfaces during playback. onEvent reads and writes the shared playerState, width and height
 * fields.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class NativeHWDecMediaPlayer extends SelfMediaPlayerBase
{
  /**
   * Holds the requested hardware mode from the constructor; a successful openAudioDecoder
   * overwrites it with the mode the native layer accepted, which is 3 for a native 3 and 2 for a
   * native 1.
   */
  private int hwDecodeMode;

  /**
   * Only stores the view and the requested mode; no surface or native call is touched until
   * openAudioDecoder or setVideoView runs.
   */
  public NativeHWDecMediaPlayer(Context context, int playerId, IVideoViewBase videoView, DecoderPlayer.DecoderCallback listener, int width, int height, int hwDecodeMode)
  {
    super(context, playerId, listener, width, height);
    this.videoView = videoView;
    this.hwDecodeMode = hwDecodeMode;
  }

  /**
   * Returns the accepted mode, 2 or 3, on success. It returns -7 for a missing view or a missing
   * or invalid surface, and -3 when reading the view throws. It returns -1 when hardware decoding
   * may not be tried or the native layer rejects it or answers unexpectedly.
   */
  @Override
  public int openAudioDecoder()
  {
    int result;
    if (this.videoView == null)
    {
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "initDecoder view is null ");
      result = -7;
    }
    else
    {
      int viewWidth;
      int viewHeight;
      Surface surface;
      try
      {
        // The display choice is made before the size and surface are read; views of any other type
        // keep their current display.
        if (this.videoView instanceof TVK_PlayerVideoView)
          this.videoView.chooseDisplayView(2);
        else if (this.videoView instanceof TVK_PlayerVideoView_Scroll)
          this.videoView.chooseDisplayView(5);
        viewWidth = this.videoView.getViewWidth();
        viewHeight = this.videoView.getViewHeight();
        surface = this.videoView.getSurface();
      }
      catch (Exception exception)
      {
        Logger.logException("MediaPlayerMgr", exception);
        // Returning here happens before any native call, so no decoder state has changed.
        return -3;
      }
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "initDecoder width: " + this.width + ", height: " + this.height + ", viewWidth: " + viewWidth + ", viewHeight: " + viewHeight);
      // A null or invalid surface cannot be handed to the native decoder, so it fails with -7 just
      // like a missing view.
      if ((surface != null) && (surface.isValid()))
      {
        if (!PlayerNative.isCanTryHwDec())
        {
          Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "PlayerNative.isCanTryHwDec() is false!!");
          result = -1;
        }
        else
        {
          // First entry carries the requested hardware decode type for the native decoder
          int[] decoderParams = new int[4];
          // Example: a requested mode of 2 is sent as 1, a requested mode of 3 is sent as 3, and
          // anything else is sent as -1.
          if (3 == this.hwDecodeMode)
            decoderParams[0] = 3;
          else if (2 == this.hwDecodeMode)
            decoderParams[0] = 1;
          else
            decoderParams[0] = -1;
          decoderParams[1] = -1;
          // The view size is passed twice; the return value names the mode the native decoder
          // actually set up, or -1 on refusal.
          int decoderMode = this.nativePlayer.setDecoderMode(this.playerId, surface, decoderParams, viewWidth, viewHeight, viewWidth, viewHeight, 0, DeviceUtils.getDecoderModeOption());
          if (-1 == decoderMode)
          {
            result = -1;
          }
          else
          {
            // Mapping back, native 3 keeps mode 3 and native 1 becomes mode 2, so a request for 2
            // answered with 1 returns 2. Any other answer is logged and fails with -1 before the
            // base setup runs.
            if (3 == decoderMode)
            {
              this.hwDecodeMode = 3;
            }
            else
            {
              if (1 != decoderMode)
              {
                Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "setDecoderMode() unexpected return=" + decoderMode);
                return -1;
              }
              this.hwDecodeMode = 2;
            }
            if ((this.width != 0) && (this.height != 0))
              this.videoView.setFixedSize(this.width, this.height);
            super.openAudioDecoder();
            result = this.hwDecodeMode;
          }
        }
      }
      else
      {
        Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "surface is invalid");
        result = -7;
      }
    }
    return result;
  }

  /**
   * Pauses if playing, points the native player at the new view's surface, then resumes. A null
   * view, a null surface or an exception ends the method early, and the resume step runs only
   * after updateVideoView has been called.
   */
  @Override
  public void setVideoView(IVideoViewBase videoView)
  {
    Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "updateVideoView, dispView is null: " + (videoView == null));
    this.videoView = videoView;
    boolean wasPlaying;
    if (this.videoView != null)
    {
      try
      {
        if (super.isPlaying())
        {
          super.pause();
          wasPlaying = true;
        }
        else
        {
          wasPlaying = false;
        }
      }
      catch (Exception exception)
      {
        Logger.logException("MediaPlayerMgr", exception);
        return;
      }
    }
    else
    {
      wasPlaying = false;
    }
    Surface surface = null;
    try
    {
      if (this.videoView != null)
      {
        if (this.videoView instanceof TVK_PlayerVideoView)
          this.videoView.chooseDisplayView(2);
        else if (this.videoView instanceof TVK_PlayerVideoView_Scroll)
          this.videoView.chooseDisplayView(5);
        surface = this.videoView.getSurface();
        Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "About to change display view!! surface is null:" + (surface == null));
        if ((this.width != 0) && (this.height != 0))
          this.videoView.setFixedSize(this.width, this.height);
        // A surface that is non-null but invalid is only logged; it is still passed to the native
        // player below.
        if ((surface != null) && (!surface.isValid()))
          Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "mVideoSurface is invalid");
      }
      if (surface == null)
        return;
    }
    catch (Exception exception)
    {
      Logger.logException("MediaPlayerMgr", exception);
      return;
    }
    this.nativePlayer.updateVideoView(this.playerId, surface);
    // Playback resumes only when this call paused it; an exception from play is logged and
    // swallowed.
    if ((this.videoView != null) && wasPlaying)
    {
      try
      {
        super.play();
      }
      catch (Exception exception)
      {
        Logger.logException("MediaPlayerMgr", exception);
      }
    }
  }

  /**
   * Each handled event is forwarded to the listener under the same number. Lifecycle events also
   * move playerState, and events 0 and 3 store arg1 and arg2 as width and height first. Only
   * events 9, 11, 12, 13 and 14 pass the data array on, and unknown numbers are ignored.
   */
  @Override
  public void onEvent(int event, byte[] data, long arg1, long arg2)
  {
    switch (event)
    {
    case 0:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_PREPARED");
      // A prepared event outside PREPARING is logged and dropped, so a late or repeated one
      // neither changes state nor reaches the listener.
      if (IPlayerBase.PlayerState.PREPARING != this.playerState)
      {
        Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_PREPARED state error : " + this.playerState);
        break;
      }
      this.playerState = IPlayerBase.PlayerState.PREPARED;
      this.width = ((int)arg1);
      this.height = ((int)arg2);
      if (this.listener != null)
        this.listener.onEvent(0, null, arg1, arg2);
      break;
    case 1:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_COMPLETED");
      // The STOPPED check makes completion idempotent: a second completion, or one after an error
      // has already stopped the player, resets nothing and is not forwarded.
      if (IPlayerBase.PlayerState.STOPPED != this.playerState)
      {
        this.playerState = IPlayerBase.PlayerState.STOPPED;
        resetPlayer();
        if (this.listener != null)
          this.listener.onEvent(1, null, arg1, arg2);
      }
      break;
    case 2:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SEEK_COMPLETED");
      if ((this.playerState != IPlayerBase.PlayerState.STARTED_SEEKING) && (this.playerState != IPlayerBase.PlayerState.PAUSED_SEEKING))
      {
        Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SEEK_COMPLETED state error : " + this.playerState);
        break;
      }
      // Seeking returns to the state it began from: STARTED_SEEKING becomes STARTED and
      // PAUSED_SEEKING becomes PAUSED.
      if (this.playerState == IPlayerBase.PlayerState.STARTED_SEEKING)
        this.playerState = IPlayerBase.PlayerState.STARTED;
      else if (this.playerState == IPlayerBase.PlayerState.PAUSED_SEEKING)
        this.playerState = IPlayerBase.PlayerState.PAUSED;
      if (this.listener != null)
        this.listener.onEvent(2, null, arg1, arg2);
      break;
    case 3:
      this.width = ((int)arg1);
      this.height = ((int)arg2);
      if (this.listener != null)
        this.listener.onEvent(3, null, arg1, arg2);
      break;
    case 6:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_START_BUFFERING ");
      if (this.listener != null)
        this.listener.onEvent(6, null, arg1, arg2);
      break;
    case 7:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_ENDOF_BUFFERING ");
      if (this.listener != null)
        this.listener.onEvent(7, null, arg1, arg2);
      break;
    case 8:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_NOMORE_DATA ");
      if (this.listener != null)
        this.listener.onEvent(8, null, arg1, arg2);
      break;
    case 9:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_REDIRECT_ADDR ");
      if (this.listener != null)
        this.listener.onEvent(9, data, arg1, arg2);
      break;
    case 10:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_PERISSION_TIMEOUT");
      // Same guard as completion: only the first stop resets the player and notifies the listener.
      if (IPlayerBase.PlayerState.STOPPED != this.playerState)
      {
        this.playerState = IPlayerBase.PlayerState.STOPPED;
        resetPlayer();
        if (this.listener != null)
          this.listener.onEvent(10, null, arg1, arg2);
      }
      break;
    case 11:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_SWITCH_URL ");
      if (this.listener != null)
        this.listener.onEvent(11, data, arg1, arg2);
      break;
    case 12:
      if (this.listener != null)
        this.listener.onEvent(12, data, arg1, arg2);
      break;
    case 13:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SUB_FINISH ");
      if (this.listener != null)
        this.listener.onEvent(13, data, arg1, arg2);
      break;
    case 14:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_SUB_ERROR ");
      if (this.listener != null)
        this.listener.onEvent(14, data, arg1, arg2);
      break;
    case 15:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SKIP_LOTS_OF_FRAMES ");
      if (this.listener != null)
        this.listener.onEvent(15, null, arg1, arg2);
      break;
    case 50:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_ERR_UNKNOW ");
      // Unknown, network, timeout and stream errors stop and reset the player in any state, even
      // one already STOPPED.
      this.playerState = IPlayerBase.PlayerState.STOPPED;
      resetPlayer();
      if (this.listener != null)
        this.listener.onEvent(50, null, arg1, arg2);
      break;
    case 51:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_URL_ERROR ");
      // URL and open failures only count while preparing; in any other state they are logged and
      // dropped without reaching the listener.
      if (this.playerState != IPlayerBase.PlayerState.PREPARING)
      {
        Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_URL_ERROR state error : " + this.playerState);
        break;
      }
      this.playerState = IPlayerBase.PlayerState.STOPPED;
      resetPlayer();
      if (this.listener != null)
        this.listener.onEvent(51, null, arg1, arg2);
      break;
    case 52:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_NET_ERROR ");
      this.playerState = IPlayerBase.PlayerState.STOPPED;
      resetPlayer();
      if (this.listener != null)
        this.listener.onEvent(52, null, arg1, arg2);
      break;
    case 53:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_OPEN_FAILED ");
      if (this.playerState != IPlayerBase.PlayerState.PREPARING)
      {
        Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_OPEN_FAILED state error : " + this.playerState);
        break;
      }
      this.playerState = IPlayerBase.PlayerState.STOPPED;
      resetPlayer();
      if (this.listener != null)
        this.listener.onEvent(53, null, arg1, arg2);
      break;
    case 54:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_ERR_TIMEOUT ");
      this.playerState = IPlayerBase.PlayerState.STOPPED;
      resetPlayer();
      if (this.listener != null)
        this.listener.onEvent(54, null, arg1, arg2);
      break;
    case 55:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_HW_DEC_FAIL ");
      // A hardware decode failure resets the player but leaves playerState unchanged.
      resetPlayer();
      if (this.listener != null)
      {
        DecoderPlayer.DecoderCallback eventListener = this.listener;
        // Hardware decode failures are reported with an offset of 10000
        int errorCode = (int)arg2;
        // Negative codes are flipped positive before the offset is added, so an arg2 of -5 or of 5
        // both become 10005, and 0 becomes 10000.
        if (errorCode < 0)
          errorCode = 10000 - errorCode;
        else
          errorCode += 10000;
        eventListener.onEvent(55, null, arg1, errorCode);
      }
      break;
    case 56:
      Logger.log("NativeHWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_STREAM_ERR ");
      this.playerState = IPlayerBase.PlayerState.STOPPED;
      resetPlayer();
      if (this.listener != null)
        this.listener.onEvent(56, null, arg1, arg2);
      break;
    default:
      break;
    }
  }
}
