/*
 * Fetches live program info on a new background thread with blocking HttpURLConnection calls and
 * reports the result to a registered listener. getLiveInfo stores its arguments in instance
 * fields, then starts a thread that runs getTvStationInfo. That method builds the request with
 * makeTvInfoUrl, downloads it with fetchTextFromUrl (which retries the connect and falls back to
 * DataCache on timeouts) and parses it with parserTvStationInfo. A server code of zero leads to a
 * play URL built by getLiveUrl and addTelComCode. Any other code, a parse error or a network error
 * becomes a failure callback. Market id, P2P server and extra CGI parameters are static, so they
 * apply to every instance.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveGetInfo_V1 implements IGetLiveInfo{
	
	/**
	 * makeTvInfoUrl appends this to the program-info request when it is non-empty, adding a
	 * leading '&' if it has none.
	 */
	private static String mTvCgiExtraParams ;

	private static final String TAG = "LiveGetInfo";
	public static final String CGI_TV_INFO = "http://live-cgi.example/getproginfo.fcgi?requestplay=1";
	public static final String DEFAULT_P2P_SERVER = "live-cgi.example";
	public static final String LIVE_DNS = "http://live-dns.example:1863/?";
	public static final int GET_TVSTATION_INFO = 211;
	public static final int TIME_OUT_20S = 20000;	
	
	public static final long CACHE_EXPIRE_TIME_NONE = 0;
	public static final String DEFAULT_LIVE_DNS="http://live-dns.example:1863/?";
	private static int mMarketId = 0;
	/**
	 * Host of the program-info request; getTvInfoPrefix falls back to CGI_TV_INFO when this is
	 * empty.
	 */
	private static String mP2pServer = DEFAULT_P2P_SERVER;
	public final static String MARKET_ID_KEY = "&market_id=";
	private TVK_UserInfo mUserInfo;
	private String mProgID;
	private Context mContext;
	private boolean mIsHls;
	private boolean mIsOnlyAudio;
	private String mUpc;

	
	
	private OnGetLiveInfoListener mOnGetLiveInfoListener ;
	public static final int READ_TIME_OUT = 20 * 1000;
	/**
	 * 市场id
	 * @return
	 */
	public static int getMarketId() {
		return mMarketId;
	}

	/**
	 * 市场id
	 * 
	 * @param marketId
	 */
	public static void setMarketId(int marketId) {
		LiveGetInfo_V1.mMarketId = marketId;
	}	
	
	/**
	 * Builds the playback URL from LIVE_DNS. Only ostype differs: ios for HLS, android otherwise.
	 * A null or empty upc becomes an empty unicom value, and the result then passes through
	 * addTelComCode.
	 */
	private static String getLiveUrl(String progId,String qq,boolean isHLS, boolean isOnlyAudio,String upc, Context mContext)
	{
		String liveUrl;
		String lastupc;
		if(TextUtils.isEmpty(upc))
			lastupc = "";
		else
			lastupc = upc;
		
		if ( isHLS  )
		{
			liveUrl = LIVE_DNS + "progid=" + progId +"&ostype=ios" +
					   "&ver=" + VcSystemInfo.getAppVersionName(mContext) + "&apptype=android_phone_app"+
					   "&qq=" + qq + "&unicom=" + lastupc;
		}
		else
		{
			liveUrl = LIVE_DNS + "progid=" + progId +"&ostype=android" +
					   "&ver=" + VcSystemInfo.getAppVersionName(mContext) + "&apptype=android_phone_app"+
					   "&qq=" + qq + "&unicom=" + lastupc;					
		}
		liveUrl = addTelComCode(liveUrl);
		return liveUrl;
	}
	/**
	 * 添加流量包代码
	 * @param mUrl
	 * @return
	 */
	private static String addTelComCode(String mUrl) {
		String url = mUrl;
		if (url != null
				&& !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.telcomFreeCode)) {
			// Inserts the code right after the first '?', e.g. "h/?progid=1" with code "c=2"
			// becomes "h/?c=2&progid=1". For a URL without '?', indexOf gives -1, so the code and
			// '&' are put in front of the whole string.
			String str = url.substring(0, url.indexOf("?") + 1);
			str += MediaPlayerConfig.PlayerConfig.telcomFreeCode
					+ "&";
			str += mUrl.substring(mUrl.indexOf("?") + 1);
			url = str;
		}
		return url;
	}	
	/**
	 * 解析http返回的json串
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	private static TvRetCode parserTvStationInfo(String result) throws JSONException {

		TvRetCode ret = new TvRetCode();

		// The response must be a JSON object containing "progid" and "iretcode". If either is
		// missing, getString or getInt throws JSONException, and the worker thread reports that as
		// a network-error failure.
		JSONObject jsonVideo = new JSONObject(result);

		ret.setProgId(jsonVideo.getString("progid"));
		ret.setRetCode(jsonVideo.getInt("iretcode"));

		if (jsonVideo.has("errinfo")) {
			ret.setErrInfo(jsonVideo.getString("errinfo"));
		}

		return ret;
	}	
	/**
	 * 获取节目信息
	 * 
	 * @param progId
	 * @return
	 * @throws Exception
	 */
	private TvRetCode getTvStationInfo(String progId,
			Context context) throws Exception {
		String reqUrl = makeTvInfoUrl(progId,
				mUserInfo.getUin(), VcSystemInfo.getAppVersionName(context));
 		// Blocking network call; getLiveInfo runs it on its worker thread rather than the
 		// caller's.
 		String result = fetchTextFromUrl(GET_TVSTATION_INFO, reqUrl, CACHE_EXPIRE_TIME_NONE, context);		
		return parserTvStationInfo(result);
	}
	/**
	 * 拼接节目信息请求url
	 * @param progId
	 * @param qq
	 * @param playerVersion
	 * @return
	 */
	private String makeTvInfoUrl(String progId, String qq,
			String playerVersion) {
		// Besides the program id and uin, the URL carries the player version, a fixed
		// ostype=android, the static market id, TencentVideo.getStaGuid() and the user's
		// getWx_openID() value.
		String url = getTvInfoPrefix() + "&cnlid=" + progId + "&qq=" + qq + "&playerver="+playerVersion+"&ostype=android" + MARKET_ID_KEY +getMarketId()+"&guid="+TencentVideo.getStaGuid()+"&openid="+mUserInfo.getWx_openID();
		
		//添加额外参数
		if(mTvCgiExtraParams!=null && !(mTvCgiExtraParams.equals(""))){
			// Example: an extra value of "a=1" is appended as "&a=1", while "&a=1" is appended
			// unchanged.
			if(mTvCgiExtraParams.charAt(0)=='&')
				url+=mTvCgiExtraParams;
			else 
			    url+= "&"+mTvCgiExtraParams;	
		}
		return url;
	}

	private static String getTvInfoPrefix() {
		if (TextUtils.isEmpty(mP2pServer)) {
			return CGI_TV_INFO;
		}

		return "http://" + mP2pServer + "/getproginfo.fcgi?requestplay=1";
	}
	private String fetchTextFromUrl(int moduleId, String remoteUrl,
			long expireTime, Context context) throws IOException {
		HttpURLConnection connection = null;
		InputStream is = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The connect timeout starts at 1500 ms and doubles after each failed connect, so the
		// three attempts use 1500, 3000 and 6000 ms. The read timeout stays at READ_TIME_OUT.
		int connectionTimeout = 1500;
		String json = "";

		try {
			for (int k = 0; k < 3; ++k) {
				try {
					URL url = new URL(remoteUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(connectionTimeout);
					connection.setReadTimeout(READ_TIME_OUT);
					// The user's login cookie is sent on every attempt, and caching is turned off
					// so each call reaches the server.
					connection.setRequestProperty("Cookie", mUserInfo.getLoginCookie());
					connection.setUseCaches(false);
					connection.connect();
					break;
				} catch (IOException e) {
					connectionTimeout *= 2;
					if (k < 2) {
						continue;
					}
					// The third failure (k == 2) leaves the loop by rethrowing, which reaches the
					// outer catch and its possible cache fallback.
					throw e;
				} catch (java.lang.AssertionError e2) {
					LogUtil.e(TAG, e2);
				}
			}

			// Codes of 400 and above are only logged. HttpURLConnection.getInputStream then throws
			// an IOException that is not a timeout, so it is rethrown without using the cache.
			int responseCode = connection.getResponseCode();
			if (responseCode >= 400) {
				Log.d(TAG, "[fetchTextFromUrl] 请求返回http错误码=" + responseCode
						+ " moduleId" + moduleId);
			}

			is = connection.getInputStream();
			int readBytes = 0;
			byte[] buffer = new byte[2048];
			while ((readBytes = is.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
			}
			os.flush();
			byte[] data = os.toByteArray();
			json = new String(data, "utf-8");

			// Only bodies that parse as JSON are cached, and DataCache.put also drops bodies of 15
			// characters or fewer.
			if (isValidJsonData(json)) {
				DataCache.put(context, remoteUrl, json);
			}
			return json;

		} catch (IOException e) {
			// Only connect or read timeouts fall back to the cached body for this exact URL. Any
			// other IOException is rethrown, as is a timeout when the cache entry is missing or
			// too short.
			if (e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException) {
				json = DataCache.get(context, remoteUrl);
				if (DataCache.isValidString(json)) {
					return json;
				}
			}

			throw e;

		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 缓存的内容可能已经有错误信息，由于数据不降级，所以缓存的内容是Json格式 为防止取用错误的缓存，缓存的内容最好也校验一下json串
	 * 
	 * @param result
	 * @return
	 */
	private static boolean isValidJsonData(String result) {
		boolean ret = true;
		try {
			String cacheData = result;
			// A "QZOutputJson=" wrapper is stripped before parsing, so wrapped JSON also counts as
			// valid.
			if (cacheData.startsWith("QZOutputJson=")) {
				cacheData = cacheData.replace("QZOutputJson=", "");
			}
			new JSONObject(cacheData);
		} catch (Exception e) {
			ret = false;
		}

		return ret;

	}
	
	@Override
	/**
	 * 获取节目信息，在新线程中请求，结果通过listener回调
	 * 
	 * @param userInfo
	 * @param progID
	 * @param context
	 */
	public int getLiveInfo(final TVK_UserInfo userInfo, final String progID, final String definition, boolean isHLS, boolean isOnlyAudio,
			Context context) {
		
		// The arguments are kept in fields because the worker thread reads them later. upc is read
		// from userInfo here, so userInfo must not be null.
		mUserInfo = userInfo;
		mProgID = progID;
		mIsHls = isHLS;
		mIsOnlyAudio = isOnlyAudio;
		mUpc = userInfo.getUpc();
		mContext = context;
		
		Thread mThread = new Thread() {
			
			@Override
			public void run() {	
				try {
					TvRetCode retCode = getTvStationInfo(mProgID, mContext);
					if (retCode != null) {
						LiveProgInfo progInfo = new LiveProgInfo();
						progInfo.setProgId(mProgID);
						// iretcode 0 means success. The play URL is built and, when the self
						// player is not available, resolved through HttpUtils.get302Url before
						// onGetLiveInfoSucceed. If no listener is set, no callback is made.
						if (retCode.getRetCode() == 0) {
							if ( mOnGetLiveInfoListener != null )
							{
								progInfo.setRetCode(0);
							
								progInfo.setDefList(null);
				
								String realUrl = getLiveUrl(retCode.getProgId(),mUserInfo.getUin(),mIsHls,mIsOnlyAudio,mUpc,mContext);
								
								//self_player在外面进行302；mediaplayer里面不进行302的操作
								if(!PlayerStrategy.isSelfPlayerAvailable(mContext))
									realUrl = HttpUtils.get302Url(realUrl);
								
								progInfo.setPlayUrl(realUrl);	
								mOnGetLiveInfoListener.onGetLiveInfoSucceed(progInfo);
							}
						} else {
							// A nonzero server code is reported with error module 10001 and the
							// text that TvRetCode.getRetInfo gives for that code.
							progInfo.setErrModule(10001);
							progInfo.setRetCode(retCode.getRetCode());	
							progInfo.setErrInfo(TvRetCode.getRetInfo(retCode.getRetCode()));
							mOnGetLiveInfoListener.onGetLiveInfoFailed(progInfo);
						}
					} else {
						if (mOnGetLiveInfoListener != null)
						{
							LiveProgInfo progInfo = new LiveProgInfo();
							progInfo.setProgId(mProgID);
							progInfo.setErrModule(10000);
							mOnGetLiveInfoListener.onGetLiveInfoFailed(progInfo);
						}
					}

				} catch (Exception e) {
					// Any exception from building, fetching or parsing, JSON errors included, is
					// reported as error module 10000 with a generic network-error text.
					if (mOnGetLiveInfoListener != null)
					{
						LiveProgInfo progInfo = new LiveProgInfo();
						progInfo.setProgId(mProgID);
						progInfo.setErrModule(10000);
						progInfo.setErrInfo("net work error");
						mOnGetLiveInfoListener.onGetLiveInfoFailed(progInfo);
					}
					return ;
				}				
				
			}
		};
		
		mThread.start();
		
		
		// Always 0, returned before the thread finishes. Listener callbacks run on the worker
		// thread, not on the caller's thread.
		return 0;
	}
	
	
	@Override
	public void setOnGetLiveInfoListener(OnGetLiveInfoListener lis)
	{
		mOnGetLiveInfoListener = lis;
	}

	@Override
	public int inquireInfo(TVK_UserInfo userInfo, String progID, String definition,
			boolean isGetUrl, Context context) {
		// Delegates to getLiveInfo with HLS and audio-only both off; definition and isGetUrl have
		// no effect here.
		return getLiveInfo(userInfo, progID, definition, false,false, context);
	}	

}
