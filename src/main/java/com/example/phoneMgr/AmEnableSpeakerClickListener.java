/*
 * Click handler for CheckBox_am_enable_speaker: it holds its AmRecordSetting and reports each
 * click as handled, taking no other action.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class AmEnableSpeakerClickListener implements Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;

    AmEnableSpeakerClickListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
