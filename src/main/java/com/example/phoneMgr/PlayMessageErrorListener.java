/*
 * On a MediaPlayer error during message playback, switches the speakerphone off when enableSpeaker
 * is set. It does the same work as the completion listener but without taking the owner's lock.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

class PlayMessageErrorListener implements MediaPlayer.OnErrorListener {
    final CallAnswerMachine owner;

    PlayMessageErrorListener(CallAnswerMachine machine) {
        this.owner = machine;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (CallAnswerMachine.enableSpeaker) {
            AudioManager audioManager = (AudioManager) CallAnswerMachine.appContext.getSystemService(Context.AUDIO_SERVICE);
            Log.i(CallAnswerMachine.logTag, "after play incall msg,audioManager.setSpeakerphoneOn(off)");
            audioManager.setSpeakerphoneOn(false);
        }
        Log.i("TAG", "mPlayer play message OnError");
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
