/*
 * Passes each preference click to selectMessagePreference on the owning AmIncallMessageSetting and
 * returns true to report it handled.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class IncallMessagePreferenceClickListener implements Preference.OnPreferenceClickListener {
	final AmIncallMessageSetting setting;

	IncallMessagePreferenceClickListener(AmIncallMessageSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		setting.selectMessagePreference(preference);
		return true;
	}
}
