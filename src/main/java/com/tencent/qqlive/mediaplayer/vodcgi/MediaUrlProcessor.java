/*
 * Turns a video id into playable URLs through a chain of HTTP steps. execute picks the classic or
 * open-API processors depending on whether an OAuth consumer key was supplied. If no server time
 * is cached yet, a server-time step runs first. The server time goes to
 * VideoInfoProcessor.setInput, which derives cKey on the outer instance; addCKeyParams later puts
 * cKey into both the video-info and the key request, so setInput must run before any query is
 * built. The video-info result either finishes at once (HLS, or a key already present) or passes
 * to MediaKeyProcessor, and both paths report through the shared callback. strPlatform, sdtfrom
 * and platform are static, so every new instance overwrites them for all.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues no request of its own: its request hooks at the end return null or 0, and execute only
 * assembles and starts the processor chain.
 */
public class MediaUrlProcessor extends Processor<VideoInfo, VideoInfo> {

	/**
	 * Passed to CKeyFacade.getCKey when the encryptVer config is 4; ENCRYPT_VER_CODE_5 is used for
	 * every other value.
	 */
	private static final int ENCRYPT_VER_CODE_5 = 81;
	
	private static final int ENCRYPT_VER_CODE_4 = 65;
	
	private boolean isCharge;

	private boolean isDrm;

	private int dlType;

	/**
	 * Never empty after construction, because a null or empty value becomes "auto".
	 */
	private String defn;

	private String vid;

	/**
	 * Null when absent or blank, so the query builders can simply skip it.
	 */
	private String uin;

	//H5页面传递进来参数
	private Map<String, String> mExtraParamsMap;
	//Session Cookie
	private String cookie;
	//Open Id
	private String openId;
	//Access Token
	private String accessToken;
	//QQlive平台
	private String openPf;
	//OAuth Consume key
	private String oauthConsumerKey;

	/**
	 * Receives the final success or failure and is also handed to MediaKeyProcessor, so both steps
	 * report to the same listener.
	 */
	MediaUrlCallback callback;

	/**
	 * Written by VideoInfoProcessor.setInput and read by addCKeyParams; it stays null until a
	 * server time has been supplied.
	 */
	private String cKey;
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "MdediaUrlProcessor.java";
	/**
	 * Static and shared by every instance, and reset by each constructor from PlayerStrategy, so
	 * the most recently built processor wins.
	 */
	private static String strPlatform = null;
	private static String sdtfrom = null;
	/**
	 * Numeric form of strPlatform, used only for cKey generation; falls back to 0 when the key is
	 * not an integer.
	 */
	private static int platform = 0;
	private final static String ENCRYPT_VER_4 = "4.1";
	private final static String ENCRYPT_VER_5 = "5.1";
	/**
	 * Set in addCKeyParams, while ENCRYPT_VER_CODE is set in setInput; both branch on the same
	 * config value, so they stay consistent.
	 */
	private String ENCRYPT_VER = null;
	private int ENCRYPT_VER_CODE = 0;
	private int mPlayerID;

	/**
	 * Validation happens after the super call: a null callback or a null or blank vid throws
	 * NullPointerException before any field is assigned.
	 */
	public MediaUrlProcessor(int playerId, AsyncHttpClient ac, String vid, String uin, int dlType, String defn, boolean IsCharge, boolean isDrm, Map<String, String> extraParams, VideoServices.AuthParam authParam, MediaUrlCallback callback) throws Exception {

		super(playerId, ac, callback);

		mPlayerID = playerId;

		if (callback == null) {

			throw new NullPointerException("callback is null");

		}

		if (vid == null) {

			throw new NullPointerException("vid is null");

		}

		// Trimming first means a whitespace-only vid, such as "  ", is caught by the blank check
		// below.
		vid = vid.trim();

		if (vid.length() == 0) {

			throw new NullPointerException("vid is blank");

		}

		if (TextUtils.isEmpty(defn)) {

			defn = "auto";

		}

		// A blank uin is turned into null, so requests leave the uin parameter out instead of
		// sending an empty value.
		if (uin != null) {

			uin = uin.trim();

			if (uin.length() == 0) {

				uin = null;

			}

		}

		this.isDrm = isDrm;
		this.isCharge = IsCharge;
		this.dlType = dlType;
		this.defn = defn;
		this.callback = callback;
		this.vid = vid;
		this.uin = uin;
		this.mExtraParamsMap = extraParams;
		// With no authParam, all auth fields stay null, and a null oauthConsumerKey makes execute
		// use classic mode.
		if(authParam != null){
			this.cookie = authParam.getCookie();
			this.openId = authParam.getOpenId();
			this.accessToken = authParam.getAccessToken();
			this.openPf = authParam.getPf();
			this.oauthConsumerKey = authParam.getOauthConsumeKey();
		}

		strPlatform = PlayerStrategy.getPlatformKey();
		sdtfrom = PlayerStrategy.getSdtfrom();
		// For example, a platform key of "abc" leaves platform at 0 after printing the parse
		// error.
		try {
			platform = Integer.parseInt(strPlatform);
		} catch (NumberFormatException e) {
			platform = 0;
			e.printStackTrace();
		}
	}

