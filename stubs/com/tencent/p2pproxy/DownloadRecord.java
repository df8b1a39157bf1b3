// Stand-in for the download record of the native P2P download library (libp2pproxy.so, not in
// this build): a plain record of format and type; its id is "<vid>.<format>".
package com.tencent.p2pproxy;

import com.tencent.httpproxy.api.IDownloadRecord;

public class DownloadRecord implements IDownloadRecord {
	private String format;
	private int type;

	public static DownloadRecord create() {
		return new DownloadRecord();
	}

	public static String makeId(String vid, String format) {
		return vid + "." + format;
	}

	@Override
	public String getFormat() {
		return format;
	}

	@Override
	public void setFormat(String format) {
		this.format = format;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}
}
