/*
 * Receives native player callbacks for a SelfMediaPlayerAdapter and turns lifecycle events into
 * Android messages. An error moves the adapter to STOPPED, posts an error code with the event's
 * first parameter to callbackHandler, and then resets the adapter. A prepare event records the
 * video size and notifies eventHandler. Open and URL failures, and a prepare, are acted on only
 * while the adapter is PREPARING, so a late report after a stop or reset is logged and dropped.
 * The data callbacks ignore their input, and the two stream-data callbacks return 0.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.UnsupportedEncodingException;

class NativeCallbackHandler implements IPlayerNativeCallBack {
    final SelfMediaPlayerAdapter adapter;

    NativeCallbackHandler(final SelfMediaPlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoData(final byte[] array, final byte[] array2, final byte[] array3, final int n, final int n2, final int n3, final int n4) {
    }

    @Override
    public int onVideoStreamDataV2(final byte[] array, final int n, final int n2, final long n3, final long n4, final int n5, final long n6) {
        return 0;
    }

    @Override
    public void onEvent(final int n, final byte[] array, final long n2, final long n3) {
        // Returning from a case after posting has the same effect as break, since no code follows
        // the switch.
        switch (n) {
            default: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle unknow msg: " + n);
                break;
            }
            // Five event codes share this path, and every one is logged as an open failure.
            // Nothing else happens unless the adapter is still PREPARING.
            case 56:
            case 53:
            case 10:
            case 52:
            case 54: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_OPEN_FAILED ");
                if (adapter.playerState != IPlayerBase.PlayerState.PREPARING) {
                    Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_OPEN_FAILED state error : " + adapter.playerState);
                    break;
                }
                // STOPPED is set before the post, so a handler that reads playerState for code
                // 2012 finds the final state. Reset comes last and runs even without a
                // callbackHandler.
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message = new Message();
                    // The long parameter is narrowed to int, and a value beyond int range wraps:
                    // for example, 2147483648L becomes -2147483648.
                    message.arg1 = (int) n2;
                    message.what = 2012;
                    adapter.callbackHandler.sendMessage(message);
                }
                adapter.reset();
                break;
            }
            case 51: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_URL_ERROR ");
                // This uses the same PREPARING guard as the group above but posts 2011 instead of
                // 2012.
                if (adapter.playerState != IPlayerBase.PlayerState.PREPARING) {
                    Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_URL_ERROR state error : " + adapter.playerState);
                    break;
                }
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message2 = new Message();
                    message2.what = 2011;
                    message2.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message2);
                }
                adapter.reset();
                break;
            }
            case 50: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_ERR_UNKNOW ");
                // Unlike code 51 and the open-failure group, this stops and resets the adapter in
                // any state.
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message3 = new Message();
                    message3.what = 2000;
                    message3.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message3);
                }
                adapter.reset();
                break;
            }
            case 55: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_HW_DEC_FAIL ");
                // A hardware decode failure only forwards code 2000 to eventHandler. playerState
                // is unchanged and no reset happens here.
                final Message message4 = new Message();
                message4.what = 2000;
                message4.arg1 = (int) n2;
                if (adapter.eventHandler != null) {
                    adapter.eventHandler.sendMessage(message4);
                }
                break;
            }
            case 0: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_PREPARED, width: " + n2 + ", height: " + n3);
                // A prepare event outside PREPARING is dropped, so a stale one after a stop cannot
                // move the adapter to PREPARED.
                if (IPlayerBase.PlayerState.PREPARING != adapter.playerState) {
                    Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "mNativeCallback handle EV_PLAYER_PREPARED state error : " + adapter.playerState);
                    break;
                }
                adapter.playerState = IPlayerBase.PlayerState.PREPARED;
                // The width and height arrive as the two long parameters and are narrowed to int.
                adapter.videoWidth = (int) n2;
                adapter.videoHeight = (int) n3;
                adapter.getDuration();
                adapter.getDuration();
                if (adapter.eventHandler != null) {
                    // Empty message 0 tells eventHandler that the adapter is prepared. Without an
                    // eventHandler, the state and size still change but no message is posted.
                    adapter.eventHandler.sendEmptyMessage(0);
                    return;
                }
                break;
            }
            // These codes are only logged here, and this callback takes no action on them.
            case 8:
            case 3:
            case 2:
            case 6:
            case 1:
            case 7: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "mNativeCallback should not be here, handle msg: " + n);
                break;
            }
            case 9: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_REDIRECT_ADDR ");
                if (adapter.callbackHandler != null) {
                    try {
                        // The bytes are decoded only when a callbackHandler exists, and the string
                        // travels as obj of message 27. Every Java platform supports UTF-8, so the
                        // catch is not expected to run.
                        final String s = new String(array, "UTF-8");
                        final Message message5 = new Message();
                        message5.what = 27;
                        message5.obj = s;
                        adapter.callbackHandler.sendMessage(message5);
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 11: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SWITCH_URL ");
                if (adapter.callbackHandler != null) {
                    final Message message6 = new Message();
                    message6.what = 28;
                    message6.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message6);
                    return;
                }
                break;
            }
            case 12: {
                // restoreRequested makes this fire once: the first code 12 posts 29, and later
                // ones are dropped while the flag stays true. The flag is set even when no
                // callbackHandler exists.
                if (!adapter.restoreRequested) {
                    adapter.restoreRequested = true;
                    if (adapter.callbackHandler != null) {
                        final Message message7 = new Message();
                        message7.what = 29;
                        message7.arg1 = (int) n2;
                        adapter.callbackHandler.sendMessage(message7);
                    }
                }
                break;
            }
        }
    }

    @Override
    public int onAudioStreamData(final byte[] array, final int n, final int n2, final long n3, final int n4, final long n5) {
        return 0;
    }

    @Override
    public void onSubtitleData(final byte[] array, final int n, final int n2, final byte[] array2, final int n3) {
    }

    @Override
    public void onExtraVideoData(final byte[] array, final byte[] array2, final byte[] array3, final int n, final int n2, final int n3, final int n4) {
    }

    @Override
    public void onUserData(final int n, final byte[] array, final int n2) {
    }

    @Override
    public void onAudioData(final byte[] array, final int n) {
    }
}
