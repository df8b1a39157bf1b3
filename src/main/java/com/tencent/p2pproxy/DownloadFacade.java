/*
 * Exposes a native P2P video proxy to Java callers. Most public methods are native calls, and the
 * few Java bodies convert lists to arrays, fill user data or read storage tables before calling
 * native code. One shared instance from instance() holds a Handler and the listeners. Events enter
 * through the static pushCallerMessage, which posts them to the Handler's Looper;
 * dispatchCallerMessage then casts the payloads and calls the matching listener. Other static
 * helpers use the same singleton to ask the play listener for clip number, position, advert
 * remaining time and buffer length, so initHandler must run before any event is pushed.
 */
package com.tencent.p2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.nonp2pproxy.GetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every static entry point reaches this class through instance(). The listener fields below are
 * written by synchronized setters and read later, when a queued message is dispatched.
 */
public class DownloadFacade implements IDownloadFacade {
	
	private static final String TAG = "p2pDownloadFacade";
	
	// prepare
	private static final int MSG_PREPARE_OK = 400;
	private static final int MSG_PREPARE_ERROR = 401;
	
	// play
	private static final int MSG_PLAY_ERROR = 200;
	/**
	 * The what codes in this class pick a case in dispatchCallerMessage. A code that matches no
	 * case is dropped silently, with no callback and no log line.
	 */
	private static final int MSG_PLAY_PLAY_URL_REQUEST_FAILED = 207;
	
	private static final int MSG_PLAY_PLAY_DATA_CONNECCTED = 206;
	private static final int MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED = 205;
	private static final int MSG_PLAY_INFO_ERROR = 203;
	private static final int MSG_PLAY_INFO_DATA = 204;
	
	// offline
	private static final int MSG_OFFLINE_ADDED = 300;
	private static final int MSG_OFFLINE_ERROR = 301;
	private static final int MSG_OFFLINE_FINISH = 302;
	private static final int MSG_OFFLINE_PROGRESS = 303;
	private static final int MSG_OFFLINE_FAILEDTOADD = 304;
	private static final int MSG_OFFLINE_REMOVED = 305;
	private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
	private static final int MSG_OFFLINE_STOPED = 307;
	private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
	private static final int MSG_OFFLINE_STARTED = 309;
	private static final int MSG_OFFLINE_FAILED_TO_START = 310;
	/**
	 * The three batched codes, and MSG_RECORD_DIRECTORY_SWITCHED, carry two Object[] payloads of
	 * file names in obj and obj2. Each is turned into a string list before the listener is called.
	 */
	private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
	private static final int MSG_OFFLINE_BATCHED_START = 312;
	private static final int MSG_OFFLINE_BATCHED_STOP = 313;
	// 切换录制目录
	private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;
	
	// 广告
	private static final int MSG_AllAdvDownloadFinish = 600;
	
	/**
	 * State changes carry one string id in obj, the same payload shape as the other single-record
	 * offline codes.
	 */
	private static final int MSG_OFFLINE_STATE_CHANGED = 399;
	
	// 切换缓存目录
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
	/**
	 * Both directory-switch codes pass a string in obj to the switch listener. The small values 3,
	 * 4 and 5 must stay distinct from every other code here, or two cases would collide in the
	 * switch.
	 */
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
	
	// 初始化记录
	private static final int MSG_LOAD_RECORDS = 5;
	
	/**
	 * Stays null until initHandler runs. pushMessage dereferences it without a check, so pushing
	 * an event before that call throws a NullPointerException on the pushing thread.
	 */
	private Handler mMsgHandler;

	private IAdvDownloadListener mAdvDownloadListener = null;
	// 播放监听器
	private IPlayListener mPlayListener;

	// 预下载监听器
	private IPrepareListener mPrepareListener;

	// 下载监听器
	private IDownloadListener mDownloadListener;

	// 切换目录监听器
	private ISwitchVideoDirectoryListener mSwitchDirListener;
	
	// 切换录制目录
	private ISwitchRecordDirectoryListener mSwitchRecListener;
	
	// 初始化记录
	private ILoadRecordsListener mLoadRecordsListener;
	
	/**
	 * Created lazily by instance(). All static helpers read listeners from this one object.
	 */
	private static DownloadFacade mInstance = null;
	
	private DownloadFacade() {
	}

	/**
	 * Synchronized so that concurrent first calls still create exactly one instance. Later calls
	 * return the same object.
	 */
	public synchronized static DownloadFacade instance() {
		if (mInstance == null) {
			mInstance = new DownloadFacade();
		}
		return mInstance;
	}
	
	//
	// init
	//
	@Override
	public void setOpenApi(String userAppID, String openID, String openKey, String encodeType) {
		
	}
	
