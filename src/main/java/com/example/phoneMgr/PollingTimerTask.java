/*
 * Timer task that posts message 4104 to the owner's handler each time it runs, skipping the post
 * once that handler is null.
 */
package com.example.phoneMgr;

import java.util.TimerTask;

class PollingTimerTask extends TimerTask {
    final AmRecordGreetingActivity owner;
    PollingTimerTask(AmRecordGreetingActivity o) {
        super();
        owner = o;
    }
    @Override
    public void run() {
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(4104);
        }
    }
}
