/*
 * Turns the result of a live-info request into a message for the fetcher's event handler, so the
 * listener is called on that handler's looper. A success whose return code is not 0, 10, 11 or 13
 * is treated as a failure and tagged with error module 10001. Real failures are tagged with module
 * 10000. Both kinds use message code 1, and accepted results use code 2. If the fetcher has no
 * handler, the result is only logged and then dropped.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class LiveCallback extends LiveCallbackBase {
    /**
     * The owning fetcher. Its eventHandler is read again on each callback, so a null handler is
     * checked per call and not once at construction.
     */
    final LiveInfoFetcher manager;

    LiveCallback(LiveInfoFetcher fetcher)
    {
        this.manager = fetcher;
    }

    @Override
    public void onSuccess2(int requestId, LiveProgInfo progInfo)
    {
        Logger.printTag(LiveInfoFetcher.sourceFile, 0, 40, LiveInfoFetcher.tag, "[live]onSuccess()");
        // The first else below pairs with the inner handler check, and the second pairs with this
        // return-code test. For example, retCode 10 takes the success branch, while retCode 1
        // takes the failure branch.
        if (progInfo.getRetCode() != 0 && progInfo.getRetCode() != 10 && progInfo.getRetCode() != 11 && progInfo.getRetCode() != 13)
        if (this.manager.eventHandler == null)
            Logger.printTag(LiveInfoFetcher.sourceFile, 0, 10, LiveInfoFetcher.tag, "getUrlCallBack, handler is null, onFailure: ");
        else {
            // Module 10001 lets onGetLiveInfoFailed tell a rejected return code apart from a
            // request failure (10000), and parse the CGI response only in that case.
            progInfo.setErrModule(10001);
            Message message = new Message();
            message.what = 1;
            message.obj = progInfo;
            this.manager.eventHandler.sendMessage(message);
        }
        else
        {
            if (this.manager.eventHandler == null)
            {
                Logger.printTag(LiveInfoFetcher.sourceFile, 0, 10, LiveInfoFetcher.tag, "getUrlCallBack, handler is null, onFailure: ");
            } else {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = progInfo;
                this.manager.eventHandler.sendMessage(msg);
            }
        }
    }

  @Override
  public void onFailure(int requestId, LiveProgInfo progInfo) {
      if (this.manager.eventHandler == null)
          Logger.printTag(LiveInfoFetcher.sourceFile, 0, 10, LiveInfoFetcher.tag, "getUrlCallBack, handler is null, onFailure: ");
      else {
          progInfo.setErrModule(10000);
          Message msg = new Message();
          msg.what = 1;
          msg.obj = progInfo;
          this.manager.eventHandler.sendMessage(msg);
      }
  }
}
