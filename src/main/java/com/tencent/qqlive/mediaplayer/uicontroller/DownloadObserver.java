/*
 * Content observer that, on each change notification, queries DownloadManager for one download id.
 * It posts that download's progress to a Handler as a message with what 7 and arg1 a percentage.
 * The handler given to the constructor both dispatches onChange and receives the progress
 * messages. The percentage is scaled by 99, so progress from here tops out at 99; the value 100 is
 * sent only by the completion paths in CompleteReceiver and HttpDownloader.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.Logger;

public class DownloadObserver extends ContentObserver{
	private Handler handler;

	private Context context;

	private long downloadId;

	private static int progressWhat = 7;

	public DownloadObserver(Handler handler, Context context, long downloadId){
		super(handler);
		this.handler = handler;
		this.downloadId =  downloadId;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		DownloadManager.Query query = new DownloadManager.Query()
		.setFilterById(downloadId);
		DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			// The id filter yields at most one row, so each change posts at most one message.
			while (cursor.moveToNext()) {
				//下载的文件到目前为止已经下载的字节数
				long download =  cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				//下载文件的总字节大小
				long fileSize =  cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// Example: 5,000 of 20,000 bytes gives 5000 * 99 / 20000 = 24 after integer
				// division.
				int per = (int) (download * 99 / fileSize);
				Message message = new Message();
				message.what = progressWhat;
				message.arg1 = per;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any failure in the query or the row reading is only logged, and no message is sent
			// for it.
			Logger.log("", 0, 20, "MediaPlayermgr", "DownliadObser onChange");
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
