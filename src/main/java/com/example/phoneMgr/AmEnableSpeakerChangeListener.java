/*
 * Copies a toggled preference value into the static CallAnswerMachine.enableSpeaker flag, which
 * the message playback listeners check before switching the speakerphone off.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

class AmEnableSpeakerChangeListener implements Preference.OnPreferenceChangeListener {
    final AmRecordSetting owner;

    AmEnableSpeakerChangeListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.i("AmRecordSetting", "开启AmCheckBoxEnableSpeaker改变的值为" + newValue);
        // The cast expects a Boolean, and returning true accepts the change.
        CallAnswerMachine.enableSpeaker = (Boolean) newValue;
        return true;
    }
}
