/*
 * Plays a media source through a native player handle, then attaches a decoder player picked from
 * an ordered list of decoder types, moving to the next type when one fails. openUrl builds the
 * candidate list, creates and configures the native handle and starts asynchronous preparation.
 * Native events reach PlayerEventHandler, which either forwards them to callbackHandler as
 * messages or reopens the source at the failure position. start and dealDecFailed_OnPrepared build
 * the decoder through createDecoderPlayer, which uses up the shared candidate list. playerState,
 * decPlayer and the surface-wait flags are shared by all of these paths, and reset returns them to
 * IDLE.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one native handle at a time in playerHandle; reopenAt and reset uninitialize it before it
 * is replaced or dropped, and most getters fall back to defaults while no decoder player exists.
 */
public class SelfMediaPlayerAdapter implements IPlayerBase {

    /**
     * openUrl accepts only IDLE or STOPPED, start rejects any state whose ordinal is not past
     * PREPARING, and the event handler drops every message while IDLE or STOPPED.
     */
    PlayerState playerState;
    /**
     * Returned by InitPlayer and passed to every native call; configurePlayer and setDataSource
     * must run only after it is assigned.
     */
    int playerHandle = 0;
    /**
     * Passed to each createPlayer call and reported by getVideoWidth and getVideoHeight while no
     * decoder player exists.
     */
    int videoWidth = 0, videoHeight = 0;
    IVideoViewBase videoView;
    /**
     * Never null once the constructor returns, because a null instance makes the constructor
     * throw.
     */
    PlayerNative nativePlayer = null;
    /**
     * Null until createDecoderPlayer succeeds, and null again after reopenAt or reset.
     */
    DecoderPlayer decPlayer = null;
    PlayerEventHandler eventHandler;
    Handler callbackHandler = null;
    private Context appContext;
    
    // datasource params for MediaCodec HW decoder fail retry
    private String dataSourceUrl;
    /**
     * Kept with the fields below so that reopenAt can repeat the same data source, type, end
     * position and live flag on a fresh handle.
     */
    private String[] dataSourceHeaders;
    private int dataSourceFlag;
    private int sourceType;
    private long endPosition;
    private boolean live;
    /**
     * Remembered so that a decoder created later also gets it in createDecoderPlayer; while it is
     * set, seekTo never takes the near-end stop path.
     */
    private boolean loopback = false; // 循环播放
    private boolean muted = false;
    /**
     * Last valid position; openUrl seeds it with the start position, and getCurrentPosition
     * returns it while STOPPED or when a reported position is past the known duration.
     */
    private long lastPosition = -1;
    /**
     * Keys read by configurePlayer: 1 user info, 2 and 3 TCP timeout and retry, 4 buffer timeout
     * for source type 99.
     */
    private SparseArray<String> extraParams;
    /**
     * Ordered decoder type ids; createDecoderPlayer removes each one before trying it, so a later
     * attempt starts at the next type, and an empty list means no fallback is left for the failure
     * events.
     */
    private ArrayList<Integer> decoderCandidates;
    /**
     * First candidate at the time of openUrl; later fallbacks do not change it.
     */
    private int selectedDecoderType;
    /**
     * Type most recently tried by createDecoderPlayer, or set by the retry event.
     */
    private int currentDecoderType;
    
    /**
     * dealDecFailed_OnPrepared restarts the new decoder only while this is false; pause sets it,
     * while start and reset clear it.
     */
    boolean paused = true;
    /**
     * Set by start when no decoder exists yet and the surface is not ready; reset clears it.
     */
    boolean startPendingSurface = false;
    boolean restoreRequested = false;
    /**
     * Set by setVideoView when a decoder exists but the new view's surface is not ready.
     */
    boolean updateSurfaceWait = false;
    /**
     * Set by dealDecFailed_OnPrepared while a decoder switch waits for the surface; reset clears
     * it.
     */
    boolean prepareSurfaceWait = false;
    /**
     * 0 means unknown; getDuration and seekTo fill it lazily, and openUrl clears it for each new
     * source.
     */
    private long cachedDuration = 0;

    private boolean forceSoftware = false;
    /**
     * True from a failure event until reset, so the next native prepared event builds a
     * replacement decoder instead of being forwarded.
     */
    private boolean decoderSwitching = false;
    /**
     * Records how the candidate list was chosen in openUrl.
     */
    private int strategyCode = 0;
    private int decodeFailCode = 0; // 解码失败码
    
    /**
     * describeDecoder reads this map for log text; ids not in it are printed as Unknown.
     */
    private SparseArray<String> decoderTypeNames = new SparseArray<String>();
    { // decoder type descriptions, for decoderInfo
        decoderTypeNames.put(1, "DecoderType_Software");
        decoderTypeNames.put(2, "DecoderType_OMX");
        decoderTypeNames.put(3, "DecoderType_StageFright");
        decoderTypeNames.put(4, "DecoderType_MediaCodec");
    }

    /**
     * Never reset by this class, so only the first event 57 on an adapter puts MediaCodec back at
     * the head of the list; each later one leaves the list as it is.
     */
    private int mediaCodecRetryCount = 0;

