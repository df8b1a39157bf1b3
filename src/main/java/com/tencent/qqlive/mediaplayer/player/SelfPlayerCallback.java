/*
 * Decoder-side callback for a SelfMediaPlayerAdapter that translates event codes into messages for
 * the adapter's two handlers. Playback, buffering, subtitle, redirect and error notifications go
 * to callbackHandler, usually with the event's first parameter in arg1. Hardware-decode failures
 * and codes 57 to 59 go to eventHandler with both parameters. Terminal errors and completion set
 * the adapter to STOPPED and reset it after posting, and a size change also schedules a
 * FixedSizeUpdater on eventHandler. The adapter's state, size fields and restoreRequested flag are
 * shared with NativeCallbackHandler, which handles several of the same codes.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.UnsupportedEncodingException;

/**
 * onEvent writes playerState, videoWidth, videoHeight and restoreRequested directly on the
 * adapter. Everything else reaches the rest of the player through handler messages.
 */
class SelfPlayerCallback
        implements DecoderPlayer.DecoderCallback {
    SelfPlayerCallback(final SelfMediaPlayerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * n selects the event, and n2 and n3 are its two numeric parameters. Only code 9 reads array.
     * A case that returns after posting behaves like break, since no code follows the switch.
     */
    @Override
    public void onEvent(final int n, final byte[] array, final long n2, final long n3) {
        switch (n) {
            default: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle unknow msg: " + n);
                break;
            }
            case 12: {
                // The flag is shared with NativeCallbackHandler. Whichever callback reports 12
                // first posts 29, and the other's report is dropped while the flag stays true.
                if (!adapter.restoreRequested) {
                    adapter.restoreRequested = true;
                    if (adapter.callbackHandler != null) {
                        final Message message = new Message();
                        message.what = 29;
                        message.arg1 = (int) n2;
                        adapter.callbackHandler.sendMessage(message);
                    }
                }
                break;
            }
            case 11: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_SWITCH_URL ");
                // This posts 28 with the first parameter and leaves the adapter state untouched.
                if (adapter.callbackHandler != null) {
                    final Message message2 = new Message();
                    message2.what = 28;
                    message2.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message2);
                    return;
                }
                break;
            }
            case 10: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
                // The check is against STOPPED rather than a running state. So a completion after
                // an error, or a second completion, neither posts 4 again nor resets twice.
                if (IPlayerBase.PlayerState.STOPPED == adapter.playerState) {
                    break;
                }
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    adapter.callbackHandler.sendEmptyMessage(4);
                }
                adapter.reset();
                break;
            }
            case 9: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_REDIRECT_ADDR ");
                if (adapter.callbackHandler != null) {
                    try {
                        // The bytes are decoded only when a callbackHandler exists, and the string
                        // rides in obj of message 27. The catch is not expected to fire, because
                        // every Java platform supports UTF-8.
                        final String s = new String(array, "UTF-8");
                        final Message message3 = new Message();
                        message3.what = 27;
                        message3.obj = s;
                        adapter.callbackHandler.sendMessage(message3);
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 57:
            case 58:
            case 59: {
                // Codes 57 to 59 pass through unchanged: what keeps the event code, and both
                // parameters are narrowed into arg1 and arg2. For example, 3000000000L in n2 wraps
                // to -1294967296.
                final Message message4 = new Message();
                message4.what = n;
                message4.arg1 = (int) n2;
                message4.arg2 = (int) n3;
                if (adapter.eventHandler != null) {
                    adapter.eventHandler.sendMessage(message4);
                    return;
                }
                break;
            }
            case 55: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_HW_DEC_FAIL ");
                // A hardware decode failure is forwarded to eventHandler as code 55 with both
                // parameters. playerState is not changed here.
                final Message message5 = new Message();
                message5.what = 55;
                message5.arg1 = (int) n2;
                message5.arg2 = (int) n3;
                if (adapter.eventHandler != null) {
                    adapter.eventHandler.sendMessage(message5);
                    return;
                }
                break;
            }
            // Codes 50, 52, 54 and 56 stop and reset the adapter in any state. Each posts its own
            // code: 2000, 2041, 2042 and 2001 respectively.
            case 54: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ");
                // The order is state, then message, then reset. Reset is called whether or not a
                // callbackHandler exists.
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message6 = new Message();
                    message6.what = 2042;
                    message6.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message6);
                }
                adapter.reset();
                break;
            }
            case 53: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ");
                // Open and URL failures (53 and 51) are acted on only while PREPARING. In any
                // other state they are logged and dropped, and the state and adapter are left
                // untouched.
                if (adapter.playerState != IPlayerBase.PlayerState.PREPARING) {
                    Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : " + adapter.playerState);
                    break;
                }
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message7 = new Message();
                    message7.what = 2012;
                    message7.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message7);
                }
                adapter.reset();
                break;
            }
            case 50: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_UNKNOW ");
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message8 = new Message();
                    message8.what = 2000;
                    message8.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message8);
                }
                adapter.reset();
                break;
            }
            case 8: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
                // This posts 26 with the first parameter, and the adapter keeps its state.
                if (adapter.callbackHandler != null) {
                    final Message message9 = new Message();
                    message9.what = 26;
                    message9.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message9);
                    return;
                }
                break;
            }
            case 15: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_SKIP_LOTS_OF_FRAMES param1:" + n2 + ",param2:" + n3);
                // Both parameters are only logged, and message 7 carries no arguments.
                if (adapter.callbackHandler != null) {
                    adapter.callbackHandler.sendEmptyMessage(7);
                    return;
                }
                break;
            }
            case 6: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");
                // Buffering start and end (6 and 7) map to messages 21 and 22, which carry no
                // arguments.
                if (adapter.callbackHandler != null) {
                    final Message message10 = new Message();
                    message10.what = 21;
                    adapter.callbackHandler.sendMessage(message10);
                    return;
                }
                break;
            }
            case 51: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_URL_ERROR ");
                if (adapter.playerState != IPlayerBase.PlayerState.PREPARING) {
                    Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_URL_ERROR state error : " + adapter.playerState);
                    break;
                }
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message11 = new Message();
                    message11.what = 2011;
                    message11.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message11);
                }
                adapter.reset();
                break;
            }
            case 52: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ");
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message12 = new Message();
                    message12.what = 2041;
                    message12.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message12);
                }
                adapter.reset();
                break;
            }
            case 56: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 10, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ");
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    final Message message13 = new Message();
                    message13.what = 2001;
                    message13.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message13);
                }
                adapter.reset();
                break;
            }
            case 101: {
                // Code 101 posts message 23 with no arguments and writes no log line.
                if (adapter.callbackHandler != null) {
                    final Message message18 = new Message();
                    message18.what = 23;
                    adapter.callbackHandler.sendMessage(message18);
                    return;
                }
                break;
            }
            case 7: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
                if (adapter.callbackHandler != null) {
                    final Message message14 = new Message();
                    message14.what = 22;
                    adapter.callbackHandler.sendMessage(message14);
                    return;
                }
                break;
            }
            case 3: {
                // The size comes from the adapter's getters, not from n2 and n3. It is cached in
                // videoWidth and videoHeight before being posted as arg1 and arg2 of message 3.
                adapter.videoWidth = adapter.getVideoWidth();
                adapter.videoHeight = adapter.getVideoHeight();
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_SIZE_CHANGE, width: " + adapter.videoWidth + ", height: " + adapter.videoHeight);
                if (adapter.callbackHandler != null) {
                    final Message message15 = new Message();
                    message15.what = 3;
                    message15.arg1 = adapter.videoWidth;
                    message15.arg2 = adapter.videoHeight;
                    adapter.callbackHandler.sendMessage(message15);
                }
                // Unlike the other branches, this one uses eventHandler without a null check, so
                // eventHandler must exist whenever a size change arrives. The posted
                // FixedSizeUpdater rereads the cached size when it runs.
                adapter.eventHandler.post(new FixedSizeUpdater(this));
                break;
            }
            case 13: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_FINISH param1:" + n2 + ",param2:" + n3);
                // Subtitle finish and error (13 and 14) post 5 and 6 with the first parameter, and
                // the second parameter is only logged.
                if (adapter.callbackHandler != null) {
                    final Message message16 = new Message();
                    message16.what = 5;
                    message16.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message16);
                    return;
                }
                break;
            }
            case 14: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_ERROR param1:" + n2 + ",param2:" + n3);
                if (adapter.callbackHandler != null) {
                    final Message message17 = new Message();
                    message17.what = 6;
                    message17.arg1 = (int) n2;
                    adapter.callbackHandler.sendMessage(message17);
                    return;
                }
                break;
            }
            case 1: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
                // This logs the same text as code 10 but posts 0 instead of 4. The STOPPED guard,
                // the state change and the reset match code 10.
                if (IPlayerBase.PlayerState.STOPPED == adapter.playerState) {
                    break;
                }
                adapter.playerState = IPlayerBase.PlayerState.STOPPED;
                if (adapter.callbackHandler != null) {
                    adapter.callbackHandler.sendEmptyMessage(0);
                }
                adapter.reset();
                return;
            }
            case 2: {
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_SEEK_COMPLETED");
                // Seek completion posts message 1 with no arguments.
                if (adapter.callbackHandler != null) {
                    adapter.callbackHandler.sendEmptyMessage(1);
                    return;
                }
                break;
            }
            case 0: {
                // Nothing but a log line happens here. In NativeCallbackHandler, code 0 is the
                // path that moves the adapter from PREPARING to PREPARED.
                Logger.log("SelfMediaPlayerAdapter.java", 0, 40, "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_PREPARED");
                return;
            }
        }
    }

    /**
     * The adapter whose state and handlers the cases read or write; it is set once in the
     * constructor.
     */
    final SelfMediaPlayerAdapter adapter;

}
