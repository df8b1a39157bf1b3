/*
 * A RelativeLayout control bar that ties a seek bar, a play/pause button and time labels to a
 * TVK_IMediaPlayer. The constructor registers the ad, user-info and free-flow listeners on the
 * player. mSeekBar, mStartBtn, mTotalTime, mCurrentTime and mPlayerState are not set here and must
 * be assigned before CommonInit attaches click and seek handling and playTimer starts showing
 * progress. A Timer thread polls the player every 500 ms, sets the seek bar and stores minutes and
 * seconds in mMin and mSec, and mSeekBarHandler turns those into the current-time text. mPlayStyle
 * picks the behaviour: LIVE turns off seeking and polling, LOCAL reopens by pathString, and any
 * other style reopens by userinfo and playerinfo.
 */
package com.tencent.mhoapp.util;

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
import com.tencent.mhoapp.vo.PlayState;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerControllerBase extends RelativeLayout{
	
	protected static final String PRI_DATA = "com.gemini.android.pri_data";
	protected static final String VIDEO_SOURCE_TYPE = "com.gemini.android.video_source_type";
	protected static String VOD = "VOD";
	protected static String LOCAL = "LOCAL";
	protected static String LIVE = "LIVE";
	/**
	 * Compared with LIVE and LOCAL through equals, so it must not be null; the constructor
	 * replaces this empty default with its playStyle argument.
	 */
	protected String mPlayStyle = "";
	
	protected TVK_UserInfo userinfo = null;
	protected TVK_PlayerVideoInfo playerinfo = null;
	
	/**
	 * Media URL that is reopened for LOCAL play when the start button is pressed in the end state.
	 */
	protected String pathString;
	
	protected static final boolean DEBUG = false;
	protected static final String TAG = "PlayerController";
	public static final int PLAYER_CONTROLLER_SHOW_TIME = 5000;
	public static final int PLAYER_CONTROLLER_NO_HIDE = -2;
	
	protected static final String TIME_FORMAT_WITHOUT_HOUR = "%02d:%02d";
	protected static final String TIME_FORMAT_WITH_HOUR = "%d:%02d:%02d";
	
	protected Context mContext;
	protected PlayState mPlayerState;
	protected Timer mTimer;

	protected SeekBar mSeekBar;
	protected TextView mCurrentTime;
	protected TextView mTotalTime;
	protected ImageView mStartBtn;
	
	protected TVK_IMediaPlayer mPlayer;
	protected ControllerCallback mCallback;
	
	/**
	 * Message code the polling timer sends to mSeekBarHandler.
	 */
	protected static final int UpdateCurrentTime = 1;
	/**
	 * Written on the Timer thread and read on the handler's thread to format the current time.
	 */
	protected int mSec;
	protected int mMin;
	
	public interface ControllerCallback {
		/**
		 * ad return
		 * */
		public void adReturn();
	}
	
	/**
	 * Instance field initializers run after super(context) and before this body, so the listener
	 * fields passed below are already built. mplayer must not be null.
	 */
	public PlayerControllerBase(Context context,String playStyle,TVK_IMediaPlayer mplayer) {
		super(context);
		mContext = context;
		mPlayStyle = playStyle;
		mPlayer = mplayer;	
		mplayer.setOnAdClickReturnListener(adReturnClickListener);
		mplayer.setOnAdExitFullScreenClickListener(adExitFullScreenClickListener);
		mplayer.setOnAdFullScreenClickListener(adFullScreenClickListener);
		mplayer.setOnAdSkipClickListener(adSkipClickListener);
		mplayer.setOnAdWarnerTipClick(adWarnerTipClick);
		mplayer.setOnFreeNewWorkFlowListener(mFreeNewWorkFlowListener);
		mplayer.setOnGetUserInfoListener(mGetUserInfoListener);
	}
	
	/**
	 * time is in milliseconds and is always shown as minutes and seconds with no hour field, so
	 * 3725000 ms gives 62 min 5 s, shown as "62:05".
	 */
	private void setTotalTime(int time) {
		mTotalTime.setText(String.format(TIME_FORMAT_WITHOUT_HOUR,
				time / 1000 / 60, time / 1000 % 60));
	}

	/**
	 * Only stores the values; the label changes when mSeekBarHandler handles UpdateCurrentTime.
	 */
	private void setCurrentTime(int min, int sec) {
		mSec = sec;
		mMin = min;
	}
	
	/**
	 * Created in a field initializer with no Looper argument, so it is bound to the thread that
	 * constructs this view, and the Timer thread hands text updates to it.
	 */
	private Handler mSeekBarHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdateCurrentTime:
				mCurrentTime.setText(String.format(TIME_FORMAT_WITHOUT_HOUR, mMin, mSec));
				break;
			}
		}
	};
	
	/**
	 * Must run after the views and mPlayerState are assigned. If mSeekBar is null it only logs,
	 * and the start button is then left unwired as well, because that check sits in the same else
	 * branch.
	 */
	public void CommonInit() {

		if (mSeekBar == null) {
			Log.i(TAG, "mseekbar is null");
		} else {
			// Live streams get no max, no listener and no click; other styles use a 0-1000 scale
			// that playTimer shares.
			if (mPlayStyle.equals(LIVE))
				mSeekBar.setClickable(false);
			else {
				mSeekBar.setMax(1000);
				mSeekBar.setProgress(0);
				mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Maps the 0-1000 progress to a position: progress 505 gives 505/10 = 50
						// (integer division, so whole percent), times the duration, then /100, so
						// a duration of 200000 seeks to 100000.
						mPlayer.seekTo(((int) (seekBar.getProgress() / 10 * mPlayer.getDuration())) / 100);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});// setOnSeekBarChangeListener
			}
			if (mStartBtn == null) {
				Log.i(TAG, "mstartbtn is null");
			} else {
				mStartBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// noinitial ignores clicks; initial only makes the seek bar clickable and
						// matches none of the branches below.
						if (mPlayerState.getplayerstate() != PlayState.noinitial) {
							if (mPlayerState.getplayerstate() == PlayState.initial)
								mSeekBar.setClickable(true);

							// After playback has ended, a click reopens the media from the start
							// (offsets 0, 0) instead of calling start, marks the state playing and
							// shows the pause icon.
							if (mPlayerState.getplayerstate() == PlayState.end) {
								mSeekBar.setClickable(false);
								mPlayerState.setplayerstate(PlayState.playing);
								if (mPlayStyle.equals(LOCAL)) 
								{
									mPlayer.openMediaPlayerByUrl(mContext, pathString, 0, 0);
								} 
								else 
								{
									mPlayer.openMediaPlayer(mContext, userinfo,playerinfo, null, 0, 0);
								}
								mStartBtn.setImageDrawable(getResources().getDrawable(
										R.drawable.control_icon_pause));
							} else if (mPlayerState.getplayerstate() == PlayState.playing) {
								// Playing and pausing toggle each other through pause and start,
								// and the icon shows the action the next click will take.
								mPlayerState.setplayerstate(PlayState.pausing);
								mPlayer.pause();
								mStartBtn.setImageDrawable(getResources().getDrawable(
										R.drawable.control_icon_play));
							} else if (mPlayerState.getplayerstate() == PlayState.pausing) {
								mPlayerState.setplayerstate(PlayState.playing);
								mPlayer.start();
								mStartBtn.setImageDrawable(getResources().getDrawable(
										R.drawable.control_icon_pause));
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * For LIVE it only zeroes the total label and the stored current time and starts no timer.
	 * Other styles show the duration and poll every 500 ms from time 0, and each call creates a
	 * new Timer held in mTimer.
	 */
	public void playTimer() {
		
		if (mPlayStyle.equals(LIVE))
		{
			setTotalTime(0);
			setCurrentTime(0,0);
		}
		else 
		{
			setTotalTime((int) mPlayer.getDuration());
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				public void run() {
					double pos = mPlayer.getCurrentPostion();// 视频当前播放位置 
					float duration = mPlayer.getDuration();// 视频总长度					
					int curpos = 0;
					// A zero duration yields progress 0 instead of a division by zero. Example:
					// pos 125000 ms of 250000 gives progress 500, then 125 s, which is 2 min 5 s,
					// shown as "02:05".
					if(duration == 0)
						curpos = 0;
					else
						curpos = (int) (1000 * pos / duration);
					
					// setProgress is called here on the Timer thread; only the text label goes
					// through the handler.
					mSeekBar.setProgress(curpos);
					pos /= 1000;
					int fen = (int) pos/60;
					int miao = (int) pos%60;
					setCurrentTime(fen,miao);
					mSeekBarHandler.sendEmptyMessage(UpdateCurrentTime);
				}
			}, 0, 500);
		}
	}
	
	/**
	 * The exit-full-screen, full-screen, return and skip ad listeners each show a short centered
	 * toast and then call mCallback.adReturn when a callback is set; mCallback is not assigned in
	 * this class.
	 */
	TVK_IMediaPlayer.OnAdExitFullScreenClickListener adExitFullScreenClickListener = new TVK_IMediaPlayer.OnAdExitFullScreenClickListener() {
		public void onAdExitFullScreenClick(TVK_IMediaPlayer mpImpl) {
			Toast toast = Toast.makeText(mContext, "广告播放退出全屏！！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
			toast.show();
			if(mCallback != null)
			{
				mCallback.adReturn();
			}
		}
	};
	
	TVK_IMediaPlayer.OnAdFullScreenClickListener adFullScreenClickListener = new TVK_IMediaPlayer.OnAdFullScreenClickListener() {
		public void onAdFullScreenClick(TVK_IMediaPlayer mpImpl) {
			Toast toast = Toast.makeText(mContext, "广告播放全屏！！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
			toast.show();
			if(mCallback != null)
			{
				mCallback.adReturn();
			}
		}
	};
	
	TVK_IMediaPlayer.OnAdReturnClickListener adReturnClickListener = new TVK_IMediaPlayer.OnAdReturnClickListener() {

		public void onAdReturnClick(TVK_IMediaPlayer mpImpl) {
			Toast toast = Toast.makeText(mContext, "播放广告过程中，点击返回按钮！！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
			toast.show();
			if(mCallback != null)
			{
				mCallback.adReturn();
			}
		}
	};
	
	TVK_IMediaPlayer.OnAdSkipClickListener adSkipClickListener = new TVK_IMediaPlayer.OnAdSkipClickListener() {
		public void onAdSkipClick(TVK_IMediaPlayer mpImpl, boolean isCopyRightForWarner) {
			Toast toast = Toast.makeText(mContext, "播放广告过程中，点击跳过广告按钮！！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
			toast.show();
			if(mCallback != null)
			{
				mCallback.adReturn();
			}
		}
	};
	
	/**
	 * Only shows a toast; unlike the other ad listeners it does not call mCallback.
	 */
	TVK_IMediaPlayer.OnAdWarnerTipClick adWarnerTipClick = new TVK_IMediaPlayer.OnAdWarnerTipClick() {
		public void onAdWarnerTipClick(TVK_IMediaPlayer mpImpl) {
			Toast toast = Toast.makeText(mContext, "华纳剧点击！！",
					Toast.LENGTH_SHORT);
			toast.setGravity(
					Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
					0, 0);
			toast.show();		
		}
	};
	
	TVK_IMediaPlayer.OnGetUserInfoListener mGetUserInfoListener = new TVK_IMediaPlayer.OnGetUserInfoListener() {
		// Returns a new TVK_UserInfo with nothing set on it, after a toast.
		public TVK_UserInfo onGetUserInfo(TVK_IMediaPlayer player) {
			TVK_UserInfo info = new TVK_UserInfo();
			Toast toast = Toast.makeText(mContext, "用户信息回调！！",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			return info;
		}
	};
	
	TVK_IMediaPlayer.OnFreeNewWorkFlowListener mFreeNewWorkFlowListener = new TVK_IMediaPlayer.OnFreeNewWorkFlowListener() {
		// Returns defaultUrl unchanged, so the player keeps its own URL.
		public String onFreeNewWorkFlow(TVK_IMediaPlayer player, String defaultUrl) {
			Toast toast = Toast.makeText(mContext, "免费流量回调！！",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			return defaultUrl;
		}
	};
}
