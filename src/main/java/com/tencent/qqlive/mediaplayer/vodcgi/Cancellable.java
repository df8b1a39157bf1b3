/*
 * Gives ServiceCallbackBase a single cancel call to stop the step it is bound to.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * A request step that can be called off.
 */
public interface Cancellable {
	boolean cancel();
}
