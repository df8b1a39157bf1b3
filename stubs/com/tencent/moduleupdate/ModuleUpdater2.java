// Stand-in for the updater of the native modules (downloads new .so files): no module is
// updated here and no module library is on the device.
package com.tencent.moduleupdate;

import android.content.Context;

public class ModuleUpdater2 {
	public static void checkUpdate(Context context) {
	}

	public static void updateConfig(String config) {
	}

	public static String getLibraryPath(String module, String soName) {
		return "";
	}
}
