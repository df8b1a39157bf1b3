/*
 * A plain data holder with two public fields: a device name and a usable flag.
 */
package com.tencent.qqlive.mediaplayer.api;

/**
 * A device found on the network that a video can be cast to.
 */
public class TVK_DlnaDevice {
	public String mainName;
	public boolean usable;
}
