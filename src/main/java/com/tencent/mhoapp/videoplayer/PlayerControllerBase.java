/*
 * Shared base for player control overlays. It holds the TVK player, the shared PlayState, the seek
 * bar, the time labels and the start button. mSeekBar and mStartBtn are not assigned here, so
 * CommonInit logs and skips each one still null, while playTimer and the handler use mTotalTime
 * and mCurrentTime directly. playTimer polls the player every 500 ms on a Timer thread and passes
 * the time text to a Handler, and the timer is cancelled when the view leaves its window.
 */
package com.tencent.mhoapp.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.entity.PlayState;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerControllerBase extends RelativeLayout{
	protected static final boolean DEBUG = false;
	protected static final String TAG = "PlayerController";

	public static final int PLAYER_CONTROLLER_SHOW_TIME = 5000;
	public static final int PLAYER_CONTROLLER_NO_HIDE = -2;
	protected static final String TIME_FORMAT_WITHOUT_HOUR = "%02d:%02d";
	protected static final String TIME_FORMAT_WITH_HOUR = "%d:%02d:%02d";
	protected static final String VIDEO_SOURCE_TYPE = "com.gemini.android.video_source_type";
	protected static final String PRI_DATA = "com.gemini.android.pri_data";
	/**
	 * The timer sends this message code to ask mSeekBarHandler to refresh the current-time label.
	 */
	protected static final int UpdateCurrentTime = 1;

	protected static String VOD = "VOD";
	protected static String LOCAL = "LOCAL";
	protected static String LIVE = "LIVE";
	
	protected Context mContext;
	protected TVK_IMediaPlayer mPlayer;

	protected PlayState mPlayerState;

	protected String mPlayStyle = "";

	protected TextView mTotalTime;
	protected TextView mCurrentTime;
	protected SeekBar mSeekBar;
	protected ImageView mStartBtn;
	protected Timer mTimer;
	protected String pathString;
	
	protected int mSec;
	protected int mMin;

	protected ControllerCallback mCallback;

	protected TVK_UserInfo userinfo = null;
	protected TVK_PlayerVideoInfo playerinfo = null;

	public interface ControllerCallback {
		public void adReturn();
	}

	/**
	 * The handler is created on the constructing thread. The Timer task stores minutes and seconds
	 * through setCurrentTime, then sends UpdateCurrentTime, so the TextView is written on this
	 * handler's thread.
	 */
	private Handler mSeekBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdateCurrentTime:
				mCurrentTime.setText(String.format(TIME_FORMAT_WITHOUT_HOUR, mMin, mSec));
				break;
			}
		}
	};
	/**
	 * The player must be non-null because the user-info listener is registered on it immediately.
	 */
	public PlayerControllerBase(Context context, String style, TVK_IMediaPlayer player) {
		super(context);
		
		this.mContext = context;
		mPlayStyle = style;
		this.mPlayer = player;
		mPlayer.setOnGetUserInfoListener(mGetUserInfoListener);
	}
	
	private void setTotalTime(int time) {
		mTotalTime.setText(String.format(TIME_FORMAT_WITHOUT_HOUR, time / 1000
				/ 60, time / 1000 % 60));
	}

	private void setCurrentTime(int min, int sec) {
		this.mSec = sec;
		this.mMin = min;
	}

	/**
	 * Answers the player's request for user info with an empty TVK_UserInfo after showing a
	 * centered toast.
	 */
	TVK_IMediaPlayer.OnGetUserInfoListener mGetUserInfoListener = new TVK_IMediaPlayer.OnGetUserInfoListener()
	{
		@Override
		public TVK_UserInfo onGetUserInfo(TVK_IMediaPlayer mpImpl)
		{
			Toast toast = Toast.makeText(mContext, "用户信息回调！！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return new TVK_UserInfo();
		}
	};
	
	/**
	 * Returns the play URL unchanged after showing a toast.
	 */
	TVK_IMediaPlayer.OnFreeNewWorkFlowListener mFreeNewWorkFlowListener = new TVK_IMediaPlayer.OnFreeNewWorkFlowListener() {

		@Override
		public String onFreeNewWorkFlow(TVK_IMediaPlayer mpImpl, String playUrl) {
			Toast toast = Toast.makeText(mContext, "免费流量回调！！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return playUrl;

		}
	};
	/**
	 * Wires the seek bar and the start button once the subclass has assigned them. The seek
	 * mapping matches the full-screen controller: progress 500 seeks to half the duration.
	 */
	public void CommonInit()
	{
		if(mSeekBar ==null)
		{
			Log.i(TAG, "mseekbar is null");
		}
		else
		{
			if (mPlayStyle.equals(LIVE)) {
				mSeekBar.setClickable(false);
			} else {
				mSeekBar.setMax(1 * 1000);
				mSeekBar.setProgress(0);
				mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {				
						// progress runs 0..1000; map it to a percentage of the duration
						mPlayer.seekTo((int) (seekBar.getProgress() / 10
								* mPlayer.getDuration())
								/ (1 * 100));
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) 
					{
					}
				});
			}
			
			if(mStartBtn == null)
			{
				Log.i(TAG, "mstartbtn is null");
			}
			else
			{
				mStartBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (mPlayerState.getplayerstate() != PlayState.noinitial) {
								if (mPlayerState.getplayerstate() == PlayState.initial)
									mSeekBar.setClickable(true);
								// The end state restarts from position 0. LOCAL reopens pathString
								// by URL, while other styles reopen the stored userinfo and
								// playerinfo with a null definition, and the seek bar is made
								// unclickable again.
								if (mPlayerState.getplayerstate() == PlayState.end) {
									mSeekBar.setClickable(false);
									mPlayerState.setplayerstate(PlayState.playing);
									if (mPlayStyle.equals(LOCAL)) {
										mPlayer.openMediaPlayerByUrl(
												mContext, pathString, 0, 0);
									} else {
										mPlayer.openMediaPlayer(mContext,
												userinfo, playerinfo, null, 0, 0);
									}
									mStartBtn
											.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_pause));
								} else if (mPlayerState.getplayerstate() == PlayState.playing) {
									mPlayerState.setplayerstate(PlayState.pausing);
									mPlayer.pause();
									mStartBtn
											.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_play));
								} else if (mPlayerState.getplayerstate() == PlayState.pausing) {
									mPlayerState.setplayerstate(PlayState.playing);
									mPlayer.start();
									mStartBtn
									.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_pause));
								}
							}
						}
					});
			}
		}
	}
	
	/**
	 * LIVE shows zero for both times and starts no polling. Other styles show the total duration
	 * and poll the position.
	 */
	public void playTimer() {
		if (mPlayStyle.equals(LIVE)) {
			setTotalTime(0);
			setCurrentTime(0, 0);
		} else {

			setTotalTime((int) mPlayer.getDuration());

			// The previous timer is cancelled before it is replaced, so only one polling task
			// updates the bar.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				public void run() {
					double pos = mPlayer.getCurrentPostion();
					float seek = mPlayer.getDuration();
					// A zero duration would make the division meaningless, so the bar is held at
					// 0. Otherwise pos 30000 with duration 120000 gives progress 250 of 1000.
					if (seek == 0.0f) {
						mSeekBar.setProgress(0);
					} else
						mSeekBar.setProgress((int) (pos * 1000 / seek));
					// pos 125000 gives fen 2 and miao 5, which the handler shows as "02:05".
					int fen = (int) (pos / 1000 / 60);
					int miao = (int) (pos / 1000 % 60);
					setCurrentTime(fen, miao);
					mSeekBarHandler.sendEmptyMessage(UpdateCurrentTime);
				};
			}, 1 * 0, 1 * 500);
		}
	}

	/**
	 * Stops polling once the view is removed. Setting the field to null lets a later playTimer
	 * start a fresh timer without cancelling a dead one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
