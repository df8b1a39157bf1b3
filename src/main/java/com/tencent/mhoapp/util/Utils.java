/*
 * Small static Android helpers: running an AsyncTask in parallel, going to the home screen,
 * starting the package installer, checking external storage and turning a download's content uri
 * into a file uri. None of them keeps state.
 */
package com.tencent.mhoapp.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.tencent.mhoapp.utility.DevicesUtility;

import java.io.File;

public class Utils {

	/** Runs the task on the shared thread pool, beside other tasks. */
	public static <Params, Progress, Result> void executeAsyncTaskParallel(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		// THREAD_POOL_EXECUTOR lets this task run alongside others instead of waiting in
		// AsyncTask's serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public static int getVersionCode(Context context) {
		return DevicesUtility.getVersionCode(context);
	}

	/** Shows the home screen, leaving the app in the background. */
	public static void goHome(Activity activity) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(home);
	}

	/** Opens the package installer on the apk; false when the file is missing. */
	public static boolean installApk(Context context, File apk) {
		// isFile is false both for a directory and for a missing path, so neither one reaches the
		// installer.
		if (apk == null || !apk.isFile()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static boolean isExternalStorageWritable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A download's content:// uri as the file:// uri of its local file; other uris as they are. */
	public static Uri getFileUri(Context context, Uri uri) {
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri;
		}
		// Only the local filename column is requested. A null cursor, no row or a null path all
		// return the uri unchanged, and the finally block closes the cursor on every path.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { DownloadManager.COLUMN_LOCAL_FILENAME }, null, null, null);
		if (cursor == null) {
			return uri;
		}
		try {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null) {
					return Uri.fromFile(new File(path));
				}
			}
			return uri;
		} finally {
			cursor.close();
		}
	}
}
