/*
 * Preference click handler that keeps a reference to its AmRecordSetting owner but does nothing
 * else, consuming every click by returning true.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class AmAllRecordClickListener implements
        Preference.OnPreferenceClickListener {
    final AmRecordSetting owner;
    AmAllRecordClickListener(AmRecordSetting o) {
        owner = o;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
      return true;
    }
}