    /**
     * Throws when no native player instance is obtained; otherwise the adapter starts in IDLE with
     * an empty candidate list.
     */
    public SelfMediaPlayerAdapter(Context context, Handler handler, IVideoViewBase videoView)
            throws Exception {
        if (null == handler) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0,
                    10, "MediaPlayerMgr",
                    "SelfDevelopedMediaPlayer handler is null");
        }
        nativePlayer = PlayerNative.GetPlayerInstance(context);
        if(nativePlayer == null) {
            throw new Exception("SelfDevelopedMediaPlayer, get player instance failed");
        }
        this.videoView = videoView;
        appContext = context;
        callbackHandler = handler;        
        decoderCandidates = new ArrayList<Integer>();
        Looper looper;
        // The main looper is preferred, so handleMessage runs on the main thread whenever one
        // exists.
        if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new PlayerEventHandler(looper);
        } else if ((looper = Looper.myLooper()) != null) {
            Looper.prepare();
            eventHandler = new PlayerEventHandler(looper);
            Looper.loop();
        } else {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0,
                    10, "MediaPlayerMgr",
                    "MediaPlayerManager, mEventHandler is NULL");
            eventHandler = null;
        }
        // paused is cleared here so that a decoder switch before any pause restarts playback.
        playerState = PlayerState.IDLE;
        paused = false;
    }

    /**
     * Acts on native event codes; events that arrive before openUrl or after reset find the state
     * IDLE and are dropped.
     */
    @SuppressLint("HandlerLeak")
    class PlayerEventHandler extends Handler {
        public PlayerEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(playerState == PlayerState.IDLE || playerState == PlayerState.STOPPED) {
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 20,
                         "MediaPlayerMgr", "eventHandler, state error, msg: " + msg.what);
                return;
            }
            switch (msg.what) {
            case 0: { //native is prepared
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                        "MediaPlayerMgr", "eventHandler EV_PLAYER_PREPARED");
                // During a switch the preparation came from reopenAt, so the next decoder is built
                // and resumed instead of sending message 2.
                if(decoderSwitching) {
                    dealDecFailed_OnPrepared();
                } else {
                    callbackHandler.sendEmptyMessage(2);
                }
                break;
            }

            case 55: { // decoder failed
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", "eventHandler EV_PLAYER_HW_DEC_FAIL, switch player, position: " + msg.arg1);
                // No decoder types are left to try, so message 2006 is sent with the failure
                // position and the player is torn down.
                if(decoderCandidates.isEmpty()) {
                    if(callbackHandler != null) {
                        Message infoMsg = new Message();
                        infoMsg.what = 2006;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                    }
                    reset();
                } else {
                    // arg2 becomes the failure code; decoderSwitching makes the prepared event
                    // that follows reopenAt go to dealDecFailed_OnPrepared.
                    decodeFailCode = msg.arg2;
                    decoderSwitching = true;
                    try {
                        if(callbackHandler != null) {
                            Message infoMsg = new Message();
                            infoMsg.what = 21;
                            infoMsg.arg1 = msg.arg1;
                            callbackHandler.sendMessage(infoMsg);
                        }
                        // Reopens at arg1; candidates already removed by createDecoderPlayer are
                        // not tried again.
                        reopenAt(msg.arg1);
                    } catch (Exception e) {
                        Logger.printException("MediaPlayerMgr", e);
                        if(callbackHandler != null) {
                            Message infoMsg = new Message();
                            infoMsg.what = 2006;
                            infoMsg.arg1 = msg.arg1;
                            callbackHandler.sendMessage(infoMsg);
                        }
                        reset();
                    }
                }
                break;
            }

            case 58: {// fatal err
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", "eventHandler EV_PLAYER_MEDIACODEC_FATAL, switch to software player!!, position: " + msg.arg1);
                // Same flow as event 55, except that a failed reopen sends message 2041 and does
                // not reset.
                if(decoderCandidates.isEmpty()) {
                    if(callbackHandler != null) {
                        Message infoMsg = new Message();
                        infoMsg.what = 2006;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                    }
                    reset();
                } else {
                    decodeFailCode = msg.arg2;
                    decoderSwitching = true;
                    try {
                        if(callbackHandler != null) {
                            Message infoMsg = new Message();
                            infoMsg.what = 21;
                            infoMsg.arg1 = msg.arg1;
                            callbackHandler.sendMessage(infoMsg);
                        }                    
                        reopenAt(msg.arg1);
                    } catch (Exception e) {
                        Logger.printException("MediaPlayerMgr", e);
                        Message infoMsg = new Message();
                        infoMsg.what = 2041;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                    }
                }
                break;
            }

            case 57: { // retry session
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", "eventHandler EV_PLAYER_MEDIACODEC_RETRY, retry MediaCodec player!!, position: " + msg.arg1);
                // Example: the first event raises the count to 1 and puts type 4 at the head of
                // the list, so MediaCodec is tried again; the second raises it to 2 and adds
                // nothing, so the reopen uses the remaining candidates, and createDecoderPlayer
                // overwrites currentDecoderType when it tries one.
                mediaCodecRetryCount++;
                if(mediaCodecRetryCount > 1) {
                    Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                            "MediaPlayerMgr", "Has reach max retry count! switch to software player!!");
                    currentDecoderType = 1;
                } else {
                    currentDecoderType = 4;
                    decoderCandidates.add(0, 4);
                }                
                // After the first retry inserts type 4 this list cannot be empty, so only later
                // retries can reach the 2006 path.
                if(decoderCandidates.isEmpty()) {
                    if(callbackHandler != null) {
                        Message infoMsg = new Message();
                        infoMsg.what = 2006;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                    }
                    reset();
                } else {
                    decodeFailCode = msg.arg2;
                    decoderSwitching = true;
                    try {
                        if(callbackHandler != null) {
                            Message infoMsg = new Message();
                            infoMsg.what = 21;
                            infoMsg.arg1 = msg.arg1;
                            callbackHandler.sendMessage(infoMsg);
                        }
                        reopenAt(msg.arg1);
                    } catch (Exception e) {
                        Logger.printException("MediaPlayerMgr", e);
                        Message infoMsg = new Message();
                        infoMsg.what = 2041;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                    }
                }
                break;
            }
                
            case 59: { // use aac instead of dolby
                try {
                    if(decPlayer != null) {
                        decPlayer.stop(); // stop decoder
                    }
                    // Sends message 21 and then message 2007, both with the position from arg1;
                    // reset below runs even if stopping or sending throws.
                    if(callbackHandler != null) {
                        Message infoMsg = new Message();
                        infoMsg.what = 21;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                        infoMsg = new Message();
                        infoMsg.what = 2007;
                        infoMsg.arg1 = msg.arg1;
                        callbackHandler.sendMessage(infoMsg);
                    }
                } catch (Exception e) {
                    Logger.printException("MediaPlayerMgr", e);
                }
                reset();
                break;
            }

            default:
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                         "MediaPlayerMgr", "eventHandler unknow msg");
                break;
            }
        }
    }

    /**
     * Creates the map on first use; SparseArray.append replaces the value when the key already
     * exists, so the last value wins.
     */
    @Override
    public void setExtraParam(int paramKey, String paramVal) {
        if(extraParams == null) {
            extraParams = new SparseArray<String>();
        }
        extraParams.append(paramKey, paramVal);
    }
    
    /**
     * Only allowed from IDLE or STOPPED; resolves the decoder candidates, creates and configures a
     * native handle, and returns once asynchronous preparation has started.
     */
    @Override
    public void openUrl(String url, String[] headers, int urlFlag, int type, long startPosition,
            long endPosition, boolean liveStreaming) throws Exception {
        if(playerState != PlayerState.IDLE && playerState != PlayerState.STOPPED)
        {
            throw new Exception("player error state: " + playerState);
        }
        Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                 "MediaPlayerMgr", "OpenPlayerByURL enter");
        
        playerState = PlayerState.INITIALIZED;
        dataSourceUrl = url;
        dataSourceHeaders = headers;
        dataSourceFlag = urlFlag;
        sourceType = type;        
        this.endPosition = endPosition;
        live = liveStreaming;
        lastPosition = startPosition;
        cachedDuration = 0;

        ArrayList<Integer> tryDecoderTypeList = new ArrayList<Integer>();
        // Candidate choice in priority order: forced software gives [1] with code 6, reaching the
        // hardware error limit gives [1] with code 8, otherwise PlayerStrategy supplies the list.
        if (forceSoftware) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                     "MediaPlayerMgr", "Forced to init decoder as DecoderType_Software");
            tryDecoderTypeList.add(1);
            strategyCode = 6;
        } else if(PlayerStrategy.getHardwareErrorCount(appContext) >= PlayerConfig.haMaxErr) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                     "MediaPlayerMgr", "Has reach HA max error count!!");
            tryDecoderTypeList.add(1);
            strategyCode = 8;
        } else {
            tryDecoderTypeList = PlayerStrategy.getHwAccelCandidates(appContext, sourceType);
        }

        // An empty list falls back to [1] with code 3; any non-empty list, including the forced
        // [1], replaces the code with getHwAccelStrategy().
        if (tryDecoderTypeList.isEmpty()) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 20,
                     "MediaPlayerMgr", "Try list is empty!! Init decoder "
            					 + "DecoderType_Software as default...");
            tryDecoderTypeList.add(1);
            strategyCode = 3;
        } else {
            strategyCode = PlayerStrategy.getHwAccelStrategy();
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                     "MediaPlayerMgr", "Try list not empty. Strategy code is:" + strategyCode);
        }
        // The list object itself becomes the candidate list, which createDecoderPlayer empties as
        // it tries types.
        decoderCandidates = tryDecoderTypeList;
        selectedDecoderType = decoderCandidates.get(0);

        // The handle must exist first, since configurePlayer and every native call below take it.
        playerHandle = nativePlayer.InitPlayer(nativeCallback, sourceType, liveStreaming);
        configurePlayer();
        
        nativePlayer.setDataSource(playerHandle, url, headers, urlFlag);
        // A start position of 0 or less sets nothing, and the end position is then not passed
        // either.
        if(startPosition > 0) {
            nativePlayer.setStartAndEndPosition(playerHandle, startPosition, endPosition);
        }
        playerState = PlayerState.PREPARING;
        // A non-zero return undoes the handle through reset, leaving the state IDLE, before
        // throwing.
        if(nativePlayer.prepareAsync(playerHandle) != 0) {
            reset();
            throw new Exception("prepareAsync failed!!");
        }
    }
    
    /**
     * Detaches the surface callback from the old view; without a decoder the new view is only
     * stored for createDecoderPlayer, and with one it is handed over now or, if its surface is not
     * ready, after the callback fires.
     */
    @Override
    public void setVideoView(IVideoViewBase videoView) {
        if(this.videoView != null) {
            this.videoView.removeViewCallBack(surfaceCallback);
        }
        this.videoView = videoView;
        if(decPlayer != null) {
            if(this.videoView != null) {
                if(!this.videoView.isSurfaceReady()) {
                    updateSurfaceWait = true;
                    Logger.printLog("SelfMediaPlayerAdapter.java", 0,
                            10, "MediaPlayerMgr",
                            "updateVideoView, surface not ready, so wait, : " + playerState);
                    this.videoView.addViewCallBack(surfaceCallback);
                } else {
                    decPlayer.setVideoView(this.videoView);
                }
            } else {
                decPlayer.setVideoView(this.videoView);
            }
        }
    }

    /**
     * Applies the per-source settings to the current handle; openUrl and reopenAt both call it so
     * that a reopened handle is configured the same way.
     */
    private void configurePlayer() {
        // user info
        String rawUserInfo = extraParams.get(1);
        // Only the first value comes from key 1, and a missing value becomes an empty string.
        nativePlayer.setUserInfo((rawUserInfo != null) ? rawUserInfo : "", "" , "", "");
        
        // buffer
        int maxBufferSize = 0;
        // Buffer pool by source type: 99 uses the ad pool, 1 or 2 the live pool plus preload
        // parameter 13, 7 or 8 the high pool, and any other type the average pool.
        if (sourceType == 99) {
            maxBufferSize = PlayerConfig.bufferPoolAd;
        } else if (sourceType == 1 
                   || sourceType == 2) {
            maxBufferSize = PlayerConfig.bufferPoolLivestreaming;
            nativePlayer.setExtraParameters(playerHandle, 13, 
            							    PlayerConfig.preloadBufferSizeLivestreaming, 0);
        } else if (sourceType == 7 
                   || sourceType == 8) {
            maxBufferSize = PlayerConfig.bufferPoolHigSize;
        } else{
            maxBufferSize = PlayerConfig.bufferPoolAvgSize;
        }
        
        nativePlayer.setBufferSize(playerHandle, maxBufferSize);
        // The buffer timeout is set only for type 99 and only when key 4 parses to a positive
        // number.
        if (sourceType == 99
            && getIntParam(4, 0) > 0) {
            nativePlayer.setBufferTimeout(playerHandle, getIntParam(4, 0), 0);
        }

        // tcp timeout and retry
        if (getIntParam(2, 0) > 0
            && getIntParam(3, 0) >= 0) {
            nativePlayer.setTcpTimeoutAndRetry(playerHandle, getIntParam(2, 0),
                    getIntParam(3, 0));
        }
            
        // common params
        nativePlayer.setExtraParameters(playerHandle, 1, 
        							    PlayerConfig.minBufferingTime, 0);
        nativePlayer.setExtraParameters(playerHandle, 2, 
        							    PlayerConfig.maxBufferingTime, 0);
        // Parameter 21 is sent only when the configured value is positive.
        if(PlayerConfig.leastBufferSizeForSeeking > 0) {
            nativePlayer.setExtraParameters(playerHandle, 21, 
            							    PlayerConfig.leastBufferSizeForSeeking, 0);
        }        
        // Parameters 6, 7 and 8 get the ad retry counts for type 99 and the regular counts
        // otherwise.
        if (sourceType == 99) {
            nativePlayer.setExtraParameters(playerHandle, 6, 
            								PlayerConfig.adPrimaryUrlRetryTimes, 0);
            nativePlayer.setExtraParameters(playerHandle, 7, 
            							    PlayerConfig.adBakUrlRetryTimes, 0);
            nativePlayer.setExtraParameters(playerHandle, 8, 
            							    PlayerConfig.adMaxRetryTimesOnce, 0);
        } else {
            nativePlayer.setExtraParameters(playerHandle, 6, 
            							    PlayerConfig.primaryUrlRetryTimes, 0);
            nativePlayer.setExtraParameters(playerHandle, 7, 
            							    PlayerConfig.bakUrlRetryTimes, 0);
            nativePlayer.setExtraParameters(playerHandle, 8, 
            							    PlayerConfig.maxRetryTimesOnce, 0);
        }
    }
    
    /**
     * reopen current player. for retrying
     * @param position start position
     * @throws Exception 
     */
    public void reopenAt(long position) throws Exception {
        Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                 "MediaPlayerMgr", "reOpenPlayer , position: " + position);
        // The failed decoder and the old native handle are released before the new handle.
        if(decPlayer != null) {
            decPlayer.release();
        }
        decPlayer = null;
        nativePlayer.unInitPlayer(playerHandle);
        playerHandle = nativePlayer.InitPlayer(nativeCallback, sourceType, live);
        configurePlayer();
        nativePlayer.setDataSource(playerHandle, dataSourceUrl, dataSourceHeaders, dataSourceFlag);
        // Example: for type 99, 3200 becomes 0 and no start position is set, while 7000 is kept;
        // other types keep any value.
        if(sourceType == 99 && position < 5000) {
            position = 0;
        }
        if(position > 0) {
            nativePlayer.setStartAndEndPosition(playerHandle, position, endPosition);
        }
        // Stored so that getCurrentPosition reports the resume point until the new handle reports
        // one.
        lastPosition = position;
        playerState = PlayerState.PREPARING;
        if(nativePlayer.prepareAsync(playerHandle) != 0) {
            reset();
            throw new Exception("prepareAsync failed!!");
        }
    }

    /**
     * Ignored; the decoder player receives its view through createPlayer and setVideoView instead.
     */
    @Override
    public void setSurfaceHolder(SurfaceHolder sh) {
        return;
    }

    /**
     * Rejects states not yet past PREPARING, then either waits for the surface, posts the start to
     * the event handler when off the main looper, or starts directly.
     */
    @Override
    public void start() throws Exception {
        if(playerState.ordinal() <= PlayerState.PREPARING.ordinal()
        )
        {
        	Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", "Start failed, state error: " + playerState);        	
            throw new Exception("Start failed, state error: " + playerState);
        }
        // With no decoder and a surface that is not ready, nothing starts now; startPendingSurface
        // and the callback record the pending start.
        if(videoView != null && !videoView.isSurfaceReady() && decPlayer == null )
        {
            startPendingSurface = true;
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", "start, surface not ready, so wait, : " + playerState);
            videoView.addViewCallBack(surfaceCallback);
        }
        else if (decPlayer == null && (Looper.myLooper() != Looper.getMainLooper())) {
            eventHandler.post(new PlayerStartTask(this));
        }
        else
            startDecoder();
    }

    /**
     * Builds a decoder if none exists and starts it; an existing decoder is started directly
     * without a new createDecoderPlayer call.
     */
    final void startDecoder() throws Exception {
        if(decPlayer == null && !createDecoderPlayer()) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", "choosePlayerDec failed");
            // The position is read before the native stop so that message 2005 carries where
            // playback ended; playerState is not changed on this path.
            int currentPosition = (int) nativePlayer.getCurrentPosition(playerHandle);
            nativePlayer.stop(playerHandle);
            if(callbackHandler != null) {
                Message msg = new Message();
                msg.what = 2005;
                msg.arg1 = currentPosition;
                callbackHandler.sendMessage(msg);
            }
        } else if (decPlayer != null) {
        	decPlayer.start();
            playerState = PlayerState.STARTED;
            paused = false;
        }
    }

    /**
     * Tries each remaining candidate in order until one initializes, and returns false with
     * decPlayer null once the list runs out.
     */
    final boolean createDecoderPlayer() {
        boolean ret = false;

        if(decoderCandidates != null) {
            // Local copy of the stored hardware error count, written back once after the loop,
            // even when every type fails.
            int counter = PlayerStrategy.getHardwareErrorCount(appContext);
            for (Iterator<Integer> it = decoderCandidates.iterator(); it.hasNext(); ) {
                int tryDeCode = it.next();
                // Removed before the attempt, so a type that fails is never tried again from this
                // list.
                it.remove();
                currentDecoderType = tryDeCode;
                decPlayer = SelfMediaPlayerBase.createPlayer(appContext, tryDeCode, playerHandle, videoView, decoderCallback, videoWidth, videoHeight);
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                		 "MediaPlayerMgr", "createDecPlayer, Try to init decoder as val="
                						   + describeDecoder(decoderTypeNames, tryDeCode));

                int initRet = decPlayer.init();
                // -10 asks the event handler to switch audio through event 59, returns true and
                // keeps this decoder.
                if (-10 == initRet) { // switch dolby audio decoder
                    Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                    		 "MediaPlayerMgr", "Failed init Dolby_HW_Decoder, use AAC streaming...");
                    Message xmsg = new Message();
                    xmsg.what = 59;
                    xmsg.arg1 = (int) getCurrentPosition();
                    if (eventHandler != null) {
                        eventHandler.sendMessage(xmsg);
                    }
                    ret = true;
                    break;
                } else if (initRet < 0) {
                    Logger.printLog("SelfMediaPlayerAdapter.java", 0, 20,
                    	     "MediaPlayerMgr", "Failed to init decoder as val="
                    			 			   + describeDecoder(decoderTypeNames, tryDeCode)
                    			 			   + ", ret: " + initRet);
                    // Example: candidates [4, 1] with a stored count of 0; type 4 returns -2, so
                    // decodeFailCode becomes 10, the count becomes 1 and the decoder is released;
                    // type 1 returns 0, so message 24 carries 0, the count stays 1 because
                    // software never changes it, and the list ends empty.
                    decodeFailCode = (initRet == -2) ? 10 : 2;
                    if(tryDeCode != 1) {
                    	counter++;
                    }
                    decPlayer.release();
                    decPlayer = null;
                } else {
                	Message noticeMsg = new Message();
                    noticeMsg.what = 24;
                    noticeMsg.arg1 = initRet;
                    // Message 24 carries the non-negative init result; a successful non-software
                    // type lowers the count by one, but never below 0.
                    callbackHandler.sendMessage(noticeMsg);
                    if (tryDeCode != 1 && counter > 0) {
                        counter--;
                    }
                    ret = true;
                    break;
                }
            }
            // Settings made while no decoder existed are applied to the new one here.
            if (loopback && decPlayer != null) {
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                         "MediaPlayerMgr", "createDecPlayer, isLoopback: " + loopback);
                decPlayer.setLoopback(loopback);
            }
            if (muted && decPlayer != null) {
                decPlayer.setMuted(muted);
            }
            PlayerStrategy.setHardwareErrorCount(appContext, counter);
        }

        return ret;
    }

    /**
     * Only acts when a decoder exists; if the decoder's pause throws IllegalAccessException, a
     * StartTask for this adapter is posted one second later and the state is still set to PAUSED.
     */
    @Override
    public void pause() throws Exception {
        if (decPlayer != null) {
            try {
                decPlayer.pause();
            } catch (IllegalAccessException e) {
                Logger.printException("MediaPlayerMgr", e);
                callbackHandler.postDelayed(new StartTask(this), 1000);
            }
            playerState = PlayerState.PAUSED;
            paused = true;
        }
    }
    
    /**
     * Stops the decoder if one exists, otherwise the native handle, then resets to IDLE; an
     * IllegalAccessException from the decoder is only logged, but any other exception escapes
     * before reset.
     */
    @Override
    public void stop() throws Exception {
        if (decPlayer != null) {
            try {
            	decPlayer.stop();
            } catch (IllegalAccessException e) {
                Logger.printException("MediaPlayerMgr", e);
            }
        } else if (nativePlayer != null) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                     "MediaPlayerMgr", "Stop, native stop");
            nativePlayer.stop(playerHandle);
        }
        reset();
    }

    @Override
    public void seekTo(int timeInMs, int flag) throws Exception {
        Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                 "MediaPlayerMgr", "In selfplayer SeekTo, value= " + timeInMs 
                		 			   + " mode= " + flag + ", mState = " + playerState);
        if (decPlayer != null) {
        	boolean needSeek = true;
            if (cachedDuration == 0) {
                cachedDuration = decPlayer.getDuration();
            }
            // Near-end rule when not looping: flag 2 with a known duration and under 3000 left, or
            // flag 4 with a target of 100; example: duration 60000 and flag 2 to 58000 leaves
            // 2000, so playback stops instead of seeking.
            if (!loopback && ((flag == 2 
                				  && 0 != cachedDuration 
                				  && cachedDuration - timeInMs < 3000) 
                			  || (flag == 4
                					  && timeInMs == 100))) {
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                        "MediaPlayerMgr", "In selfplayer SeekTo, near to end, value= " 
                			  + timeInMs + " mode= " + flag);
                // near the end: stop instead of seeking, unless stopping fails
                try {
                	decPlayer.stop();
                    // Cleared right after a successful stop, so the decoder that reset then drops
                    // is never sought; if stop throws, the normal seek below still runs.
                    needSeek = false;
                	playerState = PlayerState.STOPPED;
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(0);
                    }
                    reset();
                } catch (Exception e) {
                    Logger.printException("MediaPlayerMgr", e);
                }
            }
            if (needSeek) {
                try {
                	decPlayer.seekTo(timeInMs, flag);
                } catch (IllegalAccessException e) {
                    Logger.printException("MediaPlayerMgr", e);
                    // Retries with the same target and flag one second later through a
                    // SetSizeTask.
                    callbackHandler.postDelayed(new SetSizeTask(this, timeInMs, flag), 1000);
                }
            }
        } else if (nativePlayer != null) {
        	// With no decoder yet, the seek goes to the native handle, and a negative result posts
        	// a SeekTask with the same arguments one second later.
        	int errcode = nativePlayer.seekTo(playerHandle, timeInMs, flag);
        	if(errcode < 0) {
        		Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                         "MediaPlayerMgr", "seekTo, fail, ret= " + errcode);
                callbackHandler.postDelayed(new SeekTask(this, timeInMs, flag), 1000);        		
        	}
        }
    }

    /**
     * Caches the first non-zero value; a source reporting 0 is asked again on every call.
     */
    @Override
    public long getDuration() {
        if (cachedDuration != 0) {
            return cachedDuration;
        }
        if (decPlayer != null) {
            cachedDuration = decPlayer.getDuration();
        } else {
            cachedDuration = nativePlayer.getDuration(playerHandle);
        }
        return cachedDuration;
    }

    /**
     * Always returns lastPosition, updated only by a valid reading from the state's source; a
     * reading of -1 or a thrown exception leaves it unchanged.
     */
    @Override
    public long getCurrentPosition() {
    	long postion = -1;
        try{
            if(playerState == PlayerState.STOPPED) {
                postion = lastPosition;
            } else if (decPlayer != null && playerState != PlayerState.IDLE) {
                postion = decPlayer.getCurrentPosition();
            } else {
                postion = nativePlayer.getCurrentPosition(playerHandle);
            }
        } catch (Exception e) {
            //do nothing
        }
        // Example: a duration of 60000 and a reading of 61000 return the previous value, such as
        // 59800; with no cached duration every non-negative reading is accepted.
        if(postion > cachedDuration && cachedDuration > 0) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                     "MediaPlayerMgr", "getCurrentPostion, postion Error=" + postion	
            						   + ", use lastpostion: " + lastPosition 
            						   + ", duration: " +cachedDuration);
            postion = lastPosition;
        } else if (postion >= 0) {
            lastPosition = postion;
        }
        return lastPosition;
    }

    /**
     * 0 without a decoder; getBufferPercent adds this value to the current position.
     */
    @Override
    public long getBufferPosition() {
        return decPlayer != null ? decPlayer.getBufferPosition() : 0;
    }

    @Override
    public int getBitrate() {
        return (decPlayer != null ? decPlayer.getBitrate() : 0);
    }
    
    @Override
    public String getDecoderInfo() {
    	return (decPlayer != null ? decPlayer.getDecoderInfo() : null);
    }

    @Override
    public int getFrameRate() {
        return (decPlayer != null ? decPlayer.getFrameRate() : 0);
    }
    
    /**
     * Before a decoder exists these report the videoWidth and videoHeight fields instead.
     */
    @Override
    public int getVideoWidth() {
        return (decPlayer != null ? decPlayer.getVideoWidth() : videoWidth);
    }
    
    @Override
    public int getVideoHeight() {
        return (decPlayer != null ? decPlayer.getVideoHeight() : videoHeight);
    }
    
    @Override
    public boolean isSeekable() {
        return (decPlayer != null ? decPlayer.isSeekable() : false);
    }
    
    @Override
    public boolean isPlaying() {
        return (decPlayer != null ? decPlayer.isPlaying() : false);
    }

    @Override
    public int getPlayerType() {
        return 2;
    }

    /**
     * Goes only to the current handle; configurePlayer does not repeat it, so the handle made by
     * reopenAt or a new openUrl does not receive it.
     */
    @Override
    public void setDownloadInfo(int maxBufferSize, int minBufferTime, int maxBufferTime, int bufferThresh, int seekThresh, int tcpTimeout) {
        nativePlayer.setExtraDownloadInfo(playerHandle, maxBufferSize, minBufferTime, 
        								  maxBufferTime, bufferThresh, seekThresh,
        								  tcpTimeout);
        return;
    }

    /**
     * Returns to IDLE and uninitializes the native handle; decPlayer is dropped without being
     * stopped here, so callers such as stop, seekTo and event 59 stop it first.
     */
    final void reset() {
        Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                 "MediaPlayerMgr", "Reset ");
        playerState = PlayerState.IDLE;
        paused = false;
        decoderSwitching = false;
        nativePlayer.unInitPlayer(playerHandle);
        decPlayer = null;
        startPendingSurface = false;
        prepareSurfaceWait = false;
        // Removing the callback keeps a later surface event from resuming a start or a decoder
        // switch that reset has cancelled.
        if(videoView != null) {
            videoView.removeViewCallBack(surfaceCallback);
        }
    }

    /**
     * Example: "1500" gives 1500, while a missing key, "" or "abc" gives defVal, and "abc" also
     * logs the exception.
     */
    private int getIntParam(int paramKey, int defVal) {
        String val = extraParams.get(paramKey);
        if (!TextUtils.isEmpty(val)) {
            try {
                defVal = Integer.valueOf(val);
            } catch (Exception e) {
                Logger.printException("MediaPlayerMgr", e);
            }
        }
        return defVal;
    }

    /**
     * Example: 4 gives "DecoderType_MediaCodec", and 9 gives "Unknown(id=9)".
     */
    private String describeDecoder(SparseArray<String> decoderTypeNames, int decoderType) {
        if (decoderTypeNames.indexOfKey(decoderType) >= 0) {
            return decoderTypeNames.get(decoderType);
        }
        return "Unknown(id=" + decoderType + ")";
    }
    
    @Override
    public int getSelectedDecoder() { 
    	return selectedDecoderType; 
    };
    
    /**
     * Reports the type last tried, which after a fallback differs from getSelectedDecoder.
     */
    @Override
    public int getCurrentDecoder(){ 
    	return currentDecoderType; 
    };
    
    @Override
    public int getStrategyCode() { 
    	return strategyCode; 
    };
    
    @Override
    public int getDecodeFailCode() { 
    	return decodeFailCode; 
    };
    
    /**
     * Read only by openUrl, so the change takes effect at the next open.
     */
    @Override
    public void setForceSoftware(boolean forcesoftware) { 
    	forceSoftware = forcesoftware; 
    };
    
    @Override
    public int getBufferPercent() {
        // Example: a buffer position of 10000, a current position of 20000 and a duration of 60000
        // give 30000 * 100 / 60000 = 50; a duration of 0 gives 0.
        long totalbuffer = getBufferPosition() + getCurrentPosition();
        long duration = getDuration();
        return duration != 0 ? (int) (totalbuffer * 100 / duration) : 0;
    }

    /**
     * Stored for decoders created later and applied at once to any current one; always returns
     * true.
     */
    @Override
    public boolean setMuted(boolean mute) {
        muted = mute;
        if (decPlayer != null) {
        	decPlayer.setMuted(mute);
        }
        return true;
    }

    /**
     * Stored so that createDecoderPlayer applies it to a decoder created later; it also changes
     * seekTo's near-end rule at once.
     */
    @Override
    public void setLoopback(boolean loop) {
        loopback = loop;
        if (decPlayer != null) {
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
            		 "MediaPlayerMgr", "setLoopback, isLoopback: " + loop);
            decPlayer.setLoopback(loop);
        } else
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                     "MediaPlayerMgr", "setLoopback, player null, isLoopback: " + loop);
    }

    /**
     * These track and option calls return false or null while no decoder exists.
     */
    @Override
    public boolean setDecoderOption(String optionName, String optionVal, int decoderType) {
        return decPlayer == null ? false : decPlayer.setDecoderOption(optionName, optionVal, decoderType);
    }

    @Override
    public String[] getAudioTrackNames() {
        return decPlayer == null ? null : decPlayer.getAudioTrackNames();
    }
    
    @Override
    public boolean selectAudioTrack(int index) {
        return decPlayer == null ? false : decPlayer.selectAudioTrack(index);
    }
    
    @Override
    public String[] getSubtitleTrackNames() {
        return decPlayer == null ? null : decPlayer.getSubtitleTrackNames();
    }

    @Override
    public boolean selectSubtitleTrack(int index) {
        return decPlayer == null ? false : decPlayer.selectSubtitleTrack(index);
    }
    
    /**
     * Returns the remembered flag, so it is correct even before a decoder exists.
     */
    @Override
    public boolean isMuted() {
    	return muted;
    }

    /**
     * Goes on with a decoder switch that waited for the surface.
     */
    void reopen() {
        dealDecFailed_OnPrepared();
    }

    /**
     * Resumes after a decoder switch; it waits for the surface if needed, reads the native
     * position before building the next decoder, and restarts playback only if the user had not
     * paused.
     */
    private void dealDecFailed_OnPrepared() {
        if(videoView != null && !videoView.isSurfaceReady()) {
            prepareSurfaceWait = true;
            Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                     "MediaPlayerMgr", "dealDecFailed_OnPrepared, surface not ready, so wait, : " + playerState);
            videoView.addViewCallBack(surfaceCallback);
        } else {
            int currentPosition = (int)nativePlayer.getCurrentPosition(playerHandle);
            if(!createDecoderPlayer()) {
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 10,
                         "MediaPlayerMgr","create player failed");
                // No candidate initialized, so the native handle is stopped and message 2005
                // reports the position read above.
                nativePlayer.stop(playerHandle);
                if(callbackHandler != null) {
                    Message msg = new Message();
                    msg.what = 2005;
                    msg.arg1 = currentPosition;
                    callbackHandler.sendMessage(msg);
                }
            } else {
                Logger.printLog("SelfMediaPlayerAdapter.java", 0, 40,
                         "MediaPlayerMgr", "dealDecFailed_OnPrepared, isPaused: " + paused);
                try {
                    // When paused, the new decoder is built but not started, and playerState stays
                    // PREPARING from reopenAt until start is called.
                    if (!paused) {
                        if(callbackHandler != null) {
                            Message infoMsg = new Message();
                            infoMsg.what = 22;
                            infoMsg.arg1 = currentPosition;
                            callbackHandler.sendMessage(infoMsg);
                        }
                        decPlayer.start();
                        playerState = PlayerState.STARTED;
                        paused = false;
                    }
                } catch (Exception e) {
                    // A failed start is reported as message 2041 with the same position.
                    Logger.printException("MediaPlayerMgr", e);
                    Message msg = new Message();
                    msg.what = 2041;
                    msg.arg1 = currentPosition;
                    callbackHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * These three callbacks are built with this adapter: surfaceCallback is added to and removed
     * from the video view, decoderCallback goes to each createPlayer call, and nativeCallback to
     * each InitPlayer call.
     */
    IVideoViewBase.IVideoViewCallBack surfaceCallback
       = new SurfaceCallback(this);
    
    DecoderPlayer.DecoderCallback decoderCallback
       = new SelfPlayerCallback(this);
    
    IPlayerNativeCallBack nativeCallback
    = new NativeCallbackHandler(this);
}
