/*
 * Decides what the stop button does from its current label alone, so the text last set by
 * DlnaView.updateDlnaState picks the branch. Three of the compared labels call stopDlnaByCancel,
 * two match with no action, and any other label does nothing.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.View;

class StopClickListener
	implements android.view.View.OnClickListener
{

	StopClickListener(DlnaView dlnaview)
	{
		super();
		owner = dlnaview;
	}

	public void onClick(View view)
	{
		if (owner.stopButton.getText().equals("\u53D6\u6D88"))
		{
			owner.listener.stopDlnaByCancel();
		} else
		if (owner.stopButton.getText().equals("\u9000\u51FA\u7535\u89C6\u64AD\u653E"))
		{
			owner.listener.stopDlnaByCancel();
		} else
		if (owner.stopButton.getText().equals("\u91CD\u8BD5") || owner.stopButton.getText().equals("\u8FDE\u63A5\u7535\u89C6"))
		{
			// these two labels need no action here
		} else
		if (owner.stopButton.getText().equals("\u6211\u77E5\u9053\u4E86"))
		{
			owner.listener.stopDlnaByCancel();
		}
	}

	final DlnaView owner;
}
