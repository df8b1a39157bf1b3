/*
 * Runs one play at a time behind the app's player interface. Every open first stops any play in
 * progress. It then asks the live service (play type 1) or the play manager, or takes a given url
 * straight away, and each path ends in openPlayer. playerState2 goes from IDLE through CGIING (or
 * CGIED for a url), PREPARING, PREPARED and RUNNING. It returns to IDLE whenever stopPlay runs: on
 * stop, completion, error or a new open. stopPlay is the one teardown and callOnErrorCB the one
 * error path, and player messages arrive on a main-looper handler.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.httpproxy.api.DownloadFacadeEnum;
import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.live.LiveInfoFetcher;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.SelfMediaPlayerAdapter;
import com.tencent.qqlive.mediaplayer.player.SystemMediaPlayer;
import com.tencent.qqlive.mediaplayer.report.NewPlayerQualityReport;
import com.tencent.qqlive.mediaplayer.screenshot.CaptureMediaImageListener;
import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.screenshot.PlayerImageCaptureFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.api.ControllerView;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player the app drives (TVK_IMediaPlayer). A vid is first asked for at the play manager
 * (the video info service); its answer comes back to PlayInfoListener, which calls
 * handleVInfoResult. That picks the player (PlayerStrategy) and opens it on the url, once the
 * view's surface exists. The player's messages come to the handler and go on to the app's
 * listeners through eventListener.
 */
public class MediaPlayerManager implements TVK_IMediaPlayer {
	private static final String FILE_NAME = "MediaPlayerManager.java";
	private static final String TAG = "MediaPlayerMgr";

	/**
	 * playerState2 is IDLE before an open and after any stop, and CGIING while video or live info
	 * is asked for. It is CGIED when a url is given directly, PREPARING once a player has opened,
	 * PREPARED on message 2 and RUNNING after start.
	 */
	enum PlayerMgrState {
		STATE_IDLE, STATE_CGIING, STATE_CGIED, STATE_PREPARING, STATE_PREPARED, STATE_RUNNING, STATE_STOPPED_CAN_CONTINUE
	}

	/**
	 * Only the pre, mid and post states count in isPlayingAD; ivbAdState is not read there.
	 */
	enum VideoAdState {
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
	}

	/**
	 * The bullet-comment layer of live videos; none is in this build, so the field stays null.
	 */
	interface DanmuController {
		void setLiveKey(String liveKey);
	}

	/**
	 * Static, so every instance shares it; each openMediaPlayer adds one, and it wraps negative
	 * after Integer.MAX_VALUE opens.
	 */
	static int reportSeq = 0;
	/**
	 * Labels for describeId: errorNames names download error codes and formatNames names format
	 * ids, so format 5 shows as "hls(5)".
	 */
	static final SparseArray<String> errorNames = new SparseArray<String>();
	static final SparseArray<String> formatNames = new SparseArray<String>();

	static {
		errorNames.put(DownloadFacadeEnum.ERROR_NETWORK, "network");
		errorNames.put(DownloadFacadeEnum.ERROR_HTTP_ERROR, "http");
		errorNames.put(DownloadFacadeEnum.ERROR_CGI, "cgi");
		errorNames.put(DownloadFacadeEnum.ERROR_INVALID_JSON, "json");
		errorNames.put(DownloadFacadeEnum.ERROR_CODE_QQOPEN_ERROR, "open api");
		errorNames.put(DownloadFacadeEnum.ERROR_CODE_ILLEGAL_ARGUMENT, "argument");
		errorNames.put(DownloadFacadeEnum.ERROR_UNKNOWN, "unknown");
		formatNames.put(0, "auto");
		formatNames.put(5, "hls");
		formatNames.put(6, "mp4");
		formatNames.put(7, "5min mp4");
		formatNames.put(8, "20min mp4");
	}

