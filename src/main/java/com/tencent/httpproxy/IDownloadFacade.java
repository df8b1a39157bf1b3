package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DownloadFacade，下载代理库对外接口
 */
public interface IDownloadFacade {
	
	/**
	 * 创建下载记录
	 * @return 新创建的下载记录
	 */
	public IDownloadRecord createDownloadRecord();
	
	/**
	 * 增加下载记录，若下载的recordId已存在，则参数都会更新
	 * @param downloadRecord 下载记录
	 * @return 是否添加成功  true:成功  false：失败
	 */
	public boolean addDownloadRecord(IDownloadRecord downloadRecord);
	
	/**
	 * 更新下载记录，若下载的recordId已存在，则参数都会更新
	 * @param downloadRecord 下载记录
	 * @return 是否更新成功  true:成功  false：失败
	 */
	public boolean updateDownloadRecord(IDownloadRecord downloadRecord);
	
	/**
	 * 加入下载队列，队列未满的话会自动下载
	 * @param recordId 下载记录ID
	 * @return 是否成功加入下载队列  true:成功  false：失败
	 */
	public boolean startDownload(String recordId);
	
	/**
	 * 加入下载队列，队列未满的话会自动下载
	 * @param recordIds 下载记录ID列表
	 * @return 是否成功加入下载队列  true:成功  false：失败
	 */
	public boolean startDownloads(List<String> recordIds);
	
	/**
	 * 加入停止下载队列
	 * @param recordId 下载记录ID
	 * @param isNeedCancel 是否需要删除
	 * @return 是否成功加入取消队列  true:成功  false：失败
	 */
	public boolean stopDownload(String recordId, boolean isNeedCancel);
	
	/**
	 * 加入停止下载队列
	 * @param recordIds 下载记录ID列表
	 * @param isNeedCancel 是否需要删除
	 * @return 是否成功加入取消队列  true:成功  false：失败
	 */
	public boolean stopDownloads(List<String> recordIds, boolean isNeedCancel);
	
	/**
	 * 加入重新下载队列，队列未满的话会自动下载
	 * @param recordId 下载记录ID
	 * @return 是否成功加入下载队列  true:成功  false：失败
	 */
	public boolean restartDownload(String recordId);
	
	/**
	 * 加入重新下载队列，队列未满的话会自动下载
	 * @param recordIds 下载记录ID列表
	 * @return 是否成功加入下载队列  true:成功  false：失败
	 */
	public boolean restartDownloads(List<String> recordIds);
	
	/**
	 * 删除下载记录
	 * @param recordId 下载记录ID
	 * @return 是否删除成功  true:成功  false：失败
	 */
	public boolean removeDownloadRecord(String recordId);
	
	/**
	 * 批量删除下载记录
	 * @param recordIds 下载记录ID列表
	 * @return 是否删除成功  true:成功  false：失败
	 */
	public boolean removeDownloadRecords(List<String> recordIds);
	
	/**
	 * 根据recordId获取下载记录接口，若recordId不存在则返回null
	 * @param recordId 下载记录ID
	 * @return 下载记录
	 */
	public IDownloadRecord getDownloadRecord(String recordId);

	/**
	 * 获取所有下载记录
	 * @return 下载记录列表
	 */
	public IDownloadRecord[] getDownloadRecords();

    public boolean updateDownloadPosition(String recordId);
	
