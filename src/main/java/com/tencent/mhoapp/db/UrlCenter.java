/*
 * Gathers the app's fixed HTTP endpoint addresses as public string constants, with no methods and
 * no mutable state. Addresses that contain a %s or a positional %1$s or %2$s marker are templates
 * to be filled by String.format. Addresses without markers are used unchanged, or, when they end
 * in an open query parameter, have a value appended. Several endpoints exist in a form with a _V1
 * suffix and a form without it, and within each pair only the path differs.
 */
package com.tencent.mhoapp.db;

/**
 * Only static final strings are declared, so nothing here is instantiated or changed at runtime.
 */
public class UrlCenter {
	public static final String URL_BIND_ROLE = "http://mho.qq.com/app/app20151231/select.htm";

	public static final String URL_RECORD = "http://mho.qq.com/app/app20151231/mysh.htm";

	public static final String URL_AVATAR_HEAD = "http://mho.qq.com/app/head.htm";
	public static final String URL_USER_MEDAL = "http://mho.qq.com/app/mymedal.htm";
	public static final String URL_SIGN_IN = "http://mho.qq.com/act/a20150119signin/app.shtml";
	public static final String URL_EXCHANGE = "http://mho.qq.com/app/app20151231/hjrecord.htm";
	public static final String URL_USER_INFO = "http://mho.qq.com/app/app20151231/mymessage.htm";
	/**
	 * The single %s becomes the iInfoId value, while from=app stays fixed.
	 */
	public static final String URL_NEWS_PAGE = "http://mho.qq.com/app/news.htm?from=app&iInfoId=%s";

	// 切图展示
	public static final String SPLASH_IMAGE = "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/start2";
	/**
	 * This pairs with SPLASH_IMAGE above, which uses the same host with a different path segment
	 * and final name.
	 */
	public static final String SPLASH_IMAGE_V1 = "http://pocket.qq.com/apis/v1/mho/ads/by/billbord/start";
	
	public static final String PUSH_MESSAGE = "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/push2";
	/**
	 * This pairs with PUSH_MESSAGE above in the same way that the splash pair differs.
	 */
	public static final String PUSH_MESSAGE_V1 = "http://pocket.qq.com/apis/v1/mho/ads/by/billbord/push";
	
	public static final String FOUND_ADS_V1 = "http://pocket.qq.com/apis/v1/mho/ads/by/billbord/find_lunbo";
	
	public static final String NEWS_ADS_V1 = "http://pocket.qq.com/apis/v1/mho/ads/by/billbord/news";
	
	public static final String FOUND_TEXT_V1 = "http://pocket.qq.com/apis/v1/mho/ads/by/billbord/find_text";
	
	public static final String VIDEO_CENTER_ADS_V1 = "http://pocket.qq.com/apis/v1/mho/ads/by/billbord/video";
	
	public static final String FOUND_MODULES_V1 = "http://pocket.qq.com/apis/v1/mho/game_modules";
	
	/**
	 * This ends in the same game_modules name as FOUND_MODULES_V1 but sits under a different path
	 * segment.
	 */
	public static final String FOUND_BELOW_AD_V1 = "http://pocket.qq.com/apis/v1/mho_activation/game_modules";
    
    public static final String VIDEO_CENTER_ADS = "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/video2";
	
	public static final String FOUND_ADS = "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/find2";
	
	public static final String NEWS_ADS = "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/news2";
	
	public static final String FOUND_TEXT = "http://pocket.qq.com/apis/v1/mho_andriod0127/ads/by/billbord/find_text2";
	
	public static final String FOUND_BELOW_AD = "http://pocket.qq.com/apis/v1/mho_andriod0127_activation/game_modules";

	public static final String FOUND_MODULES = "http://pocket.qq.com/apis/v1/mho_andriod0127/game_modules";
	
	// AMS 接口
	public static final String AMS_GUILDHALL_NEWS = "http://apps.game.qq.com/ams/news/queryInfo.php?action=listInfo&format=0&sort=0&page=1&type=20109";
	/**
	 * This shared prefix ends in a slash so that script names can follow directly.
	 * AMS_NEWS_CONTENT, AMS_VOTE, FICTION_FICTION_LIST and FICTION_CONTENT_LIST build on it.
	 * AMS_GUILDHALL_NEWS and FICTION_TYPE_LIST spell the prefix out in full, so they do not follow
	 * a change made here.
	 */
	public static final String AMS_QUERY = "http://apps.game.qq.com/ams/news/";
	/**
	 * The %s takes the info id: formatting with "123" ends the address in iInfoId=123.
	 */
	public static final String AMS_NEWS_CONTENT = AMS_QUERY + "queryInfo.php?action=detailInfo&iInfoId=%s";
	public static final String AMS_VOTE = AMS_QUERY + "vote.php?action=vote&type=1&iInfoId=%s";