	/**
     * 初始化
     * 
     * @note 调用其他接口前先初始化
     * @param guid 用户ID
     * @param p2pCdnUrl p2p的CDN地址
     * @param userDataList 用户数据
     * @return  initNative的返回值
     */
	@Override
	public int init(String guid, String p2pCdnUrl, String userAgent, ArrayList<UserDataClass> userDataList) {
		// Native initialisation runs first. Its return code is returned unchanged, even though the
		// steps after it may fail.
		int ret = initNative(guid, p2pCdnUrl, userAgent);
		// Two fixed event codes are pushed to the native side, in this order, right after
		// initNative returns and before user data is set.
		pushEvent(2);
        pushEvent(4);
        // setUserData clears the native user data before adding the entries. A null list throws a
        // NullPointerException here, after native initialisation has already happened.
        setUserData(userDataList);
        return ret;
	}
	
	private native int initNative(String guid, String p2pCdnUrl, String userAgent);
	
	/**
	 * 资源释放
	 */
	@Override
	public native void deinit();
	
	/**
	 * 清空资源缓存
	 */
	@Override
	public native void clearCache();
		
	/**
     * 获取SDK版本
     */
	@Override
    public native String getVersion();

	
	//
	// prepare
	//
	
    /**
     * 使用mp4格式准备播放器
     * 
     * @param vid   视频ID标识
     */
	@Override
	public native void prepareMP4(int vid);
	
	/**
     * 使用ts格式准备播放器
     * 
     * @param vid   视频ID标识
     */
	@Override
	public native void prepareHLS(int vid);
	
	// 设置预下载监听器
	@Override
	public synchronized void setPrepareListener(IPrepareListener l) {
		mPrepareListener = l;
    }
	
	//
	// play
	//
	
    /**
     * 使用MP4格式播放
     *
     * @param vid       视频ID标识
     * @return P2P地址
     */
	@Override
    public native String buildPlayURLMP4(int vid, boolean utf8Encode);
    
    /**
	 * 使用mp4格式播放直播
	 * 
	 * @param sourceUrl
	 *            直播CDN地址
	 * @return p2p资源定位器
	 */
	@Override
	public native String startPlayMutliPlay(String sourceUrl);
	
	/**
	 * No fallback URLs are built. Callers get null, not an empty array, so they must check for
	 * null.
	 */
	@Override
	public String[] buildPlayURLMP4Back(int vid) {
		return null;
	}

    /**
     * 使用HLS格式播放
     *
     * @param vid   视频ID标识
     * @return P2P地址
     */
	@Override
    public native String buildPlayURLHLS(int vid);
    
	@Override
    public String[] buildPlayURLHLSBack(int vid) {
    	// Like the MP4 variant, this returns null rather than an empty array.
    	return null;
    }
    
    // 空实现
    public void prepareClipMP4(int vid, int clipNo) {
    }
    
    /**
     * ts截图
     *
     * @param vid   视频ID标识
     * @param iframe 是否为i-frame
     */
	@Override
    public native String buildCaptureImageURLMP4(int vid, boolean iframe);

    /**
     * 返回当前已缓冲的位置
     *
     * @param vid   视频ID标识
     */
	@Override
    public native long getCurrentOffset(int vid);
    
	@Override
    public native long getTotalOffset(int vid);
    
    /**
     * 尝试对下一个vid进行预下载
     *
     * @param vid           视频ID标识
     * @param dt        UserData
	 * @return 错误码
     */
    public native int setNextVid(int vid, int clipNo,String dt, String safeCode,boolean checkfile);
    
    /**
     * 尝试对下一个vid进行预下载
     * @param dt
     * @param safeCode 安全码
     * @param checkFile  是否校验文件类型
     * */
	@Override
    public native int setNextVid(int vid, String dt, String safeCode, boolean checkFile, boolean forceUpdateStreamId);
    
    /**
     * Returns -1 when no play listener is set, so a caller can tell that case from a real clip
     * number.
     */
    private int getPlayClipNo(){
    	if(mPlayListener != null)
    		return mPlayListener.getCurrentPlayClipNo();
    	else 
    		return -1;
    }
    
    /**
     * Static entry point: it resolves the singleton and then asks its play listener. The result is
     * -1 when no listener is set.
     */
    private static int getCurrentPlayClipNo(){
    	return DownloadFacade.instance().getPlayClipNo();
    }
    
	@Override
    public native String getCurrentPlayCDNURL();
    
    /**
     * 返回当前的播放点
     * 
     * @return 数值。-1：无播放监听器
     */	
    private long getPlayPosition(){
    	// Delegates to the play listener, so the position comes from the player and is not tracked
    	// here.
    	if(mPlayListener != null){
    		return mPlayListener.getCurrentPosition();
    	}
    	return -1;
    }
    
    private static long getCurrentPlayPosition(){
    	return DownloadFacade.instance().getPlayPosition();
    }
    
