/*
 * Keeps process-wide player settings and device and app identity in static fields, and builds the
 * query strings sent to config and reporting endpoints. init must run first. It stores the
 * context, package name and user id on the caller's thread, then fills market id, install time,
 * device ids, guid, carrier codes and screen size on a background pool. Until that task finishes,
 * those getters return their starting values ("" or 0). UrlBuilder and ConfigUrls read these
 * fields through the getters to build request URLs, and getCommonCgiParams caches its system part
 * after the first use.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.ConfigUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TencentVideo
{
    
    /**
     * Starting value of mStaTimeout; it holds until setStaTimeout replaces it.
     */
    private static final int DEFAULT_REPORT_TIMEOUT = 3000;
    /**
     * Starting value of mStaPort, kept as a short to match getStaPort and setStaPort.
     */
    private static final short DEFAULT_STATISTIC_PORT = 1863;
    
    private static long mAppInstallTime;
    private static int mMarketId;
    
    /**
     * An empty string means no user id is known; init and setQQ never store null here.
     */
    private static String mQQ = "";
    /**
     * Changed only under the rules in setStaGuid, so an empty guid is never stored once this holds
     * one.
     */
    private static String mStaGuid = "";
    
    private static final String FILE_NAME = "SdkConfigHelper.java";
    private static final String TAG = "MediaPlayerMgr";
    
    /**
     * Null until init gets a non-null context; the background task in init and the UrlBuilder
     * methods read it through this field.
     */
    private static Context mContext = null;
    private static Context mApplicationContext = null;
    private static String mDeviceId = "";
    private static String mAppVersionName = "";
    private static String mPackageName = "";
    
    private static short mStaPort = DEFAULT_STATISTIC_PORT;
    private static int mStaTimeout = DEFAULT_REPORT_TIMEOUT;
    
    private static int mConfId = 0;
    private static int mPlayerConfId = 0;
    private static String extraInfo = "";
    
    /**
     * -1 is the value before any call to setCurrentBatteryLevel.
     */
    private static int mCurrentBatteryLevel = -1;
    
    private static String mImei = "";
    private static String mImsi = "";
    private static String mMac = "";
    private static int mMcc = 0;
    private static int mMnc = 0;
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    
    private static int IfRetryVodReport = 0;
    
    private static int randomReportDuration = 1;
    private static int reportLog = 0;
    /**
     * 30*1000 gives 30000; setReprotLogFirstLoadingTimeMAX replaces it.
     */
    private static int reprotLogFirstLoadingTimeMAX=30*1000;
    private static int reprotLogSecondBuffingTimesMAX =1;
    

    
    
    /**
     * Null until the first getCommonCgiParams call builds it; it holds only the system part,
     * without the platform.
     */
    private static String mCommonCgiParams;
    
    /**
     * Synchronized on the class, so two init calls cannot interleave the synchronous assignments;
     * the background task runs outside that lock.
     */
    public static synchronized void init(Context context, String uin)
    {
        // With a null context nothing is changed, so values from an earlier init stay in place.
        if (context == null) {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "context is null");
            return;
        }else{
        	mContext = context;
            mApplicationContext = context.getApplicationContext();
            mPackageName = mContext.getPackageName();
            // A null or empty uin is stored as "", so getQQ returns "" rather than null.
            if (TextUtils.isEmpty(uin)) {
                mQQ = "";
            }else{
            	mQQ = uin;
            }
            
            // The anonymous Runnable can only capture a final local, so the parameter is copied
            // here.
            final Context finalContext = context;
            // The slow lookups run off the caller's thread. Callers that read, for example,
            // getMarketId right after init returns may still see 0.
            HttpUtils.THREAD_POOL_EXECUTOR.execute(new Runnable(){
    			@Override
    			public void run() {
    				mMarketId = VcSystemInfo.getMarketId(finalContext);
    		        mAppInstallTime = VcSystemInfo.getAppInstallTime(finalContext);
    		        
    		        mDeviceId = VcSystemInfo.getDeviceID(finalContext);
    		        
    		        mAppVersionName = VcSystemInfo.getAppVersionName(finalContext);
    		        
    		        // from=false means the stored guid only fills an empty mStaGuid; a guid
    		        // already set with from=true is kept.
    		        setStaGuid(VcSystemInfo.getGuidFromStorage(mContext), false);
    		        
    		        mImei = VcSystemInfo.getDeviceIMEI(mContext);
    		        mImsi = VcSystemInfo.getDeviceIMSI(mContext);
    		        mMac  = VcSystemInfo.getDeviceMacAddr(mContext);
    		        
    		        mMcc = VcSystemInfo.getMCC(mContext);
    		        mMnc = VcSystemInfo.getMNC(mContext);
    		        
    		        mScreenWidth  = VcSystemInfo.getScreenWidth(mContext);
    		        mScreenHeight = VcSystemInfo.getScreenHeight(mContext);
    			}
            	
            });
        }
    }
    
    public static Context getContext()
    {
        return mContext;
    }
    
    public static Context getApplicationContext()
    {
        return mApplicationContext;
    }
    
    public static String getQQ()
    {
        return mQQ;
    }
    
    /**
     * Empty input is ignored, so this cannot clear a user id that is already set.
     */
    public static void setQQ(String qq)
    {
        if (TextUtils.isEmpty(qq)) {
            return;
        }
        
        mQQ = qq;
    }
    
    /**
     * from=true forces the overwrite, while false only fills an empty value; an empty guid is
     * never stored either way. Example: with mStaGuid "a", ("b", false) keeps "a", ("b", true)
     * gives "b", and ("", true) keeps "a".
     */
    public static void setStaGuid(String guid, boolean from)
    {
        if (from || mStaGuid == null || TextUtils.isEmpty(mStaGuid)) {
            if (!TextUtils.isEmpty(guid)) {
                mStaGuid = guid;
            }
        }
    }
    
    public static String getStaGuid()
    {
        return (TextUtils.isEmpty(mStaGuid)) ? "" : mStaGuid;
    }
    
    public static long getAppInstallTime()
    {
        return mAppInstallTime;
    }
    
    public static int getMarketId()
    {
        return mMarketId;
    }
    
    public static String getPackageName()
    {
        return mPackageName;
    }
    
    public static String getAppVersionName()
    {
        return mAppVersionName;
    }
    
    public static String getDeviceID()
    {
        return mDeviceId;
    }
    
    /**
     * The null check covers a null result from the device lookup, so callers always get a string.
     */
    public static String getImei()
    {
        return (mImei == null) ? "" : mImei;
    }
    
    public static String getImsi()
    {
        return (mImsi == null) ? "" : mImsi;
    }
    
    public static String getMac()
    {
        return (mMac == null) ? "" : mMac;
    }
    
    public static int getMcc()
    {
        return mMcc;
    }
    
    public static int getMnc()
    {
        return mMnc;
    }
    
    public static int getScreenWidth()
    {
        return mScreenWidth;
    }
    
    public static int getScreenHeight()
    {
        return mScreenHeight;
    }
    
    /**
     * Builds a new formatter on each call, so no formatter state is shared between threads; the
     * output is local time with milliseconds after a space.
     */
    public static String getCurrentDate()
    {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        String date = sDateFormat.format(new Date());
        return date;
    }
    
    public static int getIfRetryVodReport()
    {
        return IfRetryVodReport;
    }
    
    public static void setIfRetryVodReport(int ifRetryVodReport)
    {
        IfRetryVodReport = ifRetryVodReport;
    }
    
    public static short getStaPort()
    {
        return mStaPort;
    }
    
    /**
     * The parameter shadows the field, so the assignment has to name the class.
     */
    public static void setStaPort(short mStaPort)
    {
        TencentVideo.mStaPort = mStaPort;
    }
    
    public static int getStaTimeout()
    {
        return mStaTimeout;
    }
    
    public static void setStaTimeout(int mStaTimeout)
    {
        TencentVideo.mStaTimeout = mStaTimeout;
    }
    
    public static int getRandomReportDuration()
	{
		return randomReportDuration;
	}

	public static void setRandomReportDuration(int randomReportDuration)
	{
		TencentVideo.randomReportDuration = randomReportDuration;
	}
	

    public static int getReportLog()
    {
	return reportLog;
    }

    public static void setReportLog(int reportLogRemote)
    {
    	TencentVideo.reportLog = reportLogRemote;
    }
    
    
    public static int getReprotLogFirstLoadingTimeMAX()
    {
	return reprotLogFirstLoadingTimeMAX;
    }

    public static void setReprotLogFirstLoadingTimeMAX(int reprotLogFirstLoadingTimeMAXRemote)
    {
    	TencentVideo.reprotLogFirstLoadingTimeMAX = reprotLogFirstLoadingTimeMAXRemote;
    }
    
    
    public static int getReprotLogSecondBuffingTimesMAX()
    {
	return reprotLogSecondBuffingTimesMAX;
    }

    public static void setReprotLogSecondBuffingTimesMAX(int reprotLogSecondBuffingTimesMAXRemote)
    {
    	TencentVideo.reprotLogSecondBuffingTimesMAX = reprotLogSecondBuffingTimesMAXRemote;
    }
    
    
    public static void setConfid(int confid)
    {
        mConfId = confid;
    }
    
    public static int getConfid()
    {
        return mConfId;
    }
    
    public static void setPlayerConfId(int confId)
    {
        mPlayerConfId = confId;
    }
    
    public static int getPlayerConfId()
    {
        return mPlayerConfId;
    }
    
    public static String getQQLog()
    {
        String ret = getQQ();
        if (TextUtils.isEmpty(ret)) {
            
        }
        return ret;
    }
    
    /**
     * Empty input is ignored. Anything longer than 1024 characters is cut to its first 1024, so a
     * 1500-character string is stored as 1024 characters.
     */
    public static void setExtraInfo(String extraInfo)
    {
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }
        if (extraInfo.length() > 1024) {
            try {
                extraInfo = extraInfo.substring(0, 1024);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        TencentVideo.extraInfo = extraInfo;
    }
    
    public static String getExtraInfo()
    {
        return extraInfo;
    }
    
    public static void setCurrentBatteryLevel(int currentBatteryLevel)
    {
        mCurrentBatteryLevel = currentBatteryLevel;
    }
    
    public static int getCurrentBatteryLevel()
    {
        return mCurrentBatteryLevel;
    }
    
    /**
     * Only the system part is cached; the platform is appended on every call. Example: platform 3
     * gives "&sysver=…&device=…&lang=…&platform=3".
     */
    public static String getCommonCgiParams(int platfrom)
    {
        // isEmpty covers both the first call (null) and a build in which nothing could be encoded
        // (""), so in that second case the build is tried again on the next call.
        if (TextUtils.isEmpty(mCommonCgiParams)) {
            initCommonCgiParams();
        }
        return mCommonCgiParams + "&platform=" + platfrom;
    }
    
    private static void initCommonCgiParams()
    {
        // Reset to "" first so the += steps below do not start from "null".
        mCommonCgiParams = "";
        try {
            // Each value is URL-encoded so spaces or symbols in the OS release, model or language
            // cannot break the query; a model "A B" becomes "A+B".
            String sysver = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            mCommonCgiParams += "&sysver=" + sysver;
            
            String device = URLEncoder.encode(Build.MODEL, "UTF-8");
            mCommonCgiParams += "&device=" + device;
            
            String lang = URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
            mCommonCgiParams += "&lang=" + lang;
        } catch (UnsupportedEncodingException e) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, " [initCommonCgiParams] throw exception " +e.toString());
        }
    }
    
    /**
     * Where the player config (Module.GET_PLAYER_CONFIG) and the ad config (Module.GET_AD_CONFIG)
     * are fetched from: the config host of ConfigUrl, asked with the type and who asks.
     */
    public static class ConfigUrls
    {
        public static String getPlayerConfigUrl()
        {
            return getConfigUrl("player");
        }

        public static String getAdConfigUrl()
        {
            return getConfigUrl("ad");
        }

        /**
         * Values are joined without URL-encoding. The guid is "" until init's background task or
         * setStaGuid has stored one.
         */
        private static String getConfigUrl(String type)
        {
            return ConfigUrl.LIENCEDATA_RES_URL + "?otype=json&type=" + type + "&platform=" + PlayerStrategy.getPlatformKey()
                    + "&sdkver=" + PlayerStrategy.getSdkVersion() + "&guid=" + getStaGuid();
        }
    }

    public static class Module
    {
        public static final int GET_PLAYER_CONFIG = 243;
        public static final int GET_AD_CONFIG = 309;
    }
    
    /**
     * The same device has different numbers here and in PlatformForPlayer (an Android phone is 3
     * here, 2 there), so callers must take the table that matches the endpoint they call.
     */
    public static class PlatformForOZ
    {
        public static final int OTHER = 0;
        public static final int IPAD_APP = 1;
        public static final int ANDROID_PAD = 2;
        public static final int ANDROID_PHONE = 3;
        public static final int IPHONE_APP = 4;
        public static final int WINDOWS_PHONE = 5;
        public static final int TV_TCL = 11;
        public static final int TV_KONKA = 12;
        public static final int TV_SKYWORTH = 13;
        public static final int TV_HISENSE = 14;
        public static final int TV_QQHD = 101;
    }
    
    public static class PlatformForPlayer
    {
        public static final int IPAD_HTML5 = 0;
        public static final int PC_FLASH = 1;
        public static final int ANDROID_PHONE_APP = 2;
        public static final int IPAD_APP = 3;
        public static final int IPHONE_APP = 4;
        public static final int ANDROID_PAD_APP = 5;
        public static final int QQLIVE_PC_CLIENT = 6;
        public static final int TV = 9;
    }
    
    public static class UrlBuilder
    {
        public static final String DEFAULT_CGI_AD_CONFIG = "http://adcgi.example/commdatav2?";
        public static final String CMD_CGI_AD_CONFIG = "36";
        public static final String CMD_CGI_AD_CONFIG_SDK = "50";
        public static final String OS_CGI_AD_CONFIG = "2";
        public static final String QQLOG_KEY = "&qqlog=";
        public static final String APPVER_KEY = "&appver=";
        public static final String MARKET_ID_KEY = "&market_id=";
        public static final String ANDROID_PLATFORM = "2";
        
        
        /**
         * Puts fixed cmd, os and platform values and the identity fields into a map, encodes each
         * key and value, and joins them with '&' after the base, which already ends in '?'.
         * Because the map is a HashMap, the order of the parameters is not fixed. The randnum
         * value makes each URL different.
         */
        public static String makeGetAdConfigUrl()
        {
            HashMap<String, String> params = new HashMap<String, String>();
            String cmd = "";
            String url = "";
            cmd = CMD_CGI_AD_CONFIG_SDK; 
            url = DEFAULT_CGI_AD_CONFIG;
            params.put("cmd", cmd);
            params.put("playerver", "V2.8.160.0303");
            params.put("player_channel_id", PlayerStrategy.getChannelId());
            params.put("os", OS_CGI_AD_CONFIG);
            params.put("os_version", android.os.Build.VERSION.SDK_INT + "");
            // The IMEI is looked up directly from the context here instead of using the cached
            // mImei, while guid takes the cached device id.
            params.put("device_id", VcSystemInfo.getDeviceIMEI(getContext()));
            params.put("device_type", android.os.Build.MODEL);

            params.put("qqlog", getQQLog());
            params.put("appver", getAppVersionName());
            params.put("market_id", "" + getMarketId());
            params.put("install_time", "" + getAppInstallTime());
            params.put("guid", getDeviceID());
            params.put("selfguid", getStaGuid());
            params.put("sysver", Build.VERSION.RELEASE);
            params.put("device", Build.MODEL);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("platform", ANDROID_PLATFORM);
            params.put("randnum", String.valueOf(Math.random()));
            StringBuilder dataBfr = new StringBuilder();
            // Adding '&' only when the buffer is not empty keeps a separator from appearing before
            // the first pair.
            for (String key : params.keySet())            {
                if (dataBfr.length() != 0)                {
                    dataBfr.append('&');
                }                
                Object value = params.get(key);               
                // A null lookup result, such as a null channel id, is sent as an empty value
                // rather than the text "null".
                if (value == null)               {
                    value = "";                }
                try                {
                    dataBfr.append(URLEncoder.encode(key.toString(), "UTF-8"))
                            .append('=')                            
                            .append(URLEncoder.encode(value.toString(),"UTF-8"));                
                        }
                catch (UnsupportedEncodingException e) 
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[makeGetPlayerConfigUrl] " + e.toString());
                }
            }
            return  url + dataBfr.toString();
        }
        
		/**
		 * Reloads the guid from storage first. Because from=false, this only fills an empty guid
		 * and never replaces one that is already set.
		 */
		public static String makeGetPlayerConfigUrl() {
			    String staGuid = VcSystemInfo.getGuidFromStorage(getContext());
		        setStaGuid(staGuid,false);
			
		        HashMap<String, String> params = new HashMap<String, String>();
		        params.put("appver", "V2.8.160.0303");
		        params.put("platform", "aphone");
		        params.put("cmd", "get_android_fomat");
		        String qq = getQQ();
		        params.put("uin", qq);
				params.put("model", Build.MODEL);
				params.put("sysver", Build.VERSION.RELEASE);
				params.put("osver", Build.VERSION.RELEASE);
				params.put("otype", "json");
				// Screen size and the device ids are looked up again here rather than read from
				// the cached fields, so they are present even if init's background task has not
				// finished. Install time, market id and device_id still come from the cache.
				params.put("width", Integer.toString(VcSystemInfo.getScreenWidth(getContext())));
				params.put("height", Integer.toString(VcSystemInfo.getScreenHeight(getContext())));
				params.put("guid", getStaGuid());
				params.put("qqlog", getQQLog());
				params.put("install_time",  "" + getAppInstallTime());
				params.put("market_id", String.valueOf(getMarketId()));
				params.put("network_type", Integer.toString(VcSystemInfo.getNetWorkType(getContext())));
				params.put("device_id", getDeviceID());
				params.put("imei", VcSystemInfo.getDeviceIMEI(getContext()));
				params.put("imsi", VcSystemInfo.getDeviceIMSI(getContext()));
				params.put("mac", VcSystemInfo.getDeviceMacAddr(getContext()));
				
				params.put("numofcpucore", String.valueOf(VcSystemInfo.getNumCores()));
				
				// Integer division by 1000 drops the remainder; a reading of 1800500 is sent as
				// 1800.
				params.put("cpufreq",  String.valueOf(VcSystemInfo.getCurrentCpuFreq()/1000L));
				params.put("cpuarch",  String.valueOf(VcSystemInfo.getCpuArchitecture()));
				
				params.put("player_channel_id", PlayerStrategy.getChannelId());  			
								
				params.put("randnum", String.valueOf(Math.random()));
				
				// native_version is added only when a component manager exists and reports P2P. If
				// the version lookup throws anything, it is logged and the parameter is left out.
				if (FactoryManager.getComponentManager()!=null && FactoryManager.getComponentManager().isExistP2P()) {
					try {
						params.put("native_version", FactoryManager.getComponentManager().getCurrentP2PProxyVersion());
					} catch (Throwable e) {
						LogUtil.printTag(FILE_NAME, 0, 10, TAG, e.toString());
					}
				}
				
				// The base ends in '?', so the encoded pairs follow it directly.
				String url = DEFAULT_CGI_MOBILE_FOMAT;
				StringBuilder dataBfr = new StringBuilder();
				for (String key : params.keySet()) {
					if (dataBfr.length() != 0) {
						dataBfr.append('&');
					}
					Object value = params.get(key);
					if (value == null) {
						value = "";
					}
					try {
						dataBfr.append(URLEncoder.encode(key.toString(), "UTF-8"))
								.append('=')
								.append(URLEncoder.encode(value.toString(),
										"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[makeGetPlayerConfigUrl] "
										+ e.toString());
					}
				}
				return url + dataBfr.toString();
			}
        
        /**
         * Returns the same string as commonSuffix for every platform.
         */
        public static String specialSuffix(int platform)
        {
        	return commonSuffix(platform);
        }
        
        /**
         * Starts with '&' so it can follow existing parameters. Only the part from
         * getCommonCgiParams is URL-encoded; the user id, version, ids and guids go in as they
         * are. The result looks like
         * "&qqlog=…&appver=…&market_id=…&install_time=…&sysver=…&device=…&lang=…&platform=N&guid=…&selfguid=…".
         */
        public static String commonSuffix(int platform)
        {
        	return "&qqlog=" + getQQ() +
        	
                    "&appver=" + getAppVersionName() + "&market_id=" + getMarketId() + "&install_time="
                    + getAppInstallTime() + getCommonCgiParams(platform) + "&guid=" + getDeviceID()
                    +
                    "&selfguid=" + getStaGuid();
        }
        
        public static final String DEFAULT_CGI_MOBILE_FOMAT = "http://playercfg.example/getmfomat?";
        public static final String CMD_ANDROID_FOMAT = "get_android_fomat";
    }
    
}
