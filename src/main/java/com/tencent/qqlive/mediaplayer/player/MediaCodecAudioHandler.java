/*
 * Handles messages for a SelfMediaPlayerBase. Message 65195 stops and resets playback and turns
 * off the hardware decoder path. Depending on a native parameter, it may also release the renderer
 * and notify the listener. Any other code is only logged.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class MediaCodecAudioHandler
        extends Handler {
    final SelfMediaPlayerBase base;


    MediaCodecAudioHandler(final SelfMediaPlayerBase base) {
        this.base = base;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "msg coming: unknown=" + message.what);
                break;
            }
            case 65195: {
                Logger.log("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "msg coming: AUDIO_DECODER_ERR...");
                // A failure in stop is swallowed so that the reset and the decoder switch below
                // still run.
                try {
                    base.stop();
                } catch (Exception ex) {
                }
                base.resetPlayer();
                base.nativePlayer.setExtraParameters(base.playerId, 12, 0, 0L);
                ((SelfMediaPlayerBase) base).hwDecoderEnabled = false;
                // This is read after the reset and the parameter change. Only the values 103 and
                // 104 release the renderer and send listener event 59 with the current position.
                final int intParam = base.nativePlayer.getIntParam(base.playerId, 10);
                if (103 == intParam || 104 == intParam) {
                    base.releaseRenderer();
                    if (base.listener != null) {
                        base.listener.onEvent(59, null, base.getCurrentPosition(), 0L);
                    }
                }
                break;
            }
        }
    }
}
