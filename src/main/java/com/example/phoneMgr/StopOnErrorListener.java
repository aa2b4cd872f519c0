/*
 * Logs the what and extra codes of a MediaPlayer error and calls onPlaybackError. Returning true
 * marks the error handled, so no completion callback follows. setAudioResource attaches it.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;
import android.util.Log;

class StopOnErrorListener implements MediaPlayer.OnErrorListener {
    final AnsweringMachineMessagePreference owner;

    StopOnErrorListener(AnsweringMachineMessagePreference o) {
        owner = o;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("AmMessagePreference", "Called onError() what:" + what + " extra:" +extra);
        owner.onPlaybackError();
        return true;
    }
}
