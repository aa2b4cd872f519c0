package com.example.phoneMgr;

import android.preference.Preference;

class AmRecordSettingNoopClickListener implements Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;

    AmRecordSettingNoopClickListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
