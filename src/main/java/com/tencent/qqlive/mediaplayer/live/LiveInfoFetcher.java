/*
 * Starts live-program info requests over a shared asynchronous HTTP client and routes their
 * results to a registered listener. Each request builds a LiveCgiOptions set and a LiveCgiService
 * that reports to one LiveCallback. That callback posts messages to the inner EventHandler, which
 * turns code 1 into onGetLiveInfoFailed and code 2 into onGetLiveInfoSucceed. Instances come only
 * from create(). The listener must be set before a result arrives, because a result that arrives
 * with no listener is dropped.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

public class LiveInfoFetcher implements LivePlayer
{
  static String sourceFile = "LiveGetInfo_V5.java";
  static String tag = "MediaPlayerMgr";
  /**
   * Static, so each new instance replaces the client that all instances use. The constructor gives
   * it a 10000 ms timeout and the shared HTTP thread pool.
   */
  private static AsyncHttpClient httpClient = null;
  private LivePlayer.LiveInfoListener listener;
  private int requestId = 0;
  /**
   * One callback is reused by every request from this instance, so they all share its finished
   * flag.
   */
  private LiveCallbackBase callback = new LiveCallback(this);
  /**
   * Built on the main looper when one exists. It is null when no looper is found, and then results
   * are only logged.
   */
  EventHandler eventHandler;

  private LiveInfoFetcher()
  {
    httpClient = new AsyncHttpClient();
    httpClient.setTimeout(10000);
    httpClient.setThreadPool(HttpUtils.THREAD_POOL_EXECUTOR);
    // The main looper comes first, so listener callbacks arrive on the main thread whatever thread
    // made the request.
    Looper localLooper = Looper.getMainLooper();
    if (localLooper != null)
    {
      this.eventHandler = new EventHandler(localLooper);
      return;
    }
    localLooper = Looper.myLooper();
    if (localLooper != null)
    {
      Looper.prepare();
      this.eventHandler = new EventHandler(localLooper);
      Looper.loop();
      return;
    }
    Logger.printTag(sourceFile, 0, 10, tag, "MediaPlayerManager, mEventHandler is NULL");
    this.eventHandler = null;
  }

  public static LiveInfoFetcher create()
  {
    return new LiveInfoFetcher();
  }

  /**
   * Only sets the callback's finished flag. A request already running is not stopped by this call.
   */
  public void cancelRequest()
  {
    this.callback.markFinished();
  }

  @Override
  public int getLiveInfo(TVK_UserInfo paramTVK_UserInfo, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Any exception while building or starting the request goes down the same failure path, with
    // error code 10000. The caller hears of it through the listener rather than a throw, and 0 is
    // returned in both cases.
    try
    {
      // The login cookie is logged only as *** or null, never as its value.
      Logger.printTag(sourceFile, 0, 50, tag, "[getLiveInfo] progId = %s uin = %s definition = %s cookie = %s", new Object[] { paramString1, paramTVK_UserInfo.getUin(), paramString2, paramTVK_UserInfo.getLoginCookie() == null ? null : "***" });
      LiveCgiOptions localOptions = new LiveCgiOptions();
      // This entry point always asks for non-playback and single-CDN. Only auto-play and DLNA come
      // from the caller.
      localOptions.setPlayback(false);
      localOptions.setMultiCdn(false);
      localOptions.setAutoPlay(paramBoolean1);
      localOptions.setDlna(paramBoolean2);
      new LiveCgiService(this.requestId, httpClient, paramTVK_UserInfo, paramString1, paramString2, this.callback, localOptions).execute();
      return 0;
    }
    catch (Exception localException)
    {
      LiveProgInfo localLiveProgInfo = new LiveProgInfo();
      localLiveProgInfo.setErrorCode(10000);
      localLiveProgInfo.setErrorMessage(localException.getMessage());
      this.callback.onFailure(this.requestId, localLiveProgInfo);
    }
    return 0;
  }

  @Override
  public void setListener(LivePlayer.LiveInfoListener paramLiveInfoListener)
  {
    this.listener = paramLiveInfoListener;
  }

  @SuppressLint({"HandlerLeak"})
  class EventHandler extends Handler
  {
    public EventHandler(Looper looper)
    {
      super(looper);
    }

    // what 1 carries a failed result, what 2 a successful one
    @Override
    public void handleMessage(Message paramMessage)
    {
      switch (paramMessage.what)
      {
      case 1:
      {
        LiveProgInfo localLiveProgInfo = (LiveProgInfo)paramMessage.obj;
        if (LiveInfoFetcher.this.listener != null)
          LiveInfoFetcher.this.listener.onGetLiveInfoFailed(localLiveProgInfo);
        break;
      }
      case 2:
      {
        LiveProgInfo localLiveProgInfo1 = (LiveProgInfo)paramMessage.obj;
        if (LiveInfoFetcher.this.listener != null)
          LiveInfoFetcher.this.listener.onGetLiveInfoSucceed(localLiveProgInfo1);
        break;
      }
      default:
        break;
      }
    }
  }

  /**
   * Unlike getLiveInfo, auto-play is always on here. The two flags choose multi-CDN and playback
   * instead.
   */
  private int getLiveInfoInternal(TVK_UserInfo paramTVK_UserInfo, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    try
    {
      Logger.printTag(sourceFile, 0, 50, tag, "[getLiveInfo] progId = %s uin = %s definition = %s cookie = %s", new Object[] { paramString1, paramTVK_UserInfo.getUin(), paramString2, paramTVK_UserInfo.getLoginCookie() == null ? null : "***" });
      LiveCgiOptions localOptions = new LiveCgiOptions();
      localOptions.setAutoPlay(true);
      localOptions.setPlayback(paramBoolean2);
      localOptions.setMultiCdn(paramBoolean1);
      new LiveCgiService(this.requestId, httpClient, paramTVK_UserInfo, paramString1, paramString2, this.callback, localOptions).execute();
      return 0;
    }
    catch (Exception localException)
    {
      LiveProgInfo localLiveProgInfo = new LiveProgInfo();
      localLiveProgInfo.setErrorCode(10000);
      localLiveProgInfo.setErrorMessage(localException.getMessage());
      this.callback.onFailure(this.requestId, localLiveProgInfo);
    }
    return 0;
  }

  /**
   * Asks for multi-CDN on and playback off, with auto-play on.
   */
  public int getLiveInfoDefault(TVK_UserInfo paramTVK_UserInfo, String paramString1, String paramString2)
  {
    return getLiveInfoInternal(paramTVK_UserInfo, paramString1, paramString2, true, false);
  }

  @Override
  public void cancel() {
    cancelRequest();
  }
}
