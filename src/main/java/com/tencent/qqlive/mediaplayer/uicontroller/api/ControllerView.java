package com.tencent.qqlive.mediaplayer.uicontroller.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

/**
 * 平台ui view接口，负责声明不同类型的ui所必须实现的方法
 * 
 */
public interface ControllerView {

	/**
	 * 初始化controller view中所有ui数据，屏幕尺寸数据等，通常要在接口内保存这些数据
	 * 
	 * @param lUserInfo 用户信息
	 * @param lPlayerInfo 播放的信息
	 * @param lPlayUrl 非点播时的播放地址
	 * @param lAdjustPos adjust时的offset位置
	 */
	void initController(Context lContext, TVK_UserInfo lUserInfo, TVK_PlayerVideoInfo lPlayerInfo, String lPlayUrl, long lAdjustPos, long lRate);

	/**
	 * 通知controller view，player初始化播放后再播controller
	 */
	void informJustStart(boolean isPlaying);

	/**
	 * Tells the view to show recommendations.
	 */
	void InformShowRecommend();

	/**
	 * Surface lifecycle notification from the player.
	 */
	void onSurfaceCreated();

	void onSurfaceDestoryed();

	/**
	 * 通知controller view 进入预加载状态，此时整个player不可见，仅仅做数据上报和数据拉取
	 */
	void informPreLoad();

	/**
	 * 设置controller的点击事件回调
	 * 
	 * @param lListener 回调
	 */
	void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener lListener);

	/**
	 * 把controller的主view依附到activity xml中的playerview上
	 *
	 */
	void attachTo(ViewGroup group, TVK_IMediaPlayer player);

	void resetUI();

	/**
	 * Whether the recommendation view is in use.
	 */
	boolean getIsRecommand();

	/**
	 * Switches the view in or out of mini-window mode.
	 */
	public void dealMiniWindow(boolean isMiniWindow);

}
