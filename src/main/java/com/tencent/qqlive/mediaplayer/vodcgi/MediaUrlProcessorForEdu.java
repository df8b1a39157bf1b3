/*
 * Resolves a playable URL for one education video by chaining asynchronous requests. execute()
 * gets a server time, either from the static cache in ServerTimeProcessor or by running that
 * processor first. VideoInfoProcessor turns the time into a cKey and fetches the video
 * description. HLS videos finish there; other videos go on to MediaKeyProcessor, which fetches a
 * key response whose first URL becomes the play URL. The two inner processors share the outer
 * instance's fields: cKey is written in VideoInfoProcessor.setInput and read by addCKeyParams in
 * both requests, so setInput must run before either request's parameters are built.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts only as an entry point: execute() builds and starts the inner processor chain, and the
 * abstract request hooks below are stubbed because this object never issues a request of its own.
 */
public class MediaUrlProcessorForEdu extends Processor<VideoInfo, VideoInfo> {
	private int mPlayerID;
	private boolean isDrm;
	private boolean isCharge;
	private int dlType;
	private String defn;
	private static final String FILE_NAME = "MediaUrlProcessorForEdu.java";
	private static final String TAG = "MediaPlayerMgr";
	private static final String ENCRYPT_VER_5 = "5.1";
	private static final String ENCRYPT_VER_4 = "4.1";
	/**
	 * Filled by addCKeyParams each time a request is built; it holds the label that matches
	 * ENCRYPT_VER_CODE.
	 */
	private String ENCRYPT_VER = null;
	private static final int ENCRYPT_VER_CODE_5 = 81;
	private static final int ENCRYPT_VER_CODE_4 = 65;
	/**
	 * Set in VideoInfoProcessor.setInput to 65 or 81, depending on the configured encryptVer,
	 * before the cKey is generated.
	 */
	private int ENCRYPT_VER_CODE = 0;
	/**
	 * These three statics are overwritten by every constructor call, so all instances see the
	 * values from the most recently built one.
	 */
	private static String strPlatform;
	private static int platform;
	private String vid;
	private static String sdtfrom;
	MediaUrlCallback callback;
	private String uin;
	/**
	 * Written by VideoInfoProcessor.setInput and sent as the cKey query parameter by
	 * addCKeyParams; it stays null until a server time has been applied.
	 */
	private String cKey;
	private String cookie;
	/**
	 * Passed through unchanged as the eduext parameter of both the info and the key requests.
	 */
	private String mEduExt = null;
	
