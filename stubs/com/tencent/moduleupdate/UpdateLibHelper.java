// Stand-in for the loader of the native download libraries (libp2pproxy.so, libnonp2pproxy.so):
// none is in this build, so none loads and FacadeFactory falls back to the url-only facade.
package com.tencent.moduleupdate;

public class UpdateLibHelper {
	public static boolean LoadLibrary(String module, String soName) {
		return false;
	}
}
