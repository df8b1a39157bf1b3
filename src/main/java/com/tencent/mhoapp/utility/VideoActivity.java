/*
 * Plays one video full screen through the TVK media player SDK, using the video id from the
 * launching intent. onCreate creates the SDK view and player and registers their listeners. It
 * then creates the shared PlayState, builds the full-screen controller around the view, player and
 * state, and opens the video. Once the player reports it is prepared, playback starts and a 500 ms
 * timer pushes progress and time into the controller. The lifecycle methods pause, resume and
 * release the player, view and timer, and completion closes the screen.
 */
package com.tencent.mhoapp.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.PlayState;
import com.tencent.mhoapp.videoplayer.FullScreenPlayerController;
import com.tencent.mhoapp.videoplayer.PlayerControllerBase;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 腾讯视频播放页面
 * 
 */
public class VideoActivity extends BaseActivity {
    private static final String TAG = "VideoActivity";

    private String vid;
    private String url;

    /**
     * Passed both to the controller's constructor and to setControllerType in player_start.
     */
    private static String Playtype = "VOD"; // VOD点播，LIVE直播

    private TVK_IProxyFactory mFactory;
    private TVK_IMediaPlayer mVideoPlayer;
    private IVideoViewBase mVideoView = null;

    private FullScreenPlayerController mPlayerController;

    private PlayState playerState;

    /**
     * Minutes and seconds of the current position, recomputed by the progress timer on every tick.
     */
    private int fen, miao;

    /**
     * Progress timer created on each prepare; it is cancelled before being replaced and again in
     * onDestroy.
     */
    private Timer timer;

    private TVK_UserInfo userInfo;

    private TVK_PlayerVideoInfo videoInfo;
    