	/**
	 * 设置存储目录切换结果监听器
	 * @param InterfaceSwitchRecordDirectoryListener 监听器
	 */
	public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener InterfaceSwitchRecordDirectoryListener);

	/**
	 * 切换下载记录的存储位置，用于支持多存储卡。
	 * @param recordSwitchHelper 存储切换助手接口
	 */
	public void switchRecordStorage(IRecordSwitchHelper recordSwitchHelper);
	
	/**
	 * 设置下载状态监听器
	 * @param InterfaceDownloaderListener 监听器
	 */
	public void setDownloadListener(IDownloadListener InterfaceDownloaderListener);
		
	/**
	 * 设置高级下载监听器
	 * @param InterfaceAdvDownloaderListener 监听器
	 */
	public void setAdvDownloadListener(IAdvDownloadListener InterfaceAdvDownloaderListener);
	
	/**
	 * 设置加载记录监听器
	 * @param InterfaceLoadRecordsListener 监听器
	 */
	public void setLoadRecordsListener(ILoadRecordsListener InterfaceLoadRecordsListener);

	/**
	 * 设置视频存储切换结果监听器
	 * @param InterfaceSwitchVideoDirectoryListener 监听器
	 */
	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener InterfaceSwitchVideoDirectoryListener);
	
	/**
	 * 切换视频的存储位置，用于支持多存储卡。
	 * @param videoCode 存储卡唯一标识码
	 */
	public void switchVideoStorage(String videoCode);

    /**
     * 用于获取可用的存储列表
     * @return 可用的存储列表
     */
    default List<String> getVideoStoragesList() {
        return null;
    }
    
    /**
     * 用于获取可用的存储列表
     * @return 可用的存储列表
     */
    public HashMap<String, String> getVideoStorages_new();
    
    /**
     * 用于设置可用的存储中存储卡状态
     * @param videoCode 存储卡唯一标识码
     */
    public void setVideoStorageState(String videoCode, int state);
    
	/**
	 * @param storageName 存储卡唯一标识码
	 * @return 返回存储状态
	 */
	public int getVideoStorageState(String storageName);
	
	/**
	 * 用于移除一个存储
	 * @param videoCode 存储卡唯一标识码
	 */
	public void removeVideoStorage(String videoCode);
	
    /**
     * 用于设置某个存储的存储路径
     * @param videoCode 存储卡唯一标识码
     */
    public void setVideoStorage(String videoCode, String videoStorage);
    
    /**
     * 用于获取某个存储的存储路径
     * @param videoCode 存储卡唯一标识码
     * @return 存储路径
     */
    default String getVideoStorageDirectory(String videoCode) {
        return null;
    }
    
    /**
     * 用于获取当前存储路径参数
     * @return 存储路径
     */
    default String getCurrentVideoStorage() {
        return null;
    }
	
    /**
     * 设置播放信息窗口的句柄
     * @param pPlayListener：播放信息窗口的句柄
     */
    public void setPlayListener(IPlayListener pPlayListener);
    
    /**
     * 设置准备信息窗口的句柄
     * @param pPrepareListener：准备信息窗口的句柄
     */
    public void setPrepareListener(IPrepareListener pPrepareListener);

    /**
     * 是否本地文件
     * @param uiPlayId 播放通道
     * @return true：本地文件  false：非本地文件
     */
    public boolean isLocalVideo(int uiPlayId);

	/**
	 * 根据通道，获取上报ID
	 * @param uiPlayId 播放通道
	 */
	default String getReportID(int uiPlayId) {
		return null;
	}
    
    /**
     * 触发事件，不和播放绑定
     * @param ctrlEvent：事件类型
     */
    public void pushEvent(int ctrlEvent);
    
	/**
	 * 获取版本信息
	 * @return 版本信息
	 */
	public String getVersion();
	
	/**
	 * 初始化QQLiveDownloader，程序加载时调用一次即可
	 * @param downloadDir 下载目录
	 * @param videoDir 视频目录
	 * @param appID 应用ID
	 * @param vInfoUserData 自定义参数
	 * @return 是否初始化成功  0:成功  -1：失败
	 */
	public int init(String downloadDir, String videoDir, String appID, ArrayList<UserDataClass> vInfoUserData);
	public void initHandler(Looper l);

	default void setContext(Context context) {
	}

	public void setUserData(List<UserDataClass> userData);

	public void clearCache();
	
	public void setCookie(String cookie);
    
	public void deinit();
	
	/**
	 * PlayManager forwards its setPlayCapacity here on the shared auto facade.
	 */
	public void setPlayCapacity(int capacity);
	
	public String getVideoPath();
	
	/**
	 * 获取文件信息
	 * @param uiPlayId 播放通道
	 * @return 文件信息 
	 */
	IGetvinfoResult getVideoInfo(int uiPlayId);
	
	/**
	 * 通过cid vid format等参数启动视频播放
	 * @param dlType 下载类型
	 * @param cid 专辑ID
	 * @param vid 视频ID
	 * @param format 清晰度
	 * @param upc 运营商参数
	 * @param extraParamsMap 额外参数
	 * @return>0为成功，为播放通道参数用于后续控制；
	 *          <=0为失败，错误码麻烦参照头文件中定义说明
	 */
	default int startPlayEx_V5(int dlType, String cid, String vid, String format, boolean bReport, boolean isDrm, String upc, Map<String, String> extraParamsMap) {
		return -1;
	}

	/**
	 * The same start with one more number (a drm key type or a seek time, as the caller names it);
	 * the components that take no such number drop it.
	 */
	default int startPlayEx_V5(int dlType, String cid, String vid, String format, boolean bReport, boolean isDrm, String upc, int extra, Map<String, String> extraParamsMap) {
		return startPlayEx_V5(dlType, cid, vid, format, bReport, isDrm, upc, extraParamsMap);
	}
	
	/**
	 * 用于切换播放分集
	 * @param uiPlayIdCurrent 当前播放通道dataid
	 * @return >0为成功；<=0位失败，具体错误码请参照头文件中说明
	 */
	default int setNextVid(int uiPlayIdCurrent, int dlType, String vid, String format, boolean isDrm) {
		return 0;
	}

	default int setNextVid(int uiPlayId, String vid, String format, boolean isDrm, boolean isTv) {
		return 0;
	}

	default int startPlayTV(int playType, String playUrl, String fileName, boolean checkFile, String key, long startTime) {
		return 0;
	}

	default void setErrorCode(int type, int error) {
	}

	default boolean initLogClient(int port, long logSize) {
		return false;
	}
	
	/**
	 * Keyed by a play id, like getVideoInfo.
	 */
	default IQualityReport getQualityReport(int uiPlayId) {
		return null;
	}
	
	/**
	 * 通过批量的playInfo生成播放xml
	 * @param playListXml 播放信息
	 */
	public String startPlayMutliPlay(String playListXml);
		
	/**
	* 停止视频播放
	* @param uiPlayId 播放通道
	*/
	public void stopPlay(int uiPlayId);
	
	/**
	 * Both offsets take a play id returned by startPlayEx_V5. PlayManager passes them through
	 * unchanged.
	 */
	long getCurrentOffset(int iPlayId);
	long getTotalOffset(int iPlayId);

	/**
	 * 设置QQ帐号相关信息，需登录时调用
	 */	
	public void setOpenApi(String openId, String openKey, String userId, String sessionID);

	/**
	* 通知开始任务调度，切换前需调用
	* @param uiPlayId 播放通道
	*/
	default void prepareClipMP4(int uiPlayId, int uiClipNum) {
	}
	/**
	 * Single-play counterparts of prepareClipMP4, with matching build methods below for MP4 and
	 * HLS.
	 */
	public void prepareMP4(int uiPlayId);
	public void prepareHLS(int uiPlayId);

	/**
	 * 根据下载类型，返回播放地址URL
	 * @param uiPlayId 播放通道
	 * @return url 播放地址
	 */
	public String buildPlayURLMP4(int uiPlayId, boolean bKeepCurrentPos);
	
	/**
	 * Takes the same play id and position flag as buildPlayURLMP4.
	 */
	public String buildCaptureImageURLMP4(int uiPlayId, boolean bKeepCurrentPos);
	
	public String buildPlayURLHLS(int uiPlayId);
	
	/**
	 * 返回当前播放的CDN地址URL
	 * @return url 播放地址
	 */
	public String getCurrentPlayCDNURL();
	
	/**
	 * These return an array of URLs for a play id rather than a single string.
	 */
	public String[] buildPlayURLHLSBack(int uiPlayId);
	public String[] buildPlayURLMP4Back(int uiPlayId);
	
	public int getDWType();
	
    /**
    * 获取错误码，在停止播放前，调用
    * @param uiPlayId 播放通道
    */
    public int getErrorCode(int uiPlayId);
    
    public boolean convertVideoCacheMP4v1(String VideoCachePath, String convertDescPath, String userConvertDescName);
    
    /**
     * Takes no play id, so the answer covers the implementation as a whole.
     */
    public boolean currentProxySupportOfflineDownload();
    
    /**
     * 可以强插入一个已经存在的文件，而不经P2P下载
     * @param desFilePath 目标文件
     * @param vid 目标vid
     * @param dl_Ver 下载版本号
     * @return true：成功 false：失败
     */
    public boolean addFakeVideoInfo(String desFilePath, String vid, long dl_Ver);
  
    /**
     * Keyed by a play id, like getQualityReport.
     */
    ITimecostReport getTimecostReport(int uiPlayId);
    
    /**
     * 加载离线任务
     */
    public void loadOfflineDownloads(boolean removeExiting);
    
}
