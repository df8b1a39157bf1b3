/*
 * Defines event-name strings as public static final String constants, grouped into nested static
 * final classes by screen or feature, from the recommendation page through comments, settings,
 * downloads, sharing and the player. The file has no methods and no mutable state: a caller names
 * a constant, such as EventId.player.PLAYER_START_CLICK, and gets its literal value. Each field is
 * a String initialised from a literal, so it is a compile-time constant that javac copies into
 * every class that references it. A changed value therefore reaches only classes recompiled
 * against it. The literal, not the field name, is what callers receive, and several literals
 * differ in spelling or wording from their field names.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * Serves only as a namespace: every member is a static nested class holding static constants, so
 * no instance of EventId or of its nested classes is ever needed to read a value.
 */
public class EventId {
	/**
	 * 推荐页面
	 */
	public static final class recommend {
		/*"频道:首页:导航栏点击"*/
		public static final String RECOMMEND_CHANNEL_NAV_CLICK = "recommend_channel_nav_click";
		/*"频道:首页:南北向监听"*/
		public static final String RECOMMEND_CHANNEL_VP_DRAG = "recommend_channel_vp_drag";
		/*"频道:首页:搜索"*/
		public static final String RECOMMEND_CHANNEL_SEARCH_CLICK = "recommend_channel_search_click";
		/*"频道:首页:观看历史"*/
		public static final String RECOMMEND_HISTORY_BUTTON_CLICK = "recommend_history_button_click";
		/*"频道:首页:更多"*/
		public static final String RECOMMEND_CHANNEL_MORE_CLICK = "recommend_channel_more_click";
		/*"频道:首页:东西向监听"*/
		public static final String RECOMMEND_GROUP_CLICK = "recommend_group_click";
		/*"频道:首页:东西向子项点击"*/
		public static final String RECOMMEND_CHANNEL_ITEM_CLICK = "recommend_channel_item_click";
		/*"频道:首页:banner点击"*/
		public static final String RECOMMEND_BANNER_CLICK = "recommend_banner_click";
		/* 推荐页面的视频点击数据  */
		public static final String RECOMMEND_VIDEO_CLICK = "recomednd_video_click";
		/**
		 * The literal is 'recomend_topic_entry', and the field above has 'recomednd_video_click'.
		 * Neither starts with the 'recommend_' prefix the other values in this class share, so a
		 * filter on 'recommend_' finds neither.
		 */
		public static final String RECOMMEND_TOPIC_ENTRY = "recomend_topic_entry";
		/* 推荐页面的分类数据  */
		public static final String RECOMMEND_VIDEO_TV = "recommend_video_tv"; //电视剧
		/**
		 * Each category value is 'recommend_video_' followed by one lower-case word. Renaming a
		 * field does not change what callers pass, but editing a literal produces a different
		 * event name from the one callers produced before.
		 */
		public static final String RECOMMEND_VIDEO_MOVIE = "recommend_video_movie"; //电影
		public static final String RECOMMEND_VIDEO_ENTERTAINMENT = "recommend_video_entertainment"; //娱乐
		public static final String RECOMMEND_VIDEO_NEWS = "recommend_video_news"; //新闻
		public static final String RECOMMEND_VIDEO_GAME = "recommend_video_game"; //游戏
		public static final String RECOMMEND_VIDEO_CAR = "recommend_video_car"; //汽车
		public static final String RECOMMEND_VIDEO_FINANCE = "recommend_video_finance"; //财经
		/**
		 * The category words need not match the trailing comments word for word. Code that matches
		 * a category by string has to use the literal after 'recommend_video_', not a translation
		 * of the comment.
		 */
		public static final String RECOMMEND_VIDEO_CARTOON = "recommend_video_cartoon"; //动漫
		public static final String RECOMMEND_VIDEO_FASHION = "recommend_video_fashion"; //时尚
		public static final String RECOMMEND_VIDEO_SPORTS = "recommend_video_sports"; //体育
		public static final String RECOMMEND_VIDEO_VARIETY = "recommend_video_variety"; //综艺
		public static final String RECOMMEND_VIDEO_DOCUMENTARY = "recommend_video_documentary"; //纪录片
		public static final String RECOMMEND_VIDEO_COURSE = "recommend_video_course"; //课程
		public static final String RECOMMEND_VIDEO_LIFE = "recommend_video_life"; //生活
		/**
		 * This category value shares no string with the separate HollyWood class further down,
		 * whose values all start with 'hollywood_'. A category click and a HollyWood event are
		 * therefore always distinct names.
		 */
		public static final String RECOMMEND_VIDEO_HOLLYWOOD = "recommend_video_hollywood"; //好莱坞
		/**
		 * The literal ends in 'america', without the '_TV' the field name carries. The English
		 * entry below follows the same pattern ('recommend_video_english'), so neither value can
		 * be rebuilt by lower-casing its field name.
		 */
		public static final String RECOMMEND_VIDEO_AMERICA_TV = "recommend_video_america"; //美剧
		public static final String RECOMMEND_VIDEO_ENGLISH_TV = "recommend_video_english"; //英剧
	}
	
	/**
	 * 广告埋点
	 */
	public static final class AD {
		/*"首页:视频详情广告出现次数"*/
		public static final String BANNER_AD_EXPLOSURE = "banner_ad_explosure";
	}
	
	/**
	 * 收到的评论的埋点
	 */
	public static final class receiveComment {
		/*"收到的评论:item点击"*/
		public static final String RECEIVE_COMMENT_ITEM_CLICK = "receive_comment_item_click";
		/*"收到的评论:下拉刷新"*/
		public static final String RECEIVE_COMMENT_ON_HEADER_REFRESH = "receive_comment_on_header_refresh";
		/*"收到的评论：加载更多"*/
		public static final String RECEIVE_COMMENT_LOADER_MORE = "receive_comment_loader_more";
	}
	
	/**
	 * 全部评论的埋点
	 */
	public static final class commentList {
		/*"全部评论:评论点击"*/
		public static final String COMMENT_ITEM_CLICK = "comment_item_click";
		/*"全部评论:顶"*/
		public static final String COMMENT_UP = "comment_up";
		/*"全部评论:评论"*/
		public static final String COMMENT_REPLY = "comment_reply";
		/*"全部评论:举报"*/
		public static final String COMMENT_REPORT = "comment_report";
		/*"全部评论:下一页"*/
		public static final String COMENT_LOADER_NEXT_PAGE = "coment_loader_next_page";
		/*"全部评论:上一页"*/
		public static final String COMMENT_LOADER_PRVE_PAGE = "comment_loader_prve_page";
		/*"全部评论:复制"*/
		public static final String COMMENT_COPY = "comment_copy";
	}
	
	/**
	 * 最近评论的埋点
	 */
	public static final class myComment {
		/*"最近评论：item点击"*/
		public static final String MY_COMMENT_ITEM_CLICK = "my_comment_item_click";
		/*"最近评论:点击收到的评论"*/
		public static final String MY_COMMENT_RECEIVE_CLICK = "my_comment_receive_click";
		/*"最近评论：下拉刷新"*/
		public static final String MY_COMMENT_ON_HEADER_REFRESH = "my_comment_on_header_refresh";
		/*"最近评论：加载更多"*/
		public static final String MY_COMMENT_LOADER_MORE = "my_comment_loader_more";
	}
	
	/**
	 * 设置页面埋点
	 */
	public static final class setting {
		/*"设置:消除缓存"*/
		public static final String SETTING_CLEAR_CACHE = "setting_clear_cache";
		/*"设置:至我的评论"*/
		public static final String SETTING_MY_COMMENT_TO_LOGIN = "setting_my_comment_to_login";
		/*"设置:登陆新浪微薄"*/
		public static final String SETTING_LOGIN_SINA_BLOG = "setting_login_sina_blog";
		/*"设置:退出新浪微薄"*/
		public static final String SETTING_LOGIN_OUT_SINA_BLOG = "setting_login_out_sina_blog";
		/*"设置:跳过开关"*/
		public static final String SETTING_SKIP_SET = "setting_skip_set";		
		/*"设置:推送开关"*/
		public static final String SETTING_PUSH_SET = "setting_push_set";
		/*"设置:3g网络下载"*/
		public static final String SETTING_NET_DOWNLOAD_SET = "setting_net_download_set";
		/*"设置:断点续传"*/
		public static final String SETTING_RESUME_DOWNLOAD_SET = "setting_resume_download_set";
		/*"设置:dlna画质"*/
		public static final String SETTING_DLAN_SET = "setting_dlna_set";
		/*"设置:我的评论"*/
		public static final String SETTING_MY_COMMENT = "setting_my_comment";
		/*"设置:我的关注"*/
		public static final String SETTING_MY_FOLLOW = "setting_my_follow";
		/*"设置:播放历史"*/
		public static final String SETTING_MY_PLAYHISTORY = "setting_my_playhistory";
	}
	
	/**
	 * 关于埋点
	 */
	public static final class about {
		/*"关于:自动升级"*/
		public static final String APP_UPDATE_BUTTON_CLICK = "app_update_button_click";
		/*"关于:用户帮助"*/
		public static final String APP_USER_HELP_BUTTON_CLICK = "app_user_help_button_click";
		/*"关于:意见反馈"*/
		public static final String APP_FEEDBACK_BUTTON_CLICK = "app_feedback_button_click";
		/*"关于:意见反馈提交成功"*/
		public static final String APP_FEEDBACK_SUCCESS = "app_feedback_success";
		/*"关于:用户加入粉丝团"*/
		public static final String APP_USER_JOIN_FANS_BUTTON_CLICK = "app_user_join_fans_button_click";
	}
	