	@Override
	public void execute() {

		try {

			VideoInfoProcessor vip;
			// Open-API mode uses the shared client from HttpUtils, while classic mode reuses this
			// processor's client.
			if (!TextUtils.isEmpty(oauthConsumerKey)) {
				// openapi playmode
				MediaKeyProcessor mkp = new OpenMediaKeyProcessor(mPlayerID, HttpUtils.getAsyncHttpClient(), this.callback);
				vip = new OpenVideoInfoProcessor(mPlayerID, HttpUtils.getAsyncHttpClient(), mkp);
			} else {
				// classic playmode
				MediaKeyProcessor mkp = new MediaKeyProcessor(mPlayerID, this.getAsyncHttpClient(), this.callback);
				vip = new VideoInfoProcessor(mPlayerID, this.getAsyncHttpClient(), mkp);
			}

			// A cached server time of 0 means none is known yet. With a cached time, setInput
			// derives cKey straight away; otherwise ServerTimeProcessor fetches the time and
			// passes it to vip.
			if(ServerTimeProcessor.mServerTime != 0){
				// already have a server time  
				vip.setInput(ServerTimeProcessor.mServerTime);
				vip.execute();
			}else{
				//if not, execute get server time processor, then vip, then mkp  
				ServerTimeProcessor stp = new ServerTimeProcessor(mPlayerID, this.getAsyncHttpClient(), vip);
				stp.execute();
			}

		} catch (Exception e) {
			// Any exception while assembling or starting the chain is reported once as code 1008
			// with sub-code 0.
			this.callback.onFailure(mPlayerID, 1008, 0, "MediaUrlProcessor execute exception! ", e);
		}
	}

