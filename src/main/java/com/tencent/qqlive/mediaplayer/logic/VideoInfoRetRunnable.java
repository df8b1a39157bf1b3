/*
 * Logs the current definition and the list of available definitions from the manager's net video
 * info. It then passes that info to the event listener's onNetVideoInfo.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.util.Iterator;

class VideoInfoRetRunnable
  implements Runnable
{
  final MediaPlayerManager manager;

  VideoInfoRetRunnable(MediaPlayerManager paramMediaPlayerManager)
  {
    this.manager = paramMediaPlayerManager;
  }

  @Override
  public void run()
  {
    if ((this.manager.netVideoInfo != null) && (this.manager.netVideoInfo.getDefinitionList() != null))
    {
      Iterator localIterator = this.manager.netVideoInfo.getDefinitionList().iterator();
      // Builds a list where each item ends with a comma. For example, definitions sd and hd give
      // "sd,hd,".
      String str = "";
      while (true)
      {
        if (!localIterator.hasNext())
        {
          Logger.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, curDef: " + this.manager.netVideoInfo.getCurDefinition().getmDefn() + " list: " + str);
          break;
        }
        TVK_NetVideoInfo.DefnInfo localDefnInfo = (TVK_NetVideoInfo.DefnInfo)localIterator.next();
        str = str + localDefnInfo.getmDefn();
        str = str + ",";
      }
    }
    // Called even when netVideoInfo or its definition list is null, since only the logging is
    // skipped then. eventListener must be set.
    this.manager.eventListener.onNetVideoInfo(this.manager, this.manager.netVideoInfo);
  }
}