	/**
	 * 应用推荐埋点
	 */
	public static final class appRecommend {
		/*"应用推荐"*/
		public static final String APP_RECOMMEND_CLICK = "app_recommend_click";
	}
	
	/**
	 * 图片下载埋点
	 */
	public static final class imagedownload {
		/*"插件化图片加载 - 下载耗时"*/
		public static final String DOWNLOAD_TIME = "download_time";
		/*"插件化图片加载 - 下载速度"*/
		public static final String DOWNLOAD_SPEED = "download_speed";
	}
	
	/**
	 * 同步服务埋点
	 */
	public static final class cloudSyncservice {
		/*"云端同步返回200" */
		public static final String CLOUDSYNC_SUCCESS = "cloudsync_success";
		/*"云端同步"*/
		public static final String CLOUDSYNC = "cloudsync";
	}
	
	/**
	 * 登陆相关埋点
	 */
	public static final class login {
		/*"登陆:登陆成功率"*/
		public static final String LOGIN_SUCCESS = "login_success";
		/*"登陆:登成登陆失败率"*/
		public static final String LOGIN_FAILED = "login_failed";
		/*"登陆:登陆点击率"*/
		public static final String LOGIN_BUTTON_CLICK = "login_button_click";
		/*"登陆:退出登陆"*/
		public static final String LOGIN_OUT_BUTTON_CLICK = "login_out_button_click";
		/*"登录：登录成功的厚来物会员状态为月度或者永久会员"*/
	    public static final String LOGIN_HAOLAIWU_VIP_STATUS_YES = "login_haolaiwu_vip_status_yes"; 
	    /*"登录：登录成功后更新出来的厚来物会员状态为非会员"*/
	    public static final String LOGIN_HAOLAIWU_VIP_STATUS_NO = "login_haolaiwu_vip_status_no"; 
	}
	
	/**
	 * 订阅埋点
	 */
	public static final class subscription {
		/*"我的订阅:编辑按钮点击量"*/
		public static final String SUBSCRIPTION_BUTTON_EDIT = "subscription_button_edit";
		/*"我的订阅:全选点击量"*/
		public static final String SUBSCRIPTION_BUTTON_ALL_SELECT = "subscription_button_all_select"; 
		/*"我的订阅:全消点击量"*/
		public static final String SUBSCRIPTION_BUTTON_ALL_CANCEL = "subscription_button_all_cancel"; 
		/*"我的订阅:删除点击量"*/
	    public static final String SUBSCRIPTION_BUTTON_DELETE = "subscription_button_delete";
	    /*"我的订阅:跳转至详情点击量"*/
	    public static final String SUBSCRIPTION_BUTTON_CLICK_TO_DETAIL = "subscription_button_click_to_detail";
	    /*"我的订阅:空列表出现次数"*/
	    public static final String SUBSCRIPTION_LIST_EMPTY = "subscription_list_empty";
	    /*"我的订阅:非空列表出现次数"*/
	    public static final String SUBSCRIPTION_LIST_NO_EMPTY = "subscription_list_no_empty";
	    
	}
	
	/**
	 * 收藏埋点
	 */
	public static final class collect {
		/*"我的收藏:编辑按钮点击量"*/
		public static final String COLLECT_BUTTON_EDIT = "collect_button_edit";
		/*"我的收藏:全选点击量"*/
		public static final String COLLECT_BUTTON_ALL_SELECT = "collect_button_all_select";
        /*"我的收藏:全消点击量"*/
		public static final String COLLECT_BUTTON_ALL_CANCEL = "collect_button_all_cancel"; 
		/*"我的收藏:删除点击量"*/
	    public static final String COLLECT_BUTTON_DELETE = "collect_button_delete";
	    /*"我的收藏:跳转至详情点击量"*/
	    public static final String COLLECT_BUTTON_CLICK_TO_DETAIL = "collect_button_click_to_detail";
	    /*"我的收藏:空列表出现次数"*/
	    public static final String COLLECT_LIST_EMPTY = "collect_list_empty";
	    /*"我的收藏:非空列表出现次数"*/
	    public static final String COLLECT_LIST_NO_EMPTY = "collect_list_no_empty";
	}
	
	
	/**
	 * 历史纪录埋点
	 */
	public static final class history {
		/*"历史纪录:编辑按钮点击次数"*/
		public static final String HISTORY_BUTTON_EDIT = "history_button_edit";
		/*"历史纪录:全选点击次数"*/
		public static final String HISTORY_BUTTON_ALL_SELECT = "history_button_all_select";
		/*"历史纪录:全消点击次数"*/
		public static final String HISTORY_BUTTON_ALL_CANCEL = "history_button_all_cancel"; 
		/*"历史纪录:删除点击次数"*/
		public static final String HISTORY_BUTTON_DELETE = "history_button_delete";
		/*"历史纪录:跳转至详情点击次数"*/
		public static final String HISTORY_BUTTON_CLICK_TO_DETAIL = "history_button_click_to_detail";
		/*"历史纪录:空列表出现次数"*/
		public static final String HISTORY_LIST_EMPTY = "history_list_empty";
		/*"历史纪录:非空列表出现次数"*/
		public static final String HISTORY_LIST_NO_EMPTY = "history_list_no_empty";
	}
	
	/**
	 * 分类埋点
	 */
	public static final class category {
		/*"分类页面：分类点击次数"*/
		public static final String CATEGORY_CHANNEL_CLICK = "category_channel_click";
	}
	/**
	 * 列表页标签
	 */
	public static final class videolist {
		// "********************普通列表********************"//
		/*"普通列表：点击事件"*/
		public static final String VIDEOLIST_VIDEO_CLICK = "videolist_video_click";
		/*"普通列表：筛选"*/
		public static final String VIDEOLIST_FILTER = "videolist_filter";
		/*"普通列表：搜索"*/
		public static final String VIDEOLIST_SEARCH = "videolist_search";
		/*"普通列表：人气"*/
		public static final String VIDEOLIST_POPULAR = "videolist_popular";
		/*"普通列表：评分"*/
		public static final String VIDEOLIST_RATING = "videolist_rating";
		/*"普通列表：更新时间"*/
		public static final String VIDEOLIST_UPDATA = "videolist_updata";
      /*"普通列表：返回"*/
		public static final String VIDEOLIST_RETURN = "videolist_return";
	}
	
	
	
	/**
	 * 频道页tag
	 */
	public static final class popular {
		/*"频道页:整个区域点击"*/
		public static final String POPULAR_GROUP_CLICK = "popular_group_click";
		/*"频道页:频道点击"*/
		public static final String POPULAR_CHANNEL_CLICK = "popular_channel_click";
	}
	
	/**
	 * 投票页面
	 */
	public static final class voice {
		/* "普通投票:分享"*/
		public static final String VOICE_VOTE_SHARE_CLICK = "voice_vote_share_click";
		/*"普通投票：返回投票主页"*/
		public static final String VOICE_RETURN_VOTE_CHAIR_CLICK = "voice_return_vote_chair_click";
		/*"普通投票：候选人头像点击"*/
		public static final String VOICE_CANDIATE_PHOTO_CLICK = "voice_can_photo_click";
		/*"普通投票：评委头像点击"*/
		public static final String VOICE_ADVISOR_PHOTO_CLICK = "voice_adv_photo_click";
		/*"普通投票：投票点击"*/
		public static final String CANDIATE_VOTE_CLICK = "can_vote_click";
		/*"普通投票:热度tag"*/
		public static final String VOICE_FOCUS_CLICK = "voice_focus_click";
		/*"普通投票:订阅tab"*/
		public static final String VOICE_GROUP_CLICK = "voice_group_click";
	}
	
	/**
	 * webtro位置点
	 */
	public static final class topic {
		/*"专题列表：直播videoitem"*/
		public static final String TOPIC_LIVEVIDEO_CLICK = "topic_livevideo_click";
		/*"专题列表：点播videoitem"*/
		public static final String TOPIC_VODVIDEO_CLICK = "topic_vodvideo_click";
		/*"专题列表：更多component"*/
		public static final String TOPIC_MOREVIDEO_CLICK = "topic_morevideo_click";
		/*"专题列表：预约component"*/
		public static final String TOPIC_SUBSCRIBE_CLICK = "topic_subscribe_click";
		/*"多进程埋点测试"*/
		public static final String OMG_MTASDK_TEST = "omg_mtasdk_test";
	}
	
