// Stand-in for the analytics service core (the player's reports go to the analytics SDK's
// servers, which can't be had): records nothing.
package com.tencent.omg.stat;

import android.content.Context;

import java.util.Properties;

public class StatServiceImpl {
	public static void trackCustomKVEvent(Context context, String event, Properties properties, StatSpecifyReportedInfo info) {
	}
}
