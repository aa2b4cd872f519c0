/*
 * Plays the owner's in-call message file through playApq for playTime, reading both fields when
 * the runnable runs rather than when it is posted.
 */
package com.example.phoneMgr;

class PlaybackRunnable implements Runnable {
    final CallAnswerMachine owner;

    PlaybackRunnable(CallAnswerMachine machine) {
        this.owner = machine;
    }

    @Override
    public void run() {
        this.owner.playApq(this.owner.incallMsgPath, this.owner.playTime);
    }
}
