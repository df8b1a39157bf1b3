/*
 * A video counts as offline when the auto facade holds its record: vid "v1" with format "mp4"
 * looks up "v1.mp4".
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IDownloadManager;

/**
 * Looks up offline records in the download components; a record id is "<vid>.<format>".
 */
public class DownloadManager implements IDownloadManager {

	@Override
	public boolean isLocalRecord(String vid, String format) {
		return FacadeFactory.getAutoFacade().getDownloadRecord(vid + "." + format) != null;
	}
}
