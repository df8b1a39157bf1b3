/*
 * Receives the stages of the IRDau report and logs each one. Success and failure are forwarded to
 * ReportSender under the "ir_dau" event with an err_code field, and a failure also carries the
 * error description; preReport only logs.
 */
package com.tencent.qqlive.mediaplayer.logic;

import cn.com.iresearch.dau.IRDauCallBack;

import com.tencent.qqlive.mediaplayer.report.ReportSender;
import com.tencent.qqlive.mediaplayer.utils.Logger;

class DauReportCallback implements IRDauCallBack {
	final MediaPlayerManager manager;

	DauReportCallback(MediaPlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void reportSuccess() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "IRDau report success");
		ReportSender.report("ir_dau", "err_code", "0");
	}

	@Override
	public void reportFail(String errDesc) {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "IRDau report fail");
		ReportSender.report("ir_dau", "err_code", "0", "err_desc", errDesc);
	}

	@Override
	public void preReport() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "IRDau prereport");
	}
}
