/*
 * Click handler for CheckBox_am_apq: it keeps its AmRecordSetting and reports every click as
 * handled without doing anything else.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class AmApqClickListener implements Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;

    AmApqClickListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
