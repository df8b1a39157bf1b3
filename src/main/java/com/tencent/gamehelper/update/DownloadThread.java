/*
 * Downloads one byte range, from start up to but not including end, of a URL into a shared file
 * using an HTTP Range request. It resumes from the position saved in DownloadDBHelper. After each
 * buffer it writes the new absolute position to the database and sends the handler a message
 * carrying the URL and the bytes just read. The message's what is REFRESH_TAG about once every 500
 * ms and 1 otherwise, so the receiver can add up every size but redraw only on refresh. Any
 * exception sends FAILED_TAG, and cancelDownload sets a flag that is checked after each buffer.
 */
package com.tencent.gamehelper.update;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

	private int mThreadId;
	private int mEndPos, mStartPos;
	private String mUrl, mFilePath;
	private Handler mHandler;
	private boolean isStop;
	public static  int REFRESH_TAG = 200; // 刷新下载进度的时候给handler发送的标记
	public static  int FAILED_TAG = 300; // 告诉handler下载失败

	public DownloadThread(int threadId, int startPos, int endPos, String url,
			String filePath, Handler handler) {

		this.mThreadId = threadId;
		this.mEndPos = endPos;
		this.mStartPos = startPos;
		this.mUrl = url;
		this.mFilePath = filePath;
		this.mHandler = handler;
		isStop = false;
	}

	@Override
	public void run() {
		try {
			DownloadDBHelper dbHelper = DownloadDBHelper.getInstance();

			int downloadPos = dbHelper.getDownloadPosition(mThreadId, mUrl);
			// 该段已下载完毕
			if (downloadPos == mEndPos) {
				// A saved position equal to the end means this range is already complete, so no
				// message is sent.
				return;
			}
			if (downloadPos != mStartPos) {
				// 下载中断过，刷新已下载的进度
				Message downloadHeadMsg = Message.obtain();
				downloadHeadMsg.obj = mUrl;
				downloadHeadMsg.what = REFRESH_TAG;
				// Reports the bytes already on disk from an earlier run so the handler's running
				// total includes them; for example, start 1000 and saved 1500 add 500.
				downloadHeadMsg.arg1 = downloadPos - mStartPos;
				mHandler.sendMessage(downloadHeadMsg);

			}
			// Resume from the saved position, but never before the range start; a saved 0 with a
			// start of 4096 gives 4096.
			downloadPos = (downloadPos>mStartPos)?downloadPos:mStartPos;
			 
			URL url = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");

			// The Range end is inclusive, hence mEndPos - 1; a range of 0 to 1024 requests
			// bytes=0-1023.
			conn.setRequestProperty("Range", "bytes=" + downloadPos + "-"
					+ (mEndPos - 1));
			conn.connect();

			InputStream is = conn.getInputStream();
			byte[] buffer = new byte[1024 * 4];
			int len = 0;
			RandomAccessFile raf = new RandomAccessFile(mFilePath, "rw");
			// All threads write to one file that DownloadTools sized in advance, each seeking to
			// its own offset.
			raf.seek(downloadPos);
			int totalDownloadedSize = downloadPos;
			long oldtime = System.currentTimeMillis();
			while ((len = is.read(buffer)) != -1 ) {
				raf.write(buffer, 0, len);
				totalDownloadedSize += len;
				// Saves the absolute file offset, not the count for this range alone.
				dbHelper.updateData(mThreadId, totalDownloadedSize, mUrl);

				Message msg = Message.obtain();
				msg.obj = mUrl;
				msg.arg1 = len;
				// 要使用handler机制去同步刷新进度条和速度,不能在线程里面改变UI
				// 每隔一段时间发送刷新消息
				if (System.currentTimeMillis() - oldtime > 500) {
					msg.what = REFRESH_TAG;
					oldtime = System.currentTimeMillis();
				} else {
					// The handler redraws only on REFRESH_TAG, but it still adds this arg1 to its
					// total.
					msg.what = 1;
				}
				mHandler.sendMessage(msg);
				// The flag is checked only after a buffer has been written and reported, so a
				// cancel takes effect after at most one more read.
				if (isStop) {
					// 取消下载时不再发送最后的刷新消息
					raf.close();
					is.close();
					conn.disconnect();
					return;
				}
			}
			// 调用刷新进度条
			Message refreshMessage = Message.obtain();
			refreshMessage.obj = mUrl;
			// An arg1 of 0 adds nothing; this message only forces a last redraw with the full
			// total.
			refreshMessage.arg1 = 0;
			refreshMessage.what = REFRESH_TAG;
			mHandler.sendMessage(refreshMessage);

			raf.close();
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			// 通知下载失败
			Message refreshMessage = Message.obtain();
			refreshMessage.obj = mUrl;
			refreshMessage.what = FAILED_TAG;
			mHandler.sendMessage(refreshMessage);
			e.printStackTrace();
		} finally {
			// Marks the thread stopped whether it finished, failed or was cancelled.
			isStop = true;
		}
	}

	public void cancelDownload() {
		isStop = true;
	}

}