	final Context context;
	private final IVideoViewBase videoView;
	/**
	 * Built on the main looper in the constructor, so player messages and posted runnables run on
	 * the UI thread.
	 */
	final Handler handler;
	final EventListener eventListener = new EventListener();
	final Object byteBuffer = new Object();
	/**
	 * qualityReport sends the seek and snapshot reports; reportManager follows the play session
	 * from open to stop or error.
	 */
	final PlayerQualityReport qualityReport = new PlayerQualityReport();
	final NewPlayerQualityReport reportManager;
	final AudioManager audioManager;
	/**
	 * The same listener instance is used both to request and to abandon focus, because
	 * AudioManager matches an abandon by its listener.
	 */
	final AudioFocusListener audioFocusListener = new AudioFocusListener(this);
	private final SurfaceCallback surfaceCallback = new SurfaceCallback(this);

	/**
	 * Volatile, so reads on other threads see the latest state written.
	 */
	volatile PlayerMgrState playerState2 = PlayerMgrState.STATE_IDLE;
	PlayerMgrState lastMgrState = PlayerMgrState.STATE_IDLE;
	VideoAdState preAdState = VideoAdState.AD_STATE_NONE;
	VideoAdState midAdState = VideoAdState.AD_STATE_NONE;
	VideoAdState postAdState = VideoAdState.AD_STATE_NONE;
	VideoAdState ivbAdState = VideoAdState.AD_STATE_NONE;
	// no ad player is in this build (VideoAdFactory finds none), so these stay null
	IVideoPreAdBase adPlayer = null;
	IVideoPreAdBase midAdPlayer = null;
	IVideoPostrollAdBase adController2 = null;
	// the player's own controller UI is not attached: the app brings its own
	ControllerView uiController = null;
	DanmuController danmuController = null;
	IPlayerBase player = null;
	IPlayerImageCapture captureUtil = null;

	TVK_UserInfo userInfo = null;
	TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();
	private String definition = "";
	IGetvinfoResult getvinfoResult = null;
	LiveProgInfo liveProgInfo = null;
	TVK_NetVideoInfo netVideoInfo = null;
	/**
	 * The play manager session id; 0 means none, and stopPlay ends the session only when the id is
	 * above 0.
	 */
	int playId = 0;
	/**
	 * Empty means there is no url yet, which makes reStart ask for the video info again instead of
	 * reopening the player.
	 */
	String playUrl = "";
	/**
	 * Fallback urls handed to the player along with playUrl; null for live and direct-url plays.
	 */
	String[] backupUrls = null;
	String captureUrl = "";
	/**
	 * The start offset in ms handed to the player; getCurrentPostion also reports it while no
	 * player exists.
	 */
	int startPosition = 0;
	private long skipEndPosition = 0;
	int bufferStartTime = 0;
	int bufferTotalTime = 0;
	int bufferingState = 0;
	int liveType = 0;
	int bitrateIndex = 1;
	int errorRetry = 0;
	long cgiStartTime = 0;
	long lastSwitchTime = 0;
	int switchTimeoutSec = 0;
	boolean canSwitchAgain = false;
	// cache and track figures of the own player (not in this build)
	long cacheStartMs = 0;
	long cacheEndMs = 0;
	long fillEndMs = 0;
	int audioIndex = 0;
	boolean isLogShow = false;
	boolean isAutoRetry = false;
	/**
	 * True while an open waits for the surface; openPlayer and stopPlay clear it.
	 */
	boolean isBuffering2 = false;
	boolean isDanmuEnabled = false;
	boolean isFirstFrame = false;
	boolean isFullScreen = false;
	boolean isHotPointVideo = false;
	boolean isLocalPlay = false;
	boolean isReconnecting = false;
	boolean hasAudioFocus = false;
	OnGetUserInfoListener userInfoListener = null;

	public MediaPlayerManager(Context context, IVideoViewBase videoView) {
		this.context = context;
		this.videoView = videoView;
		this.handler = new PlayerHandler(Looper.getMainLooper());
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.reportManager = NewPlayerQualityReport.getInsgtance(context);
		// Without a video view, no surface callback is registered and openPlayer never waits for a
		// surface.
		if (videoView != null) {
			videoView.addViewCallBack(surfaceCallback);
		}
	}

	// ---------------------------------------------------------------- opening

