/*
 * Forwards completion to onPlaybackComplete, like PlayerCompletionListener does. This listener is
 * attached by setAudioResource instead of setAudioPath.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;

class StopOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final AnsweringMachineMessagePreference owner;

    StopOnCompletionListener(AnsweringMachineMessagePreference o) {
        owner = o;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.onPlaybackComplete();
    }
}
