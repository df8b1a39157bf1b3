/*
 * Picks and hands out one of several download proxy implementations: a native P2P library, a
 * native non-P2P library, or a Java component that only fetches URLs. The static block loads both
 * native libraries once and records which ones loaded. setServerConfig turns server JSON, plus an
 * optional second config and the locally stored download config, into flags and vid/cid lists.
 * selectType and selectOfflineType read those flags and lists to choose a facade, and selectType
 * records the choice in mCurrentSelectType. getCurrentVersion and getCurrentPlayURL then read that
 * choice.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.IGetvinfoCGI;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.nonp2pproxy.GetvinfoCGI;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存代理库接口工厂类，可以调用getFacade方法得到实例。
 */
public class FacadeFactory {
	
	/**
	 * P2P缓存库类型
	 */
    public final static int P2P = 1;
	//非P2P流程接口
    public final static int NONP2P = 2;
    //默认代理选择，即NONP2P
	public final static int DEFAULT = NONP2P;
	//只获取地址类型
	public final static int JAVA_DW_LIB = 3;
	//预留DRM类型
	public final static int DRM_PROXY = 4;
	//所有接口的联合
	public final static int ALL = 5;

	private final static String TAG="FacadeFactory.java";
	
	static private boolean mbP2PProxyExist = false;
	static private boolean mbNonP2PProxyExist = false;
    static public boolean mbP2PTest = false;
    
    static {
    	
    	// Any Throwable during load or the getVersion probe, including a native link error, marks
    	// the library absent, so later lookups return null for it instead of crashing. getFacade
    	// here reads only the flag assigned just above.
    	try {
    		mbNonP2PProxyExist = UpdateLibHelper.LoadLibrary("nonp2p", "libnonp2pproxy.so");
    		if(getFacade(NONP2P) != null)
    			getFacade(NONP2P).getVersion();
    	}
    	catch(java.lang.Throwable tThr) {
    		mbNonP2PProxyExist = false;
    	}
    	
    	try {
    		mbP2PProxyExist = UpdateLibHelper.LoadLibrary("p2p", "libp2pproxy.so");
    		if(getFacade(P2P) != null)
    			getFacade(P2P).getVersion();
    	}
    	catch(java.lang.Throwable tThr) {
    		mbP2PProxyExist = false;
    	}
    }

    public static boolean isP2PExist() {
    	return mbP2PProxyExist;
    }
    
    public static boolean isNonP2PExist() {
    	return mbNonP2PProxyExist;
    }
    
    /**
     * Flags are 0 or 1 as read by optInt, which gives 0 for missing keys. The two lists hold
     * string vids and cids that force the P2P facade in selectType.
     */
    private static int mPreferP2P = 0;
    private static int mOfflineUseP2P = 0;
    private static int forceNoneP2P = 0;
    private static int useNewP2P = 0;
    private static int ckeyVer = 0;
    private static ArrayList mP2PVideos = new ArrayList();
    private static ArrayList mP2PCids = new ArrayList();
    
