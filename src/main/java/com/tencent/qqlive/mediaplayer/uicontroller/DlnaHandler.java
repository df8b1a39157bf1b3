/*
 * Each message shows a long toast with the message text, then passes message.what to
 * DlnaView.updateDlnaState on the Looper of the thread that built this handler, which is the
 * thread that built the DlnaView.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DlnaHandler extends Handler
{

	DlnaHandler(DlnaView dlnaview)
	{
		super();
		owner = dlnaview;
	}

	public void handleMessage(Message message)
	{
		Toast.makeText(owner.context, "DLNA STATE " + message.toString(), 1).show();
		owner.updateDlnaState(message.what);
	}

	final DlnaView owner;
}
