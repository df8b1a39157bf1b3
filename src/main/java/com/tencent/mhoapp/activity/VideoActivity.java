/*
 * Plays one video full screen. onCreate reads the "vid" extra and creates the player on the
 * surface view. Only if that works does it build the play state and controller and then open the
 * media. Once the player reports it is prepared, playback starts and a timer pushes seek-bar
 * progress and minutes/seconds to the controller every 500 ms. Completion notifies the controller
 * and closes the activity. The lifecycle methods pause and resume the player and view, and
 * onDestroy cancels the timer before stopping and releasing the player.
 */
package com.tencent.mhoapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.util.FullScreenPlayerController;
import com.tencent.mhoapp.util.PlayerControllerBase;
import com.tencent.mhoapp.vo.PlayState;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

import java.util.Timer;
import java.util.TimerTask;

/*
*视频播放页面Activity
*/
public class VideoActivity extends BaseActivity {

	private TVK_IMediaPlayer videoPlayer = null;// 播放器对象
	private String vid;
	private static final String TAG = "VideoActivity";
	private TVK_PlayerVideoInfo videoInfo = null;// 播放信息对象
	private TVK_UserInfo userInfo = null;
	private PlayState playerState = null;// 播放器状态
	private static String Playtype = "VOD";
	private Timer timer;
	/**
	 * Minutes and seconds of the current position, rewritten by the timer task on every tick.
	 */
	private int fen, miao;

	PlayerControllerBase.ControllerCallback callback = new PlayerControllerBase.ControllerCallback() {

		@Override
		public void adReturn() {

		}

	};

	private TVK_PlayerVideoView mDrawImgSurface = null;
	private FullScreenPlayerController mPlayerController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		/* 保持屏幕常亮 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		vid = getIntent().getStringExtra("vid");
		Log.v(TAG, vid);
		// The order matters: the controller is given playerState, and player_start uses the
		// controller. If init_player returns -1, none of these run, so the controller and state
		// stay null.
		int err = init_player();// 初始化播放器
		if (err == 0) {
			getparamas();// 获取参数
			init_controller();// 初始化控制器
			player_start();// 开始播放
		}

	}

	/**
	 * 初始化相应参数
	 * 
	 **/
	void getparamas() {
		playerState = new PlayState();
		playerState.setplayerstate(PlayState.initial);
	}