    public synchronized static void setServerConfig(String hostProxyConfig, String SCNProxyConfig, Context context) {
    	if(SCNProxyConfig == null) {
			LogUtil.printTag(null, 54,
					30,
					TAG,
					"QQLiveDownloader getInstance------m下发配置");
    	}
    	else {
			LogUtil.printTag(null, 57,
					30,
					TAG, 
					"QQLiveDownloader getInstance------本体存储");
    	}
		LogUtil.printTag(null, 61,
				30,
				TAG,
				"QQLiveDownloader getInstance------serverConfig" + hostProxyConfig);
   	
    	// A null server config returns before the reset, so all earlier settings stay in effect.
    	if(hostProxyConfig == null)
			return ;

    	// These four are cleared before parsing, but ckeyVer, forceNoneP2P and useNewP2P are not.
    	// A config without httpproxy_config therefore clears the P2P preference and lists but
    	// keeps the old values of those three.
    	mPreferP2P = 0;
    	mOfflineUseP2P = 0;
    	mP2PVideos.clear();
    	mP2PCids.clear();
    	
    	try {
    		JSONObject jSource = new JSONObject(hostProxyConfig);
    		JSONObject jTemp = jSource.optJSONObject("httpproxy_config");
    		
    		JSONObject jSCNProxyConfig = null;
    		// Invalid JSON in either string throws here, before any flag is read, and leaves the
    		// cleared state from above.
    		if(SCNProxyConfig != null)
    			jSCNProxyConfig = new JSONObject(SCNProxyConfig);
    		
    		if(jTemp == null)
    			return ;
    		ckeyVer = jTemp.optInt("ckey_version");
    		mPreferP2P = jTemp.optInt("prefer_p2p");
    		mOfflineUseP2P = jTemp.optInt("offline_use_p2p");
    		// When the second config is given, the force and new-P2P flags come only from it, and
    		// the server's httpproxy_config values for them are ignored.
    		if(SCNProxyConfig != null){
    			forceNoneP2P =  jSCNProxyConfig.optInt("force_none_p2p");
	    		useNewP2P = jSCNProxyConfig.optInt("use_new_p2p");
				LogUtil.printTag(TAG, 102,
						30,
						TAG,
						"无法服务器下发配置，获取本地配置：forceNoneP2P="+forceNoneP2P+",useNewP2P="+useNewP2P);
    		}else{
    			forceNoneP2P = jTemp.optInt("force_none_p2p");
    			useNewP2P = jTemp.optInt("use_new_p2p");
				LogUtil.printTag(TAG, 107,
						30,
						TAG,
						"获取服务器下发配置：forceNoneP2P="+forceNoneP2P+",useNewP2P="+ useNewP2P);

    		}
			String sTemp = com.tencent.qqlive.mediaplayer.utils.Utils.getDownloadConfig(context);
			if(context != null && sTemp != null) {
				//取本地下载配置与下发配置比较，决定离线是否使用P2P，并回写本地配置
				JSONObject jsTemp = new JSONObject(sTemp);
				
				int force = jsTemp.optInt("force_none_p2p");
				int useNew = jsTemp.optInt("use_new_p2p");

				LogUtil.printTag(TAG, 116,
						30,
						TAG,
						"获取本地配置进行比较：force="+force+",useNew="+ useNew);
				// Local force_none_p2p=1 always disables offline P2P. For example, local force=0
				// and useNew=0 with forceNoneP2P=0 and useNewP2P=1 matches the last named branch:
				// offline P2P turns on and use_new_p2p=1 is written back. Combinations not listed
				// fall to the else branch and get 0.
				if( force == 1 ) {
	    			mOfflineUseP2P = 0;
				}
				else {
					if(useNew == 1 && forceNoneP2P == 0 && useNewP2P ==0){
						mOfflineUseP2P = 1;
					}
					else if(useNew == 1 && forceNoneP2P == 0 && useNewP2P ==1){
						mOfflineUseP2P = 1;
					}
					else if(useNew == 1 && forceNoneP2P == 1){
						mOfflineUseP2P = 0;
						jsTemp.remove("force_none_p2p");
						jsTemp.put("force_none_p2p", 1);
					}
					else if(useNew == 0 && forceNoneP2P == 1){
						mOfflineUseP2P = 0;
						jsTemp.remove("force_none_p2p");
						jsTemp.put("force_none_p2p", 1);
					}
					else if(useNew == 0 && forceNoneP2P == 0 && useNewP2P ==1){
						mOfflineUseP2P = 1;
						jsTemp.remove("use_new_p2p");
						jsTemp.put("use_new_p2p", 1);
					}
					else
						mOfflineUseP2P = 0;
						
	    		}
				LogUtil.printTag(TAG, 151,
						30,
						TAG,
						"变更后的配置信息："+jsTemp.toString());

				// The local config is written back on every call with a context, even when no
				// branch changed it.
				com.tencent.qqlive.mediaplayer.utils.Utils.setDownloadConfig(context, jsTemp.toString());
			}

    		JSONArray jTempArray = jTemp.optJSONArray("p2p_videos");
    		if(jTempArray != null) {
    			for(int i = 0; i < jTempArray.length(); i++) {
    				String v = jTempArray.optString(i);
    				mP2PVideos.add(v);
    			}
    		}

    		jTempArray = jTemp.optJSONArray("p2p_cids");
    		if(jTempArray != null) {
    			for(int i = 0; i < jTempArray.length(); i++) {
    				String v = jTempArray.optString(i);
    				mP2PCids.add(v);
    			}
    		}
    	} catch (JSONException e) {
			// A parse error partway through leaves whatever was already assigned, possibly a
			// partly filled list.
			LogUtil.printTag(null, 0,
					10,
					TAG,
					e.getMessage());
    	}
    }
    
    private static IDownloadFacade mAutoFacade;
    private static int mCurrentSelectType = DEFAULT;//默认使用NONP2P
    
