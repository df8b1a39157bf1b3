/*
 * Wraps Android's MediaPlayer behind IPlayerBase and drives it through a PlayerState machine held
 * in the state field. open() creates a fresh HandlerThread whose EventHandler takes numbered
 * messages (1 open, 2 start, 4 seek, 5 stop, 6 release with a result code), so start, seek and
 * teardown run on that thread in queue order. prepareWithSurface() binds the view and starts
 * asynchronous preparation. Buffering notices and final result codes reach the client through
 * callbackHandler. java.util.Timer instances are scheduled when preparation starts, when playback
 * starts, when buffering begins and when stop is requested, and a periodic one drives position
 * polling in checkBufferingEvent. stop() blocks its caller on a ConditionLock until the handler
 * thread opens it after releasing the player.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.sync.ConditionLock;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.io.IOException;
import java.util.Timer;

public class SystemMediaPlayer
implements IPlayerBase {
    /**
     * Both strings are passed to every Logger.log call in this class.
     */
    private static final String logTag = "MediaPlayerMgr";
    private static final String fileName = "SystemMediaPlayer.java";
    /**
     * Client handler for buffering notices and the final code of a release; it is set to null
     * after a stop or after that code is forwarded, and every send in this class checks it for
     * null first.
     */
    Handler callbackHandler = null;
    private Context context = null;
    /**
     * Start position in ms; reported as the current position while PREPARED, and an absolute
     * seekTo before preparation finishes replaces it.
     */
    int startPosition = 0;
    /**
     * Offset in ms from the end, taken from open's mst argument; when positive,
     * checkBufferingEvent ends the session once the position comes within this offset plus 100 ms
     * of the duration.
     */
    long bufferEndOffset = 0;
    /**
     * Created anew by each open(); its looper runs playerHandler, which serializes start, seek,
     * stop and release work and is set to null on release.
     */
    private HandlerThread playerThread = null;
    EventHandler playerHandler = null;
    /**
     * EventHandler on the main looper; open() posts PlayerRunnable to it when called from another
     * thread.
     */
    Handler mainHandler = null;
    int duration = 0;
    int currentPosition = 0;
    /**
     * Value returned by the previous getCurrentPosition call; it replaces a cached position that
     * runs past the duration.
     */
    private int lastPosition;
    /**
     * Counts checkBufferingEvent calls so the position is examined only on every fourth call; open
     * and release set it back to 0.
     */
    int checkCounter = 0;
    boolean hasStartPosition = false;
    /**
     * Replaced by each open(); stop() blocks on it until EventHandler calls open() on it.
     */
    ConditionLock lock = null;
    /**
     * Volatile so the flag set on the handler thread during a stop is seen by other threads.
     */
    volatile boolean released = false;
    boolean muted = false;
    private boolean looping = false;
    /**
     * Each timer field has its own lock object, so creating and cancelling one timer always happen
     * under the same monitor.
     */
    Object preparingLock = new Object();
    private Object startCheckLock = new Object();
    Object bufferLock = new Object();
    private Object bufferingEventLock = new Object();
    private Object stopLock = new Object();
    /**
     * Set once a polled position differs from startPosition; until then a zero position is not
     * examined for stalls.
     */
    boolean positionMoved = false;
    boolean allowCheckBuffer = false;
    /**
     * Set when setVideoView finds the new surface not ready and registers viewCallBack to wait for
     * it.
     */
    boolean surfaceWait = false;
    /**
     * Video size and rotation as last stored; getVideoWidth/Height report them and setVideoView
     * applies the size to the view.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    int videoRotation = 0;
    /**
     * Set through extra parameter 6; release sets it back to false.
     */
    private boolean bufferCheckDisabled = false;
    /**
     * Delays in ms for the buffering timeout, the one-shot start check and the preparation
     * timeout; extra parameter 4 sets the first two to the same value.
     */
    private int bufferTimeout = 12000;
    private int startCheckTimeout = 10000;
    private int preparingTimeout = 15000;
    /**
     * Position at which the current buffering period began; a seek during buffering moves it.
     */
    long bufferStartPosition = 0;
    boolean buffering = false;
    /**
     * Static, so every instance shares it; getCurrentPosition reports it while a seek is in
     * progress.
     */
    private static long lastSeekPosition;
    /**
     * Created once in the constructor and set to null by handleResetAndRelease.
     */
    MediaPlayer mediaPlayer;
    IVideoViewBase videoView;
    PlayerState state;
    private String url;
    /**
     * Static as well: lastPlayPosition is the position seen at the previous stall check, and
     * skipNextBufferCheck lets one repeated sample pass before it is cleared.
     */
    static long lastPlayPosition;
    static boolean skipNextBufferCheck;
    /**
     * Listener objects are built once in the constructor, bound to this instance, and registered
     * again on every preparation.
     */
    private IVideoViewBase.IVideoViewCallBack viewCallBack;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private Timer startCheckTimer = null;
    Timer preparingTimer = null;
    Timer bufferTimeoutTimer = null;
    private Timer stopCheckTimer = null;
    private Timer bufferingEventTimer;
    /**
     * Keeps every value given to setExtraParameter; only keys 4 and 6 also change behavior.
     */
    private SparseArray<String> extraParameters;

    static {
        // The shared static state starts at zero and false when the class loads.
        lastSeekPosition = 0L;
        skipNextBufferCheck = false;
        lastPlayPosition = 0L;
    }

    /**
     * Builds the listeners, starts in IDLE and creates the only MediaPlayer this instance gets;
     * mainHandler is bound to the main looper when one exists. A null client handler is only
     * logged, and client notices are then skipped.
     */
    public SystemMediaPlayer(Context context, Handler handler, IVideoViewBase dispView) {
        this.viewCallBack = new ViewCallBackListener(this);
        this.preparedListener = new PreparedListener(this);
        this.completionListener = new CompletionListener(this);
        this.errorListener = new ErrorListener(this);
        this.infoListener = new InfoListener(this);
        this.seekCompleteListener = new SeekCompleteListener(this);
        this.bufferingUpdateListener = new BufferingUpdateListener(this);
        this.videoSizeListener = new VideoSizeListener(this);
        if (handler == null) {
            Logger.log(fileName, 0, 10, logTag, "SystemMediaPlayer handler is null");
        }
        this.state = PlayerState.IDLE;
        this.videoView = dispView;
        this.callbackHandler = handler;
        this.context = context;
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            this.mainHandler = new EventHandler(mainLooper);
        } else {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                Looper.prepare();
                this.mainHandler = new EventHandler(looper);
                Looper.loop();
            } else {
                Logger.log(fileName, 0, 10, logTag, "MediaPlayerManager, mEventHandler is NULL");
                this.mainHandler = null;
            }
        }
        // This is the only place a MediaPlayer is created; after handleResetAndRelease sets it to
        // null, the methods that check for null do nothing.
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * Binds a new SurfaceHolder only for TVK_PlayerVideoView displays and only outside STOPPED; a
     * MediaPlayer failure is logged instead of thrown.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (PlayerState.STOPPED == this.state) {
            Logger.log(fileName, 0, 40, logTag, "setDisplay in STOPPED, ignore");
            return;
        }
        if (null != this.mediaPlayer && null != sh && null != this.videoView && this.videoView instanceof TVK_PlayerVideoView) {
            try {
                this.mediaPlayer.setDisplay(sh);
            }
            catch (Exception e) {
                Logger.log(fileName, 0, 20, logTag, "setDisplay:" + e.toString());
            }
        }
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    /**
     * Buffer position and percent are not tracked by this backend and always read as zero.
     */
    @Override
    public long getBufferPosition() {
        return 0L;
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    /**
     * Allowed only from IDLE or STOPPED with a non-empty URL; otherwise it throws. It resets
     * per-session values, replaces any earlier handler thread, creates a new ConditionLock for
     * stop(), and then prepares directly on the main thread or posts PlayerRunnable to
     * mainHandler.
     */
    @Override
    public void open(String url, String[] backup_urls, int urlType, int saveFlag, long startPosition, long mst, boolean bUseCache) throws Exception {
        if (this.state == PlayerState.IDLE || this.state == PlayerState.STOPPED) {
            // Checked before any state change, so a rejected URL leaves the state at IDLE or
            // STOPPED.
            if (TextUtils.isEmpty((CharSequence)url)) {
                Logger.log(fileName, 0, 20, logTag, "OpenPlayerByURL url is null");
                throw new Exception("OpenPlayerByURL:emptyURL: " + url);
            }
            this.state = PlayerState.INITIALIZED;
            this.url = url;
            // startPosition is narrowed to int, while mst stays a long for the end-of-media check.
            this.startPosition = (int)startPosition;
            this.bufferEndOffset = mst;
            this.hasStartPosition = 0 < this.startPosition;
            // Quits the thread left from an earlier session before this session's thread and
            // handler are created.
            if (this.playerThread != null) {
                this.playerThread.quit();
                this.playerThread = null;
            }
            this.playerThread = new HandlerThread("SystemMediaPlayerThread");
            this.playerThread.start();
            this.playerHandler = new EventHandler(this.playerThread.getLooper());
            // Cached duration, position, poll counter and positionMoved belong to one session and
            // start from zero here.
            this.duration = 0;
            this.currentPosition = 0;
            this.checkCounter = 0;
            this.positionMoved = false;
            this.lock = new ConditionLock(0);
            // On the main thread prepareWithSurface runs directly; from any other thread
            // PlayerRunnable is posted to mainHandler instead and open returns at once.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                this.mainHandler.post((Runnable)new PlayerRunnable(this));
                return;
            }
            this.prepareWithSurface();
            return;
        }
        // Any other state, such as STARTED or PREPARING, is rejected with an exception naming the
        // state.
        Logger.log(fileName, 0, 20, logTag, "OpenPlayerByURL errPlayerState:" + (Object)this.state);
        throw new Exception("OpenPlayerByURL:player error state: " + (Object)this.state);
    }

    /**
     * Moves output to a new view. If its surface is not ready, it only registers viewCallBack and
     * returns. Otherwise it pauses a player that is not already paused, binds the holder or
     * surface, and starts the player again only if it paused it here, so a running video goes on
     * in the new view. A null view detaches the display.
     */
    @Override
    public void setVideoView(IVideoViewBase dispView) {
        boolean bPlay = false;
        Logger.log(fileName, 0, 40, logTag, "updateVideoView, dispView is null: " + (dispView == null));
        // The callback leaves the old view so that view's surface events no longer reach this
        // player.
        if (this.videoView != null) {
            this.videoView.removeViewCallBack(this.viewCallBack);
        }
        this.videoView = dispView;
        if (null != this.videoView && !this.videoView.isSurfaceReady()) {
            this.surfaceWait = true;
            Logger.log(fileName, 0, 10, logTag, "updateVideoView, surface not ready, so wait, : " + (Object)this.state);
            this.videoView.addViewCallBack(this.viewCallBack);
            return;
        }
        try {
            // bPlay records that this method did the pausing; a player the client had paused stays
            // paused afterwards.
            if (this.videoView != null && this.mediaPlayer != null && PlayerState.PAUSED != this.state && PlayerState.PAUSED_SEEKING != this.state) {
                this.mediaPlayer.pause();
                bPlay = true;
            }
        }
        catch (Exception e) {
            Logger.logException(logTag, e);
        }
        try {
            if (this.videoView != null && this.mediaPlayer != null) {
                // Holder-based views use setDisplay and scrollable views use setSurface;
                // chooseDisplayView gets a different number in each case.
                if (this.videoView instanceof TVK_PlayerVideoView) {
                    this.videoView.chooseDisplayView(2);
                    this.mediaPlayer.setDisplay(this.videoView.getSurfaceHolder());
                } else if (this.videoView instanceof TVK_PlayerVideoView_Scroll) {
                    this.videoView.chooseDisplayView(5);
                    this.mediaPlayer.setSurface(this.videoView.getSurface());
                    if (!this.videoView.getSurface().isValid()) {
                        Logger.log(fileName, 0, 10, logTag, "surface is invalid");
                    }
                }
                // setFixedSize runs only on the main thread and only once a video size is known.
                if (Looper.myLooper() == Looper.getMainLooper() && this.videoWidth > 0 && this.videoHeight > 0) {
                    this.videoView.setFixedSize(this.videoWidth, this.videoHeight);
                }
            }
            // With no view, setDisplay(null) detaches the output; the player was not paused, so
            // its play state is unchanged.
            if (this.videoView == null) {
                this.mediaPlayer.setDisplay(null);
            }
        }
        catch (Exception e) {
            Logger.logException(logTag, e);
        }
        try {
            if (this.videoView != null && bPlay && this.mediaPlayer != null) {
                this.mediaPlayer.start();
            }
        }
        catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    /**
     * Opens on the calling thread: registers all listeners, sets the data source, selects and
     * binds the display, calls prepareAsync, moves to PREPARING and starts the preparation timer.
     * Each exception type becomes message 6 to the handler thread with its own code in obj,
     * startPosition in arg1 and the PREPARING ordinal in arg2; handleResetAndRelease then forwards
     * that code to the client and releases.
     */
    final void prepareWithSurface() {
        // Returns without preparing when mediaPlayer is null, as it is after
        // handleResetAndRelease.
        if (this.mediaPlayer == null) {
            Logger.log(fileName, 0, 10, logTag, "openAndPreparedWithSurface() error, null pointer: ");
            return;
        }
        Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface()");
        // Listeners are registered before prepareAsync so this session's prepared, error and info
        // callbacks reach this object.
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
        this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
        try {
            this.mediaPlayer.setDataSource(this.url);
            // The view is told which display mode to use before the surface is bound; scroll views
            // get a different number.
            if (this.videoView != null) {
                if (this.videoView instanceof TVK_PlayerVideoView_Scroll) {
                    this.videoView.chooseDisplayView(4);
                } else {
                    this.videoView.chooseDisplayView(1);
                }
            }
            try {
                if (this.videoView != null && this.mediaPlayer != null) {
                    Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface, set display or surface");
                    if (this.videoView instanceof TVK_PlayerVideoView) {
                        this.mediaPlayer.setDisplay(this.videoView.getSurfaceHolder());
                    } else if (Build.VERSION.SDK_INT >= 14 && this.videoView instanceof TVK_PlayerVideoView_Scroll) {
                        this.mediaPlayer.setSurface(this.videoView.getSurface());
                        if (!this.videoView.getSurface().isValid()) {
                            Logger.log(fileName, 0, 10, logTag, "surface is invalid");
                        }
                    }
                } else {
                    Logger.log(fileName, 0, 40, logTag, "start Error");
                }
            }
            catch (IllegalStateException e) {
                Logger.log(fileName, 0, 20, logTag, "openAndPreparedWithSurface(), " + e.toString());
            }
            // Stream type 3 is AudioManager.STREAM_MUSIC.
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; PREPARING is set only after it was accepted, and the
            // preparation timer is then scheduled for preparingTimeout ms (15000 by default).
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setLooping(this.looping);
            this.state = PlayerState.PREPARING;
            this.startPreparingTimer();
            return;
        }
        catch (IllegalStateException e) {
            // No message is sent when playerHandler is null, so the client then gets no failure
            // code.
            Message msg;
            this.cancelPreparingTimer();
            Logger.logException(logTag, e);
            Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface() IllegalStateException: " + e.toString());
            if (null != this.playerHandler) {
                msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 6;
                msg.obj = 1003;
                msg.arg1 = this.startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (IllegalArgumentException e) {
            Message msg;
            Logger.logException(logTag, e);
            Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface() IllegalArgumentException: " + e.toString());
            if (null != this.playerHandler) {
                msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 6;
                msg.obj = 1004;
                msg.arg1 = this.startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (SecurityException e) {
            Message msg;
            Logger.logException(logTag, e);
            Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface() SecurityException: " + e.toString());
            if (null != this.playerHandler) {
                msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 6;
                msg.obj = 1005;
                msg.arg1 = this.startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (IOException e) {
            Message msg;
            Logger.logException(logTag, e);
            Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface() IOException: " + e.toString());
            if (null != this.playerHandler) {
                msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 6;
                msg.obj = 1012;
                msg.arg1 = this.startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (Exception e) {
            Message msg;
            Logger.logException(logTag, e);
            Logger.log(fileName, 0, 40, logTag, "openAndPreparedWithSurface() Exception: " + e.toString());
            if (null != this.playerHandler) {
                msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 6;
                msg.obj = 1013;
                msg.arg1 = this.startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
    }

    /**
     * Pauses synchronously on the caller's thread, and only from STARTED or STARTED_SEEKING; an
     * unfinished seek is kept as PAUSED_SEEKING. Other states are ignored. A MediaPlayer exception
     * is logged and the state still changes.
     */
    @Override
    public void pause() throws Exception {
        if (this.state == PlayerState.STARTED || this.state == PlayerState.STARTED_SEEKING) {
            Logger.log(fileName, 0, 40, logTag, "pause");
            try {
                this.mediaPlayer.pause();
            }
            catch (Exception e) {
                Logger.log(fileName, 0, 10, logTag, "[handlPause] " + e.toString());
            }
            if (this.state == PlayerState.STARTED_SEEKING) {
                this.state = PlayerState.PAUSED_SEEKING;
            } else {
                this.state = PlayerState.PAUSED;
            }
        }
    }

    /**
     * From PREPARED it queues message 2 so MediaPlayer.start runs on the handler thread, sets
     * STARTED and schedules the timers. From PAUSED or PAUSED_SEEKING it resumes the same way and
     * restores the matching started state. The state changes at once, before the handler has
     * started the player; other states are ignored.
     */
    @Override
    public void start() throws Exception {
        if (Looper.myLooper() != Looper.getMainLooper()) {
        }
        if (this.state == PlayerState.PREPARED) {
            if (this.playerHandler != null) {
                Message msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 2;
                msg.sendToTarget();
            }
            this.state = PlayerState.STARTED;
            // Cleared so zero-position samples are skipped until playback moves away from
            // startPosition.
            this.positionMoved = false;
            Logger.log(fileName, 0, 40, logTag, "start(), isAllowCheckBufferByPosition = " + this.isAllowCheckBufferByPosition());
            // The one-shot start check fires after startCheckTimeout ms and is scheduled only when
            // position-based checks are allowed; a timer already pending is kept.
            if (this.isAllowCheckBufferByPosition()) {
                synchronized (this.startCheckLock) {
                    if (null == this.startCheckTimer) {
                        this.startCheckTimer = new Timer("SystemMediaPlayer.startCheckPlayStatusTimer");
                        NoDataCheckTask task = new NoDataCheckTask(this);
                        this.startCheckTimer.schedule(task, (long)this.startCheckTimeout);
                    }
                }
            }
            // The polling timer fires at once and then every 400 ms; it is created only if none
            // exists, and only release cancels it, so it keeps running across pause and resume.
            synchronized (this.bufferingEventLock) {
                if (null == this.bufferingEventTimer) {
                    this.bufferingEventTimer = new Timer("SystemMediaPlayer.startCheckBufferingEventTimer");
                    BufferingEventTask task = new BufferingEventTask(this);
                    this.bufferingEventTimer.schedule(task, 0, 400);
                }
                return;
            }
        }
        if (this.state == PlayerState.PAUSED || this.state == PlayerState.PAUSED_SEEKING) {
            Logger.log(fileName, 0, 40, logTag, "Resume");
            if (this.playerHandler != null) {
                Message msg = Message.obtain((Handler)this.playerHandler);
                msg.what = 2;
                msg.sendToTarget();
            }
            if (this.state == PlayerState.PAUSED_SEEKING) {
                this.state = PlayerState.STARTED_SEEKING;
            } else {
                this.state = PlayerState.STARTED;
            }
        }
    }

    /**
     * Schedules a stop-check task after 2500 ms, queues message 5 and blocks the caller until the
     * handler thread opens lock. It needs a prior open(), which creates the lock.
     */
    @Override
    public void stop() throws Exception {
        synchronized (this.stopLock) {
            if (null == this.stopCheckTimer) {
                this.stopCheckTimer = new Timer("SystemMediaPlayer.startCheckStopTimer");
                StopCheckTask task = new StopCheckTask(this);
                this.stopCheckTimer.schedule(task, 2500);
            }
        }
        if (this.playerHandler != null) {
            Message msg = Message.obtain((Handler)this.playerHandler);
            msg.what = 5;
            msg.sendToTarget();
        }
        this.lock.block();
    }

    /**
     * Before preparation finishes, only an absolute seek (mode 2) is kept, by replacing
     * startPosition; other modes are dropped. Once prepared, the seek is queued as message 4 with
     * the position in arg1 and the mode in arg2.
     */
    @Override
    public void seekTo(int nPos, int seekMode) throws Exception {
        if (PlayerState.IDLE == this.state || PlayerState.INITIALIZED == this.state || PlayerState.PREPARING == this.state) {
            Logger.log(fileName, 0, 40, logTag, "system player seekto state:" + (Object)this.state + ", value" + nPos);
            if (2 == seekMode) {
                this.startPosition = nPos;
            }
        } else if (this.playerHandler != null) {
            Message msg = Message.obtain((Handler)this.playerHandler);
            msg.what = 4;
            msg.arg1 = nPos;
            msg.arg2 = seekMode;
            msg.sendToTarget();
        }
    }

    /**
     * Queries MediaPlayer only in started, paused or seeking states and only while the cache is
     * zero; every other call returns the cache. For example, in PREPARED it still returns 0 until
     * playback starts and a query succeeds. A non-zero result is kept until the next open resets
     * it.
     */
    @Override
    public long getDuration() {
        if (this.mediaPlayer != null && this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED && this.state != PlayerState.PREPARING && this.state != PlayerState.PREPARED && this.state != PlayerState.STOPPED) {
            if (this.duration == 0) {
                try {
                    this.duration = this.mediaPlayer.getDuration();
                }
                catch (Exception e) {
                    Logger.logException(logTag, e);
                }
            }
            return this.duration;
        }
        return this.duration;
    }

    /**
     * Returns a cached value rather than asking MediaPlayer: startPosition while PREPARED, the
     * last seek target while seeking, and otherwise what getSystemCurrentPosition last stored. A
     * value beyond a known duration is replaced by the previous result; with duration 60000, a
     * cached 61000 after an earlier 59500 returns 59500 again.
     */
    @Override
    public long getCurrentPosition() {
        if (this.mediaPlayer != null && this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED && this.state != PlayerState.PREPARING && this.state != PlayerState.STOPPED) {
            if (this.state == PlayerState.PREPARED) {
                this.currentPosition = this.startPosition;
            } else if (this.state == PlayerState.STARTED_SEEKING || this.state == PlayerState.PAUSED_SEEKING) {
                this.currentPosition = (int)lastSeekPosition;
            }
        }
        if (this.currentPosition > this.duration && this.duration > 0) {
            Logger.log(fileName, 0, 40, logTag, "getCurrentPostion, position error , posi: " + this.currentPosition + ", lastPosi: " + this.lastPosition + ", duration: " + this.duration);
            this.currentPosition = this.lastPosition;
        }
        // The result is kept in lastPosition for the next range check.
        this.lastPosition = this.currentPosition;
        return this.lastPosition;
    }

    /**
     * Width and height are reported only after preparation and before stop; in other states the
     * call is logged and returns 0.
     */
    @Override
    public int getVideoWidth() {
        if (this.mediaPlayer != null && this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED && this.state != PlayerState.PREPARING && this.state != PlayerState.STOPPED) {
            return this.videoWidth;
        }
        Logger.log(fileName, 0, 40, logTag, "getVideoWidth() is called in improper situation: " + (Object)this.state);
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (this.mediaPlayer != null && this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED && this.state != PlayerState.PREPARING && this.state != PlayerState.STOPPED) {
            return this.videoHeight;
        }
        Logger.log(fileName, 0, 40, logTag, "getVideoHeight() is called in improper situation: " + (Object)this.state);
        return 0;
    }

    /**
     * Reflects the state field, not MediaPlayer.isPlaying, so it becomes true as soon as start()
     * sets STARTED.
     */
    @Override
    public boolean isPlaying() {
        if (this.mediaPlayer == null) {
            Logger.log(fileName, 0, 40, logTag, "isPlaying() is called when mMediaPlayer is null!");
            return false;
        }
        if (this.state == PlayerState.STARTED || this.state == PlayerState.STARTED_SEEKING) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        return PlayerState.PAUSED == this.state || PlayerState.PAUSED_SEEKING == this.state;
    }

    @Override
    public void setLayout(int l, int t, int r, int b, int rotate, int screenMode) {
    }

    /**
     * Cancels the start-check timer and sets the field to null so start() can schedule a new one;
     * it holds both the instance monitor and startCheckLock.
     */
    private synchronized void cancelStartCheckTimer() {
        synchronized (this.startCheckLock) {
            if (this.startCheckTimer != null) {
                this.startCheckTimer.cancel();
                this.startCheckTimer = null;
            }
            return;
        }
    }

    /**
     * Schedules one PrepareTimeoutTask after preparingTimeout ms unless a preparation timer is
     * already pending.
     */
    private void startPreparingTimer() {
        synchronized (this.preparingLock) {
            if (null == this.preparingTimer) {
                this.preparingTimer = new Timer("SystemMediaPlayer.startCheckPreparingTimer");
                PrepareTimeoutTask task = new PrepareTimeoutTask(this);
                this.preparingTimer.schedule(task, (long)this.preparingTimeout);
            }
            return;
        }
    }

    /**
     * Called on an IllegalStateException during open and on every release; with no pending timer
     * it does nothing.
     */
    final synchronized void cancelPreparingTimer() {
        synchronized (this.preparingLock) {
            if (this.preparingTimer != null) {
                this.preparingTimer.cancel();
                this.preparingTimer = null;
            }
            return;
        }
    }

    /**
     * Marks buffering, records where it began and schedules one BufferCheckTask after
     * bufferTimeout ms (12000 unless extra parameter 4 changed it). A pending timer is not
     * replaced, so the timeout counts from the start of an unbroken buffering period.
     */
    final void startBufferTimer() {
        Logger.log(fileName, 0, 40, logTag, "startCheckBufferTimer");
        this.bufferStartPosition = this.getCurrentPosition();
        // A zero position falls back to startPosition; opening at 30000 and stalling before any
        // poll stored a position records 30000.
        if (0 == this.bufferStartPosition) {
            this.bufferStartPosition = this.startPosition;
        }
        this.buffering = true;
        synchronized (this.bufferLock) {
            if (null == this.bufferTimeoutTimer) {
                this.bufferTimeoutTimer = new Timer("SystemMediaPlayer.mCheckBufferTimeoutTimer");
                BufferCheckTask task = new BufferCheckTask(this);
                this.bufferTimeoutTimer.schedule(task, (long)this.bufferTimeout);
            }
            return;
        }
    }

    /**
     * Clears the buffering flag together with the timeout timer.
     */
    final synchronized void cancelBufferTimer() {
        Logger.log(fileName, 0, 40, logTag, "destroyCheckBufferTimer");
        this.buffering = false;
        synchronized (this.bufferLock) {
            if (this.bufferTimeoutTimer != null) {
                this.bufferTimeoutTimer.cancel();
                this.bufferTimeoutTimer = null;
            }
            return;
        }
    }

    /**
     * Stops the periodic polling timer; purge removes cancelled tasks from its queue before cancel
     * ends the timer.
     */
    private synchronized void cancelBufferingEventTimer() {
        synchronized (this.bufferingEventLock) {
            if (null != this.bufferingEventTimer) {
                this.bufferingEventTimer.purge();
                this.bufferingEventTimer.cancel();
                this.bufferingEventTimer = null;
            }
            return;
        }
    }

    /**
     * Called after the handler has finished a stop, so the pending stop-check task is discarded.
     */
    private synchronized void cancelStopTimer() {
        synchronized (this.stopLock) {
            if (this.stopCheckTimer != null) {
                this.stopCheckTimer.cancel();
                this.stopCheckTimer = null;
            }
            return;
        }
    }

    /**
     * Track, subtitle, audio track and stream counts are not supported by this backend and report
     * zero.
     */
    @Override
    public int getTrackCount() {
        return 0;
    }

    @Override
    public int getVideoRotation() {
        return this.videoRotation;
    }

    @Override
    public int getSubtitleCount() {
        return 0;
    }

    @Override
    public int getAudioTrackCount() {
        return 0;
    }

    @Override
    public int getStreamCount() {
        return 0;
    }

    @Override
    public void setAudioFocus(boolean hasFocus) {
    }

    /**
     * Stores every key and value, then acts on two keys. Key 4 sets both the buffering and the
     * start-check timeout in ms, so "20000" makes both 20000; a non-numeric value is logged and
     * leaves them unchanged. Key 6 turns position-based buffer checks off when Utils.optInt yields
     * 1 and back on for any other result.
     */
    @Override
    public void setExtraParameter(int key, String value) {
        if (this.extraParameters == null) {
            this.extraParameters = new SparseArray<>();
        }
        this.extraParameters.append(key, value);
        if (4 == key) {
            try {
                Logger.log(fileName, 0, 40, logTag, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT: " + value);
                this.startCheckTimeout = this.bufferTimeout = Integer.valueOf(value);
            }
            catch (Exception e) {
                Logger.log(fileName, 0, 40, logTag, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT, exception");
            }
        } else if (6 == key) {
            if (1 == Utils.optInt(value, 2)) {
                this.bufferCheckDisabled = true;
            } else {
                this.bufferCheckDisabled = false;
            }
        }
    }

    /**
     * Player info, error code, options and track selection are not supported here and return fixed
     * empty, zero, false or null results.
     */
    @Override
    public String getPlayerInfo() {
        return "";
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public boolean setOption(String category, String name, int value) {
        return false;
    }

    @Override
    public String[] getTrackNames() {
        return null;
    }

    @Override
    public boolean selectTrack(int nSelect) {
        return false;
    }

    @Override
    public String[] getAudioTrackNames() {
        return null;
    }

    @Override
    public boolean selectTrackByIndex(int nSelect) {
        return false;
    }

    /**
     * Called from the handler for message 6 and during a stop. Sets STOPPED, resets and releases
     * MediaPlayer and cancels the start, preparation, buffering and polling timers. When msg
     * carries a code, it forwards that code to the client as a new message with the same arg1 and
     * arg2 and then sets callbackHandler to null, so this path sends it at most once. Finally it
     * drops the handler, quits the thread and detaches viewCallBack; the stop-check timer is left
     * to the stop path.
     */
    private void handleResetAndRelease(Message msg) {
        this.state = PlayerState.STOPPED;
        Logger.log(fileName, 0, 40, logTag, "handleResetAndRelease()");
        if (msg != null && msg.obj != null) {
            Logger.log(fileName, 0, 40, logTag, "msg.obj = " + msg.obj);
        }
        // reset comes before release; mediaPlayer is then set to null so every later null check
        // treats the player as gone.
        if (null != this.mediaPlayer) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.checkCounter = 0;
        this.cancelStartCheckTimer();
        this.cancelPreparingTimer();
        this.cancelBufferTimer();
        this.cancelBufferingEventTimer();
        // msg.obj is cast to Integer, so senders must put an Integer code there; the stop path
        // passes null and sends nothing to the client.
        if (msg != null && msg.obj != null && this.callbackHandler != null) {
            int msgId = (Integer)msg.obj;
            Message mediaMessge = Message.obtain();
            mediaMessge.what = msgId;
            mediaMessge.arg1 = msg.arg1;
            mediaMessge.arg2 = msg.arg2;
            this.callbackHandler.sendMessage(mediaMessge);
            this.callbackHandler = null;
        }
        // Without playerHandler, methods that check it queue no more messages; quit ends the
        // session looper after the current message and drops the ones still queued.
        this.playerHandler = null;
        if (this.playerThread != null) {
            this.playerThread.quit();
            this.playerThread = null;
        }
        // Settings from extra parameter 6 do not carry over to the next open.
        this.bufferCheckDisabled = false;
        this.allowCheckBuffer = false;
        if (this.videoView != null) {
            this.videoView.removeViewCallBack(this.viewCallBack);
        }
    }

    /**
     * Stores the flag so the next preparation applies it, and applies it at once when a player
     * exists.
     */
    @Override
    public void setLoopback(boolean isLoop) {
        Logger.log(fileName, 0, 40, logTag, "setLoopback : " + isLoop);
        this.looping = isLoop;
        if (null != this.mediaPlayer) {
            this.mediaPlayer.setLooping(isLoop);
        }
    }

    /**
     * Reads the real position and stores it only when it lies between 0 and the result of
     * getDuration(); a read out of range or one that fails keeps the previous value. If the
     * duration is still 0, only a position of 0 is accepted. While PREPARED it returns
     * startPosition without reading, and outside playing states it returns the cache.
     */
    final long getSystemCurrentPosition() {
        if (this.mediaPlayer != null && this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED && this.state != PlayerState.PREPARING && this.state != PlayerState.STOPPED) {
            if (this.state == PlayerState.PREPARED) {
                return this.startPosition;
            } else {
                try {
                    int cur = this.mediaPlayer.getCurrentPosition();
                    if (0 <= cur && cur <= this.getDuration()) {
                        this.currentPosition = cur;
                    }
                }
                catch (Exception e) {
                    Logger.log(fileName, 0, 40, logTag, "SystemMediaPlayer.getSystemCurrentPosition =" + e.toString());
                }
            }
        }
        return this.currentPosition;
    }

    // Polled by the buffering-event timer: detects stalls and their end by watching the playback position.
    final void checkBufferingEvent() {
        // The raw position is refreshed on every call; the stall analysis below works on the
        // cached getCurrentPosition view of it.
        this.currentPosition = (int)this.getSystemCurrentPosition();
        // With position checks not allowed the counter does not advance, and nothing below runs.
        if (this.isAllowCheckBufferByPosition()) {
            this.checkCounter++;
            // Only every fourth call is examined; if each tick of the 400 ms polling timer lands
            // here, that is one check about every 1.6 s.
            if (this.checkCounter % 4 == 0) {
                this.checkCounter = 0;
                long pos = this.getCurrentPosition();
                // A zero position is skipped until playback has moved once, so the very start is
                // not taken for a stall.
                if (this.mediaPlayer != null && (0L != pos || this.positionMoved)) {
                    // End trimming: with duration 600000 and bufferEndOffset 30000, position
                    // 569950 gives 600000 - 569950 - 30000 = 50, at most 100, so message 6 with
                    // code 0 ends the session through handleResetAndRelease.
                    if (this.duration > 0 && this.bufferEndOffset > 0L && this.duration - pos - this.bufferEndOffset <= 100L) {
                        Logger.log(fileName, 0, 40, logTag, "checkBuffingEvent, skip end, times: " + this.bufferEndOffset);
                        if (this.playerHandler != null) {
                            Message msg = Message.obtain((Handler)this.playerHandler);
                            msg.what = 6;
                            msg.obj = 0;
                            msg.sendToTarget();
                        }
                    } else {
                        // positionMoved is latched the first time the position differs from
                        // startPosition.
                        if (!this.positionMoved && pos != this.startPosition) {
                            this.positionMoved = true;
                        }
                        if (this.buffering) {
                            // In IDLE, INITIALIZED, PREPARING, PREPARED, PAUSED or STOPPED,
                            // buffering ends at once in the else branch, and that notice carries
                            // the position in arg1.
                            if (this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED
                                    && this.state != PlayerState.PREPARING && this.state != PlayerState.PREPARED
                                    && this.state != PlayerState.PAUSED && this.state != PlayerState.STOPPED) {
                                // Seeking states leave the buffering flag untouched here.
                                if (this.state != PlayerState.PAUSED_SEEKING && this.state != PlayerState.STARTED_SEEKING) {
                                    if (this.state == PlayerState.STARTED) {
                                        // In STARTED, any change since the previous sample ends
                                        // buffering: the timer is cancelled, the position
                                        // remembered and message 22 sent.
                                        if (lastPlayPosition != pos) {
                                            this.cancelBufferTimer();
                                            lastPlayPosition = pos;
                                            this.buffering = false;
                                            if (this.callbackHandler != null) {
                                                this.callbackHandler.sendEmptyMessage(22);
                                            }
                                            Logger.log(fileName, 0, 40, logTag, "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent because pos is changed.");
                                        }
                                    } else {
                                        Logger.log(fileName, 0, 20, logTag, "checkBuffing(): We find a unproceeded status " + (Object)this.state);
                                    }
                                } else {
                                    Logger.log(fileName, 0, 40, logTag, "checkBuffing(): SEEKING's END_OF_BUFFERING will be sent in onSeekComplete, status " + (Object)this.state);
                                }
                            } else {
                                this.cancelBufferTimer();
                                lastPlayPosition = pos;
                                this.buffering = false;
                                if (this.callbackHandler != null) {
                                    Message msg = new Message();
                                    msg.what = 22;
                                    msg.arg1 = (int)pos;
                                    this.callbackHandler.sendMessage(msg);
                                }
                                Logger.log(fileName, 0, 40, logTag, "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent in status " + (Object)this.state);
                            }
                        } else if (this.state != PlayerState.IDLE && this.state != PlayerState.INITIALIZED
                                && this.state != PlayerState.PREPARING && this.state != PlayerState.PREPARED
                                && this.state != PlayerState.PAUSED && this.state != PlayerState.STOPPED
                                && this.state != PlayerState.PAUSED_SEEKING && this.state != PlayerState.STARTED_SEEKING) {
                            // Stall detection applies only in STARTED with no buffering in
                            // progress.
                            if (this.state == PlayerState.STARTED) {
                                // A stall is a repeated non-zero position: samples 41200 then
                                // 41200 start buffering, while 41200 then 42800 only update
                                // lastPlayPosition. skipNextBufferCheck lets one repeated sample
                                // pass and is then cleared.
                                if (lastPlayPosition == pos && pos != 0L) {
                                    if (skipNextBufferCheck) {
                                        skipNextBufferCheck = false;
                                    } else {
                                        // The duration is fetched if still unknown, so a position
                                        // sitting at the end of the media is not taken for a
                                        // stall.
                                        if (this.duration == 0) {
                                            try {
                                                this.duration = this.mediaPlayer.getDuration();
                                            }
                                            catch (Exception e) {
                                                Logger.logException(logTag, e);
                                            }
                                        }
                                        if (this.duration != pos) {
                                            // Message 21 is sent as buffering starts, and
                                            // startBufferTimer records where it began and arms the
                                            // timeout.
                                            this.buffering = true;
                                            if (this.callbackHandler != null) {
                                                this.callbackHandler.sendEmptyMessage(21);
                                            }
                                            this.startBufferTimer();
                                        }
                                    }
                                } else {
                                    // A changed position only updates the reference for the next
                                    // sample; the field is static, so all instances share it.
                                    lastPlayPosition = pos;
                                }
                            } else {
                                Logger.log(fileName, 0, 20, logTag, "checkBuffing(): We find a unproceeded status " + (Object)this.state);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutes by setting both channel volumes to 0. Unmutes by setting them to the music stream's
     * current index divided by its maximum; index 5 of 15 gives about 0.333, and a result of 0
     * leaves the player volume unchanged. Returns true only when a player exists and no exception
     * occurred; with no player only the flag is stored.
     */
    @Override
    public boolean setOutputMute(boolean data) {
        boolean ret = false;
        if (this.mediaPlayer == null) {
            Logger.log(fileName, 0, 40, logTag, "setOutputMute, player is null");
            this.muted = data;
        } else {
            try {
                if (data) {
                    this.mediaPlayer.setVolume(0.0f, 0.0f);
                    this.muted = true;
                    Logger.log(fileName, 0, 40, logTag, "setOutputMute, true");
                } else {
                    // The service name "audio" is Context.AUDIO_SERVICE, and stream 3 is
                    // STREAM_MUSIC.
                    AudioManager audioManager = (AudioManager)this.context.getSystemService("audio");
                    float currentVolume = (float)audioManager.getStreamVolume(3) / (float)audioManager.getStreamMaxVolume(3);
                    if ((double)currentVolume != 0.0) {
                        this.mediaPlayer.setVolume(currentVolume, currentVolume);
                    }
                    this.muted = false;
                    Logger.log(fileName, 0, 40, logTag, "setOutputMute, false, volume: " + currentVolume);
                }
                ret = true;
            }
            catch (Exception e) {
                Logger.log(fileName, 0, 40, logTag, "setOutputMute, Exception: " + e.toString());
            }
        }
        return ret;
    }

    @Override
    public boolean isOutputMute() {
        return this.muted;
    }

    /**
     * Position-based buffer checks need all three conditions: not disabled through extra parameter
     * 6, a platform key other than the one excluded here (compared ignoring case), and the global
     * checkBufferByPosition flag set.
     */
    final boolean isAllowCheckBufferByPosition() {
        return !this.bufferCheckDisabled && !PlayerStrategy.getPlatformKey().equalsIgnoreCase("210603") && MediaPlayerConfig.PlayerConfig.checkBufferByPosition;
    }

    /**
     * Handler on a session's HandlerThread, and as mainHandler on the main looper. It dispatches
     * on msg.what: 1 opens and prepares without touching the display, 2 starts MediaPlayer, 4
     * seeks, 5 stops and releases, and 6 releases and forwards a result code; any other code is
     * logged.
     */
    class EventHandler
    extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * For any message, a STOPPED state first opens lock, which lets a caller still blocked in
         * stop() go on. Each case returns, so only codes without a case reach the final log line.
         */
        @Override
        public void handleMessage(Message msg) {
            if (state == PlayerState.STOPPED) {
                lock.open();
            }
            switch (msg.what) {
                // Same open sequence as prepareWithSurface but with no display chosen or bound;
                // failures become message 6 with the same codes.
                case 1: {
                    Message err;
                    Logger.log(fileName, 0, 40, logTag, "eventHandler OPEN_MSG");
                    if (mediaPlayer == null) {
                        Logger.log(fileName, 0, 10, logTag, "openAndPrepared() error, null pointer: ");
                        return;
                    }
                    Logger.log(fileName, 0, 40, logTag, "openAndPrepared()");
                    mediaPlayer.setOnPreparedListener(preparedListener);
                    mediaPlayer.setOnCompletionListener(completionListener);
                    mediaPlayer.setOnErrorListener(errorListener);
                    mediaPlayer.setOnInfoListener(infoListener);
                    mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                    mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                    mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                    try {
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.setAudioStreamType(3);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setLooping(looping);
                        state = PlayerState.PREPARING;
                        SystemMediaPlayer.this.startPreparingTimer();
                    }
                    catch (IllegalStateException e) {
                        SystemMediaPlayer.this.cancelPreparingTimer();
                        Logger.logException(logTag, e);
                        Logger.log(fileName, 0, 40, logTag, "OpenPlayerByURL() IllegalStateException: " + e.toString());
                        if (null != playerHandler) {
                            err = Message.obtain((Handler)playerHandler);
                            err.what = 6;
                            err.obj = 1003;
                            err.arg1 = startPosition;
                            err.arg2 = PlayerState.PREPARING.ordinal();
                            err.sendToTarget();
                        }
                    }
                    catch (IllegalArgumentException e) {
                        Logger.logException(logTag, e);
                        Logger.log(fileName, 0, 40, logTag, "OpenPlayerByURL() IllegalArgumentException: " + e.toString());
                        if (null != playerHandler) {
                            err = Message.obtain((Handler)playerHandler);
                            err.what = 6;
                            err.obj = 1004;
                            err.arg1 = startPosition;
                            err.arg2 = PlayerState.PREPARING.ordinal();
                            err.sendToTarget();
                        }
                    }
                    catch (SecurityException e) {
                        Logger.logException(logTag, e);
                        Logger.log(fileName, 0, 40, logTag, "OpenPlayerByURL() SecurityException: " + e.toString());
                        if (null != playerHandler) {
                            err = Message.obtain((Handler)playerHandler);
                            err.what = 6;
                            err.obj = 1005;
                            err.arg1 = startPosition;
                            err.arg2 = PlayerState.PREPARING.ordinal();
                            err.sendToTarget();
                        }
                    }
                    catch (IOException e) {
                        Logger.logException(logTag, e);
                        Logger.log(fileName, 0, 40, logTag, "OpenPlayerByURL() IOException: " + e.toString());
                        if (null != playerHandler) {
                            err = Message.obtain((Handler)playerHandler);
                            err.what = 6;
                            err.obj = 1012;
                            err.arg1 = startPosition;
                            err.arg2 = PlayerState.PREPARING.ordinal();
                            err.sendToTarget();
                        }
                    }
                    catch (Exception e) {
                        Logger.logException(logTag, e);
                        Logger.log(fileName, 0, 40, logTag, "OpenPlayerByURL() Exception: " + e.toString());
                        if (null == playerHandler) return;
                        err = Message.obtain((Handler)playerHandler);
                        err.what = 6;
                        err.obj = 1013;
                        err.arg1 = startPosition;
                        err.arg2 = PlayerState.PREPARING.ordinal();
                        err.sendToTarget();
                    }
                    return;
                }
                // The state is forced to STOPPED even when it already was, so a repeated stop
                // still releases and opens the lock.
                case 5: {
                    if (state == PlayerState.STOPPED) {
                        Logger.log(fileName, 0, 20, logTag, "Stop:error state: " + (Object)state);
                    }
                    state = PlayerState.STOPPED;
                    try {
                        Logger.log(fileName, 0, 40, logTag, "handleStop()");
                        // A stop refused while initializing or in the error state still releases
                        // below, and the lock is opened further down, so the caller of stop() is
                        // never left blocked by it.
                        mediaPlayer.stop();
                    }
                    catch (Exception e) {
                        Logger.log(fileName, 0, 10, logTag, "stop_Async exception: ");
                    }
                    // Release without a code, so the client gets no final message; callbackHandler
                    // is cleared anyway and the stop-check timer cancelled.
                    SystemMediaPlayer.this.handleResetAndRelease((Message)null);
                    callbackHandler = null;
                    SystemMediaPlayer.this.cancelStopTimer();
                    // The lock's own monitor guards the released flag and the open, and that open
                    // lets stop() return.
                    if (null == lock) return;
                    ConditionLock waitLock = lock;
                    synchronized (waitLock) {
                        if (!released) {
                            Logger.log(fileName, 0, 40, logTag, "handleResetAndRelease.release");
                            released = true;
                        }
                        lock.open();
                        return;
                    }
                }
                // Starting here keeps the start in order with the other messages queued on this
                // thread.
                case 2: {
                    SystemMediaPlayer.this.mediaPlayer.start();
                    return;
                }
                case 6: {
                    SystemMediaPlayer.this.handleResetAndRelease(msg);
                    return;
                }
                // A seek is accepted only from STARTED, PAUSED, a seeking state or PREPARED;
                // started and paused states move to their seeking form, and PREPARED stays as it
                // is.
                case 4: {
                    int nPos = msg.arg1;
                    int seekMode = msg.arg2;
                    Logger.log(fileName, 0, 40, logTag, "system player handleSeek state:" + (Object)state + ", value" + nPos);
                    if (state != PlayerState.STARTED && state != PlayerState.PAUSED && state != PlayerState.STARTED_SEEKING && state != PlayerState.PAUSED_SEEKING && state != PlayerState.PREPARED) {
                        Logger.log(fileName, 0, 20, logTag, "SeekTo:error state:" + (Object)state);
                        return;
                    }
                    if (state == PlayerState.STARTED || state == PlayerState.STARTED_SEEKING) {
                        state = PlayerState.STARTED_SEEKING;
                    } else if (state == PlayerState.PAUSED || state == PlayerState.PAUSED_SEEKING) {
                        state = PlayerState.PAUSED_SEEKING;
                    }
                    Logger.log(fileName, 0, 40, logTag, "In SysPlayer SeekTo: value= " + nPos + " mode= " + seekMode);
                    // The duration is needed for the near-end test and for percentage seeks.
                    if (duration == 0) {
                        duration = mediaPlayer.getDuration();
                    }
                    // Mode 2 is absolute ms and mode 4 a percentage. Unless looping, a seek near
                    // the end finishes playback instead: with duration 60000, seeking to 58000
                    // leaves 2000 < 3000 ms, and a percentage of 100 counts too, so message 6 with
                    // code 0 is sent and no seek is made.
                    if (!mediaPlayer.isLooping() && (seekMode == 2 && duration != 0 && duration - nPos < 3000 || seekMode == 4 && nPos == 100)) {
                        Logger.log(fileName, 0, 40, logTag, "In SysPlayer SeekTo, near to end, value= " + nPos + " mode= " + seekMode);
                        if (null == playerHandler) return;
                        Message e = Message.obtain((Handler)playerHandler);
                        e.what = 6;
                        e.obj = 0;
                        e.sendToTarget();
                        return;
                    }
                    // The target is stored in lastSeekPosition so getCurrentPosition reports it
                    // while the seek runs.
                    if (seekMode == 2) {
                        lastSeekPosition = nPos;
                        mediaPlayer.seekTo(nPos);
                        // If already buffering, only the start point moves and the running timeout
                        // is kept; otherwise, when position checks are allowed, the seek itself
                        // starts buffering with message 21 and a new timeout.
                        if (buffering) {
                            SystemMediaPlayer.this.bufferStartPosition = nPos;
                            return;
                        }
                        if (SystemMediaPlayer.this.isAllowCheckBufferByPosition()) {
                            SystemMediaPlayer.this.buffering = true;
                            if (null != callbackHandler) {
                                callbackHandler.sendEmptyMessage(21);
                            }
                            SystemMediaPlayer.this.startBufferTimer();
                        }
                        return;
                    }
                    if (seekMode == 4) {
                        if (duration == 0) {
                            duration = mediaPlayer.getDuration();
                        }
                        // Integer percentage of the duration: 25 with duration 200000 gives 25 *
                        // 200000 / 100 = 50000 ms.
                        int pos = nPos * duration / 100;
                        lastSeekPosition = pos;
                        mediaPlayer.seekTo(pos);
                        if (buffering) {
                            SystemMediaPlayer.this.bufferStartPosition = pos;
                            return;
                        }
                        if (SystemMediaPlayer.this.isAllowCheckBufferByPosition()) {
                            SystemMediaPlayer.this.buffering = true;
                            if (null != callbackHandler) {
                                callbackHandler.sendEmptyMessage(21);
                            }
                            SystemMediaPlayer.this.startBufferTimer();
                        }
                        return;
                    }
                    // Any other mode is logged and no seek is made.
                    Logger.log(fileName, 0, 20, logTag, "Wrong Seek Mode: " + seekMode);
                    return;
                }
            }
            Logger.log(fileName, 0, 40, logTag, "eventHandler unknow msg");
        }
    }

}
