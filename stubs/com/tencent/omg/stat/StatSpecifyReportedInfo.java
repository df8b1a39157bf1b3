// Stand-in for the analytics SDK's per-report settings (the app key the reports go under).
package com.tencent.omg.stat;

public class StatSpecifyReportedInfo {
	private String appKey;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
