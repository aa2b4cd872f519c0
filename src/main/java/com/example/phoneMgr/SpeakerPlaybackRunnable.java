/*
 * Plays the in-call message through playCmd with the speakerphone switched on, then switches it
 * off; the off step runs only if playCmd returns normally.
 */
package com.example.phoneMgr;

import android.util.Log;

class SpeakerPlaybackRunnable implements Runnable {
    final CallAnswerMachine owner;

    SpeakerPlaybackRunnable(CallAnswerMachine machine) {
        this.owner = machine;
    }

    @Override
    public void run() {
        Log.i("cmdplayRunnable:", "in");
        this.owner.audioManager.setSpeakerphoneOn(true);
        this.owner.playCmd(this.owner.incallMsgPath, this.owner.playTime);
        this.owner.audioManager.setSpeakerphoneOn(false);
    }
}
