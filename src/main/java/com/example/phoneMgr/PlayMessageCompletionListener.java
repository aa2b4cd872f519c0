/*
 * After the in-call message finishes playing, switches the speakerphone off when the enableSpeaker
 * setting is on. The work is done while holding the CallAnswerMachine's monitor.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

class PlayMessageCompletionListener implements MediaPlayer.OnCompletionListener {
    final CallAnswerMachine owner;

    PlayMessageCompletionListener(CallAnswerMachine machine) {
        this.owner = machine;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Locking the owner serialises this callback with other code synchronized on the same
        // CallAnswerMachine.
        synchronized (this.owner) {
            if (CallAnswerMachine.enableSpeaker) {
                // The AudioManager is fetched from the static appContext, not from the owner's
                // audioManager field.
                AudioManager audioManager = (AudioManager) CallAnswerMachine.appContext
                        .getSystemService(Context.AUDIO_SERVICE);
                Log.i(CallAnswerMachine.logTag, "after play incall msg,audioManager.setSpeakerphoneOn(off)");
                audioManager.setSpeakerphoneOn(false);
            }
            Log.i("TAG", "mPlayer play message Completion");
            return;
        }
    }
}
