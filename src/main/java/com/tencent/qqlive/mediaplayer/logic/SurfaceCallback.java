/*
 * Reacts to the video view's surface lifecycle for MediaPlayerManager, reading and rewriting the
 * manager's state fields directly. When a surface appears, it hands the holder to a running player
 * and resumes one interrupted stage, checked in this order: pre ad, mid ad, post ad, then the main
 * video (a restart, or a deferred open signalled through ReadyNotifier). When the surface goes
 * away, it closes the active ad's video, saves the main video's position and duration in
 * bufferStartTime and bufferTotalTime, then stops and drops the player. The state it leaves, and
 * the lastMgrState it saves, are what the next onSurfaceCreated reads to pick up again.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

class SurfaceCallback implements IVideoViewBase.IVideoViewCallBack {

	/**
	 * Holds the manager whose fields both surface callbacks read and write; this class keeps no
	 * state of its own.
	 */
	final MediaPlayerManager manager;

	SurfaceCallback(MediaPlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder sh) {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				(new StringBuilder()).append("onSurfaceCreated, mMgrState:")
					.append(manager.playerState2)
					.append(", mAdState:")
					.append(manager.preAdState)
					.append(", MidAdState: ")
					.append(manager.midAdState)
					.append(", mPostrollAdState:")
					.append(manager.postAdState)
					.toString());
		if (manager.uiController != null)
			manager.uiController.onSurfaceCreated();

		// Only a player in STATE_RUNNING gets the new holder directly; in other states the main
		// video is handled by the branches below.
		if (sh != null && manager.player != null
				&& manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_RUNNING)
			manager.player.updateSurfaceHolder(sh);
		// Only one stage is resumed per call: the pre ad wins over the mid ad, the mid ad over the
		// post ad, and the main video is handled only when no ad state is active. The post ad
		// check, unlike the other two, does not include AD_STATE_CGIING.
		if (manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
				|| manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_CGIING
				|| manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING
				|| manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED) {

			if (manager.adPlayer == null) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"onSurfaceCreated, pread is null");
				// With no pre ad player to resume, the pre ad is marked done, so later surface
				// events fall through to the other branches.
				manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			} else {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						(new StringBuilder())
							.append("onSurfaceCreated, mgrStateBeforeInterrupt: ")
							.append(manager.lastMgrState)
							.toString());

				// This restores CGIED if the main video had reached CGIED, PREPARING or PREPARED
				// when the surface was lost. That matches the CGIED state onSurfaceDestory sets
				// when it stops a preparing or prepared player under a pre ad.
				if (manager.lastMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED
						|| manager.lastMgrState == MediaPlayerManager.PlayerMgrState.STATE_PREPARING
						|| manager.lastMgrState == MediaPlayerManager.PlayerMgrState.STATE_PREPARED)
					manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_CGIED;
				manager.isAutoRetry = false;

				// User info is refreshed from the listener before the ad resumes; with no
				// listener, the last stored userInfo is passed on unchanged.
				if (manager.userInfoListener != null)
					manager.userInfo = manager.userInfoListener.onGetUserInfo(manager);
				manager.adPlayer.updateUserInfo(manager.userInfo);
				manager.adPlayer.OnSurfaceCreate();
			}
		} else if (manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
				|| manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_CGIING
				|| manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING
				|| manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED) {

			if (manager.midAdPlayer == null) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"onSurfaceCreated, mid is null");
				manager.isAutoRetry = false;
				// With the mid ad player gone, the mid ad is marked done, and the main video
				// restarts if onSurfaceDestory left it stopped resumably.
				manager.midAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
				if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE)
					manager.reStart();
			} else {
				manager.isAutoRetry = false;
				if (manager.userInfoListener != null)
					manager.userInfo = manager.userInfoListener.onGetUserInfo(manager);
				manager.midAdPlayer.updateUserInfo(manager.userInfo);
				// The mid ad surface and reStart happen only for a resumable stop, with
				// OnSurfaceCreate first; in any other state only the user info is updated.
				if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
					manager.midAdPlayer.OnSurfaceCreate();
					manager.reStart();
				}
			}
		} else if (manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
				|| manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING
				|| manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED) {

			// A post ad with no controller is marked done; otherwise the controller resumes after
			// a user info refresh.
			if (manager.adController2 == null) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"onSurfaceCreated, state is error");
				manager.postAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			} else {
				manager.isAutoRetry = false;
				if (manager.userInfoListener != null)
					manager.userInfo = manager.userInfoListener.onGetUserInfo(manager);
				manager.adController2.updateUserInfo(manager.userInfo);
				manager.adController2.OnSurfaceCreate();
			}
		} else {
			// With no ad active, a video stopped by onSurfaceDestory is restarted and nothing
			// happens in STATE_CGIING. Otherwise, an open left pending by isBuffering2 is
			// released.
			if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
				manager.reStart();
			}
			else if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_CGIING) {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						"onSurfaceCreated, cgiing ,return");
			}
			else if (manager.isBuffering2){
				// the deferred open is handed over to the listener on the handler thread
				manager.isAutoRetry = false;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						((new StringBuilder())
								.append("onSurfaceCreated, open MediaPlayer really, url:")
								.append(manager.playUrl)
								.append("mMediaFormat : ")
								.append(manager.liveType)
								.append(" mStartPosition:")
								.append(manager.startPosition)
								.toString()));
				// The flag is cleared before posting, so a second surface creation does not post
				// another ReadyNotifier for the same open.
				manager.isBuffering2 = false;
				manager.handler.post(new ReadyNotifier(this));
			}
		}
	}

	@Override
	public void onSurfaceDestory(SurfaceHolder sh) {
		if (manager.uiController != null)
			manager.uiController.onSurfaceDestoryed();
		// IDLE has nothing to stop and STOPPED_CAN_CONTINUE is already stopped, so both return
		// before lastMgrState is overwritten.
		if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_IDLE
				|| manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					(new StringBuilder()).append("OnSurfaceDestory, return,state error: ")
							.append(manager.playerState2).toString());
			return;
		}

		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				(new StringBuilder())
					.append("OnSurfaceDestory, State: ")
					.append(manager.playerState2)
					.append(", mAdState: ")
					.append(manager.preAdState)
					.append(", midAdState: ")
					.append(manager.midAdState)
					.append(", postrollAdState: ")
					.append(manager.postAdState)
					.toString());
		// This is saved before any branch changes playerState2, so onSurfaceCreated sees the state
		// at the moment the surface was lost; ivbAdState keeps the mid ad state in the same way.
		manager.lastMgrState = manager.playerState2;
		manager.ivbAdState = manager.midAdState;

		// The order matches onSurfaceCreated: pre ad, mid ad, post ad, then the main video. Each
		// ad branch needs both an active state and a non-null ad player or controller.
		if ((manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
				|| manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_CGIING
				|| manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING || manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED)
				&& manager.adPlayer != null) {
			if (manager.adPlayer == null)
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"OnSurfaceDestory, pointer is null");
			else
				manager.adPlayer.CloseAdVideoBySurfaceDestroy();
			try {
				// Under a pre ad, only a PREPARING or PREPARED main player is stopped, and it
				// resumes from startPosition. Any other state returns early, leaving the player
				// and manager.player untouched.
				manager.bufferStartTime = manager.startPosition;
				if ((manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_PREPARED
						|| manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_PREPARING)
						&& manager.player != null) {

					// Duration is read only once PREPARED; for PREPARING, bufferTotalTime keeps
					// its previous value.
					if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_PREPARED)
						manager.bufferTotalTime = (int) manager.player.getDuration();

					manager.stopStatTimer();
					// This is the same CGIED value onSurfaceCreated restores for this case from
					// lastMgrState.
					manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_CGIED;
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
							(new StringBuilder())
								.append("OnSurfaceDestory, pread, stop player, lastPosition: ")
								.append(manager.bufferStartTime)
								.append(" isPaused: ")
								.append(manager.player.isPaused())
								.toString());
					manager.isReconnecting = false;
					manager.player.stop();
				} else {
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
							(new StringBuilder())
								.append("OnSurfaceDestory, pread, stop player, mgrState: ")
								.append(manager.playerState2)
								.toString());
					return;
				}
			} catch (Exception ex) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
						(new StringBuilder())
							.append("OnSurfaceDestory,stop mediaplayer, Exception happened: ")
							.append(ex.toString())
							.toString());
			}
			// This is reached after a stop or after a caught exception, so the player reference is
			// dropped either way.
			manager.player = null;
		} else if ((manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
				|| manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_CGIING
				|| manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING || manager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED)
				&& manager.midAdPlayer != null) {

			if (manager.midAdPlayer == null)
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"OnSurfaceDestory, midAdBase pointer is null");
			else
				manager.midAdPlayer.CloseAdVideoBySurfaceDestroy();

			try {
				// Under a mid ad, a PREPARED player keeps startPosition; otherwise the current
				// position is saved (for example, 95000 becomes bufferStartTime 95000).
				// STOPPED_CAN_CONTINUE is what makes onSurfaceCreated call reStart later.
				if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_PREPARED)
					manager.bufferStartTime = manager.startPosition;
				else
					manager.bufferStartTime = (int) manager.player.getCurrentPosition();
				manager.bufferTotalTime = (int) manager.player.getDuration();
				manager.stopStatTimer();
				manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						(new StringBuilder())
							.append("OnSurfaceDestory, midad, stop player, lastPosition: ")
							.append(manager.bufferStartTime)
							.append(" isPaused: ")
							.append(manager.player.isPaused())
							.toString());
				manager.isReconnecting = false;
				if (manager.captureUtil != null)
					manager.captureUtil.stopCaptureImage();
				manager.player.stop();
			} catch (Exception ex) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
						(new StringBuilder())
							.append("OnSurfaceDestory,stop mediaplayer, Exception happened: ")
							.append(ex.toString())
							.toString());
			}
			manager.player = null;
		} else if ((manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
				|| manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_CGIING
				|| manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING || manager.postAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED)
				&& manager.adController2 != null) {
			// The post ad only closes its own video; the main player and playerState2 are left as
			// they are.
			if (manager.adController2 == null)
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"OnSurfaceDestory, pointer is null");
			else
				manager.adController2.CloseAdVideoBySurfaceDestroy();
		} else {

			try {
				// In CGIING or CGIED the player is not touched. Instead, playUrl, backupUrls and
				// captureUrl are cleared and the state becomes STOPPED_CAN_CONTINUE, so
				// onSurfaceCreated will call reStart.
				if (manager.playerState2 != MediaPlayerManager.PlayerMgrState.STATE_CGIING
						&& manager.playerState2 != MediaPlayerManager.PlayerMgrState.STATE_CGIED) {

					if (manager.player == null) {
						Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
								"OnSurfaceDestory,Pointer 'mMediaPlayer' is NullPointer!!");
					} else {

						// The resume point depends on the state: PREPARING keeps startPosition
						// with a total of 0, PREPARED keeps startPosition with the duration, and
						// any later state saves the current position and the duration.
						if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_CGIING
								|| manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_CGIED
								|| manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_PREPARING) {
							manager.bufferStartTime = manager.startPosition;
							manager.bufferTotalTime = 0;
						} else if (manager.playerState2 == MediaPlayerManager.PlayerMgrState.STATE_PREPARED) {
							manager.bufferStartTime = manager.startPosition;
							manager.bufferTotalTime = (int) manager.player.getDuration();
						} else {
							manager.bufferStartTime = (int) manager.player.getCurrentPosition();
							manager.bufferTotalTime = (int) manager.player.getDuration();
						}
						manager.stopStatTimer();
						manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
						Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
								(new StringBuilder())
									.append("OnSurfaceDestory, stop player, lastPosition: ")
									.append(manager.bufferStartTime)
									.append(" isPaused: ")
									.append(manager.player.isPaused())
									.toString());
						manager.isReconnecting = false;
						if (manager.captureUtil != null)
							manager.captureUtil.stopCaptureImage();
						manager.player.stop();
						manager.player = null;
					}
				} else {
					manager.playUrl = "";
					manager.backupUrls = null;
					manager.captureUrl = "";
					manager.playerState2 = MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
				}
			} catch (Exception ex) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
						(new StringBuilder())
							.append("OnSurfaceDestory,stop mediaplayer, Exception happened: ")
							.append(ex.toString())
							.toString());
				Logger.logException("MediaPlayerMgr", ex);
			}
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder sh) {
		// The holder is refreshed on surface changes only when PlayerStrategy's platform key
		// equals "210603"; elsewhere only onSurfaceCreated passes a holder to the player.
		if (sh != null && manager.player != null && "210603".equals(PlayerStrategy.getPlatformKey()))
			manager.player.updateSurfaceHolder(sh);
	}
}
