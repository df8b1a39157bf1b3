package com.tencent.qqlive.mediaplayer.player;

/**
 * Player contract. The constants below group decoder types, init results, HA error codes and HA
 * strategies.
 */
public abstract interface ISelfMediaPlayer 
{
  public static final int EV_PLAYER_START_RENDER = 101;
  /**
   * Decoder types run from 0 to 4, where 0 means the type is unknown.
   */
  public static final int DECODER_TYPE_UNKNOWN = 0;
  public static final int DECODER_TYPE_SOFTWARE_DEC = 1;
  public static final int DECODER_TYPE_OMX_HW_DEC = 2;
  public static final int DECODER_TYPE_STAGEFRIGHT_HW_DEC = 3;
  public static final int DECODER_TYPE_MEDIACODEC_HW_DEC = 4;
  /**
   * INIT_CODE values are all negative, from -1 for unknown to -4 for an unsupported format.
   */
  public static final int INIT_CODE_CLASS_NOT_FOUND = -2;
  public static final int INIT_CODE_SELECT_VIEW_FAILED = -3;
  public static final int INIT_CODE_UNKNOWN = -1;
  public static final int INIT_CODE_UNSUPPORT_FORMAT = -4;
  /**
   * This value sits far above the other HA_ERROR codes, which run from 0 to 11.
   */
  public static final int HA_ERROR_STAGEFRIGHT_BASE = 10000;
  public static final int HA_ERROR_AUDIO_RENDERING = 11;
  /**
   * The HA_ERROR codes are not declared in numeric order, so check the whole set before adding a
   * new one.
   */
  public static final int HA_ERROR_NULL = 0;
  public static final int HA_ERROR_UNKNOWN = 1;
  public static final int HA_ERROR_FAILED_INIT = 2;
  public static final int HA_ERROR_DECODER_GENERAL = 3;
  public static final int HA_ERROR_MEMORY = 4;
  public static final int HA_ERROR_ILLEGAL_STATE = 5;
  public static final int HA_ERROR_ILLEGAL_ARGUMENT = 6;
  public static final int HA_ERROR_UNSUPPORTED_OPERATION = 7;
  public static final int HA_ERROR_INPUT_BUFFER_TIMEOUT = 8;
  public static final int HA_ERROR_OUTPUT_BUFFER_TIMEOUT = 9;
  public static final int HA_ERROR_UNSUPPORTED_OS = 10;
  /**
   * Strategy codes run from 0 to 9 with no gaps, and 0 is HA_STRATEGY_NULL.
   */
  public static final int HA_STRATEGY_NULL = 0;
  public static final int HA_STRATEGY_GENERAL = 1;
  public static final int HA_STRATEGY_AD_FORBIDDEN = 2;
  public static final int HA_STRATEGY_CONFIG_CLOSE = 3;
  public static final int HA_STRATEGY_USER_CLOSE = 4;
  public static final int HA_STRATEGY_UNSUPPORTED_OS = 5;
  public static final int HA_STRATEGY_ACCE_GET_THUMB = 6;
  public static final int HA_STRATEGY_LIVE_STREAMING = 7;
  public static final int HA_STRATEGY_REACH_MAX_ERR = 8;
  public static final int HA_STRATEGY_OS_VER_MISMATCH = 9;

  public abstract int initDecoder();

  public abstract void Start()
    throws Exception;

  public abstract void Stop()
    throws Exception;

  public abstract void Pause()
    throws Exception;

  public abstract void Resume()
    throws Exception;

  public abstract void SeekTo(int paramInt1, int paramInt2) throws Exception;

  public abstract boolean isPlaying();

  public abstract boolean isPauseing();

  public abstract long getPlayerBufferLen();

  public abstract long GetDuration();

  public abstract long GetCurrentPostion();

  public abstract int getViewID();

  public abstract int getVideoWidth();

  public abstract int getVideoHeight();

  public abstract String getCurrentSubText();

  public abstract int getPlayingSliceNO();

  public abstract int getDecType();

  public abstract int getLastErrNO();

  public abstract void setXYaxis(int paramInt);

  public abstract void setScaleParam(int paramInt1, int paramInt2, float paramFloat);

  public static abstract interface ISelfMediaPlayerCallBack
  {
    /**
     * Every event comes through this one method, as an int code together with a byte array and two
     * longs.
     */
    public abstract void onEvent(int paramInt1, byte[] paramArrayOfByte, long paramLong1, long paramLong2);
  }
}
