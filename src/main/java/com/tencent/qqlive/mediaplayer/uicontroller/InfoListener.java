/*
 * Turns player info events 21 and 22 into controller.buffering calls with the same code, ignores
 * all other codes, and always returns false.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

//信息输出使用
class InfoListener implements TVK_IMediaPlayer.OnInfoListener {

	final UIController controller;
	
	InfoListener(UIController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public boolean onInfo(TVK_IMediaPlayer mp, int what, Object obj) {
		switch(what)
		{
		case 21:
			//UI需要显示对应视图时，媒体库会回调通知UI层
			controller.buffering(what);
			break;
		case 22:
			controller.buffering(what);
			break;
		default:
			break;
		}
		
		return false;
	}

}
