/*
 * Holds shared constants for the download layer: error codes, download protocol types, cache and
 * storage flags, keys for user and device information, a default host configuration in JSON,
 * request target types, DRM errors and event codes. PlayManager switches on the download types to
 * choose MP4 or HLS handling. The constants are plain ints and strings, so groups can share a
 * value; HTTP, CACHE_USE and STORAGE_AVAILABLE are all 1, and only context tells them apart.
 */
package com.tencent.httpproxy.api;

/**
 * Declares only public static final fields, so each is a compile-time constant copied into the
 * code that uses it.
 */
public class DownloadFacadeEnum {
	/**
	 * General errors use 10001–10008, storage and URL errors the 2000x range, QQ open and argument
	 * errors 3000x, and 40000 covers anything unknown; the 2000x URL codes are declared after
	 * 30004 but belong to the 2000x group.
	 */
	public final static int ERROR_NETWORK=10001;//网络异常
	public final static int ERROR_OUT_OF_MEMORY=10002;//内存不足
	public final static int ERROR_PLAYDATA_NOT_FOUND=10003;//找不到getvinfo相关数据
	public final static int ERROR_FORMAT_NOT_FOUND=10004;//找不到指定的格式下载地址
	public final static int ERROR_HTTP_ERROR=10005;//网络请求失败
	public final static int ERROR_CGI=10006;//cgi返回错误码
	public final static int ERROR_INVALID_VIDEO_INFO=10007;//非法的视频信息
	public final static int ERROR_INVALID_JSON=10008;//非法的json
	public final static int ERROR_STORAGE=20001;//存储不可用
	public final static int ERROR_REC_NOT_FOUND=20002;
	public final static int ERROR_CODE_QQOPEN_ERROR=30001;//qq的open相应错误
	public final static int ERROR_CODE_ILLEGAL_ARGUMENT=30004;//非法参数
	public final static int ERROR_INVAL_URL=20004;//非法url
	public final static int ERROR_INVAL_IP=20005;//IP非法
	public final static int ERROR_INVAL_GETKEY=20006;//拿key失败
	public final static int ERROR_UNKNOWN=40000;//未知异常

	/**
	 * Download protocol types compared with IGetvinfoResult.getDownloadType: AUTO 0, HTTP 1, HLS
	 * 3, MP4_5MIN 4, MP4_20MIN 5 and MP4_PLAY_DOWNLOAD 6 share one numbering.
	 */
	public final static int HTTP=1;
	public final static int HLS=3;
	public final static int AUTO=0;//下载协议：自动
	public final static String QQ_IS_VIP="qq_is_vip";
	public final static String CKEY_VERSION="ckey_version";

    public final static String Play_CAPACITY_LEVEL="play_capacity_level";
	public final static int MP4_5MIN=4;
	public final static int MP4_20MIN=5;
	public final static int MP4_PLAY_DOWNLOAD=6;//播放并下载

	/**
	 * Cache flags: 0 default, 1 use, 2 don't use.
	 */
	public final static int CACHE_NO_USE=2;
	public final static int CACHE_USE=1;
	public final static int CACHE_DEFAULT=0;

	public final static int STORAGE_AVAILABLE=1;
	public final static int STORAGE_UNAVAILABLE=2;
	
	/**
	 * These strings are keys naming entries of user or device information, not the values
	 * themselves.
	 */
	public final static String USER_LATITUDE="latitude";
	public final static String USER_LONGITUDE="longitude";
	public final static String USER_GUID="GUID";
	public final static String USER_PFVERSION="pfversion";
	public final static String USER_QQ="QQ";
	public final static String USER_SSTRENGTH="sstrength";
	public final static String USER_SIGNAL="signal_strength";
	public final static String USER_NETWORK_TYPE="network_type";
	public final static String USER_MDVERSION="mdversion";
	public final static String USER_DEVICE_ID="device_id";
	public final static String USER_PLATFORM="platform";
	public final static String USER_OS_VERSION="os_version";
	public final static String USER_DEVICE_MODEL="device_model";
	public final static String USER_APP_VERSION="app_version_name";
	public final static String USER_APP_VERSION_CODE="app_version_code";
	public final static String USER_MAC="mac";
	public final static String USER_MCC="MCC";
	public final static String USER_MNC="MNC";
	public final static String USER_BSSID="BSSID";
	public final static String USER_SSID="SSID";
	public final static String USER_UPC="unicom_pesudo_code";
	public final static String USER_APP_PRIVATEKEY="app_private_key";
	public final static String USER_ONLINE_SDTFROM="sdtfrom_online";//在线视频默认sdtfrom
	public final static String USER_OFFLINE_SDTFROM="sdtfrom_offline";//离线缓存sdtfrom
	
