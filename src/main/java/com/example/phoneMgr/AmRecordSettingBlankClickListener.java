package com.example.phoneMgr;

import android.preference.Preference;

class AmRecordSettingBlankClickListener implements Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;

    AmRecordSettingBlankClickListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
