/*
 * Collects quality data for one playback session from player lifecycle callbacks and sends each
 * milestone as a numbered step event through StatServiceImpl.trackCustomKVEvent. A single shared
 * instance holds the session. The entry, video-info, prepare, start, buffering, seek, clip
 * connect/download and finish callbacks fill the reusable val, val1, val2 and bi slots, then call
 * report with a step code. report refreshes network, time and version fields and applies the
 * config switch, play-type filter and per-step limits. It then snapshots every field, so each
 * event carries whatever the slots last held. reset followed by init starts a new session;
 * separate helpers can also store records in a local database and repost them by HTTP POST.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.omg.stat.StatServiceImpl;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.opengl.TCSemaphore;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.MyLocationManager;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.Header;

/**
 * 
 * 播放流水上报。
 * 
 */
public class NewPlayerQualityReport {
	private static final String FILE_NAME = "NewPlayerQualityReport.java";
	private static final String TAG = "NewPlayerQualityReport";

	/**
	 * Event name passed to trackCustomKVEvent for every event report sends; the milestone itself
	 * travels under the step key.
	 */
	private static final String CMD = "boss_cmd_player_process";
	/**
	 * Both locks are static but created in the constructor. The DB lock wraps NewReportLogDB
	 * access in saveRecord and reportCaches; the list lock wraps ReportSaveThread's queue.
	 */
	private static ReentrantReadWriteLock mDBReadWriteLock = null; 
	private static ReentrantReadWriteLock mMsgListReadWriteLock = null;
	/**
	 * Static counter behind the pid key. setReportUserAndVideoInfo increments it for each video
	 * that is not a definition switch, so pids run "1", "2", ... for the life of the process;
	 * reset does not rewind it.
	 */
	private static long mReportSerialNo = 0;
	/**
	 * Static and overwritten by each constructor call; because construction only happens once
	 * through the singleton accessors, the first context used is the one kept.
	 */
	private static Context mContext = null;
	private static NewPlayerQualityReport sInstance = null;
	/**
	 * Threshold canReport compares with the stored count for the clip end-of-buffer steps 31, 51
	 * and 61.
	 */
	private static final int MAX_REPORT_NUM = 10;
	/**
	 * Tags passed to reportInAsyncMehtod to mark a fresh record or one reposted from the database
	 * by reportCaches.
	 */
	private static final int FROM_NEW = 1;
	private static final int FROM_STORE = 2;
	private final int FORMAT_SELECTION_MANUAL = 0; // 手动选择清晰度
	private final int FORMAT_SELECTION_AUTO = 1; // 自动选择清晰度

	/**
	 * Codes returned by defTransformation and sent under the defn and predefn keys.
	 */
	private final int UNKNOWN_FLAG = 0;
	private final int MSD_FLAG = 1;
	private final int SD_FLAG = 2;
	private final int HD_FLAG = 3;
	private final int SHD_FLAG = 4;
	private final int FHD_FLAG = 5;

	public static final int DOWNLOAD_TYPE_HTTP = 1;
	public static final int DOWNLOAD_TYPE_P2P = 2;
	public static final int DOWNLOAD_TYPE_HLS = 3;
	public static final int DOWNLOAD_TYPE_LOCAL_OFFLINE = 4;
	// 前端播放状态。
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;
	public static final int STATE_BUFFERING = 6;
	/**
	 * Current and target state form a small state machine. PlayVideoWithGetVInfoRet sets PREPARING
	 * toward PREPARED, onPrepared advances to PREPARED toward PLAYING, and start sets PLAYING.
	 * Buffering callbacks toggle the current state between PLAYING and BUFFERING, and callOnError
	 * sets the target to ERROR, which several handlers check before reporting.
	 */
	private int mCurrentPlayState = STATE_IDLE;
	private int mPlayTargetState = STATE_IDLE;
	//custom player params error code
	public static final int PLAYER_ERROR_CODE_PLAYER_TIME_OUT = 1;
	public static final int PLAYER_ERROR_CODE_CONNECT_FAILED = 2;
	public static final int PLAYER_ERROR_CODE_CONNECT_REFUSED = 3;
	public static final int PLAYER_ERROR_CODE_SERVER_CLOSED_CONNECTION = 4;
	public static final int PLAYER_ERROR_CODE_SERVER_UNAVAILABLE = 5;
	public static final int PLAYER_ERROR_CODE_CGI_FORE_ZORO_FORE = 6;
	public static final int PLAYER_ERROR_CODE_CGI_SECURE_ERROR = 7;
	public static final int PLAYER_ERROR_CODE_CGI_OTHER = 8;
	// 播放类型
	public static final int REQUEST_TYPE_WHOLE_FILE_HTTP = 0;
	public static final int REQUEST_TYPE_LOGIC_CLIP_HTTP = 1;
	public static final int REQUEST_TYPE_RANGE = 2;
	public static final int REQUEST_TYPE_HLS = 3;
	public static final int REQUEST_TYPE_P2P = 4;

	// 播放流水上报关键步骤
	public static final int STEP_ENTER_PLAYER_BEFORE_AD = 3;
	public static final int STEP_AFTER_GET_URL = 4;
	public static final int STEP_AFTER_FINISH_PLAY = 5;
	public static final int STEP_AFTER_FIRST_LOADING_1 = 6;
	public static final int STEP_AFTER_FIRST_LOADING_AD = 7;
	public static final int STEP_AFTER_FIRST_BUFFER = 30;
	public static final int STEP_AFTER_FIRST_CLIP_END_BUFFER = 31; // 第一个加载分片的buffer结束
	public static final int STEP_FIRST_CLIP_DOWNLOAD_FINISH = 32; // 第1个加载分片下载结束
	public static final int STEP_NOT_FIRST_CLIP_DOWNLOAD_FINISH_52 = 52; // 不是第1个加载分片下载结束
	public static final int STEP_SEEK_CLIP_DOWNLOAD_FINISH = 62; // seek过后分片下载结束
	public static final int STEP_AFTER_NOT_FIRST_BUFFER_50 = 50;
	public static final int STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51 = 51;
	public static final int STEP_AFTER_PREPARED_ERROR = 34;
	public static final int STEP_START_FIRST_CLIP = 35;
	public static final int STEP_AFTER_FIRST_BUFFER_2 = 36;
	public static final int STEP_NOT_FIRST_CLIP_FIRST_BUFFER_56 = 56; // 非首次缓冲结束
	public static final int STEP_AFTER_SEEK_FIRST_BUFFER = 60;
	public static final int STEP_AFTER_SEEK_FIRST_BUFFER_66 = 66;
	public static final int STEP_AFTER_SEEK_CLIP_END_BUFFER = 61; // seek过后分片buffer完成
	public static final int STEP_AFTER_FIRST_LOADING_2 = 70;
	public static final int STEP_CALL_ON_ERROR =1008;
	/**
	 * Sent unchanged with every event under the CheckSum key; the id below goes under BossId.
	 */
	private static final int REPORT_CHECKSUM = 681551751;
	private static final int BOSS_ID_PLAYER_QUALITY = 2626;
	/**
	 * 30,000 ms limit: longer first loads or seeks set val1 to 1, a longer connect-to-prepare time
	 * marks the connect as failed, and buffering time is capped at it.
	 */
	private static final long TIME_30S = 30 * 1000;
	/**
	 * Used only by the HTTP POST in reportInAsyncMehtod; report sends through the analytics call
	 * instead.
	 */
	private static final String REPORT_SERVER = "http://stats.example/kvcollect";

	/**
	 * Value for the platform key, set once by initInvariableParams.
	 */
	private static final int PLATFORM_ANDROID_PHONE = 2;
	private static final String KEY_UIN = "uin";
	private static final String KEY_VID = "vid";
	private static final String KEY_VT = "vt";
	private static final String KEY_TYPE = "type";
	private static final String KEY_STEP = "step";
	private static final String KEY_VAL = "val";
	private static final String KEY_BI = "bi";
	private static final String KEY_BT = "bt";
	private static final String KEY_VURL = "vurl";
	private static final String KEY_PID = "pid";
	private static final String KEY_RID = "rid";
	private static final String KEY_VERSION = "version";
	private static final String KEY_CLSPEED = "clspeed";
	private static final String KEY_FORMAT = "vformat";
	private static final String KEY_IDX = "idx";
	private static final String KEY_AUTOFORMAT = "autoformat";
	private static final String KEY_CTIME = "ctime";
	private static final String KEY_DEFN = "defn";
	private static final String KEY_DLTYPE = "dltype";
	private static final String KEY_EMSG = "emsg";
	private static final String KEY_GUID = "guid";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_MCC = "mcc";
	private static final String KEY_MDVERSION = "mdversion";
	private static final String KEY_MNC = "mnc";
	private static final String KEY_NETWORK = "network";
	private static final String KEY_PFVERSION = "pfversion";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_PREDEFN = "predefn";
	private static final String KEY_PREFORMAT = "preformat";
	private static final String KEY_PTAG = "ptag";
	private static final String KEY_PTIME = "ptime";
	private static final String KEY_PVERSION = "pversion";
	private static final String KEY_RNUM = "rnum";
	private static final String KEY_SSTRENGTH = "sstrength";
	private static final String KEY_TPAY = "tpay";
	private static final String KEY_VAL1 = "val1";
	private static final String KEY_VAL2 = "val2";
	private static final String KEY_BOSS_ID = "BossId";
	private static final String KEY_CHECK_SUM = "CheckSum";

