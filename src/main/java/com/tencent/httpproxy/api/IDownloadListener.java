/*
 * Callbacks for each step of an offline download record: success and failure pairs for add, start,
 * stop and remove, then progress, finish, error and state changes. The batched calls report
 * several records at once, as one list of those that succeeded and one of those that failed.
 */
package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Progress of offline downloads; each call carries the record's state as the component sends it.
 */
public interface IDownloadListener {
	void onDownloadAdded(String record);

	void onDownloadFailedToAdd(String record);

	void onDownloadStarted(String record);

	void onDownloadFailedToStart(String record);

	void onDownloadStoped(String record);

	void onDownloadFailedToStop(String record);

	void onDownloadRemoved(String record);

	void onDownloadFailedToRemove(String record);

	void onDownloadProgress(String record);

	void onDownloadFinish(String record);

	void onDownloadError(String record);

	void onDownloadStateChanged(String record);

	void onDownloadBatchedStarted(List<?> started, List<?> failed);

	void onDownloadBatchedStopped(List<?> stopped, List<?> failed);

	void onDownloadBatchedRemoved(List<?> removed, List<?> failed);
}
