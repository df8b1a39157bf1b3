/*
 * Connects a native player to Android audio output and drives it through a local playback state
 * machine. Transport calls (play, pause, seek, stop) go to PlayerNative under playerState, and the
 * native side calls back with PCM audio, compressed audio or subtitle bytes. PCM from onAudioData
 * is written straight to an AudioTrack. Compressed audio from onAudioStreamData is decoded with
 * MediaCodec and written to an AudioTrack when the native clock check in onAudioFrameOutput allows
 * it. openAudioDecoder picks the decoding path, and a missing decoder is rebuilt on the next
 * stream packet. Decoder failures set decoderError and post a message to eventHandler, while
 * resetPlayer tears down the codec, the track and the renderer.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SelfMediaPlayerBase implements DecoderPlayer, IPlayerNativeCallBack {
    /**
     * Passed as the first argument of every native call, and registered through updateCallBack so
     * that native callbacks for this id reach this object.
     */
    protected int playerId = 0; // player实例ID
    protected Context context = null;
    /**
     * Obtained from PlayerNative.GetPlayerInstance in the constructor. Several accessors below
     * return 0 or skip the call when it is null.
     */
    protected PlayerNative nativePlayer = null; // native播放器
    protected DecoderCallback listener;
    /**
     * 0 means not yet known. getDuration asks native again on each call while it stays 0, and
     * play() refreshes it when starting from PREPARED.
     */
    protected long duration = 0; // 视频时长
    /**
     * Starts at -1 and changes only when native reports a positive position, so it always holds
     * the last positive value seen.
     */
    protected long currentPosition = -1; // 当前播放点
    /**
     * Gates transport calls and the audio callbacks. The constructor sets PREPARED, and
     * resetPlayer sets IDLE.
     */
    protected PlayerState playerState; // 当前播放状态
    /**
     * Stays null until the first onSubtitleData call, which only sets it to "" and discards that
     * call's data. Later calls replace it with decoded text.
     */
    private String subtitleText = null;
    protected IVideoViewBase videoView; // 渲染控件
    protected int width = 0; // 视频宽度
    protected int height = 0; // 视频高度
    protected AudioTrack audioTrack = null;
    /**
     * The rate the current AudioTrack was built with. onAudioData rebuilds the track when native
     * reports a different rate. The MediaCodec path overwrites it from the decoder's output
     * format.
     */
    protected int sampleRate = 0; // 音频采样频率
    /**
     * The layout the current track was built with. onAudioStreamData compares it with
     * getChannelLayout() to detect a channel-count change in the decoder output.
     */
    protected int channelLayout = AudioFormat.CHANNEL_OUT_STEREO; // 默认双声道输出
    /**
     * onAudioData drops whole buffers while this is set. The MediaCodec path still decodes and
     * releases output buffers but skips the write.
     */
    protected boolean outputMuted = false; // 静音输出标记

    // 硬解
    private Handler eventHandler = null;
    /**
     * Once true, onAudioStreamData returns 0 at once for every later packet. This class never sets
     * it back to false.
     */
    protected Boolean decoderError = false;
    /**
     * Set by openAudioDecoder when the MediaCodec path is chosen. onAudioData then forces a stereo
     * layout instead of reading the layout from native.
     */
    Boolean hwDecoderEnabled = false;
    /**
     * Created and started by prepareAudioDecoder. Released by releaseMediaCodec, or by the
     * IllegalStateException handler when the failure happens before any input was queued.
     */
    private MediaCodec mAudioCodec = null;
    /**
     * Fetched once after start(). Indices from dequeueInputBuffer index into this array, so it has
     * to be refetched whenever the codec is recreated, which prepareAudioDecoder does.
     */
    private ByteBuffer[] inputBuffers = null;
    /**
     * True until the first input buffer is queued, and never set back in this class. While true, a
     * 0x10 flag does not flush, a zero output PTS is kept as is, and an IllegalStateException
     * destroys the codec.
     */
    private Boolean awaitingSync = true;
    /**
     * Ascending PTS values of packets queued to the decoder. One entry is removed from the head
     * per released output buffer, and the head stands in when the decoder reports PTS 0. Access is
     * guarded by locking on the list itself.
     */
    private ArrayList<Long> inputTimestamps = new ArrayList<Long>();

    /**
     * Maps native codec ids to the MIME strings passed to MediaCodec.createDecoderByType. Ids that
     * are not listed make prepareAudioDecoder fail.
     */
    protected SparseArray<String> audioCodecMimeTypes = null;
    /**
     * Ids for which prepareAudioDecoder refuses to build a decoder unless native supplies codec
     * config bytes.
     */
    protected ArrayList<Integer> audioCodecsNeedingUserData = null;
    /**
     * Scratch array for copying decoded PCM out of the codec. It only grows: outputs of 4096 then
     * 2048 bytes reuse one 4096-byte array.
     */
    private byte[] pcmBuffer = null;
    /**
     * Current capacity of pcmBuffer. 0 before the first output buffer, so the first non-empty
     * output allocates.
     */
    private int pcmBufferSize = 0;
    /**
     * Null until the decoder reports INFO_OUTPUT_FORMAT_CHANGED. Until then the MediaCodec path
     * cannot build an AudioTrack and writes nothing.
     */
    private MediaFormat outputFormat = null;
    /**
     * Starts at 10 ms and rises to 200 ms after more than half of maxInputTimeouts consecutive
     * failures, then drops back once the count is low again.
     */
    private long inputTimeoutUs = 10000; // this unit is micro-second, equal to 10ms
    /**
     * Follows the same 10 ms / 200 ms escalation as the input timeout, driven by
     * outputTimeoutCount.
     */
    private long outputTimeoutUs = 10000; // this unit is micro-second, equal to 10ms
    /**
     * Consecutive failed input dequeues. Reset on a successful dequeue or a re-sync flush.
     * Reaching maxInputTimeouts raises a decoder error.
     */
    private int inputTimeoutCount = 0;
    /**
     * Consecutive INFO_TRY_AGAIN_LATER results. Reset by a real output buffer or a re-sync flush.
     */
    private int outputTimeoutCount = 0;
    /**
     * Read from config once at construction. Later config changes do not affect this instance.
     */
    protected int maxInputTimeouts = MediaPlayerConfig.PlayerConfig.mediacodecInputbufferTimeout;
    protected int maxOutputTimeouts = MediaPlayerConfig.PlayerConfig.mediacodecOutputbufferTimeout;
    /**
     * A static no-arg method resolved in the constructor. It stays null if the class or method is
     * absent, and subtitles then fall back to UTF-8.
     */
    private Method encodeTypeMethod = null; // 利用反射加载

    // 音频处理
    private AudioRenderer renderer = null; // 音频渲染器

    /**
     * Builds the id tables, binds to the native player and registers this object for its
     * callbacks. It then starts in PREPARED, so the first play() calls native start. A failed
     * reflection lookup is silently ignored.
     */
    public SelfMediaPlayerBase(Context cxt, int id, DecoderCallback callback, int videoWidth, int videoHeight)
    {
        // Keys mix video and audio ids. Several ids share one MIME string, for example 101 and 102
        // both map to AAC LATM.
        audioCodecMimeTypes = new SparseArray<String>();
        audioCodecMimeTypes.put(1, "video/avc");
        audioCodecMimeTypes.put(2, "video/mp4v-es");
        audioCodecMimeTypes.put(3, "video/hevc");
        audioCodecMimeTypes.put(4, "video/mpeg2");
        audioCodecMimeTypes.put(32, "video/rv");
        audioCodecMimeTypes.put(33, "video/rv");
        audioCodecMimeTypes.put(40, "video/x-ms-wmv7");
        audioCodecMimeTypes.put(41, "video/x-ms-wmv8");
        audioCodecMimeTypes.put(42, "video/wmv3");
        audioCodecMimeTypes.put(43, "video/wvc1");
        audioCodecMimeTypes.put(103, "audio/ac3");
        audioCodecMimeTypes.put(104, "audio/eac3");
        audioCodecMimeTypes.put(102, "audio/mp4a-latm");
        audioCodecMimeTypes.put(101, "audio/mp4a-latm");
        audioCodecMimeTypes.put(105, "audio/3gpp");
        audioCodecMimeTypes.put(106, "audio/amr-wb");

        // Only these ids require codec config data. Other types proceed without it, and csd-0 is
        // set only when native returns bytes.
        audioCodecsNeedingUserData = new ArrayList<Integer>();
        audioCodecsNeedingUserData.add(1);
        audioCodecsNeedingUserData.add(102);
        audioCodecsNeedingUserData.add(101);

        playerId = id;
        listener = callback;
        context = cxt;
        width = videoWidth;
        height = videoHeight;
        // Registration happens before playerState is set, so the native side can deliver callbacks
        // for this id from this point on.
        nativePlayer = PlayerNative.GetPlayerInstance(cxt);
        nativePlayer.updateCallBack(id, this);
        playerState = PlayerState.PREPARED;

        // Any failure here, such as the class being absent, leaves encodeTypeMethod null rather
        // than failing construction.
        try{
            String className = "com.tencent.qqlive.mediaplayer.encodedetect.EncodeDetect";
            Class<?> encodeType = Class.forName(className);
            encodeTypeMethod = encodeType.getDeclaredMethod("getSystemDeafultEncodeType", (Class<?>[]) null);
        }catch (Exception e){ }

        // Receives the error messages that onAudioStreamData posts when decoding fails.
        eventHandler = new MediaCodecAudioHandler(this);
    }

    /**
     * Chooses the concrete player by type: 1 gives the software decoder, 2 or 3 the native
     * hardware player (which also receives the type), 4 the MediaCodec player. Any other value,
     * for example 5 or 0, falls back to the software decoder.
     */
    public static DecoderPlayer createPlayer(final Context context, final int playerType,
                                             final int playerID, final IVideoViewBase videoView,
                                             final DecoderCallback callback,int videoWidth, int videoHeight){
        DecoderPlayer decoderMediaPlayer = null;
        if (1 == playerType){
            decoderMediaPlayer = new SoftwareDecMediaPlayer(context, playerID, videoView, callback,videoWidth,videoHeight);
        }else if (2 == playerType ||
                3 == playerType) {
            decoderMediaPlayer = new NativeHWDecMediaPlayer(context, playerID, videoView, callback,videoWidth,videoHeight,playerType);
        }else if (4 == playerType){
            decoderMediaPlayer = new MediaCodecPlayer(context, playerID, videoView, callback,videoWidth,videoHeight);
        }else{
            decoderMediaPlayer = new SoftwareDecMediaPlayer(context, playerID, videoView, callback,videoWidth,videoHeight);
        }
        return decoderMediaPlayer;
    }

    /**
     * Returns "" for an id missing from the table after logging it. Callers treat the empty string
     * as unsupported. Example: 101 gives "audio/mp4a-latm", and 7 gives "" plus a log line.
     */
    protected String lookupMimeType(SparseArray<String> mimeTypes, int id) {
        String val = "";
        if (mimeTypes.indexOfKey(id) >= 0) {
            val = mimeTypes.get(id);
        } else {
            Logger.log("SelfMediaPlayerBase.java", 0, 40,
                    "HA_MediaCodec_Audio", "Unknown id="
                            + id);
        }
        return val;
    }

    /**
     * Recreates the audio decoder from the stream parameters native reports. It discards any
     * existing codec, validates the type, device support and config data, then configures and
     * starts a new codec and caches its input buffers. Every failure is caught, logged and
     * reported as false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean prepareAudioDecoder() {
        boolean bRet = false;
        try {
            if (null != mAudioCodec) {
                mAudioCodec.stop();
                mAudioCodec.release();
                mAudioCodec = null;
            }

            MediaFormat mediaFormat = null;

            // The value under key 10 is used as the codec id and the value under key 11 as the
            // channel count for the format.
            int type = this.nativePlayer.getIntParam(playerId, 10);
            int sampleRate = this.nativePlayer.getAudioSampleRate(playerId);
            int channelCount = this.nativePlayer.getIntParam(playerId, 11);
            String mime = lookupMimeType(audioCodecMimeTypes, type);
            if (TextUtils.isEmpty(mime)) {
                throw new Exception("Unsupported audio format: " + type);
            }
            boolean needUserData = audioCodecsNeedingUserData.contains(type);
            // Checked before createDecoderByType, so a device without a matching codec fails with
            // a clear message instead of a creation error.
            if (!isCodecSupported(mime)) {
                throw new Exception("This device has no codec="
                        + mime);
            }

            // May be null. That is acceptable unless the type appears in
            // audioCodecsNeedingUserData.
            byte[] userDataBytes = this.nativePlayer.getUserData(playerId, 4);
            if (null == userDataBytes && needUserData) {
                throw new Exception("No audio user data!! audioType="
                        + mime);
            }
            mAudioCodec = MediaCodec.createDecoderByType(mime);
            mediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
            if(null != userDataBytes) {
                ByteBuffer userDataBuffer = ByteBuffer.wrap(userDataBytes);
                Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio",
                        "set AudioSpecificConfig=" + userDataBuffer);
                // "csd-0" is the MediaFormat key the decoder reads its codec-specific
                // configuration from.
                mediaFormat.setByteBuffer("csd-0", userDataBuffer);
            }
            // Sized for one second of 16-bit PCM. At 44100 Hz stereo that is 16 * 44100 * 2 / 8 =
            // 176400 bytes.
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * sampleRate * channelCount /8 );
            // Scaled by 1000 because MediaFormat takes KEY_DURATION in microseconds.
            long tempDuration = (long) (getDuration() * 1000L);
            mediaFormat.setLong(MediaFormat.KEY_DURATION, tempDuration);
            Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "AudioMediaFormat=" + mediaFormat);
            // No surface, no crypto and flags 0 configure the codec as a plain decoder.
            mAudioCodec.configure(mediaFormat, null, null, 0);
            mAudioCodec.start();
            inputBuffers = mAudioCodec.getInputBuffers();
            bRet = true;
        } catch (Exception e) {
            Logger.log("HA_MediaCodec_Audio", e);
        }
        return bRet;
    }

    /**
     * Returns -2 when MediaCodec is absent, -1 on another failure of the class check, and -10 when
     * an id of 103 or 104 was chosen but its decoder could not be prepared. Otherwise it returns
     * 0, including when the MediaCodec path is simply not used. On success the codec is already
     * started here.
     */
    @Override
    public int openAudioDecoder() {

        try {
            Class.forName("android.media.MediaCodec");
        } catch (ClassNotFoundException e) {
            Logger.log("SelfMediaPlayerBase.java", 0, 10,
                    "HA_MediaCodec_Audio", "android.media.MediaCodec NOT FOUND!!");
            return -2;
        } catch (Exception e) {
            Logger.log("SelfMediaPlayerBase.java", 0, 10,
                    "HA_MediaCodec_Audio", "unknown exception for Class_forName()!!");
            return -1;
        }

        int retVal = 0;
        int audioType = this.nativePlayer.getIntParam(playerId, 10);
        boolean bCanUseHA = false;
        // Only ids 101–104 can enable the MediaCodec path: 101 and 102 through a config flag, 103
        // and 104 through PlayerStrategy. Every other id leaves the native path in place.
        switch (audioType) {
            case 101:
            case 102:
                bCanUseHA = MediaPlayerConfig.PlayerConfig.isUseAacHa;
                break;
            case 103:
            case 104:
                bCanUseHA = PlayerStrategy.isEac3Supported();
                break;
            default:
                break;
        }

        if(bCanUseHA) {
            // With this strategy setting on and an id of 103 or 104, the renderer reference is
            // dropped before decoding starts.
            if (PlayerStrategy.isDolbyEnabled() && (103 == audioType || 104 == audioType)) {
                renderer = null;
            }
            hwDecoderEnabled = true;
            // Native extra parameter 12 is switched on before preparing, and is switched back off
            // only on the fallback below.
            this.nativePlayer.setExtraParameters(playerId, 12, 1, 0);
            if (!prepareAudioDecoder()) {
                Logger.log("SelfMediaPlayerBase.java", 0, 10, "HA_MediaCodec_Audio", "Failed to create audio decoder!!");
                // Only ids 101–104 reach this point, so the revert is taken only by 103 and 104,
                // which always return -10. For 101 and 102 the path stays enabled, and
                // onAudioStreamData retries creating the decoder.
                if (audioType != 101 && audioType != 102) {
                    hwDecoderEnabled = false;
                    this.nativePlayer.setExtraParameters(playerId, 12, 0, 0);
                    if (103 == audioType || 104 == audioType) {
                        retVal = -10;
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * A no-op here. Subclasses built by createPlayer receive their view through their
     * constructors.
     */
    @Override
    public void setVideoView(IVideoViewBase videoView){
    }

    /**
     * From PREPARED it starts native playback. From PAUSED or PAUSED_SEEKING it resumes both
     * native and the AudioTrack and keeps the seeking flavour of the state. Any other state only
     * logs.
     */
    @Override
    public void play() throws Exception {
        if (playerState == PlayerState.PREPARED) {
            duration = nativePlayer.getDuration(playerId);
            int play_ret =  nativePlayer.start(playerId);
            // Set before checking the result, so a failed start still leaves the state STARTED
            // when the exception is thrown.
            playerState = PlayerState.STARTED;
            if(play_ret != 0){
                throw new Exception("start failed!!");
            }
            try {
                 // The delay is a blocking sleep on the caller's thread, taken only after a
                 // successful start.
                 if (MediaPlayerConfig.PlayerConfig.startDelayTime > 0) {
                     Thread.sleep(MediaPlayerConfig.PlayerConfig.startDelayTime);
                 }
             } catch(Exception e) {
                     Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "start, sleep error");
                 }
        } else if (playerState == PlayerState.PAUSED || playerState == PlayerState.PAUSED_SEEKING) {
            int ret = nativePlayer.resume(playerId);
            if (audioTrack != null) {
                // Locks the track, as the audio callbacks do around their own track calls.
                synchronized (audioTrack) {
                    audioTrack.play();
                }
            }
            // The state moves to the started variant whether or not the resume succeeded. Failure
            // only adds the exception afterwards.
            if (ret != 0) {
                if (playerState == PlayerState.PAUSED_SEEKING) {
                    playerState = PlayerState.STARTED_SEEKING;
                } else {
                    playerState = PlayerState.STARTED;
                }
                throw new Exception("Resume failed!!");
            } else {
                if (playerState == PlayerState.PAUSED_SEEKING) {
                    playerState = PlayerState.STARTED_SEEKING;
                } else {
                    playerState = PlayerState.STARTED;
                }
            }
        } else {
            Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "Resume, state error, state: " + playerState);
        }
    }

    /**
     * Allowed only from STARTED or STARTED_SEEKING, and each maps to its paused counterpart. A
     * throwable from native is swallowed and leaves ret at 0, so it counts as success. The
     * AudioTrack is paused even when native reports failure.
     */
    @Override
    public void pause() throws IllegalStateException , IllegalArgumentException ,
            IllegalAccessException
    {
        int ret = 0;
        PlayerState state_before = playerState;
        if(playerState == PlayerState.STARTED || playerState == PlayerState.STARTED_SEEKING){
            try{
                ret = nativePlayer.pause(playerId);
            }catch (Throwable e) {
            }
            if (audioTrack != null) {
                synchronized (audioTrack) {
                    audioTrack.pause();
                }
            }
            if (ret != 0){
                playerState = state_before;
                throw new IllegalAccessException("Pause failed!!");
            } else {
                if (playerState == PlayerState.STARTED_SEEKING) {
                    playerState = PlayerState.PAUSED_SEEKING;
                } else {
                    playerState = PlayerState.PAUSED;
                }
            }
        }
        else
            Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "pause, state error, state: " + playerState);
    }

    /**
     * Sets STOPPED before the native stop. This makes the audio callbacks bail out and ends the
     * input wait loop in onAudioStreamData. resetPlayer then moves the state to IDLE, so a later
     * stop sees IDLE, not STOPPED.
     */
    @Override
    public void stop() throws IllegalStateException , IllegalArgumentException ,
            IllegalAccessException
    {
        if(playerState == PlayerState.STOPPED)
            throw new IllegalStateException("error state: " + playerState);
        playerState = PlayerState.STOPPED;
        int stop_ret = nativePlayer.stop(playerId);
        resetPlayer();
        if(stop_ret != 0)
            throw new IllegalAccessException("Stop Failed!!");
    }

    /**
     * Allowed from STARTED, PAUSED, either seeking state or PREPARED. STARTED becomes
     * STARTED_SEEKING and PAUSED becomes PAUSED_SEEKING. PREPARED and the seeking states are left
     * unchanged.
     */
    @Override
    public void seek(int seekpos, int type) throws IllegalStateException , IllegalArgumentException ,
            IllegalAccessException
    {
        PlayerState state_before = playerState;
        if(playerState == PlayerState.STARTED || playerState == PlayerState.PAUSED || playerState == PlayerState.STARTED_SEEKING || playerState == PlayerState.PAUSED_SEEKING || playerState == PlayerState.PREPARED) {
            if(playerState == PlayerState.STARTED || playerState == PlayerState.STARTED_SEEKING) {
                playerState = PlayerState.STARTED_SEEKING;
            } else if (playerState == PlayerState.PAUSED) {
                playerState = PlayerState.PAUSED_SEEKING;
            }
            int seek_ret = nativePlayer.seekTo(playerId,seekpos,type);
            // Only a negative native result counts as failure. It restores the prior state and
            // throws, and zero or positive results are accepted.
            if(seek_ret  <  0 ) {
                playerState = state_before;
                throw new IllegalAccessException("seek failed!!, ret: " + seek_ret);
            }
        } else
            throw new IllegalStateException("error state: " + playerState);
    }

    /**
     * Performs the same teardown as resetPlayer, leaving the state IDLE.
     */
    @Override
    public void release() {
        resetPlayer();
    }

    /**
     * Returns the cached value. While it is still 0 and a native player exists, each call queries
     * native again.
     */
    @Override
    public long getDuration() {
        if(nativePlayer != null && duration == 0) {
            if (nativePlayer != null) {
                duration = nativePlayer.getDuration(playerId);
            }
            return duration;
        } else
            return duration;
    }

    /**
     * Without native, or in IDLE, INITIALIZED, PREPARING or STOPPED, returns the cached value.
     * Otherwise a positive native reading replaces the cache. Example: readings of 5000 then 0
     * return 5000 both times.
     */
    @Override
    public long getCurrentPosition() {
        if(nativePlayer == null || playerState == PlayerState.IDLE || playerState == PlayerState.INITIALIZED || playerState == PlayerState.PREPARING || playerState == PlayerState.STOPPED)
            return currentPosition;
        else {
            long currentPositionTemp = nativePlayer.getCurrentPosition(playerId);
            if (currentPositionTemp > 0)
                currentPosition = currentPositionTemp;
            return currentPosition;
        }
    }

    /**
     * 0 when no native player exists. Otherwise the buffered length as native reports it.
     */
    @Override
    public long getBufferLength() {
        return nativePlayer == null ? 0 : nativePlayer.getPlayerBufferLen(playerId);
    }

    @Override
    public int getPlayingSliceNo() {
        // 0 when no native player exists, otherwise the value native reports for this player.
        return nativePlayer == null ? 0 : nativePlayer.getPlayingSliceNO(playerId);
    }


    /**
     * Returns "" until the first subtitle arrives. Locks on the current string object, the same
     * object onSubtitleData locks while replacing it.
     */
    @Override
    public String getSubtitle() {
        if (subtitleText == null) {
            return "";
        } else {
            synchronized (subtitleText) {
                if (subtitleText == null) {
                    return "";
                }
                return subtitleText;
            }
        }

    }


    @Override
    public int getLastErrorNo() {
        // 0 when no native player exists, so 0 cannot be told apart from "no player".
        return nativePlayer == null ? 0 : nativePlayer.getLastErrNO(playerId);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Seeking while started still counts as playing.
     */
    @Override
    public boolean isPlaying() {
        return (playerState == PlayerState.STARTED_SEEKING ||
                playerState == PlayerState.STARTED);
    }

    /**
     * Seeking while paused still counts as paused.
     */
    @Override
    public boolean isPaused() {
        return (PlayerState.PAUSED == playerState || PlayerState.PAUSED_SEEKING == playerState);
    }

    /**
     * This and the four subtitle and track calls after it reach native only while playing or
     * paused. Otherwise they return false or null without a native call.
     */
    @Override
    public boolean setExternalSubtitle(String path, String fileName, int filecodec) {
        if(!isPlaying() && !isPaused())
            return false;
        return nativePlayer.setExternalSubtitlePath(playerId, path, fileName, filecodec);
    }

    @Override
    public String[] getSubtitleList() {
        if(!isPlaying() && !isPaused())
            return null;
        return nativePlayer.getSubtitleList(playerId);
    }

    @Override
    public boolean setCurrentSubtitle(int subtitleid) {
        if(!isPlaying() && !isPaused())
            return false;
        return nativePlayer.setCurrentSubtitle(playerId, subtitleid);
    }

    @Override
    public String[] getAudioTrackList() {
        if(!isPlaying() && !isPaused())
            return null;
        return nativePlayer.getAudioTrackList(playerId);
    }

    @Override
    public boolean setCurrentAudioTrack(int audioTrackID) {
        if(!isPlaying() && !isPaused())
            return false;
        return nativePlayer.setCurrentAudioTrack(playerId, audioTrackID);
    }


    /**
     * Sets IDLE first so that the audio callbacks drop any data arriving during teardown. It then
     * stops view rendering, uninitialises the native player, and releases the codec, the track and
     * the renderer in that order.
     */
    protected void resetPlayer() {
        Logger.log("SelfMediaPlayerBase.java", 0, 40, "MediaPlayerMgr", "Reset ");
        playerState = PlayerState.IDLE;
        if (this.videoView != null){
            this.videoView.stopRender();
        }
        nativePlayer.unInitPlayer(playerId);
        releaseMediaCodec();
        releaseAudioTrack();
        releaseRenderer();
    }

    /**
     * Flushes, stops and releases the track under its lock, then clears the field. Any exception
     * is swallowed.
     */
    protected void releaseAudioTrack() {
        try {
            if (null != audioTrack) {
                synchronized (audioTrack) {
                    audioTrack.flush();
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Also clears the queued timestamps, since they describe packets of the discarded codec.
     * Exceptions are logged, not thrown.
     */
    protected void releaseMediaCodec(){
        try {
            if (null != mAudioCodec) {
                mAudioCodec.stop();
                mAudioCodec.release();
                mAudioCodec = null;
            }
            Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "Successfully released media codec instance!!");
            if(inputTimestamps != null) {
                synchronized (inputTimestamps) {
                    inputTimestamps.clear();
                }
            }
        } catch (Exception e) {
            Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "Exception when clear MediaCodec resource!!");
            Logger.log("HA_MediaCodec_Audio", e);
        }
    }

    /**
     * Video frames are ignored in this class.
     */
    @Override
    public void onVideoData(byte[] data, byte[] data_u, byte[] data_v, int width, int height, int linesize,int cropOffsetRight) {
    }

    /**
     * Extra video frames are ignored in this class.
     */
    @Override
    public void onExtraVideoData(byte[] exData, byte[] data_u, byte[] data_v, int width, int height, int linesize,int cropOffsetRight) {
    }

    /* 用于native，软解和硬解音频都回调音频数据供PCM渲染 */
    @Override
    public void onAudioData(byte[] data, int length) {
        // Audio is rendered only once playback has started (started, paused or seeking). Earlier
        // states and STOPPED drop the buffer with a log line.
        if(playerState == PlayerState.IDLE
                || playerState == PlayerState.INITIALIZED
                || playerState == PlayerState.PREPARING
                || playerState == PlayerState.PREPARED
                || playerState == PlayerState.STOPPED)
        {
            Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "onAudioData, voice cannot render because state error : "+playerState);
            return;
        }
            //设置静音后，无视本次音频数据
            if (outputMuted)
                return;

            // The declared length must equal the array length exactly, and both must be positive.
            if (data == null || data.length != length || length <= 0 || data.length <= 0) {
                Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "onAudioData, length is error, size: " + length + ", length: " + (data == null ? 0 : data.length));
                return;
            }

            try {
                // 从native中获取采样率参数，如果未获取到，直接丢弃音频数据
                int sampleRateTemp = this.nativePlayer.getAudioSampleRate(playerId);
                // With no rate, the track reference is dropped. The synchronized block on a null
                // track then throws, the catch below swallows it, and the buffer is discarded.
                if (sampleRateTemp <= 0) {
                    //未找到采样率，此音频数据为无效数据，无需处理
                    Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "createAudioTrack error, sample-rate=" + sampleRateTemp);
                    sampleRate = 0;
                    audioTrack = null;
                } else if (audioTrack == null || sampleRate != sampleRateTemp) {
                    //创建audiotrack或者采样率变化时，创建audiotrack
                    if (sampleRateTemp > 0) {
                        sampleRate = sampleRateTemp;
                        try {
                            if (null != audioTrack) {
                                synchronized (audioTrack) {
                                    audioTrack.flush();
                                    audioTrack.stop();
                                    audioTrack.release();
                                    audioTrack = null;
                                }
                            }
                            // The MediaCodec path always uses stereo. Otherwise the native layout
                            // under long key 4 selects the output: 1551 gives 5.1, 4 gives mono,
                            // and anything else gives stereo.
                            if (hwDecoderEnabled) {
                                channelLayout = AudioFormat.CHANNEL_OUT_STEREO;
                            } else {
                                long nAudioLayout = this.nativePlayer.getLongParam(playerId, 4);
                                if (1551L == nAudioLayout){
                                    channelLayout = AudioFormat.CHANNEL_OUT_5POINT1;
                                }else if (4L == nAudioLayout){
                                    channelLayout = AudioFormat.CHANNEL_OUT_MONO;
                                }else {
                                    channelLayout = AudioFormat.CHANNEL_OUT_STEREO;
                                }
                            }
                            // A failed size query throws before a track exists. The field stays
                            // null while sampleRate already holds the new rate, so the next buffer
                            // retries creation.
                            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelLayout, AudioFormat.ENCODING_PCM_16BIT);
                            if (AudioTrack.ERROR_BAD_VALUE == bufferSize || AudioTrack.ERROR == bufferSize || bufferSize <= 0){
                                throw new Exception("Failed to AudioTrack.getMinBufferSize()!!");
                            }
                            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelLayout, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                            Logger.log("SelfMediaPlayerBase.java", 0, 40, "MediaPlayerMgr", "Successfully create AudioTrack!! sample-rate=" + sampleRate + ", channel-layout=" + channelLayout);
                            synchronized (audioTrack) {
                                audioTrack.play();
                            }
                        } catch (IllegalArgumentException e) {
                            Logger.log("MediaPlayerMgr", e);
                        } catch (Exception e) { // NullPointerException and IllegalStateException
                            Logger.log("MediaPlayerMgr", e);
                        }
                    } else {
                        Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "Audio sample rate equal to zero");
                    }
                }
                // A stream-mode AudioTrack write blocks until the data is queued, which paces this
                // callback to playback speed.
                synchronized (audioTrack) {
                    audioTrack.write(data, 0, data.length);
                }
            } catch (Exception e) { // NullPointerException and IllegalStateException
            }
    }

    /* 用于native字幕回调，会回调字幕字段等 */
    @Override
    public void onSubtitleData(byte[] data, int dataSize, int type, byte[] attr, int attrLen) {
            // The first call only initialises the text to "" and drops its data. From then on, the
            // attribute bytes, decoded as UTF-8, name the charset of the subtitle bytes.
            String tempString = null;
            if (subtitleText == null) {
                subtitleText = "";
            } else {
                if (attrLen != 0) {
                    try {
                        tempString = new String(attr, 0, attrLen, "UTF-8");
                        Logger.log("SelfMediaPlayerBase.java", 0, 50, "MediaPlayerMgr", "onSubtitleData type:" + type + " attr:" + tempString + " attrLen:" + attrLen);
                    } catch (UnsupportedEncodingException e) {
                        tempString = null;
                        Logger.log("MediaPlayerMgr", e);
                    }
                }
                synchronized (subtitleText) {
                    // Empty data clears the subtitle shown on the view but leaves subtitleText as
                    // it was.
                    if (dataSize == 0) {
                        videoView.setSubtitleString("");
                    } else {
                        // Without a charset name, this uses the system default from the reflected
                        // method, or UTF-8 when that method is absent or fails.
                        if (tempString == null) {
                            if (encodeTypeMethod != null) {
                                try {
                                    tempString = (String) encodeTypeMethod.invoke(null, (Object[]) null);
                                } catch (Exception e) {
                                    tempString = "UTF-8";
                                }
                            } else {
                                tempString = "UTF-8";
                            }
                        }
                        // "windows-1252" is decoded as UTF-16LE instead.
                        if( tempString.equals("windows-1252")){
                            tempString = "UTF-16LE";
                        }
                        try {
                            // An unsupported charset name leaves the previous text and the view
                            // unchanged.
                            subtitleText = new String(data, 0, dataSize,
                                    tempString);// 字幕就拿到了
                            videoView.setSubtitleString(subtitleText);
                        } catch (UnsupportedEncodingException e) {
                            Logger.log("MediaPlayerMgr", e);
                        }
                    }
                }
            }
    }

    /**
     * Native events are ignored in this class.
     */
    @Override
    public void onEvent(int sid, byte[] buffer, long arg1,
                        long arg2) {
    }

    /**
     * User data callbacks are ignored in this class.
     */
    @Override
    public void onUserData(int totalVideoSize, byte[] buffer, int bufferLen) {
    }

    /**
     * Maps the decoder output channel count to a layout: 1 gives mono, 2 stereo, 6 gives 5.1. Any
     * other count, or an exception such as a null outputFormat, is logged and yields stereo.
     */
    private int getChannelLayout() {
        int channelLayout = AudioFormat.CHANNEL_OUT_STEREO;

        try {
            int channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            if (1 == channelCount) {
                channelLayout = AudioFormat.CHANNEL_OUT_MONO;
            } else if (2 == channelCount) {
                channelLayout = AudioFormat.CHANNEL_OUT_STEREO;
            } else if (6 == channelCount) {
                channelLayout = AudioFormat.CHANNEL_OUT_5POINT1;
            } else {
                throw new Exception("Unexpected channel count!!");
            }
        } catch (Exception e) {
            Logger.log("HA_MediaCodec_Audio", e);
        }

        return channelLayout;
    }

    /**
     * Releases the renderer when one is set. The field itself is left as it is.
     */
    public void releaseRenderer(){
        if(null != renderer) {
            renderer.release();
        }
    }

    /**
     * Feeds one compressed packet per call into MediaCodec, then makes one attempt to drain one
     * decoded buffer, so output trails input. Returns -1 when the decoder cannot be created or
     * input stalls too long, and 0 otherwise. Each failure sets decoderError and posts a message
     * whose arg1 and arg2 identify the cause.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onAudioStreamData(byte[] audio_stream, int stream_size, int lenth, long timestamp, int inputstreamflag, long dts) {

        int index = 0;
        if(playerState == PlayerState.IDLE || playerState == PlayerState.INITIALIZED || playerState == PlayerState.PREPARING || playerState == PlayerState.PREPARED || playerState == PlayerState.STOPPED)
        {
            Logger.log("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "onAudioData, voice cannot render because state error : "+playerState);
            return index;
        }

        if (decoderError) {
            Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "Dealing with decoder errors, skip audio data...");
            return 0;
        }
        try {
            // The decoder is created lazily here, for example after openAudioDecoder failed for
            // ids 101 and 102. A failure blocks every later attempt through decoderError.
            if (null == mAudioCodec) {
                if (!prepareAudioDecoder()) {
                    decoderError = true;
                    Message msg = new Message();
                    msg.what = 65195;
                    msg.arg1 = 58;
                    msg.arg2 = 2;
                    eventHandler.sendMessage(msg);
                    return -1;
                }
            }
            // 等待可用的输入缓冲区，直到送入数据或播放停止
            do {
                // Bit 0x10 after the first queued packet flushes the codec, drops the pending
                // timestamps and resets both timeout counters. Before the first packet nothing
                // needs flushing.
                if (0 != (inputstreamflag & 0x10)) {
                    if (!awaitingSync) {
                        Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio]Re-SyncFrame is coming!!");
                        inputTimeoutCount = 0;
                        outputTimeoutCount = 0;
                        if(inputTimestamps != null) {
                            synchronized (inputTimestamps) {
                                inputTimestamps.clear();
                            }
                        }
                        if (mAudioCodec != null){
                            mAudioCodec.flush();
                        }
                    }
                }

                int inputBufferIndex = -1;
                if (mAudioCodec != null) {
                    inputBufferIndex = mAudioCodec.dequeueInputBuffer(inputTimeoutUs);
                }

                // Copies lenth bytes starting at offset stream_size. A packet larger than the
                // buffer raises BufferOverflowException, which is handled below.
                if (inputBufferIndex >= 0) {
                    inputTimeoutCount = 0;
                    Logger.log("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio][input]bufferIndex:" + inputBufferIndex + ", size:" + lenth + ", PTS:" + timestamp + ", flag:0, inputStreamFlag:" + inputstreamflag);

                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.put(audio_stream, stream_size, lenth);
                    synchronized (inputTimestamps) {
                        inputTimestamps.add(timestamp);
                        // Sorting keeps the smallest pending PTS at the head, the value used when
                        // the decoder reports PTS 0.
                        Collections.sort(inputTimestamps);
                    }
                    mAudioCodec.queueInputBuffer(inputBufferIndex, 0, lenth, timestamp, 0);
                    if (awaitingSync) {
                        awaitingSync = false;
                    }
                    // Each call queues at most one packet.
                    break;
                } else {
                    Logger.log("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio]invalid inputBufferIndex=" + inputBufferIndex);
                    // With maxInputTimeouts = 10, failures 1–5 wait 10 ms, failures 6–9 wait 200
                    // ms, and the 10th raises an error and returns -1.
                    ++inputTimeoutCount;
                    if (inputTimeoutCount <= (maxInputTimeouts / 2)) {
                        inputTimeoutUs = 10000;
                    } else if (inputTimeoutCount >= maxInputTimeouts ) {
                        Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]Too many intput buffer timeout!! val=" + inputTimeoutCount);
                        decoderError = true;
                        Message msg = new Message();
                        msg.what = 65195;
                        msg.arg1 = 58;
                        msg.arg2 = 8;
                        eventHandler.sendMessage(msg);
                        return -1;
                    } else {
                        Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]To increase input buffer timeout");
                        inputTimeoutUs = 200000;
                    }
                }
            } while (playerState != PlayerState.STOPPED);

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            int outputBufferIndex = -1;
            // Exactly one dequeue per call. A decoded buffer not ready within the timeout is
            // picked up on a later call.
            outputBufferIndex = mAudioCodec.dequeueOutputBuffer(bufferInfo, outputTimeoutUs);
            if (outputBufferIndex >= 0) {
                outputTimeoutCount = 0;
                Logger.log("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio][output]bufferIndex:" + outputBufferIndex
                        + ", timestamp:" + bufferInfo.presentationTimeUs + ", size:" + bufferInfo.size + ", flag:"
                        + bufferInfo.flags);
                Boolean bToSkip = false;

                long audioClock = bufferInfo.presentationTimeUs;
                // A zero PTS after input has started is replaced with the smallest pending input
                // timestamp. With none pending, the native clock check is skipped and the frame is
                // written directly.
                if (0 == audioClock && !awaitingSync) {
                    synchronized (inputTimestamps) {
                        if (!inputTimestamps.isEmpty()) {
                            audioClock = inputTimestamps.get(0);
                            Logger.log("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio]To use input DTS as callback PTS... val=" + audioClock);
                        } else {
                            bToSkip = true;
                        }
                    }
                }

                // 没有可用的输入DTS时不经过native同步直接写入
                if (bToSkip || 0 == this.nativePlayer.onAudioFrameOutput(playerId, audioClock, dts)) {
                    // 再创建AudioTrack
                    if (null == audioTrack || channelLayout != getChannelLayout()) {
                        if (null == outputFormat) {
                            Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[Audio]Empty output format!!");
                        } else {
                            try {
                                if (null != audioTrack) {
                                    synchronized (audioTrack) {
                                        audioTrack.flush();
                                        audioTrack.stop();
                                        audioTrack.release();
                                        audioTrack = null;
                                    }
                                }
                                // The rate and channels come from the decoder's reported output
                                // format, not from native, because decoded output can differ from
                                // the stream's declared values.
                                sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                int channelCount = outputFormat
                                        .getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                channelLayout = AudioFormat.CHANNEL_OUT_STEREO;
                                if (1 == channelCount) {
                                    channelLayout = AudioFormat.CHANNEL_OUT_MONO;
                                } else if (2 == channelCount) {
                                    channelLayout = AudioFormat.CHANNEL_OUT_STEREO;
                                } else if (6 == channelCount) {
                                    channelLayout = AudioFormat.CHANNEL_OUT_5POINT1;
                                } else {
                                    throw new Exception("Unexpected channel count!!");
                                }
                                int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelLayout, AudioFormat.ENCODING_PCM_16BIT);
                                if (AudioTrack.ERROR_BAD_VALUE == bufferSize || AudioTrack.ERROR == bufferSize){
                                    throw new Exception("Failed to AudioTrack.getMinBufferSize()!!");
                                }
                                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelLayout, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                                Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "Successfully create AudioTrack!! sample-rate=" + sampleRate + ", channel-layout=" + channelLayout);
                                synchronized (audioTrack) {
                                    audioTrack.play();
                                }
                            } catch (Exception e) {
                                Logger.log("HA_MediaCodec_Audio", e);
                                decoderError = true;
                                Message msg = new Message();
                                msg.what = 65195;
                                msg.arg1 = 57;
                                msg.arg2 = 11;
                                eventHandler.sendMessage(msg);
                            }
                        }
                    }

                    // 先解数据，然后才写
                    if (null != audioTrack) {
                        // Fetched afresh for each buffer, which is why INFO_OUTPUT_BUFFERS_CHANGED
                        // needs no handling below.
                        ByteBuffer outputBuffer = mAudioCodec.getOutputBuffers()[outputBufferIndex];
                        if (pcmBufferSize < bufferInfo.size) {
                            pcmBuffer = null;
                            pcmBuffer = new byte[bufferInfo.size];
                            pcmBufferSize = bufferInfo.size;
                        }
                        // Muted or empty output is still consumed and released, only not written.
                        if (bufferInfo.size > 0 && null != pcmBuffer && !outputMuted) {
                            outputBuffer.get(pcmBuffer, 0, bufferInfo.size);
                            audioTrack.write(pcmBuffer, 0, bufferInfo.size);
                        }
                    }
                }
                // false because this audio decoder has no surface to render to.
                mAudioCodec.releaseOutputBuffer(outputBufferIndex, false);

                // Remove DTS from list
                synchronized (inputTimestamps) {
                    // Pairs one pending input timestamp with each released output buffer.
                    if (!inputTimestamps.isEmpty()) {
                        inputTimestamps.remove(0);
                    }
                }
            } else if (MediaCodec.INFO_TRY_AGAIN_LATER == outputBufferIndex){
                //No output available yet
                ++outputTimeoutCount;
                Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] msg=MediaCodec.INFO_TRY_AGAIN_LATER... count=" + outputTimeoutCount);
                if (outputTimeoutCount <= (maxOutputTimeouts / 2)) {
                    outputTimeoutUs = 10000;
                } else if (outputTimeoutCount < maxOutputTimeouts) {
                    Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]To increase output buffer timeout");
                    outputTimeoutUs = 200000;
                } else {
                    Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]Too many output buffer timeout!! val=" + outputTimeoutCount);
                    decoderError = true;
                    Message msg = new Message();
                    msg.what = 65195;
                    msg.arg1 = 58;
                    msg.arg2 = 9;
                    eventHandler.sendMessage(msg);
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Only stored here. The AudioTrack is built from it when the next decoded buffer
                // is written.
                outputFormat = mAudioCodec.getOutputFormat();
                Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||newFormat:" + outputFormat);
            } else {
                Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] unknown msg=" + outputBufferIndex);
            }
        } catch(BufferOverflowException e) {
            // Raised by the input copy when a packet exceeds the codec's input buffer.
            Logger.log("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio]BufferOverflowException!! audioStreamSize=" + lenth);
            Logger.log("HA_MediaCodec_Audio", e);
            decoderError = true;
            Message msg = new Message();
            msg.what = 65195;
            msg.arg1 = 58;
            msg.arg2 = 4;
            eventHandler.sendMessage(msg);
        } catch (IllegalStateException e) {
            Logger.log("HA_MediaCodec_Audio", e);
            decoderError = true;
            // If this happens before any packet is queued, the codec is torn down at once. Later
            // packets still return early on decoderError.
            if (awaitingSync) {
                if (null != mAudioCodec) {
                    Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]Try to stop&release decoder immediately! God bless me...");
                    mAudioCodec.stop();
                    mAudioCodec.release();
                    mAudioCodec = null;
                }
            }
            Message msg = new Message();
            msg.what = 65195;
            msg.arg1 = 57;
            msg.arg2 = 5;
            eventHandler.sendMessage(msg);
        } catch (UnsupportedOperationException e) {
            Logger.log("HA_MediaCodec_Audio", e);
            decoderError = true;
            Message msg = new Message();
            msg.what = 65195;
            msg.arg1 = 57;
            msg.arg2 = 7;
            eventHandler.sendMessage(msg);
        } catch (IllegalArgumentException e) {
            Logger.log("HA_MediaCodec_Audio", e);
            decoderError = true;
            Message msg = new Message();
            msg.what = 65195;
            msg.arg1 = 57;
            msg.arg2 = 6;
            eventHandler.sendMessage(msg);
        } catch (Exception e) {
            Logger.log("HA_MediaCodec_Audio", e);
            decoderError = true;
            Message msg = new Message();
            msg.what = 65195;
            msg.arg1 = 58;
            msg.arg2 = 1;
            eventHandler.sendMessage(msg);
        }
        // Normal and exception paths both return 0. Only decoder creation failure and too many
        // input timeouts return -1.
        return index;
    }

    @Override
    public int onVideoStreamDataV2(byte[] data, int dataSize, int width, int index, long display_offset, int flags,
                                   long userInnerData) {
        // Video stream data is ignored in this class and always reports 0.
        return 0;
    }

    /**
     * Uses reflection on MediaCodecList to compare every type of every listed codec, encoders and
     * decoders alike, with codecName ignoring case, and stops at the first match. Any reflection
     * failure returns false.
     */
    public static boolean isCodecSupported(String codecName) {
        boolean bRet = false;
        try {
            Class<?> codecListClass = Class.forName("android.media.MediaCodecList");
            Method getCodecCount = codecListClass.getDeclaredMethod("getCodecCount");
            Method getCodecInfoAt = codecListClass.getDeclaredMethod("getCodecInfoAt", int.class);
            Method getSupportedTypes = Class.forName("android.media.MediaCodecInfo")
                    .getDeclaredMethod("getSupportedTypes");
            int count = (Integer) getCodecCount.invoke(null);
            for (int i = 0; i < count && !bRet; ++i) {
                Object codecInfo = getCodecInfoAt.invoke(null, i);
                String[] supportedTypes = (String[]) getSupportedTypes.invoke(codecInfo);
                for (String type : supportedTypes) {
                    if (type.equalsIgnoreCase(codecName)) {
                        bRet = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    @Override
    public void setOutputMute(boolean bMuted) {
        Logger.log("SelfMediaPlayerBase.java", 0, 40, "MediaPlayerMgr", "setOutputMute: " + bMuted);
        // Takes effect from the next buffer. Audio already queued in the AudioTrack still plays.
        outputMuted = bMuted;
    }


    @Override
    public void setExtraParameter(boolean enable) {
        // Forwards the flag to native extra parameter 17 as 1 or 0 for this player.
        nativePlayer.setExtraParameters(playerId, 17, enable ? 1 : 0, 0);

    }

}
