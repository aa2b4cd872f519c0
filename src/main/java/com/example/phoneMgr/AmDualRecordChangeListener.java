/*
 * Copies a toggled preference value into the static CallAnswerMachine.recordDual flag, so every
 * reader of that flag picks up the dual-record choice at once.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

class AmDualRecordChangeListener implements Preference.OnPreferenceChangeListener {
    final AmRecordSetting owner;

    AmDualRecordChangeListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.i("AmRecordSetting", "开启AmCheckBoxDualRecord改变的值为" + newValue);
        // The cast expects a Boolean, and returning true accepts the change.
        CallAnswerMachine.recordDual = (Boolean) newValue;
        return true;
    }
}
