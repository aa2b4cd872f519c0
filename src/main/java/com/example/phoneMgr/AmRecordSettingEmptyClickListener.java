package com.example.phoneMgr;

import android.preference.Preference;

class AmRecordSettingEmptyClickListener implements Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;

    AmRecordSettingEmptyClickListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
