/*
 * Click handler for CheckBox_am_dual_record: it holds its AmRecordSetting and reports each click
 * as handled without doing anything else.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class AmDualRecordClickListener implements Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;

    AmDualRecordClickListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
