// Stand-in for the native audio renderer of the own decoder (native code, not in this build).
package com.tencent.qqlive.mediaplayer.player;

public class AudioRenderer {
	public void release() {
	}
}
