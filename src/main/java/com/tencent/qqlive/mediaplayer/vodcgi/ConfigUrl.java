/*
 * Holds the fixed endpoint addresses for the video-info, key and time requests. There is a master
 * set and a reserve set, with edu variants and open-API entries.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

public class ConfigUrl {

	/**
	 * The open-API info and media-key endpoints are the same for the master and slave entries
	 * further down.
	 */
	public static final String OpenMasterGetInfoServer = "https://graph.qq.com/v3/video/get_v_info";
	public static final String openMasterGetMediaKeyServer = "https://graph.qq.com/v3/video/get_v_key";

	public static final String MasterGetInfoServer = "http://vod-primary.example/getvinfo";
	/**
	 * The edu info and key endpoints point to the same addresses in the master and reserve sets.
	 */
	public static final String MasterGetInfoServerEdu = "http://vod-edu.example/edugetvinfo";
	public static final String MasterGetVkeyServer = "http://vod-primary.example/getvkey";
	public static final String MasterGetVkeyServerEdu = "http://vod-edu.example/edugetvkey";
	public static final String MasterGetVbkeyServer = "http://vod-primary.example/getvbkey";
	public static final String MASTER_TIME_SERVER = "http://vod-primary.example/checktime";

	public static final String ReserveGetInfoServer = "http://vod-backup.example/getvinfo";
	public static final String ReserveGetInfoServerEdu = "http://vod-edu.example/edugetvinfo";
	public static final String ReserverGetVkeyServer = "http://vod-backup.example/getvkey";
	public static final String ReserverGetVkeyServerEdu = "http://vod-edu.example/edugetvkey";
	public static final String ReserverGetVbkeyServer = "http://vod-backup.example/getvbkey";
	public static final String RESERVE_TIME_SERVER = "http://vod-backup.example/checktime";

	/**
	 * These entries are not final, so other code can reassign them at runtime, unlike the final
	 * endpoints above.
	 */
	public static String PERSONAL_URL_PDK = "https://license-host.example:8080";
	public static String PERSONAL_URL_PDK_Back = "https://license-host.example:8080";

	public static final String openSlaveGetInfoServer = "https://graph.qq.com/v3/video/get_v_info";
	public static final String openSlaveGetMediaKeyServer = "https://graph.qq.com/v3/video/get_v_key";

	/**
	 * This configuration entry and its backup are also non-final and can be replaced at runtime.
	 */
	public static String LIENCEDATA_RES_URL = "http://config-host.example/ws/ConfigurationToken.jsp";
	public static String lIENCEDATA_RES_URL_Backup = "http://config-host.example/ws/ConfigurationToken.jsp";
}
