// Stand-in for the analytics SDK's send strategies.
package com.tencent.omg.stat;

public enum StatReportStrategy {
	INSTANT, APP_LAUNCH
}
