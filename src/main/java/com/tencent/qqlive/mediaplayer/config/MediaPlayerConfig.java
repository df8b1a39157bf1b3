/*
 * Holds the player's runtime settings and its ad settings, and fills both from server JSON. Player
 * settings are static fields on PlayerConfig that parsePlayerConfig overwrites one key at a time.
 * Ad settings live in AdConfig objects: one shared default in AdConfigHolder.defaultAd, plus a
 * list of per-cid entries that getAdConfigByCid searches. updateAdConfig and updatePlayerConfig
 * allow at most one refresh per 8 seconds and submit a task to HttpUtils' thread pool.
 * synGetAdConfig and synGetPlayerConfig fetch, store to local storage and parse on the calling
 * thread, and the ad path first replays a locally stored copy once per process. All state is
 * static and shared by every caller.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.DownloadConfig;
import com.tencent.moduleupdate.ModuleUpdater2;
import com.tencent.qqlive.mediaplayer.report.HttpReporter;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerConfig {
	/**
	 * Time in milliseconds of the last accepted updateAdConfig call. Because it starts at 0, the
	 * first call always passes the 8-second check. It is stamped before the task runs, so a
	 * refresh that fails still blocks another one for 8 seconds.
	 */
	private static long lastAdUpdateTime = 0L;

	///////Ad //////////
	public static class AdConfig {
		/**
		 * Content id this entry applies to, matched ignoring case by getAdConfigByCid. It stays
		 * null on defaultAd, because global entries are the ones the server sends with an empty
		 * cid.
		 */
		public String cid;
		public boolean useAd = true;//总开关
		public boolean preAdOn = true;//前贴
		public boolean offlineVideoUseAd = true;
		public boolean pauseUseAd = true;
		public boolean postrollUseAd = true;
		public boolean midAdOn = true;//中间广告的开关
		public boolean useSelfPlayer = true;
		public boolean useJointPlay = true;//对于有广告的视频，前后切换，是否保留原有逻辑：在列表页点前一个/后一个时，退出全屏切换播放，大于8分钟提示，选"是"可跳到全高清格式全屏，选"否"小屏播放高清格式
		public int getAdTimeout = 4;//请求前贴广告的cgi超时时间 单位秒
		public int numOfAdForOneVideo = -1;//每个视频前贴中间贴广标播放次数总和的上限，默认-1即不限制
		public int adTimesOneDay = -1;//每个视频前贴中间贴广告一天播放次数上限，默认-1即不限制
		public int minIntervalAd = 0;//两个前贴间的插播时间间隔，单位：秒
		public int minIntervalThesameAd = 0;//两个相同前贴间的插播时间间隔，单位：秒
		public int minVideosizeForSkipButton = 36000;//视频总时长大于等于设定时长时，才会出现跳过广告按钮
		public boolean isShowAdDetail = true;//是否显示广告明细
		public int showAdDetailTime = 0;//显示广告明细的时间
		public int showAdMode = 1;//展示前贴广告窗口的模式小中大，增加了无，无的时候完全不展现窗口，跳过广整体放到播放器内
		public int minVideosizeForPlayAd = 0;//视频总时长大于等于设定时长时，才会出现前中后贴广告
		public int minVideosizeForCanSkipVideo = 0;//视频总时长大于等于设定时长时，才会出现可以跳过当前视频的按钮
		public boolean fullScreenCanClick = true;//全屏下是否可以点击
		public boolean isUseMma = true;//是否使用mma拉广告
		/**
		 * The server sends this switch under the camel-case key isSpecielDealForSkipWarner, unlike
		 * the snake_case keys around it, so that exact spelling must be kept on both sides.
		 */
		public boolean isSpecielDealForSkipWarner = true;//小视屏点击跳过按钮视频5秒后没播放跳出视频
		public int maxAdplayTimeout = 3;//广告播放超时时间，
		public int maxAdretryTimes = 1;//广告播放重试次数 修改为：如果发生组广告列表中第一个广告 超时/6003/6004,跳当前组
		public boolean isUseDownload = true;//广告缓存功能开关，默认开，关闭后不预拉取/预缓存
		public int getPostrollAdTime = 3;//拉取后贴广告的时间，单位：秒
		public int preloadNextadBeforetimes = 120;//什么时候预加载下一个视频广告,默认是开始前120秒，单位：秒
		public int getMidAdActiveTime = 15;//拉取中贴广告的提前时间，单位：秒。 默认15
		public int playMidAdCountdownTime = 10;//播放中贴广告需要倒计时的时间，单位：秒。 默认10
		public int getIvbAdActiveTime = 10;//拉取互动贴片广告的提前时间，单位：秒。 默认10
		public String skipAdText = "";//前贴广告的跳过广告文案
		public boolean showReturn = true;//广告播放时，显示"返回"，默认显示
		public boolean showCountdown = true;//广告播放时，显示"倒计时"，默认显示
		public boolean showSkip = true;//广告播放时，显示"跳过"，默认显示
		public boolean showOutputmute = true;//广告播放时，显示"静音"，默认显示
		public boolean showDetail = true;//广告播放时，显示"广告详情"，默认显示
		public boolean showFullscreen = true;//广告播放时，显示"全屏"，默认显示
		//全屏播放广告是否需要显示广告详情
		public boolean useFullscreenClickDetail = false;
		//暂停广告截取图片的timeout，单位为秒
		public int pauseAdCaptureimageTimeout = 3;
		/**
		 * Copied from the type key of the gDL object. An entry keeps 0 when the server sends no
		 * gDL block.
		 */
		public int gdlType = 0;
		/**
		 * Filled by appending the strings from gDL.regexList. On defaultAd, several global entries
		 * in one response all append to this same list, so their patterns accumulate.
		 */
		public List<String> regexList;
		/**
		 * Creates the list so the parsers can append without a null check. Every other field
		 * starts at its initializer, and a per-cid entry keeps that initializer for any key the
		 * server omits.
		 */
		public AdConfig() {
			regexList = new ArrayList<String>();
		}
	}
	
	/**
	 * Shared ad state. defaultAd answers every lookup that finds no cid match, and adList holds
	 * the per-cid entries in server order. On each valid response parseAdConfig replaces defaultAd
	 * with a fresh object and clears adList. A reference taken earlier from getAdConfigByCid
	 * therefore keeps describing the older settings.
	 */
	public static class AdConfigHolder {
		public static AdConfig defaultAd = new AdConfig();
		/**
		 * Stays null until the first per-cid entry is added, so readers must check for null, as
		 * getAdConfigByCid does. After that it is cleared in place rather than replaced.
		 */
		public static List<AdConfig> adList;
	}
	/**
	 * Set by synGetAdConfig once the local copy has been tried. Nothing in this class clears it,
	 * so the stored copy is replayed at most once per process.
	 */
	static boolean adConfigLoaded = false;

	///////PlayerConfig /////////
	public static class PlayerConfig {
		/**
		 * Every field below is a static default that parsePlayerConfig overwrites only when its
		 * key is present. Nothing here resets them, so a key the server stops sending keeps the
		 * last value received for the life of the process.
		 */
		public static String liveFmt = "hls";
		public static String vodFmt = "auto";
		public static String livePlayer = "self";
		public static String vodPlayer = "auto";
		public static String hotPointFmt = "5min_mp4";
		public static String hotPointDef = "sd";
		public static boolean useCVersion = false;
		public static int vodDeviceLevel = 0;
		public static int bufferPoolAvgSize = 100;
		public static int bufferPoolHigSize = 300;
		public static int bufferPoolLivestreaming = 250;
		public static int bufferPoolAd = 600;
		public static int postSeekSearchRange = 12;  //Seek后搜索可用关键帧序列的范围
		/**
		 * No key in parsePlayerConfig writes maxCacheSize, so within this class it keeps its
		 * initial 100.
		 */
		public static int maxCacheSize = 100;
		public static boolean isAllowSeekReport = false;
		public static int maxRetryTimes = 5;
		public static int maxPlayTimeout = 5;
		public static boolean isForceHa = false;
		public static String haTestList = "ha_auto";
		public static String haOmxBlacklist = "";
		public static String haStagefrightBlacklist = "";
		public static String haMediacodecBlacklist = "";
		public static int haCrashRetryInterval = 30; // 秒为单位
		public static int haCrashRetryCount = 2;
		public static int haCrashResetInterval = 100;
		public static boolean isLivestreamingUseHa = true;
		public static boolean isAdUseHa = true;
		public static boolean isMidAdUseHa = true;  //中贴广告是否使用HA解码
		// read by PlayerStrategy; no config key sets them
		public static boolean enable_E_AC3_support = false;
		public static int high_performance_mode = 0;
		public static boolean vod_hls_fmt_sys_ffmpeg_support = false;
		public static boolean enable_vod_flv_mp4_ffmpeg = false;
		public static int minBufferingTime = 000;
        public static int maxBufferingTime = 8000;
        public static int encryptVer = 0x5103;
        public static int mediacodecInputbufferTimeout = 10;
        public static int mediacodecOutputbufferTimeout = 20;
        public static int haMaxErr = 30;
        public static String telcomFreeCode = "cdncode=/18907E7BE0798990/";
        public static int reportDbMaxStoreNum = 1000;
        public static int primaryUrlRetryTimes = 1;
        public static int bakUrlRetryTimes = 1;
        public static int maxRetryTimesOnce = 2;
        public static int adPrimaryUrlRetryTimes = 0;
        public static int adBakUrlRetryTimes = 0;
        public static int adMaxRetryTimesOnce = 0;
        public static boolean isAllowNewReport = false;
        public static boolean isAllowPreloadVideo = true;
        public static boolean isAllowPreloadPostrollad = true;
        public static int preloadBufferSizeLivestreaming = 20;
        public static boolean isAllowSystemToSelf = true;
        public static boolean isAllowSelfToSystem = false;
        public static int mtaReportStrategy = 1;
        public static int liveProcessReportSample = 100;
        public static int logAutoUploadSample = 0;
        public static int downloadType = 3;
        /**
         * Empty until a player config carrying live_url has been parsed; readers see the empty
         * string before that.
         */
        public static String liveUrl = "";
        public static String liveBakurl = "";
        public static boolean isDolbyOn = true;
        public static int leastBufferSizeForSeeking = 0;
        public static boolean isUseAacHa = false;
        public static boolean useProxy = true;
        public static boolean preCheckTime = false;
        public static int startDelayTime = 0;
        /**
         * Read from the key captureMode, spelled in camel case unlike the other player_config
         * keys.
         */
        public static int captureMode = 3;
        /**
         * The server value under on_completion_threshold replaces the whole product; the built-in
         * default evaluates to 60000.
         */
        public static int onCompletionThreshold = 60*1000;
        /**
         * A comma-separated list held in one string. The crash_upload_log_keys value replaces it
         * whole rather than being merged with these defaults.
         */
        public static String crashUploadLogKeys = "PlayerCore,TxCodec,MediaCodec,stagefright,HWDec,libc.so";
        public static int cgiDurationReportSample = 10;
        public static boolean checkBufferByPosition = true;
        public static boolean isUseNeonsoForArch64 = true;
        public static void dumpConfig(){
            String string = "PlayerConfig, live_fmt: " + liveFmt
                    + "\n vod_fmt: " + vodFmt
                    + "\n live_player: " + livePlayer
                    + "\n vod_player: " + vodPlayer
                    + "\n player_use_C_Version: " + useCVersion
                    + "\n vod_device_level: " + vodDeviceLevel
                    + "\n buffer_pool_avgSize: " + bufferPoolAvgSize
                    + "\n buffer_pool_higSize: " + bufferPoolHigSize
                    + "\n buffer_pool_liveStreaming: " + bufferPoolLivestreaming
                    + "\n buffer_pool_ad: " + bufferPoolAd
                    + "\n post_seek_search_range: " + postSeekSearchRange
                    + "\n max_retry_times: " + maxRetryTimes
                    + "\n max_play_timeout: " + maxPlayTimeout
                    + "\n is_allow_seek_report: " + isAllowSeekReport
                    + "\n is_force_ha: " + isForceHa
                    + "\n ha_test_list: " + haTestList
                    + "\n ha_omx_blacklist: " + haOmxBlacklist
                    + "\n ha_stagefright_blacklist: " + haStagefrightBlacklist
                    + "\n ha_mediacodec_blacklist: " + haMediacodecBlacklist
                    + "\n ha_crash_retry_interval: " + haCrashRetryInterval
                    + "\n ha_crash_retry_count: " + haCrashRetryCount
                    + "\n ha_crash_reset_interval: " + haCrashResetInterval
                    + "\n is_livestreaming_use_ha:" + isLivestreamingUseHa
                    + "\n min_buffering_time: " + minBufferingTime
                    + "\n max_buffering_time: " + maxBufferingTime
                    + "\n encrypt_ver: " + encryptVer
                    + "\n mediacodec_inputbuffer_timeout: " + mediacodecInputbufferTimeout
                    + "\n mediacodec_outputbuffer_timeout: " + mediacodecOutputbufferTimeout
                    + "\n ha_max_err: " + haMaxErr
                    + "\n telcom_free_code" + telcomFreeCode
                    + "\n primary_url_retry_times: " + primaryUrlRetryTimes
                    + "\n bak_url_retry_times: " + bakUrlRetryTimes
                    + "\n max_retry_times_once: " + maxRetryTimesOnce
                    + "\n ad_primary_url_retry_times: " + adPrimaryUrlRetryTimes
                    + "\n ad_bak_url_retry_times: " + adBakUrlRetryTimes
                    + "\n ad_max_retry_times_once: " + adMaxRetryTimesOnce
                    + "\n is_allow_new_report: " +isAllowNewReport
                    + "\n is_allow_preload_video: " + isAllowPreloadVideo
                    + "\n is_allow_preload_postrollad: " + isAllowPreloadPostrollad
                    + "\n preload_buffer_size_livestreaming" + preloadBufferSizeLivestreaming
                    + "\n mta_report_strategy" + mtaReportStrategy
                    + "\n live_process_report_sample" + liveProcessReportSample
                    + "\n log_auto_upload_sample" + logAutoUploadSample
                    + "\n download_type" + downloadType
                    + "\n get_live_url" + liveUrl
                    + "\n get_live_bakurl" + liveBakurl
                    + "\n use_proxy" + useProxy
                    + "\n pre_check_time" + preCheckTime
                    + "\n on_completion_threshold" + onCompletionThreshold
                    + "\n cgi_duration_report_sample" + cgiDurationReportSample
                    + "\n crash_upload_log_keys" + crashUploadLogKeys
                    + "\n check_buffer_by_position:" + checkBufferByPosition;
        }
	}

	
	public static class ConfigTimestamps {
		public static long lastPlayerTime = 0L;
		public static long lastAdTime = 0L;
		public static String lastGuid;
	}
	
	/**
	 * Same kind of throttle stamp as lastAdUpdateTime, kept separately so an ad refresh does not
	 * block a player refresh inside the same 8 seconds.
	 */
	private static long lastPlayerUpdateTime = 0L;

	//同步获取广告配置，首次先加载本地缓存的配置
	static void synGetAdConfig() {
		// The stored ad config is replayed before the network call, so ad settings exist even if
		// the fetch fails. With a null context the flag stays false and the next call tries again.
		// Once the flag is set, an empty or unparseable stored copy is not retried.
		if (!adConfigLoaded && TencentVideo.getContext() != null) {
			String localAdConfig = LocalConfigStore.getLocalAdConfig(TencentVideo.getContext());
			Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "[getAdConfig]localAdConfig = " + localAdConfig);
			if (!TextUtils.isEmpty(localAdConfig)) {
				try {
					// Errors from the stored copy are swallowed so that a corrupt copy never stops
					// the remote fetch below.
					parseAdConfig(localAdConfig);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			adConfigLoaded = true;
		}
		String adConfigUrl = TencentVideo.ConfigUrls.getAdConfigUrl();
		Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "adConfigUrl = " + adConfigUrl);
		try {
			// Blocking fetch on the caller's thread. The same 309 is passed to HttpReporter below,
			// so the fetch and its failure report share that code.
			String result = ConfigRequester.fetch(309, adConfigUrl, 0L);
			Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "adConfigUrl result= " + result);
			// Only a non-empty response is stored. It is stored before parseAdConfig checks it, so
			// a body whose ret is non-zero still replaces the stored copy.
			if (!TextUtils.isEmpty(result) && TencentVideo.getContext() != null) {
				LocalConfigStore.saveAdConfig(TencentVideo.getContext(), result);
			}
			// Runs even for an empty result. parseAdConfig then sees invalid JSON and returns
			// before touching the current settings, so the values replayed from storage above stay
			// in effect.
			parseAdConfig(result);
		} catch (Throwable e) {
			// Only JSON errors go to HttpReporter, and every other failure is just logged.
			// parseAdConfig catches its own JSONException, so a report here can only come from the
			// fetch or the save.
			if (e instanceof JSONException) {
				HttpReporter.reportException(309, adConfigUrl, e, true);
			}
			Logger.printTag("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr", "throw exception while update ad config. adConfigUrl = " + adConfigUrl);
		}
	}

	//同步获取播放器配置
	static void synGetPlayerConfig() {
		// Unlike the ad path, this method replays no stored copy first. The PlayerConfig statics
		// keep whatever they held until a fetch here parses.
		String playerConfigUrl = TencentVideo.ConfigUrls.getPlayerConfigUrl();
		Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "playerConfigUrl = " + playerConfigUrl);
		try {
			// 243 is passed again to HttpReporter below, pairing this fetch with its failure
			// report.
			String result = ConfigRequester.fetch(243, playerConfigUrl, 0L);
			Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "playerConfigUrl result= " + result);
			// The raw text is stored before it is parsed, so a body that later fails to parse
			// still becomes the stored copy.
			if (!TextUtils.isEmpty(result) && TencentVideo.getContext() != null) {
				LocalConfigStore.savePlayerConfig(TencentVideo.getContext(), result);
			}
			// parsePlayerConfig lets JSONException out when the text is not a JSON object, or when
			// guid or player_confid has the wrong type; that is what reaches the report below.
			// Errors inside the player_config block are caught inside it and never get here.
			parsePlayerConfig(result);
		} catch (Exception e) {
			if (e instanceof JSONException) {
				HttpReporter.reportException(243, playerConfigUrl, e, true);
			}
			Logger.printTag("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr", "throw exception while update player config. playerConfigUrl = " + playerConfigUrl);
		}
	}

	/**
	 * Replaces the ad settings with those in adCfg. The text must first pass isValidJsonData. Only
	 * then is defaultAd reset to a fresh AdConfig and adList emptied, so an invalid or error
	 * response keeps the current settings. A valid response without adver_list leaves only
	 * built-in defaults. Each adver_list entry with an empty cid is merged into defaultAd, and
	 * each with a cid becomes its own entry, in array order.
	 */
	public static void parseAdConfig(String adCfg) {
		Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "ParseAdConfig : " + adCfg);

		try {
			if (!isValidJsonData(adCfg)) {
                Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParseAdConfig not valid: ");
                return;
            }
            // A response may be wrapped as QZOutputJson={...}, and the marker is removed so the
            // rest parses as an object. isValidJsonData strips it only from its own local copy,
            // which is why the stripping is repeated here.
            if (adCfg.startsWith("QZOutputJson=")) {
                adCfg = adCfg.replace("QZOutputJson=", "");
            }

			JSONObject obj = new JSONObject(adCfg);
			
			// The reset happens before adver_list is checked. A valid body with no list therefore
			// leaves defaultAd at built-in values and adList empty.
			AdConfigHolder.defaultAd = new AdConfig();
			
			if (AdConfigHolder.adList != null) {
                AdConfigHolder.adList.clear();
            }
			
			if (!obj.has("adver_list")) {
                Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParseAdConfig not adver list ");
                return;
            }

			JSONArray array = obj.getJSONArray("adver_list");
			// Entries are handled in array order. Several global entries merge into the same
			// defaultAd, with later keys overwriting earlier ones. Entries sharing a cid are all
			// appended, and getAdConfigByCid finds only the first of them.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = (JSONObject) array.opt(i);
                // Entries without a cid key are skipped entirely, even when they carry gController
                // data.
                if (jo == null || !jo.has("cid")) {
                    continue;
                }
				// An empty cid marks the global entry. For example,
				// {"cid":"","gController":{"use_ad":false}} turns off defaultAd.useAd. By
				// contrast, {"cid":"abc","gController":{...}} adds a separate AdConfig used only
				// for abc.
				if (TextUtils.isEmpty(jo.getString("cid"))) {
                    //全局配置
                    addAdGlobalConfig(jo);
                } else {
                    addAdSingleConfig(jo);
                }
			}
		} catch (JSONException e) {
			// A JSON error here stops the loop. Entries already processed keep their effect, and
			// the remaining ones are dropped.
			Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParseAdConfig exception: " + e.toString());
		}
		return;
	}

	/**
	 * Throttles refreshes: a call within 8000 ms of the last accepted one is dropped. For example,
	 * if a call was accepted at 100000 ms, a call at 105000 gives 5000, which is not over 8000, so
	 * nothing runs. A call at 108001 gives 8001 and submits a new AdConfigUpdateTask. The method
	 * returns without waiting for that task.
	 */
	public static void updateAdConfig() {
		try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastAdUpdateTime > 8000) {
                lastAdUpdateTime = currentTime;
                HttpUtils.THREAD_POOL_EXECUTOR.execute(new AdConfigUpdateTask());
            }
		} catch (Throwable e) {
		    Logger.printTag("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr", "throw exception while asyn update ad config, " + e.toString());
		}
	}
	
	/**
	 * Same 8-second throttle as updateAdConfig, with its own stamp, submitting a
	 * PlayerConfigUpdateTask instead.
	 */
	public static void updatePlayerConfig() {
		try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastPlayerUpdateTime > 8000) {
                lastPlayerUpdateTime = currentTime;
                HttpUtils.THREAD_POOL_EXECUTOR.execute(new PlayerConfigUpdateTask());
            }
		} catch (Throwable e) {
            Logger.printTag("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr", "throw exception while asyn update player config, " + e.toString());
		}
	}

	/**
	 * Applies a player config response in three stages. First come the top-level identity fields,
	 * then the player_config block into the PlayerConfig statics, then the full raw text goes to
	 * ModuleUpdater2, DownloadConfig and HostConfigManager. The first stage throws JSONException
	 * for a body that is not an object or a wrong-typed guid or player_confid, which skips the
	 * later stages. Failures inside player_config are caught, so the hand-off still runs when only
	 * some keys were applied.
	 */
	public static void parsePlayerConfig(final String jsonStr) throws JSONException {
		JSONObject obj = new JSONObject(jsonStr );
        
        if (obj.has("guid")){
            String guid = obj.getString("guid");
            // guid is written only when it differs from the current one, so the same value
            // arriving again triggers no save. A new guid is both set in memory and passed to
            // DeviceUtils.saveGuid.
            if(!guid.equals(TencentVideo.getStaGuid())){
                TencentVideo.setStaGuid(guid, false);  //更新guid覆盖默认配置
                DeviceUtils.saveGuid(TencentVideo.getContext(), guid);
                Logger.printTag("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "[synGetPlayerConfig] guid = " + guid);
            }
        }
        
        if (obj.has("player_confid")){
            // getInt throws if player_confid is not numeric, which ends the whole method before
            // any player_config key is read.
            TencentVideo.setPlayerConfId(obj.getInt("player_confid")); //设置后台下发的confid值
        } 
        
        Logger.printTag("MediaPlayerConfig.java", 0, 50, "MediaPlayerMgr", "ParsePlayerConfig " );
        try{
            
            // When player_config is absent, every PlayerConfig field keeps its current value.
            // Unlike the ad path, nothing is reset to defaults.
            if ( obj.has("player_config") ){
                
                // Each key is read with has() and then a getter that throws on a type mismatch.
                // Keys already applied stay set, every key after the failing one is skipped, and
                // the catch at the end logs the error.
                if ( obj.getJSONObject("player_config").has("live_fmt") ){
                    PlayerConfig.liveFmt = obj.getJSONObject("player_config").getString("live_fmt");
                
                }
                
                if ( obj.getJSONObject("player_config").has("vod_fmt") ){
                    PlayerConfig.vodFmt = obj.getJSONObject("player_config").getString("vod_fmt");
                
                }
                
                if ( obj.getJSONObject("player_config").has("live_player") ){
                    PlayerConfig.livePlayer = obj.getJSONObject("player_config").getString("live_player");
                
                }
                
                if ( obj.getJSONObject("player_config").has("vod_player") ){
                    PlayerConfig.vodPlayer = obj.getJSONObject("player_config").getString("vod_player");
                
                }
                
                if ( obj.getJSONObject("player_config").has("hot_point_fmt") ){
                    PlayerConfig.hotPointFmt = obj.getJSONObject("player_config").getString("hot_point_fmt");
                
                }
                
                if ( obj.getJSONObject("player_config").has("hot_point_def") ){
                    PlayerConfig.hotPointDef = obj.getJSONObject("player_config").getString("hot_point_def");
                
                }
                
                if ( obj.getJSONObject("player_config").has("use_c_version") ){
                    PlayerConfig.useCVersion = obj.getJSONObject("player_config").getBoolean("use_c_version");
                
                }
                
                if ( obj.getJSONObject("player_config").has("vod_device_level") ){
                    PlayerConfig.vodDeviceLevel = obj.getJSONObject("player_config").getInt("vod_device_level");
                
                }
                
                if ( obj.getJSONObject("player_config").has("buffer_pool_avgSize") ){
                    PlayerConfig.bufferPoolAvgSize = obj.getJSONObject("player_config").getInt("buffer_pool_avgSize");
                
                }
                
                if ( obj.getJSONObject("player_config").has("buffer_pool_higSize") ){
                    PlayerConfig.bufferPoolHigSize = obj.getJSONObject("player_config").getInt("buffer_pool_higSize");
                
                }
                
                if ( obj.getJSONObject("player_config").has("buffer_pool_livestreaming") ){
                    PlayerConfig.bufferPoolLivestreaming = obj.getJSONObject("player_config").getInt("buffer_pool_livestreaming");
                
                }
                
                // For example, "max_retry_times":"many" makes getInt throw here. live_fmt through
                // buffer_pool_livestreaming stay applied, while max_play_timeout and everything
                // after it keep their previous values.
                if ( obj.getJSONObject("player_config").has("max_retry_times") ){
                    PlayerConfig.maxRetryTimes = obj.getJSONObject("player_config").getInt("max_retry_times");
                
                }
                
                if ( obj.getJSONObject("player_config").has("max_play_timeout") ){
                    PlayerConfig.maxPlayTimeout = obj.getJSONObject("player_config").getInt("max_play_timeout");
                
                }
                
                if ( obj.getJSONObject("player_config").has("post_seek_search_range") ){
                    PlayerConfig.postSeekSearchRange = obj.getJSONObject("player_config").getInt("post_seek_search_range");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ad_post_seek_search_range") ){
                    PlayerConfig.postSeekSearchRange = obj.getJSONObject("player_config").getInt("ad_post_seek_search_range");
                
                }
                
                if ( obj.getJSONObject("player_config").has("is_allow_seek_report") ){
                    PlayerConfig.isAllowSeekReport = obj.getJSONObject("player_config").getBoolean("is_allow_seek_report");
                
                }
                
                if ( obj.getJSONObject("player_config").has("is_force_ha") ){
                    PlayerConfig.isForceHa = obj.getJSONObject("player_config").getBoolean("is_force_ha");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_test_list") ){
                    PlayerConfig.haTestList = obj.getJSONObject("player_config").getString("ha_test_list");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_omx_blacklist") ){
                    PlayerConfig.haOmxBlacklist = obj.getJSONObject("player_config").getString("ha_omx_blacklist");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_stagefright_blacklist") ){
                    PlayerConfig.haStagefrightBlacklist = obj.getJSONObject("player_config").getString("ha_stagefright_blacklist");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_mediacodec_blacklist") ){
                    PlayerConfig.haMediacodecBlacklist = obj.getJSONObject("player_config").getString("ha_mediacodec_blacklist");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_crash_retry_interval") ){
                    PlayerConfig.haCrashRetryInterval = obj.getJSONObject("player_config").getInt("ha_crash_retry_interval");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_crash_retry_count") ){
                    PlayerConfig.haCrashRetryCount = obj.getJSONObject("player_config").getInt("ha_crash_retry_count");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_crash_reset_interval") ){
                    PlayerConfig.haCrashResetInterval = obj.getJSONObject("player_config").getInt("ha_crash_reset_interval");

                }
                
                if ( obj.getJSONObject("player_config").has("is_livestreaming_use_ha") ){
                    PlayerConfig.isLivestreamingUseHa = obj.getJSONObject("player_config").getBoolean("is_livestreaming_use_ha");
                
                }
                
                if ( obj.getJSONObject("player_config").has("is_ad_use_ha") ){
                    PlayerConfig.isAdUseHa = obj.getJSONObject("player_config").getBoolean("is_ad_use_ha");
                
                }
                
                if ( obj.getJSONObject("player_config").has("is_mid_ad_use_ha") ){
                    PlayerConfig.isMidAdUseHa = obj.getJSONObject("player_config").getBoolean("is_mid_ad_use_ha");
                
                }
                
                if ( obj.getJSONObject("player_config").has("encrypt_ver") ){
                    PlayerConfig.encryptVer = obj.getJSONObject("player_config").getInt("encrypt_ver");
                
                }
                
                
                // Nothing here checks that min_buffering_time stays below max_buffering_time; each
                // value is copied as sent.
                if ( obj.getJSONObject("player_config").has("min_buffering_time") ){
                    PlayerConfig.minBufferingTime = obj.getJSONObject("player_config").getInt("min_buffering_time");

                }
                
                if ( obj.getJSONObject("player_config").has("max_buffering_time") ){
                    PlayerConfig.maxBufferingTime = obj.getJSONObject("player_config").getInt("max_buffering_time");
                
                }
                
                if ( obj.getJSONObject("player_config").has("mediacodec_inputbuffer_timeout") ){
                    PlayerConfig.mediacodecInputbufferTimeout = obj.getJSONObject("player_config").getInt("mediacodec_inputbuffer_timeout");
                
                }
                
              
                if ( obj.getJSONObject("player_config").has("mediacodec_outputbuffer_timeout") ){
                    PlayerConfig.mediacodecOutputbufferTimeout = obj.getJSONObject("player_config").getInt("mediacodec_outputbuffer_timeout");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ha_max_err") ){
                    PlayerConfig.haMaxErr = obj.getJSONObject("player_config").getInt("ha_max_err");
                
                }
                
                if ( obj.getJSONObject("player_config").has("telcom_free_code") ){
                    PlayerConfig.telcomFreeCode = obj.getJSONObject("player_config").getString("telcom_free_code");
                
                }
                
                if ( obj.getJSONObject("player_config").has("report_db_max_store_num") ){
                    PlayerConfig.reportDbMaxStoreNum = obj.getJSONObject("player_config").getInt("report_db_max_store_num");
                
                }
                
                // Retry counts are copied as sent, with no range check, so a zero or negative
                // value reaches PlayerConfig unchanged.
                if ( obj.getJSONObject("player_config").has("primary_url_retry_times") ){
                    PlayerConfig.primaryUrlRetryTimes = obj.getJSONObject("player_config").getInt("primary_url_retry_times");
                
                }
                
                if ( obj.getJSONObject("player_config").has("bak_url_retry_times") ){
                    PlayerConfig.bakUrlRetryTimes = obj.getJSONObject("player_config").getInt("bak_url_retry_times");
                
                }
                
                if ( obj.getJSONObject("player_config").has("max_retry_times_once") ){
                    PlayerConfig.maxRetryTimesOnce = obj.getJSONObject("player_config").getInt("max_retry_times_once");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ad_primary_url_retry_times") ){
                    PlayerConfig.adPrimaryUrlRetryTimes = obj.getJSONObject("player_config").getInt("ad_primary_url_retry_times");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ad_bak_url_retry_times") ){
                    PlayerConfig.adBakUrlRetryTimes = obj.getJSONObject("player_config").getInt("ad_bak_url_retry_times");
                
                }
                
                if ( obj.getJSONObject("player_config").has("ad_max_retry_times_once") ){
                    PlayerConfig.adMaxRetryTimesOnce = obj.getJSONObject("player_config").getInt("ad_max_retry_times_once");
                
                }
                if ( obj.getJSONObject("player_config").has("buffer_pool_ad") ){
                    PlayerConfig.bufferPoolAd = obj.getJSONObject("player_config").getInt("buffer_pool_ad");

                }
                if ( obj.getJSONObject("player_config").has("is_allow_new_report") ){
                    PlayerConfig.isAllowNewReport = obj.getJSONObject("player_config").getBoolean("is_allow_new_report");

                }
                if ( obj.getJSONObject("player_config").has("is_allow_preload_video") ){
                    PlayerConfig.isAllowPreloadVideo = obj.getJSONObject("player_config").getBoolean("is_allow_preload_video");

                }
                if ( obj.getJSONObject("player_config").has("is_allow_preload_postrollad") ){
                    PlayerConfig.isAllowPreloadPostrollad = obj.getJSONObject("player_config").getBoolean("is_allow_preload_postrollad");

                }
                if ( obj.getJSONObject("player_config").has("preload_buffer_size_livestreaming") ){
                    PlayerConfig.preloadBufferSizeLivestreaming = obj.getJSONObject("player_config").getInt("preload_buffer_size_livestreaming");
                
                }
                // These two keys spell "to" as 2 (is_allow_system_2_self, is_allow_self_2_system),
                // unlike the field names.
                if ( obj.getJSONObject("player_config").has("is_allow_system_2_self") ){
                    PlayerConfig.isAllowSystemToSelf = obj.getJSONObject("player_config").getBoolean("is_allow_system_2_self");
                
                }
                if ( obj.getJSONObject("player_config").has("is_allow_self_2_system") ){
                    PlayerConfig.isAllowSelfToSystem = obj.getJSONObject("player_config").getBoolean("is_allow_self_2_system");
                
                }
                if ( obj.getJSONObject("player_config").has("mta_report_strategy") ){
                    PlayerConfig.mtaReportStrategy = obj.getJSONObject("player_config").getInt("mta_report_strategy");
                
                }
                if ( obj.getJSONObject("player_config").has("live_process_report_sample") ){
                    PlayerConfig.liveProcessReportSample = obj.getJSONObject("player_config").getInt("live_process_report_sample");
                
                }
                if ( obj.getJSONObject("player_config").has("log_auto_upload_sample") ){
                    PlayerConfig.logAutoUploadSample = obj.getJSONObject("player_config").getInt("log_auto_upload_sample");
                
                }
                if ( obj.getJSONObject("player_config").has("download_type") ){
                    PlayerConfig.downloadType = obj.getJSONObject("player_config").getInt("download_type");
                
                }
                if ( obj.getJSONObject("player_config").has("live_url") ){
                    PlayerConfig.liveUrl = obj.getJSONObject("player_config").getString("live_url");
                
                }
                if ( obj.getJSONObject("player_config").has("live_bakurl") ){
                    PlayerConfig.liveBakurl = obj.getJSONObject("player_config").getString("live_bakurl");
                
                }
                if ( obj.getJSONObject("player_config").has("is_dolby_on") ){
                    PlayerConfig.isDolbyOn = obj.getJSONObject("player_config").getBoolean("is_dolby_on");
                
                }
                if (obj.getJSONObject("player_config").has("least_buffer_size_for_seeking")){
                    PlayerConfig.leastBufferSizeForSeeking = obj.getJSONObject("player_config").getInt("least_buffer_size_for_seeking");
                }
                
                if (obj.getJSONObject("player_config").has("is_use_aac_ha")){
                    PlayerConfig.isUseAacHa = obj.getJSONObject("player_config").getBoolean("is_use_aac_ha");
                }

                if (obj.getJSONObject("player_config").has("use_proxy")){
                    PlayerConfig.useProxy= obj.getJSONObject("player_config").getBoolean("use_proxy");
                }

                if (obj.getJSONObject("player_config").has("pre_check_time")){
                    PlayerConfig.preCheckTime= obj.getJSONObject("player_config").getBoolean("pre_check_time");
                }

                if (obj.getJSONObject("player_config").has("start_delay_time")){
                    PlayerConfig.startDelayTime = obj.getJSONObject("player_config").getInt("start_delay_time");
                }

                if (obj.getJSONObject("player_config").has("captureMode")){
                    PlayerConfig.captureMode= obj.getJSONObject("player_config").getInt("captureMode");
                }

                if (obj.getJSONObject("player_config").has("on_completion_threshold")){
                    PlayerConfig.onCompletionThreshold = obj.getJSONObject("player_config").getInt("on_completion_threshold");
                }

                if (obj.getJSONObject("player_config").has("cgi_duration_report_sample")){
                    // Uses optInt instead of getInt, so a non-numeric value sets the field to 0
                    // instead of aborting the keys that follow. For example, "abc" gives 0.
                    PlayerConfig.cgiDurationReportSample = obj.getJSONObject("player_config").optInt("cgi_duration_report_sample");
                }
                if (obj.getJSONObject("player_config").has("crash_upload_log_keys")){
                    PlayerConfig.crashUploadLogKeys = obj.getJSONObject("player_config").getString("crash_upload_log_keys");
                }
                if (obj.getJSONObject("player_config").has("check_buffer_by_position")){
                    // optBoolean yields false for a value it cannot read as a boolean. A malformed
                    // check_buffer_by_position therefore turns the default true off rather than
                    // aborting.
                    PlayerConfig.checkBufferByPosition = obj.getJSONObject("player_config").optBoolean("check_buffer_by_position");
                }
                if (obj.getJSONObject("player_config").has("is_use_neonso_for_arch64")){
                    // Same optBoolean behaviour as above: a malformed value turns the default true
                    // off.
                    PlayerConfig.isUseNeonsoForArch64 = obj.getJSONObject("player_config").optBoolean("is_use_neonso_for_arch64");
                }
            }
		}catch ( Exception e ){
            Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "ParsePlayerConfig exception: " + e.toString() );
            Logger.printException("MediaPlayerMgr", e);
		}
		PlayerConfig.dumpConfig();
		// These three calls receive the whole response, not just player_config. They run even
		// after a failure was caught above, so whatever they read from the body is applied
		// independently of the PlayerConfig outcome.
		ModuleUpdater2.updateConfig(jsonStr);
		DownloadConfig.setServerConfig(jsonStr,TencentVideo.getContext());
		HostConfigManager.parseConfig(jsonStr);
	}

	/**
	 * Merges the global entry into the existing defaultAd instead of building a new object, so
	 * values from an earlier global entry in the same response survive unless overwritten.
	 * gController is required: if it is missing, the first getJSONObject throws and nothing is
	 * applied, not even gDL. A wrong-typed key likewise stops at that key, leaving earlier keys
	 * applied and later ones unchanged.
	 */
	private static void addAdGlobalConfig(JSONObject adData) {
		try {
			if (adData.getJSONObject("gController").has("use_ad")) {
				AdConfigHolder.defaultAd.useAd = adData.getJSONObject("gController").getBoolean("use_ad");
			}
			
			if (adData.getJSONObject("gController").has("pre_ad_on")) {
				AdConfigHolder.defaultAd.preAdOn = adData.getJSONObject("gController").getBoolean("pre_ad_on");
			}
			
			if (adData.getJSONObject("gController").has("offline_video_use_ad")) {
                AdConfigHolder.defaultAd.offlineVideoUseAd = adData.getJSONObject("gController").getBoolean("offline_video_use_ad");
            }
			
			if (adData.getJSONObject("gController").has("pause_use_ad")) {
                AdConfigHolder.defaultAd.pauseUseAd = adData.getJSONObject("gController").getBoolean("pause_use_ad");
            }
			
			if (adData.getJSONObject("gController").has("postroll_use_ad")) {
                AdConfigHolder.defaultAd.postrollUseAd = adData.getJSONObject("gController").getBoolean("postroll_use_ad");
            }
			
			if (adData.getJSONObject("gController").has("use_self_player")) {
                AdConfigHolder.defaultAd.useSelfPlayer = adData.getJSONObject("gController").getBoolean("use_self_player");
            }
			
			if (adData.getJSONObject("gController").has("use_joint_play")) {
                AdConfigHolder.defaultAd.useJointPlay = adData.getJSONObject("gController").getBoolean("use_joint_play");
            }
			
			if (adData.getJSONObject("gController").has("mid_ad_on")) {
                AdConfigHolder.defaultAd.midAdOn = adData.getJSONObject("gController").getBoolean("mid_ad_on");
            }
			
			if (adData.getJSONObject("gController").has("get_ad_timeout")) {
                AdConfigHolder.defaultAd.getAdTimeout = adData.getJSONObject("gController").getInt("get_ad_timeout");
            }
			
			if (adData.getJSONObject("gController").has("num_of_ad_for_one_video")) {
                AdConfigHolder.defaultAd.numOfAdForOneVideo = adData.getJSONObject("gController").getInt("num_of_ad_for_one_video");
            }
			
			if (adData.getJSONObject("gController").has("ad_times_one_day")) {
                AdConfigHolder.defaultAd.adTimesOneDay = adData.getJSONObject("gController").getInt("ad_times_one_day");
            }
			
			if (adData.getJSONObject("gController").has("min_interval_ad")) {
                AdConfigHolder.defaultAd.minIntervalAd = adData.getJSONObject("gController").getInt("min_interval_ad");
            }
			
			if (adData.getJSONObject("gController").has("min_interval_thesame_ad")) {
                AdConfigHolder.defaultAd.minIntervalThesameAd = adData.getJSONObject("gController").getInt("min_interval_thesame_ad");
            }
			
			if (adData.getJSONObject("gController").has("min_videosize_for_skip_button")) {
                AdConfigHolder.defaultAd.minVideosizeForSkipButton = adData.getJSONObject("gController").getInt("min_videosize_for_skip_button");
            }
			
			if (adData.getJSONObject("gController").has("is_show_ad_detail")) {
                AdConfigHolder.defaultAd.isShowAdDetail = adData.getJSONObject("gController").getBoolean("is_show_ad_detail");
            }
			
			if (adData.getJSONObject("gController").has("show_ad_detail_time")) {
                AdConfigHolder.defaultAd.showAdDetailTime = adData.getJSONObject("gController").getInt("show_ad_detail_time");
            }
			
			if (adData.getJSONObject("gController").has("show_ad_mode")) {
                AdConfigHolder.defaultAd.showAdMode = adData.getJSONObject("gController").getInt("show_ad_mode");
            }
			
			if (adData.getJSONObject("gController").has("min_videosize_for_play_ad")) {
                AdConfigHolder.defaultAd.minVideosizeForPlayAd = adData.getJSONObject("gController").getInt("min_videosize_for_play_ad");
            }
			
			if (adData.getJSONObject("gController").has("full_screen_can_click")) {
                AdConfigHolder.defaultAd.fullScreenCanClick = adData.getJSONObject("gController").getBoolean("full_screen_can_click");
            }
			
			if (adData.getJSONObject("gController").has("is_use_mma")) {
                AdConfigHolder.defaultAd.isUseMma = adData.getJSONObject("gController").getBoolean("is_use_mma");
            }

			if (adData.getJSONObject("gController").has("isSpecielDealForSkipWarner")) {
                AdConfigHolder.defaultAd.isSpecielDealForSkipWarner = adData.getJSONObject("gController").getBoolean("isSpecielDealForSkipWarner");
			}
			if (adData.getJSONObject("gController").has("min_videosize_for_can_skip_video")) {
                AdConfigHolder.defaultAd.minVideosizeForCanSkipVideo = adData.getJSONObject("gController").getInt("min_videosize_for_can_skip_video");
            }
			if (adData.getJSONObject("gController").has("max_adplay_timeout")) {
                AdConfigHolder.defaultAd.maxAdplayTimeout = adData.getJSONObject("gController").getInt("max_adplay_timeout");
            }
			if (adData.getJSONObject("gController").has("max_adretry_times")) {
                AdConfigHolder.defaultAd.maxAdretryTimes = adData.getJSONObject("gController").getInt("max_adretry_times");
            }
			if (adData.getJSONObject("gController").has("is_use_download")) {
                AdConfigHolder.defaultAd.isUseDownload = adData.getJSONObject("gController").getBoolean("is_use_download");
            }
			if (adData.getJSONObject("gController").has("get_postroll_ad_time")) {
                AdConfigHolder.defaultAd.getPostrollAdTime = adData.getJSONObject("gController").getInt("get_postroll_ad_time");
            }
			if (adData.getJSONObject("gController").has("preload_nextad_beforetimes")) {
                AdConfigHolder.defaultAd.preloadNextadBeforetimes = adData.getJSONObject("gController").getInt("preload_nextad_beforetimes");
            }
			if (adData.getJSONObject("gController").has("get_mid_ad_active_time")) {
                AdConfigHolder.defaultAd.getMidAdActiveTime = adData.getJSONObject("gController").getInt("get_mid_ad_active_time");
            }
			if (adData.getJSONObject("gController").has("get_ivb_ad_active_time")) {
                AdConfigHolder.defaultAd.getIvbAdActiveTime = adData.getJSONObject("gController").getInt("get_ivb_ad_active_time");
            }
			if (adData.getJSONObject("gController").has("skip_ad_text")) {
                AdConfigHolder.defaultAd.skipAdText = adData.getJSONObject("gController").getString("skip_ad_text");
            }
			if (adData.getJSONObject("gController").has("play_mid_ad_countdown_time")) {
                AdConfigHolder.defaultAd.playMidAdCountdownTime = adData.getJSONObject("gController").getInt("play_mid_ad_countdown_time");
            }
			if (adData.getJSONObject("gController").has("show_return")) {
                AdConfigHolder.defaultAd.showReturn = adData.getJSONObject("gController").getBoolean("show_return");
            }
			if (adData.getJSONObject("gController").has("show_countdown")) {
                AdConfigHolder.defaultAd.showCountdown = adData.getJSONObject("gController").getBoolean("show_countdown");
            }
			if (adData.getJSONObject("gController").has("show_skip")) {
                AdConfigHolder.defaultAd.showSkip = adData.getJSONObject("gController").getBoolean("show_skip");
            }
			if (adData.getJSONObject("gController").has("show_outputmute")) {
                AdConfigHolder.defaultAd.showOutputmute = adData.getJSONObject("gController").getBoolean("show_outputmute");
            }
			if (adData.getJSONObject("gController").has("show_detail")) {
                AdConfigHolder.defaultAd.showDetail = adData.getJSONObject("gController").getBoolean("show_detail");
            }
			if (adData.getJSONObject("gController").has("show_fullscreen")) {
                AdConfigHolder.defaultAd.showFullscreen = adData.getJSONObject("gController").getBoolean("show_fullscreen");
            }

			if (adData.getJSONObject("gController").has("use_fullscreen_click_detail")) {
                AdConfigHolder.defaultAd.useFullscreenClickDetail = adData.getJSONObject("gController").getBoolean("use_fullscreen_click_detail");
            }

			if (adData.getJSONObject("gController").has("pause_ad_captureimage_timeout")) {
                AdConfigHolder.defaultAd.pauseAdCaptureimageTimeout = adData.getJSONObject("gController").getInt("pause_ad_captureimage_timeout");
            }

			// gDL is optional. When it is present, its regex strings are appended to
			// defaultAd.regexList, so two global entries that each carry regexList leave both sets
			// in the list.
			if (adData.has("gDL")) {
				if (adData.getJSONObject("gDL").has("type")) {
                    AdConfigHolder.defaultAd.gdlType = adData.getJSONObject("gDL").getInt("type");
                }
				
				if (adData.getJSONObject("gDL").has("regexList")) {
					JSONArray array = adData.getJSONObject("gDL").getJSONArray("regexList");
					// Strings are appended one at a time, so an exception part way through leaves
					// the earlier patterns in the list.
					for (int j = 0; j < array.length(); j++) {
						AdConfigHolder.defaultAd.regexList.add(array.getString(j));
					}
				}
			}
			
		} catch (Exception e) {
			// Caught here so that one bad global entry does not stop parseAdConfig from processing
			// the remaining entries.
			Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "addAdGlobalConfig exception: " + e.toString());
			Logger.printException("MediaPlayerMgr", e);
		}		
	} 
	
	/**
	 * Builds a separate AdConfig for one cid, starting from built-in initializer values rather
	 * than from defaultAd. A key the server omits for this cid therefore falls back to the
	 * hard-coded default, not the global setting. For example, a global use_ad of false plus a cid
	 * entry without use_ad gives that cid useAd true.
	 */
	private static void addAdSingleConfig(JSONObject adData) {
		try {
			AdConfig ad = new AdConfig();
			// parseAdConfig is the only caller and already requires a cid key, so this check
			// always passes for its calls.
			if (adData.has("cid")) {
                ad.cid = adData.getString("cid");
            }
			
			// Unlike the global entry, gController is optional here; without it the entry is still
			// added with every default. gDL is not read in that case, because it is checked inside
			// this branch.
			if (adData.has("gController")) {
				
				if (adData.getJSONObject("gController").has("use_ad")) {
				    ad.useAd = adData.getJSONObject("gController").getBoolean("use_ad");
				}
				if (adData.getJSONObject("gController").has("pre_ad_on")) {
				    ad.preAdOn = adData.getJSONObject("gController").getBoolean("pre_ad_on");
				}
				if (adData.getJSONObject("gController").has("offline_video_use_ad")) {
                    ad.offlineVideoUseAd = adData.getJSONObject("gController").getBoolean("offline_video_use_ad");
                }
				if (adData.getJSONObject("gController").has("pause_use_ad")) {
                    ad.pauseUseAd = adData.getJSONObject("gController").getBoolean("pause_use_ad");
                }
				if (adData.getJSONObject("gController").has("postroll_use_ad")) {
                    ad.postrollUseAd = adData.getJSONObject("gController").getBoolean("postroll_use_ad");
                }
				if (adData.getJSONObject("gController").has("use_self_player")) {
                    ad.useSelfPlayer = adData.getJSONObject("gController").getBoolean("use_self_player");
                }
				if (adData.getJSONObject("gController").has("use_joint_play")) {
                    ad.useJointPlay = adData.getJSONObject("gController").getBoolean("use_joint_play");
                }
				if (adData.getJSONObject("gController").has("mid_ad_on")) {
                    ad.midAdOn = adData.getJSONObject("gController").getBoolean("mid_ad_on");
                }
				if (adData.getJSONObject("gController").has("get_ad_timeout")) {
                    ad.getAdTimeout = adData.getJSONObject("gController").getInt("get_ad_timeout");
                }
				if (adData.getJSONObject("gController").has("num_of_ad_for_one_video")) {
                    ad.numOfAdForOneVideo = adData.getJSONObject("gController").getInt("num_of_ad_for_one_video");
                }
				if (adData.getJSONObject("gController").has("ad_times_one_day")) {
                    ad.adTimesOneDay = adData.getJSONObject("gController").getInt("ad_times_one_day");
                }
				if (adData.getJSONObject("gController").has("min_interval_ad")) {
                    ad.minIntervalAd = adData.getJSONObject("gController").getInt("min_interval_ad");
                }
				if (adData.getJSONObject("gController").has("min_interval_thesame_ad")) {
                    ad.minIntervalThesameAd = adData.getJSONObject("gController").getInt("min_interval_thesame_ad");
                }
				if (adData.getJSONObject("gController").has("min_videosize_for_skip_button")) {
                    ad.minVideosizeForSkipButton = adData.getJSONObject("gController").getInt("min_videosize_for_skip_button");
                }
				if (adData.getJSONObject("gController").has("is_show_ad_detail")) {
                    ad.isShowAdDetail = adData.getJSONObject("gController").getBoolean("is_show_ad_detail");
                }
				if (adData.getJSONObject("gController").has("show_ad_detail_time")) {
                    ad.showAdDetailTime = adData.getJSONObject("gController").getInt("show_ad_detail_time");
                }
				if (adData.getJSONObject("gController").has("show_ad_mode")) {
                    ad.showAdMode = adData.getJSONObject("gController").getInt("show_ad_mode");
                }
				if (adData.getJSONObject("gController").has("min_videosize_for_play_ad")) {
                    ad.minVideosizeForPlayAd = adData.getJSONObject("gController").getInt("min_videosize_for_play_ad");
                }
				if (adData.getJSONObject("gController").has("full_screen_can_click")) {
                    ad.fullScreenCanClick = adData.getJSONObject("gController").getBoolean("full_screen_can_click");
                }
				if (adData.getJSONObject("gController").has("is_use_mma")) {
                    ad.isUseMma = adData.getJSONObject("gController").getBoolean("is_use_mma");
                }
				if (adData.getJSONObject("gController").has("isSpecielDealForSkipWarner")) {
                    ad.isSpecielDealForSkipWarner = adData.getJSONObject("gController").getBoolean("isSpecielDealForSkipWarner");
                }
				if (adData.getJSONObject("gController").has("min_videosize_for_can_skip_video")) {
                    ad.minVideosizeForCanSkipVideo = adData.getJSONObject("gController").getInt("min_videosize_for_can_skip_video");
                }
				if (adData.getJSONObject("gController").has("max_adplay_timeout")) {
                    ad.maxAdplayTimeout = adData.getJSONObject("gController").getInt("max_adplay_timeout");
                }
				if (adData.getJSONObject("gController").has("max_adretry_times")) {
                    ad.maxAdretryTimes = adData.getJSONObject("gController").getInt("max_adretry_times");
                }
				if (adData.getJSONObject("gController").has("is_use_download")) {
                    ad.isUseDownload = adData.getJSONObject("gController").getBoolean("is_use_download");
                }
				if (adData.getJSONObject("gController").has("get_postroll_ad_time")) {
                    ad.getPostrollAdTime = adData.getJSONObject("gController").getInt("get_postroll_ad_time");
                }
				if (adData.getJSONObject("gController").has("preload_nextad_beforetimes")) {
                    ad.preloadNextadBeforetimes = adData.getJSONObject("gController").getInt("preload_nextad_beforetimes");
                }
				if (adData.getJSONObject("gController").has("get_mid_ad_active_time")) {
                    ad.getMidAdActiveTime = adData.getJSONObject("gController").getInt("get_mid_ad_active_time");
                }
				if (adData.getJSONObject("gController").has("get_ivb_ad_active_time")) {
                    ad.getIvbAdActiveTime = adData.getJSONObject("gController").getInt("get_ivb_ad_active_time");
                }
				if (adData.getJSONObject("gController").has("play_mid_ad_countdown_time")) {
                    ad.playMidAdCountdownTime = adData.getJSONObject("gController").getInt("play_mid_ad_countdown_time");
                }
				if (adData.getJSONObject("gController").has("skip_ad_text")) {
                    ad.skipAdText = adData.getJSONObject("gController").getString("skip_ad_text");
                }
				if (adData.getJSONObject("gController").has("show_return")) {
                    ad.showReturn = adData.getJSONObject("gController").getBoolean("show_return");
                }
				if (adData.getJSONObject("gController").has("show_countdown")) {
                    ad.showCountdown = adData.getJSONObject("gController").getBoolean("show_countdown");
                }
				if (adData.getJSONObject("gController").has("show_skip")) {
                    ad.showSkip = adData.getJSONObject("gController").getBoolean("show_skip");
                }
				if (adData.getJSONObject("gController").has("show_outputmute")) {
                    ad.showOutputmute = adData.getJSONObject("gController").getBoolean("show_outputmute");
                }
				if (adData.getJSONObject("gController").has("show_detail")) {
                    ad.showDetail = adData.getJSONObject("gController").getBoolean("show_detail");
                }
				if (adData.getJSONObject("gController").has("show_fullscreen")) {
                    ad.showFullscreen = adData.getJSONObject("gController").getBoolean("show_fullscreen");
                }
				if (adData.getJSONObject("gController").has("use_fullscreen_click_detail")) {
                    ad.useFullscreenClickDetail = adData.getJSONObject("gController").getBoolean("use_fullscreen_click_detail");
                }
				if (adData.getJSONObject("gController").has("pause_ad_captureimage_timeout")) {
                    ad.pauseAdCaptureimageTimeout = adData.getJSONObject("gController").getInt("pause_ad_captureimage_timeout");
                }

				if (adData.has("gDL")) {
					if (adData.getJSONObject("gDL").has("type")) {
                        ad.gdlType = adData.getJSONObject("gDL").getInt("type");
                    }
					
					if (adData.getJSONObject("gDL").has("regexList")) {
						JSONArray array = adData.getJSONObject("gDL").getJSONArray("regexList");
						for (int j = 0; j < array.length(); j++) {
							ad.regexList.add(array.getString(j));
						}
					}
				}
			}
			// Reached only when every read above succeeded. Any exception skips the add, so a
			// malformed cid entry is dropped and lookups for that cid fall back to defaultAd.
			if (AdConfigHolder.adList == null) {
                AdConfigHolder.adList = new ArrayList<AdConfig>();
            }
			
			// Appended without a duplicate check, so a repeated cid adds a second entry that the
			// lookup never reaches.
			AdConfigHolder.adList.add(ad);
			
		} catch (Exception e) {
			Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "addAdSingleConfig exception: " + e.toString());
			Logger.printException("MediaPlayerMgr", e);
		}		
	}
	
	/**
	 * Returns true when the text, after removing the QZOutputJson= marker, parses as a JSON object
	 * whose ret is 0 or absent. For example, {"ret":0} and {"adver_list":[]} pass, {"ret":-1}
	 * fails, and a non-numeric ret makes getInt throw, so it fails too. A null string throws on
	 * startsWith and an empty string fails to parse; both are caught and give false.
	 */
	private static boolean isValidJsonData(String dataStr) {
		boolean ret = false;
		try {
			if (dataStr.startsWith("QZOutputJson=")) {
                dataStr = dataStr.replace("QZOutputJson=", "");
            }

			JSONObject obj = new JSONObject(dataStr);
			// A missing ret counts as success, so a bare config object without a status field is
			// accepted.
			if (obj.has("ret")) {
				if (obj.getInt("ret") == 0) {
                    ret = true;
                }
			}else{
                ret = true;
			}
		} catch (Exception e) {
			Logger.printTag("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr", "isValidJsonData json exception: " + e.toString());
			Logger.printException("MediaPlayerMgr", e);
		}
		return ret;
	}
	
	/**
	 * Searches adList in order for the first entry whose cid equals the argument ignoring case, so
	 * "ABC" finds an entry stored as "abc". A null or empty cid, a list not yet created, or no
	 * match all return defaultAd. The result is the stored object itself, so changing its fields
	 * changes them for every later caller until the next parse replaces it.
	 */
	public static AdConfig getAdConfigByCid(String cid) {
		if (!TextUtils.isEmpty(cid) && AdConfigHolder.adList != null) {
			for (int i = 0; i < AdConfigHolder.adList.size(); i++) {
				AdConfig ad = AdConfigHolder.adList.get(i);
				// equalsIgnoreCase is called on the argument, which is non-empty here, so an entry
				// whose cid is null simply does not match.
				if (cid.equalsIgnoreCase(ad.cid)) {
					return ad;
				}
			}
			
			return AdConfigHolder.defaultAd;
		}
		return AdConfigHolder.defaultAd;
	}



}