    /**
     * Same pattern as getPlayPosition: -1 without a play listener, otherwise the listener's advert
     * remaining time.
     */
    private long getAdvRemainTime(){
    	if(mPlayListener != null){
    		return mPlayListener.getAdvRemainTime();
    	}
    	return -1;
    }
    
    /**
     * Static bridge to the singleton's getAdvRemainTime.
     */
    private static long getCurrentAdvRemainTime(){
    	return DownloadFacade.instance().getAdvRemainTime();
    }
    
    /**
     * The context is ignored, and nothing is stored.
     */
    public void setContext(Context context){
    }
    
    /**
     * 是否已经有这个播放ID
     * 
     * @param vid 视频ID标识
     * @return true/false
     */
    public native boolean hasPlayId(int vid);
    
    /**
     * 尝试播放新视频
     * 
     * @param id   视频ID标识
     * @param cdn_url  mp4文件
     * @param savecdn_url1  保存录像文件的url
     * @param duration  正片时长
     * @return 错误码
     */
    public native int startPlay(int id, String cdn_url, String savecdn_url1, int duration);
    
    /**
     * 尝试播放新视频
     * 
     * @param id   视频ID标识
     * @param cdn_url  mp4文件
     * @param savecdn_url1  保存录像文件的url
     * @return 错误码
     */
    public int startPlayEx_V3(int id, String cdn_url, String savecdn_url1,boolean checkfile, boolean mIsRecordHuyaFile, int duration){
    	// Forwards only id, both URLs, checkfile and duration to the native startPlayEx.
    	// mIsRecordHuyaFile does not reach native code.
    	return startPlayEx(id,cdn_url,savecdn_url1,checkfile,duration);
    }
   
    public int startPlayEx_V4(int id, String videoGuid,String cdn_url, String savecdn_url1,boolean checkfile, 
			boolean mIsRecordHuyaFile, int duration){
    	// Same forwarding as V3. videoGuid and mIsRecordHuyaFile do not reach native code.
    	return startPlayEx(id,cdn_url,savecdn_url1,checkfile,duration);
    }

	@Override
    public int startPlayEx_V5(int id, String videoGuid,String cdn_url, String savecdn_url1,boolean checkfile, 
			boolean mIsRecordHuyaFile, String videoPath, int duration, Map<String, String> videoParams){
    	// Same forwarding as V3. videoGuid, mIsRecordHuyaFile, videoPath and videoParams do not
    	// reach native code.
    	return startPlayEx(id,cdn_url,savecdn_url1,checkfile,duration);
    }
    public native int startPlayEx(int id, String cdn_url, String savecdn_url1,boolean checkfile, int duration);
    
    /**
     * 播放TV流
     * 
     * @param id       视频ID标识
     * @param playUrl  P2P直播标识 
     * @param filename 直播流数据源串号
     * @param checkfile 是否校验文件类型
     * @param key      密钥
     * @param start_time  录像开始时间
     * @return 错误码
     */
	@Override
    public native int startPlayTV(int id, String playUrl, String filename, boolean checkfile,
			String key, long start_time);
    
    /**
     * 终止播放
     * 
     * @param vid   视频ID标识
     */
	@Override
    public native void stopPlay(int vid);
    
	@Override
    public native void setPlayCapacity(int secs);
    
    // 设置播放监听器
	@Override
    public synchronized void setPlayListener(IPlayListener l) {
    	// Listeners are read when a message is dispatched, not when it is posted. A listener
    	// replaced between those moments receives the messages that were already queued.
    	mPlayListener = l;
    }
    
    // 设置广告下载监听器
	@Override
    public synchronized void setAdvDownloadListener(IAdvDownloadListener l) {
    	// The advert listener is only consulted for the all-adverts-finished message.
    	mAdvDownloadListener = l;
    }

	@Override
    public synchronized void setDownloadListener(IDownloadListener l) {
    	// This listener receives every offline message, including the batched ones and progress.
    	mDownloadListener = l;
    }
    
    /**
	 * 获取错误码
	 */
	@Override
	public native int getErrorCode(int type);
	
	/**
	 * 设置错误码
	 */
	@Override
	public native void setErrorCode(int type, int error);
	
	/**
	 * 获取当前视频存储目录
	 * 
	 * @return 本地文件目录
	 */
	@Override
	public String getVideoPath() {
		// Resolves the current storage name to its directory through two native calls, so the
		// result is the directory of whichever storage is current at call time.
		return getVideoStorageDirectory(getCurrentVideoStorage());
	}
	
	/**
	 * 获取p2p offline版本号
	 */
	public native String getP2POfflineVersion();
	
	/**
     * 获取当前存储目录对应的名称
     * 
     * @return 名称
     */
    public native String getCurrentVideoStorage();
    