	/**
	 * Declares no members, so the type itself is the only thing that can be referenced through it.
	 */
	public static final class home {
	}
	
	
	/**
	 * Unlike most groups, these fields are lower-case and each field name equals its literal
	 * exactly. Every value starts with 'recommend_channel_', the same prefix as the nav, vp,
	 * search, more and item values in recommend, so that prefix alone cannot separate the two
	 * groups.
	 */
	public static final class customChannel {
		/*"频道定制：分类item点击"*/
		public static final String recommend_channel_all_item_click = "recommend_channel_all_item_click";
		/*"频道定制：进入定制"*/
		public static final String recommend_channel_all_manger_click = "recommend_channel_all_manger_click";
		/*"频道定制：返回推荐页面"*/
		public static final String recommend_channel_cus_back_click = "recommend_channel_cus_back_click";
		/*"频道定制：点击"*/
		public static final String recommend_channel_cus_click = "recommend_channel_cus_click";
		/*"频道定制：定制分类点击"*/
		public static final String recommend_channel_cus_selected_click = "recommend_channel_cus_selected_click";
		/*"频道定制：定制分类拖拽"*/
		public static final String recommend_channel_cus_selected_drag = "recommend_channel_cus_selected_drag";
		/*"频道定制：定制分类拖拽删除"*/
		public static final String recommend_channel_cus_selected_drag_remove = "recommend_channel_cus_selected_drag_remove";
		/*"频道定制：未定制分类点击"*/
		public static final String recommend_channel_cus_unselected_click = "recommend_channel_cus_unselected_click";
		/*"频道定制：未定制分类拖拽"*/
		public static final String recommend_channel_cus_unselected_drag = "recommend_channel_cus_unselected_drag";
		/* "频道定制：从open到直达次数"*/ 
		public static final String recommend_channel_cus_selecte_from_opento = "recommend_channel_cus_selecte_from_opento";
	}
	
	
	/**
	 * Field names use 'WORLDCUP_' while values use 'world_cup_'. SPORT_LIVE_PLAY_COUNT is the one
	 * exception: its value 'sport_live_play_counter' has neither prefix and ends in 'counter'
	 * rather than 'count'.
	 */
	public static final class WorldCup{
		/*"顶部界面点击"*/
		public static final String WORLDCUP_TOP_PAGE_CLICK = "world_cup_top_page_click";
		/*"情报主页点击“资料中心”进入的是好友中心"*/
		public static final String WORLDCUP_MODULE_CLICK_HOME = "world_cup_module_click_home";
		/*"世界杯频道：话题点击量"*/
		public static final String WORLDCUP_TAG_CLICK_HOME = "world_cup_tag_click_home";
		/*"赛前参与竞猜"*/
		public static final String WORLDCUP_JOIN_GUESS_PRE_MATCH = "world_cup_join_guess_pre_match";
		/*"资料中心：队员tag点击量"*/
		public static final String WORLDCUP_TAG_CLICK_PLAYER_DETAIL = "world_cup_tag_click_player_detail";
		/*"资料中心：球队tag点击量"*/
		public static final String WORLDCUP_TAG_CLICK_TEAM_DETAIL = "world_cup_tag_click_team_detail";
		/*"我的世界杯：比赛列表“进入”网页点击量"*/
		public static final String WORLDCUP_ATTEND_CLICK_SPORT_DETAIL = "world_cup_attend_click_sport_detail";
		/*"我的世界杯：退赛/重新参赛点击"*/
		public static final String WORLDCUP_ATTEND_CLICK_MATCH_LIST = "world_cup_attend_click_match_list";
		/*"我的世界杯：淘汰赛详情点击量"*/
		public static final String WORLDCUP_KNOCK_OUT_CLICK_COUNT = "world_cup_knock_out_click_count";
		/*"世界杯直播间播放次数"*/
		public static final String SPORT_LIVE_PLAY_COUNT = "sport_live_play_counter";
		/*"世界杯直播间评论次数"*/
		public static final String WORLDCUP_COMMENT = "world_cup_comment";
		/*"分享竞猜历史的次数"*/
		public static final String WORLDCUP_GUESS_SHARE_COUNT = "world_cup_guess_share_count";
		/*"比赛前分享次数"*/
		public static final String WORLDCUP_SHARE_PRE_MATCH = "world_cup_share_pre_match";
		/*"比赛中分享次数"*/
		public static final String WORLDCUP_SHARE_IN_MATCH = "world_cup_share_in_match";
		/*"比赛后分享次数"*/
		public static final String WORLDCUP_SHARE_POST_MATCH = "world_cup_share_post_match";
		/*"赛事竞猜的入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_GUESS = "world_cup_module_click_guess";
		/*"情报主页点击“我的世界杯”进入的是好友中心"*/
		public static final String WORLDCUP_MODULE_CLICK_HOME_COLLECTION = "world_cup_module_click_home_collection";
		/*"世界杯详情页：赛事直播入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_SPORT_DETAIL = "world_cup_module_click_sport_detail";
		/*"世界杯详情页：球队详情入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_TEAM_DETAIL= "world_cup_module_click_team_detail";
		/*"世界杯详情页：运动员详情入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_PLAYER_DETAIL= "world_cup_module_click_player_detail";
		/*"世界杯Tab：赛事直播入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_MATCH_LIST= "world_cup_module_click_match_list";
		/*"世界杯Tab：大比分赛况入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_SCORE_BOARD= "world_cup_module_click_score_board";
		/*"世界杯Tab：射手榜入口点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_TOP_SCORER= "world_cup_module_click_top_scorer";
		/*"世界杯Tab：焦点图点击量"*/
		public static final String WORLDCUP_MODULE_CLICK_FOCUS= "world_cup_module_click_focus";
		
		/*"比赛前推荐视频点击量"*/
		public static final String WORLDCUP_VIDEO_CLICK_PRE_MATCH_RELATED_VIDEO = "world_cup_video_click_pre_match_related_video";
		/*"新闻和赛事tab视频点击量"*/
		public static final String WORLDCUP_VIDEO_CLICK_NEWS_MATCH = "world_cup_video_click_news_match";
		/*"进球播报中视频点击量"*/
		public static final String WORLDCUP_VIDEO_CLICK_PLAYER_EVENT = "world_cup_video_click_player_event";
		
		/*"资料中心：球队点击量"*/
		public static final String WORLDCUP_TAG_CLICK_SPORT_DETAIL_2_TEAM = "world_cup_tag_click_sport_detail_2_team";
		/*"资料中心：队员点击量"*/
		public static final String WORLDCUP_TAG_CLICK_SPORT_DETAIL_2_PLAYER = "world_cup_tag_click_sport_detail_2_player";
		
	}
	
