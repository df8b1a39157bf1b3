/*
 * Drives H.264 video decoding, and optionally audio decoding, through Android MediaCodec,
 * receiving packets in onVideoStreamData and onAudioStreamData. initDecoder runs first: it picks
 * the display surface, starts the video decoder with SPS and PPS from the native player, and
 * passes the surface to the native side. The audio decoder is built when the first audio packet
 * arrives. Each packet call queues one input buffer, then drains at most one output buffer, asking
 * the native player whether to show it. Decoder failures set mIsOnError and post a message whose
 * handler stops the player and reports an event, while onEvent turns native events into state
 * changes and Reset.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurfaceView;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.QQLiveSurfaceView;
import com.tencent.qqlive.mediaplayer.view.QQLiveTextureView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Player state (mState), the native player handle, the callback and the stream size are used here
 * but not declared, so they come from SelfMediaPlayerBase. This class adds the MediaCodec
 * instances, their input buffer arrays, a timestamp queue per stream and adaptive timeout
 * counters. The codecs and timestamp queues are released together in Reset.
 */
public class MediaCodecDWDecMediaPlayer extends SelfMediaPlayerBase
{
    private static final String TAG = "MediaPlayerMgr";
    private static final String TAG_MC = "HA_MediaCodec";
    private static final String FILE_NAME = "MediaCodecDWDecMediaPlayer.java";
    /**
     * While this is false, initDecoder skips the extra native parameter and the audio decoder.
     * onAudioStreamData then creates the decoder lazily from the first audio packet.
     */
    private static final Boolean USE_AUDIO_HA = false;
    /**
     * Packet flag bits as they arrive in the flags argument of the stream callbacks. Each set bit
     * is translated on its own: flags 0x0005 becomes BUFFER_FLAG_KEY_FRAME plus
     * BUFFER_FLAG_CODEC_CONFIG. 0x0010 has no MediaCodec counterpart and instead triggers a flush.
     */
    private static final int AV_PKT_FLAG_KEY    = 0x0001;
    private static final int AV_PKT_FLAG_CONFIG = 0x0004;
    private static final int AV_PKT_FLAG_RESYNCFRAME = 0x0010;
    
    /**
     * The only message type the internal handler acts on. arg1 carries the event ID handed to the
     * callback, and arg2 carries its first parameter.
     */
    private static final int INTERNAL_MSG_EXC_CAUGHT = 0x1234;
    
    /**
     * Created in the constructor without an explicit Looper, so it binds to the constructing
     * thread's looper. Error messages are processed there, not on the thread that hit the decoder
     * error.
     */
    private Handler mInternalMsgHandler = null;
    private MediaCodec mVideoDecoder = null;
    private MediaCodec mAudioDecoder = null;
    private ByteBuffer[] mVideoInputBuffers = null;
    private ByteBuffer[] mAudioInputBuffers = null;
    /**
     * Each stays true until the first packet of its stream is queued. That decides whether a
     * resync flag flushes the decoder, whether a zero output timestamp is substituted, and whether
     * an IllegalStateException releases the decoder on the spot.
     */
    private Boolean mIsFirstVideoFrame = true;
    private Boolean mIsFirstAudioFrame = true;
    /**
     * Input timestamps still awaiting output, kept in ascending order. Each queued input adds one
     * and each drained output removes the smallest. When the decoder reports a zero presentation
     * time, the head of the queue stands in for it. Every access locks the list itself.
     */
    private ArrayList<Long> mVideoPtsQueue = new ArrayList<Long>();
    private ArrayList<Long> mAudioPtsQueue = new ArrayList<Long>();
    
    /**
     * Set by any decoder or AudioTrack failure; while it is true, both stream callbacks drop
     * incoming packets. Only Stop and stopInternal clear it, right after Reset.
     */
    private Boolean mIsOnError = false;
    /**
     * Reusable PCM copy buffer for decoded audio, with mAudioDataSize as its length. It only
     * grows: a larger output frame reallocates it and smaller ones reuse it.
     */
    private byte[] mAudioDataFrame = null;
    private int mAudioDataSize = 0;
    
    /**
     * Last audio output format reported by the decoder. createAudioRenderV2 reads sample rate and
     * channel count from it, so no AudioTrack can be made before INFO_OUTPUT_FORMAT_CHANGED has
     * been seen.
     */
    MediaFormat mAudioOutFormat = null;
    
    /**
     * Limits on consecutive failed dequeues, read from player config. Up to half the limit the
     * wait stays at 10 ms, below the limit it grows to 200 ms, and at the limit the stream is
     * declared failed. With a limit of 10, misses 1 to 5 set 10 ms, misses 6 to 9 set 200 ms, and
     * the 10th raises the error.
     */
    private int MAX_INPUT_TIMEOUT = MediaPlayerConfig.PlayerConfig.getMediacodec_inputbuffer_timeout();
    private int MAX_OUTPUT_TIMEOUT = MediaPlayerConfig.PlayerConfig.getMediacodec_outputbuffer_timeout();
    /**
     * Current dequeue waits in microseconds. Each is changed only by the escalation described
     * above and is passed as is to dequeueInputBuffer or dequeueOutputBuffer on the next attempt.
     */
    private long mVideoInBufferTimeoutUs = 10000;
    private long mVideoOutBufferTimeoutUs = 10000;
    private long mAudioInBufferTimeoutUs = 10000;
    private long mAudioOutBufferTimeoutUs = 10000;
    /**
     * Consecutive failed dequeues per stream and direction. Each goes back to zero on the next
     * successful dequeue of the same kind.
     */
    private int mVideoInBufferTimeoutCount = 0;
    private int mVideoOutBufferTimeoutCount = 0;
    private int mAudioInBufferTimeoutCount = 0;
    private int mAudioOutBufferTimeoutCount = 0;
    
    /**
     * Keeps the view for initDecoder and builds the handler that turns decoder errors, posted from
     * the stream callbacks, into a stop plus a callback event.
     */
    public MediaCodecDWDecMediaPlayer(Context context, int playerID,
            IVideoViewBase view, ISelfMediaPlayer.ISelfMediaPlayerCallBack cb,
            int width, int height) {
        super(context, playerID, cb, width, height);
        mViewBase = view;
        
        mInternalMsgHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case INTERNAL_MSG_EXC_CAUGHT:
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "msg coming: INTERNAL_MSG_EXC_CAUGHT...");
                        
                        // stopInternal runs before the callback, so the player is already stopped
                        // and reset when the listener hears of the error.
                        stopInternal();
                        
                        if (mCallBack != null)
                        {
                            // Forwards arg1 as the event ID and arg2 as the first parameter; for
                            // example, an input-buffer timeout arrives as event 58 with parameter
                            // 8.
                            mCallBack.onEvent(msg.arg1, null, msg.arg2, 0L);
                        }
                        
                        break;
                        