    /**
     * 获取视频存储目录名称列表
     * 
     * @return 名称列表
     */
	@Override
    public List<String> getVideoStoragesList(){
    	// A fresh list on each call. Changing it does not affect native storage.
    	List<String> list = new ArrayList<String>();
    	String[] names = getVideoStorageNames();
    	// A null name array yields an empty list instead of null.
    	if(names != null) 
    	{
	    	for (String name : names) {
	    		list.add(name);
			}
    	}
    	return list;
    }
    
    /**
     * 获取视频存储目录列表
     * 
     * @return HashMap<String, String>: name->directory
     */
    @Override
	public HashMap<String, String> getVideoStorages_new() {
		// Builds a name-to-directory map. Storages whose name or directory comes back null are
		// left out, and a repeated name keeps the last directory read.
		HashMap<String, String> map = new HashMap<String, String>();
		String[] names = getVideoStorageNames();
		// Both a null and an empty name array give an empty map.
		if (names != null && names.length > 0) {
			for (String name : names) {
				String dir = getVideoStorageDirectory(name);
				if (name != null && dir != null) {
					map.put(name, dir);
				}
			}
		}
		return map;
	}
    
    /**
     * 获取视频存储目录名称列表
     * 
     * @return array of string
     */
    public native String[] getVideoStorageNames();
    
    /**
     * 增加视频存储目录
     * 
     * @param name
     *            存储名称
     * @param path
     *            存储路径
     */
	@Override
    public native void setVideoStorage(String name, String path);
    
    /**
     * 删除一个视频目录
     * 
     * @param name
     * 			存储名称
     */
	@Override
    public native void removeVideoStorage(String name);
    
    /**
     * 根据名称获取视频存储目录
     * 
     * @param name
     *            存储名称
     */
	@Override
    public native String getVideoStorageDirectory(String name);
    
    /**
     * 根据名称获取视频存储目录状态
     * 
     * @param name
     *            存储名称
     */
	@Override
    public native int getVideoStorageState(String name);
    
    /**
     * 设置视频存储目录状态
     * 
     * @param name
     *            存储名称
     * @param state
     *            目录状态
     */
	@Override
    public native void setVideoStorageState(String name, int state);
    
    /**
     * 切换视频存储目录
     * 
     * @param path
     *            存储路径
     */
	@Override
    public native void switchVideoStorage(String path);
    