	@Override
	public void openMediaPlayer(Context ctx, TVK_UserInfo user, TVK_PlayerVideoInfo videoInfo, String defn, long startMs,
			long skipEndMs) {
		Logger.log(FILE_NAME, 0, 40, TAG, "openMediaPlayer, vid: " + videoInfo.getVid() + ", definition: " + defn);
		// Any running play is torn down first, so the old player and play manager session do not
		// outlive the new request; stopPlay leaves the state IDLE.
		if (playerState2 != PlayerMgrState.STATE_IDLE) {
			stopPlay(false);
		}
		userInfo = user;
		playerVideoInfo = videoInfo;
		startPosition = (int) startMs;
		skipEndPosition = skipEndMs;
		isHotPointVideo = videoInfo.isHotPointVideo();
		// The definition is settled before the format is picked, because selectVideoFormat takes
		// it as input.
		definition = PlayerStrategy.resolveDefinition(context, videoInfo, defn);
		int dlType = PlayerStrategy.selectVideoFormat(context, videoInfo, definition);
		reportSeq++;
		// The report session is set up in this order (init, enter, start of the info request)
		// before the request goes out, so its timing covers the whole request.
		reportManager.init(this);
		reportManager.enterPlayer(user, videoInfo, definition, startMs, skipEndMs);
		reportManager.startGetVinfo();
		cgiStartTime = System.currentTimeMillis();
		// The state reads CGIING before either request is sent, so an answer never finds the
		// manager still IDLE.
		playerState2 = PlayerMgrState.STATE_CGIING;
		// Play type 1 goes to the live service, with autoPlay true and dlna false. The answer
		// comes to LiveInfoResultListener, and playId stays 0 because the play manager is not
		// used.
		if (1 == videoInfo.getPlayType()) {
			LiveInfoFetcher fetcher = LiveInfoFetcher.create();
			fetcher.setListener(new LiveInfoResultListener(this));
			fetcher.getLiveInfo(user, videoInfo.getVid(), definition, true, false);
			return;
		}
		IPlayManager playManager = FactoryManager.getPlayManager();
		// The listener and cookie are set before the play starts, so the request carries the login
		// and its answer has a receiver.
		playManager.setPlayListener(new PlayInfoListener(this));
		playManager.setCookie(user.getLoginCookie());
		try {
			playId = playManager.startOnlineOrOfflinePlay(dlType, videoInfo.getCid(), videoInfo.getVid(), definition, false,
					videoInfo.isDrm(), user.getUpc(), 0, videoInfo.getExtraParamsMap());
		} catch (Exception e) {
			// the play manager refuses to start, e.g. while the SDK is not authorised
			Logger.log(FILE_NAME, 0, 10, TAG, "openMediaPlayer, play manager refused: " + e.toString());
			// Model 230 marks the video info stage; callOnErrorCB also tears the play down, so the
			// state goes back to IDLE.
			callOnErrorCB(230, DownloadFacadeEnum.ERROR_UNKNOWN, 0, 0, e.toString(), null);
		}
	}

	@Override
	public void openMediaPlayerByUrl(Context ctx, String url, long startMs, long skipEndMs) {
		if (playerState2 != PlayerMgrState.STATE_IDLE) {
			stopPlay(false);
		}
		// A fresh video info with play type 5 replaces the last one, so selectPlayer sees a url
		// play. No info request is made, and the state jumps straight to CGIED.
		playerVideoInfo = new TVK_PlayerVideoInfo();
		playerVideoInfo.setPlayType(5);
		startPosition = (int) startMs;
		skipEndPosition = skipEndMs;
		playUrl = url;
		backupUrls = null;
		liveType = 0;
		playerState2 = PlayerMgrState.STATE_CGIED;
		openPlayer();
	}

	/**
	 * The video info has come: the url and the video's details are kept, the app is told them,
	 * and the player is opened on the url.
	 */
	void handleVInfoResult(IGetvinfoResult data) {
		// A null answer is ignored, and the state stays CGIING.
		if (data == null) {
			return;
		}
		try {
			// A video info that cannot be read is only logged; the play still opens on the url
			// below.
			netVideoInfo = parseVideoInfo(data.getXml());
			// Posted to the main-looper handler, so the runnable runs on the UI thread.
			handler.post(new VideoInfoRetRunnable(this));
		} catch (Exception e) {
			Logger.log(FILE_NAME, 0, 20, TAG, "handleVInfoResult, video info not read: " + e.toString());
		}
		playUrl = data.getPlayURL();
		// The backup urls are looked up by the current playId.
		backupUrls = FactoryManager.getPlayManager().buildPlayURLMP4Back(playId);
		openPlayer();
	}

