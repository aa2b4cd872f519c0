/*
 * When greeting playback completes, posts message 4103 to the owner's handler, so the owner reacts
 * on the handler's thread rather than inside the callback.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;

class GreetingCompletionListener implements MediaPlayer.OnCompletionListener {
    final AmRecordGreetingActivity owner;

    GreetingCompletionListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.handler.sendEmptyMessage(4103);
    }
}