    /**
	 * 设置播放地址的Cookie
	 * 
	 * @param cookie
	 *            cookie信息
	 */
	@Override
	public native void setCookie(String cookie);
	

	
	// 设置切换目录监听器
	@Override
	public synchronized void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener l) {
		mSwitchDirListener = l;
    }
	
	
	// 设置切换录制目录监听器
	@Override
	public synchronized void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener l) {
		mSwitchRecListener = l;
    }
	
	/**
	 * 切换录制记录的存储目录
	 */
	@Override
	public void switchRecordStorage(IRecordSwitchHelper helper) {
		// Each record map must hold record_id, storage_id and move_data. A missing id key makes
		// toString throw a NullPointerException, and a non-Boolean move_data throws a
		// ClassCastException. Either exception reaches the caller.
		List<Map<String, Object>> records = helper.getRecords();
		int size = records.size();
		// Records are copied into a RecordSwitchHelper, the type the native overload takes, in the
		// order the IRecordSwitchHelper lists them.
		RecordSwitchHelper switchHelper = RecordSwitchHelper.create();
		for (int i = 0; i < size; i++) {
			Map<String, Object> record = records.get(i);
			switchHelper.add(record.get("record_id").toString(), record.get("storage_id").toString(),
					(Boolean) record.get("move_data"));
		}
		// For an empty record list the native switch is never called, so no directory-switch
		// callback follows.
		if (size > 0) {
			switchRecordStorage(switchHelper);
		}
	}
	
	public native void switchRecordStorage(RecordSwitchHelper helper);
	
	// 设置载入已存在的下载记录完成后的监听器
	@Override
	public synchronized void setLoadRecordsListener(ILoadRecordsListener l) {
		mLoadRecordsListener = l;
    }
	
	//
	// offline
	//
	
	/**
	* 添加录制下载配置文件
	*/
	@Override
	public native boolean addFakeVideoInfo(String fakeVidInfo, String url, long fileLength);
	
	@Override
	public native boolean addDownloadRecord(IDownloadRecord r);
	
	@Override
	public IDownloadRecord createDownloadRecord(){
		// Returns a new record for the caller to fill before passing it to addDownloadRecord or
		// updateDownloadRecord.
		return DownloadRecord.create();
	};
	
	/**
	 * 更新录制下载配置文件
	 */
	@Override
	public native boolean updateDownloadRecord(IDownloadRecord r);
	
	/**
	 * 更新录制下载配置文件中的下载位置
	 */
	@Override
	public boolean updateDownloadPosition(String recordID) {
		// The single-argument form always passes 0 as the downloaded value to the native overload.
		return updateDownloadPosition(recordID, 0);
	}
	
	public native boolean updateDownloadPosition(String recordID, int downloaded);
	
	@Override
	public native boolean removeDownloadRecord(String filename);
	
	@Override
	public boolean removeDownloadRecords(List<String> filenameList) {
		// The bulk list methods share one shape: copy the list into an array and call the native
		// overload. An empty list returns false without a native call, and a null list throws a
		// NullPointerException.
		boolean ret = false;
		if (filenameList.size() > 0) {
			String[] filenames = new String[filenameList.size()];
			for (int i = 0; i < filenameList.size(); ++i) {
				filenames[i] = filenameList.get(i);
			}
			ret = removeDownloadRecords(filenames);
		}
		return ret;
	}
	
	public native boolean removeDownloadRecords(String[] filenames);
	
	@Override
	public native IDownloadRecord getDownloadRecord(String filename);
	
	public boolean hasDownloadRecord(String filename) {
		// Existence is judged by whether the native lookup returns a non-null record.
		return getDownloadRecord(filename) != null;
	}
	
	/**
	 * 同步获取当前下载记录
	 */
	@Override
	public native IDownloadRecord[] getDownloadRecords();
	
	/**
	 * 是否现有的cdn支持离线下载
	 */
	@Override
	public native boolean currentProxySupportOfflineDownload();
	
	/**
	 * 是否本地有文件
	 */
	@Override
	public native boolean isLocalVideo(int vid);
	
	/**
	 * 重启任务
	 */
	@Override
	public boolean restartDownload(String filename){
		// Always returns false, and no restart is attempted.
		return false;
	};
	
	/**
	 * 开始下载任务
	 */
	@Override
	public boolean startDownloads(List<String> filenameList) {
		// Same list-to-array shape as removeDownloadRecords. Example: ["a","b"] becomes {"a","b"}
		// and is passed to the native startDownloads.
		boolean ret = false;
		if (filenameList.size() > 0) {
			String[] filenames = new String[filenameList.size()];
			for (int i = 0; i < filenameList.size(); ++i) {
				filenames[i] = filenameList.get(i);
			}
			ret = startDownloads(filenames);
		}
		return ret;
	}
	
	/**
	 * 重启任务
	 */
	@Override
	public boolean restartDownloads(List<String> filenameList){
		// Always returns false, and nothing is restarted.
		return false;
	};
	
	/**
	 * 停止下载任务
	 */
	@Override
	public boolean stopDownloads(List<String> filenameList, boolean force) {
		// The force flag is passed through unchanged to the native stopDownloads.
		boolean ret = false;
		if (filenameList.size() > 0) {
			String[] filenames = new String[filenameList.size()];
			for (int i = 0; i < filenameList.size(); ++i) {
				filenames[i] = filenameList.get(i);
			}
			ret = stopDownloads(filenames, force);
		}
		return ret;
	}
	
	
	@Override
	public native void pushEvent(int event);
	
	public native void setUserDataString(String key, String value);
	
	public native void setUserDataInt(String key, int value);
	public native void clearUserData();

	@Override
	public void setUserData(List<UserDataClass> list){
		// Clearing first makes the native user data match exactly this list, not a merge with
		// earlier calls.
		clearUserData();
		int size = list.size();
		for(int i = 0; i < size; i++){
			UserDataClass udc = list.get(i);
			// Data types 0, 1 and 2 are handled, and any other type is skipped without an error.
			switch(udc.getDataType()){
				case 0:
					setUserDataString(udc.getDatakey(), udc.getDataValue());
					break;
				case 1:
					// The value is parsed as a decimal int, so "42" becomes 42. A non-numeric
					// value such as "abc" throws a NumberFormatException, which leaves earlier
					// entries set and later ones missing.
					setUserDataInt(udc.getDatakey(), Integer.parseInt(udc.getDataValue()));
					break;
				case 2:
					// Type 2 is stored exactly like type 1, as a parsed int.
					setUserDataInt(udc.getDatakey(), Integer.parseInt(udc.getDataValue()));
					break;
			}
		}
	}
	
	public native boolean startDownloads(String[] filenames);
	
	public native boolean stopDownloads(String[] filenames, boolean force);
	
	/**
	 * 视频转码-录像转码带日志
	 */
	@Override
	public native boolean convertVideoCacheMP4v1(String destPath, String srcPath, String logPath);
	
	
	
	/**
	 * 载入下载记录
	 */
	@Override
	public native void loadOfflineDownloads(boolean forEmulator);
	
	@Override
	public native IGetvinfoResult getVideoInfo(int iVid);
	
	public void printTag(String tag, 
                   int line, 
                   int level, 
                   String logTag, 
                   String log)
	{
		
		// Passes the arguments straight to Logger, with no level mapping, unlike onPrintLog.
		Logger.printLog(tag, line, level, logTag, log);
	}
	
	// native层以UTF-8字节传入日志, 并映射日志级别
	public void onPrintLog(byte[] tag, 
			int line, 
			int level, 
			byte[] logTag, 
			byte[] log)
	{
		try
		{
			// All three byte arrays are decoded as UTF-8. A null array throws a
			// NullPointerException, which the catch below does not handle.
			String tagStr = new String(tag,"UTF-8");
			String logTagStr = new String(logTag,"UTF-8");
			String logStr = new String(log,"UTF-8");
			
			// Levels 0 to 4 are mapped to 10, 20, 40, 50 and 60. For example, 2 becomes 40. Any
			// other value, such as 7, reaches Logger unchanged.
			if(0 == level)
			{
				level = 10;
			}
			else if(1 == level)
			{
				level = 20;
			}
			else if(2 == level)
			{
				level = 40;
			}
			else if(3 == level)
			{
				level = 50;
			}
			else if(4 == level)
			{
				level = 60;
			}
			
			Logger.printLog(tagStr, line, level, logTagStr, logStr);
		} 
		catch(UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			Logger.printException(TAG, e);
		}
        
	}
	
	public native boolean initLogServer(String logPath);
	
	@Override
	public boolean initLogClient(int level, long logSize) {
		// Always returns false, and no log client is set up.
		return false;
	}
	
	//
	// data dispatch
	//
	@Override
	public void initHandler(Looper looper) {
		// Only the first Looper is used. Later calls with another Looper are ignored, and
		// callbacks keep running on the first one.
		if (mMsgHandler == null) {
			mMsgHandler = new Handler(looper);
		}
	}
	
	/**
	 * 发送消息
	 */
	private synchronized void pushMessage(int what, Object obj, Object obj2) {
		// 在C++线程中调用
	   final int msgWhat = what;
	   // Copied into final locals so that the anonymous Runnable can capture them.
	   final Object msgObj = obj;
	   final Object msgObj2 = obj2;
	   // post queues the work and returns at once. The listener runs later on the Handler's Looper
	   // thread, not on the thread that pushed the event.
	   mMsgHandler.post(new Runnable() {
	    public void run() {
	       dispatchCallerMessage(msgWhat, msgObj, msgObj2);
	    }
	   });
	}
	
	/**
	 * 分发消息
	 */
	final void dispatchCallerMessage(int what, Object obj, Object obj2) {
		// Any exception from a payload cast or a listener is logged and dropped. One bad message
		// therefore does not abort the Looper's other work.
		try {
			
			switch (what) {
			
			// Only this case uses the advert listener, and it takes no payload.
			case MSG_AllAdvDownloadFinish:
				Logger.printLog("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:AllAdvDownloadFinish");
				if (mAdvDownloadListener != null) {
					mAdvDownloadListener.onAllAdvDownloadFinish();
				}
				break;
			case MSG_OFFLINE_BATCHED_REMOVE:
				Logger.printLog("DownloadFacade.java", 523, 30, TAG, "Dispatch callback: offline batched remove");
				if (mDownloadListener != null) {
					// A null payload gives an empty list. Each element is cast to String, so a
					// non-string element throws a ClassCastException, which the outer catch
					// handles.
					List<String> filenameList = new ArrayList<String>();
					if (obj != null) {
						Object[] arr = (Object[]) obj;
						for (Object filename : arr) {
							filenameList.add((String) filename);
						}
					}
					List<String> filenameList2 = new ArrayList<String>();
					if (obj2 != null) {
						Object[] arr = (Object[]) obj2;
						for (Object filename : arr) {
							filenameList2.add((String) filename);
						}
					}
					mDownloadListener.onDownloadBatchedRemoved(filenameList, filenameList2);
				}
				break;
			case MSG_PLAY_PLAY_URL_REQUEST_FAILED:
				// obj is an Integer clip id here. The same id is logged and then passed to the
				// listener.
				Logger.printLog("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play data failed, clip, id:%d.", (Integer) obj);
				if (mPlayListener != null) {
					mPlayListener.onCurrentPlayClipConnectFailed((Integer) obj);
				}
				break;
			case MSG_PLAY_PLAY_DATA_CONNECCTED:
				Logger.printLog("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play data connected, clip, id:%d.", (Integer) obj);
				if(mPlayListener != null) {
					mPlayListener.onCurrentPlayClipConnectSuccess((Integer) obj);
				}
				break;
			case MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED:
				Logger.printLog("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play download finish, clip, id:%d.", (Integer) obj);
				if(mPlayListener != null) {
					// This case reads two Integers: the clip id from obj and a second value from
					// obj2.
					mPlayListener.onCurrentPlayClipDownLoadFinish((Integer) obj, (Integer) obj2);
				}	
				break;
			case MSG_PLAY_INFO_DATA:
				Logger.printLog("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:OnPlayInfoData, id:%d.", (Integer) obj);
				if (mPlayListener != null) {
					// obj2 is converted through GetvinfoResult.fromRefObject only when a play
					// listener exists, so the conversion is skipped when no one listens.
					GetvinfoResult resultObj = GetvinfoResult.fromRefObject(obj2);
					mPlayListener.onPlayInfoData((Integer) obj, resultObj);
				}
				break;
			case MSG_PLAY_INFO_ERROR:
				Logger.printLog("DownloadFacade.java", 580, 30, TAG, "Dispatch callback: play info error, id:%d", (Integer) obj);
				if (mPlayListener != null) {
					// obj is the id and obj2 an Integer error value. Both are unboxed, so a null
					// payload throws a NullPointerException into the outer catch.
					mPlayListener.onPlayInfoError((Integer) obj, (Integer) obj2);
				}
				break;
			case MSG_PLAY_ERROR:
				Logger.printLog("DownloadFacade.java", 572, 30, TAG, "Dispatch callback: play error, vid:%d.", (Integer) obj);
				if (mPlayListener != null) {
					// Only obj is read. obj2 is ignored for play errors.
					mPlayListener.onPlayError((Integer) obj);
				}
				break;
			case MSG_OFFLINE_PROGRESS:
				// Progress is dispatched without a log line, unlike the other offline messages.
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadProgress((String) obj);
				}
				break;
			case MSG_OFFLINE_BATCHED_START:
				Logger.printLog("DownloadFacade.java", 644, 30, TAG, "Dispatch callback: offline batched start.");
				if (mDownloadListener != null) {
					List<String> filenameList = new ArrayList<String>();
					if (obj != null) {
						Object[] arr = (Object[]) obj;
						for (Object filename : arr) {
							filenameList.add((String) filename);
						}
					}
					List<String> filenameList2 = new ArrayList<String>();
					if (obj2 != null) {
						Object[] arr = (Object[]) obj2;
						for (Object filename : arr) {
							filenameList2.add((String) filename);
						}
					}
					// The two file-name lists go to the listener in payload order: obj's list
					// first, then obj2's.
					mDownloadListener.onDownloadBatchedStarted(filenameList, filenameList2);
				}
				break;
			case MSG_OFFLINE_BATCHED_STOP:
				Logger.printLog("DownloadFacade.java", 652, 30, TAG, "Dispatch callback: offline batched stop.");
				if (mDownloadListener != null) {
					List<String> filenameList = new ArrayList<String>();
					if (obj != null) {
						Object[] arr = (Object[]) obj;
						for (Object filename : arr) {
							filenameList.add((String) filename);
						}
					}
					List<String> filenameList2 = new ArrayList<String>();
					if (obj2 != null) {
						Object[] arr = (Object[]) obj2;
						for (Object filename : arr) {
							filenameList2.add((String) filename);
						}
					}
					mDownloadListener.onDownloadBatchedStopped(filenameList, filenameList2);
				}
				break;
			case MSG_OFFLINE_ADDED:
				Logger.printLog("DownloadFacade.java", 611, 30, TAG, "Dispatch callback: offline added, id:%s", (String) obj);
				if (mDownloadListener != null) {
					// Single-record offline messages all cast obj to String, the record id shown
					// in the log line.
					mDownloadListener.onDownloadAdded((String) obj);
				}
				break;
			case MSG_OFFLINE_ERROR:
				Logger.printLog("DownloadFacade.java", 588, 30, TAG, "Dispatch callback: offline error, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadError((String) obj);
				}
				break;
			case MSG_OFFLINE_FINISH:
				Logger.printLog("DownloadFacade.java", 597, 30, TAG, "Dispatch callback: offline finish, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadFinish((String) obj);
				}	
				break;
			case MSG_OFFLINE_FAILEDTOADD:
				Logger.printLog("DownloadFacade.java", 619, 30, TAG, "Dispatch callback: offline failed to add, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadFailedToAdd((String) obj);
				}
				break;
			case MSG_OFFLINE_REMOVED:
				Logger.printLog("DownloadFacade.java", 627, 30, TAG, "Dispatch callback: offline removed, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadRemoved((String) obj);
				}
				break;
			case MSG_OFFLINE_FAILED_TO_REMOVE:
				Logger.printLog("DownloadFacade.java", 660, 30, TAG, "Dispatch callback: offline failed to remove, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadFailedToRemove((String) obj);
				}
				break;
			case MSG_OFFLINE_STOPED:
				Logger.printLog("DownloadFacade.java", 668, 30, TAG, "Dispatch callback: offline stoped, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadStoped((String) obj);
				}
				break;
			case MSG_OFFLINE_FAILED_TO_STOP:
				Logger.printLog("DownloadFacade.java", 676, 30, TAG, "Dispatch callback: offline failed to stop, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadFailedToStop((String) obj);
				}
				break;
			case MSG_OFFLINE_STARTED:
				Logger.printLog("DownloadFacade.java", 684, 30, TAG, "Dispatch callback: offline started, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadStarted((String) obj);
				}
				break;
			case MSG_OFFLINE_FAILED_TO_START:
				Logger.printLog("DownloadFacade.java", 692, 30, TAG, "Dispatch callback: offline failed to start, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadFailedToStart((String) obj);
				}
				break;
			case MSG_OFFLINE_STATE_CHANGED:
				Logger.printLog("DownloadFacade.java", 700, 30, TAG, "Dispatch callback: offline state change, id:%s", (String) obj);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadStateChanged((String) obj);
				}
				break;
			case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:
				Logger.printLog("DownloadFacade.java", 716, 30, TAG, "Dispatch callback: successs to switch video directory");
				if (mSwitchDirListener != null) {
					// obj is passed to the listener as a String, both on success and on failure.
					mSwitchDirListener.onSwitchVideoDirectorySuccessed((String) obj);
				}
				break;
			case MSG_SWITCH_VIDEO_DIRECTORY_FAILED:
				Logger.printLog("DownloadFacade.java", 708, 30, TAG, "Dispatch callback: failed to switch video directory");
				if (mSwitchDirListener != null) {
					mSwitchDirListener.onSwitchVideoDirectoryFailed((String) obj);
				}
				break;
				
			case MSG_LOAD_RECORDS:
				Logger.printLog("DownloadFacade.java", 808, 30, TAG, "Dispatch callback: load records.");
				if (mLoadRecordsListener != null) {
					// The load-records message carries no payload. The listener is only told that
					// loading is finished.
					mLoadRecordsListener.onRecordsLoaded();
				}
				break;
				
			case MSG_RECORD_DIRECTORY_SWITCHED:
				Logger.printLog("DownloadFacade.java", 801, 30, TAG, "Dispatch callback: record directory switched.");
				if (mSwitchRecListener != null) {
					List<String> filenameList = new ArrayList<String>();
					if (obj != null) {
						Object[] arr = (Object[]) obj;
						for (Object filename : arr) {
							filenameList.add((String) filename);
						}
					}
					List<String> filenameList2 = new ArrayList<String>();
					if (obj2 != null) {
						Object[] arr = (Object[]) obj2;
						for (Object filename : arr) {
							filenameList2.add((String) filename);
						}
					}
					// Built like the batched offline lists, but delivered to the record-directory
					// listener.
					mSwitchRecListener.onSwitchRecordDirectory(filenameList, filenameList2);
				}
				break;
			}
		} catch(Exception e) {
			// The exception's text is logged at level 10, and the message is discarded.
			Logger.printLog("DownloadFacade.java", 813, 10, TAG, e.toString());
		}
	}
	
	/**
	 * 添加回调
	 * 
	 * @param what
	 *            消息回调id
	 * @param obj
	 *            第一个参数
	 * @param obj2
	 *            第二个参数
	 */
	private static void pushCallerMessage(int what, Object obj, Object obj2) {
		// 在C++线程中调用
		if (what == MSG_PLAY_INFO_DATA) {
			// Play-info messages are logged both here, when queued, and again when dispatched.
			Logger.printLog("DownloadFacade.java", 563, 30, TAG, "pushCallerMessage:OnPlayInfoData, id:%d.", (Integer) obj);
		}
		// Routes through the singleton, so the message lands on the Handler given to initHandler.
		DownloadFacade.instance().pushMessage(what, obj, obj2);
	}
	
	/**
	 * 返回当前已缓冲时长
	 * 
	 * @return 数值
	 */
	private long getBufferLength() {
		if(mPlayListener != null) {
			return mPlayListener.getPlayerBufferLength();
		} else {
			// Returns 0 without a play listener, unlike the position and clip helpers, which
			// return -1.
			return 0;
		}
	}
	
	/**
	 * 返回当前已缓冲时长
	 * 
	 * @return 数值
	 */
	private static long getPlayerBufferLength() {
		// Static bridge that resolves the singleton and asks its play listener for the buffered
		// length.
		return DownloadFacade.instance().getBufferLength();
	}
	
	@Override
	public int getDWType() {
		// Always reports the fixed type 1 for this implementation.
		return 1;
	}
	
	public native IQualityReport getQualityReport(int reserved);
	
	public native String getReportID(int value);
	
	@Override
	public native ITimecostReport getTimecostReport(int type);
	
	@Override
	public native boolean stopDownload(String filename, boolean removeRecord);
	
	/**
	 * The single-name start goes straight to native code. An empty name is not filtered out here,
	 * unlike the list form.
	 */
	@Override
	public native boolean startDownload(String filenameList);
}
