/*
 * Implements the download-facade interface only to fetch a play URL. startPlayEx_V5 stores the
 * request, takes a fresh id from a static counter and asks VideoServices for the media URL. The
 * request callback caches the VideoInfo, or the detail error, per id and posts a message to a
 * handler on the main looper. That handler retries one key failure or forwards the result to the
 * play listener. The URL, error and timecost getters read those per-id caches, stopPlay cancels an
 * id's callback, and most other interface methods do nothing and return null, false or 0.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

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
import java.util.List;
import java.util.Map;

public class DownloadFacadeOnlyGetUrl implements IDownloadFacade{
	
	private final static String FILE_NAME = "DownloadFacadeOnlyGetUrl.java";
	
	private static final String TAG = "MediaPlayerMgr";
	
	private Map<Integer, Integer> errCode;
	private EventHandler mEventHandler;
	private final static int INTERNAL_MSG_FAIL = 0x0001;
	/**
	 * Message codes shared between the request callback and EventHandler; arg1 carries the player
	 * id and arg2 the mapped error.
	 */
	private final static int INTERRAL_MSG_SUCCEED = 0x0002;
	private static DownloadFacadeOnlyGetUrl mInstance = null;
	/**
	 * Static, so ids keep rising across every instance, not only the singleton.
	 */
	private static int mPlayerIDBase = 0;
	/**
	 * Lazily creates the shared instance under the class lock; the public constructor still allows
	 * separate instances, which share the id counter.
	 */
	public static synchronized DownloadFacadeOnlyGetUrl instance() {
		if (mInstance == null)
			mInstance = new DownloadFacadeOnlyGetUrl();
		return mInstance;
	}

	public DownloadFacadeOnlyGetUrl(){
		Looper myLooper = null;
		// With a main looper the handler runs listener calls on that thread; with no looper at all
		// the handler stays null and results are only logged.
		if ((myLooper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(myLooper);
		}
		else if ((myLooper = Looper.myLooper()) != null) {
			Looper.prepare();
			mEventHandler = new EventHandler(myLooper);
			Looper.loop();
		} else {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"MediaPlayerManager, mEventHandler is NULL");
			mEventHandler = null;
		}
	}

	/**
	 * Maps SDK error codes to player error codes, for example 1303 to 10006, which the handler
	 * checks before retrying. The map is rebuilt on every start call, and any code not listed
	 * becomes 0.
	 */
	void addErrCodeMap() {
		errCode = new HashMap<Integer, Integer>();
		errCode.put(1007, 10008);

		errCode.put(1010, 10001);

		errCode.put(1302, 10005);

		errCode.put(1303,
				10006);

		errCode.put(1008, 40000);

		errCode.put(1304, 30001);
		
		errCode.put(1002, 30004);
		
	}
	
	public String getVersion() {
		return null;
	}
    
	public void initHandler(Looper player_looper){
		
	}

	public int init(
			String cache_dir,
			String server_url,
			String app_id,
			ArrayList<UserDataClass> user_data) { 
		return 0;
	}
	
	public void setContext(Context android_context){
		
	}
	
	public void setPlayCapacity(int capacity){
	}
	
	public void setUserData(List<UserDataClass> user_data) {
		
	}
	
	/**
	 * The last request's parameters are kept so the handler can resend them on a retry; each start
	 * call overwrites them.
	 */
	private int mDlType;
	private String mVid;
	private String mFormat;
	private boolean mIsCharge;
	private boolean mIsDrm;
	private String mOpenId = "";
	private String mPf = "";
	private String mAccessToken = "";
	private String mOauthConsumerKey = "";
	/**
	 * Returns the new id at once, before the URL arrives. For example, the first call returns 1
	 * and the second returns 2, and later results arrive through the play listener under that id.
	 */
	public int startPlayEx_V5(int dlType,  String cid, String vid, String format,
			boolean isCharge, boolean isDrm, String upc,
			Map<String, String> extraParamsMap) {
		mDlType = dlType;
		mVid = vid;
		mFormat = format;
		mIsCharge = isCharge;
		mIsDrm = isDrm;
		mUpc = upc;
		mExtraParamsMap = extraParamsMap;
		mPlayerIDBase ++;
		
		addErrCodeMap();
		
		final MediaUrlCallback getUrlCallBack = new MediaUrlCallback() {
			
			@Override
			public void onSuccess(int nPlayerId, VideoInfo videoInfo) {
				// The info is cached before the message is posted, so the build-URL getters
				// already work when the listener runs.
				mVideoInfoMap.put(nPlayerId, videoInfo);
				GetvinfoResult result = new GetvinfoResult(videoInfo);
				if (mEventHandler == null) {
					LogUtil.printTag(FILE_NAME, 0, 10, TAG,
							"getUrlCallBack, handler is null, onSuccess: ");
				} else {
					Message msg = new Message();
					msg.what = INTERRAL_MSG_SUCCEED;
					msg.arg1 = nPlayerId;
					msg.obj = result;
					mEventHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(int nPlayerId, int sdkErrorCode, int classErrCode, String logBuffer, Throwable exception) {
				// The detail code, not the SDK code, is stored; getErrorCode and the retry check
				// read it.
				mErrorCodeMap.put(nPlayerId, classErrCode);
				if (mEventHandler == null) {
					LogUtil.printTag(FILE_NAME, 0, 10, TAG,
							"getUrlCallBack, handler is null, " + "onFailure: "
									+ logBuffer + " id: " + nPlayerId 
									 +" sdkErrorCode: "+sdkErrorCode+ "detailErrCode: " + classErrCode);
				} else {
					int qqPlayerErrCode = 0;
					LogUtil.printTag(FILE_NAME, 0, 10, TAG,
							"getUrlCallBack, " + "onFailure: " + logBuffer
									+ " id: " + nPlayerId  +" sdkErrorCode: "+sdkErrorCode
									+ "detailErrCode: " + classErrCode);
					Message msg = new Message();
					msg.what = INTERNAL_MSG_FAIL;
					msg.arg1 = nPlayerId;
					// Looks up the SDK code. SDK 1303 sends arg2 = 10006, while an unmapped code
					// such as 1500 sends 0.
					Integer mappedErrCode = errCode.get(sdkErrorCode);
					if (mappedErrCode != null) {
						qqPlayerErrCode = mappedErrCode;
					}
					msg.arg2 = qqPlayerErrCode;
					mEventHandler.sendMessage(msg);
				}
			}
		};
		// Registered under the id so stopPlay can cancel the request and a retry can reuse the
		// same callback.
		mCallBackMap.put(mPlayerIDBase, getUrlCallBack);

		VideoServices.AuthParam authParam = new VideoServices.AuthParam();
		authParam.setCookie(mCookie);
		// Cookie and open-API values are read at call time, so setCookie and setOpenApi must come
		// before startPlayEx_V5 to take effect.
		authParam.setOpenApi(mOpenId, mAccessToken, mOauthConsumerKey, mPf);
		
		VideoServices.create().getMediaUrl(mPlayerIDBase, vid, mUin, mUpc, dlType, format, isCharge, isDrm,
				extraParamsMap, authParam, getUrlCallBack);
		return mPlayerIDBase;
	}

	public void setOpenApi(String openId, String accessToken,
			String oauthConsumeKey, String pf) {
		mOpenId = openId;
		mAccessToken = accessToken;
		mOauthConsumerKey = oauthConsumeKey;
		mPf = pf;
	}
	
	public String startPlayMutliPlay(String Xml){
		return null;
	}

	private IPlayListener mPlayListener;
	@Override
	public void setPlayListener(IPlayListener listener) {
		this.mPlayListener = listener;
	}

	@Override
	public void setPrepareListener(IPrepareListener listener) {
		
	}

	@Override
	public void setDownloadListener(IDownloadListener listener) {
		
	}

	@Override
	public void setAdvDownloadListener(IAdvDownloadListener listener) {
		
	}
	private SparseArray<MediaUrlCallback> mCallBackMap = new SparseArray<MediaUrlCallback>();
	/**
	 * An unknown id is a no-op. The cached info and error for the id stay in their maps.
	 */
	public  void stopPlay(int nPlayId){
		MediaUrlCallback getUrlCallBack = mCallBackMap.get(nPlayId);
		if (getUrlCallBack != null) {
			getUrlCallBack.cancel();
		}
		mCallBackMap.delete(nPlayId);
	}

	public int setNextVid(int playDataID, int dlType, String vid, String format, boolean isCharge) {
		return 0;
	}

	public void prepareMP4(int nPlayerId) {
		
	}

	public void prepareClipMP4(int nPlayerId, int nClipIndex) {
		
	}

	@Override
	public void prepareHLS(int nPlayerId) {
		
	}

	public String buildPlayURLMP4(int nPlayerId, boolean bWithSafeKey) {
		VideoInfo info = mVideoInfoMap.get(nPlayerId);
		// Both URL builders give an empty string until a success is cached for the id; the
		// back-URL getters give null instead.
		return info != null? info.getPlayUrl():"";
	}

	@Override
	public String buildPlayURLHLS(int nPlayerId) {
		VideoInfo info = mVideoInfoMap.get(nPlayerId);
		return info != null? info.getPlayUrl():"";
	}

	@Override
	public String[] buildPlayURLHLSBack(int nPlayerId) {
		VideoInfo info = mVideoInfoMap.get(nPlayerId);
		return info != null? info.getBackPlayUrl():null;
	}

	@Override
	public String[] buildPlayURLMP4Back(int nPlayerId) {
		VideoInfo info = mVideoInfoMap.get(nPlayerId);
		return info != null? info.getBackPlayUrl():null;
	}

	@Override
	public String buildCaptureImageURLMP4(int nPlayerId, boolean bWithSafeKey) {
		return null;
	}
	private SparseIntArray mErrorCodeMap = new SparseIntArray();
	@Override
	public int getErrorCode(int nPlayerId) {
		// SparseIntArray.get returns 0 for an id with no stored failure, so err is never null
		// here.
		Integer err = mErrorCodeMap.get(nPlayerId);
		return err != null ? err.intValue() : 0;
	}

	@Override
	public IGetvinfoResult getVideoInfo(int nPlayerId) {
		return null;
	}

	@Override
	public long getCurrentOffset(int nPlayerId) {
		return 0;
	}
	
	@Override
	public long getTotalOffset(int nPlayerId){
		return 0;
	}

	@Override
	public boolean isLocalVideo(int nPlayerId) {
		return false;
	}

	@Override
	public IQualityReport getQualityReport(int nPlayerId) {
		return null;
	}

	public ITimecostReport getTimecostReport(int nPlayerId) {
		VideoInfo info = mVideoInfoMap.get(nPlayerId);
		// A new report is built from the cached info on each call; it is null before success.
		return info != null ? new TimecostReport(info): null;
	}

	@Override
	public String getReportID(int nPlayerId) {
		return null;
	}

	@Override
	public void clearCache() {
		
	}

	@Override
	public void deinit() {
		
	}

	@Override
	public void pushEvent(int event_id) {
		
	}
	
	@Override
	public boolean addFakeVideoInfo(final String video_info_xml,
			final String unique_key,
			final long create_time) {
		return false;
	}

	@Override
	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
		
	}


	@Override
	public void setVideoStorage(String id, String storage_name) {
		
	}


	@Override
	public void setVideoStorageState(String id, int state) {
		
	}


	@Override
	public String getCurrentVideoStorage() {
		return null;
	}
	
	public String getVideoPath(){
		return null;
	}

	@Override
	public void removeVideoStorage(String id) {
		
	}


	@Override
	public void switchVideoStorage(String id) {
		
	}

	@Override
	public String getVideoStorageDirectory(String id) {
		return null;
	}

	@Override
	public int getVideoStorageState(String id) {
		return 0;
	}


	public void setUin(String uin){
		mUin = uin;
	}
	@Override
	public int getDWType() {
		return 3;
	}

	@Override
	public boolean startDownload(String unique_id) {
		return false;
	}

	@Override
	public boolean startDownloads(List<String> record_id_list) {
		return false;
	}

	@Override
	public boolean restartDownload(String unique_id) {
		return false;
	}

	@Override
	public boolean restartDownloads(List<String> unique_id_list) {
		return false;
	}

	@Override
	public boolean stopDownload(String unique_id, boolean is_offline_manual) {
		return false;
	}

	@Override
	public boolean stopDownloads(List<String> unique_id_list, boolean is_offline_manual) {
		return false;
	}

	@Override
	public boolean updateDownloadPosition(String unique_id) {
		return false;
	}

	@Override
	public boolean removeDownloadRecord(String unique_id) {
		return false;
	}

	@Override
	public boolean removeDownloadRecords(List<String> unique_id_list) {
		return false;
	}

	@Override
	public boolean convertVideoCacheMP4v1(String index_file_path, String data_file_path, String output_file_path) {
		return false;
	}

	@Override
	public void loadOfflineDownloads(boolean load_all_records) {
	}

	@Override
	public void setLoadRecordsListener(ILoadRecordsListener listener) {
	}

	@Override
	public IDownloadRecord getDownloadRecord(String unique_id) {
		return null;
	}

	@Override
	public IDownloadRecord[] getDownloadRecords() {
		return null;
	}

	@Override
	public boolean addDownloadRecord(IDownloadRecord record_with_data) {
		return false;
	}

	@Override
	public boolean updateDownloadRecord(IDownloadRecord record_with_data) {
		return false;
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		return null;
	}

	@Override
	public void switchRecordStorage(IRecordSwitchHelper user_switch_helper) {
	}

	@Override
	public void setSwitchRecordDirectoryListener(final ISwitchRecordDirectoryListener listener) {
	}

	private SparseArray<VideoInfo> mVideoInfoMap = new SparseArray<VideoInfo>();


	private String mUin;
	private String mCookie = "";

	
	public void setCookie(String cookie){
		mCookie = cookie;
	}
	
	/**
	 * A single flag for all ids, so a retry on one id blocks a retry on another until some result
	 * clears it.
	 */
	private boolean isRetry = false;
	private String mUpc = null;
	
	public boolean currentProxySupportOfflineDownload() {
		return false;
	}
	
	public String getCurrentPlayCDNURL() {
		return "";
	}

	/**
	 * Scans the whole list; a later entry with the same key overrides an earlier one. A null list
	 * throws on size().
	 */
	public void setUserData_new(ArrayList<UserDataClass> user_data) {
		int len = user_data.size();
		for(int i=0; i< len; i++) {
			UserDataClass userItem = user_data.get(i);
			if ("QQ".equals(userItem.getDatakey())) {
				this.mUin = userItem.getDataValue();
			}
			if ("unicom_pesudo_code".equals(userItem.getDatakey())) {
				this.mUpc = userItem.getDataValue();
		    }
		}
	}
	private Map<String, String> mExtraParamsMap = null;
	public HashMap<String, String> getVideoStorages_new() {
		return null;
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler{
		public EventHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				// A failure is retried once, with the same id and callback, when the mapped code
				// is 10006 and the stored detail code for that id is 85. The static server time is
				// cleared first, and isRetry blocks a further retry.
				case INTERNAL_MSG_FAIL:
					// 获取key失败时重新请求一次
					if ((msg.arg2 == 10006)
							&& (getErrorCode(msg.arg1) == 85)
							&& (!isRetry)) {
						LogUtil.printTag(FILE_NAME, 0, 10, TAG,
								"key fail,retry ");
							isRetry = true;
							MediaUrlCallback getUrlCallBack = mCallBackMap.get(msg.arg1);
							
							if (getUrlCallBack != null) {

								ServerTimeProcessor.mServerTime = 0;
								VideoServices.AuthParam authParam = new VideoServices.AuthParam();
								authParam.setCookie(mCookie);
								authParam.setOpenApi(mOpenId, mAccessToken, mOauthConsumerKey, mPf);
								VideoServices.create().getMediaUrl(msg.arg1,mVid, mUin, mUpc, mDlType, mFormat, 
										mIsCharge, mIsDrm, mExtraParamsMap, authParam, getUrlCallBack);
							}
					}
					else
					{
						// Clearing the flag lets a later failure be retried again.
						isRetry = false;
						if (mPlayListener != null) {
							mPlayListener.onPlayInfoError(msg.arg1, msg.arg2);
						}
					}
					break;
				case INTERRAL_MSG_SUCCEED:
					isRetry = false;
					if (mPlayListener != null) {
						// msg.obj is the GetvinfoResult built in onSuccess.
						mPlayListener.onPlayInfoData(msg.arg1, (GetvinfoResult) msg.obj);
					}
					break;
			}
		}
	}
	
}