	/**
	 * Every value in this group starts with 'dl_', and most field names match their values once
	 * lower-cased. DL_ADD_RECORD_STORAGE_EXCEPTION does not: its value is just
	 * 'dl_storage_exception'.
	 */
	public static final class download{
		/* 下载地址不存在产生数据次数*/
		public static final String DL_DOWNLOAD_APP_NOT_EXIST_RECORD = "dl_download_app_not_exist_record";
		/* 存储空间不够产生数据次数*/
		public static final String DL_DOWNLOAD_RECORD_ADD_NO_RIGHT = "dl_download_record_add_no_right";
		/* 下载记录添加失败次数*/
		public static final String DL_DOWNLOAD_RECORD_ADD_FAILED = "dl_download_record_add_failed";
		/* 下载过程中存储空间异常（没有sd卡或空间已满）*/
		public static final String DL_DOWNLOADING_STORAGE_EXCEPTION = "dl_downloading_storage_exception";
		/* 下载过程中网络等异常*/
		public static final String DL_DOWNLOADING_NET_EXCEPTION = "dl_downloading_net_exception";
		/* 下载失败产生数据次数*/
		public static final String DL_DOWNLOAD_FAILED_RECORD = "dl_download_failed_record";
		/* 下载成功产生数据次数*/
		public static final String DL_DOWNLOAD_FINISH_RECORD = "dl_download_finish_record";
		/* 用户主动停止下载次数*/
		public static final String DL_DOWNLOAD_USER_STOPED = "dl_download_user_stoped";
		/* 下载安装的app记录是否存在*/
		public static final String DL_DOWNLOAD_RECORD_EXIST = "dl_download_record_exist";
		/* 用户删除下载记录次数*/
		public static final String DL_USER_DELETE_RECORD = "dl_user_delete_record";
		/* 用户恢复下载次数*/
		public static final String DL_USER_RESUME_RECORD = "dl_user_resume_record";
		/* app退出时，箭头指向的record个数*/
		public static final String DL_APP_EXIT_RECORD_STATUS = "dl_app_exit_record_status";
		/* 点击更改存储路径时产生数据次数*/
		public static final String DL_CHANGE_STATUS_STORAGE_EXCEPTION_TIMES = "dl_change_status_storage_exception_times";
		/* 点击更改按钮时产生数据次数*/
		public static final String DL_CHANGE_STATUS_NETWORK_EXCEPTION_TIMES = "dl_change_status_network_exception_times";
		/* 当在非设置页面更改存储空间时弹出存储空间不够对话框返回个数*/
		public static final String DL_CHANGE_STORAGE_RESULT = "dl_change_storage_result";
		/* 当用户点击cancel时，箭头指向的record个数*/
		public static final String DL_CANCEL_BUTTON_CLICK_TIMES = "dl_cancel_button_click_times";
		/* 用户数据库发生异常时调整线程数*/
		public static final String DL_DOWNLOAD_DB_EXCEPTION = "dl_download_db_exception";
		/* id异常时更改存储路径*/
		public static final String DL_ID_EXCEPTION_TO_CHANGE_STORAGE = "dl_id_exception_to_change_storage";
		/* 也就是上一条id异常时更改存储路径后返回*/
		public static final String DL_ID_EXCEPTION_TO_CHANGE_STORAGE_RESULT = "dl_id_exception_to_change_storage_result";
		/* action设置页面全选时箭头指向的record个数*/
		public static final String DL_CHOOSE_ALL_BUTTON_CLICK_TIMES = "dl_choose_all_button_click_times";
		/* 定义在设置那里取消全选时按钮点击过的个数*/
		public static final String DL_CANCEL_CHOOSE_ALL_BUTTON_CLICK_TIMES = "dl_cancel_choose_all_button_click_times";
		/* 定义在设置编辑那里点击删除删掉的个数*/
		public static final String DL_DELETE_BUTTON_CLICK_TIMES = "dl_delete_button_click_times";
		/* 成功下载后，例如在进行箭头指向的onclick时，跳转到播放器播放时的点击次数*/
		public static final String DL_FILE_CLICK_TO_PLAYER_TIMES = "dl_file_click_to_player_times";
		/* 例如那全部开始stop等切换时箭头指向的record个数*/
		public static final String DL_CLICK_RECORD_TO_CHANGE_STATUS_TIMES = "dl_click_record_to_change_status_times";
		/* 未完成的文件，用户点击时切换到正在下载的次数*/
		public static final String DL_FILE_CLICK_TO_DOWNLOADING_TIMES = "dl_file_click_to_downloading_times";
		/* 跳转到下载页面箭头指向的record个数*/
		public static final String DL_JUMP_TO_DOWNLOAD_FROM_NOTIFICATION = "dl_jump_to_download_from_notification";
		/* 在下载已完成的界面，从编辑跳转到下载选择页面次数 */
		public static final String DL_JUMP_TO_CACHE_CHOOSE_PAGE_TIMES = "dl_jump_to_cache_choose_page_times";
		/* 在下载已完成的界面，点击跳转到下载页面的按钮点击次数 */
		public static final String DL_JUMP_TO_DOWNLOAD_BUTTON_CLICK_TIMES = "dl_jump_to_download_button_click_times";
		/* 在下载已完成的界面，点击“全部开始、开始、暂停”按钮点击次数 */
		public static final String DL_START_ALL_RECORD_BUTTON_CLICK_TIMES = "dl_start_all_record_button_click_times";
		/* 在下载已完成的界面，点击“全部暂停”按钮点击次数 */
		public static final String DL_PAUSE_ALL_RECORD_BUTTON_CLICK_TIMES = "dl_pause_all_record_button_click_times";
		/* 下载设置界面点击“编辑”按钮的次数 */
		public static final String DL_EDIT_BUTTON_CLICK_TIMES = "dl_edit_button_click_times";
		/* 点击导演点击进入“已完成”界面次数 */
		public static final String DL_DIRECTOR_CLICK_TO_FINISH_TIMES = "dl_director_click_to_finish_times";
		/* 点击跳转到下载页面或者跳转到缓存失败提示框的页面的次数 */
		public static final String DL_DOWNLOAD_BUTTON_CLICK_TIME = "dl_download_button_click_time";
		/* 添加下载记录成功时候，返回的卡的个数 */
		public static final String DL_DOWNLOAD_RECORD_ADD_SUCCESS = "dl_download_record_add_success";
		/* 自动继续下载的记录条数 */
		public static final String DL_AUTO_RESUME_RECORD = "dl_auto_resume_record";
		/* 当进行编辑，切换存储路径，用户选择记住选择时箭头指向的record个数 */
		public static final String DL_USER_CHOOSE_NEXT_TIME_HANDLE = "dl_user_choose_next_time_handle";
		/* 在正在缓存界面，点击编辑进入设置底下有全部开始、全部停止的半选状态（即勾的那种状态） */
		public static final String DL_DEFINIT_CHANGE_TIMES = "dl_definit_change_times";
		/* ACTION_CARD_CHANGE里不同的分区的卡的使用情况: */
		public static final String DL_CARD_CHANGE_TIMES = "dl_card_change_times";
		/* 在用户在非设置编辑页面切换清晰度的时候，当存储空间不足，返回用户点击的是2次，即用户点击了“清理空间”继续下载 */
		public static final String DL_USER_CHOOSE_REMEND_STORAGE = "dl_user_choose_remend_storage";
		/* 是在用户在非设置编辑页面切换存储空间的时候，当存储空间不足，返回用户点击的是2次，即用户点击了“切换到sd卡”继续下载 */
		public static final String DL_USER_CHOOSE_CHANGE_STORAGE = "dl_user_choose_change_storage";
		/* 在下载记录界面，返回异常文件删除的个数 */
		public static final String DL_DEVICE_CARDS = "dl_device_cards";
		/* 添加下载记录时存储异常 */
		public static final String DL_ADD_RECORD_STORAGE_EXCEPTION = "dl_storage_exception";
	}
	
	/**
	 * intent跳转系统，主要是外部跳转 
	 */
	public static final class jump{
		// 从外部跳入播放页
		public static final String jump_from_outer = "jump_from_outer";
	}
	
	/**
	 * 数据加载系统
	 */
	public static final class cgi{
		// cgi耗时
		public static final String BOSS_CGI_DURATION = "boss_cgi_duration"; 
		// cgi异常
		public static final String BOSS_CGI_EXCEPTION = "boss_cgi_exception"; 
		// IO异常
		public static final String BOSS_CGI_EXCEPTION_IO = "cgi_io_exception"; 
		// json解析异常
		public static final String BOSS_CGI_EXCEPTION_PARSE = "cgi_json_parse_exception"; 
	}
	
	/**
	 * http请求
	 */
	public static final class httpRequest{
		// 请求耗时
		public static final String CGI_REQUEST_DURATION = "cgi_request_duration";
		// 请求异常
		public static final String CGI_REQUEST_EXCEPTION = "cgi_request_exception";
	}
	
	/**
	 * 系统
	 */
	public static final class system{
		/**
		 * Pairs with IRESEARCH_REPORT_FAIL below. The two values share the 'iresearch_report_'
		 * stem and differ only in the final word, so success and failure are separate event names
		 * rather than one name with a result.
		 */
		public static final String IRESEARCH_REPORT_SUCC = "iresearch_report_succ";
		public static final String IRESEARCH_REPORT_FAIL = "iresearch_report_fail";
		/**
		 * The value is 'boss_iresearch_init', which neither follows the field name's word order
		 * nor shares the 'iresearch_report_' stem above. A search by stem misses it.
		 */
		public static final String INIT_IRESEARCH_SDK = "boss_iresearch_init";
		/**
		 * The field name reads 'ADN' while the value reads 'and'. Code has to use the field, and a
		 * search of emitted names has to use 'crash_and_restart'.
		 */
		public static final String CRASH_ADN_RESTART = "crash_and_restart";
		/**
		 * The value is the previous one plus '_exception', so a prefix match on
		 * 'crash_and_restart' catches both names, not only the plain restart.
		 */
		public static final String CRASH_ADN_RESTART_EXCEPTION = "crash_and_restart_exception";
	}
	
	/**
	 * 数据库记录升级
	 */
	public static final class update{
		/**
		 * The value is 'update_dbupdate', which does not share the 'dbrecord_update_ret_' stem of
		 * the two result names below. The three do not form one prefix family even though they sit
		 * together.
		 */
		public static final String DBRECORD_UPDATE = "update_dbupdate";
		/**
		 * Success and failure are separate names, each with the full 'dbrecord_update_ret_' stem.
		 * Counting attempts that ended in either outcome therefore needs both values.
		 */
		public static final String DBRECORD_UPDATE_RET_SUCCESS = "dbrecord_update_ret_success";
		public static final String DBRECORD_UPDATE_RET_FAILED = "dbrecord_update_ret_failed";
	}
	
	/**
	 * 应用行为
	 */	
	public static final class app{
		/**
		 * One of several values starting with 'boss_'. Others are the two cgi duration and
		 * exception names, 'boss_iresearch_init' in system, and 'boss_app_push' in push, so that
		 * prefix spans unrelated groups.
		 */
		public static final String BOSS_APP_ACTION = "boss_app_action";
	}
	
	/**
	 * html5加载
	 */
	public static final class HTML5{
		/**
		 * Field names here are lower-case and equal their literals. Load error and load duration
		 * are separate event names, not one name with a status.
		 */
		public static final String html5_load_error = "html5_load_error";
		public static final String html5_load_duration = "html5_load_duration";
	}

	/**
	 * The word 'place' in the comments below is not part of any value. Each literal is used
	 * exactly as written, and a few differ from their field names.
	 */
	public static final class search{
		/* place 搜索热门关键词*/
		public static final String SEARCH_HOT_KEY = "search_hot_key";
		/* place 搜索智能推导项点击量*/
		public static final String SMART_BOX_CLICK = "smart_box_click";
		/* place 搜索点击次数*/
		public static final String SEARCH_BUTTON_CLICK = "search_button_click";
		/* place 综合搜索结果个数*/
		public static final String SEARCH_COMPOSITE_NUM = "search_composite_num";
		/* place 定向搜索结果个数*/
		public static final String SEARCH_DIRECT_NUM = "search_direct_num";
		/* place 搜索结果综合区域点击量*/
		public static final String SEARCH_RESULT_COMPOSITE_CLICK = "search_result_composite_click";
		/* place 搜索结果定向区域点击量*/
		public static final String SEARCH_RESULT_DIRECT_CLICK = "search_result_direct_click";
		/* place 搜索结果分类区域点击量*/
		public static final String SEARCH_RESULT_CATEGORY_CLICK = "search_result_category_click";
		/* place 搜索结果专辑区域点击量*/
		public static final String SEARCH_RESULT_ITEM_CLICK = "search_result_item_click";
		/* place 搜索结果明星专辑区域点击量*/
		public static final String SEARCH_RESULT_STAR_ITEM_CLICK = "search_result_star_item_click";
		/* place 搜索结果定向直达播放区域点击量*/
		public static final String SEARCH_DIRECT_PLAY_BTN_CLICK = "search_direct_play_click";
		/**
		 * The value reads 'paly' ('search_direct_paly_list_click'). It shares no prefix beyond
		 * 'search_direct_' with the play-button value above, which is 'search_direct_play_click'
		 * and has no 'btn' in it.
		 */
		public static final String SEARCH_DIRECT_PLAY_LIST_CLICK = "search_direct_paly_list_click";
		/* place 搜索结果列表loader*/
		public static final String SEARCH_FOOTER_LOADER = "search_footer_loader";
	}
	
