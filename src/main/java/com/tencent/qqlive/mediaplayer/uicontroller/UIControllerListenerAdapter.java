/*
 * Routes callbacks from the player's UI panels to the shared UIController, reading and writing its
 * fields directly. When a DLNA manager is present, play, pause, seek, volume and position requests
 * go to it; when it is null, most of these calls do nothing or return 0 or null. Cancelling a cast
 * reads the remote position, seeks the local player there, restores the player listener, releases
 * the DLNA session and resumes local playback. Entering full screen saves the view group's width
 * and height on the controller, and exitFullScreen restores them, so the two are meant to be
 * called in that order.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

/**
 * 播放器ui回调类
 * 负责dlna播放等回调接口
 * 
 */
class UIControllerListenerAdapter implements UIControllerListener {

	/**
	 * Owner whose player, DLNA manager, UI manager, video info and view fields the callbacks read
	 * or change; set once by the constructor.
	 */
	final UIController controller;

	UIControllerListenerAdapter(UIController controller) {
		this.controller = controller;
	}

	@Override
	public void startPlayOnClick(boolean isstart) {
		if (controller.mMediaPlayer == null) {
			Logger.log("UIController", 0, 10, "MediaPlayerMgr", "mDlnaManager is null");
			return;
		}
		// Start or pause acts only on the remote device; with no DLNA manager the click has no
		// effect.
		if (controller.mDlnaManager != null) {
			if (isstart) {
				controller.mDlnaManager.start();
			} else {
				controller.mDlnaManager.pause();
			}
		}
	}

	@Override
	public void prepareDlnaOnClick() {

	}

	@Override
	public void changeDlnaDeviceOnClick() {
		controller.startDlna();
	}

	@Override
	public void stopDlnaByCancel() {
		int pos = 0;
		if (controller.mDlnaManager != null) {
			pos = (int) controller.mDlnaManager.getCurrentPostion();
		}
		// A position of 0, either because no DLNA manager exists or because the device reports 0,
		// skips the seek, so the local player keeps its own position.
		if (pos != 0) {
			controller.mMediaPlayer.seekTo(pos);
		}
		// Points the UI manager's controller listener back at the controller's player listener
		// before the cast is stopped and released.
		controller.mUiManager.setControllerListener(controller.mPlayerLis);

		if (controller.mDlnaManager != null) {
			controller.mDlnaManager.stop();
		}
		controller.deallocDlna();
		controller.mUiManager.setDlnaState(1);

		controller.mUiManager.refreshView();

		// Local playback resumes only after the seek and the teardown, so it starts from the
		// position taken from the device.
		controller.mMediaPlayer.start();
	}

	@Override
	public int getDlnaVolume() {
		// Returns 0 when no cast session exists, which callers can't tell apart from a real volume
		// of 0.
		if (controller.mDlnaManager != null) {
			return controller.mDlnaManager.getVolume();
		} else {
			return 0;
		}
	}

	@Override
	public void setDlnaVolume(int vol) {
		if (controller.mDlnaManager != null) {
			controller.mDlnaManager.setVolume(vol);
		}

	}

	@Override
	public boolean isHaveDlnaDecive() {
		// Short-circuits on a null manager, so no device is reported without a session.
		return controller.mDlnaManager != null && controller.mDlnaManager.isHasDevice();
	}

	@Override
	public String getDlnaDeviceName() {
		// Returns null when no device has been chosen.
		if (controller.mDlnaDevice != null) {
			return controller.mDlnaDevice.mainName;
		}
		return null;
	}

	@Override
	public void startDanmuOnClick(boolean isstart) {

	}

	@Override
	public void seekPlayOnClick(int progress) {
		if (controller.mDlnaManager != null) {
			controller.mDlnaManager.seekTo(progress);
		}
	}

	@Override
	public long getPlayPostion() {
		// Position comes from the remote device only; without a DLNA manager it reports 0 rather
		// than the local player's position.
		long pos = 0;
		if (controller.mDlnaManager != null) {
			pos = controller.mDlnaManager.getCurrentPostion();
		}
		return pos;
	}

	@Override
	public void fullScreenOnClick() {
		// Acts only when not already landscape, so a repeated call doesn't overwrite the saved
		// size with MATCH_PARENT.
		if (Utils.getScreenType(controller.mContext) != Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) controller.acitvityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			((Activity) controller.acitvityContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ViewGroup.LayoutParams params = controller.mGroupView.getLayoutParams();
			// The previous size is kept on the controller for exitFullScreen; for example a
			// 720x405 view is saved as 720 and 405 and then set to MATCH_PARENT in both
			// directions.
			controller.mLastHeigth = params.height;
			controller.mLastWidth = params.width;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			controller.mGroupView.setLayoutParams(params);
		}

	}

	@Override
	public long getTotlePlayTime() {
		// Duration comes from the local player even while casting.
		return controller.mMediaPlayer.getDuration();
	}

	@Override
	public VideoParams getVideoInfoUI() {
		return controller.mVideoInfoUI;
	}

	@Override
	public int getTryTime() {
		return controller.mVideoInfoUI.getCount();
	}