                    default:
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "msg coming: unknown="+msg.what);
                        break;
                }
            }
        };
        
    }

    /**
     * Returns 4 on success, the same value getDecType reports. Returns -3 if reading the display
     * view fails, -2 if MediaCodec cannot be found, and -1 for any decoder setup error or a native
     * setDecoderMode result of -1. The surface is chosen first because configure takes it, and the
     * native player is switched to this mode only after the video decoder has started.
     */
    @Override
    public int initDecoder() {
        int nWidth = 0;
        int nHeight = 0;
        Surface surface = null;
        
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "initDecoder width: "+mWidth+", height: "+mHeight);
        
        //get the size of view
        try
        {
            // A plain video view renders through a SurfaceView; the scrolling variant uses a
            // TextureView whose SurfaceTexture is wrapped in a new Surface. Any other view leaves
            // surface null and the size 0 x 0, and those values reach configure and setDecoderMode
            // unchanged.
            if (mViewBase instanceof TVK_PlayerVideoView)
            {
                mDispView = mViewBase.chooseDisplayView(1);
                nWidth = ((SurfaceView)
                        mDispView).getWidth();
                nHeight = ((SurfaceView)mDispView).getHeight();
                surface = ((SurfaceView)mDispView).getHolder().getSurface();
            }else if (mViewBase instanceof TVK_PlayerVideoView_Scroll)
            {
                mDispView = mViewBase.chooseDisplayView(3);
                nWidth = ((TextureView)mDispView).getWidth();
                nHeight = ((TextureView)mDispView).getHeight();
                surface = new Surface(((TextureView)mDispView).getSurfaceTexture());
            } 
        }catch (Exception ex)
        {
            // A failure while reading the view, such as a view of an unexpected class, returns -3
            // before any decoder exists.
            LogUtil.e(TAG, ex);
            return -3;
        }
        
        //check whether the device is support the media codec, 
        try
        { 
            // Probing the class by name lets a system without MediaCodec fail here with -2.
            Class.forName("android.media.MediaCodec");
        }catch (ClassNotFoundException error)  
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "android.media.MediaCodec NOT FOUND!!");
            return -2;
        }catch (Exception error)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "unknown exception for Class_forName()!!");
            return -1;
        }
        try
        {
			// initialize the video decoder
			mVideoDecoder = MediaCodec.createDecoderByType("video/avc");// 第一步，创建解码器
			// The decoder format uses mWidth x mHeight. nWidth x nHeight above is the view size,
			// and only setDecoderMode receives it.
			MediaFormat formatVideo = MediaFormat.createVideoFormat(
					"video/avc", mWidth,
					mHeight);
			// User data types 1 and 2 supply SPS and PPS for csd-0 and csd-1. When either is null,
			// that key is simply left out of the format.
			byte[] sps = mNativePlayer.getUserData(mPlayerID, 1);
			if (sps != null) {
				ByteBuffer bufferSPS = ByteBuffer.wrap(sps);
				LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC,
						"set SPS=" + bufferSPS);
				formatVideo.setByteBuffer("csd-0", bufferSPS);
			}

			byte[] pps = mNativePlayer.getUserData(mPlayerID, 2);
			if (pps != null) {
				ByteBuffer bufferPPS = ByteBuffer.wrap(pps);
				LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC,
						"set PPS=" + bufferPPS);
				formatVideo.setByteBuffer("csd-1", bufferPPS);
			}

			// Input buffers are hinted at one byte per pixel, for example 1280 x 720 gives 921600
			// bytes. A packet larger than the buffer the decoder allocates makes put throw
			// BufferOverflowException in onVideoStreamData.
			formatVideo.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mWidth
					* mHeight);
			// Scaled by 1000 into the microsecond unit that KEY_DURATION uses.
			formatVideo.setLong(MediaFormat.KEY_DURATION,
					mNativePlayer.getDuration(mPlayerID) * 1000L);
			LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC,
					"VideoMediaFormat=" + formatVideo);

			mVideoDecoder.configure(formatVideo, surface, null, 0);  // 第二步，配置解码器
			mVideoDecoder.start();  // 第三步，开始解码
			// onVideoStreamData indexes this array with the input indexes that dequeueInputBuffer
			// returns.
			mVideoInputBuffers = mVideoDecoder.getInputBuffers();
			
			if (USE_AUDIO_HA)
			{
			    mNativePlayer.setExtraParameters(mPlayerID, 12, 1, 0L);
			    createAudioDecoder();
			}
					
          }catch (Exception error)
          {
              // Any failure from decoder creation to start returns -1. A decoder already assigned
              // stays in mVideoDecoder for Reset to release.
              LogUtil.e(TAG, error);
              LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "Exception!! msg="+error.toString());
              return -1;
          } 
          
          // Only the first two slots are set, to 2 and -1; the other two stay 0. The view size is
          // passed twice, together with the OS version.
          int[] arrayDecoderMode = new int[4];
          arrayDecoderMode[0] = 2;
          arrayDecoderMode[1] = -1;
          int nResult = mNativePlayer.setDecoderMode(mPlayerID,surface,arrayDecoderMode,nWidth,nHeight,nWidth,nHeight
        		  ,0,VcSystemInfo.getOsVerInt());
          if (-1 == nResult)  
          {
              return -1;
          }else
          {
        	  // The view is pinned to the stream size only when both dimensions are known; at 0 x
        	  // 0 it keeps its own layout.
        	  if(mWidth!=0 && mHeight!=0 ){
        		  mViewBase.setFixedSize(mWidth,mHeight);
        	  }
              return 4;
          }
    }
    
    /**
     * Returns true only when a decoder was configured and started. Every failure is logged and
     * gives false, leaving the caller to raise the error: an unknown codec ID, a device without a
     * matching codec, missing config data for the AAC type, or a MediaCodec exception. Any
     * previous decoder is stopped and released first, so calling it again rebuilds from scratch.
     */
    private boolean createAudioDecoder()
    {
        boolean bRet = false;
        try
        {
            if (null != mAudioDecoder)
            {
                mAudioDecoder.stop();
                mAudioDecoder.release();
                mAudioDecoder = null;
            }
            
            // Codec ID comes from int param 10 and the channel count from int param 11. The
            // channel count is passed to createAudioFormat as its channel-count argument.
            int audioCodecID = mNativePlayer.getIntParam(mPlayerID, 10);
            int nSampleRate = mNativePlayer.getAudioSampleRate(mPlayerID);
            int nChannelLayout = mNativePlayer.getIntParam(mPlayerID, 11);
            String mimeStr = null;
            Boolean IsUserDataNeeded = false;
            // IDs 103 and 104 map to audio/ec3 and audio/eac3, and 101 or 102 map to
            // audio/mp4a-latm. Only the last marks the config data as required. Any other ID
            // throws into the catch below.
            if (103 == audioCodecID)
            {
                mimeStr = "audio/ec3";
            }else if (104 == audioCodecID)
            {
                mimeStr = "audio/eac3";
            }else if (102 == audioCodecID || 101 == audioCodecID)
            {
                mimeStr = "audio/mp4a-latm";
                IsUserDataNeeded = true;
            }else
            {
                throw new Exception("Unsupported audio format: "+audioCodecID);
            }
            
            // Scans the device codec list first, so a missing codec gives a named exception before
            // createDecoderByType is tried.
            if (!isCodecSupported(mimeStr))
            {
                throw new Exception("This device has no codec="+mimeStr);
            }
            
            // User data type 4 is placed in csd-0 when present. For IDs 103 and 104 a null value
            // is accepted and the key is omitted.
            byte[] audioConfig = mNativePlayer.getUserData(mPlayerID, 4);
            if (null == audioConfig && IsUserDataNeeded)
            {
                throw new Exception("No audio user data!!");
            }
            
            mAudioDecoder = MediaCodec.createDecoderByType(mimeStr);
            MediaFormat formatAudio = MediaFormat.createAudioFormat(mimeStr, 
                    nSampleRate, 
                    nChannelLayout);
            if(audioConfig != null){
            	ByteBuffer bufferAudioConfig = ByteBuffer.wrap(audioConfig);
            	LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "set AudioSpecificConfig="+bufferAudioConfig);
            	formatAudio.setByteBuffer("csd-0",bufferAudioConfig);
            }
            // The input size hint is one second of 16-bit PCM: sampleRate x 16 bits x channels /
            // 8. For example, 44100 x 16 x 2 / 8 = 176400 bytes.
            formatAudio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, nSampleRate * 16 * nChannelLayout / 8);
            formatAudio.setLong(MediaFormat.KEY_DURATION, mNativePlayer.getDuration(mPlayerID) * 1000L);
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "AudioMediaFormat="+formatAudio);
            // Configured without a surface, so decoded PCM stays in the output buffers for
            // onAudioStreamData to copy into the AudioTrack.
            mAudioDecoder.configure(formatAudio, null,null,0);
            mAudioDecoder.start();
            mAudioInputBuffers = mAudioDecoder.getInputBuffers();
            
            bRet = true;
        }catch (Exception ex)
        {
            LogUtil.e(TAG_MC, ex);
        }
        
        return bRet;
    }

    /**
     * Returns 3 when the chosen view is a QQLiveTextureView on API 14 or later, and 1 otherwise.
     * That includes the case where initDecoder has not yet chosen a view.
     */
    @Override
    public int getViewID() {
        int nViewID = 1;
        
        if (null != mDispView)
        {
          if (mDispView instanceof QQLiveSurfaceView)
          {
              nViewID = 1;
          }else if (Build.VERSION.SDK_INT >= 14)      
          {
              if (mDispView instanceof QQLiveTextureView) 
              {
                 nViewID = 3;
              }   
          }
        }   
            
        return nViewID;
    }

    /**
     * From PREPARED it starts through the base class, and from PAUSED or PAUSED_SEEKING it
     * resumes. Any other state throws, so calling it again while already started is an error.
     */
    @Override
    public void Start() throws Exception {
       if (mState != IPlayerBase.PlayerState.PREPARED)
       {
           if (mState == IPlayerBase.PlayerState.PAUSED || mState == IPlayerBase.PlayerState.PAUSED_SEEKING)
           {
               Resume();
           }else
           {
               throw new Exception("error state: "+mState);
           }       
       }else
       {
           super.Start();
       }
        
    }

    /**
     * Adds only a log line; the seek itself is done by the base class.
     */
    @Override
    public void SeekTo(int value, int mode) throws Exception {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "PlayerOperation##SeekTo is coming...");
        super.SeekTo(value, mode);
    }

    /**
     * Throws when mState is STOPPED. When native stop returns nonzero, it still resets and clears
     * mIsOnError before throwing, so the player ends IDLE either way. mState is set to STOPPED
     * before the native call, which the retry loops in the stream callbacks check.
     */
    @Override
    public void Stop() throws Exception {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "PlayerOperation##stop is coming...");
        
        if (mState != IPlayerBase.PlayerState.STOPPED)
        {
            mState = IPlayerBase.PlayerState.STOPPED;
            int nResult = mNativePlayer.stop(mPlayerID);
            
            Reset();
            mIsOnError = false;
            
            if (0 != nResult)
            {
                throw new Exception("Stop Failed!!");
            }
        }else
        {
            throw new Exception("error state: "+mState);
        }
        
    }
    
    /**
     * Variant of Stop used by the internal handler on decoder errors. It never throws: a failed
     * native stop is only logged, and the reset and the clearing of mIsOnError happen regardless.
     */
    private void stopInternal()
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "PlayerOperation##stopInternal is coming...");
        
        if (mState != IPlayerBase.PlayerState.STOPPED)
        {
            mState = IPlayerBase.PlayerState.STOPPED;
            int nResult = mNativePlayer.stop(mPlayerID);
            
            if (0 != nResult)
            {
                LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Failed to call native stop!!");
            }
            
            Reset();
            mIsOnError = false;
        }
        
    }
    
    /**
     * Moves to IDLE and tears down in order: the native player first, then the MediaCodec
     * instances and timestamp queues, then the AudioTrack. Stop, stopInternal and the terminal
     * events in onEvent call it. The first-frame flags and timeout counters are left as they are.
     */
    @Override
    protected void Reset()
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "Reset ");
        
        mState = IPlayerBase.PlayerState.IDLE;
        mNativePlayer.unInitPlayer(mPlayerID);
        
        RealseMediaCodec();
        RealseAudioTrack();
    }
    
    /**
     * Flushes, stops and releases the track under its own lock, then nulls the field. Any
     * exception is swallowed, so Reset always goes on.
     */
    private void RealseAudioTrack()
    {
        try
        {
            if (mAudioTrack != null)
            {
                synchronized (mAudioTrack)
                {
                    mAudioTrack.flush();
                    mAudioTrack.stop();
                    mAudioTrack.release();
                    mAudioTrack = null;
                }
                
            }
        }catch (Exception ex)
        {
            
        }
    }
    
    /**
     * A failing stop() on either decoder is logged, and release() still runs for that decoder. The
     * video or audio decoder may already be null if a stream callback released it after an
     * IllegalStateException on its first packet.
     */
    private void RealseMediaCodec()
    {
        try
        {
            if (null != mVideoDecoder)
            {
                try
                {
                    mVideoDecoder.stop();
                }catch (Exception ex)
                {
                    LogUtil.e(TAG_MC, ex);
                }
                mVideoDecoder.release();
                mVideoDecoder = null;
            }
            
            if (null != mAudioDecoder)
            {
                try
                {
                    mAudioDecoder.stop();
                }catch (Exception ex)
                {
                    LogUtil.e(TAG_MC, ex);
                }
                mAudioDecoder.release();
                mAudioDecoder = null;
            }
           
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Successfully released media codec instance!!");
            
            // The queues are cleared under their own locks, the same locks the stream callbacks
            // take.
            if (null != mVideoPtsQueue)
            {
                synchronized (mVideoPtsQueue)
                {
                    mVideoPtsQueue.clear();
                }
            }
            
            if (null != mAudioPtsQueue)
            {
                synchronized (mAudioPtsQueue)
                {
                    mAudioPtsQueue.clear();
                }
            }
            
        }catch (Exception ex)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Exception when clear MediaCodec resource!!");
            LogUtil.e(TAG_MC, ex);
        }
    }
    
    /**
     * The same value initDecoder returns on success.
     */
    @Override
    public int getDecType() {
        return 4;
    }

    /**
     * Handles one compressed video packet. It queues the packet into a decoder input buffer,
     * retrying with growing waits, then drains at most one output buffer, so output may trail
     * input by several packets. Returns -1 only when input retries run out. Success and every
     * other failure return 0, with failures reported through mIsOnError and the internal handler.
     */
    @Override
    public int onVideoStreamData(byte[] streamData, int off, int dataSize,
            long pts, long dts, int flags) {
        // After an error, every packet is dropped until Stop or stopInternal clears the flag.
        if (mIsOnError)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Dealing with decoder errors, skip video data...");
            
            return 0;
        }
        
        try
        {
            //input, retried until the data is queued or the player is stopped
            do
            {
                // Flags are rebuilt on each retry from the packet's flags; for example, 0x0011
                // gives BUFFER_FLAG_KEY_FRAME and also triggers the resync flush below. If mState
                // turns STOPPED while no buffer is free, the loop ends without queuing and the
                // method still tries one output dequeue.
                int mcFlags = 0;
                if ((flags&AV_PKT_FLAG_KEY) != 0)
                {
                    mcFlags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
                }
                
                if ((flags&AV_PKT_FLAG_CONFIG) != 0 )
                {
                    mcFlags |= MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
                }
                
                // A resync packet discards everything in flight, both pending timestamps and
                // decoder buffers, so output restarts from this packet. The very first packet
                // skips this because nothing has been queued yet.
                if ((flags&AV_PKT_FLAG_RESYNCFRAME) != 0)
                {
                    if (!mIsFirstVideoFrame)
                    {
                        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Re-SyncFrame is coming!!");
                        if (null != mVideoPtsQueue)
                        {
                            synchronized (mVideoPtsQueue)
                            {
                                mVideoPtsQueue.clear();
                            }
                        }
                        
                        if (null != mVideoDecoder)
                        {
                            mVideoDecoder.flush();
                        }
                    }
                }
                
                // A negative index means no input buffer became free within the current wait.
                int inputBufferIndex = mVideoDecoder.dequeueInputBuffer(mVideoInBufferTimeoutUs);
                if (inputBufferIndex >= 0)
                {
                    mVideoInBufferTimeoutCount = 0;
                    
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video][input]bufferIndex:"+inputBufferIndex+", size:"+dataSize+", PTS:"+pts+", DTS:"+dts+", flag:"+mcFlags+", inputStreamFlag:"+flags);
                    
                    // The call goes through Buffer so it binds to Buffer.clear(), which resets
                    // position and limit before put copies dataSize bytes from off. put throws
                    // BufferOverflowException when the packet exceeds the buffer's capacity.
                    ByteBuffer inputBuffer = mVideoInputBuffers[inputBufferIndex];
                    ((Buffer) inputBuffer).clear();
                    inputBuffer.put(streamData, off, dataSize);
                    
                    // The timestamp is recorded before queueInputBuffer and the list is sorted
                    // again. Timestamps arriving as 0, 80, 40 are kept as 0, 40, 80, so the
                    // smallest pending value is always at index 0.
                    synchronized (mVideoPtsQueue)
                    {
                        mVideoPtsQueue.add(pts);
                        Collections.sort(mVideoPtsQueue);
                    }
                    
                    // The packet's timestamp travels with the buffer and is what the decoder
                    // normally returns as presentationTimeUs on output.
                    mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, dataSize, pts, mcFlags); //Dec with PTS
                    
                    if (mIsFirstVideoFrame)
                    {
                        mIsFirstVideoFrame = false;
                    }
                    
                    break;
                }else
                {
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video]invalid inputBufferIndex="+inputBufferIndex);
                    // Counts this miss and escalates the wait as described at MAX_INPUT_TIMEOUT.
                    // At the limit the packet is dropped, mIsOnError is set, event 58 with
                    // parameter 8 is posted, and -1 is returned.
                    mVideoInBufferTimeoutCount += 1;
                    //For timeout
                    if (mVideoInBufferTimeoutCount <= MAX_INPUT_TIMEOUT/2)
                    {
                        mVideoInBufferTimeoutUs = 10000; //10ms
                    }else if (mVideoInBufferTimeoutCount < MAX_INPUT_TIMEOUT)
                    {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]To increase input buffer timeout");
                        mVideoInBufferTimeoutUs = 200000; //200ms
                    }else
                    {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]Too many intput buffer timeout!! val="+mVideoInBufferTimeoutCount);
                        mIsOnError = true;
                        Message msg = new Message();
                        msg.what = INTERNAL_MSG_EXC_CAUGHT;
                        msg.arg1 = 58;
                        msg.arg2 = 8;
                        mInternalMsgHandler.sendMessage(msg);
                        
                        return -1;
                    } 
                }
            } while (mState != IPlayerBase.PlayerState.STOPPED);
            
            //output
            MediaCodec.BufferInfo dataBufferInfo = new MediaCodec.BufferInfo();
            // Drains at most one output per packet, waiting up to mVideoOutBufferTimeoutUs.
            int outpuBufferIndex = mVideoDecoder.dequeueOutputBuffer(dataBufferInfo, mVideoOutBufferTimeoutUs);
            
            if (outpuBufferIndex >= 0)
            {
                mVideoOutBufferTimeoutCount = 0;
                
                LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video][output]bufferIndex:"+outpuBufferIndex+", timestamp:"+dataBufferInfo.presentationTimeUs+", size:"+dataBufferInfo.size+", flag:"+dataBufferInfo.flags);
                
                Boolean bNeedDisplay = false;
                int nResult = 0;
                
                long lPts = dataBufferInfo.presentationTimeUs;
                // A zero output timestamp is treated as missing and is replaced by the smallest
                // pending input timestamp. With 40 and 80 pending, a zero output is reported as
                // 40. When nothing is pending, the frame is rendered at once without asking the
                // native player.
                if (0 == lPts && !mIsFirstVideoFrame)
                {
                    synchronized (mVideoPtsQueue)
                    {
                        if (!mVideoPtsQueue.isEmpty())
                        {
                            lPts = mVideoPtsQueue.get(0);
                            LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video]To use input DTS as callback PTS... val="+lPts);
                        }else
                        {
                            bNeedDisplay = true;
                        }
                    }
                }
                
                // Otherwise the native player decides by timestamp. A result of 0 renders the
                // frame to the surface, any other value drops it, and 2 also discards all pending
                // input, as handled below.
                if (bNeedDisplay)
                {
                    mVideoDecoder.releaseOutputBuffer(outpuBufferIndex, true);
                }else
                {
                	//ask if skip the frame
                	nResult = mNativePlayer.onVideoFrameOutput(mPlayerID, lPts);
                	Boolean bNeedRenderFrame = (nResult == 0);
                	
                	mVideoDecoder.releaseOutputBuffer(outpuBufferIndex, bNeedRenderFrame);
                }
                
                // Each output consumes one pending timestamp, the smallest, whether or not the
                // frame was shown. On result 2 the whole queue and the decoder are flushed, so
                // decoding resumes with the next packet that arrives.
                synchronized (mVideoPtsQueue)
                {
                    if (!mVideoPtsQueue.isEmpty())
                    {
                        mVideoPtsQueue.remove(0);
                    }
                    
                    if (2 == nResult)
                    {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]To skip GOP, so clear DTS queue and flush decoder buffer...");
                        mVideoPtsQueue.clear();
                        mVideoDecoder.flush();
                    }
                }
                
            }else if (MediaCodec.INFO_TRY_AGAIN_LATER == outpuBufferIndex)
            {
                // Mirrors the input escalation, using MAX_OUTPUT_TIMEOUT. At the limit it posts
                // event 58 with parameter 9, but the method still returns 0.
                mVideoOutBufferTimeoutCount += 1;
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_TRY_AGAIN_LATER... count="+mVideoOutBufferTimeoutCount);
                
                if (mVideoOutBufferTimeoutCount <= MAX_OUTPUT_TIMEOUT/2)
                {
                    mVideoOutBufferTimeoutUs = 10000;
                }else if (mVideoOutBufferTimeoutCount < MAX_OUTPUT_TIMEOUT)
                {
                    LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]To increase output buffer timeout");
                    mVideoOutBufferTimeoutUs = 200000; //200ms
                }else
                {
                    LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]Too many output buffer timeout!! val="+mVideoOutBufferTimeoutCount);
                    mIsOnError = true;
                    Message msg = new Message();
                    msg.what = INTERNAL_MSG_EXC_CAUGHT;
                    msg.arg1 = 58;
                    msg.arg2 = 9;
                    mInternalMsgHandler.sendMessage(msg);
                }

                
            }else if (outpuBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
            }else if (outpuBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
            {
                 // The new format is only logged; nothing is reconfigured.
                 MediaFormat newFmt = mVideoDecoder.getOutputFormat();
                 LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||newFormat:"+newFmt);
            }else
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] unknown msg="+outpuBufferIndex);
            }

        }catch(BufferOverflowException error)
        {
            // A packet larger than the input buffer is reported as event 58 with parameter 4.
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]BufferOverflowException!! videoStreamSize="+dataSize);
            LogUtil.e(TAG_MC, error);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 58;
            msg.arg2 = 4;
            
            mInternalMsgHandler.sendMessage(msg);
                    
            return 0;
        }catch(IllegalStateException error)
        {
            LogUtil.e(TAG_MC, error);
           
            mIsOnError = true;
            
            // If no packet has been queued yet, the decoder is stopped and released right here.
            // Otherwise release waits for stopInternal via Reset. Either way the error is reported
            // as event 57 with parameter 5.
            if (mIsFirstVideoFrame && null != mVideoDecoder)
            {
                LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]Try to stop&release decoder immediately! God bless me...");
                mVideoDecoder.stop();
                mVideoDecoder.release();
                mVideoDecoder = null;
            }
            
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 5;
            
            mInternalMsgHandler.sendMessage(msg);
            
            return 0;
        }catch(UnsupportedOperationException error)
        {
            LogUtil.e(TAG_MC, error);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 7;
            
            mInternalMsgHandler.sendMessage(msg);
            
            return 0;
        }catch(IllegalArgumentException error)
        {
            LogUtil.e(TAG_MC, error);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 6;
            
            mInternalMsgHandler.sendMessage(msg);
            
            return 0;
        }catch (Exception ex)
        {
            LogUtil.e(TAG_MC, ex);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 58;
            msg.arg2 = 1;
            
            mInternalMsgHandler.sendMessage(msg);
        }
        
        return 0;
    }
    
    /**
     * Follows the same queue-then-drain pattern as onVideoStreamData, adding lazy creation of the
     * decoder and the AudioTrack. Decoded PCM is copied into the track instead of rendered to a
     * surface. context goes unchanged to the native player's onAudioFrameOutput. Returns -1 when
     * the decoder cannot be created or input retries run out, and 0 otherwise.
     */
    @Override
    public int onAudioStreamData(byte[] streamData, int off, int dataSize,
            long pts, int flags, int context) {
        if (mIsOnError)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Dealing with decoder errors, skip audio data...");
            
            return 0;
        }else if (null == mAudioDecoder)
        {
            if (!createAudioDecoder())
            {
                mIsOnError = true;
                Message msg = new Message();
                msg.what = INTERNAL_MSG_EXC_CAUGHT;
                msg.arg1 = 58;
                msg.arg2 = 2;
                
                mInternalMsgHandler.sendMessage(msg);
                
                return -1;
            }
        }
        
        try
        {
            //input audio stream, retried until the data is queued or the player is stopped
            do
            {
                int mcFlags = 0;
                if ((flags&AV_PKT_FLAG_KEY) != 0)
                {
                    mcFlags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
                }
                
                if ((flags&AV_PKT_FLAG_CONFIG) != 0 )
                {
                    mcFlags |= MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
                }
                
                // Same resync handling as video: pending audio timestamps and decoder buffers are
                // flushed, except before the first queued packet.
                if ((flags&AV_PKT_FLAG_RESYNCFRAME) != 0)
                {
                    if (!mIsFirstAudioFrame)
                    {
                        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[audio]Re-SyncFrame is coming!!");
                        if (null != mAudioPtsQueue)
                        {
                            synchronized (mAudioPtsQueue)
                            {
                                mAudioPtsQueue.clear();
                            }
                        }
                        
                        if (null != mAudioDecoder)
                        {
                            mAudioDecoder.flush();
                        }
                    }
                }
                
                int inputBufferIndex = mAudioDecoder.dequeueInputBuffer(mAudioInBufferTimeoutUs); 
                if (inputBufferIndex >= 0)
                {
                    mAudioInBufferTimeoutCount = 0;
                    
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[audio][input]bufferIndex:"+inputBufferIndex+", size:"+dataSize+", PTS:"+pts+", flag:"+mcFlags+", inputStreamFlag:"+flags);
                    
                    ByteBuffer inputBuffer = mAudioInputBuffers[inputBufferIndex];
                    ((Buffer) inputBuffer).clear();
                    inputBuffer.put(streamData, off, dataSize);
                    
                    // Kept sorted as for video, so index 0 always holds the smallest pending
                    // timestamp.
                    synchronized (mAudioPtsQueue)
                    {
                        mAudioPtsQueue.add(pts);
                        Collections.sort(mAudioPtsQueue);
                    }
                    
                    mAudioDecoder.queueInputBuffer(inputBufferIndex, 0, dataSize, pts, mcFlags);
                    
                    if (mIsFirstAudioFrame)
                    {
                        mIsFirstAudioFrame = false;
                    }
                    
                    break;
                }else
                {
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[audio]invalid inputBufferIndex="+inputBufferIndex);
                    mAudioInBufferTimeoutCount +=1;
                    if (mAudioInBufferTimeoutCount <= MAX_INPUT_TIMEOUT/2)
                    {
                        mAudioInBufferTimeoutUs = 10000; // 10ms
                    }else if (mAudioInBufferTimeoutCount < MAX_INPUT_TIMEOUT)
                    {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[audio]To increase input buffer timeout");
                        mAudioInBufferTimeoutUs = 200000; //200ms
                    }else
                    {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[audio]Too many intput buffer timeout!! val="+mAudioInBufferTimeoutCount);
                        mIsOnError = true;
                        Message msg = new Message();
                        msg.what = INTERNAL_MSG_EXC_CAUGHT;
                        msg.arg1 = 58;
                        msg.arg2 = 8;
                        mInternalMsgHandler.sendMessage(msg);
                        
                        return -1;
                    }
                }
            } while (mState != IPlayerBase.PlayerState.STOPPED);
            
            //output audio stream
            MediaCodec.BufferInfo dataBufferInfo = new MediaCodec.BufferInfo();
            int outpuBufferIndex = mAudioDecoder.dequeueOutputBuffer(dataBufferInfo, mAudioOutBufferTimeoutUs);
            
            if (outpuBufferIndex >= 0)
            {
                mAudioOutBufferTimeoutCount = 0;
                
                LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[audio][output]bufferIndex:"+outpuBufferIndex+", timestamp:"+dataBufferInfo.presentationTimeUs+", size:"+dataBufferInfo.size+", flag:"+dataBufferInfo.flags);
                Boolean bNeedDisplay = false;
                
                long lPts = dataBufferInfo.presentationTimeUs;
                // A zero timestamp is replaced by the smallest pending one, as for video. With
                // none pending, the frame is played without the native check.
                if (0 == lPts)
                {
                    if (!mIsFirstAudioFrame)
                    {
                        synchronized (mAudioPtsQueue)
                        {
                            if (!mAudioPtsQueue.isEmpty())
                            {
                                lPts = mAudioPtsQueue.get(0);
                                LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[audio]To use input DTS as callback PTS... val="+lPts);
                            }else
                            {
                                bNeedDisplay = true;
                            }
                        }
                        
                    }
                }
                
                // Otherwise the native player decides: 0 plays the frame and any other value drops
                // it. Unlike video, no result triggers a flush.
                if (!bNeedDisplay)
                {
                    bNeedDisplay = (mNativePlayer.onAudioFrameOutput(mPlayerID, lPts, context) == 0);
                }
                
                if (bNeedDisplay)
                {
                    // The AudioTrack is built from the decoder's output format. If that format has
                    // not arrived, createAudioRenderV2 leaves mAudioTrack null, this frame is
                    // dropped, and creation is tried again on the next frame.
                    if (null == mAudioTrack)
                    {
                        createAudioRenderV2();
                    }
                    
                    if (mAudioTrack != null)
                    {
                        // Output buffers are fetched again for every frame, so
                        // INFO_OUTPUT_BUFFERS_CHANGED needs no handling.
                        ByteBuffer[] mAudioOutputBuffers = mAudioDecoder.getOutputBuffers();
                        ByteBuffer outputBuf = mAudioOutputBuffers[outpuBufferIndex];
                        
                        // Sizes 4096, 2048 and then 8192 allocate 4096 bytes, reuse them, and then
                        // reallocate 8192.
                        if (mAudioDataSize < dataBufferInfo.size)
                        {
                            mAudioDataFrame = null;
                            
                            mAudioDataFrame = new byte[dataBufferInfo.size];
                            mAudioDataSize = dataBufferInfo.size;
                        }
                        
                        if (dataBufferInfo.size > 0 && mAudioDataFrame != null)
                        {
                            // get copies from the buffer's current position. write(byte[], int,
                            // int) on a streaming track blocks until the data is queued to the
                            // track.
                            outputBuf.get(mAudioDataFrame, 0, dataBufferInfo.size);
                            mAudioTrack.write(mAudioDataFrame, 0, dataBufferInfo.size);
                        }
                    }
                }
                
                // Released with render false because audio has no surface. This also runs when the
                // frame was dropped, so the buffer always goes back to the decoder.
                mAudioDecoder.releaseOutputBuffer(outpuBufferIndex, false);
                
                // One pending timestamp, the smallest, is consumed per drained frame.
                synchronized (mAudioPtsQueue)
                {
                    if (!mAudioPtsQueue.isEmpty())
                    {
                        mAudioPtsQueue.remove(0);
                    }
                }
                
               
            }else if (MediaCodec.INFO_TRY_AGAIN_LATER == outpuBufferIndex)
            {
                mAudioOutBufferTimeoutCount += 1;
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[audio][DecoderOut] msg=MediaCodec.INFO_TRY_AGAIN_LATER... count="+mAudioOutBufferTimeoutCount);
                
                if (mAudioOutBufferTimeoutCount <= MAX_OUTPUT_TIMEOUT/2)
                {
                    mAudioOutBufferTimeoutUs = 10000;
                }else if (mAudioOutBufferTimeoutCount < MAX_OUTPUT_TIMEOUT)
                {
                    LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[audio]To increase output buffer timeout");
                    mAudioOutBufferTimeoutUs = 200000; //200ms
                }else
                {
                    LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[audio]Too many output buffer timeout!! val="+mAudioOutBufferTimeoutCount);
                    mIsOnError = true;
                    Message msg = new Message();
                    msg.what = INTERNAL_MSG_EXC_CAUGHT;
                    msg.arg1 = 58;
                    msg.arg2 = 9;
                    mInternalMsgHandler.sendMessage(msg);
                }
                
            }else if (outpuBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[audio][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
            }else if (outpuBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
            {
                // Kept, not just logged, because it is the only source of sample rate and channel
                // count for createAudioRenderV2.
                mAudioOutFormat = mAudioDecoder.getOutputFormat();
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[audio][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||newFormat:"+mAudioOutFormat);
            }else
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[audio][DecoderOut] unknown msg="+outpuBufferIndex);
            }
            
        }catch(BufferOverflowException error)
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[audio]BufferOverflowException!! audioStreamSize="+dataSize);
            LogUtil.e(TAG_MC, error);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 58;
            msg.arg2 = 4;
            
            mInternalMsgHandler.sendMessage(msg);
                    
        }catch(IllegalStateException error)
        {
            LogUtil.e(TAG_MC, error);
           
            mIsOnError = true;
            
            if (mIsFirstAudioFrame && null != mAudioDecoder)
            {
                LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[audio]Try to stop&release decoder immediately! God bless me...");
                mAudioDecoder.stop();
                mAudioDecoder.release();
                mAudioDecoder = null;
            }
            
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 5;
            
            mInternalMsgHandler.sendMessage(msg);
        }catch(UnsupportedOperationException error)
        {
            LogUtil.e(TAG_MC, error);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 7;
            
            mInternalMsgHandler.sendMessage(msg);
        }catch(IllegalArgumentException error)
        {
            LogUtil.e(TAG_MC, error);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 6;
            
            mInternalMsgHandler.sendMessage(msg);
        }catch (Exception ex)
        {
            LogUtil.e(TAG_MC, ex);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 58;
            msg.arg2 = 1;
            
            mInternalMsgHandler.sendMessage(msg);
        }
        
        return 0;
    }

    /**
     * User data packets are ignored; codec config is read through getUserData during setup.
     */
    @Override
    public void onUserData(int typeID, byte[] data, int size) {
        
    }
    /**
     * Pushes the video size to the views that accept it directly, TCGLSurfaceView or
     * QQLiveTextureView on API 14 and later, and requests a new layout. Other views are left
     * alone. Called when event 0 delivers the size.
     */
    private void setFixSize(int width, int height){
    	if (mDispView instanceof TCGLSurfaceView) {
    		((TCGLSurfaceView)mDispView).setVideoWidthAndHeight(width, height);
    		((TCGLSurfaceView)mDispView).requestLayout();
        } else if (Build.VERSION.SDK_INT >= 14)      
        {    
            if (mDispView instanceof QQLiveTextureView) 
            {
            	((QQLiveTextureView)mDispView).setVideoWidthAndHeight(width, height);
            	((QQLiveTextureView)mDispView).requestLayout();
            }   
        }
    }
    
    /**
     * Dispatches native events. Most are forwarded to the callback under the same ID. Events 1,
     * 10, 50 to 54 and 56 can also set STOPPED and call Reset, and the callback always fires
     * before Reset. Event 55 is forwarded without stopping, and unknown IDs are ignored.
     */
    @Override
    public void onEvent(int eventID, byte[] data, long param1, long param2) {
        
        switch (eventID)
        {
        // Honoured only while PREPARING. param1 and param2 become mWidth and mHeight, which
        // initDecoder reads for the decoder format and setFixedSize.
        case 0:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_PREPARED");
            if (IPlayerBase.PlayerState.PREPARING != mState)
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_PREPARED state error : "+mState);
            }else
            {
                mState = IPlayerBase.PlayerState.PREPARED;
                mWidth = (int) param1;
                mHeight = (int) param2;
                if (mCallBack != null)
                {
                    mCallBack.onEvent(0, null, param1, param2);
                }
                setFixSize(mWidth, mHeight);
                
            }    
            break;
            
        case 1:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_COMPLETED");
            
            // Ignored when mState is STOPPED. Otherwise the state is set first, then the callback
            // fires, and Reset runs last.
            if (IPlayerBase.PlayerState.STOPPED != mState)
            {
                mState = IPlayerBase.PlayerState.STOPPED;
                
                if (mCallBack != null)
                {
                    mCallBack.onEvent(1, null, param1, param2);
                }
                
                Reset();
            }   
            
            break;
            
        case 2:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_SEEK_COMPLETED");
            // Accepted only in a seeking state, and returns to the matching non-seeking state:
            // STARTED_SEEKING to STARTED and PAUSED_SEEKING to PAUSED.
            if (mState != IPlayerBase.PlayerState.STARTED_SEEKING && mState != IPlayerBase.PlayerState.PAUSED_SEEKING  ) 
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_SEEK_COMPLETED state error : "+mState);
            }else
            {
                if (mState == IPlayerBase.PlayerState.STARTED_SEEKING)
                {
                    mState = IPlayerBase.PlayerState.STARTED;
                }else if (mState == IPlayerBase.PlayerState.PAUSED_SEEKING)
                {
                    mState = IPlayerBase.PlayerState.PAUSED;
                }
                
                if (mCallBack != null)
                {
                    mCallBack.onEvent(2, null, param1, param2);
                }
            }
            
            break;
            
        case 3:
            // Events 3, 6, 7 and 8 pass straight through with no state change. Event 9 is the only
            // one that forwards its data array.
            if (mCallBack != null)
            {
                mCallBack.onEvent(3, null, param1, param2);
            }
            break;
            
        case 6:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_START_BUFFERING ");
            
            if (mCallBack != null)
            {
                mCallBack.onEvent(6, null, param1, param2);
            }
            
            break;
            
        case 7:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_ENDOF_BUFFERING ");
            
            if (mCallBack != null)
            {
                mCallBack.onEvent(7, null, param1, param2);
            }
            
            break;
            
        case 8:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_NOMORE_DATA ");
            
            if (mCallBack != null)
            {
                mCallBack.onEvent(8, null, param1, param2);
            }
            
            break;
            
        case 9:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_REDIRECT_ADDR ");
            
            if (mCallBack != null)
            {
                mCallBack.onEvent(9, data, param1, param2);
            }
            
            break;
            
        case 10:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_PERISSION_TIMEOUT");
            if (IPlayerBase.PlayerState.STOPPED != mState)
            {
                mState = IPlayerBase.PlayerState.STOPPED;
                
                if (mCallBack != null)
                {
                    mCallBack.onEvent(10, null, param1, param2);
                }
                
                Reset();
            }   
            break;
        // Events 50, 52, 54 and 56 stop the player from any state. Events 51 and 53 act only while
        // PREPARING and otherwise just log.
        case 50:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_ERR_UNKNOW ");
            
            mState = IPlayerBase.PlayerState.STOPPED;
            if (mCallBack != null)
            {
                mCallBack.onEvent(50, null, param1, param2);
            }
            Reset();
            
            break;
            
        case 51:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_URL_ERROR ");
            if (mState != IPlayerBase.PlayerState.PREPARING)
            {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_URL_ERROR state error : "+mState);
            }else
            {
                mState = IPlayerBase.PlayerState.STOPPED;
                if (mCallBack != null)
                {
                    mCallBack.onEvent(51, null, param1, param2);
                }
                Reset();
            }
            
            break;
            
        case 52:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_NET_ERROR ");
            mState = IPlayerBase.PlayerState.STOPPED;
            if (mCallBack != null)
            {
                mCallBack.onEvent(52, null, param1, param2);
            }
            Reset();
            break;
            
        case 53:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_OPEN_FAILED ");
            if (mState != IPlayerBase.PlayerState.PREPARING)
            {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_OPEN_FAILED state error : "+mState);
            }else
            {
                mState = IPlayerBase.PlayerState.STOPPED;
                if (mCallBack != null)
                {
                    mCallBack.onEvent(53, null, param1, param2);
                }
                Reset();
            }
            
            break;
            
        case 54:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_ERR_TIMEOUT ");
            mState = IPlayerBase.PlayerState.STOPPED;
            if (mCallBack != null)
            {
                mCallBack.onEvent(54, null, param1, param2);
            }
            Reset();
            
            break;
            
        case 55:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_HW_DEC_FAIL ");
            
            if (mCallBack != null)
            {
                mCallBack.onEvent(55, null, param1, param2);
            }
            
            break;
            
        case 56:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_STREAM_ERR ");
            mState = IPlayerBase.PlayerState.STOPPED;
            if (mCallBack != null)
            {
                mCallBack.onEvent(56, null, param1, param2);
            }
            Reset();
            
            break;
        
        default:
            break;
        }
        
    }
    
    /**
     * Builds an AudioTrack from native-reported values instead of the decoder's output format. The
     * sample rate comes from getAudioSampleRate and a channel code from long param 4: 1551 or 63
     * map to 5.1, 4 maps to mono, and anything else to stereo. Any previous track is released
     * first. A failure sets mIsOnError and posts event 57 with parameter 11.
     */
    private void createAudioRender()
    {                                
        try
        {
            if (mAudioTrack != null)
            {
                synchronized (mAudioTrack)
                {
                    mAudioTrack.flush();
                    mAudioTrack.stop();
                    mAudioTrack.release();
                    mAudioTrack = null;
                }                      
            }
            
            mAudioSampleRate = mNativePlayer.getAudioSampleRate(mPlayerID);
            long nAudioCH = mNativePlayer.getLongParam(mPlayerID, 4);
            int nAudioChannelCfg = AudioFormat.CHANNEL_OUT_STEREO;
            
            if (1551L == nAudioCH || 63L == nAudioCH)
            {
                nAudioChannelCfg = AudioFormat.CHANNEL_OUT_5POINT1;
            }else if (4L == nAudioCH )
            {
                nAudioChannelCfg = AudioFormat.CHANNEL_OUT_MONO;
            }
    
            int nMinAudioBuffer  = AudioTrack.getMinBufferSize(mAudioSampleRate,
                    nAudioChannelCfg,
                    AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns ERROR_BAD_VALUE (-2) or ERROR (-1) for an unusable
            // combination. Otherwise the minimum itself becomes the track's buffer size.
            if (-2 == nMinAudioBuffer || -1 == nMinAudioBuffer)
            {
                throw new Exception("Failed to AudioTrack.getMinBufferSize()!!");
            }
        
            mAudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    mAudioSampleRate,
                    nAudioChannelCfg,
                    AudioFormat.ENCODING_PCM_16BIT,
                    nMinAudioBuffer,
                    AudioTrack.MODE_STREAM);
      
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Successfully create AudioTrack!! sample-rate="+mAudioSampleRate+", channel-layout="+nAudioChannelCfg);
            
            synchronized(mAudioTrack)
            {
                mAudioTrack.play();
            }
            
        }catch (Exception ex)
        {
            LogUtil.e(TAG, ex);
            
            mIsOnError = true;
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 11;
            
            mInternalMsgHandler.sendMessage(msg);
        }
    }
    
    /**
     * Track builder used by onAudioStreamData. It maps 1, 2 and 6 channels from mAudioOutFormat to
     * mono, stereo and 5.1, then creates and starts a streaming 16-bit PCM track sized at the
     * platform minimum. A null format only logs, so the caller tries again later. Any other
     * failure sets mIsOnError and posts event 57 with parameter 11, including an unsupported count
     * such as 4.
     */
    private void createAudioRenderV2()
    {
        if (mAudioOutFormat == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[Audio]Empty output format!!");
        }else
        {
            try
            {
                if (mAudioTrack != null)
                {
                    synchronized (mAudioTrack)
                    {
                        mAudioTrack.flush();
                        mAudioTrack.stop();
                        mAudioTrack.release();
                        mAudioTrack = null;
                    }
                    
                }
                
                // getInteger throws when a key is absent, which lands in the catch below.
                mAudioSampleRate= mAudioOutFormat.getInteger("sample-rate");
                int nChannelCount = mAudioOutFormat.getInteger("channel-count");
                int nAudioChannelCfg;
                if (1 == nChannelCount)
                {
                    nAudioChannelCfg = AudioFormat.CHANNEL_OUT_MONO;
                }else if (2 == nChannelCount)
                {
                    nAudioChannelCfg = AudioFormat.CHANNEL_OUT_STEREO;
                }else if (6 == nChannelCount)
                {
                    nAudioChannelCfg = AudioFormat.CHANNEL_OUT_5POINT1;
                }else
                {
                    //Unsupported
                    throw new Exception("Unexpected channel count!!");
                }
                
                
                int nMinAudioBuffer  = AudioTrack.getMinBufferSize(mAudioSampleRate,
                                                                                    nAudioChannelCfg,
                                                                                    AudioFormat.ENCODING_PCM_16BIT);
                if (-2 == nMinAudioBuffer || -1 == nMinAudioBuffer)
                {
                    throw new Exception("Failed to AudioTrack.getMinBufferSize()!!");
                }
                
                mAudioTrack = new AudioTrack(
                        AudioManager.STREAM_MUSIC,
                        mAudioSampleRate,
                        nAudioChannelCfg,
                        AudioFormat.ENCODING_PCM_16BIT,
                        nMinAudioBuffer,
                        AudioTrack.MODE_STREAM);
                
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Successfully create AudioTrack!! sample-rate="+mAudioSampleRate+", channel-layout="+nAudioChannelCfg);
                // play runs under the track's lock, the same lock the release paths take.
                synchronized(mAudioTrack)
                {
                    mAudioTrack.play();
                }
                
            }catch (Exception ex)
            {
                LogUtil.e(TAG_MC, ex);
                
                mIsOnError = true;
                Message msg = new Message();
                msg.what = INTERNAL_MSG_EXC_CAUGHT;
                msg.arg1 = 57;
                msg.arg2 = 11;
                
                mInternalMsgHandler.sendMessage(msg);
            }
        }
    }
        
    /**
     * Returns true if any codec on the device lists mime among its supported types, compared
     * case-insensitively. The outer loop stops at the first match. MediaCodecList and
     * MediaCodecInfo are reached by reflection, so a system without them raises an exception that
     * is caught, and the result is false.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static boolean isCodecSupported(String mime)  
    {  
        boolean isSupported = false;  
        Class c;  
        try  
        {  
            c = Class.forName("android.media.MediaCodecList");  
            int codecCount = 0;  
            String typess[] = null;  
            Method Method_getCodecCount = c.getDeclaredMethod("getCodecCount");  
            Method Method_getCodecInfoAt = c.getDeclaredMethod("getCodecInfoAt", int.class);  
              
            c = Class.forName("android.media.MediaCodecInfo");  
            Method Method_getSupportedTypes = c.getDeclaredMethod("getSupportedTypes"); 
            
            // getCodecCount and getCodecInfoAt are static, hence the null target.
            // getSupportedTypes is then called on each returned info object.
            codecCount = (Integer)Method_getCodecCount.invoke(null);                  
  
            for (int i = 0; i < codecCount && isSupported == false ; i++)  
            {  
                Object mediaCodecInfo = Method_getCodecInfoAt.invoke(null,i); 
                typess = (String[]) Method_getSupportedTypes.invoke(mediaCodecInfo);  
                for (String type : typess)  
                {  
                    if (type.equalsIgnoreCase(mime))  
                    {  
                        isSupported = true;  
                        break ;  
                    }                                      
                }                                    
            } 
        }   
        catch (Exception ex)  
        {  
            ex.printStackTrace() ;
        }  
        return isSupported;  
    } 

}
