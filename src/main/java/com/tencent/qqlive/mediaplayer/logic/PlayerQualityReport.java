/*
 * Keeps per-video figures that are set one by one. addCommonProperties copies them into a
 * Properties along with the stat guid, platform key and SDK version. Each report method builds a
 * fresh parameter map and queues a task holding it, this object and the context on HttpUtils'
 * shared pool, so the calling thread only queues the work. The fields are plain and
 * unsynchronised, while the tasks run on pool threads.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The play figures of the current video (format, cdn, size, buffering) that go with each play
 * (vv), seek and snapshot report to the stat service; the reports are sent on the pool.
 */
class PlayerQualityReport {
	private int progType;
	private int paych;
	private int duration;
	private int fileSize;
	private int videoFormat;
	private int cdnId;
	private String playUrl = "";
	private int bufferingState;
	/**
	 * Six slots each, filled in argument order by resetStats and setStreamInfo and sent as stat0
	 * to stat5 and stream0 to stream5.
	 */
	private final int[] stats = new int[6];
	private final int[] streamInfo = new int[6];

	void resetStats(int a, int b, int c, int d, int e, int f) {
		set(stats, a, b, c, d, e, f);
	}

	void setStreamInfo(int a, int b, int c, int d, int e, int f) {
		set(streamInfo, a, b, c, d, e, f);
	}

	private static void set(int[] target, int a, int b, int c, int d, int e, int f) {
		target[0] = a;
		target[1] = b;
		target[2] = c;
		target[3] = d;
		target[4] = e;
		target[5] = f;
	}

	void setProgType(int progType) {
		this.progType = progType;
	}

	void setPaych(int paych) {
		this.paych = paych;
	}

	void setDuration(int duration) {
		this.duration = duration;
	}

	void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	void setVideoFormat(int videoFormat) {
		this.videoFormat = videoFormat;
	}

	void setCdnId(int cdnId) {
		this.cdnId = cdnId;
	}

	void setPlayUrl(String playUrl) {
		// Null is stored as an empty string because Properties, a Hashtable, rejects null values
		// in addCommonProperties.
		this.playUrl = playUrl == null ? "" : playUrl;
	}

	void setBufferingState(int bufferingState) {
		this.bufferingState = bufferingState;
	}

	void addCommonProperties(Properties properties) {
		properties.put("guid", TencentVideo.getStaGuid());
		properties.put("platform", PlayerStrategy.getPlatformKey());
		properties.put("sdk_version", PlayerStrategy.getSdkVersion());
		properties.put("prog_type", String.valueOf(progType));
		properties.put("paych", String.valueOf(paych));
		properties.put("duration", String.valueOf(duration));
		properties.put("file_size", String.valueOf(fileSize));
		properties.put("video_format", String.valueOf(videoFormat));
		properties.put("cdn_id", String.valueOf(cdnId));
		properties.put("play_url", playUrl);
		properties.put("buffering_state", String.valueOf(bufferingState));
		// With stats {3, 0, 0, 0, 0, 7}, this adds stat0=3 through stat5=7, each beside the
		// matching stream entry.
		for (int i = 0; i < 6; i++) {
			properties.put("stat" + i, String.valueOf(stats[i]));
			properties.put("stream" + i, String.valueOf(streamInfo[i]));
		}
	}

	/**
	 * One play (vv) report: the state or error code, the step it was reached in and the play's
	 * retry figures, with the page's extra params.
	 */
	void reportPlay(Context context, String detail, int state, int step, int bitrateIndex, int errorRetry, int seq,
			boolean hotPoint, Map<String, String> extraParams) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The page's params go in first, so the fixed keys below overwrite any of the same name; a
		// page "seq" loses to the counter.
		if (extraParams != null) {
			params.putAll(extraParams);
		}
		// detail is left out entirely when null, rather than sent empty.
		if (detail != null) {
			params.put("detail", detail);
		}
		params.put("state", String.valueOf(state));
		params.put("step", String.valueOf(step));
		params.put("bi", String.valueOf(bitrateIndex));
		params.put("retry", String.valueOf(errorRetry));
		params.put("seq", String.valueOf(seq));
		params.put("hot", hotPoint ? "1" : "0");
		// The task runs later on a pool thread; params is not touched here after this point, so
		// the task owns it.
		HttpUtils.THREAD_POOL_EXECUTOR.execute(new VvReportTask(this, context, params));
	}

	void reportSnapshot(Context context, long position, int costTime) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("position", String.valueOf(position));
		params.put("cost", String.valueOf(costTime));
		HttpUtils.THREAD_POOL_EXECUTOR.execute(new SnapshotReportTask(this, params, context));
	}

	void reportSeek(Context context, long from, long to) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", String.valueOf(from));
		params.put("to", String.valueOf(to));
		HttpUtils.THREAD_POOL_EXECUTOR.execute(new SeekReportTask(this, params, context));
	}
}
