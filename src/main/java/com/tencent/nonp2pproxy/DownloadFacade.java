/*
 * Exposes a native offline-download and playback proxy to Java through a lazily created singleton.
 * Most methods are native declarations, and the Java methods adapt caller types to the native
 * ones: they copy List inputs into IArray, copy UserDataClass entries into an ITable, and flatten
 * switch helpers into tables. Events come back through pushMessage, which posts onto the Handler
 * built by initHandler. On that thread dispatchCallerMessage turns each message code into a call
 * on the matching registered listener. initHandler has to run before any event is pushed, because
 * pushMessage uses mMsgHandler without a null check.
 */
package com.tencent.nonp2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pi.IArray;
import pi.ITable;
import pi.ITableIterator;
import pi.Var;

/**
 * Offline downloading APIs 
 */
public class DownloadFacade implements IDownloadFacade {
	/**
	 * Log tag passed to every LogUtil.printTag call in dispatchCallerMessage.
	 */
	private final static String TAG = "nonp2pDownloadFacade";
	/**
	 * Singleton, created on first use by instance(); the static helpers below also route through
	 * it.
	 */
	private static DownloadFacade mInstance;
	
	/**
	 * Listener fields are written by the synchronized setters and read inside the synchronized
	 * dispatchCallerMessage, so a listener cannot be swapped in the middle of a dispatch; a null
	 * listener means that event is dropped.
	 */
	private IAdvDownloadListener mAdvDownloadListener = null; // for advertisement
	private IPlayListener mPlayListener = null;
	private IPrepareListener mPrepareListener = null;
	private IDownloadListener mDownloadListener = null;
	private ISwitchVideoDirectoryListener mSwitchDirListener = null;
	private ISwitchRecordDirectoryListener mSwitchRecListener = null;
	private ILoadRecordsListener mLoadRecordsListener = null;
	
	/**
	 * Created once by initHandler; every event callback runs on its looper.
	 */
	private Handler mMsgHandler = null;
	/**
	 * Message codes in ranges: 3–5 cover directories and record loading, 200s cover playback, 300s
	 * cover offline downloads, and 400s cover prepare; a code with no case in
	 * dispatchCallerMessage falls to its default and is ignored.
	 */
	private final static int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
	private final static int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
	private final static int MSG_LOAD_RECORDS = 5;
	
	/**
	 * Playback codes carry the play id as an i32 in arg1.
	 */
	private final static int MSG_PLAY_ERROR = 200;
	private final static int MSG_PLAY_INFO_ERROR = 203;
	private final static int MSG_PLAY_INFO_DATA = 204;
	
	/**
	 * Offline codes carry a record id string in arg1, except the batched ones, which carry id
	 * arrays in arg1 and arg2.
	 */
	private final static int MSG_OFFLINE_ADDED = 300;
	private final static int MSG_OFFLINE_ERROR = 301;
	private final static int MSG_OFFLINE_FINISH = 302;
	private final static int MSG_OFFLINE_PROGRESS = 303;
	private final static int MSG_OFFLINE_FAILEDTOADD = 304;
	private final static int MSG_OFFLINE_REMOVED = 305;
	private final static int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
	private final static int MSG_OFFLINE_STOPED = 307;
	private final static int MSG_OFFLINE_FAILED_TO_STOP = 308;
	private final static int MSG_OFFLINE_STARTED = 309;
	private final static int MSG_OFFLINE_FAILED_TO_START = 310;
	private final static int MSG_OFFLINE_BATCHED_REMOVE = 311;
	private final static int MSG_OFFLINE_BATCHED_START = 312;
	private final static int MSG_OFFLINE_BATCHED_STOP = 313;
	private final static int MSG_RECORD_DIRECTORY_SWITCHED = 314;
	private final static int MSG_OFFLINE_STATE_CHANGED = 399;
	
	private final static int MSG_PREPARE_OK = 400;
	private final static int MSG_PREPARE_ERROR = 401;
	
	/**
	 * Private so that instance() stays the only way to get an object.
	 */
	private DownloadFacade() {}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DownloadFacade instance() {
		if (mInstance == null) {
			mInstance = new DownloadFacade();
		}
		
		return mInstance;
	}
	
