/*
 * Runs hardware video decoding with android.media.MediaCodec beside a native player reached
 * through nativePlayer. openAudioDecoder checks the view, the picture size and the shared error
 * count, builds a codec bound to the view's surface, then switches the native player into that
 * mode. After that, onVideoStreamDataV2 queues each compressed frame and drainOutput releases
 * decoded frames as the native player directs. A sorted queue of input timestamps fills in missing
 * output timestamps and is cleared on every flush or release. Failures set decoderError2 and post
 * a message to CodecHandler on a private HandlerThread, which stops playback and notifies the
 * listener; native events arrive through onEvent.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.wrapper.PlayerSdkManager;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

public class MediaCodecPlayer extends SelfMediaPlayerBase {

	/**
	 * Static, so every instance shares it. Each error message with arg2 8 or 9 raises it and each
	 * completion event lowers it, both clamped to 0..3. openAudioDecoder refuses hardware decoding
	 * once it reaches 3.
	 */
	public static int decoderErrorCount = 0;

	// MediaCodec
	private Handler handler = null;

	/**
	 * Rebuilt by prepareAudioDecoder and set to null whenever it is released; exceptions raised
	 * while using it during frame handling are turned into error messages by the catch blocks in
	 * onVideoStreamDataV2.
	 */
	private MediaCodec codec = null;
	/**
	 * Input buffer array taken from the current codec right after start. Indices from
	 * dequeueInputBuffer point into it, so it is refreshed each time prepareAudioDecoder rebuilds
	 * the codec.
	 */
	private ByteBuffer[] inputBuffers2 = null;

	/**
	 * True until the first input buffer is queued. While true it suppresses the re-sync flush,
	 * turns off the zero-timestamp fallback in drainOutput, and lets an IllegalStateException
	 * release the codec at once.
	 */
	private Boolean firstFrame = true;
	/**
	 * Presentation timestamps of queued input frames, kept in ascending order. drainOutput removes
	 * the head for each decoded frame; every access is under this list's own lock.
	 */
	private ArrayList<Long> dtsQueue = new ArrayList<Long>();
	/**
	 * Surface taken from the current view; the codec renders onto it, and null means the decoder
	 * stays torn down until a view returns.
	 */
	private Surface surface = null;
	/**
	 * Set on any decoder failure so later frames are dropped with -5, until the 4660 handler or
	 * stop() clears it.
	 */
	private Boolean decoderError2 = false;
	/**
	 * Set when the view changes. While true, frames lacking stream bit 0x200 are dropped, and the
	 * first frame carrying it rebuilds or destroys the codec.
	 */
	private Boolean displayChanging = false;

	/**
	 * Owns the looper that CodecHandler is built on, so handleMessage runs on this thread rather
	 * than the caller's; resetState quits it.
	 */
	private HandlerThread handlerThread = null;
	
	/**
	 * Message 4660 reports a decoder error, 4662 releases codec, audio track and renderer, and
	 * 4661 releases only the codec and DTS queue.
	 */
	private class CodecHandler extends Handler {
		
		public CodecHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Error report posted by onVideoStreamDataV2: arg1 is the event code handed to the
			// listener and arg2 the error detail.
			case 4660:
				if (playerState == PlayerState.STOPPED) {
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
									"msg coming: INTERNAL_MSG_EXC_CAUGHT, state error: " + playerState);
				} else {
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
									"msg coming: INTERNAL_MSG_EXC_CAUGHT...");
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video", "PlayerOperation##stopInternal is coming...");

					if (playerState != PlayerState.STOPPED) {
						playerState = PlayerState.STOPPED;

						// The native stop runs before resetState, so the native player halts
						// before its decoder resources are released; a nonzero result is only
						// logged.
						if (nativePlayer.stop(playerId) != 0) {
							Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
											"Failed to call native stop!!");
						}
						resetState(false, false);

						// Cleared after the reset so the next playback accepts video data again.
						decoderError2 = false;
					}

					// Only timeout failures count toward the shared limit: arg2 8 comes from input
					// timeouts and 9 from output timeouts. For example, the third such failure
					// brings decoderErrorCount to 3 and the next openAudioDecoder returns -9.
					if (8 == msg.arg2 || 9 == msg.arg2) {
						decoderErrorCount++;
						decoderErrorCount = clamp(0, 3, decoderErrorCount);
					}

					// The listener receives arg1 as the event code, the current position, and arg2
					// as the extra value.
					if (null != listener) {
						listener.onPlayerEvent(msg.arg1, null, getCurrentPosition(), msg.arg2);
					}
				}
				break;
			case 4662:
				releaseMediaCodec();
				releaseAudioTrack();
				releaseRenderer();
				break;
			// Releases only the codec and the timestamp queue, leaving audio track and renderer in
			// place.
			case 4661:
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"msg coming: INTERNAL_MSG_RELEASE_VIDEO...");
				getChannelLayout();
				break;
			default:
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
								"msg coming: unknown=" + msg.what);
				break;
			}
		}
	}

	/**
	 * Keeps a value within [minimum, maximum]: clamp(0, 3, 4) gives 3 and clamp(0, 3, -1) gives 0.
	 */
	public static int clamp(int minimum, int maximum, int values) {
		return Math.min(Math.max(minimum, values), maximum);
	}

	/**
	 * Wait times in microseconds for the input and output dequeues. They start at 10 ms and rise
	 * to 200 ms once the matching timeout count passes half its limit.
	 */
	private long inputTimeoutUs = 10000;
	private long outputTimeoutUs = 10000;

	/**
	 * Consecutive failed dequeues. A successful dequeue resets them, as do re-sync, new-slice and
	 * view-change frames; they are compared against maxInputTimeouts and maxOutputTimeouts.
	 */
	private int inputTimeoutCount = 0;
	private int outputTimeoutCount = 0;

	/**
	 * 独立构造函数
	 */
	public MediaCodecPlayer(android.content.Context ctx, int playerId, IVideoViewBase video_v,
						DecoderPlayer.DecoderCallback listener, int type, int decType) {
		// The handler thread is started before its looper is fetched, since
		// HandlerThread.getLooper returns null for a thread that is not alive.
		super(ctx, playerId, listener, type, decType);

		handlerThread = new HandlerThread("MediaCodecIntern");
		handlerThread.start();
		this.videoView = video_v;
		handler = new CodecHandler(handlerThread.getLooper());
	}

	/**
	 * 开始播放之前, 需要初始化解码器, 如果为硬解的话才创建(注意线程上下文, 特别是绘制surface)
	 */
	@Override
	public int openAudioDecoder() {
		// Returns -7 for no view or surface, -8 for a small picture, -9 for too many errors, -3
		// for a view error, -2 when MediaCodec is missing, -5 when the codec cannot be created and
		// -1 otherwise. On success it returns the base result, replaced by 4 when non-negative.
		// Width and height come from the prepared event: 300x200 gives 60000, which is below
		// 76800, so the call returns -8.
		int val = 0;
		// 硬解
		if (videoView == null) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"initDecoder view is null ");
			return -7;
		} else if (this.width * this.height < 76800) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
						"Not HD movie!! no need use HA :) w=" + this.width + ", h=" + height);
			return -8;
		} else if (decoderErrorCount >= 3) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
						"Too many buffer errors!! No more HW try...");
			return -9;
		}

		int videoWidth = 0;
		int videoHeight = 0;
		try {
			// The view selects its display before its size and surface are read; the view size is
			// passed on to the native decoder mode below.
			if (videoView instanceof TVK_PlayerVideoView) {
				videoView.chooseDisplayView(2);
			} else if (videoView instanceof TVK_PlayerVideoView_Scroll) {
				videoView.chooseDisplayView(5);
			}

			videoWidth = videoView.getViewWidth();
			videoHeight = videoView.getViewHeight();
			surface = videoView.getSurface();
		} catch (Exception e) {
			Logger.logException("MediaPlayerMgr", e);
			return -3;
		}

		Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
					"initDecoder width: " + width
							+ ", height: " + height
							+ ", viewWidth: " + videoWidth
							+ ", viewHeight: " + videoHeight
							+ ", mVideoSurface is null:" + (surface == null));
		// The surface must exist and be valid here, because prepareAudioDecoder configures the
		// codec to render onto it.
		if (null == surface || !surface.isValid()) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "HA_MediaCodec_Video", "mVideoSurface is invalid");
			return -7;
		}

		try {
			// Probing the class by name makes devices without MediaCodec return -2 here.
			Class.forName("android.media.MediaCodec");
		} catch (ClassNotFoundException e2) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "HA_MediaCodec_Video",
						"android.media.MediaCodec NOT FOUND!!");
			return -2;
		} catch (Exception e) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "HA_MediaCodec_Video",
						"unknown exception for Class_forName()!!");
			return -1;
		}

		// The codec is built before the native mode switch, so when creation fails setDecoderMode
		// is never called.
		if (!prepareAudioDecoder()) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "HA_MediaCodec_Video",
						"Failed to create video decoder!!");
			return -5;
		}

		// Only ds[0] and ds[1] are set and the other two entries stay 0; the array goes to the
		// native decoder mode with the surface and view size.
		int[] ds = new int[4];
		ds[0] = 2;
		ds[1] = -1;
		if (-1 == nativePlayer.setDecoderMode(playerId, surface, ds, videoWidth, videoHeight, videoWidth,
							videoHeight, 0, DeviceUtils.getDecoderFlag())) {
			return -1;
		}

		// 回调尺寸
		if (width != 0 && height != 0) {
			// Only a known picture size is pushed to the view; a zero width or height leaves the
			// view's size alone.
			videoView.setFixedSize(width, height);
		}

		if ((val = super.openAudioDecoder()) >= 0) {
			val = 4;
		}
		return val;
	}

	/**
	 * 更新显示视图, 之前在播放的话切换后恢复播放
	 */
	@Override
	public void setVideoView(IVideoViewBase videoView) {
		// A null view drops the surface but keeps the codec. A new view pauses playback if it was
		// playing, swaps the surface and resumes. Either way displayChanging makes
		// onVideoStreamDataV2 rebuild or destroy the codec at the next frame carrying bit 0x200.
		Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
					"updateVideoView, dispView is null: " + (null == videoView));

		this.videoView = videoView;
		if (null == this.videoView) { // 释放显示相关, 保留解码器
			surface = null;
			displayChanging = true;
		} else {

			boolean resumeAfterChange = false;
			// 置播放状态
			if (null != this.videoView) {
				try {
					// The flag records whether playback was running, so only a paused-by-us player
					// is resumed below.
					if (super.isPlaying()) {
						super.pause();
						resumeAfterChange = true;
					}
				} catch (Exception e) {
					Logger.logException("MediaPlayerMgr", e);
				}
			}

			try {
				if (null != this.videoView) {
					if (this.videoView instanceof TVK_PlayerVideoView) {
						this.videoView.chooseDisplayView(2);
					} else if (this.videoView instanceof TVK_PlayerVideoView_Scroll) {
						this.videoView.chooseDisplayView(5);
					}

					// Only the surface reference changes here; the codec keeps its old surface
					// until the rebuild in onVideoStreamDataV2.
					surface = this.videoView.getSurface();
					// Prepare new display view
					displayChanging = true;
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"About to change display view!! surface is null:" + (surface == null));

					if (width != 0 && height != 0) {
						this.videoView.setFixedSize(width, height);
					}

					// An invalid surface is only logged, and the swap continues regardless.
					if (null != surface && !surface.isValid()) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
									"mVideoSurface is invalid");
					}
				}
			} catch (Exception e) {
				Logger.logException("MediaPlayerMgr", e);
			}

			if (null != this.videoView && resumeAfterChange) { // 视频View切换的情况下，如果之前播放则恢复
				try {
					super.play();
				} catch (Exception e) {
					Logger.logException("MediaPlayerMgr", e);
				}
			}
		}
	}

	/**
	 * Builds and starts a new codec from native stream parameters, returning false after logging
	 * any exception. Any previous codec is stopped and released first, so calling it again
	 * replaces the decoder.
	 */
	private boolean prepareAudioDecoder() {
		boolean val = false;
		try {
			if (null != codec) {
				codec.stop();
				codec.release();
				codec = null;
			}

			// The codec type, width and height are native integer parameters. The type selects the
			// MIME string through lookupMimeType, and an empty result aborts with an exception.
			int codecType = nativePlayer.getIntParam(playerId, 9);

			// 获取视频格式
			int videoIW = nativePlayer.getIntParam(playerId, 15);
			int videoIH = nativePlayer.getIntParam(playerId, 16);

			String videoMIME = lookupMimeType(audioCodecMimeTypes, codecType);

			if (TextUtils.isEmpty(videoMIME)) {
				throw new Exception("Unsupported video format: " + codecType);
			}
			
			audioCodecsNeedingUserData.contains(codecType);
			
			//这个解码器不存在，就不解了
			if (!isCodecSupported(videoMIME)){
				throw new Exception("This device has no codec="+videoMIME);
			}
			
			// The format below rounds the width up to a multiple of 16: 1080 gives (1079/16)*16+16
			// = 1088, 1920 stays 1920, and 0 gives 16.
			this.codec = MediaCodec.createDecoderByType(videoMIME);

			// 宽度按16对齐
			MediaFormat videoMediaFormat = MediaFormat.createVideoFormat(videoMIME, //
								(videoIW - 1) / 16 * 16 + 16, videoIH);

			// H.264/HEVC 的 csd 设置
			if (1 == codecType) {
				// Native user data types 1 and 2 become csd-0 and csd-1; a null array leaves that
				// key unset.
				byte[] spsBuf = nativePlayer.getUserData(playerId, 1);
				if (null != spsBuf) {
					ByteBuffer sps = ByteBuffer.wrap(spsBuf);
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video", "set SPS=" + sps);
					videoMediaFormat.setByteBuffer("csd-0", sps);
				}

				byte[] ppsBuf = nativePlayer.getUserData(playerId, 2);
				if (null != ppsBuf) {
					ByteBuffer pps = ByteBuffer.wrap(ppsBuf);
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video", "set PPS=" + pps);
					videoMediaFormat.setByteBuffer("csd-1", pps);
				}
			} else if (3 == codecType) {
				// For codec type 3, user data types 5, 6 and 7 fill csd-0, csd-1 and csd-2 in that
				// order.
				byte[] spsBuf = nativePlayer.getUserData(playerId, 5);
				if (null != spsBuf) {
					ByteBuffer sps = ByteBuffer.wrap(spsBuf);
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video", "set HEVC_VPS=" + sps);
					videoMediaFormat.setByteBuffer("csd-0", sps);
				}

				byte[] ppsBuf = nativePlayer.getUserData(playerId, 6);
				if (null != ppsBuf) {
					ByteBuffer pps = ByteBuffer.wrap(ppsBuf);
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video", "set HEVC_SPS=" + pps);
					videoMediaFormat.setByteBuffer("csd-1", pps);
				}

				byte[] hvcc = nativePlayer.getUserData(playerId, 7);
				if (null != hvcc) {
					ByteBuffer pps = ByteBuffer.wrap(hvcc);
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video", "set HEVC_PPS=" + pps);
					videoMediaFormat.setByteBuffer("csd-2", pps);
				}
			}

			// The max input size is the picture area; for example 1280x720 gives 921600.
			videoMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, this.width * this.height);
			// getDuration is multiplied by 1000 because MediaFormat durations are in microseconds.
			videoMediaFormat.setLong(MediaFormat.KEY_DURATION, getDuration() * 1000L);
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
						"VideoMediaFormat=" + videoMediaFormat);

			// 绑定mSurface
			this.codec.configure(videoMediaFormat, surface, null, 0);
			// configure above binds decoded output to the current surface; input buffers are
			// fetched only after start.
			this.codec.start();

			this.inputBuffers2 = this.codec.getInputBuffers();

			val = true;
		} catch (Exception e) {
			Logger.logException("HA_MediaCodec_Video", e);
		}

		return val;
	}

	@Override
	public void play() throws Exception {
		super.play();
	}

	@Override
	public void seek(int msec, int precise) throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
		Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
					"PlayerOperation##SeekTo is coming...");
		super.seek(msec, precise);
	}

	@Override
	public void stop() throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
		Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
					"PlayerOperation##stop is coming...");

		// Stopping while STOPPED throws. The state is set before the native stop, so data
		// callbacks already reject frames.
		if (playerState == PlayerState.STOPPED) {
			throw new IllegalStateException("error state: " + playerState);
		}
		playerState = PlayerState.STOPPED;
		
		int ret = nativePlayer.stop(playerId);
		// Cleanup runs even when the native stop failed, and the exception comes after it.
		// resetState leaves the state at IDLE.
		resetState(true, true);

		decoderError2 = false;
		decoderError = false;
		if (ret != 0) {
			throw new IllegalAccessException("Stop Failed!!");
		}
	}

	@Override
	public void release() {
		// Does the same full reset as stop, without calling nativePlayer.stop or changing the
		// error flags.
		resetState(true, true);
	}

	/**
	 * Sets IDLE, uninitialises the native player, then releases the codec and DTS queue, the audio
	 * track and the renderer.
	 */
	protected void resetState(boolean releaseRender, boolean releaseSurface) {
		Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
					"Reset ");
		playerState = PlayerState.IDLE;
		nativePlayer.unInitPlayer(playerId);
		getChannelLayout();

		releaseMediaCodec();
		releaseAudioTrack();
		releaseRenderer();

		// The thread is quit last, after the decoder resources have been released directly on the
		// calling thread.
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
		return;
	}

	// 释放解码器并清空 DTS 队列
	private void getChannelLayout() {
		// Clearing the queue along with the codec keeps old timestamps from being paired with a
		// later decoder's output; errors are only logged.
		try {
			// Stop codec
			if (null != this.codec) {
				this.codec.stop();
				this.codec.release();
				this.codec = null;
			}

			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
						"Successfully released media codec instance!!");

			// Clear DTS queue
			if (null != dtsQueue) {
				synchronized (dtsQueue) {
					dtsQueue.clear();
				}
			}
		} catch (Exception e) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
						"Exception when clear MediaCodec resource!!");
			Logger.logException("HA_MediaCodec_Video", e);
		}

	}

	/**
	 * 清空 DTS 队列并刷新解码器
	 */
	private void flushCodec() {
		// The queue is cleared together with the flush, since flushing discards all pending input
		// and output in the codec; errors are only logged.
		try {
			if (null != dtsQueue) {
				synchronized (dtsQueue) {
					dtsQueue.clear();
				}
			}

			if (null != codec) {
				codec.flush();
			}
		} catch (Exception e) {
			Logger.logException("HA_MediaCodec_Video", e);
		}

	}

	/**
	 * Accepts one compressed frame. It returns -6 in a non-playing state, -5 while an error is
	 * pending, 12 when the frame is skipped for a view change, and -25 after too many input
	 * timeouts. Otherwise it returns 0, even when an exception was caught and reported.
	 */
	@Override
	public int onVideoStreamDataV2(byte[] data, int offset, int size, long pts, long dts, int videoStreamFlag,
						long renderTime) {
		int val = 0;

		// Only started, paused or seeking states let data through; the -6 is returned at the end
		// rather than at once.
		if (playerState == PlayerState.IDLE || playerState == PlayerState.INITIALIZED
							|| playerState == PlayerState.PREPARING || playerState == PlayerState.PREPARED
							|| playerState == PlayerState.STOPPED) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"onAudioData, voice cannot render because state error : " + playerState);
			val = -6;
		} else if (decoderError2) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
						"Dealing with decoder errors, skip video data...");
			return -5;
		} else if (displayChanging && (videoStreamFlag & 0x200) == 0) {
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 50, "HA_MediaCodec_Video",
						"To change display view, Skip non-I-Frames... flag=" + videoStreamFlag);
			return 12;
		} else {

			try {
				int flags = 0;
				// Stream bit 1 maps to the key-frame flag and bit 0x100 to end of stream; other
				// bits only choose the branches below.
				if ((videoStreamFlag & 1) != 0) {
					flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
				}
				if ((videoStreamFlag & 0x100) != 0) {
					flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
				}
				// Bit 0x10 after the first frame flushes codec and queue and resets both timeout
				// counts; on the very first frame it is ignored.
				if ((videoStreamFlag & 0x10) != 0 && !firstFrame) {
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"[video]Re-SyncFrame is coming!!");
					inputTimeoutCount = 0;
					outputTimeoutCount = 0;

					// Flush ALL
					flushCodec();
				} else if ((videoStreamFlag & 0x20) != 0) {
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"[video]New-Slice is coming!!");
					// Bit 0x20 flushes only when timestamps are still pending, then rebuilds the
					// codec with prepareAudioDecoder.
					inputTimeoutCount = 0;
					outputTimeoutCount = 0;

					if (!dtsQueue.isEmpty()) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"[video]Queue state=" + dtsQueue);
						// Flush ALL
						flushCodec();
					}

					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"[video]Ready to create new one...");
					prepareAudioDecoder();
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"[video]Lucky~ Successfully created!!");
				} else if ((videoStreamFlag & 0x200) != 0 && this.displayChanging) {
					// Bit 0x200 during a view change clears the queue and rebuilds the codec on
					// the new surface. With no surface it only destroys the codec and returns 12.
					// A failed rebuild keeps displayChanging set, so the next frame with bit 0x200
					// tries again.
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"Response to display view changing...");
					inputTimeoutCount = 0;
					outputTimeoutCount = 0;

					if (null != dtsQueue) {
						synchronized (dtsQueue) {
							dtsQueue.clear();
						}
					}

					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
								"[video]Ready to create new one... surface=" + surface);
					// Handle empty surface
					if (null == surface) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"Empty surface, only destroy decoder!!");
						if (null != this.codec) {
							this.codec.stop();
							this.codec.release();
							this.codec = null;
						}

						return 12;
					}

					// Create new media codec instance
					if (!prepareAudioDecoder()) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"Failed to create decoder, try next GOP!!");
						displayChanging = true;
						return 12;
					} else {
						displayChanging = false;
					}
				}

				// Loops until an input buffer is obtained; each miss drains one output frame and
				// then sets the wait. With maxInputTimeouts 10, misses 1 to 5 wait 10 ms and
				// misses 6 to 9 wait 200 ms. The 10th miss reports error 8 and returns -25.
				do {
					int inputIndex = this.codec.dequeueInputBuffer(inputTimeoutUs);

					if (inputIndex >= 0) {
						inputTimeoutCount = 0;

						if (PlayerSdkManager.isDebugEnabled()) {
							Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 50, "HA_MediaCodec_Video",
										"[video][input]bufferIndex:" + inputIndex 
															+ ", size:" + size
															+ ", PTS:" + pts
															+ ", DTS:" + dts
															+ ", flag:" + flags
															+ ", inputStreamFlag:" + videoStreamFlag);
						}

						// The buffer is cleared so put writes from position 0; a frame larger than
						// its capacity throws BufferOverflowException, reported as error 4.
						ByteBuffer buffer = this.inputBuffers2[inputIndex];
						((Buffer) buffer).clear();
						buffer.put(data, offset, size);
						// Sorting keeps the smallest pending timestamp at the head, which
						// drainOutput takes for each output frame.
						synchronized (dtsQueue) {
							dtsQueue.add(pts);
							Collections.sort(dtsQueue);
						}
						// Offset 0 and the frame size tell the codec how much of the buffer holds
						// data, with pts as its timestamp.
						this.codec.queueInputBuffer(inputIndex, 0, size, pts, flags);

						if (firstFrame) {
							firstFrame = false;
						}

						break;
					} else {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"[video]invalid inputBufferIndex=" + inputIndex);
					}

					// Draining while no input buffer is free hands buffers back to the codec, so a
					// later input dequeue can succeed.
					drainOutput(renderTime);

					inputTimeoutCount++;
					if (inputTimeoutCount <= maxInputTimeouts / 2) {
						inputTimeoutUs = 10000;
					} else if (inputTimeoutCount >= maxInputTimeouts) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
									"[video]Too many intput buffer timeout!! val=" + inputTimeoutCount);
						// Note, take this as an error
						decoderError2 = true;
						Message msg = new Message();
						msg.what = 4660;
						msg.arg1 = 58;
						msg.arg2 = 8;
						handler.sendMessage(msg);

						return -25;
					} else {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
									"[video]To increase input buffer timeout");
						inputTimeoutUs = 200000;
					}

					// A stop during the wait ends the loop without queueing this frame.
					if (playerState == PlayerState.STOPPED) {
						break;
					}
				} while (true);

				// After queueing, one output frame is drained, and a negative result is a
				// MediaCodec info code. With maxOutputTimeouts 10, try-again results 1 to 5 keep a
				// 10 ms wait and 6 to 9 raise it to 200 ms. The 10th reports error 9, yet the
				// frame still returns 0.
				int outputIndex = drainOutput(renderTime);
				if (outputIndex < 0) {
					if (MediaCodec.INFO_TRY_AGAIN_LATER == outputIndex) {
						outputTimeoutCount++;
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"[video][DecoderOut] msg=MediaCodec.INFO_TRY_AGAIN_LATER... count=" + outputTimeoutCount);

						if (outputTimeoutCount <= this.maxOutputTimeouts / 2) {
							outputTimeoutUs = 10000;
						} else if (outputTimeoutCount < this.maxOutputTimeouts) {
							Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
										"[video]To increase output buffer timeout");
							outputTimeoutUs = 200000;
						} else {
							Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
										"[video]Too many output buffer timeout!! val=" + outputTimeoutCount);
							// Convey to listener
							decoderError2 = true;
							Message msg = new Message();
							msg.what = 4660;
							msg.arg1 = 58;
							msg.arg2 = 9;
							handler.sendMessage(msg);
						}
					} else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
					} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||newFormat:"
									+ codec.getOutputFormat());
					} else {
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
									"[video][DecoderOut] unknown msg=" + outputIndex);
					}
				}
			} catch (BufferOverflowException e) {
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "HA_MediaCodec_Video",
							"[video]BufferOverflowException!! videoStreamSize=" + size);
				Logger.logException("HA_MediaCodec_Video", e);

				// Each catch sets decoderError2 and posts message 4660 with its own arg1/arg2
				// pair, for CodecHandler to stop playback and notify the listener.
				decoderError2 = true;

				Message msg = new Message();
				msg.what = 4660;
				msg.arg1 = 58;
				msg.arg2 = 4;
				handler.sendMessage(msg);
			} catch (IllegalStateException e) {
				Logger.logException("HA_MediaCodec_Video", e);
				decoderError2 = true;

				// Take immediately action...
				if (firstFrame && null != this.codec) {
					// If no frame was queued yet, the codec is released here right away rather
					// than waiting for the handler's reset.
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
								"[video]Try to stop&release decoder immediately! God bless me...");
					this.codec.stop();
					this.codec.release();
					this.codec = null;
				}

				// Convey to listener
				Message msg = new Message();
				msg.what = 4660;
				msg.arg1 = 57;
				msg.arg2 = 5;
				handler.sendMessage(msg);
			} catch (UnsupportedOperationException e) {
				Logger.logException("HA_MediaCodec_Video", e);
				decoderError2 = true;

				Message msg = new Message();
				msg.what = 4660;
				msg.arg1 = 57;
				msg.arg2 = 7;
				handler.sendMessage(msg);
			} catch (IllegalArgumentException e) {
				Logger.logException("HA_MediaCodec_Video", e);
				decoderError2 = true;

				// Convey to listener
				Message msg = new Message();
				msg.what = 4660;
				msg.arg1 = 57;
				msg.arg2 = 6;
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Any other exception, such as one from a released codec, is reported with arg2 1.
				Logger.logException("HA_MediaCodec_Video", e);
				decoderError2 = true;

				Message msg = new Message();
				msg.what = 4660;
				msg.arg1 = 58;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}

		// After a caught exception val is still 0; the failure travels through the posted message
		// instead.
		return val;
	}

	/**
	 * Release the output buffer back to the codec
	 * 
	 * @return result of dequeueOutputBuffer
	 */
	private int drainOutput(long oPTS) {
		// Dequeues at most one decoded frame and returns the dequeue result, either a buffer index
		// or a negative MediaCodec info code. A decoded buffer is handed back in both branches
		// below, and at most one queued timestamp is consumed per frame.
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		int outputBufIndex = this.codec.dequeueOutputBuffer(info, outputTimeoutUs);

		if (outputBufIndex >= 0) {
			outputTimeoutCount = 0;

			if (PlayerSdkManager.isDebugEnabled()) {
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 50, "HA_MediaCodec_Video",
							"[video][output]bufferIndex:" + outputBufIndex 
							+ ", timestamp:" + info.presentationTimeUs
							+ ", size:" + info.size
							+ ", flag:" + info.flags);
			}
			Boolean skipFlag = false;
			Boolean render = false;
			// A zero timestamp after the first frame is replaced by the smallest queued input
			// timestamp. If none is queued, the frame is released with render true without asking
			// the native player.
			long callbackPTS = info.presentationTimeUs;
			if (0L == callbackPTS && !firstFrame) {
				synchronized (dtsQueue) {
					if (!dtsQueue.isEmpty()) {
						callbackPTS = dtsQueue.get(0);
						Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 50, "HA_MediaCodec_Video",
									"[video]To use input DTS as callback PTS... val=" + callbackPTS);
					} else {
						skipFlag = true;
					}
				}

			}
			int retVal = 0;
			if (skipFlag) {
				this.codec.releaseOutputBuffer(outputBufIndex, true);
			} else {
				// The native player decides each frame: 0 renders it and other values drop it,
				// while 2 also clears the queue and flushes the codec. oPTS is the render time
				// passed in by the caller.
				retVal = nativePlayer.onVideoFrameOutputV2(playerId, callbackPTS, oPTS);
				render = (retVal == 0);
				this.codec.releaseOutputBuffer(outputBufIndex, render);
			}

			// Removing one timestamp per output frame keeps the queue matched to frames still
			// inside the codec.
			synchronized (dtsQueue) {
				if (!dtsQueue.isEmpty()) {
					dtsQueue.remove(0);
				}

				if (2 == retVal) {
					Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 20, "HA_MediaCodec_Video",
								"[video]To skip GOP, so clear DTS queue and flush decoder buffer...");
					dtsQueue.clear();

					// Flush ALL
					this.codec.flush();
				}
			}
		}

		return outputBufIndex;
	}

	/**
	 * Parameter sets are read with getUserData when the codec is built, so incoming user data is
	 * ignored here.
	 */
	@Override
	public void onUserData(int codecType, byte[] userData, int userDataTyp) {
	}

	@Override
	public void onEvent(int eventCode, byte[] param, long ext1, long ext2) {
		// Native events update playerState and are forwarded to the listener under the same code.
		// Error codes call resetState, which leaves the state at IDLE.
		switch (eventCode) {
		case 0:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_PREPARED");
			if (PlayerState.PREPARING != playerState) {
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
							"handle EV_PLAYER_PREPARED state error : " + playerState);
				return;
			}
			// Prepared is accepted only from PREPARING. The size in ext1 and ext2 feeds
			// openAudioDecoder's size check, setFixedSize and the codec's max input size.
			playerState = PlayerState.PREPARED;
			this.width = (int) ext1;
			this.height = (int) ext2;
			if (null != listener) {
				listener.onPlayerEvent(0, null, ext1, ext2);
			}
			break;

		case 1:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_COMPLETED");
			// Each completion lowers the shared error count by one, so a count of 3 drops to 2 and
			// openAudioDecoder no longer returns -9.
			decoderErrorCount--;
			decoderErrorCount = clamp(0, 3, decoderErrorCount);

			if (PlayerState.STOPPED != playerState) {
				playerState = PlayerState.STOPPED;
				resetState(true, true);

				if (null != listener) {
					listener.onPlayerEvent(1, null, ext1, ext2);
				}
			}
			break;
		case 2:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_SEEK_COMPLETED");
			// Seek completion returns to STARTED or PAUSED, depending on which seeking state it
			// leaves; in any other state it is only logged.
			if (playerState != PlayerState.STARTED_SEEKING && playerState != PlayerState.PAUSED_SEEKING) {
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
							"handle EV_PLAYER_SEEK_COMPLETED state error : " + playerState);
				return;
			}
			if (playerState == PlayerState.STARTED_SEEKING) {
				playerState = PlayerState.STARTED;
			} else if (playerState == PlayerState.PAUSED_SEEKING) {
				playerState = PlayerState.PAUSED;
			}
			if (null != listener) {
				listener.onPlayerEvent(2, null, ext1, ext2);
			}
			break;
		case 3:
			// A size change updates width and height without touching the running codec.
			this.width = (int) ext1;
			this.height = (int) ext2;
			if (null != listener) {
				listener.onPlayerEvent(3, null, ext1, ext2);
			}
			break;
		case 6:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_START_BUFFERING ");
			if (null != listener) {
				listener.onPlayerEvent(6, null, ext1, ext2);
			}
			break;
		case 7:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_ENDOF_BUFFERING ");
			if (null != listener) {
				listener.onPlayerEvent(7, null, ext1, ext2);
			}
			break;
		case 8:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_NOMORE_DATA ");
			if (null != listener) {
				listener.onPlayerEvent(8, null, ext1, ext2);
			}
			break;
		case 9:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_REDIRECT_ADDR ");
			if (null != listener) {
				listener.onPlayerEvent(9, param, ext1, ext2);
			}
			break;
		case 10:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_PERISSION_TIMEOUT");
			// Permission timeout resets and notifies only a player that is not already STOPPED.
			if (PlayerState.STOPPED != playerState) {
				playerState = PlayerState.STOPPED;
				resetState(false, false);

				if (null != listener) {
					listener.onPlayerEvent(10, null, ext1, ext2);
				}
			}
			break;
		case 11:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_SWITCH_URL ");
			if (null != listener) {
				listener.onPlayerEvent(11, param, ext1, ext2);
			}
			break;
		case 12:
			if (null != listener) {
				listener.onPlayerEvent(12, param, ext1, ext2);
			}
			break;

		case 13:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_SUB_FINISH ");
			if (null != listener) {
				listener.onPlayerEvent(13, param, ext1, ext2);
			}
			break;
		case 14:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_SUB_ERROR ");
			if (null != listener) {
				listener.onPlayerEvent(14, param, ext1, ext2);
			}
			break;

		case 15:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 40, "MediaPlayerMgr",
						"handle EV_PLAYER_SKIP_LOTS_OF_FRAMES ");
			if (null != listener) {
				listener.onPlayerEvent(15, null, ext1, ext2);
			}
			break;

		case 50:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_ERR_UNKNOW ");
			// Codes 50, 52, 54 and 56 stop and reset whatever the state, while 51 and 53 act only
			// during PREPARING.
			playerState = PlayerState.STOPPED;
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(50, null, ext1, ext2);
			}
			break;

		case 51:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_URL_ERROR ");
			if (playerState != PlayerState.PREPARING) {
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
							"handle EV_PLAYER_URL_ERROR state error : " + playerState);
				return;
			}

			playerState = PlayerState.STOPPED;
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(51, null, ext1, ext2);
			}
			break;

		case 52:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_NET_ERROR ");
			playerState = PlayerState.STOPPED;
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(52, null, ext1, ext2);
			}
			break;

		case 53:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_OPEN_FAILED ");
			if (playerState != PlayerState.PREPARING) {
				Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
							"handle EV_PLAYER_OPEN_FAILED state error : " + playerState);
				return;
			}

			playerState = PlayerState.STOPPED;
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(53, null, ext1, ext2);
			}
			break;

		case 54:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_ERR_TIMEOUT ");
			playerState = PlayerState.STOPPED;
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(54, null, ext1, ext2);
			}
			break;

		case 55:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_HW_DEC_FAIL ");
			// Hardware decode failure resets without setting STOPPED first; resetState still sets
			// IDLE.
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(55, null, ext1, ext2);
			}
			break;
		case 56:
			Logger.log("MediaCodecDWDecMediaPlayer.java", 0, 10, "MediaPlayerMgr",
						"handle EV_PLAYER_STREAM_ERR ");
			playerState = PlayerState.STOPPED;
			resetState(false, false);

			if (null != listener) {
				listener.onPlayerEvent(56, null, ext1, ext2);
			}
			break;
		default:
			break;
		}
	}
}
