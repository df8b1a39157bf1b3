/*
 * Collects app-wide constants: the preference file name and app id used by ConfigManager, service
 * base URLs, the asset URL prefix and the game id taken from GameTools. The nested ArgumentsKey
 * class groups key-name strings and two int codes. GameConstant names asset files and folders. Two
 * values are computed when the class initializes rather than written as literals, so they depend
 * on what GameTools and Mho hold at that moment.
 */
package com.tencent.gamehelper.global;

import com.tencent.mhoapp.Mho;

/**
 * 全局常量
 * 
 */
public class GlobalData {
	/**
	 * ConfigManager opens its preference file under this name, so changing it leaves previously
	 * saved settings in the old file, where they are no longer read.
	 */
	public static final String gSPfName = "TGT_GLOBAL_SPF" ;

    /**
     * ConfigManager.getWtloginTicket passes this as the app id when it reads local tickets.
     */
    public static final long gAppid = 1600000374L;
	public static final long gSubAppid = 1L;

	public static final String gCommentReadUrl = "http://reader.example";
	public static final String gCommentWriteUrl = "http://writer.example";
	public static final String gInformationUrl = "http://articles.example";

	public static final String GLOBAL_CACHE_DIREATORY = "/GameHelper";
	
	public static final String gBaseUrl = "http://service.example";
	/**
	 * Has no trailing slash because ConfigManager.getAssetsFilePath inserts one before the file
	 * name.
	 */
	public static final String gAssetPath = "file:///android_asset";
	public static final int gSigMap = 0x101060;

	/**
	 * Read once at class initialization: if GlobalData is first used before GameTools.init runs,
	 * this stays 0 for the whole process, even after init sets the real id, e.g. 5.
	 */
	public static final int gGameId = GameTools.getInstance().getGameId();

	public static final boolean gCanAdd = false;

	/**
	 * Unlike the other ids this is not final, so it can be reassigned at run time.
	 */
	public static long gSmsAppid = 9L;

    /**
     * The second plus is a unary plus on the int, so the value is the prefix followed by the
     * decimal game id, e.g. id 5 gives "/SPLASHSCREENFILENAME_5", and it is fixed once the class
     * initializes.
     */
    public static final String gSplashScreenFileName = "/SPLASHSCREENFILENAME_" + + Mho.mGameId;

	/**
	 * Two constants here with the same string would read and write the same entry, so each string
	 * must stay distinct within its use.
	 */
	public final static class ArgumentsKey {
		public static final String KEY_HOMEPAGEFUNCTION_PARAM = "KEY_HOMEPAGEFUNCTION_PARAM";
		public static final String KEY_HOMEPAGEFUNCTION_NAME = "KEY_HOMEPAGEFUNCTION_NAME";
		public static final String KEY_NICKNAME = "nickname";
		public static final String KEY_ACCOUNT = "account";
		public static final String KEY_GAME_ID = "game_ID";
		public static final String KEY_AVATAR = "avatar";
		public static final String KEY_ACCOUNT_INDEX = "account_index";
		public static final String KEY_ACCOUNT_INFO = "account_info";
		public static final String KEY_GAME_INFO = "game_info";
		public static final String KEY_LOGIN_TITLE = "key_login_title";
		public static final String KEY_OPEN_URL = "open_url";
		public static final String KEY_SCANNER_CODE = "scanner_code";
		public static final String KEY_SCANNER_DATA = "scanner_data";
		public static final String KEY_CHANGE_CURRENT_GAME = "key_change_current_game";

		public static final String KEY_INFORMATION_DETAIL_TYPE = "information_detail_type";
		public static final String KEY_INFOMATION_DETAIL_BEAN = "information_detail_bean";
		public static final String KEY_INFORMATION_DETAIL_TITLE = "information_detail_title";
		public static final String KEY_INFORMATION_SUBCATEGORY = "information_subcategory";
		public static final String KEY_INFOMATION_COMMENT_TARGET_ID = "information_comment_target_id";
		public static final String KEY_INFOMATION_COMMENT_AMOUT = "information_comment_amount";