	/**
	 * For each of qzone, sina blog and qq blog there is a bare name plus '_suc' and '_failed'
	 * variants. Qzone and qq blog also have check variants, so a full outcome picture for one
	 * target needs several fields.
	 */
	public static final class share{
		// 分享:获取新浪微博登录页成功
		public static final String GET_SIAN_LOGIN_PAGE_SUC = "get_sina_login_page_suc";
		/**
		 * Sits between the two sina login-page fields but is unrelated to them. Fields are always
		 * read by name, so their order in the class carries no meaning.
		 */
		public static final String SHARE_VIDEO_CIRCLE = "share_video_circle";
		/**
		 * Both login-page field names spell 'SIAN' while their values spell 'sina'. A code search
		 * for 'SINA' misses these two fields, and a value search for 'sian' misses the names.
		 */
		public static final String GET_SIAN_LOGIN_PAGE_FAILED = "get_sina_login_page_failed";
		public static final String SHARE_SINA_BLOG_SUC = "share_sina_blog_suc";
		public static final String SHARE_SINA_BLOG_FAILED = "share_sina_blog_failed";
		public static final String SHARE_SINA_BLOG = "share_sina_blog";
		/**
		 * These sina login results live in share, while setting has its own
		 * 'setting_login_sina_blog'. The values differ, so a settings-screen login and these
		 * results are counted under separate names.
		 */
		public static final String LOGIN_SINA_BLOG_SUC = "login_sina_blog_suc";
		public static final String LOGIN_SINA_BLOG_FAILED = "login_sina_blog_failed";
		/**
		 * The value puts 'check' before 'qzone' ('share_check_qzone_failed'), the reverse of both
		 * the field name and the qq blog check values below, which end in '_check_suc' and
		 * '_check_failed'.
		 */
		public static final String SHARE_QZONE_CHECK_FAILED = "share_check_qzone_failed";
		public static final String SHARE_QZONE_CHECK_SUC = "share_check_qzone_suc";
		public static final String SHARE_QZONE_SUC = "share_qzone_suc";
		public static final String SHARE_QZONE_FAILED = "share_qzone_failed";
		/**
		 * This bare qzone name has no suffix, unlike its '_suc' and '_failed' siblings above. A
		 * prefix match on 'share_qzone' therefore catches all three, but not the two
		 * 'share_check_qzone_' values.
		 */
		public static final String SHARE_QZONE = "share_qzone";
		public static final String SHARE_QQ_BLOG_SUC = "share_qq_blog_suc";
		public static final String SHARE_QQ_BLOG_FAILED = "share_qq_blog_failed";
		public static final String SHARE_QQ_BLOG_CHECK_SUC = "share_qq_blog_check_suc";
		public static final String SHARE_QQ_BLOG_CHECK_FAILED = "share_qq_blog_check_failed";
		public static final String SHARE_QQ_BLOG = "share_qq_blog";
		/**
		 * Mobile QQ and the two weixin targets have only bare names. Weixin success is the single
		 * SHARE_WEIXIN_SUC with no friend or circle split, so it cannot be attributed to either
		 * target by name alone.
		 */
		public static final String SHARE_MOBILE_QQ = "share_mobile_qq";
		public static final String SHARE_WEIXIN_FRIEND = "share_weixin_friend";
		public static final String SHARE_WEIXIN_CIRCLE = "share_weixin_circle";
		public static final String SHARE_WEIXIN_SUC = "share_weixin_suc";
	}
	
	
	/**
	 * Holds the video detail page names. Most values start with 'videoinfo_', but several start
	 * otherwise or are spelled differently from their fields, so the literal, not the field name,
	 * decides which event a caller produces.
	 */
	public static final class videoinfo{
		public static final String VIDEOINFO_SHARE_DIALOG_CANCEL = "videoinfo_share_dialog_cancel";
		public static final String AUTO_SCREEN_ROTATION = "auto_screen_rotation";
		public static final String LOCK_SCREEN_ROTATION_CLICK = "lock_screen_rotation_click";
		/**
		 * The five 'ex_playview_' values form their own subgroup, separate from the 'videoinfo_'
		 * names. SOURCE_LISL_CHANGE keeps the same 'lisl' spelling in both field and value.
		 */
		public static final String EX_PLAYVIEW_PLAY = "ex_playview_play";
		public static final String EX_PLAYVIEW_SOURCE_LISL_CHANGE = "ex_playview_source_lisl_change";
		public static final String EX_PLAYVIEW_RETURN = "ex_playview_return";
		public static final String EX_PLAYVIEW_SHARE = "ex_playview_share";
		public static final String EX_PLAYVIEW_SOURCE_FROM = "ex_playview_source_from";
		/**
		 * The value starts with 'h5_' rather than 'videoinfo_' even though it is declared here, so
		 * a 'videoinfo_' prefix filter leaves it out.
		 */
		public static final String H5_JUMP_CHANGE_LOGIN = "h5_jump_change_login";
		
		
		/**
		 * Values from here on mostly start with 'videoinfo_'. The exceptions are the kandan pair,
		 * the play rank and chunxiang activity clicks, the xiaomei pair, one 'vidoeinfo_' value
		 * and two 'videoinof_' values, all noted below.
		 */
		public static final String VIDEOINFO_RECOMMEND_CLICK = "videoinfo_recommend_click";
		public static final String VIDEOINFO_RETURN = "videoinfo_return";
		public static final String VIDEOINFO_SHARE = "videoinfo_share";
		/**
		 * Add and delete are separate names for subscription, collect and follow. A net change for
		 * any of them has to subtract the delete count from the add count, for example 10 adds and
		 * 3 deletes giving 7.
		 */
		public static final String VIDEOINFO_ADD_SUBSCRITION = "videoinfo_add_subscrition";
		public static final String VIDEOINFO_DEL_SUBSCRITION = "videoinfo_del_subscrition";
		public static final String VIDEOINFO_ADD_COLLECT = "videoinfo_add_collect";
		/**
		 * The field reads 'COOLECT', but the value is 'videoinfo_del_collect', which matches the
		 * spelling of the add value above. The add and delete values share the 'videoinfo_' and
		 * 'collect' words.
		 */
		public static final String VIDEOINFO_DEL_COOLECT = "videoinfo_del_collect";
		public static final String VIDEOINFO_DESCRIPTION = "videoinfo_description";
		public static final String VIDEOINFO_COMMENT_BUT_TO_SEND = "videoinfo_comment_but_to_send";
		public static final String VIDEOINFO_OPEN_SHOW = "videoinfo_open_show";
		/**
		 * The value is 'videoinfo_highlight_group', without the 'variety' the field name has. The
		 * season and feature values below keep it ('videoinfo_variety_season_group'), so a
		 * 'videoinfo_variety_' filter finds two of the three.
		 */
		public static final String VIDEOINFO_VARIETY_HIGHLIGHT_GROUP = "videoinfo_highlight_group";
		public static final String VIDEOINFO_VARIETY_SEASON_GROUP = "videoinfo_variety_season_group";
		public static final String VIDEOINFO_VARIETY_FEATURE_GROUP = "videoinfo_variety_feature_group";
		public static final String VIDEOINFO_EPISODE_LIST_GROUP = "videoinfo_episode_list_group";
		public static final String VIDEOINFO_EPISODE_PREVUE_GROUP = "videoinfo_episode_prevue_group";
		public static final String VIDEOINFO_KANDAN_GROUP = "videoinfo_kandan_group";
		/**
		 * Group names end inconsistently: kandan, episode list, prevue, grid, item and brief
		 * values end in '_group', while play rank and chunxiang end in '_group_click'. A '_group'
		 * suffix match therefore catches only the first set.
		 */
		public static final String VIDEOINFO_PLAY_RANK_GROUP_CLICK = "videoinfo_play_rank_group_click";
		public static final String VIDEOINFO_GRID_RECOMMEND_GROUP = "videoinfo_grid_recommend_group";
		public static final String VIDEOINFO_ITEM_RECOMMEND_GROUP = "videoinfo_item_recommend_group";
		public static final String VIDEOINFO_CHUNXIANG_GROUP_CLICK = "videoinfo_chunxiang_group_click";
		public static final String VIDEOINFO_BRIEF_GROUP = "videoinfo_brief_group";
		public static final String VIDEOINFO_HIGHLIGHT_LIST_CLICK = "videoinfo_highlight_list_click";
		public static final String VIDEOINFO_HIGHLIGTH_ACTIVITY_CLICK = "videoinfo_highlight_activity_click";
		public static final String VIDEOINFO_SEASON_LIST_CLICK = "videoinfo_season_list_click";
		/**
		 * The value starts with 'videoinof_', so a 'videoinfo_' prefix filter skips it. The
		 * feature activity click two lines below has the same prefix.
		 */
		public static final String VIDEOINFO_SEASON_ACTIVITY_CLICK = "videoinof_season_activity_click";
		public static final String VIDEOINFO_FEATURE_LIST_CLICK = "videoinfo_feature_list_click";
		/**
		 * This field and VIDEOINOF_FEATURE_ACTIVITY_CLICK further down hold the two spellings
		 * crosswise: the field spelled 'INFO' has 'videoinof_feature_activity_click', and the
		 * field spelled 'INOF' has 'videoinfo_feature_activity_click'. They are different strings,
		 * so picking one field over the other changes the event name.
		 */
		public static final String VIDEOINFO_FEATURE_ACTIVITY_CLICK = "videoinof_feature_activity_click";
		public static final String VIDEOINFO_FEATURE_ACTIVITY_ITEM_CLICK = "videoinfo_feature_activity_item_click";
		public static final String VIDEOINFO_FEATURE_ITEM_CLICK = "videoinfo_feature_item_click";
		public static final String VIDEOINFO_KANDAN_LIST_CLICK = "videoinfo_kandan_list_click";
		public static final String VIDEOINFO_KANDAN_ACTIVITY_CLICK = "videoinfo_kandan_activity_click";
		/**
		 * Kandan enter and item click carry no 'videoinfo_' prefix, unlike the kandan list and
		 * activity clicks just above. The two pairs match on different prefixes.
		 */
		public static final String KANDAN_ENTER = "kandan_enter";
		public static final String KANDAN_ITEM_CLICK = "kandan_item_click";
		public static final String VIDEOINFO_EPISODE_LIST_CLICK = "videoinfo_episode_list_click";
		/**
		 * The value starts with 'vidoeinfo_', which differs from the field's 'VIDEOINFO_'. A
		 * prefix filter on either 'videoinfo_' or 'videoinof_' misses it.
		 */
		public static final String VIDEOINFO_EPISODE_ACTIVITY_CLICK = "vidoeinfo_episode_activity_click";
		public static final String VIDEOINFO_GRID_RECOMMEND_LIST_CLICK = "videoinfo_grid_recommend_list_click";
		/**
		 * Field and value both read 'acticity', as does CHUNXIANG_ACTICITY_CLICK below. The other
		 * activity-click values in this class read 'activity', so a 'activity_click' suffix match
		 * misses these two.
		 */
		public static final String PLAY_RANK_ACTICITY_CLICK = "play_rank_acticity_click";
		public static final String VIDEOINFO_PLAY_RANK_ITEM_CLICK = "videoinfo_play_rank_item_click";
		public static final String CHUNXIANG_ACTICITY_CLICK = "chunxiang_acticity_click";
		public static final String VIDEOINFO_PLAY_BUTTON = "videoinfo_play_button";
		/**
		 * The field is abbreviated and spelled 'DEFINTIION', but the value spells out
		 * 'videoinfo_download_definition_hd'. That matches its MSD sibling below, so the two
		 * values differ only in the last word.
		 */
		public static final String VIDEOINFO_DOWN_DEFINTIION_HD = "videoinfo_download_definition_hd";
		public static final String VIDEOINFO_DOWN_DEFINITION_MSD = "videoinfo_download_definition_msd";
		public static final String VIDEOINFO_GRID_RECOMMEND_ACTIVITY_CLICK = "videoinfo_grid_recommend_activity_click";
		/**
		 * The videoinfo comment names (replay, copy, report, up, load more) parallel commentList's
		 * names but carry the 'videoinfo_' prefix. The two sets never share a value; note 'replay'
		 * here against 'reply' there.
		 */
		public static final String VIDEOINFO_COMMENT_REPLAY = "videoinfo_comment_replay";
		public static final String VIDEOINFO_COMMENT_COPY = "videoinfo_comment_copy";
		public static final String VIDEOINFO_COMMENT_REPORT = "videoinfo_comment_report";
		public static final String VIDEOINFO_COMMENT_UP = "videoinfo_comment_up";
		public static final String VIDEOINFO_COMMENT_LOAD_MORE = "videoinfo_comment_load_more";
		public static final String VIDEOINFO_CHUNXIANG_ITEM_CLICK = "videoinfo_chunxiang_item_click";
		/**
		 * This is the 'videoinfo_' spelling of the feature activity click. The similarly named
		 * VIDEOINFO_FEATURE_ACTIVITY_CLICK above has 'videoinof_', so callers choosing between
		 * them choose between two distinct event names.
		 */
		public static final String VIDEOINOF_FEATURE_ACTIVITY_CLICK = "videoinfo_feature_activity_click";
		public static final String VIDEOINFO_EPISODE = "videoinfo_episode";
		public static final String VIDEOINFO_ITEM_FOLLOW_LIST_CLICK = "videoinfo_item_follow_list_click";
		public static final String VIDEOINFO_RECOMMEND = "videoinfo_recommend";
		public static final String VIDEOINFO_ITEM_RECOMMEND_LIST_CLICK = "videoinfo_item_recommend_list_click";
		public static final String VIDEOINFO_ITEM_RECOMMEND_ACTIVITY_CLICK = "videoinfo_item_recommend_activity_click";
		/**
		 * Exposure names such as this one and VIDEOINFO_RECOMMEND_EXPOSURE sit among the click
		 * names, so only the '_exposure' ending, not the class, separates them from clicks.
		 */
		public static final String VIDEOINFO_SECOND_ACTIVITY_RECOMMEND_EXPOSURE = "videoinfo_second_activity_recommend_exposure";
		public static final String VIDEOINFO_BACK_TOP_CLICK = "videoinfo_back_top_click";
		public static final String VIDEOINFO_HEADER_DATA_NULL = "videoinfo_header_data_null";
		public static final String XIAOMEI_RECOMMEND_ITEM_CLICK = "xiaomei_recommend_item_click";
		public static final String VIDEOINFO_RECOMMEND_EXPOSURE = "videoinfo_recommend_exposure";
		public static final String VIDEOINFO_COVER_SHOW = "videoinfo_cover_show";
		public static final String VIDEOINFO_HLISTVIEW_SCROLL = "videoinfo_hlistview_scroll";
		/**
		 * The field is spelled 'VIDEOINF' without the final 'O', but its value is
		 * 'videoinfo_skim_video' with the usual prefix.
		 */
		public static final String VIDEOINF_SKIM_VIDEO = "videoinfo_skim_video";
		public static final String XIAOMEI_LOGIN_CLICK = "xiaomei_login_click";
		/**
		 * Sending a comment successfully and a successful comment submit are separate values,
		 * 'videoinfo_send_comment_suc' and 'videoinfo_comment_submit_suc'. They are never merged
		 * by any code shown here.
		 */
		public static final String VIDEOINFO_SEND_COMMENT_SUC = "videoinfo_send_comment_suc";
		public static final String VIDEOINFO_COMMENT_UP_IMG = "videoinfo_comment_up_img";
		public static final String VIDEOINFO_COMMENT_SUBMIT = "videoinfo_comment_submit";
		public static final String VIDEOINFO_SYN_BLOG_OFF = "videoinfo_syn_blog_off";
		public static final String VIDEOINFO_SYN_BLOG_ON = "videoinfo_syn_blog_on";
		public static final String VIDEOINFO_COMMENT_INPUT_VIEW = "videoinfo_comment_input_view";
		public static final String VIDEOINFO_COMMENT_SUBMIT_SUC = "videoinfo_comment_submit_suc";
		/**
		 * The failure value ends in 'faliled'. A match on '_failed' misses it, while its success
		 * sibling above is found by a match on '_suc'.
		 */
		public static final String VIDEOINFO_COMMENT_SUBMIT_FAILED = "videoinfo_comment_submit_faliled";
		public static final String VIDEOINFO_BRIEF_STAR_CLICK = "videoinfo_brief_star_click";
		public static final String VIDEOINFO_BRIEF_ACTIVITY_STAR_CLICK = "videoinfo_brief_activity_star_click";
		public static final String VIDEOINFO_GOTO_QQMUSIC = "videoinfo_goto_qqmusic";
		public static final String VIDEOINFO_GOTO_AUN_QUESTION = "videoinfo_goto_aun_question";
		public static final String VIDEOINFO_ADD_FOLLOW = "videoinfo_add_follow";
		public static final String VIDEOINFO_DEL_FOLLOW = "videoinfo_del_follow";
		public static final String VIDEOINFO_PLAY_FULL_MODE = "videoinfo_play_full_mode";
	}
	