	/**
	 * Codes for the network key, chosen by InitMutableSystemParmas from the system network class.
	 */
	private static final int NETWORK_TYPE_UNKNOW = 0;
	private static final int NETWORK_TYPE_WIFI = 1;
	private static final int NETWORK_TYPE_3G = 2;
	private static final int NETWORK_TYPE_2G = 3;
	private static final int NETWORK_TYPE_GPRS = 4;
	private static final int NETWORK_TYPE_LINE = 5;

	/**
	 * Most fields below back one report key each. report reads them through the getters, so a
	 * value stays in every later event until a setter or reset changes it.
	 */
	private int mDuration;
	private String mUin;
	private String mVid = "";
	private int mVt = 0;
	private int mType = 0;
	private int mStep = 0;
	private int mVal = 0;
	private String mUrl = "";
	private int mBi = 0;
	private int mBt = 0;
	private String mVurl = "";
	private String mPid = "";
	private String mRid = "";
	private String mVersion = "";
	private int mClspeed = 0;
	private int mFormat = 0;
	private int mIdx = 0;
	private int mAutoformat = 0;
	private String mCtime = "";
	private int mDefn = 0;
	private int mDltype = 0;
	private String mEmsg = "";
	private String mGuid = "";
	private int mLevel = 0;
	private String mLongitude = "";
	private String mLatitude = "";
	private int mMcc = 0;
	private String mMdversion = "";
	private int mMnc = 0;
	private int mNetwork = 0;
	private String mPfversion = "";
	private int mPlatform = 0;
	private int mPredefn = 0;
	private int mPreformat = 0;
	private String mPtag = "";
	private int mPtime = 0; // unit Ms
	private String mPversion = "";
	private int mRnum = 0;
	private int mSstrength = 0;
	private int mTpay = 0;
	private int mVal1 = 0;
	private int mVal2 = 0;
	private MyLocationManager mMyLocationManager = null;
	private MediaPlayerManager mMediaPlayerMgr = null;
	/**
	 * Wall-clock milliseconds bounding the playback; getTotalPlayTime turns their difference into
	 * seconds.
	 */
	private long mStartTime = 0;
	private long mStopTime = 0;
	/**
	 * Sum of closed pause intervals in ms. mPauseStartTime and isPauseStatus describe an interval
	 * still open.
	 */
	private long mTatolPauseTime = 0;
	private long mPauseStartTime = 0;
	private boolean isPauseStatus = false;
	/**
	 * Start of the first-loading measurement, stamped by PlayVideoWithGetVInfoRet.
	 */
	private long mAfterFetchPlayUrlTime = 0;
	/**
	 * Zero means onPrepared has not measured yet. onPrepared only does its work while this is
	 * zero, so the first prepare of a session is the only one reported.
	 */
	private long mFirstLoadingDuration = 0;
	/**
	 * Baseline for the preload cost computed in start; only stamped outside definition switches.
	 */
	private long mStartGetVinfoTime = 0;
	private long mFinishGetVInfoTime = 0;
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_UserInfo mUserInfo = null;
	private String mLastDefinition = null;
	private long mStartPostionMilsec = 0;
	private long mSkipEndMilsec = 0;
	private long mAdPlayFinishTime = 0;
	private boolean mIsPrepareLoad = false;
	private long mPreADAfterFetchPlayUrlTime = 0;
	private long mPreADTotalPlayTime = 0;
	public  long mPreADLoadStartTime = 0;
	/**
	 * Counts events that passed all gates in report.
	 */
	private int mCount = 0;
	/**
	 * Set by the first connect or download-finish callback with a positive clip number outside a
	 * definition switch. That clip's number goes to mFirstClipNo, which stays -1 until then.
	 */
	private boolean mIsFirstClip = false;
	private int mFirstClipNo = -1;
	/**
	 * Clip named by the latest connect callback; -1 makes onPlayEndOfBuffering skip its clip
	 * reports.
	 */
	private int mCurrentPlayClip = -1;
	/**
	 * Formats 5 and 6 make canReport drop the non-first-clip steps 50, 51, 52 and 56.
	 */
	private int mMediaFormat = 7;
	private HashMap<Integer,Integer> limitStepReportNumMap = null;//分片播放最多上报次数10次
	/**
	 * Numeric source of the rid key, advanced by reNewRid at the first prepare and at each
	 * completed seek.
	 */
	private long mLRid = 0;
	private boolean mIsPlayAd = false;
	private boolean mCotinueRun = false;
	/**
	 * Holds records queued for the local database; its run loop only iterates while mCotinueRun is
	 * true.
	 */
	private ReportSaveThread mReportSaveThread = new ReportSaveThread();;
	private int mRequestVodType = 0;
	/**
	 * Request type sent in val2; setRequestVodType maps raw player types onto it, and it defaults
	 * to RANGE.
	 */
	private int mReportRequestVodType = REQUEST_TYPE_RANGE;
	private long mPreADToStartCost =0;

	/**
	 * Set by onPrepared when the ad is still playing at prepare time; start then measures preload
	 * up to the ad download-done moment instead of the ad finish.
	 */
	private boolean mPreAdDownLoadBeforeOnPrepared = false;
	private boolean mIsSeeking = false;
	private long mSeekBeginTime = 0;
	/**
	 * Clip playing when the last seek completed. It is 0 until then, and download callbacks ignore
	 * clip numbers of 0 or less, so step 62 can only fire after a seek.
	 */
	private int mSeekClipNum = 0;
	/**
	 * Buffering starts counted on the seek clip, sent as val of step 62.
	 */
	private int mSeekClipBufferTimes = 0;
	private boolean mIsNeedPlayAd = false;
	/**
	 * Ad play time in ms as stored by preADfinishPlay; start divides it by 1000 for val2.
	 */
	private int preAdPlayTime = 0;

	private long mPreADOnPreparedTime= 0;
	private long mPreAdfinishTime = 0;
	private long mPreLoadCost = 0;
	private long mPreAdDownloadDoneTime = 0;
	private int  mPreAdDownloadDoneTimeToAdPlayFinish = 0;

	/**
	 * True while no buffering interval is open. onPlayStartBuffering clears it and
	 * onPlayEndOfBuffering sets it back after measuring, so only the first start of each stall is
	 * timed.
	 */
	private boolean mIsFirstStartBuffering = true;
	private long mStartBufferingTime = 0;
	/**
	 * Clip number to count of measured buffering ends on that clip; the count decides between
	 * steps 56 and 51 and is sent with steps 32 and 52.
	 */
	private HashMap<Integer,Integer> mClipBufferTimesMap;
	/**
	 * Last clip number and velocity from a download-finish callback, used to drop an identical
	 * repeat.
	 */
	private int mLastDownLoadClipNo = -1;
	private int mLastDownLoadClipVelocity = -1;
	/**
	 * Outcome and time of the latest clip connect callback; connect-to-event times in several
	 * reports are measured from mConnectTime.
	 */
	private boolean mCurrentPlayClipConnectOk = false;
	private long mConnectTime = 0;
	/**
	 * Private, so instances come only from the two static accessors. It fills the fields that
	 * never change in the process (platform, mcc, mnc, pfversion), which reset leaves untouched.
	 */
	private NewPlayerQualityReport(Context c) {
		mContext = c;
		mDBReadWriteLock = new ReentrantReadWriteLock();
		mMsgListReadWriteLock = new ReentrantReadWriteLock();
		initInvariableParams();
	}
	
	public void init(MediaPlayerManager mediaPlayerMgr) {
		// reset nulls both maps and the player manager, so this order is required: recreating them
		// before reset would throw them away again.
		reset();
		mClipBufferTimesMap = new HashMap<Integer, Integer>();
		initLimitStepReportNum();
		mMediaPlayerMgr = mediaPlayerMgr;
	}

