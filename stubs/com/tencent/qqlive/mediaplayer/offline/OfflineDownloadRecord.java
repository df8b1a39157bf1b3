// Stand-in for the record type of the offline-download module (not in this build).
package com.tencent.qqlive.mediaplayer.offline;

import com.tencent.httpproxy.api.IDownloadRecord;

public abstract class OfflineDownloadRecord implements IDownloadRecord {
}
