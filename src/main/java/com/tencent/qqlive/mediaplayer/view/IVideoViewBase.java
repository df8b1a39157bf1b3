/*
 * Declares what a player needs from the view it renders into. Callbacks registered through
 * setViewCallBack, addViewCallBack and removeViewCallBack learn when the surface appears, changes
 * and goes away. chooseDisplayView switches the shown surface by id. drawFrame, between
 * prepareRender and stopRender, hands over frames as separate y, u and v byte arrays with the
 * source and target sizes.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view a player draws into: it holds a plain surface and a GL surface (ids 1 and 2, or 3 and
 * 4 in the scrolling view), shows the chosen one and tells its callbacks when that surface comes
 * and goes.
 */
public interface IVideoViewBase {

	interface IVideoViewCallBack {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder);

		void onSurfaceDestory(SurfaceHolder holder);

		// the single callback of setViewCallBack is told the view id instead
		default void onSurfaceCreated(int viewId) {
		}

		default void OnSurfaceDestory(int viewId) {
		}
	}

	void setViewCallBack(IVideoViewCallBack callBack);

	void addViewCallBack(IVideoViewCallBack callBack);

	void removeViewCallBack(IVideoViewCallBack callBack);

	void onPaused();

	void OnResume();

	/**
	 * This only forwards to OnResume, so implementers override OnResume and callers may use either
	 * spelling.
	 */
	default void onResume() {
		OnResume();
	}

	boolean isSurfaceReady();

	View chooseDisplayView(int viewId) throws Exception;

	int getCurrentVisibleViewID();

	void setFixedSize(int videoWidth, int videoHeight);

	SurfaceHolder getSurfaceHolder();

	Surface getSurface();

	int getViewWidth();

	int getViewHeight();

	void drawFrame(byte[] ydata, byte[] udata, byte[] vdata, int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			float degree, boolean isFull);

	void prepareRender();

	void stopRender();

	// these views have no subtitle line
	default void setSubtitleString(String text) {
	}
}
