/*
 * Defines the callbacks that the overlay view uses to drive playback, seeking, fullscreen, danmu,
 * DLNA casting and capture, and to read recommendation, episode and play-time data. UIController
 * gives a ControllerListener implementation to each overlay view it creates.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.MotionEvent;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;

public interface UIControllerListener {

	/**
	 * Progress of a recommendation request; UIController starts at NO_REQUEST and moves to
	 * REQUESTING when it sends one.
	 */
	public enum RECOMMANDSTATE {
		NO_REQUEST, REQUESTING, REQUEST_END,NEED_REQUEST,JUST_NEED_SHOW
	}
	
	public void stopDlnaByCancel();

	public void startDanmuOnClick(boolean check);

	public void reOpen(int css,String cid, String vid, TVK_NetVideoInfo.RecommadInfo minfo);

	public void preLoading();
	public void startPlayOnClick(boolean isPaused);
	
	public void seekPlayOnClick(int progessValue);
	public void prepareDlnaOnClick();
	public boolean  onTouch(MotionEvent event);
	VideoParams getVideoInfoUI();
	public String getDlnaDeviceName();
	
	public boolean isHaveDlnaDecive();
	public void changeDlnaDeviceOnClick();
	
	public void fullScreenOnClick();
	public void exitFullScreen();
	public void setVideoScaleParam(int graphicWidth, int graphicHeight, float ratio);
	public void setXYaxis(int vertical);

	public int getDlnaVolume();
	public void setDlnaVolume(int progress);
	
	/**
	 * Takes one of the UIconfig response states for a click on the overlay.
	 */
	void UIClickResponse(UIconfig.RESPANSESTATE type);
	public RecommendInfo getRecommendInfo();
	public void CaptureImage(String filename, String filePath);
	public void setNeedShow(RECOMMANDSTATE state);
	public RECOMMANDSTATE getRecommandState();
	public void startDanmu();
	public void stopDanmu();
	public EpisodeInfo getEpisodeInfo();
	public long getPlayPostion();
	public long getTotlePlayTime();
	public int getTryTime();
}
