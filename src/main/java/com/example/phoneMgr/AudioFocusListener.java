package com.example.phoneMgr;

import android.media.AudioManager;

/**
* Stops playback of the owning preference when audio focus is lost.
*/
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AnsweringMachineMessagePreference owner;

    AudioFocusListener(AnsweringMachineMessagePreference o) {
        owner = o;
    }
  @Override
  public void onAudioFocusChange(int focusChange) {
      // Ducking and regaining focus leave playback as is. Full or transient loss stops it, and
      // only while playing.
      switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          // do nothing
          break;
      case AudioManager.AUDIOFOCUS_GAIN:
          //do nothing, keep playing
          break;
      case AudioManager.AUDIOFOCUS_LOSS:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          // stop playback
          if (owner.playing) {
            owner.stop();
          }
          break;
      }
  }
}