	/**
	 * The first three mirror the '_button_click_to_detail', '_list_empty' and '_list_no_empty'
	 * trio used by subscription, collect and history, here with a 'shopping_' prefix. Each list
	 * view therefore has its own empty and non-empty names.
	 */
	public static final class shopping{
		public static final String SHOPPING_BUTTON_CLICK_TO_DETAIL = "shopping_button_click_to_detail";
		public static final String SHOPPING_LIST_EMPTY = "shopping_list_empty";
		public static final String SHOPPING_LIST_NO_EMPTY = "shopping_list_no_empty";
		
		/**
		 * The joinvip and pay names below split by entry point: hollywood guide, personal info and
		 * detail. Each is a separate value, so a total across entry points needs all of them.
		 */
		public static final String SHOPPING_HOLLYWOODGUIDE_JOINVIP_CLICK = "shopping_hollywoodguide_joinvip_click";
		public static final String SHOPPING_HOLLYWOODGUIDE_PAGEVIEW = "shopping_hollywoodguide_pageview";
		public static final String SHOPPING_PERSONALINFO_JOINVIP_CLICK = "shopping_personalinfo_joinvip_click";
		public static final String SHOPPING_DETAIL_JOINVIP_CLICK = "shopping_detail_joinvip_click";
		public static final String SHOPPING_DETAIL_PAYBYTICKET_CLICK = "shopping_detail_paybyticket_click";
		public static final String SHOPPING_DETAIL_PAYSINGLE_CLICK = "shopping_detail_paysingle_click";
	}
	
