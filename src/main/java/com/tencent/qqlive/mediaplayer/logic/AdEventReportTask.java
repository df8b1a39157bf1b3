/*
 * Sends one ad-event record to the stats service under the event name boss_cmd_adevent. The common
 * report properties go in first, then each map entry whose key and value are both non-null.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatServiceImpl;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class AdEventReportTask
  implements Runnable
{
  final PlayerQualityReport report;
  final HashMap params;
  final Context context;

  AdEventReportTask(PlayerQualityReport paramPlayerQualityReport, HashMap paramHashMap, Context paramContext)
  {
    this.report = paramPlayerQualityReport;
    this.params = paramHashMap;
    this.context = paramContext;
  }

  @Override
  public void run()
  {
    Properties localProperties = new Properties();
    // Common properties go in before the caller's pairs, so a pair with the same key replaces the
    // common value.
    this.report.addCommonProperties(localProperties);
    Iterator localIterator = this.params.entrySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        StatServiceImpl.trackCustomKVEvent(this.context, "boss_cmd_adevent", localProperties, MtaOptions.MTASPECIFYINFO);

        return;
      }
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      String str1 = (String)localEntry.getKey();
      String str2 = (String)localEntry.getValue();
      // Properties extends Hashtable, which rejects null keys and values, so such entries are
      // skipped. A value that is not a String would fail the cast above with ClassCastException.
      if ((str1 != null) && (str2 != null))
        localProperties.put(str1, str2);
    }
  }
}
