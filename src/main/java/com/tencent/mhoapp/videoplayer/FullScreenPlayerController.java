/*
 * Builds a full-screen control overlay for a TVK media player. It stacks a controller panel, a
 * definition menu and an episode menu in one RelativeLayout, with a centered play layout on top.
 * Call setPlayer, setPlayerState and InitPlayerController first, because the views and click
 * handlers exist only after that call. Call setTimer before anything that cancels the timer. The
 * start button, pausePlayer and continuePlayer move the shared PlayState between playing and
 * pausing and drive the player to match, while menu choices stop the player and reopen it with new
 * settings.
 */
package com.tencent.mhoapp.videoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.entity.PlayState;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.Timer;

public class FullScreenPlayerController extends RelativeLayout{
	private static final boolean DEBUG = false;
	private static final String TAG = "PlayerController";

	private View mControllerView;
	private View mEpisodeView;
	private View mDefinitionView;

	public static final int PLAYER_CONTROLLER_SHOW_TIME = 5000;
	public static final int PLAYER_CONTROLLER_NO_HIDE = -2;
	private static final String TIME_FORMAT_WITHOUT_HOUR = "%02d:%02d";
	private static final String TIME_FORMAT_WITH_HOUR = "%d:%02d:%02d";

	private static String VOD = "VOD";
	private static String LOCAL = "LOCAL";
	private static String LIVE = "LIVE";

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected TVK_IMediaPlayer mPlayer;
	protected AudioManager mAudioManager;
	protected View mAnchorView;

	private boolean isAttached = false;

	private PlayState mPlayerState;

	protected String mPlayStyle = "";
	protected boolean mShowing = false;
	protected boolean mDragging = false;
	protected boolean mDragWithSeekRequestEnable = true;

	private TextView mTotalTime;
	private TextView mCurrentTime;
	private SeekBar mSeekBar;
	private ImageView mStartBtn;
	private ImageView mBackButton;
	private Timer mTimer;

	private int mSec;
	private int mMin;

	private TVK_UserInfo userInfo = null;
	private TVK_PlayerVideoInfo playerInfo = null;

	/**
	 * The handler is bound to the looper of the thread that constructs the controller, and
	 * getHandler exposes it to other code. Messages 0, 1 and 2 all hide the controller panel.
	 * Message 3 shows the time last stored by setCurrentTime, so min 3 and sec 7 display as
	 * "03:07".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mControllerView.setVisibility(View.GONE);
				break;
			case 1:
				mControllerView.setVisibility(View.GONE);
				break;
			case 2:
				mControllerView.setVisibility(View.GONE);
				break;
			case 3:
				mCurrentTime.setText(String.format(TIME_FORMAT_WITHOUT_HOUR,
						mMin, mSec));
				break;
			}
		}
	};
	
	public void setPlayer(TVK_IMediaPlayer p) {
		this.mPlayer = p;
	}
	
	public void setPlayerState(PlayState p) {
		this.mPlayerState = p;
	}

	public FullScreenPlayerController(Context context, View anchor, String style) {
		super(context);
		this.mPlayStyle = style;
		this.mContext = context;
		mAnchorView = anchor;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Call this before any method that touches the views, since every field it finds is null until
	 * then. isFullScreen decides whether the back button and title bar stay visible.
	 */
	public void InitPlayerController(boolean isFullScreen) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Each overlay is inflated without a parent and then added with full-size params, so all
		// three cover the whole controller. They start hidden and are reached later through
		// getControllerView, getDefinitionView and getEpisodeView.
		mControllerView = mInflater.inflate(R.layout.controller_pannel_new, null);
		mControllerView.setVisibility(View.GONE);
		addView(mControllerView, params);

		mDefinitionView = mInflater.inflate(R.layout.controller_definition_menu, null);
		mDefinitionView.setVisibility(View.GONE);
		addView(mDefinitionView, params);
		
		mEpisodeView = mInflater.inflate(R.layout.controller_episode_menu, null);
		mEpisodeView.setVisibility(View.GONE);
		addView(mEpisodeView, params);