    /**
     * 获取代理库接口。
     * @param uiProxcyType 代理库类型(P2P或非P2P)
     * @return 对应代理库的接口。如果对应代理库不存在，则返回null。
     */
    synchronized public static IDownloadFacade getFacade(int uiProxcyType) {
    	IDownloadFacade Facade = null;
    	
    	// P2P and NONP2P give null when their library failed to load. Every other value, including
    	// DRM_PROXY and ALL, gets the URL-only facade.
    	switch(uiProxcyType) {
    		case P2P:
    			if(mbP2PProxyExist)
    				Facade = com.tencent.p2pproxy.DownloadFacade.instance();
    			break;
    		case NONP2P:
    			if(mbNonP2PProxyExist)
    				Facade = com.tencent.nonp2pproxy.DownloadFacade.instance();
    			break;
    		case JAVA_DW_LIB:
    			Facade = DownloadFacadeOnlyGetUrl.instance();
    			break;
    		default:
    			Facade = DownloadFacadeOnlyGetUrl.instance();
    			break;
    	}

    	return Facade;
    }

	/**
	 * 获取getvinfo接口。非P2P库不存在时退回P2P库。
	 * @param uiInterfaceType 选择接口类型(P2P或非P2P)
	 * @return 对应接口的实例。如果对应接口不存在，则返回null。
	 */
	public static IGetvinfoCGI getvinfo(int uiInterfaceType){
		IGetvinfoCGI getvinfoCGI = null;
		// This relies on fall-through. NONP2P without its library drops into the P2P case, and P2P
		// without its library drops to default. So NONP2P yields the P2P implementation when only
		// P2P loaded, and yields null when neither loaded. The same pattern is used in the two
		// methods below.
		switch (uiInterfaceType){
			case NONP2P:
				if(mbNonP2PProxyExist) {
					getvinfoCGI = new GetvinfoCGI();
					break;
				}
			case P2P:
				if(mbP2PProxyExist) {
					getvinfoCGI = new com.tencent.p2pproxy.GetvinfoCGI();
					break;
				}
			default:
				break;
		}
		return getvinfoCGI;
	}

    /**
     * 获取下载记录切换助手接口。非P2P库不存在时退回P2P库。
     * @param uiInterfaceType 选择接口类型(P2P或非P2P)
     * @return 对应接口的下载记录切换助手。如果对应接口不存在，则返回null。
     */
    public static IRecordSwitchHelper createRecordSwitchHelper(int uiInterfaceType){
        IRecordSwitchHelper recordSwitchHelper = null;
        switch (uiInterfaceType){
            case NONP2P:
                if(mbNonP2PProxyExist) {
                    recordSwitchHelper = new com.tencent.nonp2pproxy.RecordSwitchHelper();
                    break;
                }
            case P2P:
                if(mbP2PProxyExist) {
                    recordSwitchHelper = new RecordSwitchHelperWrapper();
                    break;
                }
            default:
                break;
        }
        return recordSwitchHelper;
    }

	/**
	 * 产生下载记录的id。非P2P库不存在时退回P2P库。
	 * @param uiInterfaceType 选择接口类型(P2P或非P2P)
	 * @param videoVid 视频vid。
	 * @param videoDefinition 视频清晰度。
	 * @return 视频的下载记录id。如果对应接口不存在，则返回null。
	 */
	public static String makeDownloadRecordId(int uiInterfaceType, String videoVid, String videoDefinition){
		String recordID = null;
		switch (uiInterfaceType){
			case NONP2P:
				if(mbNonP2PProxyExist) {
					recordID = com.tencent.nonp2pproxy.DownloadRecord.makeId(videoVid,videoDefinition);
					break;
				}
			case P2P:
				if(mbP2PProxyExist) {
					recordID = com.tencent.p2pproxy.DownloadRecord.makeId(videoVid,videoDefinition);
					break;
				}
			default:
				break;
		}
		return recordID;
	}

    synchronized public static void setPreferP2P(boolean bPreferP2P) {
    	if(bPreferP2P) {
    		mPreferP2P = 1;
    		// The matching event number, 17 or 18, goes to the lazily created AutoFacade as well
    		// as being stored in the flag.
    		getAutoFacade().pushEvent(17);
    	}
    	else {
    		mPreferP2P = 0;
    		getAutoFacade().pushEvent(18);
    	}
    }
    
    synchronized public static boolean getMPreferP2P() {
        // This reports the last choice made by selectType or setCurrentSelectType, not the
        // mPreferP2P flag.
        return mCurrentSelectType == P2P;
    }
    
    // type of the component that holds the record last played offline (set by AutoFacade)
    private static int mOfflineFacadeType = DEFAULT;

