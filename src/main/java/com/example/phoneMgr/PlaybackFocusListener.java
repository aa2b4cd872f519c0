/*
 * Stops playback when audio focus is lost, whether for good or for a while, but only if something
 * is playing. Other focus changes are ignored.
 */
package com.example.phoneMgr;

import android.media.AudioManager;

class PlaybackFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final AmMessagePlayPreference owner;

	PlaybackFocusListener(AmMessagePlayPreference p) {
		owner = p;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if (owner.playing) {
					owner.stopPlayback();
				}
				break;
		}
	}
}