		RelativeLayout.LayoutParams controller_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		controller_params.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);

		View mStartView = mInflater.inflate(R.layout.controller_play, null);

		addView(mStartView, controller_params);		

		// findViewById searches every child added above, so these ids may live in any of the
		// inflated layouts.
		mTotalTime = (TextView) findViewById(R.id.total_time);
		mCurrentTime = (TextView) findViewById(R.id.current_time);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar);

		// For LIVE the bar gets no listener and keeps its default max, so dragging it never seeks.
		if (mPlayStyle.equals(LIVE))
			mSeekBar.setClickable(false);
		else {
			mSeekBar.setMax(1000);
			mSeekBar.setProgress(0);

			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// For example, progress 500 gives 50 * duration / 100, which is half the duration.
				// Because progress is first divided by 10 as an int, 505 also gives 50.
				public void onStopTrackingTouch(SeekBar seekBar) {
					// progress runs 0..1000; map it to a percentage of the duration
					mPlayer.seekTo((int) (seekBar.getProgress() / 10
							* mPlayer.getDuration()) / (100));
				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

				}
			});
		}

		mStartBtn = (ImageView) findViewById(R.id.pause);
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A press in state noinitial does nothing. In state initial it only re-enables the
				// menus and seek bar, since neither the playing nor the pausing branch matches, so
				// playback does not start.
				if (mPlayerState.getplayerstate() != PlayState.noinitial) {
					if (mPlayerState.getplayerstate() == PlayState.initial) {
						mDefinitionView.setClickable(true);
						mEpisodeView.setClickable(true);
						mSeekBar.setClickable(true);
					}
					if (mPlayerState.getplayerstate() == PlayState.playing) {
						mPlayerState.setplayerstate(PlayState.pausing);
						mPlayer.pause();
						mStartBtn.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_play));
					} else if (mPlayerState.getplayerstate() == PlayState.pausing) {
						mPlayerState.setplayerstate(PlayState.playing);
						mPlayer.start();
						mStartBtn.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_pause));
					}
				}
			}
		});
		mBackButton = (ImageView)findViewById(R.id.img_back);
		
		mBackButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The player is stopped in every case. LIVE, or any state below playing, detaches
				// at once; otherwise a set timer is cancelled and the overlay detaches, and with
				// no timer the method returns with the overlay still attached.
				mPlayer.stop(false);
				if(mPlayStyle.equals(LIVE)||mPlayerState.getplayerstate() < PlayState.playing)
				{
					
				}else if(mTimer == null){
					return;
				}
				else
					mTimer.cancel();			
				detach();
			}
		});
		
		// In embedded mode there is no way back from here, so the back button and title bar are
		// hidden.
		if(!isFullScreen){
			mBackButton.setVisibility(View.GONE);
			LinearLayout tittleBar = (LinearLayout)findViewById(R.id.title_bar);
			tittleBar.setVisibility(View.GONE);
		}
		initDefinitionMenu();
		initEpisodeMenu();
	}
	
	public View getTitleBar(){
		View titleBar = findViewById(R.id.title_bar);
		return titleBar;
	}

	///初始化选择清晰度菜单
	private void initDefinitionMenu() {
		// Every change hides the menu. A reload happens only when the == test against a white
		// ColorStateList holds and the checked id is btn_sd or btn_hd.
		RadioGroup radioGroup = (RadioGroup) mDefinitionView.findViewById(R.id.definition_group);
		radioGroup.setOnCheckedChangeListener(
				new android.widget.RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int id = group.getCheckedRadioButtonId();
						RadioButton mRadio = (RadioButton) findViewById(id);
						mDefinitionView.setVisibility(View.GONE);
						ColorStateList cl = mRadio.getTextColors();
						if (cl == ColorStateList.valueOf(getResources().getColor(R.color.white))) {
							switch (id) { 
							case R.id.btn_sd:
								playByDefinition("sd");
								break;
							case R.id.btn_hd:
								playByDefinition("hd");
								break;								
							default:
								break;
							}
						}
					}
				});
	}

	///初始化选择集数菜单
	private void initEpisodeMenu() {	
		// All three buttons run the same sequence with a different id: stop the current video,
		// hide the menu, then open the chosen id as both vid and cid.
		String videoId1 = "t001469z2ma";
		String videoId2 = "j0015lqcpcu";
		String videoId3 = "e0015jga0wp";
		RadioButton radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The style switches to VOD whatever the controller was built with.
				mPlayStyle = VOD;
				mPlayer.stop(false);
				mEpisodeView.setVisibility(View.GONE);
				// The fresh objects replace the stored fields, so a later playByDefinition reopens
				// this episode rather than the previous video.
				userInfo = new TVK_UserInfo();
				userInfo.setLoginCookie("");
				userInfo.setUin("100000001");
				playerInfo = new TVK_PlayerVideoInfo();
				playerInfo.setDrm(false);
				playerInfo.setVid(videoId1);
				playerInfo.setCid(videoId1);
				playerInfo.setPlayType(2);
				// An empty definition and start position 0 open the episode from its beginning.
				mPlayer.openMediaPlayer(mContext, userInfo, playerInfo, "", 0,
				0);
			}
		});

		RadioButton radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayStyle = VOD;
				mPlayer.stop(false);
				mEpisodeView.setVisibility(View.GONE);			

				userInfo = new TVK_UserInfo();

				playerInfo = new TVK_PlayerVideoInfo();

				userInfo.setLoginCookie("");
				userInfo.setUin("100000001");
				playerInfo.setDrm(false);
				playerInfo.setVid(videoId2);
				playerInfo.setCid(videoId2);
				playerInfo.setPlayType(2);

				mPlayer.openMediaPlayer(mContext, userInfo, playerInfo, "", 0,
						0);
			}
		});

		RadioButton radio6 = (RadioButton) findViewById(R.id.radio6);
		radio6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayStyle = VOD;
				mPlayer.stop(false);
				mEpisodeView.setVisibility(View.GONE);
				userInfo = new TVK_UserInfo();
				playerInfo = new TVK_PlayerVideoInfo();

				userInfo.setLoginCookie("");
				userInfo.setUin("100000001");
				playerInfo.setDrm(false);
				playerInfo.setVid(videoId3);
				playerInfo.setCid(videoId3);
				playerInfo.setPlayType(2);
				mPlayer.openMediaPlayer(mContext, userInfo, playerInfo, "", 0,
						0);
			}
		});

	}	
	
	/**
	 * Only pausing moves to playing, so calling this while already playing or before playback
	 * changes nothing.
	 */
	public void continuePlayer(){
		if (mPlayerState.getplayerstate() == PlayState.pausing) {
			mPlayerState.setplayerstate(PlayState.playing);
			mPlayer.start();
			mStartBtn.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_pause));
		}
	}
	
	/**
	 * Only playing moves to pausing; this mirrors the start button's pause branch so outside
	 * callers keep the icon and state in step.
	 */
	public void pausePlayer(){
		if (mPlayerState.getplayerstate() == PlayState.playing) {
			mPlayerState.setplayerstate(PlayState.pausing);
			mPlayer.pause();
			mStartBtn.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_play));
		}
	}

	public void setUserInfo(TVK_UserInfo userInfo)
	{
		this.userInfo  = userInfo;
	}
	public void setPlayerInfo(TVK_PlayerVideoInfo info)
	{
		this.playerInfo = info;
	}
	/**
	 * The position is read before stop so the reopened stream resumes where the old one was,
	 * truncated to int. mTimer.cancel has no null check, so setTimer must have been called first.
	 */
	private void playByDefinition(String definition){
		long position = mPlayer.getCurrentPostion();
		mPlayer.getDuration();
		mPlayer.stop(true);
		mTimer.cancel();
		mPlayer.openMediaPlayer(mContext, userInfo, playerInfo, definition, (int) position, 0);
	}
	
	public void setCurrentTime(int min, int sec) {
		mMin = min;
		mSec = sec;
	}
	
	/**
	 * The type argument is ignored; every call just shows the pause icon.
	 */
	public void setControllerType(String type){
		mStartBtn.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_pause));
	}
	
	/**
	 * Milliseconds become minutes and seconds without wrapping hours: 125000 shows "02:05" and
	 * 3725000 shows "62:05".
	 */
	public void setTotalTime(int time){
		mTotalTime.setText(String.format("%02d:%02d", time / 1000 / 60,
				time / 1000 % 60));
	}
	
	public void setTimer(Timer timer){
		this.mTimer = timer;
	}

	///获得“选集”按钮的窗口对象
	public View getEpisodeView()
	{
		return mEpisodeView;
	}
	
	///获得“清晰度”按钮的窗口对象
	public View getDefinitionView(){
		return mDefinitionView;
	}
	
	public View getControllerView(){
		return mControllerView;
	}
	public SeekBar getSeekBar()
	{
		return mSeekBar;
	}
	public Handler getHandler()
	{
		return mHandler;
	}
	
	/**
	 * Resets the overlay to its idle look and sets the state to initial. The next start press then
	 * only re-enables the seek bar. mTimer must be non-null here too.
	 */
	public void onCompletion() {
		mSeekBar.setProgress(0);
		mStartBtn.setImageDrawable(getResources().getDrawable(R.drawable.control_icon_play));
		mPlayerState.setplayerstate(PlayState.initial);
		mTimer.cancel();
		mTotalTime.setText("00:00");
		mCurrentTime.setText("00:00");
		mSeekBar.setClickable(false);
	}

	/**
	 * The overlay is added to the anchor's parent as its sibling. The flag is set even when the
	 * anchor has no parent, so repeated calls add nothing until detach clears it.
	 */
	public void attached() {
		if (!isAttached && mAnchorView != null) {
			isAttached = true;
			ViewGroup parent = ((ViewGroup) mAnchorView.getParent());
			if (parent != null) {
				parent.addView(this);
			}	
		}
	}
	
	/**
	 * Removal goes through the anchor's current parent, so the anchor must still share a parent
	 * with this overlay for the removal to take effect.
	 */
	public void detach() {
		if (isAttached && mAnchorView != null) {
			isAttached = false;
			ViewGroup parent = ((ViewGroup) mAnchorView.getParent());
			if (parent != null) {
				parent.removeView(this);
			}		
		}
	}

	
}
