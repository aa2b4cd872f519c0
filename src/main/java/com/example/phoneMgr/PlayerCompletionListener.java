/*
 * Forwards MediaPlayer completion to the owner's onPlaybackComplete, which drops focus, clears
 * playing and resets the row UI. setAudioPath attaches it.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AnsweringMachineMessagePreference owner;

    PlayerCompletionListener(AnsweringMachineMessagePreference o) {
        owner = o;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.onPlaybackComplete();
    }
}