	/**
	 * 该方法建议调用，因为这里的Context是App运行的Context
	 */
	public static synchronized NewPlayerQualityReport getInstance() {
		// Lazily builds the single instance on first call with the application context from
		// TencentVideo; synchronized so concurrent first calls cannot build two.
		if (null == sInstance) {
			Context c = TencentVideo.getContext();
			sInstance = new NewPlayerQualityReport(c);
		}
		return sInstance;
	}

	/**
	 * 如果从窗口传入Context,由于Context会被其他组件引用，导致Context不能被完全释放。出现内存泄露。
	 */
	public static synchronized NewPlayerQualityReport getInsgtance(Context c) {
		// A non-null context is used only if no instance exists yet. Once one exists, c is ignored
		// and the existing instance is returned; a null c falls back to getInstance.
		if (null == sInstance) {
			if (null == c) {
				return getInstance();
			} else {
				sInstance = new NewPlayerQualityReport(c);
			}
		}
		return sInstance;
	}

	public void report(int step) {

		// Global switch: with it off, every step is dropped before any counting.
		if (!MediaPlayerConfig.PlayerConfig.isAllowNewReport) {
			return;
		}
		// Only play types 2 and 3 are reported; a null mVideoInfo passes this filter.
		if (mVideoInfo != null) {
			if (2 != mVideoInfo.getPlayType() && 3 != mVideoInfo.getPlayType()) {
				return;
			}
		}
		// canReport also increments the per-step counter, so a step refused here does not consume
		// a slot while an accepted one does.
		if (!canReport(step)) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[report] canReport return");
			return;
		}
		
		mCount++;
		// Network, ctime, pversion and signal strength are refreshed on every event so they
		// describe the moment of sending.
		InitMutableSystemParmas();
		ReportHashMap requestParams = new ReportHashMap();
		requestParams.put(KEY_BOSS_ID, BOSS_ID_PLAYER_QUALITY);
		requestParams.put(KEY_CHECK_SUM, REPORT_CHECKSUM);
		requestParams.put(KEY_UIN, getUin());
		requestParams.put(KEY_AUTOFORMAT, getAutoformat());
		requestParams.put(KEY_BI, getBi());
		requestParams.put(KEY_BT, getBt());
		requestParams.put(KEY_CLSPEED, getClspeed());
		requestParams.put(KEY_CTIME, getCtime());
		requestParams.put(KEY_DEFN, getDefn());
		requestParams.put(KEY_DLTYPE, getDltype());
		requestParams.put(KEY_EMSG, getEmsg());
		requestParams.put(KEY_FORMAT, getFormat());
		requestParams.put(KEY_GUID, getGuid());
		requestParams.put(KEY_IDX, getIdx());
		requestParams.put(KEY_LEVEL, getLevel());
		requestParams.put(KEY_LONGITUDE, getLongitude());
		requestParams.put(KEY_LATITUDE, getLatitude());
		requestParams.put(KEY_MCC, getMcc());
		requestParams.put(KEY_MDVERSION, getMdversion());
		requestParams.put(KEY_MNC, getMnc());
		requestParams.put(KEY_NETWORK, getNetwork());
		requestParams.put(KEY_PFVERSION, getPfversion());
		requestParams.put(KEY_PID, getPid());
		requestParams.put(KEY_PLATFORM, getPlatform());
		requestParams.put(KEY_PREDEFN, getPredefn());
		requestParams.put(KEY_PREFORMAT, getPreformat());
		requestParams.put(KEY_PTAG, getPtag());
		requestParams.put(KEY_PTIME, getPtime());
		requestParams.put(KEY_PVERSION, getPversion());
		requestParams.put(KEY_RID, getRid());
		requestParams.put(KEY_RNUM, getRnum());
		requestParams.put(KEY_SSTRENGTH, getSstrenth());
		requestParams.put(KEY_STEP, step);
		requestParams.put(KEY_TPAY, getTpay());
		requestParams.put(KEY_TYPE, getType());
		requestParams.put(KEY_VAL, getVal());
		requestParams.put(KEY_VAL1, getVal1());
		requestParams.put(KEY_VAL2, getVal2());
		requestParams.put(KEY_VERSION, getVersion());
		requestParams.put(KEY_VID, getVid());
		requestParams.put(KEY_VT, getVt());
		requestParams.put(KEY_VURL, getVurl());

		LogUtil.printTag(FILE_NAME, 0, 30, TAG, "播放流水上报: step = "+step+"; report parmas: " + requestParams);
		
		// KV 上报
		HashMap<String,String> params = requestParams.getKeyValuePairs();

