/*
 * Ties an ITimecostReport to the VideoInfo of the play it describes, held in a final field visible
 * to the package.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.ITimecostReport;

/**
 * The request times of a play whose urls came from the video info service.
 */
public class TimecostReport implements ITimecostReport {
	final VideoInfo videoInfo;

	public TimecostReport(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}
}