	/**
	 * Runs native initialisation first, then pushes two events and the user data, and returns the
	 * native result regardless of what follows it.
	 */
	@Override
    public int init(String cacheDir, String dataDir, String serverConfig, ArrayList<UserDataClass> mUserData) {
		int ret = initNative(cacheDir, dataDir, serverConfig);
		
		pushEvent(2);
		pushEvent(4);
		setUserData(mUserData);
		return ret;
	}

	/**
	 * Copies typed user data into an ITable keyed by data key, then hands it to the native ITable
	 * overload. Type 0 is stored as a string and type 1 is parsed as an int; any other type is
	 * skipped. A non-numeric value for type 1 makes Integer.parseInt throw NumberFormatException,
	 * which ends the loop before the native call. A later entry with the same key goes into the
	 * same table slot after an earlier one.
	 */
	@Override
	public void setUserData(List<UserDataClass> userDataList) {
		ITable uData = ITable.create();
		int size = userDataList.size();
		for (int i = 0; i < size; i++) {
			UserDataClass userItem = userDataList.get(i);
			// 0: string value, 1: integer value
			switch (userItem.getDataType()) {
			case 0:
				uData.setString(userItem.getDatakey(), userItem.getDataValue());
				break;
			case 1:
				uData.setI32(userItem.getDatakey(), Integer.parseInt(userItem.getDataValue()));
				break;
			default:
				break;
			}
		}
		// Resolves to the native setUserData(ITable) overload, not to this method.
		mInstance.setUserData(uData);
	}

	@Override
	public void setContext(Context context) {}

	// The extra arguments are ignored by this proxy.
	public int startPlayEx_V3(int dlType, String vid, String format, boolean isCharge, boolean isDrm) {
		return startPlayEx(dlType, vid, format, isCharge);
	}

	public int startPlayEx_V4(int dlType, String cid, String vid, String format, boolean isCharge, boolean isDrm) {
		return startPlayEx(dlType, vid, format, isCharge);
	}

	/**
	 * Like the other variants, forwards only dlType, vid, format and isCharge; cid, isDrm, upc and
	 * the extra parameters do not reach the native call.
	 */
	@Override
	public int startPlayEx_V5(int dlType, String cid, String vid, String format, boolean isCharge, boolean isDrm,
			String upc, Map<String, String> extraParamsMap) {
		return startPlayEx(dlType, vid, format, isCharge);
	}
	
	/**
	 * A null or empty list returns false without calling native code; otherwise the ids are copied
	 * in order into an IArray and the native batch result is returned. The restart, stop and
	 * remove wrappers below follow the same rule.
	 */
	@Override
	public boolean startDownloads(List<String> recordIds) {
		IArray mRecordIds = IArray.create();
		if (recordIds != null && recordIds.size() > 0) {
			Iterator<String> iterator = recordIds.iterator();
			while(iterator.hasNext()) {
				String r = iterator.next();
				mRecordIds.pushString(r);
			}
		
			return startDownloads(mRecordIds);
		}
		
		return false;
	}

	@Override
	public boolean restartDownloads(List<String> recordIds) {
		IArray mRecordIds = IArray.create();
		if (recordIds != null && recordIds.size() > 0) {
			Iterator<String> iterator = recordIds.iterator();
			while(iterator.hasNext()) {
				String r = iterator.next();
				mRecordIds.pushString(r);
			}
			return restartDownloads(mRecordIds);
		}
		
		return false;
	}

	@Override
	public boolean stopDownloads(List<String> recordIds, boolean byUser) {
		IArray mRecordIds = IArray.create();
		if (recordIds != null && recordIds.size() > 0) {
			Iterator<String> iterator = recordIds.iterator();
			while(iterator.hasNext()) {
				String r = iterator.next();
				mRecordIds.pushString(r);
			}
			return stopDownloads(mRecordIds, byUser);
		}
		
		return false;
	}

	@Override
	public boolean updateDownloadPosition(String recordId) {
		return this.updateDownloadPosition(recordId, 0);
	}

	/**
	 * True only when the native lookup returns a non-null record.
	 */
	public boolean hasDownloadRecord(String recordId) {
		return this.getDownloadRecord(recordId) != null;
	}

