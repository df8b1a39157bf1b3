/*
 * Shows an upgrade prompt built from a JSON app-info argument, downloads the new APK through the
 * system DownloadManager and then offers to install it. onCreateDialog parses the JSON, builds the
 * dialog and wires the positive button, whose label decides between starting a download and
 * installing a finished one. The active download id lives in mDownloadId and survives recreation
 * through the saved-state bundle. It is also persisted with the target version code in the
 * "download" SharedPreferences, so a later dialog can find a completed APK through
 * getTargetApkFile. While a download runs, a Timer polls DownloadManager every
 * UPDATE_PROGRESS_PERIOD ms and refreshes the progress bar on the UI thread. Polling stops on
 * pause, on success or failure and on cancel, and restarts on resume if the download is still
 * running.
 */
package com.tencent.mhoapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.R;
import com.tencent.gamehelper.update.DownloadFailedException;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.util.StringUtil;
import com.tencent.mhoapp.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgradeDialog extends DialogFragment {
    public static final String ARG_APP_INFO = "app_info";
    private static final String TAG = "AppUpgradeDialog";
    private static final String STATE_DOWNLOADID = "downloadId";
    /**
     * Polling interval in milliseconds for ProgressUpdateTask.
     */
    private static final long UPDATE_PROGRESS_PERIOD = 500;
    private ProgressBar mProgressBar;
    private String versionName;

    private int versionCode;

    /**
     * Zero means no download is tracked; stopDownload and a failed status reset it to zero, and
     * startDownload and downloadApk set it.
     */
    volatile long mDownloadId = 0;
    private DownloadManager mDownloadManager;

    /**
     * Does nothing once the fragment is detached. Success forces the bar to 100, and any other
     * status shows at least 5, so a running download reported at 2% is drawn at 5. A failure shows
     * a toast, re-enables the button with the download label and hides the bar. A success
     * re-enables it with the install label.
     */
    void updateProgress(int status, int progress) {
        if (getActivity() != null) {
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                progress = 100;
            } else if (progress < 5) {
                progress = 5;
            }
            mProgressBar.setProgress(progress);

            Button b = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
            if (status == DownloadManager.STATUS_FAILED) {
                Toast.makeText(getActivity(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                b.setEnabled(true);
                b.setText("下载");
                mProgressBar.setVisibility(View.INVISIBLE);
            } else if (b != null && status == DownloadManager.STATUS_SUCCESSFUL) {
                b.setEnabled(true);
                b.setText("安装");
            }

            // Both terminal states end polling; the progressTimer field stays set, so a later
            // stopUpdateProgressTimer can still cancel and purge it.
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
            }
        }
    }

    /**
     * Queries DownloadManager for mDownloadId and pushes the result to the UI. Returns true only
     * while the download is neither successful nor failed, and false when no id is tracked;
     * onResume uses this to decide whether to restart polling.
     */
    protected boolean checkDownloadInfoAndUpdateUI() {
        boolean downloading = false;
        if (mDownloadId != 0) {
            DownloadInfo info = new DownloadInfo();
            fillDownloadInfo(getActivity(), mDownloadId, info);
            updateProgress(info.status, info.progress);

            // Forgetting a failed id keeps later resumes from polling it again and makes the
            // cancel path's stopDownload a no-op.
            if (info.status == DownloadManager.STATUS_FAILED) {
                mDownloadId = 0;
            }

            if (info.status != DownloadManager.STATUS_SUCCESSFUL && info.status != DownloadManager.STATUS_FAILED) {
                downloading = true;
            }
        }
        return downloading;
    }

    /**
     * Snapshot of one DownloadManager entry; progress is a percentage from 0 to 100, and localUri
     * is null until the manager reports a local file.
     */
    public static class DownloadInfo {
        public long downloadId;
        public int status;
        public int progress;
        public int versionCode;
        public Uri localUri;
    }

    /* *****************************************************************************/
    /* lifecycle */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument must hold a JSON string with forceUpdate and an appVersionInfo object
        // carrying appVersionCode, appVersionName, appDownloadUrl and an appVersionDesc array.
        final Bundle args = getArguments();
        String appInfo = args.getString(ARG_APP_INFO);

        // Restoring the id after recreation lets onResume pick up polling of a download that was
        // started before.
        if (savedInstanceState != null) {
            CLog.d(TAG, "restore savedInstanceState");
            mDownloadId = savedInstanceState.getLong(STATE_DOWNLOADID);
        }

        mDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // Use the Builder class for convenient dialog construction
        AlertDialog dialog = null;

        // Any missing or mistyped key throws JSONException, which is only printed, so the method
        // then returns a null dialog.
        try {
            final JSONObject appConfigJson = new JSONObject(appInfo);
            final boolean forceUpdate = appConfigJson.getBoolean("forceUpdate");
            final JSONObject appVersionInfo = appConfigJson.getJSONObject("appVersionInfo");
            versionCode = appVersionInfo.getInt("appVersionCode");
            versionName = appVersionInfo.getString("appVersionName");
            final String downloadUrl = appVersionInfo.getString("appDownloadUrl");
            final JSONArray appVersionDesc = appVersionInfo.getJSONArray("appVersionDesc");
            CLog.d(TAG, "appDownloadUrl: " + downloadUrl);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View root = inflater.inflate(R.layout.dlg_app_upgrade, null);
            mProgressBar = (ProgressBar) root.findViewById(R.id.downloadProgressBar);
            TextView tv = (TextView) root.findViewById(R.id.upgrade_tv);
            // The description array is joined into one string and rendered as HTML.
            tv.setText(Html.fromHtml(StringUtil.join(appVersionDesc)));

            mProgressBar.setVisibility(View.INVISIBLE);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(root).setPositiveButton("下载", null)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancelling stops polling and removes any tracked download before, for a
                        // forced update, calling Utils.goHome.
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            getDialog().cancel();
                            stopUpdateProgressTimer();
                            stopDownload(mDownloadId);
                            if (forceUpdate) {
                                Utils.goHome(getActivity());
                            }
                        }
                    });

            // The builder got a null positive listener. The real handler is installed on the
            // Button in onShow, because AlertDialog buttons exist only after showing, and a
            // listener set directly on the Button keeps the dialog from dismissing itself on
            // click.
            dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setFocusable(true);
                    // A forced update cannot be dismissed with back or an outside touch, so only
                    // the two buttons close it.
                    if (forceUpdate) {
                        ((AlertDialog)dialog).setCancelable(false);
                    }

                    b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    // If a completed download for this versionCode is still on disk, the button
                    // opens in install mode.
                    File f = getTargetApkFile(getActivity(), versionCode);
                    if (f != null) {
                        b.setText("安装");
                    }

                    final Button btn = b;
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's label doubles as its mode: the install label installs,
                            // any other label starts a download.
                            if (btn.getText().equals("安装")) {
                                File f = getTargetApkFile(getActivity(), versionCode);
                                if (f != null && f.exists()) {
                                    // When installApk reports failure, the button falls back to
                                    // the download label so the next click downloads again.
                                    if (!Utils.installApk(getActivity(), f)) {
                                        Toast.makeText(getActivity(), "升级文件未找到，请重新下载！", Toast.LENGTH_SHORT)
                                                .show();
                                        btn.setText("下载");
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "升级文件未找到，请重新下载！", Toast.LENGTH_SHORT).show();
                                    btn.setText("下载");
                                }
                            } else {
                                try {
                                    // downloadApk throws for a URL that is not http or https; the
                                    // progress bar is revealed only after the request was
                                    // enqueued.
                                    AppUpgradeDialog.this.downloadApk(downloadUrl, btn);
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

        // Create the AlertDialog object and return it
        return dialog;
    }

    /**
     * The button stays disabled until updateProgress re-enables it on success or failure. Polling
     * starts immediately with a first run at zero delay.
     */
    void downloadApk(String downloadUrl, Button b) throws DownloadFailedException {
        mDownloadId = startDownload(downloadUrl);
        b.setEnabled(false);

        startUpdateProgressTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tracked id is saved so onCreateDialog can restore it after recreation.
        CLog.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Save the destroyable components
        outState.putLong(STATE_DOWNLOADID, mDownloadId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No polling while the fragment is not in the foreground; onResume re-checks the status.
        stopUpdateProgressTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The UI is refreshed right away, and the timer is restarted only if the download is still
        // in progress.
        if (checkDownloadInfoAndUpdateUI()) {
            startUpdateProgressTimer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /* ****************************************************************************** */
    /* download progress update timer */
    private Timer progressTimer;

    /**
     * Runs on the Timer's own thread and posts the status check to the UI thread, because views
     * may only be touched there. The weak reference keeps the timer from holding the fragment, and
     * a run is skipped once the fragment is gone or detached.
     */
    private static class ProgressUpdateTask extends TimerTask {
        private WeakReference<AppUpgradeDialog> parent;

        public ProgressUpdateTask(AppUpgradeDialog dlg) {
            parent = new WeakReference<AppUpgradeDialog>(dlg);
        }

        @Override
        public void run() {
            final AppUpgradeDialog dlg = parent.get();
            if (dlg != null) {
                Activity a = dlg.getActivity();
                if (a != null) {
                    a.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dlg.checkDownloadInfoAndUpdateUI();
                        }
                    });
                }
            }
        }
    }

    private void startUpdateProgressTimer() {
        CLog.d(TAG, "start progress update timer");
        progressTimer = new Timer();
        // First check runs at once, then one every 500 ms.
        progressTimer.schedule(new ProgressUpdateTask(AppUpgradeDialog.this), 0, UPDATE_PROGRESS_PERIOD);
    }

    private void stopUpdateProgressTimer() {
        if (progressTimer != null) {
            CLog.d(TAG, "cancel progress update timer");
            progressTimer.cancel();
            // Cancelled tasks are purged and the field is nulled, so repeated calls are harmless.
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /* ****************************************************************************** */

    public static File getTargetApkFile(Context context, int targetVersion) {
        // Returns the file only if the persisted record targets the same version, finished
        // successfully, has a local URI and the file still exists; otherwise null.
        DownloadInfo info = loadPreviousDownloadInfo(context);
        File file = null;
        if (info != null && targetVersion == info.versionCode && info.status == DownloadManager.STATUS_SUCCESSFUL
                && info.localUri != null) {
            file = new File(info.localUri.getPath());
            if (!file.exists()) {
                file = null;
            }
        }
        return file;
    }

    /* *****************************************************************************/
    /* Download functions */
    private long startDownload(String downloadUrl) throws DownloadFailedException {
        // Validates the URL, enqueues a request with an APK MIME type, then records the id both in
        // mDownloadId and in SharedPreferences.
        CLog.i(TAG, "startDownload: " + downloadUrl);
        DownloadManager dm = mDownloadManager;

        Uri downloadUri = Uri.parse(downloadUrl);

        // A URL without a scheme, or with one such as ftp, is rejected before anything is
        // enqueued.
        if (downloadUri.getScheme() == null
                || !(downloadUri.getScheme().equals("http") || downloadUri.getScheme().equals("https"))) {
            throw new DownloadFailedException("Invalid download url");
        }

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDescription("正在下载掌上狩猎部  v" + versionName);
        request.setTitle("掌上狩猎部  v" + versionName);
        // Notification visibility is set only from API 11, so the completion notification stays up
        // after the download finishes.
        if (Build.VERSION.SDK_INT >= 11) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setMimeType("application/vnd.android.package-archive");

        // Without writable external storage no destination is set, and DownloadManager picks its
        // default location. The name holds versionCode and the current time, e.g.
        // mho-42-1700000000000.apk, so repeated downloads never reuse a name.
        if (Utils.isExternalStorageWritable()) {
            String name = "mho-" + versionCode + "-" + System.currentTimeMillis() + ".apk";
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        }

        long downloadId = dm.enqueue(request);
        mDownloadId = downloadId;
        CLog.d(TAG, "download id: " + downloadId);

        // save downloadId
        saveDownloadInfo(downloadId);
        return downloadId;
    }

    private static final String DOWNLOAD_INFO = "download";

    /**
     * Stores id and versionCode together, overwriting any earlier record; commit writes
     * synchronously before the method returns.
     */
    private void saveDownloadInfo(long downloadId) {
        SharedPreferences sp = getActivity().getSharedPreferences(DOWNLOAD_INFO, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("downloadId", downloadId);
        editor.putInt("versionCode", versionCode);
        editor.commit();
    }

    /**
     * DownloadManager.remove cancels the download and deletes its file; an id of zero is ignored.
     */
    void stopDownload(long downloadId) {
        if (downloadId != 0) {
            mDownloadManager.remove(downloadId);
            mDownloadId = 0;
        }
    }

    /**
     * Zeroing both values makes loadPreviousDownloadInfo skip the DownloadManager query.
     */
    public static void clearDownloadInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_INFO, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("downloadId", 0);
        editor.putInt("versionCode", 0);
        editor.commit();
    }

    /**
     * Status defaults to failed, so an empty or zeroed record never counts as a usable download.
     * The manager is queried only when both id and versionCode are non-zero.
     */
    public static DownloadInfo loadPreviousDownloadInfo(Context context) {
        DownloadInfo info = new DownloadInfo();
        info.status = DownloadManager.STATUS_FAILED;

        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_INFO, 0);
        long downloadId = sp.getLong("downloadId", 0);
        int versionCode = sp.getInt("versionCode", 0);
        info.downloadId = downloadId;
        info.versionCode = versionCode;

        if (downloadId != 0 && versionCode != 0) {
            fillDownloadInfo(context, downloadId, info);
        }
        return info;
    }

    /**
     * Leaves info untouched for a null context, a zero id or a null info. Otherwise the status is
     * first reset to failed, so an id the manager no longer knows, which yields an empty cursor,
     * or a query that throws, still reads as failed.
     */
    private static void fillDownloadInfo(Context context, long downloadId, DownloadInfo info) {
        if (context == null || downloadId == 0 || info == null) {
            return;
        }

        info.status = DownloadManager.STATUS_FAILED;

        // get download status
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        try {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);
            Cursor cursor = dm.query(q);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                CLog.d(TAG, "localUri:" + localUri);
                Uri fileUri = null;
                if (localUri != null && localUri.length() > 0) {
                    Uri uri = Uri.parse(localUri);
                    fileUri = Utils.getFileUri(context, uri);
                }
                long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // The multiplication happens in long, so large files cannot overflow. For example
                // 3,000,000 of 12,000,000 bytes gives 25; a total of zero or less, which means
                // unknown, gives 0.
                int progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100) / bytes_total) : 0;
                info.status = status;
                info.progress = progress;
                info.localUri = fileUri;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
