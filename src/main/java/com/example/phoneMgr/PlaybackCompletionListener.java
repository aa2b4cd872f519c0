/*
 * Hands MediaPlayer's end of playback to the owner, which drops focus, resets the row and unmutes
 * the call.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final AmMessagePlayPreference owner;

	PlaybackCompletionListener(AmMessagePlayPreference p) {
		owner = p;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.onPlaybackStopped();
	}
}
