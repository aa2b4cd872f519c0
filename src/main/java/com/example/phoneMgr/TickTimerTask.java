/*
 * Timer task, scheduled by onRecordingStarted, that posts 4100 to the owner's handler on each run
 * and skips the post once that handler is null.
 */
package com.example.phoneMgr;

import java.util.TimerTask;

class TickTimerTask extends TimerTask {
    final AmRecordGreetingActivity owner;
    TickTimerTask(AmRecordGreetingActivity o) {
        super();
        owner = o;
    }
    @Override
    public void run() {
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(4100);
        }
    }
}