	/**
	 * 各项初始化
	 **/
	private int init_player() {
		int iRet = 0;
		// 初始化视频显示view
		mDrawImgSurface = (TVK_PlayerVideoView) findViewById(R.id.surfaceDrawImg);
		// 生成播放器对象，传入相应参数
		videoPlayer = TVK_MediaPlayerFactory.createMediaPlayer(this, mDrawImgSurface);
		// A null player gives -1, which makes onCreate skip the rest of its setup.
		if (null == videoPlayer) {
			iRet = -1;
			return iRet;
		}
		// Listeners are registered here, before player_start opens the media, so the prepared and
		// completion events reach this activity.
		videoPlayer.setOnVideoPreparedListener(listener);
		videoPlayer.setOnNetVideoInfoListener(VideoInfoListener);
		videoPlayer.setOnCompletionListener(play_finished);
		return iRet;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoPlayer != null)
			videoPlayer.pause();
		if (mDrawImgSurface != null)
			mDrawImgSurface.onPaused();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDrawImgSurface != null)
			mDrawImgSurface.OnResume();

		if (videoPlayer != null && !videoPlayer.isContinuePlaying()) // 如果要切换到后台恢复播放就对videoPlayer.isContinuePlaying()进行判断
			videoPlayer.start();

	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the player is released, so the periodic task stops
		// querying the player first.
		if (timer != null)
			timer.cancel();
		if (videoPlayer != null) {
			videoPlayer.stop();
			videoPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 初始化播放控制器
	 **/
	private void init_controller() {

		mPlayerController = new FullScreenPlayerController(this, mDrawImgSurface, Playtype);
		mPlayerController.setPlayer(videoPlayer);
		mPlayerController.setPlayerState(playerState);
		mPlayerController.InitPlayerController(true);
		mPlayerController.attached();
		// Touching the player's parent layout toggles the on-screen controls.
		FrameLayout layout = (FrameLayout) mDrawImgSurface.getParent();
		if (layout != null) {
			layout.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					// If the controls are visible, this hides them and the title bar and drops any
					// pending message 0. Otherwise it shows them only when neither the definition
					// panel nor the episode panel is open, and posts message 0 after 5000 ms.
					// Returning false leaves the touch event unconsumed.
					if (mPlayerController.getControllerView().getVisibility() == View.VISIBLE) {
						mPlayerController.getControllerView().setVisibility(View.GONE);
						mPlayerController.getTitleBar().setVisibility(View.GONE);
						mPlayerController.getHandler().removeMessages(0);
					} else if (mPlayerController.getDefinitionView().getVisibility() != View.VISIBLE
							&& mPlayerController.getEpisodeView().getVisibility() != View.VISIBLE) {
						mPlayerController.getControllerView().setVisibility(View.VISIBLE);
						mPlayerController.getTitleBar().setVisibility(View.VISIBLE);
						mPlayerController.getHandler().sendEmptyMessageDelayed(0, 5000);
					}
					return false;
				}
			});
		}
	}

	/**
	 * 开始播放
	 **/

	public void player_start() {

		playerState.setplayerstate(PlayState.playing);
		userInfo = new TVK_UserInfo();
		videoInfo = new TVK_PlayerVideoInfo();
		userInfo.setLoginCookie("");
		userInfo.setUin(getUinStr());

		videoInfo.setVid(vid);
		// The same vid string is used as both the vid and the cid.
		videoInfo.setCid(vid);

		videoInfo.setPlayType(2);

		mPlayerController.setUserInfo(userInfo);
		mPlayerController.setPlayerInfo(videoInfo);
		// This only loads the source. The actual start happens in onVideoPrepared.
		videoPlayer.openMediaPlayer(this, userInfo, videoInfo, "", 0L, 0L); // 加载视频源信息，并准备开始播放
		mPlayerController.setControllerType(Playtype);
	}

	private TVK_IMediaPlayer.OnVideoPreparedListener listener = new TVK_IMediaPlayer.OnVideoPreparedListener() {

		@Override
		public void onVideoPrepared(TVK_IMediaPlayer player) {

			videoPlayer.start();
			playerState.setplayerstate(PlayState.playing);

			mPlayerController.setTotalTime((int) videoPlayer.getDuration());

			// for seekbar
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			mPlayerController.setTimer(timer);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					// Progress is on a 0–1000 scale, for example 30000 of 120000 gives 250. A zero
					// duration is handled separately so the code never divides by it.
					double currentposition = videoPlayer.getCurrentPostion();
					float time = videoPlayer.getDuration();
					if (time == 0) {
						mPlayerController.getSeekBar().setProgress(0);
					} else {
						mPlayerController.getSeekBar().setProgress((int) (currentposition * 1000 / time));
					}
					// The position is in milliseconds, so 125500 becomes 125.5 seconds, which
					// gives fen 2 and miao 5.
					currentposition = currentposition / 1000;
					fen = (int) currentposition / 60;
					miao = (int) currentposition % 60;
					mPlayerController.setCurrentTime(fen, miao);
					// This task runs on the Timer's thread, so message 3 is posted to the
					// controller's handler to refresh the display.
					mPlayerController.getHandler().sendEmptyMessage(3);

				}

			}, 0L, 500L);
		}
	};
	// 获取视频信息回调
    TVK_IMediaPlayer.OnNetVideoInfoListener VideoInfoListener  =  new TVK_IMediaPlayer.OnNetVideoInfoListener()
    {
    	
    	@Override
    	public void onNetVideoInfo(TVK_IMediaPlayer mpImpl,
    			TVK_NetVideoInfo netVideoInfo)
    	{


	    		
    	}

    };
	TVK_IMediaPlayer.OnCompletionListener play_finished = new TVK_IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(TVK_IMediaPlayer mpImpl) {
			Log.i("debug", "completion!");
			// The controller is notified before finish() closes the activity, and onDestroy then
			// releases the player.
			mPlayerController.onCompletion();
			finish();
		}
	};
}
