/*
 * Tracks Android audio focus for the owning MediaPlayerManager by writing its hasAudioFocus flag:
 * a transient loss clears it, a gain sets it, and a permanent loss clears it after abandoning
 * focus through the manager's audioManager. Other focus codes, such as the ducking loss, leave the
 * flag unchanged.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.media.AudioManager;

import com.tencent.qqlive.mediaplayer.utils.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final MediaPlayerManager manager;

	AudioFocusListener(MediaPlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Any exception, including one from abandoning focus, is logged and swallowed so it never
		// propagates out of the focus callback.
		try {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				manager.hasAudioFocus = false;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						"onAudioFocusChange, AUDIOFOCUS_LOSS_TRANSIENT");
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				manager.hasAudioFocus = true;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						"onAudioFocusChange, AUDIOFOCUS_GAIN");
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						"onAudioFocusChange, AUDIOFOCUS_LOSS");
				// After a permanent loss Android does not hand focus back on its own, so focus is
				// released here and a later request is needed to play with focus again.
				manager.audioManager.abandonAudioFocus(manager.audioFocusListener);
				manager.hasAudioFocus = false;
			}
		} catch (Exception ex) {
			Logger.logException("MediaPlayerMgr", ex);
		}
	}
}