		public static final String KEY_WEBVIEW_TITLE = "key_webview_title";
		public static final String KEY_WEBVIEW_TYPE = "key_webview_type";
        public static final String KEY_WEBVIEW_SWITCH_ACCOUNT = "key_webview_switch_account";

		public static final String KEY_NEWS_COVER = "key_news_cover";
		public static final String KEY_NEWS_DESC = "key_news_desc";
		public static final String KEY_NEWS_FAVORITE = "key_news_favorite";
		/**
		 * Unlike the keys around them, these are int values rather than key names, and their
		 * values differ, so a read value matches at most one of them.
		 */
		public static final int KEY_WEBVIEW_TYPE_URL = 123001;
		public static final int KEY_WEBVIEW_TYPE_CONTENT = 123002;
		public static final String KEY_SERVER_ID ="KEY_SERVER_ID";
		
		public static final String KEY_INFORMATION_TITLE = "KEY_INFORMATION_TITLE";
		public static final String KEY_INFORMATION_BUTTON_ID = "KEY_INFORMATION_BUTTON_ID";
		
		public static final String KEY_X5_CORE_INIT = "KEY_X5_CORE_INIT";

        public static final String KEY_OPEN_URL_WITH_SIG = "open_url_with_sig";

        public static final String KEY_AREA_ID = "KEY_AREA_ID";
		public static final String KEY_AREASERVER_NAME = "KEY_AREASERVER_NAME";
		public static final String KEY_RELOGIN_ACCOUNT ="KEY_RELOGIN_ACCOUNT";
		public static final String KEY_RELOGIN_ROLE ="KEY_RELOGIN_ROLE";

		public static final String KEY_UPDATE_DELAY = "KEY_UPDATE_DELAY";


		public static final String KEY_ZONE_SERVER_IDS = "zone_server_ids";

		public static final String KEY_COMMENT_READ_DOMAIN = "comment_read_domain";
		public static final String KEY_COMMENT_SOURCE_VALUE = "comment_source_value";

		public static final String KEY_PENDINGINTENT_ACTIVITY_GAMEID = "key_pendingintent_activity_gameid";
		/**
		 * These strings say "service" while the constant names say "activity"; anything that
		 * matches on the raw string must use the service form.
		 */
		public static final String KEY_PENDINGINTENT_ACTIVITY_INTENT = "key_pendingintent_service_intent";
		public static final String KEY_PENDINGINTENT_ACTIVITY_ACTION = "key_pendingintent_service_action";

		public static final String KEY_CMT_ARTICLE_ID = "key_cmt_article_id";
		public static final String KEY_CMT_TYPE = "key_cmt_type";

		public static final String KEY_LOGIN_TYPE = "login_type";
		public static final String KEY_LOGIN_ACCOUNT = "login_account";

		public static final String ALARM_SETTING_URL = "alarm_setting_url";
		public static final String ALARM_MAIN_URL = "alarm_main_url";
		public static final String ALARM_PARAM_TYPE = "alarm_param_type";
		public static final String ALARM_PARAM_ID = "alarm_param_id";
		public static final String ALARM_PARAM_GAME= "alarm_param_game";
		public static final String ALARM_PARAM_PAGE = "alarm_param_page";

		public static final String KEY_MESSAGE_NOTIFICATION = "global_message_notification";
		public static final String KEY_FUNCTION = "key_function";
	}
	
	public final static class GameConstant{
		public static final String gGameListFileName = "game_list.properties";
		public static final String gGameFunctionFileName = "game_function.properties";
		public static final String gGameIconFileName = "gameIcons/";
		public static final String gFunctionFileName = "functionIcons/";
		public static final String gGameBgFileName = "gameBgs/";
	}
}