    synchronized public static void setOfflineFacadeType(int type) {
    	mOfflineFacadeType = type;
    }

    synchronized public static int getOfflineFacadeType() {
    	return mOfflineFacadeType;
    }

    synchronized public static void setCurrentSelectType(int type) {
    	mCurrentSelectType = type;
    }
    
    synchronized public static int getCurrentSelectType() {
    	return mCurrentSelectType;
    }
    
    synchronized public static String getCurrentVersion() {
    	return getFacade(mCurrentSelectType)!=null?getFacade(mCurrentSelectType).getVersion():"";
    }
    
    synchronized public static String getCurrentP2PProxyVersion() {
    	return getFacade(P2P)!=null?getFacade(P2P).getVersion():"";
    }
    
    synchronized public static IDownloadFacade selectOfflineType() {
    	// Offline P2P needs both the flag from setServerConfig and the loaded library. Otherwise
    	// the order is non-P2P, then P2P, then the URL-only facade.
    	if(mOfflineUseP2P == 1 && mbP2PProxyExist) {
    		return getFacade(P2P);
    	}
    	
        if(mbNonP2PProxyExist)
            return getFacade(NONP2P);
        else if(mbP2PProxyExist)
    		return getFacade(P2P);
        else
        	return getFacade(JAVA_DW_LIB);

    }
    
    synchronized public static IDownloadFacade selectType(String cid, String vid, String upc) {
    	// Checks run in this order: a non-empty upc, the global P2P preference, a cid match, a vid
    	// match, and then fallback by library availability. The first match wins, and its type is
    	// stored in mCurrentSelectType.
    	if(upc != null && upc.length() != 0 && mbP2PProxyExist) {	
    		mCurrentSelectType = P2P;
    		return getFacade(P2P);
    	}
    	
    	// A null vid, or an empty vid while the non-P2P library exists, skips all list checks and
    	// goes to NONP2P. With a null vid and no non-P2P library, that returns null.
    	if(vid != null && (vid.length() != 0 || !mbNonP2PProxyExist)) {
	        if(mPreferP2P != 0 && mbP2PProxyExist) {
	        	mCurrentSelectType = P2P;
	            return getFacade(P2P);
	        }
	
	        Iterator iter = mP2PCids.iterator();
	        while(iter.hasNext()) {
	        	String c = (String)iter.next();
	        	// equals is called on the list entry, so a null cid simply never matches.
	        	if(c.equals(cid) && mbP2PProxyExist) {
	        		mCurrentSelectType = P2P;
        	        return getFacade(P2P);
	        	}
	        }
	        
	        iter = mP2PVideos.iterator();
	        while(iter.hasNext()) {
	        	String v = (String)iter.next();
	        	if(v.equals(vid) && mbP2PProxyExist) {
	        		mCurrentSelectType = P2P;
    	        	return getFacade(P2P);
	        	}
	        }
    	
	        if(mbNonP2PProxyExist) {
	        	mCurrentSelectType = NONP2P;
	    		return getFacade(NONP2P);
	        }
	        else if(mbP2PProxyExist) { 
	        	mCurrentSelectType = P2P;
	    		return getFacade(P2P);
	        }
	        else {
	        	mCurrentSelectType = JAVA_DW_LIB;
	    		return getFacade(JAVA_DW_LIB);
	        }
    	}
    	else {
    		mCurrentSelectType = NONP2P;
    		return getFacade(NONP2P);
    	}
    }
    
    /**
     * The single AutoFacade is created under the class lock and reused on every later call.
     */
    synchronized public static IDownloadFacade getAutoFacade() {
    	
    	if(mAutoFacade == null)
    		mAutoFacade = new AutoFacade();
    	
    	return mAutoFacade;
    }

    private static int mCurrentBatteryLevel;
    
    public static int getCurrentBatteryLevel() {
    	return mCurrentBatteryLevel;
    }
    
    public static void setCurrentBatteryLevel(int currentBatteryLevel) {
    	mCurrentBatteryLevel = currentBatteryLevel;
    }
    
    public static int getCkeyVer() {
    	return ckeyVer;
    }
    
	/**
	 * 获取播放URL。
	 * @return 返回的播放URL。
	 */
    synchronized public static String getCurrentPlayURL() {
    	// The result is an empty string when the selected type's library is absent, for example
    	// when the selection is P2P but libp2pproxy failed to load.
    	return getFacade(mCurrentSelectType)!=null?getFacade(mCurrentSelectType).getCurrentPlayCDNURL():"";
    }
}
