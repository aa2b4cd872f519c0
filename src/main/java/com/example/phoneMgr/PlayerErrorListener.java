/*
 * Logs the what and extra codes of a MediaPlayer error and hands off to onPlaybackError. Returning
 * true marks the error handled, so MediaPlayer does not also call the completion listener.
 * setAudioPath attaches it.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AnsweringMachineMessagePreference owner;

    PlayerErrorListener(AnsweringMachineMessagePreference o) {
        owner = o;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("AmMessagePreference", "Called onError() what:" + what + " extra:" +extra);
        owner.onPlaybackError();
        return true;
    }
}