	@Override
	public void reOpen(int type, String formatId, String itemJson, TVK_NetVideoInfo.RecommadInfo recommadInfo) {
		if(controller.mMediaPlayer==null || controller.mUiManager==null){
			return;
		}
		// A trial play with video type 2 resumes the cast instead of reopening: the UI is reset,
		// the device restarted and the trial flag cleared.
		if (controller.mIsTryPlay && controller.mVideoInfoUI.getType() == 2) {
			controller.mUiManager.reset();
			if (controller.mDlnaManager != null) {
				controller.mDlnaManager.start();
			}
			controller.mIsTryPlay = false;
		} else {
			// Otherwise this is a fresh open: the recommendation data is dropped and its state set
			// back to not requested.
			controller.mIsOpen = true;
			controller.mRecommendInfo = null;

			controller.mRecommadState = RECOMMANDSTATE.NO_REQUEST;

			// With item JSON the loading indicator is shown; without it the stored item list is
			// cleared, so the cast is sent with no items left over.
			if (itemJson != null) {
				controller.mUiManager.showLoading(true, false);
			}
			if (itemJson == null) {
				if (controller.mVideoInfoUI.getItem() != null) {
					controller.mVideoInfoUI.getItem().clear();
				}
			}

			// A non-null formatId is written as the video id of the player info that is passed to
			// cast.
			if (formatId != null) {
				controller.mVideoInfoUI.getPlayerInfo().setVid(formatId);
			}
			// The new cast starts from the device's current position, so progress carries over the
			// reopen.
			if (controller.mDlnaManager != null) {
				controller.mDlnaManager.cast(controller.mDlnaDevice, controller.mVideoInfoUI.getUserInfo(),
						controller.mVideoInfoUI.getPlayerInfo(), itemJson, controller.mDlnaManager.getCurrentPostion(),
						0);
			}

		}
	}

	@Override
	public void preLoading() {
		// Under the LIMIT_STYPE scheme recommendations are requested only when the position is 0;
		// under every other scheme they are requested on each call.
		if (UIconfig.scheme != UIconfig.SCHEME.LIMIT_STYPE || controller.mVideoInfoUI.getPosition() == 0) {
			controller.getRecommand();
		}
	}

	@Override
	public RecommendInfo getRecommendInfo() {
		return controller.getmRecommendInfo();
	}

	@Override
	public void setNeedShow(RECOMMANDSTATE state) {
		controller.setmRecommadState(state);
	}

	@Override
	public RECOMMANDSTATE getRecommandState() {
		return controller.getmRecommadState();
	}

	@Override
	public EpisodeInfo getEpisodeInfo() {
		return controller.getmEpisodeInfo();
	}

	@Override
	public void exitFullScreen() {
		// The window attributes are read, the orientation set to portrait, the full-screen bit
		// cleared from the attributes and written back, then the no-limits layout flag cleared.
		final WindowManager.LayoutParams attrs = ((Activity) controller.acitvityContext).getWindow().getAttributes();
		((Activity) controller.acitvityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) controller.acitvityContext).getWindow().setAttributes(attrs);
		((Activity) controller.acitvityContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		ViewGroup.LayoutParams params = controller.mGroupView.getLayoutParams();
		// Restores the size saved by fullScreenOnClick, so it depends on that call having stored
		// the values first.
		params.height = controller.mLastHeigth;
		params.width = controller.mLastWidth;
		controller.mGroupView.setLayoutParams(params);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		if (controller.mMediaPlayer != null) {
			// Touch events go to the local player with a null view; without a player the event is
			// reported as not handled.
			return controller.mMediaPlayer.onTouchEvent(null, event);
		} else {
			return false;
		}
	}

	@Override
	public void UIClickResponse(UIconfig.RESPANSESTATE respansestate) {
		// Each of the four click kinds maps to one listener callback, which gets the player info
		// or null when no video info is held; other states and a missing listener are ignored.
		if (respansestate == UIconfig.RESPANSESTATE.ATTATION_CLICK) {
			if (controller.mOnControllerClickListener != null) {
				controller.mOnControllerClickListener.onAttationClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : null);
			}
		} else if (respansestate == UIconfig.RESPANSESTATE.BACK_CLICK) {
			if (controller.mOnControllerClickListener != null) {
				controller.mOnControllerClickListener.onBackClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : null);
			}
		} else if (respansestate == UIconfig.RESPANSESTATE.CACHE_CLICK) {
			if (controller.mOnControllerClickListener != null) {
				controller.mOnControllerClickListener.onCacheClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : null);
			}
		} else if (respansestate == UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN) {
			if (controller.mOnControllerClickListener != null) {
				controller.mOnControllerClickListener.onBackOnFullScreenClick(controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getPlayerInfo() : null);
			}
		}
	}

	@Override
	public void CaptureImage(String saveFullPath, String filename) {

	}

	@Override
	public void setVideoScaleParam(int w, int h, float ratio) {

	}

	@Override
	public void setXYaxis(int rotBmp) {

	}

	@Override
	public void startDanmu() {

	}

	@Override
	public void stopDanmu() {

	}

}
