/*
 * On a playback error, posts message 4249 to the owner's handler and returns true to mark the
 * error handled, so MediaPlayer does not also call the completion listener.
 */
package com.example.phoneMgr;

import android.media.MediaPlayer;

class GreetingPlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final AmRecordGreetingActivity owner;
    GreetingPlaybackErrorListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.handler.sendEmptyMessage(4249);
        return true;
    }
}