	/**
	 * Every value here starts with 'shanping_'. The separate shanpin class further down, spelled
	 * without the 'g', holds 'shanpin_exception', which a 'shanping_' filter does not match.
	 */
	public static final class shanping{
		public static final String SHANPING_USER_CLICK_TIMES = "shanping_user_click_times";
		public static final String SHANPING_NO_USER_CLICK_TIMES = "shanping_no_user_click_times";
		/**
		 * Both the request and the config request have a '_times' name and a '_result' name. Each
		 * count therefore has a matching result name to compare against.
		 */
		public static final String SHANPING_REQUEST_RESULT = "shanping_request_result";
		public static final String SHANPING_REQUEST_TIMES = "shanping_request_times";
		public static final String SHANPING_REQUEST_CONFIG_TIMES = "shanping_request_config_times";
		public static final String SHANPING_REQUEST_CONFIG_RESULT = "shanping_request_config_result";
		public static final String SHANPING_DISPLAY_TIMES = "shanping_display_times";
	}
	
	/**
	 * 推送埋点
	 */
	public static final class push{
		/**
		 * These values share no single prefix: three start with 'push_', one is 'boss_app_push',
		 * and two start with 'poll_request_'. Each has to be matched individually.
		 */
		public static final String PUSH_MSG_RECEIVED = "push_msg_received";
		public static final String PUSH_MSG_CLICKED = "push_msg_clicked";
		public static final String PUSH_MSG_REPORT = "boss_app_push";
		/**
		 * The poll start and success values use 'poll_request_' even though their fields say
		 * PUSH_MSG_POLL. A search for 'push' in emitted names misses both.
		 */
		public static final String PUSH_MSG_POLL_START = "poll_request_start";
		public static final String PUSH_MSG_POLL_SUCCESS = "poll_request_success";
		public static final String PUSH_GET_INVALID_GUID = "push_get_invalid_guid";
	}
	
	/**
	 * Every value here starts with 'circle_', although the field names leave that prefix out.
	 * Callers get 'circle_...' strings even where the field reads only CLICK_MSG_ or LOGIN_.
	 */
	public static final class Circle{
		public static final String PLAYER_GESTURE_REWIND = "circle_player_gesture_rewind";
		public static final String CLICK_MSG_USERNAME = "circle_click_msg_username";
		public static final String CLICK_MSG_SHARE_TO_WEIXIN = "circle_click_msg_share_to_weixin";
		public static final String CLICK_MSG_COMMENT = "circle_click_msg_comment";
		public static final String CLICK_MSG_DELETE = "circle_click_msg_delete";
		public static final String CLICK_MSG_REPLY = "circle_click_msg_reply";
		/**
		 * The value reads 'delte' ('circle_click_msg_delte_comment'). It shares only
		 * 'circle_click_msg_del' with the plain delete value above.
		 */
		public static final String CLICK_MSG_DELETE_COMMENT = "circle_click_msg_delte_comment";
		public static final String CLICK_MSG_LIKE = "circle_click_msg_like";
		public static final String CLICK_MSG_VIDEO_TITLE = "circle_click_msg_video_title";
		/**
		 * The value reads 'gestrue', so it and the rewind value above,
		 * 'circle_player_gesture_rewind', do not share the 'circle_player_gesture_' prefix.
		 */
		public static final String PLAYER_GESTURE_FAST_FORWARD = "circle_player_gestrue_fast_forward";
		public static final String CLICK_MSG_AVATAR = "circle_click_msg_avatar";
		/**
		 * The three MSGADD values drop the field's 'click' ('circle_msgadd_...'). TASK_SUCCESS
		 * maps to 'circle_msgadd_new_task', with no 'success' word at all.
		 */
		public static final String CLICK_MSGADD_EMPTY_CONTENT = "circle_msgadd_empty_content";
		public static final String CLICK_MSGADD_TASK_ERROR = "circle_msgadd_task_error";
		public static final String CLICK_MSGADD_TASK_SUCCESS = "circle_msgadd_new_task";
		public static final String CLICK_MSG_WRITE = "circle_click_msg_write";
		/**
		 * The weixin login has a bare attempt name plus success, failed and cancel outcomes.
		 * Cancel is its own value, so it is not counted as a failure.
		 */
		public static final String LOGIN_WEIXIN = "circle_login_weixin";
		public static final String LOGIN_WEIXIN_SUCCESS = "circle_login_weixin_success";
		public static final String LOGIN_WEIXIN_FAILED = "circle_login_weixin_failed";
		public static final String LOGIN_WEIXIN_CANCEL = "circle_login_weixin_cancel";
		/**
		 * Image upload has local and url variants, each with a separate fail and success value,
		 * giving four names in all.
		 */
		public static final String UPLOAD_IMAGE_LOCAL_FAIL = "circle_upload_image_local_fail";
		public static final String UPLOAD_IMAGE_LOCAL_SUCCESS = "circle_upload_image_local_success";
		public static final String UPLOAD_IMAGE_URL_FAIL = "circle_upload_image_url_fail";
		public static final String UPLOAD_IMAGE_URL_SUCCESS = "circle_upload_image_url_success";
		/**
		 * The value is 'circle_click_screen_shot_full', without the 'msg' that the field name and
		 * the other CLICK_MSG values contain.
		 */
		public static final String CLICK_MSG_SCREEN_SHOT_FULL = "circle_click_screen_shot_full";
	}
	
	/**
	 * 消息提醒埋点
	 */
	public static final class messageReminder {
		/**
		 * The first two values start with 'mr_'. The bubble count below is
		 * 'user_center_bubble_count', with no 'mr_' prefix despite its field name.
		 */
		public static final String MR_CIRCLE_TOP_MSG_CLICK_COUNT = "mr_circle_top_msg_click_count";
		public static final String MR_PUSH_NEW_MSG_CLICK = "mr_push_new_msg_click";
		public static final String MR_USER_CENTER_BUBBLE_COUNT = "user_center_bubble_count";
	}
	
	/**
	 * ckey统计项
	 */
	public static final class Ckey {
		/**
		 * This class holds a single name.
		 */
		public static final String CKEY_REGISTRATION = "ckey_registration";
	}
	
	/**
	 * 联通订购埋点
	 */
	public static final class Unicom {
		/**
		 * Every value starts with 'unicom_'. Order and cancel order each have click, success and
		 * fail names, while the three native names are clicks only.
		 */
		public static final String UNICOM_ORDER_CLICK = "unicom_order_click";
		public static final String UNICOM_ORDER_SUCCESS = "unicom_order_success";
		public static final String UNICOM_ORDER_FAIL = "unicom_order_fail";
		public static final String UNICOM_CANCEL_ORDER_CLICK = "unicom_cancel_order_click";
		public static final String UNICOM_CANCEL_ORDER_SUCCESS = "unicom_cancel_order_success";
		public static final String UNICOM_CANCEL_ORDER_FAIL = "unicom_cancel_order_fail";
		public static final String UNICOM_NATIVE_ORDER_CLICK = "unicom_native_order_click";
		public static final String UNICOM_NATIVE_CANCELORDER_CLICK = "unicom_native_cancelorder_click";
		public static final String UNICOM_NATIVE_REORDER_CLICK = "unicom_native_reorder_click";
	}
	
	/**
	 * 直播埋点
	 */
	public static final class live{
		/**
		 * Every value here starts with 'live_', although not every one matches its field name.
		 */
		public static final String LIVE_FOCUS_POSTER_CLICK = "live_focus_poster_click";
		public static final String LIVE_HOT_RECOMMEND_CLICK = "live_hot_recommend_click";
		public static final String LIVE_CHANNEL_EXPOSURE = "live_channel_exposure";
		/**
		 * The value is 'live_follow_click', without the 'game' the field name carries. It
		 * therefore falls outside a 'live_game_' prefix match, unlike the other game names in this
		 * class.
		 */
		public static final String LIVE_GAME_FOLLOW_CLICK = "live_follow_click";
		public static final String LIVE_GAME_COMMENTATOR_PHOTO_CLICK = "live_game_commentator_photo_click";
		public static final String LIVE_GAME_COMMENTATOR_VIDEO_CLICK = "live_game_commentator_video_click";
		public static final String LIVE_GAME_GROUP_CLICK = "live_game_group_click";
		public static final String LIVE_GAME_ITEM_CLICK = "live_game_item_click";
	}
	
	/**
	 * 好莱坞埋点
	 */
	public static final class HollyWood{
		/**
		 * Every value starts with 'hollywood_'. For example, opening VIP and buying a single have
		 * both a '_click' and a '_succ' name, so a click-to-success ratio uses one of each.
		 */
		public static final String HOLLYWOOD_ADSKIP_CLICK = "hollywood_adskip_click";
		public static final String HOLLYWOOD_KNOWMORE_CLICK = "hollywood_knowmore_click";
		public static final String HOLLYWOOD_OPENVIP_CLICK = "hollywood_openvip_click";
		public static final String HOLLYWOOD_TICKETS_CLICK = "hollywood_tickets_click";
		/**
		 * The field is spelled 'CONFIREM', but the value is 'hollywood_tickets_confirm'.
		 */
		public static final String HOLLYWOOD_TICKETS_CONFIREM = "hollywood_tickets_confirm";
		public static final String HOLLYWOOD_BUYSINGLE_CLICK = "hollywood_buysingle_click";
		public static final String HOLLYWOOD_OPENVIP_SUCC = "hollywood_openvip_succ";
		public static final String HOLLYWOOD_BUYSINGLE_SUCC = "hollywood_buysingle_succ";
		
