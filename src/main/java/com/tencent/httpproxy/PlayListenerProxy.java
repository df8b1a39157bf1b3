/*
 * Adapts playback callbacks for one TV play request made by PlayManager. The request's type,
 * source id, vid and cache flag are captured at construction, so when play-info data arrives the
 * proxy starts playback on the owner's delegate with those values and the returned XML. Every
 * other callback goes to the owner's listener, read at call time, so a listener set after the
 * proxy was built is still reached. With no listener set, calls are dropped and getters return 0.
 */
package com.tencent.httpproxy;

import android.text.TextUtils;

import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;

class PlayListenerProxy implements IPlayListener {
    /**
     * Read on each callback for its current playerDelegate and playListener instead of copies
     * taken at construction.
     */
    final PlayManager owner;
    final int requestType;
    final String sourceId;
    final String vid;
    final boolean needCache;

    PlayListenerProxy(PlayManager owner, int requestType, String sourceId,
                      String vid, boolean needCache) {
        this.owner = owner;
        this.requestType = requestType;
        this.sourceId = sourceId;
        this.vid = vid;
        this.needCache = needCache;
    }

    @Override
    public void onPlayInfoData(int engineType, IGetvinfoResult getvinfoResult) {
        // TextUtils.isEmpty is true for null as well as empty, so a missing XML reaches
        // startPlayTV as an empty string, never null.
        String strVinfoXML = getvinfoResult.getXml();
        if (TextUtils.isEmpty(strVinfoXML))
            strVinfoXML = "";

        owner.playerDelegate.startPlayTV(requestType, sourceId, vid, needCache,
                strVinfoXML, engineType);
    }

    @Override
    public void onPlayError(int errorCode) {
        if (owner.playListener != null)
            owner.playListener.onPlayError(errorCode);
    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int clipNum, int errorCode) {
        if (owner.playListener != null)
            owner.playListener
                    .onCurrentPlayClipDownLoadFinish(clipNum, errorCode);
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int clipNum) {
        if (owner.playListener != null)
            owner.playListener.onCurrentPlayClipConnectSuccess(clipNum);
    }

    @Override
    public void onCurrentPlayClipConnectFailed(int clipNum) {
        if (owner.playListener != null)
            owner.playListener.onCurrentPlayClipConnectFailed(clipNum);
    }

    /**
     * Query callbacks like this one answer 0 when no listener is set, so the downloader sees no
     * buffer, position, clip or ad time.
     */
    @Override
    public long getPlayerBufferLength() {
        if (owner.playListener != null)
            return owner.playListener.getPlayerBufferLength();
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (owner.playListener != null)
            return owner.playListener.getCurrentPosition();
        return 0;
    }

    @Override
    public int getCurrentPlayClipNo() {
        if (owner.playListener != null)
            return owner.playListener.getCurrentPlayClipNo();
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        if (owner.playListener != null)
            return owner.playListener.getAdvRemainTime();
        return 0;
    }

    @Override
    public void onPlayProgress(long arg0, long arg1) {
        if (owner.playListener != null)
            owner.playListener.onPlayProgress(arg0, arg1);

    }

    @Override
    public void onPlayInfoError(int arg0, int arg1) {
        // The error is recorded on the owner only when a listener exists, and the owner passes it
        // on to the delegate only in TV mode.
        if (owner.playListener != null) {
            owner.playListener.onPlayInfoError(arg0, arg1);
            owner.setErrorCode(arg0, arg1);
        }

    }

}
