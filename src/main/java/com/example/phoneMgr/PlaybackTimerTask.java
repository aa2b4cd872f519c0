/*
 * Runs on the Timer's background thread and only posts PLAY_TIME_TICK to the owner's handler, so
 * the display updates on the handler's thread instead.
 */
package com.example.phoneMgr;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {
    final AnsweringMachineMessagePreference owner;
    PlaybackTimerTask(AnsweringMachineMessagePreference o) {
        super();
        owner = o;
    }
    @Override
    public void run() {
        owner.handler.sendEmptyMessage(AnsweringMachineMessagePreference.PLAY_TIME_TICK);
    }
}
