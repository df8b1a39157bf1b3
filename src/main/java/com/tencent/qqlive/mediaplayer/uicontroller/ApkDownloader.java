/*
 * Queues an APK download with the Android DownloadManager. It tries the app's external files
 * directory first, and the shared public Downloads directory if that attempt throws. The
 * constructor enqueues at once and keeps the returned id. startDownload then posts a repeating
 * ProgressPoller on the handler and registers CompleteReceiver for the completion broadcast.
 * CompleteReceiver reads context, callback and messageWhat back from this object to report
 * completion to the caller's Handler, so the constructor must succeed before startDownload is
 * useful.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.File;

public class ApkDownloader {
	private DownloadManager downloadManager;
	private long downloadId;
	Context context;
	Handler callback;
	/**
	 * The Message.what value sent to the callback on completion. DownloadObserver and
	 * HttpDownloader use the same value 7 for their progress messages, so one Handler can tell all
	 * of them apart from other traffic by this number.
	 */
	static int messageWhat = 7;

	/**
	 * Delay in milliseconds between ProgressPoller runs, as passed to postDelayed.
	 */
	private int pollDelay = 100;
	ProgressPoller poller = new ProgressPoller();
	@SuppressLint("HandlerLeak")
	Handler handler = new ProgressHandler(this);
	BroadcastReceiver completeReceiver = new CompleteReceiver(this);
	BroadcastReceiver noopReceiver = new NoopReceiver(this);

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context that use the downloader
	 * @param url
	 *            url to download
	 * @param handler
	 *            the handler which could receive callback
	 */
	public ApkDownloader(Context context, String url, Handler handler)
			throws Exception {

		this.context = context;
		this.callback = handler;
		// Runs before the request is built, so an existing MediaApp.apk in the public Download
		// folder is deleted before the new download starts.
		prepareDownloadDir();
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));

		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		// The first attempt targets the app-specific external files directory under download. Any
		// exception from configuring or enqueuing falls through to the public-directory attempt
		// below.
		try {
			request.setAllowedNetworkTypes(
					DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI)
					.setAllowedOverRoaming(false).setTitle("影音应用")
					.setDescription("正在下载")
					.setDestinationInExternalFilesDir(context, "download",
							"MediaApp.apk");
			// The id returned here is what startDownload checks for nonzero. CompleteReceiver's
			// query looks up the id carried in the broadcast, not this stored one.
			downloadId = downloadManager.enqueue(request);
		} catch (Exception e) {
			try {
				request.setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_MOBILE
								| DownloadManager.Request.NETWORK_WIFI)
						.setAllowedOverRoaming(false)
						.setTitle("影音应用")
						.setDescription("正在下载")
						.setDestinationInExternalPublicDir(
								Environment.DIRECTORY_DOWNLOADS,
								"MediaApp.apk");
				downloadId = downloadManager.enqueue(request);
			} catch (Exception excep) {
				// If both attempts fail, the caller gets this one generic exception in place of
				// the underlying causes.
				throw new Exception("system download error");
			}
		}
	}

	public void startDownload() {
		// A zero id means nothing was queued, so no polling, toast or receiver registration
		// happens.
		if (downloadId != 0) {
			poller.downloadId = downloadId;
			handler.postDelayed(poller, pollDelay);
			Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
			Logger.log("Download", 0, 50, "MediaPlayermgr",
					"start download !");
			IntentFilter completeFilter = new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// The receiver is registered only here, so completion broadcasts are seen only after
			// startDownload has been called.
			context.registerReceiver(completeReceiver, completeFilter);
		}
	}

	public void prepareDownloadDir() {
		try {
			File downloadDir = new File(Environment.DIRECTORY_DOWNLOADS);
			if (!downloadDir.exists())
				downloadDir.mkdir();

			File oldFile = new File(Environment.getExternalStorageDirectory()
					+ "/Download/MediaApp.apk");
			if (oldFile.exists())
				oldFile.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public long getDownloadId() {
		return downloadId;

	}

	/**
	 * The downloadId field is copied in by startDownload. Each run schedules this same poller
	 * again after pollDelay, so once posted it keeps repeating on the handler's looper.
	 */
	class ProgressPoller implements Runnable {
		public long downloadId;

		@Override
		public void run() {
			handler.postDelayed(poller, pollDelay);
		}
	}

}
