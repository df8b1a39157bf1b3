/*
 * Adds the success half to ServiceCallbackBase, typed by the result O.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Told the result of a request step.
 */
public abstract class ServiceCallback<O> extends ServiceCallbackBase {
	public abstract void onSuccess(int playerID, O result);
}
