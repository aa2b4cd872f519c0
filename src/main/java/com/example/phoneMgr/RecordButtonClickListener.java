/*
 * Turns a record-button click into a handler message based on the owner's state: 4097 in
 * WAIT_RECORDING or FINISH_RECORDING, and 4098 in RECORD_GREETING. In PLAY_GREETING the click is
 * ignored.
 */
package com.example.phoneMgr;

import android.view.View;

class RecordButtonClickListener implements View.OnClickListener {
    final AmRecordGreetingActivity owner;
    RecordButtonClickListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onClick(View v) {
        if (owner.state == RecordState.WAIT_RECORDING ||
                owner.state == RecordState.FINISH_RECORDING) {
            owner.handler.sendEmptyMessage(4097);
        } else if (owner.state == RecordState.RECORD_GREETING) {
            owner.handler.sendEmptyMessage(4098);
        }
    }
}