		/**
		 * The channel names form a 'hollywood_channel_' subgroup with two clicks and three shows.
		 * The iplimited case has both a show and a click value.
		 */
		public static final String HOLLYWOOD_CHANNEL_KNOWMORE_CLICK = "hollywood_channel_knowmore_click";
		public static final String HOLLYWOOD_CHANNEL_MORE_CLICK = "hollywood_channel_more_click";
		public static final String HOLLYWOOD_CHANNEL_IPLIMITED_CLICK = "hollywood_channel_iplimited_click";
		public static final String HOLLYWOOD_CHANNEL_IPLIMITED_SHOW = "hollywood_channel_iplimited_show";
		public static final String HOLLYWOOD_CHANNEL_VIP_SHOW = "hollywood_channel_vip_show";
	}
	
	/**
	 * 弹幕埋点
	 */
	public static final class Danmaku{
		/**
		 * This class holds a single name.
		 */
		public static final String DANMAKU_OPEN = "danmaku_open";
	} 
	
	/**
	 * 热点埋点
	 */
	public static final class Hotspot{
		/**
		 * The value ends in '1' ('hotspot_current_channel1'), which the field name does not show.
		 * Retyping the string from the field name produces a different event.
		 */
		public static final String HOTSPOT_CURRENT_CHANNEL = "hotspot_current_channel1";
		public static final String HOTSPOT_ENTER_DETAIL = "hotspot_enter_detail";
		public static final String HOTSPOT_CLICK_SHARE = "hotspot_click_share";
		public static final String HOTSPOT_CLICK_PLAY = "hotspot_click_play";
		/**
		 * The value starts with 'home_tab_', not 'hotspot_', so a 'hotspot_' prefix match leaves
		 * it out even though it is declared here.
		 */
		public static final String HOME_TAB_HOTSPOT = "home_tab_hotspot";
		//界面出现hotspot的icon则加1
		public static final String HOTSPOT_VIDEO_EXPOSURE = "hotspot_video_exposure";
	}
	
	/**
	 * 系统版本，升级
	 */
	public static final class apk_update {
		/**
		 * The 3g and wifi paths have separate show and confirm names. The 3g path has two more for
		 * the go-on step, so the two networks do not have matching sets.
		 */
		public static final String UPDATE_CHECK_HAS_UPDATE = "update_check_has_update";
		public static final String UPDATE_DOWNLOAD_FAILED = "update_download_failed";
		public static final String UPDATE_WIFI_SHOW_USER_UPDATE = "update_wifi_show_user_update";
		public static final String UPDATE_WIFI_SHOW_USER_AND_USER_SURE_UPDATE = "update_wifi_show_user_and_user_sure_update";
		/**
		 * The three 3g names below the show name differ only slightly: 'user_sure_update',
		 * 'go_on_update' and 'user_sure_goon_update' (with 'goon' as one word). Each has to be
		 * matched exactly.
		 */
		public static final String UPDATE_3G_SHOW_USER_UPDATE = "update_3g_show_user_update";
		public static final String UPDATE_3G_USER_SURE_UPDATE = "update_3g_user_sure_update";
		public static final String UPDATE_3G_GO_ON_UPDATE = "update_3g_go_on_update";
		public static final String UPDATE_3G_USER_SURE_GOON_UPDATE = "update_3g_user_sure_goon_update";
		// 新的升级方式
		public static final String NEW_USER_CHOICE = "new_user_choice";
		/**
		 * This and the two names around it start with 'new_' rather than 'update_', so an
		 * 'update_' prefix filter does not include them.
		 */
		public static final String NEW_SHOW_USER_UPDATE = "new_show_user_update";
		public static final String NEW_SHOW_USER_UPDATE_COMPLETE = "new_show_user_update_complete";
	}
	/**
	 * 闪屏异常
	 */
	public static final class shanpin {
		/**
		 * The single value here starts with 'shanpin_' and is separate from every 'shanping_'
		 * value in the shanping class.
		 */
		public static final String SHANPIN_EXCEPTION = "shanpin_exception";
	}
	
	/**
	 * 当前fragment中title位置（水平方向）
	 */
	public static final class pagerFragment {
		/**
		 * The value is the generic 'current_fragment', with no group prefix, so nothing in the
		 * string ties it to this class.
		 */
		public static final String CURRENT_FRAGMENT = "current_fragment";		
	}
	
	/**
	 * 播放器埋点
	 */
	public static final class player{
		/*"播放:开始播放点击率"*/
		public static final String PLAYER_START_CLICK = "player_start_click";
		/*"播放:暂停播放"*/
		public static final String PLAYER_PAUSE_CLICK = "player_pause_click";
		/*"播放:返回点击率"*/
		public static final String PLAYER_BACK_CLICK = "player_back_click";
		/*"播放:下一个视频点击率"*/
		public static final String PLAYER_NEXT_CLICK = "player_next_click";
		/*"播放:轨道条点击"*/
		public static final String PLAYER_TRACK_VALUE_CLICK = "player_track_value_click";
		/*"播放:音量条点击value"*/
		public static final String PLAYER_VOLUME_VALUE_CLICK = "player_volume_value_click";
		/*"播放:分享点击"*/
		public static final String PLAYER_SHARE_CLICK = "player_share_click";
		/*"播放:分享到新浪"*/
		public static final String PLAYER_SHARE_SINA_BLOG = "player_share_sina_blog";
		/*"播放:分享到腾讯微博"*/
		public static final String PLAYER_SHARE_QQ_BLOG = "player_share_qq_blog";
		/*"播放:分享到空间"*/
		public static final String PLAYER_SHARE_QZONE = "player_share_qzone";
		/*"播放:分享到微信朋友"*/
		public static final String PLAYER_SHARE_WEIXIN_FRIEND = "player_share_weixin_friend";
		/*"播放:分享到微信朋友圈"*/
		public static final String PLAYER_SHARE_WEIXIN_CIRCLE = "player_share_weixin_circle";
		/*"播放:分享到手机qq"*/
		public static final String PLAYER_MOBLIE_QQ_SHARE = "player_mobile_qq_share";		
		/*"播放:收藏"*/
		public static final String PLAYER_FAVORITES_SELECT_CLICK = "player_favorites_select_click";
		/*"播放:取消收藏"*/
		public static final String PLAYER_FAVORITES_CANCEL_CLICK = "player_favorites_cancel_click";
		/*"播放:格式切换"*/
		public static final String PLAYER_FORMAT_CLICK = "player_format_click";
		/*"播放:格式选择"*/
		public static final String PLAYER_FORMAT_SELECT_CLICK = "player_format_select_click";
		/*"播放:分集点击"*/
		public static final String PLAYER_EPISODE_CLICK = "player_episode_click";
		/*"播放:集数"*/
		public static final String PLAYER_EPISODE_NUM_CLICK = "player_episode_num_click";
		/*"播放:默认格式点击量"*/
		public static final String PLAYER_DEFAULT_FORMAT_CLICK = "player_default_format_click";
		/*"播放:更多"*/
		public static final String PLAYER_MORE_MENU = "player_more_menu";
		/*"播放:亮度调节"*/
		public static final String PLAYER_LIGHT_VALUE_CLICK = "player_light_value_click";
		/*"播放:音量调节"*/
		public static final String PLAYER_VOLUME_CLICK = "player_volume_click";
		/*"播放:DLNA点击"*/
		public static final String PLAYER_DLNA_CLICK = "player_dlna_click";
		/*"播放:dlna选择点击"*/
		public static final String PLAYER_DLNA_SELECT_CLICK = "player_dlna_select_click";
		/*"播放:dlna在线成功"*/
		public static final String PLAYER_DLNA_PLAY_RESULT = "player_dlna_play_result";
		/*"播放:开始播放次数"*/
		public static final String PALYER_START_PLAY_NUM = "player_start_paly_num";
		/*"播放:分享到QQ空间成功"*/
		public static final String PLAYER_SHARE_QZONE_SUC = "player_share_qzone_suc";
		/*"播放:分享到QQ空间失败"*/
		public static final String PLAYER_SHARE_QZONE_FAILED = "player_share_qzone_failed";
		/*"播放:分享到新浪微薄成功"*/
		public static final String PLAYER_SHARE_SINA_BLOG_SUC = "player_share_sina_blog_suc";
		/*"播放:分享到新浪微薄失败"*/
		public static final String PLAYER_SHARE_SINA_BLOG_FAILED = "player_share_sina_blog_suc_failed";
		/*"播放:分享到腾讯微薄成功"*/
		public static final String PLAYER_SHARE_QQ_BLOG_SUC = "player_share_qq_blog_suc";
		/*"播放:分享到微信朋友圈成功"*/
		public static final String PLAYER_SHARE_WEIXIN_CIRCLE_SUC = "player_circle_weixin_share_suc";
		/*"播放:分享到微信朋友成功"*/
		public static final String PLAYER_SHARE_WEIXIN_FRIEND_SUC = "player_share_weixin_friend_suc";
		/*"播放:初始播放默认清晰度"*/
		public static final String PALYER_START_PLAY_QUALITY = "player_start_paly_quality";
	}
}