	@Override
	public boolean removeDownloadRecords(List<String> recordIds) {
		IArray mRecordIds = IArray.create();
		if (recordIds != null && recordIds.size() > 0) {
			Iterator<String> iterator = recordIds.iterator();
			while(iterator.hasNext()) {
				String r = iterator.next();
				mRecordIds.pushString(r);
			}
			return removeDownloadRecords(mRecordIds);
		}
		return false;
	}
	
	/**
	 * Each setter replaces the previous listener; passing null stops that kind of callback.
	 */
	@Override
	public synchronized void setAdvDownloadListener(IAdvDownloadListener mAdvDownloadListener) {
		this.mAdvDownloadListener = mAdvDownloadListener;
	}

	@Override
	public synchronized void setPlayListener(IPlayListener playListener) {
		mPlayListener = playListener;
	}
	
	@Override
	public synchronized void setPrepareListener(IPrepareListener prepareListener) {
		mPrepareListener = prepareListener;
	}
	
	@Override
	public synchronized void setDownloadListener(IDownloadListener downloadListener) {
		mDownloadListener = downloadListener;
	}
	
	@Override
	public synchronized void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener switchVideoDirectoryListener) {
		mSwitchDirListener = switchVideoDirectoryListener;
	}
	
	@Override
	public synchronized void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener switchRecordDirectoryListener) {
		mSwitchRecListener = switchRecordDirectoryListener;
	}
	
	@Override
	public synchronized void setLoadRecordsListener(ILoadRecordsListener loadRecordsListener) {
		mLoadRecordsListener = loadRecordsListener;
	}
	
	/**
	 * Captures the arguments in a Runnable and posts it, so the native caller does not wait for
	 * the listener. Callbacks run later, in posting order, on the handler thread.
	 */
	private void pushMessage(final int message, final Var arg1, final Var arg2) {
		mMsgHandler.post(new Runnable() {

			@Override
			public void run() {
				dispatchCallerMessage(message, arg1, arg2);
			}
			
		});
	}
	
	/**
	 * Maps a message code to one listener method. Single-id cases read arg1 as a string with a
	 * null default. Batched cases convert two IArrays into lists of strings before the callback.
	 * Play cases read arg1 as an i32 with -1 as the default.
	 */
	private synchronized void dispatchCallerMessage(int message, final Var arg1, final Var arg2) {
		switch(message) {
		case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:
			LogUtil.printTag("DownloadFacade.java", 716, 30, TAG, "Dispatch callback: successs to switch video directory");
			if (mSwitchDirListener != null) {
				mSwitchDirListener.onSwitchVideoDirectorySuccessed(arg1.getString(null));
			}
			break;
		case MSG_SWITCH_VIDEO_DIRECTORY_FAILED:
			LogUtil.printTag("DownloadFacade.java", 708, 30, TAG, "Dispatch callback: failed to switch video directory");
			if (mSwitchDirListener != null) {
				mSwitchDirListener.onSwitchVideoDirectoryFailed(arg1.getString(null));
			}
			break;
		case MSG_LOAD_RECORDS:
			LogUtil.printTag("DownloadFacade.java", 808, 30, TAG, "Dispatch callback: load records.");
			if (mLoadRecordsListener != null) {
				mLoadRecordsListener.onRecordsLoaded();
			}
			break;
		// Logs and forwards the added record id; the offline cases that follow have the same
		// shape, and the progress case skips logging.
		case MSG_OFFLINE_ADDED:
			LogUtil.printTag("DownloadFacade.java", 611, 30, TAG, "Dispatch callback: offline added, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadAdded(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_ERROR:
			LogUtil.printTag("DownloadFacade.java", 588, 30, TAG, "Dispatch callback: offline error, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadError(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FINISH:
			LogUtil.printTag("DownloadFacade.java", 597, 30, TAG, "Dispatch callback: offline finish, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFinish(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_PROGRESS:
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadProgress(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_STATE_CHANGED:
			LogUtil.printTag("DownloadFacade.java", 700, 30, TAG, "Dispatch callback: offline state change, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStateChanged(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILEDTOADD:
			LogUtil.printTag("DownloadFacade.java", 619, 30, TAG, "Dispatch callback: offline failed to add, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToAdd(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_REMOVED:
			LogUtil.printTag("DownloadFacade.java", 627, 30, TAG, "Dispatch callback: offline removed, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadRemoved(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_REMOVE:
			LogUtil.printTag("DownloadFacade.java", 660, 30, TAG, "Dispatch callback: offline failed to remove, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToRemove(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_STOPED:
			LogUtil.printTag("DownloadFacade.java", 668, 30, TAG, "Dispatch callback: offline stoped, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStoped(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_STOP:
			LogUtil.printTag("DownloadFacade.java", 676, 30, TAG, "Dispatch callback: offline failed to stop, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToStop(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_STARTED:
			LogUtil.printTag("DownloadFacade.java", 684, 30, TAG, "Dispatch callback: offline started, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStarted(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_START:
			LogUtil.printTag("DownloadFacade.java", 692, 30, TAG, "Dispatch callback: offline failed to start, id:%s", arg1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToStart(arg1.getString(null));
			}
			break;
		// arg1 holds the ids that succeeded and arg2 holds the ids that failed; an element that
		// cannot be read as a string becomes "" so that both lists keep the array's length.
		case MSG_OFFLINE_BATCHED_START:
			LogUtil.printTag("DownloadFacade.java", 644, 30, TAG, "Dispatch callback: offline batched start.");
			if (mDownloadListener != null) {
				IArray ids = arg1.getArray(null);
				List<Object> successArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					successArray.add(ids.getString(i, ""));
				}
				ids = arg2.getArray(null);
				List<Object> failedArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					failedArray.add(ids.getString(i, ""));
				}
				mDownloadListener.onDownloadBatchedStarted(successArray, failedArray);
			}
			break;
		case MSG_OFFLINE_BATCHED_STOP:
			LogUtil.printTag("DownloadFacade.java", 652, 30, TAG, "Dispatch callback: offline batched stop.");
			if (mDownloadListener != null) {
				IArray ids = arg1.getArray(null);
				List<Object> successArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					successArray.add(ids.getString(i, ""));
				}
				ids = arg2.getArray(null);
				List<Object> failedArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					failedArray.add(ids.getString(i, ""));
				}
				mDownloadListener.onDownloadBatchedStopped(successArray, failedArray);
			}
			break;
			
		case MSG_OFFLINE_BATCHED_REMOVE:
			LogUtil.printTag("DownloadFacade.java", 523, 30, TAG, "Dispatch callback: offline batched remove");
			if (mDownloadListener != null) {
				IArray ids = arg1.getArray(null);
				List<Object> successArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					successArray.add(ids.getString(i, ""));
				}
				ids = arg2.getArray(null);
				List<Object> failedArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					failedArray.add(ids.getString(i, ""));
				}
				mDownloadListener.onDownloadBatchedRemoved(successArray, failedArray);
			}
			break;
		// Same two-array conversion as the batched cases, but delivered to the record-directory
		// listener.
		case MSG_RECORD_DIRECTORY_SWITCHED:
			LogUtil.printTag("DownloadFacade.java", 801, 30, TAG, "Dispatch callback: record directory switched.");
			if (mSwitchRecListener != null) {
				IArray ids = arg1.getArray(null);
				List<Object> successArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					successArray.add(ids.getString(i, ""));
				}
				ids = arg2.getArray(null);
				List<Object> failedArray = new ArrayList<Object>();
				for (int i = 0; i < ids.size(); i++) {
					failedArray.add(ids.getString(i, ""));
				}
				mSwitchRecListener.onSwitchRecordDirectory(successArray, failedArray);
			}
			break;
		case MSG_PLAY_ERROR:
			LogUtil.printTag("DownloadFacade.java", 572, 30, TAG, "Dispatch callback: play error, vid:%d.", arg1.getI32(-1));
			if (mPlayListener != null) {
				mPlayListener.onPlayError(arg1.getI32(-1));
			}
			break;
		case MSG_PLAY_INFO_ERROR:
			LogUtil.printTag("DownloadFacade.java", 580, 30, TAG, "Dispatch callback: play info error, id:%d", arg1.getI32(-1));
			if (mPlayListener != null) {
				// arg2 falls back to 40000 when it holds no i32.
				mPlayListener.onPlayInfoError(arg1.getI32(-1), arg2.getI32(40000));
			}
			break;
		case MSG_PLAY_INFO_DATA:
			LogUtil.printTag("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play info data, id:%d.", arg1.getI32(-1));
			if (mPlayListener != null) {
				// Wraps the native object in arg2 as a GetvinfoResult before passing it on with
				// the play id.
				GetvinfoResult data = GetvinfoResult.fromRefObject(arg2.getObject(null));
				mPlayListener.onPlayInfoData(arg1.getI32(-1), data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public List<String> getVideoStoragesList() {
		
		ArrayList<String> oldVideoStorages = new ArrayList<String>();
		ITable ret = getVideoStorages();
		if(ret != null && ret.size() > 0) {
			ITableIterator it =ret.iterator();
			while(!it.end()) {
				oldVideoStorages.add(it.key());
			
				it.moveNext();
			}
		}

		return oldVideoStorages;
	}

	@Override
	public HashMap<String, String> getVideoStorages_new() {
		HashMap<String, String> newVideos = new HashMap<String, String>();
		ITable ret  = getVideoStorages();
		if(ret != null && ret.size() > 0) {
			ITableIterator it =ret.iterator();
			while(!it.end()) {

				newVideos.put(it.key(),"");
				
				it.moveNext();
			}
		}

		return newVideos;
	}

	@Override
	public boolean currentProxySupportOfflineDownload() {
		return true;
	}

	@Override
	public String getCurrentPlayCDNURL() {
		return "";
	}

	@Override
	public String getVideoPath() {
		String storageID = this.getCurrentVideoStorage();
		return this.getVideoStorageDirectory(storageID);
	}

	/**
	 * Reports 0 when no play listener is registered.
	 */
	private long getBufferLength() {
		if (mPlayListener != null)
			return mPlayListener.getPlayerBufferLength();
		return 0;
	}
	
	/**
	 * Static entry points that forward through the singleton; pushCallerMessage therefore also
	 * depends on initHandler having run.
	 */
	private static void pushCallerMessage(int message, Var arg1, Var arg2) {
		DownloadFacade.instance().pushMessage(message, arg1, arg2);
	}
	
	private static long getPlayerBufferLength() {
		return DownloadFacade.instance().getBufferLength();
	}
	
	/**
	 * Reports -1 when no play listener is registered, which keeps it apart from a real position of
	 * 0.
	 */
	private long getPlayPosition() {
		if (mPlayListener != null)
			return mPlayListener.getCurrentPosition();
		return -1;
	}
	
	private static long getCurrentPlayPosition() {
		return instance().getPlayPosition();
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		return DownloadRecord.create();
	}

	@Override
	public String startPlayMutliPlay(String infoXML) {
		return null;
	}
	
	@Override
	public void setOpenApi(String openID, String accessToken, String appID, String pf) {}
	
	@Override
	public int getDWType() {
		return 2;
	}
	
	@Override
	public String[] buildPlayURLHLSBack(int vid) {
		return null;
	}
	
	@Override
	public String[] buildPlayURLMP4Back(int vid) {
		return null;
	}
	
	/**
	 * Only the first call creates the Handler; later calls with another Looper leave the original
	 * in place.
	 */
	@Override
	public void initHandler(Looper mLooper) {
		if (mMsgHandler == null)
			mMsgHandler = new Handler(mLooper);
	}
	
	
	/**
	 * Called by init before the events and user data are pushed.
	 */
	public native int initNative(String cacheDir, String dataDir, String serverConfig);

	@Override
	public native void setCookie(String cookie);
	
	@Override
	public native void setPlayCapacity(int capacity);
	
	@Override
    public native void deinit();
	
	@Override
	public native void clearCache();
	
	@Override
	public native String getVersion();
	
	/**
	 * ITable overloads take the table built by setUserData.
	 */
	public native void mergeUserData(ITable mUserData);
	
	public native void setUserData(ITable mUserData);
	
	@Override
	public native void pushEvent(int type);

	@Override
	public native boolean addFakeVideoInfo(String vid, String videoName, long fileSize);
	
	@Override
	public native int getErrorCode(int vid);
	
	@Override
	public native IDownloadRecord getDownloadRecord(String taskId);
	
	@Override
	public native boolean addDownloadRecord(IDownloadRecord record);
	
	@Override
	public native boolean updateDownloadRecord(IDownloadRecord record);

	/**
	 * Second argument is a position in seconds; the single-argument override passes 0.
	 */
	public native boolean updateDownloadPosition(String recordId, int secondPosition);
	
	@Override
	public native IDownloadRecord[] getDownloadRecords();
	
	/**
	 * IArray batch methods are fed by the List wrappers above, which never pass an empty array.
	 */
	public native boolean startDownloads(IArray recordIds);
	
	@Override
	public native boolean startDownload(String recordId);
	
	@Override
	public native boolean restartDownload(String recordId);
	
	public native boolean restartDownloads(IArray recordIds);
	
	public native boolean stopDownloads(IArray recordIds, boolean byUser);
	
	@Override
	public native boolean stopDownload(String recordId, boolean byUser);
	
	public native boolean removeDownloadRecords(IArray recordIds);

	@Override
	public native boolean removeDownloadRecord(String recordId);
	
	@Override
	public native boolean isLocalVideo(int vid);
	
	@Override
	public native void removeVideoStorage(String path);

	@Override
	public native String getCurrentVideoStorage();
	
	@Override
	public native void setVideoStorage(String path, String name);
	
	@Override
	public native boolean convertVideoCacheMP4v1(String sourePath, String targetPath, String vid);
	
	@Override
	public native void loadOfflineDownloads(boolean checkIntegrity);
	
	@Override
	public native long getCurrentOffset(int vid);
	
	@Override
	public native long getTotalOffset(int vid);
	
	@Override
	public native ITimecostReport getTimecostReport(int vid);
	
	@Override
	public native IQualityReport getQualityReport(int vid);
	
	@Override
	public native String getReportID(int vid);
	
	@Override
	public native IGetvinfoResult getVideoInfo(int vid);

	public native boolean initLogClient(int logLevel, long junkLogSize);
	@Override
	public native int setNextVid(int playId,int nextPlayId, String nextVid, String format, boolean drm);
	
	public native int startPlay(int playerId, String vid, String format);
	
	/**
	 * Target of all three startPlayEx_V* variants.
	 */
	public native int startPlayEx(int playerId, String vid, String format, boolean mIsPlayCharge);
	
	public native boolean initLogServer(String logDir);
	
	@Override
	public native void stopPlay(int vid);
	
	@Override
	public native void setVideoStorageState(String dir, int state);
	
	@Override
	public native int getVideoStorageState(String dir);
	
	public native boolean hasPlayId(int vid);
	
	@Override
	public native void prepareMP4(int vid);

	@Override
	public native void prepareHLS(int vid);
	
	@Override
	public native void prepareClipMP4(int vid, int clipVid);
	
	@Override
	public native String buildPlayURLMP4(int vid, boolean charge);
	
	@Override
	public native String buildPlayURLHLS(int vid);
	
	@Override
	public native String buildCaptureImageURLMP4(int vid, boolean charge);
	
	@Override
	public native void switchVideoStorage(String dir);
	
	@Override
	public void switchRecordStorage(IRecordSwitchHelper helper) {
		List<Map<String, Object>> helpers = helper.getRecords();
		IArray mRecords = IArray.create();
		int size = helpers.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> r = helpers.get(i);
			ITable record = ITable.create();
			record.setString("storage_id", r.get("storage_id").toString());
			record.setString("record_id", r.get("record_id").toString());
			record.setBoolean("move_data", (Boolean) r.get("move_data"));
			mRecords.pushTable(record);
		}
		if (size > 0) {
			switchRecordStorage(mRecords);
		}
	}

	public native void switchRecordStorage(IArray records);

	/**
	 * Storage table whose keys the two storage-list methods read.
	 */
	public native ITable getVideoStorages();
}
