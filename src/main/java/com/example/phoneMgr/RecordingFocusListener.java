/*
 * Reacts to audio focus changes on the greeting recording screen. A full or transient loss stops
 * the owner's recorder if it is recording and its media player if it is playing. The two are
 * checked separately, so both stop when both are active. Ducking and focus gain leave them
 * running, and any other focus code falls through the switch with no effect.
 */
package com.example.phoneMgr;

import android.media.AudioManager;

class RecordingFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AmRecordGreetingActivity owner;
    RecordingFocusListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            // do nothing
            break;
        case AudioManager.AUDIOFOCUS_GAIN:
            //do nothing, keep going
            break;
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // stop recording and playback
            if (owner.recorder != null && owner.recorder.isRecording()) {
                owner.stopRecording();
            }
            if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
                owner.stopPlayback();
            }
            break;
        }
    }

}
