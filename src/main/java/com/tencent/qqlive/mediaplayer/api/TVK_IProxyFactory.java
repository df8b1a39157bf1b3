/*
 * Declares the factory that TVK_SDKMgr.getProxyFactory hands out. It makes video views, either
 * plain or the _Scroll kind, from code or from layout attributes. It also makes the
 * TVK_IMediaPlayer bound to such a view, so a view is made first and then passed to
 * createMediaPlayer. It also hands out the Dlna manager, the SDK manager, and the download and
 * component managers.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * Makes the video views and the players bound to them.
 */
public interface TVK_IProxyFactory {
	TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoViewBase);

	TVK_IDlnaMgr getDlnaInstance();

	IVideoViewBase creatVideoView(Context context);

	IVideoViewBase creatVideoView(Context context, boolean isUseGestureDetector, boolean isUseCurveEffect);

	IVideoViewBase creatVideoView(Context context, AttributeSet attrs);

	IVideoViewBase creatVideoView(Context context, AttributeSet attrs, int defStyle);

	IVideoViewBase creatVideoView_Scroll(Context context);

	IVideoViewBase creatVideoView_Scroll(Context context, AttributeSet attrs);

	IVideoViewBase creatVideoView_Scroll(Context context, AttributeSet attrs, int defStyle);

	TVK_ISDKInitBrige getSdkMgrInstance();

	IDownloadManager getDownloadManager();

	IComponentManager getDwComponentManager();
}
