/*
 * Turns a play-button click into a handler message based on the owner's state: 4101 in
 * FINISH_RECORDING and 4102 in PLAY_GREETING. In any other state the click is ignored.
 */
package com.example.phoneMgr;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final AmRecordGreetingActivity owner;
    PlayButtonClickListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onClick(View v) {
        if (owner.state == RecordState.FINISH_RECORDING) {
            owner.handler.sendEmptyMessage(4101);
        } else if (owner.state == RecordState.PLAY_GREETING) {
            owner.handler.sendEmptyMessage(4102);
        }
    }
}
