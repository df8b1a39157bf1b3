/*
 * Receives DownloadManager completion broadcasts for an ApkDownloader. When the finished
 * download's status is successful, it sends the owner's callback Handler a message with what set
 * to messageWhat and arg1 set to 100. The row is looked up by the id carried in the broadcast
 * rather than the owner's stored id.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class CompleteReceiver extends BroadcastReceiver {

	final ApkDownloader owner;

	CompleteReceiver(ApkDownloader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager downloadManager = (DownloadManager) owner.context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		// Broadcasts with any other action are ignored.
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long completeDownloadId = 0;
		try {
			// Yields 0 when the broadcast carries no id extra.
			completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		} catch (Exception e) {
			return;
		}

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(completeDownloadId);
		Cursor cursor = downloadManager.query(query);
		// An empty cursor (no row for that id) sends nothing. Failed or still-running statuses are
		// also silent, so the callback only ever hears of success.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
			if (DownloadManager.STATUS_SUCCESSFUL == cursor
					.getInt(columnIndex)) {
				String uriString = cursor
						.getString(cursor
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				Logger.log("Download", 0, 50, "MediaPlayermgr",
						"get file complete: " + uriString);
				Message message = new Message();
				message.what = owner.messageWhat;
				// arg1 = 100 marks completion on the same 0–100 scale as the percentage progress
				// messages.
				message.arg1 = 100;

				if (owner.callback != null)
					owner.callback.sendMessage(message);
			}
		}
	}
}
