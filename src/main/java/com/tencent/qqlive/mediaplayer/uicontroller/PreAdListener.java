/*
 * When onPreAdPrepared fires, it calls InformStartPlay(true, false) and then buffering(22);
 * onPreAdPreparing does nothing.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

//广告插入时使用
class PreAdListener implements TVK_IMediaPlayer.OnPreAdListener {

	final UIController controller;
	
	PreAdListener(UIController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public void onPreAdPrepared(TVK_IMediaPlayer mp, long time) {
		controller.InformStartPlay(true, false);
		controller.buffering(22);
	}

	@Override
	public void onPreAdPreparing(TVK_IMediaPlayer mp) {
		
	}
}
