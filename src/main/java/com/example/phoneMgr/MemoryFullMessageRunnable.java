/*
 * Shows the memory-full toast using the application context of the activity behind the given
 * RecordingStateListener. onRecordingAborted posts it with runOnUiThread so it runs on the UI
 * thread.
 */
package com.example.phoneMgr;

import android.widget.Toast;

class MemoryFullMessageRunnable implements Runnable {
    final RecordingStateListener owner;
    MemoryFullMessageRunnable(RecordingStateListener o) {
        owner = o;
    }
    @Override
    public void run() {
        Toast.makeText(owner.owner.getApplicationContext(),
                R.string.phone_strings_ans_mach_greeting_memory_full_txt, Toast.LENGTH_SHORT).show();
    }
}
