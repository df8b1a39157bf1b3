/*
 * Forwards clicks and queries from the player UI to the UIController and its media player: start,
 * pause and seek, full-screen exit, DLNA and danmu, screenshots, recommendation state, and
 * reopening with another definition or video. Every method reads or writes the controller's fields
 * directly, so the controller's player, UI manager and video info must be set up before the UI
 * calls in. Several methods have empty bodies or return a fixed value.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

//用于UI反馈控制接口的实现
class ControllerListener implements UIControllerListener {

	/**
	 * Owner whose fields this listener reads and changes; set once in the constructor.
	 */
	final UIController controller;
	
	ControllerListener(UIController controller)
	{
		super();
		this.controller = controller;		
	}
	
	@Override
	public void startPlayOnClick(boolean start) {
		// With no player it only logs; otherwise true resumes playback and false pauses it.
		if(controller.mMediaPlayer == null)
			Logger.log("UIController", 0, 10, 
					"MediaPlayerMgr", "mMediaPlayer is null");
		else
		{
			if(start)
				controller.mMediaPlayer.start();
			else 
				controller.mMediaPlayer.pause();
		}
	}

	/**
	 * The DLNA panel is shown and local playback paused before the DLNA listener is attached and
	 * the controller starts DLNA; only then is the DLNA view shown.
	 */
	@Override
	public void prepareDlnaOnClick() {
			//变为Dlan模式，创建控制器
			controller.mUiManager.showDlnaPanel(controller.mGroupView);
			controller.mMediaPlayer.pause();
			controller.mUiManager.setDlnaListener(controller.mDlnaLis);
			controller.startDlna();
			controller.mUiManager.showDlnaView();
	}

	@Override
	public void changeDlnaDeviceOnClick() {
	}

	@Override
	public void stopDlnaByCancel() {
		
	}

	@Override
	public boolean isHaveDlnaDecive() {
		// Returns false when no DLNA manager exists, rather than querying one.
		if(controller.mDlnaManager != null)
		{
			return controller.mDlnaManager.isHasDevice();
		}else
			return false;
	}

	@Override
	public String getDlnaDeviceName() {
		return null;
	}
	
	@Override
	public void startDanmuOnClick(boolean start) {
		
	}

	@Override
	public void seekPlayOnClick(int msec) {
		controller.mMediaPlayer.seekTo(msec);
	}
	
	@Override
	public long getPlayPostion() {
		return controller.mMediaPlayer.getCurrentPostion();
	}
	
	@Override
	public void fullScreenOnClick() {
		// Forwards only when the screen type is not landscape, passing null as the view; in
		// landscape the tap is ignored.
		if(Utils.getScreenType(controller.mContext) != Configuration.ORIENTATION_LANDSCAPE)
		{
			if(controller.mOnControllerClickListener != null)
				controller.mOnControllerClickListener.onFullScreenClick(null);
		}
	}
	
	@Override
	public long getTotlePlayTime() {
		return controller.mMediaPlayer.getDuration();
	}
	
	@Override
	public VideoParams getVideoInfoUI() {
		return controller.mVideoInfoUI;
	}

	@Override
	public int getDlnaVolume() {
		return 0;
	}

	@Override
	public void setDlnaVolume(int step) {
	}
	
	@Override
	public void UIClickResponse(UIconfig.RESPANSESTATE state) {
		TVK_PlayerVideoInfo info = null;
		// Maps four UI states to their click callbacks, each given the current player info, or
		// null when there is no video info; other states, or a missing click listener, are
		// ignored.
		if(state == UIconfig.RESPANSESTATE.ATTATION_CLICK && controller.mOnControllerClickListener != null)
		{
    		controller.mOnControllerClickListener.onAttationClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : info);
		}else if(state == UIconfig.RESPANSESTATE.BACK_CLICK && controller.mOnControllerClickListener != null)
		{
    		controller.mOnControllerClickListener.onBackClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : info);
		}else if(state == UIconfig.RESPANSESTATE.CACHE_CLICK && controller.mOnControllerClickListener != null)
		{
    		controller.mOnControllerClickListener.onCacheClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : info);
		}else if(state == UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN && controller.mOnControllerClickListener != null)
		{
    		controller.mOnControllerClickListener.onBackOnFullScreenClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : info);
		}
	}
	
	@Override
	public void exitFullScreen() {
		// Undoes full screen on the host activity: forces portrait, clears the full-screen and
		// no-limits window flags, restores the player view's size, then reports
		// BACK_CLICK_ON_FULLSCREEN. acitvityContext must be an Activity or the casts throw
		// ClassCastException.
		WindowManager.LayoutParams params=((Activity)controller.acitvityContext).getWindow().getAttributes();  
        ((Activity)controller.acitvityContext).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        ((Activity)controller.acitvityContext).getWindow().setAttributes(params);
        ((Activity)controller.acitvityContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
         
        // The size is taken from mLastHeigth and mLastWidth.
        android.view.ViewGroup.LayoutParams voLayout = controller.mGroupView.getLayoutParams();
        voLayout.height = controller.mLastHeigth;
        voLayout.width = controller.mLastWidth;
        controller.mGroupView.setLayoutParams(voLayout);
        
        UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN);
	}

	@Override
	public void setVideoScaleParam(int displayMode, int scaleDegree, float xyAxis) {
		controller.mMediaPlayer.setVideoScaleParam(displayMode, scaleDegree, xyAxis);
	}
	
	@Override
	public void setXYaxis(int xyAxis) {
		controller.mMediaPlayer.setXYaxis(xyAxis);
	}

	@Override
	public void CaptureImage(final String fileDir, final String fileName) {
		// A new listener is registered before each capture, so the frame that arrives is saved
		// under this request's path and name.
		controller.mMediaPlayer.setOnCaptureImageListener(new CaptureImageListener(this, fileDir, fileName));
		try {
			// Each of the three exceptions is logged and swallowed, so the caller gets no sign
			// that no image will be written.
			controller.mMediaPlayer.captureImageInTime(0,0);
		} catch (IllegalStateException e) {
			Logger.log("UIController", 0, 20, 
					"MediaPlayerMgr","captureImageInTime:播放器未初始化");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.log("UIController", 0, 20, 
					"MediaPlayerMgr","captureImageInTime:参数错误");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.log("UIController", 0, 20, 
					"MediaPlayerMgr","captureImageInTime:截图异常");
			e.printStackTrace();
		}
	}

	@Override
	public void startDanmu() {
		if(controller.mMediaPlayer != null)
			controller.mMediaPlayer.startPlayDanmu();
	}

	@Override
	public void stopDanmu() {
		if(controller.mMediaPlayer != null)
			controller.mMediaPlayer.stopPlayDanmu();
	}

	@Override
	public void preLoading() {
		// In the LIMIT_STYPE scheme, recommendations are fetched only when the video position is
		// 0; in any other scheme they are always fetched.
		if(UIconfig.scheme == UIconfig.SCHEME.LIMIT_STYPE)
		{
			if(controller.mVideoInfoUI.getPosition() == 0)
				controller.getRecommand();
		}else
			controller.getRecommand();
	}

	@Override
	public RecommendInfo getRecommendInfo() {
		return controller.getmRecommendInfo();
	}

	@Override
	public EpisodeInfo getEpisodeInfo() {
		return controller.getmEpisodeInfo();
	}

	@Override
	public void setNeedShow(RECOMMANDSTATE state) {
		controller.setmRecommadState(state);
	}

	@Override
	public RECOMMANDSTATE getRecommandState() {
		return controller.getmRecommadState();
	}
	
	/**
	 * Does nothing unless both a player and a UI manager exist. A try-play of video type 2 only
	 * removes the limit view, resumes and clears the flag; any other call resets the
	 * recommendation state and reopens the player with currType.
	 */
	@Override
	public void reOpen(int currType, String wantToTry, String currDefinition, TVK_NetVideoInfo.RecommadInfo info) {
		if(controller.mMediaPlayer != null && controller.mUiManager != null)
		{
			if(controller.mIsTryPlay && controller.mVideoInfoUI.getType() == 2)
			{
				controller.mUiManager.removeLimitView();
				controller.mMediaPlayer.start();
				controller.mIsTryPlay = false;
			}else
			{
				controller.mIsOpen = true;
				controller.mRecommendInfo = null;
				controller.mRecommadState = RECOMMANDSTATE.NO_REQUEST;
				// A non-null currDefinition means a definition switch or trial, so loading is
				// shown.
				if(currDefinition != null) //准备去试看或者切换清晰度
					controller.mUiManager.showLoading(true, false);
				// wantPlay falls back to the current item's name, or stays null with no item; e.g.
				// currDefinition null and an item named X give wantPlay X.
				String wantPlay = currDefinition;
				if(currDefinition == null)
					wantPlay = controller.mVideoInfoUI.getItem() != null ? controller.mVideoInfoUI.getItem().getName() : currDefinition;
				
				if(wantToTry != null) 
				{
					// The same wantToTry value is written as both the vid and the cid.
					controller.mVideoInfoUI.getPlayerInfo().setVid(wantToTry);
					controller.mVideoInfoUI.getPlayerInfo().setCid(wantToTry);
				}
				
				// A definition switch calls switchDefinition; otherwise the current playback is
				// stopped. Both paths then call openMediaPlayer below.
				if(currDefinition != null)//切换清晰度
					controller.mMediaPlayer.switchDefinition(wantPlay);
				else
					controller.mMediaPlayer.stop();
				
				//跳转回调
				if(controller.mOnControllerClickListener != null)
					controller.mOnControllerClickListener.onReopenClick(info);
				
				controller.mMediaPlayer.openMediaPlayer(controller.mContext, controller.mVideoInfoUI.getUserInfo(), 
						controller.mVideoInfoUI.getPlayerInfo(), wantPlay, currType, 0L);
				if(UIconfig.scheme == UIconfig.SCHEME.LIMIT_STYPE)
				{
					controller.mUiManager.refreshLimitState();
				}
			}
		}
	}

	@Override
	public int getTryTime() {
		return controller.mVideoInfoUI.getCount();
	}

	@Override
	public boolean onTouch(MotionEvent arg0) {
		// Passes the touch to the player with a null view argument; returns false when there is no
		// player.
		return controller.mMediaPlayer != null ? controller.mMediaPlayer.onTouchEvent(null, arg0) : false;
	}


}
