/*
 * Logs the error codes and passes the error to the owner for cleanup. Returning true tells
 * MediaPlayer the error is handled, so completion is not reported as well.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;
import android.util.Log;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

	final AmMessagePlayPreference owner;

	PlaybackErrorListener(AmMessagePlayPreference p) {
		owner = p;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		Log.d("AmIncallPlayMessagePreference", "Called onError() what:" + what + " extra:"
				+ extra);
		owner.onPlaybackError();
		// Mark this as handled.
		return true;
	}
}
