/*
 * Acts on the switch button's current label: one label shows the DlnaCastView device chooser, and
 * another calls stopDlnaByCancel; any other label does nothing.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.View;
import android.view.ViewGroup;

class SwitchClickListener
	implements android.view.View.OnClickListener
{

	SwitchClickListener(DlnaView dlnaview)
	{
		super();
		owner = dlnaview;
	}

	public void onClick(View view)
	{
		if (owner.switchButton.getText().equals("\u66F4\u6362\u7535\u89C6"))
		{
			if (owner.switchView == null)
			{
				// The chooser is created once and added to parentGroup's grandparent, which must
				// be a ViewGroup; it is kept on the owner, so later clicks make it visible and
				// refresh its devices instead of adding another.
				owner.switchView = new DlnaCastView(owner.context);
				((ViewGroup)owner.parentGroup.getParent().getParent()).addView(owner.switchView);
			} else
			{
				owner.switchView.setVisibility(View.VISIBLE);
				owner.switchView.refreshDevices();
			}
		} else
		if (owner.switchButton.getText().equals("\u5426"))
		{
			owner.listener.stopDlnaByCancel();
		}
	}

	final DlnaView owner;
}
