/*
 * Base for live-info callbacks. It declares the success and failure hooks and keeps a finished
 * flag that starts false and can only be set, never cleared.
 */
package com.tencent.qqlive.mediaplayer.live;

public abstract class LiveCallbackBase {
    private boolean finished = false;

    protected boolean isFinished() {
        return finished;
    }

    protected void markFinished() {
        finished = true;
    }

    public abstract void onSuccess2(int paramInt, LiveProgInfo paramLiveProgInfo);
    public abstract void onFailure(int paramInt, LiveProgInfo paramLiveProgInfo);
}
