/*
 * Reports a move as two lists: records that moved and records that failed.
 */
package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Told which records moved to another storage.
 */
public interface ISwitchRecordDirectoryListener {
	void onSwitchRecordDirectory(List<?> succeeded, List<?> failed);
}
