/*
 * Wraps one private SharedPreferences file, named by GlobalData.gSPfName, behind typed get and put
 * helpers keyed by the string constants below. It also reads cached login data and tickets through
 * WtloginHelper. The constructor must run before getInstance is used, because the constructor is
 * what sets the shared static instance. Every put commits synchronously, and every get falls back
 * to a fixed default when the key is absent.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mhoapp.Mho;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * 应用配置信息管理，内部使用SharedPreferences实现
 */
public class ConfigManager {
    /**
     * Set only by the constructor, so it is null until a ConfigManager is built and is replaced if
     * another one is built.
     */
    private static ConfigManager instance;
    private SharedPreferences mSharedPreferences;
    public static final String FIRST_INIT = "first_init";
    public static final String FIRST_START = "FIRST_START";
    public static final String STARTAPP_TIME = "STARTAPP_TIME";
    public static final String GAME_INDEX = "game_index_";
    public static final String ACCOUNT_INDEX = "account_index_";

	public static final String MHOHOMEROLE_JSON = "MHOHOMEROLE_JSON_";
	public static final String HOMEROLE_JSON = "HOMEROLE_JSON_";
	/**
	 * Evaluated once when the class initializes, so the key carries whatever Mho.mGameId held at
	 * that moment.
	 */
	public static final String SPLASHSCREEN_JSON = "SPLASHSCREEN_JSON_" + Mho.mGameId;

    //已中登陆态失效的游戏
    public static final String LOGIN_STATE_FAILURE ="LOGIN_STATE_FAILURE_";
    public static final String MAX_UIN_NUM = "max_small_uin_num";


    public static final String GAME_HAS_GET_ROLE_ = "GAME_HAS_GET_ROLE_";
    public static final String CGAME_ID  = "CGAME_ID";

    public static final String NEED_HANDLE_INTENT  = "alarmwebview_intent";

    public static final String NEED_SHOW_REDPOINT  = "need_show_redpoint_";
    public static final String ALARM_ACTIVITY_COUNT_  = "alarm_activity_count_";
    public static final String IS_GENERAL_VERSION  = "is_general_version";
    public static final String ALARM_PAGER_VISIBLE = "alarm_pager_visible";


    //登录信息
    public static final String TOKEN = "token";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String AVATAR = "avatar";
    public static final String NICKNAME = "nickname";
    public static final String USER_ID = "user_id";

    public static final String HAS_UPDATE_GAMES = "need_update_games";
    public static final String HAS_CHECK_CUSTOMEDITION_GAME = "h_c_ce_g_";

    public static final String  WEBVIEW_CURRENT_ACCOUNT = "webview_current_account" ;

    public static ConfigManager getInstance(){
        return instance;
    }

    public ConfigManager(Context context){
        // All accessors below read and write this one file, and MODE_PRIVATE limits it to this
        // app.
        mSharedPreferences = context.getSharedPreferences(GlobalData.gSPfName, Context.MODE_PRIVATE);
        instance = this;
    }
    
    public SharedPreferences getTGTSharedPreferences(){
        return mSharedPreferences ;
    }
    
    /**
     * Returns "" for a missing key, so an absent value and a stored empty string look the same;
     * containsKey tells them apart.
     */
    public String getStringConfig(String key) {
        return getTGTSharedPreferences().getString(key,"");
    }
    
    public void putStringConfig(String key, String value) {
        // commit() writes synchronously before returning, and its boolean success result is not
        // passed back to the caller; the other put methods behave the same way.
        getTGTSharedPreferences().edit().putString(key, value).commit();
    }
    
    public int getIntConfig(String key) {
        // A missing key reads as 0, and getLongConfig below does the same.
        return getTGTSharedPreferences().getInt(key, 0) ;
    }
    
    public void putIntConfig(String key, int value) {
        getTGTSharedPreferences().edit().putInt(key, value).commit();
    }
    
    public void putLongConfig(String key, long value) {
        getTGTSharedPreferences().edit().putLong(key, value).commit();
    }
    
    public long getLongConfig(String key) {
        return getTGTSharedPreferences().getLong(key, 0);
    }
    
    public boolean getBooleanConfig(String key) {
        return getTGTSharedPreferences().getBoolean(key, false);
    }
    
    /**
     * Use this overload when a missing flag should default to true, because the one-argument form
     * always defaults to false.
     */
    public boolean getBooleanConfig(String key,boolean defaultValue) {
        return getTGTSharedPreferences().getBoolean(key, defaultValue);
    }
    
    public void putBooleanConfig(String key, boolean value) {
        getTGTSharedPreferences().edit().putBoolean(key, value).commit();
    }
    
    public void removeConfig(String key) {
        // Deletes only this key, so a later get returns the default for its type.
        getTGTSharedPreferences().edit().remove(key).commit();
    }
    
    public void resetConfig() {
        // Clears every key in the file, including the login entries such as TOKEN and USER_ID.
        getTGTSharedPreferences().edit().clear().commit();
    }

    /**
     * 获取登录信息
     */
    public WloginSimpleInfo getWtloginInfo(String account) {
        // A new helper is built from the application context on each call, and the result of
        // GetBasicUserInfo is not checked, so the caller receives the WloginSimpleInfo as that
        // call left it.
        WtloginHelper mLoginHelper = new WtloginHelper(Mho.getAppContext());
        WloginSimpleInfo info = new WloginSimpleInfo();
        mLoginHelper.GetBasicUserInfo(account,info);
        return info;
    }

    /**
     * 获取登录Ticket
     */
    public Ticket getWtloginTicket(String account, int ticketID) {
        WtloginHelper mLoginHelper = new WtloginHelper(Mho.getAppContext());
        Ticket ticket;
        // Uses GlobalData.gAppid as the app id, so tickets stored under any other app id are not
        // found by this lookup.
        ticket = mLoginHelper.GetLocalTicket(account, GlobalData.gAppid, ticketID);
        return ticket;
    }

    public  String getAssetsFilePath(String fileName){
         return GlobalData.gAssetPath + "/" + fileName;
    }

    public boolean containsKey(String key){
        // The getters return defaults for missing keys, e.g. getIntConfig gives 0 both when the
        // key is absent and when 0 was stored, so this check is what tells those cases apart.
        return getTGTSharedPreferences().contains(key);
    }
}
