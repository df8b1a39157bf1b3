/*
 * Declares the contract for a post-roll ad component, which VideoAdFactory builds by reflection
 * from VideoPostrollAdImpl and returns as this type. The host registers a VideoPostrollAdListener,
 * calls loadAd with the video, domain and user info, and then steers playback through the start,
 * pause, resume, skip and close methods. The component reports load errors, preparation,
 * completion, clicks, captures and share requests back through the listener. Surface loss and
 * creation are pushed in through CloseAdVideoBySurfaceDestroy and OnSurfaceCreate, and the end of
 * the main video through informVideoFinish.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

/**
 * Implementations need a public constructor taking (Context, IVideoViewBase), because
 * VideoAdFactory looks up exactly that signature and returns null when it is missing.
 */
public interface IVideoPostrollAdBase {

	/**
	 * IVideoPreAdBase declares a constant with the same name. A class that implements both
	 * interfaces must qualify it with the interface name, since Java rejects the bare name as
	 * ambiguous.
	 */
	public static final int AD_UNPACK_ERR = 999;
	
	
	/**
	 * Every callback here returns void, so the component only reports to the host and never
	 * queries it, unlike the pre-roll listener with its IsNeedPlayAd.
	 */
	public interface VideoPostrollAdListener {

		///获取广告失败
		void OnGetAdError(int messageID);
		
		/**
		 * OnReceivedAd 已经开始加载广告, 可以获取广告数目
		 *
		 * @param advalue   广告汇报值
		 * @param AdCount   广告页数
		 */
		void OnReceivedAd(List<String> advalue, int AdCount);
		
		/**
		 * The duration arrives as a long here, while OnPlayAdError passes its duration as an int.
		 */
		void OnAdPrepared(long AdDuration);  

		//在播放广告期间发生错误
		void OnPlayAdError(int messageID, int duration);   

		//播放广告结束后回调
		void OnAdCompletion(int messageID);

		/// 点击广告了解详情
		void OnClickDetail();

		//当广告从全屏页跳回竖屏页后调用
		void OnReturnClick(int pageType);
		
		void OnFullScreenClick();
		
		void OnExitFullScreenClick();
		
		//当正片继续播放调用
		void OnContinuePrepareing();

		void OnWarnerTipClick();

		// 截图失败
		void onCaptureFailed(int index, int type);

		// 截图成功
		void onCaptureSucceed(int index, long time, int type, int from, Bitmap b,
							  int totalPic);
		

		/**
		 * Both share callbacks take four strings in the same order, and the implementation chooses
		 * their content.
		 */
		void onShareToWXFriend(String picPath, String imagePath, String title,
							   String description);

		void onShareToWXGroup(String picPath, String imagePath, String title,
							  String description);
		
		void OnClickSkip(int pos, boolean autoJump, boolean playContinue);
		
	}
	
	/**
	 * 准备广告
	*/
	public void preparedAd();
	
	/**
	 * 加载广告
	*/
	public void loadAd(TVK_PlayerVideoInfo adPlayInfo, String AdDomain, TVK_UserInfo userInfo);
	
	
	/**
	 * 获取广告播放时的时长
	*/
	public long getAdDuration();
	

	/**
	 * 获取广告当前播放到的时间
	*/
	public long getAdCurrentPosition();
	/**
	 * 暂停广告
	*/
	public void pauseAd();
	
	/**
	 * 恢复广告的播放
	*/
	public void resumeAd();
	
	/**
	 * 播放广告
	*/
	public void startAd();
	
	/**
	 * 取消广告
	*/
	public void cancelAd();
	
	/**
	 * 释放所有的资源
	*/
	public void release();
	
	
	/**
	 * 是否有 POSTROLL 广告
	*/
	public boolean havePostrollAd();
	
	
	
	/**
	 * 是否在暂停中
	*/
	public  boolean isPauseState();
	
	
	/**
	 * 是否在播放中
	*/
	public boolean isPlayState();
	
	
	/**
     * 截取缩略图
     * @param time
     * @param type
     * */
    public int captureImageInTime(int time, int type) throws IllegalStateException, IllegalArgumentException, IllegalAccessException ;
    
    
    
    /**
     *	更新用户信息
     * */
    public void updateUserInfo(TVK_UserInfo adUserInfo);
    
    
    /***
     * 设置监听器
     */
    public void setVideoAdListener(VideoPostrollAdListener listener);


    /**
     * 正片播放结束通知
     *
     */
    public void informVideoFinish();

   
    /** 
     *   	
     *   	Informs SDK that shared platform launched.  
     *      @param  platform  platform of the shared
     *   
     * */
   public void informSharedPlatfromLaunched(int platform);
	
    /**
     * 是否处于第一次播放
     */
    public boolean isFirstPlaying();

   	
 	// surface 销毁时关闭广告视频
 	public void CloseAdVideoBySurfaceDestroy();
 	
 	
 	public void OnSurfaceCreate();
 	
 	/// 组件的区分id
 	public int getViewID();
 	
 	/**
 	 * 通知点击了返回
 	 *
 	 */
 	public void onClickReturn();
 	
 	/**
 	 * This listener has no counterpart to the pre-roll interface's onClickPlay, so a host driving
 	 * both kinds of ad must handle that difference.
 	 */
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
