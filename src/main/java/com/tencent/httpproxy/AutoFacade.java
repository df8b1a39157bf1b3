/*
 * AutoFacade stands in front of up to three download components (non-P2P, P2P and DRM) and splits
 * each IDownloadFacade call among them. The components come from FacadeFactory and are registered
 * in init, which must run first because every loop below walks the facades list that init fills.
 * Calls keyed by a record id go to the first component whose getDownloadRecord finds that id.
 * Calls keyed by a play id go through facadeByPlayId, which is filled when playback starts and
 * emptied by stopPlay. Storage queries go to the single component chosen by getActiveFacade.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.moduleupdate.ModuleUpdater2;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.offline.OfflineDownloadRecord;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoFacade implements IDownloadFacade {
	/**
	 * Passed as the third argument of most Logger.log calls in this class.
	 */
	private final static int TAG = 30;
	
	private IDownloadFacade nonP2pFacade = null;       // 可能为空
	private IDownloadFacade p2pFacade = null;          // 可能为空
	private IDownloadFacade offlineFacade = null;
	private IDownloadFacade drmFacade = null;          // 用于启动wasabi下载，播放
	/**
	 * Links each play id returned by a start call to the component that started it, so later
	 * per-play calls reach that same component; stopPlay removes the entry.
	 */
	private Map<Integer, IDownloadFacade> facadeByPlayId = new HashMap<Integer, IDownloadFacade>();	
	/**
	 * Filled in init in the order non-P2P, P2P, DRM, so every loop that takes the first match
	 * prefers the non-P2P component.
	 */
	private List<IDownloadFacade> facades =  new ArrayList<IDownloadFacade>();	// 存储上述facade
	private IPlayListener playListener = null;                                 // handed on to the picked component
	private boolean initialized = false;                                      // 用于防止重复初始化



    /// 如果重复初始化，返回-1，否则返回0
	@Override
	public synchronized int init(String configRootPath, String flag, String appKey, ArrayList<UserDataClass> userDatas) {
		// The flag stays set even if no component is found, so a second call always returns -1.
		if (initialized) {
		    Logger.log(null, 31, TAG, "AutoFacade","重复初始化下载组件");
            return -1;
		}
		
		initialized = true;
		// Starting from a fresh list drops anything registered before this call.
		facades = new ArrayList<IDownloadFacade>();		
		
		
		// The arguments 2, 1 and 4 are FacadeFactory type codes; a null result means that
		// component is absent, and it is then skipped.
		nonP2pFacade = FacadeFactory.getFacade(2);  // 非P2P组件
		if (nonP2pFacade != null) {
		    Logger.log(null, 40, TAG, "AutoFacade","非P2P下载组件实例存在");
		    facades.add(nonP2pFacade);
		    nonP2pFacade.init(configRootPath, flag, appKey, userDatas);

	        // 初始化日志上报
	        if(!nonP2pFacade.initLogClient(10002, 2*1024*1024)) {
	        	Logger.log(null, 434, 50, "AutoFacade", "unable to initialize log server.");
	        }
		}
		
		
		p2pFacade = FacadeFactory.getFacade(1);  // P2P组件
		if (p2pFacade != null) {
		    Logger.log(null, 47, TAG, "AutoFacade","P2P下载组件实例存在");
		    facades.add(p2pFacade);
		    p2pFacade.init(configRootPath, flag, appKey, userDatas);
		}
		
		drmFacade = FacadeFactory.getFacade(4);  // wasabi
		if (drmFacade != null) {
			// The DRM component is registered and initialized only when ModuleUpdater2 reports a
			// non-empty path for the wasabi JNI library; otherwise drmFacade is set but is never
			// in facades, so no fan-out call reaches it.
			String wasibiSoName = ModuleUpdater2.getLibraryPath("wasabi", "libWasabiJni.so");	
			if(!TextUtils.isEmpty(wasibiSoName)) {
				Logger.log(null, 47, TAG, "AutoFacade","DRM_PROXY下载实例存在");
				facades.add(drmFacade);
				drmFacade.init(configRootPath, flag, appKey, userDatas);	
			}
		}
		
		// Returns 0 even when no component was found, which leaves facades empty and turns every
		// later loop into a no-op.
		return 0;
	}

	@Override
	public synchronized void deinit() {	
	    // Neither facades nor the initialized flag is cleared, so calling init again after deinit
	    // returns -1.
	    for (IDownloadFacade facadeEntry : facades) {
	        facadeEntry.deinit();
        }
	}

	@Override
	public String getVersion(){
		return null;
	}

	@Override
	public void setVideoStorage(String newPath, String newPathName){
	    // This and the similar setters below forward the call to every registered component in
	    // list order.
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setVideoStorage(newPath, newPathName);
    	}
	}
	
	@Override
	public void setVideoStorageState(String path, int state){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setVideoStorageState(path, state);
    	}
	}
	
	@Override
	public void removeVideoStorage(String path){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).removeVideoStorage(path);
    	}
	}

	@Override
	public void switchVideoStorage(String newStorage) {		
		for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).switchVideoStorage(newStorage);
    	}
	}
	
	@Override
	public void switchRecordStorage(IRecordSwitchHelper switchHelper){
		List records = switchHelper.getRecords();
		// A null or empty record list ends the call before any reflection is done.
		if(records == null || records.size() == 0)
			return;
		
		IRecordSwitchHelper nextSwitchHelper = null;
		
		Class<?> NonP2pRecordSwitchHelperWrapperClazz = null;
		String NON_P2P_CLASS = "com.tencent.nonp2pproxy.DownloadFacade";
		try {
			// A failed lookup is only printed; the class reference stays null and the isInstance
			// checks below then skip that kind of component.
			NonP2pRecordSwitchHelperWrapperClazz = Class.forName(NON_P2P_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		Class<?> P2pRecordSwitchHelperWrapperClazz = null;
		String P2P_CLASS = "com.tencent.p2pproxy.DownloadFacade";
		try {
			P2pRecordSwitchHelperWrapperClazz = Class.forName(P2P_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		for (IDownloadFacade facade : facades) {
			// Each component gets a fresh helper of its own kind, built by calling the static
			// method RecordSwitchHelper with a null receiver; a DRM component matches neither
			// class and gets none.
			nextSwitchHelper = null;
			if(NonP2pRecordSwitchHelperWrapperClazz != null && NonP2pRecordSwitchHelperWrapperClazz.isInstance(facade)){
				try {
					Method method = Class.forName("com.tencent.nonp2pproxy.RecordSwitchHelper").getMethod("RecordSwitchHelper");
					nextSwitchHelper = (IRecordSwitchHelper) method.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
			else if(P2pRecordSwitchHelperWrapperClazz != null && P2pRecordSwitchHelperWrapperClazz.isInstance(facade)){
				try {
					Method method = Class.forName("com.tencent.p2pproxy.RecordSwitchHelper").getMethod("RecordSwitchHelper");
					nextSwitchHelper = (IRecordSwitchHelper) method.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
			
			// The map keys come from the public static fields RECORD_ID, STORAGE_ID and MOVE_DATA
			// of the P2P wrapper class and are used for every component; if any of these lookups
			// fails, the whole method returns and the remaining components are skipped.
			String P2pRecordSwitchHelperWrapper = "com.tencent.p2pproxy.RecordSwitchHelperWrapper";
			String field1 = null;
			String field2 = null;
			String field3 = null;
			try {
				Class<?> P2pRecordSwitchHelperWrapperClazz2 = Class.forName(P2pRecordSwitchHelperWrapper);
				Field f1 = P2pRecordSwitchHelperWrapperClazz2.getField("RECORD_ID");
				field1 = String.valueOf(f1.get(null));
				Field f2 = P2pRecordSwitchHelperWrapperClazz2.getField("STORAGE_ID");
				field2 = String.valueOf(f2.get(null));
				Field f3 = P2pRecordSwitchHelperWrapperClazz2.getField("MOVE_DATA");
				field3 = String.valueOf(f3.get(null));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			// Only records this component holds are copied into its helper. For example, with
			// records A and B where the component knows only B, the helper gets B alone. The
			// MOVE_DATA value is cast to Boolean. The switch is called even when no record
			// matched.
			if(nextSwitchHelper != null){
				for (int i = 0; i < records.size(); i++) {		
					String name = ((Map) records.get(i)).get(field1).toString();
					if(facade.getDownloadRecord(name) != null){
						nextSwitchHelper.add(name, ((Map) records.get(i)).get(field2).toString(),
							(Boolean) ((Map) records.get(i)).get(field3));
					}
				}
				
				facade.switchRecordStorage(nextSwitchHelper);
			}
		}	
	}

	@Override
	public void clearCache(){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).clearCache();
    	}
	}

	@Override
	public void setUserData(List<UserDataClass> userDatas){
		// A null or empty list is ignored and no component is called.
		if (userDatas == null || userDatas.size() == 0)
			return;
		
		for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setUserData(userDatas);
    	}
	}

	@Override
	public void setCookie(String cookie){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setCookie(cookie);
    	}
	}
	
	@Override
	public void setPlayCapacity(int playCapacity) {
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setPlayCapacity(playCapacity);
    	}
	}
	
	/* 只有p2p和非p2p失败的时候才会走点播 */
	@Override
	public int startPlayEx_V5(int playType, String playUrl, String vid, String format, boolean muti_play, boolean eType, String drmKey, int drmKeyType, Map<String,String> headrs) {	    
		// The local record id joins vid and format with a dot, so vid "abc" and format "mp4" give
		// "abc.mp4"; if either is null the id is null.
		String recordId = null;
		if (vid == null) {
			recordId = null;
		} else {
			if (format == null) {
				recordId = null;
			} else {
				recordId = vid + "." + format;
			}
		}

		// These class references only tell which kind of component owns an already downloaded
		// file.
		Class<?> NonP2pDownloadFacadeWrapperClazz = null;
		final String NON_P2P_CLASS = "com.tencent.nonp2pproxy.DownloadFacade";
		try {
			NonP2pDownloadFacadeWrapperClazz = Class.forName(NON_P2P_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		Class<?> P2pDownloadFacadeWrapperClazz = null;
		final String P2P_CLASS = "com.tencent.p2pproxy.DownloadFacade";
		try {
			P2pDownloadFacadeWrapperClazz = Class.forName(P2P_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// 首先检测下，是否存在有要下载的文件
		for (int i = 0; i < facades.size(); i++) {
			if (facades.get(i).getDownloadRecord(recordId) != null) {		
				if(P2pDownloadFacadeWrapperClazz != null &&  P2pDownloadFacadeWrapperClazz.isInstance(facades.get(i))) {
					FacadeFactory.setOfflineFacadeType(1);		
				}
				else if (NonP2pDownloadFacadeWrapperClazz != null &&  NonP2pDownloadFacadeWrapperClazz.isInstance(facades.get(i))) {
					FacadeFactory.setOfflineFacadeType(2);
				}
				int playId = facades.get(i).startPlayEx_V5(playType, playUrl, vid, format, muti_play, eType, drmKey, drmKeyType, headrs);
				facadeByPlayId.put(playId, facades.get(i));
				return playId;
			}
		}   

		// With no local copy, FacadeFactory picks a component from the vid alone. If it picks
		// none, 0 is returned and nothing is stored.
		IDownloadFacade f = FacadeFactory.selectType("", vid, "");
		if(null == f) {
			return 0;
		}
		// the picked component is not in `facades`, so it gets the play listener here
		f.setPlayListener(playListener);

		int playId = f.startPlayEx_V5(playType, playUrl, vid, format, muti_play, eType, drmKey, drmKeyType, headrs);
		// The play id is stored so that later per-play calls reach this component.
		facadeByPlayId.put(playId, f);
		return playId;
	}


	@Override
	public String startPlayMutliPlay(String confirmId) {
	    // Only the P2P component serves this call; without it an empty string is returned.
	    if (p2pFacade != null) {
	        return p2pFacade.startPlayMutliPlay(confirmId);
	    }

	    Logger.log(null, 30, TAG,  "AutoFacade","无p2p组件实例，返回空字符串");
	    return "";
	}
	
	@Override
	public int setNextVid(int playId,String newvid, String nextUrl, boolean isM3U8, boolean isFirstVideo) {
		try {
			// Always goes to the FacadeFactory type 1 component and ignores facadeByPlayId. The
			// result is 0 on every path, including when a Throwable is caught.
			IDownloadFacade f = FacadeFactory.getFacade(1);
			if(f != null) {
				Logger.log(null, 30, 40, "AutoFacade", "p2pFacade setNextVid:" + newvid + "," +nextUrl);
				f.setNextVid(playId,newvid, nextUrl, isM3U8, isFirstVideo);
			} 
			else {
				Logger.log(null, 30, 40, "AutoFacade", "setNextVid p2pFacade  is null");
			}
			
			return 0;
		}
		catch(Throwable e) {
			Logger.log(null, 30, 40, "AutoFacade", "setNextVid has an exception");
			e.printStackTrace();
		}
		return 0;
	}


	@Override
	public void stopPlay(int playId){		
		// Event 16 is pushed to every registered component before the stop.
		pushEvent(16);

		// A known play id is stopped on its own component and unmapped. An unknown id falls back
		// to the type 1 component, and the map is left unchanged.
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {						
			facade.stopPlay(playId);
			facadeByPlayId.remove(playId);
		} 
		else {
			facade = FacadeFactory.getFacade(1);
			if(facade != null) {
				facade.stopPlay(playId);
			}
		}		
	}
	
	
	@Override
	public void prepareMP4(int playId) {
		// The prepare calls below do nothing for a play id that is not in the map.
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			facade.prepareMP4(playId);
		}
	}

        @Override
        public void prepareHLS(int playId) {
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			facade.prepareHLS(playId);
		}        
        }
        
	@Override
	public String buildPlayURLMP4(int playId, boolean useIPv6){
		// This and the other URL builders return null for an unknown play id.
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.buildPlayURLMP4(playId, useIPv6);
		}		
		
		return null;
	}

	@Override
	public String buildCaptureImageURLMP4(int playId, boolean useIPv6){
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.buildCaptureImageURLMP4(playId, useIPv6);
		}
		
		return null;
	}

	@Override
	public String buildPlayURLHLS(int playId){
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.buildPlayURLHLS(playId);
		}
			
		return null;
	}

	/* error code from startPlay* */
	@Override
	public int getErrorCode(int playId){
		// An unknown play id gives 0, the same value a component may return when there is no
		// error.
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.getErrorCode(playId);
		}			
		
		return 0;
	}

	@Override
	public IGetvinfoResult getVideoInfo(int playId){
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.getVideoInfo(playId);
		}
					
		return null;
	}
	
	@Override
	public boolean isLocalVideo(int playId){
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.isLocalVideo(playId);
		}
					
		return false;
	}
	
	@Override
	public long getCurrentOffset(int playId) {
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.getCurrentOffset(playId);
		}
					
		return 0;
	}

	@Override
	public long getTotalOffset(int playId) {
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.getTotalOffset(playId);
		}					
		return 0;
	}

	@Override
	public void pushEvent(int eventId) {
		// A Throwable from one component is caught here, but the components after it in the list
		// are then not called.
		try {
		    for (int i = 0; i < facades.size(); ++i) {
            	    facades.get(i).pushEvent(eventId);
            	}
		} catch(Throwable e) {			
			e.printStackTrace();
		}
	}


	@Override
	public void loadOfflineDownloads(boolean reload){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).loadOfflineDownloads(reload);
    	}
	}

	@Override
	public boolean startDownload(String specifiedRecordId){
	    // A null id is rejected with a log entry before any component is searched.
	    if (null == specifiedRecordId) {
	        Logger.log(null, 683, TAG,  "AutoFacade","recordId为空，开始下载失败");
	        return false;
	    }
	    
	    // The first component that owns the record handles it and its result is returned; false
	    // means no component owns it.
	    for (int i = 0; i < facades.size(); ++i) {
    	    if (facades.get(i).getDownloadRecord(specifiedRecordId) != null) {
    	    	boolean result = facades.get(i).startDownload(specifiedRecordId);
        		return result;
    	    }
    	}
		
        return false;
	}

	@Override
	public boolean startDownloads(List<String> specifiedRecordIds){
		if (specifiedRecordIds == null || specifiedRecordIds.size() == 0) 
			return false;
		
		// Batches by owner: each component gets one call with the ids it holds, so an id held by
		// two components goes to both. For example, ids [a, b] with a held by non-P2P and b by P2P
		// give two calls of one id each, and the result is true. The components' own results are
		// ignored.
		List<String> names = new ArrayList<String>();
		boolean result = false;
		for (int i = 0; i < facades.size(); ++i) {
			for(int j = 0; j < specifiedRecordIds.size(); j++){
				if (facades.get(i).getDownloadRecord(specifiedRecordIds.get(j)) != null) {
					names.add(specifiedRecordIds.get(j));
				}
			}
			
			if (names.isEmpty()) {
				continue;
			}
			
			facades.get(i).startDownloads(names);	
			// Clearing after each call makes the next component start from an empty batch.
			names.clear();
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean restartDownload(String specifiedRecordId){
	    for (int i = 0; i < facades.size(); ++i) {
    	    if (facades.get(i).getDownloadRecord(specifiedRecordId) != null) {
    	    	boolean result = facades.get(i).restartDownload(specifiedRecordId);
    	    	return result;
    	    }
    	}
		
        return false;
	}
	
	@Override
	public boolean restartDownloads(List<String> specifiedRecordIds){
		// The same owner batching as startDownloads.
		if (specifiedRecordIds == null || specifiedRecordIds.size() == 0) 
			return false;
		
		List<String> names = new ArrayList<String>();
		boolean result = false;
		for (int i = 0; i < facades.size(); ++i) {
			for(int j = 0; j < specifiedRecordIds.size(); j++){
				if (facades.get(i).getDownloadRecord(specifiedRecordIds.get(j)) != null) {
					names.add(specifiedRecordIds.get(j));
				}
			}
			
			if (names.isEmpty()) {
				continue;
			}
			
			facades.get(i).restartDownloads(names);	
			names.clear();
			result = true;
		}
		
		return result;
	}

	@Override
	public boolean stopDownload(String specifiedRecordId, boolean specifiedRecordOn){
	    for (int i = 0; i < facades.size(); ++i) {
    	    if (facades.get(i).getDownloadRecord(specifiedRecordId) != null) {
    	    	boolean result = facades.get(i).stopDownload(specifiedRecordId, specifiedRecordOn);
        		return result;
    	    }
    	}
		
        return false;
	}

	@Override
	public boolean stopDownloads(List<String> specifiedRecordIds, boolean specifiedRecordOn){
		// Only null is rejected; an empty list still returns false, because no component collects
		// anything.
		if (specifiedRecordIds == null) 
			return false;
		
		List<String> names = new ArrayList<String>();
		boolean result = false;
		for (int i = 0; i < facades.size(); ++i) {
			for(int j = 0; j < specifiedRecordIds.size(); j++){
				if (facades.get(i).getDownloadRecord(specifiedRecordIds.get(j)) != null) {
					names.add(specifiedRecordIds.get(j));
				}
			}
			
			if (names.isEmpty()) {
				continue;
			}
			
			facades.get(i).stopDownloads(names, specifiedRecordOn);	
			names.clear();
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean updateDownloadPosition(String specifiedRecordId){
	    for (int i = 0; i < facades.size(); ++i) {
    	    if (facades.get(i).getDownloadRecord(specifiedRecordId) != null) {
    	    	boolean result = facades.get(i).updateDownloadPosition(specifiedRecordId);
    	    	return result;
    	    }
    	}
		
        return false;
	}

	@Override
	public IDownloadRecord[] getDownloadRecords() {
		// Joins the records of all components in list order and skips null arrays; the result is
		// never null but may be empty.
		List<IDownloadRecord> records = new ArrayList<IDownloadRecord>();
        for (int i = 0; i < facades.size(); ++i) {
    	    IDownloadRecord [] tempRecords = facades.get(i).getDownloadRecords();
    	    if(tempRecords == null){
    	    	continue;
    	    }
    	    
    	    for(IDownloadRecord record : tempRecords){
    	    	records.add(record);
    	    }
    	}
        
        IDownloadRecord[] downloadRecords = new IDownloadRecord[records.size()];
        records.toArray(downloadRecords);
    	return downloadRecords;
	}
	
    @Override
    public IDownloadRecord getDownloadRecord(String recordId) {
        // Returns the first non-null match in list order, or null if there is none.
        for (int i = 0; i < facades.size(); ++i) {
            IDownloadRecord tempRecord = facades.get(i).getDownloadRecord(recordId);
            if (tempRecord != null) {
                return tempRecord;
            }
        }
        
        return null;
    }

	
	@Override
	public boolean addDownloadRecord(IDownloadRecord record) {
		if (null == record) {
			return false;
		}

		// The type comes from PlayerStrategy with a null Context. The format is then compared in
		// lower case: under type 1, "sd" becomes "msd", "msd" stays, and anything else becomes
		// "mp4"; under type 3, "msd" becomes "sd", "mp4" becomes "hd", and others are kept as they
		// were, so "SD" under type 1 becomes "msd".
		record.setType(PlayerStrategy.getPlayerMode((Context) null));
                int playerType = record.getType();
		if(!TextUtils.isEmpty(record.getFormat())){
			String drmType = record.getFormat().toLowerCase();
			switch (playerType) {
			case 1:
				if ("sd".equals(drmType)) {
					record.setFormat("msd");
				}
				else if (!"msd".equals(drmType)) {
					record.setFormat("mp4");
				}
				break;
				
			case 3:
				if ("msd".equals(drmType)) {
					record.setFormat("sd");
				}
				else if ("mp4".equals(drmType)) {
					record.setFormat("hd");
				}
				break;
			}			
		}
		
		// The target component is picked from the record's runtime class, which is looked up by
		// name.
		Class<?> NonP2pDownloadRecordClazz = null;
		final String NON_P2P_RECORD_CLASS = "com.tencent.nonp2pproxy.DownloadRecord";
		try {
			NonP2pDownloadRecordClazz = Class.forName(NON_P2P_RECORD_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		Class<?> P2pDownloadRecordClazz = null;
		final String P2P_RECORD_CLASS = "com.tencent.p2pproxy.DownloadRecord";
		try {
			P2pDownloadRecordClazz = Class.forName(P2P_RECORD_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// A non-P2P record is normalized again from its current format and forced to type 1. For
		// example, under type 3 "mp4" first became "hd", and here "hd" becomes "mp4".
		if(this.nonP2pFacade != null && NonP2pDownloadRecordClazz != null
				&& NonP2pDownloadRecordClazz.isInstance(record)) {
			if ("sd".equals(record.getFormat())) {
				record.setFormat("msd");
			} 
			else if (!"msd".equals(record.getFormat())) {
				record.setFormat("mp4");
			}
			
			if (record.getType() != 1) {
				record.setType(1);
			}
			
			
			 boolean result = this.nonP2pFacade.addDownloadRecord(record);
			 	return result;
		}
		else if(this.p2pFacade != null && P2pDownloadRecordClazz != null
				&& P2pDownloadRecordClazz.isInstance(record)) {		
			 boolean result = this.p2pFacade.addDownloadRecord(record);
		     return result;
		}
		else if (this.offlineFacade != null && record instanceof OfflineDownloadRecord) {				
			boolean result = this.offlineFacade.addDownloadRecord(record);
			return result;
		}
		
		// False when the record's class matches no registered component.
		return false;
	}


	@Override
	public boolean updateDownloadRecord(IDownloadRecord record) {
		if (record == null) {
			return false;
		}

		// Dispatches on the record's class just as addDownloadRecord does, but leaves format and
		// type unchanged.
		Class<?> NonP2pDownloadRecordClazz = null;
		final String NON_P2P_RECORD_CLASS = "com.tencent.nonp2pproxy.DownloadRecord";
		try {
			NonP2pDownloadRecordClazz = Class.forName(NON_P2P_RECORD_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		Class<?> P2pDownloadRecordClazz = null;
		final String P2P_RECORD_CLASS = "com.tencent.p2pproxy.DownloadRecord";                      
		try {
			P2pDownloadRecordClazz = Class.forName(P2P_RECORD_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		if(this.nonP2pFacade != null && NonP2pDownloadRecordClazz != null
				&& NonP2pDownloadRecordClazz.isInstance(record)) {
			return this.nonP2pFacade.updateDownloadRecord(record);
		}
		else if(this.p2pFacade != null && P2pDownloadRecordClazz != null
				&& P2pDownloadRecordClazz.isInstance(record)) {		
			return this.p2pFacade.updateDownloadRecord(record);
		}
		else if (this.offlineFacade != null && record instanceof OfflineDownloadRecord) {				
			return this.offlineFacade.updateDownloadRecord(record);
		}

		return false;
	}


	@Override
	public boolean removeDownloadRecord(String vid){
	    for (int i = 0; i < facades.size(); ++i) {
    	    // Only the first component owning the id removes it.
    	    if (facades.get(i).getDownloadRecord(vid) != null) {
    	    	boolean result = facades.get(i).removeDownloadRecord(vid);
    	    	return result;
    	    }
    	}
		
        return false;
	}
	
	@Override
	public boolean removeDownloadRecords(List<String> vids){
		// The same owner batching as stopDownloads; an empty list returns false.
		if (vids == null) 
			return false;
		
		List<String> names = new ArrayList<String>();
		boolean result = false;
		for (int i = 0; i < facades.size(); ++i) {
			for(int j = 0; j < vids.size(); j++){
				if (facades.get(i).getDownloadRecord(vids.get(j)) != null) {
					names.add(vids.get(j));
				}
			}
			
			if (names.isEmpty()) {
				continue;
			}
			
			facades.get(i).removeDownloadRecords(names);	
			names.clear();
			result = true;
		}
		
		return result;
	}

	@Override
	public boolean convertVideoCacheMP4v1(String file, String vid, String fmt){
	    // Only the non-P2P component serves this call; without it the result is false.
	    return (nonP2pFacade == null) ? false : nonP2pFacade.convertVideoCacheMP4v1(file, vid, fmt);
	}

	/* add fake vid info,from nonp2p */
	@Override
	public boolean addFakeVideoInfo(String vid, String emt, long time){
	    return (nonP2pFacade == null) ? false : nonP2pFacade.addFakeVideoInfo(vid, emt, time);
	}
	
	@Override
	public void setAdvDownloadListener(IAdvDownloadListener listener){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setAdvDownloadListener(listener);
    	}
	}
	
	@Override
	public void setPlayListener(IPlayListener listener){
	    // The listener is kept so that startPlayEx_V5 can pass it to a component picked later by
	    // FacadeFactory.selectType.
	    playListener = listener;
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setPlayListener(listener);
    	}
	}
	
	@Override
	public void setPrepareListener(IPrepareListener listener){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setPrepareListener(listener);
    	}
	}
	
	@Override
	public void setDownloadListener(IDownloadListener listener){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setDownloadListener(listener);
    	}
	}
	
	@Override
	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setSwitchVideoDirectoryListener(listener);
    	}
	}
	
	@Override
	public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setSwitchRecordDirectoryListener(listener);
    	}
	}
	
	@Override
	public void setLoadRecordsListener(ILoadRecordsListener listener){
	    for (int i = 0; i < facades.size(); ++i) {
    	    facades.get(i).setLoadRecordsListener(listener);
    	}
	}
	
    @Override
    public ITimecostReport getTimecostReport(int playId) {
		// Returns null for an unknown play id.
		IDownloadFacade facade = facadeByPlayId.get(playId);
		if(facade != null) {		
			return facade.getTimecostReport(playId);
		}
		
		return null;
    }

	/**
	 * P2P is chosen only when it exists, FacadeFactory's current select type maps to that same
	 * instance, and it supports offline download. Otherwise the non-P2P component is used if
	 * FacadeFactory reports it exists, then P2P, and null if neither exists.
	 */
	private IDownloadFacade getActiveFacade() {
		IDownloadFacade tempFacade = null;
		
		if (p2pFacade != null 
				&& FacadeFactory.getFacade(FacadeFactory.getCurrentSelectType()) == p2pFacade && p2pFacade.currentProxySupportOfflineDownload()) {
			Logger.log(null, 57, TAG, "AutoFacade","QQLiveDownloader 使用p2p组件");
			tempFacade = p2pFacade;
		} 
		else {
			Logger.log(null, 57, TAG, "AutoFacade","QQLiveDownloader 使用非p2p组件");
			
		    if (FacadeFactory.isNonP2PExist()) {
				tempFacade= FacadeFactory.getFacade(2);
			} 
			else if (FacadeFactory.isP2PExist()) {
				tempFacade= FacadeFactory.getFacade(1);
			}
		}
		return tempFacade;
	}
	
	@Override
	public  IDownloadRecord createDownloadRecord() {
		IDownloadFacade f = getActiveFacade();
		// Without an active component no record is created and null is returned.
		if(f == null) {
			Logger.log(null, 1408, TAG, "AutoFacade","获取离线下载组件实例为空，无法创建下载记录");
			return null;
		}
		
		return f.createDownloadRecord();
	}
	
	@Override
	public String getVideoStorageDirectory(String directory){
		// The fallbacks when no component is active are "" here, -1 for the state, an empty list
		// or map, and "" for the video path.
		return getActiveFacade() != null ? getActiveFacade().getVideoStorageDirectory(directory) : "";
	}
	
	@Override
	public int getVideoStorageState(String directory){
		return getActiveFacade() != null ? getActiveFacade().getVideoStorageState(directory) : -1;
	}
	
	@Override
	public List<String> getVideoStoragesList(){
		IDownloadFacade f = getActiveFacade();
		if(f == null) {
			Logger.log(null, 1326, TAG, "AutoFacade","获取离线下载组件实例为空，返回空ArrayList");
			return new ArrayList<String>();
		}
		
		return f.getVideoStoragesList();
	}
	
	 @Override
	 public HashMap <String, String> getVideoStorages_new (){
		 return getActiveFacade() != null ? getActiveFacade().getVideoStorages_new() : new HashMap<String, String> ();
	 }
	
	@Override
	public String getVideoPath(){
		IDownloadFacade f = getActiveFacade();
		if(f == null) {
			Logger.log(null, 1326, TAG, "AutoFacade","获取离线下载组件实例为空，返回空字符串");
			return "";
		}
		
		return f.getVideoPath();
	}
	
	@Override
	public boolean currentProxySupportOfflineDownload(){
		// This facade always claims offline support and reports no CDN URL.
		return true;
	}
	
	@Override
	public String getCurrentPlayCDNURL(){
		return "";
	}
	
	@Override
	public void setOpenApi(String openId, String openKey,String pf,String platform){
		for (int i = 0; i < facades.size(); i++){
			facades.get(i).setOpenApi(openId, openKey, pf, platform);
		}
		
	}
	
	@Override
	public int getDWType() {
		// Reads the offline type that startPlayEx_V5 set when it found a local record, and returns
		// -1 when that type resolves to no component.
		IDownloadFacade f = FacadeFactory.getFacade(FacadeFactory.getOfflineFacadeType());
		if (f == null) {
			Logger.log(null, 1452, TAG, "AutoFacade","getOfflineFacade()返回为null");
			return -1;
		}
		
		return f.getDWType();
	}
	
	@Override
	public String[] buildPlayURLHLSBack(int playId){
		IDownloadFacade facade = facadeByPlayId.get(playId);
		
		if(facade != null) {		
			return facade.buildPlayURLHLSBack(playId);
		}
		
		return null;		
	}
	
	@Override
	public String[] buildPlayURLMP4Back(int playId){
		IDownloadFacade facade = facadeByPlayId.get(playId);
		
		if(facade != null) {		
			return facade.buildPlayURLMP4Back(playId);
		}
		
		return null;		
	}

    @Override
    public void initHandler(Looper looper) {
		// Goes straight to the factory's type 1 and type 2 components rather than to facades, so
		// the DRM component never gets the looper.
		IDownloadFacade f = FacadeFactory.getFacade(1);
		if(f!=null) {
			f.initHandler(looper);
		}
		IDownloadFacade nf = FacadeFactory.getFacade(2);
		if(nf!=null) {
			nf.initHandler(looper);
		}
    };
    

    @Override
    public boolean initLogClient(int port, long templen) {
    	// Always false; the real log client is started on the non-P2P component in init.
    	return false;
    }



	@Override
	public int startPlayTV(int playType, String playUrl, String appid, boolean isHls, String delay, long playID) {
		IDownloadFacade f = FacadeFactory.getFacade(1);
		if(f != null ) {
			int ret = f.startPlayTV(playType,playUrl,appid,isHls, delay,playID);
			
			// The long play id goes through a string to an int. Integer.parseInt throws
			// NumberFormatException for values outside int range, such as 3000000000, and it does
			// so after the component has already started.
			String playIDStr = Long.toString(playID);
			int playsessionid = Integer.parseInt(playIDStr);
			
			facadeByPlayId.put(playsessionid, f);
			
			// Returns the component's own result, or -1 when there is no type 1 component.
			return ret;
		}
		
		return -1;
	}
	
	@Override
	public void setErrorCode(int playType, int value) {
		// Only the type 1 component receives the error code.
		IDownloadFacade f = FacadeFactory.getFacade(1);
		if(f != null ) {
			f.setErrorCode(playType,value);
		}
	}

}
