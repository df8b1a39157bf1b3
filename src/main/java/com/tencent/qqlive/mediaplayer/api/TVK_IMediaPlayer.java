/*
 * The contract of a video player. The app opens a video with openMediaPlayer or
 * openMediaPlayerByUrl, drives it with start, pause, seekTo, stop and release, and hears about
 * preparing, ads, errors, info and completion through listener interfaces, each set by its own
 * setter. Two listeners hand values back to the player: OnGetUserInfoListener returns a
 * TVK_UserInfo, and OnFreeNewWorkFlowListener returns a String for a url.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

/**
 * A player bound to a video view. Opens a video by vid (through the video info service) or by
 * url, and reports to the listeners the app sets.
 */
public interface TVK_IMediaPlayer {

	/**
	 * Interfaces nested in an interface are implicitly public and static, so hosts implement them
	 * as TVK_IMediaPlayer.OnAdClickedListener without an outer instance.
	 */
	interface OnAdClickedListener {
		void onAdWarnerTipClick(TVK_IMediaPlayer mediaPlayer);

		void onAdSkipClick(TVK_IMediaPlayer mediaPlayer, boolean isSkipAll);

		void onAdReturnClick(TVK_IMediaPlayer mediaPlayer);

		void onAdFullScreenClick(TVK_IMediaPlayer mediaPlayer);

		void onAdExitFullScreenClick(TVK_IMediaPlayer mediaPlayer);

		void onLandingViewClosed(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnControllerClickListener {
		void onCacheClick(TVK_PlayerVideoInfo videoInfo);

		void onBackClick(TVK_PlayerVideoInfo videoInfo);

		void onAttationClick(TVK_PlayerVideoInfo videoInfo);

		void onBackOnFullScreenClick(TVK_PlayerVideoInfo videoInfo);

		void onFullScreenClick(TVK_PlayerVideoInfo videoInfo);

		void onReopenClick(TVK_NetVideoInfo.RecommadInfo recommadInfo);
	}

	interface OnCaptureImageListener {
		void onCaptureImageFailed(TVK_IMediaPlayer mediaPlayer, int id, int errCode);

		void onCaptureImageSucceed(TVK_IMediaPlayer mediaPlayer, int id, int width, int height, Bitmap bitmap);
	}

	interface OnCompletionListener {
		void onCompletion(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnErrorListener {
		/**
		 * Returns a boolean to the player, as OnInfoListener.onInfo does. Besides the three int
		 * codes it carries a detail string and an Object.
		 */
		boolean onError(TVK_IMediaPlayer mediaPlayer, int model, int what, int extra, String detailInfo, Object info);
	}

	interface OnFreeNewWorkFlowListener {
		/**
		 * The player passes in a url and receives the String that the listener returns.
		 */
		String onFreeNewWorkFlow(TVK_IMediaPlayer mediaPlayer, String url);
	}

	interface OnGetUserInfoListener {
		/**
		 * The listener supplies a TVK_UserInfo when the player calls it, rather than the app
		 * pushing one in.
		 */
		TVK_UserInfo onGetUserInfo(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnInfoListener {
		boolean onInfo(TVK_IMediaPlayer mediaPlayer, int what, Object extra);
	}

	interface OnMidAdListener {
		void onMidAdCountdown(TVK_IMediaPlayer mediaPlayer, long remainTime);

		void onMidAdEndCountdown(TVK_IMediaPlayer mediaPlayer, long remainTime);

		void onMidAdPlayCompleted(TVK_IMediaPlayer mediaPlayer);

		void onMidAdStartCountdown(TVK_IMediaPlayer mediaPlayer, long startTime, long remainTime);
	}

	interface OnNetVideoInfoListener {
		void onNetVideoInfo(TVK_IMediaPlayer mediaPlayer, TVK_NetVideoInfo videoInfo);
	}

	interface OnPermissionTimeoutListener {
		void onPermissionTimeout(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnPostrollAdListener {
		void onPostrollAdPrepared(TVK_IMediaPlayer mediaPlayer, long adDuration);

		void onPostrollAdPreparing(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnPreAdListener {
		void onPreAdPrepared(TVK_IMediaPlayer mediaPlayer, long adDuration);

		void onPreAdPreparing(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnVideoPreparedListener {
		void onVideoPrepared(TVK_IMediaPlayer mediaPlayer);
	}

	interface OnVideoPreparingListener {
		void onVideoPreparing(TVK_IMediaPlayer mediaPlayer);
	}

	/**
	 * Takes the video as a TVK_PlayerVideoInfo together with the user info and a definition.
	 * startPosition and skipEndPosition are longs.
	 */
	void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
			long startPosition, long skipEndPosition);

	/**
	 * The by-url variant takes no user info or definition but the same start and skip positions.
	 */
	void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition);

	void start();

	void pause();

	/**
	 * There are two stop overloads: this plain one and one that takes keepLastFrame.
	 */
	void stop();

	void stop(boolean keepLastFrame);

	void release();

	/**
	 * seekTo takes an int while getDuration and getCurrentPostion return long, so a caller seeking
	 * to a read position has to narrow it.
	 */
	void seekTo(int position);

	long getDuration();

	long getCurrentPostion();

	boolean isContinuePlaying();

	void switchDefinition(String definition);

	/**
	 * IllegalAccessException is a checked exception, so every caller must catch or declare it. The
	 * other two are unchecked.
	 */
	int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException;

	boolean onTouchEvent(View view, MotionEvent event);

	void setVideoScaleParam(int offsetX, int offsetY, float scale);

	void setXYaxis(int type);

	void startPlayDanmu();

	void stopPlayDanmu();

	/**
	 * There is one setter for each listener interface above, and each setter takes a single
	 * listener.
	 */
	void setOnAdClickedListener(OnAdClickedListener listener);

	void setOnCaptureImageListener(OnCaptureImageListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnControllerClickListener(OnControllerClickListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnGetUserInfoListener(OnGetUserInfoListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnMidAdListener(OnMidAdListener listener);

	void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

	void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

	void setOnPostrollAdListener(OnPostrollAdListener listener);

	void setOnPreAdListener(OnPreAdListener listener);

	void setOnVideoPreparedListener(OnVideoPreparedListener listener);

	void setOnVideoPreparingListener(OnVideoPreparingListener listener);
}