	/**
	 * Reopens the player on the live answer's url with no backups, and ignores a null answer;
	 * liveType is left as it was.
	 */
	void ReplayCurVideoUseLiveCGI(LiveProgInfo info) {
		if (info == null) {
			return;
		}
		playUrl = info.getPlayUrl();
		backupUrls = null;
		openPlayer();
	}

	/**
	 * preload is only logged. The stored video info is played, and a null one makes
	 * handleVInfoResult return without opening.
	 */
	void playVideoAfterAd(boolean preload) {
		Logger.log(FILE_NAME, 0, 40, TAG, "playVideoAfterAd, preload: " + preload);
		handleVInfoResult(getvinfoResult);
	}

	/**
	 * Opens the video again where it was when its surface went away.
	 */
	void reStart() {
		// bufferStartTime becomes the start position. Without a url the whole open runs again,
		// info request included; with a url only the player is reopened.
		startPosition = bufferStartTime;
		if (TextUtils.isEmpty(playUrl)) {
			openMediaPlayer(context, userInfo, playerVideoInfo, definition, startPosition, skipEndPosition);
		} else {
			openPlayer();
		}
	}

	/**
	 * Opens the chosen player on playUrl. Without a surface yet, the open waits for it
	 * (SurfaceCallback posts ReadyNotifier once it exists).
	 */
	void openPlayer() {
		// If there is a view whose surface is not ready, nothing is opened and isBuffering2 marks
		// the wait; with no view at all, the open goes ahead.
		if (videoView != null && !videoView.isSurfaceReady()) {
			Logger.log(FILE_NAME, 0, 40, TAG, "openPlayer, surface not ready, wait");
			isBuffering2 = true;
			return;
		}
		isBuffering2 = false;
		// Type 1 picks the system player and every other value picks the own player adapter; both
		// post to the same handler.
		int playerType = PlayerStrategy.selectPlayer(context, playerVideoInfo, definition, liveType);
		try {
			player = 1 == playerType ? new SystemMediaPlayer(context, handler, videoView)
					: new SelfMediaPlayerAdapter(context, handler, videoView);
			player.open(playUrl, backupUrls, 0, 0, startPosition, skipEndPosition, false);
			// PREPARING is set only after open returns without throwing.
			playerState2 = PlayerMgrState.STATE_PREPARING;
		} catch (Exception e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "openPlayer failed: " + e.toString());
			// The player is dropped, so later start, pause and seek calls return early; model 200
			// marks the player stage.
			player = null;
			callOnErrorCB(200, 1013, 0, startPosition, e.toString(), null);
		}
	}

	// ---------------------------------------------------------------- playing

	@Override
	public void start() {
		if (player == null) {
			return;
		}
		// Focus is asked for once and kept until stopPlay gives it up; a refused request does not
		// stop the player from starting.
		if (!hasAudioFocus && audioManager != null) {
			hasAudioFocus = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		try {
			player.start();
			// RUNNING is set only if start did not throw; a failed start is only logged, with no
			// error callback.
			playerState2 = PlayerMgrState.STATE_RUNNING;
			reportManager.start();
		} catch (Exception e) {
			Logger.log(FILE_NAME, 0, 20, TAG, "start failed: " + e.toString());
		}
	}

	@Override
	public void pause() {
		if (player == null) {
			return;
		}
		try {
			player.pause();
			reportManager.pause();
		} catch (Exception e) {
			Logger.log(FILE_NAME, 0, 20, TAG, "pause failed: " + e.toString());
		}
	}

	@Override
	public void seekTo(int position) {
		if (player == null) {
			return;
		}
		try {
			// The seek report goes out before the seek, while the current position is still the
			// old one; a seek from 30000 to 90000 reports from=30000 and to=90000.
			qualityReport.reportSeek(context, getCurrentPostion(), position);
			reportManager.seek();
			player.seekTo(position, 2);
		} catch (Exception e) {
			Logger.log(FILE_NAME, 0, 20, TAG, "seekTo failed: " + e.toString());
		}
	}

	@Override
	public void stop() {
		stop(false);
	}

	@Override
	public void stop(boolean switchDefinition) {
		stopPlay(switchDefinition);
	}

	private void stopPlay(boolean switchDefinition) {
		Logger.log(FILE_NAME, 0, 40, TAG, "stop, state: " + playerState2);
		// Teardown order is the play manager session, then the player, the report session, audio
		// focus and the flags. A second call finds playId 0, no player and no focus, so only the
		// report stop and the resets run again.
		if (playId > 0) {
			FactoryManager.getPlayManager().stopPlay(playId);
			playId = 0;
		}
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				Logger.log(FILE_NAME, 0, 20, TAG, "stop failed: " + e.toString());
			}
			// Cleared even when stop threw, so a player whose stop failed is not kept.
			player = null;
		}
		reportManager.stop(switchDefinition);
		if (hasAudioFocus && audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
			hasAudioFocus = false;
		}
		isBuffering2 = false;
		playerState2 = PlayerMgrState.STATE_IDLE;
	}

	@Override
	public void release() {
		stopPlay(false);
		// Drops queued messages and runnables, so nothing already queued reaches the app's
		// listeners after release.
		handler.removeCallbacksAndMessages(null);
		if (videoView != null) {
			videoView.removeViewCallBack(surfaceCallback);
		}
	}

	@Override
	public void switchDefinition(String defn) {
		// The position is read as an argument, before openMediaPlayer stops the player, so the new
		// definition starts where the old one was. The info request is made again.
		openMediaPlayer(context, userInfo, playerVideoInfo, defn, getCurrentPostion(), skipEndPosition);
	}

	@Override
	public long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Override
	public long getCurrentPostion() {
		// Without a player, the requested start is reported; right after openMediaPlayer with
		// 15000, this returns 15000.
		return player != null ? player.getCurrentPosition() : startPosition;
	}

	@Override
	public boolean isContinuePlaying() {
		return player != null && player.isPlaying();
	}

	public boolean isPlayingAD() {
		return VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_PLAYING == midAdState
				|| VideoAdState.AD_STATE_PLAYING == postAdState;
	}

	// no timer of play figures runs while playing, so there is nothing to stop
	void stopStatTimer() {
	}

	@Override
	public int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
		// A new capture helper is made on every call; if there is no helper or no url, this throws
		// IllegalStateException instead of calling back.
		captureUtil = PlayerImageCaptureFactory.CreatePlayerImageCaptrue(context);
		if (captureUtil == null || TextUtils.isEmpty(playUrl)) {
			throw new IllegalStateException("no picture capture for this video");
		}
		return captureUtil.CaptureImageWithPosition(new CaptureMediaImageListener() {
			@Override
			public void onCaptureSucceed(int id, int position, int w, int h, Bitmap bitmap, int costTime) {
				// The snapshot report goes out before the app's listener is told.
				qualityReport.reportSnapshot(context, position, costTime);
				if (eventListener.captureImageListener != null) {
					eventListener.captureImageListener.onCaptureImageSucceed(MediaPlayerManager.this, id, w, h, bitmap);
				}
			}

			@Override
			public void onCaptureFailed(int id, int errCode) {
				if (eventListener.captureImageListener != null) {
					eventListener.captureImageListener.onCaptureImageFailed(MediaPlayerManager.this, id, errCode);
				}
			}
		}, playUrl, 0, getCurrentPostion(), width, height, 0);
	}

	// the video view takes no gestures
	@Override
	public boolean onTouchEvent(View view, MotionEvent event) {
		// Returning false leaves the event unhandled, so it goes on to other handlers.
		return false;
	}

	// the system player draws into a plain surface, which is not scaled or turned here
	@Override
	public void setVideoScaleParam(int offsetX, int offsetY, float scale) {
	}

	@Override
	public void setXYaxis(int type) {
	}

	@Override
	public void startPlayDanmu() {
		// Only logs, when no bullet-comment controller exists; nothing is started in either case.
		if (danmuController == null) {
			Logger.log(FILE_NAME, 0, 20, TAG, "startPlayDanmu: no bullet comments in this build");
		}
	}

	@Override
	public void stopPlayDanmu() {
	}

	// ---------------------------------------------------------------- errors and video info

	/**
	 * Ends the play and tells the app: model is the stage (230 video info, 101 its server, 200
	 * the player), what and extra the codes, position where it happened.
	 */
	void callOnErrorCB(int model, int what, int extra, int position, String detail, TVK_NetVideoInfo info) {
		// The error is reported first, while the session is still open, then stopPlay runs, and
		// only then is the app told. So the app sees the state IDLE and may open a new play from
		// its callback.
		Logger.log(FILE_NAME, 0, 10, TAG, "callOnErrorCB, model: " + model + ", what: " + what + ", extra: " + extra);
		reportManager.callOnError(model, what, extra, position, detail);
		stopPlay(false);
		if (eventListener.errorListener != null) {
			eventListener.errorListener.onError(this, model, what, extra, detail, info);
		}
	}

	/**
	 * Adds the name when one is known: describeId(formatNames, 6) gives "mp4(6)" and
	 * describeId(formatNames, 3) gives "3".
	 */
	String describeId(SparseArray<String> names, int id) {
		String name = names.get(id);
		return name != null ? name + "(" + id + ")" : String.valueOf(id);
	}

	/**
	 * Title, duration and definitions from the video info answer (JSON, maybe in QZOutputJson=).
	 */
	TVK_NetVideoInfo parseVideoInfo(String answer) throws Exception {
		// A missing vl, vi, fl, fi or format name makes getJSONObject, getJSONArray or getString
		// throw, and handleVInfoResult catches and logs that.
		JSONObject json = new JSONObject(HttpUtils.escapeQZOutputJson(answer));
		TVK_NetVideoInfo info = new TVK_NetVideoInfo();
		JSONArray videos = json.getJSONObject("vl").getJSONArray("vi");
		if (videos.length() > 0) {
			info.setmTitle(videos.getJSONObject(0).optString("ti"));
			// The duration is truncated, so a td of 123.9 gives 123; with no entries, the title
			// and duration stay unset.
			info.setDuration((int) videos.getJSONObject(0).optDouble("td", 0));
		}
		JSONArray formats = json.getJSONObject("fl").getJSONArray("fi");
		for (int i = 0; i < formats.length(); i++) {
			TVK_NetVideoInfo.DefnInfo defn = new TVK_NetVideoInfo.DefnInfo();
			defn.setmDefn(formats.getJSONObject(i).getString("name"));
			defn.setmDefnName(formats.getJSONObject(i).optString("cname"));
			info.getDefinitionList().add(defn);
			// The format with sl 1 becomes current. If several have it the last one wins, and if
			// none does, no current definition is set.
			if (1 == formats.getJSONObject(i).optInt("sl")) {
				info.setCurDefinition(defn);
			}
		}
		return info;
	}

	/**
	 * The program's title from the live service's answer.
	 */
	TVK_NetVideoInfo parseLiveCgiResponse(Object answer) throws Exception {
		// String.valueOf turns a null answer into "null", which JSONObject rejects with an
		// exception; a missing title gives an empty string.
		JSONObject json = new JSONObject(String.valueOf(answer));
		TVK_NetVideoInfo info = new TVK_NetVideoInfo();
		info.setmTitle(json.optString("title"));
		return info;
	}

	// ---------------------------------------------------------------- listeners

	@Override
	public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
		// Each setter replaces the earlier listener, and null silences that event, because callers
		// check for a listener before telling it.
		eventListener.videoPreparedListener = listener;
	}

	@Override
	public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
		eventListener.videoPreparingListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		eventListener.completionListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		eventListener.errorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		eventListener.infoListener = listener;
	}

	@Override
	public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
		eventListener.netVideoInfoListener = listener;
	}

	@Override
	public void setOnCaptureImageListener(OnCaptureImageListener listener) {
		eventListener.captureImageListener = listener;
	}

	@Override
	public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
		userInfoListener = listener;
	}

	// the ad listeners: no ad is played in this build, so they are kept and never told
	@Override
	public void setOnPreAdListener(OnPreAdListener listener) {
		eventListener.preAdListener = listener;
	}

	@Override
	public void setOnMidAdListener(OnMidAdListener listener) {
		eventListener.midAdListener = listener;
	}

	@Override
	public void setOnPostrollAdListener(OnPostrollAdListener listener) {
		eventListener.postrollAdListener = listener;
	}

	@Override
	public void setOnAdClickedListener(OnAdClickedListener listener) {
		eventListener.adClickedListener = listener;
	}

	@Override
	public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
		eventListener.permissionTimeoutListener = listener;
	}

	// clicks of the player's own controller, which is not attached here
	@Override
	public void setOnControllerClickListener(OnControllerClickListener listener) {
		if (uiController != null) {
			uiController.setOnControllerClickListener(listener);
		}
	}

	/**
	 * The app's listeners, told what the player does.
	 */
	static class EventListener {
		OnVideoPreparedListener videoPreparedListener;
		OnVideoPreparingListener videoPreparingListener;
		OnCompletionListener completionListener;
		OnErrorListener errorListener;
		OnInfoListener infoListener;
		OnNetVideoInfoListener netVideoInfoListener;
		OnCaptureImageListener captureImageListener;
		OnPreAdListener preAdListener;
		OnMidAdListener midAdListener;
		OnPostrollAdListener postrollAdListener;
		OnAdClickedListener adClickedListener;
		OnPermissionTimeoutListener permissionTimeoutListener;

		/**
		 * Each forwarder checks for a listener, so an event with none set is dropped.
		 */
		void onVideoPreparing(MediaPlayerManager mgr) {
			if (videoPreparingListener != null) {
				videoPreparingListener.onVideoPreparing(mgr);
			}
		}

		void onInfo(MediaPlayerManager mgr, int what, Object extra) {
			if (infoListener != null) {
				infoListener.onInfo(mgr, what, extra);
			}
		}

		void onNetVideoInfo(MediaPlayerManager mgr, TVK_NetVideoInfo info) {
			if (netVideoInfoListener != null) {
				netVideoInfoListener.onNetVideoInfo(mgr, info);
			}
		}

		/**
		 * The open that waited for the surface goes on.
		 */
		void onOpenMediaPlayer(MediaPlayerManager mgr) {
			// openPlayer checks the surface again, so a call made before the surface is ready just
			// waits once more.
			mgr.openPlayer();
		}

		// figures of the own player (not in this build); no app listener takes them
		void onPlayerInfo(MediaPlayerManager mgr, long cacheStartMs, long cacheEndMs, int audioIndex, long fillEndMs,
				boolean isLogShow) {
			Logger.log(FILE_NAME, 0, 50, TAG, "player info, cache: " + cacheStartMs + "-" + cacheEndMs + ", audio: " + audioIndex);
		}

		void onNotify(MediaPlayerManager mgr) {
			Logger.log(FILE_NAME, 0, 50, TAG, "notify, state: " + mgr.playerState2);
		}
	}

	/**
	 * The player's messages: 2 prepared, 0 completed, 1 seek done, 21/22 buffering start/end,
	 * 1001 and up the system player's errors, 2000 and up the own player's.
	 */
	private class PlayerHandler extends Handler {
		PlayerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// PREPARED does not start playback; the app calls start from onVideoPrepared or
				// later.
				playerState2 = PlayerMgrState.STATE_PREPARED;
				reportManager.onPrepared(0, 0, 0, 0, "");
				if (eventListener.videoPreparedListener != null) {
					eventListener.videoPreparedListener.onVideoPrepared(MediaPlayerManager.this);
				}
				break;
			case 0:
				// Completion is reported before stopPlay closes the session, and the app is told
				// last, when the state is already IDLE.
				reportManager.onPlayCompletion();
				stopPlay(false);
				if (eventListener.completionListener != null) {
					eventListener.completionListener.onCompletion(MediaPlayerManager.this);
				}
				break;
			case 1:
				reportManager.onSeekCompleted();
				break;
			case 21:
				reportManager.onPlayStartBuffering();
				eventListener.onInfo(MediaPlayerManager.this, 21, null);
				break;
			case 22:
				reportManager.onPlayEndOfBuffering();
				eventListener.onInfo(MediaPlayerManager.this, 22, null);
				break;
			default:
				// Other codes up to 1000 are dropped. For example, 1001 becomes callOnErrorCB(200,
				// 1001, 0, arg1), with arg1 as the position.
				if (msg.what > 1000) {
					callOnErrorCB(200, msg.what, 0, msg.arg1, "", null);
				}
				break;
			}
		}
	}
}