	/**
	 * Validates and normalises its inputs before any request is made: a null callback, a null vid
	 * or a blank vid throws NullPointerException, a missing defn becomes "auto", and a blank uin
	 * becomes null so that no uin parameter is sent.
	 */
	public MediaUrlProcessorForEdu(int playerId, AsyncHttpClient asyncHttpClient, 
								   String vid, String uin, String eduExt, 
								   int dlType, String defn, 
								   boolean charge, boolean drm, VideoServices.AuthParam authParam,
								   MediaUrlCallback callback)
			throws Exception {
		super(playerId, asyncHttpClient, callback);
		mPlayerID = playerId;
		if (callback == null)
			throw new NullPointerException("callback is null");
		if (vid == null)
			throw new NullPointerException("vid is null");
		// The trim runs before the emptiness check, so a vid of only spaces such as "   " is
		// rejected as blank.
		vid = vid.trim();
		if (vid.length() == 0)
			throw new NullPointerException("vid is blank");
		if (TextUtils.isEmpty(defn))
			defn = "auto";
		// A uin of "  " trims to an empty string and is stored as null; the query builders then
		// skip the uin parameter.
		if (uin != null) {
			uin = uin.trim();
			if (uin.length() == 0)
				uin = null;
		}
		isDrm = drm;
		isCharge = charge;
		this.dlType = dlType;
		this.defn = defn;
		this.callback = callback;
		this.vid = vid;
		this.uin = uin;
		mEduExt  = eduExt; 
		strPlatform = PlayerStrategy.getPlatformKey();
		sdtfrom = PlayerStrategy.getSdtfrom();
		// The numeric platform feeds only CKeyFacade.getCKey; an unparseable key such as "abc"
		// falls back to 0, while the string form is still sent as a request parameter.
		try {
			platform = Integer.parseInt(strPlatform);
		} catch (NumberFormatException e) {
			platform = 0;
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the chain in reverse order, key processor first, because each processor is
	 * constructed with the one that follows it.
	 */
	@Override
	public void execute() {
		try {
			MediaKeyProcessor mkp = new MediaKeyProcessor(mPlayerID, getAsyncHttpClient(), callback);
			VideoInfoProcessor vip = new VideoInfoProcessor(mPlayerID, getAsyncHttpClient(), mkp);
			
			// A non-zero cached server time skips the time request: setInput computes the cKey
			// right away and the info request starts directly.
			if (ServerTimeProcessor.mServerTime != 0) {
				vip.setInput(ServerTimeProcessor.mServerTime);
				vip.execute();
			} else {
				ServerTimeProcessor stp = new ServerTimeProcessor(mPlayerID, getAsyncHttpClient(), vip);
				stp.execute();
			}
		} catch (Exception e) {
			// Any exception thrown while building or starting the chain is reported once through
			// the callback with code 1008 rather than propagated.
			callback.onFailure(mPlayerID, 1008, 0, "MediaUrlProcessor execute exception! ", e);
		}
	}
	
	/**
	 * Parsed form of the key response, filled by parserMediaKey; MediaKeyProcessor.parseOutput
	 * reads the error fields and the URL list.
	 */
	private static class MediaKey {
		private int err;
		private String errMsg;
		private int ct;
		private String key;
		private int level;
		private int levelvalid;
		private int st;
		private int ch;
		private String sha;
		
		private ArrayList<String> urlList;
		
		public ArrayList<String> getUrlList() {
			return urlList;
		}
		
		public void setUrlList(ArrayList<String> urlList) {
			this.urlList = urlList;
		}
		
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
	
	/**
	 * These outer overrides return neutral values; execute() never sends a request through them.
	 */
	@Override
	protected boolean isErrCode85(String string) throws ParseException {
		return false;
	}

	@Override
	protected int getModuleId() {
		return 0;
	}
	
	@Override
	protected String getRequestUrl(Urlstate key) {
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

	/** Gets the media key and sets the play url. */
	private class MediaKeyProcessor extends Processor<VideoInfo, VideoInfo> {
		/**
		 * Set by setInput from the info processor's result; getQueryParams and getRequestUrl
		 * dereference it, so it must be set before the request is built.
		 */
		private VideoInfo videoInfo;
		
		@Override
		protected boolean isErrCode85(String string) {
			return false;
		}
		
		protected MediaKeyProcessor(int playerId, AsyncHttpClient asyncHttpClient, MediaUrlCallback callback) {
			super(playerId, asyncHttpClient, callback);
		}

		@Override
		protected int getModuleId() {
			return 201;
		}
		
		/**
		 * Describes the selected file to the key service: the format id is looked up from the
		 * selected format name, vt is the first CDN's id, and randnum varies on every call. The
		 * cKey parameters are appended last.
		 */
		protected Map<String, String> getQueryParams() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("vid", videoInfo.getVid());
			params.put("filename", videoInfo.getFileName());
			params.put("format", String.valueOf(videoInfo.findMatchedFormatId(videoInfo.getSelectedFormat())));
			params.put("vt", String.valueOf(videoInfo.getFirstCdnId()));
			params.put("otype", "json");
			params.put("platform", strPlatform);
			// uin is non-null here only when the constructor received a non-blank value.
			if (uin != null)
				params.put("uin", uin);
			params.put("randnum", String.valueOf(Math.random()));
			params.put("guid", TencentVideo.getStaGuid());
			params.put("eduext", mEduExt);
			addCKeyParams(params);
			return params;
		}

		@Override
		protected String getRequestUrl(Urlstate key) {
			String strUrl = null;
			Uri.Builder ub;
			
			// An endpoint is built only when the info step reported cgi code 0; otherwise null is
			// returned.
			if (videoInfo.getCgiCode() == 0) {
				if (key == Urlstate.MasterUrl) {
					ub = Uri.parse("http://vod.example/edugetvkey").buildUpon();
				} else if(key == Urlstate.ReserverUrl){
					ub = Uri.parse("http://vod.example/edugetvkey").buildUpon();
				} else {
					ub = Uri.parse("http://vod.example/edugetvkey").buildUpon();
				}
				LogUtil.printTag(FILE_NAME, 743, 40, TAG, "[getMediaKey] url = "	+ ub.toString());
				strUrl = ub.toString();
			}
			return strUrl;
		}

		@Override
		protected RequestParams getRequestParams() {
			RequestParams params = new RequestParams(getQueryParams());
			LogUtil.printTag(FILE_NAME, 477, 40, TAG,
					"[getMediaKey] Request params = " + params.toString());
			return params;
		}

		@Override
		public void setInput(VideoInfo input) {
			videoInfo = input;
		}

		/**
		 * Unescapes and parses the key response. A non-zero err is raised through
		 * throwFailureException with code 1303 and a detail string; for err 5 and msg "x" the
		 * detail is "em='5' msg='x'". On success, the first URL in the list becomes the play URL
		 * on the same VideoInfo, which is then returned.
		 */
		@Override
		protected VideoInfo parseOutput(String httpText) throws ParseException {
			try {
				LogUtil.printTag(FILE_NAME, 765, 40, TAG, "[getMediaKey]return MediaKey = " + httpText);
				MediaKey mediaKey = parserMediaKey(HttpUtils.escapeQZOutputJson(httpText));
				if (mediaKey.getErr() != 0) {
					throwFailureException(1303, mediaKey.getErr(),
							String.format("em='%d' msg='%s'",mediaKey.getErr(),mediaKey.getErrMsg()), null);
					return null;
				} else 
					videoInfo.setPlayUrl(mediaKey.getUrlList().get(0).toString());
				return videoInfo;
			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}
	}
	


	 /**
	  * Takes the server time as input, turns it into a cKey, requests the video description and
	  * decides whether the chain stops or continues to the key step.
	  */
	 private class VideoInfoProcessor extends LinkedProcessor<Integer, VideoInfo> {
			
			protected VideoInfoProcessor(int playerId, AsyncHttpClient asyncHttpClient, MediaKeyProcessor mediaKeyProcessor) {
				super(playerId, asyncHttpClient, mediaKeyProcessor);
			}

			/**
			 * Returning true means the response was the em 85, type -3 failure. parseErrCode85 has
			 * already stored the server's curTime in the static cache and regenerated the cKey
			 * from it.
			 */
			@Override
			protected boolean isErrCode85(String text) throws ParseException {
				try {
					return parseErrCode85(HttpUtils.escapeQZOutputJson(text));
				} catch (JSONException e) {
					throw new ParseException(e);
				}
			}
			
			private boolean parseErrCode85(String text) throws JSONException {
				JSONObject jsonErr = null;
				jsonErr = new JSONObject(text);
				String fail = jsonErr.getString("s");
				if ("f".equals(fail) && jsonErr.getInt("em") == 85 && jsonErr.getInt("type") == -3) {
					// Storing the time in the static cache means later instances skip the time
					// request in execute().
					ServerTimeProcessor.mServerTime = jsonErr.getInt("curTime");
					setInput(ServerTimeProcessor.mServerTime);
					return true;
				}
				return false;
			}

			@Override
			protected int getModuleId() {
				return 230;
			}
			
			@Override
			protected Header[] getHeaders() {
				return new Header[] {
						new BasicHeader("Cookie", cookie),
						new BasicHeader("User-Agent", "qqlive"),
				};
			}
			
			/**
			 * Builds the info query from the constructor settings. In the DRM case drm=1 and
			 * clip=0 are sent, and dtype carries dlType. Without DRM, dlType values 0, 1, 4 and 5
			 * send clip=4 with dtype=1, and any other value sends clip=0 with dtype equal to
			 * dlType; for example dlType 3 gives clip=0, dtype=3.
			 */
			protected Map<String, String> getQueryParams() {
				HashMap<String, String> params = new HashMap<String,String>();
				params.put("vid", vid);
				params.put("otype", "json");

				if (isCharge)
					params.put("charge", "1");
				params.put("platform", strPlatform);
				params.put("newplatform", strPlatform);
				params.put("sdtfrom", sdtfrom);
				params.put("defn", defn);
				params.put("eduext", mEduExt);
				
				if (isDrm) {
					params.put("drm", "1");
					params.put("clip", "0");
					params.put("dtype", String.valueOf(dlType));
				} else {
					if(dlType == 0){
						params.put("clip", "4");
						params.put("dtype", String.valueOf("1"));
					}
					else if(dlType == 1 || dlType == 4 ||
							dlType == 5){
						params.put("clip", "4");
						params.put("dtype", String.valueOf("1"));
					}
					else {
						params.put("clip", "0");
						params.put("dtype", String.valueOf(dlType));
					}
				}
				
				params.put("defn", defn);
				
				if (uin != null) 
					params.put("uin", uin);
				
				// device is added only when the platform key differs from that one value and the
				// reported player level is positive.
				if (!"10603".equals(strPlatform)) {
					int playerLevel = VcSystemInfo.getPlayerLevel();
					if (playerLevel > 0) {
						params.put("device", String.valueOf(playerLevel));
					}
				}
				params.put("guid", TencentVideo.getStaGuid());
				params.put("randnum", String.valueOf(Math.random()));
				params.put("thirdAppVer", VcSystemInfo.getAppVersionName(TencentVideo.getContext()));
				addCKeyParams(params);
				return params;
			}
			
			@Override
			protected String getRequestUrl(Urlstate key) {
				Uri.Builder ub;
				
				if (key == Urlstate.MasterUrl) {
					ub = Uri.parse("http://vod.example/edugetvinfo").buildUpon();
				} else if(key == Urlstate.ReserverUrl){
					ub = Uri.parse("http://vod.example/edugetvinfo").buildUpon();
				} else {
					ub = Uri.parse("http://vod.example/edugetvinfo").buildUpon();
				}
				LogUtil.printTag(FILE_NAME, 477, 40, TAG,
						"[getvInfo] Request Url = " + ub.toString());
				return ub.toString();
			}
			
			@Override
			protected RequestParams getRequestParams() {
				RequestParams params = new RequestParams(getQueryParams());
				LogUtil.printTag(FILE_NAME, 477, 40, TAG,
						"[getvInfo] Request params = " + params.toString());
				return params;
			}
			
			/**
			 * Decides where the chain goes after the info response. A non-zero cgi code is
			 * reported as failure 1303 with that code, and null stops the chain. An HLS download
			 * type builds the play URL locally and reports success, so the key step is skipped.
			 * Any other type defers to the base class, which was constructed with the key
			 * processor. Both callbacks are suppressed once the callback reports cancellation.
			 */
			@Override
			protected Processor<VideoInfo, ?> getNextProcessor(VideoInfo videoInfo) {
				if (videoInfo.getCgiCode() != 0) {
					if (!callback.isCancelled()) {
						callback.onFailure(mPlayerID,
								1303, videoInfo.getCgiCode(), "getvinfo failed", null);
					}
				}
				else if (videoInfo.isHLSDownloadType()) {
					String strPlayUrl = comprisePlayUrl(videoInfo);
					videoInfo.setPlayUrl(strPlayUrl);
					if (!callback.isCancelled())
						callback.onSuccess(mPlayerID, videoInfo);
				} else {
					return super.getNextProcessor(videoInfo);
				}
				return null;
			}

			/**
			 * Unboxes the time, so a null Integer would throw here. The version code is chosen by
			 * the same encryptVer test that addCKeyParams uses: 4 gives code 65, anything else
			 * gives 81. That keeps the encryptVer label sent with the request in step with the
			 * code the key was generated with.
			 */
			@Override
			public void setInput(Integer time) {
				int serverTime = time;
				if(4 == MediaPlayerConfig.PlayerConfig.encryptVer)
				     ENCRYPT_VER_CODE = ENCRYPT_VER_CODE_4;
				else
					 ENCRYPT_VER_CODE = ENCRYPT_VER_CODE_5;
					
				LogUtil.printTag(FILE_NAME, 522, 40, TAG, "GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d", "V2.8.160.0303", serverTime, vid, platform);
				cKey = CKeyFacade.getCKey(ENCRYPT_VER_CODE, serverTime, vid, platform, "V2.8.160.0303");
				LogUtil.printTag(FILE_NAME, 525, 40, TAG, "ckey5 = %s", cKey);
			}
			
			/**
			 * Copies only the keys present in the hls object; absent keys leave the node's
			 * defaults untouched.
			 */
			private VideoInfo.HlsNode parserHlsNode(JSONObject jsonHls) throws JSONException{
				VideoInfo.HlsNode hls = new VideoInfo.HlsNode();
				if(jsonHls.has("pt"))
					hls.setPt(jsonHls.getString("pt"));
				if(jsonHls.has("st"))
					hls.setSt(jsonHls.getInt("st"));
				if(jsonHls.has("hk"))
					hls.setHk(jsonHls.getString("hk"));
				if(jsonHls.has("stype"))
					hls.setStype(jsonHls.getString("stype"));
				return hls;
			}
			/**
			 * Parses the info JSON into a fresh VideoInfo and keeps the raw text through setXml.
			 * On s equal to "o" it reads every format entry, the download type and only the first
			 * entry of the vi array. For any other s it stores em as the cgi code and returns
			 * normally, leaving getNextProcessor to report the failure. Missing required keys
			 * throw JSONException.
			 */
			private VideoInfo parseJson(String text) throws JSONException {
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.setXml(text);
				
				JSONObject jsonObj = null;
				jsonObj = new JSONObject(text);
				String success = jsonObj.getString("s");
				if ("o".equals(success)) {
					
					JSONArray array = jsonObj.getJSONObject("fl").getJSONArray("fi");
					for (int i = 0; i < array.length(); i++) {
						VideoInfo.ReferFormat referFormat = new VideoInfo.ReferFormat();
						referFormat.setId(array.getJSONObject(i).getInt("id"));
						referFormat.setName(array.getJSONObject(i).getString("name"));
						referFormat.setSl(array.getJSONObject(i).optInt("sl"));
						videoInfo.addReferFormat(referFormat);
					}
					videoInfo.setDownloadType(jsonObj.getInt("dltype"));
					array = jsonObj.getJSONObject("vl").getJSONArray("vi");
					
					int cnt = array.length();
					videoInfo.setCnt(cnt);
					// With zero vi entries the result carries only the formats, the download type
					// and cnt 0.
					if (cnt > 0) {
						JSONObject videoObj = array.getJSONObject(0);
						videoInfo.setVid(videoObj.getString("vid"));
						videoInfo.setBitrate(videoObj.getString("br"));
						videoInfo.setTitle(videoObj.getString("ti"));
						videoInfo.setDuration(videoObj.getDouble("td"));
						videoInfo.setWidth(videoObj.getInt("vw"));
						videoInfo.setHeight(videoObj.getInt("vh"));
						videoInfo.setFileSize(videoObj.getLong("fs"));
						videoInfo.setPayCh(videoObj.getInt("ch"));
						videoInfo.setSt(videoObj.getInt("st"));
						videoInfo.setType(videoObj.getInt("type"));
                        if (videoObj.has("token")) {
                            videoInfo.setDRMToken(videoObj.getString("token"));
                        }
						if (videoObj.has("fvkey")) {
							videoInfo.setvKey(videoObj.getString("fvkey"));
						}
						if (videoObj.has("fsha")) {
							videoInfo.setSha(videoObj.getString("fsha"));
                        }
						if (videoObj.has("level")) {
							videoInfo.setLevel(videoObj.getString("level"));
                        }
						if (videoObj.has("sp")) {
							videoInfo.setSp(videoObj.getString("sp"));
                        }
						if(videoObj.has("videotype")) {
							videoInfo.setVideoType(videoObj.getInt("videotype"));
						}
						String fn = videoObj.getString("fn");
						videoInfo.setFileName(fn);
						
						// Section names are built from the file name: "abc.mp4" with idx "2"
						// becomes "abc.2.mp4". replace removes every ".mp4" occurrence, not just
						// the suffix.
						if(videoObj.has("cl")) {
							int fc = videoObj.getJSONObject("cl").getInt("fc");
							if(fc > 0) {
								
								JSONArray ciArray = videoObj.getJSONObject("cl").getJSONArray("ci");
								for (int k = 0; k < ciArray.length(); k++) {
									VideoInfo.Section section = new VideoInfo.Section();
									section.setDuration(ciArray.getJSONObject(k).getDouble("cd"));
									String fnPrex = fn.replace(".mp4", "");
									section.setIndexName(fnPrex + "." + ciArray.getJSONObject(k).getString("idx") + ".mp4");
									videoInfo.addSectionItem(section);
								}

							}
						}
						// Each ui entry becomes a ReferUrl, even one without a url; addTelComCode
						// is applied to each URL as it is read.
						JSONArray ulArray = videoObj.getJSONObject("ul").getJSONArray("ui");
						for (int j = 0; j < ulArray.length(); j++) {
							VideoInfo.ReferUrl referUrl = new VideoInfo.ReferUrl();
							if (ulArray.getJSONObject(j).has("url")) {
								String url = ulArray.getJSONObject(j).getString("url");		
								referUrl.setUrl(addTelComCode(url));
							}
							if (ulArray.getJSONObject(j).has("dt"))
								referUrl.setDt(ulArray.getJSONObject(j).getInt("dt"));
							if (ulArray.getJSONObject(j).has("vt"))
								referUrl.setVt(ulArray.getJSONObject(j).getInt("vt"));
							if (ulArray.getJSONObject(j).has("hls"))
								referUrl.setHlsNode(parserHlsNode(ulArray.getJSONObject(j).getJSONObject("hls")));
							
							videoInfo.addReferUrlItem(referUrl);
						}

					}
				} else {
					videoInfo.setCgiCode(jsonObj.getInt("em"));
					if(jsonObj.has("msg"))
						videoInfo.setErrMsg(jsonObj.getString("msg"));
				}
				return videoInfo;
			}

			@Override
			protected VideoInfo parseOutput(String httpText)
					throws ParseException {
				try {
					LogUtil.printTag(FILE_NAME, 679, 40, TAG,
							"[getvInfo]return videoInfo = " + httpText);
					return parseJson(HttpUtils.escapeQZOutputJson(httpText));
				} catch (JSONException e) {
					throw new ParseException(e);
				}
			}
			
			/**
			 * When a configured telcomFreeCode exists and the URL has a query, the code is
			 * inserted straight after the first '?'. For example, "h/p?a=1" with code "c=9"
			 * becomes "h/p?c=9&a=1". A null URL, a URL without '?', or an empty code is returned
			 * unchanged.
			 */
			String addTelComCode(String mUrl) {
				String url = mUrl;
				if((url != null) && url.indexOf("?") >= 0 && !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig
						.telcomFreeCode))
				{
					String newStr = "";
					newStr = url.substring(0, url.indexOf("?") + 1);
					newStr += MediaPlayerConfig.PlayerConfig
							.telcomFreeCode;
					newStr +="&";
					newStr += mUrl.substring(mUrl.indexOf("?") + 1);
					url = newStr;
				}
				
				return url;
			}
		}
	/**
	 * Appends appVer, the encryptVer label ("4.1" when the config says 4, otherwise "5.1") and the
	 * current cKey. It also overwrites the shared ENCRYPT_VER field as a side effect.
	 */
	private  void addCKeyParams(Map<String, String> params) {
		params.put("appVer", "V2.8.160.0303");
		if(4 == MediaPlayerConfig.PlayerConfig.encryptVer) {
			ENCRYPT_VER = ENCRYPT_VER_4;
		} else {
			ENCRYPT_VER = ENCRYPT_VER_5;
		}
		params.put("encryptVer", ENCRYPT_VER);
		params.put("cKey", cKey);
	}
	/**
	 * Appends every map entry as a query parameter in the map's iteration order, which a HashMap
	 * does not define.
	 */
	private static void appendQueryParams(Uri.Builder ub, Map<String, String> urlParams) {
		for (String key : urlParams.keySet()) {
			ub.appendQueryParameter(key, urlParams.get(key));
		}
	}
	
	/**
	 * For HLS, it starts from the first CDN's HLS URL and adds hlskey from the first URL's HLS
	 * node. The value is blank when the node is missing, when hk is empty or when hk is the
	 * literal "empty". Otherwise it joins the first CDN server with the file name and adds
	 * platform, bitrate, format, vkey, level and, when present, sha. Every URL ends with sdtfrom.
	 * In this file it is called only after isHLSDownloadType has returned true.
	 */
	private static String comprisePlayUrl(VideoInfo videoInfo) {
		Uri.Builder ub;
		if (videoInfo.isHLSDownloadType()) {
			ub = Uri.parse(videoInfo.getFirstCdnHlsPlayUrl()).buildUpon();
			String hk = videoInfo.getUrlList().get(0).getHlsNode() != null ? videoInfo.getUrlList().get(0).getHlsNode().getHk() : null;
			if(!TextUtils.isEmpty(hk) && !"empty".equals(hk)){
				ub.appendQueryParameter("hlskey",videoInfo.getUrlList().get(0).getHlsNode().getHk());
			}else{
				ub.appendQueryParameter("hlskey","");
			}
		} else {
			ub = Uri.parse(videoInfo.getFirstCdnServer()+ videoInfo.getFileName()).buildUpon();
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
	
	/**
	 * On s equal to "o", it requires ct, key, level, levelvalid and the ul.ui array, and reads sha
	 * and ch only when present. Entries without a url are skipped, so the list can be empty. Any
	 * other s stores em as err, and optString supplies an empty message when msg is absent.
	 */
	private static MediaKey parserMediaKey(String text) throws JSONException {
		MediaKey mediaKey = new MediaKey();
		JSONObject jsonObj = null;
		jsonObj = new JSONObject(text);
		String success = jsonObj.getString("s");
		if ("o".equals(success)) {
			mediaKey.setCt(jsonObj.getInt("ct"));
			mediaKey.setKey(jsonObj.getString("key"));
			mediaKey.setLevel(jsonObj.getInt("level"));
			mediaKey.setLevelvalid(jsonObj.getInt("levelvalid"));
			if(jsonObj.has("sha"))
				mediaKey.setSha(jsonObj.getString("sha"));
			if(jsonObj.has("ch"))
				mediaKey.setCh(jsonObj.getInt("ch"));
			JSONArray array = jsonObj.getJSONObject("ul").getJSONArray("ui");
			int len = array.length();
			ArrayList<String> urlArray = new ArrayList<String>();
			for(int i = 0; i < len; ++i) {
				if (array.getJSONObject(i).has("url")) {
					urlArray.add(array.getJSONObject(i).getString("url"));
				}
			}
			mediaKey.setUrlList(urlArray);
		} else {
			mediaKey.setErr(jsonObj.getInt("em"));
			mediaKey.setErrMsg(jsonObj.optString("msg"));
		}
		return mediaKey;
	}
}