	/**
	 * Copies the extra entries after all built-in parameters, so an extra key such as "vid"
	 * replaces the built-in value. A Throwable during copying is printed, and the entries already
	 * copied are kept.
	 */
	private void addExtParams(Map<String, String> params){
		//Add external params
		if(mExtraParamsMap != null){
			try {
				for(Map.Entry<String, String> entry: mExtraParamsMap.entrySet()){
					params.put(entry.getKey(), entry.getValue());
				}
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * An encryptVer of 4 sends "4.1" and anything else sends "5.1". cKey must already have been
	 * generated by setInput, or a null value is put.
	 */
	private void addCKeyParams(Map<String, String> params) {
		params.put("appVer", "V2.8.160.0303");
		int ver = MediaPlayerConfig.PlayerConfig.encryptVer;
		if (4 == ver) {
			ENCRYPT_VER = ENCRYPT_VER_4;
		} else {
			ENCRYPT_VER = ENCRYPT_VER_5;
		}
		params.put("encryptVer", ENCRYPT_VER);
		params.put("cKey", cKey);
	}

	/**
	 * Second step of the chain. It takes the VideoInfo produced by the video-info step, requests a
	 * key for its file name, matched format and first CDN id, then stores the key and builds the
	 * play URL.
	 */
	private class MediaKeyProcessor extends Processor<VideoInfo, VideoInfo> {
		private VideoInfo videoInfo;

		protected MediaKeyProcessor(int playerId, AsyncHttpClient ac, MediaUrlCallback callback){
			super(playerId, ac, callback);
		}

		protected int getModuleId(){
			return 201;
		}

		protected Map<String, String> getQueryParams() {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("vid", this.videoInfo.getVid());
			params.put("filename", this.videoInfo.getFileName());
			// Sends the id of the format that matches the selected format name, not the name
			// itself.
			params.put("format", String.valueOf(this.videoInfo.findMatchedFormatId(this.videoInfo.getSelectedFormat())));
			params.put("vt", String.valueOf(this.videoInfo.getFirstCdnId()));
			params.put("otype", "json");
			params.put("platform", strPlatform);

			if (MediaUrlProcessor.this.uin != null) {

				params.put("uin", MediaUrlProcessor.this.uin);

			}

			params.put("randnum", String.valueOf(Math.random()));
			params.put("guid", TencentVideo.getStaGuid());
			addCKeyParams(params);
			//Add external params
			addExtParams(params);
			return params;

		}

		protected String getRequestUrl(Processor.Urlstate key) {

			String url = null;
			// Returns null when the video-info step reported a non-zero cgi code. ReserverUrl
			// selects the backup endpoint, and MasterUrl or any other state selects the primary
			// one.
			if (this.videoInfo.getCgiCode() == 0) {

				Uri.Builder ub;

				if (key == Processor.Urlstate.MasterUrl) {

					ub = Uri.parse("http://vv.video.qq.com/getvkey").buildUpon();

				}else if (key == Processor.Urlstate.ReserverUrl) {

					ub = Uri.parse("http://bkvv.video.qq.com/getvkey").buildUpon();

				}else{

					ub = Uri.parse("http://vv.video.qq.com/getvkey").buildUpon();

				}
				LogUtil.printTag(FILE_NAME, 743, 40, TAG, "[getMediaKey] url = " + ub.toString());

				url = ub.toString();

			}

			return url;

		}

		@Override
		protected RequestParams getRequestParams() {

			RequestParams requestParams = new RequestParams(getQueryParams());

			LogUtil.printTag(FILE_NAME, 477, 40, TAG, "[getMediaKey] Request params = " + requestParams.toString());

			return requestParams;

		}

		@Override
		public void setInput(VideoInfo input) {
			this.videoInfo = input;
		}

		@Override
		protected VideoInfo parseOutput(String httpBodyText) throws ParseException {
			try {
				LogUtil.printTag(FILE_NAME, 765, 40, TAG, "[getMediaKey]return MediaKey = " + httpBodyText);
				// The body is unwrapped first. A non-zero err is reported as 1303 with err as the
				// sub-code. vKey is stored before comprisePlayUrl runs because the URL builder
				// reads it.
				String jsonString = HttpUtils.escapeQZOutputJson(httpBodyText);
				MediaKey mediaKey = parserMediaKey(jsonString);

				if (mediaKey.getErr() != 0) {
					this.throwFailureException(1303, mediaKey.getErr(), String.format("em='%d' msg='%s'", mediaKey.getErr(), mediaKey.getErrMsg()), null);
				} else {

					videoInfo.setvKey(mediaKey.getKey());
					String playUrl = comprisePlayUrl(videoInfo);
					videoInfo.setPlayUrl(playUrl);
					return this.videoInfo;
				}
			} catch (JSONException e) {
				throw new ParseException(e);
			}

			return null;
		}

		/**
		 * Always false, so this step never treats a response as a server-time mismatch.
		 */
		@Override
		protected boolean isErrCode85(String httpBodyText) {
			return false;
		}
	}

	/**
	 * First networked step: its input is the server time and its output is the parsed VideoInfo,
	 * which getNextProcessor either completes or forwards to MediaKeyProcessor.
	 */
	private class VideoInfoProcessor extends LinkedProcessor<Integer,VideoInfo> {

		protected VideoInfoProcessor(int playerId, AsyncHttpClient ac, MediaKeyProcessor nextProcessor) {
			super(playerId, ac, nextProcessor);
		}

		@Override
		protected boolean isErrCode85(String httpBodyText) throws ParseException {
			try {
				String jsonString = HttpUtils.escapeQZOutputJson(httpBodyText);
				return parseErrCode85(jsonString);
			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}

		/**
		 * Returns true only when s is "f", em is 85 and type is -3. In that case curTime replaces
		 * the shared server time and setInput regenerates cKey. Missing keys throw a
		 * JSONException, which isErrCode85 turns into a ParseException.
		 */
		private boolean parseErrCode85(String jsonString) throws JSONException{
			JSONObject jsonobject = new JSONObject(jsonString);

			boolean parseFlag = false;
			String str = jsonobject.getString("s");
			if("f".equals(str)){
				int ret = jsonobject.getInt("em");
				if(ret == 85 && jsonobject.getInt("type") == -3){
					ServerTimeProcessor.mServerTime = jsonobject.getInt("curTime");
					this.setInput(ServerTimeProcessor.mServerTime);
					parseFlag = true;
				}

			}
			return parseFlag;
		}

		@Override
		protected int getModuleId() {
			return 230;
		}

		//Add cookie support
		@Override
		protected Header[] getHeaders(){
			// The Cookie value comes from authParam and is null when no auth parameters were
			// supplied.
			Header[] headers = new Header[2];
			headers[0] = new BasicHeader("Cookie", cookie);
			headers[1] = new BasicHeader("User-Agent", "qqlive");
			return headers;
		}

		protected Map<String, String> getQueryParams() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("vid", vid);
			params.put("otype", "json");
			// DRM requests send the caller's dlType with clip 0. Without DRM, dlType 0, 1, 4 and 5
			// map to clip 4 with dtype 1, and any other value, such as 3, gives clip 0 with dtype
			// 3.
			if (isCharge) {
				params.put("charge", "1");
			}
			params.put("platform", strPlatform);
			params.put("newplatform", strPlatform);
			params.put("sdtfrom", sdtfrom);
			params.put("defn", defn);
			if (isDrm) {
				params.put("drm", "1");
				params.put("clip", "0");
				params.put("dtype", String.valueOf(dlType));
			} else {
				if (dlType == 0) {
					params.put("clip", "4");
					params.put("dtype", String.valueOf("1"));
				} else if (dlType == 1 || dlType == 4 || dlType == 5) {
					params.put("clip", "4");
					params.put("dtype", String.valueOf("1"));
				} else {
					params.put("clip", "0");
					params.put("dtype", String.valueOf(dlType));
				}
			}
			params.put("defn", defn);

			if (uin != null) {
				params.put("uin", uin);
			}

			// The device level is sent only for platforms other than "10603" and only when the
			// level is positive.
			if (!"10603".equals(strPlatform)) {
				if (VcSystemInfo.getPlayerLevel() > 0) {
					params.put("device", String.valueOf(VcSystemInfo.getPlayerLevel()));
				}
			}

			params.put("guid", TencentVideo.getStaGuid());
			params.put("randnum", String.valueOf(Math.random()));
			params.put("thirdAppVer", VcSystemInfo.getAppVersionName(TencentVideo.getContext()));
			// cKey parameters and caller extras are added last, so extras can override anything
			// set above.
			addCKeyParams(params);
			//Add external params
			addExtParams(params);

			return params;

		}

		@Override
		protected String getRequestUrl(Processor.Urlstate key) {

			Uri.Builder ub;

			if (key == Processor.Urlstate.MasterUrl) {

				ub = Uri.parse("http://vv.video.qq.com/getvinfo").buildUpon();

			}else if (key == Processor.Urlstate.ReserverUrl) {

				ub = Uri.parse("http://bkvv.video.qq.com/getvinfo").buildUpon();

			} else {

				ub = Uri.parse("http://vv.video.qq.com/getvinfo").buildUpon();

			}

			LogUtil.printTag(FILE_NAME, 477, 40, TAG, "[getvInfo] Request Url = " + ub.toString());

			return ub.toString();

		}

		@Override
		protected RequestParams getRequestParams() {

			RequestParams requestParams = new RequestParams(getQueryParams());

			LogUtil.printTag(FILE_NAME, 477, 40, TAG, "[getvInfo] Request params = " + requestParams.toString());

			return requestParams;

		}

		@Override
		protected Processor<VideoInfo, ?> getNextProcessor(VideoInfo vInfo) {

			// A non-zero cgi code ends the chain with failure 1303, unless the callback is
			// cancelled. Returning null stops any further step.
			if (vInfo.getCgiCode() != 0) {

				if (!callback.isCancelled()) {

					callback.onFailure(mPlayerID, 1303, vInfo.getCgiCode(), "getvinfo failed", null);

				}

				return null;

			}else {

				// HLS, or a vkey already returned: build the play urls directly
				if (vInfo.isHLSDownloadType() || (!TextUtils.isEmpty(vInfo.getvKey()))) {

					String playUrl = comprisePlayUrl(vInfo);
					String [] backPlayUrl = compriseBackPlayUrl(vInfo);
					// A non-null free code is inserted into the primary URL and every backup URL
					// alike.
					if (MediaPlayerConfig.PlayerConfig.telcomFreeCode != null) {
						playUrl = addTelComCode(playUrl);

						for (int i = 0; i < backPlayUrl.length; i++) {
							backPlayUrl[i] = addTelComCode(backPlayUrl[i]);
						}
					}
					vInfo.setPlayUrl(playUrl);
					vInfo.setBackPlayUrl(backPlayUrl);
					if (!callback.isCancelled()) {
						callback.onSuccess(mPlayerID, vInfo);
					}
					return null;

				}else {
					// no vkey yet: fetch it with the media key processor
					return super.getNextProcessor(vInfo);
				}

			}

		}

		/**
		 * Must run before getQueryParams, because it generates the cKey that addCKeyParams sends.
		 * parseErrCode85 calls it again with the server's curTime.
		 */
		@Override
		public void setInput(Integer serverTime){
			if (4 == MediaPlayerConfig.PlayerConfig.encryptVer) {
				ENCRYPT_VER_CODE = ENCRYPT_VER_CODE_4;
			} else {
				ENCRYPT_VER_CODE = ENCRYPT_VER_CODE_5;
			}
			LogUtil.printTag(FILE_NAME, 522, 40, TAG, "GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d", "V2.8.160.0303", serverTime, vid, platform);
			cKey = CKeyFacade.getCKey(ENCRYPT_VER_CODE, serverTime, vid, platform, "V2.8.160.0303");
			LogUtil.printTag(FILE_NAME, 525, 40, TAG, "ckey5 generated");
		}

		/**
		 * Inserts the code right after the first '?'. For example, "h/p?a=1" with code "c=2"
		 * becomes "h/p?c=2&a=1". A null URL or an empty code returns the input unchanged.
		 */
		private String addTelComCode(String mUrl) {

			String url = mUrl;
			if (mUrl != null && !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.telcomFreeCode)) {

				String str = url.substring(0, url.indexOf("?") + 1);
				url = str + MediaPlayerConfig.PlayerConfig.telcomFreeCode + "&";
				url = url + mUrl.substring(mUrl.indexOf("?") + 1);

			}
			return url;

		}

		/**
		 * Keeps the raw JSON on the result. An s of "o" means success, and only the first vi entry
		 * is read, although cnt records how many there are. Any other s stores em as the cgi code.
		 * Missing required keys throw a JSONException.
		 */
		private VideoInfo parseJson(String jsonString) throws JSONException {

			VideoInfo vInfo = new VideoInfo();

			vInfo.setXml(jsonString);
			JSONObject mainobject = new JSONObject(jsonString);

			String str = mainobject.getString("s");

			if ("o".equals(str)) {
				//read format list from json string
				JSONObject jsonobject = mainobject.getJSONObject("fl");
				JSONArray ajsonarray = jsonobject.getJSONArray("fi");
				for (int i = 0; i < ajsonarray.length(); i++) {
					VideoInfo.ReferFormat referformat = new VideoInfo.ReferFormat();
					referformat.setId(ajsonarray.getJSONObject(i).getInt("id"));
					referformat.setName(ajsonarray.getJSONObject(i).getString("name"));
					referformat.setSl(ajsonarray.getJSONObject(i).optInt("sl"));
					vInfo.addReferFormat(referformat);
				}

				//read dlType from jsonstring
				int downloadType = mainobject.getInt("dltype");
				vInfo.setDownloadType(downloadType);

				//read video info from jsonstring
				jsonobject = mainobject.getJSONObject("vl");
				ajsonarray = jsonobject.getJSONArray("vi");
				int cnt = ajsonarray.length();
				vInfo.setCnt(cnt);
				if(cnt > 0){
					// read from json array "vi" object 0
					jsonobject = ajsonarray.getJSONObject(0);
					vInfo.setVid(jsonobject.getString("vid"));
					vInfo.setBitrate(jsonobject.getString("br"));
					vInfo.setTitle(jsonobject.getString("ti"));
					vInfo.setDuration(jsonobject.getDouble("td"));
					vInfo.setWidth(jsonobject.getInt("vw"));
					vInfo.setHeight(jsonobject.getInt("vh"));
					vInfo.setFileSize(jsonobject.getLong("fs"));
					vInfo.setPayCh(jsonobject.getInt("ch"));
					vInfo.setSt(jsonobject.getInt("st"));
					vInfo.setType(jsonobject.getInt("type"));
					if (jsonobject.has("token")) {
						vInfo.setDRMToken(jsonobject.getString("token"));
					}
					if (jsonobject.has("fvkey")) {
						vInfo.setvKey(jsonobject.getString("fvkey"));
					}
					if (jsonobject.has("fsha")) {
						vInfo.setSha(jsonobject.getString("fsha"));
					}
					if (jsonobject.has("level")) {
						vInfo.setLevel(jsonobject.getString("level"));
					}
					if (jsonobject.has("sp")) {
						vInfo.setSp(jsonobject.getString("sp"));
					}
					if (jsonobject.has("videotype")) {
						vInfo.setVideoType(jsonobject.getInt("videotype"));
					}

					String filename = jsonobject.getString("fn");
					vInfo.setFileName(filename);

					int fcount = 0;
					if (jsonobject.has("cl")) {
						fcount = jsonobject.getJSONObject("cl").getInt("fc");

						if (fcount > 0) {
							ajsonarray = jsonobject.getJSONObject("cl").getJSONArray("ci");
							int count = ajsonarray.length();

							for (int i = 0; i < count; i++) {
								VideoInfo.Section secItem = new VideoInfo.Section();
								secItem.setDuration(ajsonarray.getJSONObject(i).getDouble("cd"));
								// Builds each section name from the file name: "abc.mp4" with idx
								// "2" gives "abc.2.mp4".
								String fileNameIndex = filename.replace(".mp4", "");
								secItem.setIndexName(fileNameIndex + "." + ajsonarray.getJSONObject(i).getString("idx") + ".mp4");
								vInfo.addSectionItem(secItem);
							}

						}
					}

					// Entries are added in array order. comprisePlayUrl reads entry 0 for the
					// primary URL, and compriseBackPlayUrl reads the entries after it.
					ajsonarray = jsonobject.getJSONObject("ul").getJSONArray("ui");
					int count = ajsonarray.length();
					for (int i = 0; i < count; i++) {

						VideoInfo.ReferUrl item = new VideoInfo.ReferUrl();
						//读取ReferUrl一项
						item.setUrl(ajsonarray.getJSONObject(i).getString("url"));
						item.setDt(ajsonarray.getJSONObject(i).getInt("dt"));
						item.setVt(ajsonarray.getJSONObject(i).getInt("vt"));
						if (ajsonarray.getJSONObject(i).has("hls")) {
							VideoInfo.HlsNode hlsNode = parserHlsNode(ajsonarray.getJSONObject(i).getJSONObject("hls"));
							item.setHlsNode(hlsNode);
						}
						vInfo.addReferUrlItem(item);

					}

				}

			}else {
				vInfo.setCgiCode(mainobject.getInt("em"));
				if (mainobject.has("msg")) {
					vInfo.setErrMsg(mainobject.getString("msg"));
				}

			}

			return vInfo;

		}

		/**
		 * Every field is optional, and absent keys leave the node's defaults untouched.
		 */
		private VideoInfo.HlsNode parserHlsNode(JSONObject jsonObject) throws JSONException {

			VideoInfo.HlsNode  item = new VideoInfo.HlsNode();
			if (jsonObject.has("pt")) {
				item.setPt(jsonObject.getString("pt"));
			}
			if (jsonObject.has("st")) {
				item.setSt(jsonObject.getInt("st"));
			}
			if (jsonObject.has("hk")) {
				item.setHk(jsonObject.getString("hk"));
			}
			if (jsonObject.has("stype")) {
				item.setStype(jsonObject.getString("stype"));
			}
			return item;

		}


		@Override
		protected VideoInfo parseOutput(String httpBodyText) throws ParseException {
			try {
				// Logs the raw body before unwrapping, so malformed responses still appear in the
				// log.
				LogUtil.printTag(FILE_NAME, 679, 40, TAG, "[getvInfo]return videoInfo = " + httpBodyText);
				String jsonString = HttpUtils.escapeQZOutputJson(httpBodyText);
				return parseJson(jsonString);
			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}
	}

	//share between MKP and VIP processors
	private static String comprisePlayUrl(VideoInfo videoInfo) {

		// Builds the primary URL from the first url-list entry. HLS uses the first CDN HLS URL
		// plus hlskey, which is sent empty when the key is missing, empty or "empty". Other types
		// use the first CDN server plus the file name, with platform, br, fmt, vkey, level and an
		// optional sha. sdtfrom is always appended last.
		Uri.Builder ub;
		if (videoInfo.isHLSDownloadType()) {

			String host = videoInfo.getFirstCdnHlsPlayUrl();
			ub = Uri.parse(host).buildUpon();
			String key = videoInfo.getUrlList().get(0).getHlsNode() != null ? videoInfo.getUrlList().get(0).getHlsNode().getHk() : null;
			if (!TextUtils.isEmpty(key) && !"empty".equals(key)) {
			ub.appendQueryParameter("hlskey", videoInfo.getUrlList().get(0).getHlsNode().getHk());
			} else {
				ub.appendQueryParameter("hlskey", "");
			}

		}else {

			String host = videoInfo.getFirstCdnServer() + videoInfo.getFileName();
			ub = Uri.parse(host).buildUpon();
			ub.appendQueryParameter("platform", strPlatform);
			ub.appendQueryParameter("br", videoInfo.getBitrate());
			ub.appendQueryParameter("fmt", videoInfo.getSelectedFormat());
			ub.appendQueryParameter("vkey", videoInfo.getvKey());
			ub.appendQueryParameter("level", videoInfo.getLevel());
			if (!TextUtils.isEmpty(videoInfo.getSha())) {
				ub.appendQueryParameter("sha", videoInfo.getSha());
			}
		}
		ub.appendQueryParameter("sdtfrom", sdtfrom);

		return ub.toString();

	}

	private String[] compriseBackPlayUrl(VideoInfo videoInfo) {

		// Builds one backup URL for each url-list entry after the first. For example, three
		// entries give a two-element array for entries 1 and 2.
		String url = "";
		int len = videoInfo.getUrlList().size();
		String[] backUrl = new String[len - 1];
		Uri.Builder ub;
		for(int count = 1; count < len; count++) {

			String host = "";

			if (videoInfo.isHLSDownloadType()) {

				host = videoInfo.getUrlList().get(count).getUrl();
				if (videoInfo.getUrlList().get(count).getHlsNode() != null) {
					// For HLS, the node's pt path is appended to the entry URL before the hlskey
					// parameter is added.
					host = host + videoInfo.getUrlList().get(count).getHlsNode().getPt();
				}
				ub = Uri.parse(host).buildUpon();
				String key = videoInfo.getUrlList().get(count).getHlsNode() != null ? videoInfo.getUrlList().get(count).getHlsNode().getHk() : null;
				if (!TextUtils.isEmpty(key) && !"empty".equals(key)) {
					ub.appendQueryParameter("hlskey", videoInfo.getUrlList().get(count).getHlsNode().getHk());
				} else {
					ub.appendQueryParameter("hlskey", "");
				}

			}else {

				host = videoInfo.getUrlList().get(count).getUrl() + videoInfo.getFileName();
				ub = Uri.parse(host).buildUpon();
				ub.appendQueryParameter("platform", strPlatform);
				ub.appendQueryParameter("br", videoInfo.getBitrate());
				ub.appendQueryParameter("fmt", videoInfo.getSelectedFormat());
				ub.appendQueryParameter("vkey", videoInfo.getvKey());
				ub.appendQueryParameter("level", videoInfo.getLevel());
				if (!TextUtils.isEmpty(videoInfo.getSha())) {
					ub.appendQueryParameter("sha", videoInfo.getSha());
				}
			}
			ub.appendQueryParameter("sdtfrom", sdtfrom);

			url = ub.toString();
			backUrl[count - 1] = url;
		}

		return backUrl;

	}

	private static MediaKey parserMediaKey(String jsonString) throws JSONException  {

		// An s of "o" requires ct, key, level and levelvalid, while sha and ch are optional.
		// Otherwise em becomes err, and msg falls back to optString's empty string. err stays 0 on
		// success, which is what MediaKeyProcessor.parseOutput checks.
		MediaKey mediaKey = new MediaKey();

		JSONObject jsonKey = new JSONObject(jsonString);

		String str = jsonKey.getString("s");
		if ("o".equals(str)) {

			mediaKey.setCt(jsonKey.getInt("ct"));
			mediaKey.setKey(jsonKey.getString("key"));
			mediaKey.setLevel(jsonKey.getInt("level"));
			mediaKey.setLevelvalid(jsonKey.getInt("levelvalid"));
			if (jsonKey.has("sha")) {
				mediaKey.setSha(jsonKey.getString("sha"));
			}
			if (jsonKey.has("ch")) {
				mediaKey.setCh(jsonKey.getInt("ch"));
			}

		} else {

			mediaKey.setErr(jsonKey.getInt("em"));
			mediaKey.setErrMsg(jsonKey.optString("msg"));

		}

		return mediaKey;

	}

	private static void appendQueryParams(Uri.Builder ub, Map<String, String> urlParams) {
		// Every map entry becomes a query parameter, in the map's own iteration order.
		for(String key: urlParams.keySet()){
			ub.appendQueryParameter(key, urlParams.get(key));
		}
	}

	@Override
	protected boolean isErrCode85(String httpBodyText) throws ParseException {
		return false;
	}

	@Override
	protected String getRequestUrl(Processor.Urlstate key) {
		return null;
	}

	@Override
	protected RequestParams getRequestParams() {
		return null;
	}

	@Override
	protected VideoInfo parseOutput(String httpBodyText) throws ParseException {
		return null;
	}

	@Override
	protected int getModuleId() {
		return 0;
	}

	/**
	 * Holds the fields parsed from a key response; an err of 0 marks success.
	 */
	private static class MediaKey {
		private int ct;

		private String key;

		private int level;

		private int levelvalid;

		private int err;

		private String errMsg;

		private String sha;

		private int ch;

		private int st;

		public int getSt() {
			return st;
		}

		public void setSt(int st) {
			this.st = st;
		}

		public int getCh() {
			return ch;
		}

		public void setCh(int ch) {
			this.ch = ch;
		}

		public String getSha() {
			return sha;
		}

		public void setSha(String sha) {
			this.sha = sha;
		}

		public int getCt() {
			return ct;
		}

		public void setCt(int ct) {
			this.ct = ct;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getLevelvalid() {
			return levelvalid;
		}

		public void setLevelvalid(int levelvalid) {
			this.levelvalid = levelvalid;
		}

		public int getErr() {
			return err;
		}

		public void setErr(int err) {
			this.err = err;
		}

		public String getErrMsg() {
			return errMsg;
		}

		public void setErrMsg(String errMsg) {
			this.errMsg = errMsg;
		}
	}

	//This processor is for openapi playmode, getvinfo
	private class OpenVideoInfoProcessor extends VideoInfoProcessor {

		/**
		 * Sends the classic video-info parameters plus the OAuth fields to a single open-API
		 * endpoint, whatever the Urlstate.
		 */
		protected OpenVideoInfoProcessor(int playerId, AsyncHttpClient ac, MediaKeyProcessor nextProcessor) {
			super(playerId, ac, nextProcessor);
		}

		@Override
		protected String getRequestUrl(Processor.Urlstate key) {

			Uri.Builder ub;
			ub = Uri.parse("https://graph.qq.com/v3/video/get_v_info").buildUpon();
			return ub.toString();
		}

		@Override
		protected RequestParams getRequestParams() {
			RequestParams requestParams = new RequestParams(getQueryParams());
			LogUtil.printTag(FILE_NAME, 477, 40, TAG, "[getvInfo] Request params = " + requestParams.toString());
			return requestParams;
		}

		//Add openapi play mode parameters
		@Override
		protected Map<String, String> getQueryParams(){
			Map<String, String> params = super.getQueryParams();
			params.put("openid", openId);
			params.put("access_token", accessToken);
			params.put("pf", openPf);
			params.put("oauth_consumer_key", String.valueOf(oauthConsumerKey));
			return params;
		}

		@Override
		protected VideoInfo parseOutput(String httpBodyText) throws ParseException {
			try {
				// A body that escaping leaves unchanged is taken as an error reply, and its ret
				// and msg are reported as 1304. A changed body is parsed by the classic parser.
				String jsonString = HttpUtils.escapeQZOutputJson(httpBodyText);

				if(jsonString.equals(httpBodyText)){
					JSONObject jsonobject = new JSONObject(httpBodyText);
					String ret = jsonobject.optString("ret");
					String errMsg = jsonobject.optString("msg");
					throwFailureException(1304, String.format("ret=%s msg=%s", ret, errMsg), null);
				}
				return super.parseOutput(httpBodyText);
			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}
	}

	private class OpenMediaKeyProcessor extends MediaKeyProcessor {

		/**
		 * Unlike the classic key step, this one puts every query parameter straight into the URL.
		 * A failure while appending is reported as 1008.
		 */
		protected OpenMediaKeyProcessor(int playerId, AsyncHttpClient ac, MediaUrlCallback callback) {
			super(playerId, ac, callback);
		}

		@Override
		protected String getRequestUrl(Processor.Urlstate key) {

			Uri.Builder ub;

			ub = Uri.parse("https://graph.qq.com/v3/video/get_v_info").buildUpon();

			Map<String, String> urlParams = getQueryParams();
			try {
				appendQueryParams(ub, urlParams);
			} catch (Exception e) {
				throwFailureException(1008, 1008, "OpenVideoInfoProcessor getrequesturl error!" + e.getMessage(), e);
			}
			return ub.toString();

		}

		//Add openapi play mode parameters
		@Override
		protected Map<String, String> getQueryParams(){
			Map<String, String> params = super.getQueryParams();
			params.put("openid", openId);
			params.put("access_token", accessToken);
			params.put("pf", openPf);
			params.put("oauth_consumer_key", String.valueOf(oauthConsumerKey));
			return params;
		}

		@Override
		protected VideoInfo parseOutput(String httpBodyText) throws ParseException {
			try {
				String jsonString = HttpUtils.escapeQZOutputJson(httpBodyText);

				// The same rule as the open video-info step: an unchanged body is read as an error
				// object, and its ret and msg are reported as 1304.
				if(jsonString.equals(httpBodyText)){
					JSONObject jsonobject = new JSONObject(httpBodyText);
					String ret = jsonobject.optString("ret");
					String errMsg = jsonobject.optString("msg");

					throwFailureException(1304, String.format("ret=%s msg=%s", ret, errMsg), null);
				}

				return super.parseOutput(httpBodyText);
			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}
	}
}
