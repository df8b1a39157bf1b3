/*
 * Runs a multi-threaded APK download. startDownload, on a background thread, reads the content
 * length, checks external storage and presizes a target file named by the URL's MD5. It then
 * splits the file into equal ranges for DownloadThread workers and seeds a database row for each
 * range. All workers report to one Handler, bound to the thread that builds this object, which
 * sums their byte counts into progress and speed for the OnDownloadDataRefreshListener; that
 * listener must be set before the first message arrives. A connectivity receiver registered in the
 * constructor cancels the workers when the network drops, and releaseResouces cancels and
 * unregisters it. installUpdateAPK passes the saved file to the system installer.
 */
package com.tencent.gamehelper.update;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.Toast;

import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.DataUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTools {

	private String mSavedPath; // 保存文件的绝对路径
	private Context mContext;
	private static final String SAVED_DIR = "/update";
	private int mThreadAmount, mFileSize;
	private String mUrl;
	private DownloadThread[] mDownloadThreads;
	private OnDownloadDataRefreshListener mDownloadDataRefreshListener;

	@SuppressLint("HandlerLeak")
	private Handler mDownloadHandler = new Handler() {
		// State shared across messages from all workers: currentSize is the sum of arg1 values,
		// oldSize and oldtime are the last speed sample, and count marks the first-message setup.
		int currentSize = 0, fileSize ,oldSize=0;
		int count = 0;
		double downloadSpeed = 0.0;
		long oldtime;
		boolean downloadFailed = false;

		@Override
		public synchronized void handleMessage(Message msg) {
			// Messages whose obj is not this instance's URL are dropped.
			if (!mUrl.equals((String) msg.obj))
				return;
			// 在这里同步 互斥 防止多个线程同时更改当前下载进度等数据而造成更新视图的不同步。
			if (count == 0) {
				if (mDownloadDataRefreshListener == null) {
					throw new IllegalArgumentException(
							"must set DownloadDataRefreshListener to refresh data !");
				} else {
					fileSize = DownloadTools.this.getFileSize();
					oldtime = System.currentTimeMillis();
					count++;
				}
			}

			currentSize += msg.arg1;
			if (msg.what == DownloadThread.REFRESH_TAG) {
				long timeTemp = System.currentTimeMillis() - oldtime;
				// Example: 5,242,880 of 10,485,760 bytes gives 0.5.
				double downloadPercent = (1.0) * currentSize / fileSize;
				// Less than a second since the last sample reuses the previous speed.
				if (timeTemp < 1000 ) {// 防止波动
					mDownloadDataRefreshListener.onDownloadDataRefresh(
							downloadPercent, downloadSpeed);
				} else {
					// Kilobytes per second over the elapsed interval; 2,048,000 bytes over 2000 ms
					// gives 1000.
					downloadSpeed = (1.0) *( currentSize - oldSize) / 1024
							/ ((1.0) * timeTemp / 1000);
					mDownloadDataRefreshListener.onDownloadDataRefresh(
							downloadPercent, downloadSpeed);
					oldSize = currentSize;
					oldtime = System.currentTimeMillis();
				}
			} else if(msg.what== DownloadThread.FAILED_TAG){
				// Only the first failure reaches the listener, even if several workers fail.
				if(!downloadFailed){
					downloadFailed = true;
					mDownloadDataRefreshListener.onDownloadFailed();
				}
			}
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == intent) {
				return;
			}

			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 如果检测到没有网络，停止下载，并告知用户
				int netType = NetTools.getInstatice().getCurrentNetWorkType();
				if (netType == 0) {
					// Cancelling only sets each worker's stop flag; the database rows keep their
					// positions for a later resume.
					cancelDownload();
					TGTToast.showToast(mContext, "网络异常，请退出后重试", Toast.LENGTH_SHORT);
				}
			}

		}
	};

	public DownloadTools(Context context, int amount, String url) {
		mContext = context;
		mThreadAmount = amount;
		mUrl = url;
		// Registered here; releaseResouces must be called to unregister it.
		context.registerReceiver(mBroadcastReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void startDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(mUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 设置请求超时时间
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");

					conn.connect();

					mFileSize = conn.getContentLength();

					// Returns after the toast; only exceptions send FAILED_TAG to the handler.
					if (!isStorageAvailable(mFileSize))
						return;
					mSavedPath = getSavedPath(mUrl);
					if (mSavedPath == null)
						return;
					RandomAccessFile raf = new RandomAccessFile(mSavedPath,
							"rw");
					// Sizing the file first lets each worker seek straight to its own offset.
					raf.setLength(mFileSize);
					raf.close();
					conn.disconnect();

				} catch (Exception e) {
					Message refreshMsg = Message.obtain();
					refreshMsg.obj = mUrl;
					refreshMsg.what = DownloadThread.FAILED_TAG;
					if(mDownloadHandler!=null)
						mDownloadHandler.sendMessage(refreshMsg);
					e.printStackTrace();
					return;
				}

				DownloadDBHelper dbHelper = DownloadDBHelper.getInstance();

				mDownloadThreads = new DownloadThread[mThreadAmount];

				for (int i = 0; i < mThreadAmount; i++) {
					// Example: 10,003 bytes across 3 threads gives the ranges 0–3334, 3334–6668
					// and 6668–10003, with the last taking the 1-byte remainder.
					int startPos = i * (mFileSize / mThreadAmount);

					int endPos = mFileSize / mThreadAmount + startPos;
					if (i == mThreadAmount - 1) {
						endPos += mFileSize % mThreadAmount;
					}
					// A saved position of 0 is read as no row yet, so a row is seeded at the range
					// start; an existing row keeps its position for the resume.
					if (dbHelper.getDownloadPosition(i, mUrl) == 0) {
						dbHelper.insertData(i, startPos, mUrl);
					}
					DownloadThread mDownloadThread = new DownloadThread(i,
							startPos, endPos, mUrl, mSavedPath,
							mDownloadHandler);
					mDownloadThreads[i] = mDownloadThread;
					mDownloadThreads[i].start();
				}
			}
		}).start();
	}

	/**
	 * Only sets flags; each thread stops after its current buffer.
	 */
	public void cancelDownload() {
		if (mDownloadThreads != null) {
			for (DownloadThread th : mDownloadThreads) {
				if (th != null) {
					th.cancelDownload();
				}
			}
		}
	}

	/**
	 * 调用系统安装程序安装下载的APK
	 */
	public void installUpdateAPK() throws NullPointerException {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + mSavedPath),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Stays 0 until the background thread in startDownload has read the content length.
	 */
	public int getFileSize() {
		return mFileSize;
	}

	@SuppressLint("NewApi")
	private boolean isStorageAvailable(long fileSize) {

		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			mDownloadHandler.post(new Runnable() {

				@Override
				public void run() {
					TGTToast.showToast(mContext, "未检测到SD卡，请插入后重试", Toast.LENGTH_SHORT);
				}
			});
		} else {
			File path = Environment.getExternalStorageDirectory();

			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long freeSpace = 0;
			// API 18 and later report available bytes directly; older releases multiply the block
			// size by the free block count.
			if (Build.VERSION.SDK_INT >= 18) {
				freeSpace = stat.getAvailableBytes();
			} else {
				freeSpace = blockSize * availableBlocks;
			}
			// Toasts are posted to the handler because this runs on the background thread.
			if (freeSpace > fileSize)
				return true;
			else
				mDownloadHandler.post(new Runnable() {

					@Override
					public void run() {
						TGTToast.showToast(mContext, "存储空间不足，请清理后再试",
								Toast.LENGTH_SHORT);
					}
				});
		}

		return false;

	}

	private String getSavedPath(String url) {

		String state = Environment.getExternalStorageState();
		String resultPath = null;

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			String saveDir = dir.getPath() + "/GameHelper" + SAVED_DIR;
			dir = new File(saveDir);

			// 如果目录不存在，自动创建
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String fileName = generateAbsolutePath(url);
			File file = new File(fileName);
			// A new file means any database rows for the URL belong to an earlier file, so they
			// are deleted and the download starts from scratch; an existing file keeps its rows
			// for the resume.
			if (!file.exists())
				try {
					file.createNewFile();
					DownloadDBHelper dbHelper = DownloadDBHelper.getInstance();
					dbHelper.deleteData(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			// The path is returned even if createNewFile failed.
			resultPath = fileName;

		} else {
			TGTToast.showToast(mContext, "未检测到SD卡，请插入后重试", Toast.LENGTH_SHORT);
		}

		return resultPath;
	}

	/**
	 * 查询url对应的文件在存储卡上是否已经存在
	 */
	@SuppressLint("NewApi")
	public static boolean isUpdateFileExists(String url) {
		String state = Environment.getExternalStorageState();
		// Also checks when storage is not removable, even if it is not reported as mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable()) {

			String fileName = generateAbsolutePath(url);

			File file = new File(fileName);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 文件名字解析（用MD5值）
	 */
	public static String generateAbsolutePath(String url) {
		// Builds the same path that getSavedPath uses, so isUpdateFileExists and the download
		// agree on which file to use.
		return Environment.getExternalStorageDirectory().getPath() + "/GameHelper" + SAVED_DIR 
				+ "/" + DataUtil.getMD5(url) + ".apk";
	}

	/**
	 * 返回 SDcard 上APK的存放路径
	 */
	public String getDownloadFilePath() {
		return mSavedPath;
	}

	public void releaseResouces() {
		cancelDownload();
		if (mContext != null && mBroadcastReceiver != null) {
			try {
				// The fields are cleared only after a successful unregister, so if it throws, a
				// later call tries again.
				mContext.unregisterReceiver(mBroadcastReceiver);
				mContext = null;
				mBroadcastReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void setDownloadDataRefreshListener(
			OnDownloadDataRefreshListener listener) {
		this.mDownloadDataRefreshListener = listener;
	}

	/**
	 * 下载进度更新 回调接口
	 */
	public interface OnDownloadDataRefreshListener {
		void onDownloadDataRefresh(double downloadPercent, double downloadSpeed);
		void onDownloadFailed(); // 下载失败了
	}
}
