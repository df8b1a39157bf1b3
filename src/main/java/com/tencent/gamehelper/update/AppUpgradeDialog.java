/*
 * Shows an upgrade prompt built from a JSON argument and drives downloading and installing the new
 * version. onCreateDialog parses the version info and wires the positive button, which either
 * installs an APK already fetched, found through getTargetApkFile, or calls downloadApk.
 * mDownloadId is the shared download state: it survives recreation through the saved instance
 * state, and survives restarts through the "download" SharedPreferences together with versionCode.
 * While a download is pending, a Timer started in onResume and stopped in onPause polls
 * DownloadManager every 500 ms and posts UI updates to the main thread.
 */
package com.tencent.gamehelper.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgradeDialog extends DialogFragment {
	public final static String ARG_APP_INFO = "app_info";
	private final static String TAG = "AppUpgradeDialog";
	private final static long UPDATE_PROGRESS_PERIOD = 500; // 500ms
	private ProgressBar mProgressBar;
	private DownloadManager mDownloadManager;
	private Timer progressTimer;
	
	private final static String STATE_DOWNLOADID = "downloadId";
	/**
	 * 0 means no download is tracked; checkDownloadInfoAndUpdateUI and stopDownload both test
	 * against 0.
	 */
	volatile long mDownloadId = 0;
	
	private int versionCode;
	private String versionName;
	
	/**
	 * A snapshot of one DownloadManager row plus the versionCode kept in preferences. progress is
	 * a percentage and status a DownloadManager STATUS_ constant.
	 */
	public static class DownloadInfo {
		public long downloadId;
		public int versionCode;
		public int progress;
		public int status;
		public Uri localUri;
	}

	// 更新下载进度，下载结束（成功或失败）时停止计时器
	void updateProgress(int status, int progress) {
		// Timer posts can arrive after detaching, when there is no activity or dialog left to
		// update.
		if (getActivity() == null) return;
		Button button;
		
		// Success forces 100, and any other status below 5 is raised to 5 so the bar shows; for
		// example 2 while running displays 5.
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			progress = 100;
		} else  if (progress < 5) {
			// 防止进度条无显示
			progress = 5;
		}
		
		mProgressBar.setProgress(progress);
		button =((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);

		// On failure the button returns to the download label and the bar is hidden, so the user
		// can retry.
		if (status == DownloadManager.STATUS_FAILED) {
			Toast.makeText(getActivity(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			button.setEnabled(true);
			button.setText("下载");
			mProgressBar.setVisibility(View.INVISIBLE);
		} else if (button != null && status == DownloadManager.STATUS_SUCCESSFUL) {
			button.setEnabled(true);
			button.setText("安装");
		}
		
		// Polling ends on either terminal status.
		if ((status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) 
				&& progressTimer != null) {
			progressTimer.cancel();
		}
	}

	/**
	 * Returns true if need to keep updating progress. which means download
	 * operation still in progress.
	 * 
	 * @return true while the download is neither successful nor failed
	 */
	protected boolean checkDownloadInfoAndUpdateUI() {
		boolean keepProgressing = false;
		// With no tracked download this returns false, so onResume starts no timer.
		if (mDownloadId != 0) {
			DownloadInfo info = new DownloadInfo();
			fillDownloadInfo(getActivity(), mDownloadId, info);
			updateProgress(info.status, info.progress);
			// Clearing the id stops later polls, and onSaveInstanceState no longer carries a dead
			// download.
			if (info.status == DownloadManager.STATUS_FAILED) {
				// Clear download info if the newest download has failed.
				mDownloadId = 0;
			}
			
			// If the query found no row, info.status stays 0, which matches neither case, so
			// polling continues.
			switch (info.status) {
				case DownloadManager.STATUS_SUCCESSFUL:
				case DownloadManager.STATUS_FAILED:
					break;
				default:
					keepProgressing = true;
					break;
			}
		}
		return keepProgressing;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// A missing JSON key throws JSONException, which is caught, so the method returns a null
		// dialog.
		final String appinfo = args.getString(ARG_APP_INFO);

		if (savedInstanceState != null) {
			CLog.d(TAG, "restore savedInstanceState");
			// Restoring the id lets onResume continue polling the same download.
			mDownloadId = savedInstanceState.getLong(STATE_DOWNLOADID);
		}
		
		mDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		
		// 下载新版本
		AlertDialog dialog = null;
		try {
			JSONObject appConfigJson = new JSONObject(appinfo);
			final boolean forceUpdate = appConfigJson.getBoolean("forceUpdate");
			// 对于强制更新，点击取消时退到桌面
			JSONObject appVersionInfo = appConfigJson.getJSONObject("appVersionInfo");
			versionCode = appVersionInfo.getInt("appVersionCode");
			versionName = appVersionInfo.getString("appVersionName");
			final String downloadUrl = appVersionInfo.getString("appDownloadUrl");
			final JSONArray appVersionDesc = appVersionInfo.getJSONArray("appVersionDesc");
			CLog.d(TAG, "appDownloadUrl: " + downloadUrl);
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View root = inflater.inflate(R.layout.mho_dialog_upgrade, null);
			mProgressBar = (ProgressBar) root.findViewById(R.id.downloadProgressBar);
			TextView tv = (TextView) root.findViewById(R.id.upgrade_tv);
			tv.setText(Html.fromHtml(StringUtil.join(appVersionDesc)));
			
			// The bar stays hidden until a download starts.
			mProgressBar.setVisibility(View.INVISIBLE);

			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog
			// layout
			builder.setView(root)
			// Add action buttons
					.setPositiveButton("下载", null)
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Cancel stops polling and removes any tracked download from
							// DownloadManager; with forceUpdate it also returns to the home
							// screen.
							AppUpgradeDialog.this.getDialog().cancel();
							stopUpdateProgressTimer();
							stopDownload(mDownloadId);
							// on cancel, go back to the home screen if force update is needed
							if (forceUpdate) {
								Utils.goHome(getActivity());
							}
						}
					});
			dialog = builder.create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button button2 = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
					button2.setFocusable(true);
					// With a forced update, back and outside touches no longer close the dialog,
					// so only its buttons do.
					if (forceUpdate) {
						((AlertDialog)dialog).setCancelable(false);
					}
					final Button button = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
					File f = getTargetApkFile(getActivity(), versionCode);
					if (f != null) {
						// If there is previously downloaded file, change the button text so that we don't download it again
						button.setText("安装");
					}
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The button text is the mode flag: the install label installs the
							// file, and any other text downloads. A missing file or a failed
							// install switches the label back to download.
							if (button.getText().equals("安装")) {
								File f = getTargetApkFile(getActivity(), versionCode);
								if (f == null || (!f.exists()) ||
								    (!Utils.installApk(getActivity(), f))) {
									Toast.makeText(getActivity(), "升级文件未找到，请重新下载！", Toast.LENGTH_SHORT).show();
									button.setText("下载");
								}
							} else {
								try {
									downloadApk(downloadUrl, button);
									mProgressBar.setVisibility(View.VISIBLE);
								} catch (DownloadFailedException e) {
									Toast.makeText(getActivity(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
									CLog.w(TAG, "Download failed: " + e.getLocalizedMessage());
								}
							}
						}
					});
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return dialog;
	}
	
	/**
	 * Opens the URL through an ACTION_VIEW intent for whichever app handles the link, then
	 * dismisses the dialog; this path never sets mDownloadId.
	 */
	void downloadApk(String downloadUrl,
			Button button) throws DownloadFailedException {
		Uri url = Uri.parse(downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		
        getActivity().startActivity(intent);
		getDialog().dismiss();
	}
	
	@Override
	public void onSaveInstanceState(Bundle state) {
      CLog.d(TAG, "onSaveInstanceState");
      super.onSaveInstanceState(state);
      state.putLong(STATE_DOWNLOADID, mDownloadId);
	}
	
	private void startUpdateProgressTimer() {
		CLog.d(TAG, "start progress update timer");
		progressTimer = new Timer();
		// A delay of 0 makes the first poll run at once, then it repeats every
		// UPDATE_PROGRESS_PERIOD.
		progressTimer.schedule(new ProgressUpdateTask(this), 0, UPDATE_PROGRESS_PERIOD);
	}

	private void stopUpdateProgressTimer() {
		if (progressTimer != null) {
			CLog.d(TAG, "cancel progress update timer");
			progressTimer.cancel();
			progressTimer.purge();
			// A cancelled Timer cannot schedule again, so nulling it makes the next start create a
			// fresh one.
			progressTimer = null;
		}
	}

	/**
	 * The weak reference keeps the Timer thread from holding the fragment. run executes on that
	 * thread, so UI work is posted with runOnUiThread.
	 */
	private static class ProgressUpdateTask extends TimerTask {
		private WeakReference<AppUpgradeDialog> parent;

		public ProgressUpdateTask(AppUpgradeDialog dlg) {
			parent = new WeakReference<AppUpgradeDialog>(dlg);
		}

		@Override
		public void run() {
			final AppUpgradeDialog dlg = parent.get();
			if (dlg != null && dlg.getActivity() != null) {
				dlg.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dlg.checkDownloadInfoAndUpdateUI();
					}
				});
			}
		}
	}

	/**
	 * Returns a file only when the stored versionCode matches, the status is successful, a
	 * localUri exists and the file is present. For example, a stored 12 with a requested 13 gives
	 * null.
	 */
	public static File getTargetApkFile(Context context, int versionCode) {
		File file = null;
		DownloadInfo info = AppUpgradeDialog.loadPreviousDownloadInfo(context);
		if (info != null && versionCode == info.versionCode) {
			if (info.status == DownloadManager.STATUS_SUCCESSFUL && info.localUri != null) {
				file = new File(info.localUri.getPath());
				if (!file.exists()) file = null;
			}
		}
		return file;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Polling pauses with the fragment; onResume checks again and restarts it only while the
		// download is still in progress.
		stopUpdateProgressTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (checkDownloadInfoAndUpdateUI()) {
			// download operation still in progress, kick off progression update
			// task
			startUpdateProgressTimer();
		}
	}
	
	/**
	 * Only the exact scheme "http" is accepted; any other scheme, https included, throws. With
	 * versionCode 12 and writable external storage, the file lands in public Downloads as
	 * "mho-12-<millis>.apk".
	 */
	private long startDownload(String downloadUrl) throws DownloadFailedException {
		CLog.i(TAG, "startDownload: " + downloadUrl);
		DownloadManager downloader = mDownloadManager;
		Uri url = Uri.parse(downloadUrl);
		if (url.getScheme() == null || !url.getScheme().equals("http")) {
			throw new DownloadFailedException("Invalid download url");
		}
		DownloadManager.Request request = new DownloadManager.Request(url);
		request.setVisibleInDownloadsUi(true);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		// Notification visibility is only available from API 11
		if (Build.VERSION.SDK_INT >= 11) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		request.setDescription("正在下载掌上狩猎部 v" + versionName);
		request.setTitle("掌上狩猎部 v" + versionName);
		
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeString = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
		request.setMimeType(mimeString);

		// If we don't know the extension of file, the DownloadManager doesn't
		// add .apk to file name. We have to add it ourselves.
		if (Utils.isExternalStorageWritable()) {
			String fileName = "mho-" + versionCode + "-" + System.currentTimeMillis() + ".apk";
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		}
		
		mDownloadId = downloader.enqueue(request);
		CLog.d(TAG, "download id: " + mDownloadId);
		// Storing the id and versionCode lets getTargetApkFile find this file after a restart.
		saveDownloadInfo(mDownloadId);
		return mDownloadId;
	}

	private void saveDownloadInfo(long downloadId) {
		SharedPreferences sp = getActivity().getSharedPreferences("download", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("downloadId", downloadId);
		editor.putInt("versionCode", versionCode);
		// commit writes synchronously, so the values are stored before the call returns.
		editor.commit();
	}
	
	void stopDownload(long downloadId) {
		if (downloadId != 0) {
			mDownloadManager.remove(downloadId);
			mDownloadId = 0;
		}
	}
	
	public static void clearDownloadInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("download", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Zeroed entries make loadPreviousDownloadInfo skip the query and report FAILED, so
		// getTargetApkFile returns null.
		editor.putLong("downloadId", 0);
		editor.putInt("versionCode", 0);
		editor.commit();
	}
	
	public static DownloadInfo loadPreviousDownloadInfo(Context context) {
		DownloadInfo info = new DownloadInfo();
		// Defaulting to FAILED means a missing or cleared record never yields a usable file; the
		// query runs only when both stored values are non-zero.
		info.status = DownloadManager.STATUS_FAILED;
		SharedPreferences sp = context.getSharedPreferences("download", Context.MODE_PRIVATE);
		info.downloadId = sp.getLong("downloadId", 0);
		info.versionCode = sp.getInt("versionCode", 0);
		if (info.downloadId != 0 && info.versionCode != 0) {
			fillDownloadInfo(context, info.downloadId, info);
		}
		return info;
	}

	private static void fillDownloadInfo(Context context, long downloadId, DownloadInfo info) {
		// Does nothing for a null context or info, or for id 0, leaving info unchanged.
		if (context == null || downloadId == 0 || info == null) return;
		DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cursor = mDownloadManager.query(query);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				CLog.d(TAG, "localUri:" + localUri);
				Uri fileUri = null;
				if (localUri != null && localUri.length() > 0) {
					Uri uri = Uri.parse(localUri);
					fileUri = Utils.getFileUri(context, uri);
				}
				int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// 下载环节
				int progress = (bytes_downloaded * 100) / bytes_total;
				info.status = status;
				info.progress = progress;
			    info.localUri = fileUri;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
}
