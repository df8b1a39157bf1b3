/*
 * Click handler for one row of the DLNA device list. It shows a toast, hides the whole cast view,
 * and asks that view's dlnaMgr to switch casting to the device at this row's position.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.View;
import android.widget.Toast;

class DeviceClickListener implements View.OnClickListener {

	final DlnaCastView.DeviceAdapter adapter;

	/**
	 * Position captured when getView binds the row; at click time it indexes the adapter's devices
	 * list.
	 */
	final int position;

	DeviceClickListener(DlnaCastView.DeviceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.getCastView().context, "更换设备", Toast.LENGTH_LONG).show();
		adapter.getCastView().setVisibility(View.GONE);
		adapter.getCastView().dlnaMgr.switchCastDevice(adapter.devices.get(position));
	}

}