    /**
     * Launches this screen. The id goes in the "vid" extra, which player_start uses as both vid
     * and cid, and the address goes in the "url" extra.
     */
    public static void start(Context ctx, String vid, String url) {
        Intent intent = new Intent();
        intent.setClass(ctx, VideoActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    PlayerControllerBase.ControllerCallback callback = new PlayerControllerBase.ControllerCallback() {

        @Override
        public void adReturn() {

        }
    };

    /**
     * Registers the ad, controller-button, prepared, completion, pre-ad, error and info listeners.
     * init_player calls it before setting its own prepared and completion listeners, so those
     * later calls are the ones meant to handle those two events.
     */
    private void initListenersDemo() {
        mVideoPlayer.setOnAdClickedListener(new TVK_IMediaPlayer.OnAdClickedListener() {
            public void onAdWarnerTipClick(TVK_IMediaPlayer iMediaPlayer) {

            }

            public void onAdSkipClick(TVK_IMediaPlayer iMediaPlayer, boolean isSkipAll) {

            }

            public void onAdReturnClick(TVK_IMediaPlayer iMediaPlayer) {
                VideoActivity.this.finish();

            }

            public void onAdFullScreenClick(TVK_IMediaPlayer iMediaPlayer) {
                // Going full screen from an ad forces landscape and sets the window's fullscreen
                // flag.
                VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                VideoActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            public void onAdExitFullScreenClick(TVK_IMediaPlayer iMediaPlayer) {
                WindowManager.LayoutParams attrs = VideoActivity.this.getWindow().getAttributes();
                VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Clears only the fullscreen bit in the current attributes and leaves the other
                // flags as they are.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoActivity.this.getWindow().setAttributes(attrs);
                VideoActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            }

            public void onLandingViewClosed(TVK_IMediaPlayer iMediaPlayer) {

            }
        });

        // 正常播放界面控制按钮
        mVideoPlayer.setOnControllerClickListener(new TVK_IMediaPlayer.OnControllerClickListener() {
            public void onCacheClick(TVK_PlayerVideoInfo tvk_PlayerVideoInfo) {
                CLog.i("VideoActivity", "onCacheClick");
            }

            public void onBackClick(TVK_PlayerVideoInfo tvk_PlayerVideoInfo) {
                CLog.i("VideoActivity", "onBackClick");
                // Stops and releases the player before finishing; onDestroy also stops and
                // releases it while mVideoPlayer is non-null.
                mVideoPlayer.stop();
                mVideoPlayer.release();
                VideoActivity.this.finish();
            }

            public void onAttationClick(TVK_PlayerVideoInfo tvk_PlayerVideoInfo) {
                CLog.i("VideoActivity", "onAttationClick");
            }

            public void onBackOnFullScreenClick(TVK_PlayerVideoInfo tvk_PlayerVideoInfo) {
                CLog.i("VideoActivity", "onBackOnFullScreenClick");
            }

            public void onReopenClick(TVK_NetVideoInfo.RecommadInfo recommadInfo) {
                CLog.i("VideoActivity", "onReopenClick");
            }

            public void onFullScreenClick(TVK_PlayerVideoInfo tvk_PlayerVideoInfo) {
                CLog.i("VideoActivity", "onFullScreenClick");
            }
        });

        mVideoPlayer.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {
            public void onVideoPrepared(TVK_IMediaPlayer mediaplayer) {
                mVideoPlayer.start();
            }
        });

        mVideoPlayer.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {
            public void onCompletion(TVK_IMediaPlayer tvkPlayer) {
                return;
            }
        });

        mVideoPlayer.setOnPreAdListener(new TVK_IMediaPlayer.OnPreAdListener() {
            @Override
            public void onPreAdPrepared(TVK_IMediaPlayer mediaPlayer, long adDuration) {
                // Playback starts as soon as the pre-roll ad is ready.
                mVideoPlayer.start();
            }

            @Override
            public void onPreAdPreparing(TVK_IMediaPlayer mediaPlayer) {

            }
        });

        mVideoPlayer.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
            public boolean onError(TVK_IMediaPlayer iMediaPlayer, int model, int what, int extra, String detailInfo,
                    Object info) {
                // The message shows only the model and what codes; detailInfo and info are not
                // displayed.
                Toast.makeText(getApplicationContext(), "视频播放失败(" + model + ", " + what + ")", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        mVideoPlayer.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
            public boolean onInfo(TVK_IMediaPlayer iMediaPlayer, int what, Object extra) {
                switch (what) {
                case 21:
                    // 开始缓冲
                    Toast.makeText(getApplicationContext(), "视频开始缓冲", Toast.LENGTH_SHORT).show();
                    break;
                case 22:
                    // 缓冲结束
                    Toast.makeText(getApplicationContext(), "视频缓冲结束", Toast.LENGTH_SHORT).show();
                    break;
                }
                return false;
            }
        });
    }

    /**
     * The prepared listener installed by init_player. It starts playback, marks the shared state
     * as playing, passes the duration to the controller and then starts progress polling.
     */
    private TVK_IMediaPlayer.OnVideoPreparedListener listener = new TVK_IMediaPlayer.OnVideoPreparedListener() {
        @Override
        public void onVideoPrepared(TVK_IMediaPlayer mediaplayer) {
            mVideoPlayer.start();

            playerState.setplayerstate(PlayState.playing);
            mPlayerController.setTotalTime((int) mVideoPlayer.getDuration());

            // Cancelling any earlier timer keeps a second prepare from leaving two polling tasks
            // running.
            if (null != timer) {
                timer.cancel();
            }
            timer = new Timer();
            mPlayerController.setTimer(timer);
            // Runs at once and then every 500 ms on the Timer's own thread, and ends each tick by
            // posting message 3 to the controller's handler.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    double pos = mVideoPlayer.getCurrentPostion();
                    float seek = mVideoPlayer.getDuration();
                    // A zero duration would divide by zero, so progress is pinned to 0 in that
                    // case.
                    if (seek == 0) {
                        mPlayerController.getSeekBar().setProgress(0);
                    } else {
                        // Progress is in thousandths of the duration: a position of 30000 out of
                        // 120000 gives 1000 * 30000 / 120000 = 250.
                        mPlayerController.getSeekBar().setProgress((int) (1000 * pos / seek));
                    }
                    // The position is divided by 1000 into seconds and then split: 125000 becomes
                    // 125, giving fen = 2 and miao = 5.
                    pos = pos / 1000;
                    fen = (int) pos / 60;
                    miao = (int) pos % 60;
                    mPlayerController.setCurrentTime(fen, miao);
                    mPlayerController.getHandler().sendEmptyMessage(3);

                }
            }, 0, 500);

        }
    };

    TVK_IMediaPlayer.OnNetVideoInfoListener VideoInfoListener = new TVK_IMediaPlayer.OnNetVideoInfoListener() {

        @Override
        public void onNetVideoInfo(TVK_IMediaPlayer mediaplayer, TVK_NetVideoInfo videoInfo) {

        }
    };

    /**
     * Completion listener installed by init_player; it lets the controller react first, then
     * closes the activity.
     */
    TVK_IMediaPlayer.OnCompletionListener play_finished = new TVK_IMediaPlayer.OnCompletionListener() {
        public void onCompletion(TVK_IMediaPlayer mediaPlayer) {
            CLog.i("debug", "completion!");
            mPlayerController.onCompletion();
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

        setContentView(R.layout.activity_video);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        url = intent.getStringExtra("url");
        
        // init_player returns 0 on every path shown, so the steps below run. Their order matters
        // because getparamas creates the PlayState that init_controller hands to the controller
        // and player_start updates.
        int err = init_player();
        if (err == 0) {
            getparamas();
            init_controller();
            player_start();
        }

    }
    
    @Override
    public String getBarTitle() {
        return "";
    }

    void getparamas() {
        playerState = new PlayState();
        playerState.setplayerstate(PlayState.initial);

    }

    private int init_player() {

        mFactory = TVK_SDKMgr.getProxyFactory();
        // The view is created first because the player is created bound to it.
        mVideoView = mFactory.creatVideoView(this);

        ViewGroup layout = (ViewGroup) findViewById(R.id.layout_videolayout);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View vdView = (View) mVideoView;
        vdView.setLayoutParams(params);
        vdView.setVisibility(View.VISIBLE);
        layout.addView(vdView);

        mVideoPlayer = mFactory.createMediaPlayer(this, mVideoView);

        initListenersDemo();

        // Set after initListenersDemo, which also sets prepared and completion listeners, so these
        // are the last ones registered for those events.
        mVideoPlayer.setOnVideoPreparedListener(listener);
        mVideoPlayer.setOnNetVideoInfoListener(VideoInfoListener);
        mVideoPlayer.setOnCompletionListener(play_finished);

        return 0;
    }

    protected void onPause() {
        super.onPause();

        // Pausing both the player and its view stops playback while the activity is in the
        // background.
        if (null != mVideoPlayer) {
            mVideoPlayer.pause();
        }

        if (null != mVideoView) {
            mVideoView.onPaused();
        }
    }

    protected void onResume() {
        super.onResume();

        if (null != mVideoView) {
            mVideoView.onResume();
        }

        // start is skipped when the player reports that it is already continuing playback.
        if (null != mVideoPlayer && !mVideoPlayer.isContinuePlaying()) {
            mVideoPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released because its task keeps reading the
        // player's position and duration.
        if (null != timer) {
            timer.cancel();
        }

        if (null != mVideoPlayer) {
            mVideoPlayer.stop();
            mVideoPlayer.release();
        }

        super.onDestroy();
    }

    private void init_controller() {
        
        // The controller is given the same player and PlayState objects this activity uses.
        mPlayerController = new FullScreenPlayerController(this, (View) mVideoView, Playtype);
        mPlayerController.setPlayer(mVideoPlayer);
        mPlayerController.setPlayerState(playerState);
        mPlayerController.InitPlayerController(true);
        mPlayerController.attached();

        // Touches are caught on the video view's parent, which is cast to FrameLayout.
        FrameLayout rootLayout = (FrameLayout) ((View) mVideoView).getParent();
        if (rootLayout != null) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A tap toggles the controls. Visible controls and title bar are hidden and
                    // the pending message 0 is removed. If the definition or episode panel is
                    // open, nothing changes. Otherwise both are shown and message 0 is posted to
                    // arrive after 5000 ms.
                    if (mPlayerController.getControllerView().getVisibility() == View.VISIBLE) {
                        mPlayerController.getControllerView().setVisibility(View.GONE);
                        mPlayerController.getTitleBar().setVisibility(View.GONE);
                        mPlayerController.getHandler().removeMessages(0);
                    } else if (mPlayerController.getDefinitionView().getVisibility() == View.VISIBLE
                            || mPlayerController.getEpisodeView().getVisibility() == View.VISIBLE) {
                        // do nothing
                    } else {
                        mPlayerController.getControllerView().setVisibility(View.VISIBLE);
                        mPlayerController.getTitleBar().setVisibility(View.VISIBLE);
                        mPlayerController.getHandler().sendEmptyMessageDelayed(0, 5000);
                    }
                    // Returning false leaves the touch unconsumed.
                    return false;
                }
            });
        }
    }

    public void player_start() {
        playerState.setplayerstate(PlayState.playing);

        // The user info carries an empty login cookie and uin "0".
        userInfo = new TVK_UserInfo("", "");
        videoInfo = new TVK_PlayerVideoInfo();

        userInfo.setLoginCookie("");
        userInfo.setUin("0");
        // The same intent id is used as both the video id and the cid.
        videoInfo.setVid(vid);
        videoInfo.setCid(vid);
        
        videoInfo.setPlayType(2);

        mPlayerController.setUserInfo(userInfo);
        mPlayerController.setPlayerInfo(videoInfo);

        // Opening starts loading; playback itself begins in the prepared listener.
        mVideoPlayer.openMediaPlayer(VideoActivity.this, userInfo, videoInfo, "", 0, 0);
        mPlayerController.setControllerType(Playtype);
    }
}
