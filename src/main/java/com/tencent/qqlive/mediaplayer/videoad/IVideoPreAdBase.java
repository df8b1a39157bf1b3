/*
 * Declares the contract for a pre-roll ad component, which VideoAdFactory builds by reflection
 * from VideoPreAdImpl. The host sets a VideoPreAdListener, calls loadAd and can queue the
 * following ad with preLoadNextAd. It then drives playback with the start, pause, resume, skip and
 * close methods and reads progress through getRemainTime and getAdCurrentPosition. The component
 * reports back through the listener and, through IsNeedPlayAd, also asks the host whether it
 * should play at all.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

/**
 * VideoAdFactory can only build implementations that expose a public (Context, IVideoViewBase)
 * constructor, because it looks up exactly that signature by reflection.
 */
public interface IVideoPreAdBase {

	public static final int AD_TYPE_LOADING = 1;
	public static final int AD_TYPE_PAUSEING = 2;
	/**
	 * IVideoPostrollAdBase declares a constant with the same name, so a class implementing both
	 * interfaces has to qualify which one it means.
	 */
	public static final int AD_UNPACK_ERR = 999;
	
	
	/**
	 * IsNeedPlayAd is the only callback here that returns a value, so the implementation gets an
	 * answer from the host rather than only notifying it. OnReceivedAd reports its count as a
	 * long, whereas the post-roll listener uses an int.
	 */
	public interface VideoPreAdListener {

		///获取广告失败
		void OnGetAdError(int messageID, boolean isShow);
		
		/**
		 * OnReceivedAd 已经开始加载广告, 可以获取广告数目
		 *
		 * @param advalue   广告汇报值
		 * @param AdCount   广告页数
		 */
		void OnReceivedAd(List<String> advalue, long AdCount);
		
		void OnAdPrepared(long AdDuration);  

		//在播放广告期间发生错误
		void OnPlayAdError(int messageID, int duration);   

		//播放广告结束后回调
		void OnAdCompletion(int messageID);

		/// 当前广告已经下载完毕
		void OnAdDownloadDone();
		/// 点击广告了解详情
		void OnClickDetail();

		//当广告从全屏页跳回竖屏页后调用
		void OnReturnClick(int pageType);
		
		void OnFullScreenClick();
		
		void OnExitFullScreenClick();
		
		//当正片继续播放调用
		void OnContinuePrepareing();
		//是否需要播放广告
		boolean IsNeedPlayAd();

		void OnWarnerTipClick();

		// 截图失败
		void onCaptureFailed(int shareType, int errorCode);

		// 截图成功
		void onCaptureSucceed(int shareType, long from, int errorCode,
							  int frameCount, Bitmap bm, int imgWidth);
		

		void onShareToWXFriend(String title, String desc, String vid,
							   String imgUrl);

		void onShareToWXGroup(String title, String desc, String vid,
							  String imgUrl);
		
		void OnClickSkip(int time, boolean autoSkipTips, boolean autoPlayTips);
	}
	
	/***
	 * 加载广告
	 */
	public void loadAd(TVK_PlayerVideoInfo adPlayInfo, String AdDomain, TVK_UserInfo userInfo);
	
	/**
	 * It takes the same three arguments as loadAd, so the objects prepared for the current ad can
	 * be reused for the next one.
	 */
	public void preLoadNextAd(TVK_PlayerVideoInfo adPlayInfo, String AdDomain, TVK_UserInfo userInfo);
	
	/***
	 * 获取广告剩余时长
	 */
	public long getRemainTime();


	/**
	 * 恢复广告播放
	 */
	public void resumeAd();
	
	/***
	 * 播放广告
	*/
	public void startAd();
	
	
	
	/***
	 * 暂停广告
	*/
	public void pauseAd();	
	
	/***
	释放视频内存
	*/
	public void release();
	
	/**
	 * 是否正在播放
	 * */
	public boolean isPlayState();
	
	/**
	 * 是否在暂停
	 * */
	public  boolean isPauseState();
	
	
	/**
	 * This interface has no getAdDuration, unlike the post-roll one, so remaining time comes from
	 * getRemainTime instead.
	 */
	public long getAdCurrentPosition();
	
	
	
	public String getRequestID();

	/** 
	 *   	
	 *   	Informs SDK that shared platform launched.  
	 *      @param  platform  platform of the shared
	 *   
	 * */
	public void informSharedPlatfromLaunched(int platform)	;

	/**
   	 * 截取缩略图
   	 * @param time
   	 * @param type
   	 * */
   	public int captureImageInTime(int time, int type) throws IllegalStateException, IllegalArgumentException, IllegalAccessException ;
	
		
   	/**
   	 * 更新用户信息
   	 * */
	public void updateUserInfo(TVK_UserInfo userInfo);

	/**
	 * Every result of loadAd reaches the host through the listener set here.
	 */
	public void setVideoAdListener(VideoPreAdListener listener);

	/**
     * 是否处于第一次播放
     */
    public boolean isFirstPlaying();

    
    
    /** 
     * surface 销毁时关闭广告视频
     * */
 	public void CloseAdVideoBySurfaceDestroy();
 	
 	
 	public void OnSurfaceCreate();
 	
 	/// 组件的区分id
 	public int getViewID();

 	public void onClickReturn();
 	
 	/**
 	 * Only the pre-roll interface declares onClickPlay; the post-roll one has onClickReturn but no
 	 * play notification.
 	 */
 	public void onClickPlay();
 	
 	public void CloseAd();
 	
 	/// 跳过广告
 	public void SkipAd();
 	
 	/// 是否存在缓存广告数据
 	public boolean IsAdMidPagePresent();
 	
 	/// 正片是否应该继续播放
 	public boolean IsContinuePlaying();
 	
 	/// 删除缓存页
 	public void RemoveAdMidPage();

}
