/*
 * Shows the toast saying another app is recording, using the owning activity's application
 * context. onRecordingBlocked posts it through runOnUiThread so it runs on the UI thread.
 */
package com.example.phoneMgr;

import android.widget.Toast;

class OtherAppRecordingToastRunnable implements Runnable {
    final RecordingStateListener owner;
    OtherAppRecordingToastRunnable(RecordingStateListener o) {
        owner = o;
    }
    @Override
    public void run() {
        Toast.makeText(owner.owner.getApplicationContext(),
                R.string.phone_strings_ans_mach_greeting_other_app_recording_txt, Toast.LENGTH_SHORT).show();
    }
}
