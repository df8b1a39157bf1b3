/*
 * Turns LiveCallbackBase's onSuccess2 into an abstract onSuccess, so a subclass writes only
 * onSuccess.
 */
package com.tencent.qqlive.mediaplayer.live;

/**
 * A live request callback under the name onSuccess.
 */
public abstract class LiveServiceCallback extends LiveCallbackBase {
	public abstract void onSuccess(int requestId, LiveProgInfo progInfo);

	@Override
	public void onSuccess2(int requestId, LiveProgInfo progInfo) {
		onSuccess(requestId, progInfo);
	}
}
