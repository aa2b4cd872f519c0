/*
 * Copies a toggled preference value into the static CallAnswerMachine.recordAll flag, so every
 * reader of that flag sees the new record-all choice at once.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

class AmAllRecordChangeListener implements Preference.OnPreferenceChangeListener {
    final AmRecordSetting owner;

    AmAllRecordChangeListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.i("AmRecordSetting", "开启AmCheckBoxAllRecord改变的值为" + newValue);
        // The cast expects a Boolean, and returning true lets the preference store the value.
        CallAnswerMachine.recordAll = (Boolean) newValue;
        return true;
    }
}