	/**
	 * The markers are positional, so String.format(RANK_DATA, rankId, pageId) puts the first
	 * argument in RankId and the second in pageId.
	 */
	public static final String RANK_DATA = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=Rank&sAction=getRankList&RankId=%1$s&pageId=%2$s";
	/**
	 * The single %s fills vVerifyCode.
	 */
	public static final String NEW_USER_GIFT = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=appRelate&sAction=queryUserStatus&vVerifyCode=%s";
	public static final String FARM_DATA = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=Farm&sAction=getFarmList";
	public static final String FARM_COLLECT = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=Farm&sAction=farmCollect";
	/**
	 * These addresses share one script and differ only in their sModel and sAction values, and
	 * those without a marker are requested unchanged.
	 */
	public static final String GAME_USER_BASE_INFO = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=roleBaseInfo&sAction=getUserBaseInfo";
	public static final String GAME_WEAPON_USAGE = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=roleBaseInfo&sAction=getWeaponUsage";
	public static final String GAME_HUNT_HISTORY = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=huntAndWeapon&sAction=getLatestHuntLog";
	/**
	 * The single %s fills iType.
	 */
	public static final String GAME_SMITH_HISTORY = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=huntAndWeapon&sAction=getLatestEquipLog&iType=%s";
	public static final String GAME_EQUIP_DETAIL = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php?sModel=huntAndWeapon&sAction=getAllCurrentEquipments&iShort=0";
	/**
	 * This fixes its type in the address, while FICTION_FICTION_LIST below takes the type through
	 * %s.
	 */
	public static final String FICTION_TYPE_LIST = "http://apps.game.qq.com/ams/news/queryInfo.php?action=subTypes&format=0&type=20716";
	public static final String FICTION_FICTION_LIST = AMS_QUERY + "queryInfo.php?action=subTypes&format=0&type=%s";
	/**
	 * Arguments go type first and page second, so formatting with a type and 2 requests page 2 of
	 * that type.
	 */
	public static final String FICTION_CONTENT_LIST = AMS_QUERY + "queryInfo.php?action=listInfo&format=0&sort=0&type=%1$s&page=%2$s";
	public static final String APK_PATH = "http://down.qq.com/mhfc/app/Android/mho_share.apk"; // 客户端下载地址

    public static final String BANG_ACT_CENTER = "http://bang.qq.com/app/actcenter/index/mho/1/normal";

    // 积分信息
    public static final String GAME_HUNT_POINT = "http://apps.game.qq.com/gts/gtp/?a=getPointInfo&m=mPoint&d=&sExtends=&g=mho&g_tk=%1$s&_=%2$s";
    // 武器衍生品属性展示
    public static final String WEAPON_DETAIL_PAGE = "http://pocket.qq.com/static/mho/weapon_derive/derive_attribute_%1$s.html?name=%2$s";

    /************视频中心***************/
    //视频中心search rank 列表
    public static final String VIDEO_CENTER_LIST = "http://apps.game.qq.com/wmp/v2/?p0=21&r0=script&r1=userObj&source=mho_app_search&order=sIdxTime&p1=searchKeywordsList&page=%s&pagesize=100";
    //视频中心category列表
    public static final String VIDEO_CATEGORY_LIST = "http://apps.game.qq.com/wmp/v2/?p0=21&p1=searchKeywordsList&source=mho_app_search&page=%2$s&pagesize=20&order=sIdxTime&type=iSubType&id=%1$s&r0=script&r1=userObj";
    //视频中心Ranklist列表
    public static final String VIDEO_CENTER_RANK_LIST = "http://ams.qq.com/wmp/data/js/v2/WMP_RANKLIST_GW_21.js";
    //视频播放页
    public static final String VIDEO_WEB_PLAYER = "http://mho.qq.com/app/app20151231/video.htm?G_biz=21&tid=";

    /************ 评论（珊瑚） ***************/
    //评论用户信息
    public static final String CORAL_USER_INFO = "http://mho.coral.qq.com/user/0?source=36";
    //历史评论列表
    public static final String CORAL_COMMENT_HISTORY = "http://mho.coral.qq.com/user/%1$s/comment";
    //回复消息列表
    public static final String CORAL_COMMENT_REPLY = "http://mho.coral.qq.com/user/%1$s/msg";
    //最热评论列表
    public static final String CORAL_COMMENT_HOTEST = "http://mho.coral.qq.com/article/%1$s/hotcomment?source=36&reqnum=50&commentid=0&pageflag=0";
    //最新评论列表
    public static final String CORAL_COMMENT_NEWEST = "http://mho.coral.qq.com/article/%1$s/comment";
    //评论点赞
    public static final String CORAL_COMMENT_VOTE = "http://w.coral.qq.com/article/comment/up/to/%1$s?targetid=%2$s";
    //评论发表
    public static final String CORAL_COMMENT_POST = "http://w.coral.qq.com/article/comment/";
    //回复
    public static final String CORAL_COMMENT_TO = "http://w.coral.qq.com/article/comment/to/";
    //评论举报
    public static final String CORAL_REPORT = "http://w.coral.qq.com/report/comment/0";
    //评论计数
    public static final String CORAL_COMMENT_NUMBERS = "http://coral.qq.com/article/batchcommentnum?&source=36%s";
    /**
     * This takes one id as targetid[0]. CORAL_COMMENT_NUMBERS instead puts %s right after
     * source=36 with no separator, so its argument has to carry its own leading & and targetid
     * parameters.
     */
    public static final String CORAL_COMMENT_NUMBER = "http://coral.qq.com/article/batchcommentnum?&source=36&targetid[0]=%s";
    
    /** 消息中心请求地址前缀 **/
    public static final String MSG_CENTER_LIST = "http://pocket.qq.com/apis/v1/mho/xinge?cmd=GET&bid=mho&mid=xinge&uin=";
    /**
     * The markers fill uin first and id second. MSG_CENTER_LIST ends in uin= with no marker, so
     * the uin is appended to it directly, in the same way a tid is appended to VIDEO_WEB_PLAYER.
     */
    public static final String MSG_CENTER_READ = "http://pocket.qq.com/apis/v1/mho/xinge?cmd=READ&bid=mho&mid=xinge&uin=%1$s&id=%2$s";
    /**
     * This takes the same argument order as MSG_CENTER_READ, and only the cmd value differs.
     */
    public static final String MSG_CENTER_DEL = "http://pocket.qq.com/apis/v1/mho/xinge?cmd=DEL&bid=mho&mid=xinge&uin=%1$s&id=%2$s";
}
