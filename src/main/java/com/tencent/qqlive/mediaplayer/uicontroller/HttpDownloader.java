/*
 * Downloads a file over HttpURLConnection into MediaApp.apk on external storage, sending progress
 * to a Handler as messages with what 7 and arg1 a 0–100 percentage. download calls openStream,
 * which stores the response's content length in a field, then saveToFile, which streams to disk
 * and computes each percentage from that stored length. openStream must therefore run first on the
 * same instance. download returns 0 on success and -1 if the connection or the file write fails.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;

	private Handler handler;

	private static int progressWhat = 7;

	/**
	 * Set by openStream from the response; saveToFile divides by it for every progress message.
	 */
	private int contentLength = 0;

	public int download(Context context, String urlString, Handler handler){
		prepareDownloadDir();
		// Stored before any I/O so saveToFile can send messages to it.
		this.handler = handler;
		InputStream is = null;
		try {
			is = openStream(context, urlString);
		} catch (IOException e) {
			Logger.log("HttpDownload", 0, 50, "MediaPlayerMgr", "Download failed");
			e.printStackTrace();
			return -1;
		}

		// saveToFile returns null on any file error, which maps to -1 here.
		if (saveToFile(context, is) == null)
			return -1;
		else
			return 0;
	}

	/**
	 * getInputStream performs the request and throws IOException when the connection fails; the
	 * content length is read only after that succeeds.
	 */
	public InputStream openStream(Context context, String urlString) throws IOException {
		url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		InputStream inputStream = connection.getInputStream();
		contentLength = connection.getContentLength();
		return inputStream;
	}

	public File saveToFile(Context context, InputStream is) {
		OutputStream os = null;

		File file = null;

		// Prefers the file StorageUtils gives under download. An exception or a null result falls
		// back to Download/MediaApp.apk under the external storage root.
		try {
			file = StorageUtils.getExternalFile(TencentVideo.getContext(), "download",
					"MediaApp.apk");
		} catch (Exception e) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/Download/MediaApp.apk");

		}

		if (file == null)
			file = new File(Environment.getExternalStorageDirectory()
					+ "/Download/MediaApp.apk");

		try {
			// Removes an earlier copy so the write starts from an empty file.
			if (file.isFile() && file.exists()) {
				file.delete();
			}
			file.createNewFile();

			os = new FileOutputStream(file);
			// Reads in 1024-byte chunks and sends one progress message per chunk.
			byte[] buff = new byte[1024];
			int lenBuf = 0;
			int enIndex = 0;
			while ((lenBuf = is.read(buff)) != -1) {
				enIndex += lenBuf;
				os.write(buff, 0, lenBuf);
				Message message = new Message();
				message.what = progressWhat;
				// Widening to long before multiplying keeps enIndex * 100 from overflowing int for
				// files above about 21 MB. Example: 512,000 of 2,048,000 bytes gives 51,200,000 /
				// 2,048,000 = 25.
				message.arg1 = (int) ((long) enIndex * 100 / contentLength);
				handler.sendMessage(message);
			}
			os.flush();
		} catch (FileNotFoundException e) {
			Logger.log("HttpDownload", 0, 50, "MediaPlayerMgr", "download file not found exception");
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			Logger.log("HttpDownload", 0, 50, "MediaPlayerMgr", "IO exception");
			e.printStackTrace();
			return null;
		} finally {
			// The output stream is closed on every path; a failure while closing is only logged.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Logger.log("HttpDownload", 0, 50, "MediaPlayerMgr", "close io exception");
					e.printStackTrace();
				}

			}
		}

		// Reached only when the loop ends without an exception, so 100 means the whole body was
		// written.
		Message message = new Message();
		message.what = progressWhat;
		message.arg1 = 100;
		handler.sendMessage(message);

		Logger.log("HttpDownload", 0, 50, "MediaPlayerMgr", "Download finished");
		return file;
	}

	public void prepareDownloadDir() {
		File downloadDir = new File(Environment.DIRECTORY_DOWNLOADS);
		if (!downloadDir.exists()) {
			downloadDir.mkdir();
		}
	}

}
