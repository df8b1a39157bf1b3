/*
 * Sends a view event to the stats service. First it writes network availability into the caller's
 * map under net_ok, so that map changes as a side effect. Each non-null pair is logged and added.
 * The common report properties come last.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatServiceImpl;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class VvReportTask
  implements Runnable
{
  final PlayerQualityReport report;
  final Context context;
  final HashMap params;

  VvReportTask(PlayerQualityReport paramPlayerQualityReport, Context paramContext, HashMap paramHashMap)
  {
    this.report = paramPlayerQualityReport;
    this.context = paramContext;
    this.params = paramHashMap;
  }

  @Override
  public void run()
  {
    Properties localProperties = new Properties();
    boolean bool = DeviceUtils.isNetworkAvailable(this.context);
    HashMap localHashMap = this.params;
    // "1" when the network is available, "2" otherwise
    String str1;
    if (bool)
      str1 = "1";
    else
      str1 = "2";
    // Written into the caller's map itself before the loop, so net_ok is included in the event and
    // stays in the map afterwards.
    localHashMap.put("net_ok", str1);
    Iterator localIterator = this.params.entrySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        // Added after the map pairs, the reverse of the order used by the other report tasks in
        // this package.
        this.report.addCommonProperties(localProperties);
        StatServiceImpl.trackCustomKVEvent(this.context, "boss_cmd_vv", localProperties, MtaOptions.MTASPECIFYINFO);

        return;
      }
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      String str2 = (String)localEntry.getKey();
      String str3 = (String)localEntry.getValue();
      // Null keys or values are skipped, since Properties rejects nulls. Non-String entries throw
      // at the casts above.
      if ((str2 != null) && (str3 != null))
      {
        Logger.printTag("", 0, 40, "PlayerQualityReport", "reportVV() " + str2 + "=" + str3);
        localProperties.put(str2, str3);
      }
    }
  }
}
