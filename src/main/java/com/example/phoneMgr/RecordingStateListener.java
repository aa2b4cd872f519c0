/*
 * Receives recording callbacks and turns them into handler messages and toasts for the greeting
 * screen. The memory-full, aborted, empty and blocked outcomes all post 4248. Their toasts go
 * through runOnUiThread, except in the empty case, which shows its toast directly on whatever
 * thread delivers the callback. The end of conversion posts 4105, while its start is only logged.
 */
package com.example.phoneMgr;

import android.util.Log;
import android.widget.Toast;

import com.example.phoneMgr.audio.RecordingCallback;

import java.util.Timer;

class RecordingStateListener implements RecordingCallback {
    final AmRecordGreetingActivity owner;
    RecordingStateListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onRecordingMemoryFull() {
        owner.handler.sendEmptyMessage(4248);
        owner.runOnUiThread(new MemoryFullToastRunnable(this));

    }

    @Override
    public void onRecordingAborted() {
        owner.handler.sendEmptyMessage(4248);
        owner.runOnUiThread(new MemoryFullMessageRunnable(this));
    }

    @Override
    public void onRecordingStarted() {
        // The timer is created only if absent, so a repeated start adds another tick task to the
        // existing timer.
        if (owner.timer == null) {
            owner.timer = new Timer();
        }
        // Ticks begin one second after the start and repeat every second, each posting 4100
        // through TickTimerTask.
        owner.timer.scheduleAtFixedRate(new TickTimerTask(owner), 1 * 1000, 1 * 1000);
        // stop the recording after the maximum recording time
        owner.handler.sendEmptyMessageDelayed(4099, 30500L);
    }


    @Override
    public void onRecordingEmpty() {
        owner.handler.sendEmptyMessage(4248);
        Toast.makeText(owner.getApplicationContext(),
           R.string.phone_strings_ans_mach_greeting_message_not_recorded_txt, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordingBlocked() {
        owner.handler.sendEmptyMessage(4248);
        owner.runOnUiThread(new OtherAppRecordingToastRunnable(this));
    }

    @Override
    public void onConvertStarted() {
        Log.i("AmRecordGreetingActivity", "onWavConvertStart");
    }

    @Override
    public void onConvertFinished() {
        Log.i("AmRecordGreetingActivity", "onWavConvertStop");
        owner.handler.sendEmptyMessage(4105);
    }
}