	public final static String USER_ONLINE_SDTFROM_2_FD="sdtfrom_online_2_fd";//在线视频默认sdtfrom 2FD
	public final static String USER_OFFLINE_SDTFROM_2_FD="sdtfrom_offline_2_fd";//离线缓存sdtfrom 2FD
	
	
	/**
	 * A JSON object with one member, named like HTTPPROXY_CONFIG, that maps service names to host
	 * addresses; most services have a second entry with a _bk suffix as their backup.
	 */
	public final static String HOST="{\"httpproxy_config\":{\"time_cgi_host\":\"http://vv.play.ott.media.example/checktime\",\"time_cgi_host_bk\":\"http://vv.play.ott.media.example/checktime\",\"vkey_cgi_host\":\"http://vv.play.ott.media.example/getvkey\",\"vkey_cgi_host_bk\":\"http://vv.play.ott.media.example/getvkey\",\"bkey_cgi_host\":\"http://vv.play.ott.media.example/getvbkey\",\"bkey_cgi_host_bk\":\"http://vv.play.ott.media.example/getvbkey\",\"vinfo_cgi_host\":\"http://vv.play.ott.media.example/getvinfo\",\"vinfo_cgi_host_bk\":\"http://vv.play.ott.media.example/getvinfo\",\"btrace_boss_cgi\":\"http://btrace.play.ott.media.example/kvcollect\",\"tpt_server_address\":\"http://downloadtpt.play.ott.media.example\",\"tpt_server_address_bk\":\"http://bk-downloadtpt.play.ott.media.example\",\"redirect_server_address\":\"http://ps-p2p.play.ott.media.example\",\"redirect_server_address_bk\":\"http://bk-ps.play.ott.media.example\",\"stun_server_address\":\"http://stun.play.ott.media.example\",\"stun_server_address_bk\":\"http://bk-stun.play.ott.media.example\",\"punch_server_address\":\"http://punch-p2p.play.ott.media.example\",\"punch_server_address_bk\":\"http://bk-punch.play.ott.media.example\",\"uptest_server_address\":\"http://uptest.play.ott.media.example\",\"video_dispatch\":\"http://video-dispatch.play.ott.media.example\",\"mdevstat_address\":\"mdevstat.conn.ott.media.example\"}}";
	public final static String HTTPPROXY_CONFIG="httpproxy_config";
	
	public final static String WX_OPEN_ID = "wx_open_id";
	
	public final static String DLNA_PROJECTION = "projection";
	
	/**
	 * Request targets: 0 player, 1 DLNA, 8 download; the values are not consecutive, so compare
	 * against the constants.
	 */
	public final static int REQUEST_URL_TARGET_TYPE_PLAY = 0;//播放器
	public final static int REQUEST_URL_TARGET_TYPE_DLNA = 1;//DLNA
	public final static int REQUEST_URL_TARGET_TYPE_DOWNLOAD = 8;//下载
	
	//DRM相关error
	public final static int DRM_ERR_NoToken = 100001;
	/**
	 * DRM errors sit in the 10000x range, six digits long, so they cannot collide with the
	 * five-digit general codes 10001–10008.
	 */
	public final static int DRM_ERR_NoLicense = 100002;
	public final static int DRM_ERR_InvalidULR = 100003;
	public final static int DRM_ERR_FailedLoaded = 100004;
	
	
	/**
	 * Event codes run from 1 to 18 with 7 and 8 not assigned, and most come in on/off pairs such
	 * as network off/on and P2P upload on/off.
	 */
	public final static int EVENT_NETWORK_OFF=1;//网络断开
	public final static int EVENT_NETWORK_ON=2;//网络连接
	public final static int EVENT_OFFLINE_FORBIDDEN=3;//离线观看禁用
	public final static int EVENT_OFFLINE_ALLOWED=4;//离线观看启用
	public final static int EVENT_PLAY_FORBIDDEN=5;//播放禁用
	public final static int EVENT_PLAY_ALLOWED=6;//播放启用
	public final static int EVENT_NETWORK_ISWIFION=9;//网络连接为wifi
	public final static int EVENT_NETWORK_ISWIFIOFF=10;//网络连接不是wifi
	public final static int EVENT_DOWNLOAD_PAUSE=11;//离线下载暂停
	public final static int EVENT_DOWNLOAD_RESUME=12;//离线下载恢复
	public final static int EVENT_APPTOBACK=13;//应用转后台
	public final static int EVENT_APPTOFRONT=14;//应用转前台
    public final static int EVENT_ON_PLAYING =15;
    public final static int EVENT_NOT_PLAYING=16;
	public final static int EVENT_P2PUPLOAD_ON=17;//打开P2P上传
    public final static int EVENT_P2PUPLOAD_OFF=18;//关闭P2P上传
}