		Properties proVod = new Properties();
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			if (null != key && null != val) {
				proVod.put(key,val);
			}
		}
		StatServiceImpl.trackCustomKVEvent(mContext, CMD, proVod, MtaOptions.MTASPECIFYINFO);
	}

	/**
	 * 用异步方式完成播放流水上报。
	 */
	private void reportInAsyncMehtod(final int from, final int recordId, final ReportHashMap reportHashMap) {
		// Posts one stored or fresh record as form parameters without blocking. The handler only
		// logs the outcome and the step; the database record is left as it is either way.
		LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[reportInAsyncMehtod] from = "+from+"; recordId = "+recordId +"reportHashMap = "+reportHashMap);
		final HashMap<String, String> keyValuePairs = reportHashMap
				.getKeyValuePairs();
		RequestParams requestParams = new RequestParams(keyValuePairs);

		AsyncHttpResponseHandler reportResponseHandler = new TextHttpResponseHandler(
				"utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				LogUtil.printTag(FILE_NAME, 0, 40, TAG, "statusCode = "+statusCode+";responseString = "+responseString+"; throwable = "+throwable);
				LogUtil.printTag(FILE_NAME, 0, 40, TAG, "==report==[onFailure] step = "+keyValuePairs.get(KEY_STEP));
				if (NewPlayerQualityReport.FROM_NEW == from) {
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// 上报成功
				LogUtil.printTag(FILE_NAME, 0, 40, TAG, "==report==[onSuccess] step = "+keyValuePairs.get(KEY_STEP));
				
				if (NewPlayerQualityReport.FROM_NEW == from) {
				}
			}
		};
		// Returns at once; the handler callbacks run when the HTTP request completes or fails.
		HttpUtils.post(REPORT_SERVER, requestParams, reportResponseHandler);
	}

	/**
	 * Writes one record into NewReportLogDB under the DB write lock; a false result from addRecord
	 * is only logged.
	 */
	private void saveRecord(final HashMap<String, String> reportRecord) {
		// 保存报文到本地
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[saveRecord] cache report data!");
		NewReportLogDB reportLogDB = NewReportLogDB.getInstance(mContext);
		mDBReadWriteLock.writeLock().lock();
		boolean result = reportLogDB.addRecord(reportRecord);
		mDBReadWriteLock.writeLock().unlock();
		if (!result) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "failed to cache report data!");
		}
	}

	/**
	 * Reads every cached record under the DB lock, then posts each outside the lock. Records stay
	 * in the database, since only the read happens here.
	 */
	private void reportCaches() {
		HashMap<Integer, HashMap<String, String>> cacheReportLogs = null;
		mDBReadWriteLock.writeLock().lock();
		cacheReportLogs = NewReportLogDB.getInstance(mContext).getAllRecord();
		mDBReadWriteLock.writeLock().unlock();
		// /将Cache中的记录上报到后台
		Iterator<Map.Entry<Integer, HashMap<String, String>>> iter = cacheReportLogs
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, HashMap<String, String>> entry = iter.next();
			int id = entry.getKey();
			// Each stored map is wrapped again as a ReportHashMap so it goes through the same
			// key/value conversion as a fresh record.
			HashMap<String, String> val = entry.getValue();
			ReportHashMap reportHashMap = new ReportHashMap(val);
			reportInAsyncMehtod(NewPlayerQualityReport.FROM_STORE, id,
					reportHashMap);
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[reportCaches] retry send report,id="+id);
		}
	}

	public void setUin(String mUin) {
		this.mUin = mUin;
	}

	public String getUin() {
		return mUin;
	}

	public void setVid(String mVid) {
		this.mVid = mVid;
	}

	public String getVid() {
		return mVid;
	}

	public void setAutoformat(int autoformat) {
		mAutoformat = autoformat;
	}

	public int getAutoformat() {
		return mAutoformat;
	}

	public void setBi(int bi) {
		mBi = bi;
	}

	public int getBi() {
		return mBi;
	}

	public void setBt(int bt) {
		mBt = bt;
	}

	public int getBt() {
		return mBt;
	}

	public void setClspeed(int clspeed) {
		mClspeed = clspeed;
	}

	public int getClspeed() {
		return mClspeed;
	}

	public void setCtime(String ctime) {
		mCtime = ctime;
	}

	public String getCtime() {
		return mCtime;
	}

	public void setDefn(int defn) {
		mDefn = defn;
	}

	public int getDefn() {
		return mDefn;
	}

	public void setDltype(int dltype) {
		mDltype = dltype;
	}

	public int getDltype() {
		return mDltype;
	}

	public void setEmsg(String emsg) {
		mEmsg = emsg;
	}

	public String getEmsg() {
		return mEmsg;
	}

	public void setFormat(int format) {
		mFormat = format;
	}

	public int getFormat() {
		return mFormat;
	}

	public void setGuid(String guid) {
		mGuid = guid;
	}

	public String getGuid() {
		// Always replaced by the current station guid, so a value given to setGuid never reaches a
		// report.
		mGuid = TencentVideo.getStaGuid();
		return mGuid;
	}

	public void setIdx(int idx) {
		mIdx = idx;
	}

	public int getIdx() {
		return mIdx;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setMcc(int mcc) {
		mMcc = mcc;
	}

	public int getMcc() {
		return mMcc;
	}

	public void setMdversion(String mdversion) {
		mMdversion = mdversion;
	}

	public String getMdversion() {
		return mMdversion;
	}

	public void setMnc(int mnc) {
		mMnc = mnc;
	}

	public int getMnc() {
		return mMnc;
	}

	public void setNetwork(int network) {
		mNetwork = network;
	}

	public int getNetwork() {
		return mNetwork;
	}

	public void setPfversion(String pfversion) {
		mPfversion = pfversion;
	}

	public String getPfversion() {
		return mPfversion;
	}

	public void setPid(String pid) {
		mPid = pid;
	}

	public String getPid() {
		return mPid;
	}

	public void setPlatform(int platform) {
		mPlatform = platform;
	}

	public int getPlatform() {
		return mPlatform;
	}

	public void setPredefn(int predefn) {
		mPredefn = predefn;
	}

	public int getPredefn() {
		return mPredefn;
	}

	public void setPreformat(int preformat) {
		mPreformat = preformat;
	}

	public int getPreformat() {
		return mPreformat;
	}

	public void setPtag(String ptag) {
		mPtag = ptag;
	}

	public String getPtag() {
		return mPtag;
	}

	public void setPtime(int ptime) {
		mPtime = ptime;
	}

	public int getPtime() {
		return mPtime;
	}

	public void setPversion(String pversion) {
		mPversion = pversion;
	}

	public String getPversion() {
		return mPversion;
	}

	public void setRid(String rid) {
		mRid = rid;
	}

	public String getRid() {
		return mRid;
	}

	public void setRnum(int rnum) {
		mRnum = rnum;
	}

	public int getRnum() {
		return mRnum;
	}

	public void setSstrenth(int sstrength) {
		mSstrength = sstrength;
	}

	public int getSstrenth() {
		return mSstrength;
	}

	public void setTpay(int tpay) {
		mTpay = tpay;
	}

	public int getTpay() {
		return mTpay;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void setVal(int val) {
		mVal = val;
	}

	public int getVal() {
		return mVal;
	}

	public void setVal1(int val1) {
		mVal1 = val1;
	}

	public int getVal1() {
		return mVal1;
	}

	public void setVal2(int val2) {
		mVal2 = val2;
	}

	public int getVal2() {
		return mVal2;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public String getVersion() {
		// Overwrites mVersion with a fixed literal on each call, so the version key ignores
		// setVersion.
		mVersion = "V2.8.160.0303";
		return mVersion;
	}

	public void setVt(int vt) {
		mVt = vt;
	}

	public int getVt() {
		return mVt;

	}

	public void setVurl(String vurl) {
		mVurl = vurl;
	}

	public String getVurl() {
		// The proxy's current play URL wins when non-empty; otherwise the last URL given to
		// setVurl is sent.
		String currentPlayCDNURL = FacadeFactory.getCurrentPlayURL();
		if (null != currentPlayCDNURL && !TextUtils.isEmpty(currentPlayCDNURL)) {
			mVurl = currentPlayCDNURL;
		}
		return mVurl;
	}

	/**
	 * Clears per-session fields. It leaves the constructor-filled fields and the pid serial alone,
	 * and it nulls the manager and both maps, so init must follow before the clip callbacks or
	 * buffering counts work again.
	 */
	public void reset() {
		mUin = "";
		mVid = "";
		mVt = 0;
		mType = 0;
		mStep = 0;
		mVal = 0;
		mUrl = "";
		mBi = 0;
		mBt = 0;
		mVurl = "";
		mPid = "";
		mRid = "";
		mVersion = "";
		mClspeed = 0;
		mFormat = 0;
		mIdx = 0;
		mAutoformat = 0;
		mCtime = "";
		mDefn = 0;
		mDltype = 0;
		mEmsg = "";

		mLevel = 0;
		mLongitude = "";
		mLatitude = "";
		mNetwork = 0;
		mPredefn = 0;
		mPreformat = 0;
		mPtag = "";
		mPtime = 0; // unit Ms
		mPversion = "";
		mRnum = 0;
		mSstrength = 0;
		mTpay = 0;
		mVal1 = 0;
		mVal2 = 0;
		mCotinueRun = false;

		mStartTime = 0;
		mStopTime = 0;
		mTatolPauseTime = 0;
		mPauseStartTime = 0;
		isPauseStatus = false;
		mSeekClipBufferTimes = 0;
		mSeekClipNum = 0;
		mLRid = 0;
		mRid = "";

		mIsFirstClip = false;
		// canReport and the buffering and download callbacks recreate these maps lazily if they
		// are still null.
		if(null != mClipBufferTimesMap) {
			mClipBufferTimesMap.clear();
			mClipBufferTimesMap = null;
		}
		if(null != limitStepReportNumMap) {
			limitStepReportNumMap.clear();
			limitStepReportNumMap = null;
		}
		mPreLoadCost = 0;
		mPreADToStartCost = 0;
		mPreAdDownLoadBeforeOnPrepared = false;
		mAdPlayFinishTime = 0;
		mIsPrepareLoad = false;
		mFirstLoadingDuration = 0;

		mCurrentPlayState = STATE_IDLE;
		mPlayTargetState = STATE_IDLE;
		mMediaPlayerMgr = null;
		mConnectTime = 0;
		mLastDownLoadClipNo = -1;
		mLastDownLoadClipVelocity = -1;
		mCurrentPlayClip = -1;
	}

	public void setVodFormat(int format) {
		mMediaFormat = format;
	}

	public int getVodFormat() {
		return mMediaFormat;
	}

	// /获取本次点播发生的总时长
	public int getTotalPlayTime() {
		// The cast applies to the millisecond difference, then integer division truncates to whole
		// seconds: start 1,000 and stop 61,500 give 60,500 / 1000 = 60. Zero when start never ran.
		return (mStartTime <= 0) ? 0 : (int) (mStopTime - mStartTime) / 1000;
	}

	// /获取真实播放时长,等于真实时长-暂停时长
	public int getRealPlayTime() {
		// Subtracts whole pause seconds from the total: 60 s total with 15,400 ms paused gives 60
		// - 15 = 45.
		return getTotalPlayTime() <= 0 ? 0 : (int) (getTotalPlayTime() - mTatolPauseTime / 1000);
	}

	public int getFistLoadingCost() {
		return (int) mFirstLoadingDuration;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getPreADToStartCost() {
		return (int) mPreADToStartCost;
	}

	public int getPreLoadCost() {
		return (int) mPreLoadCost;
	}

	public int getReportRequestVodType() {
		return mReportRequestVodType;
	}

	public void enterPlayer(TVK_UserInfo userInfo,
			TVK_PlayerVideoInfo videoInfo, String lastDefinition,
			long startPostionMilsec, long skipEndMilsec) {
		// The user and video info are stored even when nothing is reported, so later steps can
		// read the vid, pid and play type.
		setReportUserAndVideoInfo(userInfo, videoInfo, lastDefinition,
				startPostionMilsec, skipEndMilsec);
		// A definition switch re-enters the player without step 3; step 3 goes out with val 0 for
		// a new video.
		if (null != videoInfo && !videoInfo.getIfSwitchDefinition()) {
			setVal(0);
			report(STEP_ENTER_PLAYER_BEFORE_AD);
		}
	}

	public void setIsPlayAd(boolean isPlayAd) {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "isPlayAd");
		this.mIsPlayAd = isPlayAd;
	}

	public boolean isPlayAd() {
		return mIsPlayAd;
	}

	public void onAdFinish(boolean isPrepareLoad) {
		// The finish time is only stamped for a normal ad end; a prepare-load end just records the
		// flag, which lets the clip callbacks report while the ad is still playing.
		this.mIsPrepareLoad = isPrepareLoad;
		if (!isPrepareLoad) {
			mAdPlayFinishTime = System.currentTimeMillis();
		}
	}

	private long getAdPlayFinishTime() {
		return mAdPlayFinishTime;
	}

	public void setRequestVodType(int requestVodType) {
		// Raw types 6, 5 and 7/8 map to RANGE, HLS and P2P; any other value leaves the previous
		// mapping in place.
		this.mRequestVodType = requestVodType;
		if (6 == mRequestVodType) {
			mReportRequestVodType = REQUEST_TYPE_RANGE;
		} else if (5 == mRequestVodType) {
			mReportRequestVodType = REQUEST_TYPE_HLS;
		} else if ((7 == mRequestVodType) || (8 == mRequestVodType)) {
			mReportRequestVodType = REQUEST_TYPE_P2P;
		}
	}

	public long getVinfoStartTime() {
		return mStartGetVinfoTime;
	}

	public void setVinfoEndTime(long time) {
		mFinishGetVInfoTime = time;
	}

	public void startGetVinfo() {
		// Skipped for a definition switch or missing video info, so start's preload cost keeps the
		// original baseline.
		if (null != mVideoInfo && !mVideoInfo.getIfSwitchDefinition()) {
			mStartGetVinfoTime = System.currentTimeMillis();
		}
	}

	public void finishGetVInfo(int errCode, IGetvinfoResult data) {
		// Step 4 describes the first URL fetch; a switch with known video info does not report it.
		if (null == mVideoInfo || !mVideoInfo.getIfSwitchDefinition()) {
			mFinishGetVInfoTime = System.currentTimeMillis();
			// val1 encodes the outcome: error code set gives 0, success with no data gives 2, and
			// success with data gives 1, with the CDN id (0 if unparsable) sent as vt.
			if (errCode != 0) {
				setVal1(0);
			} else if (null == data) {
				setVal1(2);
			} else {
				setVal1(1);
				int iCDNID = Utils.optInt(data.getCDNID(), 0);
				setVt(iCDNID);
			}
			if ((null != mVideoInfo) && ((3 == mVideoInfo.getPlayType())
					|| (4 == mVideoInfo.getPlayType()))) {
				setVal(REQUEST_TYPE_HLS);
			}
			setVal(1);
			setVal2(1);
			// bi is 2 when ads are enabled for a normal, non-screenshot playback, otherwise 1.
			if (PlayerStrategy.IS_USE_AD && null != mVideoInfo && !mVideoInfo.getIfSwitchDefinition() && !mVideoInfo.isScreenShotPage()){
				setBi(2);
			} else {
				setBi(1);
			}
			report(STEP_AFTER_GET_URL);
		}
	}

	public void PlayVideoWithGetVInfoRet() {
		// Starts the first-loading clock and sets the states onPrepared checks for the normal
		// path.
		mAfterFetchPlayUrlTime = System.currentTimeMillis();
		LogUtil.printTag("", 0, 40, TAG, "[PlayVideoWithGetVInfoRet]");
		mCurrentPlayState = STATE_PREPARING;
		mPlayTargetState = STATE_PREPARED;
	}

	public void onPrepared(int model, int what, int dwErrorCode, int extra,
			String detailInfo) {
		// Handles only the first prepare of a session. The normal branch needs PREPARING toward
		// PREPARED from PlayVideoWithGetVInfoRet. The other branch needs PREPARED with an ERROR
		// target, and it reports the error cause in step 34.
		LogUtil.printTag("", 0, 40, TAG, "[onPrepared] mCurrentPlayState = "+mCurrentPlayState);
		if (mFirstLoadingDuration == 0) { // 首次缓冲发送缓冲上报和首次缓冲结束信令
			// A new rid marks the start of the main playback within the session.
			reNewRid();
			long preparedTime = System.currentTimeMillis();
			if ((STATE_PREPARING == mCurrentPlayState)
					&& (STATE_PREPARED == mPlayTargetState)) {
				// Example: URL fetched at 10,000 ms and prepared at 12,500 ms gives 2,500, sent as
				// val of steps 6 and 30.
				mFirstLoadingDuration = (preparedTime - mAfterFetchPlayUrlTime);
				LogUtil.printTag("", 0, 30, TAG, "首次缓冲时长mFirstLoadingDuration=" + mFirstLoadingDuration);
				// 广告下载完成到广告播放结束的时间
				mPreAdDownloadDoneTimeToAdPlayFinish = (int) (getADPlayTime() - getAdDownloadDoneTime());
				setVal((int) mFirstLoadingDuration);
				if ((mVideoInfo != null) && (3 != mVideoInfo.getPlayType())
						&& (4 != mVideoInfo.getPlayType())) {
					setVal1(0);
					// For step 6, val1 is 1 without an ad, 2 if the ad is still playing at prepare
					// time, and 3 if the ad already ended.
					if (isPlayAd()) { // 走广告逻辑
						if (null != mMediaPlayerMgr
								&& mMediaPlayerMgr.isPlayingAD()) {
							setVal1(2);
							mPreAdDownLoadBeforeOnPrepared = true;
						} else {
							setVal1(3);
						}
					} else {
						setVal1(1);
					}
					setBi(getAdDownloadDoneToAdPlayFinish());
					// 首次缓冲
					report(STEP_AFTER_FIRST_LOADING_1);
				}
				// Step 30 flags a first load over 30 s with val1 = 1 and carries the request type
				// in val2.
				if (mFirstLoadingDuration > TIME_30S) {
					setVal1(1);
				} else {
					setVal1(0);
				}
				setVal2(getReportRequestVodType());
				report(STEP_AFTER_FIRST_BUFFER); // 首次缓冲结束
				// Step 36 measures from the latest clip connect to prepare. A time over 30 s, or
				// an error state, marks the connect as failed, and val1 then reads 1.
				long playStartCost = preparedTime - mConnectTime;
				setVal((int)playStartCost);
				if (playStartCost>TIME_30S || STATE_ERROR == mCurrentPlayState) {
					setCurrentPlayClipConnectOk(false);
				}
				setVal1(getCurrentPlayClipConnectOk()); 
				report(STEP_AFTER_FIRST_BUFFER_2); // 连接Server到首次缓冲结束的时长
				// Advancing the states here keeps a later onPrepared from matching the normal
				// branch again.
				mCurrentPlayState = STATE_PREPARED;
				mPlayTargetState = STATE_PLAYING;
			} else if ((STATE_PREPARED == mCurrentPlayState)
					&& (STATE_ERROR == mPlayTargetState)) {
				// Reached from callOnError; the first-buffer step is flagged failed (val1 = 1) and
				// the error's what code follows in step 34.
				setVal((int) mFirstLoadingDuration); 
				setVal1(1);
				report(STEP_AFTER_FIRST_BUFFER);
				setVal(what);
				report(STEP_AFTER_PREPARED_ERROR);
			}
		}

	}

	public void start() {
		// Marks playback start and computes the ad costs sent with step 35 from timestamps stamped
		// by the ad callbacks.
		mStartTime = System.currentTimeMillis();
		mCurrentPlayState = STATE_PLAYING;
		mPlayTargetState = STATE_PLAYING;
		mIsPrepareLoad = false;
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "start");
		if (isPlayAd()) {
			// Example for an ad that ended first: vinfo start 1,000, ad finish 16,000 and start
			// 16,400 give a start cost of 400 and a preload of 15,000. An ad downloaded before
			// prepare counts preload to its download-done time, with a start cost of 0.
			if (mPreAdDownLoadBeforeOnPrepared) {
				mPreADToStartCost = 0;
				mPreLoadCost = getAdDownloadDoneTime() - mStartGetVinfoTime;
			} else {
				mPreADToStartCost = mStartTime - mPreAdfinishTime;
				mPreLoadCost = mPreAdfinishTime - mStartGetVinfoTime;
			}
		} else {
			mPreLoadCost =  0;
			mPreADToStartCost = 0;
		}
		setVal(getPreADToStartCost());
		setVal1(getPreLoadCost());
		setVal2(getADPlayTime()/1000);
		report(STEP_START_FIRST_CLIP);
		// Step 70 carries the current clspeed value in val.
		setVal(getClspeed());
		report(STEP_AFTER_FIRST_LOADING_2);
		// Left in val2 for the events that follow, which report the request type there.
		setVal2(getReportRequestVodType());
	}

	public void pause() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "pause");
		// Only a pause while in the PLAYING state opens an interval; a repeated pause or one
		// during buffering is ignored.
		if (STATE_PLAYING == getPlayState() && false == isPauseStatus) {
			isPauseStatus = true;
			mPauseStartTime = System.currentTimeMillis();
		}
	}

	public void seek() {
		mIsSeeking = true;
		// The seek time is measured from here to onSeekCompleted.
		mSeekBeginTime = System.currentTimeMillis();
	}
	
	public void onSeekCompleted() {
		// Guarded by mIsSeeking, so stop and callOnError can call this unconditionally and only a
		// pending seek is reported.
		if (mIsSeeking) {
			reNewRid();
			mIsSeeking = false;
			// The clip playing now becomes the seek clip that later buffering and download steps
			// compare against.
			mSeekClipNum = mCurrentPlayClip;
			long seekCost = System.currentTimeMillis() - mSeekBeginTime;
			long connectTimeToPlayDuration = System.currentTimeMillis()-mConnectTime;
			setVal((int)connectTimeToPlayDuration);
			// A failed last connect, a connect over 30 s, or an error target sets val1 to 1 and
			// reports the seek time; otherwise step 66 carries the connect-to-now time.
			if ((1 == getCurrentPlayClipConnectOk()) ||(connectTimeToPlayDuration>TIME_30S) || (STATE_ERROR == mPlayTargetState)) {
				setVal1(1);
				setVal((int) seekCost);
			} else {
				setVal1(0);
			}
			report(STEP_AFTER_SEEK_FIRST_BUFFER_66);
			setVal((int) seekCost);
			report(STEP_AFTER_SEEK_FIRST_BUFFER);
		}
	}

	public void resume() {
		// Closes an open pause: paused at 20,000 and resumed at 23,500 adds 3,500 ms to the total.
		if (isPauseStatus) {
			long resumeTime = System.currentTimeMillis();
			mTatolPauseTime += (resumeTime - mPauseStartTime);
			isPauseStatus = false;
		}
	}

	public void stop(boolean isSwitchDefinition) {
		// A definition switch only changes states; the session report with step 5 is sent only for
		// a real stop.
		mPlayTargetState = STATE_IDLE;
		if (!isSwitchDefinition) {
			mStopTime = System.currentTimeMillis();
			// An open pause is closed first so the real play time excludes it.
			if (isPauseStatus) {
				long stopPauseTime = System.currentTimeMillis();
				mTatolPauseTime += (stopPauseTime - mPauseStartTime);
				isPauseStatus = false;
			}
			onSeekCompleted();
			setVal(getTotalPlayTime());
			setBi(getRealPlayTime());
			// val1 2 marks a user stop; completion sends 1 and an error sends 3 with the same step
			// 5.
			setVal1(2); // 手动切换vid
			report(STEP_AFTER_FINISH_PLAY);
		}
		mCurrentPlayState = STATE_IDLE;
	}
	
	public void onPlayCompletion() {
		mCurrentPlayState = STATE_IDLE;
		mCurrentPlayState = STATE_IDLE;
		mStopTime = System.currentTimeMillis();
		// Step 5 with val1 = 1 marks natural completion, with val the total seconds and bi the
		// seconds net of pauses.
		setVal(getTotalPlayTime());
		setBi(getRealPlayTime());
		setVal1(1); // 播放结束
		report(STEP_AFTER_FINISH_PLAY);
	}

	public void callOnError(int model, int what, int dwErrorCode, int extra,
			String detailInfo) {
		// The ERROR target must be set before the calls below. It routes onPrepared to its error
		// branch, and it keeps onPlayEndOfBuffering from returning to PLAYING or sending the
		// first-clip and seek-clip buffer steps.
		mPlayTargetState = STATE_ERROR;
		setEmsg("model = " + model + ";what = " + what + ";dwErrorCode = "
				+ dwErrorCode + "; extra = " + extra + "; detailInfo = "
				+ detailInfo);
		onSeekCompleted();
		onPlayEndOfBuffering();
		onPrepared(model, what, dwErrorCode, extra, detailInfo);
		// Step 1008 carries model, what and dwErrorCode in val, val1 and val2; the full text is in
		// emsg.
		setVal(model);
		setVal1(what);
		setVal2(dwErrorCode);
		report(STEP_CALL_ON_ERROR);
		mStopTime = System.currentTimeMillis();
		setVal(getTotalPlayTime());
		setBi(getRealPlayTime());
		setVal1(3); // 播放失败
		report(STEP_AFTER_FINISH_PLAY);
		mCurrentPlayState = STATE_ERROR;
	}

	public int getPlayState() {
		return mCurrentPlayState;
	}

	public void setNeedPlayAd(boolean isPlayAd) {
		this.mIsNeedPlayAd = isPlayAd;
	}

	public boolean isNeedPlayAD() {
		return mIsNeedPlayAd;
	}

	public void loadAD() {
		// Public field stamped when an ad load begins.
		mPreADLoadStartTime = System.currentTimeMillis();
	}

	public void preADAfterFetchPlayUrl() {
		// Baseline for the measured ad play time in preADfinishPlay.
		mPreADAfterFetchPlayUrlTime = System.currentTimeMillis();
		LogUtil.printTag("", 0, 40, TAG, "loadingUrlStartTime:" + mPreADAfterFetchPlayUrlTime);
	}

	public void setADPlayTime(int playTime) {
		this.preAdPlayTime = playTime;
	}
	public int getADPlayTime() {
		return preAdPlayTime;
	}
	
	public void preADOnprepared() {
		// Keeps only the first ad prepare time in a process, since reset never clears it.
		if (0 == mPreADOnPreparedTime) {
			mPreADOnPreparedTime = System.currentTimeMillis();
		}
	}
 	
	public void preADStart() {
		// Step 7 is sent with whatever the value slots currently hold.
		report(STEP_AFTER_FIRST_LOADING_AD);
	}

	public void preADfinishPlay(int playTime) {
		// A non-zero play time from the caller is stored directly. Otherwise the time since the ad
		// URL was fetched is measured once and kept while mPreADTotalPlayTime is non-zero.
		if (0 != playTime) {
			setADPlayTime(playTime);
		} else {
			if (0 == mPreADTotalPlayTime) {
				mPreADTotalPlayTime = System.currentTimeMillis()
						- mPreADAfterFetchPlayUrlTime;
				LogUtil.printTag("", 0, 30, TAG, "广告播放时长mPreADTotalPlayTime =" + mPreADTotalPlayTime);
				if ((mPreADTotalPlayTime > 100000000) || mPreADTotalPlayTime < 0) {
					mFirstLoadingDuration = 100000000;
				}
				setADPlayTime((int)mPreADTotalPlayTime);
			}
		}
		// Stamped on every call; start uses it as the ad end for its costs.
		mPreAdfinishTime = System.currentTimeMillis();
	}

	public void onAdDownloadDone() {
		// Read by start when the ad finished downloading before the main video was prepared.
		mPreAdDownloadDoneTime = System.currentTimeMillis();
	}
 
	public long getAdDownloadDoneTime() {
		return mPreAdDownloadDoneTime;
	}

	public int getAdDownloadDoneToAdPlayFinish() {
		return mPreAdDownloadDoneTimeToAdPlayFinish;
	}
	public int getPreADTotalPlayTime() {
		return (int) mPreADTotalPlayTime;
	}

	private void setReportUserAndVideoInfo(final TVK_UserInfo userInfo,
			TVK_PlayerVideoInfo videoInfo, final String lastDefinition,
			long startPostionMilsec, long skipEndMilsec) {
		// Stored for the report filters and the definition-switch checks in other methods.
		mUserInfo = userInfo;
		mVideoInfo = videoInfo;
		if (null != userInfo) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "userInfo.getLoginCookie isEmpty:"+TextUtils.isEmpty(userInfo.getLoginCookie()));
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "userInfo.getUin:"+userInfo.getUin());
			// The uin comes from the cookie's uin value, then its luin value, then
			// userInfo.getUin().
			String uin = Utils.getValFromCookie(userInfo.getLoginCookie(), "uin");
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "Utils.getValFromCookie"+uin);
			if (TextUtils.isEmpty(uin)) {
				uin = Utils.getValFromCookie(userInfo.getLoginCookie(), "luin");
				if (TextUtils.isEmpty(uin)) {
					uin = userInfo.getUin();
				}
			}    
			// A value not starting with a digit loses its first two characters, for example
			// "ab123" becomes "123".
			if (!TextUtils.isEmpty(uin) &&  !Character.isDigit(uin.charAt(0))) {
				uin = uin.substring(2);
			}
			setUin(uin);
		}
		if (null != videoInfo) {
			setVid(videoInfo.getVid()); //vid
			// A switch keeps the current pid and moves the current defn into predefn; a new video
			// takes the next serial number as pid.
			if (videoInfo.getIfSwitchDefinition()) { // 如果是切码率，predefn=前次defn，pid保持不变
				setPredefn(getDefn());
			} else {
				mReportSerialNo += 1;
				setPid(Long.toString(mReportSerialNo));
			}
			setPtag(String.valueOf(videoInfo.getSourceType()));
		}
		// An explicit definition is a manual choice (autoformat 0); none means automatic
		// (autoformat 1) and keeps the earlier defn.
		if (!TextUtils.isEmpty(lastDefinition)){
			setDefn(defTransformation(lastDefinition));
			setAutoformat(0);
		} else {
			setAutoformat(1);
		}
		setPtime((int)startPostionMilsec);
		mStartPostionMilsec = startPostionMilsec;
		mSkipEndMilsec = skipEndMilsec;
	}

	public void onPlayStartBuffering() {
		// Buffering is only tracked from PLAYING, so stalls before start or during a pause are
		// ignored.
		if (STATE_PLAYING == mCurrentPlayState) {
			if (mIsFirstStartBuffering) { // 只记录第一次BUFFERING_START
				mIsFirstStartBuffering = false;
				mStartBufferingTime = System.currentTimeMillis();
				// Counts stalls on the seek clip only once the seek has completed and a valid clip
				// is playing.
				if (!mIsSeeking && (mCurrentPlayClip == mSeekClipNum) && (mCurrentPlayClip >= 0)) { // seek clip的缓冲次数
					mSeekClipBufferTimes++;
				}
			}
			mCurrentPlayState = STATE_BUFFERING;
		}
	}

	public void onPlayEndOfBuffering() {
		// Measures only if a start was recorded and no seek is pending; otherwise it just restores
		// the state.
		if (STATE_BUFFERING == mCurrentPlayState) {
			if (!mIsFirstStartBuffering && !mIsSeeking) {
	 			long mEndBufferingTime = System.currentTimeMillis();
				mIsFirstStartBuffering = true;
				long bufferingTime = mEndBufferingTime - mStartBufferingTime;
				// Example: a 45,000 ms stall is capped at 30,000 and sets val1 to 1.
				if (bufferingTime > TIME_30S) {
					bufferingTime = TIME_30S;
					setVal1(1);
				} else {
					setVal1(0);
				}
				if(null == mClipBufferTimesMap) {
					mClipBufferTimesMap = new HashMap<Integer, Integer>();
				}
				// This return also skips the state change at the end, so the state stays BUFFERING
				// when no clip is known.
				if (mCurrentPlayClip < 0){
					return;
				}
				Integer findClipBufferTimes = mClipBufferTimesMap.get(mCurrentPlayClip);
				if (null == findClipBufferTimes) {
					findClipBufferTimes = 0;
				}
				mClipBufferTimesMap.put(mCurrentPlayClip,findClipBufferTimes +1);
				// The first clip reports step 31 on every stall. Another clip's first stall
				// reports step 56 with the time from its connect, and any later stall reports step
				// 51 with the stall length.
				if ((mCurrentPlayClip == mFirstClipNo) && (STATE_ERROR != mPlayTargetState)) { 
					setVal((int) bufferingTime);
					report(STEP_AFTER_FIRST_CLIP_END_BUFFER);// 第一个分片buffer完成
				} else if (1 ==(mClipBufferTimesMap.get(mCurrentPlayClip))) {
					long connectBufferingTime = mEndBufferingTime - mConnectTime;
					if ((connectBufferingTime<=TIME_30S) && (STATE_ERROR != mPlayTargetState)){
						setVal(0);
					} else {
						setVal((int)connectBufferingTime);
						setVal1(1);
					}
					setVal((int)connectBufferingTime);
					report(STEP_NOT_FIRST_CLIP_FIRST_BUFFER_56);
				} else {
					setVal((int) bufferingTime);
					report(STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51);
				}
				// A stall on the seek clip additionally reports step 61, so one stall can produce
				// two events.
				if ((mCurrentPlayClip == mSeekClipNum) && (STATE_ERROR != mPlayTargetState)) {
					setVal((int) bufferingTime);
					report(STEP_AFTER_SEEK_CLIP_END_BUFFER); // seek后第一个分片的buffer完成
				}
			}
			// Under an ERROR target the state is left as it is so error handling can finish.
			if (STATE_ERROR != mPlayTargetState) {
				mCurrentPlayState = STATE_PLAYING;
			}
		}
	}
	
	public void onCurrentPlayClipDownLoadFinish(int currentPlayClipNo, int currentPlayClipVelocity) {
		if (null != mMediaPlayerMgr) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[onCurrentPlayClipDownLoadFinish]mMediaPlayerMgr.isPlayingAD() = "+mMediaPlayerMgr.isPlayingAD() +"; currentPlayClipNo = "+currentPlayClipNo+"; velocity = "+currentPlayClipVelocity);
			// Clip events count while no ad plays, or during an ad when the main video is
			// preloading.
			if ((null == mMediaPlayerMgr) || !mMediaPlayerMgr.isPlayingAD() || mIsPrepareLoad) {
				if (currentPlayClipNo <= 0) {
					return;
				}
				// An identical clip and velocity pair is a repeat and is dropped; the same clip
				// with a new velocity still reports.
				if (mLastDownLoadClipNo == currentPlayClipNo && mLastDownLoadClipVelocity == currentPlayClipVelocity) {
					return;
				}
				mLastDownLoadClipNo = currentPlayClipNo;
				mLastDownLoadClipVelocity = currentPlayClipVelocity;
				// The first positive clip seen outside a definition switch becomes the first clip
				// for the session.
				if ((null != mVideoInfo) && !mVideoInfo.getIfSwitchDefinition() && !mIsFirstClip) { // 获得分片编号后上报,但是不是清晰切换时
					mIsFirstClip = true;
					mFirstClipNo = currentPlayClipNo;
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "first clip Num = " + mFirstClipNo);
				}
				if(null == mClipBufferTimesMap) {
					mClipBufferTimesMap = new HashMap<Integer, Integer>();
				}
				// val is the number of measured stalls on this clip so far and val1 the download
				// velocity; the first clip uses step 32, others step 52.
				if (currentPlayClipNo == mFirstClipNo) {
					Integer clipBufferTimes = mClipBufferTimesMap.get(currentPlayClipNo);
					if(null == clipBufferTimes) {
						clipBufferTimes = 0;
					}
					setVal(clipBufferTimes);
					setVal1(currentPlayClipVelocity);
					report(STEP_FIRST_CLIP_DOWNLOAD_FINISH);
				} else {
					Integer clipBufferTimes = mClipBufferTimesMap.get(currentPlayClipNo);
					if(null == clipBufferTimes) {
						clipBufferTimes = 0;
					}
					setVal(clipBufferTimes);
					setVal1(currentPlayClipVelocity);
					report(STEP_NOT_FIRST_CLIP_DOWNLOAD_FINISH_52);
				}

				// The seek clip also reports step 62 with its stall count since the seek.
				if (currentPlayClipNo == mSeekClipNum) {
					setVal(mSeekClipBufferTimes);
					setVal1(currentPlayClipVelocity);
					report(STEP_SEEK_CLIP_DOWNLOAD_FINISH);
				}
			}
		}
	}
 
	private void setCurrentPlayClipConnectOk (boolean ok) {
		mCurrentPlayClipConnectOk = ok;
	}

	private int getCurrentPlayClipConnectOk() {
		// Returns 0 when the last connect succeeded and 1 when it failed; reports send this in
		// val1.
		return (mCurrentPlayClipConnectOk)?0:1;
	}

	public void onCurrentPlayClipConnectFailed(int currentPlayClipNo) {
		// Same filters as the download callback. The connect time is still stamped so later
		// connect-based durations are measured from the failed attempt.
		if (null != mMediaPlayerMgr) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[onCurrentPlayClipConnectFailed]mMediaPlayerMgr.isPlayingAD() = "+mMediaPlayerMgr.isPlayingAD() +" currentPlayClipNo = "+currentPlayClipNo);
			if ((null == mMediaPlayerMgr) || !mMediaPlayerMgr.isPlayingAD() || mIsPrepareLoad) {
				if (currentPlayClipNo <= 0) {
					return;
				}
				if ((null != mVideoInfo) && !mVideoInfo.getIfSwitchDefinition() && !mIsFirstClip) { 
					mIsFirstClip = true;
					mFirstClipNo = currentPlayClipNo;
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "first clip Num = " + mFirstClipNo);
				}
				mConnectTime = System.currentTimeMillis();
				mCurrentPlayClip = currentPlayClipNo;
				setCurrentPlayClipConnectOk(false);
			}
		}
	}

	public void onCurrentPlayClipConnectSuccess(int currentPlayClipNo) {
		// Records the clip now playing and the moment of its connect for the step 36, 56 and 66
		// timings.
		if (null != mMediaPlayerMgr) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[onCurrentPlayClipConnectSuccess]mMediaPlayerMgr.isPlayingAD() = "+mMediaPlayerMgr.isPlayingAD() +" currentPlayClipNo = "+currentPlayClipNo);
			if ((null == mMediaPlayerMgr) || !mMediaPlayerMgr.isPlayingAD() || mIsPrepareLoad) {
				if (currentPlayClipNo <= 0) {
					return;
				}
				if ((null != mVideoInfo) && !mVideoInfo.getIfSwitchDefinition() && !mIsFirstClip) { 
					mIsFirstClip = true;
					mFirstClipNo = currentPlayClipNo;
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "first clip Num = " + mFirstClipNo);
				}
				mCurrentPlayClip = currentPlayClipNo;
				mConnectTime = System.currentTimeMillis();
				setCurrentPlayClipConnectOk(true);
			}
		}
	}
	
	private void InitMutableSystemParmas() {
		// Class 4 maps to wired and class 3 to 3G. Class 2 uses the subtype: 2 or 3 is GPRS,
		// anything else 2G. Any other class uses subtype 1 for Wi-Fi, 2 or 3 for GPRS, and
		// anything else unknown.
		int netType = VcSystemInfo.getNetworkClass(mContext);
		if (4 == netType) {
			setNetwork(NETWORK_TYPE_LINE);
		} else if (3 == netType) {
			setNetwork(NETWORK_TYPE_3G);
		} else if (2 == netType) {
			int subNetType = VcSystemInfo.getNetWorkType(mContext);
			if (2 == subNetType || 3 == subNetType) {
				setNetwork(NETWORK_TYPE_GPRS);
			} else {
				setNetwork(NETWORK_TYPE_2G);
			}
		} else {
			int subNetType = VcSystemInfo.getNetWorkType(mContext);
			if (1 == subNetType) {
				setNetwork(NETWORK_TYPE_WIFI);
			} else if (2 == subNetType || 3 == subNetType) {
				setNetwork(NETWORK_TYPE_GPRS);
			} else {
				setNetwork(NETWORK_TYPE_UNKNOW);
			}
		}
		// Local device time formatted to seconds, sent as ctime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		setCtime(sdf.format(new Date()));
		// A failing version lookup is logged and the previous pversion stays in the report.
		if (null != FactoryManager.getComponentManager()) {
			try {
				setPversion(FactoryManager.getComponentManager()
						.getCurrentVersion());
			} catch (Throwable e) {
				LogUtil.printTag(FILE_NAME, 0, 10, TAG, e.toString());
			}
		}
		setSstrenth(VcSystemInfo.getWifiNetStrength(mContext));
	}

	private void initInvariableParams() {
		// Runs once from the constructor, since these values do not change while the process
		// lives.
		setPlatform(PLATFORM_ANDROID_PHONE);
		setMcc(VcSystemInfo.getMCC(mContext));
		setMnc(VcSystemInfo.getMNC(mContext));
		setPfversion(Build.VERSION.RELEASE);
	}

	// / 清晰度置换;
	private int defTransformation(String strDefn) {
		// Case-insensitive match of a definition name to a code, with "mp4" counted as HD: "SHD"
		// gives 4 and an unrecognised name gives 0. A null argument would throw, and the caller
		// only passes non-empty strings.
		if (strDefn.equalsIgnoreCase("msd")) {
			return MSD_FLAG;
		} else if (strDefn.equalsIgnoreCase("sd")) {
			return SD_FLAG;
		} else if (strDefn.equalsIgnoreCase("hd")
				|| strDefn.equalsIgnoreCase("mp4")) {
			return HD_FLAG;
		} else if (strDefn.equalsIgnoreCase("shd")) {
			return SHD_FLAG;
		} else if (strDefn.equalsIgnoreCase("fhd")) {
			return FHD_FLAG;
		} else {
			return UNKNOWN_FLAG;
		}
	}

	private void reNewRid() {
		// reset sets the counter to 0, so the first rid of a session is "1".
		mLRid++;
		mRid = String.valueOf(mLRid);
	}
	
	/**
	 * Queue consumer: sendMsgToSaveThread appends records and releases the semaphore, and run
	 * waits on it, then drains the list into the database.
	 */
	class ReportSaveThread implements Runnable
	{
		private static final int MAX_QUEUE_SIZE = 200;
		public static final int MSG_ID_SEEK = 1;
		public static final int MSG_ID_STOP_AND_RELEASE = 2;
		public static final int MSG_ID_RELEASE = 3;
		
		private int MsgCount = 0;
	    private TCSemaphore mBufSem = null;
		private List<HashMap<String,String>> mMsgList = null; 
		
		public ReportSaveThread(){
			mMsgList = new ArrayList<HashMap<String,String>>();
			mBufSem = new TCSemaphore(1);
			MsgCount = 0;
		}
		
		public synchronized void sendMsgToSaveThread(HashMap<String,String> msg)
		{
			// The check runs before adding, so the list can reach 201 entries; further records are
			// dropped without notice.
			if(mMsgList.size() <= MAX_QUEUE_SIZE)
			{				
				// A null message triggers reportCaches instead of queuing, which reposts
				// everything already stored.
				if(null == msg) {
					reportCaches();
				} else {
					mMsgListReadWriteLock.writeLock().lock();
					mMsgList.add(msg);	
					mMsgListReadWriteLock.writeLock().unlock();
				}
				mBufSem.sem_realse();
			}
		}
		
		/**
		 * Each semaphore permit wakes one pass that drains the whole list under the write lock, so
		 * records added between passes are saved together.
		 */
		@Override
		public void run() {
			while(mCotinueRun)
			{
				mBufSem.sem_acquire();
				mMsgListReadWriteLock.writeLock().lock();
				Iterator<HashMap<String,String>> iterator = mMsgList.iterator();
				while(iterator.hasNext())
				{
					try {
						HashMap<String,String> msg = iterator.next();
						saveRecord(msg);
					}catch(Exception e) {
						LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[ReportSaveThread] "+e.toString());
					}
					// The record is removed even if saving threw, so a failing record is not
					// retried.
					iterator.remove();
				}
				mMsgListReadWriteLock.writeLock().unlock();
			}
		}
	}
	
	/**
	 * Decides whether a step may be sent and counts it.
	 */
	private boolean canReport(int step) {
		// Media formats 5 and 6 never send the non-first-clip steps 50, 51, 52 and 56.
		if ((5 == getVodFormat() || 6 == getVodFormat())
				&& (STEP_AFTER_NOT_FIRST_BUFFER_50 == step
						|| STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51 == step
						|| STEP_NOT_FIRST_CLIP_DOWNLOAD_FINISH_52 == step || STEP_NOT_FIRST_CLIP_FIRST_BUFFER_56 == step)) {
			return false;
		}
		
		if (null == limitStepReportNumMap) {
			limitStepReportNumMap = new HashMap<Integer, Integer>();
		}
		Integer limitStepReportNum = limitStepReportNumMap.get(step);
		if (null == limitStepReportNum) {
			limitStepReportNum = 0;
		}
		
		// The counter is checked before incrementing, so stored counts 0 through 10 pass and these
		// steps can go out eleven times per session.
		if ((STEP_AFTER_FIRST_CLIP_END_BUFFER == step || STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51 == step || STEP_AFTER_SEEK_CLIP_END_BUFFER == step)
				&& (limitStepReportNum > MAX_REPORT_NUM)) { // 超过10次不再上报
			return false;
		}
		limitStepReportNum++;
		limitStepReportNumMap.put(step, limitStepReportNum);
		return true;
	}

	private void initLimitStepReportNum() {
		// Gives the session a fresh empty counter map; called from init after reset has dropped
		// the old one.
		limitStepReportNumMap = new HashMap<Integer, Integer>();
	}
}
